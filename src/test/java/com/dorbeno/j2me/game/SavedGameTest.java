package com.dorbeno.j2me.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.sys.Application;

import java.lang.reflect.Field;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Apart from GameScreenTest: loading twice in one process leaves the front end's static menus doubled. */
@RunWith(DeviceRunner.class)
public class SavedGameTest extends FrontEndPlay
{
	// the app paused during a game and started again as a new process, at the saved game's offer
	private ConfirmScreen pauseAndRestart() throws Exception
	{
		// Pausing during a game writes the saved game file.
		app.pause();
		assertTrue(Application.instance.getFileStreamPath(GameScreen.SAVED_GAME).exists());
		Application.loaded = false;
		// A new process would begin with these statics fresh; firstTime is private, so reflection
		// sets it.
		GameScreen.currentDialog = null;
		Field firstTime = FrontEnd.class.getDeclaredField("firstTime");
		firstTime.setAccessible(true);
		firstTime.set(null, true);
		start();
		frames(2);
		// The tap passes the title screen on to the offer of the saved game.
		tap(fe.currentContainer);
		return (ConfirmScreen)fe.currentContainer;
	}

	@Test
	public void aGameLeftByPausingTheAppIsContinuedAfterYes() throws Exception
	{
		play();
		GameScreen.game.playerScore = 50;
		// Health of 120 shows as 60, and a charge of 0x8000, half of 65536, shows as 50.
		GameLogic.player.fpHealth = 120 << 16;
		GameObj.fpPlayerChargeLevel = 0x8000;
		int time = GameScreen.game.gameTime, objects = GameScreen.game.numGameObj;
		int[] pos = GameLogic.player.fpPos.clone();
		tap(pauseAndRestart().ctrlYes);
		frames(20);
		assertSame(GameApp.gameScreen, fe.currentContainer);
		assertEquals(time, GameScreen.game.gameTime);
		assertEquals(objects, GameScreen.game.numGameObj);
		assertArrayEquals(pos, GameLogic.player.fpPos);
		// the paused game shows its score
		assertEquals("50", GameApp.gameScreen.scoreText);
		// and its health and boost bars
		assertEquals(60, GameApp.gameScreen.health);
		assertEquals(50, GameApp.gameScreen.boost);
		// it waits paused, and is not offered again
		assertSame(fe.currentDialog, GameScreen.currentDialog);
		// The file is deleted once it is loaded, so a later start will not offer it again.
		assertFalse(Application.instance.getFileStreamPath(GameScreen.SAVED_GAME).exists());
	}

	@Test
	public void noDiscardsIt() throws Exception
	{
		play();
		tap(pauseAndRestart().ctrlNo);
		assertFalse(Application.instance.getFileStreamPath(GameScreen.SAVED_GAME).exists());
		assertFalse(GameApp.continueGameAvailable);
	}
}
