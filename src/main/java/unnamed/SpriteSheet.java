/*
 * Draws text from glyph sprites: each char is found by binary search over frames sorted by
 * frameIndex, falling back to the '?' glyph and then to nothing. Widths are sums of glyph widths,
 * and drawSubstring shifts x and y for the anchor before drawing glyphs left to right. setFrames
 * ignores null, so the last set frames stay.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bitmap font drawn from the glyph frames of a font package: each frame holds
 * its character code in frameIndex, the frames sorted by it, and its width is
 * the character's advance.
 */
public class SpriteSheet {

   private Sprite[] glyphs;

   public void setFrames(Sprite[] frames) {
      if (frames != null) {
         glyphs = frames;
      }
   }

   public boolean isSpriteBased() {
      return true;
   }

   public Sprite[] getSprites() {
      return glyphs;
   }

   private Sprite glyph(char c) {
      int low = 0;
      int high = glyphs.length - 1;
      while (low <= high) {
         // The unsigned shift halves the sum without going negative.
         int mid = (low + high) >>> 1;
         int code = glyphs[mid].frameIndex;
         if (code < c) {
            low = mid + 1;
         } else if (code > c) {
            high = mid - 1;
         } else {
            return glyphs[mid];
         }
      }
      // A missing char is drawn as '?'; if '?' is missing too, the result is null, which counts as
      // zero width and is skipped when drawing.
      return c == '?' ? null : glyph('?');
   }

   public int getHeight() {
      // The line height is the first glyph's height.
      return glyphs[0].height;
   }

   public int charWidth(char c) {
      Sprite g = glyph(c);
      return g == null ? 0 : g.width;
   }

   public int substringWidth(String s, int start, int length) {
      int width = 0;
      for (int i = start; i < start + length; i++) {
         width += charWidth(s.charAt(i));
      }
      return width;
   }

   public int stringWidth(String s) {
      return substringWidth(s, 0, s.length());
   }

   public void drawSubstring(Graphics g, String s, int start, int length, int x, int y, int anchor) {
      if ((anchor & Graphics.HCENTER) != 0) {
         // E.g. HCENTER with a text 40 pixels wide moves x left by 20.
         x -= substringWidth(s, start, length) >> 1;
      } else if ((anchor & Graphics.RIGHT) != 0) {
         x -= substringWidth(s, start, length);
      }
      // BASELINE is handled like BOTTOM, with the whole glyph height above y.
      if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
         y -= getHeight();
      } else if ((anchor & Graphics.VCENTER) != 0) {
         y -= getHeight() >> 1;
      }
      for (int i = start; i < start + length; i++) {
         Sprite glyph = glyph(s.charAt(i));
         if (glyph != null) {
            glyph.draw(g, x, y, 0);
            x += glyph.width;
         }
      }
   }

   public void drawString(Graphics g, String s, int x, int y, int anchor) {
      if (s != null) {
         drawSubstring(g, s, 0, s.length(), x, y, anchor);
      }
   }
}
