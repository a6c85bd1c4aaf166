/*
 * Runs the application's canvas through a staged loading phase and then the running game. While
 * loading, each paint calls initialize() once for the current GameState.loadStep, draws a splash
 * with a moving bar and dots, and then advances the step; after 20 steps the loading flag clears.
 * Once loaded, paint renders through the controller and sleeps to pace frames, or shows a rotate
 * message when the width is not 240, or a message while suspended. updateLayout tracks orientation
 * and drains InputQueue into onPressed and onReleased. Those methods hit-test touches against slot
 * rectangles and turn them into controller key presses chosen by screen and play state.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.GameMIDlet;

public class MainCanvas extends AppCanvas {
	private SoundControl soundControl;
	public static byte selectedItem;
	public static SpriteSheet spriteSheet;
	public static Sprite[] menuFont;
	public static Sprite[] entryFont;
	public GameController controller;
	public GameState state;
	private boolean started;
	private boolean frozen;
	private boolean wasPaused;
	public static boolean suspended;
	public static boolean ready;
	public static Sprite[] blockB;
	public static Sprite[] blockA;
	public static Sprite[] blockC;
	public static ResourceReader texts;
	public static TextLayout textLayout;
	int loadPercent;
	int barOffset;
	boolean loading;
	public static MainCanvas instance;
	public static boolean soundOn;
	public ScrollDialog dialog;
	public static boolean wrongOrientation;
	public static boolean orientationChanged;
	public GameScene logoScreen;
	public Image splashBg;
	public Image splashHead;
	public Image splashBar;
	public Image splashTick;
	StateSnapshot sessionFlags;
	public static byte phase;
	public static int INTERVAL=0;
	public static Image backImage;
	int frameTime;
	/**
	 * Resetting loadStep to 0 makes the first paint calls start the staged setup in initialize()
	 * from its first stage.
	 */
	public MainCanvas(MIDlet midlet) {
		super(midlet);
		
		instance = this;
		loading = true;
		ready = false;
		GameState.loadStep =0;
		phase=1;
	}
	/**
	 * Code 1 stops every sound with stop(-1) and mutes. It pauses the controller only when neither
	 * the canvas nor a level is loading. Code 2 repaints and resumes unless suspended, still
	 * loading or playState is 10. Code 5 unmutes. Every code is also passed on to the superclass.
	 */
	public void changeState(int code) {
		if (code == 1) {
			if (soundControl != null) {
				soundControl.stop(-1);
				soundControl.setSoundOn(false);
			}
			if (!loading && !GameState.levelLoading) controller.pause();
			if (wasPaused  && !loading && GameState.levelLoading) {
				suspended = true;
				if (controller.getCurrentScreen() == 2) {
					suspended = false;
				}
			}
			// A code 1 that arrives during loading only marks the canvas as ready.
			if (loading) ready = true;
		} else if (code == 2) {
			repaint();
			if ( !suspended && !loading && GameState.playState!=10) controller.resume();
		} else if (code == 5) {
			if (soundControl != null) soundControl.setSoundOn(true);
		}
		super.changeState(code);
	}
	/**
	 * A width of 240 is the one layout accepted. setScreenMode(1) is called only on the change
	 * into a wrong width, and setScreenMode(2) with resetInput() only on the change back. Queued
	 * touches are handled only after loading has started the game at width 240. In playState 10
	 * input is discarded instead.
	 */
	public void updateLayout() {
		int width = getWidth();
		if (240 != width) {
			if (!wrongOrientation) {
				orientationChanged = true;
				setScreenMode(1);
			}
			wrongOrientation = true;
			orientationChanged = true;
		} else {
			if (wrongOrientation) {
				setScreenMode(2);
				resetInput();
			}
			wrongOrientation = false;
			orientationChanged = false;
		}
		if (started && 240 == width) {

			if (GameState.playState!=10) {
				updateInput();
				if (InputQueue.poll()) {
					touchType=InputQueue.getLastKind();
				    // Type 1 is handled as a press. Types 2 and 3 are both handled as a release.
				    switch (InputQueue.getLastType()) {
				      case 1:
				        touchX=InputQueue.getLastX();
				        touchY=InputQueue.getLastY();
				       	 onPressed(touchX, touchY);
				        	touchIndex = 0;
				        break;
				      case 2:
				        touchX=InputQueue.getLastX();
				        touchY=InputQueue.getLastY();
				        onReleased(touchX, touchY);
				        touchIndex = 0;
				        break;
				      case 3:
				    	  touchX=InputQueue.getLastX();
					        touchY=InputQueue.getLastY();
				        onReleased(touchX, touchY);
			        	touchIndex = 0;
				        break;
				      default:
				    	  	break;
				    }
				}
			}
			else
				resetInput();
		}
	}
	/**
	 * Each block is guarded by one loadStep value, so a call runs at most one stage, and stages
	 * run in step order. Later stages need earlier ones: step 7 calls state.init() on the state
	 * made at step 4, step 9 registers screens on that controller and uses the sessionFlags made
	 * at step 8.
	 */
	public void initialize() {
		GameState.screenWidth = (short)getWidth();
		GameState.screenHeight = (short)getHeight();
		
		if (GameState.loadStep == 4) {
			wasPaused = false;
			suspended = false;

			state = new GameState();
			controller = new GameController();
			controller.attach(6,this.state);
		}
		if (GameState.loadStep == 5) {
			// All three frame sets load at step 5, within a single call.
			blockA = ImageLoader.loadFrames(3072);
		}
		if (GameState.loadStep == 5) {
			blockB = ImageLoader.loadFrames(2048);
		}
		if (GameState.loadStep == 5) {
			blockC = ImageLoader.loadFrames(26624);
		}
		
		// fontHeight is measured with blockA frames and lineSpacing with blockB frames, so the
		// sheet is left holding blockB. layoutSlots must run after these, because it reads
		// lineSpacing and the screen size.
		if (GameState.loadStep == 6) {
			spriteSheet = new SpriteSheet();
			menuFont = blockA;
			entryFont = blockC;
			spriteSheet.setFrames(blockA);
			GameState.fontHeight = (byte) spriteSheet.getHeight();
			spriteSheet.setFrames(blockB);
			GameState.lineSpacing =(byte) spriteSheet.getHeight();
			
			InputQueue.setEnabled(true);
			InputQueue.not(false);
			layoutSlots();
		}
		
		if (GameState.loadStep == 7) {
			textLayout = new TextLayout(this);
			
			state.init();
	    
			dialog = new ScrollDialog(this);
	    }
		if (GameState.loadStep == 8) {
			loadSounds();
			// These flags are passed only to screen 0, when it is added at step 9.
			sessionFlags = new StateSnapshot();
	    	sessionFlags.fastMode = true;
	    	sessionFlags.looping = true;
	    	sessionFlags.frameDelay = 70;
		}
		if (GameState.loadStep == 9) {
			logoScreen = new GameScene();
			
			controller.addScreen(0, logoScreen, sessionFlags);
			controller.addScreen(1, new MainMenuScreen(), null);
			controller.addScreen(2, new GameScreen(), null);
		}
		// Setting started lets updateLayout handle input and paint render through the controller.
		if (GameState.loadStep == 10) {

			controller.showScreen(0, true);
			
			GameState.currentScreen = 0;
			frozen = false;
			started = true;
		}
	}
	
	/**
	 * dotSize is 4% of the screen width and is computed once. For a width of 240 it is 9, so each
	 * of the 3 dots takes 18 px and dotsX is (240 - 54) / 2 = 93. dotIndex dots are drawn, cycling
	 * from 0 to 3, at 4 * dotSize above the bottom.
	 */
	public void drawDots(Graphics g)
	{
		frameStart = System.currentTimeMillis();
		if (dotSize==0) dotSize= (GameState.screenWidth*4)/100;
		 dotsX = (GameState.screenWidth - ((dotSize << 1) * dotCount)) >> 1;
		 for (int i=0;i<dotIndex;++i) {
			 g.setColor(0xffffff);
			 g.fillRect(dotsX + dotSize + ((dotSize << 1) * i), GameState.screenHeight- (dotSize << 2)  , dotSize, dotSize);
		 }
		 // The loop spins until 200 ms have passed since the previous call. One loading stage runs
		 // per paint, so the 20 stages take at least about 4 seconds.
		 while ((frameStart - lastFrame) < 200)
		 {
			    frameStart = System.currentTimeMillis();
		 }
		 lastFrame = frameStart;
		 ++dotIndex;
		 if (dotIndex == (dotCount+1) )
			dotIndex =0;
	}
	  int dotIndex = 0;
	  int dotsX;
	  long lastFrame = 0;
	  long frameStart = 0;
	  int dotCount = 3;
	   int dotSize;
	public void paintScreen(Graphics g) {
		try {
		// The rotate message uses text entries 64 and 65 in the bitmap font once the font is
		// loaded, placed one fontHeight above and below the middle. Before that it falls back to
		// the system font.
		if (wrongOrientation || 240 != getWidth()) {
			int width = getWidth() ;
			int height = getHeight();

	    	g.setClip(0,0, width,height);
			g.setColor(0);
			g.fillRect(0,0, width,height);
			
			g.setColor(0xffffff);
			
			g.setColor(255,255,255);
			
			if (spriteSheet!=null) {
				spriteSheet.setFrames(blockA);
				spriteSheet.drawString(g,texts.getText(64), width>>1, (height>>1) - GameState.fontHeight,Graphics.TOP|Graphics.HCENTER);
				spriteSheet.drawString(g,texts.getText(65), width>>1, (height>>1) + GameState.fontHeight,Graphics.TOP|Graphics.HCENTER);
			} else {
				try {
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

				g.setColor(255,255,255);
		    	g.drawString("Please rotate the screen",width>>1,(height>>1) - (10),Graphics.TOP|Graphics.HCENTER);
	    		g.drawString("to view this application",width>>1,(height>>1) +  (15) ,Graphics.TOP|Graphics.HCENTER);
	    		} catch (Exception e)
	    		{}
			}
		} else if (loading) {
			g.setColor(0);
			g.fillRect(0,0, getWidth(),getHeight());
			
			// initialize runs before the increment below, so the stage it runs matches the step
			// value on entry.
			initialize();
			
			// Splash images are loaded lazily here and released when loading ends.
			if (splashBg == null)  splashBg  = ImageLoader.getImage(19456);
			if (splashHead == null)  splashHead  = ImageLoader.getImage(19459);
			if (splashBar  == null) splashBar  = ImageLoader.getImage(19457);
			if (splashTick  == null) splashTick  = ImageLoader.getImage(19458);
			
			g.drawImage(splashBg  , 0, 0,Graphics.LEFT|
						Graphics.TOP);
			g.drawImage(splashHead  , 10, ((GameState.screenHeight - splashHead.getHeight()) >> 1) ,Graphics.LEFT|
					Graphics.TOP);

			if (GameState.loadStep < 100)
				GameState.loadStep += 1;
			
			
			// loadPercent is step * 5, so step 10 gives 50 and step 20 gives 100. barOffset
			// returns to 0 at those two steps and grows by 5 otherwise, reaching 45 at steps 9 and
			// 19.
			loadPercent = ((GameState.loadStep * 100 )/20);
			if (loadPercent % 50 == 0) {
				barOffset = 0;
			} else {
				barOffset += 5;
			}
			if (loadPercent >= 100) loadPercent = 100;
			g.setColor(0xffffff);
			// bg2_px / 100 equals bg1_px, so the bar shifts barOffset * (width / 100) px. At a
			// width of 240 that is 2 px per unit, so a barOffset of 45 moves it 90 px.
			int bg1_px = GameState.screenWidth/100;
			int bg2_px = bg1_px*100+4;
			
			g.drawImage(splashBar  , splashTick.getWidth()+splashHead.getWidth() +(barOffset*(bg2_px/100))   ,   ((GameState.screenHeight - splashHead.getHeight()) >> 1)+ (splashBar.getHeight() >> 1) ,Graphics.LEFT|
					Graphics.TOP);
			
			// The tick shows only while barOffset is between 0 and 10, which is at steps 1, 2, 10,
			// 11, 12 and 20.
			if (barOffset>=0&&barOffset<=10)
				g.drawImage(splashTick  , (splashTick.getWidth()>>1)+splashHead.getWidth()-2  ,   ((GameState.screenHeight - splashHead.getHeight()) >> 1) -3  ,Graphics.LEFT|
						Graphics.TOP);
			
			drawDots(g);
			// At the end of loading, loadStep is reset to 0 and the splash images are dropped.
			if (loadPercent>=100)
			{
				loading = false;
				
				GameState.loadStep=0;
				splashBg=null;
				splashHead=null;
				splashBar=null;
				splashTick=null;
			}
		} else {

		// While suspended, text 6 shows on black. A touch clears it through onPressed.
		if (suspended) {
				g.setColor(0);
				g.fillRect(0,0, GameState.screenWidth,GameState.screenHeight);
				spriteSheet.setFrames(blockA);
				spriteSheet.drawString(g,texts.getText(6), GameState.screenWidth>>1,(GameState.screenHeight - GameState.lineSpacing)>>1,Graphics.TOP| Graphics.HCENTER);
		} else {
			if (started && !frozen) 
			{
				controller.render(g);	
				
				// Frames that took between 1 and 79 ms are padded to 80 ms. For example, a 30 ms
				// frame sleeps 50 ms, while frames of 0 ms or of 80 ms and more do not sleep.
				frameTime = GameState.frameTimer.getFrameTime();
				if (frameTime>0&&frameTime<80)
				{
					INTERVAL=(80-frameTime);
					 try {
					 		Thread.sleep(INTERVAL);
					    	} catch (Exception e) { }
				}
			}
		}
		
		
		}
		g.drawString(String.valueOf(GameMIDlet.debugInfo),0,-100,Graphics.TOP|Graphics.LEFT);
	} catch (Exception e)
	{e.printStackTrace();}
	}
	/**
	 * Calls destroyApp(false) on the running MIDlet.
	 */
	public static void destroy() {
		GameMIDlet.getInstance().destroyApp(false);
	}
	/**
	 * Creates the sound manager on first use. Each of slots 0 to 4 is loaded from its resource
	 * only when it is not already present, so repeated calls do not reload. The image cache is
	 * cleared afterwards.
	 */
	public void loadSounds() {
		if (soundControl == null) {
			soundControl = new SoundManager(this, 7);
		}
		if (!soundControl.hasSound(0)) soundControl.load(0, 7171, 1, 1);
		if (!soundControl.hasSound(1)) soundControl.load(1, 7168, 1, 1);
		if (!soundControl.hasSound(2)) soundControl.load(2, 7169, 1, 1);
		if (!soundControl.hasSound(3)) soundControl.load(3, 7172, 1, 1);
		if (!soundControl.hasSound(4)) soundControl.load(4, 7170, 1, 1);
		if (!soundControl.hasSound(1)) soundControl.load(1, 7168, 1, 1);
		
		ImageLoader.clearCache();
	}
	
	int lastSound;
	/**
	 * Nothing happens unless soundOn is set. A request is dropped while slot 0 is still playing,
	 * so lastSound holds the last sound actually queued.
	 */
	public void playSound(byte sound) {
		if (soundOn ) {
			if (soundControl==null) loadSounds();
			if (!soundControl.isPlaying(0)) {
				soundControl.setSoundOn(true);
				soundControl.queue(0, sound);
				lastSound = sound;
			}
		} 
	}
	public void stopSound() {
		if (soundControl != null) {
				soundControl.stop(-1);
				soundControl.setSoundOn(false);
		}
	}
	/**
	 * Called after a suspend is cleared. It replays sound 0 on screen 0 when GameScene is in mode
	 * 3, and on screen 1 when the menu state is 0.
	 */
	private void checkSound() {
		if (soundOn && !suspended) {
			if (controller.getCurrentScreen() == 0) {
				if ( GameScene.mode == 3) playSound((byte)(0));
			}
			if (controller.getCurrentScreen() == 1) {
				if (MainMenuScreen.currentState == 0) playSound((byte)(0));
			}
		}
	}

		  public static int wideRadius = (70);
		  public static int radius = (40)+10;
		  public static int bottomMargin = 32;
		  public static int slotX[]; 
		  public static int slotY[];
		  
		  public static int selected=0; 
	
		  public static int itemBoxes[];
		  
		 /**
		  * These start from whatever GameState holds at class initialization, and layoutSlots
		  * recomputes them.
		  */
		 public static int slotW = GameState.screenWidth;
		 public static int slotH = GameState.lineSpacing;   
		  	
		  /**
		   * Only SLOT_0 and SLOT_1 get non-zero positions here: bottom left, and bottom right at
		   * width minus radius (50), each bottomMargin (32) above the bottom. On a 240x320 screen
		   * that gives (0,288) and (190,288).
		   */
		  public static void layoutSlots() {
		    slotX = new int[SLOT_COUNT];
		    slotY = new int[SLOT_COUNT];
		    slotX[SLOT_2] = 0;
		    slotY[SLOT_2] = 0;
		    slotX[SLOT_3] = 0;
		    slotY[SLOT_3] = 0;
		    slotX[SLOT_0] = 0;
		    slotY[SLOT_0] = GameState.screenHeight - bottomMargin;
		    slotX[SLOT_1] = GameState.screenWidth - (radius);
		    slotY[SLOT_1] = GameState.screenHeight - bottomMargin;
		    slotX[SLOT_4] = 0;
		    slotY[SLOT_4] = 0;
		    slotX[SLOT_5] = 0;
		    slotY[SLOT_5] = 0;
		    
		    slotW = GameState.screenWidth;
		    slotH = GameState.lineSpacing;
		    
		  }
		  /**
		   * The rectangle starts at x = selected and at y = itemBoxes[slot]. On screen 2 it is
		   * full screen width and slotH tall; elsewhere it is slotW wide and 2 * slotH tall.
		   */
		  private boolean hitSlot(int x,int y ,int slot) {
			  if (GameState.currentScreen ==2) {
		    	if (pointInRect(x,y,selected,itemBoxes[slot],GameState.screenWidth
			    		  ,slotH ))
				    	return true;
		    	return false;
			  }
			  else
			  	if (pointInRect(x,y,selected,itemBoxes[slot],slotW
		    		  ,slotH<<1 ))
		    	return true;
			  return false;
		  }
		  /**
		   * Every edge is inclusive, so a box at x 0 with width 50 accepts x = 50 as well.
		   */
		  public static boolean pointInRect(int x,int y,int bRectX,int bRectY,int base_width,int base_height)
		  {
			if ((x >= bRectX && x <= (bRectX+base_width))&&(y >= bRectY && y <= (bRectY+base_height)))  
				return true;
			return false;
		  }
		  /**
		   * Positions come from GameScreen's own slot arrays, not this class's. The 30 px margin
		   * grows the box by 15 px on each side, so an item at x 100 with a 40 px frame accepts x
		   * from 85 to 155. Item 4 uses the sprite size, and the others use the size of the first
		   * frame.
		   */
		  private boolean hitItem(int x,int y,int item) {
			  int ACCEPT_BORDER = 30;
			  if (item == 4) {
				  if (pointInRect(x,y,
			                   GameScreen.slotX[item] - (ACCEPT_BORDER>>1)
			                  ,GameScreen.slotY[item] - (ACCEPT_BORDER>>1)
			                  ,GameScreen.sprW + ACCEPT_BORDER 
			                  ,GameScreen.sprH + ACCEPT_BORDER))
			                return true;
				  return false;
			  } else {
				  if (pointInRect(x,y,
						  GameScreen.slotX[item] - (ACCEPT_BORDER>>1)
				    		  ,GameScreen.slotY[item] - (ACCEPT_BORDER>>1)
				    		  ,GameScreen.framesA[0].width + ACCEPT_BORDER 
				    		  ,GameScreen.framesA[0].height + ACCEPT_BORDER))
				    		return true;
			  }
		   return false;
		  }
		  /**
		   * The 50x50 box at the slot origin is grown by the border on every side. With a border
		   * of 0, SLOT_0 at (0,288) accepts x 0 to 50 and y 288 to 338.
		   */
		  private boolean hitSlotBox(int x,int y, int slot,int ACCEPT_BORDER) {
		    if (pointInRect(x,y,slotX[slot]-(ACCEPT_BORDER),slotY[slot]-(ACCEPT_BORDER),
		                   slotBoxW+(ACCEPT_BORDER<<1)
		                  ,slotBoxH+(ACCEPT_BORDER<<1)))
		                return true;
		    else
		    {
		    
		    return false;
		    }
		  }
		  /**
		   * Tests a square of side 2 * border centred on the slot point. onPressed passes slotBoxH
		   * >> 1 (25), giving a 50x50 square.
		   */
		  private boolean hitSlotSquare(int x,int y, int slot,int ACCEPT_BORDER) {
			    if (pointInRect(x,y,slotX[slot]-(ACCEPT_BORDER),slotY[slot]-(ACCEPT_BORDER),
			                   (ACCEPT_BORDER<<1)
			                  ,(ACCEPT_BORDER<<1)))
			                return true;
			    else
			    {
			    
			    return false;
			    }
			  }
		  /**
		   * Slot indices into slotX and slotY. SLOT_COUNT must stay above the largest index, 18.
		   */
		  public static int SLOT_COUNT = 19;
		  public static byte SLOT_0 = 0;                              
		  public static byte SLOT_1 = 1;                              
		  public static byte SLOT_2 = 2;                              
		  public static byte SLOT_3 = 3;                              
		  public static byte SLOT_4 = 4;                              
		  public static byte SLOT_5 = 5;                              
		  public static byte SLOT_6 = 6;                             
		  public static byte SLOT_7 = 7;                             
		  public static byte SLOT_8 = 8;                             
		  public static byte SLOT_9 = 9;                             
		  public static byte SLOT_10 = 10;                           
		  public static byte SLOT_11 = 11;                           
		  public static byte SLOT_12 = 12;                           
		  public static byte SLOT_13 = 13;                           
		  public static byte SLOT_14 = 14;                           
		  public static byte SLOT_15 = 15;         
		  public static byte SLOT_16 = 16;         
		  public static byte SLOT_17 = 17;         		  
		  public static byte SLOT_18 = 18;
		  public static int slotBoxW = 50;
		  public static int slotBoxH = 50;
		  public static byte defaultSlot = 12;
		  /**
		   * Set when a slot is pressed in playState 7; slotArmed is cleared on every release.
		   */
		  public static byte activeSlot;
		  public static boolean slotArmed;
		  public static int touchX;
		  public static int touchY;
		  public static int touchIndex;
		  byte touchType;
		  /**
		   * Holds the item box index hit in playState 2, or selectedItem on the menu path.
		   */
		  public static int touchSelection;
		  /**
		   * Set by an item press in playState 4 and cleared on release.
		   */
		  public  static boolean actionTaken;
	
	/**
	 * Touches are ignored while loading, suspended or in the wrong orientation. The first matching
	 * target sends its key and returns, so the order of checks decides priority: GameScene mode 3
	 * first, then the two soft slots (only when lastLeftIndex or lastRightIndex is not -1), then
	 * screen- and state-specific targets. A touch while suspended skips all of this and only
	 * resumes.
	 */
	public void onPressed(int x, int y) {
		
		if (!loading&&!suspended&&!orientationChanged) {
			if ( GameScene.mode == 3) {
					controller.pressKey(21);
					// Leaving mode 3 sends later taps on to the checks below.
					GameScene.mode = 10;
					return;
			} else if (GameState.lastLeftIndex!=-1&&hitSlotBox(x,y, SLOT_0,0)) {
					controller.pressKey(27);
			        return;
			}else if (GameState.lastRightIndex!=-1&&hitSlotBox(x,y, SLOT_1,0)) {
					controller.pressKey(29);
							
			        return;
			}
			
			
			else if (GameState.currentScreen == 1 || GameScene.mode == 0) {
				
				
				// The menu targets apply when lastCenterIndex is 0, 5 or 8, or when GameScene is
				// in mode 0.
				if (GameState.lastCenterIndex == 0|| GameState.lastCenterIndex == 5||GameState.lastCenterIndex == 8|| GameScene.mode == 0  )
				{
					
					if (hitSlot(x,y,0))
				     {
				    	touchSelection=selectedItem;
				    	controller.pressKey(27);
					    return;
					 }	
				 else if (hitSlotSquare(x,y, SLOT_17,slotBoxH>>1)) {
							controller.pressKey(5);
				        return;
					}
					 else if (hitSlotSquare(x,y,SLOT_18,slotBoxH>>1)) {
							controller.pressKey(2);
				        
				        return;
					} 
				}
				
				if (GameState.lastCenterIndex == 2|| GameState.lastCenterIndex == 3) {
				 if (hitSlotBox(x,y, SLOT_2,20)) {
							controller.pressKey(1);
						    
				        return;
				      }
				      else if (hitSlotBox(x,y, SLOT_3,20)) {
				    	    controller.pressKey(6);
				        return;
				      }
				}
				 if (GameState.lastCenterIndex == 6) {
					 if (hitSlotBox(x,y, SLOT_4,10)) { 
							controller.pressKey(2);
					    	    
					    	    
					        return;
					}
					      else if (hitSlotBox(x,y, SLOT_5,10)) {
					    	    controller.pressKey(5);
					        return;
					      }
				}
				
				 
			}
			if (GameState.currentScreen == 2) {

				// Items are tested in the order 5, 0, 1, 2, 3, 4. The kind of the item hit is
				// recorded through GameScreen.setKind before returning.
				if (GameState.playState == 4 ) {
				    
					if (hitItem(x,y,5)) {
				    	   controller.pressKey(27);
				    	   GameScreen.setKind(5);
				    	   actionTaken = true;
					        return;
				    	  
				    }	  else if (hitItem(x,y,0)) {
						    	   controller.pressKey(1);
						    	   GameScreen.setKind(0);
						    	   actionTaken = true;
							        return;
						    	  
				    }	  else if (hitItem(x,y,1)) {
						    	   controller.pressKey(6);
						    	   GameScreen.setKind(1);
						    	   actionTaken = true;
							        return;
						    	  
				    }	  else if (hitItem(x,y,2)) {
						    	   controller.pressKey(2);
						    	   GameScreen.setKind(2);
						    	   actionTaken = true;
							        return;
						    	  
				    }	  else if (hitItem(x,y,3)) {
						    	   controller.pressKey(5);
						    	   GameScreen.setKind(3);
						    	   actionTaken = true;
							        return;
						    	  
				   } else if (hitItem(x,y,4)) {
				    	   controller.pressKey(21);
				    	   GameScreen.setKind(4);
				    	   actionTaken = true;
					        return;
				   }
				    
				    
				}
				if (GameState.playState == 2) {
					// The first item box hit wins, and its index becomes touchSelection.
					for (int i=0 ;i<itemBoxes.length;++i) {
				     if (hitSlot(x,y,i)) {
				    	 touchSelection = i;
				    	 controller.pressKey(27);
				         return;
				    	  
				     }
					}
				    if (GameScreen.scene == 2) {
				      if (hitSlotBox(x,y, SLOT_2,0)) {
				    	  controller.pressKey(1);
				        return;
				      }
				      else if (hitSlotBox(x,y, SLOT_3,0)) {
				    	    controller.pressKey(6);
				        return;
				      }
				    }
				}
			}

			
			
			// The playState 3 and 7 checks apply on any screen, not only screen 2.
			if (GameState.playState==3) {
				if (hitSlotBox(x,y, SLOT_2,0)) {
					    controller.pressKey(1);
			        return;
			      }
			      else if (hitSlotBox(x,y, SLOT_3,0)) {
			    	    controller.pressKey(6);
			        return;
			      }
			}
			if (GameState.playState==7) {

			    // These tests are not chained with else, so when boxes overlap every hit sends its
			    // key, and the last one hit sets activeSlot.
			    if (hitSlotBox(x,y, SLOT_15,0)) {
			      controller.pressKey(16);
			      activeSlot = SLOT_15;
			      slotArmed = true;
			    }
			    if (hitSlotBox(x,y, SLOT_6,0)) {
			      controller.pressKey(17);
			      activeSlot = SLOT_6;
			      slotArmed = true;
			    }
			    if (hitSlotBox(x,y, SLOT_7,0)) {
			      controller.pressKey(18);
			      activeSlot = SLOT_7;
			      slotArmed = true;
			    }
			    
			    if (hitSlotBox(x,y, SLOT_8,0)) {
			      controller.pressKey(19);
			      activeSlot = SLOT_8;
			      slotArmed = true;
			    }
			    if (hitSlotBox(x,y, SLOT_9,0)) {
			      controller.pressKey(20);
			      activeSlot = SLOT_9;
			      slotArmed = true;
			    }
			    if (hitSlotBox(x,y, SLOT_10,0)) {
			      controller.pressKey(21);
			      activeSlot = SLOT_10;
			      slotArmed = true;
			    }
			    if (hitSlotBox(x,y, SLOT_11,0)) {
			      controller.pressKey(22);
			      activeSlot = SLOT_11;
			      slotArmed = true;
			    }
			    if (hitSlotBox(x,y, SLOT_12,0)) {
			      controller.pressKey(23);
			      activeSlot = SLOT_12;
			      slotArmed = true;
			    }
			    if (hitSlotBox(x,y, SLOT_13,0)) {
			      controller.pressKey(24);
			      activeSlot = SLOT_13;
			      slotArmed = true;
			    }
			    if (hitSlotBox(x,y, SLOT_14,0)) {
			      controller.pressKey(25);
			      activeSlot = SLOT_14;
			      slotArmed = true;
			    }
			    
			    if (hitSlotBox(x,y, SLOT_16,0)) {
			      controller.pressKey(3);
			      activeSlot = SLOT_16;
			      slotArmed = true;
			    }
			}
		} 
		// A touch while suspended clears the suspend, resumes the controller and restarts any
		// state sound.
		if (suspended)
		{
			suspended = false;
			controller.resume();
			checkSound();
		}
		
	}
	

	public void onReleased(int x, int y) {
		// Press-time flags are cleared first, whatever was hit.
		actionTaken = false;
		slotArmed = false;
		int action = 0;
		// The soft slots release 27 and 29, swapped when softkeyReversed is set.
		if (hitSlotBox(x,y, SLOT_0,0)) {
			action = 27;
			if (GameMIDlet.softkeyReversed) action = 29;
			controller.releaseKey(action);
		} if (hitSlotBox(x,y, SLOT_1,0)) {
			action = 29;
			if (GameMIDlet.softkeyReversed) action = 27;
			controller.releaseKey(action);
		} if (GameState.currentScreen == 1|| GameScene.mode == 0)
			controller.releaseKey(action);
		// Only items 0 to 3 get a release here; items 4 and 5 get none.
		if (GameState.currentScreen == 2
				 && GameState.playState  == 4) {
		      
		      if (hitItem(x,y,0)) {
		    	  controller.releaseKey(1);
		        return;
		      }
		      else if (hitItem(x,y,1)) {
		    	  controller.releaseKey(6);
		        return;
		      } else
		      if (hitItem(x,y,2)) {
		    	  controller.releaseKey(2);
		        return;
		      } else
		      if (hitItem(x,y,3)) {
		    	  controller.releaseKey(5);
		        return;
		      }
		    }
	}
}
