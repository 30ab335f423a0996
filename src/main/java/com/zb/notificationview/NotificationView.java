/*
 * Builds and shows a floating notification banner. The constructor inflates the layout and adds it
 * to the window at once through Create, then fills in the app icon, app name, message, themed
 * backgrounds and type icon. It wires the close and play buttons to one listener from the caller.
 * rootView is public so the owner can later remove it from the WindowManager.
 */
package com.zb.notificationview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class NotificationView {
    public View rootView;
    /**
     * Indexed [theme][messageType - 1]: theme 0 is the space set and 1 the wood set; types 1 and 2
     * share the word icon and type 3 gets the daily-reward icon.
     */
    public int[][] imgIconIds = new int[2][];
    private int[] spaceImgIconIds = new int[]{R.drawable.ic_notification_word, R.drawable.ic_notification_word, R.drawable.ic_notification_daily_reward};
    private int[] woodImgIconIds = new int[]{R.drawable.ic_notification_word_wood, R.drawable.ic_notification_word_wood, R.drawable.ic_notification_daily_reward};

    /**
     * Indexed [theme][0] for the banner background and [theme][1] for the play button background.
     */
    private int[][] themeIconIds = new int[2][];
    private int[] spaceThemeImgIconIds = new int[]{R.drawable.bg_notification, R.drawable.ic_play};
    private int[] woodThemeImgIconIds = new int[]{R.drawable.bg_notification_wood, R.drawable.ic_play_wood};

    public NotificationView(Context context, int messageType, String message, String playButtonText, int theme, View.OnClickListener onClickListener) {
        // The view is already on screen at this point, before any of its content is set.
        rootView = Create(context);


        imgIconIds[0] = spaceImgIconIds;
        imgIconIds[1] = woodImgIconIds;

        themeIconIds[0] = spaceThemeImgIconIds;
        themeIconIds[1] = woodThemeImgIconIds;

        // If the package is not found, the default icon stays; the error is printed, not rethrown.
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
            ImageView img_icon = rootView.findViewById(R.id.img_app_icon);
            img_icon.setImageDrawable(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Button btn_play = rootView.findViewById(R.id.btn_play);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        tv_title.setText(getApplicationName(context));
        btn_play.setText(playButtonText);
        // Theme 0 uses its own text color for the play button; every other theme uses white.
        btn_play.setTextColor(Color.parseColor(theme == 0 ? "#631A91" : "#ffffff"));
        btn_play.setBackgroundResource(themeIconIds[theme][1]);
        btn_play.setOnClickListener(onClickListener);
        rootView.setBackgroundResource(themeIconIds[theme][0]);
        rootView.findViewById(R.id.btn_close).setOnClickListener(onClickListener);

        TextView tv_message = rootView.findViewById(R.id.tv_message);
        tv_message.setText(message);

        ImageView img_message = rootView.findViewById(R.id.img_message);
        // Type 3 maps to index 2; type 1 with theme 1 picks the wood word icon.
        img_message.setBackgroundResource(imgIconIds[theme][messageType - 1]);


    }

    /**
     * Returns the app's label, or "???" when no ApplicationInfo is available.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "???");
    }

    public View Create(Context context) {
        // Inflated with no parent; the window layout params set below give it its size.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_dialog, null);

        // 200dp is converted with the system density, so at density 2.0 the banner is 400px tall
        // and full width. The window type is the overlay type from Android O on and the toast type
        // before it, and FLAG_NOT_FOCUSABLE keeps key input with the app underneath.
        int height = (int) (200 * Resources.getSystem().getDisplayMetrics().density);
        // 获得WindowManager对象
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // LayoutParams: 设置弹窗的布局属性
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
                //设置宽高
                ViewGroup.LayoutParams.MATCH_PARENT,height,
                //窗口类型
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST,
                //不能抢占聚焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                //半透明
                PixelFormat.TRANSLUCENT);


        // Anchored top-left at (0,0), so the window's x and y, which DragUtil moves, are offsets
        // from the screen's top-left corner.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        wmParams.x = 0;
        wmParams.y = 0;

        // 添加到窗口
        windowManager.addView(view, wmParams);
        // Dragging starts without any hold delay.
        DragUtil.drag(view);

        return view;
    }
}
