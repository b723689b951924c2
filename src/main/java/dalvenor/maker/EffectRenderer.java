/*
 * Builds one ColorMatrix per effect number and runs it over the stored bitmap through
 * AdjustFilter.filter, so each call returns a new bitmap and leaves the source as it is;
 * ThumbnailUiUpdate calls renderEffect with a strip index to preview it.
 */
package dalvenor.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/** The editor's fifteen colour effects, each rendered from the bitmap given; 0 is the original. */
class EffectRenderer {
    final Bitmap source;

    EffectRenderer(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    Bitmap renderEffect(int effect) {
        // A new ColorMatrix is the identity, so 0 and any number outside 1 to 14 give an unchanged
        // copy.
        ColorMatrix matrix = new ColorMatrix();
        switch (effect) {
            case 1: // grey
                matrix.setSaturation(0);
                break;
            case 2: // sepia
                matrix.setSaturation(0);
                // The shift is added after greying: a mid grey of 128 becomes 168, 148, 108.
                matrix.postConcat(AdjustFilter.shift(1, 40, 20, -20));
                break;
            case 3: // negative
                // Each channel becomes 255 minus itself: 0 turns to 255 and 200 to 55.
                matrix.set(AdjustFilter.shift(-1, 255, 255, 255));
                break;
            case 4: // vivid
                matrix.setSaturation(1.8f);
                break;
            case 5: // faded
                matrix.setSaturation(0.4f);
                // Scaling by 0.8 and then adding 40 narrows 0..255 to 40..244, so there is no pure
                // black or white.
                matrix.postConcat(AdjustFilter.shift(0.8f, 40, 40, 40));
                break;
            case 6: // warm
                matrix.setScale(1.2f, 1.0f, 0.8f, 1.0f);
                break;
            case 7: // cool
                matrix.setScale(0.8f, 1.0f, 1.2f, 1.0f);
                break;
            case 8:
            case 9:
            case 10: // hue turned by 90, 180 and 270 degrees
                // Effect 8 gives (8 - 7) * 90 = 90 degrees, 9 gives 180 and 10 gives 270.
                matrix.set(AdjustFilter.hue((effect - 7) * 90));
                break;
            case 11: // strong contrast
                // 1.5x - 64 keeps 128 at 128 and stretches values away from it: 64 becomes 32 and
                // 192 becomes 224.
                matrix.set(AdjustFilter.shift(1.5f, -64, -64, -64));
                break;
            case 12: // light
                matrix.set(AdjustFilter.shift(1, 40, 40, 40));
                break;
            case 13: // dark
                matrix.set(AdjustFilter.shift(0.7f, 0, 0, 0));
                break;
            case 14: // black and white
                matrix.setSaturation(0);
                // After greying, 2x - 128 sends greys at or below 64 to 0 and those at about 192
                // or above to 255, pushing most pixels to black or white.
                matrix.postConcat(AdjustFilter.shift(2, -128, -128, -128));
                break;
            default:
                break;
        }
        return AdjustFilter.filter(source, matrix);
    }
}
