/*
 * Checks the game screen through the shared static game state in GameLogic and GameScreen. place()
 * writes the shark's position directly and lets two frames run. The tests cover spawner setup on
 * new games, the pause dialog, the boss lair, collecting a bonus item, kill achievements and the
 * blood chance. They also cover a whole game started from the main menu's Play button, from
 * calibration to game over.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gfx.BaseScreen;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class GameScreenTest extends FrontEndPlay
{
	// the shark moved to a point in metres
	private void place(int x, int y)
	{
		// Shifting by 16 gives 16.16 fixed point, so 664 m becomes 664 * 65536; the two frames let
		// the game react to the new position.
		GameLogic.player.fpPos[0] = x << 16;
		GameLogic.player.fpPos[1] = y << 16;
		frames(2);
	}

	@Test
	public void aNewGameAndAReplayPlaceTheLevelsSpawnersOnce()
	{
		// Both sides of the comparison leave out the eSpawnObjKempyBass spawners. The remaining
		// spawners must number one less than the level's items, minus three. Running newGame twice
		// checks that a replay rebuilds the spawners rather than adding them again.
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
		play();
		GameScreen screen = GameApp.gameScreen;
		back();
		assertSame(screen.dlgPause, GameScreen.currentDialog);
		// The game clock must not move during the 10 frames the pause dialog is up, and must move
		// again after Resume.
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
		assertTrue(fe.currentContainer instanceof com.dorbeno.j2me.lib.gui.layout.MenuLayout);
	}

	@Test
	public void theLairStartsTheBossFightAndShowsTheGeniusPlatform()
	{
		play();
		EvilGeniusBossController eg = GameLogic.evilGeniusBossController;
		assertEquals(EvilGeniusBossController.eGameStateWaiting, eg.gameState);
		// high in the lair, under the platform
		place(664, 22);
		assertTrue(GameScreen.game.cameraInsideCave);
		assertEquals(EvilGeniusBossController.eGameStateActive, eg.gameState);
		int[] px = new int[2];
		// The platform's screen y is found here, and every display-list sprite at that y with the
		// width of one platform rectangle is counted as one lift segment.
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
		play();
		// near the alien claw at 878 m, 58 m, which comes when it is just off screen
		place(860, 58);
		GameObj item = GameScreen.game.npcMostRecentSpawn[23];
		int score = GameScreen.game.playerScore;
		// The shark is set 4 m to the item's left and tilted right for 10 frames so it swims into
		// the item; the tilt is cleared afterwards because sensorTilt is static and would carry
		// into later frames.
		place((item.fpPos[0] >> 16) - 4, item.fpPos[1] >> 16);
		GameApp.sensorTilt[0] = 1;
		frames(10);
		GameApp.sensorTilt[0] = 0;
		assertEquals(1, GameObj.playerNumBonusItemsCollected);
		assertTrue(GameScreen.game.playerScore > score);
	}

	@Test
	public void killsAwardOnlyThisLevelsTimedAchievementsAndBleedByChance()
	{
		play();
		// fifteen tuna in half a minute: a timed-kill achievement of level 0
		int[] before = GameLogic.achievements.clone();
		// achKillCount[1] kills of type 1 are reported, and the achievements array must stay
		// exactly as before, so these kills unlock nothing in the level play() starts.
		for (int i = 0; i < GameLogic.achKillCount[1]; i++)
		{
			GameScreen.game.checkAchKill(1);
		}
		assertArrayEquals(before, GameLogic.achievements);

		// the shark's type bleeds on 60 rolls in 100
		int bled = 0;
		for (int i = 0; i < 100; i++)
		{
			// Clearing the effects before each roll makes Effects.active[0] show only the blood
			// from this roll.
			GameScreen.effects.reset();
			GameLogic.player.spawnRandomBlood();
			bled += Effects.active[0] ? 1 : 0;
		}
		// The bounds of 30 to 90 around the expected 60 keep an unlucky run of rolls from failing
		// the test.
		assertTrue(bled > 30 && bled < 90);
	}

	@Test
	public void playFromTheMenuCalibratesRunsAGameAndEndsIt()
	{
		toMenu();
		int played = GameLogic.achievements[GameLogic.eAchNumPlayed];
		tap(field("ctrlPlay"));
		frames(20);
		// the first game in tilt mode asks to calibrate, and only from a good position
		GameApp.dodgyCalibratePosition = true;
		tap(field("ctrlCalibrate"));
		assertFalse(fe.currentContainer == GameApp.gameScreen);
		GameApp.dodgyCalibratePosition = false;
		tap(field("ctrlCalibrate"));
		assertSame(GameApp.gameScreen, fe.currentContainer);
		frames(60);
		assertEquals(GameLogic.eStateGameplay, GameScreen.game.gameState);
		int x = GameLogic.player.fpPos[0];
		frames(20);
		assertTrue(GameLogic.player.fpPos[0] != x);
		assertTrue(GameScreen.game.numGameObj > 1);

		// 1000 damage ends the game, and the played count must grow by exactly one.
		GameLogic.player.inflictDamage(1000);
		frames(60);
		assertEquals(GameLogic.eStateGameOver, GameScreen.game.gameState);
		assertEquals(played + 1, GameLogic.achievements[GameLogic.eAchNumPlayed]);
		GameScreen screen = GameApp.gameScreen;
		assertSame(screen.dlgGameOver, GameScreen.currentDialog);
		tap(screen.ctrlMenu);
		frames(10);
		assertTrue(fe.currentContainer instanceof com.dorbeno.j2me.lib.gui.layout.MenuLayout);
		assertEquals(null, GameScreen.currentDialog);
	}
}
