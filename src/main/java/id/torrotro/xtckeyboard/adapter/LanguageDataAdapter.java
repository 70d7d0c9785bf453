/*
 * Fills a list with language names, each row showing a label and a checkbox for whether that
 * language is selected. The selection lives in the shared collection AllUtilsValue.langueges as
 * "<name>.<position>" keys. Tapping a row or its checkbox flips that key, calls
 * AllUtilsValue.setLangAdapter and redraws the list.
 */
package id.torrotro.xtckeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import id.torrotro.xtckeyboard.AllUtilsValue;
import id.torrotro.xtckeyboard.R;

import java.util.ArrayList;

public class LanguageDataAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	Context mContext = null;
	ArrayList<String> langNameArrayList = null;

	public LanguageDataAdapter(Context context, ArrayList<String> Lang) {
		mContext = context;
		langNameArrayList = Lang;

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return langNameArrayList.size();
	}

	public String getItem(int position) {
		return langNameArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View vi, ViewGroup parent) {

		View v = vi;

		if (v == null) {
			// Only rows not yet built are inflated; recycled rows keep their views in the
			// ViewHolder tag, so the lookups run once per row.
			v = infalter.inflate(R.layout.font_item_view, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.Mediumtext = (TextView) v.findViewById(R.id.textlang);
			viewHolder.checkbox = (CheckBox) v.findViewById(R.id.langselection);

			v.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) v.getTag();

		// entries are "<name>.<language id>"
		final String entry = langNameArrayList.get(position) + "." + position;

		holder.Mediumtext.setText(langNameArrayList.get(position));
		// The box is re-read from the shared collection on every bind, e.g. "Hindi" at position 3
		// is checked only if "Hindi.3" is present.
		holder.checkbox.setChecked(AllUtilsValue.langueges.contains(entry));

		View.OnClickListener toggle = new View.OnClickListener() {
			public void onClick(View v) {

				if (AllUtilsValue.langueges.contains(entry)) {
					AllUtilsValue.langueges.remove(entry);
				} else {
					AllUtilsValue.langueges.add(entry);
				}
				AllUtilsValue.setLangAdapter(mContext);

				// Rebinding makes every visible checkbox match the collection again after the
				// flip.
				notifyDataSetChanged();

			}
		};
		holder.checkbox.setOnClickListener(toggle);
		v.setOnClickListener(toggle);

		// Both branches are needed, because a recycled row would otherwise keep the background of
		// its previous position.
		if (position % 2 == 0) {
			v.setBackgroundResource(R.drawable.setting_item_bg);
		} else {
			v.setBackgroundColor(Color.TRANSPARENT);
		}

		return v;
	}

	static class ViewHolder {

		protected CheckBox checkbox;
		protected TextView Mediumtext;
	}
}
