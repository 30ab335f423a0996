package com.zb.askfriendimage;

/**
 * Marker characters for special cells and for not-yet-found cells.
 */
public class Config {
    public final static char SPECIAL_TABLE_ITEM = '#';
    public final static char NOT_FOUND_TABLE_ITEM = '?';
}
