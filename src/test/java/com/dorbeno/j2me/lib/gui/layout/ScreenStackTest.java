/*
 * Drives ScreenStack's timed transitions, dialogs and soft-key handling through Stack. Stack gives
 * every screen state a 500 ms duration except state 1, which gets 0, and can push a screen on
 * reaching state 1. frame(ms) sets the frame time and runs one process call, so each test steps
 * time exactly. A shown screen reaches state 1 after 500 ms. A push then enters state 2 and a pop
 * enters state 3, and the container changes once that closing time has run out.
 */
package com.dorbeno.j2me.lib.gui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.sys.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenStackTest
{
	// Like FrontEnd: 500 ms for every state but 1, and a screen pushed on reaching state 1.
	static class Stack extends ScreenStack
	{
		/**
		 * A screen to push from inside setScreenState when state 1 is reached, to test a push made
		 * during the state change itself.
		 */
		ScreenLayout pushWhenOpen;
		String executed = "";

		public void open()
		{
		}

		public void onScreenOpen(ScreenLayout screen)
		{
		}

		public int setScreenState(int state)
		{
			super.setScreenState(state);
			if (state == 1 && pushWhenOpen != null) pushScreen(pushWhenOpen, true);
			// The tests read this as each state's duration in ms.
			return state == 1 ? 0 : 500;
		}

		public void controlExecuted(ScreenLayout container, GuiControl control)
		{
			// Records each executed control and tells the right soft key apart, so one string
			// shows both order and count.
			executed += control == ctrlRightSoftKey ? "back " : "control ";
		}
	}

	Stack stack = new Stack();
	ScreenLayout a = new ScreenLayout();
	ScreenLayout b = new ScreenLayout();

	@Before
	public void setUp()
	{
		// Key state is static, so it is cleared before each test's first push.
		ScreenStack.resetKeys();
		stack.pushScreen(a, false);
	}

	private void frame(int ms)
	{
		// lastFrameTime is the elapsed time of this frame, so state timers advance by exactly ms.
		Application.lastFrameTime = ms;
		stack.process();
	}

	@Test
	public void pushAndPopSwitchAfterTheClosingState()
	{
		assertSame(a, stack.currentContainer);
		frame(500);
		assertEquals(1, stack.screenState);
		stack.pushScreen(b, true);
		// This second change made while the first is pending is expected to be ignored: after the
		// close, b is shown, not this new layout.
		stack.replaceScreen(new ScreenLayout(), true);
		frame(499);
		assertSame(a, stack.currentContainer);
		// 499 ms still shows a; the 500th ms switches to b and resets to state 0.
		frame(1);
		assertSame(b, stack.currentContainer);
		assertEquals(0, stack.screenState);
		stack.popScreen(true);
		assertEquals(3, stack.screenState);
		frame(500);
		assertSame(a, stack.currentContainer);
		stack.popScreen(true);
		// With only a on the stack, popping starts no close.
		assertEquals(0, stack.screenState);
	}

	@Test
	public void pushOnReachingOpenKeepsTheClosingDuration()
	{
		stack.pushWhenOpen = b;
		frame(500);
		stack.pushWhenOpen = null;
		// The push made inside setScreenState(1) has already moved to state 2. The next frames
		// show it still closes over the full 500 ms, though state 1's own duration was 0.
		assertEquals(2, stack.screenState);
		frame(499);
		assertSame(a, stack.currentContainer);
		frame(1);
		assertSame(b, stack.currentContainer);
	}

	@Test
	public void dialogsStackAndCloseWithTheScreen()
	{
		stack.pushDialog(b);
		ScreenLayout c = new ScreenLayout();
		stack.pushDialog(c);
		stack.popDialog();
		assertSame(b, stack.currentDialog);
		stack.replaceScreen(c, false);
		// Replacing the screen drops every dialog. The pop after it starts no close, since c is
		// then the only screen.
		assertNull(stack.currentDialog);
		stack.popScreen(true);
		assertEquals(0, stack.screenState);
	}

	@Test
	public void backKeyActsAsTheShownSoftKey()
	{
		stack.handleEvent(BaseScreen.KEY_SOFT_RIGHT);
		stack.ctrlRightSoftKey.hidden = true;
		stack.handleEvent(BaseScreen.KEY_SOFT_RIGHT);
		// The shown right soft key runs on the first press. Once it is hidden, the same key
		// executes nothing, so only one back is recorded.
		assertEquals("back ", stack.executed);
	}

	/**
	 * Queues the pointer event, then processes a inside one begin/end input frame so its controls
	 * see it as this frame's input.
	 */
	private void touch(int x, int y, boolean down)
	{
		if (down) BaseScreen.pointerPressed(x, y);
		else BaseScreen.pointerReleased(x, y);
		BaseScreen.beginInputProcessing();
		a.process();
		BaseScreen.endInputProcessing();
	}

	@Test
	public void releasingATouchOverAControlExecutesIt()
	{
		GuiControl control = new GuiControl(b);
		control.clipRect = new ClipRect(10, 10, 20, 20);
		a.addControl(control);
		touch(15, 15, true);
		assertSame(control, GuiControl.pressed);
		BaseScreen.pointerDragged(50, 15);
		touch(50, 15, false);
		// The touch was dragged off the control to x 50 before its release, so nothing executes.
		assertEquals("", stack.executed);
		touch(15, 15, true);
		touch(15, 15, false);
		assertEquals("control ", stack.executed);
		// Executing the control started a push, so the stack is now in closing state 2.
		assertEquals(2, stack.screenState);
	}
}
