package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 9: a level runs: the player moves and shoots, falling things hurt, the climb goes on. */
public class PlayTest extends GameHarness {

   static final int LEFT = -3;
   static final int RIGHT = -4;
   static final int FIRE = -5;

   @Test
   public void aLevelRunsMovesShootsAndHurts() throws Exception {
      startToMenu("game.jad");
      GameScreen level = play();
      assertEquals("six shots", 6, level.attempts);
      assertEquals(1000, level.energy);
      int climb = level.climb;
      pause(2000);
      int climbed = level.climb - climb;
      assertTrue("the climb goes on at a pace that ends a level in about a minute, not " + climbed + " in 2 s",
            climbed > 100 && climbed < 250);

      int x = InfoPanel.baseX;
      AppCanvas.current.keyPressed(LEFT);
      pause(600);
      AppCanvas.current.keyReleased(LEFT);
      assertTrue("left moves the player left", InfoPanel.baseX < x);
      x = InfoPanel.baseX;
      AppCanvas.current.keyPressed(RIGHT);
      pause(600);
      AppCanvas.current.keyReleased(RIGHT);
      assertTrue("right moves the player right", InfoPanel.baseX > x);

      key(FIRE);
      waitFor("a shot fired", () -> level.attempts == 5);

      waitFor("something falling on the player", () -> level.energy < 1000);
      waitFor("the hit to vibrate through the display", () -> printed.indexOf("vibration_supported==true") >= 0);

      key(Canvas.KEY_NUM9);
      pause(300);
      assertEquals("9 is no cheat unless the JAD enables it", 4, GameState.tabMode);
   }
}
