/*
 * Rect subclass whose setBox passes straight to Rect; static fields hold shared base coordinates
 * and extents.
 */
package unnamed;

class PlayerBox extends Rect {
    static short baseX = 55;
    static short baseY = GameState.screenHeight;
    static short extentX;
    static short extentY;

    public void setBox(short startX, short startY, short rectW, short rectH) {
        super.setBox(startX, startY, rectW, rectH);
    }
}
