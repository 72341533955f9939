package com.dorbeno.j2me.lib.gui;

import com.dorbeno.j2me.lib.gfx.ClipRect;

import javax.microedition.lcdui.Graphics;

/**
 * Common base of controls, images and layouts. clipRect is in absolute display pixels.
 */
public class GuiItem
{
	/**
	 * Layouts write x0 and y0 here as shorts, so positions must fit in 16 bits.
	 */
	public ClipRect clipRect = new ClipRect();
	// Set on a control to show it selected; its image is then told to draw highlighted.
	public boolean highlighted;

	// Images set their natural size here; layouts place their children.
	public void layout()
	{
	}

	/**
	 * Layouts call this for items that are not controls; they run the touch handling of controls
	 * themselves.
	 */
	public void process()
	{
	}

	public void paint(Graphics g)
	{
	}
}
