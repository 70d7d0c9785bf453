/*
 * Callback for raw per-axis acceleration readings and detected shake force.
 */
package id.torrotro.xtckeyboard;

public interface HandShakeListener 
{		
	void onAccelerationChanged(float x, float y, float z);
	void onShake(float force);
}
