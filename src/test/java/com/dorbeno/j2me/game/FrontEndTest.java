/*
 * Drives the game's front end inside a device runner, using helpers inherited from FrontEndPlay to
 * step frames, tap controls, press back and read private menu fields by name. One test times the
 * title screen and checks that a tap skips it. The other walks the help submenu through the
 * control notes, the tips, the credits and the about page, and returns to the main menu.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.gui.layout.TextLayout;
import com.dorbeno.j2me.lib.gui.layout.TextScrollLayout;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class FrontEndTest extends FrontEndPlay
{
	@Test
	public void theTitleGivesWayToTheMainMenuAfterFiveSecondsOrATouch()
	{
		fe.loadTitleScreen();
		// The splash must still be current after 45 frames and gone 10 frames later, so the title
		// timeout falls between those two counts.
		frames(45);
		assertSame(FrontEnd.splashScreen, fe.currentContainer);
		frames(10);
		assertSame(field("menuMain"), fe.currentContainer);
		fe.loadTitleScreen();
		// Only 2 frames pass before the tap, so the main menu that follows comes from the touch
		// and not from the timeout.
		frames(2);
		tap(fe.currentContainer);
		assertSame(field("menuMain"), fe.currentContainer);
		assertFalse(((GuiControl) field("ctrlAbout")).hidden);
		// the shark swims behind the menu: about 8 frames a second
		int changes = 0;
		// f holds the shark frame from before each single frame step, so every step that changes
		// it counts once.
		for (int i = 0, f = fe.shark_frame; i < 10; i++, f = fe.shark_frame)
		{
			frames(1);
			if (f != fe.shark_frame) changes++;
		}
		assertTrue(changes > 5);
	}

	@Test
	public void helpShowsControlsStepsTipsAndRunsTheCreditsToTheEnd()
	{
		toMenu();
		ScreenLayout help = field("menuHelp");
		tap(field("ctrlHelp"));
		assertSame(help, fe.currentContainer);
		tap(field("ctrlControls"));
		assertTrue(text(((TextScrollLayout) fe.currentContainer).textLayout).startsWith("TILT CONTROLS"));
		back();
		assertSame(help, fe.currentContainer);

		tap(field("ctrlTips"));
		TipScreen tips = (TipScreen) fe.currentContainer;
		tap(tips.ctrlNext);
		assertTrue(text(tips.textMessage).endsWith(TipScreen.strTips[1]));
		tap(tips.ctrlPrev);
		tap(tips.ctrlPrev);
		// Next showed strTips[1], so two Prev taps pass tip 0 and wrap round to tip 9.
		assertEquals(9, tips.tip);
		tap(fe.ctrlRightSoftKey);
		assertSame(help, fe.currentContainer);

		tap(field("ctrlCredits"));
		TextLayout credits = field("txtCredits");
		int n;
		// The 2000-frame cap stops a credits scroll that never ends from hanging the test;
		// reaching the cap fails the assertion below.
		for (n = 0; n < 2000 && fe.currentContainer == credits; n++) frames(1);
		assertTrue(n > 300 && n < 2000);
		frames(10);
		assertSame(help, fe.currentContainer);
		back();

		tap(field("ctrlAbout"));
		assertTrue(text(fe.currentContainer).contains("Part 3 v1.0"));
		back();
		assertSame(field("menuMain"), fe.currentContainer);
	}
}
