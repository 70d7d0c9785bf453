/*
 * Walks the user through enabling this app's keyboard by showing a banner ad and a shaking popup
 * whose button opens the system input-method settings. Each resume checks whether an enabled input
 * method mentions this package and whether InputMethodIME is the default. When it is enabled but
 * not default, control passes to SetInputMethodActivity and this screen closes.
 */
package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EnableKeyboardIMEActivity extends Activity {
	ImageButton EnableKeyboard;
	/**
	 * Request code sent with the launch of the settings screen.
	 */
	int ResultCODE =56;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enable_keyboard);
		
		AdRequest adRequest = new AdRequest.Builder().build();
	    AdView adView = (AdView) findViewById(R.id.adView);
	    adView.loadAd(adRequest);
		
		Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
		LinearLayout popup=(LinearLayout)findViewById(R.id.popuplayout);
		EnableKeyboard= (ImageButton)findViewById(R.id.enableKeyboardButton);
		popup.setAnimation(shake);
		EnableKeyboard.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivityForResult(i,ResultCODE);				
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		
		// Runs on every return from settings. Finishing after the handoff keeps Back from
		// reopening this screen.
		if(KeyboardIsEnabled() && KeyboardIsSet()==false)
		{
			Intent setInputIntent = new Intent(getApplicationContext(),SetInputMethodActivity.class);
			startActivity(setInputIntent);
			finish();
		}
		super.onResume();
	}


	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() 
	{
		// Also closes the activity held in the static HomeStartActivity.act, so Back leaves the
		// app instead of landing on it.
		HomeStartActivity.act.finish();
		finish();
		super.onBackPressed();
	}
	
	
	private boolean KeyboardIsEnabled() 
	{
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Matches by substring on the list's text, so any enabled entry naming this package
		// counts.
		String list = im.getEnabledInputMethodList().toString();
		return (list.contains(getApplicationContext().getPackageName()));
	}
	
	private boolean KeyboardIsSet() 
	{
		
		String id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName _defaultInputMethod  = ComponentName.unflattenFromString(id);
		ComponentName MyInputMethod 	   = new ComponentName(getApplicationContext(),InputMethodIME.class);
		// Comparing with a null default component yields false.
		if (MyInputMethod.equals(_defaultInputMethod))
			return true;		
		else
			return false;
	}
	
	
	
}
