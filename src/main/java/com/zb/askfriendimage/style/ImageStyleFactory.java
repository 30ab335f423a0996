/*
 * Maps a style id to a new ImageStyle: 0 gives the wood style, 1 the universe style, and any other
 * id falls back to wood.
 */
package com.zb.askfriendimage.style;

public class ImageStyleFactory {
    public static ImageStyle createImageStyleById(int wordImageStyleId) {
        switch (wordImageStyleId) {
            case 0:
                return new WoodImageStyle();

            case 1:
                return new UniverseImageStyle();
        }
        return new WoodImageStyle();
    }
}
