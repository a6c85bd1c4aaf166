package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 2 with one locale in the JAD: the game goes on in it. */
public class SingleLocaleTest extends GameHarness {

   @Test
   public void oneLocaleIsTheOnlyChoiceAndIsSpoken() throws Exception {
      start("fr.jad");
      // Only one locale comes from fr.jad, so the list has a single entry.
      waitFor("the language list", () -> screen() == 0 && GameScene.mode == 0);
      assertEquals(1, main.GameMIDlet.localeIds.length);
      waitShown("Français");
      // With one entry, 5 can only pick French, and the sound question then comes in French.
      key(Canvas.KEY_NUM5);
      waitShown("Activer le son ?");
   }
}
