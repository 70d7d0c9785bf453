// Stand-in for the support library's NotificationCompat: hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

	public static class Builder {
		private final Notification.Builder b;

		public Builder(Context context) {
			// Delegates to the platform Notification.Builder, which needs API 11, whereas the
			// support library class also builds on older releases.
			b = new Notification.Builder(context);
		}

		public Builder setAutoCancel(boolean autoCancel) {
			b.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			b.setContentIntent(intent);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			b.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			b.setContentText(text);
			return this;
		}

		public Builder setDefaults(int defaults) {
			b.setDefaults(defaults);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			b.setSmallIcon(icon);
			return this;
		}

		public Builder setTicker(CharSequence ticker) {
			b.setTicker(ticker);
			return this;
		}

		public Builder setWhen(long when) {
			b.setWhen(when);
			return this;
		}

		public Notification build() {
			return b.build();
		}
	}
}
