// Stand-in for android.util.FloatMath, removed from the platform at API 23.
package android.util;

public final class FloatMath {

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}
}
