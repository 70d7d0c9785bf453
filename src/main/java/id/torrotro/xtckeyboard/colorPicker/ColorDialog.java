/*
 * Builds a color picker dialog from a preview swatch and one 0 to 255 seek bar per channel: red,
 * green, blue and, if supportsAlpha, alpha. Every bar change repaints the swatch from getColor. OK
 * hands the current color to the listener's onOk, and Cancel calls onCancel. Callers must call
 * show to display it.
 */
package id.torrotro.xtckeyboard.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnAmbilWarnaListener {
		void onOk(ColorDialog dialog, int color);

		void onCancel(ColorDialog dialog);
	}

	final AlertDialog dialog;
	final View swatch;
	final SeekBar[] bars = new SeekBar[4];
	final boolean supportsAlpha;

	public ColorDialog(Context context, int color, boolean supportsAlpha,
			final OnAmbilWarnaListener listener) {
		this.supportsAlpha = supportsAlpha;
		// 16 dp in pixels; at density 2.0, pad is 32 px and the swatch is 96 px tall.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		swatch = new View(context);
		layout.addView(swatch, LayoutParams.MATCH_PARENT, pad * 3);

		String[] names = { "Red", "Green", "Blue", "Alpha" };
		int[] values = { Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) };
		for (int i = 0; i < (supportsAlpha ? 4 : 3); i++) {
			TextView label = new TextView(context);
			label.setText(names[i]);
			layout.addView(label);
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			bars[i].setProgress(values[i]);
			// The listener is set after setProgress, so building the bars fires no repaint while
			// later bars are still missing; the swatch is painted once after the loop instead.
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		swatch.setBackgroundColor(getColor());

		dialog = new AlertDialog.Builder(context)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(ColorDialog.this, getColor());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(ColorDialog.this);
					}
				})
				.create();
	}

	int getColor() {
		// Without an alpha bar, bars[3] is null and alpha is fixed at 0xFF; bars at 255, 128 and 0
		// give opaque 0xFFFF8000.
		return Color.argb(supportsAlpha ? bars[3].getProgress() : 0xFF,
				bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
	}

	public void show() {
		dialog.show();
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(getColor());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
