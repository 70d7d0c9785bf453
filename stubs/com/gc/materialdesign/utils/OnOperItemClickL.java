// Stand-in for com.gc.materialdesign's OnOperItemClickL.
package com.gc.materialdesign.utils;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
	void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
