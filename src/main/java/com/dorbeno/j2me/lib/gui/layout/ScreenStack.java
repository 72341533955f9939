package com.dorbeno.j2me.lib.gui.layout;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.sys.Application;

import java.util.Vector;

import javax.microedition.lcdui.j2meImage;

/**
 * A stack of screens with timed transitions, and modal dialogs over the current screen.
 * States: 0 opening, 1 open, 2 closing before a push or replace, 3 closing before a pop. The
 * subclass returns from setScreenState how long (ms) to stay in a state; state 1 lasts until the
 * next request.
 */
public abstract class ScreenStack extends BaseScreen implements ControlHandler
{
	public ScreenLayout currentContainer;
	public ScreenLayout currentDialog;
	public int screenState;
	public j2meImage backgroundImage;
	public int colBackground = 0xFF000000;
	/**
	 * Executed by the back key through handleEvent.
	 */
	public GuiControl ctrlRightSoftKey = new GuiControl(true);

	Vector screens = new Vector();
	Vector dialogs = new Vector();
	int stateTime;
	int stateDuration;
	// The screen to open when the closing state ends; null pops.
	ScreenLayout nextScreen;
	boolean keepCurrent;

	public abstract void open();

	// Called on every switch before the screen's own open().
	public abstract void onScreenOpen(ScreenLayout screen);

	// Empties the stack and opens root.
	public void open(ScreenLayout root)
	{
		screens.removeAllElements();
		// keep is false, so the old current screen does not end up on the emptied stack.
		switchTo(root, false);
	}

	@Override
	public void pushScreen(ScreenLayout screen, boolean transition)
	{
		request(screen, true, transition);
	}

	public void replaceScreen(ScreenLayout screen, boolean transition)
	{
		request(screen, false, transition);
	}

	public void popScreen(boolean transition)
	{
		// With nothing below, a pop is ignored.
		if (!screens.isEmpty()) request(null, false, transition);
	}

	// Drops the screen below the current one.
	public void popPreviousScreen()
	{
		// The current screen is not on the stack, so the top element is the one below it. The
		// stack must not be empty.
		screens.removeElementAt(screens.size() - 1);
	}

	public void pushDialog(ScreenLayout dialog)
	{
		dialogs.addElement(dialog);
		currentDialog = dialog;
		dialog.open();
		// Keys are cleared so the touch that opened the dialog does not hit its controls.
		resetKeys();
	}

	public void popDialog()
	{
		dialogs.removeElement(currentDialog);
		// The dialog under it, if any, becomes current again.
		currentDialog = dialogs.isEmpty() ? null : (ScreenLayout) dialogs.lastElement();
		resetKeys();
	}

	public static void resetKeys()
	{
		BaseScreen.resetKeys();
		// The held control is cleared too, so no release executes it later.
		GuiControl.pressed = null;
	}

	public void setBackgroundColour(int argb)
	{
		colBackground = argb;
	}

	public int setScreenState(int newState)
	{
		// A duration of 0 ends the state on the next process().
		return 0;
	}

	public void process()
	{
		stateTime += Application.lastFrameTime;
		if (screenState == 0 && stateTime >= stateDuration)
		{
			changeState(1);
		}
		else if (screenState > 1 && stateTime >= stateDuration)
		{
			// Ending a closing state switches screens, which starts state 0.
			finish();
		}
	}

	// The back key acts as the right soft key while that is shown and no dialog is up.
	@Override
	public void handleEvent(int keycode)
	{
		if (keycode == KEY_SOFT_RIGHT && !ctrlRightSoftKey.hidden && currentDialog == null)
		{
			controlExecuted(currentContainer, ctrlRightSoftKey);
		}
	}

	private void request(ScreenLayout screen, boolean keep, boolean transition)
	{
		// A request made while a screen is closing is dropped.
		if (screenState > 1) return;
		nextScreen = screen;
		keepCurrent = keep;
		// With a transition the switch waits in state 2 or 3; without one it happens now.
		if (transition) changeState(screen != null ? 2 : 3);
		else finish();
	}

	private void finish()
	{
		ScreenLayout screen = nextScreen;
		if (screen == null)
		{
			// A pop takes the top of the stack; keepCurrent is false, so the closing screen is
			// dropped.
			screen = (ScreenLayout) screens.lastElement();
			screens.removeElementAt(screens.size() - 1);
		}
		switchTo(screen, keepCurrent);
	}

	private void switchTo(ScreenLayout screen, boolean keep)
	{
		if (currentContainer != null)
		{
			currentContainer.close();
			// A push keeps the old screen below the new one; a replace or pop drops it.
			if (keep) screens.addElement(currentContainer);
		}
		// Dialogs belong to the screen they opened over and close with it.
		dialogs.removeAllElements();
		currentDialog = null;
		currentContainer = screen;
		// A handler set by the caller is kept.
		if (screen.controlHandler == null) screen.controlHandler = this;
		resetKeys();
		onScreenOpen(screen);
		screen.open();
		changeState(0);
	}

	/**
	 * setScreenState may itself request a new screen, which changes the state again; its
	 * duration must then stand, not the one returned for the outer state.
	 */
	private void changeState(int newState)
	{
		screenState = newState;
		stateTime = 0;
		int duration = setScreenState(newState);
		if (screenState == newState) stateDuration = duration;
	}
}
