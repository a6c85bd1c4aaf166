/*
 * Collects pointer events into a fixed 20-slot ring buffer. A consumer drains it with poll and
 * then reads the getLast accessors. dispatch shifts coordinates by the frame offset and tests them
 * against the input area. It keeps presses and releases paired before enqueue writes at the tail.
 * When the buffer is full, dropOldest removes the oldest entries. init and setArea must run before
 * events arrive, and setEnabled(true) must run before anything is queued. stateLock guards the
 * buffer and geometryLock guards the area.
 */
package unnamed;

// Event types: 1 press, 2 drag, 3 release
public final class InputQueue {
   /** Guards the queue and the enabled state. */
   private static final Object stateLock = new Object();

   /**
    * Guards the area origin and size, so dispatch never sees a rectangle that setArea has only
    * half updated.
    */
   private static final Object geometryLock = new Object();

   /** Enabled state of input capturing */
   private static boolean enabled;
   
   private static int originX;
   private static int originY;
   
   private static int areaWidth;
   private static int areaHeight;

   /**
    * Hold the width and height exactly as passed to setArea, including -1 for the canvas size, so
    * updateOffset can resolve the area again later.
    */
   private static int offsetX;
   private static int offsetY;

   /**
    * Entry times are stored as int milliseconds since this class loaded, and poll adds this value
    * back. The int wraps after about 24.8 days.
    */
   private static final long startMillis = System.currentTimeMillis();
   
   /**
    * After clear, tailIndex is 19, so the first enqueue advances it to slot 0, where headIndex
    * points.
    */
   private static int headIndex;//index of first (top) entry
   private static int tailIndex;//index of place where new entries are put to
   
   private static QueueEntry[] entries;
   
   
   /**
    * Press state per pointer kind. init allocates a single slot, so kind must be 0, and init must
    * run before dispatch or releaseAll.
    */
   private static boolean[] pressed;
   private static long[] pressStart;
   private static int[] pressX;
   private static int[] pressY;
   private static long[] pressTime;
   private static boolean[] dragged;

   /**
    * When false, dispatch accepts only kind 0.
    */
   private static boolean acceptAll;
   
   /**
    * While locked, poll returns false and leaves entries queued.
    */
   private static boolean locked;
   private static boolean paused;
   /**
    * Screen position of the input frame. dispatch subtracts it from incoming coordinates.
    */
   private static int baseX;
   private static int baseY;
   private static int queuedCount;
   private static int lastX;
   private static int lastY;
   private static byte lastType;
   private static long lastTime;
   private static byte lastKind;

   private InputQueue() {
   }
   /**
    * Sets the enabled state.
    *
    * @param state When true input capturing is activated
    * @return Always true
    */
   public static boolean setEnabled(final boolean state) {
      synchronized (stateLock) {
         // Enabling allocates a fresh 20-slot buffer and clears it. Disabling drops the buffer, so
         // any queued events are lost.
         if (enabled != state) {
            enabled = state;
            if (state) {
               entries = new QueueEntry[20];
               for (int i = entries.length - 1; i >= 0; i--) {
                  entries[i] = new QueueEntry(null);
               }
               clear();
            } else {
               entries = null;
               queuedCount = 0;
            }
         }
      }
      return true;
   }

   /**
    * Checks whether input capturing is enabled.
    *
    * @return <code>true</code> if input capturing is enabled
    */
   public static boolean isEnabled() {
      return enabled;
   }

   public static void updateOffset(){
      // Negative stored sizes mean the area follows the canvas, so they are resolved again before
      // the offset is refreshed.
      if (offsetX < 0 || offsetY < 0) {
         // recompute the area size from the screen
         setArea(originX, originY, offsetX, offsetY);
      }
      setOffset(AppCanvas.current.getOffsetX(), AppCanvas.current.getOffsetY());      
   }
   
   public static void setOffset(final int x, final int y) {
      baseX = x;
      baseY = y;
   }

   public static boolean setArea(final int x, final int y, final int width, final int height) {
      synchronized (geometryLock) {
         offsetX = width;
         offsetY = height;
         originX = x;
         originY = y;
         
         // A negative width or height means the current canvas size is used; for example,
         // setArea(0, 0, -1, -1) covers the whole canvas.
         if (width < 0) {
            areaWidth = AppCanvas.current.getWidth();
         } else {
            areaWidth = width;
         }
         
         if (height < 0) {
            areaHeight = AppCanvas.current.getHeight();
         } else {
            areaHeight = height;
         }         
      }
      return true;
   }

   public static boolean poll() {
      // The count and lock are checked without the lock as a quick exit. enabled is checked again
      // inside, because setEnabled may have dropped the buffer.
      if (queuedCount > 0 && !locked) {
         synchronized (stateLock) {
            if (enabled) {
               //INVARIANT: headIndex is first in arrival order
               {
                  final QueueEntry entry = entries[headIndex];
                  lastX = entry.x;
                  lastY = entry.y;
                  lastType = entry.type;
                  lastTime = entry.time + startMillis;
                  lastKind = entry.kind;

                  queuedCount--;
                  // The head advances modulo the fixed size 20, wrapping from 19 to 0.
                  headIndex = (headIndex + 1) % 20;
                  
                  return true;
               }
            }
         }
      }
      return false;
   }

   public static void clear() {
      synchronized (stateLock) {
         queuedCount = 0;
         headIndex = 0;
         tailIndex = 20 - 1;

         lastX = 0;
         lastY = 0;
         lastType = 0;
         // -1 marks that no event has been polled since the last clear.
         lastTime = -1;
      }
   }

   public static int getLastX() {
      return lastX;
   }

   public static int getLastY() {
      return lastY;
   }

   public static byte getLastType() {
      return lastType;
   }

   public static byte getLastKind() {
      return lastKind;
   }
   
   public static void init() {
      offsetX = -1;
      offsetY = -1;
      areaWidth = AppCanvas.current.getWidth();
      areaHeight = AppCanvas.current.getHeight();
      
      pressStart = new long[1];
      pressX = new int[1];
      pressY = new int[1];
      pressTime = new long[1];
      dragged = new boolean[1];
      pressed = new boolean[1];
   }

   public static void dispatch(byte kind, int x, int y, byte type, long time) {
      // Input that arrives while paused is dropped entirely, but releaseAll still queues releases.
      if (!paused && (acceptAll || kind == 0)) {
         int areaX = x - baseX;
         int areaY = y - baseY;

         boolean isInside;
         synchronized (geometryLock) {
            isInside = areaX >= originX && areaY >= originY
                  && areaX < originX + areaWidth && areaY < originY + areaHeight;

            // A pointer that leaves the area while it is down is clamped to the nearest edge and
            // turned into a release. For example, with origin 0 and width 240, an x of 260 becomes
            // 239.
            if (!isInside && pressed[kind]) {//corrects position to screen area for drag events outside of area
               if (areaX < originX) {
                  areaX = originX;
               } else if (areaX >= originX + areaWidth) {
                  areaX = originX + areaWidth - 1;
               }

               if (areaY < originY) {
                  areaY = originY;
               } else if (areaY >= originY + areaHeight) {
                  areaY = originY + areaHeight - 1;
               }
               // release at the clamped position
               type = 3;
               isInside = true;
            }
         }

         if (isInside)  {
            // With nothing pressed, a stray release is ignored and a drag starts a new press.
            if (!pressed[kind]) {
               if (type == 3) {
                  return;
               }
               // map drag to press when nothing is pressed
               else if (type == 2) {
                  type = 1;
               }
            }

            // add release event on press if needed
            if (type == 1 && pressed[kind]) {
               // A second press that arrives without a release first gets a release at the
               // previous position and time, so pairs stay balanced.
               enqueue(kind, pressX[kind], pressY[kind],
                     (byte)3, pressTime[kind]);
            }

            enqueue(kind, areaX, areaY, type, time);
         }
      }
   }

   public static void setLocked(final boolean locked) {
      InputQueue.locked = locked;
   }

   /**
    * Sends releases for all pressed pointers, regardless of the paused state.
    */
   public static void releaseAll() {
      final long time = System.currentTimeMillis();
      for (int i = 0; i < pressed.length; i++) {
         if (pressed[i]) {
            // Each release reuses the pointer's last position, and enqueue then marks the pointer
            // as not pressed.
            enqueue((byte)i, pressX[i], pressY[i], (byte)3, time);
         }
      }
   }

   public static void setPaused(final boolean paused) {
      InputQueue.paused = paused;
   }

   private static void enqueue(final byte kind, final int x, final int y, final byte type, final long time) {
      synchronized (stateLock) {
         if (enabled) {
            // The tail advances first. If the buffer is full, this frees room by dropping entries
            // from the head.
            dropOldest();

            queuedCount++;

            final QueueEntry entry = entries[tailIndex];
            entry.x = (short)x;
            entry.y = (short)y;
            entry.type = type;
            entry.kind = kind;

            entry.time = (int)(time - startMillis);
         }
      }

      // Press state is updated outside the lock, even while capturing is disabled, so it always
      // reflects the last dispatched event.
      pressed[kind] = type == 1 || type == 2;

      pressX[kind] = x;
      pressY[kind] = y;
      pressTime[kind] = time;
   }

   // Advances the tail and, when the queue is full, drops the oldest entries,
   // keeping a press together with its release.
   private static void dropOldest() {
      tailIndex = (tailIndex + 1) % 20;

      // The tail reaching the head with entries queued means all 20 slots are full. A release at
      // the head is kept by swapping it into the last removed slot. A lone press is swapped behind
      // its successor, which is removed instead. A press followed directly by a release is removed
      // as a pair. For example, with a release, press and release at slots 5, 6 and 7, the swap
      // leaves slots 5 and 6 to be removed, and the original release, now at 7, becomes the head.
      if (queuedCount > 0 && tailIndex == headIndex) {		
         //INVARIANT: headIndex is first in arrival order

         int removalCount = 1;
         int removalIndex1 = headIndex;
         byte first = entries[removalIndex1].type;
         boolean swapForFront = false;

         if (first == 3) {
            //skip this release:
            removalIndex1 = (removalIndex1 + 1) % 20;
            first = entries[removalIndex1].type;
            swapForFront = true;
         }

         if (first == 1) {
            //next entry contains release so select two for deletion
            final int next = (removalIndex1 + 1) % 20;
            if (entries[next].type == 3) {
               removalCount = 2;
            } else {
               swapEntries(removalIndex1, next);
            }
         }

         if (swapForFront) {
            if (removalCount == 2) {
               removalIndex1 = (removalIndex1 + 1) % 20;
            }
            //make room by swapping
            swapEntries(headIndex, removalIndex1);
         }

         //remove
         headIndex = (headIndex + removalCount) % 20;
         queuedCount -= removalCount;
      }
   }

   /**
    * Only references move. The entry objects are reused for the whole lifetime of the buffer.
    */
   private static void swapEntries(final int index, final int index2) {
      final QueueEntry temp = entries[index];
      entries[index] = entries[index2];
      entries[index2] = temp;
   }

   public static boolean not(boolean test) {
	   return !test;
   }
}
