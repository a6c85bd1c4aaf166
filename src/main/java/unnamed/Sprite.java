/*
 * Describes one frame rectangle within an image, with offsets from an anchor, a source position, a
 * size and frame data, read from ten shorts by setFromShorts and drawn by draw with optional
 * flips. The static helpers flip w by h int or byte pixel arrays in place using the same flag bits
 * as draw. copy and copyAll replace sprites by AlphaBitmap copies.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends SpriteBase {
    public short offsetX;
    public short offsetY;
    public short width;
    public short height;
    public short anchorX;
    public short anchorY;
    public short frameIndex;
    public short frameCount;
    public byte flipFlag;
    short srcX;
    short srcY;
    private static int cacheKey = 55524;
    Image image;

    /**
     * Copies geometry and frame fields only; srcX, srcY and image in dst are left as they were.
     */
    void copyTo(Sprite dst) {
        dst.offsetX = this.offsetX;
        dst.offsetY = this.offsetY;
        dst.width = this.width;
        dst.height = this.height;
        dst.anchorX = this.anchorX;
        dst.anchorY = this.anchorY;
        dst.frameIndex = this.frameIndex;
        dst.frameCount = this.frameCount;
        dst.flipFlag = this.flipFlag;
    }

    /**
     * Bit 2 mirrors horizontally around the anchor: offsetX 3 and width 10 give -13, so the frame
     * spans -13 to -3 instead of 3 to 13.
     */
    public int getScreenX(int flip) {
        return (flip & 2) == 0 ? this.offsetX : -(this.offsetX + this.width);
    }

    /**
     * Bit 1 does the same vertically.
     */
    public int getScreenY(int flip) {
        return (flip & 1) == 0 ? this.offsetY : -(this.offsetY + this.height);
    }

    public int getWidth(int frame) {
        return this.width;
    }

    public int getHeight(int frame) {
        return this.height;
    }

    /**
     * Value 3 reverses the whole array in one pass, which equals both flips: [a b c / d e f]
     * becomes [f e d / c b a]. Bit 2 reverses each row, bit 1 swaps rows; data must hold w * h
     * entries.
     */
    static void transformInts(int[] data, int w, int h, int mode) {
        if (mode == 3) {
            reverseInts(data, w, h);
        } else {
            if ((mode & 2) != 0) {
                flipRowsInts(data, w, h);
            }
            if ((mode & 1) != 0) {
                flipColsInts(data, w, h);
            }
        }
    }

    static void reverseInts(int[] data, int w, int h) {
        int lo = 0;
        int hi = data.length - 1;
        while (lo < hi) {
            int tmp = data[lo];
            data[lo] = data[hi];
            data[hi] = tmp;
            lo++;
            hi--;
        }
    }

    static void flipRowsInts(int[] data, int w, int h) {
        int rowStart = 0;
        for (int y = 0; y < h; y++) {
            int lo = rowStart;
            int hi = rowStart + w - 1;
            // w >>> 1 swaps per row leave the middle column of an odd width in place.
            for (int x = w >>> 1; x > 0; x--) {
                int tmp = data[lo];
                data[lo] = data[hi];
                data[hi] = tmp;
                lo++;
                hi--;
            }
            rowStart += w;
        }
    }

    static void flipColsInts(int[] data, int w, int h) {
        for (int x = 0; x < w; x++) {
            int top = x;
            // bot starts at the same column in the last row and moves up as top moves down.
            int bot = top + (w * (h - 1));
            for (int y = h >>> 1; y > 0; y--) {
                int tmp = data[top];
                data[top] = data[bot];
                data[bot] = tmp;
                top += w;
                bot -= w;
            }
        }
    }

    /**
     * Byte-array twin of transformInts, with the same flag meanings.
     */
    static void transformBytes(byte[] data, int w, int h, int mode) {
        if (mode == 3) {
            reverseBytes(data, w, h);
        } else {
            if ((mode & 2) != 0) {
                flipRowsBytes(data, w, h);
            }
            if ((mode & 1) != 0) {
                flipColsBytes(data, w, h);
            }
        }
    }

    static void reverseBytes(byte[] data, int w, int h) {
        int lo = 0;
        int hi = data.length - 1;
        while (lo < hi) {
            byte tmp = data[lo];
            data[lo] = data[hi];
            data[hi] = tmp;
            lo++;
            hi--;
        }
    }

    static void flipRowsBytes(byte[] data, int w, int h) {
        int rowStart = 0;
        for (int y = 0; y < h; y++) {
            int lo = rowStart;
            int hi = rowStart + w - 1;
            for (int x = w >>> 1; x > 0; x--) {
                byte tmp = data[lo];
                data[lo] = data[hi];
                data[hi] = tmp;
                lo++;
                hi--;
            }
            rowStart += w;
        }
    }

    static void flipColsBytes(byte[] data, int w, int h) {
        for (int x = 0; x < w; x++) {
            int top = x;
            int bot = top + (w * (h - 1));
            for (int y = h >>> 1; y > 0; y--) {
                byte tmp = data[top];
                data[top] = data[bot];
                data[bot] = tmp;
                top += w;
                bot -= w;
            }
        }
    }

    /**
     * mode goes straight to drawRegion as the MIDP transform, where 2 is a mirror, 1 a mirror
     * rotated 180 degrees (a vertical flip) and 3 a 180-degree rotation, matching the offset flips
     * above; empty frames are skipped.
     */
    public void draw(Graphics g, int x, int y, int mode) {
        int drawX = x + ((mode & 2) == 0 ? this.offsetX : -(this.offsetX + this.width));
        int drawY = y + ((mode & 1) == 0 ? this.offsetY : -(this.offsetY + this.height));
        short w = this.width;
        short h = this.height;
        short srcX = this.srcX;
        short srcY = this.srcY;
        if (w <= 0 || h <= 0) {
            return;
        }
        g.drawRegion(this.image, srcX, srcY, w, h, mode, drawX, drawY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Loads one image and gives that same instance to every sprite in the array.
     */
    static void setSharedImage(Sprite[] spr, int id, byte[] data, DataInputStream in) {
        Image img = ImageLoader.loadImage(id, data);
        for (int i = 0; i < spr.length; i++) {
            spr[i].image = img;
        }
    }

    void setFromShorts(short[] data) {
        this.offsetX = data[0];
        this.offsetY = data[1];
        this.srcX = data[2];
        this.srcY = data[3];
        this.width = data[4];
        this.height = data[5];
        this.anchorX = data[6];
        this.anchorY = data[7];
        // The top bit of data[8] carries the flip flag, the rest the frame index
        this.frameIndex = (short) (data[8] & Short.MAX_VALUE);
        this.frameCount = data[9];
        // data[8] is sign-extended before the shift, so a set top bit yields -1 and a clear one 0;
        // 0x8005 gives frame index 5 and flag -1.
        this.flipFlag = (byte) (data[8] >>> 15);
    }

    /**
     * setFrame does nothing in this class, so the frame only takes effect through the copy's own
     * setFrame.
     */
    public Sprite copyWithFrame(int frame) {
        Sprite s = copy();
        s.setFrame(frame);
        return s;
    }

    /**
     * Makes sure ImageLoader has loaded its data, then wraps this sprite in an AlphaBitmap.
     */
    public Sprite copy() {
        ImageLoader.ensureLoaded();
        return new AlphaBitmap(this);
    }

    public boolean isNull() {
        return false;
    }

    public void setFrame(int frame) {
    }

    /**
     * Replaces each entry in place with its copy; an empty array, or a first entry whose isNull is
     * true, is left unchanged.
     */
    public static void copyAll(Sprite[] src) {
        if (src.length <= 0 || src[0].isNull()) {
            return;
        }
        for (int i = 0; i < src.length; i++) {
            src[i] = src[i].copy();
        }
    }

    Sprite() {
    }
}
