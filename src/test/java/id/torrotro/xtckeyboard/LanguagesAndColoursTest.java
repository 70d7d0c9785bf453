/*
 * Checks that languages ticked on the language screen are kept in the static
 * AllUtilsValue.langueges list and as a JSON array preference, and that the keyboard's language
 * list shows them again after the static list is emptied. It also checks that the text colour
 * dialog saves a colour only on its positive button. tapRow and collect find list rows and the
 * dialog's seek bars, and pickColour drives the dialog with them. AllUtilsValue's static fields
 * carry state between tests, so forgetColourSet resets the colour flag after each one.
 */
package id.torrotro.xtckeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanguagesAndColoursTest extends KeyboardTestBase {

	/**
	 * Clicks every row whose adapter item equals name, building each row view fresh through
	 * getView with no recycled view. If nothing matches, nothing is clicked; if several rows
	 * match, each one is clicked.
	 */
	static void tapRow(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++)
			if (list.getAdapter().getItem(i).equals(name))
				list.getAdapter().getView(i, null, list).performClick();
	}

	@Test
	public void checkedLanguagesAreSavedAndListedOnTheKeyboard() throws Exception {
		LanguageSelectActivity screen = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listlang);
		tapRow(list, "Russian");
		tapRow(list, "English(QWERTZ)");
		// The expected entries are compared in order, first with the static list and then, written
		// as a JSON array string, with the SelectedLanguages preference.
		List<String> chosen = Arrays.asList("English.0", "English(AZERTY).1", "Russian.31");
		assertEquals(chosen, AllUtilsValue.langueges);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals(new org.json.JSONArray(chosen).toString(), prefs.getString("SelectedLanguages", null));
		// The static list is emptied before binding, so the names asserted below can only appear
		// if they are loaded again rather than read from this list.
		AllUtilsValue.langueges.clear();
		bindToPreview();
		// Opens the keyboard's language list. Each row's textlang view shows the entry without its
		// dot and number, so "Russian.31" is shown as "Russian".
		ime.gridLayoutClick(2);
		Adapter shown = ime.langList.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < shown.getCount(); i++)
			names.add(((TextView) shown.getView(i, null, ime.langList).findViewById(R.id.textlang)).getText().toString());
		assertEquals(Arrays.asList("English", "English(AZERTY)", "Russian"), names);
	}

	/**
	 * Opens the text colour dialog and sets the first three seek bars found in the view tree to
	 * red, green and blue. This relies on the bars appearing in that order. It then presses the
	 * given button and idles the main looper so the dialog has closed before the check.
	 */
	void pickColour(KeyboardIMESettingActivity screen, int red, int green, int blue, int button) {
		screen.findViewById(R.id.textColorBtn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		List<SeekBar> bars = new ArrayList<SeekBar>();
		collect(dialog.getWindow().getDecorView(), bars);
		bars.get(0).setProgress(red);
		bars.get(1).setProgress(green);
		bars.get(2).setProgress(blue);
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	/**
	 * isTextColorSet is static and outlives a single test, so it is cleared after every test.
	 */
	@After
	public void forgetColourSet() {
		AllUtilsValue.isTextColorSet = false;
	}

	/**
	 * Walks the tree depth first and appends SeekBars in child order; it does not look inside a
	 * SeekBar.
	 */
	static void collect(View view, List<SeekBar> bars) {
		if (view instanceof SeekBar)
			bars.add((SeekBar) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), bars);
	}

	@Test
	public void chosenTextColourIsSavedShownAndDrawnCancelChangesNothing() {
		// Theme 3 is chosen, so index 3 of tmpthemeTextColor is the slot the dialog edits.
		AllUtilsValue.selectedThemeNo = 3;
		KeyboardIMESettingActivity screen = Robolectric.buildActivity(KeyboardIMESettingActivity.class,
				new Intent(app, KeyboardIMESettingActivity.class).putExtra("backflg", false)).setup().get();
		GradientDrawable swatch = (GradientDrawable) screen.findViewById(R.id.textColorview).getBackground();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Cancelling after choosing 200,10,10 leaves no textcolor preference, slot 3 at #FFFFFF
		// and the swatch opaque white.
		pickColour(screen, 200, 10, 10, DialogInterface.BUTTON_NEGATIVE);
		assertNull(prefs.getString("textcolor", null));
		assertEquals("#FFFFFF", AllUtilsValue.tmpthemeTextColor[3]);
		assertEquals(0xFFFFFFFF, swatch.getColor().getDefaultColor());
		// Bars 0x10, 0x20 and 0x30 give "#102030". The preference holds all seven theme colours
		// joined with commas and ending in a trailing comma, and only the fourth of them changes.
		pickColour(screen, 0x10, 0x20, 0x30, DialogInterface.BUTTON_POSITIVE);
		assertEquals("#102030", AllUtilsValue.tmpthemeTextColor[3]);
		assertEquals("#FFFFFF,#FFFFFF,#000000,#102030,#FFEB3B,#212121,#E0F7FA,", prefs.getString("textcolor", null));
		assertEquals(0xFF102030, swatch.getColor().getDefaultColor());
		// The working array is reset to a copy of themeTextColor before a fresh bind, so the check
		// below sees the colour arrive at the key paint and not just in the settings screen's
		// copy.
		AllUtilsValue.tmpthemeTextColor = AllUtilsValue.themeTextColor.clone();
		bindToPreview();
		assertEquals(0xFF102030, ime.kv.newpaint.getColor());
	}
}
