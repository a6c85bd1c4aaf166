package unnamed;

/**
 * One queued pointer event.
 */
final class QueueEntry {
   short x;
   short y;
   byte type;
   byte kind;
   int time;

   QueueEntry(Object unused) {
   }
}
