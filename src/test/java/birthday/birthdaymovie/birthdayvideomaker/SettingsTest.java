/*
 * Checks the settings screen and the colour screen through their views. The rate dialog is opened
 * twice: cancel closes it and starts nothing, while save closes it and starts a market view of the
 * app's package. The colour test works through DeviceManager's selected colour, which the list,
 * the picker and the screen's preview all read or write. It checks that the preview background
 * follows that colour.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void rateDialogCancelsOrOpensTheMarketAndBackFinishes() {
        BirthdaySettings settings = Robolectric.buildActivity(BirthdaySettings.class).setup().get();
        settings.findViewById(R.id.tvRateUs).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel starts no activity.
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.tvRateUs).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvSave).performClick();
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market uri carries the app's own package name.
        assertEquals("market://details?id=birthday.birthdaymovie.birthdayvideomaker", market.getDataString());

        settings.findViewById(R.id.tvColor).performClick();
        assertEquals(BirthdayMusicColorAct.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Host.ripple(settings.findViewById(R.id.ripple_back));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void swatchAndPickerSetTheColourAndCancelKeepsIt() {
        // Set first so that the screen opens on a known colour.
        DeviceManager.setSelectedColor(Color.BLACK);
        BirthdayMusicColorAct screen = Robolectric.buildActivity(BirthdayMusicColorAct.class).setup().get();
        assertEquals(Color.BLACK, ((ColorDrawable) screen.colorPreview.getBackground()).getColor());

        ListView list = (ListView) screen.findViewById(R.id.lvColors);
        // The click listener works from the position alone, so no row view is passed.
        list.performItemClick(null, 2, 2);
        assertEquals(Color.parseColor(BirthdayMusicColorAct.colorCodes[2]), DeviceManager.getSelectedColor());
        assertEquals(DeviceManager.getSelectedColor(), ((ColorDrawable) screen.colorPreview.getBackground()).getColor());

        // The picker opens on the current colour: OK hands that colour back, cancel hands nothing.
        int chosen = DeviceManager.getSelectedColor();
        screen.findViewById(R.id.btnPickColor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Changed after the picker opened; cancel does not write the picker's colour back, so
        // black stays.
        DeviceManager.setSelectedColor(Color.BLACK);
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, DeviceManager.getSelectedColor());

        screen.findViewById(R.id.btnPickColor).performClick();
        // The picker opened on black, so OK writes black back over chosen, and the preview
        // follows.
        DeviceManager.setSelectedColor(chosen);
        picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, DeviceManager.getSelectedColor());
        assertEquals(Color.BLACK, ((ColorDrawable) screen.colorPreview.getBackground()).getColor());

        Host.ripple(screen.findViewById(R.id.ripple_back));
        // Back finishes the colour screen just as it finishes the settings screen.
        assertTrue(screen.isFinishing());
    }
}
