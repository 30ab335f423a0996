/*
 * Adds nothing to the support library FileProvider; all of its behaviour is inherited.
 */
package com.zb.fileprovider;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
