/*
 * Draws the wood theme: a decoded background plus per-character bitmaps looked up through
 * CharKeyImageModel and stretched into the rects the caller gives. Panel keys are drawn slightly
 * enlarged and tilted at random inside a saved canvas state, while table keys are drawn flat.
 * Characters with no bitmap are skipped. The text helpers share one Paint and set the color and
 * size on each call.
 */
package com.zb.askfriendimage.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zb.askfriendimage.CharKeyImageModel;
import com.zb.askfriendimage.R;

public class WoodImageStyle implements ImageStyle {

    private Paint bitmapPaint = new Paint();
    private Paint textPaint = new Paint();

    private Rect src = new Rect();
    /**
     * The table area is 400x255 and the key area 315x315, in the background's pixel space; the QR
     * rect width of 120 caps the caption width.
     */
    private Rect tableRect = new Rect(160, 225, 560, 480);
    private Rect keyRect = new Rect(650, 205, 965, 520);
    private Rect qrCodeRect = new Rect(940, 20, 1060, 140);
    private Point titleTextCenter = new Point(540, 150);

    public WoodImageStyle() {
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Rect getTableRect() {
        return tableRect;
    }

    public Rect getKeyRect() {
        return keyRect;
    }

    @Override
    public Bitmap getMutableBackgroundImage(Context context) {
        // Decoded mutable on each call so the caller can draw straight onto it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ask_friend_wood_bg, options);
    }


    public void drawText(Canvas canvas, String title, String qrCodeText) {
        drawQRCodeText(canvas, qrCodeText);
        drawTitleText(canvas, title);
    }


    @Override
    public void drawPanelKey(Context context, Canvas canvas, RectF destRect, char c) {
        Bitmap bitmap = CharKeyImageModel.getCharKeyBitmap(context, c);
        if (bitmap != null) {
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // save/restore limit the rotation and scaling to this one bitmap, so later draws on
            // the canvas are unaffected.
            canvas.save();
            // Math.random() in [0,1) maps to [-30,30): a value of 0.75 gives 15 degrees. Because
            // the angle is drawn on each call, redrawing the same key tilts it differently.
            float randomOffset = (float) Math.random() * 60 - 30;
            canvas.rotate(randomOffset, destRect.centerX(), destRect.centerY());  //随机旋转-30到30度
            canvas.scale(1.1f, 1.1f, destRect.centerX(), destRect.centerY());  //放大1.1倍
            canvas.drawBitmap(bitmap, src, destRect, bitmapPaint);
            canvas.restore();
        }
    }

    @Override
    public void drawTableKey(Context context, Canvas canvas, RectF destRect, char c) {
        // Same lookup as for the panel, but drawn without transforms so it fills destRect exactly;
        // a null bitmap leaves the cell blank.
        Bitmap bitmap = CharKeyImageModel.getCharKeyBitmap(context, c);
        if (bitmap != null) {
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, destRect, bitmapPaint);
        }
    }


    /**
     * Same fitting as the universe style: it begins at 22px, shrinks in 1px steps only while the
     * caption is wider than 120px, stops at 1px, then centers the text at the rect's x and y 152.
     */
    private void drawQRCodeText(Canvas canvas, String qrCodeText) {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(22);
        int maxQRCodeWidth = qrCodeRect.width();
        if (textPaint.measureText(qrCodeText) > maxQRCodeWidth) {
            for (int i = 22; i >= 1; i--) {
                textPaint.setTextSize(i);
                if (textPaint.measureText(qrCodeText) <= maxQRCodeWidth)
                    break;
            }
        }
        drawCenterText(canvas, qrCodeRect.centerX(), 152, qrCodeText, textPaint);
    }


    /**
     * The title uses the wood title color at 36px, with its baseline at y 150 and centered on x
     * 540.
     */
    private void drawTitleText(Canvas canvas, String title) {
        textPaint.setColor(0xFFD2FF4D);
        textPaint.setTextSize(36);
        canvas.drawText(title, titleTextCenter.x, titleTextCenter.y, textPaint);
    }

    /**
     * baseline = centerY + half the ascent-to-descent height - descent, which centers that glyph
     * box on centerY.
     */
    private static void drawCenterText(Canvas canvas, float centerX, float centerY, String chr, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline = centerY + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        canvas.drawText(chr, centerX, baseline, paint);
    }
}
