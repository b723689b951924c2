package dalvenor.maker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Closes the text input and leaves the placed text as it was. */
class CancelTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    CancelTextClickListener(DalveNor a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        closeInput(activity);
    }

    static void closeInput(DalveNor a) {
        a.isTextEditing = false;
        a.textWorkArea.setVisibility(View.GONE);
        a.textOptionsPanel.setVisibility(View.GONE);
        a.applyTextButton.setVisibility(View.GONE);
        a.cancelTextButton.setVisibility(View.GONE);
        ((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(a.textInput.getWindowToken(), 0);
    }
}
