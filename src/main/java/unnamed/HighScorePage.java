/*
 * Keeps one table of name and score entries, loads it from record 1 when built and writes it back
 * after each insertion. It lets the player type a name for a given score through the inherited
 * text-entry methods. Calls run in order: the constructor sizes and loads the table, then
 * start(score) opens entry, then update() runs each frame until a committed name reaches addEntry.
 * addEntry stores the name, sorts scores in descending order, switches the menu state and saves.
 * drawNameEntry draws the typing screen with an on-screen keyboard, and drawResult draws the local
 * or online list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScorePage extends TextEntry
{
	/**
	 * Shared game state, used for soft keys, the menu selection index and the online score list.
	 */
	GameState game;
	/**
	 * Number of score entries kept per slot.
	 */
	public static int slotCount = 1;
	int defaultSlot = 2;
	/**
	 * A single row of slotCount places, so any table index passed to addEntry or sortEntries must
	 * be 0. A null marks a free place.
	 */
	private ValueHolder slots[][] = null;
	/**
	 * Current score being contested.
	 */
	public long score = 0;
	/**
	 * The canvas this page belongs to.
	 */
	private MainCanvas owner;
	/**
	 * Temporary storage location for player's name.
	 */
	public   String typedName = "";
	/**
	 * Blinking cursor timing.
	 */
	private long lastBlinkTime;
	/**
	 * Holds the buffer length once it passes nameLimit. When the buffer later shrinks below that
	 * length, entry restarts with the current text and this resets to 0.
	 */
	int lastLength = 0;
	
	public static int nameLimit=5;
	/**
	 * Stays null until the first drawNameEntry call, which uses that null to load both images and
	 * lay out the keys once.
	 */
	public Image keyboardImage;
	public Image cursorImage;
	
	/**
	 * Built in start(). addEntry calls setMode on it, so start must run before any entry is added.
	 */
	BaseScreen alert;
	/**
	 * Create a new High Score page using the given
	 * underlying canvas to draw on.
	 */
	public HighScorePage(MainCanvas canvas,GameState game)
	{
		super(canvas);
		// Screens taller than 250 px get 10 places and others get 5. The field is static, so the
		// most recently built page sets the count for all of them.
		if(game.screenHeight > 250)
		{
			slotCount = 10;
		}
		else
		{
			slotCount = 5;
		}

		owner = canvas;

		slots = new ValueHolder[1][slotCount];
		this.game = game;
		
		/*
		 * Read existing high score values from phone
		 * memory.
		 */
		loadEntries();
	}
	
	/**
	 * Start an entry-point using the given score as the
	 * value.
	 */
	public void start(long _score)
	{
		
		// The cursor starts visible and the blink timer starts counting from now.
		lastBlinkTime = System.currentTimeMillis();
		changed = true;
		score = _score;
		begin("");
		
		alert= new BaseScreen();
	}
	
	/**
	 * Update input and the blinking cursor.
	 */
	public void update()
	{
		
		// Nothing below runs, blink timing included, unless handleEdit reports true for this
		// frame.
		if(handleEdit())
		{
			typedName = getBuffer();
			
			if(typedName.length() > nameLimit)
			{
				lastLength = typedName.length();
			}
			else if(lastLength > typedName.length())
			{
				lastLength = 0;
				begin(typedName);
			}
			
			if(!isEditing())
			{
				typedName = getCommitted();
				
				// An empty name, or one starting with a space, restarts entry. The length test
				// comes first, so charAt(0) is never reached on an empty string.
				if(typedName.equals("") || " ".equals(""+typedName.charAt(0)))
				{
					begin("");
				}
				else
				{
					addEntry(typedName.trim(),score,GameState.scoreTable);
				}

			}
			
			// The cursor is visible for 500 ms after lastBlinkTime and hidden until 1000 ms, then
			// the timer restarts. For example, at 600 ms it hides, and at 1001 ms it shows again
			// with a new start time.
			if(System.currentTimeMillis() - lastBlinkTime > 500 && changed)
			{
				changed = false;
			}
			else if(System.currentTimeMillis() - lastBlinkTime > 1000)
			{
				lastBlinkTime = System.currentTimeMillis();
				changed = true;
			}
		}
	}
	
	/**
	 * Render the name entry page.
	 */
	public void render(Graphics g)
	{
		drawNameEntry(g);
	}
	
	/**
	 * Add a value to the score slots and save them
	 * if anything changed.
	 */
	public void addEntry(String name,long _score,int slot)
	{
		
		// This local hides the inherited cursor flag, so setting it here does not affect blinking.
		boolean changed = false;
		// Find the slot to slot the name in.
		for(int i=0;i<slots[slot].length;i++)
		{
			// The first free place takes the entry and the loop stops. Later sorting moves the
			// entry to its rank.
			if(slots[slot][i] == null)
			{
				// Empty slot, insert here.
				slots[slot][i] = new ValueHolder();
				slots[slot][i].value = name;
				slots[slot][i].timestamp = _score;
				// Moves the menu to state 6, resets the selection and sets newEntry, which
				// drawResult reads to pick its soft keys.
				MainMenuScreen.currentState = 6;
				game.selectedIndex=0;
				alert.setMode(1, true);
				newEntry = true;
				
				changed = true;
				break;
			}
			else
			{
				// With no free place, the last and lowest entry is replaced only by a higher
				// score. For example, 900,700,500,300,100 plus 400 becomes 900,700,500,300,400,
				// then 900,700,500,400,300 after sorting. The state switch and save happen even
				// when the score is not higher.
				if(i == slots[slot].length - 1)
				{

					
					// No empty slots - compare to final value.
					if(slots[slot][i].timestamp < _score)
					{
						slots[slot][i].value = name;
						slots[slot][i].timestamp = _score;
						
					}
				
					MainMenuScreen.currentState = 6;
					game.selectedIndex=0;
					alert.setMode(1, true);
					newEntry = true;
					
					changed = true;
				}
			}
		}
		
		/*
		 * Sort the elements by their timestamps to keep them in the
		 * correct order. The passing of 'true' here means sort in
		 * ascending order, 'false' means descending order.
		 */
		sortEntries(false,slot);

		/*
		 * If anything changed, then save the high scores to
		 * the phone's local memory.
		 */
		if(changed)
		{
			saveEntries();
		}
	}
	
	/**
	 * Static, so it survives across pages. It is set by addEntry and is not cleared in this class.
	 */
	public static boolean newEntry;
	int cursorSlot=0;
	
	/**
	 * Render the result of the high score entry. This
	 * is the full list of high score values.
	 */
	public void drawResult(Graphics g, int slot)
	{
		
		
		 int centerX = GameState.screenWidth>>1;
		 int centerY = GameState.screenHeight>>1;
		
		// Draw the current high score list.
		
		 int columnGap = 0;
		 int rowGap = 0;
		MainCanvas.spriteSheet.setFrames(MainCanvas.entryFont);
		 // Only the large font's height is taken. All widths and rows below use the menu font.
		 int heightOfLargeFont = MainCanvas.spriteSheet.getHeight(); 
		MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
		
		 int heightOfMediumFont = MainCanvas.spriteSheet.getHeight();
		 // Column widths come from sample strings: fifteen spaces, a five-letter sample and
		 // "99999". With 8 px glyphs the total is 120+40+40=200, which centres at x=20 on a 240 px
		 // screen.
		 int picWidth = MainCanvas.spriteSheet.stringWidth("               ");
		 int scoreWidth = MainCanvas.spriteSheet.stringWidth("mahes");
		 int timeWidth = MainCanvas.spriteSheet.stringWidth("99999");
		 int totalWidth = picWidth+scoreWidth+timeWidth;
		
		 int space = 15;
		
		
		 // The first row sits below the title and the header row.
		 int rowModelY = space+heightOfLargeFont+(heightOfMediumFont<<1);
		 int templateStartX = (GameState.screenWidth-totalWidth)>>1;
		 	
		// Text 14 titles slots 6 and 8, and text 43 titles slots 7 and 9. If the slot does not
		// match the current screen, the title stays null.
		int msgID=14;
		String screenTitle=null;
		// Slots 6 and 7 are shown in input mode 1, slots 8 and 9 in input mode 2.
		if((slot==6 && owner.controller.getCurrentScreen()==1 ) ||(slot==8 && owner.controller.getCurrentScreen()==2))
		{
			if(slot==6 && owner.controller.getCurrentScreen()==1)
			{
				screenTitle = owner.getText(msgID);
			}
			else
			{
				screenTitle = owner.getText(msgID);
			}
			
		}
		else if((slot==7 && owner.controller.getCurrentScreen()==1 ) ||(slot==9 && owner.controller.getCurrentScreen()==2))
		{
			screenTitle = owner.getText(43);
		}
		g.setColor(0x075E7A);
		g.fillRect(0,0, GameState.screenWidth, GameState.screenHeight);
		
		MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
		
		MainCanvas.spriteSheet.drawString(g, screenTitle,GameState.screenWidth>>1,space,Graphics.HCENTER|Graphics.TOP);		
		
		
		 
		MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
		
		
		
		String nameHeader = owner.getText(31);
		 int mWidth = MainCanvas.spriteSheet.stringWidth(nameHeader);
		
		String scoreHeader = owner.getText(38);
		 int stWidth = MainCanvas.spriteSheet.stringWidth(scoreHeader);
		 
		 // Each header is centred in its column. The score header sits in the rightmost column,
		 // after the name and spacer widths.
		 int mX=templateStartX + ((scoreWidth-mWidth)>>1);
		 int stX=templateStartX+scoreWidth+picWidth+ ((timeWidth-stWidth)>>1);
		
		
		MainCanvas.spriteSheet.drawString(g, nameHeader,mX,space+heightOfLargeFont+heightOfMediumFont+columnGap,Graphics.LEFT|Graphics.TOP);
		MainCanvas.spriteSheet.drawString(g, scoreHeader, stX,space+heightOfLargeFont+heightOfMediumFont+columnGap,Graphics.LEFT|Graphics.TOP);

		
		
		
		// The list counts as empty when the local first place is null (insertion always fills
		// place 0 first) or the online entry count is zero.
		if(((slot==6 || slot==8) && slots[GameState.scoreTable][0] == null) || ((slot==7 || slot==9) && game.onlineScores.entryCount == 0))
		{
			// Local lists, and online lists whose status is "YES", show text 35. Any other online
			// status replaces the screen with that wrapped status text. Either way the method
			// returns before drawing rows.
			if((RemoteScores.status.equals("YES") && (slot==7 || slot==9)) || slot==6 || slot==8)
			{
			
				MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
				
				 int offset = MainCanvas.spriteSheet.getHeight();
			
				MainCanvas.spriteSheet.drawString(g,MainCanvas.texts.getText(35),centerX,centerY-offset,Graphics.HCENTER|Graphics.TOP);
						
				
			
			
				// For slots 6 and 7, key 5 appears after a new entry and key 1 otherwise.
				if(slot==6 || slot==7)
				{
					if(newEntry)
					{
						game.drawSoftKeys(-1,5, g, false);
					}
					else
					{
						game.drawSoftKeys(-1,1, g, false);
					}
				}
				else
				{
					game.drawSoftKeys(5, -1, g, false);
				}
			}
			else
			{
				g.setColor(0x0);
				g.fillRect(0,0, GameState.screenWidth, GameState.screenHeight);
				MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
				
			
				MainCanvas.textLayout.layout(MainCanvas.spriteSheet, RemoteScores.status, GameState.screenWidth);
				// Centres the wrapped block vertically, for example (320-16*3)>>1 = 136.
				MainCanvas.textLayout.drawText(g, (GameState.screenWidth-MainCanvas.textLayout.getWrapWidth())>>1, (GameState.screenHeight-MainCanvas.textLayout.getLineHeight()*MainCanvas.textLayout.getLineCount())>>1, Graphics.HCENTER|Graphics.TOP);
				
				if(slot==6 || slot==7)
				{
					game.drawSoftKeys(-1,1, g, false);
				}
				else
				{
					game.drawSoftKeys(-1,5, g, false);
				}
			
			}
			return;
		}
		
		
		// Row i sits at rowModelY plus i font heights. A null place therefore leaves a blank row
		// instead of closing the gap.
		int itempy = rowModelY;
		
		if((slot==6 && owner.controller.getCurrentScreen()==1 ) ||(slot==8 && owner.controller.getCurrentScreen()==2))
		{
			for(int i=0;i<slots[GameState.scoreTable].length;i++)
			{
				if(slots[GameState.scoreTable][i] != null)
				{
					MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
				
					MainCanvas.spriteSheet.drawString(g,slots[GameState.scoreTable][i].value,(mX+(mWidth>>1)),(itempy+heightOfMediumFont*i+rowGap),Graphics.HCENTER|Graphics.TOP);
					
					// Scores are right-aligned to the table's right edge. For example, "1234" at
					// 32 px wide with the edge at 220 starts at x=188.
					int position = (templateStartX+totalWidth)-MainCanvas.spriteSheet.stringWidth(""+slots[GameState.scoreTable][i].timestamp);
					
					MainCanvas.spriteSheet.drawString(g, ""+slots[GameState.scoreTable][i].timestamp,position,itempy+heightOfMediumFont*i+rowGap,Graphics.LEFT|Graphics.TOP);
		
				}
			}
			if(slot==8)
			{
				game.drawSoftKeys(-1,5, g, false);
			}
			else if(slot==6)
			{
				if(newEntry)
				{
					game.drawSoftKeys(-1,5, g, false);
				}
				else
				{
					game.drawSoftKeys(-1,1, g, false);
				}
			}
		}
		else if((slot==7 && owner.controller.getCurrentScreen()==1 ) ||(slot==9 && owner.controller.getCurrentScreen()==2))
		{
			if(RemoteScores.status.equals("YES"))
			{
				for(int i=0;i<game.onlineScores.entries.length;i++)
				{
					// Only indexes below entryCount are drawn, even if later array places hold
					// entries.
					if(game.onlineScores.entries[i] != null && i<game.onlineScores.entryCount)
					{
						MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
					
						MainCanvas.spriteSheet.drawString(g,game.onlineScores.entries[i].value,templateStartX,(itempy+heightOfMediumFont*i+rowGap),Graphics.LEFT|Graphics.TOP);
						
						int position = (templateStartX+totalWidth)-MainCanvas.spriteSheet.stringWidth(""+game.onlineScores.entries[i].timestamp);
						
						MainCanvas.spriteSheet.drawString(g, ""+game.onlineScores.entries[i].timestamp,position,itempy+heightOfMediumFont*i+rowGap,Graphics.LEFT|Graphics.TOP);
			
					}
				}
				if(slot==9)
				{
				game.drawSoftKeys(-1,5, g, false);
				}
				else if(slot==7)
				{
					game.drawSoftKeys(-1,1, g, false);
				}
			}
			else
			{
				// Any status other than "YES" blanks the screen and shows the status string
				// centred.
				g.setColor(0x0);
				g.fillRect(0,0, GameState.screenWidth, GameState.screenHeight);
				MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
				
			
				MainCanvas.spriteSheet.drawString(g,RemoteScores.status, GameState.screenWidth>>1,GameState.screenHeight>>1,Graphics.HCENTER|Graphics.TOP);
			
			
				if(slot==9)
				{
				game.drawSoftKeys(-1,5, g, false);
				}
				else if(slot==7)
				{
				game.drawSoftKeys(-1,1, g, false);
				}
			}
			
		}
		
	}
	

	
	/**
	 * Writes the top-left corners of 12 keys, 3 rows of 4 set 55 px apart, into MainCanvas.slotX
	 * and slotY starting at SLOT_6.
	 */
	public void layoutButtons(int initX, int initY)
	{
		// Rounds an odd start row up to even, so 101 becomes 102.
		initY += (initY % 2);
				
		int x = initX;
		int y = initY;
	
		final int CELL_SIZE = 55;
		int count=0;
		
		for(int r=0;r<3;r++)
		{
			if(r == 2)
			{
				// The third row starts one eleventh of the keyboard width plus 7 px further right.
				// For example, a 330 px image gives 37 px.
				x += (keyboardImage.getWidth()/11)+7;
			}
			
			for(int i=0;i<4;i++)
			{
				MainCanvas.slotX[MainCanvas.SLOT_6+count] = x;
				MainCanvas.slotY[MainCanvas.SLOT_6+count] = y;
				
				
				x += CELL_SIZE;
				
				count++;
			}
			x = initX;
			y += CELL_SIZE;
		}
	}
	
	/**
	 * Draw the name entry screen and the on-screen keyboard.
	 */
	public void drawNameEntry(Graphics g)
	{
		
		int marginTop = 15;
		
		String scoreLabel = MainCanvas.texts.getText(32);
		String namePrompt = MainCanvas.texts.getText(33);
		
		String keysHint = MainCanvas.texts.getText(29);
		
		// Lines stack by font height with gaps of listX or twice listX. With listX 4 and
		// fontHeight 16, the rows land at 19, 35, 59, 83 and 103.
		int scoreLabelY = marginTop+ScrollMenu.listX;
		int scoreY = scoreLabelY+GameState.fontHeight;
		int promptY = scoreY+(GameState.fontHeight)+(ScrollMenu.listX<<1);
		int nameY = promptY+(GameState.fontHeight)+(ScrollMenu.listX<<1);
		int hintY = nameY+(GameState.fontHeight)+(ScrollMenu.listX);
		
	
		MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
		 // The left x that centres the typed name. The cursor bar below is drawn 2 px wide just
		 // after the text.
		 int offset = (GameState.screenWidth-MainCanvas.spriteSheet.stringWidth(typedName))>>1;
	
		MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
		MainCanvas.spriteSheet.drawString(g,scoreLabel,GameState.screenWidth>>1,scoreLabelY, Graphics.HCENTER|Graphics.TOP);
		MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
		MainCanvas.spriteSheet.drawString(g,""+score,GameState.screenWidth>>1,scoreY, Graphics.HCENTER|Graphics.TOP);
		MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
		MainCanvas.spriteSheet.drawString(g,namePrompt,GameState.screenWidth>>1,promptY, Graphics.HCENTER|Graphics.TOP);
		MainCanvas.spriteSheet.setFrames(MainCanvas.menuFont);
		MainCanvas.spriteSheet.drawString(g,typedName,offset,nameY, Graphics.LEFT|Graphics.TOP);
		MainCanvas.spriteSheet.drawString(g,keysHint,GameState.screenWidth>>1,hintY, Graphics.HCENTER|Graphics.TOP);
		
		if(changed)
		{
			
			g.setColor(0xffffff);
			g.fillRect(offset+MainCanvas.spriteSheet.stringWidth(typedName), nameY,2, GameState.fontHeight );
		}
		// Soft key 4 is offered only once at least one character is typed.
		if(typedName.length()>0)
		{
			game.drawSoftKeys(4,5, g, false);
		}
		else
		{
			game.drawSoftKeys(-1,5, g, false);
		}
		
		
		
		if(keyboardImage == null)
		{
			
			keyboardImage = ImageLoader.getImage(27648);
			cursorImage = ImageLoader.getImage(27649);
			int initX =(GameState.screenWidth-keyboardImage.getWidth())>>1;
			// hintY cancels out, leaving the keyboard's top at screenHeight - lineSpacing - image
			// height. initX is made even before the keys are laid out.
			int initY = hintY+((GameState.screenHeight-hintY-GameState.lineSpacing-keyboardImage.getHeight()));
			
			layoutButtons(initX+(initX%2),initY);
			
			
		}
		
		int initX =(GameState.screenWidth-keyboardImage.getWidth())>>1;
		// The image is drawn centred vertically at half its height, so its top lands on the same
		// row the key layout used.
		int initY = hintY+(GameState.screenHeight-hintY-GameState.lineSpacing-(keyboardImage.getHeight()>>1));

		
		g.drawImage(keyboardImage,initX ,initY,Graphics.VCENTER|Graphics.LEFT);
		if(MainCanvas.slotArmed)
		{
			// Centres the cursor image over a 45 px key cell. A 55 px cursor shifts 5 px left and
			// up.
			g.drawImage(cursorImage,MainCanvas.slotX[MainCanvas.activeSlot]-((cursorImage.getWidth()-45)>>1),MainCanvas.slotY[MainCanvas.activeSlot]-((cursorImage.getHeight()-45)>>1),Graphics.TOP | Graphics.LEFT);
		}
		
	}
	
	/**
	 * Sort the list of scores by the timestamp.
	 */
	public void sortEntries(boolean ascendingFirst,int slot)
	{
		// Compares every pair and swaps the ones out of order. Pairs with a null are skipped, so
		// free places keep their positions.
		if(ascendingFirst == false)
		{
			// Descending order.
			for(int a=0;a<slots[slot].length;a++)
			{
				for(int b=a+1;b<slots[slot].length;b++)
				{
					if(slots[slot][a] != null && slots[slot][b] != null && slots[slot][a].timestamp < slots[slot][b].timestamp)
					{
						ValueHolder temp = slots[slot][a];
						slots[slot][a] = slots[slot][b];
						slots[slot][b] = temp;
					}
				}
			}
			
		}
		else
		{
			// Ascending order.
			for(int a=0;a<slots[slot].length;a++)
			{
				for(int b=a+1;b<slots[slot].length;b++)
				{
					if(slots[slot][a] != null && slots[slot][b] != null && slots[slot][a].timestamp > slots[slot][b].timestamp)
					{
						ValueHolder temp = slots[slot][a];
						slots[slot][a] = slots[slot][b];
						slots[slot][b] = temp;
					}
				}
			}
		}
	}
	
	/**
	 * Attempt to load name and value of high score
	 * entries from local storage.
	 */
	public void loadEntries()
	{
		// The record holds an int level, two longs, then a string and a long for each place, in
		// the same order saveEntries writes them.
		AppCanvas.readPos = 0;
		AppCanvas.readData = owner.readRecord(1);
		if(AppCanvas.readData != null)
		{
			GameState.savedLevel=(byte)AppCanvas.readInt();	
			GameState.startTime=AppCanvas.readLong();
			GameState.endTime=AppCanvas.readLong();
			System.out.println("While Loading the app\t"+GameState.savedLevel);
			for(int x=0;x<1;x++)
			{
				
				
				for(int y=0;y<slots[x].length;y++)
				{
					String tempValue=AppCanvas.readString();
					
					long tempTime=AppCanvas.readLong();
					
					// Empty names, which saveEntries writes for free places, are left as null.
					// Places already filled are kept.
					if((!tempValue.equals("")) && (slots[x][y]==null) )
					{
						slots[x][y] = new ValueHolder();
						slots[x][y].value = tempValue;
						slots[x][y].timestamp = tempTime;
					}
				}
			
			}
			
		}
		else
		{
			System.out.println("Unable to load");
			// When no record exists, any entries already held are cleared. Right after
			// construction every place is still null.
			for(int a=0;a<1;a++)
			{
				for(int b=0;b<slots[GameState.scoreTable].length;b++)
				{
					if(slots[a][b] != null)
					{
						slots[a][b].clear();
					}
				}
			
			}
			
		}
	
	}
	
	public void resetTime()
	{
	
		
		// Only the end time is zeroed. It is not stored until the next saveEntries call.
		GameState.endTime=0;
	}
	
	/**
	 * Attemps to save the list of acheived high score
	 * entries to local storage.
	 */
	public void saveEntries()
	{
	
	
	
		AppCanvas.writePos = 0;
		// Each save starts a fresh 512-byte buffer. Free places are written as an empty name with
		// score 0, so a later load reads one pair for every place.
		AppCanvas.writeData = new byte[512];
		AppCanvas.writeInt(GameState.savedLevel);
		AppCanvas.writeLong(GameState.startTime);
		AppCanvas.writeLong(GameState.endTime);
		 
		
		for(int x=0;x<1;x++)
		{
			
			for(int y=0;y<slots[x].length;y++)
			{
				if(slots[x][y]!=null)
				{
					
					AppCanvas.writeString(slots[x][y].value);
					AppCanvas.writeLong(slots[x][y].timestamp);
				}
				else
				{
					AppCanvas.writeString("");
		
					AppCanvas.writeLong(0L);
				
				}
				
			}
			
		}
		owner.writeRecord(1,			 AppCanvas.writeData);
	
	}
}
