package unnamed;

/**
 * What the game screens ask of the sound player.
 */
public interface SoundControl {

   void stop(int id);

   void setSoundOn(boolean soundOn);

   boolean hasSound(int index);

   void load(int slot, int resourceIndex, int loopCount, int priority);

   boolean isPlaying(int index);

   void queue(int id, int slot);
}
