/*
 * Draws the universe theme: a decoded background, key tiles stretched from a bitmap, and rounded
 * table blocks whose look depends on the character, all placed in fixed pixel rectangles. The key
 * tile and special-star bitmaps are decoded on first use and cached on the instance. The Paints
 * and the scratch Rect/RectF are shared and changed by each draw call, so the results of one call
 * depend on nothing but its own settings.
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

import com.zb.askfriendimage.Config;
import com.zb.askfriendimage.R;

public class UniverseImageStyle implements ImageStyle {
    private Paint bitmapPaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * Shared by panel and table drawing; each call resets its text size from the target width
     * before drawing.
     */
    private final Paint keyCharPaint = new Paint();
    /**
     * Outline for blocks whose character is not yet found, also used to frame the special star;
     * foundBlockPaint fills blocks that are found.
     */
    private final Paint notFoundBlockPaint = new Paint();
    private final Paint foundBlockPaint = new Paint();
    /**
     * Both bitmaps are decoded on first need and then reused for the life of the instance.
     */
    private Bitmap specialImage = null;
    private Bitmap keyPanelItemImage = null;

    /**
     * Scratch rectangles are reused across draws instead of being allocated for each character;
     * src is reset to the full bitmap bounds before each drawBitmap.
     */
    private Rect src = new Rect();
    private RectF rectFTool = new RectF();
    /**
     * The table area is 420x280 and the key area 330x330, in the background's pixel space; the QR
     * rect is 120 wide, which caps the QR caption width.
     */
    private Rect tableRect = new Rect(140, 210, 560, 490);
    private Rect keyRect = new Rect(630, 190, 960, 520);
    private Rect qrCodeRect = new Rect(940, 20, 1060, 140);
    private Point titleTextCenter = new Point(540, 150);

    /**
     * These divide the block width rather than being pixel sizes: a 60px block gets a corner
     * radius of 60/8 = 7.5 and an inset of 60/20 = 3 on each side.
     */
    private static final int BLOCK_RADIUS = 8;
    private static final int BLOCK_INTERVAL = 20;

    public UniverseImageStyle() {
        keyCharPaint.setColor(Color.WHITE);
        keyCharPaint.setTextAlign(Paint.Align.CENTER);
        keyCharPaint.setAntiAlias(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        notFoundBlockPaint.setColor(0x72FFFFFF);
        notFoundBlockPaint.setStyle(Paint.Style.STROKE);
        notFoundBlockPaint.setStrokeWidth(2);
        notFoundBlockPaint.setAntiAlias(true);
        foundBlockPaint.setColor(0xFF03A9F4);
        foundBlockPaint.setAntiAlias(true);
    }


    @Override
    public Rect getTableRect() {
        return tableRect;
    }

    @Override
    public Rect getKeyRect() {
        return keyRect;
    }

    @Override
    public Bitmap getMutableBackgroundImage(Context context) {
        // inMutable makes the decoded bitmap mutable so the caller can wrap it in a Canvas and
        // draw on it; a new bitmap is decoded on every call.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ask_friend_universe_bg, options);
    }


    /**
     * The QR caption is drawn first, then the title; both use textPaint, so each helper sets its
     * own color and size.
     */
    @Override
    public void drawText(Canvas canvas, String title, String qrCodeText) {
        drawQRCodeText(canvas, qrCodeText);
        drawTitleText(canvas, title);
    }

    @Override
    public void drawPanelKey(Context context, Canvas canvas, RectF rectF, char aChar) {
        // Glyph size scales with the tile: an 80px-wide tile gets 64px text.
        keyCharPaint.setTextSize(rectF.width() * 0.8f);
        if (keyPanelItemImage == null)
            keyPanelItemImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ask_friend_universe_key_bg);
        // Stretches the whole key bitmap into rectF, then centers the character on top of it.
        src.set(0, 0, keyPanelItemImage.getWidth(), keyPanelItemImage.getHeight());
        canvas.drawBitmap(keyPanelItemImage, src, rectF, bitmapPaint);
        drawCenterText(canvas, rectF.centerX(), rectF.centerY(), Character.toString(aChar), keyCharPaint);
    }


    /**
     * The case is chosen by the character: the not-found marker gives an empty outlined block, the
     * special marker an outlined block holding the star image, and any other character a filled
     * block with the character centered; all of them use the rect inset by width/20.
     */
    @Override
    public void drawTableKey(Context context, Canvas canvas, RectF rectF, char aChar) {
        float bw = rectF.width();
        float radius = bw / BLOCK_RADIUS;
        float interval = bw / BLOCK_INTERVAL;
        rectFTool.set(rectF.left + interval, rectF.top + interval, rectF.right - interval, rectF.bottom - interval);
        keyCharPaint.setTextSize(bw * 0.8f);
        // Read after setTextSize so the metrics match the 0.8 x width size used for the glyph.
        Paint.FontMetricsInt fontMetrics = keyCharPaint.getFontMetricsInt();
        if (aChar == Config.NOT_FOUND_TABLE_ITEM) {   //尚未查找的关键字符
            canvas.drawRoundRect(rectFTool, radius, radius, notFoundBlockPaint);
        } else if (aChar == Config.SPECIAL_TABLE_ITEM) {  //已经查找到正确字符有一种情况就是原始字符为？
            if (specialImage == null)
                specialImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ask_friend_universe_special_star);
            canvas.drawRoundRect(rectFTool, radius, radius, notFoundBlockPaint);
            src.set(0, 0, specialImage.getWidth(), specialImage.getHeight());
            canvas.drawBitmap(specialImage, src, rectFTool, bitmapPaint);
        } else { //已经查找到的正确字符
            canvas.drawRoundRect(rectFTool, radius, radius, foundBlockPaint);
            drawCenterText(canvas, rectFTool, fontMetrics, aChar, keyCharPaint);
        }
    }


    /**
     * Starts at 22px and, only if the caption is wider than the 120px QR rect, steps down 1px at a
     * time until it fits, stopping at 1px even if still wider. Example: a caption 150px wide at
     * 22px, with width scaling with size, is 122.7 at 18 and 115.9 at 17, so it is drawn at 17px.
     * It is centered on the rect's x and at y 152, below the rect's bottom edge at 140.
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
     * The point is passed straight in as the baseline, so the title is centered horizontally on x
     * 540 and sits on y 150 rather than being centered on it.
     */
    private void drawTitleText(Canvas canvas, String title) {
        textPaint.setColor(0xFF00AAFF);
        textPaint.setTextSize(36);
        canvas.drawText(title, titleTextCenter.x, titleTextCenter.y, textPaint);
    }

    /**
     * Turns a vertical center into a baseline. Ascent is negative, so with ascent -40 and descent
     * 10 the baseline is center + 25 - 10 = center + 15, which puts the glyph box from center - 25
     * to center + 25.
     */
    private static void drawCenterText(Canvas canvas, float centerX, float centerY, String chr, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline = centerY + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        canvas.drawText(chr, centerX, baseline, paint);
    }

    /**
     * Same formula with integer metrics read by the caller; the halving is integer division, so a
     * span of 51 gives 25.
     */
    private static void drawCenterText(Canvas canvas, RectF area, Paint.FontMetricsInt fontMetricsInt, char chr, Paint paint) {
        float baseline = area.centerY() + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - fontMetricsInt.descent;
        canvas.drawText(chr + "", area.centerX(), baseline, paint);
    }
}
