/*
 * Holds the letters of a circular key panel, blank by default, and draws them as keys spaced
 * evenly around the largest circle centred in the given rectangle.
 */
package com.zb.askfriendimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zb.askfriendimage.style.ImageStyle;

import java.util.Arrays;

public class KeyPanelDrawable {
    private final char[] chars;
    private final ImageStyle imageStyle;
    private final Context context;

    public KeyPanelDrawable(Context context, ImageStyle imageStyle, int charCount) {
        this.context = context;
        chars = new char[charCount];
        Arrays.fill(chars, ' ');

        this.imageStyle = imageStyle;
    }

    public void setChar(int index, char c) {
        if (index < chars.length && index >= 0) {
            chars[index] = c;
        }
    }

    public void draw(Canvas canvas, Rect fullRect) {
        // Each key's half-size is radius/4, and its centre sits radius minus that from the middle,
        // so its outer edge touches the circle: a 400 by 300 rectangle gives radius 150, half-key
        // 37 and centre distance 113.
        int radius = Math.min(fullRect.width(), fullRect.height()) / 2;

        Rect roundRect = new Rect(fullRect.centerX() - radius, fullRect.centerY() - radius,
                fullRect.centerX() + radius, fullRect.centerY() + radius);

        RectF bitmapRectF = new RectF();

        int halfKeyLen = radius / 4;

        int len = radius - halfKeyLen;

        // keys are placed evenly on a circle, starting at the top
        for (int i = 0; i < chars.length; i++) {
            // Angle 0 points up because y uses -cos; y grows downward, so larger angles run
            // clockwise, and with 4 keys the second sits to the right of the centre.
            double rad = 2 * Math.PI * i / chars.length;

            double x = Math.sin(rad) * len + roundRect.centerX();
            double y = -Math.cos(rad) * len + roundRect.centerY();

            bitmapRectF.set((int) x - halfKeyLen, (int) y - halfKeyLen,
                    (int) x + halfKeyLen, (int) y + halfKeyLen);

            imageStyle.drawPanelKey(context, canvas, bitmapRectF, chars[i]);
        }
    }
}
