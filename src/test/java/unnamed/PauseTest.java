/*
 * Opens the pause menu of a running level with the left soft key and tries its rows in order:
 * resume, sound, help and quit. The right soft key goes back from help and from the quit question,
 * and the left one confirms quitting to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 10: the pause menu of a level: resume, sound, help and main menu. */
public class PauseTest extends GameHarness {

   @Test
   public void pauseMenuResumesFlipsSoundHelpsAndQuits() throws Exception {
      startToMenu("game.jad");
      GameScreen level = play();
      key(SOFT_LEFT);
      waitFor("the pause menu", () -> GameState.playState == 2);
      waitShown("Resume");
      // An unchanged climb after half a second shows the level is frozen while paused.
      int climb = level.climb;
      pause(500);
      assertEquals("the level waits", climb, level.climb);
      key(Canvas.KEY_NUM5);
      waitFor("the level", () -> GameState.playState == 4);

      key(SOFT_LEFT);
      waitFor("the pause menu", () -> GameState.playState == 2);
      clearDrawn();
      keys(DOWN, Canvas.KEY_NUM5);
      waitShown("Sound: On");
      assertEquals(8, GameState.soundLabel);

      keys(DOWN, Canvas.KEY_NUM5);
      waitShown("Climb the rope");
      key(SOFT_RIGHT);
      waitFor("the pause menu", () -> GameScreen.scene == 0);

      keys(DOWN, Canvas.KEY_NUM5);
      waitShown("Quit to the main menu?");
      key(SOFT_RIGHT);
      waitFor("the pause menu", () -> GameScreen.scene == 0);
      key(Canvas.KEY_NUM5);
      waitFor("the question", () -> GameScreen.scene == 3);
      key(SOFT_LEFT);
      waitFor("the main menu", () -> screen() == 1 && MainMenuScreen.currentState == 0);
   }
}
