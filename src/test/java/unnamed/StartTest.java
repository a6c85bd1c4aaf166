package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 1: from the MIDlet to the main menu. */
public class StartTest extends GameHarness {

   @Test
   public void startsThroughLogoLanguageSoundAndTitleToTheMenu() throws Exception {
      start("game.jad");
      waitFor("the loading splash to end", () -> screen() == 0);
      assertEquals("the logo follows the splash", 1, GameScene.mode);
      waitFor("the language list", () -> GameScene.mode == 0);
      key(Canvas.KEY_NUM5);
      waitFor("the sound question", () -> GameScene.mode == 4);
      key(SOFT_LEFT);
      waitFor("the title", () -> GameScene.mode == 3);
      assertTrue("Yes turns the sound on", GameScreen2.soundOn);
      key(Canvas.KEY_NUM5);
      waitFor("the main menu", () -> screen() == 1);
      assertEquals(0, MainMenuScreen.currentState);
   }
}
