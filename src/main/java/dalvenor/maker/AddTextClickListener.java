package dalvenor.maker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Opens the text input empty, for a new text. */
class AddTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    AddTextClickListener(DalveNor a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        openInput(activity, "");
    }

    static void openInput(DalveNor a, String text) {
        a.isTextEditing = true;
        a.textInput.setText(text);
        a.textWorkArea.setVisibility(View.VISIBLE);
        a.textOptionsPanel.setVisibility(View.VISIBLE);
        a.fontPanel.setVisibility(View.GONE);
        a.applyTextButton.setVisibility(View.VISIBLE);
        a.cancelTextButton.setVisibility(View.VISIBLE);
        a.textInput.requestFocus();
        ((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(a.textInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
