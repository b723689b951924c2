/*
 * Handles a tap in the font list, whose rows FontTextClickListener builds from fontFamilies, so
 * position indexes straight into that array.
 */
package dalvenor.maker;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

/** Sets the text's typeface to the family picked in fontList and closes the font panel. */
class FontItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Family names passed to Typeface.create; their order must match the adapter rows.
     */
    static final String[] fontFamilies = { "sans-serif", "serif", "monospace", "sans-serif-light",
            "sans-serif-condensed", "serif-monospace", "casual", "cursive" };
    final DalveNor activity;

    FontItemClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.textOverlayView.paint.setTypeface(Typeface.create(fontFamilies[position], Typeface.NORMAL));
        activity.textOverlayView.invalidate();
        activity.fontPanel.setVisibility(View.GONE);
        // Also hides the work area that FontTextClickListener showed; the text options panel stays
        // hidden as well.
        activity.textWorkArea.setVisibility(View.GONE);
    }
}
