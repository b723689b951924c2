package dalvenor.maker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.edmodo.cropper.CropImageView;
import dalvenor.b.SharedState;

/** Turns or mirrors SharedState.currentBitmap into a new bitmap, and sets the crop tool's ratio. */
class RotateFlipHelper {
    RotateFlipHelper(DalveNor activity) {
    }

    /** 1 turns it right (clockwise), 2 left. */
    static Bitmap rotate(int direction) {
        Matrix matrix = new Matrix();
        matrix.postRotate(direction == 1 ? 90 : -90);
        return transform(matrix);
    }

    /** 1 flips it vertically (upside down), 2 horizontally (mirrored). */
    static Bitmap flip(int direction) {
        Matrix matrix = new Matrix();
        matrix.postScale(direction == 1 ? 1 : -1, direction == 1 ? -1 : 1);
        return transform(matrix);
    }

    private static Bitmap transform(Matrix matrix) {
        Bitmap bitmap = SharedState.currentBitmap;
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A name "x:y" fixes that ratio; any other name frees it. */
    static void setCropRatio(int index, CropImageView cropImageView) {
        String[] ratio = SharedState.cropRatioNames[index].split(":");
        cropImageView.setFixedAspectRatio(ratio.length == 2);
        if (ratio.length == 2) {
            cropImageView.setAspectRatio(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
        }
    }
}
