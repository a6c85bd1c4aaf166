/*
 * Pauses and restarts the MIDlet through MicroEmulator's MIDlet access twice. While loading, the
 * restart must show the paused message and set MainCanvas.suspended until a tap clears it. In a
 * level, the pause must stop the sound and clear soundEnabled, and the restart must open the pause
 * menu, play state 2.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import main.GameMIDlet;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Job 14: the host pauses and resumes the MIDlet, while loading and in a level. */
public class InterruptionTest extends GameHarness {

   static MIDletAccess host() {
      return MIDletBridge.getMIDletAccess(GameMIDlet.instance);
   }

   @Test
   public void interruptionsSuspendLoadingAndPauseALevel() throws Exception {
      start("game.jad");
      assertTrue("still loading", MainCanvas.instance.loading);
      host().pauseApp();
      host().startApp();
      waitShown("Paused. Tap the screen to go on.");
      assertTrue(MainCanvas.suspended);
      tap(120, 160);
      waitFor("the game to go on", () -> !MainCanvas.suspended);
      toMenu();

      GameScreen level = play();
      host().pauseApp();
      assertFalse("the sound stops", AppCanvas.current.soundManager.isPlaying(-1));
      assertFalse(AppCanvas.current.soundEnabled);
      int climb = level.climb;
      pause(500);
      host().startApp();
      waitFor("the pause menu", () -> GameState.playState == 2);
      waitShown("Resume");
      // climb may grow by less than 20 over the 500 ms pause plus the restart.
      assertTrue("the level waited", level.climb - climb < 20);
   }
}
