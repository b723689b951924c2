/*
 * Confirm handler of the movie name dialog. It copies the entered text into the maker's movieName
 * and rejects an empty name or one whose .mp4 already exists in workFolder. Only a valid name
 * closes the dialog and starts processing: PrepareSlidesTask when a frame was chosen,
 * PrepareFramesTask otherwise.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.movie.util.SelectionState;

import java.io.File;

class MovieNameClickListener implements View.OnClickListener {
   final BirthdayApplyMaker maker;
   final EditText nameField;
   final Dialog dialog;

   MovieNameClickListener(BirthdayApplyMaker maker, EditText nameField, Dialog dialog) {
      this.maker = maker;
      this.nameField = nameField;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      // An empty name keeps the dialog open, shows a short toast and marks the field.
      boolean isValid = true;
      // Concatenation turns the Editable into a String; movieName is stored even when the name is
      // then rejected.
      this.maker.movieName = "" + this.nameField.getText();
      if(this.maker.movieName.equals("")) {
         Toast.makeText(this.maker.context, "Please Enter Movie Name.", Toast.LENGTH_SHORT).show();
         this.nameField.setFocusable(true);
         this.nameField.setSelected(true);
         isValid = false;
      } else {
         // Example: the name Party checks workFolder/Party.mp4, and if that file exists the toast
         // shows and the dialog stays open.
         File outFile = new File(this.maker.workFolder, this.maker.movieName + ".mp4");
         if(outFile.exists()) {
            Toast.makeText(this.maker.context, "Story Name Already Exist.", Toast.LENGTH_SHORT).show();
            this.nameField.setFocusable(true);
            this.nameField.setSelected(true);
            isValid = false;
         }
      }

      if(isValid) {
         this.dialog.dismiss();
         this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
         // FrameSelectClickListener stores a thumbnail index here, while -1 sends processing to
         // the frames task instead.
         if(SelectionState.selectedFrameIndex != -1) {
            this.maker.new PrepareSlidesTask().execute();
         } else {
            this.maker.new PrepareFramesTask().execute();
         }
      }

   }
}
