/*
 * Drops a running level's energy to 0 and follows the game through the fall, seen as
 * gameOverLatch, to play state 19 with "Game Over", then with the left soft key to play state 7
 * and the name prompt; the fall must last between 1 and 10 seconds.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: energy gone, the fall animation, the game-over screen, then the name entry. */
public class GameOverTest extends GameHarness {

   @Test
   public void energyGoneFallsToGameOverThenNameEntry() throws Exception {
      startToMenu("game.jad");
      GameScreen level = play();
      level.energy = 0;
      waitFor("the fall", () -> level.gameOverLatch);
      long fallStart = System.currentTimeMillis();
      waitFor("the game-over screen", () -> GameState.playState == 19);
      long fall = System.currentTimeMillis() - fallStart;
      assertTrue("the fall takes a few seconds, not " + fall + " ms", fall > 1000 && fall < 10000);
      waitShown("Game Over");
      key(SOFT_LEFT);
      waitFor("the name entry", () -> GameState.playState == 7);
      waitShown("Enter your name:");
   }
}
