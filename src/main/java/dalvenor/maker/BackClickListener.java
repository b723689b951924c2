/*
 * Hands a click straight to DalveNor.exitEditMode, the same call NextClickListener makes after
 * marking changes pending.
 */
package dalvenor.maker;

import android.view.View;

/** Does what the back key does. */
class BackClickListener implements View.OnClickListener {
    final DalveNor activity;

    BackClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitEditMode();
    }
}
