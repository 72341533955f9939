/*
 * Scrolls a TextLayout that shares this clipRect, following each frame's vertical drag.
 */
package com.dorbeno.j2me.lib.gui.layout;

import com.dorbeno.j2me.lib.gfx.BaseScreen;

import javax.microedition.lcdui.Graphics;

/**
 * A TextLayout sharing this layout's rect, scrolled by dragging.
 */
public class TextScrollLayout extends ScreenLayout
{
	public TextLayout textLayout = new TextLayout();

	int lastPointerY;

	public TextScrollLayout()
	{
		// Same object: a parent that sizes this layout sizes the text too.
		textLayout.clipRect = clipRect;
	}

	@Override
	public void layout()
	{
		textLayout.layout();
	}

	@Override
	public void process()
	{
		// A new touch resets the reference, so the text does not jump by the distance from the
		// last touch.
		if (keysPressed(BaseScreen.KEY_POINTER)) lastPointerY = BaseScreen.pointerY;
		if (keysDown(BaseScreen.KEY_POINTER))
		{
			textLayout.scroll((BaseScreen.pointerY - lastPointerY) << 16);
			lastPointerY = BaseScreen.pointerY;
		}
	}

	@Override
	public void paint(Graphics g)
	{
		textLayout.paint(g);
	}
}
