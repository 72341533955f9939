package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gui.image.IconImage;

import javax.microedition.lcdui.Graphics;

/**
 * A menu button graphic: the frame after the given one is its highlighted look. FrontEnd swaps
 * imgSeq to show a toggle's state.
 */
public class MenuImage extends IconImage
{
	public MenuImage(ImageSequence imgSeq, int frame)
	{
		super(imgSeq, frame);
	}

	@Override
	public void paint(Graphics g)
	{
		// Drawing goes to the top-left of the rect, and the frame's own offset applies inside
		// drawImage.
		imgSeq.drawImage(g, highlighted ? frame + 1 : frame, clipRect.x0, clipRect.y0);
	}
}
