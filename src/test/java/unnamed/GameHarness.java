package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import main.GameMIDlet;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator with no window, in this JVM, and plays
 * it through its canvas as a player would: keys, taps and waiting.
 */
public abstract class GameHarness {

   public static final int SOFT_LEFT = -6;
   public static final int SOFT_RIGHT = -7;
   public static final int CLEAR = -8;

   /** Starts the game with the JAD test/resources/NAME and the given extra emulator options. */
   static void start(String jad, String... options) throws Exception {
      System.setProperty("microedition.profiles", "MIDP-2.0");
      String[] args = new String[options.length + 7];
      System.arraycopy(options, 0, args, 0, options.length);
      String[] rest = { "--resizableDevice", "240", "320", "--propertiesjad", "src/test/resources/" + jad,
            "--usesystemclassloader", "main.GameMIDlet" };
      System.arraycopy(rest, 0, args, options.length, rest.length);
      Headless.main(args);
      waitFor("the MIDlet runs", () -> GameMIDlet.instance != null && AppCanvas.current != null);
   }

   /** Starts the game and goes through language and sound to the main menu. */
   static void startToMenu(String jad) throws Exception {
      start(jad);
      waitFor("the language list", () -> GameScene.mode == 0);
      key(Canvas.KEY_NUM5);
      waitFor("the sound question", () -> GameScene.mode == 4);
      key(SOFT_RIGHT);
      waitFor("the title", () -> GameScene.mode == 3);
      key(Canvas.KEY_NUM5);
      waitFor("the main menu", () -> screen() == 1 && MainMenuScreen.currentState == 0);
      pause(1800); // the menu takes keys once it has faded in
   }

   static int screen() {
      GameController controller = BaseScreen.controller;
      return controller == null ? -1 : controller.getCurrentScreen();
   }

   static void key(int keyCode) throws InterruptedException {
      AppCanvas.current.keyPressed(keyCode);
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
      long end = System.currentTimeMillis() + 20000;
      while (!condition.call()) {
         assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
         Thread.sleep(50);
      }
   }
}
