/*
 * Opens help with 6, 6, 5 from the menu, checks that down moves scrollOffset below 0 and up
 * returns it to 0, then that 1991 turns the cheat on and 9119 turns it off, each with its message
 * and GameState.cheatOn, and that the right soft key returns to menu state 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 4: the help text, its scrolling, the cheat key sequences and the way back. */
public class HelpTest extends GameHarness {

   @Test
   public void helpScrollsAndTakesTheCheatSequences() throws Exception {
      startToMenu("game.jad");
      keys(Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM5);
      waitShown("Climb the rope");
      pause(1500);
      ScrollDialog help = MainCanvas.instance.dialog;
      assertEquals(0, help.scrollOffset);
      key(-2); // down
      assertTrue("down scrolls the text", help.scrollOffset < 0);
      key(-1); // up
      assertEquals(0, help.scrollOffset);
      // Clearing makes the cheat message count only when drawn after this point.
      clearDrawn();
      keys(Canvas.KEY_NUM1, Canvas.KEY_NUM9, Canvas.KEY_NUM9, Canvas.KEY_NUM1);
      waitShown("Cheat Activated.");
      assertTrue(GameState.cheatOn);
      pause(1500);
      keys(Canvas.KEY_NUM9, Canvas.KEY_NUM1, Canvas.KEY_NUM1, Canvas.KEY_NUM9);
      waitShown("Cheat Deactivated.");
      assertFalse(GameState.cheatOn);
      pause(1500);
      key(SOFT_RIGHT);
      waitFor("the menu", () -> MainMenuScreen.currentState == 0);
   }
}
