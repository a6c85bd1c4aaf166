/*
 * Edits a name through a T9Input multi-tap helper. processKey feeds key codes to the input and, on
 * key 8, key 27 or a pending confirm, checks the buffer against a banned-word list that is loaded
 * lazily. handleEdit ticks the input and applies a commit, a backspace or a typed character to the
 * buffer. Editing ends on commit, on backspace with an empty buffer, or once the name limit is
 * reached.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class TextEntry {
	public AppCanvas canvas;
	public static final String[] CASE_MODES = new String[]{"abc","Abc","ABC"};
	public T9Input input;
	private boolean editing;
	private String committed;
	private String buffer;
	public boolean changed;
	public boolean clearPending=false;
	public boolean confirmPending=false;
	// reads '$'-terminated lines into target; '~' stands for a line break
	public void loadWords(int resourceId,String[] target) {
		// target must have an entry for every line. A CR LF pair counts as one break: for
		// "ab~c\r\nxy\n$", target[0] is "ab\nc" and target[1] is "xy".
		byte[] data=ImageLoader.getBytes(resourceId);
	    ByteArrayInputStream in=new ByteArrayInputStream(data);
	    int i=0;
	    char c=(char)in.read();
	    while (c!='$') {
	    	target[i]="";
	    	while (c!='\n'&&c!='\r') {
	    		if (c=='~')
	    			target[i]+='\n';
	    		else
	    			target[i]+=c;
	    		 c=(char)in.read();
	    	}
	    	c=(char)in.read();
	    	if (c=='\n'||c=='\r')
	    		c=(char)in.read();
	    	++i;
	    }
	    in=null;
	  }
	public TextEntry(AppCanvas canvas) {
		this.canvas = canvas;
		input = new T9Input();
	}
	public void begin(String initial) {
		editing = true;
		committed = initial;
		buffer = initial;
		input.setEnabled(true);
	}
	public void setEditing(boolean enabled) {
		editing = false;
		input.setEnabled(enabled);
		changed = true;
	}
	public boolean isEditing() {
		return editing;
	}
	public String getCommitted() {
		return committed;
	}
	public String getBuffer() {
		return buffer;
	}
	public int lastKey;
	/**
	 * Once the buffer reaches nameLimit, editing stops when the input timeout expires or a
	 * different key is pressed.
	 */
	public int processKey(int keyCode) {
		if (editing) {
			keyCode = input.handleKey(keyCode);
			{
				if (buffer.length()>=HighScorePage.nameLimit) {
					if (input.timeout<=0) 
						setEditing(false);
					else if (input.keyChanged) {
						input.keyChanged=false;
						setEditing(false);
					}
				}
			}
		} else if (canvas.isKeyPressed((byte) 4) || clearPending) {
			begin(buffer);
		}
		lastKey=keyCode;
		if (keyCode==8||keyCode==27||confirmPending) {
			if (GameState.bannedWords==null) {
				GameState.bannedWords = new String[UiMetrics.bannedWordCount];
				loadWords(1024,GameState.bannedWords);
	    	}
	    	GameState.nameBanned=false;
	    	for (int i=0;i<GameState.bannedWords.length;++i)
	    		if (buffer.equals(GameState.bannedWords[i].toUpperCase())) {
	    			GameState.nameBanned=true;
	    			break;
	    		}
	    	// A banned name is emptied, editing restarts and playState becomes 16.
	    	if (GameState.nameBanned) {
	    		buffer="";
	    		begin(buffer);
	    		GameState.playState=16;
	    		return keyCode;
	    	}
	    	begin(buffer);
		}
		return keyCode;
	}
	/**
	 * Returns true only while editing.
	 */
	public boolean handleEdit(){
		char typed;
		boolean used=false;
		if (editing) {
			input.tick(canvas.getInputInterval());
			typed = input.getCommittedChar();
			if (lastKey==8||lastKey==27||confirmPending) {
				confirmPending=false;
				committed = buffer;
				editing = false;
				input.setEnabled(false);
			} else if (typed == 8 || typed == 127 || lastKey==4 || clearPending) {
				clearPending=false;
				if (buffer.length() > 0) {
					buffer = buffer.substring(0, buffer.length() - 1);
				} else {
					committed = buffer;
					editing = false;
					input.setEnabled(false);
				}
			} else if (typed != ' ' && typed > 32) {
				// When the input reports a caps commit, the last character is dropped before the
				// new one is appended.
				if (input.isCommittedCaps() && buffer.length() > 0) {
					buffer = buffer.substring(0, buffer.length() - 1);
				}
				buffer += typed;
			}
			used = true;
		}
		return used;
	}
}
