package com.dorbeno.j2me.lib.gui.image;

import com.dorbeno.j2me.lib.gui.BitmapFont;
import com.dorbeno.j2me.lib.gui.layout.TextLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a given width, with centred lines. clipRect shrinks to the text, so a caller
 * can centre it, and it is painted wherever the caller last moved it.
 */
public class TextLayoutImage extends TextLayout
{
	int width;

	public TextLayoutImage(int width, BitmapFont font, String text)
	{
		this.width = width;
		// 0x81: centre each line and shrink clipRect to the text.
		iLayoutFlags = 0x81;
		setText(font, text);
	}

	public void setText(BitmapFont font, String text)
	{
		// The last layout shrank clipRect to the old text, so the wrap width is restored first.
		clipRect.w = (short) width;
		clearText();
		formatText(font, text);
		layout();
	}

	@Override
	public void paint(Graphics g)
	{
		// Laid out again so the elements follow clipRect after a move; since clipRect already
		// equals the text, it stays the same size.
		layout();
		super.paint(g);
	}
}
