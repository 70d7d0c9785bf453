/*
 * Turns a held touch into repeated clicks: touch-down clicks once and schedules a runnable that
 * clicks again and reschedules itself every normalInterval milliseconds until up or cancel removes
 * it.
 */
package id.torrotro.xtckeyboard;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatButtonListener implements View.OnTouchListener {
	private final View.OnClickListener clickListener;
	private final int normalInterval;
	private int initialInterval;
	private Handler handler = new Handler();
	private View downView;
	private Runnable handlerRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposting before the click keeps the chain going; only removeCallbacks on up or
			// cancel ends it.
			handler.postDelayed(this, normalInterval);
			clickListener.onClick(downView);
		}
	};

	public RepeatButtonListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
		if (clickListener == null)
			throw new IllegalArgumentException("null runnable");
		if (initialInterval < 0 || normalInterval < 0)
			throw new IllegalArgumentException("negative interval");

		this.initialInterval = initialInterval;
		this.normalInterval = normalInterval;
		this.clickListener = clickListener;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch(motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clears any pending repeat so a second down does not start a parallel chain.
			handler.removeCallbacks(handlerRunnable);
			handler.postDelayed(handlerRunnable, initialInterval);
			// The runnable clicks this view on each repeat.
			downView = view;
			clickListener.onClick(view);
			return true;
		case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(handlerRunnable);
			downView = null;
			return true;
		}

		// Other actions, such as moves, are not consumed.
		return false;
	}
	}
