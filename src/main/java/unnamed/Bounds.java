package unnamed;

class Bounds extends Rect {
	short x, y;
	short width, height;

	public void setBox(short w, short l, short w2, short l2) {

		startX = w;
		startY = l;
		rectH = (l2);

		rectW =(w2);
	}
}
