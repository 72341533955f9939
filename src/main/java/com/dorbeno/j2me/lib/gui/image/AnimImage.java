/*
 * Picks each painted frame from time summed over paints, then draws it through IconImage.
 */
package com.dorbeno.j2me.lib.gui.image;

import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.sys.Application;

import javax.microedition.lcdui.Graphics;

/**
 * A sequence looping at rate frames per second.
 */
public class AnimImage extends IconImage
{
	int rate;
	int time;

	public AnimImage(ImageSequence imgSeq, int rate)
	{
		super(imgSeq, 0);
		this.rate = rate;
	}

	@Override
	public void paint(Graphics g)
	{
		time += Application.lastFrameTime;
		// Rate 10, time 450 ms: 4 frames elapsed, wrapping to 0 of 4.
		frame = time * rate / 1000 % imgSeq.numFrames;
		super.paint(g);
	}
}
