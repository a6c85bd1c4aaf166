package unnamed;

/**
 * The online score table; it stays empty, as nothing fetches online scores.
 */
public class HudLayout {
   public ValueHolder[] entries = new ValueHolder[HighScorePage.slotCount];
   public int entryCount;

   public HudLayout(GameState game) {
   }
}
