/*
 * Lays out one row of two cells: FrontEnd's options menu and a panel holding the control-method
 * switch and the sensitivity rail. open finishes the menu and relabels the switch, process turns
 * pointer drags near the rail into FrontEnd.tilt_sensitivity, paint draws the knob from that
 * value, and close saves the options.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.image.IconImage;
import com.dorbeno.j2me.lib.gui.image.TextImage;
import com.dorbeno.j2me.lib.gui.layout.CellLayout;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.gui.layout.TextLayout;
import com.dorbeno.j2me.lib.snd.SoundBank;

import javax.microedition.lcdui.Graphics;

/**
 * Left: FrontEnd.menuOptions (sound, vibration, reset hiscores), whose controls FrontEnd handles.
 * Right: the touch/tilt switch and the tilt sensitivity slider, whose knob is dragged along the
 * rail over 0..2.0 (16.16).
 */
public class OptionsScreen extends CellLayout implements ControlHandler
{
	TextLayout panel = new TextLayout();
	TextImage textControlMethod = new TextImage(FrontEnd.font, "");
	IconImage iconRail = new IconImage(FrontEnd.gfxMenuSliderRail, 0);
	boolean resetAdded;

	public OptionsScreen()
	{
		super(1);
		setRow(0, 2, 1);
		controlHandler = this;
		FrontEnd.menuOptions.controlHandler = FrontEnd.instance;
		FrontEnd.menuOptions.iLayoutFlags = 3;

		GuiControl ctrlControlMethod = new GuiControl(true);
		ctrlControlMethod.controlImage = textControlMethod;
		panel.iLayoutFlags = 3;
		panel.controlHandler = this;
		panel.addControl(ctrlControlMethod);
		// The blank lines space the slider caption between the switch and the rail.
		panel.formatText(FrontEnd.font, "\n\n\nTilt sensitivity\n\n");
		panel.addControl(iconRail);

		setCell(0, 0, FrontEnd.menuOptions, 1, 0);
		setCell(0, 1, panel, 1, 0);
	}

	@Override
	public void open()
	{
		// FrontEnd fills menuOptions after this screen is built, so the reset button goes last
		// here.
		if (!resetAdded)
		{
			FrontEnd.menuOptions.addControl(FrontEnd.controlOptionsResetHiscores);
			resetAdded = true;
		}
		textControlMethod.setText(FrontEnd.dpad_enabled ? "Controls: TOUCH" : "Controls: TILT");
		super.open();
	}

	@Override
	public void close()
	{
		GameApp.saveOptions();
	}

	@Override
	public void process()
	{
		super.process();
		ClipRect r = iconRail.clipRect;
		int x = BaseScreen.pointerX - r.x0;
		// y is measured from the rail's vertical centre, so the hit band reaches one knob height
		// above and below it.
		int y = BaseScreen.pointerY - r.y0 - r.h / 2;
		int k = FrontEnd.gfxMenuSliderButton.getRectHeight(0);
		if (keysDown(BaseScreen.KEY_POINTER) && x > -k && x < r.w + k && y > -k && y < k)
		{
			// 131072 is 2.0 in 16.16: a pointer at half the rail width gives 65536 (1.0), and a
			// drag past either end is clamped to 0 or 2.0.
			FrontEnd.tilt_sensitivity = Math.max(0, Math.min(131072, x * 131072 / r.w));
		}
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		ClipRect r = iconRail.clipRect;
		ImageSequence knob = FrontEnd.gfxMenuSliderButton;
		// Centres the knob on the point along the rail that matches the sensitivity, and
		// vertically on the rail.
		knob.drawImage(g, 0, r.x0 + FrontEnd.tilt_sensitivity * r.w / 131072 - knob.getRectWidth(0) / 2, r.y0 + (r.h - knob.getRectHeight(0)) / 2);
	}

	// Only the control method switch reports here.
	@Override
	public void controlExecuted(ScreenLayout container, GuiControl control)
	{
		SoundBank.sfxPlay(14, false, 100, 0);
		FrontEnd.dpad_enabled = !FrontEnd.dpad_enabled;
		// Reopening relabels the switch; resetAdded keeps the reset button from being added twice.
		open();
	}

	@Override
	public void pushScreen(ScreenLayout screen, boolean transition)
	{
	}
}
