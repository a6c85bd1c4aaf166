/*
 * Bounds copies a box's left, top, height and width into inherited Rect fields.
 */
package unnamed;

class Bounds extends Rect {
	short x, y;
	short width, height;

	public void setBox(short left, short top, short width, short height) {

		startX = left;
		startY = top;
		rectH = height;

		rectW = width;
	}
}
