/*
 * Opens the text input for a new text by passing an empty string to openInput, which
 * EditTextClickListener also calls with the text already placed; openInput sets isTextEditing,
 * fills textInput, shows the work area, options panel and both text buttons, and hides the font
 * panel.
 */
package dalvenor.maker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Opens the text input empty, for a new text. */
class AddTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    AddTextClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        openInput(activity, "");
    }

    static void openInput(DalveNor activity, String text) {
        activity.isTextEditing = true;
        activity.textInput.setText(text);
        activity.textWorkArea.setVisibility(View.VISIBLE);
        activity.textOptionsPanel.setVisibility(View.VISIBLE);
        activity.fontPanel.setVisibility(View.GONE);
        activity.applyTextButton.setVisibility(View.VISIBLE);
        activity.cancelTextButton.setVisibility(View.VISIBLE);
        // Focus is requested before showSoftInput, since the soft keyboard attaches to the view
        // that has focus.
        activity.textInput.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.textInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
