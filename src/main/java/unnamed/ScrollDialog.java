/*
 * Lays out a block of text in a fixed-width viewport and shows a window of lineCount lines that
 * scrolls one line at a time. setText must run before paintPanel or scroll, as it creates the
 * TextLayout and decides whether scrolling is possible. scroll moves the non-positive scrollOffset
 * and keeps the two arrow flags current; paintPanel draws the text shifted by that offset inside a
 * clip, then the arrows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollDialog {

    public int margin;
    private int lineCount = 8;
    public Area viewport;
    public Area frame;
    private TextLayout textLayout;
    int lineHeight = 0;
    int scrollOffset = 0;
    private MainCanvas context;
    public boolean canScrollUp;
    public boolean canScrollDown;
    private boolean scrollable = false;
    public boolean fullHeightLines;

    public ScrollDialog(MainCanvas context) {
        this.context = context;
        this.viewport = new Area();
        this.frame = new Area();
        // The viewport width always derives from 240, not from the screen width: 200 with margin
        // 20, 220 with margin 10.
        if (GameState.screenWidth >= 240) {
            this.margin = 20;
        }
        else {
            this.margin = 10;
        }
        this.viewport.width = 240 - 2 * this.margin;
        this.resetScroll();
        this.fullHeightLines = false;
    }

    public void resetScroll() {
        this.scrollOffset = 0;
        this.scrollable = false;
        this.fullHeightLines = false;
    }

    public void paintPanel(final Graphics g, final int y, final boolean showArrows) {
        // textHeight uses lineHeight while visibleHeight uses fontHeight, so the down arrow and
        // the slot 3 position can disagree when the two heights differ.
        final int textHeight = this.lineHeight * this.lineCount;
        final int visibleHeight = GameState.fontHeight * this.lineCount;
        final int left = GameState.screenWidth - this.viewport.width >> 1;
        final int top = y;
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
        // The clip limits the text to the viewport width and lineCount lines; it stays set after
        // this method, narrowed further by paintArrow.
        g.setClip(left, top, this.viewport.width, MainCanvas.spriteSheet.getHeight() * this.lineCount);
        this.textLayout.drawText(g, (GameState.screenWidth >> 1) - (this.viewport.width >> 1), top + this.scrollOffset, Graphics.HCENTER);
        int arrowOffset = 5;
        if (showArrows) {
            if (this.canScrollUp) {
                // Subtracting half the image width before halving centres the half-width arrow
                // frame horizontally.
                this.paintArrow(g, GameState.screenWidth - (GameState.cursorImage.getWidth() >> 1) >> 1, top - (GameState.cursorImage.getHeight() << 1) + arrowOffset, true);
            }
            if (this.canScrollDown) {
                this.paintArrow(g, GameState.screenWidth - (GameState.cursorImage.getWidth() >> 1) >> 1, top + visibleHeight + 10, false);
            }
        }
        // Records points above the panel and at the bottom of the text, moved back by half the
        // slot box size so a slotBoxW by slotBoxH box is centred on each.
        MainCanvas.slotX[MainCanvas.SLOT_2] = (GameState.screenWidth - (GameState.cursorImage.getWidth() >> 2) >> 1) - (MainCanvas.slotBoxW >> 1);
        MainCanvas.slotY[MainCanvas.SLOT_2] = top - (GameState.cursorImage.getHeight() << 1) - (MainCanvas.slotBoxH >> 1);
        MainCanvas.slotX[MainCanvas.SLOT_3] = (GameState.screenWidth - (GameState.cursorImage.getWidth() >> 2) >> 1) - (MainCanvas.slotBoxW >> 1);
        MainCanvas.slotY[MainCanvas.SLOT_3] = top + textHeight - (GameState.cursorImage.getHeight() >> 1) - (MainCanvas.slotBoxH >> 1);
    }

    public void setText(final String s, final int lineCount, final boolean narrow) {
        if (narrow) {
            // Narrow mode takes 5 margins: 140 or 190 pixels wide.
            this.viewport.width = 240 - 5 * this.margin;
        }
        else {
            this.viewport.width = 240 - 2 * this.margin;
        }
        this.lineCount = lineCount;
        if (this.textLayout == null) {
            this.textLayout = new TextLayout(this.context);
        }
        else {
            this.resetScroll();
            this.textLayout.reset();
        }
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
        this.lineHeight = MainCanvas.spriteSheet.getHeight();
        final StringBuffer sb = new StringBuffer(s);
        StringUtil.replaceAll(sb, "<br>", "\n");
        this.textLayout.layout(MainCanvas.spriteSheet, sb.toString(), this.viewport.width);
        // Both sides use the same height, so this compares laid-out lines with lineCount; longer
        // text starts at the top with only downward scrolling possible.
        if (MainCanvas.spriteSheet.getHeight() * this.textLayout.getLineCount() > MainCanvas.spriteSheet.getHeight() * this.lineCount) {
            this.scrollable = true;
            this.canScrollUp = false;
            this.canScrollDown = true;
        }
        else {
            this.scrollable = false;
            this.canScrollUp = false;
            this.canScrollDown = false;
        }
    }

    public void scroll(final boolean up) {
        if (!this.scrollable) {
            return;
        }
        if (up) {
            if (this.canScrollUp) {
                // Moving up adds one line height and clamps at 0, the top of the text.
                this.scrollOffset += this.lineHeight;
                if (this.scrollOffset >= 0) {
                    this.scrollOffset = 0;
                    this.canScrollDown = true;
                    this.canScrollUp = false;
                }
                else {
                    this.canScrollUp = true;
                    this.canScrollDown = true;
                }
            }
        }
        else {
            int step = 0;
            // The step sets only the stopping point; the offset itself always moves by lineHeight.
            if (this.fullHeightLines) {
                step = MainCanvas.spriteSheet.getHeight();
            }
            else {
                step = this.lineHeight;
            }
            if (this.canScrollDown) {
                this.scrollOffset -= this.lineHeight;
                // Example: lineHeight 12, 10 laid-out lines and lineCount 8 give a limit of -24,
                // reached after two presses.
                if (this.scrollOffset <= -(step * (this.textLayout.getLineCount() - this.lineCount))) {
                    this.canScrollDown = false;
                    this.canScrollUp = true;
                }
                else {
                    this.canScrollUp = true;
                    this.canScrollDown = true;
                }
            }
        }
    }

    public void paintArrow(final Graphics g, final int x, final int y, final boolean upArrow) {
        // the arrow image holds both arrows side by side; the clip selects one half
        g.setClip(x, y, GameState.cursorImage.getWidth() >> 1, GameState.cursorImage.getHeight());
        // Up draws the image at x so its left half falls in the clip; down shifts it left by half
        // a width to show the right half.
        if (upArrow) {
            g.drawImage(GameState.cursorImage, x, y, Graphics.TOP | Graphics.LEFT);
        }
        else {
            g.drawImage(GameState.cursorImage, x - (GameState.cursorImage.getWidth() >> 1), y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
