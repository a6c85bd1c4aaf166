/*
 * Uses cheat.jad, where 9 ends the running level. Level 1 ends on the score screen, play state 18,
 * and level 2 must then be saved as savedLevel 1. The test quits through the pause menu and
 * question, resumes from the saved level, and ends levels up to the eighth, whose end shows the
 * win screen, state 20, and resets savedLevel to 0. After the name entry and high-score table, a
 * new game's first score must equal GameState.startTime.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 11 and 17: the cheat key ends a level; score screen, next level, saved progress, win, a new game from 0. */
public class LevelEndTest extends GameHarness {

   @Test
   public void levelsEndOnTheirScoreScreenAndTheLastOnTheWinScreen() throws Exception {
      startToMenu("cheat.jad");
      GameScreen level = play();
      key(Canvas.KEY_NUM9);
      waitFor("the score screen", () -> GameState.playState == 18);
      waitShown("Level complete!");
      key(Canvas.KEY_NUM5);
      waitShown("Level 2");
      assertEquals("the reached level is saved", 1, GameState.savedLevel);

      key(SOFT_LEFT);
      waitFor("the pause menu", () -> GameState.playState == 2);
      // Three steps down and the left soft key pick the fourth pause-menu item.
      keys(DOWN, DOWN, DOWN, SOFT_LEFT);
      waitFor("the question", () -> GameScreen.scene == 3);
      key(SOFT_LEFT);
      waitFor("the main menu", () -> screen() == 1 && MainMenuScreen.currentState == 0);
      pause(1500);
      key(Canvas.KEY_NUM5);
      waitShown("Go on from your saved level?");
      clearDrawn();
      key(SOFT_LEFT);
      waitShown("Level 2");

      // Each pass ends the running level and waits for the next, so next from 3 to 8 ends levels 2
      // to 7 and the 9 after the loop ends level 8.
      for (int next = 3; next <= 8; next++) {
         key(Canvas.KEY_NUM9);
         waitFor("the score screen", () -> GameState.playState == 18);
         key(Canvas.KEY_NUM5);
         waitShown("Level " + next);
      }
      key(Canvas.KEY_NUM9);
      waitFor("the win screen", () -> GameState.playState == 20);
      waitShown("Congratulations!");
      assertEquals("a won game starts again at the first level", 0, GameState.savedLevel);
      key(SOFT_LEFT);
      waitShown("Enter your name:");

      key(Canvas.KEY_NUM2);
      pause(900);
      key(SOFT_LEFT);
      waitFor("the high-score table", () -> MainMenuScreen.currentState == 6);
      key(SOFT_RIGHT);
      waitFor("the main menu", () -> MainMenuScreen.currentState == 0);
      pause(1500);
      level = play();
      key(Canvas.KEY_NUM9);
      waitFor("the score screen", () -> GameState.playState == 18);
      assertEquals("a new game's total starts at 0", level.score, GameState.startTime);
   }
}
