/*
 * Holds the game's shared globals, mostly static, such as screen size, font metrics, selections,
 * timers and common images, together with two drawing helpers. init must run after screenWidth and
 * screenHeight are set, because it sizes the shared TiledDrawer from them. It loads the texts for
 * locale 1026, creates the score objects and map data, fetches the shared images and then clears
 * the loader cache.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public class GameState
{

    public static boolean cheatOn;
    public static byte lineSpacing;
    public static byte fontHeight;
    public static byte selectedIndex;
    public static byte currentScreen;
    public static byte playState;
    public static byte scoreTable;
    public static byte savedLevel;
    public static short screenWidth;
    public static short screenHeight;
    public static short loadStep;
    public static int soundLabel;
    public static long startTime;
    public static long endTime;
    public static boolean musicOn;
    public static boolean levelLoading;
    public static String statusText;
    public static Image cursorImage;
    public static Image buttonImage;
    public static Image iconImage;
    public static FastRandom random;
    public static FpsTimer frameTimer;
    public static HighScorePage highScores;
    public OnlineScores onlineScores;
    public static String[] bannedWords;
    public static boolean nameBanned;
    public static int lastLeftIndex;
    public static int lastRightIndex;
    public static int lastCenterIndex;
    public static TiledDrawer tiledDrawer;
    public MapData mapData;
    public MainCanvas context;
    
    public GameState() {
        this.context = MainCanvas.instance;
    }
    
    public void init() {
        GameState.frameTimer = new FpsTimer();
        MainCanvas.texts = ImageLoader.loadTexts(1026);
        this.context.setLanguage(1026);
        // Static members are created only once across instances, while onlineScores and mapData
        // are replaced on every init.
        if (GameState.highScores == null) {
            GameState.highScores = new HighScorePage(this.context, this);
        }
        this.onlineScores = new OnlineScores(this);
        if (GameState.cursorImage == null) {
            GameState.cursorImage = ImageLoader.getImage(8192);
        }
        if (GameState.buttonImage == null) {
            GameState.buttonImage = ImageLoader.getImage(23553);
        }
        if (GameState.iconImage == null) {
            GameState.iconImage = ImageLoader.getImage(23552);
        }
        this.mapData = new MapData();
        if (GameState.tiledDrawer == null) {
            GameState.tiledDrawer = new TiledDrawer(GameState.screenWidth, GameState.screenHeight);
        }
        ImageLoader.clearCache();
    }
    
    public void drawFrame(final Graphics g, final int x, final int y, final int width, final int height, final int flags) {
        // Three nested fills inset by 2 and then 4 pixels; the first two share one colour, so a
        // 100-wide frame shows a 4-pixel band around a 92-wide inner fill.
        final int border = 2;
        g.setColor(16777215);
        g.fillRect(x, y, width, height);
        g.setColor(16777215);
        g.fillRect(x + border, y + border, width - border * 2, height - border * 2);
        g.setColor(285824);
        g.fillRect(x + border * 2, y + border * 2, width - border * 4, height - border * 4);
    }
    
    public void drawSoftKeys(final int leftKey, final int rightKey, final Graphics g, final boolean b) {
        // Resets the clip to the full screen, since earlier drawing, such as a ScrollDialog panel,
        // can leave a narrow one set.
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        int left = leftKey;
        int right = rightKey;
        // Swaps the two text ids when GameMIDlet.softkeyReversed is set.
        if (GameMIDlet.softkeyReversed) {
            left = rightKey;
            right = leftKey;
        }
        int textY = 0;
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
        // Labels sit 2 pixels above the bottom edge, measured with the blockA frames just
        // selected; the left one starts at x 5 and the right one ends 5 pixels from the right
        // edge.
        textY = GameState.screenHeight - MainCanvas.spriteSheet.getHeight() - 2;
        // An id of -1, or one with no text, leaves that side blank.
        if (left != -1 && MainCanvas.texts.getText(left) != null) {
            final String s = MainCanvas.texts.getText(left);
            MainCanvas.spriteSheet.drawString(g, s, 5, textY, Graphics.TOP | Graphics.LEFT);
        }
        if (right != -1 && MainCanvas.texts.getText(right) != null) {
            final String s2 = MainCanvas.texts.getText(right);
            MainCanvas.spriteSheet.drawString(g, s2, GameState.screenWidth - 2 - 3, textY, Graphics.TOP | Graphics.RIGHT);
        }
        // Stores the ids after any swap, that is by screen side.
        GameState.lastLeftIndex = left;
        GameState.lastRightIndex = right;
    }
    
    static {
        GameState.cheatOn = false;
        GameState.scoreTable = 0;
        GameState.loadStep = 0;
        GameState.statusText = "";
        GameState.random = new FastRandom();
        GameState.nameBanned = false;
    }
}
