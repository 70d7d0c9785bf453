// Stand-in for the support library's PopupMenu: hands on to android.widget.PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	private final android.widget.PopupMenu p;

	public PopupMenu(Context context, View anchor) {
		// Wraps the platform PopupMenu, which needs API 11; the support class also runs earlier.
		p = new android.widget.PopupMenu(context, anchor);
	}

	public MenuInflater getMenuInflater() {
		return p.getMenuInflater();
	}

	public Menu getMenu() {
		return p.getMenu();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		p.setOnMenuItemClickListener(listener::onMenuItemClick);
	}

	public void show() {
		p.show();
	}
}
