package com.dorbeno.j2me.lib.gui.layout;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.GuiItem;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of all screens and layouts. Holds items placed by the caller (addControl) and runs the
 * touch handling of the controls it owns.
 */
public class ScreenLayout extends GuiItem
{
	public ControlHandler controlHandler;

	protected Vector items = new Vector();

	public void open()
	{
		// Opening lays out the items so they have positions before the first process or paint.
		layout();
	}

	public void close()
	{
	}

	public void addControl(GuiItem item)
	{
		items.addElement(item);
	}

	@Override
	public void layout()
	{
		for (int i = 0; i < items.size(); i++)
		{
			((GuiItem) items.elementAt(i)).layout();
		}
	}

	@Override
	public void process()
	{
		// Callbacks may change the items, so the size is read each time.
		for (int i = 0; i < items.size(); i++)
		{
			processItem((GuiItem) items.elementAt(i));
		}
	}

	@Override
	public void paint(Graphics g)
	{
		for (int i = 0; i < items.size(); i++)
		{
			((GuiItem) items.elementAt(i)).paint(g);
		}
	}

	public boolean keysPressed(int mask)
	{
		// Subclasses can override these to filter the keys their controls see.
		return BaseScreen.keysPressed(mask);
	}

	public boolean keysDown(int mask)
	{
		return BaseScreen.keysDown(mask);
	}

	/**
	 * A held touch marks the selectable control under it as pressed; releasing it over that
	 * control executes it once.
	 */
	void processItem(GuiItem item)
	{
		if (!(item instanceof GuiControl))
		{
			item.process();
			return;
		}
		GuiControl c = (GuiControl) item;
		// Hidden, greyed and label controls take no touches.
		if (c.hidden || c.greyed || !c.selectable) return;
		int x = BaseScreen.pointerX - c.clipRect.x0;
		int y = BaseScreen.pointerY - c.clipRect.y0;
		boolean inside = x >= 0 && y >= 0 && x < c.clipRect.w && y < c.clipRect.h;
		if (keysDown(BaseScreen.KEY_POINTER))
		{
			// Dragging off a control releases it; dragging onto another moves the press there.
			if (inside) GuiControl.pressed = c;
			else if (GuiControl.pressed == c) GuiControl.pressed = null;
		}
		// A control executes only if it holds the press and the release is over it.
		if (GuiControl.pressed == c && BaseScreen.keysReleased(BaseScreen.KEY_POINTER))
		{
			GuiControl.pressed = null;
			if (inside)
			{
				// Clearing the keys keeps this touch from reaching another control.
				BaseScreen.resetKeys();
				// This layout's controlHandler must be set; ScreenStack sets it only on the
				// screens it switches to, not on nested layouts.
				controlHandler.controlExecuted(this, c);
				// The handler runs before the screen is requested, so it can still change the
				// screen.
				if (c.screen != null) controlHandler.pushScreen(c.screen, true);
			}
		}
	}
}
