/*
 * Runs as a started service that checks every two seconds whether this app's input method is both
 * enabled and chosen as the default. Once it is, the service posts a notification that opens
 * SelectImageActivity and vibrates. It then re-arms a daily repeating alarm that starts this same
 * service again, saves two preferences, and stops itself and its timer. mTimer is created in
 * onCreate and cancelled in onDestroy and after the notification, so each start of the service
 * polls with a fresh timer.
 */
package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class ShowSendNotification extends Service {
	private static final String TAG = "ShowNotification";
	/**
	 * A cancelled Timer cannot take new tasks, so a new one is created on every onCreate rather
	 * than reused.
	 */
	private Timer mTimer;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mTimer = new Timer();
		// The first check runs 2000 ms after creation and then every 2000 ms, on the Timer's own
		// background thread rather than the main thread.
		mTimer.schedule(timerTask, 2000, 2000);
	}

	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	/**
	 * The field is initialised before onCreate runs, so the task exists when it is scheduled; a
	 * TimerTask can be scheduled only once, which holds because each service instance has its own.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			PhotoNotification();
			Log.e("Log", "Running");
		}
	};

	@SuppressLint("NewApi")
	public void PhotoNotification() {
		// If either check fails nothing happens and the next timer tick tries again two seconds
		// later.
		if (KeyboardIsEnabled() && KeyboardIsSet()) {

			Intent mainIntent = new Intent(this, SelectImageActivity.class);
			mainIntent.putExtra("NotificationFlg", true);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Auto-cancel removes the notification when tapped; FLAG_UPDATE_CURRENT with request
			// code 0 replaces the extras of any matching pending intent, so the NotificationFlg
			// extra is always present.
			Notification noti = new NotificationCompat.Builder(this)
					.setAutoCancel(true)
					.setContentIntent(
							PendingIntent.getActivity(this, 0, mainIntent,
									PendingIntent.FLAG_UPDATE_CURRENT))
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText(
							getResources().getString(
									R.string.photosetNotificationText))
					.setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(getResources().getString(R.string.app_name))
					.setWhen(System.currentTimeMillis()).build();

			// Reusing the fixed AllUtilsValue.Noti_ID replaces any earlier notification instead of
			// stacking a second one.
			notificationManager.notify(AllUtilsValue.Noti_ID, noti);
			
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(400);

			Intent notificationIntent = new Intent(getApplicationContext(),
					ShowSendNotification.class);
			// Same component and request code 0 as in StartAppBootingActivity and unsetAlarm, so
			// all three address the same alarm.
			PendingIntent contentIntent = PendingIntent.getService(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = prefs.edit();
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Cancelling before setRepeating leaves exactly one alarm for this intent.
			am.cancel(contentIntent);
			// The static field is updated so later code can re-arm at the same moment; if now is
			// T, the alarm first fires at T + onDayMilisecond and then every
			// AlarmManager.INTERVAL_DAY (86,400,000 ms).
			AllUtilsValue.iferaseNoficationThenCallMilliSecond = System
					.currentTimeMillis() + AllUtilsValue.onDayMilisecond;
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					AllUtilsValue.iferaseNoficationThenCallMilliSecond,
					AlarmManager.INTERVAL_DAY, contentIntent);
			edit.putLong("tomorrowMili", System.currentTimeMillis()
					+ AllUtilsValue.onDayMilisecond);
			Log.d("main", "millisecond" + (System.currentTimeMillis() + AllUtilsValue.onDayMilisecond));
			edit.putBoolean("fiveMinNoti", true);
			// apply() writes asynchronously and is used when isUpHoneycomb is true; otherwise
			// commit() writes synchronously.
			if (AllUtilsValue.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			// Runs only after the preference edit has been applied or committed.
			AllUtilsValue.setStaticVariables(getApplicationContext());
			stopService(new Intent(getApplicationContext(),
					ShowSendNotification.class));
			// stopService leads to onDestroy, which also cancels the timer; cancelling here as
			// well keeps this timer thread from running the check again, and a second cancel is
			// harmless.
			mTimer.cancel();
			Log.i(TAG, "Notification created");
		}
	}

	/**
	 * PendingIntent matching ignores flags, so this intent with flags 0 matches the one created
	 * with FLAG_CANCEL_CURRENT, and am.cancel removes that alarm.
	 */
	public void unsetAlarm() {
		Intent myIntent = new Intent(getApplicationContext(),
				ShowSendNotification.class);
		PendingIntent notifyIntent = PendingIntent.getService(
				getApplicationContext(), 0, myIntent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(notifyIntent);
		Log.v("StopAlaram", "cancelling notification");
	}

	private boolean KeyboardIsEnabled() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Matches by substring on the list's text form, so any enabled input method whose
		// description contains this package name counts.
		String list = im.getEnabledInputMethodList().toString();
		return list.contains(getApplicationContext().getPackageName());
	}

	private boolean KeyboardIsSet() {
		// The secure setting holds the default input method as a flattened "package/class" string.
		String id = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName defaultInputMethod = ComponentName
				.unflattenFromString(id);
		ComponentName myInputMethod = new ComponentName(
				getApplicationContext(), InputMethodIME.class);
		return myInputMethod.equals(defaultInputMethod);
	}

}
