/*
 * Shows a setup screen that loads a banner ad, animates a popup and opens the system input-method
 * picker when its button is tapped. Each time the window regains focus, such as after the picker
 * closes, it waits 500 ms and finishes itself if the default input method in secure settings now
 * names this app's InputMethodIME service.
 */
package id.torrotro.xtckeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SetInputMethodActivity extends Activity
{
	ImageButton setInputMethodButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_input_method);
		AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView)findViewById(R.id.adView);
        adView.loadAd(adRequest);
		Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
		LinearLayout popup = (LinearLayout)findViewById(R.id.popuplayout);
		setInputMethodButton = (ImageButton) findViewById(R.id.setInputMethodButton);
		popup.setAnimation(shake);
		setInputMethodButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final InputMethodManager imeManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				// If getSystemService returns no manager, a toast is shown instead of the picker.
				if (imeManager != null)
				{
					imeManager.showInputMethodPicker();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Back also finishes the activity stored in HomeStartActivity.act, so the user leaves the
		// whole flow; that field must already be set or this line fails.
		HomeStartActivity.act.finish();
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Close once this keyboard has become the default input method
		if (hasFocus)
		{
			// The check runs 500 ms after focus returns, on a Handler tied to the main thread's
			// looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (KeyboardIsSet())
					{
						finish();
					}
				}
			}, 500);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	private boolean KeyboardIsSet()
	{
		String inputMethodId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		// The setting holds a "package/class" string; unflattenFromString returns null when there
		// is no slash, and equals below then returns false.
		ComponentName defaultInputMethod = ComponentName.unflattenFromString(inputMethodId);
		ComponentName myInputMethod = new ComponentName(getApplicationContext(), InputMethodIME.class);
		return myInputMethod.equals(defaultInputMethod);
	}
}
