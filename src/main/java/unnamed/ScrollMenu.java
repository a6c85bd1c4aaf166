/*
 * Keeps a scrolling list of menu entries for several groups, lays out its rows and paints the
 * selected group. allocate sizes the items, groups and row-window arrays; setGroup then loads one
 * group's entries into the single items array all groups share, and setGroupItems or layoutBox
 * place the rows. moveUp and moveDown shift the selection and the window held in visibleIndices,
 * which maps each on-screen row to an item index or -1. The paint methods read that window, the
 * row positions and shared MainCanvas state, and getValueId and getActionId report what the
 * selection points to; layout and navigation act only in mode 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public class ScrollMenu {
    /**
     * Shared by every instance; groups 3, 4, 9 and 10 draw their frame and text block from these,
     * with listX also the text's left edge, set to 4 by the constructor.
     */
    public static int listY;
    public static int listHeight;
    public static int listX;
    /**
     * Number of row slots, 4 by default; allocate sizes visibleIndices, rowPositions and
     * MainCanvas.itemBoxes from it, so change it through setVisibleCount before allocate.
     */
    public int visibleCount;
    /**
     * Per row slot, the index into items shown there, or -1 when the slot is empty.
     */
    public int[] visibleIndices;
    public int mode;
    public int itemCount;
    public int groupCount;
    /**
     * How many row slots setGroupItems filled; the paint loops and moveDown use it as the window
     * length.
     */
    public int shownCount;
    /**
     * Shift applied to the even-rounded line spacing to get the gap between rows: 1 (half) when
     * the screen is taller than 220 pixels, 2 (quarter) otherwise.
     */
    public int rowShift;
    public byte labelStyle;
    public byte labelMode;
    /**
     * Set together by scrollTo when the group has more than four entries; setGroupItems then
     * places the two arrow slots.
     */
    boolean hasOverflow;
    boolean hasOverflowEnd;
    /**
     * When true, moving past either end of the list jumps to the other end.
     */
    public boolean wrapAround;
    public Image backgroundImage;
    public Image overlayImage;
    /**
     * Screen position of each row slot, parallel to visibleIndices; (-1, -1) after clearVisible.
     */
    public Point[] rowPositions;
    public Area menuBox;
    public Area labelBox;
    /**
     * One entry array for all groups; setGroup refills it for whichever group is shown.
     */
    public MenuState[] items;
    /**
     * Per-group state: priority is the selected entry, delay the first visible entry, status the
     * entry count, plus title, soft-key and result ids.
     */
    public ItemInfo[] groups;
    /**
     * Frame counter and target entry for the blinking label in paintItems; a target of -1 matches
     * no entry.
     */
    int blinkCounter = 0;
    int blinkTarget = 0;
    public final int maxRows = 20;
    /**
     * Counted up to 20 by paintFrame; the cheat notice shows only while it is below 20.
     */
    public int fadeStep = 20;
    GameState gameState;
    MainCanvas canvas;

    /**
     * The row shift is chosen before reset, which runs with no arrays allocated and only zeroes
     * shownCount, so allocate must run before the list is used.
     */
    public ScrollMenu(GameState gameState, int height) {
        this.canvas = MainCanvas.instance;
        this.gameState = gameState;
        this.items = null;
        this.groups = null;
        this.visibleIndices = null;
        this.rowPositions = null;
        this.mode = 0;
        this.visibleCount = 4;
        this.wrapAround = true;
        if (GameState.screenHeight > 220) {
            this.rowShift = 1;
        } else {
            this.rowShift = 2;
        }
        reset();
        listX = 4;
        this.labelBox = new Area();
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockB);
        // Left is the horizontal middle and top is chosen so one blockB glyph sits in the vertical
        // middle; subtraction binds before the shift.
        this.labelBox.setRect(GameState.screenWidth >> 1, (GameState.screenHeight - MainCanvas.spriteSheet.getHeight() >> 1), 0, 0);
    }

    /**
     * Drops the row, item and group arrays so allocate can rebuild them; the loops take the
     * current visibleCount, itemCount and groupCount as lengths.
     */
    public void destroy() {
        if (this.visibleIndices != null) {
            this.visibleIndices = null;
        }
        if (this.rowPositions != null) {
            for (int i = this.visibleCount - 1; i >= 0; i--) {
                this.rowPositions[i] = null;
            }
            this.rowPositions = null;
        }
        if (this.items != null) {
            for (int i = this.itemCount - 1; i >= 0; i--) {
                if (this.items[i] != null) {
                    this.items[i] = null;
                }
            }
            this.items = null;
        }
        if (this.groups != null) {
            for (int i = this.groupCount - 1; i >= 0; i--) {
                if (this.groups[i] != null) {
                    this.groups[i] = null;
                }
            }
            this.groups = null;
        }
    }

    /**
     * Empties the visible window and resets every item and group, skipping arrays not yet
     * allocated, as when the constructor calls it.
     */
    public void reset() {
        if (this.visibleIndices != null) {
            clearVisible();
        }
        this.shownCount = 0;
        if (this.items != null) {
            for (int i = this.itemCount - 1; i >= 0; i--) {
                this.items[i].reset();
            }
        }
        if (this.groups != null) {
            for (int i = this.groupCount - 1; i >= 0; i--) {
                this.groups[i].reset();
            }
        }
    }

    /**
     * Marks every row slot empty; rowPositions must exist alongside visibleIndices, as allocate
     * guarantees.
     */
    void clearVisible() {
        for (int i = this.visibleCount - 1; i >= 0; i--) {
            this.visibleIndices[i] = -1;
            this.rowPositions[i].set(-1, -1);
        }
        this.shownCount = 0;
    }

    /**
     * A zero delay is derived as priority minus 3 so the selection lands on the fourth row, e.g.
     * priority 6 gives delay 3 and rows 3 to 6; negative results clamp to 0.
     */
    void scrollTo(int group) {
        this.hasOverflow = false;
        this.hasOverflowEnd = false;
        if (this.groups[group].delay == 0) {
            this.groups[group].delay = this.groups[group].priority - 3;
        }
        if (this.groups[group].delay < 0) {
            this.groups[group].delay = 0;
        }
        if (this.groups[group].status > 4) {
            this.hasOverflow = true;
            this.hasOverflowEnd = true;
        }
        // Visible rows start at the group's first shown entry
        for (int i = 0; i < this.visibleCount && i < this.itemCount; i++) {
            this.visibleIndices[i] = this.groups[group].delay + i;
        }
    }

    /**
     * Sizes and vertically centers the menu box for a number of rows, capped at visibleCount.
     */
    public void layoutBox(int rows) {
        this.menuBox.reset();
        if (rows > this.visibleCount) {
            rows = this.visibleCount;
        }
        // Spacing is rounded up to even for the row terms and down to even for the screen margin,
        // so halving stays exact.
        int lineSpacing = GameState.lineSpacing;
        if (lineSpacing % 2 != 0) {
            lineSpacing++;
        }
        int rowHeight = lineSpacing >> this.rowShift;
        int lineSpacing2 = GameState.lineSpacing;
        if (lineSpacing2 % 2 != 0) {
            lineSpacing2--;
        }
        int height = lineSpacing2 * 2;
        if (height % 2 != 0) {
            height--;
        }
        this.menuBox.left = 0;
        this.menuBox.width = GameState.screenWidth;
        // One spare line, one line per row and a gap between rows: spacing 15 (rounded to 16),
        // rowShift 2 and 3 rows give 16 + 48 + 2 * 4 = 72.
        this.menuBox.height = (lineSpacing + (rows * lineSpacing)) + ((rows - 1) * rowHeight);
        // The cap keeps twice the even-rounded-down spacing free, e.g. 28 pixels for spacing 15.
        if (this.menuBox.height > GameState.screenHeight - height) {
            this.menuBox.height = GameState.screenHeight - height;
        }
        if (this.menuBox.height % 2 != 0) {
            this.menuBox.height--;
        }
        // Subtraction binds before the shift, so on a 208-pixel screen a 72-pixel box gets top
        // (208 - 72) >> 1 = 68.
        this.menuBox.top = GameState.screenHeight - this.menuBox.height >> 1;
    }

    /**
     * group must already be in range, since scrollTo reads groups[group] ahead of the range test;
     * of the first n entries of arr, those equal to -1 are not laid out.
     */
    public void setGroupItems(int group, int[] arr, int n) {
        scrollTo(group);
        if (group < 0 || group >= this.groupCount || n <= 0 || n > this.itemCount) {
            return;
        }
        int lineSpacing = GameState.lineSpacing;
        if (lineSpacing % 2 != 0) {
            lineSpacing++;
        }
        int rowHeight = lineSpacing >> this.rowShift;
        int shown = -1;
        int hidden = -1;
        int shown2 = 0;
        // shown2 counts the -1 entries; visible is what remains, capped at visibleCount.
        if (arr != null) {
            for (int i = 0; i < n; i++) {
                if (arr[i] == -1) {
                    shown2++;
                }
            }
        }
        int visible = n - shown2;
        if (visible > this.visibleCount) {
            visible = this.visibleCount;
        }
        switch (this.mode) {
            case 0:
                this.shownCount = visible;
                int x = GameState.screenWidth >> 1;
                // The gap is three quarters of the even-rounded spacing, e.g. 8 + 4 = 12 for
                // spacing 15.
                int gap = ((lineSpacing >> 1) + (lineSpacing >> 2));
                // Center the rows vertically
                int rowY = GameState.screenHeight - (visible * GameState.lineSpacing + gap * visible) >> 1;
                // A block taller than the screen starts one line down instead of above the top.
                if (rowY <= 0) {
                    rowY = GameState.lineSpacing;
                }
                int bottom = GameState.screenHeight;
                int top = GameState.lineSpacing;
                int rowHeight2 = GameState.fontHeight;
                // Each row keeps its x in the item's scrollPos and its y in the item's itemCount
                // and mirrors both into rowPositions; with spacing 15, three rows on a 208-pixel
                // screen start at (208 - (45 + 36)) >> 1 = 63 and step 12 + 16 = 28, giving 63, 91
                // and 119.
                for (int i = 0; i < visible; i++) {
                    this.items[i].scrollPos = x;
                    this.items[i].itemCount = rowY;
                    // Screens 0 and 1 set identical shared values, a box five cursor heights tall
                    // starting that far above mid-screen; other screens use the row's own y.
                    if (GameState.currentScreen == 1) {
                        MainCanvas.selected = GameState.cursorImage.getHeight() * 5;
                        MainCanvas.itemBoxes[i] = 0 + (GameState.screenHeight >> 1) - (GameState.cursorImage.getHeight() * 5);
                        MainCanvas.slotH = GameState.lineSpacing;
                    } else if (GameState.currentScreen == 0) {
                        MainCanvas.selected = GameState.cursorImage.getHeight() * 5;
                        MainCanvas.itemBoxes[i] = 0 + (GameState.screenHeight >> 1) - (GameState.cursorImage.getHeight() * 5);
                        MainCanvas.slotH = GameState.lineSpacing;
                    } else {
                        MainCanvas.selected = 0;
                        MainCanvas.itemBoxes[i] = this.items[i].itemCount;
                    }
                    this.rowPositions[i].x = this.items[i].scrollPos;
                    this.rowPositions[i].y = this.items[i].itemCount;
                    rowY += ((lineSpacing >> 1) + (lineSpacing >> 2)) + lineSpacing;
                }
                // With overflow, slot 17 goes two cursor heights in from the right edge and slot
                // 18 two in from the left, both two cursor heights above mid-screen.
                if (this.hasOverflowEnd || this.hasOverflow) {
                    MainCanvas.slotX[MainCanvas.SLOT_17] = GameState.screenWidth - (GameState.cursorImage.getHeight() << 1);
                    MainCanvas.slotY[MainCanvas.SLOT_17] = (GameState.screenHeight >> 1) - (GameState.cursorImage.getHeight() << 1);
                    MainCanvas.slotX[MainCanvas.SLOT_18] = GameState.cursorImage.getHeight() << 1;
                    MainCanvas.slotY[MainCanvas.SLOT_18] = (GameState.screenHeight >> 1) - (GameState.cursorImage.getHeight() << 1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * filter gives each entry's text id, with -1 dropping the entry, and values the matching
     * pressedIndex; key becomes the title id and action1 and action2 the soft-key ids painted
     * later. The itemCount parameter is the length read from filter, not the field of the same
     * name.
     */
    public void setGroup(int group, int[] filter, int[] values, int key, int label2, int itemCount, int nextSlot, int nextIndex, int action1, int action2) {
        if (group < 0 || group >= this.groupCount) {
            return;
        }
        clearVisible();
        for (int i = 0; i < this.itemCount; i++) {
            this.items[i].reset();
        }
        byte[] labels = null;
        this.groups[group].targetId = key;
        this.groups[group].nextId = label2;
        this.groups[group].maxX = action1;
        this.groups[group].minX = action2;
        // A selection outside the new entry range restarts at the first entry.
        if (this.groups[group].priority < 0 || this.groups[group].priority >= itemCount) {
            this.groups[group].priority = 0;
        }
        if (labels != null) {
            labels = null;
        }
        int hidden = 0;
        // Kept entries are packed from items[0]: filter {5, -1, 7} gives valueIds 5 and 7 in items
        // 0 and 1 and a status of 2. Once j reaches the last item it stays there, so later kept
        // entries overwrite that item.
        if (filter != null) {
            int j = 0;
            for (int i = 0; i < itemCount; i++) {
                if (filter[i] != -1) {
                    this.items[j].valueId = filter[i];
                    if (values != null && i < values.length) {
                        this.items[j].pressedIndex = values[i];
                    }
                    byte[] tmpLabel = labels != null ? null : null;
                    j++;
                    if (j >= this.items.length) {
                        j = this.items.length - 1;
                    }
                } else {
                    hidden++;
                }
            }
        } else {
            // With no filter every item gets -2, which the paint methods treat as an empty group
            // when the first item also has no text.
            for (int i = this.itemCount - 1; i >= 0; i--) {
                this.items[i].valueId = -2;
            }
        }
        if (filter != null) {
            this.groups[group].status = (byte) (itemCount - hidden);
        } else {
            this.groups[group].status = 0;
        }
        // slot and index are what getValueId and getActionId fall back to or return, -1 meaning
        // none.
        this.groups[group].slot = (byte) nextSlot;
        this.groups[group].index = nextIndex;
    }

    /**
     * Leaving the bottom row slides the window so the selection becomes its last row: with
     * shownCount 4 and rows 0 to 3, selecting entry 4 gives start 1 and rows 1 to 4, and slots
     * past status become -1. shownCount must be at least 1 here.
     */
    public void moveDown(int group) {
        if (this.mode != 0) {
            return;
        }
        if (this.groups[group].priority < this.groups[group].status - 1) {
            ItemInfo itemInfo = this.groups[group];
            itemInfo.priority = (byte) (itemInfo.priority + 1);
            if (this.groups[group].priority > this.visibleIndices[this.shownCount - 1]) {
                int start = this.groups[group].priority - (this.shownCount - 1);
                this.groups[group].delay = start;
                for (int k = 0; k < this.visibleCount; k++) {
                    if (start + k < this.groups[group].status) {
                        this.visibleIndices[k] = start + k;
                    } else {
                        this.visibleIndices[k] = -1;
                    }
                }
                return;
            }
            return;
        }
        // At the last entry with wrapAround set, selection and window return to the top.
        if (this.wrapAround) {
            this.groups[group].priority = 0;
            this.groups[group].delay = 0;
            for (int i = 0; i < this.visibleCount && i < this.itemCount; i++) {
                this.visibleIndices[i] = i;
            }
        }
    }

    /**
     * Passing the top row makes the new selection the first row, e.g. rows 2 to 5 become 1 to 4
     * when entry 1 is selected.
     */
    public void moveUp(int group) {
        if (this.mode != 0) {
            return;
        }
        if (this.groups[group].priority > 0) {
            ItemInfo itemInfo = this.groups[group];
            itemInfo.priority = (byte) (itemInfo.priority - 1);
            if (this.groups[group].priority < this.visibleIndices[0]) {
                byte pos = this.groups[group].priority;
                this.groups[group].delay = pos;
                for (int i = 0; i < this.visibleCount; i++) {
                    if (pos + i < this.groups[group].status) {
                        this.visibleIndices[i] = pos + i;
                    } else {
                        this.visibleIndices[i] = -1;
                    }
                }
                return;
            }
            return;
        }
        // Wrapping from the first entry selects the last; if it lies past the shown rows the
        // window is filled backwards from it, so status 7 with four rows gives rows 3, 4, 5, 6 and
        // delay 3, while shorter lists keep their window.
        if (this.groups[group].status > 1 && this.wrapAround) {
            this.groups[group].priority = (byte) (this.groups[group].status - 1);
            if (this.groups[group].priority > this.shownCount - 1) {
                int val = this.groups[group].priority;
                this.groups[group].delay = this.groups[group].priority - 3;
                if (this.groups[group].delay < 0) {
                    this.groups[group].delay = 0;
                }
                for (int i = this.visibleCount - 1; i >= 0; i--) {
                    this.visibleIndices[i] = val;
                    val--;
                }
            }
        }
    }

    /**
     * False only when both the selected item's pressedIndex and the group's slot are -1, exactly
     * when getValueId returns -1.
     */
    public boolean hasValue(int i) {
        if (this.items[this.groups[i].priority].pressedIndex == -1 && this.groups[i].slot == -1) {
            return false;
        }
        return true;
    }

    /**
     * Pairs with getActionId; an index of -1 means the group has no action.
     */
    public boolean hasAction(int i) {
        if (this.groups[i].index == -1) {
            return false;
        }
        return true;
    }

    /**
     * The selected item's pressedIndex takes precedence over the group's slot.
     */
    public int getValueId(int i) {
        if (this.items[this.groups[i].priority].pressedIndex != -1) {
            return this.items[this.groups[i].priority].pressedIndex;
        }
        if (this.groups[i].slot != -1) {
            return this.groups[i].slot;
        }
        return -1;
    }

    public int getActionId(int i) {
        if (this.groups[i].index != -1) {
            return this.groups[i].index;
        }
        return -1;
    }

    /**
     * Loads blockB only if absent; releaseImages clears it, so a later call reloads it.
     */
    public void loadFont() {
        if (MainCanvas.blockB == null) {
            MainCanvas.blockB = ImageLoader.loadFrames(2048);
        }
    }

    public void onEnter() {
    }

    /**
     * Loads both images lazily and puts slots 17 and 18 at the small left padding: slot 17 half a
     * line above a vertically centered glyph, slot 18 two lines below slot 17.
     */
    public void loadImages() {
        if (this.backgroundImage == null) {
            this.backgroundImage = ImageLoader.getImage(5120);
        }
        if (this.overlayImage == null) {
            this.overlayImage = ImageLoader.getImage(35840);
        }
        if (MainCanvas.blockB == null) {
            MainCanvas.blockB = ImageLoader.loadFrames(2048);
        }
        MainCanvas.slotX[MainCanvas.SLOT_17] = UiMetrics.paddingTiny;
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockB);
        MainCanvas.slotY[MainCanvas.SLOT_17] = 0 + ((GameState.screenHeight - MainCanvas.spriteSheet.getHeight()) >> 1) - (GameState.lineSpacing >> 1);
        MainCanvas.slotX[MainCanvas.SLOT_18] = UiMetrics.paddingTiny;
        MainCanvas.slotY[MainCanvas.SLOT_18] = 0 + ((GameState.screenHeight - MainCanvas.spriteSheet.getHeight()) >> 1) + (GameState.lineSpacing << 1) - (GameState.lineSpacing >> 1);
    }

    /**
     * Drops both images and blockB unconditionally, so loadFont or loadImages reloads blockB next
     * time.
     */
    public void releaseImages() {
        if (this.backgroundImage != null) {
            this.backgroundImage = null;
        }
        if (this.overlayImage != null) {
            this.overlayImage = null;
        }
        MainCanvas.blockB = null;
    }

    /**
     * Index 2 draws its title and the dialog panel, 3 the shared list frame and laid-out text, any
     * other index the visible rows; the group's soft keys follow. The top is fixed at 60 on each
     * call, so the panel sits at 50 whatever layoutBox computed.
     */
    public void paintGroup(Graphics g, int i) {
        this.menuBox.top = 60;
        if (i == -1) {
            return;
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        if (i == 2) {
            if (this.groups[i].targetId != -1) {
                MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
                MainCanvas.spriteSheet.drawString(g, MainCanvas.texts.getText(this.groups[i].targetId), GameState.screenWidth >> 1, 8, Graphics.TOP | Graphics.HCENTER);
            }
            this.canvas.dialog.paintPanel(g, this.menuBox.top - 10, true);
            g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        } else if (i == 3) {
            MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
            this.gameState.drawFrame(g, 0, listY - listX, GameState.screenWidth, listHeight, 0);
            // The text starts a quarter of the frame height left over after the text lines below
            // listY.
            MainCanvas.textLayout.drawText(g, listX, listY + ((listHeight - (MainCanvas.spriteSheet.getHeight() * MainCanvas.textLayout.getLineCount())) >> 2), Graphics.TOP | Graphics.HCENTER);
        } else {
            MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
            MainCanvas.touchSelection = this.groups[i].priority;
            int shownCount = this.shownCount;
            // A first item with valueId -2 and no text marks an empty group, so no rows are drawn.
            if (this.items[0].valueId == -2 && this.items[0].text == null) {
                shownCount = 0;
            }
            int drawIndex = 0;
            // Rows are drawn until an empty slot or an item with valueId -1.
            for (int j = 0; j < shownCount && this.visibleIndices[j] != -1 && this.items[this.visibleIndices[j]].valueId != -1; j++) {
                int index = this.visibleIndices[j];
                int align = 16 | 1;
                int labelWidth = 0;
                MainCanvas.spriteSheet.setFrames(MainCanvas.blockB);
                if (labelWidth == 0 && (this.items[index].valueId != -2 || this.items[index].text == null) && this.items[index].valueId != -1 && this.items[index].valueId != -2) {
                    String label2 = MainCanvas.texts.getText(this.items[index].valueId);
                    MainCanvas.spriteSheet.stringWidth(label2.toUpperCase());
                    // The selected row gets buttonImage at the left edge and iconImage at the
                    // right, 6 pixels below its y.
                    if (this.groups[i].priority == index) {
                        g.drawImage(GameState.buttonImage, 2, this.rowPositions[j].y + 6, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(GameState.iconImage, (GameState.screenWidth - GameState.buttonImage.getWidth()) - 2, this.rowPositions[j].y + 6, Graphics.TOP | Graphics.LEFT);
                    }
                    MainCanvas.spriteSheet.drawString(g, label2, GameState.screenWidth >> 1, this.rowPositions[j].y, align);
                }
            }
        }
        if (i == 2) {
            this.gameState.drawSoftKeys(this.groups[i].maxX, this.groups[i].minX, g, true);
        } else {
            this.gameState.drawSoftKeys(this.groups[i].maxX, this.groups[i].minX, g, true);
        }
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    /**
     * Draws the background centered when loaded and leaves blockB as the sprite sheet's frames.
     */
    public void paintBackground(Graphics g) {
        if (this.backgroundImage != null) {
            g.drawImage(this.backgroundImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockB);
        int labelTop = this.labelBox.top;
    }

    /**
     * Draws only the selected entry's label, in a box near the middle of the screen between
     * iconImage on the left and buttonImage on the right, and records the selection in GameState
     * and MainCanvas; nothing is drawn unless labelStyle and labelMode are both 0.
     */
    public void paintItems(Graphics graphics, int i) {
        // While the upsell flag is set the entry at index 1 is the blink target; -1 matches no
        // entry.
        if (GameMIDlet.upsellActive) {
            this.blinkTarget = 1;
        } else {
            this.blinkTarget = -1;
        }
        GameState.selectedIndex = this.groups[i].priority;
        int shownCount = this.shownCount;
        if (this.items[0].valueId == -2 && this.items[0].text == null) {
            shownCount = 0;
        }
        for (int j = 0; j < shownCount && this.visibleIndices[j] != -1 && this.items[this.visibleIndices[j]].valueId != -1; j++) {
            int k = this.visibleIndices[j];
            int align = 16 | 4;
            MainCanvas.spriteSheet.setFrames(MainCanvas.blockB);
            if (this.items[k].valueId != -1 && this.items[k].valueId != -2 && this.groups[i].priority == k) {
                MainCanvas.texts.getText(this.items[k].valueId);
                MainCanvas.selectedItem = (byte) k;
                String label = MainCanvas.texts.getText(this.items[k].valueId);
                int labelWidth = MainCanvas.spriteSheet.stringWidth(label.toUpperCase());
                MainCanvas.slotW = GameState.screenWidth - (MainCanvas.slotBoxW << 1);
                // Addition binds before the shift, so left is (marginLeft + screenWidth -
                // labelWidth) >> 1; screen 176, margin 0 and label width 60 give 58.
                this.labelBox.setRect(UiMetrics.marginLeft + (GameState.screenWidth - labelWidth) >> 1, UiMetrics.originX + (GameState.screenHeight >> 1) - MainCanvas.spriteSheet.getHeight(), UiMetrics.menuWidth - (GameState.iconImage.getHeight() << 1), UiMetrics.buttonWidth);
                int textX = this.labelBox.left;
                int baseY = this.labelBox.top;
                // Labels wider than the box are drawn wrapped and centered
                if (labelWidth > this.labelBox.width) {
                    textX = UiMetrics.marginLeft + (GameState.screenWidth - this.labelBox.width) >> 1;
                    baseY -= MainCanvas.spriteSheet.getHeight() >> 1;
                    align = 16 | 1;
                }
                graphics.drawImage(GameState.iconImage, UiMetrics.marginLeft, this.labelBox.top + 5, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(GameState.buttonImage, (GameState.screenWidth - GameState.buttonImage.getWidth()) - 5, this.labelBox.top + 5, Graphics.TOP | Graphics.LEFT);
                if (this.labelStyle == 0 && this.labelMode == 0) {
                    // Scene mode 0 draws the label on one line when it fits and wrapped otherwise;
                    // other scene modes always wrap it, and blink it when it is the blink target.
                    if (GameScene.mode == 0) {
                        if (labelWidth > this.labelBox.width) {
                            MainCanvas.textLayout.layout(MainCanvas.spriteSheet, label, this.labelBox.width);
                            MainCanvas.textLayout.drawText(graphics, textX, baseY, align);
                        } else {
                            MainCanvas.spriteSheet.drawString(graphics, label, textX, baseY, align);
                        }
                    } else if (k == this.blinkTarget) {
                        // The counter cycles 0 to 10, so the label shows on 5 of every 11 frames.
                        this.blinkCounter++;
                        if (this.blinkCounter > 10) {
                            this.blinkCounter = 0;
                        }
                        if (this.blinkCounter < 5 || this.blinkCounter > 10) {
                            MainCanvas.textLayout.layout(MainCanvas.spriteSheet, label, this.labelBox.width);
                            MainCanvas.textLayout.drawText(graphics, textX, baseY, align);
                        }
                    } else {
                        MainCanvas.textLayout.layout(MainCanvas.spriteSheet, label, this.labelBox.width);
                        MainCanvas.textLayout.drawText(graphics, textX, baseY, align);
                    }
                }
            }
        }
    }

    /**
     * Paints one group's whole frame: overlay image, title from targetId at y 15, a body chosen by
     * group number, then soft keys; group -1 gets only the overlay.
     */
    public void paintFrame(Graphics g, int group) {
        this.menuBox.top = 60;
        if (this.overlayImage != null) {
            g.drawImage(this.overlayImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (group == -1) {
            return;
        }
        if (this.groups[group].targetId != -1) {
            g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
            MainCanvas.spriteSheet.drawString(g, MainCanvas.texts.getText(this.groups[group].targetId), GameState.screenWidth >> 1, 15, Graphics.TOP | Graphics.HCENTER);
        }
        if (group == 2 || group == 3) {
            this.canvas.dialog.paintPanel(g, this.menuBox.top - 10, true);
            g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Nothing in this class lowers fadeStep below its start of 20; once it is set to 0 the
            // notice shows for 19 frames.
            this.fadeStep++;
            if (this.fadeStep >= 20) {
                this.fadeStep = 20;
            }
            if (group == 2 && this.fadeStep < 20) {
                String text;
                if (GameState.cheatOn) {
                    text = "Cheat Activated.";
                } else {
                    text = "Cheat Deactivated.";
                }
                // The notice blacks out the whole screen, covering the panel just drawn.
                g.setColor(0);
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
                MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
                MainCanvas.spriteSheet.drawString(g, text, GameState.screenWidth >> 1, (GameState.screenHeight >> 1) - (GameState.fontHeight >> 1), Graphics.TOP | Graphics.HCENTER);
            }
        } else if (group == 4 || group == 9 || group == 10) {
            // Groups 4, 9 and 10 draw the same frame and text block as group 3 in paintGroup.
            MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
            this.gameState.drawFrame(g, 0, listY - listX, GameState.screenWidth, listHeight, 0);
            MainCanvas.textLayout.drawText(g, listX, listY + ((listHeight - (MainCanvas.spriteSheet.getHeight() * MainCanvas.textLayout.getLineCount())) >> 2), Graphics.TOP | Graphics.HCENTER);
        } else {
            // All other groups draw the background and then the selected label.
            paintBackground(g);
            g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            paintItems(g, group);
        }
        this.gameState.drawSoftKeys(this.groups[group].maxX, this.groups[group].minX, g, true);
    }

    /**
     * At most 8 rows, and once allocated no more than the existing arrays hold; other values are
     * ignored.
     */
    public void setVisibleCount(int i) {
        if (i <= 8 && (this.visibleIndices == null || i <= this.visibleIndices.length)) {
            this.visibleCount = i;
        }
    }

    /**
     * Only 0 and 1 are accepted; layout and navigation act only in mode 0.
     */
    public void setMode(int i) {
        if (i < 2 && i >= 0) {
            this.mode = i;
        }
    }

    /**
     * Zero counts leave the current arrays in place. Otherwise everything is rebuilt, with the row
     * arrays and MainCanvas.itemBoxes sized by visibleCount and each item and group given this
     * menu, and reset leaves every row empty until setGroup fills entries.
     */
    public void allocate(int itemCount, int groupCount) {
        if (itemCount == 0 || groupCount == 0) {
            return;
        }
        destroy();
        this.menuBox = new Area();
        this.visibleIndices = new int[this.visibleCount];
        this.rowPositions = new Point[this.visibleCount];
        MainCanvas.itemBoxes = new int[this.visibleCount];
        for (int i = this.visibleCount - 1; i >= 0; i--) {
            this.rowPositions[i] = new Point();
        }
        this.itemCount = itemCount;
        this.items = new MenuState[itemCount];
        for (int i = itemCount - 1; i >= 0; i--) {
            this.items[i] = new MenuState(this);
        }
        this.groupCount = groupCount;
        this.groups = new ItemInfo[this.groupCount];
        for (int i = this.groupCount - 1; i >= 0; i--) {
            this.groups[i] = new ItemInfo(this);
        }
        reset();
    }
}
