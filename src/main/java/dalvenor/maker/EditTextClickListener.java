package dalvenor.maker;

import android.view.View;

/** Opens the text input with the text placed so far. */
class EditTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    EditTextClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddTextClickListener.openInput(activity, activity.textOverlayView.text);
    }
}
