/*
 * Lists the available keyboard fonts with a checkbox, each name drawn in its own typeface. Tapping
 * either the row or its checkbox saves the position as the current font style in default shared
 * preferences. It also updates AllUtilsValue.CurrentFontStyle and redraws the list so only the
 * chosen row is checked. Font positions double as indexes into
 * AllUtilsValue.fontCollectionFromAsset.
 */
package id.torrotro.xtckeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import id.torrotro.xtckeyboard.AllUtilsValue;
import id.torrotro.xtckeyboard.R;

import java.util.ArrayList;

public class FontsDataListAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	Context mContext = null;
	ArrayList<String> fontsNameArrayList = null;

	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	Typeface typeface;

	public FontsDataListAdapter(Context context, ArrayList<String> fontNames) {
		mContext = context;
		fontsNameArrayList = fontNames;

		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = prefs.edit();

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return fontsNameArrayList.size();
	}

	public String getItem(int position) {
		return fontsNameArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View vi, ViewGroup parent) {

		View v = vi;

		if (v == null) {
			v = infalter.inflate(R.layout.font_item_view, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.Mediumtext = (TextView) v.findViewById(R.id.textlang);
			viewHolder.checkbox = (CheckBox) v.findViewById(R.id.langselection);

			v.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) v.getTag();
		
		// Position 0 is shown in the system default typeface; every other position loads the asset
		// path at the same index of fontCollectionFromAsset, so that array must line up with
		// fontsNameArrayList.
		if(position == 0)
		{
			holder.Mediumtext.setTypeface(Typeface.DEFAULT);
		}
		else
		{
			typeface = Typeface.createFromAsset(mContext.getAssets(),AllUtilsValue.fontCollectionFromAsset[position]);
			holder.Mediumtext.setTypeface(typeface);
		}
		

		holder.Mediumtext.setText(fontsNameArrayList.get(position));

		// The checked state is set on each bind, because a recycled row could otherwise keep the
		// check mark of another font.
		if (AllUtilsValue.CurrentFontStyle == position) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}

		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Both listeners do the same work: clear the language-change flag, persist the
				// position under "CurrFontStyle", then update the in-memory value and redraw.
				AllUtilsValue.flg_lang_change = 0;
				edit.putInt("CurrFontStyle", position);
				// apply() saves in the background, while commit() saves before returning.
				if (AllUtilsValue.isUpHoneycomb) {
					edit.apply();
				} else {
					edit.commit();
				}
				AllUtilsValue.CurrentFontStyle = position;

				notifyDataSetChanged();


			}
		});

		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AllUtilsValue.flg_lang_change = 0;
				edit.putInt("CurrFontStyle", position);
				if (AllUtilsValue.isUpHoneycomb) {
					edit.apply();
				} else {
					edit.commit();
				}
				AllUtilsValue.CurrentFontStyle = position;

				notifyDataSetChanged();


			}
		});

		// Rows alternate backgrounds: even positions such as 0 and 2 get setting_item_bg, and odd
		// ones such as 3 stay transparent.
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
