/*
 * An Android input method service that builds the keyboard's input view and turns key events into
 * edits on the current InputConnection. Each time input starts, the whole view is rebuilt: photo
 * background, toolbar, letter keyboard, editor pad, emoji panel and language list. Then
 * SetSelectKeyBoard loads the layout for AllUtilsValue.CurrentLang. Each key goes through onKey,
 * which edits the text and then recomputes auto-capitals and the suggestion strip. Shift, swipe
 * and search state, along with the dictionary words, live in AllUtilsValue's static fields, which
 * this class shares with the views and screens.
 */
package id.torrotro.xtckeyboard;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import id.torrotro.xtckeyboard.adapter.EmojiListDataAdapter;
import id.torrotro.xtckeyboard.adapter.HorizontalListAdapter;
import id.torrotro.xtckeyboard.adapter.KeyboardDataAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class InputMethodIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
	public static InputMethodService ims;
	/**
	 * Indexed by AllUtilsValue.CurrentLang. For example, index 31 is kbd_russian, which is what a
	 * language list entry "Russian.31" selects in the tests.
	 */
	static final int[] LAYOUTS = { R.xml.kbd_english, R.xml.kbd_azerty, R.xml.kbd_qwertz, R.xml.kbd_arabic,
			R.xml.kbd_bulgarian, R.xml.kbd_catalan, R.xml.kbd_croatian, R.xml.kbd_czech, R.xml.kbd_danish,
			R.xml.kbd_dutch, R.xml.kbd_dutch_be, R.xml.kbd_french, R.xml.kbd_finnish, R.xml.kbd_georgian,
			R.xml.kbd_german, R.xml.kbd_greek, R.xml.kbd_hebrew, R.xml.kbd_hindi, R.xml.kbd_hungarian,
			R.xml.kbd_indonesian, R.xml.kbd_italian, R.xml.kbd_japanese, R.xml.kbd_korean, R.xml.kbd_korean2,
			R.xml.kbd_lithuanian, R.xml.kbd_malay, R.xml.kbd_norwegian, R.xml.kbd_persian, R.xml.kbd_polish,
			R.xml.kbd_portuguese, R.xml.kbd_romanian, R.xml.kbd_russian, R.xml.kbd_serbian, R.xml.kbd_spanish,
			R.xml.kbd_slovak, R.xml.kbd_swedish, R.xml.kbd_tagalog, R.xml.kbd_thai, R.xml.kbd_turkish,
			R.xml.kbd_turkish_f, R.xml.kbd_ukrainian, R.xml.kbd_urdu, R.xml.kbd_vietnamese, R.xml.kbd_cangjie,
			R.xml.kbd_zhuyin, R.xml.kbd_quick };
	/**
	 * Five pages, matching the size of the emojis array and the page numbers 0 to 4 used by the
	 * clickevent methods.
	 */
	static final int[] EMOJI_PAGES = { R.array.emoji_smileys, R.array.emoji_nature, R.array.emoji_food,
			R.array.emoji_travel, R.array.emoji_symbols };
	/**
	 * Static because ScaledKeyboard reads it while the Keyboard constructor parses rows, so load()
	 * must set it before building that keyboard.
	 */
	static float scale = 1;

	View inputView;
	MyKeyboardControlView kv;
	EditorViewKeyboard editorView;
	View emojiPanel;
	GridView emojiGrid;
	ListView langList;
	LinearLayout suggestions;
	String[][] emojis = new String[5][];
	int panel = -1;

	/**
	 * Multiplies each row's default height by scale while rows are parsed. The result is cast to
	 * int, so a 60 px row at scale 2 becomes 120, and truncation can leave the total a few pixels
	 * off the target.
	 */
	static class ScaledKeyboard extends Keyboard {
		ScaledKeyboard(Context context, int xmlLayoutResId) {
			super(context, xmlLayoutResId);
		}

		@Override
		protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
			Row row = super.createRowFromXml(res, parser);
			row.defaultHeight = (int) (row.defaultHeight * scale);
			return row;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK; the booting
		// screen is opened only while the dictionary is not marked as loaded.
		ims = this;
		AllUtilsValue.setStaticVariables(this);
		if (!AllUtilsValue.isDictionaryLoad) {
			Intent boot = new Intent(this, StartAppBootingActivity.class);
			boot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(boot);
		}
		for (int i = 0; i < EMOJI_PAGES.length; i++)
			emojis[i] = getResources().getStringArray(EMOJI_PAGES[i]);
	}

	@Override
	public View onCreateInputView() {
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		inputView = getLayoutInflater().inflate(R.layout.input_view, null);
		// Chooses the landscape or portrait picture that setPhoto writes; when neither file
		// exists, the area keeps its layout background.
		File photo = new File(getFilesDir(), land ? "keyboard_image_land.png" : "keyboard_image.png");
		if (photo.exists())
			inputView.findViewById(R.id.keyboard_area).setBackgroundDrawable(
					new BitmapDrawable(getResources(), BitmapFactory.decodeFile(photo.getAbsolutePath())) {
						@Override
						public int getMinimumHeight() {
							return 0; // the picture fills the keys' area, it does not size it
						}
					});
		LinearLayout toolbar = (LinearLayout) inputView.findViewById(R.id.toolbar);
		// The label order sets the positions that gridLayoutClick handles: 0 emoji, 1 editor, 2
		// language, 3 search and 4 settings.
		HorizontalListAdapter tools = new HorizontalListAdapter(this,
				new ArrayList<String>(Arrays.asList("Emoji", "Editor", "Language", "Search", "Settings")));
		for (int i = 0; i < tools.getCount(); i++)
			toolbar.addView(tools.getView(i, null, toolbar), new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		suggestions = (LinearLayout) inputView.findViewById(R.id.suggestions);
		kv = (MyKeyboardControlView) inputView.findViewById(R.id.keyboard);
		kv.setPreviewEnabled(false);
		kv.setOnKeyboardActionListener(this);
		editorView = (EditorViewKeyboard) inputView.findViewById(R.id.editor);
		editorView.setPreviewEnabled(false);
		editorView.setKeyboard(load(R.xml.kbd_editor));
		editorView.setOnKeyboardActionListener(this);
		emojiPanel = inputView.findViewById(R.id.emoji_panel);
		emojiGrid = (GridView) inputView.findViewById(R.id.emoji_grid);
		LinearLayout tabs = (LinearLayout) inputView.findViewById(R.id.emoji_tabs);
		// Each tab shows the first emoji of its page as its label, and page is copied into a final
		// local so the listener keeps its own index.
		for (int i = 0; i < emojis.length; i++) {
			final int page = i;
			Button tab = new Button(this);
			tab.setText(emojis[i][0]);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showEmojiPage(page);
				}
			});
			// Each tab is inserted before the layout's last child, so that child stays at the end
			// and the tabs keep page order.
			tabs.addView(tab, tabs.getChildCount() - 1, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		inputView.findViewById(R.id.emoji_delete).setOnTouchListener(
				new RepeatButtonListener(400, 100, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteBeforeCursor();
					}
				}));
		langList = (ListView) inputView.findViewById(R.id.lang_list);
		// Starts with the first page so the grid is never empty when the panel opens.
		showEmojiPage(0);
		return inputView;
	}

	@Override
	public void onStartInputView(android.view.inputmethod.EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		setInputView(onCreateInputView());
		SetSelectKeyBoard();
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		// The preview popup is closed before the view goes away; kv is null if no view was ever
		// created.
		if (kv != null)
			kv.dismissPreviewPopUp();
		super.onFinishInputView(finishingInput);
	}

	/**
	 * With a custom height, a plain keyboard is built first only to measure its natural height.
	 * For example, a setting of 600 against a natural 300 gives scale 2.
	 */
	Keyboard load(int xml) {
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int height = land ? AllUtilsValue.DynamicKeyboardHeightLandScape : AllUtilsValue.DynamicKeyboardHeight;
		if (height == -1)
			return new Keyboard(this, xml);
		scale = height / (float) new Keyboard(this, xml).getHeight();
		return new ScaledKeyboard(this, xml);
	}

	/**
	 * Also closes any open panel and sets the shift state from the text before the cursor.
	 */
	public void SetSelectKeyBoard() {
		kv.setKeyboard(load(LAYOUTS[AllUtilsValue.CurrentLang]));
		kv.init();
		showPanel(-1);
		autoShift();
	}

	/**
	 * -1 shows the letters, 0 the emoji panel, 1 the editor pad and 2 the language list. The
	 * letter keyboard is made INVISIBLE rather than GONE, so it keeps its space and the keys' area
	 * stays the same height behind a panel.
	 */
	void showPanel(int which) {
		panel = which;
		kv.setVisibility(which == -1 ? View.VISIBLE : View.INVISIBLE);
		emojiPanel.setVisibility(which == 0 ? View.VISIBLE : View.GONE);
		editorView.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
		langList.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
		if (which == 2)
			langList.setAdapter(new KeyboardDataAdapter(this, AllUtilsValue.langueges));
		kv.invalidateAllKeys();
	}

	void showEmojiPage(int page) {
		emojiGrid.setAdapter(new EmojiListDataAdapter(this, new ArrayList<String>(Arrays.asList(emojis[page])),
				page, emojis[page]));
	}

	public void gridLayoutClick(int position) {
		switch (position) {
		case 3:
			Intent search = new Intent(this, GoogleFindActivity.class);
			search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(search);
			break;
		case 4:
			Intent setting = new Intent(this, KeyboardIMESettingActivity.class);
			setting.putExtra("backflg", true);
			setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setting);
			break;
		default:
			// Tapping the button of the panel that is already open goes back to the letters.
			showPanel(panel == position ? -1 : position);
			break;
		}
	}

	void commitEmoji(int page, int position) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null)
			ic.commitText(emojis[page][position], 1);
	}

	public void clickevent(int position) {
		commitEmoji(0, position);
	}

	public void clickeventfl(int position) {
		commitEmoji(1, position);
	}

	public void clickeventfg(int position) {
		commitEmoji(2, position);
	}

	public void clickeventcar(int position) {
		commitEmoji(3, position);
	}

	public void clickeventsymbol(int position) {
		commitEmoji(4, position);
	}

	/**
	 * With nothing selected, it deletes two chars when the two before the cursor form a surrogate
	 * pair, so a whole supplementary-plane emoji goes at once, and deletes one otherwise. With a
	 * selection, committing empty text replaces the selection.
	 */
	void deleteBeforeCursor() {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;
		CharSequence before = ic.getTextBeforeCursor(2, 0);
		if (TextUtils.isEmpty(ic.getSelectedText(0)))
			ic.deleteSurroundingText(before != null && before.length() == 2
					&& Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1, 0);
		else
			ic.commitText("", 1);
	}

	void setShift(boolean shifted) {
		AllUtilsValue.isShifted = shifted;
		kv.invalidateAllKeys();
	}

	/**
	 * Does nothing when caps are off or there is no connection; null text leaves the shift state
	 * as it is. At sentence starts, such as an empty field, CAP_MODE_SENTENCES gives a nonzero
	 * value and shift turns on.
	 */
	void autoShift() {
		InputConnection ic = getCurrentInputConnection();
		if (!AllUtilsValue.isCapsOn || ic == null)
			return;
		CharSequence before = ic.getTextBeforeCursor(100, 0);
		if (before != null)
			setShift(TextUtils.getCapsMode(before, before.length(), TextUtils.CAP_MODE_SENTENCES) != 0);
	}

	/**
	 * Walks back over letters only, so "12c" gives "c" and "hi there" gives "there"; it relies on
	 * the caller having checked that the connection is not null.
	 */
	String wordBeforeCursor() {
		CharSequence before = getCurrentInputConnection().getTextBeforeCursor(50, 0);
		if (before == null)
			return "";
		int start = before.length();
		while (start > 0 && Character.isLetter(before.charAt(start - 1)))
			start--;
		return before.subSequence(start, before.length()).toString();
	}

	/**
	 * Matching is by lowercase prefix, in dictionary order, with at most 10 words. For example,
	 * "Keyb" against keyboard, key and hello offers only keyboard.
	 */
	void updateSuggestions() {
		ArrayList<String> words = new ArrayList<String>();
		String typed = wordBeforeCursor(), word = typed.toLowerCase();
		if (AllUtilsValue.isSuggestionView && word.length() > 0)
			for (String w : AllUtilsValue.SuggestionWords)
				if (w.startsWith(word) && words.size() < 10)
					words.add(w);
		showSuggestions(words, typed);
	}

	/** Shows the words to choose from; a chosen word replaces typed and keeps its first capital. */
	void showSuggestions(ArrayList<String> words, final String typed) {
		// An empty list just clears the strip.
		suggestions.removeAllViews();
		for (final String w : words) {
			TextView tv = new TextView(this);
			tv.setText(w);
			tv.setTextSize(AllUtilsValue.suggestiontextsize);
			tv.setPadding(20, 0, 20, 0);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputConnection ic = getCurrentInputConnection();
					// Deleting typed.length() chars assumes the typed word still sits right before
					// the cursor; the chosen word is committed with a trailing space.
					ic.deleteSurroundingText(typed.length(), 0);
					ic.commitText((Character.isUpperCase(typed.charAt(0)) ? w.substring(0, 1).toUpperCase()
							+ w.substring(1) : w) + " ", 1);
					suggestions.removeAllViews();
					autoShift();
				}
			});
			suggestions.addView(tv);
		}
	}

	/**
	 * Clears isSwipe first so the next key types normally. Candidates are dictionary words that
	 * start with the first swiped letter and end with the last one, so "quick" yields quick, quack
	 * and quirk but not keyboard.
	 */
	void swipe(InputConnection ic) {
		AllUtilsValue.isSwipe = false;
		String letters = AllUtilsValue.SwipeWords.toLowerCase();
		String first = letters.substring(0, 1), last = letters.substring(letters.length() - 1);
		ArrayList<String> words = new ArrayList<String>();
		for (String w : AllUtilsValue.SuggestionWords)
			if (w.startsWith(first) && w.endsWith(last))
				words.add(w);
		if (words.isEmpty()) {
			showSuggestions(words, "");
			return;
		}
		SwypeSnippet snippet = new SwypeSnippet(words.toArray(new String[0]));
		// The trailing space is part of swiped, so picking an alternative from the strip deletes
		// both the word and its space.
		String swiped = snippet.getSwipedWord(words, letters.length(), letters.toCharArray()) + " ";
		ic.commitText(swiped, 1);
		showSuggestions(snippet.getSuggestionList(), swiped);
		autoShift();
	}

	void enter(InputConnection ic) {
		// In search mode the whole field's text becomes a web search query and the search screen
		// is closed. Otherwise the editor action is tried first, and only a field without one gets
		// a newline.
		if (AllUtilsValue.isSearchOpen) {
			ExtractedText et = ic.getExtractedText(new ExtractedTextRequest(), 0);
			Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
			search.putExtra(SearchManager.QUERY, et.text.toString());
			search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(search);
			if (GoogleFindActivity.SearchAct != null)
				GoogleFindActivity.SearchAct.finish();
		} else if (!sendDefaultEditorAction(true)) {
			ic.commitText("\n", 1);
		}
	}

	/**
	 * Moves the cursor to 0 or to the end of the text; when the field gives no extracted text, the
	 * cursor does not move.
	 */
	void moveTo(InputConnection ic, boolean end) {
		int position = 0;
		if (end) {
			ExtractedText et = ic.getExtractedText(new ExtractedTextRequest(), 0);
			if (et == null)
				return;
			position = et.text.length();
		}
		ic.setSelection(position, position);
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;
		// A key event that arrives while a swipe is marked ends the swipe and types nothing else.
		if (AllUtilsValue.isSwipe) {
			swipe(ic);
			return;
		}
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
			// This returns early, skipping autoShift, which would otherwise undo a manual shift at
			// once.
			setShift(!AllUtilsValue.isShifted);
			return;
		case Keyboard.KEYCODE_DELETE:
		case -2260:
			deleteBeforeCursor();
			break;
		case Keyboard.KEYCODE_DONE:
		case -2261:
			enter(ic);
			break;
		case -2830:
		case -6003:
			kv.setKeyboard(load(R.xml.kbd_symbols));
			break;
		case -6002:
			kv.setKeyboard(load(R.xml.kbd_symbols_shift));
			break;
		case -2831:
		case -5242:
			SetSelectKeyBoard();
			break;
		case -978903:
			showPanel(0);
			break;
		case -2250:
			sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
			break;
		case -2251:
			sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
			break;
		case -2252:
			sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case -2253:
			sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		case -2254:
			sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_HOME);
			break;
		case -2255:
			sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_END);
			break;
		case -2256:
			ic.performContextMenuAction(android.R.id.selectAll);
			break;
		case -2257:
			ic.performContextMenuAction(android.R.id.cut);
			break;
		case -2258:
			ic.performContextMenuAction(android.R.id.copy);
			break;
		case -2259:
			ic.performContextMenuAction(android.R.id.paste);
			break;
		case -2262:
			ic.commitText(" ", 1);
			break;
		case -2263:
		case -2264:
			moveTo(ic, primaryCode == -2264);
			break;
		default:
			// The key code is typed as a char. Shift applies to one character only and then
			// clears, after which autoShift below may turn it back on, for example after typing
			// the first letter of an empty field.
			String text = String.valueOf((char) primaryCode);
			ic.commitText(AllUtilsValue.isShifted ? text.toUpperCase() : text, 1);
			setShift(false);
			break;
		}
		autoShift();
		updateSuggestions();
	}

	@Override
	public void onPress(int primaryCode) {
		if (AllUtilsValue.isPreviewEnabled)
			kv.pressEvent(primaryCode);
		if (AllUtilsValue.isSoundOn)
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(
					AudioManager.FX_KEYPRESS_STANDARD, AllUtilsValue.mFxVolume);
		if (AllUtilsValue.isVibrateOn)
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
	}

	@Override
	public void onRelease(int primaryCode) {
		kv.dismissPreviewPopUp();
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
