/*
 * Runs the keyboard's settings screen. findViewByID and FindViewByIDs set each check box and seek
 * bar from the static fields of AllUtilsValue. The listeners attached in onCreate then write every
 * change back to those static fields and to the default SharedPreferences through one shared
 * editor. Keyboard heights come from display metrics that onCreate reads before any view is bound,
 * so the height code always sees filled-in defaults. A popup menu offers sharing and rating, and
 * two color buttons open ColorDialog, whose result displayColor saves as a hex string per theme.
 * An interstitial ad is loaded at creation and shown on back if it is ready.
 */
package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import id.torrotro.xtckeyboard.colorPicker.ColorDialog;

public class KeyboardIMESettingActivity extends Activity
{
	/**
	 * Created in onCreate; onBackPressed calls it without a null check, so it relies on onCreate
	 * having run.
	 */
	private InterstitialAd iad;
	ImageButton btnBack,btnSetting;
	CheckBox chkCapsOnOff,chkPreviewOnOff,chkVibrateOnOff,chkSoundOnOff,chkSuggestionOnOff;
	SeekBar soundVolume,heightSeeker,landheightSeeker,SuggetionTextSize;
	/**
	 * One editor is reused by every listener; each one puts its values and then applies or commits
	 * immediately, so nothing is left pending between changes.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	
	/**
	 * Read from the "backflg" extra; when true, going back also starts HomeStartActivity in a new
	 * task before this activity finishes.
	 */
	boolean flag = false;
	
	int screenHieght =0;
	/**
	 * Filled in onCreate from display metrics: portrait default is a third of the height,
	 * landscape default is half the width.
	 */
	int defaultKeyboardHeight=0,defaultKeyboardHeightland=0,landscapeKeyboardHeight=0;
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		if(iad != null)
		{
			// Detaches the listener while paused, so ad events stop reaching this activity.
			iad.setAdListener(null);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		if(flag)
		{
			Intent flgIntent = new Intent(getApplicationContext(), HomeStartActivity.class);
			flgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(flgIntent);
		}
		
		// The ad is shown before super.onBackPressed() finishes the activity, so it appears on top
		// of whatever screen comes next.
		if(iad.isLoaded())
			iad.show();
		super.onBackPressed();
	}
	
	View textColorview;
	View previewTextColorview;
	/**
	 * Holds the color handed to ColorDialog and the one it returns; each color button overwrites
	 * it first, so the yellow start value is only a fallback.
	 */
	int color = Color.YELLOW;
	
	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keypad_setting_activity);
		
		iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.admobentry));
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		// The same request object is reused for the banner below.
		iad.loadAd(adRequest);
		
		AdView adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(adRequest);
		
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		// Example: a 1080 by 1920 reading gives defaultKeyboardHeight 640 and
		// defaultKeyboardHeightland 540.
		defaultKeyboardHeight = metrics.heightPixels / 3;
		
		defaultKeyboardHeightland = metrics.widthPixels / 2;
		
		landscapeKeyboardHeight = metrics.widthPixels;
		screenHieght = metrics.heightPixels;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		
		// getExtras() is dereferenced directly, so the starting Intent must carry extras; a
		// missing "backflg" key reads as false.
		flag = getIntent().getExtras().getBoolean("backflg");
		
		// Views get their initial states here, before the listeners below are attached, so these
		// setChecked and setProgress calls do not trigger a save.
		findViewByID();
		FindViewByIDs();
		
		chkSuggestionOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@SuppressLint("NewApi") 
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				// Each check box follows the same pattern: persist under its key, then mirror into
				// AllUtilsValue, which is what findViewByID reads back the next time the screen
				// opens.
				edit.putBoolean("suggestionEnable", isChecked);
				
				// apply() writes asynchronously, while commit() writes on this thread; which one
				// runs depends on the AllUtilsValue.isUpHoneycomb flag.
				if(AllUtilsValue.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				
				AllUtilsValue.isSuggestionView = isChecked;
			}
		});
		
		chkSoundOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			
			@SuppressLint("NewApi") 
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				edit.putBoolean("soundEnable", isChecked);
				
				if(AllUtilsValue.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				
				AllUtilsValue.isSoundOn = isChecked;
			}
		});
		
		chkVibrateOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				edit.putBoolean("vibEnable", isChecked);
				
				if(AllUtilsValue.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				
				AllUtilsValue.isVibrateOn = isChecked;
			}
		});
		
		chkPreviewOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				edit.putBoolean("prevEnable", isChecked);
				
				if(AllUtilsValue.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				
				AllUtilsValue.isPreviewEnabled = isChecked;
			}
		});
		
		chkCapsOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				edit.putBoolean("capsEnable", isChecked);
				
				if(AllUtilsValue.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				
				AllUtilsValue.isCapsOn = isChecked;
			}
		});
		
		soundVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				// Saves only when the drag ends, not on every tick.
				AllUtilsValue.progress = soundVolume.getProgress();
				
				// Progress runs from 0 to 100 (setMax in findViewByID), so 75 becomes 0.75f.
				float progress1 = AllUtilsValue.progress / 100.0f;
                
                AllUtilsValue.mFxVolume = progress1;
                
                // The raw position is stored as well, so the seek bar can be restored exactly;
                // "soundLevel" keeps the fraction.
                edit.putInt("progress", AllUtilsValue.progress);
                
                edit.putFloat("soundLevel", progress1);
				
				if(AllUtilsValue.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
			{
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		btnSetting.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				openPopupMenu(getApplicationContext(), btnSetting);
			}
		});
		
		heightSeeker.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				// Positions 0 to 4 (setMax(4)) map to a third of the screen height offset by
				// pxFromDp of -20, 0, +60, +110 or +160. For example, with a 640 default, position
				// 1 stays at 640.
				int progres = heightSeeker.getProgress();
				
				switch (progres) 
				{
				case 0:
					AllUtilsValue.DynamicKeyboardHeight = defaultKeyboardHeight - AllUtilsValue.pxFromDp(getApplicationContext(), 20);
					
					break;
				case 1:
					AllUtilsValue.DynamicKeyboardHeight = defaultKeyboardHeight;
					break;
				case 2:
					AllUtilsValue.DynamicKeyboardHeight = defaultKeyboardHeight + AllUtilsValue.pxFromDp(getApplicationContext(), 60);
					break;
				case 3:
					AllUtilsValue.DynamicKeyboardHeight = defaultKeyboardHeight + AllUtilsValue.pxFromDp(getApplicationContext(), 110);
					break;
				case 4:
					AllUtilsValue.DynamicKeyboardHeight = defaultKeyboardHeight + AllUtilsValue.pxFromDp(getApplicationContext(), 160);
					break;
				
				// The range is limited to 4, so this branch only guards against unexpected
				// positions by falling back to the default height.
				default:
					AllUtilsValue.DynamicKeyboardHeight = defaultKeyboardHeight;
					break;
				}
				
				
				// Both the computed height and the seek position are saved; FindViewByIDs restores
				// the bar from the position, not from the height.
				AllUtilsValue.progressDefault = progres;
				edit.putInt("keyboardHeight", AllUtilsValue.DynamicKeyboardHeight);
				edit.putInt("progressDefault", progres);
				
				if(AllUtilsValue.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
									
			}
		});
		
		// This is the same view as btnBack, so this listener replaces the one set above, with the
		// same effect.
		ImageButton back = (ImageButton)findViewById(R.id.BackButton);
		back.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		landheightSeeker.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				// Landscape positions map to half the screen width offset by pxFromDp of -20, -10,
				// 0, +20 or +40, so the middle position 2 is the plain default, matching the start
				// value in FindViewByIDs.
				int progres = landheightSeeker.getProgress();
				
				switch (progres) 
				{
				case 0:
					AllUtilsValue.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - AllUtilsValue.pxFromDp(getApplicationContext(), 20);
					break;
				case 1:
					AllUtilsValue.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - AllUtilsValue.pxFromDp(getApplicationContext(), 10);
					break;
				case 2:
					AllUtilsValue.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
					break;
				case 3:
					AllUtilsValue.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + AllUtilsValue.pxFromDp(getApplicationContext(), 20);
					break;
				case 4:
					AllUtilsValue.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + AllUtilsValue.pxFromDp(getApplicationContext(), 40);
					break;
					
				default:
					AllUtilsValue.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
					break;
				}
				
				AllUtilsValue.progressDefaultLand = progres;
				edit.putInt("keyboardHeightLand", AllUtilsValue.DynamicKeyboardHeightLandScape);
				edit.putInt("progressDefaultLand", progres);
				
				if(AllUtilsValue.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
			{
				
			}
		});
		
		SuggetionTextSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				int progres = SuggetionTextSize.getProgress();				
				
				// stored size is offset by 10 from the seek bar position
				AllUtilsValue.suggestiontextsize = progres + 10;
				
				// The bar's maximum is 9, so saved sizes run from 10 to 19; FindViewByIDs recovers
				// the position with %10, which only round-trips for that range (for example, 14
				// gives position 4).
				edit.putInt("suggetiontextsize", AllUtilsValue.suggestiontextsize);
				
				if(AllUtilsValue.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
			}
		});
	}
	
	/**
	 * Order matters: index 0 shares the app and index 1 opens the store page in the click switch
	 * of openPopupMenu.
	 */
	String arr[] = {"Tell Your Friend","Rate Us"};		

	/**
	 * Shows a focusable dropdown under the anchor, listing arr, and dismisses it after either item
	 * is handled.
	 */
	@SuppressLint("NewApi") 
	public void openPopupMenu(final Context context,final ImageButton anchor) 
	{        
		LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.popup_item_view, null);
	    ListView ls = (ListView)layout.findViewById(R.id.listView1);
	    ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_item_view, R.id.textdata, arr));
		
	    final PopupWindow mDropdown = new PopupWindow(layout,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
	    mDropdown.setBackgroundDrawable(new BitmapDrawable());
	    mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
	    // Dimension values are truncated to whole pixels for the dropdown's x and y offsets.
	    int x = (int) getResources().getDimension(R.dimen.popup_x);
		int y = (int) getResources().getDimension(R.dimen.popup_y);
	    mDropdown.showAsDropDown(anchor, x, y);
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id)
			{
				switch(pos)
				{
				case 0:
					
					// Builds a plain-text share with the app name as subject and a store link
					// built from the package name; any failure is swallowed, and the popup closes
					// either way.
					try {
						final Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
						
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux + "https://play.google.com/store/apps/details?id="+context.getPackageName()+" \n\n";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch(Exception e)
					{
						
					}
					mDropdown.dismiss();
					break;
				case 1:
					// Tries the market scheme first; if no activity handles it, it falls back to
					// the web address of the same store page, which is not itself caught.
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
					    startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
					    startActivity(new Intent(Intent.ACTION_VIEW,
					    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				
				}
			}
		});
	}
	
	/**
	 * Binds the buttons, the five check boxes and the volume bar, copying their states from
	 * AllUtilsValue; it must run before onCreate attaches listeners to these fields.
	 */
	private void findViewByID()
	{
		btnBack = (ImageButton)findViewById(R.id.BackButton);
		btnSetting = (ImageButton)findViewById(R.id.btnkeyboardSetting);
		
		chkCapsOnOff = (CheckBox)findViewById(R.id.checkBox1);
		chkPreviewOnOff = (CheckBox)findViewById(R.id.checkBox2);
		chkVibrateOnOff = (CheckBox)findViewById(R.id.checkBox3);
		chkSoundOnOff = (CheckBox)findViewById(R.id.checkBox4);
		chkSuggestionOnOff = (CheckBox)findViewById(R.id.checkBox5);
		
		soundVolume = (SeekBar)findViewById(R.id.seekBar1);
		
		if(AllUtilsValue.isSuggestionView)
			chkSuggestionOnOff.setChecked(true);
		else
			chkSuggestionOnOff.setChecked(false);
		
		if(AllUtilsValue.isSoundOn)
			chkSoundOnOff.setChecked(true);
		else
			chkSoundOnOff.setChecked(false);
		
		if(AllUtilsValue.isVibrateOn)
			chkVibrateOnOff.setChecked(true);
		else
			chkVibrateOnOff.setChecked(false);
		
		if(AllUtilsValue.isPreviewEnabled)
			chkPreviewOnOff.setChecked(true);
		else
			chkPreviewOnOff.setChecked(false);
		
		if(AllUtilsValue.isCapsOn)
			chkCapsOnOff.setChecked(true);
		else
			chkCapsOnOff.setChecked(false);
		
		soundVolume.setMax(100);
		
		// Restores the raw 0 to 100 position saved under "progress".
		soundVolume.setProgress(AllUtilsValue.progress);
	}
	
	private void FindViewByIDs()
	{
		heightSeeker = (SeekBar)findViewById(R.id.seekBarHeight);
		heightSeeker.setMax(4);
		
		// -1 means no height has been chosen yet
		if(AllUtilsValue.DynamicKeyboardHeight == -1)
		{
			// Only the in-memory value is defaulted here; nothing is written to preferences until
			// the user moves the bar.
			AllUtilsValue.DynamicKeyboardHeight = defaultKeyboardHeight;
			heightSeeker.setProgress(1);
		}
		else
		{
			heightSeeker.setProgress(AllUtilsValue.progressDefault);
		}
		
		landheightSeeker = (SeekBar)findViewById(R.id.seekBarLandHeight);
		landheightSeeker.setMax(4);
		
		if(AllUtilsValue.DynamicKeyboardHeightLandScape == -1)
		{
			AllUtilsValue.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
			// The landscape default sits at position 2, the middle of 0 to 4, while the portrait
			// default sits at position 1.
			landheightSeeker.setProgress(2);
		}
		else
		{
			landheightSeeker.setProgress(AllUtilsValue.progressDefaultLand);
		}
		
		SuggetionTextSize = (SeekBar)findViewById(R.id.seekBarTextSize);
		SuggetionTextSize.setMax(9);
		
		// Reverses the +10 offset used when saving.
		SuggetionTextSize.setProgress(AllUtilsValue.suggestiontextsize%10);
		
		textColorview = findViewById(R.id.textColorview);
		previewTextColorview = findViewById(R.id.previewColorview);
				
		textColorview.setBackgroundResource(R.drawable.roundrect);
		// The cast relies on roundrect being a shape drawable; Color.parseColor throws if the
		// stored string for the current theme is not a valid color.
		GradientDrawable bgShape = (GradientDrawable)textColorview.getBackground();
		bgShape.setColor(Color.parseColor(AllUtilsValue.tmpthemeTextColor[AllUtilsValue.selectedThemeNo]));
		
		previewTextColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape1 = (GradientDrawable)previewTextColorview.getBackground();
		bgShape1.setColor(Color.parseColor(AllUtilsValue.tmppreviewTextColor[AllUtilsValue.selectedThemeNo]));
		
		ImageButton openTextColorPicker = (ImageButton)findViewById(R.id.textColorBtn);
		openTextColorPicker.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Seeds the dialog with the current theme's color; the second argument of
				// openDialog picks which target, text or preview, gets the result.
				color = Color.parseColor(AllUtilsValue.tmpthemeTextColor[AllUtilsValue.selectedThemeNo]);
				openDialog(false,true);
			}
		});
		
		ImageButton openPreviewTextColorPicker = (ImageButton)findViewById(R.id.ChngePreviewColorBtn);
		openPreviewTextColorPicker.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				color = Color.parseColor(AllUtilsValue.tmppreviewTextColor[AllUtilsValue.selectedThemeNo]);
				openDialog(false,false);
			}
		});
	}
	
	/**
	 * isTextColor is final so the callback can capture it; OK stores the new color in the field,
	 * then saves and redraws through displayColor, while cancel changes nothing.
	 */
	void openDialog(boolean supportsAlpha,final boolean isTextColor) 
	{
		ColorDialog dialog = new ColorDialog(this, color, supportsAlpha, new ColorDialog.OnAmbilWarnaListener() 
		{
			@Override
			public void onOk(ColorDialog dialog, int color) 
			{
				// color is the color selected by the user.
				
				Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
				
				KeyboardIMESettingActivity.this.color = color;
				
				displayColor(isTextColor);
			}
                 
			@Override
			public void onCancel(ColorDialog dialog) 
			{
				// cancel was selected by the user
			}
		});
		
		        dialog.show();
	}
	
	@SuppressLint("NewApi") 
	void displayColor(boolean isTextColor)
	{
		if(isTextColor)
		{
			// %08x gives eight hex digits in ARGB order (negative ints print as unsigned), and the
			// last six drop the alpha: 0xFFFF8800 becomes "#ff8800".
			String tmpString = String.format("Current color: %08x", color);    
		    
			AllUtilsValue.tmpthemeTextColor[AllUtilsValue.selectedThemeNo] = "#"+tmpString.substring(tmpString.length() - 6,tmpString.length());	
			
			// Joins every theme's entry, each followed by a comma, for example "#ffffff,#ff8800,",
			// so all themes are saved in a single string.
			StringBuilder sb = new StringBuilder();
			for(int i=0; i<AllUtilsValue.tmpthemeTextColor.length;i++)
			{
				sb.append(AllUtilsValue.tmpthemeTextColor[i]).append(",");
			}
			
			// Only the text-color branch raises isTextColorSet, both in preferences and in memory.
			edit.putBoolean("isTextColorSet", true);
			AllUtilsValue.isTextColorSet = true;
			edit.putString("textcolor", sb.toString());
			
			if(AllUtilsValue.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
			
			// Repaints the swatch from the stored string, so it shows exactly what was saved.
			GradientDrawable bgShape = (GradientDrawable)textColorview.getBackground();
			bgShape.setColor(Color.parseColor(AllUtilsValue.tmpthemeTextColor[AllUtilsValue.selectedThemeNo]));
		}
		else
		{
			String tmpString = String.format("Current color: %08x", color);    
			
			// Same conversion as above, stored into the preview array for the selected theme.
			AllUtilsValue.tmppreviewTextColor[AllUtilsValue.selectedThemeNo] = "#"+tmpString.substring(tmpString.length() - 6,tmpString.length());	
			
			StringBuilder sb = new StringBuilder();
			for(int i=0; i<AllUtilsValue.tmppreviewTextColor.length;i++)
			{
				sb.append(AllUtilsValue.tmppreviewTextColor[i]).append(",");
			}
			
			edit.putString("previewtextcolor", sb.toString());
			
			if(AllUtilsValue.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
			
			// Redraws the preview swatch after the save.
			GradientDrawable bgShape = (GradientDrawable)previewTextColorview.getBackground();
			bgShape.setColor(Color.parseColor(AllUtilsValue.tmppreviewTextColor[AllUtilsValue.selectedThemeNo]));
		}
	}
}
