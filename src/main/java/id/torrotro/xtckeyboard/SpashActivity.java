/*
 * Shows a splash layout, starts loading an interstitial ad, and after 7000 ms opens
 * HomeStartActivity, finishes itself and shows the ad only if it has loaded by then. Pressing back
 * sets flg so the pending task does nothing, then ends the whole process.
 */
package id.torrotro.xtckeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SpashActivity extends Activity {
	AdRequest adRequest;
	boolean flg = false;
	private InterstitialAd iad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spash);
		iad = new InterstitialAd(SpashActivity.this);
		iad.setAdUnitId(getString(R.string.admobentry));
		Log.d("===df", "kjhdjf");
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// flg becomes true only in onBackPressed, so this check stops the delayed launch
				// once the user has backed out.
				if (!flg) {
					startActivity(new Intent(getApplicationContext(),
							HomeStartActivity.class));
					finish();
					if (iad.isLoaded()) {
						iad.show();
					}
				}
			}
		}, 7000);
	}

	@Override
	public void onBackPressed() {
		flg = true;
		super.onBackPressed();
		finish();
		System.exit(0);
	}

}
