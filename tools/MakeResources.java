/*
 * Generates the game's binary resources into src/main/resources/res, naming each file by its
 * numeric id. main renders three bitmap fonts into glyph strips, builds a six-cell touch-control
 * frame package and its strip, fills solid-colour placeholder pictures, and synthesises
 * square-wave sounds. Both font and the touch controls go through frames, which writes the
 * package, while the matching picture is written separately under the next id. The output
 * directory is created first because every writer expects it to exist.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Makes the binary resources in src/main/resources/res: the glyph fonts and
 * touch-control frames (frame packages as ImageLoader.decodeFrames reads
 * them, with their image), the blank placeholder pictures and the sounds.
 * Run from the project's root: java tools/MakeResources.java
 */
public class MakeResources {

   static final File DIR = new File("src/main/resources/res");
   static final String CHARS = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~"
         + "¡©ª«º»¿ÀÁÂÃÄÇÈÉÊËÌÍÎÏÑÒÓÔÕÖÙÚÛÜßàáâãäçèéêëìíîïñòóôõöùúûü";

   public static void main(String[] args) throws IOException {
      // Must run before any writer, since Files.write and ImageIO.write do not create parent
      // directories.
      DIR.mkdirs();
      font(3072, new Font("DejaVu Sans", Font.PLAIN, 11), Color.WHITE);
      font(2048, new Font("DejaVu Sans", Font.BOLD, 13), new Color(0xffee99));
      font(26624, new Font("DejaVu Sans", Font.BOLD, 16), Color.WHITE);
      // touch controls: left, left pressed, pause, unused, right, right pressed
      short[][] touch = new short[6][];
      for (int i = 0; i < 6; i++) {
         // Each frame takes a 32x32 cell at x = i*32, so frame 5 starts at 160 and the six cells
         // span 192 pixels, matching picture 28673.
         touch[i] = new short[] { 0, 0, (short)(i * 32), 0, 32, 32, 0, 0, 0, 0 };
      }
      frames(28672, touch);
      picture(28673, 192, 32, 0x3060c0);
      // pictures: id, width, height (widths hold whole frames), colour
      int[][] pictures = {
         { 19456, 240, 320, 0x102040 }, { 19457, 20, 8, 0xffffff }, { 19458, 16, 16, 0xffcc00 }, { 19459, 60, 40, 0x4080c0 },
         { 5120, 240, 320, 0x204060 }, { 30720, 200, 120, 0x2060a0 }, { 22528, 200, 120, 0xa06020 },
         { 6144, 240, 40, 0x203050 }, { 6145, 240, 320, 0x305070 }, { 6146, 240, 100, 0x406080 }, { 6147, 240, 100, 0x408060 },
         { 6148, 240, 100, 0x806040 }, { 8192, 16, 6, 0xffffff }, { 23552, 16, 16, 0xffcc00 }, { 23553, 16, 16, 0xffcc00 },
         { 35840, 220, 200, 0x183858 }, { 27648, 220, 165, 0x506070 }, { 27649, 49, 49, 0xffcc00 },
         { 33792, 200, 280, 0x88aacc }, { 33793, 200, 280, 0x88aacc }, { 33794, 200, 280, 0x88aacc }, { 34816, 160, 20, 0x806030 },
         { 18432, 150, 40, 0xc04040 }, { 20480, 150, 40, 0xc06040 }, { 43008, 40, 20, 0x607030 }, { 43009, 60, 12, 0x806040 },
         { 11264, 90, 40, 0xff8000 }, { 11265, 160, 60, 0xffff80 }, { 9216, 150, 60, 0xc04040 },
         { 13312, 120, 30, 0xffa000 }, { 14336, 120, 30, 0xff6000 }, { 16384, 240, 30, 0x203040 }, { 38913, 13, 13, 0x2080ff },
         { 39936, 52, 13, 0xff60c0 }, { 40961, 72, 18, 0xc02020 }, { 36864, 60, 10, 0x604020 }, { 21504, 60, 10, 0x604020 },
         { 36865, 4, 6, 0xffffff }, { 37888, 66, 11, 0x20e060 }, { 37889, 6, 10, 0xffcc00 }, { 38912, 144, 24, 0x808080 },
         { 41984, 72, 20, 0x202020 }, { 40960, 8, 8, 0xffff00 }, { 12288, 12, 12, 0xffd700 }, { 4096, 240, 320, 0x400000 },
         { 25600, 240, 320, 0x004000 } };
      for (int[] p : pictures) {
         picture(p[0], p[1], p[2], p[3]);
      }
      // sounds: slot 0 menu tune, 1 game over, 2 shot, 3 sound on, 4 level end
      sound(7171, new int[] { 523, 659, 784, 659, 523, 392, 523, 659 }, 150);
      sound(7168, new int[] { 392, 330, 262, 196 }, 200);
      sound(7169, new int[] { 880 }, 60);
      sound(7172, new int[] { 659, 988 }, 80);
      sound(7170, new int[] { 523, 659, 784, 1047 }, 120);
   }

   /** A glyph font: frame package id, its image id + 1; every frame's frameIndex is its character. */
   static void font(int id, Font font, Color color) throws IOException {
      // This one-pixel image only supplies FontMetrics; the real strip size is not known until
      // widths are summed.
      BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
      FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
      int height = metrics.getAscent() + metrics.getDescent();
      char[] chars = CHARS.toCharArray();
      // Sorting puts the frames in ascending character code, whatever order CHARS lists them in.
      java.util.Arrays.sort(chars);
      int width = 0;
      for (char c : chars) {
         // The extra pixel per glyph is the same gap the drawing loop adds, so the summed width
         // exactly fits every advance.
         width += metrics.charWidth(c) + 1;
      }
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      g.setFont(font);
      g.setColor(color);
      short[][] frames = new short[chars.length][];
      int x = 0;
      for (int i = 0; i < chars.length; i++) {
         int advance = metrics.charWidth(chars[i]) + 1;
         // Drawing at the ascent as baseline puts each glyph's top at row 0 of the strip.
         g.drawString(String.valueOf(chars[i]), x, metrics.getAscent());
         // Code 2 holds the glyph's x in the strip, code 4 its advance and code 5 the strip
         // height.
         frames[i] = new short[] { 0, 0, (short)x, 0, (short)advance, (short)height, 0, 0, (short)chars[i], 0 };
         x += advance;
      }
      frames(id, frames);
      ImageIO.write(image, "png", new File(DIR, String.valueOf(id + 1)));
   }

   /** A frame package: its image is the entry after it; every code 16 bits, stored code by code. */
   static void frames(int id, short[][] frames) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // Writes the low ten bits of the id plus one; for 28672 those bits are 0, so 1 is written.
      out.writeChar((id & 0x3ff) + 1);
      out.writeByte(0);
      // Counts the ten 2-byte codes of every frame plus the two 2-byte fields that follow; six
      // touch frames give 124.
      out.writeShort(10 * 2 * frames.length + 4);
      out.writeChar(0); // every group on, every code 16 bits
      out.writeChar(frames.length);
      // Codes are written column by column: every frame's code 0 first, then every frame's code 1,
      // and so on.
      for (int code = 0; code < 10; code++) {
         for (short[] frame : frames) {
            out.writeShort(frame[code]);
         }
      }
      Files.write(new File(DIR, String.valueOf(id)).toPath(), bytes.toByteArray());
   }

   static void picture(int id, int width, int height, int rgb) throws IOException {
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      g.setColor(new Color(rgb));
      g.fillRect(0, 0, width, height);
      ImageIO.write(image, "png", new File(DIR, String.valueOf(id)));
   }

   /** A short 8 kHz 8-bit mono wave of square-wave notes. */
   static void sound(int id, int[] notes, int noteMs) throws IOException {
      int rate = 8000;
      // At 8000 samples per second a 150 ms note takes 1200 samples.
      int perNote = rate * noteMs / 1000;
      byte[] samples = new byte[perNote * notes.length];
      for (int n = 0; n < notes.length; n++) {
         for (int i = 0; i < perNote; i++) {
            // The level flips every rate/(2*note) samples; for 523 Hz that is about every 7.6
            // samples, giving 523 full cycles per second.
            boolean high = (i * notes[n] * 2 / rate) % 2 == 0;
            // 8-bit PCM is unsigned with silence at 0x80, so 0xa0 and 0x60 swing evenly around it.
            samples[n * perNote + i] = (byte)(high ? 0xa0 : 0x60);
         }
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeBytes("RIFF");
      // DataOutputStream writes big-endian while RIFF fields are little-endian, hence
      // reverseBytes; the size is the 36 header bytes after this field plus the data.
      out.writeInt(Integer.reverseBytes(36 + samples.length));
      out.writeBytes("WAVEfmt ");
      out.writeInt(Integer.reverseBytes(16));
      // Format 1 (PCM) and one channel; byte rate equals the sample rate and block align is 1
      // because each sample is one mono byte.
      out.writeShort(Short.reverseBytes((short)1));
      out.writeShort(Short.reverseBytes((short)1));
      out.writeInt(Integer.reverseBytes(rate));
      out.writeInt(Integer.reverseBytes(rate));
      out.writeShort(Short.reverseBytes((short)1));
      out.writeShort(Short.reverseBytes((short)8));
      out.writeBytes("data");
      out.writeInt(Integer.reverseBytes(samples.length));
      out.write(samples);
      Files.write(new File(DIR, String.valueOf(id)).toPath(), bytes.toByteArray());
   }
}
