/*
 * Checks keyboard layouts. Four chosen languages are picked one after another from the keyboard's
 * language list, and for each the top row of letter keys and the typed text are checked. For every
 * value in SMALL_CHAR, the layout must have 33 keys and a long press must type the hint for the
 * letter's position. letters() gives the keys that have a label and a code above 32, in keyboard
 * order, and firstRow joins the labels of those at y == 0.
 */
package id.torrotro.xtckeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LayoutsTest extends KeyboardTestBase {
	/**
	 * The hint for the letter key at position n is the character at n, for positions 0 to 25.
	 */
	static final String HINTS = "1234567890@#$&*-+()!\"':;/?";
	/**
	 * Each value is set as AllUtilsValue.CurrentLang in the hint test and must give a 33-key
	 * layout.
	 */
	static final int[] SMALL_CHAR = { 0, 1, 2, 5, 6, 7, 9, 13, 15, 18, 19, 20, 22, 24, 25, 28, 29, 30, 34, 36, 41, 42, 43, 45 };

	List<Keyboard.Key> letters() {
		List<Keyboard.Key> letters = new ArrayList<Keyboard.Key>();
		for (Keyboard.Key key : ime.kv.getKeyboard().getKeys())
			if (key.label != null && key.codes[0] > 32)
				letters.add(key);
		return letters;
	}

	String firstRow() {
		StringBuilder row = new StringBuilder();
		for (Keyboard.Key key : letters())
			if (key.y == 0)
				row.append(key.label);
		return row.toString();
	}

	@Test
	public void languageListShowsAndTypesTheLettersOfEachKind() {
		String[][] langs = { { "English(AZERTY).1", "azertyuiop" }, { "Russian.31", "йцукенгшщзхъ" },
				{ "Arabic.3", "ضصثقفغعهخحجد" }, { "倉頡.43", "手田水口廿卜山戈人心" } };
		for (String[] lang : langs)
			AllUtilsValue.langueges.add(lang[0]);
		bindToPreview();
		for (int i = 0; i < langs.length; i++) {
			ime.gridLayoutClick(2);
			ime.langList.getAdapter().getView(i, null, ime.langList).performClick();
			assertEquals(View.VISIBLE, ime.kv.getVisibility());
			draw(ime.kv);
			assertEquals(langs[i][1], firstRow());
			// Types the first two letters of each layout; only the very first letter typed comes
			// out as a capital ("A") in the joined text asserted below.
			type(langs[i][1].charAt(0), langs[i][1].charAt(1));
		}
		assertEquals("Azйцضص手田", text());
	}

	@Test
	public void languagesWithHintsHave33KeysAndLongPressTypesTheHint() {
		bindToPreview();
		for (int k = 0; k < SMALL_CHAR.length; k++) {
			AllUtilsValue.CurrentLang = SMALL_CHAR[k];
			ime.SetSelectKeyBoard();
			draw(ime.kv);
			assertEquals("keys of language " + SMALL_CHAR[k], 33, ime.kv.getKeyboard().getKeys().size());
			// Checks letter k and letter (k + 13) % 26. For k = 20 that is positions 20 and 7,
			// whose hints are "+" and "8".
			for (int n : new int[] { k, (k + 13) % 26 }) {
				// The field is cleared so startsWith sees only what this press typed.
				field.setText("");
				tap(ime.kv, letters().get(n).codes[0], 1000);
				String hint = HINTS.substring(n, n + 1);
				assertTrue("language " + SMALL_CHAR[k] + " letter " + n + ": " + text(), text().startsWith(hint));
			}
		}
	}
}
