/*
 * Shows a screen for choosing one colour: a list of ten fixed swatches, each row painted in its
 * own colour, a picker dialog, and a preview view. The stored colour lives in DeviceManager's
 * static field. It is read once when the preview is painted and again each time the picker opens.
 * Row clicks, the pick button, the picker result and the back ripple each go to a listener built
 * with this activity.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.andexert.library.RippleView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The colour choice: a list of swatches, a colour picker, and a preview of the chosen colour.
 */
public class BirthdayMusicColorAct extends Activity {
    /**
     * Parsed by Color.parseColor in the adapter; the first code with full alpha is 0xFFC2185B, the
     * same as DeviceManager's default colour.
     */
    static String[] colorCodes = {"#C2185B", "#E53935", "#FB8C00", "#FDD835", "#43A047", "#00ACC1", "#1E88E5", "#5E35B1", "#6D4C41", "#212121"};
    View colorPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_color);
        colorPreview = findViewById(R.id.colorPreview);
        colorPreview.setBackgroundColor(DeviceManager.getSelectedColor());
        ListView colorList = (ListView) findViewById(R.id.lvColors);
        colorList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, colorCodes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Every getView call repaints the row, so a recycled row never keeps the colour of
                // the position it showed before; position indexes colorCodes directly because the
                // adapter is built over the same array.
                view.setBackgroundColor(Color.parseColor(colorCodes[position]));
                return view;
            }
        });
        colorList.setOnItemClickListener(new ColorItemClickListener(this));
        findViewById(R.id.btnPickColor).setOnClickListener(new MusicColorClickListener(this));
        ((RippleView) findViewById(R.id.ripple_back)).setOnRippleCompleteListener(new ColorActivityFinishListener(this));
    }

    /**
     * The dialog starts at the stored colour, and supportsAlpha is passed straight to
     * AmbilWarnaDialog; picking a colour will not change the preview unless ColorPickerListener
     * does it.
     */
    void onButtonClicked(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, DeviceManager.getSelectedColor(), supportsAlpha, new ColorPickerListener(this)).show();
    }
}
