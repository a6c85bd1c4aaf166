package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the game's screens, shows one at a time and hands it the commands.
 */
public class GameController {

   private BaseScreen[] screens;
   private BaseScreen screen;
   private int screenId = -1;
   private int pendingId = -1;
   private boolean pendingChanged;

   public void attach(int screenCount, GameState data) {
      screens = new BaseScreen[screenCount];
      BaseScreen.controller = this;
      BaseScreen.data = data;
   }

   public void addScreen(int id, BaseScreen newScreen, StateSnapshot settings) {
      if (settings != null) {
         newScreen.state.copyFrom(settings);
      }
      screens[id] = newScreen;
   }

   /** Shows the screen now. */
   public void showScreen(int id, boolean changed) {
      pendingId = -1;
      if (screen != null) {
         screen.onVisibility(false);
         if (changed) {
            screen.destroy();
         }
      }
      screenId = id;
      screen = screens[id];
      screen.onFocus(false);
   }

   /** Shows the screen from the next frame on, once the current command is done. */
   public void switchScreen(int id, boolean changed) {
      pendingId = id;
      pendingChanged = changed;
   }

   public int getCurrentScreen() {
      return screenId;
   }

   /** Milliseconds to wait between two frames of the shown screen. */
   public long getFrameDelay() {
      return screen != null ? screen.state.frameDelay : 70;
   }

   public void render(Graphics g) {
      if (pendingId != -1) {
         showScreen(pendingId, pendingChanged);
      }
      if (screen != null && screen.state.visible) {
         screen.paintLayer(g);
         screen.paintOverlay(g);
      }
   }

   public void pressKey(int command) {
      if (screen != null && screen.state.enabled) {
         screen.onCommand(command);
      }
   }

   public void releaseKey(int command) {
      if (screen != null && screen.state.enabled) {
         screen.onCommandMapped(command);
      }
   }

   public void pause() {
      if (screen != null) {
         screen.onVisibility(true);
      }
   }

   public void resume() {
      if (screen != null) {
         screen.onFocus(true);
      }
   }
}
