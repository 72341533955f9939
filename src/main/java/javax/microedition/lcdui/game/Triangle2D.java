/*
 * Display-list filled triangle x0,y0 x1,y1 x2,y2 in ARGB colour.
 */
package javax.microedition.lcdui.game;

public class Triangle2D
{
	public int x0, y0, x1, y1, x2, y2, colour;
}
