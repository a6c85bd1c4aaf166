/*
 * Builds an id-to-text table from a resource: reads exactly size bytes, decodes them as UTF-8,
 * splits on newlines, drops a trailing carriage return, and keeps lines whose first '=' follows at
 * least one character.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A text table read from a resource: UTF-8 lines of the form "id=text".
 */
public class ResourceReader {

   private final Hashtable texts = new Hashtable();

   public ResourceReader(DataInputStream in, int size) {
      try {
         byte[] data = new byte[size];
         in.readFully(data);
         String table = new String(data, "UTF-8");
         int start = 0;
         while (start < table.length()) {
            int end = table.indexOf('\n', start);
            if (end < 0) {
               end = table.length();
            }
            String line = table.substring(start, end);
            if (line.endsWith("\r")) {
               line = line.substring(0, line.length() - 1);
            }
            int separator = line.indexOf('=');
            if (separator > 0) {
               // E.g. "12=Play=Go" maps 12 to "Play=Go"; a later line with the same id replaces
               // the earlier text.
               texts.put(Integer.valueOf(line.substring(0, separator)), line.substring(separator + 1));
            }
            start = end + 1;
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public String getText(int id) {
      return (String)texts.get(Integer.valueOf(id));
   }
}
