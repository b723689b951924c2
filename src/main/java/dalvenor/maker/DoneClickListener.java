package dalvenor.maker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Writes the committed photo to the output path and returns its uri. */
class DoneClickListener implements View.OnClickListener {
    final DalveNor activity;

    DoneClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveImageToFile();
        activity.setResult(Activity.RESULT_OK, new Intent().setData(activity.outputUri));
        activity.finish();
    }
}
