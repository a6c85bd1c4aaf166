/*
 * Static text helpers: substring search and in-place replacement on a StringBuffer,
 * case-insensitive comparison, and a bounded backward character search. replaceAll relies on
 * indexOf, resuming each search after the replacement it just inserted. equalsIgnoreCase checks
 * identity and length before delegating to compareIgnoreCase.
 */
package unnamed;

public class StringUtil {
   private StringUtil() {
   }

   public static void replaceAll(StringBuffer buffer, String target, String replacement) {
      int targetLength;
      // An empty target leaves the buffer untouched; replacing it would loop forever, because
      // indexOf returns the start position for an empty target.
      if((targetLength = target.length()) != 0) {
         int replacementLength = replacement.length();

         // Resuming at index + replacementLength skips the inserted text, so replacing "a" with
         // "aa" cannot match its own output.
         for(int index = indexOf(buffer, target, 0); index != -1; index = indexOf(buffer, target, index + replacementLength)) {
            buffer.delete(index, index + targetLength);
            buffer.insert(index, replacement);
         }

      }
   }

   public static int indexOf(StringBuffer buffer, String target, int from) {
      int bufferLength = buffer.length();
      int targetLength = target.length();
      if(from >= bufferLength) {
         // An empty target starting at or past the end matches at the buffer length.
         return targetLength == 0?bufferLength:-1;
      } else {
         if(from < 0) {
            from = 0;
         }

         if(targetLength == 0) {
            return from;
         } else {
            char first = target.charAt(0);
            // last is the final start where the target still fits; a buffer of 5 and a target of 2
            // give 3.
            int last = bufferLength - targetLength;

            for(int position = from; position <= last; ++position) {
               // Skip ahead to the next occurrence of the first character
               if(buffer.charAt(position) != first) {
                  while(++position <= last && buffer.charAt(position) != first) {
                  }
               }

               if(position <= last) {
                  int current = position + 1;
                  // end is one past the match's final buffer index; current reaches it only if
                  // every target character matched.
                  int end = current + targetLength - 1;

                  for(int matched = 1; current < end && buffer.charAt(current) == target.charAt(matched); ++matched) {
                     ++current;
                  }

                  if(current == end) {
                     return position;
                  }
               }
            }

            return -1;
         }
      }
   }

   public static boolean equalsIgnoreCase(String first, String second) {
      return first == second?true:(second != null && second.length() == first.length() && compareIgnoreCase(first, second) == 0?true:false);
   }

   public static int compareIgnoreCase(String first, String second) {
      int firstLength = first.length();
      int secondLength = second.length();
      int difference = 0;
      int index = 0;

      while(index < Math.min(firstLength, secondLength)) {
         char firstChar = first.charAt(index);
         char secondChar = second.charAt(index);
         if(firstChar != secondChar) {
            // 'A' to 'Z' (65 to 90) become lowercase by adding 32; other ASCII characters stay as
            // they are.
            if(firstChar >= 65 && firstChar <= 90) {
               firstChar = (char)(firstChar + 32);
            } else if(firstChar > 127) {
               firstChar = Character.toLowerCase(firstChar);
            }

            if(secondChar >= 65 && secondChar <= 90) {
               secondChar = (char)(secondChar + 32);
            } else if(secondChar > 127) {
               secondChar = Character.toLowerCase(secondChar);
            }

            if(firstChar != secondChar) {
               difference = firstChar - secondChar;
               break;
            }
         }

         ++index;
      }

      // With no differing character, the shorter string sorts first.
      return difference == 0?firstLength - secondLength:difference;
   }

   /**
    * Scans backward from end down to start inclusive, so both must be valid indexes whenever end
    * >= start.
    */
   public static int lastIndexOf(String text, char target, int start, int end) {
      while(end >= start) {
         if(text.charAt(end) == target) {
            return end;
         }

         --end;
      }

      return -1;
   }
}
