/*
 * Shows one frame of an image sequence: layout takes that frame's logical size, and paint draws it
 * at the rect's top-left.
 */
package com.dorbeno.j2me.lib.gui.image;

import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gui.GuiItem;

import javax.microedition.lcdui.Graphics;

/**
 * One frame of an image sequence.
 */
public class IconImage extends GuiItem
{
	public ImageSequence imgSeq;
	/**
	 * Subclasses may change this before painting.
	 */
	protected int frame;

	public IconImage(ImageSequence imgSeq, int frame)
	{
		this.imgSeq = imgSeq;
		this.frame = frame;
	}

	@Override
	public void layout()
	{
		clipRect.w = (short) imgSeq.getRectWidth(frame);
		clipRect.h = (short) imgSeq.getRectHeight(frame);
	}

	@Override
	public void paint(Graphics g)
	{
		imgSeq.drawImage(g, frame, clipRect.x0, clipRect.y0);
	}
}
