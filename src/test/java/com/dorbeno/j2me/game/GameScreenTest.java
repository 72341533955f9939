package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.sys.Application;
import com.elvalia.shark3.HungryShark;

import java.lang.reflect.Field;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(DeviceRunner.class)
public class GameScreenTest
{
	static ActivityController<HungryShark> start()
	{
		boolean again = Application.loaded;
		ActivityController<HungryShark> app = Robolectric.buildActivity(HungryShark.class).setup();
		app.windowFocusChanged(true);
		if (again)
		{
			// what an earlier test left: back to the main menu with no game, the first play to come
			GameScreen.currentDialog = null;
			GameApp.gameScreen.gameInProgress = false;
			FrontEnd.instance.open();
			FrontEnd.firstPlaySinceBoot = true;
		}
		return app;
	}

	// frames of 0.1 s each
	static void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			Application.timeLastFrame = System.currentTimeMillis() - 100;
			Application.instance.processInternal();
		}
	}

	static void tap(GuiControl c)
	{
		int x = c.clipRect.x0 + c.clipRect.w / 2, y = c.clipRect.y0 + c.clipRect.h / 2;
		BaseScreen.pointerPressed(x, y);
		frames(1);
		BaseScreen.pointerReleased(x, y);
		frames(10);
	}

	static Field field(String name) throws Exception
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
	static void toMenu()
	{
		frames(2);
		BaseScreen.pointerPressed(1, 1);
		frames(1);
		BaseScreen.pointerReleased(1, 1);
		frames(10);
	}

	// a game under way, from the main menu
	static void play()
	{
		toMenu();
		FrontEnd.instance.pushScreen(GameApp.gameScreen, false);
		frames(60);
		assertEquals(GameLogic.eStateGameplay, GameScreen.game.gameState);
	}

	// the shark moved to a point in metres
	private static void place(int x, int y)
	{
		GameLogic.player.fpPos[0] = x << 16;
		GameLogic.player.fpPos[1] = y << 16;
		frames(2);
	}

	private static void back()
	{
		BaseScreen.keyPressed(BaseScreen.KEY_SOFT_RIGHT);
		frames(1);
		BaseScreen.keyReleased(BaseScreen.KEY_SOFT_RIGHT);
		frames(1);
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
	public void backPausesTheGameThenResumeContinuesAndEndGameLeavesIt()
	{
		start();
		play();
		GameScreen screen = GameApp.gameScreen;
		back();
		assertSame(screen.dlgPause, GameScreen.currentDialog);
		int time = GameScreen.game.gameTime;
		frames(10);
		assertEquals(time, GameScreen.game.gameTime);
		tap(screen.ctrlResume);
		assertEquals(null, GameScreen.currentDialog);
		assertTrue(GameScreen.game.gameTime > time);

		back();
		tap(screen.ctrlEndGame);
		assertEquals(null, GameScreen.currentDialog);
		assertEquals(GameLogic.eStateNone, GameScreen.game.gameState);
		assertTrue(FrontEnd.instance.currentContainer instanceof com.dorbeno.j2me.lib.gui.layout.MenuLayout);
	}

	@Test
	public void theLairStartsTheBossFightAndShowsTheGeniusPlatform()
	{
		start();
		play();
		EvilGeniusBossController eg = GameLogic.evilGeniusBossController;
		assertEquals(EvilGeniusBossController.eGameStateWaiting, eg.gameState);
		// high in the lair, under the platform
		place(664, 22);
		assertTrue(GameScreen.game.cameraInsideCave);
		assertEquals(EvilGeniusBossController.eGameStateActive, eg.gameState);
		int[] px = new int[2];
		TiledLevel.worldToScreenPos(px, eg.fpPlatformTopCentre);
		int segments = 0;
		for (Object o : BaseScreen.getGraphics().getDisplayList())
		{
			segments += o instanceof Sprite && ((Sprite)o).y == px[1] && ((Sprite)o).dw == EvilGeniusBossController.gfxPlatform.getRectWidth(0) ? 1 : 0;
		}
		assertEquals(EvilGeniusBossController.cNumLiftSegments, segments);
	}

	@Test
	public void aBonusItemIsCollected()
	{
		start();
		play();
		// near the alien claw at 878 m, 58 m, which comes when it is just off screen
		place(860, 58);
		GameObj item = GameScreen.game.npcMostRecentSpawn[23];
		int score = GameScreen.game.playerScore;
		place((item.fpPos[0] >> 16) - 4, item.fpPos[1] >> 16);
		GameApp.sensorTilt[0] = 1;
		frames(10);
		GameApp.sensorTilt[0] = 0;
		assertEquals(1, GameObj.playerNumBonusItemsCollected);
		assertTrue(GameScreen.game.playerScore > score);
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
