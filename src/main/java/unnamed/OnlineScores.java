package unnamed;

/**
 * The online score table; it stays empty, as nothing fetches online scores.
 */
public class OnlineScores {
   /**
    * One slot per high-score slot, all null until filled; entryCount starts at 0.
    */
   public ValueHolder[] entries = new ValueHolder[HighScorePage.slotCount];
   public int entryCount;

   /**
    * Takes the game but keeps nothing of it.
    */
   public OnlineScores(GameState game) {
   }
}
