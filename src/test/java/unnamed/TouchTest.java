/*
 * Drives the game by pointer taps alone, from the language list through the menu, help, a level,
 * the pause menu and game over to name entry and the table. Most coordinates are fixed for a 240
 * by 320 screen. The Resume row and keypad cells are read from the canvas's layout arrays.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15: taps on the soft-key corners, list rows and arrows, the level buttons and the keyboard. */
public class TouchTest extends GameHarness {

   /**
    * Keeps the pointer down for ms milliseconds, then waits 150 ms after the release before
    * returning.
    */
   static void hold(int x, int y, long ms) throws InterruptedException {
      AppCanvas.current.pointerPressed(x, y);
      pause(ms);
      AppCanvas.current.pointerReleased(x, y);
      pause(150);
   }

   @Test
   public void tapsDriveMenusLevelAndKeyboard() throws Exception {
      start("game.jad");
      waitFor("the language list", () -> screen() == 0 && GameScene.mode == 0);
      pause(300);
      tap(216, 136); // right arrow
      waitShown("Italiano");
      tap(24, 136); // left arrow
      waitShown("English");
      tap(120, 150); // the row
      waitFor("the sound question", () -> GameScene.mode == 4);
      tap(10, 300); // left soft key: Yes
      waitFor("the title", () -> GameScene.mode == 3);
      assertTrue(MainCanvas.soundOn);
      tap(120, 160);
      waitFor("the main menu", () -> screen() == 1 && MainMenuScreen.currentState == 0);
      pause(1800);
      clearDrawn();
      // Two right-arrow taps move the selection from Play to Help, and two left-arrow taps later
      // move it back to Play.
      tap(216, 136);
      tap(216, 136);
      waitShown("Help");
      tap(120, 150);
      waitFor("the help", () -> MainMenuScreen.currentState == 2);
      pause(1500);
      tap(230, 300); // right soft key: back
      waitFor("the menu", () -> MainMenuScreen.currentState == 0);
      pause(1500);
      clearDrawn();
      tap(24, 136);
      tap(24, 136);
      pause(300);
      waitShown("Play");
      tap(120, 150);
      waitFor("the level", () -> screen() == 2 && GameState.playState == 4 && !GameState.levelLoading);
      GameScreen level = gameScreen();
      pause(500);

      int x = PlayerBox.baseX;
      hold(16, 192, 600); // left button
      assertTrue("the left button moves the player", PlayerBox.baseX < x);
      // A tap five pixels into the player's own box fires a shot.
      tap(PlayerBox.baseX + 5, PlayerBox.baseY + 5); // the player fires
      waitFor("a shot", () -> level.attempts == 5);
      tap(224, 48); // pause button
      waitFor("the pause menu", () -> GameState.playState == 2);
      tap(120, MainCanvas.itemBoxes[0] + 5); // the Resume row
      waitFor("the level", () -> GameState.playState == 4);

      level.energy = 0;
      waitFor("the game-over screen", () -> GameState.playState == 19);
      pause(300);
      tap(10, 300);
      waitFor("the name entry", () -> GameState.playState == 7);
      pause(300);
      // Taps land 20 pixels inside the keypad cells SLOT_7, SLOT_8 and SLOT_16, used here as keys
      // 2, 3 and #. The 900 ms pause commits A before 3 is tapped.
      tap(MainCanvas.slotX[MainCanvas.SLOT_7] + 20, MainCanvas.slotY[MainCanvas.SLOT_7] + 20); // 2
      waitFor("A", () -> GameState.highScores.typedName.equals("A"));
      pause(900);
      tap(MainCanvas.slotX[MainCanvas.SLOT_8] + 20, MainCanvas.slotY[MainCanvas.SLOT_8] + 20); // 3
      waitFor("AD", () -> GameState.highScores.typedName.equals("AD"));
      tap(MainCanvas.slotX[MainCanvas.SLOT_16] + 20, MainCanvas.slotY[MainCanvas.SLOT_16] + 20); // #
      waitFor("# deletes", () -> GameState.highScores.typedName.equals("A"));
      tap(10, 300);
      waitFor("the high-score table", () -> screen() == 1 && MainMenuScreen.currentState == 6);
      waitShown("A");
   }
}
