package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.sys.Application;
import com.elvalia.shark3.HungryShark;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

// Scoreloop's server stand-in keeps its scores for the whole run, so the scores here are far above any other test's.
@RunWith(DeviceRunner.class)
public class HiscoreScreenTest
{
	private HiscoreScreen screen;

	@Before
	public void openHiscores()
	{
		Robolectric.buildActivity(HungryShark.class).setup().windowFocusChanged(true);
		screen = FrontEnd.screenHiscores;
		FrontEnd.instance.pushScreen(screen, false);
		// lets a download the screen starts on opening finish
		frames(3);
	}

	// A frame as the GL thread runs it, then Scoreloop's answers on the main looper.
	private static void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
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
		frames(1);
	}

	@Test
	public void aGameOverScoreShowsInTheLocalAndGlobalTables()
	{
		// what a game over with a new hi score does
		GameApp.hiscoreTable.add(FrontEnd.level*4 + 0, "SHARKY", 7654321);
		FrontEnd.silentUploadHiscore(7654321, 75);
		frames(3);
		assertTrue(ScreenOnlineProfile.scoreValid[0]);

		tap(screen.ctrlType[0]);
		assertEquals("1.", screen.textRows[1][0].text);
		assertEquals("SHARKY", screen.textRows[1][1].text);
		assertEquals("7,654,321", screen.textRows[1][2].text);

		tap(screen.ctrlType[3]);
		frames(3);
		assertEquals(ScoreloopManager.eStateReady, ScoreloopManager.state);
		assertEquals(ScoreloopManager.getCurrentUser().getLogin(), screen.textRows[1][1].text);
		assertEquals("7,654,321", screen.textRows[1][2].text);
		assertEquals("0:01:15", screen.textRows[1][3].text);
	}

	@Test
	public void theUploadButtonSendsAScoreTheSilentUploadMissed()
	{
		ScreenOnlineProfile.scores[0] = 8765432;
		ScreenOnlineProfile.times[0] = 90;
		ScreenOnlineProfile.scoreValid[0] = false;
		tap(screen.ctrlType[1]);
		frames(3);
		tap(screen.ctrlUpload);
		frames(4);
		assertTrue(ScreenOnlineProfile.scoreValid[0]);
		assertEquals("8,765,432", screen.textRows[1][2].text);
	}
}
