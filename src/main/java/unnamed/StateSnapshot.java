/*
 * Holds six public settings with defaults; copyFrom overwrites every one from another snapshot.
 */
package unnamed;

public class StateSnapshot {

	public long frameDelay = 10;
	public boolean fastMode = false;
	public boolean visible = true;
	public boolean autoRepeat = true;
	public boolean looping = false;
	public boolean enabled = true;
	
	/**
	 * Primitive fields copy by value, so later changes to either snapshot stay separate.
	 */
	void copyFrom(StateSnapshot state) {
		frameDelay = state.frameDelay;
		fastMode = state.fastMode;
		visible = state.visible;
		autoRepeat = state.autoRepeat;
		looping = state.looping;
		enabled = state.enabled;
	}
}
