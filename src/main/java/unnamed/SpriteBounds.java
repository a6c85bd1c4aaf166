/*
 * Holds a sprite's box by storing position and size into the inherited Rect fields.
 */
package unnamed;

class SpriteBounds extends Rect
{
	short x;
	short y;
	short height;
	short width;

	public SpriteBounds()
	{
	}

	/**
	 * setBox writes the inherited startX, startY, rectW and rectH, not the short fields declared
	 * here.
	 */
	public void setBox(short xPos, short yPos, short wid, short hei)
	{
		startX = xPos;
		startY = yPos;
		rectW = wid;
		rectH = hei;
	}
}
