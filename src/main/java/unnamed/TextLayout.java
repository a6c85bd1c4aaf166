package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextLayout {
   /**
    * Set of characters which allow word break.
    */
   private static final char[] breakChars = new char[]{' ', '@', '-'};

   private AppCanvas owner;

   private int extraSpacing;
   private String text;
   /**
    * Pairs of start and length per line; as shorts, offsets above 32767 do not fit.
    */
   private short[] lineBounds; // start and length of every line
   private char[] breakSet;
   private int maxWidth;
   private SpriteSheet font;
   private int fontHeight;
   private int alpha = 255;

   public TextLayout(AppCanvas context) {
      this.owner = context;
      reset();
   }

   /**
    * Draws a layouted text.
    *
    * @param x X position of the text
    * @param y Y position of the text
    * @param anchor Type of anchor which align the text to x / y
    * @see #layout(SpriteSheet, String, int)
    * @see #getLineCount()
    * @see #getWrapWidth()
    * @see #getLineHeight()
    */
   public void drawText(final Graphics g, final int x, int y, final int anchor) {
      // Nothing is drawn until layout has set a text.
      if (text != null) {
    	  if (font.isSpriteBased()) {
    		  if (alpha != 255) {
    			  setFrames(font.getSprites(), alpha);
    		  }
    	  }
          
    	  int tx = 0;

         // x is the left edge of the wrap box; the anchor point is moved to its centre or right
         // edge for drawSubstring.
         if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            tx = x + (maxWidth >> 1);
         } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            tx = x + maxWidth;
         } else {
            tx = x;
         }

         final int clipY = g.getClipY();
         final int clipHeight = g.getClipHeight();
         final int lineHeight = getLineHeight();
         final int maxY = clipY + clipHeight;

         int firstLine = 0;

            // skip the lines above the clip
            if (y < clipY) {
               // Needs a positive line height. E.g. y 10, clip top 50, height 12: three lines are
               // skipped and drawing starts at y 46.
               firstLine = (clipY - y) / (lineHeight);

               y += firstLine * lineHeight;
            }

            final int lines = lineBounds.length;

            // Stops once a line starts below the clip; empty lines only advance y.
            for (int i = firstLine << 1; i < lines && y <= maxY; y += lineHeight, i += 2) {
               final int start = lineBounds[i];
               final int length = lineBounds[i + 1];

               if (length > 0) {
                  font.drawSubstring(g, text, start, length, tx, y, anchor);
               }
            }
      }
   }

   /**
    * Sets a text to be layout displayed.
    *
    * @param font Instace of the sprite sheet used for rendering the text.
    * @param text Text to layout.
    * @param width Maximum width the layout is layout to. A word which does not fit into the
    * width is split.
    * @return Number of lines that have been used.
    * @see #reset()
    * @see #getLineHeight()
    * @see #getLineCount()
    */
   public int layout(final SpriteSheet font, final String text, final int width) {
      // A null text throws; an empty text yields zero lines.
      this.text = text;
      maxWidth = width;

      final int lentext = text.length();

      this.font = font;

      fontHeight = this.font.getHeight();

      short[] offln = null;

      // first pass counts the lines, second pass fills the result array
      for (int twice = 0; twice < 2; twice++) {
         // Both passes must find identical lines, since the second writes into an array sized by
         // the first.
         int lineIndex = 0;
         int end;
         boolean skipSeparator;
         int separatorLength;

         for (int start = 0; start < lentext; start = end + (skipSeparator ? separatorLength : 0)) {
            end = start;
            skipSeparator = false;
            separatorLength = 1;
            int charWidth;

            // checking 1 char more, thus comparing to layout width and "added width"
            for (int lineWidth = 0; lineWidth <= maxWidth && end < lentext; lineWidth += charWidth, end++) {
               char ch = text.charAt(end);

               // a space at the line start is skipped
               if (start == end && ch == ' ') {
                  start++;
                  if (++end >= lentext) {
                     break;
                  }
                  ch = text.charAt(end);
               }

               if (ch == '\n' || ch == '\r') {
                  separatorLength = 1;

                  // skip "\r\n" combination
                  if (ch == '\r' && end + 1 < lentext && text.charAt(end + 1) == '\n') {
                     separatorLength = 2;
                  }

                  skipSeparator = true;
                  break;
               }

               charWidth = this.font.charWidth(ch);

               if (lineWidth + charWidth > maxWidth) {
                  break;
               }
            }

            // The break search runs only for a line cut by width, not by a newline or the end of
            // text.
            if (!skipSeparator && end < lentext) {
               // no new line char found, find the last break char which fits onto the line
               int breakPos = -1;

               for (int j = 0; j < breakSet.length; j++) {
                  final char breakChar = breakSet[j];
                  // Searches from start + 1 so a line never breaks before its first character.
                  final int pos = StringUtil.lastIndexOf(text, breakChar, start + 1, end);

                  // a '-' followed by a digit is not a break
                  if (breakPos < pos && (breakChar != '-' || pos + 1 >= lentext || !Character.isDigit(text.charAt(pos + 1)))) {
                     breakPos = pos;
                  }
               }

               if (breakPos != -1 && breakPos > start && breakPos < end) {
                  // A space break is dropped from both lines; a '@' or '-' stays at the end of
                  // this line.
                  end = breakPos;

                  if (text.charAt(breakPos) == ' ') {
                     skipSeparator = true;
                  } else {
                     end++;
                     skipSeparator = false;
                  }
               }
            }

            if (offln != null) {
               offln[lineIndex] = (short)start;
               offln[lineIndex + 1] = (short)(end - start);
            }
            lineIndex += 2;
         }

         // lineIndex is twice the line count here.
         if (offln == null) {
            //allocate new array for results
            offln = new short[lineIndex];
         }
      }

      this.lineBounds = offln;

      return getLineCount();
   }

   public int getLineCount() {
      return lineBounds.length >> 1;
   }

   public int getLineHeight() {
      return fontHeight + extraSpacing;
   }

   public int getWrapWidth() {
      return maxWidth;
   }

   public void reset() {
      text = null;
      extraSpacing = 0;
      fontHeight = 0;
      maxWidth = 0;

      font = null;

      lineBounds = new short[0];

      // Shares the static array, so it must not be changed.
      breakSet = breakChars;
   }

   /**
    * Applies colorLevel to every sprite of the font, after copyAll.
    */
   private static void setFrames(Sprite[] sprites, int colorLevel) {
      
	  Sprite.copyAll(sprites);
	  
      for (int i = 0; i < sprites.length; i++) {
    	  sprites[i].setFrame(colorLevel);
      }
   }	
}
