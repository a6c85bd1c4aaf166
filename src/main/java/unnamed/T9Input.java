package unnamed;

/**
 * T9 Word Entry class. Mimics the behaviour of a
 * T9 telephone keypad for word entry.
 */
public class T9Input
{
	/**
	 * Default state of input is to not be accepting T9, until person
	 * clicks in to use functionality.
	 */
	private volatile boolean enabled = false;
	/**
	 * Possible characters each key on the keyboard may be.
	 */
	private static final String[] keyLetters = new String[]
	{ "0", "111", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	/**
	 * Private (per-frame) update values.
	 */
	private int prevKey; // Key being cycled on the previous frame.
	private boolean repeatFlag;
	private boolean waiting;
	private int lastKey; // Key currently being cycled.

	private int cycleIndex;
	private int caseMode; // Type case for next character.

	private char pendingChar;
	private int prevCase; // Case mode at last tick.

	private char committedChar;
	private boolean committedCaps;
	/**
	 * True if the key state has changed this frame.
	 */
	public boolean keyChanged = false;
	/**
	 * Timeout (in ms) until next keypress will activate a new
	 * character.
	 */
	public int timeout;
	/**
	 * Build a new T9 engine, defaulting to not enabled.
	 */
	public T9Input()
	{
	}

	/**
	 * Enable or disable the T9 engine. This will reset the
	 * internal state.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		reset();
	}

	/**
	 * Reset internal state (i.e. when T9 has just been enabled).
	 */
	public void reset()
	{
		waiting = false;
		keyChanged = false;
		lastKey = 0;
		cycleIndex = 0;
		prevKey = 0;
		caseMode = 1;
		pendingChar = 0;
		repeatFlag = false;
		prevCase = 1;
		committedChar = 0;
		committedCaps = false;
		
	}

	/**
	 * Get the last committed character from during the last
	 * update cycle.
	 */
	public char getCommittedChar()
	{
		return committedChar;
	}

	/**
	 * True if the last committed character was caps, false otherwise.
	 */
	public boolean isCommittedCaps()
	{
		return committedCaps;
	}
	
	/**
	 * Update internal state.
	 */
	public void tick(int ms)
	{
		if(enabled)
		{
			if(timeout > 0)
			{
				timeout -= ms;

			}

			if(waiting && timeout <= 0)
			{
				waiting = false;
			}
			
			
			prevCase = caseMode;
			committedChar = pendingChar;
			pendingChar = 0;
			
			committedCaps = repeatFlag;
			repeatFlag = false;
			
			keyChanged = false;
			prevKey = lastKey;
		}
	}

	/**
	 * Handle new input in the engine. Will update the state
	 * and return 0 once a character has been taken. Any
	 * invalid key (i.e. one not on the word entry path) will
	 * pass through unchanged.
	 */
	public int handleKey(int keyCode)
	{
		int ch = keyCode;
		
		if(keyCode != 0 && enabled)
		{
			ch = mapKey(keyCode);

			if((ch >= 32 && ch <= 127) || (ch == '\b') || (ch == '\n'))
			{
				pendingChar = (char)ch;
				
				if(pendingChar >= 'a' && pendingChar <= 'z' && caseMode == 1)
				{
					// Uppercase.
					pendingChar -= 32;
				}
				
				if(timeout <= 0)
				{
					waiting = false;
				}

				ch = 0;
			}
		}
		return ch;
	}

	/**
	 * Handle mapping of a keypad key. This is only called when the T9
	 * engine is enabled. This also handles '*' (case switching) and
	 * '#' (space).
	 */
	private int mapKey(int key)
	{
		if(key == '*')
		{
			cycleCase();
			key = 0;
			cycleIndex = 0;
			timeout = 0;
		}
		else if(key == '#')
		{
			// Pound sends a space.
			key = ' ';
			cycleIndex = 0;
			timeout = 0;
		}
		else if(key >= '0' && key <= '9')
		{
			// Standard keys.
			String keyChars = keyLetters[key-'0'];

			if(key == lastKey && timeout > 0)
			{
				cycleIndex++;
				
				if(cycleIndex >= keyChars.length())
				{
					cycleIndex = 0;
				}

				// Same key was already being cycled on the previous frame.
				if(prevKey == key)
				{
					repeatFlag = true;
				}
			}
			else
			{
				lastKey = key;
				cycleIndex = 0;
				
				keyChanged = true;
			}

			key = keyChars.charAt(cycleIndex);
			timeout = 750;
			
		}
		else
		{
			cycleIndex = 0;
			timeout = 0;
		}
		return key;
	}

	/**
	 * Cycle through letter case modes.
	 */
	private void cycleCase()
	{
		caseMode++;
		
		if(caseMode >= 1)
		{
			caseMode = 1;
		}
		
		waiting = false;
	}
}
