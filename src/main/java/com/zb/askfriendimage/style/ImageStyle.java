/*
 * Contract for a drawing theme: it supplies a mutable background bitmap and the areas for the
 * table and key panel, and it draws text and single characters onto a caller's canvas.
 */
package com.zb.askfriendimage.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public interface ImageStyle {
    Rect getTableRect();

    Rect getKeyRect();

    Bitmap getMutableBackgroundImage(Context context);

    void drawText(Canvas canvas, String title, String qrCodeText);

    void drawPanelKey(Context context, Canvas canvas, RectF rectF, char aChar);

    void drawTableKey(Context context, Canvas canvas, RectF rectF, char aChar);
}
