package javax.microedition.lcdui.game;

import javax.microedition.lcdui.j2meImage;

/**
 * Scaled and rotated image region centred on x,y: s is a 16.16 scale, r an angle (0x1000000 a turn).
 */
public class SpriteEx
{
	public j2meImage image;
	/**
	 * Never clipped; c is the blend colour that was current when the item was drawn.
	 */
	public int u, v, w, h, x, y, s, r, c, trans;
}
