package unnamed;

import java.lang.reflect.Field;

/**
 * Starts the game again in a JVM of its own, on the file record store of the
 * given home folder, and prints the high-score table it loads: "SCORES name=score ...".
 */
public class ScoreTableReader extends GameHarness {

   public static void main(String[] args) throws Exception {
      // Set before the start so the file record store is found in that home.
      System.setProperty("user.home", args[0]);
      start("game.jad", "--rms", "file");
      waitFor("the high-score page", () -> GameState.highScores != null);
      // Private, so read by reflection; row 0 is the table shown.
      Field slots = HighScorePage.class.getDeclaredField("slots");
      slots.setAccessible(true);
      StringBuffer table = new StringBuffer("SCORES");
      for (ValueHolder entry : ((ValueHolder[][])slots.get(GameState.highScores))[0]) {
         if (entry != null) {
            // The entry's value is the name and its timestamp the score, printed as name=score.
            table.append(' ').append(entry.value).append('=').append(entry.timestamp);
         }
      }
      System.out.println(table);
      // Ends the emulator's threads, or the child JVM would keep running.
      System.exit(0);
   }

   /** Runs the reader and answers what it printed after "SCORES". */
   static String readAfterRestart(String home) throws Exception {
      // Same JVM and class path, headless; errors merged into one stream so the pipe is drained to
      // its end.
      Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp",
            System.getProperty("java.class.path"), ScoreTableReader.class.getName(), home).redirectErrorStream(true).start();
      java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream()));
      String line;
      String table = null;
      while ((line = out.readLine()) != null) {
         if (line.startsWith("SCORES")) {
            // Drops "SCORES"; null if the child never printed the line.
            table = line.substring(6).trim();
         }
      }
      // Waits for the exit so the next run starts on a closed store.
      process.waitFor();
      return table;
   }
}
