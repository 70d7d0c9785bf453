/*
 * Builds the cells of an emoji grid for one emoji page of the keyboard. Each cell shows either a
 * Unicode emoji as text or a drawable looked up by name, depending on the global
 * AllUtilsValue.emojisupport flag. Lifting a finger from a cell sends its position to the input
 * method service through a click method chosen by the page number. iconArrayList sets the cell
 * count, so unicodeArray must hold at least as many entries when emoji text is in use.
 */
package id.torrotro.xtckeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import id.torrotro.xtckeyboard.AllUtilsValue;
import id.torrotro.xtckeyboard.InputMethodIME;
import id.torrotro.xtckeyboard.R;

import java.util.ArrayList;

public class EmojiListDataAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	Context mContext = null;
	EmojiTextView icon1;
	
	ArrayList<String> iconArrayList = null;
	/**
	 * Selects which click method of the input method receives taps: 0 to 4 each map to their own
	 * method, and any other value makes taps do nothing.
	 */
	int page = 0;
	String[] unicodeArray;

	public EmojiListDataAdapter(Context context,
			ArrayList<String> iconArrayList1, int page,String[] unicode) {
		mContext = context;
		iconArrayList = iconArrayList1;
		this.page = page;
		this.unicodeArray = unicode;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return iconArrayList.size();
	}

	public String getItem(int position) {
		return iconArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView icon;
		RelativeLayout bg;
	}

	ImageView iv_Icon;
	RelativeLayout bg_Layout;

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();

			v = infalter.inflate(R.layout.emoji_item_view, null);

			v.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		iv_Icon = (ImageView) v.findViewById(R.id.imageView2);
		icon1 = (EmojiTextView) v.findViewById(R.id.imageView1);
		viewHolder.bg = (RelativeLayout) v.findViewById(R.id.lybg);

		// Cleared on every bind so the cell has no background colour, whichever view it reuses.
		viewHolder.bg.setBackgroundColor(Color.TRANSPARENT);

		Log.d("position", "" + position);

		// Only one of the two views is visible at a time: the text view when emoji text is
		// supported, otherwise the image view.
		if (AllUtilsValue.emojisupport) {
			icon1.setVisibility(View.VISIBLE);
			iv_Icon.setVisibility(View.GONE);

		} else {
			icon1.setVisibility(View.GONE);
			iv_Icon.setVisibility(View.VISIBLE);
		}

	
		
			if (AllUtilsValue.emojisupport) {
				icon1.setText(unicodeArray[position]);				
			} else {
				// The drawable is found by the name stored at this position; if no drawable has
				// that name, getIdentifier yields 0.
				iv_Icon.setBackgroundResource(getResId(iconArrayList.get(position), Drawable.class));
			}

		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (page == 0) {
						((InputMethodIME) InputMethodIME.ims)
								.clickevent(position);

					} else if (page == 1) {
						((InputMethodIME) InputMethodIME.ims)
								.clickeventfl(position);

					} else if (page == 2) {
						((InputMethodIME) InputMethodIME.ims)
								.clickeventfg(position);

					} else if (page == 3) {
						((InputMethodIME) InputMethodIME.ims)
								.clickeventcar(position);

					} else if (page == 4) {
						((InputMethodIME) InputMethodIME.ims)
								.clickeventsymbol(position);

					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

				}

				// Returning true consumes every touch event, so the cell keeps receiving the rest
				// of the gesture, including the ACTION_UP that fires the click.
				return true;
			}
		});

		return v;
	}

	/**
	 * Resolves a drawable resource id from its name within this app's package.
	 */
	public int getResId(String variableName, Class<?> c) {
		return mContext.getResources().getIdentifier(variableName,
				"drawable", mContext.getPackageName());
	}

}
