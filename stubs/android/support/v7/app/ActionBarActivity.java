// Stand-in for the support library's ActionBarActivity.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
