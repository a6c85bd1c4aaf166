/*
 * Drives the game from its own thread, which repaints and services the repaint each frame unless
 * hidden, runs the sound manager, then sleeps for the shown screen's frame delay, or 70 ms with no
 * controller. Key events become game commands, which are kept as bits in a held mask and queued.
 * paint() drains the queue under its lock and hands each press and release to the controller
 * before layout and painting. Pointer events go straight to InputQueue. Settings and other records
 * share one record store, and static cursors serialize ints, longs and strings big-endian.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import main.GameMIDlet;

/**
 * The game's canvas: runs the frame loop, turns key and pointer events into
 * the game's commands, and holds the texts, settings and record helpers.
 */
public class AppCanvas extends Canvas implements Runnable {

   /**
    * The canvas most recently constructed; set before the frame thread starts.
    */
   public static AppCanvas current;

   /**
    * Callers point readData and readPos at a buffer before calling readInt, readLong or
    * readString, and writeData and writePos before the write methods; each call advances the
    * cursor by the bytes it used and throws ArrayIndexOutOfBoundsException past the end.
    */
   public static byte[] readData;
   public static int readPos;
   public static byte[] writeData;
   public static int writePos;

   private static final String STORE_NAME = "unnamed";
   /**
    * writeRecord pads the store with empty records until this id exists.
    */
   private static final int SETTINGS_RECORD = 2;

   private final MIDlet midlet;
   /**
    * Both flags are volatile because the frame thread reads them while changeState writes them
    * from other threads.
    */
   private volatile boolean running = true;
   private volatile boolean hidden;
   public SoundManager soundManager;
   public boolean soundEnabled = true;
   private boolean settingsLoaded;
   private ResourceReader language;

   // game commands waiting for the next frame: positive pressed, negative released
   private final int[] pendingCommands = new int[32];
   /**
    * Commands are copied here so the lock is released before the controller runs them.
    */
   private final int[] deliveredCommands = new int[32];
   private int pendingCount;
   /**
    * One bit per command, so isKeyPressed works for commands 0 to 63; digit keys reach at most 25.
    */
   private long heldCommands;
   /**
    * Starts at 2, so commands are queued from the start.
    */
   private int screenMode = 2;
   private long lastInputTime;
   private int inputMs;

   public AppCanvas(MIDlet midlet) {
      this.midlet = midlet;
      current = this;
      setFullScreenMode(true);
      InputQueue.init();
      InputQueue.updateOffset();
      new Thread(this).start();
   }

   /** Lets the screen update its layout once a frame. */
   public void updateLayout() {
   }

   /** Paints the screen once a frame. */
   public void paintScreen(Graphics g) {
   }

   public void run() {
      while (running) {
         if (!hidden) {
            repaint();
            serviceRepaints();
         }
         if (soundManager != null) {
            soundManager.run();
         }
         try {
            // The controller is looked up each frame, so a screen change alters the pace from the
            // next sleep on.
            Thread.sleep(BaseScreen.controller != null ? BaseScreen.controller.getFrameDelay() : 70);
         } catch (InterruptedException e) {
         }
      }
   }

   protected void paint(Graphics g) {
      // Commands go first, so the layout and picture of this frame already reflect them.
      deliverCommands();
      updateLayout();
      paintScreen(g);
   }

   private void deliverCommands() {
      int count;
      // Count and copy are taken together under the lock, so a key event arriving mid-copy waits
      // for the next frame rather than being lost or delivered twice.
      synchronized (pendingCommands) {
         count = pendingCount;
         System.arraycopy(pendingCommands, 0, deliveredCommands, 0, count);
         pendingCount = 0;
      }
      GameController controller = BaseScreen.controller;
      // With no controller the drained commands are dropped, since pendingCount is already reset.
      for (int i = 0; controller != null && i < count; i++) {
         if (deliveredCommands[i] > 0) {
            controller.pressKey(deliveredCommands[i]);
         } else {
            controller.releaseKey(-deliveredCommands[i]);
         }
      }
   }

   private void queueCommand(int command) {
      synchronized (pendingCommands) {
         // In screen mode 1, and once 32 commands wait, further commands are dropped.
         if (screenMode != 1 && pendingCount < pendingCommands.length) {
            pendingCommands[pendingCount++] = command;
         }
      }
   }

   /** The game's command for a key code (0 when the game has none). */
   int toCommand(int keyCode) {
      // Digit keys map to 16 to 25, e.g. KEY_NUM5 (53) gives 16 + 53 - 48 = 21.
      if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
         return 16 + keyCode - KEY_NUM0;
      }
      switch (keyCode) {
      case KEY_POUND:
         return 3;
      // The two soft keys trade commands 27 and 29 when GameMIDlet.softkeyReversed is set.
      case -6:
         return GameMIDlet.softkeyReversed ? 29 : 27;
      case -7:
         return GameMIDlet.softkeyReversed ? 27 : 29;
      case -8:
         return 4;
      }
      // getGameAction throws IllegalArgumentException for a code that is not a key code; that case
      // falls through to 0.
      try {
         switch (getGameAction(keyCode)) {
         case UP:
            return 1;
         case LEFT:
            return 2;
         case RIGHT:
            return 5;
         case DOWN:
            return 6;
         case FIRE:
            return 8;
         }
      } catch (IllegalArgumentException e) {
      }
      return 0;
   }

   protected void keyPressed(int keyCode) {
      int command = toCommand(keyCode);
      if (command > 0) {
         // The held bit is set even when screen mode 1 drops the queued command.
         heldCommands |= 1L << command;
         queueCommand(command);
      }
   }

   protected void keyReleased(int keyCode) {
      int command = toCommand(keyCode);
      if (command > 0) {
         heldCommands &= ~(1L << command);
         queueCommand(-command);
      }
   }

   protected void pointerPressed(int x, int y) {
      InputQueue.dispatch((byte)0, x, y, (byte)1, System.currentTimeMillis());
   }

   protected void pointerDragged(int x, int y) {
      InputQueue.dispatch((byte)0, x, y, (byte)2, System.currentTimeMillis());
   }

   protected void pointerReleased(int x, int y) {
      InputQueue.dispatch((byte)0, x, y, (byte)3, System.currentTimeMillis());
   }

   protected void sizeChanged(int w, int h) {
      InputQueue.updateOffset();
   }

   public boolean isKeyPressed(byte command) {
      return (heldCommands & (1L << command)) != 0;
   }

   /** Milliseconds between the last two input updates. */
   public int getInputInterval() {
      return inputMs;
   }

   public void updateInput() {
      long now = System.currentTimeMillis();
      // The first call after start yields 0, as there is no earlier time to measure from.
      inputMs = lastInputTime == 0 ? 0 : (int)(now - lastInputTime);
      lastInputTime = now;
   }

   public void resetInput() {
      heldCommands = 0;
      InputQueue.clear();
   }

   /** 1: the screen cannot be used as it is (key and pointer input held back), 2: usable again. */
   public void setScreenMode(int mode) {
      screenMode = mode;
      InputQueue.setPaused(mode == 1);
   }

   /** 1 hidden, 2 shown, 3 destroy, 5 sound back on. */
   public void changeState(int code) {
      // Only codes 1, 2 and 3 act here; any other code changes nothing.
      if (code == 1 || code == 2) {
         hidden = code == 1;
      } else if (code == 3) {
         // The loop ends after its current frame; sound is shut down before the MIDlet reports
         // itself destroyed.
         running = false;
         if (soundManager != null) {
            soundManager.shutdown();
         }
         midlet.notifyDestroyed();
      }
   }

   public void showNotify() {
      changeState(2);
   }

   public void hideNotify() {
      changeState(1);
   }

   public boolean platformRequest(String url) throws Exception {
      return midlet.platformRequest(url);
   }

   public void setLanguage(int resourceId) {
      language = ImageLoader.loadTexts(resourceId);
   }

   public String getText(int id) {
      // setLanguage must have run first; an id missing from the table gives null.
      return language.getText(id);
   }

   public int getOffsetX() {
      return 0;
   }

   public int getOffsetY() {
      return 0;
   }

   /** Loads (save false, once) or saves (save true) the settings record. */
   public void syncSettings(boolean save) {
      if (save) {
         // The settings record is one byte: 1 for sound on, 0 for off.
         writeRecord(SETTINGS_RECORD, new byte[] { (byte)(soundEnabled ? 1 : 0) });
         // Marking it loaded keeps a later load from replacing the value just saved.
         settingsLoaded = true;
      } else if (!settingsLoaded) {
         settingsLoaded = true;
         byte[] data = readRecord(SETTINGS_RECORD);
         // A missing or empty record leaves soundEnabled at its current value.
         if (data != null && data.length > 0) {
            soundEnabled = data[0] != 0;
         }
      }
   }

   /** The record with the given id, or null when it was never written. */
   public byte[] readRecord(int id) {
      RecordStore store = null;
      try {
         store = RecordStore.openRecordStore(STORE_NAME, true);
         // Record ids start at 1 and getNextRecordID is the next id to be assigned, so a smaller
         // id has been written; any store error lands in the catch and yields null.
         if (id < store.getNextRecordID()) {
            return store.getRecord(id);
         }
      } catch (Exception e) {
      } finally {
         close(store);
      }
      return null;
   }

   public void writeRecord(int id, byte[] data) {
      RecordStore store = null;
      try {
         store = RecordStore.openRecordStore(STORE_NAME, true);
         // E.g. a fresh store whose next id is 1 gets empty records 1 and 2 for id 2, then record
         // 2 is overwritten.
         while (store.getNextRecordID() <= id) {
            store.addRecord(null, 0, 0);
         }
         store.setRecord(id, data, 0, data.length);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         close(store);
      }
   }

   private static void close(RecordStore store) {
      if (store != null) {
         try {
            store.closeRecordStore();
         } catch (Exception e) {
         }
      }
   }

   public static int readInt() {
      int value = 0;
      for (int i = 0; i < 4; i++) {
         // Big-endian: bytes 00 00 01 02 give 258.
         value = (value << 8) | (readData[readPos++] & 0xff);
      }
      return value;
   }

   public static long readLong() {
      // Java evaluates the left operand first, so the high half is read first; masking the low
      // half keeps its sign bit from filling the upper 32 bits.
      return ((long)readInt() << 32) | (readInt() & 0xffffffffL);
   }

   public static String readString() {
      // A two-byte length, then two bytes per char: "Hi" takes 6 bytes.
      int length = ((readData[readPos++] & 0xff) << 8) | (readData[readPos++] & 0xff);
      StringBuffer sb = new StringBuffer(length);
      for (int i = 0; i < length; i++) {
         sb.append((char)(((readData[readPos++] & 0xff) << 8) | (readData[readPos++] & 0xff)));
      }
      return sb.toString();
   }

   public static void writeInt(int value) {
      for (int shift = 24; shift >= 0; shift -= 8) {
         writeData[writePos++] = (byte)(value >> shift);
      }
   }

   public static void writeLong(long value) {
      writeInt((int)(value >> 32));
      writeInt((int)value);
   }

   public static void writeString(String value) {
      int length = value.length();
      // Only the low 16 bits of the length are written, so a string longer than 65535 chars would
      // not read back whole.
      writeData[writePos++] = (byte)(length >> 8);
      writeData[writePos++] = (byte)length;
      for (int i = 0; i < length; i++) {
         char c = value.charAt(i);
         writeData[writePos++] = (byte)(c >> 8);
         writeData[writePos++] = (byte)c;
      }
   }
}
