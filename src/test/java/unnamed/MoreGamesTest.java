/*
 * Walks from the main menu to the More games confirmation. After the left soft key confirms, it
 * waits for a host message whose text holds the local games address, then for the menu to return.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Job 8: More games asks, then hands the JAD's upsell URL to the host's platformRequest. */
public class MoreGamesTest extends GameHarness {

   @Test
   public void moreGamesHandsTheUrlToTheHost() throws Exception {
      final List<String> messages = new ArrayList<String>();
      // Registered before the game starts, so every message the host shows is collected for the
      // later text check.
      Message.addListener(new MessageListener() {
         public void showMessage(int level, String title, String text, Throwable throwable) {
            messages.add(text);
         }
      });
      startToMenu("upsell.jad");
      key(Canvas.KEY_NUM6);
      waitShown("Get More Games");
      key(Canvas.KEY_NUM5);
      waitShown("Leave the game");
      pause(1500);
      key(SOFT_LEFT);
      waitFor("the platform request", () -> messages.toString().contains("http://127.0.0.1:8080/games"));
      waitFor("the menu", () -> MainMenuScreen.currentState == 0);
   }
}
