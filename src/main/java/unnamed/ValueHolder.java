/*
 * Holds a string value with a timestamp; clear empties both.
 */
package unnamed;

public class ValueHolder {
   public String value = "";
   public long timestamp = 0;

   public ValueHolder() {
   }

   /**
    * After clear, value is null, not the initial empty string.
    */
   public void clear() {
      value = null;
      timestamp = 0;
   }
}
