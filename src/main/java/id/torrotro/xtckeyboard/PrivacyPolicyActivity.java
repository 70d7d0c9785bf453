/*
 * Displays the privacy policy from an HTML file bundled in the app's assets inside a WebView, with
 * an image view acting as a back button.
 */
package id.torrotro.xtckeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class PrivacyPolicyActivity extends Activity {
	
	WebView wbPrivacyPolicy;
	ImageView imageViewBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		
		wbPrivacyPolicy=(WebView)findViewById(R.id.privacypolicyweb);
		
		imageViewBack=(ImageView)findViewById(R.id.imageViewBack);
		
		// JavaScript is enabled before loadUrl so any scripts in the bundled page run on the first
		// load.
		wbPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
		wbPrivacyPolicy.loadUrl("file:///android_asset/html/privacypolicy.html");
		
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closes the screen the same way the system back key does.
				onBackPressed();
			}
		});
	}
}
