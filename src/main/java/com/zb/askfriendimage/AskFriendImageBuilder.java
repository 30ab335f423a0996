/*
 * Assembles one puzzle image. Callers fill the character tables and the circular key panel through
 * the add and set methods. createBitmap then paints the style's background, text, tables and panel
 * onto one canvas, in that order. The single ImageStyle is shared by both drawables, so layout
 * rectangles and key artwork come from the same style. A word must be added to a table before its
 * cells can be set, because the cell setters ignore word indexes that do not exist yet.
 */
package com.zb.askfriendimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.zb.askfriendimage.style.ImageStyle;
import com.zb.askfriendimage.style.ImageStyleFactory;

import java.io.File;
import java.io.FileOutputStream;

public class AskFriendImageBuilder {
    private Context context;
    private final ImageStyle imageStyle;
    private final CharTableGroupDrawable charTableGroupDrawable;
    private final KeyPanelDrawable keyPanelDrawable;

    private final Paint bitmapPaint = new Paint();
    private final Paint textPaint = new Paint();

    /**
     * tableCount and keyPanelCharNum fix the number of tables and panel keys for the builder's
     * lifetime; neither can grow later.
     */
    public AskFriendImageBuilder(int imageStyleId, Context context, int tableCount, int keyPanelCharNum) {
        this.context = context;

        this.imageStyle = ImageStyleFactory.createImageStyleById(imageStyleId);

        charTableGroupDrawable = new CharTableGroupDrawable(context, imageStyle, tableCount);
        keyPanelDrawable = new KeyPanelDrawable(context, imageStyle, keyPanelCharNum);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    /**
     * Table indexes outside the group are ignored silently rather than thrown; the two setters
     * below use the same guard.
     */
    public void addWord(int tableIndex, int wordLen) {
        if (tableIndex < 0 || tableIndex >= charTableGroupDrawable.tableDrawables.length)
            return;

        charTableGroupDrawable.tableDrawables[tableIndex].addWord(wordLen);
    }

    public void setTableItemSpecial(int tableIndex, int wordIndex, int itemIndex) {
        if (tableIndex < 0 || tableIndex >= charTableGroupDrawable.tableDrawables.length)
            return;

        charTableGroupDrawable.tableDrawables[tableIndex].setTableItemSpecial(wordIndex, itemIndex);
    }

    public void setTableItem(int tableIndex, int wordIndex, int itemIndex, char c) {
        if (tableIndex < 0 || tableIndex >= charTableGroupDrawable.tableDrawables.length)
            return;

        charTableGroupDrawable.tableDrawables[tableIndex].setTableItem(wordIndex, itemIndex, c);
    }

    public void setKeyChar(int itemIndex, char c) {
        keyPanelDrawable.setChar(itemIndex, c);
    }

    /**
     * Tables and keys are drawn after the text, so any key sharing an area with text paints over
     * it.
     */
    public Bitmap createBitmap(String qsText, String askerName) {
        Bitmap bitmap = imageStyle.getMutableBackgroundImage(context);

        Canvas canvas = new Canvas(bitmap);

        imageStyle.drawText(canvas, qsText, askerName);
        charTableGroupDrawable.draw(canvas, imageStyle.getTableRect());
        keyPanelDrawable.draw(canvas, imageStyle.getKeyRect());

        return bitmap;
    }

    /**
     * Returns the saved path. It returns an empty string when the name is empty, when no external
     * files directory is available, or when any exception occurs; a null name fails at isEmpty and
     * also ends up here.
     */
    public String saveAsExternalFiles(String saveFileName, String qsText, String askerName) {
        try {
            long startTime = System.currentTimeMillis();
            if (saveFileName.isEmpty()) {
                return "";
            }

            Bitmap bitmap = createBitmap(qsText, askerName);

            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                return "";
            }

            File saveFile = new File(dir.getPath() + "/" + saveFileName);

            // Writes the image as a JPEG at quality 80 of 100; an existing file with the same name
            // is overwritten.
            try (FileOutputStream out = new FileOutputStream(saveFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }

            Log.i("AskFriend", "saveAsExternalFiles using time: " + (System.currentTimeMillis() - startTime));
            return saveFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
