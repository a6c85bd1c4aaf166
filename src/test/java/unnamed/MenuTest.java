/*
 * Steps right with 6 through all six menu labels and back round to Play, steps left with 4 to the
 * sound item, then checks that 5 turns sound on, with soundLabel 8 and MainCanvas.soundOn, and
 * that the left soft key turns it off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 3: the main menu cycles its items; sound on/off flips its label and the sound. */
public class MenuTest extends GameHarness {

   @Test
   public void itemsCycleAndSoundFlips() throws Exception {
      startToMenu("game.jad");
      String[] labels = { "Play", "Sound: Off", "Help", "High Scores", "About", "Exit", "Play" };
      for (int i = 1; i < labels.length; i++) {
         clearDrawn();
         key(Canvas.KEY_NUM6);
         waitShown(labels[i]);
      }
      // Six items wrap, so five steps left from Play (item 0) land on item 1, "Sound: Off".
      key(Canvas.KEY_NUM4);
      key(Canvas.KEY_NUM4);
      key(Canvas.KEY_NUM4);
      key(Canvas.KEY_NUM4);
      key(Canvas.KEY_NUM4);
      waitShown("Sound: Off");
      assertFalse(MainCanvas.soundOn);
      clearDrawn();
      key(Canvas.KEY_NUM5);
      waitShown("Sound: On");
      assertTrue("the sound is on", MainCanvas.soundOn);
      assertEquals(8, GameState.soundLabel);
      clearDrawn();
      key(SOFT_LEFT);
      waitShown("Sound: Off");
      assertFalse("the sound is off", MainCanvas.soundOn);
   }
}
