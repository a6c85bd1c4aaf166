package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The resource pack: every resource is the file /res/ID of the jar, and the
 * pictures made from them are kept until clear().
 */
public class ImageCache {

   /**
    * Keyed by Integer resource id. Each image is built once, so a palette passed on a later call
    * for a cached id has no effect.
    */
   private final Hashtable images = new Hashtable();

   public Image getImage(int id, byte[] palette) {
      Integer key = Integer.valueOf(id);
      Image image = (Image)images.get(key);
      if (image == null) {
         byte[] data = getBytes(id);
         // The palette is applied to the raw bytes before decoding, and only on the first load of
         // an id.
         ImageLoader.swapData(data, 0, palette);
         image = ImageLoader.createImage(data, 0, data.length);
         images.put(key, image);
      }
      return image;
   }

   public byte[] getBytes(int id) {
      InputStream in = getClass().getResourceAsStream("/res/" + id);
      // A missing resource throws instead of returning null.
      if (in == null) {
         throw new IllegalArgumentException("no resource " + id);
      }
      try {
         ByteArrayOutputStream data = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         int read;
         // Stops when read returns -1 at the end of the stream, or 0.
         while ((read = in.read(buffer)) > 0) {
            data.write(buffer, 0, read);
         }
         in.close();
         return data.toByteArray();
      } catch (IOException e) {
         throw new IllegalArgumentException("unreadable resource " + id);
      }
   }

   public DataInputStream openStream(int id) {
      return new DataInputStream(new ByteArrayInputStream(getBytes(id)));
   }

   /** The format of a sound resource, as SoundManager.mimeFor reads it: 1 a RIFF wave, else 0 (MIDI). */
   public byte getSoundFormat(int id) {
      byte[] data = getBytes(id);
      // Needs more than 4 bytes that start with "RIFF". Anything else counts as 0.
      return (byte)(data.length > 4 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F' ? 1 : 0);
   }

   public int getSize(int id) {
      // Reads the whole resource just to count its bytes.
      return getBytes(id).length;
   }

   public void clear() {
      // Drops only the decoded images. Raw bytes are never cached and are read again on each call.
      images.clear();
   }
}
