/*
 * Hides the text input without touching textOverlayView; closeInput, which ApplyTextClickListener
 * also calls after setting the text, clears isTextEditing, hides the work area, options panel and
 * both text buttons, and dismisses the soft keyboard through textInput's window token.
 */
package dalvenor.maker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Closes the text input and leaves the placed text as it was. */
class CancelTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    CancelTextClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        closeInput(activity);
    }

    static void closeInput(DalveNor activity) {
        activity.isTextEditing = false;
        activity.textWorkArea.setVisibility(View.GONE);
        activity.textOptionsPanel.setVisibility(View.GONE);
        activity.applyTextButton.setVisibility(View.GONE);
        activity.cancelTextButton.setVisibility(View.GONE);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.textInput.getWindowToken(), 0);
    }
}
