package dalvenor.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The slider tools. Each result is computed from the last committed image (workingBitmap), so
 * moving a slider again starts over rather than adding up.
 */
class AdjustFilter {
    final DalveNor activity;

    AdjustFilter(DalveNor activity) {
        this.activity = activity;
    }

    /** 50, the slider's middle, leaves the photo as it is; each step adds 2 to every channel. */
    Bitmap applyBrightness(int value) {
        float shift = (value - 50) * 2;
        return filter(activity.workingBitmap, shift(1, shift, shift, shift));
    }

    /** Scales each channel's distance from mid grey by value / 50. */
    Bitmap applyContrast(double value) {
        float scale = (float) value / 50, shift = 128 * (1 - scale);
        return filter(activity.workingBitmap, shift(scale, shift, shift, shift));
    }

    /** 0 is grey, 1 leaves the colours as they are. */
    Bitmap applySaturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        return filter(activity.workingBitmap, matrix);
    }

    /** The grey image, toned by adding depth times each colour's weight to that channel. */
    Bitmap applyTint(int depth, double red, double green, double blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        matrix.postConcat(shift(1, (float) (depth * red), (float) (depth * green), (float) (depth * blue)));
        return filter(activity.workingBitmap, matrix);
    }

    /** Turns the hue by (value - 50) * 3.6 degrees, so the middle leaves it. */
    Bitmap applyHue(int value) {
        return filter(activity.workingBitmap, hue((value - 50) * 3.6f));
    }

    /** Every channel times scale, plus its own shift. */
    static ColorMatrix shift(float scale, float red, float green, float blue) {
        return new ColorMatrix(new float[] { scale, 0, 0, 0, red, 0, scale, 0, 0, green, 0, 0, scale, 0, blue,
                0, 0, 0, 1, 0 });
    }

    /** Rotation about the grey axis, keeping the luminance. */
    static ColorMatrix hue(float degrees) {
        float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees));
        return new ColorMatrix(new float[] {
                .213f + c * .787f - s * .213f, .715f - c * .715f - s * .715f, .072f - c * .072f + s * .928f, 0, 0,
                .213f - c * .213f + s * .143f, .715f + c * .285f + s * .140f, .072f - c * .072f - s * .283f, 0, 0,
                .213f - c * .213f - s * .787f, .715f - c * .715f + s * .715f, .072f + c * .928f + s * .072f, 0, 0,
                0, 0, 0, 1, 0 });
    }

    static Bitmap filter(Bitmap source, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
