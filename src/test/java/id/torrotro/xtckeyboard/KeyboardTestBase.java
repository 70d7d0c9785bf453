/*
 * Plays the host system's part for the keyboard tests. It resets the static settings in
 * AllUtilsValue before each test, because those fields outlive any single test. It binds a fresh
 * service to an EditText in the order the system would and attaches the keyboard window. It drives
 * keys with synthetic touches at their centres. tap and type rely on bind having run first, since
 * they use ime and field.
 */
package id.torrotro.xtckeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Does the host's part: the phone's input method settings, binding the keyboard to a field, touching keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class KeyboardTestBase {
	static final String IME_ID = "id.torrotro.xtckeyboard/.InputMethodIME";
	Application app;
	InputMethodIME ime;
	EditText field;

	@Before
	public void freshState() {
		app = RuntimeEnvironment.getApplication();
		AllUtilsValue.CurrentLang = AllUtilsValue.selectedLang = AllUtilsValue.selectedThemeNo = 0;
		AllUtilsValue.CurrentFontStyle = 0;
		AllUtilsValue.langueges.clear();
		AllUtilsValue.SuggestionWords.clear();
		AllUtilsValue.isDictionaryLoad = AllUtilsValue.isPhotoSet = AllUtilsValue.isShifted = false;
		AllUtilsValue.isSwipe = AllUtilsValue.isSearchOpen = AllUtilsValue.isVibrateOn = false;
		AllUtilsValue.isCapsOn = AllUtilsValue.isPreviewEnabled = AllUtilsValue.isSoundOn = true;
		AllUtilsValue.isSuggestionView = true;
		AllUtilsValue.DynamicKeyboardHeight = AllUtilsValue.DynamicKeyboardHeightLandScape = -1;
		AllUtilsValue.tmpthemeTextColor = AllUtilsValue.themeTextColor.clone();
		AllUtilsValue.popup = null;
		AllUtilsValue.w = AllUtilsValue.h = 0;
	}

	/**
	 * Sets which input methods count as enabled and which one is the default. When this keyboard
	 * is not the default, another input method's id is stored instead.
	 */
	void phoneSettings(boolean enabled, boolean isDefault) {
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(
				new InputMethodInfo(app.getPackageName(), InputMethodIME.class.getName(), "XTC", null))
				: Collections.<InputMethodInfo>emptyList());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				isDefault ? IME_ID : "com.android.inputmethod.latin/.LatinIME");
	}

	/** Binds the keyboard service to the field the way the system does. */
	InputMethodIME bind(EditText editText) {
		// The order matters: the field takes focus, the service is created and given the field's
		// connection, and the input view is set and started. The service window is added as not
		// focusable so the field keeps focus, and the view is laid out so the keys have
		// coordinates.
		field = editText;
		editText.requestFocus();
		ime = Robolectric.buildService(InputMethodIME.class).create().get();
		EditorInfo info = new EditorInfo();
		InputConnection ic = editText.onCreateInputConnection(info);
		((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, info);
		ime.setInputView(ime.onCreateInputView());
		ime.onStartInputView(info, false);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		((Activity) editText.getContext()).getWindowManager().addView(ime.getWindow().getWindow().getDecorView(), params);
		ShadowLooper.idleMainLooper();
		draw(ime.inputView);
		return ime;
	}

	InputMethodIME bindToPreview() {
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().windowFocusChanged(true).get();
		return bind((EditText) preview.findViewById(R.id.editText1));
	}

	/**
	 * Measures at exactly 320 px wide with unbounded height, lays out at that size and draws into
	 * a bitmap; this is what gives keys and panels their sizes in tests.
	 */
	static Bitmap draw(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Returns the first key whose primary code matches and fails the test if there is none.
	 */
	static Keyboard.Key key(KeyboardView view, int code) {
		for (Keyboard.Key key : view.getKeyboard().getKeys())
			if (key.codes[0] == code)
				return key;
		throw new AssertionError("no key " + code);
	}

	static void touch(View view, int action, float x, float y, long down, long at) {
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Touches the key of this code, holding it the given time. */
	static void tap(KeyboardView view, int code, long holdMillis) {
		Keyboard.Key key = key(view, code);
		float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
		long down = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, down, down);
		ShadowLooper.idleMainLooper(holdMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
		touch(view, MotionEvent.ACTION_UP, x, y, down, SystemClock.uptimeMillis());
	}

	void type(int... codes) {
		for (int code : codes)
			tap(ime.kv, code, 50);
	}

	String text() {
		return field.getText().toString();
	}
}
