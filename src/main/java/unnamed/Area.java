/*
 * Holds a mutable rectangle as left, top, width and height, all zero after construction or reset
 * and overwritten together by setRect.
 */
package unnamed;

public class Area
{
    
    public int left;
    public int top;
    public int width;
    public int height;
    
    public Area() {
        this.left = 0;
        this.top = 0;
        this.width = 0;
        this.height = 0;
    }
    
    public void setRect(final int left, final int top, final int width, final int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
    
    public void reset() {
        this.left = 0;
        this.top = 0;
        this.width = 0;
        this.height = 0;
    }
}
