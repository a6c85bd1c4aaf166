/*
 * Stores two rectangles as shorts, one from start/rectW/rectH and a box from setBox; intersects
 * checks another Rect's first rectangle against this box.
 */
package unnamed;

class Rect
{

    short startX;
    short startY;
    short rectH;
    short rectW;
    short boxX;
    short boxY;
    short boxW;
    short boxH;

    public Rect() {
    }

    /**
     * Needs an x edge, inset by one, within [boxX-1, boxX+boxW-1] and a y edge strictly between
     * boxY+1 and boxY+boxH-1; boxX=0, boxW=10, startX=5 gives 6, inside [-1,9].
     */
    public boolean intersects(final Rect rect) {
        if (((rect.startX + 1 >= this.boxX - 1 && rect.startX + 1 <= this.boxX + this.boxW - 1) || (rect.startX + rect.rectW - 1 >= this.boxX - 1 && rect.startX + rect.rectW - 1 <= this.boxX + this.boxW - 1)) && ((rect.startY + 1 > this.boxY + 1 && rect.startY + 1 < this.boxY + this.boxH - 1) || (rect.startY + rect.rectH - 1 > this.boxY + 1 && rect.startY + rect.rectH - 1 < this.boxY + this.boxH - 1)))
        {
            return true;
        }
        return false;
    }

    public void setBox(final short boxX, final short boxY, final short boxW, final short boxH) {
        this.boxX = boxX;
        this.boxY = boxY;
        this.boxW = boxW;
        this.boxH = boxH;
    }
}
