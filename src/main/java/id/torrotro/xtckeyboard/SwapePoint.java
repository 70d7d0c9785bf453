/*
 * Holds a point's x and y plus deltas dx and dy; the two-argument constructor leaves both deltas
 * at zero, and toString prints only x and y.
 */
package id.torrotro.xtckeyboard;

class SwapePoint {
	float x, y, dx, dy;

	@Override
	public String toString() {
		return x + ", " + y;
	}

	public SwapePoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public SwapePoint(float deltaX, float deltaY, float posX, float posY) {
		super();
		this.dx = deltaX;
		this.dy = deltaY;
		this.x = posX;
		this.y = posY;
	}
}
