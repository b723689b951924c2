/*
 * Item-click handler for the color grid: the clicked position indexes
 * BirthdayMusicColorAct.colorCodes, the parsed color is stored in DeviceManager, and the preview
 * swatch is repainted from that stored value.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class ColorItemClickListener implements AdapterView.OnItemClickListener {
   final BirthdayMusicColorAct activity;

   ColorItemClickListener(BirthdayMusicColorAct activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      DeviceManager.setSelectedColor(Color.parseColor(BirthdayMusicColorAct.colorCodes[position]));
      this.activity.colorPreview.setBackgroundColor(DeviceManager.getSelectedColor());
   }
}
