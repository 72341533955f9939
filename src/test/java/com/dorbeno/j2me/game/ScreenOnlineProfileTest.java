package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.sys.Application;
import com.elvalia.shark3.HungryShark;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

// A class of its own: Scoreloop's server stand-in then holds only this test's user and score.
@RunWith(DeviceRunner.class)
public class ScreenOnlineProfileTest
{
	// A frame of 0.1 s as the GL thread runs it, then Scoreloop's answers on the main looper.
	private static void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			Application.timeLastFrame = System.currentTimeMillis() - 100;
			Application.instance.processInternal();
			ShadowLooper.idleMainLooper();
		}
	}

	private static void tap(GuiControl control)
	{
		int x = control.clipRect.x0 + control.clipRect.w / 2, y = control.clipRect.y0 + control.clipRect.h / 2;
		BaseScreen.pointerPressed(x, y);
		frames(1);
		BaseScreen.pointerReleased(x, y);
		frames(3);
	}

	// Edits a field with the keyboard as typed text, and sends it with OK.
	private static void edit(GuiControl field, String text)
	{
		tap(field);
		ScreenOnlineProfile.keyboard.strText = text;
		tap(ScreenOnlineProfile.keyboard.ctrlOk);
	}

	@Test
	public void aNewNameIsKeptABadEmailRefusedAndUploadSendsTheBestScore()
	{
		Robolectric.buildActivity(HungryShark.class).setup().windowFocusChanged(true);
		ScreenOnlineProfile.scores[0] = 3000000;
		ScreenOnlineProfile.times[0] = 80;
		ScreenOnlineProfile.scoreValid[0] = false;
		HiscoreScreen hiscores = FrontEnd.screenHiscores;
		FrontEnd.instance.pushScreen(hiscores, false);
		tap(hiscores.ctrlProfile);
		frames(10);
		assertSame(FrontEnd.screenOnlineProfile, FrontEnd.instance.currentContainer);

		edit(ScreenOnlineProfile.ctrlEditUserName, "BITER");
		assertEquals("BITER", ScreenOnlineProfile.textUserName.text);
		assertTrue(ScreenOnlineProfile.userNameValid);

		edit(ScreenOnlineProfile.ctrlEditEmailAddress, "biter.example.com");
		assertSame(ScreenOnlineProfile.dialog, FrontEnd.instance.currentDialog);
		assertEquals("Invalid email address", HiscoreScreen.getFailReasonText(ScoreloopManager.failReason));
		assertFalse(ScreenOnlineProfile.emailAddressValid);
		tap(ScreenOnlineProfile.ctrlDialogOK);
		edit(ScreenOnlineProfile.ctrlEditEmailAddress, "biter@example.com");
		assertEquals(null, FrontEnd.instance.currentDialog);
		assertTrue(ScreenOnlineProfile.emailAddressValid);

		tap(ScreenOnlineProfile.ctrlUploadScore[0]);
		assertTrue(ScreenOnlineProfile.scoreValid[0]);

		// the server has the name and the score
		FrontEnd.instance.popScreen(false);
		tap(hiscores.ctrlType[3]);
		assertEquals("BITER", hiscores.textRows[1][1].text);
		assertEquals("3,000,000", hiscores.textRows[1][2].text);
	}
}
