/*
 * Checks the empty-table text, then adds eleven scores out of order straight to the high-score
 * page. It expects the best ten, best first, both on screen and in a second JVM reading the file
 * record store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 6: the high-score table: empty text, best first, only the best kept, the same after a restart. */
public class ScoreTableTest extends GameHarness {

   @Test
   public void theTableKeepsTheBestInOrderAcrossARestart() throws Exception {
      String home = java.nio.file.Files.createTempDirectory("home").toString();
      System.setProperty("user.home", home);
      startToMenu("game.jad", "--rms", "file");
      keys(Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM5);
      waitShown("No high scores yet.");
      key(SOFT_RIGHT);
      waitFor("the menu", () -> MainMenuScreen.currentState == 0);

      HighScorePage page = GameState.highScores;
      page.start(0);
      StringBuffer expected = new StringBuffer();
      for (int i = 0; i <= 10; i++) {
         // i*7 mod 11 visits 0 to 10 once each. For example, i=1 gives 800 and i=2 gives 400, so
         // every score from 100 to 1100 is added exactly once.
         int score = (i * 7 % 11 + 1) * 100; // 100 .. 1100 in a mixed order
         page.addEntry("P" + score / 100, score, 0);
      }
      for (int score = 1100; score > 100; score -= 100) {
         expected.append(expected.length() == 0 ? "" : " ").append("P").append(score / 100).append('=').append(score);
      }
      clearDrawn();
      waitFor("the table", () -> MainMenuScreen.currentState == 6);
      waitShown("P11");
      waitShown("P2");
      assertEquals(expected.toString(), ScoreTableReader.readAfterRestart(home));
   }
}
