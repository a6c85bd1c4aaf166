/*
 * A mutable integer coordinate pair that starts at zero, can be reset back to zero, and has set to
 * overwrite both coordinates.
 */
package unnamed;

public class Point 
{
   public int x = 0;

   public int y = 0;
   

   public Point() 
   {
      reset();
   }
   
   public void reset() 
   {
      x = 0;
      y = 0;    
   }

   
   public void set(final int x, final int y) 
   {
      this.x = x;
      this.y = y;
   }
}
