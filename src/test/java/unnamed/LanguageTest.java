/*
 * Starts without a language, expects six locale ids, moves three items from English to Deutsch and
 * picks it, then answers No to the German sound question and checks that the title and menu are
 * German and the sound stays off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 2: the language list and the language every later screen speaks. */
public class LanguageTest extends GameHarness {

   @Test
   public void theChosenLanguageSpeaksOnEveryLaterScreen() throws Exception {
      start("game.jad");
      waitFor("the language list", () -> screen() == 0 && GameScene.mode == 0);
      assertEquals("multi offers six languages", 6, main.GameMIDlet.localeIds.length);
      waitShown("English");
      keys(Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6);
      waitShown("Deutsch");
      key(Canvas.KEY_NUM5);
      waitShown("Ton einschalten?");
      key(SOFT_RIGHT);
      waitShown("Drücke 5 zum Starten");
      assertFalse("No leaves the sound off", MainCanvas.soundOn);
      key(Canvas.KEY_NUM5);
      waitFor("the main menu", () -> screen() == 1);
      waitShown("Spielen");
   }
}
