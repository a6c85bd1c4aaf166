/*
 * Resizes the emulated display while the language list is up. At 320 by 240 the rotate message
 * shows and a key press is ignored. Back at 240 by 320 the list takes keys again and leads to the
 * sound question.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** Job 16: a screen not 240 wide shows the rotate message; back at 240 the game goes on. */
public class OrientationTest extends GameHarness {

   /**
    * Sets the emulated display rectangle, then reports the size change to the current display so
    * the canvas learns the new size.
    */
   static void resize(int width, int height) {
      ((J2SEDeviceDisplay)DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
      MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
   }

   @Test
   public void rotatedScreenShowsTheMessageUntilTurnedBack() throws Exception {
      start("game.jad");
      waitFor("the language list", () -> screen() == 0 && GameScene.mode == 0);
      resize(320, 240);
      waitShown("Please rotate the screen");
      key(Canvas.KEY_NUM5);
      resize(240, 320);
      waitFor("the game to go on", () -> !MainCanvas.wrongOrientation);
      assertEquals("keys wait while the screen is turned", 0, GameScene.mode);
      key(Canvas.KEY_NUM5);
      waitShown("Enable sound?");
   }
}
