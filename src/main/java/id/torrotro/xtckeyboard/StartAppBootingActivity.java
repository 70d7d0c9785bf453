/*
 * Runs startup work in an activity that finishes at once and shows nothing. It clears the
 * dictionary-loaded flag, refreshes the static values in AllUtilsValue, and re-arms the alarm that
 * starts ShowSendNotification. Next, it collects words from contact display names and the user
 * dictionary into AllUtilsValue.SuggestionWords. Finally it starts DictionaryLoad, which appends
 * the bundled wordlist.txt lines on a worker thread and then, on the main thread, records
 * dictionaryisLoad and removes duplicates from the shared list. The task keeps running after
 * finish() and writes through the activity's edit field.
 */
package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class StartAppBootingActivity extends Activity {
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static StartAppBootingActivity act;
	SharedPreferences prefs = null;
	/**
	 * Created once in onCreate and shared with DictionaryLoad.onPostExecute, which writes through
	 * it after the activity has finished.
	 */
	SharedPreferences.Editor edit;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		// Stays false until onPostExecute sets it, marking the period when SuggestionWords holds
		// only part of the words.
		AllUtilsValue.isDictionaryLoad = false;
		AllUtilsValue.isComeFromBootingActivity = true;
		AllUtilsValue.setStaticVariables(getApplicationContext());
		act = this;
		// NotificationSet reads AllUtilsValue fields only after setStaticVariables has run.
		NotificationSet();
		try {
			// Runs synchronously on the main thread before the task starts, so contact and
			// user-dictionary words enter SuggestionWords ahead of the wordlist lines.
			getMobileData();
			DictionaryLoad load = new DictionaryLoad();
			if (AllUtilsValue.isUpHoneycomb) {
				// THREAD_POOL_EXECUTOR runs the task in the parallel pool instead of the serial
				// default executor; the "load" argument is not read by doInBackground.
				load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
			} else {
				load.execute("load");
			}
		} catch (Exception e) {
		}
		// Called right after the task starts; the activity closes while the load continues in the
		// background.
		finish();
	}

	/**
	 * doInBackground fills SuggestionWords on a worker thread; onPostExecute then runs on the main
	 * thread to mark the load finished.
	 */
	private class DictionaryLoad extends AsyncTask<String, String, String> {
		private String resp = "load";

		@Override
		protected String doInBackground(String... params) {
			AddDictionaryWord();
			return resp;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			AllUtilsValue.isDictionaryLoad = true;
			edit.putBoolean("dictionaryisLoad", true);
			if (AllUtilsValue.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			// Rebuilding through a HashSet drops duplicates but also the original order, e.g. [b,
			// a, b] becomes two words in hash order.
			Set<String> hs = new HashSet<String>();
			hs.addAll(AllUtilsValue.SuggestionWords);
			AllUtilsValue.SuggestionWords.clear();
			AllUtilsValue.SuggestionWords.addAll(hs);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}
	}

	private void NotificationSet() {
		Log.v("SetAlaram", "Set notification");
		// With no photo set, no alarm is armed at all.
		if (AllUtilsValue.isPhotoSet == true) {
			if (AllUtilsValue.fiveminNofication) {
				AllUtilsValue.isComeFromBootingActivity = false;
				Log.v("FiveMin", "Set notification");
				Intent notificationIntent = new Intent(getApplicationContext(),
						ShowSendNotification.class);
				PendingIntent contentIntent = PendingIntent.getService(
						getApplicationContext(), 0, notificationIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				am.cancel(contentIntent);
				// Re-arms at the stored iferaseNoficationThenCallMilliSecond; a trigger time
				// already in the past makes AlarmManager fire promptly and then daily.
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						AllUtilsValue.iferaseNoficationThenCallMilliSecond,
						AlarmManager.INTERVAL_DAY,
						contentIntent);
			} else {
				Log.v("SevenDay", "Set notification");
				AllUtilsValue.isComeFromBootingActivity = false;
				Intent notificationIntent = new Intent(getApplicationContext(),
						ShowSendNotification.class);
				PendingIntent contentIntent = PendingIntent.getService(
						getApplicationContext(), 0, notificationIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				// Uses the same PendingIntent identity as ShowSendNotification, so this replaces
				// that service's alarm rather than adding one.
				am.cancel(contentIntent);

				// The date comes from afterthisdayShowNotificationForPotrait plus
				// sevendayMillisecond, then the clock time is overwritten; e.g. a sum landing at
				// 15:42:10.123 with 10:00:00 configured gives 10:00:00.123 the same day, earlier
				// than the sum, while milliseconds are kept.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(AllUtilsValue.afterthisdayShowNotificationForPotrait
						+ AllUtilsValue.sevendayMillisecond);
				calendar.set(Calendar.HOUR_OF_DAY,
						AllUtilsValue.HourNotification);
				calendar.set(Calendar.MINUTE,
						AllUtilsValue.MinuteNotification);
				calendar.set(Calendar.SECOND,
						AllUtilsValue.SecondNotification);
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
						contentIntent);
			}
		}
	}

	/**
	 * Each space-separated piece of a name or word is added once, checked with a linear contains;
	 * two adjacent spaces yield an empty piece, so "Ann  Lee" adds "Ann", "" and "Lee".
	 */
	public void getMobileData() {

		try {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);
			// A null cursor or any failure ends this block through the empty catch, and the user
			// dictionary block below still runs.
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (name == null)
						continue;

					if (name.contains(" ")) {
						String[] splitdata = name.split(" ");
						for (int i = 0; i < splitdata.length; i++) {
							if (!AllUtilsValue.SuggestionWords
									.contains(splitdata[i])) {
								AllUtilsValue.SuggestionWords
										.add(splitdata[i]);
							}

						}
					} else {
						if (!AllUtilsValue.SuggestionWords.contains(name)) {
							AllUtilsValue.SuggestionWords.add(name);
						}
					}
				}
			}
			cur.close();
		} catch (Exception e) {
		}
		try {
			// Words from the user dictionary follow the same splitting and duplicate rule as
			// contact names.
			Uri dic = UserDictionary.Words.CONTENT_URI;
			Cursor cursor = getContentResolver().query(dic, null, null, null,
					null);
			while (cursor.moveToNext()) {
				String word = cursor.getString(cursor
						.getColumnIndex(UserDictionary.Words.WORD));
				if (word.contains(" ")) {
					String[] splitdata = word.split(" ");
					for (int i = 0; i < splitdata.length; i++) {
						if (!AllUtilsValue.SuggestionWords
								.contains(splitdata[i])) {
							AllUtilsValue.SuggestionWords.add(splitdata[i]);
						}

					}
				} else {
					if (!AllUtilsValue.SuggestionWords.contains(word)) {
						AllUtilsValue.SuggestionWords.add(word);
					}
				}
			}
			cursor.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Lines are appended without a duplicate check, since onPostExecute de-duplicates afterwards;
	 * on an IOException the lines already read stay in the list.
	 */
	public void AddDictionaryWord() {
		try {
			InputStream is = getAssets().open("wordlist.txt");
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				AllUtilsValue.SuggestionWords.add(line);
			}
			reader.close();
		} catch (IOException e) {
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Zero animation resources turn off the transition, here and in onResume.
		overridePendingTransition(0, 0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}

	/**
	 * Initialize the imageLoader
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// Configures the shared ImageLoader singleton with thread priority NORM_PRIORITY - 2 (3),
		// LIFO order so the newest requests load first, one cached size per image in memory, and
		// MD5-hashed disk cache file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

	}
}
