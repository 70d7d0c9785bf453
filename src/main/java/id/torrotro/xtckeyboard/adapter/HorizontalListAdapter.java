/*
 * Supplies five keyboard-layout buttons for a horizontal list, each with its own preview drawable.
 * A tap on a button is forwarded to the input method service's gridLayoutClick with the button's
 * position.
 */
package id.torrotro.xtckeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import id.torrotro.xtckeyboard.InputMethodIME;
import id.torrotro.xtckeyboard.R;

import java.util.ArrayList;

public class HorizontalListAdapter extends BaseAdapter{

	private LayoutInflater infalter;
	Context mContext = null;
	ArrayList<String> buttonNameArrayList = null;

	public HorizontalListAdapter(Context context, ArrayList<String> buttonNames) {
		mContext = context;
		buttonNameArrayList = buttonNames;

		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return buttonNameArrayList.size();
	}

	public String getItem(int position) {
		return buttonNameArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View vi, ViewGroup parent) {

		View v = vi;

		if (v == null) {
			v = infalter.inflate(R.layout.cutom_grid_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.btn = (Button) v.findViewById(R.id.GridItemButton);

			v.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) v.getTag();
		
		// Positions 0 to 4 map to lay1 through lay5. Any higher position leaves the button's
		// current background as it is, which for a recycled row is the one set for its earlier
		// position.
		switch (position) {
		case 0:
			holder.btn.setBackgroundResource(R.drawable.lay1);
			break;
		case 1:
			holder.btn.setBackgroundResource(R.drawable.lay2);
			break;
		case 2:
			holder.btn.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			holder.btn.setBackgroundResource(R.drawable.lay4);
			break;
		case 4:
			holder.btn.setBackgroundResource(R.drawable.lay5);
			break;

		default:
			break;
		}

		// The listener is replaced on every bind so it reports the position now shown, not the one
		// the recycled view first had.
		holder.btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				((InputMethodIME) InputMethodIME.ims).gridLayoutClick(position);

			}
		});

		return v;
	}

	static class ViewHolder {

		protected Button btn;
		
	}

}
