package com.dorbeno.j2me.lib.gui.control;

import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;

/**
 * Receives the controls executed in the layouts whose controlHandler it is.
 */
public interface ControlHandler
{
	// container is the layout that directly holds the control
	void controlExecuted(ScreenLayout container, GuiControl control);

	// Executing a control made with GuiControl(ScreenLayout) asks to open its screen.
	void pushScreen(ScreenLayout screen, boolean transition);
}
