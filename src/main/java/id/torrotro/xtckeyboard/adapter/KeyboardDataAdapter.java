/*
 * Lists keyboard languages whose entries hold a name, a dot and a numeric language id. A row shows
 * the name and is highlighted when its position equals AllUtilsValue.selectedLang. On a tap it
 * stores the position and the parsed id in AllUtilsValue, sets a short display name, and asks the
 * input method to switch keyboards. It then saves both values to default shared preferences and
 * redraws.
 */
package id.torrotro.xtckeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.torrotro.xtckeyboard.AllUtilsValue;
import id.torrotro.xtckeyboard.InputMethodIME;
import id.torrotro.xtckeyboard.R;

import java.util.ArrayList;

public class KeyboardDataAdapter extends BaseAdapter{

	private LayoutInflater infalter;
	Context mContext = null;
	ArrayList<String> langNameArrayList = null;

	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	public KeyboardDataAdapter(Context context, ArrayList<String> Lang) {
		mContext = context;
		langNameArrayList = Lang;

		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = prefs.edit();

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

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View vi, ViewGroup parent) {

		View v = vi;

		if (v == null) {
			v = infalter.inflate(R.layout.keypad_language_item_view, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.Mediumtext = (TextView) v.findViewById(R.id.textlang);
			v.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) v.getTag();
		
		// The text before the last dot is shown, so "English.3" shows "English". An entry with no
		// dot makes lastIndexOf return -1 and substring throw.
		String name = langNameArrayList.get(position).substring(0, langNameArrayList.get(position).lastIndexOf("."));

		holder.Mediumtext.setText(name);

		if (AllUtilsValue.selectedLang == position) {
			v.setBackgroundResource(R.drawable.patti_bg_selected);
		} else {
			v.setBackgroundResource(R.drawable.patti_bg_unselected);
		}

		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The digits after the last dot become CurrentLang, so "English.3" yields 3. A
				// non-numeric suffix makes parseInt throw NumberFormatException before preferences
				// are written.
				AllUtilsValue.selectedLang = position;
				// entries are "<name>.<language id>"
				AllUtilsValue.CurrentLang = Integer.parseInt(langNameArrayList.get(
						position).substring(
								langNameArrayList.get(position).lastIndexOf(".") + 1,
								langNameArrayList.get(position).length()));

				setSelectLangName(langNameArrayList.get(position));
				
				((InputMethodIME) InputMethodIME.ims).SetSelectKeyBoard();
				
				// Both values are written together with a synchronous commit after the keyboard
				// switch request.
				edit.putInt("CurrLang", AllUtilsValue.CurrentLang);
				edit.putInt("SelectLang", AllUtilsValue.selectedLang);
				edit.commit();

				notifyDataSetChanged();

			}
		});

		return v;
	}

	static class ViewHolder {

		protected TextView Mediumtext;
	}


	/**
	 * Cuts at the first "(" if there is one, otherwise at the first dot. "Hindi (India).5" becomes
	 * "Hindi " with its trailing space, and "English.3" becomes "English".
	 */
	private void setSelectLangName(String name) {
		
		String cutname = "";
		
		if(name.contains("(")){
			cutname = name.substring(0, name.indexOf("(", 0));
		}
		else
		{
			cutname = name.substring(0, name.indexOf(".", 0));
		}
		
		AllUtilsValue.selectLangName = cutname;
	}
}
