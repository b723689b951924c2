package brarivex.movie.albums.photosalbums;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.exchange.replacement.griditem.DynamicGridView;

public class AllLiveSelectImageActivity extends Activity {
    Context context;
    int currentIndex;
    int selectedCount;
    ProgressDialog progressDialog;
    Bitmap resultBitmap;
    ImageView scaleView;
    DynamicGridView gridView;

    void processImage(int index) {
    }

    void onImageLoadFailed() {
    }

    void onExitConfirmed() {
    }

    void swapImages(int from, int to) {
    }

    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
}
