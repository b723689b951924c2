/*
 * Opens the focus tool with a circular sharp area by calling FocusView.show with true;
 * BlurRectClickListener passes false.
 */
package dalvenor.maker;

import android.view.View;

/** Focus tool: a circle in focus. */
class BlurCircleClickListener implements View.OnClickListener {
    final DalveNor activity;

    BlurCircleClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FocusView.show(activity, true);
    }
}
