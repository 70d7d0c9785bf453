// Stand-in for com.gc.materialdesign's NormalListDialog: a title over a list of items.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.utils.OnOperItemClickL;

public class NormalListDialog extends Dialog {

	private final TextView titleView;
	private final ListView listView;

	public NormalListDialog(Context context, String[] items) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setPadding(32, 32, 32, 32);
		listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		layout.addView(titleView);
		layout.addView(listView);
		setContentView(layout);
	}

	public NormalListDialog title(String title) {
		titleView.setText(title);
		return this;
	}

	public NormalListDialog titleBgColor(int color) {
		titleView.setBackgroundColor(color);
		return this;
	}

	/**
	 * Ignores the animation: unlike the library, which animates opening, this stub opens without
	 * one.
	 */
	public NormalListDialog showAnim(String anim) {
		return this;
	}

	/**
	 * Ignored too; closing is never animated here.
	 */
	public NormalListDialog dismissAnim(String anim) {
		return this;
	}

	public void setOnOperItemClickL(OnOperItemClickL listener) {
		listView.setOnItemClickListener(listener::onOperItemClick);
	}
}
