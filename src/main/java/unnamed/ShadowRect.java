package unnamed;

class ShadowRect extends Rect {

    short innerX;
    short innerY;
    short innerH;
    short innerW;

    public ShadowRect() {
    }

    @Override
    public void setBox(final short startX, final short startY, final short rectW, final short rectH) {
        super.startX = startX;
        super.startY = startY;
        super.rectW = rectW;
        super.rectH = rectH;
    }
}
