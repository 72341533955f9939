/*
 * Display-list line from x0,y0 to x1,y1 in ARGB colour.
 */
package javax.microedition.lcdui.game;

public class Line2D
{
	public int x0, y0, x1, y1, colour;
}
