/*
 * A rectangle given by its top-left corner and size, stored as shorts.
 */
package com.dorbeno.j2me.lib.gfx;

public class ClipRect
{
	public short x0, y0, w, h;

	public ClipRect()
	{
	}

	public ClipRect( int x0, int y0, int w, int h )
	{
		this.x0 = (short) x0;
		this.y0 = (short) y0;
		this.w = (short) w;
		this.h = (short) h;
	}
}
