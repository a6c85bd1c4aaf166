/*
 * Draws a rectangle of an image at a target position by moving the image under a clip, either
 * straight or mirrored, then resets the clip to the full size given at construction.
 * drawTransformed clamps the source rectangle and picks the path, while drawTiled mirrors it one
 * pixel column or row at a time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledDrawer {

	private int clipWidth;
	private int clipHeight;
	
	public TiledDrawer(int clipWidth,int clipHeight) {
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
	}
	
	public void drawTransformed(Graphics g,Image image,int tx,int ty,int sx,int sy,int w,int h,int flags,int offset) {
		
		// clip coordinates to image size
		if (sx < 0) sx = 0;
		if (sy < 0) sy = 0;
		// Example: image width 100, sx 90, w 20 gives w 10.
		if (sx + w > image.getWidth()) w = image.getWidth() - sx;
		if (sy + h > image.getHeight()) h = image.getHeight() - sy;
		
		if (flags == 0) {
			g.setClip(tx, ty, w,h);
			g.drawImage(image, tx-sx,ty-sy,Graphics.TOP|Graphics.LEFT);
		}
		else {
			drawTiled(g,image,tx,ty,w,h,sx,sy,flags);
			
		}
		g.setClip(0,0,clipWidth,clipHeight);
	}
	
	// draws the region mirrored, one column (flags 2) or one row (flags 3) at a time
	public void drawTiled(Graphics g,Image image,int tx,int ty,int w,int h,int sx,int sy,int flags) {		
		if (flags == 2) { 
			int limit = w-1;
			for(int i=0;i<w;i++) {
				g.setClip(tx + i,ty, 1, h);
				// Screen column tx+i shows image column sx+limit, that is sx+w-1-i, flipping the
				// region horizontally.
				g.drawImage(image, tx+i-sx-limit,ty-sy,Graphics.TOP|Graphics.LEFT);
				limit--;
			}
		} else if (flags == 3) {
			int limit = h-1;
			for(int i=0;i<h;i++) {
				g.setClip(tx,ty+i, w, 1);
				g.drawImage(image, tx-sx,ty+i-sy-limit,Graphics.TOP|Graphics.LEFT);
				limit--;
			}
		}
	}
}
