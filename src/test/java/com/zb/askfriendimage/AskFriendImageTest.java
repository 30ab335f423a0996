/*
 * Renders the ask-a-friend picture with AskFriendImageBuilder under Robolectric's native graphics
 * and checks it at fixed pixels. Expected colours are the centre pixels of drawable resources,
 * read by color(). For text, drawn() checks only that something was drawn. builder() gives one
 * word whose three cells show a letter, an empty cell and a special cell side by side. The last
 * two tests save the picture as a JPEG and read it back.
 */
package com.zb.askfriendimage;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskFriendImageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int color(int drawable) {
        // Takes the pixel at (32, 32), so each drawable compared this way must decode as a bitmap
        // at least 33 pixels wide and high; BitmapFactory gives null otherwise and this line
        // throws.
        return BitmapFactory.decodeResource(context.getResources(), drawable).getPixel(32, 32);
    }

    /** Whether any pixel of the box differs from the background colour at its top-left corner. */
    private static boolean drawn(Bitmap bitmap, int left, int top, int right, int bottom) {
        // Right and bottom are exclusive, and the reference is pixel (0, 0) of the whole bitmap,
        // not of the box; an empty box, where left is not below right, returns false.
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (bitmap.getPixel(x, y) != bitmap.getPixel(0, 0))
                    return true;
        return false;
    }

    /** One table with one word of three keys and a panel of four keys. */
    private AskFriendImageBuilder builder(int style) {
        AskFriendImageBuilder builder = new AskFriendImageBuilder(style, context, 1, 4);
        builder.addWord(0, 3);
        // Cell 1 gets nothing, so the tests expect the cells centred at x 227, 360 and 493, 133
        // pixels apart, to show the letter, the not-found tile and the special tile.
        builder.setTableItem(0, 0, 0, 'A');
        builder.setTableItemSpecial(0, 0, 2);
        builder.setKeyChar(0, 'B');
        return builder;
    }

    @Test
    public void eachStyleDrawsItsBackgroundTextTablesAndKeys() {
        // Wood: the word's cells span x 160-560 at y 225-358; key 0 is centred at (807, 244).
        Bitmap wood = builder(0).createBitmap("Who knows?", "Ann");
        assertEquals(1080, wood.getWidth());
        assertEquals(600, wood.getHeight());
        assertEquals(color(R.drawable.ask_friend_wood_bg), wood.getPixel(0, 0));
        assertTrue(drawn(wood, 440, 110, 640, 160));
        assertTrue(drawn(wood, 940, 135, 1060, 160));
        assertEquals(color(R.drawable.a5), wood.getPixel(227, 292));
        assertEquals(color(R.drawable.ask_friend_wood_not_found_key), wood.getPixel(360, 292));
        assertEquals(color(R.drawable.ask_friend_wood_special_key), wood.getPixel(493, 292));
        assertEquals(color(R.drawable.b), wood.getPixel(807, 244));
        // A style outside 0 and 1, here 7, is expected to fall back to the wood background.
        assertEquals(color(R.drawable.ask_friend_wood_bg), builder(7).createBitmap("?", "").getPixel(0, 0));

        // Universe: the cells span x 140-560 at y 210-350; key 0 is centred at (795, 231).
        Bitmap universe = builder(1).createBitmap("Who knows?", "Ann");
        assertEquals(1080, universe.getWidth());
        assertEquals(color(R.drawable.ask_friend_universe_bg), universe.getPixel(0, 0));
        assertTrue(drawn(universe, 440, 110, 640, 160));
        assertEquals(0xFF03A9F4, universe.getPixel(210, 225));
        // In the universe style an empty cell is expected to show the background, where wood draws
        // a not-found tile.
        assertEquals(universe.getPixel(0, 0), universe.getPixel(350, 280));
        assertEquals(color(R.drawable.ask_friend_universe_special_star), universe.getPixel(490, 280));
        assertTrue(drawn(universe, 760, 195, 830, 270));
    }

    @Test
    public void tableRules() {
        AskFriendImageBuilder builder = new AskFriendImageBuilder(0, context, 1, 4);
        // A word of zero keys is expected to take no room: the word added next is still drawn at y
        // 292, as in builder().
        builder.addWord(0, 0);
        builder.addWord(0, 3);
        builder.setTableItem(0, 0, 0, 'A');
        builder.setTableItemSpecial(0, 0, 0);
        // From here each call names a table, word, cell or key that doesn't exist (table 5 or -1,
        // word 9, cell 3 or -1, special cell 7, key 4 of four) and is expected to change nothing.
        builder.addWord(5, 3);
        builder.setTableItem(-1, 0, 1, 'C');
        builder.setTableItem(0, 9, 1, 'C');
        builder.setTableItem(0, 0, 3, 'C');
        builder.setTableItem(0, 0, -1, 'C');
        builder.setTableItemSpecial(0, 0, 7);
        builder.setKeyChar(4, 'C');
        Bitmap bitmap = builder.createBitmap("Who knows?", "Ann");

        assertEquals(color(R.drawable.a5), bitmap.getPixel(227, 292));
        assertEquals(color(R.drawable.ask_friend_wood_not_found_key), bitmap.getPixel(360, 292));
        assertEquals(color(R.drawable.ask_friend_wood_not_found_key), bitmap.getPixel(493, 292));
        assertFalse(drawn(bitmap, 160, 360, 560, 480));
        assertFalse(drawn(bitmap, 650, 205, 965, 520));
    }

    @Test
    public void saveWritesAJpegIntoTheExternalFilesFolder() {
        String path = builder(1).saveAsExternalFiles("ask.jpg", "Who knows?", "Ann");
        File file = new File(path);
        assertEquals(context.getExternalFilesDir(null), file.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(1080, options.outWidth);
        assertEquals(600, options.outHeight);

        // An empty name is expected to give an empty path and write nothing, so the folder still
        // holds only ask.jpg.
        assertEquals("", builder(0).saveAsExternalFiles("", "Who knows?", "Ann"));
        assertEquals(1, context.getExternalFilesDir(null).list().length);
    }

    @Test
    public void theProviderSharesTheSavedImage() throws Exception {
        File file = new File(builder(0).saveAsExternalFiles("share.jpg", "Who knows?", "Ann"));
        // The authority must match the app's declared FileProvider, and its paths must cover the
        // external files folder, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.zb.notificationview.fileprovider", file);
        assertEquals("content", uri.getScheme());
        assertEquals("image/jpeg", context.getContentResolver().getType(uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
