/*
 * Holds the keyboard's shared settings and state as static fields that the input method service,
 * its views and its screens all read and write. setStaticVariables loads the saved preferences
 * into these fields, so it has to run before the fields are trusted; the service calls it in
 * onCreate. setLangAdapter writes the language list back under the same key that
 * setStaticVariables reads. The rest are helpers: setPhoto copies a theme picture from the assets
 * into the two background files that the service reads, and two sizing helpers handle pixels and
 * bitmap sampling.
 */
package id.torrotro.xtckeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AllUtilsValue
{
	/**
	 * CurrentLang is used as an index into the service's LAYOUTS array, so it must stay within
	 * that array's bounds.
	 */
	public static int CurrentLang = 0, selectedLang = 0;
	public static String selectLangName = "English";
	/**
	 * Entries are kept in the order they were added, and this order is what gets saved as a JSON
	 * array under "SelectedLanguages".
	 */
	public static ArrayList<String> langueges = new ArrayList<String>();

	public static int CurrentFontStyle = 0;
	/**
	 * Indices 5 to 32 all point to one decorative font file; only indices 1 to 4 name distinct
	 * DejaVu faces.
	 */
	public static String[] fontCollectionFromAsset = new String[33];
	static {
		fontCollectionFromAsset[0] = "";
		fontCollectionFromAsset[1] = "fonts/DejaVuSerif.ttf";
		fontCollectionFromAsset[2] = "fonts/DejaVuSerif-Bold.ttf";
		fontCollectionFromAsset[3] = "fonts/DejaVuSerif-Italic.ttf";
		fontCollectionFromAsset[4] = "fonts/DejaVuSerif-BoldItalic.ttf";
		for (int i = 5; i < fontCollectionFromAsset.length; i++)
			fontCollectionFromAsset[i] = "fonts/decorative.ttf";
	}

	public static int selectedThemeNo = 0;
	/**
	 * The three colour arrays are parallel and indexed by theme number, so each must have as many
	 * entries as there are themes.
	 */
	public static String[] themeTextColor = {"#FFFFFF", "#FFFFFF", "#000000", "#FFFFFF", "#FFEB3B", "#212121", "#E0F7FA"};
	public static String[] previewTextColor = {"#000000", "#FFFFFF", "#000000", "#FFFFFF", "#000000", "#FFFFFF", "#000000"};
	public static String[] ShadowColor = {"#000000", "#000000", "#FFFFFF", "#000000", "#000000", "#FFFFFF", "#000000"};
	/**
	 * These are clones, so fillColors overwrites only the tmp copies while the defaults above stay
	 * untouched; the test base restores tmpthemeTextColor by cloning themeTextColor again.
	 */
	public static String[] tmpthemeTextColor = themeTextColor.clone();
	public static String[] tmppreviewTextColor = previewTextColor.clone();
	public static boolean isPhotoSet = false, isTextColorSet = false;

	public static boolean isSuggestionView = true, isSoundOn = true, isVibrateOn = false, isPreviewEnabled = true, isCapsOn = true;
	public static int progress = 50;
	public static float mFxVolume = 0.5f;
	/**
	 * -1 means no custom height; the service's load() then uses the layout's natural height
	 * instead of scaling.
	 */
	public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
	public static int progressDefault = 1, progressDefaultLand = 2;
	public static int suggestiontextsize = 15;

	public static boolean isSwipe = false, isMoving = false, isDeleteFlag = false, isShifted = false, isSearchOpen = false;
	public static String SwipeWords = "";
	public static int flg_lang_change = 0;
	public static TextView previewText;
	public static PopupWindow popup;
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static boolean isDictionaryLoad = false, emojisupport = false, isUpHoneycomb = false;
	public static int w = 0, h = 0;

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, and the seven-day value is 604,800,000 ms.
	 */
	public static long onDayMilisecond = 24L * 60 * 60 * 1000;
	public static long sevendayMillisecond = 7 * onDayMilisecond;
	public static long iferaseNoficationThenCallMilliSecond = 0, afterthisdayShowNotificationForPotrait = 0;
	public static boolean fiveminNofication = false, isComeFromBootingActivity = false;
	public static int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;
	public static int Noti_ID = 1001;

	/**
	 * Every read passes the field's current value as its default, so a key that was never saved
	 * leaves the field as it is. emojisupport is the one exception: its default comes from whether
	 * the device runs KitKat or later.
	 */
	public static void setStaticVariables(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		CurrentLang = prefs.getInt("CurrLang", CurrentLang);
		selectedLang = prefs.getInt("SelectLang", selectedLang);
		String langs = prefs.getString("SelectedLanguages", null);
		if (langs != null) {
			try {
				// The list is cleared only after the string parses, so unparsable JSON leaves the
				// previous list in place.
				JSONArray arr = new JSONArray(langs);
				langueges.clear();
				for (int i = 0; i < arr.length(); i++)
					langueges.add(arr.getString(i));
			} catch (JSONException e) {
			}
		}
		CurrentFontStyle = prefs.getInt("CurrFontStyle", CurrentFontStyle);
		selectedThemeNo = prefs.getInt("theme_no", selectedThemeNo);
		isPhotoSet = prefs.getBoolean("isPhotoSet", isPhotoSet);
		isTextColorSet = prefs.getBoolean("isTextColorSet", isTextColorSet);
		fillColors(tmpthemeTextColor, prefs.getString("textcolor", null));
		fillColors(tmppreviewTextColor, prefs.getString("previewtextcolor", null));
		isSuggestionView = prefs.getBoolean("suggestionEnable", isSuggestionView);
		isSoundOn = prefs.getBoolean("soundEnable", isSoundOn);
		isVibrateOn = prefs.getBoolean("vibEnable", isVibrateOn);
		isPreviewEnabled = prefs.getBoolean("prevEnable", isPreviewEnabled);
		isCapsOn = prefs.getBoolean("capsEnable", isCapsOn);
		progress = prefs.getInt("progress", progress);
		mFxVolume = prefs.getFloat("soundLevel", mFxVolume);
		DynamicKeyboardHeight = prefs.getInt("keyboardHeight", DynamicKeyboardHeight);
		progressDefault = prefs.getInt("progressDefault", progressDefault);
		DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", DynamicKeyboardHeightLandScape);
		progressDefaultLand = prefs.getInt("progressDefaultLand", progressDefaultLand);
		suggestiontextsize = prefs.getInt("suggetiontextsize", suggestiontextsize);
		emojisupport = prefs.getBoolean("emojisupport", Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
		fiveminNofication = prefs.getBoolean("fiveMinNoti", fiveminNofication);
		iferaseNoficationThenCallMilliSecond = prefs.getLong("tomorrowMili", iferaseNoficationThenCallMilliSecond);
		afterthisdayShowNotificationForPotrait = prefs.getLong("CurrentMiliSeconds", afterthisdayShowNotificationForPotrait);
	}

	/**
	 * Splits a comma-separated saved string and copies each part that starts with "#" into the
	 * same index. Other parts, and any parts beyond the array's length, are skipped. For example,
	 * "#111,red,#222" replaces indices 0 and 2 and keeps the default at index 1.
	 */
	private static void fillColors(String[] colors, String saved) {
		if (saved == null)
			return;
		String[] parts = saved.split(",");
		for (int i = 0; i < parts.length && i < colors.length; i++)
			if (parts[i].startsWith("#"))
				colors[i] = parts[i];
	}

	/**
	 * position indexes the file names returned by listing the "themes" asset folder. The same
	 * decoded picture is written to both the portrait and the landscape file, and
	 * onCreateInputView picks between them by orientation. If the picture can't be decoded,
	 * nothing is written.
	 */
	public static void setPhoto(Context context, int position) {
		try {
			String[] names = context.getAssets().list("themes");
			InputStream in = context.getAssets().open("themes/" + names[position]);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			if (bmp == null)
				return;
			savePng(bmp, new File(context.getFilesDir(), "keyboard_image.png"));
			savePng(bmp, new File(context.getFilesDir(), "keyboard_image_land.png"));
		} catch (IOException e) {
		}
	}

	static void savePng(Bitmap bmp, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Uses the asynchronous apply() from Honeycomb on and the synchronous commit() before it; both
	 * store the list as a JSON array string.
	 */
	public static void setLangAdapter(Context context) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putString("SelectedLanguages", new JSONArray(langueges).toString());
		if (isUpHoneycomb)
			edit.apply();
		else
			edit.commit();
	}

	/**
	 * Multiplies by the screen density and rounds, so 10 dp at density 1.5 gives 15 px.
	 */
	public static int pxFromDp(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Returns a power of two, and returns 1 when either requested size is not positive or the
	 * image already fits. The factor doubles while halving the image still leaves both sides at
	 * least the requested size. For example, a 1000×2000 image with a 250×500 request gives 2,
	 * then 4, then stops, returning 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0 && (options.outHeight > reqHeight || options.outWidth > reqWidth)) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
				inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
