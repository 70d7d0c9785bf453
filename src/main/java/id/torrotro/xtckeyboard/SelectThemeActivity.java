package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SelectThemeActivity extends Activity {

	ListView lv;
	/**
	 * Asset URIs of the theme previews; its size sets the list's row count.
	 */
	ArrayList<String> gridArray = new ArrayList<String>();
	/**
	 * Same URIs as gridArray, built from a second listing of the same folder; getView reads images
	 * from this list, so both must keep the same order and length.
	 */
	ArrayList<String> themeArray = new ArrayList<String>();
	
	ImageButton btnBack;
	ImageButton btnSetting;
	DisplayImageOptions options;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	String[] names;
	/**
	 * Outer padding of each row, chosen in onCreate by AllUtilsValue.w.
	 */
	int padding;
	/**
	 * Height in pixels of every preview image.
	 */
	int h;
	/**
	 * Border inset of a row; the selected row uses pad+5 for a thicker frame.
	 */
	int pad;
	/**
	 * Read from the flgbool extra; when true, going back also starts HomeStartActivity.
	 */
	boolean flag;
	String path = null;
    Bitmap bm = null;
    String[] themenames;
	/**
	 * Popup menu labels; the switch in openPopupMenu depends on this order, with 0 for sharing and
	 * 1 for rating.
	 */
	String[] arr = {"Tell Your Friend","Rate Us"};
	private InterstitialAd iad ;

	/**
	 * Removes the ad listener so no ad callback reaches this activity while it is paused.
	 */
	protected void onPause() {
		super.onPause();
		if(iad!=null){
			iad.setAdListener(null);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_activity);
		// The interstitial starts loading here so it may be ready when onBackPressed or a
		// selection calls show.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admobentry));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(adRequest);
		// getExtras() is read without a check, so the launching intent must carry the flgbool
		// extra.
		flag = getIntent().getExtras().getBoolean("flgbool");
		
		// Row metrics by AllUtilsValue.w: for example, 600 falls in the middle band, giving
		// padding 10, pad 2 and h 350, so a selected row gets an inset of 7.
		if (AllUtilsValue.w < 480) {
			padding = 5;
			pad=1;
			h = 197;
		} else if (AllUtilsValue.w < 700) {
			padding = 10;
			pad=2;
			h = 350;
		} else {
			padding = 20;
			pad=1;
			h = 450;
			// Only in the widest band, and only when AllUtilsValue.w is above 1000 and
			// AllUtilsValue.h is above 1700, is h raised to 650.
			if(AllUtilsValue.w > 1000 & AllUtilsValue.h > 1700){
				h = 650;
			}
		}
		
		btnBack = (ImageButton)findViewById(R.id.BackButton);
		btnSetting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		
		btnBack.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				onBackPressed();
			}
		});

		btnSetting.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				openPopupMenu(getApplicationContext(), btnSetting);
				
			}
		});
		
		// One editor is kept for the whole activity, so every click handler adds to the same
		// pending changes.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		// The loader must be configured before any row calls displayImage on
		// ImageLoader.getInstance().
		initImageLoader(getApplicationContext());

		// A missing URI shows green and a failed load shows black; RGB_565 uses 2 bytes per pixel
		// instead of 4, and results are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(new ColorDrawable(Color.GREEN))
				.showImageOnFail(new ColorDrawable(Color.BLACK))
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		try {
			names = getImage("themes");
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		
		for (int i = 0; i < names.length; i++)
			gridArray.add("assets://themes/" + names[i]);

		
		
		
		
		try
		{
			themenames = getImage("themes");
		} catch (IOException e) {
		e.printStackTrace();
		}
		
		
		for (int i = 0; i < themenames.length; i++)
		themeArray.add("assets://themes/" + themenames[i]);
		
		lv = (ListView) findViewById(R.id.listView1);
		CustomAdapter adapter = new CustomAdapter();
		lv.setAdapter(adapter);
		itemClickEvent click = new itemClickEvent();
		lv.setOnItemClickListener(click);
		
		
		// If keyboard_image.png exists in internal storage, it is decoded at full ARGB_8888 into
		// bm and its path is kept in path.
		File file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
		
		if (file.exists()) {
			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(path, opts);
		}
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		// When opened with flgbool true, going back also leads to HomeStartActivity instead of
		// only closing this screen.
		if(flag){
			Intent main = new Intent(getApplicationContext(), HomeStartActivity.class);
			startActivity(main);
		}
		// The ad is shown only if its load has finished; otherwise back simply closes.
		if(iad.isLoaded()){
    		iad.show();
    	}
		super.onBackPressed();
	}

	/**
	 * Lists the file names directly inside the given assets folder; their order decides which
	 * position, and so which theme_no, each theme gets.
	 */
	private String[] getImage(String folderName) throws IOException {
		AssetManager assetManager = getAssets();
		String[] files = assetManager.list(folderName);
		return files;
	}

	/**
	 * Sets global loader options: threads at priority 3 (NORM_PRIORITY 5 minus 2), one cached size
	 * per URI in memory, disc files named by the MD5 of the URI, and the newest requests served
	 * first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Adapter over gridArray whose rows are built from scratch on every getView call, without
	 * reusing convertView.
	 */
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gridArray.size();
		}

		@Override
		public Object getItem(int position) {
			return gridArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout llout = new LinearLayout(getApplicationContext());
			llout.setPadding(padding, padding, padding, padding);
			RelativeLayout rl = new RelativeLayout(getApplicationContext());
			rl.setGravity(Gravity.CENTER);
			ImageView iv = new ImageView(getApplicationContext());
			ImageView ivtheme = new ImageView(getApplicationContext());
			iv.setScaleType(ScaleType.FIT_XY);
			ivtheme.setScaleType(ScaleType.FIT_XY);
			iv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, h));
			ivtheme.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, h));
			// The preview comes from themeArray at the same position gridArray counts, and the
			// listener only adds a fade-in once the bitmap arrives.
			ImageLoader.getInstance().displayImage(
					themeArray.get(position),
					ivtheme,options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,View view, FailReason failReason) 
						{
						}

						@Override
						public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
							
							Animation anim = AnimationUtils.loadAnimation(SelectThemeActivity.this, android.R.anim.fade_in);
							view.setAnimation(anim);
							anim.start();
								
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					}
			);
			// The check mark and the mask are created for every row but added only to the selected
			// one.
			ImageView selectedImage = new ImageView(getApplicationContext());
			selectedImage.setBackgroundResource(R.drawable.selectedthemeimage);
			RelativeLayout.LayoutParams selectedParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			selectedParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout mask = new RelativeLayout(getApplicationContext());
			RelativeLayout.LayoutParams selectedParam1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mask.setBackgroundColor(Color.parseColor("#66000000"));
			mask.setLayoutParams(selectedParam1);
			
			rl.addView(ivtheme);
			// The current theme gets a dark mask, a check mark and a thicker border
			if(position==AllUtilsValue.selectedThemeNo){
				selectedImage.setLayoutParams(selectedParam);
				rl.addView(mask);
				rl.addView(selectedImage);
				rl.setBackgroundResource(R.drawable.white_border1);
				rl.setPadding(pad+5, pad+5, pad+5, pad+5);
			}
			else{
				rl.setBackgroundResource(R.drawable.white_border);
				rl.setPadding(pad, pad, pad, pad);
			}
			llout.addView(rl);
			
			return llout;
		}
	}

	class itemClickEvent implements OnItemClickListener {

		
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// Without a custom photo, the choice is saved at once; otherwise the dialog below asks
			// first.
			if(AllUtilsValue.isPhotoSet==false){
				
				edit.putInt("theme_no", position);
				edit.putBoolean("isTextColorSet", false);
				// Each colour array is joined with a comma after every element, so {a, b} is
				// stored as "a,b,".
				StringBuilder sb = new StringBuilder();
				for(int i = 0;i<AllUtilsValue.themeTextColor.length;i++)
				{
					sb.append(AllUtilsValue.themeTextColor[i]).append(",");
				}
				edit.putString("textcolor", sb.toString());

				sb = new StringBuilder();
				for(int i = 0;i<AllUtilsValue.previewTextColor.length;i++)
				{
					sb.append(AllUtilsValue.previewTextColor[i]).append(",");
				}
				edit.putString("previewtextcolor", sb.toString());

				// On isUpHoneycomb, apply saves in the background; otherwise commit writes
				// synchronously.
				if (AllUtilsValue.isUpHoneycomb) { edit.apply(); } else { edit.commit(); }
				
				// setPhoto runs only when a different theme is picked, so tapping the current
				// theme keeps its image.
				if(AllUtilsValue.selectedThemeNo != position)
				{
					AllUtilsValue.setPhoto(getApplicationContext(),position);
					edit.putBoolean("isPhotoSet", false);
					AllUtilsValue.isPhotoSet = false;
				}
				AllUtilsValue.selectedThemeNo=position;
				// The chosen position goes back to the caller as the selected extra with
				// RESULT_OK.
				Intent it = new Intent();
				it.putExtra("selected", position);
				setResult(RESULT_OK, it);
				finish();
				// The interstitial is shown after finish(), so it appears as this screen closes.
				if(iad.isLoaded()){
		    		iad.show();
		    	}
			}
			
			else {
				
				// The dialog cannot be cancelled, so the user must choose Yes or No.
				AlertDialog.Builder builder = new AlertDialog.Builder(SelectThemeActivity.this);
				builder.setCancelable(false);
				builder.setMessage(R.string.Alert_string)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which)
							{
								// Yes resets the text colours to the theme defaults as the direct
								// path does; setPhoto and the isPhotoSet change come before the
								// save, so they are written in the same apply or commit.
								AllUtilsValue.isTextColorSet = false;
								StringBuilder sb = new StringBuilder();
								for(int i = 0;i<AllUtilsValue.themeTextColor.length;i++)
								{
									sb.append(AllUtilsValue.themeTextColor[i]).append(",");
								}
								edit.putString("textcolor", sb.toString());

								sb = new StringBuilder();
								for(int i = 0;i<AllUtilsValue.previewTextColor.length;i++)
								{
									sb.append(AllUtilsValue.previewTextColor[i]).append(",");
								}
								edit.putString("previewtextcolor", sb.toString());

								if(AllUtilsValue.selectedThemeNo != position)
								{
									AllUtilsValue.setPhoto(getApplicationContext(),position);
									edit.putBoolean("isPhotoSet", false);
									AllUtilsValue.isPhotoSet = false;
								}
								edit.putInt("theme_no", position);
								edit.putBoolean("isTextColorSet", false);
								if(AllUtilsValue.isUpHoneycomb){edit.apply();}else{edit.commit();}
								AllUtilsValue.selectedThemeNo=position;
								Intent it = new Intent();
								it.putExtra("selected", position);
								setResult(RESULT_OK, it);
								finish();
								if(iad.isLoaded()){
									iad.show();
								}
							}
						})
						.setNegativeButton("No",new DialogInterface.OnClickListener() {
							// No saves only the theme number and isTextColorSet, leaves the stored
							// colour strings and AllUtilsValue.isPhotoSet unchanged, and shows no
							// ad.
							public void onClick(DialogInterface dialog,int which) {
								edit.putInt("theme_no", position);
								edit.putBoolean("isTextColorSet", false);
								if(AllUtilsValue.isUpHoneycomb){edit.apply();}else{edit.commit();}
								AllUtilsValue.selectedThemeNo=position;
								Intent it = new Intent();
								it.putExtra("selected", position);
								setResult(RESULT_OK, it);
								finish();
							}
						}).show();
			}
		}
	}
	/**
	 * Inflates the two-entry menu and shows it as a dropdown under anchor, shifted by the popup_x
	 * and popup_y dimensions; context is used only for the package name in the links.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton anchor) {
		//Create the view
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_item_view, null);
		
		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_item_view, R.id.textdata, arr);
		ls.setAdapter(adapter);

		// The final true makes the window focusable, so it receives touches and key presses ahead
		// of the activity.
		final PopupWindow mDropdown = new PopupWindow( layout, 
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(anchor, (int)getResources().getDimension(R.dimen.popup_x),(int)getResources().getDimension(R.dimen.popup_y));

		ls.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				switch (pos) {
				// Share sends a plain-text message with this package's store page through a
				// chooser; any exception is ignored and the popup still closes.
				case 0:
					try {
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 1:
					// Rate tries the market scheme first and, when no app handles it, opens the
					// same store page over http instead.
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try
					{
						startActivity(goToMarket);
					}
					catch (ActivityNotFoundException e)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}
					mDropdown.dismiss();
					break;

				default:
					break;
				}
			}
		});
	}
}
