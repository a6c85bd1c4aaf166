/*
 * Holds layout and content sizes as public static ints that any class can read or reassign, since
 * none is final; every field but one is a fixed literal.
 */
package unnamed;

public class UiMetrics {

    public static int paddingTiny = 10;

    public static int paddingSmall = 12;

    public static int borderWidth = 6;

    public static int logoWidth = 220;

    public static int logoHeight = 200;

    public static int bannedWordCount = 458;

    public static int marginLeft = 17;

    public static int buttonWidth = 177;

    public static int originX = 0;

    public static int menuWidth = 226;

    public static int rowSpacing = 50;

    public static int iconGap = 5;

    /**
     * Computed once, when UiMetrics is first initialized, from GameState.screenHeight at that
     * moment, e.g. 320 >> 2 = 80; it does not follow later changes to screenHeight.
     */
    public static int quarterScreenHeight = GameState.screenHeight >> 2;

    public static int cursorInset = 4;

    public static int itemHeight = 60;

    public static int separatorHeight = 3;

    public static int highlightInset = 5;

    public static int labelOffset = 27;

    public static int tickSize = 9;

    public static int bulletWidth = 35;

    public static int scrollStep = 6;

    public static int scrollStepSmall = 6;

    public static int listWidth = 164;

    public static int listInset = 5;

    public static int listHeight = 210;

    public static int lineWidth = 1;

    public static int hiddenOffsetY = -10;

    public static int titleFontHeight = 14;

    public static int titleWidth = 58;

    public static int textAreaWidth = 205;

    public static int textAreaHeight = 68;

    public static int frameHeight = 61;

    public static int focusWidth = 1;

    public static int focusInset = 3;

    public static int focusStroke = 1;

    public static int dialogInset = 5;

    public static int dialogGap = 4;

    public static int dialogRadius = 7;

    public static int arrowSize = 4;

    public static int arrowGap = 8;

    public static int slotWidth = 19;

    public static int slotHeight = 19;

    public static int birdFrames = 3;

    public static int rowCount = 2;

    public static int pageColumns = 3;

    public static int enemyFrames = 6;

    public static int levelHeight = 4500;

    public static int frameStep = 4;

    public static int flowerFrames = 4;

    public static int mushroomFrames = 4;

    public static int baseFallSpeed = 3;

    public static int frameWidth = 35;
}
