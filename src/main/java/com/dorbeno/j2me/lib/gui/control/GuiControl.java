package com.dorbeno.j2me.lib.gui.control;

import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gui.GuiItem;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;

import javax.microedition.lcdui.Graphics;

/**
 * A button (selectable) or label wrapping an image. The owning layout hit-tests it and executes
 * it when a touch is released over it.
 */
public class GuiControl extends GuiItem
{
	// The control under a held touch, shared by all layouts.
	public static GuiControl pressed;

	public GuiItem controlImage;
	public boolean hidden;
	public boolean greyed;
	public boolean selectable;
	public ScreenLayout screen;

	public GuiControl(boolean selectable)
	{
		this.selectable = selectable;
	}

	// A button that opens screen when executed.
	public GuiControl(ScreenLayout screen)
	{
		this(true);
		this.screen = screen;
	}

	@Override
	public void layout()
	{
		if (controlImage != null)
		{
			controlImage.layout();
			// The control takes its image's size; without an image it keeps the size set by the
			// caller.
			clipRect.w = controlImage.clipRect.w;
			clipRect.h = controlImage.clipRect.h;
		}
	}

	@Override
	public void paint(Graphics g)
	{
		if (hidden || controlImage == null) return;
		ClipRect cr = controlImage.clipRect;
		// The image is centred in the control: a 100-wide control with a 60-wide image draws it at
		// x0 + 20.
		cr.x0 = (short)(clipRect.x0 + (clipRect.w - cr.w) / 2);
		cr.y0 = (short)(clipRect.y0 + (clipRect.h - cr.h) / 2);
		// A control held under a touch draws highlighted as well.
		controlImage.highlighted = highlighted || this == pressed;
		// Greyed is drawn half transparent.
		if (greyed) g.setBlendColor(0x80FFFFFF);
		controlImage.paint(g);
		// Opaque again, so later drawing is not greyed.
		g.setBlendColor(0xFFFFFFFF);
	}
}
