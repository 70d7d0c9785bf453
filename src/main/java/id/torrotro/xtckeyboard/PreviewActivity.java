/*
 * Shows the activity_preview layout and does nothing else in onCreate; the fields declared here
 * are not touched by this code.
 */
package id.torrotro.xtckeyboard;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;
import android.widget.ImageButton;

public class PreviewActivity extends ActionBarActivity {

	public static PreviewActivity act=null;
	EditText editor;
	ImageButton preview,moretheme;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
	
	}

	
}
