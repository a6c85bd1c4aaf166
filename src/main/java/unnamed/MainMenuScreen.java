/*
 * Runs the game's front-end menu. A static page number picks what is shown: the main list,
 * scrolling help and about text, a framed text page, a high-score view, a two-item list or a link
 * prompt. setState builds the chosen page into the shared ScrollMenu. onVisibility(false) drops
 * the renderer and onFocus rebuilds it and reapplies the current page, so onFocus must run before
 * painting or input. onCommand turns key codes into scrolling, cursor moves or selection.
 * selectItem acts on the chosen item and may then move to the page its value names.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMIDlet;

public class MainMenuScreen extends BaseScreen {
   GameState game;
   /**
    * Static, so the shown page outlives any one instance; setState(-1, ...) resets it to 0.
    */
   public static int currentState;
   int previousState;
   MainCanvas canvas;
   ScrollMenu menuRenderer;
   int[] unlockSequenceA = new int[]{17, 25, 19, 20};
   /**
    * Holds the last four keys in arrival order, oldest at index 0; unlockInputB works the same way
    * for the second sequence.
    */
   int[] unlockInputA;
   int[] unlockSequenceB;
   int[] unlockInputB;

   /**
    * Sizes each input buffer to its sequence, sets a frame delay of 70 with fast mode, and zeroes
    * the shared selected index that onFocus later copies into the page's cursor.
    */
   public MainMenuScreen() {
      this.unlockInputA = new int[this.unlockSequenceA.length];
      this.unlockSequenceB = new int[]{20, 19, 25, 17};
      this.unlockInputB = new int[this.unlockSequenceB.length];
      this.game = (GameState)this.getData();
      this.state.frameDelay = 70L;
      this.state.fastMode = true;
      this.canvas = MainCanvas.instance;
      GameState.selectedIndex = 0;
   }

   /**
    * Records the old page, switches to newState and rebuilds that page's ScrollMenu group;
    * resetGroup clears the group's saved position first.
    */
   void setState(int newState, boolean resetGroup) {
      // -1 means a full reset: both the new page and the recorded previous page become 0, and the
      // group is reset.
      if(newState == -1) {
         newState = currentState = previousState = 0;
         resetGroup = true;
      }

      previousState = currentState;
      currentState = newState;
      // Defaults applied to every page before its own case runs.
      this.menuRenderer.setVisibleCount(4);
      this.menuRenderer.setMode(0);
      if(resetGroup) {
         this.menuRenderer.groups[newState].reset();
      }

      switch(newState) {
      case 0:
         // The upsell adds a seventh item whose label follows moreGamesType: 0 gives 15, 1 gives
         // 16, 2 gives 17, and any other value keeps 15.
         if(GameMIDlet.upsellActive) {
            int moreGamesLabel = 15;
            switch(GameMIDlet.moreGamesType) {
            case 0:
               moreGamesLabel = 15;
               break;
            case 1:
               moreGamesLabel = 16;
               break;
            case 2:
               moreGamesLabel = 17;
            }

            // soundLabel is read when the page is built, so the label only changes when page 0 is
            // rebuilt, which selectItem's closing setState does.
            int[] labels = new int[]{11, moreGamesLabel, GameState.soundLabel, 12, 14, 13, 18};
            int[] targets = new int[]{-1, 10, 0, 2, 6, 3, 4};
            this.menuRenderer.layoutBox(labels.length);
            this.menuRenderer.setGroup(newState, labels, targets, -1, -1, labels.length, -1, -1, -1, -1);
            this.menuRenderer.setGroupItems(newState, labels, labels.length);
            // Entering the main list starts sound 0, while help, about, pages 4, 6, 8 and 10 stop
            // sound on entry.
            this.canvas.playSound((byte)0);
         } else {
            int[] labels = new int[]{11, GameState.soundLabel, 12, 14, 13, 18};
            int[] targets = new int[]{-1, 0, 2, 6, 3, 4};
            this.menuRenderer.layoutBox(labels.length);
            this.menuRenderer.setGroup(newState, labels, targets, -1, -1, labels.length, -1, -1, -1, -1);
            this.menuRenderer.setGroupItems(newState, labels, labels.length);
            this.canvas.playSound((byte)0);
         }
         break;
      case 2:
         this.canvas.stopSound();
         // Rows that fit below a 30-pixel margin at 1.25 font heights each; e.g. screenHeight 320
         // and fontHeight 16 give 290 / 20 = 14 lines.
         int lines = (GameState.screenHeight - 30) / (GameState.fontHeight + (GameState.fontHeight >> 2));
         String helpText = MainCanvas.texts.getText(44);
         this.canvas.dialog.setText(helpText, lines, false);
         this.menuRenderer.setGroup(newState, null, null, 12, -1, 0, -1, 0, -1, 1);
         break;
      case 3:
         this.canvas.stopSound();
         // The app version is placed right after the second text, before the line break.
         String aboutText = MainCanvas.texts.getText(26) + "\n" + MainCanvas.texts.getText(27) + GameMIDlet.appVersion + "\n" + MainCanvas.texts.getText(28);
         // e.g. screenHeight 320 and fontHeight 16 give (320 - 16 - 60) / 16 = 15 lines.
         int aboutLines = (GameState.screenHeight - GameState.fontHeight - 60) / GameState.fontHeight;
         this.canvas.dialog.setText(aboutText, aboutLines, false);
         this.menuRenderer.setGroup(newState, null, null, 13, -1, 0, -1, 0, -1, 1);
         break;
      case 4:
         this.canvas.stopSound();
         // Wraps text 22 to the screen width minus four times listX.
         MainCanvas.textLayout.layout(MainCanvas.spriteSheet, MainCanvas.texts.getText(22), GameState.screenWidth - (ScrollMenu.listX << 2));
         MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
         // Box height is twice glyph height times line count plus 2 × listX, and listY centres it:
         // e.g. height 10, 3 lines, listX 8 give 60 + 16 = 76, and on a 320 screen listY = (320 -
         // 76) >> 1 = 122.
         ScrollMenu.listHeight = (MainCanvas.spriteSheet.getHeight() * MainCanvas.textLayout.getLineCount() << 1) + (ScrollMenu.listX << 1);
         ScrollMenu.listY = GameState.screenHeight - ScrollMenu.listHeight >> 1;
         this.menuRenderer.setGroup(newState, null, null, -1, -1, 0, -1, 0, 2, 3);
         break;
      case 6:
         this.canvas.stopSound();
         this.menuRenderer.setGroup(newState, null, null, 14, -1, 0, -1, 0, -1, 1);
         break;
      // Pages 7 and 9 and any unlisted number build nothing here; only 8 gets its two-item list.
      case 7:
      case 8:
      case 9:
      default:
         if(newState == 8) {
            this.canvas.stopSound();
            int[] labels = new int[]{40, 43};
            int[] targets = new int[]{6, 7};
            this.menuRenderer.layoutBox(labels.length);
            this.menuRenderer.setGroup(newState, labels, targets, -1, -1, labels.length, -1, 0, -1, 1);
            this.menuRenderer.setGroupItems(newState, labels, labels.length);
         }
         break;
      case 10:
         String prompt = MainCanvas.texts.getText(36);
         this.canvas.stopSound();
         MainCanvas.textLayout.layout(MainCanvas.spriteSheet, prompt, GameState.screenWidth - (ScrollMenu.listX << 2));
         MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
         ScrollMenu.listHeight = (MainCanvas.spriteSheet.getHeight() * MainCanvas.textLayout.getLineCount() << 1) + (ScrollMenu.listX << 1);
         ScrollMenu.listY = GameState.screenHeight - ScrollMenu.listHeight >> 1;
         // Same label mapping as the upsell item on page 0.
         int linkLabel = 15;
         switch(GameMIDlet.moreGamesType) {
         case 0:
            linkLabel = 15;
            break;
         case 1:
            linkLabel = 16;
            break;
         case 2:
            linkLabel = 17;
         }

         this.menuRenderer.setGroup(newState, null, null, linkLabel, -1, 0, 0, 0, 2, 3);
      }

   }

   /**
    * Hiding drops the renderer, so paintOverlay and onCommand must not run again until onFocus has
    * rebuilt it.
    */
   public void onVisibility(boolean visible) {
      System.out.println("In suspend");
      if(!visible) {
         this.menuRenderer = null;
      }

   }

   /**
    * Runs when focus returns (lost is false): clears any logo screen, creates the renderer if
    * needed, reloads its images and MainCanvas.blockA, then shows the current page again.
    */
   public void onFocus(boolean lost) {
      if(!lost) {
         if(this.canvas.logoScreen != null) {
            this.canvas.logoScreen = null;
            System.out.println("Logo null");
         }

         if(this.menuRenderer == null) {
            this.menuRenderer = new ScrollMenu(this.game, GameMIDlet.localeIds.length);
         }

         this.menuRenderer.loadImages();
         MainCanvas.blockA = ImageLoader.loadFrames(3072);
         this.menuRenderer.allocate(8, 12);
         // The group is not reset, and its cursor is then set from GameState.selectedIndex so the
         // saved position comes back.
         this.setState(currentState, false);
         this.menuRenderer.groups[currentState].priority = GameState.selectedIndex;
      }

   }

   /**
    * Clears to black, then pages 6 and 7 draw the high-score result and every other page draws its
    * menu frame; the page is then stored in GameState.lastCenterIndex.
    */
   public void paintOverlay(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      switch(currentState) {
      case 0:
      case 5:
         this.menuRenderer.paintFrame(graphics, currentState);
         break;
      case 6:
      case 7:
         GameState.highScores.drawResult(graphics, currentState);
         break;
      default:
         this.menuRenderer.paintFrame(graphics, currentState);
      }

      GameState.lastCenterIndex = currentState;
   }

   // Shifts the key into the recent-input buffer and enables the flag when it matches the sequence.
   public void checkSequenceA(int key) {
      // These four writes run on every call, so they are the values the buffer is compared
      // against.
      this.unlockSequenceA[0] = 17;
      this.unlockSequenceA[1] = 25;
      this.unlockSequenceA[2] = 25;
      this.unlockSequenceA[3] = 17;
      if(this.unlockInputA == null) {
         this.unlockInputA = new int[this.unlockSequenceA.length];
      }

      int index;
      // Shifts left by one so the oldest key drops out: buffer [a, b, c, d] plus key k becomes [b,
      // c, d, k].
      for(index = 0; index < this.unlockSequenceA.length - 1; ++index) {
         this.unlockInputA[index] = this.unlockInputA[index + 1];
      }

      this.unlockInputA[this.unlockSequenceA.length - 1] = key;
      // Starts as a match and is cleared by any differing position.
      int matches = 1;

      for(int position = 0; position < this.unlockSequenceA.length; ++position) {
         if(this.unlockSequenceA[position] != this.unlockInputA[position]) {
            matches = 0;
         }
      }

      // Setting fadeStep to 0 blocks onCommand until the fade reaches 20 again, and the null
      // buffer is recreated empty on the next call.
      if(matches != 0) {
         GameState.cheatOn = true;
         this.menuRenderer.fadeStep = 0;
         this.unlockInputA = null;
      }

   }

   // Same as checkSequenceA, but clears the flag when the reverse sequence is entered.
   public void checkSequenceB(int key) {
      this.unlockSequenceB[0] = 25;
      this.unlockSequenceB[1] = 17;
      this.unlockSequenceB[2] = 17;
      this.unlockSequenceB[3] = 25;
      if(this.unlockInputB == null) {
         this.unlockInputB = new int[this.unlockSequenceB.length];
      }

      int index;
      for(index = 0; index < this.unlockSequenceB.length - 1; ++index) {
         this.unlockInputB[index] = this.unlockInputB[index + 1];
      }

      this.unlockInputB[this.unlockSequenceB.length - 1] = key;
      int matches = 1;

      for(int position = 0; position < this.unlockSequenceB.length; ++position) {
         if(this.unlockSequenceB[position] != this.unlockInputB[position]) {
            matches = 0;
         }
      }

      if(matches != 0) {
         GameState.cheatOn = false;
         this.menuRenderer.fadeStep = 0;
         // Both buffers are dropped so earlier keys count toward neither sequence.
         this.unlockInputB = null;
         this.unlockInputA = null;
      }

   }

   /**
    * On page 2 every command first feeds both sequence checkers. Then 1/18 and 6/24 scroll the
    * dialog on pages 2 and 3, 2/20 and 5/22 move the main list cursor, 21 selects except on pages
    * 4, 9 and 10, 27 always selects, and 29 follows the link.
    */
   protected void onCommand(int command) {
      // Input is ignored until the menu has finished fading in
      if(this.menuRenderer.fadeStep >= 20) {
         if(currentState == 2) {
            this.checkSequenceA(command);
            this.checkSequenceB(command);
         }

         switch(command) {
         case 1:
         case 18:
            if(currentState == 2 || currentState == 3) {
               this.canvas.dialog.scroll(true);
            }
            break;
         case 2:
         case 20:
            if(currentState == 0) {
               this.menuRenderer.moveUp(currentState);
            }
            break;
         case 3:
         case 19:
         case 23:
         case 25:
         default:
            break;
         case 5:
         case 22:
            if(currentState == 0) {
               this.menuRenderer.moveDown(currentState);
            }
            break;
         case 6:
         case 24:
            if(currentState == 2 || currentState == 3) {
               this.canvas.dialog.scroll(false);
            }
            break;
         case 21:
            if(currentState != 9 && currentState != 4 && currentState != 10) {
               this.selectItem();
            }
            break;
         case 27:
            this.selectItem();
            break;
         case 29:
            this.followLink();
         }

      }
   }

   /**
    * A pending high-score entry first sends the menu back to page 0 and clears the flag. Then page
    * 0 with a nextId goes to page 4, otherwise the group's action id, if any, names the next page.
    */
   void followLink() {
      if(HighScorePage.newEntry) {
         this.setState(0, false);
         HighScorePage.newEntry = false;
      }

      if(this.menuRenderer.groups[currentState].nextId != -1 && currentState == 0) {
         this.setState(4, false);
      } else if(this.menuRenderer.hasAction(currentState)) {
         this.setState(this.menuRenderer.getActionId(currentState), false);
      }

   }

   /**
    * On page 0, acts on the highlighted item's valueId, where -1 and -2 mean nothing to do: 8 and
    * 9 toggle sound and swap soundLabel between them, 11 starts play and 14 clears the new-entry
    * flag. Page 4 calls MainCanvas.destroy, and page 10 starts UrlOpener on a new thread.
    */
   void selectItem() {
      boolean handled = false;
      switch(currentState) {
      case 0:
         if(this.menuRenderer.items[this.menuRenderer.groups[currentState].priority].valueId != -1 && this.menuRenderer.items[this.menuRenderer.groups[currentState].priority].valueId != -2) {
            switch(this.menuRenderer.items[this.menuRenderer.groups[currentState].priority].valueId) {
            case 8:
               GameState.soundLabel = 9;
               MainCanvas.soundOn = false;
               this.canvas.stopSound();
               break;
            case 9:
               GameState.soundLabel = 8;
               MainCanvas.soundOn = true;
               this.canvas.stopSound();
               this.canvas.playSound((byte)3);
               break;
            case 10:
            case 12:
            case 13:
            default:
               break;
            case 11:
               GameState.currentScreen = 2;
               // Any saved level means play state 15 without a level load; otherwise state 10
               // loads a fresh level, zeroes the start time and saves the score entries.
               if(GameState.savedLevel >= 1) {
                  GameState.playState = 15;
                  GameState.levelLoading = false;
               } else {
                  GameState.playState = 10;
                  GameState.levelLoading = true;
                  GameState.startTime = 0L;
                  GameState.highScores.saveEntries();
               }

               // Menu images and sound are released before switching to mode 2.
               this.menuRenderer.releaseImages();
               this.canvas.stopSound();
               this.setMode(2, true);
               break;
            case 14:
               HighScorePage.newEntry = false;
            }
         }
         break;
      case 4:
         MainCanvas.destroy();
         break;
      case 10:
         (new Thread(new UrlOpener(this))).start();
      }

      if(!handled && this.menuRenderer.hasValue(currentState)) {
         int target = this.menuRenderer.getValueId(currentState);
         // The group is reset only when the page changes; e.g. the sound item's target 0 rebuilds
         // page 0 with its cursor kept.
         this.setState(target, target != currentState);
      }

   }

   /**
    * Every mapped command resets the label style and mode to 0.
    */
   public void onCommandMapped(int command) {
      this.menuRenderer.labelStyle = 0;
      this.menuRenderer.labelMode = 0;
   }
}
