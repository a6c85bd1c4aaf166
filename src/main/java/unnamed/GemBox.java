/*
 * Stores a box by writing its start position and size into the inherited Rect fields through
 * setBox.
 */
package unnamed;

class GemBox extends Rect {

    short x;
    short y;
    short height;
    short width;

    public GemBox() {
    }

    @Override
    public void setBox(final short startX, final short startY, final short rectW, final short rectH) {
        super.startX = startX;
        super.startY = startY;
        super.rectW = rectW;
        super.rectH = rectH;
    }
}
