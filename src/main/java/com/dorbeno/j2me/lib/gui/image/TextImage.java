package com.dorbeno.j2me.lib.gui.image;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.BitmapFont;
import com.dorbeno.j2me.lib.gui.GuiItem;

import javax.microedition.lcdui.Graphics;

/**
 * One line of text; its size follows the text at once.
 */
public class TextImage extends GuiItem
{
	public BitmapFont font;
	public String text;

	public TextImage(BitmapFont font, String text)
	{
		this.font = font;
		setText(text);
	}

	// null shows as empty text
	public void setText(String text)
	{
		// Stored as "" so width and drawing never see null.
		this.text = text == null ? "" : text;
		// The width includes trailing spaces; TextLayout drops them when it fits a line.
		clipRect.w = (short) font.getTextWidth(this.text);
		clipRect.h = (short) font.getFontHeight();
	}

	@Override
	public void paint(Graphics g)
	{
		// Clipped to the rect on top of the visible-rect stack, which TextLayout pushes while it
		// paints.
		font.drawText(g, text, clipRect.x0, clipRect.y0, BaseScreen.visibleRect);
	}
}
