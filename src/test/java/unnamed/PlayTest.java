/*
 * Starts a level and checks its opening values, its climb rate, moving left and right, firing, and
 * a falling hit that vibrates. It also checks the drawing and hit of a spike placed over the
 * player. Direction keys go straight to the canvas as press and release, so the move lasts as long
 * as the pause between them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 9: a level runs: the player moves and shoots, falling things hurt, the climb goes on. */
public class PlayTest extends GameHarness {

   /**
    * Raw key codes sent to the canvas for left, right and fire.
    */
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
      int frames = level.rawBonus / 100;
      pause(2000);
      int climbed = level.climb - climb;
      assertTrue("the climb goes on at a pace that ends a level in about a minute, not " + climbed + " in 2 s",
            climbed > 100 && climbed < 250);
      // The check reads rawBonus over 100 as a frame count, so frames times moveStep must match
      // the climb within two steps. Over 2 seconds, 100 to 250 means roughly 50 to 125 per second.
      assertEquals("the player is updated once a frame", (level.rawBonus / 100 - frames) * level.moveStep, climbed,
            2 * level.moveStep);

      int x = PlayerBox.baseX;
      AppCanvas.current.keyPressed(LEFT);
      pause(600);
      AppCanvas.current.keyReleased(LEFT);
      assertTrue("left moves the player left", PlayerBox.baseX < x);
      x = PlayerBox.baseX;
      AppCanvas.current.keyPressed(RIGHT);
      pause(600);
      AppCanvas.current.keyReleased(RIGHT);
      assertTrue("right moves the player right", PlayerBox.baseX > x);

      key(FIRE);
      waitFor("a shot fired", () -> level.attempts == 5);

      waitFor("something falling on the player", () -> level.energy < 1000);
      waitFor("the hit to vibrate through the display", () -> printed.indexOf("vibration_supported==true") >= 0);

      // Puts the spike two pixels right of the player at the top and paints the overlay into an
      // offscreen 240 by 320 image. It then compares one pixel there with the top-left pixel of
      // the spike's image.
      level.spikeSprite.x = (short)(PlayerBox.baseX + 2);
      level.spikeSprite.y = 0;
      level.canSpawnSpike = level.spikeActive = true;
      Image screen = Image.createImage(240, 320);
      level.paintOverlayAll(screen.getGraphics());
      int[] shown = new int[1];
      int[] spike = new int[1];
      screen.getRGB(shown, 0, 1, level.spikeSprite.x + 1, 12, 1, 1);
      level.mushroomImage.getRGB(spike, 0, 1, 0, 0, 1, 1);
      assertEquals("a spike is drawn where it falls", spike[0], shown[0]);
      waitFor("the spike to fall on the player", () -> level.hitType == 5);

      // With no cheat setting in game.jad, 9 leaves the level in play state 4.
      key(Canvas.KEY_NUM9);
      pause(300);
      assertEquals("9 is no cheat unless the JAD enables it", 4, GameState.playState);
   }
}
