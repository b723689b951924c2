package dalvenor.maker;

import android.view.View;

/** Places the typed text over the photo and closes the input. */
class ApplyTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    ApplyTextClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.textOverlayView.setText(activity.textInput.getText().toString());
        CancelTextClickListener.closeInput(activity);
    }
}
