package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameMIDlet;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator with no window, in this JVM, and plays
 * it through its canvas as a player would: keys, taps and waiting.
 */
public abstract class GameHarness {

   /**
    * Negative key codes the canvas gets for the soft, clear and down keys.
    */
   public static final int SOFT_LEFT = -6;
   public static final int SOFT_RIGHT = -7;
   public static final int CLEAR = -8;
   public static final int DOWN = -2;

   /** Every text the game's font drew since the last clearDrawn(), with the top (y) it last drew it at. */
   static final Map<String, Integer> drawn = new ConcurrentHashMap<String, Integer>();

   /** What the game printed since it started. */
   static final StringBuffer printed = new StringBuffer();

   /** Starts the game with the JAD test/resources/NAME and the given extra emulator options. */
   static void start(String jad, String... options) throws Exception {
      // Set before the emulator starts so the MIDlet sees a MIDP-2.0 profile.
      System.setProperty("microedition.profiles", "MIDP-2.0");
      // Kept so the output still reaches the console while it is recorded.
      final java.io.PrintStream out = System.out;
      System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
         public void write(int b) {
            // One char per byte, enough for the ASCII markers the tests search for.
            printed.append((char)b);
            out.write(b);
         }
      }, true));
      // Seven for the fixed arguments below; the caller's options come first.
      String[] args = new String[options.length + 7];
      System.arraycopy(options, 0, args, 0, options.length);
      // 240 by 320 is the screen the game plays at; OrientationTest turns it away from that.
      String[] rest = { "--resizableDevice", "240", "320", "--propertiesjad", "src/test/resources/" + jad,
            "--usesystemclassloader", "main.GameMIDlet" };
      System.arraycopy(rest, 0, args, options.length, rest.length);
      Headless.main(args);
      // The canvas must exist before any key or tap is sent to it.
      waitFor("the MIDlet runs", () -> GameMIDlet.instance != null && AppCanvas.current != null);
      // Nonzero spacing means the fonts are loaded, so the game's sprite sheet exists to be
      // copied.
      waitFor("the fonts", () -> GameState.lineSpacing != 0);
      // Records each drawn text with the y it was asked for, before anchoring; drawString reaches
      // it too.
      SpriteSheet recorder = new SpriteSheet() {
         public void drawSubstring(Graphics g, String s, int start, int length, int x, int y, int anchor) {
            drawn.put(s.substring(start, start + length), y);
            super.drawSubstring(g, s, start, length, x, y, anchor);
         }
      };
      // Shares the game's glyphs, so the screen looks the same with the recorder in place.
      recorder.setFrames(MainCanvas.spriteSheet.getSprites());
      // Only drawing that reads this field from now on is recorded.
      MainCanvas.spriteSheet = recorder;
   }

   static void clearDrawn() {
      drawn.clear();
   }

   /** Waits until the game draws a text holding the given one. */
   static void waitShown(final String text) throws Exception {
      // A substring match, and old draws still count until clearDrawn().
      waitFor("\"" + text + "\" on the screen", () -> {
         for (String s : drawn.keySet()) {
            if (s.contains(text)) {
               return true;
            }
         }
         return false;
      });
   }

   /** Starts the game and goes through language and sound to the main menu. */
   static void startToMenu(String jad, String... options) throws Exception {
      start(jad, options);
      toMenu();
   }

   /** From the loading splash through language (the first), sound (off) and title to the main menu. */
   static void toMenu() throws Exception {
      // The language list is the first screen after loading.
      waitFor("the language list", () -> screen() == 0 && GameScene.mode == 0);
      key(Canvas.KEY_NUM5);
      waitFor("the sound question", () -> GameScene.mode == 4);
      // Right soft key answers No, so the sound stays off.
      key(SOFT_RIGHT);
      waitFor("the title", () -> GameScene.mode == 3);
      key(Canvas.KEY_NUM5);
      waitFor("the main menu", () -> screen() == 1 && MainMenuScreen.currentState == 0);
      pause(1800); // the menu takes keys once it has faded in
   }

   /** Leaves the main menu through Play and waits for the first level to run. */
   static GameScreen play() throws Exception {
      key(Canvas.KEY_NUM5);
      // Waits past level loading so the level's fields are set up.
      waitFor("the level", () -> screen() == 2 && GameState.playState == 4 && !GameState.levelLoading);
      waitShown("Level 1");
      return gameScreen();
   }

   static GameScreen gameScreen() throws Exception {
      // Reflection, as the screen list is private; index 2 is the game screen.
      java.lang.reflect.Field screens = GameController.class.getDeclaredField("screens");
      screens.setAccessible(true);
      return (GameScreen)((BaseScreen[])screens.get(BaseScreen.controller))[2];
   }

   static int screen() {
      GameController controller = BaseScreen.controller;
      // -1 until the controller exists.
      return controller == null ? -1 : controller.getCurrentScreen();
   }

   static void key(int keyCode) throws InterruptedException {
      AppCanvas.current.keyPressed(keyCode);
      // Each pause lets the game's loop see the press and the release apart.
      pause(150);
      AppCanvas.current.keyReleased(keyCode);
      pause(150);
   }

   static void keys(int... keyCodes) throws InterruptedException {
      for (int code : keyCodes) {
         key(code);
      }
   }

   static void tap(int x, int y) throws InterruptedException {
      AppCanvas.current.pointerPressed(x, y);
      pause(150);
      AppCanvas.current.pointerReleased(x, y);
      pause(150);
   }

   static void pause(long ms) throws InterruptedException {
      Thread.sleep(ms);
   }

   static void waitFor(String what, Callable<Boolean> condition) throws Exception {
      // Twenty seconds before the test fails; a throwing condition fails it at once.
      long end = System.currentTimeMillis() + 20000;
      while (!condition.call()) {
         assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
         Thread.sleep(50);
      }
   }
}
