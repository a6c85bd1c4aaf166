/*
 * Base class for screens, with empty hook methods for subclasses to override. setMode asks the
 * shared static controller, when one is set, to switch screens, then records the mode in
 * GameState.currentScreen as a byte.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BaseScreen {

	/**
	 * Each screen gets a fresh snapshot in the constructor.
	 */
	protected StateSnapshot state;
	static GameController controller;
	public static Object data;
	
	int itemX=0;
	int selectedIndex=-1;
	boolean itemVisible = true;
	int scrollOffset=0;
	 
	public BaseScreen() {
		state = new StateSnapshot();
		
	}
	
	public void destroy() {
		
	}
	
	protected void onCommand(int command) {
		
	}
	
	protected void onCommandMapped(int command) {
		
	}
	
	protected void onResume() {
		
	}
	
	protected void onVisibility(boolean visible) {
		
	}

	protected void onFocus(boolean focused) {
	
	}
	
	protected void paintOverlay(Graphics g) { }
	
	protected void paintLayer(Graphics g) { }
	
	public void setMode(int mode,boolean changed) {
		if (controller != null) controller.switchScreen(mode,changed);
		GameState.currentScreen = (byte) mode;
	}
	protected Object getData() {
		return data;
	}
}
