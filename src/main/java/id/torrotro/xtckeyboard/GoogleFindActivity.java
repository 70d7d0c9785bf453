/*
 * Shows a search window pinned to the top at full width, with the soft keyboard always visible. It
 * publishes its open state through the static AllUtilsValue.isSearchOpen flag and the SearchAct
 * reference. onCreate sets both. Done, back, pause and destroy clear the flag, and losing window
 * focus finishes the activity.
 */
package id.torrotro.xtckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

public class GoogleFindActivity extends Activity {
	/**
	 * Static handle to the live instance, set in onCreate and nulled in onDestroy and
	 * onBackPressed.
	 */
	public static Activity SearchAct = null;
	EditText edtText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_search_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
		  lp.gravity = Gravity.TOP;
		  lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		  AllUtilsValue.isSearchOpen=true;
		  SearchAct=this;
		
		 
		  
		  edtText=(EditText)findViewById(R.id.editText1);
		  ImageButton Done=(ImageButton)findViewById(R.id.DoneBtn);
		  Done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
					  AllUtilsValue.isSearchOpen=false;
					  finish();
					  InputMethodManager inputMgr = (InputMethodManager) GoogleFindActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					  // The keyboard is hidden after finish() because finish only schedules
					  // teardown, so edtText's window token is still usable here.
					  inputMgr.hideSoftInputFromWindow(edtText.getWindowToken(), 0); 
					
			}
		});
	}

	@Override
	protected void onDestroy() {
		AllUtilsValue.isSearchOpen=false;
		SearchAct=null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AllUtilsValue.isSearchOpen=false;
		 SearchAct=null;
		 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
		finish();
		// After finishing, the whole task goes to the background instead of showing an earlier
		// activity in it.
		moveTaskToBack(true);
		
	}
	
	@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			Log.d("FINISH", "FOCUS = "+hasFocus);
			// Any focus loss, such as switching apps or a dialog opening, closes the search
			// window.
			if(!hasFocus)
				finish();
			
		}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		// The flag is cleared on every pause, so it stays false if the activity resumes without
		// onCreate running again.
		AllUtilsValue.isSearchOpen=false;
		super.onPause();
	}

	
	
	
	
}
