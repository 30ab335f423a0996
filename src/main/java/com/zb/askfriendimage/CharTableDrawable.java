/*
 * Holds one table as a list of words, each a fixed-length row of cells that starts filled with the
 * not-found marker, and draws the rows top to bottom inside a rectangle. The cell setters change
 * rows in place. The group drawable reads the word count, the longest word and the row gap to
 * choose a shared key size before it calls draw.
 */
package com.zb.askfriendimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zb.askfriendimage.style.ImageStyle;

import java.util.ArrayList;
import java.util.Arrays;

public class CharTableDrawable {
    private final ArrayList<char[]> table = new ArrayList<>();
    private final Context context;
    private final ImageStyle imageStyle;

    public CharTableDrawable(Context context, ImageStyle imageStyle) {
        this.context = context;
        this.imageStyle = imageStyle;
    }


    /**
     * Zero or negative lengths add nothing, so word indexes count only the words that were
     * accepted.
     */
    public void addWord(int wordLen) {
        if (wordLen > 0) {
            char[] word = new char[wordLen];
            Arrays.fill(word, Config.NOT_FOUND_TABLE_ITEM);
            table.add(word);
        }
    }

    /**
     * Only a cell that still holds the not-found marker becomes special, so a letter that is
     * already set is never replaced by the marker.
     */
    public void setTableItemSpecial(int wordIndex, int itemIndex) {
        if (wordIndex >= table.size())
            return;

        char[] word = table.get(wordIndex);
        if (itemIndex < word.length && itemIndex >= 0) {
            if (word[itemIndex] == Config.NOT_FOUND_TABLE_ITEM)
                word[itemIndex] = Config.SPECIAL_TABLE_ITEM;
        }
    }

    public void setTableItem(int wordIndex, int itemIndex, char c) {
        if (wordIndex >= table.size())
            return;

        char[] word = table.get(wordIndex);
        if (itemIndex < word.length && itemIndex >= 0) {
            word[itemIndex] = c;
        }
    }

    public void draw(Canvas canvas, Rect rect, float keySize, float intervalY, boolean isCenterStyle) {
        if (table.size() == 0) {
            return;
        }

        RectF rectF = new RectF();
        rectF.set(0, 0, keySize, keySize);
        rectF.offsetTo(0, rect.top);

        for (char[] word : table) {

            if (isCenterStyle) {
                // A centred row starts half its total key width left of the centre: centreX 300,
                // key 50 and length 4 give left 200.
                rectF.offsetTo(rect.centerX() - keySize * word.length / 2, rectF.top);
            } else {
                rectF.offsetTo(rect.left, rectF.top);
            }

            for (char c : word) {
                imageStyle.drawTableKey(context, canvas, rectF, c);
                rectF.offsetTo(rectF.left + keySize, rectF.top);
            }

            // Left is reset here and recomputed at the start of the next row; each row sits one
            // key size plus the gap below the previous one.
            rectF.offsetTo(0, rectF.top + keySize + intervalY);
        }
    }

    public int getWordCount() {
        return table.size();
    }

    public int getMaxWordLen() {
        int maxLen = 0;
        for (char[] chars : table)
            if (maxLen < chars.length)
                maxLen = chars.length;

        return maxLen;
    }

    /**
     * Spreads the leftover height over the gaps between rows: height 300 with 3 words and key 80
     * leaves 60, which gives 30 per gap. A single row, or rows that overflow the height, give 0.
     */
    public float getIntervalY(float rectHeight, float keySize) {
        float intervalY = 0;
        if (table.size() > 1) {
            intervalY = rectHeight - table.size() * keySize;
            if (intervalY > 0f) {
                intervalY /= table.size() - 1;
            } else {
                intervalY = 0;
            }
        }

        return intervalY;
    }
}
