/*
 * Places several character tables side by side in one rectangle, using one key size and one row
 * gap for all of them so their keys match. Each table gets a share of the width in proportion to
 * its longest word, with half a key of space between neighbouring tables.
 */
package com.zb.askfriendimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.zb.askfriendimage.style.ImageStyle;

public class CharTableGroupDrawable {
    public final CharTableDrawable[] tableDrawables;

    public CharTableGroupDrawable(Context context, ImageStyle imageStyle, int tableNum) {
        tableDrawables = new CharTableDrawable[tableNum];
        for (int i = 0; i < tableNum; i++) {
            tableDrawables[i] = new CharTableDrawable(context, imageStyle);
        }
    }


    /**
     * Width left after the half-key gaps is split by longest word: width 600, two tables and key
     * 70 leave 565, and a table whose longest word is 5 of a total 8 gets 353.
     */
    public void draw(Canvas canvas, Rect rect) {
        if (tableDrawables.length > 0) {
            float[] keySize = getKeySize(rect);
            Rect drawRect = new Rect(rect);

            for (CharTableDrawable i : tableDrawables) {
                float keysWidth = rect.width()
                        - (tableDrawables.length - 1) * (keySize[0] / 2f);

                drawRect.set(drawRect.left, drawRect.top,
                        drawRect.left + (int)(keysWidth * i.getMaxWordLen() / keySize[2]),
                        drawRect.bottom);

                i.draw(canvas, drawRect, keySize[0], keySize[3], tableDrawables.length == 1);
                drawRect.offset(drawRect.width() + (int) (keySize[0] / 2), 0);
            }
        }
    }

    private float[] getKeySize(Rect rect) {
        float[] re = new float[4]; // [key size, max word count, sum of max word lengths, interval y]

        // sum of max word lengths and max word count
        re[2] = 0f;
        for (CharTableDrawable i : tableDrawables) {
            re[2] += i.getMaxWordLen();

            if (i.getWordCount() > re[1]) {
                re[1] = i.getWordCount();
            }
        }
        // Key size is the smaller of the height per row of the tallest table and the width per key
        // including the gaps: 300 over 3 rows gives 100, 600 over 8.5 gives 70.6, so 70.6 is used.
        re[0] = Math.min(rect.height() / re[1], rect.width() / (re[2] + 0.5f * tableDrawables.length - 0.5f));

        // smallest vertical interval over all tables
        re[3] = -1;
        for (CharTableDrawable i : tableDrawables) {
            float h = i.getIntervalY(rect.height(), re[0]);
            // Taking the smallest gap keeps the table with the most rows inside the height.
            if (re[3] < 0 || re[3] > h) {
                re[3] = h;
            }
        }

        return re;
    }
}
