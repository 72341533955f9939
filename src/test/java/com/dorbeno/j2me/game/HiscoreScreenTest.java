/*
 * Checks the hiscore screen against the local HiscoreTable and the online score server. Before
 * each test the local table is emptied, the screen is pushed and a few frames let its opening
 * download finish. Assertions read screen.textRows: row 1 is the first entry, and its columns hold
 * rank, name, score and time. The tests cover tables filled at game over, manual upload, name
 * entry, reset from the options, paging of the global table and the achievements list.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

// Scoreloop's server stand-in keeps its scores for the whole run, so the scores here are far above any other test's.
@RunWith(DeviceRunner.class)
public class HiscoreScreenTest extends FrontEndPlay
{
	/**
	 * Set by openHiscores before every test.
	 */
	private HiscoreScreen screen;

	@Before
	public void openHiscores()
	{
		GameApp.hiscoreTable.reset();
		screen = FrontEnd.screenHiscores;
		fe.pushScreen(screen, false);
		// lets a download the screen starts on opening finish
		frames(3);
	}

	@Test
	public void aGameOverScoreShowsInTheLocalAndGlobalTables()
	{
		// what a game over with a new hi score does
		GameApp.hiscoreTable.add(FrontEnd.level*4 + 0, "SHARKY", 7654321);
		// The time of 75 seconds is shown later as 0:01:15.
		FrontEnd.silentUploadHiscore(7654321, 75);
		frames(3);
		assertTrue(ScreenOnlineProfile.scoreValid[0]);

		tap(screen.ctrlType[0]);
		// Scores are shown with thousands separators, as in 7,654,321.
		assertEquals("1.", screen.textRows[1][0].text);
		assertEquals("SHARKY", screen.textRows[1][1].text);
		assertEquals("7,654,321", screen.textRows[1][2].text);

		// ctrlType[3] switches to the global table; the extra frames let its download answer.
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
		// An unsent best score: scoreValid false is what lets the upload button send it.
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

	@Test
	public void aHiscoreAtGameOverAsksTheNameBeforeItIsStored()
	{
		// level*4 + 0 selects the current level's local table, the same one the game-over path
		// writes to.
		int table = FrontEnd.level*4 + 0;
		fe.pushScreen(GameApp.gameScreen, false);
		frames(60);
		GameScreen.game.playerScore = 5000000;
		GameLogic.player.inflictDamage(1000);
		frames(60);
		VirtualKeyboard keyboard = GameApp.gameScreen.keyboard;
		assertSame(keyboard, fe.currentDialog);
		assertEquals(GameScreen.strPlayerName, keyboard.textEdit.textKey.text);
		// The score is not stored until the name entry is confirmed.
		assertFalse(GameApp.hiscoreTable.scores[table][0] == 5000000);

		// strText is set directly in place of typing keys.
		keyboard.strText = "JAWS";
		tap(keyboard.ctrlOk);
		assertEquals("JAWS", GameScreen.strPlayerName);
		frames(60);
		tap(GameApp.gameScreen.ctrlMenu);
		frames(10);
		fe.pushScreen(screen, false);
		tap(screen.ctrlType[0]);
		assertEquals("JAWS", screen.textRows[1][1].text);
		assertEquals("5,000,000", screen.textRows[1][2].text);
	}

	@Test
	public void resetHiscoresInTheOptionsEmptiesTheLocalTable()
	{
		GameApp.hiscoreTable.add(FrontEnd.level*4 + 0, "SHARKY", 1000);
		fe.pushScreen(FrontEnd.screenOptions, false);
		frames(3);
		tap(FrontEnd.controlOptionsResetHiscores);
		frames(10);
		assertSame(screen, fe.currentContainer);
		tap(screen.ctrlType[0]);
		assertEquals("", screen.textRows[1][0].text);
		// isHiscore accepting a score of 1 shows that the local table was emptied.
		assertTrue(GameApp.hiscoreTable.isHiscore(FrontEnd.level*4 + 0, 1));
	}

	@Test
	public void theGlobalTablePagesAndFindMeShowsThePageAroundMe()
	{
		// twelve other players, below the scores the other tests upload for me
		for (int i = 0; i < 12; i++)
		{
			Client client = new Client(null, "game", "secret", null);
			client.setGameModes(new Range(0, 3));
			final Session session = client.getSession();
			final Score score = new Score(2000000.0 + i, null);
			score.setMinorResult(60.0);
			score.setMode(FrontEnd.level);
			// Each score is submitted on its own client's session, so each counts as a different
			// player.
			Server.run(session, new Runnable()
			{
				public void run()
				{
					Server.submitScore(session, score);
				}
			});
		}
		FrontEnd.silentUploadHiscore(1000, 60);
		frames(3);

		tap(screen.ctrlType[3]);
		frames(3);
		assertEquals("1.", screen.textRows[1][0].text);
		assertTrue(screen.ctrlPrev.greyed);
		assertFalse(screen.ctrlNext.greyed);

		// Next moves the first shown rank from 1 to 11. The empty row 4 shows a short last page,
		// and on it Next is greyed while Prev is not.
		tap(screen.ctrlNext);
		frames(3);
		// ranks 11 to 13, then empty rows
		assertEquals("11.", screen.textRows[1][0].text);
		assertEquals("", screen.textRows[4][0].text);
		assertFalse(screen.ctrlPrev.greyed);
		assertTrue(screen.ctrlNext.greyed);

		tap(screen.ctrlMe);
		frames(3);
		String me = ScoreloopManager.getCurrentUser().getLogin();
		boolean shown = false;
		// Every row of the page is searched, since the page Find Me shows does not fix which row
		// the player is on.
		for (int i = 1; i <= HiscoreTable.cNumEntries; i++)
		{
			shown |= me.equals(screen.textRows[i][1].text);
		}
		assertTrue(shown);
	}

	@Test
	public void achievementsShowAHiddenOneOnceUnlockedAndScroll()
	{
		tap(screen.ctrlAchievements);
		frames(10);
		ScreenAchievements achs = FrontEnd.screenAchievements;
		assertSame(achs, fe.currentContainer);
		int rows = achs.getNumOfAchsVisible();
		// Setting the count to 500 unlocks the hidden achievement, so the visible count grows by
		// one.
		GameLogic.achievements[GameLogic.eAchEat500Humans] = 500;
		assertEquals(rows + 1, achs.getNumOfAchsVisible());
		assertTrue(achs.getAchPercentage() > 0);

		// a drag up moves the list up
		touch(MotionEvent.ACTION_DOWN, 400, 400);
		touch(MotionEvent.ACTION_MOVE, 400, 200);
		touch(MotionEvent.ACTION_UP, 400, 200);
		assertTrue(achs.scrollY < 0);
		// Restored because achievements are static and shared with later tests.
		GameLogic.achievements[GameLogic.eAchEat500Humans] = 0;
	}
}
