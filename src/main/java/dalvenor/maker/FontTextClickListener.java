/*
 * Sets a fresh adapter over FontItemClickListener.fontFamilies on each click, then shows the work
 * area with the font panel in place of the text options panel; FontItemClickListener hides both
 * again after a pick.
 */
package dalvenor.maker;

import android.view.View;
import android.widget.ArrayAdapter;

/** Shows the font panel with the platform's font families. */
class FontTextClickListener implements View.OnClickListener {
    final DalveNor activity;

    FontTextClickListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fontList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                FontItemClickListener.fontFamilies));
        activity.textWorkArea.setVisibility(View.VISIBLE);
        activity.textOptionsPanel.setVisibility(View.GONE);
        activity.fontPanel.setVisibility(View.VISIBLE);
    }
}
