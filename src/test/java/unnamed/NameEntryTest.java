/*
 * Ends a level by zeroing energy and reaches the name entry after game over. There it checks
 * multi-tap typing, clearing, a banned name that raises a centred message and empties the entry,
 * and the five-letter limit. The accepted name and score must show in the table and come back from
 * a fresh JVM reading the file record store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 13: multi-tap name entry, clear, the name limit, the banned list, and the saved score. */
public class NameEntryTest extends GameHarness {

   static String typed() {
      return GameState.highScores.typedName;
   }

   @Test
   public void aNameIsTypedCheckedAndSavedWithTheScore() throws Exception {
      // A new home folder gives the file record store an empty table, and the restarted reader
      // later reads the same folder.
      String home = java.nio.file.Files.createTempDirectory("home").toString();
      System.setProperty("user.home", home);
      startToMenu("game.jad", "--rms", "file");
      GameScreen level = play();
      level.energy = 0;
      waitFor("the game-over screen", () -> GameState.playState == 19);
      key(SOFT_LEFT);
      waitShown("Your score:");
      final long score = GameState.highScores.score;
      waitShown(String.valueOf(score));

      key(Canvas.KEY_NUM2);
      waitFor("A", () -> typed().equals("A"));
      // Waiting past the tap timeout commits A, so the next two taps on 2 start a new letter and
      // cycle it to B.
      pause(900);
      keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2);
      waitFor("a second tap to make B", () -> typed().equals("AB"));
      key(CLEAR);
      waitFor("the clear key to delete", () -> typed().length() < 2);

      keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM7, Canvas.KEY_NUM7, Canvas.KEY_NUM7,
            Canvas.KEY_NUM2, Canvas.KEY_NUM7);
      waitFor("CRAP", () -> typed().endsWith("CRAP"));
      while (typed().length() > 4) {
         key(Canvas.KEY_POUND);
      }
      assertEquals("CRAP", typed());
      clearDrawn();
      key(SOFT_LEFT);
      waitShown("That name is not allowed.");
      pause(300);
      int top = 320, lines = 0;
      for (Map.Entry<String, Integer> line : drawn.entrySet()) {
         if (MainCanvas.texts.getText(49).contains(line.getKey())) {
            lines++;
            top = Math.min(top, line.getValue());
         }
      }
      SpriteSheet font = new SpriteSheet();
      font.setFrames(MainCanvas.blockA);
      // Of the drawn pieces of text 49, the smallest y is top. That y, less half the width of R,
      // plus half of lines times the font height, must equal 160, the middle of a 320-high screen.
      assertEquals("the message's box is as high as its " + lines + " lines, in the middle of the screen", 160,
            top - (font.charWidth('R') >> 1) + (font.getHeight() * lines >> 1));
      key(Canvas.KEY_NUM5);
      waitFor("the entry again, emptied", () -> GameState.playState == 7 && typed().equals(""));

      // Six keys are pressed but only five letters are kept. After the timeout the name is the
      // first letter of each of the first five keys.
      keys(Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM7);
      waitFor("five letters", () -> typed().length() == 5);
      pause(900);
      assertEquals("the name stops at its limit", "ADGJM", typed());
      key(SOFT_LEFT);
      waitFor("the high-score table", () -> screen() == 1 && MainMenuScreen.currentState == 6);
      waitShown("ADGJM");
      waitShown(String.valueOf(score));
      assertEquals("ADGJM=" + score, ScoreTableReader.readAfterRestart(home));
   }
}
