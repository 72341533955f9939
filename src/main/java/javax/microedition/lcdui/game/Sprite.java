package javax.microedition.lcdui.game;

import javax.microedition.lcdui.j2meImage;

/**
 * Axis-aligned image region: source u,v,w,h in bitmap pixels, destination top-left x,y of size
 * dw,dh in logical pixels, ARGB modulate colour c, trans 1 = mirror.
 */
public class Sprite
{
	public j2meImage image;
	/**
	 * u, v, w and h already include the clip trim, scaled from the trim of dw and dh.
	 */
	public int u, v, w, h, x, y, dw, dh, c, trans;
}
