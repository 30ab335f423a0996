/*
 * Keeps notification parameters in the app's default SharedPreferences, with one key per field
 * suffixed by the notification id and a comma-separated id list under "zbNotification".
 * GetNotificationIds parses that list into a static set shared by every call. AddNotification and
 * RemoveNotification change that set and write it back together with the field keys in a single
 * apply. GetNotification rebuilds a NotificationParams from the per-id keys.
 */
package com.zb.notificationview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Storage {

    /**
     * GetNotificationIds returns this set itself, so changes a caller makes alter the shared
     * cache; it is created lazily and reads only add to it.
     */
    private static Set<Integer> ids;


    //SharedPreferences storage class. Used to store and retreive Notification Params

    public static NotificationParams GetNotification(Context context, int id) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        NotificationParams notificationParams = new NotificationParams();
        // The time key alone decides whether the notification exists; without it null is returned
        // rather than a default-filled object.
        if (sharedPref.contains("zbNotification.time." + id))
        {
            notificationParams.type = sharedPref.getInt("zbNotification.type." + id, 0);
            notificationParams.message = sharedPref.getString("zbNotification.message." + id, null);
            notificationParams.id = id;
            notificationParams.time = sharedPref.getLong("zbNotification.time." + id, 0);
            notificationParams.theme = sharedPref.getInt("zbNotification.theme." + id, 0);
            notificationParams.play =  sharedPref.getString("zbNotification.play." + id, null);
            return notificationParams;
        } else {
            return null;
        }
    } // GetNotification

    public static void RemoveNotification(Context context, int id) {
        Set<Integer> list = GetNotificationIds(context);
        // With no stored ids the method returns early, so the field keys are left in place.
        if (list.size() == 0) return;
        // Arrays.asList boxes id, so removeAll drops that Integer from the shared set.
        list.removeAll(Arrays.asList(id));
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("zbNotification", TextUtils.join(",", list));

        editor.remove("zbNotification.type." + id);
        editor.remove("zbNotification.message." + id);
        editor.remove("zbNotification.time." + id);
        editor.remove("zbNotification.play." + id);
        editor.remove("zbNotification.theme." + id);

        editor.apply();
    }

    public static void AddNotification(Context context, NotificationParams data) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        Set<Integer> list = GetNotificationIds(context);
        list.add(data.id);
        // ids is the same set as list, so the new id is written; for example {3,7} plus 9 gives
        // "3,7,9" in the set's iteration order.
        editor.putString("zbNotification", TextUtils.join(",", ids));

        editor.putInt("zbNotification.type." + data.id, data.type);
        editor.putString("zbNotification.message." + data.id, data.message);
        editor.putLong("zbNotification.time." + data.id, data.time);
        editor.putInt("zbNotification.theme." + data.id, data.theme);
        editor.putString("zbNotification.play." + data.id, data.play);

        editor.apply();
    }

    public static Set<Integer> GetNotificationIds(Context context)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String list = sharedPref.getString("zbNotification", null);
        if (ids == null) ids = new HashSet<Integer>();
        if (list == null) return ids;
        // Entries that fail to parse, such as an empty string from an empty list, are skipped, and
        // parsed ids are merged into the cache, not replacing it.
        for (String id : list.split(",")) {
            try {
                int i = Integer.parseInt(id);
                ids.add(i);
            } catch (NumberFormatException e){

            }
        }
        return ids;
    }


}
