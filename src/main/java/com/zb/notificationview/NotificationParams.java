package com.zb.notificationview;

/**
 * Plain record that is stored and used to rebuild a scheduled alarm; time is an absolute
 * wall-clock time in milliseconds.
 */
public class NotificationParams {
    public int id;
    public int type;
    public String message;
    public long time;
    public String play;
    public int theme;
}
