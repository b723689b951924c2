/*
 * Opens the focus tool with a square sharp area by calling FocusView.show with false;
 * BlurCircleClickListener passes true.
 */
package dalvenor.maker;

import android.view.View;

/** Focus tool: a square in focus. */
class BlurRectClickListener implements View.OnClickListener {
    final DalveNor activity;

    BlurRectClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FocusView.show(activity, false);
    }
}
