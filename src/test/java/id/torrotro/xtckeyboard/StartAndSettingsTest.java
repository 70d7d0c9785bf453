/*
 * Checks what happens at start-up and what survives a restart. The splash hands off to home after
 * seven seconds. Settings and font come back through AllUtilsValue.setStaticVariables. The
 * keyboard picture file is written on first start and on theme choice. The photo reminder service
 * notifies and sets a daily alarm, and the keyboard service's boot screen reloads dictionary and
 * settings. Tests that install the paused executor decide when AsyncTask work runs by calling
 * runBackground. After each test, restoreStatics resets the static fields and drops unrun tasks.
 */
package id.torrotro.xtckeyboard;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;

public class StartAndSettingsTest extends KeyboardTestBase {
	/**
	 * AsyncTasks queue here once a test installs it as their executor; they run only when
	 * runBackground is called.
	 */
	PausedExecutorService background = new PausedExecutorService();

	@After
	public void restoreStatics() {
		AllUtilsValue.progress = 50;
		AllUtilsValue.mFxVolume = 0.5f;
		AllUtilsValue.suggestiontextsize = 15;
		AllUtilsValue.fiveminNofication = AllUtilsValue.isComeFromBootingActivity = false;
		AllUtilsValue.iferaseNoficationThenCallMilliSecond = AllUtilsValue.afterthisdayShowNotificationForPotrait = 0;
		// shutdownNow discards any tasks still queued, so they cannot leak into the next test.
		background.shutdownNow();
	}

	void runBackground() {
		background.runAll();
		// Idling the main looper delivers the results that the finished tasks posted back.
		ShadowLooper.idleMainLooper();
	}

	static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	ScheduledAlarm alarm() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	@Test
	public void launcherOpensSplashWhichOpensHomeAfterSevenSeconds() throws Exception {
		// The launcher activity is resolved from the package's launcher intent instead of being
		// named.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
		Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		// After 6900 ms nothing has started. 100 ms later, at 7000 ms, home is started and the
		// splash is finishing.
		ShadowLooper.idleMainLooper(6900, MILLISECONDS);
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		assertEquals(HomeStartActivity.class.getName(), started(shadowOf(app).getNextStartedActivity()));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void settingsAndFontSurviveARestart() {
		Activity settings = Robolectric.buildActivity(KeyboardIMESettingActivity.class,
				new Intent().putExtra("backflg", false)).setup().get();
		// These two clicks turn sound off and vibration on, as asserted after the reload.
		settings.findViewById(R.id.checkBox4).performClick();
		settings.findViewById(R.id.checkBox3).performClick();
		for (int[] bar : new int[][] { { R.id.seekBar1, 80 }, { R.id.seekBarTextSize, 8 } }) {
			SeekBar seekBar = (SeekBar) settings.findViewById(bar[0]);
			seekBar.setProgress(bar[1]);
			// setProgress alone does not save anything, so the stop-tracking handler is called
			// directly. Bar 80 comes back as progress 80 and volume 0.8, and text size bar 8 comes
			// back as size 18.
			shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		}
		ListView fonts = (ListView) Robolectric.buildActivity(SelectFontActivity.class,
				new Intent().putExtra("fontflg", false)).setup().get().findViewById(R.id.fontlist);
		fonts.getAdapter().getView(7, null, fonts).performClick();
		// The statics are overwritten with other values so that setStaticVariables must restore
		// every one from storage.
		AllUtilsValue.isSoundOn = true;
		AllUtilsValue.isVibrateOn = false;
		AllUtilsValue.progress = 50;
		AllUtilsValue.mFxVolume = 0.5f;
		AllUtilsValue.suggestiontextsize = 15;
		AllUtilsValue.CurrentFontStyle = 0;
		AllUtilsValue.setStaticVariables(app);
		assertFalse(AllUtilsValue.isSoundOn);
		assertTrue(AllUtilsValue.isVibrateOn);
		assertEquals(80, AllUtilsValue.progress);
		assertEquals(0.8f, AllUtilsValue.mFxVolume, 1e-6);
		assertEquals(18, AllUtilsValue.suggestiontextsize);
		assertEquals(7, AllUtilsValue.CurrentFontStyle);
	}

	/**
	 * Decodes the theme image at this position in the assets/themes listing and compares it pixel
	 * by pixel with the saved keyboard_image.png.
	 */
	boolean isTheme(int position) throws Exception {
		String name = app.getAssets().list("themes")[position];
		Bitmap theme = BitmapFactory.decodeStream(app.getAssets().open("themes/" + name));
		return theme.sameAs(BitmapFactory.decodeStream(new FileInputStream(new File(app.getFilesDir(), "keyboard_image.png"))));
	}

	@Test
	public void firstStartAndThemeChoiceWriteTheKeyboardPicture() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background);
		phoneSettings(true, true);
		Robolectric.buildActivity(HomeStartActivity.class).setup();
		// First start queues the task that writes theme 0's picture; the task runs here.
		runBackground();
		assertTrue(isTheme(0));
		Activity themes = Robolectric.buildActivity(SelectThemeActivity.class, new Intent().putExtra("flgbool", false))
				.setup().get();
		ListView list = (ListView) themes.findViewById(R.id.listView1);
		// runBackground is not called here, so the picture for theme 3 is written during the click
		// itself.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertTrue(isTheme(3));
		assertFalse(isTheme(0));
		assertTrue(themes.isFinishing());
	}

	@Test
	public void photoReminderNotifiesSetsDailyAlarmAndStops() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		phoneSettings(false, true);
		// With the first phoneSettings flag false, PhotoNotification posts nothing.
		Robolectric.buildService(ShowSendNotification.class).get().PhotoNotification();
		assertEquals(0, shadowOf(nm).size());
		phoneSettings(true, true);
		Robolectric.buildService(ShowSendNotification.class).create();
		Intent stopped = null;
		// Polls in real time, up to 100 times at 100 ms (about ten seconds), for the service to
		// stop itself. This is needed because the wait uses Thread.sleep rather than the looper.
		for (int i = 0; i < 100 && stopped == null; i++) {
			Thread.sleep(100);
			stopped = shadowOf(app).getNextStoppedService();
		}
		assertEquals(ShowSendNotification.class.getName(), started(stopped));
		Notification reminder = shadowOf(nm).getNotification(AllUtilsValue.Noti_ID);
		assertEquals(SelectImageActivity.class.getName(), started(shadowOf(reminder.contentIntent).getSavedIntent()));
		ScheduledAlarm alarm = alarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The alarm first fires one day from now, with a minute of tolerance for the test's own
		// running time.
		assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs(), 60000);
		assertEquals(ShowSendNotification.class.getName(), started(shadowOf(alarm.operation).getSavedIntent()));
	}

	@Test
	public void keyboardAfterRestartReloadsDictionarySettingsAndReminder() {
		ShadowPausedAsyncTask.overrideExecutor(background);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isPhotoSet", true)
				.putBoolean("soundEnable", false).putInt("CurrLang", 31).commit();
		// Creating the keyboard service starts the booting screen.
		Robolectric.buildService(InputMethodIME.class).create();
		Intent boot = shadowOf(app).getNextStartedActivity();
		assertEquals(StartAppBootingActivity.class.getName(), started(boot));
		// Statics are set against the saved values so the reload done by the booting screen shows
		// in the assertions.
		AllUtilsValue.isSoundOn = true;
		AllUtilsValue.CurrentLang = 0;
		AllUtilsValue.isPhotoSet = false;
		Robolectric.buildActivity(StartAppBootingActivity.class, boot).setup();
		runBackground();
		assertTrue(AllUtilsValue.isDictionaryLoad);
		assertTrue(AllUtilsValue.SuggestionWords.containsAll(java.util.Arrays.asList("the", "be", "to")));
		assertFalse(AllUtilsValue.isSoundOn);
		assertEquals(31, AllUtilsValue.CurrentLang);
		ScheduledAlarm alarm = alarm();
		assertEquals(ShowSendNotification.class.getName(), started(shadowOf(alarm.operation).getSavedIntent()));
	}
}
