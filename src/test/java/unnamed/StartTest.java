/*
 * Follows the start-up of logo.jad by polling the screen and scene mode: splash, client logo,
 * logo, language list, sound question, title and main menu. Along the way it checks that answering
 * Yes turns the sound on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 1: from the MIDlet through splash, logos, language, sound and title to the main menu. */
public class StartTest extends GameHarness {

   @Test
   public void startsThroughLogosLanguageSoundAndTitleToTheMenu() throws Exception {
      start("logo.jad");
      waitFor("the loading splash to end", () -> screen() == 0);
      // Sampled just after the splash, so mode 2 must be the first scene shown.
      assertEquals("the client logo comes first", 2, GameScene.mode);
      waitFor("the logo", () -> GameScene.mode == 1);
      waitFor("the language list", () -> screen() == 0 && GameScene.mode == 0);
      waitShown("English");
      key(Canvas.KEY_NUM5);
      waitShown("Enable sound?");
      key(SOFT_LEFT);
      waitShown("Press 5 to start");
      assertTrue("Yes turns the sound on", MainCanvas.soundOn);
      key(Canvas.KEY_NUM5);
      waitFor("the main menu", () -> screen() == 1 && MainMenuScreen.currentState == 0);
      waitShown("Play");
   }
}
