package dalvenor.maker;

import android.view.View;

/** Commits the open tool, or with none open saves the photo and returns it. */
class NextClickListener implements View.OnClickListener {
    final DalveNor activity;

    NextClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentMode != 99) {
            activity.hasPendingChanges = true;
            activity.exitEditMode();
        } else {
            activity.doneClickListener.onClick(view);
        }
    }
}
