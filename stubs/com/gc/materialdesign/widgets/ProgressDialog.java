// Stand-in for com.gc.materialdesign's ProgressDialog: a dialog showing its title.
package com.gc.materialdesign.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, String title, int color) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Unlike the library's dialog, this shows no progress indicator, only the title text.
		TextView text = new TextView(context);
		text.setText(title);
		text.setTextColor(color);
		text.setPadding(48, 48, 48, 48);
		setContentView(text);
	}
}
