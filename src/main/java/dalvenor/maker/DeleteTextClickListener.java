/*
 * Clears the placed text by setting an empty string; TextOverlayView then draws nothing, and with
 * empty text it draws no frame.
 */
package dalvenor.maker;

import android.view.View;

/** Removes the placed text. */
class DeleteTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    DeleteTextClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.textOverlayView.setText("");
    }
}
