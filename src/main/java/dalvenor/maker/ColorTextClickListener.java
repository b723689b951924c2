/*
 * Opens a colour picker dialog seeded with the overlay paint's current colour; this class is also
 * the dialog's listener, so onOk sets that paint's colour and redraws the overlay, while onCancel
 * leaves the colour unchanged.
 */
package dalvenor.maker;

import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

/** Picks the text's colour in a colour picker dialog. */
class ColorTextClickListener implements View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {
    final DalveNor activity;

    ColorTextClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AmbilWarnaDialog(activity, activity.textOverlayView.paint.getColor(), this).show();
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        activity.textOverlayView.paint.setColor(color);
        activity.textOverlayView.invalidate();
    }
}
