package com.dorbeno.j2me.game;

import static com.dorbeno.j2me.game.GameScreenTest.field;
import static com.dorbeno.j2me.game.GameScreenTest.frames;
import static com.dorbeno.j2me.game.GameScreenTest.play;
import static com.dorbeno.j2me.game.GameScreenTest.start;
import static com.dorbeno.j2me.game.GameScreenTest.tap;
import static com.dorbeno.j2me.game.GameScreenTest.toMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.sys.Application;
import com.elvalia.shark3.HungryShark;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** Apart from GameScreenTest: loading twice in one process leaves the front end's static menus doubled. */
@RunWith(DeviceRunner.class)
public class SavedGameTest
{
	// the app paused during a game and started again as a new process, at the saved game's offer
	private static ConfirmScreen pauseAndRestart(ActivityController<HungryShark> app) throws Exception
	{
		app.pause();
		assertTrue(Application.instance.getFileStreamPath(GameScreen.SAVED_GAME).exists());
		Application.loaded = false;
		GameScreen.currentDialog = null;
		field("firstTime").set(null, true);
		start();
		toMenu();
		return (ConfirmScreen)FrontEnd.instance.currentContainer;
	}

	@Test
	public void aGameLeftByPausingTheAppIsContinuedAfterYes() throws Exception
	{
		ActivityController<HungryShark> app = start();
		play();
		int time = GameScreen.game.gameTime, objects = GameScreen.game.numGameObj;
		int[] pos = GameLogic.player.fpPos.clone();
		tap(pauseAndRestart(app).ctrlYes);
		frames(20);
		assertSame(GameApp.gameScreen, FrontEnd.instance.currentContainer);
		assertEquals(time, GameScreen.game.gameTime);
		assertEquals(objects, GameScreen.game.numGameObj);
		assertArrayEquals(pos, GameLogic.player.fpPos);
		// it waits paused, and is not offered again
		assertSame(FrontEnd.instance.currentDialog, GameScreen.currentDialog);
		assertFalse(Application.instance.getFileStreamPath(GameScreen.SAVED_GAME).exists());
	}

	@Test
	public void noDiscardsIt() throws Exception
	{
		ActivityController<HungryShark> app = start();
		play();
		tap(pauseAndRestart(app).ctrlNo);
		assertFalse(Application.instance.getFileStreamPath(GameScreen.SAVED_GAME).exists());
		assertFalse(GameApp.continueGameAvailable);
	}
}
