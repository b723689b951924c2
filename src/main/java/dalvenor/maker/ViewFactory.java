/*
 * Builds the editor's strip items. createEffectThumb makes a background button with a centred
 * label from effectNames, and the other three wrap a ratio name, a line as thick as the stroke, or
 * a colour swatch in a padded LinearLayout through createItem. Every item goes into the caller's
 * list and has the activity as its click listener, so DalveNor.onClick receives them all and tells
 * them apart by identity or by tag.
 */
package dalvenor.maker;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import birthday.birthdaymovie.birthdayvideomaker.R;
import dalvenor.b.SharedState;
import java.util.ArrayList;

/** Items of the editor's strips; each goes into its list and its clicks go to DalveNor.onClick. */
class ViewFactory {
    final DalveNor activity;

    ViewFactory(DalveNor activity) {
        this.activity = activity;
    }

    /** A labelled button of the tool strip: DalveNor matches its image by identity. */
    View createEffectThumb(int i, ArrayList<ImageView> list) {
        FrameLayout box = new FrameLayout(activity);
        int pad = SharedState.dpToPx(4);
        box.setPadding(pad, pad, pad, pad);
        ImageView thumb = new ImageView(activity);
        thumb.setBackgroundResource(R.drawable.editor_btn);
        // The listener is on the inner ImageView, not on the box, and that ImageView is what goes
        // into the list.
        thumb.setOnClickListener(activity);
        list.add(thumb);
        // A 72 by 48 dp button; the label is added after it, so it draws on top.
        box.addView(thumb, SharedState.dpToPx(72), SharedState.dpToPx(48));
        TextView label = new TextView(activity);
        label.setText(SharedState.effectNames[i]);
        label.setTextColor(Color.WHITE);
        label.setTextSize(12);
        // The label is centred within the box by the layout gravity.
        box.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        return box;
    }

    View createCropRatioItem(int i, ArrayList<LinearLayout> list) {
        TextView name = new TextView(activity);
        name.setText(SharedState.cropRatioNames[i]);
        name.setTextColor(activity.getResources().getColor(R.color.editor_text));
        name.setTextSize(16);
        return createItem(i, list, name, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    View createStrokeItem(int i, ArrayList<LinearLayout> list) {
        View line = new View(activity);
        line.setBackgroundColor(activity.getResources().getColor(R.color.editor_text));
        // The line's height is the stroke width itself: index 4 shows a 24 dp line, 32 dp long.
        return createItem(i, list, line, SharedState.dpToPx(32), SharedState.dpToPx(SharedState.strokeWidths[i]));
    }

    View createColorItem(int i, ArrayList<LinearLayout> list) {
        View swatch = new View(activity);
        swatch.setBackgroundColor(SharedState.colorValues[i]);
        return createItem(i, list, swatch, SharedState.dpToPx(32), SharedState.dpToPx(32));
    }

    /** DalveNor reads the index back from the tag. */
    private LinearLayout createItem(int i, ArrayList<LinearLayout> list, View content, int width, int height) {
        LinearLayout item = new LinearLayout(activity);
        int pad = SharedState.dpToPx(6);
        item.setPadding(pad, pad, pad, pad);
        item.addView(content, width, height);
        // The tag holds the boxed int index; the item, not its content, is both clickable and
        // tagged.
        item.setTag(i);
        item.setOnClickListener(activity);
        list.add(item);
        return item;
    }
}
