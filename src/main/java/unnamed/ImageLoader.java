package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Decoding state lives in static fields shared by every call, so each decode or palette search
 * overwrites the previous one's state.
 */
public class ImageLoader {

   // cache for images and packages
   private static final ImageCache cache = new ImageCache();

   static boolean[] tiledFlags; // negated (1 -> off), as loaded
   static byte[] lengths; // byte length of every code
   static short[] codes; // prealloced

   private static char prefix;
   private static int dataOffset;

   private ImageLoader() {
   }

   public static Sprite[] loadFrames(int packageId) {
      return loadFramesFrom(packageId, null);
   }

   public static Sprite[] loadFramesFrom(int packageId, byte[] sourceData) {
      return decodeFrames(packageId, sourceData, openStream(packageId), null);
   }
   
   /**
    * Header is read in order: char prefix, byte flags (ignored), short length, two chars of bits,
    * then the data. The length counts the two bit chars, hence minus 4: a length of 104 gives 100
    * data bytes. Any exception makes the result null.
    */
   private static Sprite[] decodeFrames(int packageId, byte[] sourceData, DataInputStream resourceId, DataInputStream offsetInputStream) {
      try {
         // overwrite previously set prefix
         prefix = (char)((resourceId.readChar()) | (packageId & 0xfc00));
         resourceId.readByte(); // flags
         final int additionalLengthCorrection = 4;
         final byte[] data = new byte[resourceId.readShort() - additionalLengthCorrection];

         final char groupBits = resourceId.readChar();
         final char headerBits = resourceId.readChar();

         resourceId.readFully(data);

         // Allocated once and reused by every later decode.
         if (tiledFlags == null) {
            ensureLoaded();

            tiledFlags = new boolean[20];
            lengths = new byte[10];
            codes = new short[10];
         }

         // flags 16-19 come from the top bits
         int bit = 0x8000;

         // The low 12 bits hold the frame count (at most 4095), so these four flag bits never
         // overlap it.
         for (int k = 0; k < 4; k++) {
            tiledFlags[16 + k] = (headerBits & bit) != 0;

            bit >>= 1;
         }

         // frames in package
         final int frames = headerBits & 0xfff;

         // grouping of coordinates (negated: 0 = on):
         for (int k = 0; k < 16; k++) {
            tiledFlags[k] = ((groupBits >> k) & 0x1) == 0;
         }

         // Flags 0..2 switch the three code groups on; from flag 5 on, one flag per code of an
         // enabled group picks 2-byte over 1-byte width, consumed in order. Group 0 has 2 codes,
         // groups 1 and 2 have 4, matching the 10 slots of codes.
         int currentFlag = 5;

         // byte length of every code: 0 when its group is off, else 1 or 2
         int coordIndex = 0;

         for (int j = 0; j < 3; j++) {
            final int maxCoord = j == 0 ? 2 : 4;

            for (int k = 0; k < maxCoord; k++) {
               byte length = 0;

               if (tiledFlags[j]) {

                  // 16-bit or 8-bit vars?

                  if (tiledFlags[currentFlag++]) {
                     length = 2;
                  } else {
                     length = 1;
                  }
               }

               lengths[coordIndex++] = length; // otherwise zero
            }
         }

         ensureLoaded();

         final Sprite[] createdSprites = new Sprite[frames];

         for (int i = 0; i < createdSprites.length; i++) {
            createdSprites[i] = new Sprite();
         }

         // sets shared image
         Sprite.setSharedImage(createdSprites, prefix, sourceData, offsetInputStream);

         for (int i = 0; i < frames; i++) {
            // read the codes of this frame; every code is stored for all frames in a row
            int currentOffset = 0;

            // Data is column-major. For frame i a value sits at column start + i*width, and the
            // next column starts frames*width after this one; e.g. 3 frames, width 2, column at 6:
            // frame 1 reads bytes 8..9 and the next column starts at 12.
            for (int j = 0; j < codes.length; j++) {
               int value = 0;

               final int elementLength = lengths[j] - 1;

               if (elementLength >= 0) {
                  final int group = currentOffset + (i << elementLength);

                  if (elementLength == 0) {
                     value = data[group]; // sign extended

                     // Codes 0, 1, 6 and 7 keep the sign of a 1-byte value; the others read
                     // 0..255.
                     if (j > 1 && j != 6 && j != 7) {
                        value &= 0xff;
                     }
                  } else {
                     // Two bytes are big-endian and become signed after the cast to short.
                     value = ((data[group] & 0xff) << 8) | (data[group + 1] & 0xff);
                  }

                  // skip to the start of the next code
                  currentOffset = group + ((frames - i) << elementLength);
               }

               codes[j] = (short)value;
            }

            createdSprites[i].setFromShorts(codes);
         }


         return createdSprites;
      } catch (Exception e) {
      }

      return null;
   }

   /**
    * Creates an immutable image from encoded image data.
    *
    * @param imageData A byte array of a supported image format containing the image data.
    * @param imageOffset The offset in the input of the first byte to be read.
    * @param imageLength The number of bytes to read.
    * @return The immutable image result.
    */
   public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
      ensureLoaded();
      final Image newImage = Image.createImage(imageData, imageOffset, imageLength);
      ensureLoaded();
      return newImage;
   }

   public static Image getImage(int imageId) {
      return loadImage(imageId, null);
   }

   public static Image loadImage(int imageId, byte[] data) {
      Image image = null;

      image = cache.getImage(imageId, data);

      return image;
   }

   /**
    * Swaps the palette bytes of a PNG image located in a source array at the specified offset
    * with a destination array.
    * 
    * @param originData Containing the PNG data
    * @param offset Index of the PNG data
    * @param dataToSwapWith Data containing the bytes to swap in. Older bytes are replaced as
    * swapped.
    */
   public static void swapData(final byte[] originData, final int offset, final byte[] dataToSwapWith) {
      // Bytes are exchanged both ways, so a second call with the same array restores the original
      // bytes. A null array does nothing. An exception stops the loop and keeps the bytes already
      // swapped.
      if (dataToSwapWith != null) {
         // get the index of data chunk
         final DataInputStream resourceReader = newStream(originData, offset, originData.length - offset);

         try {
            final int size = findChunk(resourceReader);

            // swap data
            if (size != -1) {
               int j = 0;

               // findChunk leaves dataOffset at the first palette byte, counted from offset.
               int i = offset + dataOffset;

               while (j < dataToSwapWith.length) {
                  final byte tmp = originData[i];
                  originData[i++] = dataToSwapWith[j];
                  dataToSwapWith[j++] = tmp;
               }
            }
         } catch (Exception e) {
         }
      }
   }

   private static int findChunk(DataInputStream resourceId) throws IOException {
      
      // skip the PNG signature
      resourceId.skipBytes(8);

      // The offset counts 8 signature bytes, then per chunk 8 header bytes, the data and 4 CRC
      // bytes; e.g. a 13-byte first chunk puts palette data at 8+8+13+4+8 = 41. Returns -1 if the
      // end chunk comes first.
      dataOffset = 8;

      int paletteSize = -1;

      // go through each chunk until the palette or the end chunk
      for (; ; ) {
         final int chunkSize = resourceId.readInt(); // read the chunk size
         final int chunkName = resourceId.readInt(); // read the chunk name

         dataOffset += 8;

         if (1347179589 == chunkName) { // "PLTE"
            paletteSize = chunkSize;
            return paletteSize;
         }
         if (1229278788 == chunkName) { // "IEND"
            break;
         }

         // skip chunk data and CRC
         resourceId.skipBytes(chunkSize + 4);

         dataOffset += (chunkSize + 4);
      }

      return paletteSize;
   }

   public static byte[] getBytes(int resourceId) {
      return cache.getBytes(resourceId);
   }

   public static DataInputStream openStream(int resourceId) {
      final DataInputStream stream = cache.openStream(resourceId);

      if (stream.markSupported()) {
         stream.mark(0); // next read can be from the start
      }

      return stream;
   }

   public static byte getSoundFormat(int resourceId) {
      return cache.getSoundFormat(resourceId);
   }

   public static int getSize(int resourceId) {
      return cache.getSize(resourceId);
   }

   public static void ensureLoaded() {
   }

   public static void clearCache() {
      cache.clear();
   }

   public static DataInputStream newStream(byte[] buffer, int offset, int length) {
      return new DataInputStream(new ByteArrayInputStream(buffer, offset, length));
   }

   public static ResourceReader loadTexts(int resourceId) {
      final DataInputStream stream = openStream(resourceId);
      final int size = getSize(resourceId);
      return new ResourceReader(stream, size);
   }
}
