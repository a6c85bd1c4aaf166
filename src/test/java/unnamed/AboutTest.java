package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 5: About shows the name, the JAD's version and the copyright. */
public class AboutTest extends GameHarness {

   @Test
   public void aboutShowsNameVersionAndCopyright() throws Exception {
      startToMenu("game.jad");
      // Two steps left from Play wrap past Exit to About; 5 opens it.
      keys(Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM5);
      waitShown("Proofs and Algorithms");
      waitShown("Version 1.2.3");
      waitShown("Copyright");
   }
}
