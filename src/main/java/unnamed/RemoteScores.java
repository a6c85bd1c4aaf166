package unnamed;

/**
 * State of the online scores: "YES" once they are held; nothing fetches them.
 */
public class RemoteScores {
   public static String status = "NO";
}
