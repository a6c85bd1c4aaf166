/*
 * Runs the start-up sequence as a state machine on the static mode: an optional timed splash (mode
 * 2) leads to a second timed splash (mode 1), then a language menu (0), a sound on/off prompt (4)
 * and a press-key screen (3) that hands over through setMode(1, true). onCommand moves between the
 * interactive states on keys, while paintOverlay draws the current state and advances the timed
 * ones. Every switch pairs onVisibility(false), which drops the old images and menu, with
 * onFocus(false), which loads what the new mode needs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public class GameScene extends BaseScreen {

    int delay = 30;
    ScrollMenu renderer;
    int[] pageData;
    GameState gameState;
    MainCanvas context;
    int elapsed;
    /**
     * Splash length in getDeltaTime units, shared by modes 1 and 2.
     */
    int duration = 3600;
    public static byte mode;
    Image backgroundImage;
    Image footerImage;
    Image overlayImage;
    int pendingIndex;
    /**
     * Static, so the blink phase carries over between instances.
     */
    public static int blinkTimer = 0;
    public static int blinkPeriod = 20;

    public GameScene() {
        this.context = MainCanvas.instance;
        state.fastMode = true;
        state.frameDelay = 70L;
        this.elapsed = 0;
        this.gameState = (GameState) getData();
        // Mode 2 is chosen only when GameMIDlet.clientLogo equals "true"; a null or any other
        // value starts at mode 1.
        if (GameMIDlet.clientLogo != null) {
            if (GameMIDlet.clientLogo.equals("true")) {
                mode = 2;
            }
            else {
                mode = 1;
            }
        }
        else {
            mode = 1;
        }
        this.pendingIndex = 0;
    }

    protected void onCommand(int keyCode) {
        switch (mode) {
            default: {
                break;
            }
            case 3: {
                switch (keyCode) {
                    case 21: {
                        // Leaves the sequence: switches the base screen mode, marks screen 1 as
                        // current and loads the sounds.
                        super.setMode(1, true);
                        GameState.currentScreen = 1;
                        this.context.loadSounds();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 0: {
                switch (keyCode) {
                    case 2:
                    case 20: {
                        this.renderer.moveUp(mode);
                        break;
                    }
                    case 5:
                    case 22: {
                        this.renderer.moveDown(mode);
                        break;
                    }
                    case 21:
                    case 27: {
                        // Applies the highlighted language before the prompt, so mode 4 draws its
                        // text in it.
                        final int localeId = GameMIDlet.getLocaleId(GameState.selectedIndex);
                        MainCanvas.texts = ImageLoader.loadTexts(localeId);
                        this.context.setLanguage(localeId);
                        mode = 4;
                        // The order matters: onVisibility nulls the old images, so the null checks
                        // in onFocus load the new mode's ones.
                        this.onVisibility(false);
                        this.onFocus(false);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (keyCode) {
                    case 27: {
                        // Both answers reset elapsed and go to mode 3; only this one also plays
                        // sound 0, after turning sound on.
                        GameState.soundLabel = 8;
                        MainCanvas.soundOn = true;
                        this.elapsed = 0;
                        mode = 3;
                        this.onVisibility(false);
                        this.onFocus(false);
                        this.context.playSound((byte)0);
                        break;
                    }
                    case 29: {
                        MainCanvas.soundOn = false;
                        GameState.soundLabel = 9;
                        this.elapsed = 0;
                        mode = 3;
                        this.onVisibility(false);
                        this.onFocus(false);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
        }
    }

    public void onVisibility(final boolean visible) {
        // Only hiding does anything: image references, including MainCanvas.backImage, are
        // dropped; the menu renderer is kept or created in mode 0 and destroyed in any other mode,
        // where selectedIndex is also reset to 0.
        if (!visible) {
            if (this.backgroundImage != null) {
                this.backgroundImage = null;
            }
            if (this.footerImage != null) {
                this.footerImage = null;
            }
            if (MainCanvas.backImage != null) {
                MainCanvas.backImage = null;
            }
            if (this.overlayImage != null) {
                this.overlayImage = null;
            }
            if (mode == 0) {
                if (this.renderer == null) {
                    this.renderer = new ScrollMenu(this.gameState, GameMIDlet.localeIds.length);
                }
            }
            else {
                if (this.renderer != null) {
                    this.renderer.destroy();
                    this.renderer = null;
                }
                GameState.selectedIndex = 0;
            }
        }
    }

    public void onFocus(final boolean bHasFocus) {
        // Resets the frame timer so time spent before this call is not counted toward a splash.
        GameState.frameTimer.reset();
        if (mode == 0) {
            if (this.backgroundImage == null) {
                this.backgroundImage = ImageLoader.getImage(5120);
            }
            if (this.renderer == null) {
                this.renderer = new ScrollMenu(this.gameState, GameMIDlet.localeIds.length);
            }
            // The language list is laid out only while selectedIndex is 0, as set when mode 1
            // ends.
            if (GameState.selectedIndex == 0) {
                this.pageData = GameMIDlet.localeIds;
                final int length = this.pageData.length;
                this.renderer.allocate(8, 12);
                this.renderer.layoutBox(length);
                this.renderer.setGroup(mode, this.pageData, null, -1, -1, length, -1, -1, -1, -1);
                this.renderer.setGroupItems(mode, this.pageData, length);
                ImageLoader.clearCache();
            }
        }
        else if (mode == 1) {
            if (this.backgroundImage == null) {
                this.backgroundImage = ImageLoader.getImage(30720);
            }
            ImageLoader.clearCache();
        }
        else if (mode == 2) {
            if (this.backgroundImage == null) {
                this.backgroundImage = ImageLoader.getImage(22528);
            }
            ImageLoader.clearCache();
        }
        else if (mode == 4) {
            ImageLoader.clearCache();
        }
        else if (mode == 3) {
            if (this.backgroundImage == null) {
                this.backgroundImage = ImageLoader.getImage(6145);
            }
            if (this.footerImage == null) {
                this.footerImage = ImageLoader.getImage(6144);
            }
            ImageLoader.clearCache();
        }
    }

    public void destroy() {
    }

    public void paintOverlay(final Graphics g) {
        // The first paint after MainCanvas.ready is set clears it and sets suspended, so this
        // happens once per raise of the flag.
        if (MainCanvas.ready) {
            MainCanvas.ready = false;
            MainCanvas.suspended = true;
        }
        switch (mode) {
            case 0: {
                g.drawImage(this.backgroundImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
                this.renderer.paintFrame(g, mode);
                this.gameState.drawSoftKeys(-1, -1, g, false);
                // Remembers the highlighted entry; mode 3 later picks its overlay image from it.
                this.pendingIndex = GameState.selectedIndex;
                break;
            }
            case 1: {
                GameState.frameTimer.update();
                // A frame gap over 1000 adds nothing, so one long stall cannot end the splash by
                // itself; elapsed must build up to duration, 3600.
                if (GameState.frameTimer.getDeltaTime() > 1000) {
                    this.elapsed += 0;
                }
                else {
                    this.elapsed += GameState.frameTimer.getDeltaTime();
                }
                if (this.elapsed >= this.duration) {
                    this.elapsed = 0;
                    mode = 0;
                    GameState.selectedIndex = 0;
                    // Loads the texts of locale 0 only when GameMIDlet.locale is set; otherwise
                    // the current texts stay.
                    if (GameMIDlet.locale != null) {
                        final int localeId = GameMIDlet.getLocaleId(0);
                        MainCanvas.texts = ImageLoader.loadTexts(localeId);
                        this.context.setLanguage(localeId);
                    }
                    this.onVisibility(false);
                    this.onFocus(false);
                    // Returns without drawing, so the next frame paints the new mode with its
                    // freshly loaded images.
                    return;
                }
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
                g.drawImage(this.backgroundImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
                break;
            }
            case 2: {
                GameState.frameTimer.update();
                if (GameState.frameTimer.getDeltaTime() > 1000) {
                    this.elapsed += 0;
                }
                else {
                    this.elapsed += GameState.frameTimer.getDeltaTime();
                }
                if (this.elapsed >= this.duration) {
                    this.elapsed = 0;
                    // The optional splash is followed by the standard one, reusing the elapsed
                    // counter reset just above.
                    mode = 1;
                    this.onVisibility(false);
                    this.onFocus(false);
                    return;
                }
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
                g.drawImage(this.backgroundImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
                break;
            }
            case 3: {
                // The overlay is loaded once per entry into mode 3 and chosen by the language
                // index remembered in mode 0: indices 2 and 4 have their own images, and any other
                // index shares one.
                if (this.overlayImage == null) {
                    if (this.pendingIndex == 2) {
                        this.overlayImage = ImageLoader.getImage(6147);
                    }
                    else if (this.pendingIndex == 4) {
                        this.overlayImage = ImageLoader.getImage(6148);
                    }
                    else {
                        this.overlayImage = ImageLoader.getImage(6146);
                    }
                }
                g.setColor(0);
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
                g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // blinkTimer counts 0 to blinkPeriod and wraps, a cycle of 21 frames for period
                // 20; the prompt shows on values 10 to 20, 11 frames of each cycle.
                if (GameScene.blinkTimer < GameScene.blinkPeriod) {
                    GameScene.blinkTimer++;
                }
                else {
                    GameScene.blinkTimer = 0;
                }
                g.setColor(0);
                g.fillRect(0, GameState.screenHeight - this.footerImage.getHeight(), GameState.screenWidth, this.footerImage.getHeight());
                g.drawImage(this.footerImage, GameState.screenWidth >> 1, GameState.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                if (GameScene.blinkTimer >= GameScene.blinkPeriod >> 1) {
                    g.setColor(0);
                    // Black box behind text 46: with screen width 240 and text width 100, the text
                    // starts at (240-100)>>1 = 70 and the box spans 65 to 175, 5 pixels wider on
                    // each side; the subtraction binds before the shift.
                    g.fillRect((GameState.screenWidth - MainCanvas.spriteSheet.stringWidth(MainCanvas.texts.getText(46)) >> 1) - 5, GameState.screenHeight - this.footerImage.getHeight() - MainCanvas.spriteSheet.getHeight(), MainCanvas.spriteSheet.stringWidth(MainCanvas.texts.getText(46)) + 10, MainCanvas.spriteSheet.getHeight() + 1);
                    MainCanvas.spriteSheet.drawString(g, MainCanvas.texts.getText(46), GameState.screenWidth - MainCanvas.spriteSheet.stringWidth(MainCanvas.texts.getText(46)) >> 1, GameState.screenHeight - this.footerImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            }
            case 4: {
                g.setColor(0);
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
                MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
                // (screenHeight - fontHeight) >> 1 places the text top so that one line of
                // fontHeight sits vertically centred.
                MainCanvas.spriteSheet.drawString(g, MainCanvas.texts.getText(7), GameState.screenWidth >> 1, GameState.screenHeight - GameState.fontHeight >> 1, Graphics.TOP | Graphics.HCENTER);
                this.gameState.drawSoftKeys(2, 3, g, false);
                break;
            }
        }
    }
}
