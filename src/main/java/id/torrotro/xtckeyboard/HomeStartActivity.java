/*
 * Serves as the keyboard app's home screen. On creation it sends the user to an enable screen or a
 * set-default screen when this input method is not yet active, fills shared state in AllUtilsValue
 * (screen size, emoji support, default languages, temp photo file), and starts a background
 * DictionaryLoad that gathers suggestion words from contact names, the user dictionary and a
 * bundled word list. Six ripple tiles open the theme, image, preview, settings, font and language
 * screens, and each click also shows an interstitial ad when one has loaded. A touch listener
 * recolours a tile while it is pressed and restores it on release or after one second, and a popup
 * menu offers sharing, rating and the privacy policy.
 */
package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class HomeStartActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener,PopupMenu.OnMenuItemClickListener {
	/**
	 * Static handle to the activity, assigned in onCreate once the layout and ad view are set up.
	 */
	public static HomeStartActivity act;

	RippleView themeclick, imageclick, previewclick, settingclick, fontclick,
			languageclick;
	ImageView themeimg, imageimg, previewimg, settingimg, fontimg,languageimg;
	TextView themetxt, imagetxt, previewtxt, settingtxt, fonttxt,languagetxt;
	/**
	 * One shared preferences object and one editor, written by onCreate, emojiSupported and
	 * DictionaryLoad.onPostExecute; each write uses apply on Honeycomb and later and commit below
	 * it.
	 */
	SharedPreferences prefs = null;
	SharedPreferences.Editor edit;
	File file;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	/**
	 * Static temp photo location, set in onCreate to external storage when it is mounted and to
	 * the app's private files directory otherwise.
	 */
	public static File mFileTemp;
	/**
	 * pressedId holds the view id from the last ACTION_DOWN; ACTION_UP, ACTION_MOVE and the
	 * delayed reset in removeClickEvent pick the tile to restyle by this id rather than by the
	 * touched view.
	 */
	int pressedId, downx, downy, movex, movey;
	/**
	 * Replaced with a fresh ad in every onResume; onClick shows it only when it reports isLoaded.
	 */
	InterstitialAd mInterstitialAd;
	ImageButton previewbtn;
	@SuppressLint("NewApi")
	String[] arr = { "Tell Your Friend", "Rate Us" };

	@SuppressLint({ "NewApi", "InlinedApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enablement is checked first, and the default-method check runs only when the keyboard is
		// already enabled. startActivity does not finish this activity, so the rest of onCreate
		// still runs and this screen stays beneath the launched one.
		if (!KeyboardIsEnabled()) {
			Intent enableIntent = new Intent(getApplicationContext(),EnableKeyboardIMEActivity.class);
			startActivity(enableIntent);
		} else if (!KeyboardIsSet()) {
			Intent setInputIntent = new Intent(getApplicationContext(),SetInputMethodActivity.class);
			startActivity(setInputIntent);
		}
		setContentView(R.layout.activity_start);
		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(adRequest);
		act = this;
		FindViewByIDS();
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		// isUpHoneycomb is read later to choose executeOnExecutor over execute and apply over
		// commit, so it must be set before those calls below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AllUtilsValue.isUpHoneycomb = true;
		}
		
		initImageLoader(getApplicationContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AllUtilsValue.h = metrics.heightPixels;
		AllUtilsValue.w = metrics.widthPixels;
		// DictionaryLoad checks this path and calls AllUtilsValue.setPhoto with 0 only when the
		// keyboard image file does not exist yet.
		file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
		// isDictionaryLoad is static and set only in onPostExecute, so in one process the load
		// starts again only while an earlier load has not finished.
		if (AllUtilsValue.isDictionaryLoad == false) {
			DictionaryLoad dictLoader = new DictionaryLoad();
			if (AllUtilsValue.isUpHoneycomb) {
				// The thread pool executor lets this task run alongside other AsyncTasks instead
				// of queuing on the serial default used from Honeycomb on.
				dictLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"load");
			} else {
				dictLoader.execute("load");
			}
		}
		// Defaults are seeded only when the static list is empty. Each entry is a name plus "."
		// plus its index, stored as the JSON text
		// ["English.0","English(AZERTY).1","English(QWERTZ).2"], and both CurrLang and SelectLang
		// are reset to 0, the first entry.
		if(AllUtilsValue.langueges.size() <= 0){
			AllUtilsValue.langueges.add("English.0");
			AllUtilsValue.langueges.add("English(AZERTY).1");
			AllUtilsValue.langueges.add("English(QWERTZ).2");
			JSONArray jArray = new JSONArray(AllUtilsValue.langueges);
			edit.putString("SelectedLanguages", jArray.toString());
			edit.putInt("CurrLang", 0);
			edit.putInt("SelectLang", 0);
			if(AllUtilsValue.isUpHoneycomb){
				edit.apply();
			}else{
				edit.commit();
			}
		}
		emojiSupported();
	}
	
	@SuppressLint("NewApi")
	private void emojiSupported() {
        try {
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT)
            {   
                 AllUtilsValue.emojisupport = true; 
            }
            else
            {
                  AllUtilsValue.emojisupport = false;
            }
        } catch (Exception e) {
            AllUtilsValue.emojisupport = false;
        }
        edit.putBoolean("emojisupport", AllUtilsValue.emojisupport);
		if(AllUtilsValue.isUpHoneycomb){
			edit.apply();
		}else{
			edit.commit();
		}
    }
	
	/**
	 * Binds the six tiles with their icons and labels. Each tile gets both this click listener and
	 * this touch listener; onTouch returns false, so the click still fires after the press
	 * styling.
	 */
	private void FindViewByIDS() {
		this.themeclick = (RippleView) this.findViewById(R.id.themeClick);
		this.imageclick = (RippleView) this.findViewById(R.id.ImageClick);
		this.previewclick = (RippleView) this
				.findViewById(R.id.previewClick);
		this.settingclick = (RippleView) this
				.findViewById(R.id.settingClick);
		this.fontclick = (RippleView) this.findViewById(R.id.fontCLick);
		this.languageclick = (RippleView) this.findViewById(R.id.languageClick);
		this.themeclick.setOnClickListener(this);
		this.imageclick.setOnClickListener(this);
		this.previewclick.setOnClickListener(this);
		this.settingclick.setOnClickListener(this);
		this.fontclick.setOnClickListener(this);
		this.languageclick.setOnClickListener(this);
		this.themeclick.setOnTouchListener(this);
		this.imageclick.setOnTouchListener(this);
		this.previewclick.setOnTouchListener(this);
		this.settingclick.setOnTouchListener(this);
		this.fontclick.setOnTouchListener(this);
		this.languageclick.setOnTouchListener(this);
		

		themeimg = (ImageView) this.findViewById(R.id.imageView1);
		imageimg = (ImageView) this.findViewById(R.id.imageView2);
		previewimg = (ImageView) this.findViewById(R.id.imageView3);
		settingimg = (ImageView) this.findViewById(R.id.imageView4);
		fontimg = (ImageView) this.findViewById(R.id.imageView5);
		languageimg = (ImageView) this.findViewById(R.id.imageView6);

		themetxt = (TextView) this.findViewById(R.id.textView2);
		imagetxt = (TextView) this.findViewById(R.id.textView3);
		previewtxt = (TextView) this.findViewById(R.id.textView4);
		settingtxt = (TextView) this.findViewById(R.id.textView5);
		fonttxt = (TextView) this.findViewById(R.id.textView6);
		languagetxt = (TextView) this.findViewById(R.id.textView7);
		previewbtn = (ImageButton)this.findViewById(R.id.btnpreview);
		// The header preview button opens the menu popup, not the preview screen; the preview
		// screen is reached through the previewClick tile.
		previewbtn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					showPopup(v);
				}
		});
		
		ImageButton back = (ImageButton)this.findViewById(R.id.btnback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

	/**
	 * Shows a focusable dropdown of arr below btnSetting, shifted by the popup_x and popup_y
	 * dimensions. The empty BitmapDrawable background gives the window a background so touches
	 * outside it can close it; each handled item dismisses it itself.
	 */
	public void openPopupMenu(final Context context, ImageButton btnSetting) {
		LayoutInflater inflater2 = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater2.inflate(R.layout.popup_item_view, null);
		ListView listView1 = (ListView) layout.findViewById(R.id.listView1);
		listView1.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_item_view, R.id.textdata, arr));

		final PopupWindow mDropdown = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(btnSetting, (int) getResources()
				.getDimension(R.dimen.popup_x), (int) getResources()
				.getDimension(R.dimen.popup_y));

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Position 0 builds a plain-text share with a store link through a chooser, and
				// any failure is swallowed. Position 1 opens the market: URI and falls back to the
				// web store URL when no app handles that scheme.
				switch (pos) {
				case 0:
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 1:
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {

						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				}
			}
		});
	}

	/**
	 * Appends each line of the asset wordlist.txt, exactly as read and with no duplicate check, to
	 * SuggestionWords; duplicates are removed later in onPostExecute. An IOException ends reading
	 * silently, and lines already added stay.
	 */
	public void AddDictionaryWord() {
		InputStream is;
		try {
			is = getAssets().open("wordlist.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			String str;
			while (true) {
				str = reader.readLine();
				if (str == null) {
					break;
				}
				AllUtilsValue.SuggestionWords.add(str);
			}
			reader.close();
		} catch (IOException e) {
		}
	}

	@SuppressLint("NewApi")
	private class DictionaryLoad extends AsyncTask<String, String, String> {
		private String resp = "load";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			if (file.exists() == false) {
				AllUtilsValue.setPhoto(getApplicationContext(), 0);
			}
			getMobileData();
			AddDictionaryWord();
			return resp;
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Dedupes through a HashSet, which drops list order: for example [hello, Anna, hello]
			// becomes two entries in unspecified order.
			Set<String> knownWords = new HashSet<String>();

			knownWords.addAll(AllUtilsValue.SuggestionWords);

			AllUtilsValue.SuggestionWords.clear();

			AllUtilsValue.SuggestionWords.addAll(knownWords);
			AllUtilsValue.isDictionaryLoad = true;
			// Persists the done flag as well, alongside the static flag set just above.
			edit.putBoolean("dictionaryisLoad", true);
			if(AllUtilsValue.isUpHoneycomb){
				edit.apply();
			}else{
				edit.commit();
			}
		}
	}

	/**
	 * Adds contact display names, then user dictionary words, to SuggestionWords. A value
	 * containing a space is split on single spaces, so "Mary Ann Lee" adds Mary, Ann and Lee, each
	 * only if the list does not already hold it. Each source has its own try block, so an
	 * exception in the contacts query still lets the user dictionary step run.
	 */
	public void getMobileData() {
		try {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr
					.query(ContactsContract.Contacts.CONTENT_URI, null,
							null, null, null);
			// The loop runs only when the cursor reports rows; contacts with a null display name
			// are skipped.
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
							if (!AllUtilsValue.SuggestionWords.contains(splitdata[i])) {
								AllUtilsValue.SuggestionWords.add(splitdata[i]);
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
		} catch (Exception ecd) {

		}
		// Same split-and-add rule as for contacts, applied to the WORD column of the user
		// dictionary.
		try {
			Uri userDictionaryUri = UserDictionary.Words.CONTENT_URI;
			Cursor userDictionaryWordsCursor = getContentResolver().query(
					userDictionaryUri, null, null, null, null);

			while (userDictionaryWordsCursor.moveToNext()) {
				String word = userDictionaryWordsCursor
						.getString(userDictionaryWordsCursor
								.getColumnIndex(UserDictionary.Words.WORD));
				if (word.contains(" ")) {
					String[] splitdata = word.split(" ");
					for (int i = 0; i < splitdata.length; i++) {
						if (!AllUtilsValue.SuggestionWords.contains(splitdata[i])) {
							AllUtilsValue.SuggestionWords.add(splitdata[i]);
						}
					}
				} else {
					if (!AllUtilsValue.SuggestionWords.contains(word)) {
						AllUtilsValue.SuggestionWords.add(word);
					}
				}
			}
			userDictionaryWordsCursor.close();
		} catch (Exception ecd) {

		}
	}

	/**
	 * Initialises the global ImageLoader singleton: worker threads two below normal priority, one
	 * size per image in the memory cache, MD5 disk cache file names, and LIFO order so the most
	 * recently requested image loads first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Converts the list of enabled input methods to text and searches it for this package name, so
	 * any enabled method whose description contains the package name counts.
	 */
	private boolean KeyboardIsEnabled() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String listOfEnabledInputMethods = imm.getEnabledInputMethodList()
				.toString();

		return listOfEnabledInputMethods.contains(getApplicationContext()
				.getPackageName());

	}

	/**
	 * DEFAULT_INPUT_METHOD holds a flattened component such as package/class; it is unflattened
	 * and compared with this app's InputMethodIME component.
	 */
	private boolean KeyboardIsSet() {
		String defaultInputMethodId = Settings.Secure.getString(
				getApplicationContext().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName defaultInputMethod = ComponentName
				.unflattenFromString(defaultInputMethodId);
		ComponentName myInputMethod = new ComponentName(getApplicationContext(),
				InputMethodIME.class);
		return myInputMethod.equals(defaultInputMethod);
	}

	@Override
	public void onClick(View v) {
		// Each tile starts its screen first and then shows the interstitial if loaded, so the ad
		// appears over the new screen. Only the theme screen is started for a result, with request
		// code 6; the boolean extras are all false.
		switch (v.getId()) {
		case R.id.btnpreview:
			showPopup(v);
			break;
		case R.id.themeClick:
			Intent itTheme = new Intent(getApplicationContext(),
					SelectThemeActivity.class);
			itTheme.putExtra("flgbool", false);
			startActivityForResult(itTheme, 6);
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case R.id.ImageClick:
			Intent chooseImageIntent = new Intent(getApplicationContext(),
					SelectImageActivity.class);
			chooseImageIntent.putExtra("NotificationFlg", false);
			startActivity(chooseImageIntent);
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case R.id.previewClick:
			startActivity(new Intent(this, PreviewActivity.class));
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case R.id.settingClick:
			Intent settingIntent = new Intent(getApplicationContext(),
					KeyboardIMESettingActivity.class);
			settingIntent.putExtra("backflg", false);
			startActivity(settingIntent);
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case R.id.fontCLick:
			Intent fontIntent = new Intent(getApplicationContext(),
					SelectFontActivity.class);
			fontIntent.putExtra("fontflg", false);
			startActivity(fontIntent);
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		case R.id.languageClick:
			startActivity(new Intent(this, LanguageSelectActivity.class));
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
		}
	}

	/**
	 * After 1000 ms restores the normal colour and icon of the tile named by pressedId at that
	 * moment, not at scheduling time. For example, pressing theme at 0 s and image at 0.5 s makes
	 * the first timer reset the image tile at 1 s.
	 */
	private void removeClickEvent() {
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					switch (pressedId) {
					case R.id.themeClick:
						themetxt.setTextColor(getResources().getColor(
								R.color.secondary_progress_color1));
						themeimg.setImageResource(R.drawable.themeview_unpresed);
						break;
					case R.id.ImageClick:
						imagetxt.setTextColor(getResources().getColor(
								R.color.secondary_progress_color1));
						imageimg.setImageResource(R.drawable.imagesview_unpresed);
						break;
					case R.id.previewClick:
						previewtxt.setTextColor(getResources().getColor(
								R.color.secondary_progress_color1));
						previewimg.setImageResource(R.drawable.previewview_unpresed);
						break;
					case R.id.settingClick:
						settingtxt.setTextColor(getResources().getColor(
								R.color.secondary_progress_color1));
						settingimg.setImageResource(R.drawable.settingview_unpresed);
						break;
					case R.id.fontCLick:
						fonttxt.setTextColor(getResources().getColor(
								R.color.secondary_progress_color1));
						fontimg.setImageResource(R.drawable.settingview_unpresed);
						break;
					case R.id.languageClick:
						languagetxt.setTextColor(getResources().getColor(
								R.color.secondary_progress_color1));
						languageimg.setImageResource(R.drawable.settingview_unpresed);
						break;
					}
				}
			}, 1000);
		} catch (Exception ecd) {

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// movex and movey are updated on every event, whatever its action.
		movex = (int) event.getX();
		movey = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx = (int) event.getX();
			downy = (int) event.getY();
			pressedId = v.getId();
			// Pressed look: theme, image, preview and settings use primary_progress_color, while
			// font and language use secondary_progress_color and the settings icon. Every
			// unpressed state uses secondary_progress_color1.
			switch (v.getId()) {
			case R.id.themeClick:
				themetxt
						.setTextColor(getResources().getColor(
								R.color.primary_progress_color));
				themeimg.setImageResource(R.drawable.themeview_presed);
				break;
			case R.id.ImageClick:
				imagetxt
						.setTextColor(getResources().getColor(
								R.color.primary_progress_color));
				imageimg.setImageResource(R.drawable.imagesview_presed);
				break;
			case R.id.previewClick:
				previewtxt.setTextColor(getResources().getColor(
						R.color.primary_progress_color));
				previewimg.setImageResource(R.drawable.previewview_presed);
				break;
			case R.id.settingClick:
				settingtxt.setTextColor(getResources().getColor(
						R.color.primary_progress_color));
				settingimg.setImageResource(R.drawable.settingview_presed);
				break;
			case R.id.fontCLick:
				fonttxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color));
				fontimg.setImageResource(R.drawable.settingview_presed);
				break;
			case R.id.languageClick:
				languagetxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color));
				languageimg.setImageResource(R.drawable.settingview_presed);
				break;
			}
			// The delayed reset is scheduled on every press, so a tile still returns to normal
			// after a second when no ACTION_UP arrives.
			removeClickEvent();
			break;
		case MotionEvent.ACTION_UP:
			// Restores by pressedId, so the tile first pressed is reset even if the finger is
			// lifted over another view.
			switch (pressedId) {
			case R.id.themeClick:
				themetxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color1));
				themeimg.setImageResource(R.drawable.themeview_unpresed);
				break;
			case R.id.ImageClick:
				imagetxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color1));
				imageimg.setImageResource(R.drawable.imagesview_unpresed);
				break;
			case R.id.previewClick:
				previewtxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color1));
				previewimg.setImageResource(R.drawable.previewview_unpresed);
				break;
			case R.id.settingClick:
				settingtxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color1));
				settingimg.setImageResource(R.drawable.settingview_unpresed);
				break;
			case R.id.fontCLick:
				fonttxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color1));
				fontimg.setImageResource(R.drawable.settingview_unpresed);
				break;
			case R.id.languageClick:
				languagetxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color1));
				languageimg.setImageResource(R.drawable.settingview_unpresed);
				break;
			}
			break;
		// Reapplies the pressed look on each move, so a tile reset by the timer while the finger
		// is still down turns pressed again on the next move.
		case MotionEvent.ACTION_MOVE:
			movex = (int) event.getX();
			movey = (int) event.getY();
			switch (pressedId) {
			case R.id.themeClick:
				themetxt
						.setTextColor(getResources().getColor(
								R.color.primary_progress_color));
				themeimg.setImageResource(R.drawable.themeview_presed);
				break;
			case R.id.ImageClick:
				imagetxt
						.setTextColor(getResources().getColor(
								R.color.primary_progress_color));
				imageimg.setImageResource(R.drawable.imagesview_presed);
				break;
			case R.id.previewClick:
				previewtxt.setTextColor(getResources().getColor(
						R.color.primary_progress_color));
				previewimg.setImageResource(R.drawable.previewview_presed);
				break;
			case R.id.settingClick:
				settingtxt.setTextColor(getResources().getColor(
						R.color.primary_progress_color));
				settingimg.setImageResource(R.drawable.settingview_presed);
				break;
			case R.id.fontCLick:
				fonttxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color));
				fontimg.setImageResource(R.drawable.settingview_presed);
				break;
			case R.id.languageClick:
				languagetxt.setTextColor(getResources().getColor(
						R.color.secondary_progress_color));
				languageimg.setImageResource(R.drawable.settingview_presed);
				break;
			}
			break;
		}
		// Returning false leaves the event to RippleView's own handling and to the click listener.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new interstitial is created and requested on each resume with the ad unit id from
		// resources. isLoaded stays false until the request finishes, so a click right after
		// resume shows no ad.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admobentry));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Inflates R.menu.setting into a PopupMenu anchored on v; selections go to onMenuItemClick.
	 */
	public void showPopup(View v) {
	    PopupMenu popup = new PopupMenu(this, v);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.setting, popup.getMenu());
	    popup.setOnMenuItemClickListener(this);
	    popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returns true for the three handled items and false otherwise. Sharing swallows any
		// exception, and rating uses the same market-then-web fallback as openPopupMenu.
		switch (item.getItemId()) {
	        case R.id.action_tellfriend:
	        	try {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
					String sAux = "\nLet me recommend you this application\n\n";
					sAux = sAux+ "https://play.google.com/store/apps/details?id="+ getPackageName() + " \n\n";
					i.putExtra(Intent.EXTRA_TEXT, sAux);
					startActivity(Intent.createChooser(i, "Choose one"));
				} catch (Exception e) {
				}
	        	return true;
	        case R.id.action_rateus:
	        	 Uri uri = Uri.parse("market://details?id="+ getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName())));
				}
	        	  return true;
	        case R.id.action_policy:
	        	 Intent i = new Intent(this,PrivacyPolicyActivity.class);
	     	     startActivity(i);
	        	return true;
	        default:
	            return false;
	    }
	}
}
