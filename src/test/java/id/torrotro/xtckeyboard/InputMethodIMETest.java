/*
 * Robolectric tests that bind the real service to an EditText through KeyboardTestBase and check
 * results only through the field's text, view visibility and started intents. They cover typing,
 * settings gates, suggestions, swipe, emoji, the editor pad, languages, search, settings, and the
 * photo and height settings. ClickRecorder stands in for AudioManager so key sounds can be
 * counted.
 */
package id.torrotro.xtckeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

@Config(shadows = InputMethodIMETest.ClickRecorder.class)
public class InputMethodIMETest extends KeyboardTestBase {

	/** Counts the key clicks the keyboard plays. */
	@Implements(android.media.AudioManager.class)
	public static class ClickRecorder extends ShadowAudioManager {
		static int clicks;

		@Implementation
		protected void playSoundEffect(int effectType, float volume) {
			clicks++;
		}
	}

	/**
	 * Auto-capitals make "hi" into "Hi". Delete removes i, and the manual shift capitalises only
	 * the a. The symbol and letter codes switch layouts, so 1 and 2 come from symbols and c from
	 * letters again.
	 */
	@Test
	public void typesLettersShiftDeleteSpaceEnterSymbolsAndLongPressDigit() {
		bindToPreview();
		type('h', 'i');
		assertEquals("auto-capital at the start", "Hi", text());
		type(Keyboard.KEYCODE_DELETE, 'o', ' ', Keyboard.KEYCODE_SHIFT, 'a', 'b');
		assertEquals("Ho Ab", text());
		type(Keyboard.KEYCODE_DONE, -2830, '1', -6002, -6003, '2', -2831, 'c');
		assertEquals("Ho Ab\n12c", text());
		// A one-second hold on q must add 1 right after the typed text; only the start of the text
		// is checked.
		tap(ime.kv, 'q', 1000);
		assertTrue(text(), text().startsWith("Ho Ab\n12c1"));
	}

	@Test
	public void previewSoundAndVibrationFollowTheirSettings() {
		bindToPreview();
		ClickRecorder.clicks = 0;
		AllUtilsValue.isVibrateOn = true;
		Vibrator vibrator = (Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE);
		ime.onPress('w');
		assertEquals("w", AllUtilsValue.previewText.getText().toString());
		assertEquals(1, ClickRecorder.clicks);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The looper is idled for a second so the 40 ms vibration ends before the second press,
		// and then no preview, sound or vibration may follow.
		AllUtilsValue.isPreviewEnabled = AllUtilsValue.isSoundOn = AllUtilsValue.isVibrateOn = false;
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		ime.onPress('e');
		assertEquals("w", AllUtilsValue.previewText.getText().toString());
		assertEquals(1, ClickRecorder.clicks);
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void suggestionsOfferAndCompleteDictionaryWords() {
		AllUtilsValue.SuggestionWords.addAll(Arrays.asList("keyboard", "key", "hello"));
		bindToPreview();
		// The field gets "Keyb". "key" is not offered because it doesn't start with "keyb", so one
		// choice remains, and picking it keeps the capital K.
		type('k', 'e', 'y', 'b');
		LinearLayout strip = ime.suggestions;
		assertEquals(1, strip.getChildCount());
		TextView offer = (TextView) strip.getChildAt(0);
		assertEquals("keyboard", offer.getText().toString());
		offer.performClick();
		assertEquals("the typed capital stays", "Keyboard ", text());
		AllUtilsValue.isSuggestionView = false;
		type('k');
		assertEquals(0, strip.getChildCount());
	}

	@Test
	public void swipeAcrossLettersTypesTheWord() {
		AllUtilsValue.SuggestionWords.addAll(Arrays.asList("quick", "quack", "quirk", "keyboard"));
		bindToPreview();
		long down = SystemClock.uptimeMillis(), at = down;
		int action = MotionEvent.ACTION_DOWN;
		// Drags through the centres of q, u, i, c and k at 300 ms steps, with a down event and
		// then move events, and lifts on k.
		for (char letter : "quick".toCharArray()) {
			Keyboard.Key key = key(ime.kv, letter);
			touch(ime.kv, action, key.x + key.width / 2f, key.y + key.height / 2f, down, at += 300);
			action = MotionEvent.ACTION_MOVE;
		}
		Keyboard.Key k = key(ime.kv, 'k');
		touch(ime.kv, MotionEvent.ACTION_UP, k.x + k.width / 2f, k.y + k.height / 2f, down, at + 300);
		// Compared in lowercase because auto-capitals may apply; the swiped word must arrive with
		// a trailing space and the swipe flag cleared.
		assertEquals("quick ", text().toLowerCase());
		assertFalse(AllUtilsValue.isSwipe);
		ime.suggestions.getChildAt(0).performClick();
		assertEquals("an alternative replaces the swiped word", "quick ", text().toLowerCase());
	}

	/**
	 * A connection that returns no text before the cursor and no extracted text must still type,
	 * with no auto-capital, and the move-to-end key must leave the text unchanged.
	 */
	@Test
	public void fieldThatGivesNoTextBackStillTypesAndMoves() {
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
		EditText plain = new EditText(preview) {
			@Override
			public InputConnection onCreateInputConnection(EditorInfo info) {
				return new InputConnectionWrapper(super.onCreateInputConnection(info), false) {
					@Override
					public CharSequence getTextBeforeCursor(int n, int flags) {
						return null;
					}

					@Override
					public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
						return null;
					}
				};
			}
		};
		preview.addContentView(plain, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bind(plain);
		type('a', 'b');
		ime.onKey(-2264, null);
		assertEquals("ab", text());
	}

	@Test
	public void emojiPanelTypesAndDeletes() {
		AllUtilsValue.emojisupport = false; // as before the app's home screen ever ran
		bindToPreview();
		ime.gridLayoutClick(0);
		assertEquals(View.VISIBLE, ime.emojiPanel.getVisibility());
		ViewGroup tabs = (ViewGroup) ime.inputView.findViewById(R.id.emoji_tabs);
		// Tab 2 is the food page, and cell 3 must show and type emoji_food entry 3. The delete
		// button then removes it completely.
		tabs.getChildAt(2).performClick();
		GridView grid = ime.emojiGrid;
		View cell = grid.getAdapter().getView(3, null, grid);
		String food = app.getResources().getStringArray(R.array.emoji_food)[3];
		assertEquals(food, ((TextView) cell.findViewById(R.id.imageView1)).getText().toString());
		long now = SystemClock.uptimeMillis();
		touch(cell, MotionEvent.ACTION_UP, 1, 1, now, now);
		assertEquals(food, text());
		View delete = ime.inputView.findViewById(R.id.emoji_delete);
		touch(delete, MotionEvent.ACTION_DOWN, 1, 1, now, now);
		touch(delete, MotionEvent.ACTION_UP, 1, 1, now, now);
		assertEquals("", text());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editorPadMovesSelectsCutsAndPastes() {
		bindToPreview();
		field.setText("abc");
		field.setSelection(3);
		ime.gridLayoutClick(1);
		assertEquals(View.VISIBLE, ime.editorView.getVisibility());
		// The left arrow moves the cursor from 3 to 2 once the looper is drained. The move to
		// start then goes to 0, select all and cut empty the field, and two pastes give "abcabc".
		tap(ime.editorView, -2250, 50);
		ShadowLooper.idleMainLooper();
		assertEquals(2, field.getSelectionStart());
		tap(ime.editorView, -2263, 50);
		assertEquals(0, field.getSelectionStart());
		tap(ime.editorView, -2256, 50);
		tap(ime.editorView, -2257, 50);
		assertEquals("", text());
		tap(ime.editorView, -2259, 50);
		tap(ime.editorView, -2259, 50);
		assertEquals("abcabc", text());
		tap(ime.editorView, -5242, 50);
		assertEquals(View.VISIBLE, ime.kv.getVisibility());
	}

	@Test
	public void languageListSwitchesTheLetters() {
		// Clicking the second entry must set CurrentLang to 31, which is the Russian layout. The
		// keyboard is drawn again so the new keys have positions before they are tapped.
		AllUtilsValue.langueges.addAll(Arrays.asList("English.0", "Russian.31"));
		bindToPreview();
		ime.gridLayoutClick(2);
		assertEquals(View.VISIBLE, ime.langList.getVisibility());
		ime.langList.getAdapter().getView(1, null, ime.langList).performClick();
		assertEquals(31, AllUtilsValue.CurrentLang);
		assertEquals(View.VISIBLE, ime.kv.getVisibility());
		draw(ime.kv);
		type('ф', 'ы');
		assertEquals("Фы", text());
	}

	@Test
	public void searchSendsTheTypedTextAsAWebSearch() {
		bindToPreview();
		// Binds to the search screen's own field. Done must then send "Cat", auto-capitalised, as
		// a web search query and finish that screen.
		ime.gridLayoutClick(3);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(GoogleFindActivity.class.getName(), started.getComponent().getClassName());
		GoogleFindActivity search = Robolectric.buildActivity(GoogleFindActivity.class, started).setup().get();
		bind((EditText) search.findViewById(R.id.editText1));
		type('c', 'a', 't', Keyboard.KEYCODE_DONE);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
		assertEquals("Cat", web.getStringExtra(SearchManager.QUERY));
		assertTrue(search.isFinishing());
	}

	@Test
	public void settingsButtonOpensSettingsWithBackToHome() {
		bindToPreview();
		ime.gridLayoutClick(4);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(KeyboardIMESettingActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("backflg", false));
	}

	@Test
	public void photoIsTheBackgroundAndHeightSettingScalesTheKeys() throws Exception {
		// The picture is much taller than the keyboard, so equal heights show that the background
		// doesn't stretch the area.
		Bitmap photo = Bitmap.createBitmap(40, 2000, Bitmap.Config.ARGB_8888);
		photo.compress(Bitmap.CompressFormat.PNG, 100,
				new java.io.FileOutputStream(new File(app.getFilesDir(), "keyboard_image.png")));
		bindToPreview();
		View area = ime.inputView.findViewById(R.id.keyboard_area);
		assertEquals(40, ((BitmapDrawable) area.getBackground()).getBitmap().getWidth());
		assertEquals("the picture fills the keys' area only", ime.kv.getHeight(), area.getHeight());
		int natural = ime.kv.getKeyboard().getHeight();
		// The 8 px tolerance allows for each row's height being truncated to int when scaled. The
		// emoji panel is then opened to check that the area keeps the keyboard's height and still
		// shows the picture.
		AllUtilsValue.DynamicKeyboardHeight = natural * 2;
		bindToPreview();
		assertEquals(natural * 2, ime.kv.getKeyboard().getHeight(), 8);
		ime.gridLayoutClick(0);
		draw(ime.inputView);
		area = ime.inputView.findViewById(R.id.keyboard_area);
		assertEquals(ime.kv.getHeight(), area.getHeight());
		assertTrue(area.getBackground() instanceof BitmapDrawable);
	}
}
