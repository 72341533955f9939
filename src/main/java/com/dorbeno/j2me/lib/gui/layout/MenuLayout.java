package com.dorbeno.j2me.lib.gui.layout;

import com.dorbeno.j2me.lib.gui.GuiItem;

/**
 * A vertical list: each control takes a line of its own.
 */
public class MenuLayout extends TextLayout
{
	@Override
	public void addControl(GuiItem control)
	{
		super.addControl(control);
		// A BREAK after each control starts the next one on a line of its own.
		super.addControl(BREAK);
	}
}
