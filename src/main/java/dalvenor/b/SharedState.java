package dalvenor.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * What the photo editor's parts share: the bitmap a tool previews, the focus tool's snapshot, and
 * the tables of the tool strip, the crop ratios, the stroke widths (dp) and the colours.
 */
public class SharedState {
    public static Bitmap currentBitmap;
    public static Bitmap focusBitmap;
    public static String[] effectNames = { "Effect", "Crop", "Orientation", "Brightness", "Contrast", "Saturation",
            "Draw", "Edit Text", "Focus" };
    /** The mode DalveNor.onClick opens for each entry of effectNames. */
    public static int[] effectModes = { 0, 1, 2, 3, 4, 5, 8, 10, 13 };
    public static String[] cropRatioNames = { "Free", "1:1", "4:3", "3:4", "16:9", "9:16" };
    public static int[] strokeWidths = { 3, 6, 10, 16, 24 };
    public static int[] colorValues = { Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA };

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
