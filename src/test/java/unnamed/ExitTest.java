/*
 * Plays the exit question: from the menu, 4 then 5 opens it, and the right soft key answers No,
 * back to menu state 0. Then 5 reopens it as state 4, and the left soft key answers Yes, after
 * which the host runs no GameMIDlet and the menu state is still 4.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import main.GameMIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 7: Exit asks; No goes back, Yes ends the MIDlet through the host. */
public class ExitTest extends GameHarness {

   @Test
   public void exitAsksAndYesEndsTheMidlet() throws Exception {
      startToMenu("game.jad");
      keys(Canvas.KEY_NUM4, Canvas.KEY_NUM5);
      waitShown("Exit the game?");
      pause(1500);
      key(SOFT_RIGHT);
      waitFor("the menu", () -> MainMenuScreen.currentState == 0);
      pause(1500);
      key(Canvas.KEY_NUM5);
      waitFor("the question", () -> MainMenuScreen.currentState == 4);
      pause(1500);
      key(SOFT_LEFT);
      waitFor("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
      assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
      assertEquals(4, MainMenuScreen.currentState);
   }
}
