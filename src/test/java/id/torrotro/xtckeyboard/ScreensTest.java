/*
 * Opens the app's screens under Robolectric and follows their buttons, tiles and menu items. It
 * covers the home screen's routing by keyboard state, each tile and popup menu intent, the gallery
 * pick to crop to save path with its daily repeating alarm, the enable and set screens, and font
 * choice. PickerRecorder replaces InputMethodManager.showInputMethodPicker so that it only sets a
 * static flag. Before each test the flag is cleared and AsyncTasks are set to run inline. next()
 * returns the class of the next queued started activity.
 */
package id.torrotro.xtckeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTypeface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@Config(shadows = ScreensTest.PickerRecorder.class)
public class ScreensTest extends KeyboardTestBase {

	/** Records that the system's input method picker was asked for. */
	@Implements(InputMethodManager.class)
	public static class PickerRecorder extends ShadowInputMethodManager {
		/**
		 * Static, so the flag set through any shadow instance is visible to the test; it is reset
		 * before each test.
		 */
		static boolean shown;

		@Implementation
		protected void showInputMethodPicker() {
			shown = true;
		}
	}

	@Before
	public void runTasksInline() {
		// With the inline executor, AsyncTask work finishes inside the call that starts it, before
		// any assertion.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		PickerRecorder.shown = false;
	}

	<T extends Activity> T open(Class<T> type, String extra, boolean value) {
		// Builds the activity with one boolean extra and takes it through setup, which runs
		// create, start and resume.
		return Robolectric.buildActivity(type, new Intent(app, type).putExtra(extra, value)).setup().get();
	}

	String next() {
		// Each call consumes one queued start and returns null once none is left.
		Intent started = shadowOf(app).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void homeAsksToEnableOrSetTheKeyboardAsNeeded() {
		// With both flags false, home starts the enable screen. With only the first flag true, it
		// starts the set screen. With both true, it starts nothing.
		phoneSettings(false, false);
		Robolectric.buildActivity(HomeStartActivity.class).setup();
		assertEquals(EnableKeyboardIMEActivity.class.getName(), next());
		phoneSettings(true, false);
		Robolectric.buildActivity(HomeStartActivity.class).setup();
		assertEquals(SetInputMethodActivity.class.getName(), next());
		phoneSettings(true, true);
		Robolectric.buildActivity(HomeStartActivity.class).setup();
		assertNull(next());
	}

	@Test
	public void everyScreenOpens() throws Exception {
		SelectThemeActivity theme = open(SelectThemeActivity.class, "flgbool", false);
		ListView themes = (ListView) theme.findViewById(R.id.listView1);
		assertEquals(7, themes.getAdapter().getCount());
		// Blanking the first theme's entry makes its tile's first ImageView show the plain green
		// fallback colour.
		theme.themeArray.set(0, "");
		ViewGroup tile = (ViewGroup) ((ViewGroup) themes.getAdapter().getView(0, null, themes)).getChildAt(0);
		assertEquals("a theme without a picture shows green", Color.GREEN,
				((ColorDrawable) ((ImageView) tile.getChildAt(0)).getDrawable()).getColor());
		SelectImageActivity image = open(SelectImageActivity.class, "NotificationFlg", false);
		Rect shown = new Rect();
		for (int id : new int[] { R.id.potraitButton, R.id.landscapeButton, R.id.choose_image }) {
			View button = image.findViewById(id);
			// Each button must be on screen and uncut: its visible rectangle has to match its own
			// width and height.
			assertTrue(button.getGlobalVisibleRect(shown));
			assertEquals(button.getWidth() + "x" + button.getHeight(), shown.width() + "x" + shown.height());
		}
		// A small JPEG is written to mFileTemp so the crop screen has an image to show.
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(SelectImageActivity.mFileTemp));
		CutPhotoActivity cut = open(CutPhotoActivity.class, "flg", false);
		assertNotNull(((ImageView) cut.findViewById(R.id.imageView1)).getDrawable());
		assertNotNull(open(KeyboardIMESettingActivity.class, "backflg", false).findViewById(R.id.textColorBtn));
		SelectFontActivity font = open(SelectFontActivity.class, "fontflg", false);
		assertEquals(33, ((ListView) font.findViewById(R.id.fontlist)).getAdapter().getCount());
		LanguageSelectActivity lang = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
		// The language list has 46 rows and the font list above has 33.
		assertEquals(46, ((ListView) lang.findViewById(R.id.listlang)).getAdapter().getCount());
		PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		assertEquals("file:///android_asset/html/privacypolicy.html",
				shadowOf((WebView) policy.findViewById(R.id.privacypolicyweb)).getLastLoadedUrl());
		assertNotNull(Robolectric.buildActivity(PreviewActivity.class).setup().get().findViewById(R.id.editText1));
		Robolectric.buildActivity(GoogleFindActivity.class).setup();
		// Opening GoogleFindActivity sets the static isSearchOpen flag.
		assertTrue(AllUtilsValue.isSearchOpen);
	}

	@Test
	public void homeTilesAndMenuStartTheirScreens() {
		phoneSettings(true, true);
		HomeStartActivity home = Robolectric.buildActivity(HomeStartActivity.class).setup().get();
		// tiles and screens are parallel arrays: clicking tile i must start screen i.
		int[] tiles = { R.id.themeClick, R.id.ImageClick, R.id.previewClick, R.id.settingClick, R.id.fontCLick, R.id.languageClick };
		Class<?>[] screens = { SelectThemeActivity.class, SelectImageActivity.class, PreviewActivity.class,
				KeyboardIMESettingActivity.class, SelectFontActivity.class, LanguageSelectActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), next());
		}
		home.findViewById(R.id.btnpreview).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
		// Tell-a-friend returns true and starts a chooser that wraps an ACTION_SEND whose text
		// carries the app's package id.
		assertTrue(listener.onMenuItemClick(popup.getMenu().findItem(R.id.action_tellfriend)));
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=id.torrotro.xtckeyboard"));
		// Rate-us starts a view intent on the app's details URI for its package.
		listener.onMenuItemClick(popup.getMenu().findItem(R.id.action_rateus));
		Intent rate = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=id.torrotro.xtckeyboard", rate.getDataString());
		listener.onMenuItemClick(popup.getMenu().findItem(R.id.action_policy));
		assertEquals(PrivacyPolicyActivity.class.getName(), next());
	}

	@Test
	public void galleryPhotoIsCutSavedAndRemindsWeekly() throws Exception {
		SelectImageActivity select = open(SelectImageActivity.class, "NotificationFlg", true);
		select.findViewById(R.id.choose_image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView rows = findList(dialog.getWindow().getDecorView());
		// Row 1 of the dialog's list starts a pick intent; its result is delivered by hand below.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// With a 1280x960 PNG and these w and h values, the copy saved to mFileTemp is 640 wide,
		// so it was decoded with a sample size of 2.
		AllUtilsValue.w = 320;
		AllUtilsValue.h = 470;
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The content resolver hands back the PNG bytes for this URI, standing in for the gallery.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent cutIntent = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(CutPhotoActivity.class.getName(), cutIntent.getComponent().getClassName());
		assertEquals("a large photo is read at half size", 640,
				BitmapFactory.decodeFile(SelectImageActivity.mFileTemp.getPath()).getWidth());
		CutPhotoActivity cut = Robolectric.buildActivity(CutPhotoActivity.class, cutIntent).setup().get();
		cut.findViewById(R.id.save_btn).performClick();
		// Idling the main looper lets posted save work finish before the file and flags are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(app.getFilesDir(), "keyboard_image.png").length() > 0);
		assertTrue(AllUtilsValue.isPhotoSet);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isPhotoSet", false));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// The save also schedules a repeating alarm with a one-day interval that targets
		// ShowSendNotification.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(ShowSendNotification.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(cut.isFinishing());
	}

	/**
	 * Searches depth first and returns the first ListView found, or null if the tree has none.
	 */
	static ListView findList(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void enableThenSetScreensLeadToTheSystemAndClose() {
		phoneSettings(false, false);
		ActivityController<EnableKeyboardIMEActivity> enable = Robolectric.buildActivity(EnableKeyboardIMEActivity.class).setup();
		enable.get().findViewById(R.id.enableKeyboardButton).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		phoneSettings(true, false);
		// Pausing and resuming makes the screen look at the keyboard state again. Now that the
		// keyboard is enabled, it starts the set screen and finishes.
		enable.pause().resume();
		assertEquals(SetInputMethodActivity.class.getName(), next());
		assertTrue(enable.get().isFinishing());
		ActivityController<SetInputMethodActivity> set = Robolectric.buildActivity(SetInputMethodActivity.class).setup();
		set.get().findViewById(R.id.setInputMethodButton).performClick();
		assertTrue(PickerRecorder.shown);
		// Focus coming back while the keyboard is not yet the default does not finish the screen,
		// even after the 500 ms wait.
		set.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		assertFalse(set.get().isFinishing());
		phoneSettings(true, true);
		// Once it is the default, a focus change finishes the screen exactly 500 ms later: it is
		// still open at 499 ms and finishing at 500 ms.
		set.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(499, TimeUnit.MILLISECONDS);
		assertFalse(set.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
		assertTrue(set.get().isFinishing());
	}

	@Test
	public void chosenFontIsSavedAndDrawsTheKeys() {
		SelectFontActivity fonts = open(SelectFontActivity.class, "fontflg", false);
		ListView list = (ListView) fonts.findViewById(R.id.fontlist);
		// Clicking row 3 stores style 3 both in the static field and as the CurrFontStyle
		// preference.
		list.getAdapter().getView(3, null, list).performClick();
		assertEquals(3, AllUtilsValue.CurrentFontStyle);
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("CurrFontStyle", 0));
		// The static field is reset, so the typeface after bindToPreview must come from the saved
		// style rather than from this field.
		AllUtilsValue.CurrentFontStyle = 0;
		bindToPreview();
		ShadowTypeface.FontDesc font = shadowOf(ime.kv.newpaint.getTypeface()).getFontDescription();
		// Style 3 draws the keys with the DejaVuSerif-Italic font asset.
		assertEquals("fonts/DejaVuSerif-Italic.ttf", font.getFamilyName());
	}
}
