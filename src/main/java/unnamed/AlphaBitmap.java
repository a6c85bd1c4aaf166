/*
 * Keeps an ARGB copy of one sprite frame and draws it with drawRGB at an adjustable overall
 * opacity. The constructor copies the source sprite's fields and reads its pixels. Each draw first
 * passes the arrays through Sprite's transforms when the draw flags change, then rescales alpha
 * when the requested opacity differs from the one already applied. Pixels with partial alpha get a
 * per-pixel alpha mask that is rescaled by multiplication; otherwise pixels are made binary and
 * their alpha byte is flipped by XOR.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class AlphaBitmap extends Sprite {

    /**
     * Requested opacity; -1 reads as 255 through (alpha & 255), and 0 hides the bitmap.
     */
    private byte alpha;
    /**
     * Opacity currently baked into pixels; the default 0 means the mask has not been built yet.
     */
    private byte lastAlpha;
    private byte lastTint;
    private int[] pixels;
    private byte[] alphaMask;

    AlphaBitmap(Sprite source) {
        this.alpha = -1;
        source.copyTo(this);
        this.initPixels(source);
    }

    private AlphaBitmap() {
        this.alpha = -1;
    }

    private void initPixels(Sprite frame) {
        ImageLoader.ensureLoaded();
        this.pixels = new int[this.width * this.height];
        // The frame's own srcX and srcY pick the region, while width and height come from the
        // fields copied in the constructor.
        frame.image.getRGB(this.pixels, 0, this.width, frame.srcX, frame.srcY, this.width, this.height);
    }

    private void buildMask() {
        boolean hasPartialAlpha = false;
        for (int i = this.pixels.length - 1; i >= 0; --i) {
            int pixelAlpha = this.pixels[i] >>> 24;
            if (pixelAlpha != 0 && pixelAlpha != 255) {
                hasPartialAlpha = true;
                break;
            }
        }
        if (hasPartialAlpha) {
            this.alphaMask = new byte[this.pixels.length];
            int i = this.pixels.length - 1;

            while (true) {
                if (i < 0) {
                    return;
                }
                this.alphaMask[i] = (byte) (this.pixels[i] >>> 24);
                --i;
            }
        } else {
            // opaque pixels become fully opaque, transparent ones get the marker value
            for (int i = this.pixels.length - 1; i >= 0; --i) {
                int pixel = this.pixels[i];
                if ((pixel & -16777216) != 0) {
                    this.pixels[i] = -16777216 | pixel & 16777215;
                }
                else {
                    this.pixels[i] = 16711935;
                }
            }
        }
    }

    private void applyAlpha() {
        if (this.alpha != 0) {
            // At full opacity on first use nothing is built and lastAlpha stays 0, so this early
            // return repeats on later draws; otherwise the mask is built and lastAlpha becomes -1,
            // meaning the pixels now hold full opacity.
            if (this.lastAlpha == 0) {
                if ((this.alpha & 255) == 255) {
                    return;
                }
                this.buildMask();
                this.lastAlpha = -1;
            }
            int factor;
            if (this.alphaMask != null) {
                // Scales each mask value by (alpha+1)/256 straight into the top byte: mask 255 at
                // alpha 128 gives 255*129 = 32895, whose second byte, 128, lands in the alpha byte
                // after the shift.
                factor = ((this.alpha & 255) + 1) << 16;
                for (int i = this.pixels.length - 1; i >= 0; --i) {
                    this.pixels[i] = (-16777216 & (this.alphaMask[i] & 255) * factor) | (16777215 & this.pixels[i]);
                }
            } else {
                // Binary pixels all carry lastAlpha in the top byte, so XOR with alpha^lastAlpha
                // yields alpha: going from 255 to 128 flips by 127; marker pixels are skipped and
                // stay transparent.
                factor = (this.alpha ^ this.lastAlpha) << 24;
                for (int i = this.pixels.length - 1; i >= 0; --i) {
                    if (this.pixels[i] != 16711935) {
                        this.pixels[i] ^= factor;
                    }
                }
            }
            this.lastAlpha = this.alpha;
        }
    }

    public void draw(Graphics g, int x, int y, int flags) {
        if (this.alpha != 0) {
            this.drawTinted(g, x + this.getScreenX(flags), y + this.getScreenY(flags), flags);
        }
    }

    private void drawTinted(Graphics g, int x, int y, int tint) {
        if (this.lastTint != tint) {
            this.applyTint(tint);
        }
        if (this.alpha != this.lastAlpha) {
            this.applyAlpha();
        }
        g.drawRGB(this.pixels, 0, this.width, x, y, this.width, this.height, true);
    }

    public void setFrame(int value) {
        this.alpha = (byte) value;
    }

    public Sprite copy() {
        return this;
    }

    public final boolean isNull() {
        return true;
    }

    private void applyTint(int tint) {
        Sprite.transformInts(this.pixels, this.width, this.height, this.lastTint ^ tint);
        if (this.alphaMask != null) {
            Sprite.transformBytes(this.alphaMask, this.width, this.height, this.lastTint ^ tint);
        }
        this.lastTint = (byte) tint;
    }
}
