/*
 * Callback for the AmbilWarna color picker dialog: OK stores the chosen color in DeviceManager and
 * repaints the activity's preview from the stored value, while cancel changes nothing.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
   final BirthdayMusicColorAct activity;

   ColorPickerListener(BirthdayMusicColorAct activity) {
      this.activity = activity;
   }

   @Override
   public void onOk(AmbilWarnaDialog dialog, int color) {
      DeviceManager.setSelectedColor(color);
      this.activity.colorPreview.setBackgroundColor(DeviceManager.getSelectedColor());
   }

   @Override
   public void onCancel(AmbilWarnaDialog dialog) {
   }
}
