package com.dorbeno.j2me.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.sys.Application;
import com.elvalia.shark3.HungryShark;

import java.lang.reflect.Field;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(DeviceRunner.class)
public class GameScreenTest
{
	private static ActivityController<HungryShark> start()
	{
		ActivityController<HungryShark> app = Robolectric.buildActivity(HungryShark.class).setup();
		app.windowFocusChanged(true);
		return app;
	}

	// frames of 0.1 s each
	private static void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			Application.timeLastFrame = System.currentTimeMillis() - 100;
			Application.instance.processInternal();
		}
	}

	private static void tap(GuiControl c)
	{
		int x = c.clipRect.x0 + c.clipRect.w / 2, y = c.clipRect.y0 + c.clipRect.h / 2;
		BaseScreen.pointerPressed(x, y);
		frames(1);
		BaseScreen.pointerReleased(x, y);
		frames(10);
	}

	private static Field field(String name) throws Exception
	{
		Field f = FrontEnd.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static GuiControl control(String name) throws Exception
	{
		return (GuiControl)field(name).get(null);
	}

	// past the splash to the main menu
	private static void toMenu()
	{
		frames(2);
		BaseScreen.pointerPressed(1, 1);
		frames(1);
		BaseScreen.pointerReleased(1, 1);
		frames(10);
	}

	@Test
	public void aNewGameAndAReplayPlaceTheLevelsSpawnersOnce()
	{
		start();
		int placed = GameScreen.tiledLevel.items.size() - 1, kempy = 3;
		for (int game = 0; game < 2; game++)
		{
			GameApp.gameScreen.newGame();
			Spawner s = GameLogic.spawner;
			int kept = 0;
			for (int i = 0; i < s.numSpawners; i++)
			{
				kept += s.spawners[i][Spawner.eSpawnerType] == Spawner.eSpawnObjKempyBass ? 1 : 0;
			}
			assertEquals(placed - kempy, s.numSpawners - kept);
			assertEquals(GameScreen.tiledLevel.fpPlayerStartX, GameLogic.player.fpPos[0]);
		}
	}

	@Test
	public void aGameLeftByPausingTheAppIsContinuedAfterYes() throws Exception
	{
		ActivityController<HungryShark> app = start();
		toMenu();
		FrontEnd.instance.pushScreen(GameApp.gameScreen, false);
		frames(60);
		assertEquals(GameLogic.eStateGameplay, GameScreen.game.gameState);
		int time = GameScreen.game.gameTime, objects = GameScreen.game.numGameObj;
		int[] pos = GameLogic.player.fpPos.clone();
		app.pause();
		assertTrue(Application.instance.getFileStreamPath(GameScreen.SAVED_GAME).exists());

		// as a new process: loading again, no dialog, and the front end's first opening
		Application.loaded = false;
		GameScreen.currentDialog = null;
		field("firstTime").set(null, true);
		start();
		toMenu();
		assertTrue(FrontEnd.instance.currentContainer instanceof ConfirmScreen);
		tap(((ConfirmScreen)FrontEnd.instance.currentContainer).ctrlYes);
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
	public void playFromTheMenuCalibratesRunsAGameAndEndsIt() throws Exception
	{
		start();
		toMenu();
		int played = GameLogic.achievements[GameLogic.eAchNumPlayed];
		tap(control("ctrlPlay"));
		frames(20);
		// the first game in tilt mode asks to calibrate, and only from a good position
		GameApp.dodgyCalibratePosition = true;
		tap(control("ctrlCalibrate"));
		assertFalse(FrontEnd.instance.currentContainer == GameApp.gameScreen);
		GameApp.dodgyCalibratePosition = false;
		tap(control("ctrlCalibrate"));
		assertSame(GameApp.gameScreen, FrontEnd.instance.currentContainer);
		frames(60);
		assertEquals(GameLogic.eStateGameplay, GameScreen.game.gameState);
		int x = GameLogic.player.fpPos[0];
		frames(20);
		assertTrue(GameLogic.player.fpPos[0] != x);
		assertTrue(GameScreen.game.numGameObj > 1);

		GameLogic.player.inflictDamage(1000);
		frames(60);
		assertEquals(GameLogic.eStateGameOver, GameScreen.game.gameState);
		assertEquals(played + 1, GameLogic.achievements[GameLogic.eAchNumPlayed]);
		GameScreen screen = GameApp.gameScreen;
		assertSame(screen.dlgGameOver, GameScreen.currentDialog);
		tap(screen.ctrlMenu);
		frames(10);
		assertTrue(FrontEnd.instance.currentContainer instanceof com.dorbeno.j2me.lib.gui.layout.MenuLayout);
		assertEquals(null, GameScreen.currentDialog);
	}
}
