/*
 * Turns table and panel characters into decoded key bitmaps. Each resource is decoded at most once
 * and cached in static fields that every caller in the process shares. Uppercase Latin letters and
 * a set of accented capitals and ligatures each map to a drawable, and the two Config marker
 * characters have their own artwork. Lookups are case-sensitive, so a lowercase letter finds no
 * image.
 */
package com.zb.askfriendimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class CharKeyImageModel {
    /**
     * Maps each character to a drawable resource id; it is filled once when the class loads and
     * only read afterwards.
     */
    private final static HashMap<Character, Integer> charImage = new HashMap<>();
    static {
        charImage.put('A', R.drawable.a5);
        charImage.put('B', R.drawable.b);
        charImage.put('C', R.drawable.c2);
        charImage.put('D', R.drawable.d);
        charImage.put('E', R.drawable.e2);
        charImage.put('F', R.drawable.f);
        charImage.put('G', R.drawable.g);
        charImage.put('H', R.drawable.h);
        charImage.put('I', R.drawable.i3);
        charImage.put('J', R.drawable.j);
        charImage.put('K', R.drawable.k);
        charImage.put('L', R.drawable.l);
        charImage.put('M', R.drawable.m);
        charImage.put('N', R.drawable.n2);
        charImage.put('O', R.drawable.o4);
        charImage.put('P', R.drawable.p);
        charImage.put('Q', R.drawable.q);
        charImage.put('R', R.drawable.r);
        charImage.put('S', R.drawable.s);
        charImage.put('T', R.drawable.t);
        charImage.put('U', R.drawable.u2);
        charImage.put('V', R.drawable.v);
        charImage.put('W', R.drawable.w);
        charImage.put('X', R.drawable.x);
        charImage.put('Y', R.drawable.y);
        charImage.put('Z', R.drawable.z);
        charImage.put('ß', R.drawable.x_01);
        charImage.put('Œ', R.drawable.x_03);
        charImage.put('Â', R.drawable.a1);
        charImage.put('Ä', R.drawable.a2);
        charImage.put('Å', R.drawable.a3);
        charImage.put('Æ', R.drawable.a4);
        charImage.put('Á', R.drawable.a6);
        charImage.put('À', R.drawable.a7);
        charImage.put('Ç', R.drawable.c1);
        charImage.put('Ë', R.drawable.e1);
        charImage.put('É', R.drawable.e3);
        charImage.put('È', R.drawable.e4);
        charImage.put('Ê', R.drawable.e5);
        charImage.put('Î', R.drawable.i1);
        charImage.put('Ï', R.drawable.i2);
        charImage.put('Í', R.drawable.i4);
        charImage.put('Ì', R.drawable.i5);
        charImage.put('Ñ', R.drawable.n1);
        charImage.put('Ô', R.drawable.o1);
        charImage.put('Ö', R.drawable.o2);
        charImage.put('Ø', R.drawable.o3);
        charImage.put('Ó', R.drawable.o5);
        charImage.put('Ò', R.drawable.o6);
        charImage.put('Û', R.drawable.u1);
        charImage.put('Ú', R.drawable.u3);
        charImage.put('Ù', R.drawable.u4);
        charImage.put('Ü', R.drawable.u5);
    }


    /**
     * Bitmaps decoded on first use; they stay referenced for the life of the class, so later calls
     * get the same Bitmap objects back instead of decoding again.
     */
    private static Bitmap notFoundBitmap = null;
    private static Bitmap specialBitmap = null;
    private static HashMap<Character, Bitmap> charBitmap = new HashMap<Character, Bitmap>();

    /**
     * The marker characters are checked before the general map, so '#' and '?' always resolve to
     * marker artwork. Any other character with no entry in charImage returns null and is not
     * cached, so each repeated lookup of it misses again.
     */
    public static Bitmap getCharKeyBitmap(Context context, char c) {
        Bitmap bitmap;

        if (c == Config.SPECIAL_TABLE_ITEM) {
            if (specialBitmap == null) {
                specialBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ask_friend_wood_special_key);
            }

            bitmap = specialBitmap;
        } else if (c == Config.NOT_FOUND_TABLE_ITEM) {
            if (notFoundBitmap == null) {
                notFoundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ask_friend_wood_not_found_key);
            }

            bitmap = notFoundBitmap;
        } else {
            bitmap = charBitmap.get(c);

            if (bitmap == null) {
                Integer i = charImage.get(c);
                if (i == null) {
                    return null;
                }

                // The passed context's resources are used only on the first request for a
                // character; later calls for that character do not touch the context.
                bitmap = BitmapFactory.decodeResource(context.getResources(), i);
                charBitmap.put(c, bitmap);
            }
        }

        return bitmap;
    }
}
