/*
 * Builds the game's world objects once in its constructor and exposes them through static fields
 * that GameLogic, GameObj and the HUD setters share. open either continues a saved game (a fresh
 * newGame, then loadGame, then the pause dialog), starts a new one, or resumes the one in
 * progress. Each frame, process turns a touch drag into the dpad steering values, then runs the
 * game and ages the floating texts, the queued centred messages and the achievement banner. paint
 * draws the world by draw order, then the fades, the HUD and the intro text. Dialog buttons and
 * the name keyboard all report to controlExecuted; a finished game reaches recordGame either at
 * once or after the keyboard closes.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.gui.BitmapFont;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.layout.MenuLayout;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.snd.SoundBank;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The game: runs GameLogic and the effects each frame, paints the world and the HUD, and shows
 * the pause and game-over dialogs. A game left running when the app is paused is saved and can
 * be continued on the next start.
 */
public class GameScreen extends ScreenLayout implements ControlHandler
{
	/**
	 * Set by the constructor and read by other classes through these statics, so a second
	 * GameScreen would replace them.
	 */
	public static GameLogic game;
	public static Effects effects;
	public static Water water;
	public static TiledLevel tiledLevel;
	public static BitmapFont fontGame, fontScore;
	public static ImageSequence gfxShark;
	public static ScreenLayout currentDialog;
	// touch steering, 16.16 in -1..1, y down
	public static int[] dpad = new int[2];
	/**
	 * dpad_boost is set while the drag is beyond cBoostRadius. fastFlash flips about ten times a
	 * second. The fades are 16.16 alphas in 0..65536, and randDeathMsg indexes strDeath.
	 */
	public static boolean dpad_boost, fastFlash;
	public static int fpFullScreenFade, fpGameFade, randDeathMsg;
	/**
	 * Used as the hi score name; replaced only when the keyboard's OK is pressed.
	 */
	public static String strPlayerName = "PLAYER";

	/**
	 * GameApp checks whether this private file exists to decide whether a game can be continued.
	 */
	public static final String SAVED_GAME = "game.sav";

	// a drag this far (px) steers fully; further boosts
	static final int cPadRadius = 48, cBoostRadius = 80;
	// life of a floating text, of a centred message and of an achievement banner (16.16 s)
	static final int cfpTextTime = 65536, cfpFixedTime = 98304, cfpAchTime = 196608;
	static final String[] strDeath = { "GAME OVER", "FISH FOOD!", "SHARK BAIT!" };

	/**
	 * These two sets have their images unloaded in close and reloaded in open; the game set is
	 * only read in the constructor.
	 */
	ImageSet isCommon, isPart3;
	ImageSequence gfxHealth, gfxBoost, gfxDpad;
	boolean gameInProgress;

	/**
	 * score starts at -1 so that the first setScoreText(0) differs from it and builds scoreText.
	 * health and healthSize are percentages drawn at 2 px each.
	 */
	int health, healthSize, boost, score = -1;
	String scoreText;

	// texts floating up from a world position
	String[] ftText = new String[16];
	/**
	 * Parallel slot arrays: a slot is free while ftText is null, ftTime is its 16.16 age, and
	 * ftX/ftY are its 16.16 world position.
	 */
	BitmapFont[] ftFont = new BitmapFont[16];
	int[] ftCol = new int[16], ftTime = new int[16], ftX = new int[16], ftY = new int[16];
	// centred messages, shown one after another
	String[] fixedText = new String[8];
	int[] fixedCol = new int[8];
	/**
	 * A FIFO with its head at index 0; fpFixedTime is the age of the head message.
	 */
	int numFixed, fpFixedTime;
	String achTitle;
	/**
	 * achIcon is a frame of FrontEnd.gfxAchs; fpAchTime counts down and the banner shows while it
	 * is above zero.
	 */
	int achIcon, fpAchTime;
	/**
	 * A null introCounter hides the counter; overScore stays null until setGameOverText runs.
	 */
	String introText, introCounter, overScore;
	boolean overHiscore;

	boolean padDown;
	/**
	 * padX/padY are the screen point where the current touch began, the pad's centre; fpFlashTime
	 * accumulates toward the next fastFlash flip.
	 */
	int padX, padY, fpFlashTime;
	int[] tempPos = new int[2];

	MenuLayout dlgPause = new MenuLayout(), dlgGameOver = new MenuLayout();
	/**
	 * button adds each control in call order, so these initialisers fix the order: Resume before
	 * End Game, Replay before Menu.
	 */
	GuiControl ctrlResume = button(dlgPause, FrontEnd.gfxMenuResume), ctrlEndGame = button(dlgPause, FrontEnd.gfxMenuEndGame);
	GuiControl ctrlReplay = button(dlgGameOver, FrontEnd.gfxMenuReplay), ctrlMenu = button(dlgGameOver, FrontEnd.gfxMenuMenu);
	// asks the name for the hi score table, with the ENTER NAME title left of the text
	VirtualKeyboard keyboard = new VirtualKeyboard(12, this)
	{
		@Override
		public void paint(Graphics g)
		{
			super.paint(g);
			// Centres the title vertically within the text edit: an edit 40 px high and a title 24
			// px high give an offset of 8.
			FrontEnd.gfxMenuEnterName.drawImage(g, 0, clipRect.x0 + 8, clipRect.y0 + (textEdit.clipRect.h - FrontEnd.gfxMenuEnterName.getRectHeight(0) >> 1));
		}
	};

	public GameScreen()
	{
		water = new Water();
		effects = new Effects();
		game = new GameLogic();
		isCommon = new ImageSet("/common.is", false);
		isPart3 = new ImageSet("/part3.is", false);
		ImageSet isGame = new ImageSet("/game.is", true);
		// AnimData.init has to come after isCommon and isPart3 are created, because it looks its
		// sequences up in them.
		AnimData.init(new ImageSet[] { isCommon, isPart3 });
		tiledLevel = new TiledLevel(FrontEnd.level);
		gfxShark = isGame.getImageSequence("shark");
		gfxHealth = isGame.getImageSequence("health");
		gfxBoost = isGame.getImageSequence("boost");
		gfxDpad = isGame.getImageSequence("dpad");
		EvilGeniusBossController.gfxPlatform = isGame.getImageSequence("platform");
		EvilGeniusBossController.gfxRopePiece = isGame.getImageSequence("rope");
		dlgPause.controlHandler = dlgGameOver.controlHandler = this;
		dlgPause.iLayoutFlags = dlgGameOver.iLayoutFlags = 3;
	}

	static GuiControl button(MenuLayout menu, ImageSequence seq)
	{
		GuiControl c = new GuiControl(true);
		c.controlImage = new MenuImage(seq, 0);
		menu.addControl(c);
		return c;
	}

	public void newGame()
	{
		tiledLevel.resize();
		effects.reset();
		water.loadBackgroundImages(FrontEnd.level);
		for (int i = 0; i < ftText.length; i++)
		{
			ftText[i] = null;
		}
		// A new game starts with no floating texts, queued messages, banner, game fade or boost,
		// and the score shows 0.
		numFixed = fpAchTime = fpGameFade = boost = 0;
		overScore = null;
		setScoreText(0);
		game.newGame();
		// setSharkLevel(0) in the new game leaves the bar size alone
		GameObj.refreshHealthBarSize();
		gameInProgress = true;
	}

	public void reload()
	{
		effects.reload();
		isCommon.reloadImages();
		isPart3.reloadImages();
	}

	@Override
	public void open()
	{
		// newGame resets the screen before loadGame overwrites the game state. The flag is cleared
		// so the save is offered only once, and the game opens paused.
		if (GameApp.continueGameAvailable)
		{
			newGame();
			loadGame();
			GameApp.continueGameAvailable = false;
			pauseGame();
		}
		else if (!gameInProgress)
		{
			// A game still in progress is left as it is; gameInProgress becomes false after Menu
			// or End Game.
			newGame();
		}
		reload();
	}

	@Override
	public void close()
	{
		effects.reset();
		effects.unload();
		isCommon.unloadImages();
		isPart3.unloadImages();
	}

	@Override
	public void process()
	{
		// The first frame of a touch fixes the pad centre, and later frames steer by the offset
		// from it. A drag 24 px right gives (24<<16)/48 = 32768, i.e. 0.5; a drag of 60 px clamps
		// to 65536 but does not boost, since 3600 < 6400.
		if (FrontEnd.dpad_enabled && keysDown(BaseScreen.KEY_POINTER))
		{
			if (!padDown)
			{
				padX = BaseScreen.pointerX;
				padY = BaseScreen.pointerY;
				padDown = true;
			}
			int dx = BaseScreen.pointerX - padX, dy = BaseScreen.pointerY - padY;
			dpad[0] = Math.max(-65536, Math.min(65536, (dx << 16) / cPadRadius));
			dpad[1] = Math.max(-65536, Math.min(65536, (dy << 16) / cPadRadius));
			dpad_boost = dx * dx + dy * dy > cBoostRadius * cBoostRadius;
		}
		else
		{
			padDown = dpad_boost = false;
			dpad[0] = dpad[1] = 0;
		}
		if (keysPressed(BaseScreen.KEY_SOFT_RIGHT))
		{
			pauseGame();
		}

		game.process();
		effects.process();

		// 16.16 seconds of the last frame.
		int dt = GameApp.fp_deltatime;
		for (int i = 0; i < ftText.length; i++)
		{
			ftTime[i] += dt;
			// Floating texts rise 2.0 a second in 16.16 world coordinates, because y runs down.
			ftY[i] -= dt << 1;
			// A text is freed after one second (cfpTextTime).
			if (ftTime[i] > cfpTextTime)
			{
				ftText[i] = null;
			}
		}
		// The head message is shown for 1.5 s (98304), then the queue shifts down and the next one
		// gets its own full time.
		if (numFixed > 0 && (fpFixedTime += dt) > cfpFixedTime)
		{
			System.arraycopy(fixedText, 1, fixedText, 0, --numFixed);
			System.arraycopy(fixedCol, 1, fixedCol, 0, numFixed);
			fpFixedTime = 0;
		}
		fpAchTime -= dt;
		// 6553 is about 0.1 s in 16.16.
		if ((fpFlashTime += dt) > 6553)
		{
			fpFlashTime = 0;
			fastFlash = !fastFlash;
		}
		// Water leaves out the plankton once play has been slow for a while.
		if (game.gameState == GameLogic.eStateGameplay && GameApp.lastFrameTime > 50)
		{
			water.slowframecount++;
		}
	}

	@Override
	public void paint(Graphics g)
	{
		// The scroll is updated first so that every layer uses the same camera. renderPass2 is
		// true only during the jellyfish second-pass order and is cleared afterwards so that later
		// paints do not see it.
		tiledLevel.updateScroll();
		water.paint(g);
		if (game.cameraInsideCave && GameLogic.evilGeniusBossController.gameState == EvilGeniusBossController.eGameStateActive)
		{
			GameLogic.evilGeniusBossController.drawPlatform(g);
		}
		tiledLevel.drawTilesScaled(g, 0, 100, 100);
		for (int order = 0; order < GameLogic.eMaxDrawOrder; order++)
		{
			GameObj.renderPass2 = order == GameLogic.eDrawOrderJellyfishPass2;
			for (int i = 0; i < game.numDrawObj[order]; i++)
			{
				game.gameObjDrawList[order][i].paint(g);
			}
		}
		GameObj.renderPass2 = false;
		effects.paint(g);
		// AnimSprite.paint leaves its tint and blend mode on g, so they are reset before the
		// overlays and the HUD.
		AnimSprite.resetTintColor(g);
		water.paintOverlays(g);

		int w = BaseScreen.displayWidth, h = BaseScreen.displayHeight;
		// The game fade sits under the HUD and the full-screen fade over it. At a full fade of
		// 65536 the HUD would be fully covered, so it is skipped.
		fade(g, fpGameFade);
		if (fpFullScreenFade < 65536)
		{
			paintHud(g, w, h);
		}
		fade(g, fpFullScreenFade);
		// Drawn after both fades, so the intro text stays visible even during a full-screen fade.
		if (game.gameState == GameLogic.eStateIntro && introText.length() > 0)
		{
			text(g, fontGame, introText, w >> 1, (h >> 1) - fontGame.getFontHeight(), -1);
			if (introCounter != null)
			{
				text(g, fontScore, introCounter, w >> 1, h >> 1, -1);
			}
		}
	}

	void paintHud(Graphics g, int w, int h)
	{
		int bh = gfxHealth.getRectHeight(0);
		// Back bar healthSize*2 px wide with the fill health*2 px over it: healthSize 60 and
		// health 45 give 120 px and 90 px.
		gfxHealth.drawImageStretched(g, 0, 8, 8, 0, healthSize << 1, bh);
		gfxHealth.drawImageStretched(g, 1, 8, 8, 0, health << 1, bh);
		// The boost bar sits 4 px below the health bar, 100 px wide for 100%.
		gfxBoost.drawImageStretched(g, 0, 8, bh + 12, 0, 100, gfxBoost.getRectHeight(0));
		gfxBoost.drawImageStretched(g, 1, 8, bh + 12, 0, boost, gfxBoost.getRectHeight(0));
		fontScore.drawText(g, scoreText, w - fontScore.getTextWidth(scoreText) - 8, 8, BaseScreen.visibleRect);

		for (int i = 0; i < ftText.length; i++)
		{
			if (ftText[i] != null)
			{
				tempPos[0] = ftX[i];
				tempPos[1] = ftY[i];
				TiledLevel.worldToScreenPos(tempPos, tempPos);
				// Alpha fades linearly from 255 to 0 over a second: at ftTime 32768, a = 255 - 127
				// = 128. The AND never raises the colour's own alpha.
				int a = 255 - (ftTime[i] * 255 >> 16);
				text(g, ftFont[i], ftText[i], tempPos[0], tempPos[1], ftCol[i] & (a << 24 | 0xFFFFFF));
			}
		}
		if (numFixed > 0)
		{
			text(g, fontGame, fixedText[0], w >> 1, h / 3, fixedCol[0]);
		}
		if (fpAchTime > 0)
		{
			// The icon and the title together are centred, with the title drawn right of the icon.
			int x = w - fontGame.getTextWidth(achTitle) - FrontEnd.gfxAchs.getRectWidth(achIcon) >> 1;
			FrontEnd.gfxAchs.drawImage(g, achIcon, x, 40);
			fontGame.drawText(g, achTitle, x + FrontEnd.gfxAchs.getRectWidth(achIcon), 40, BaseScreen.visibleRect);
		}
		if (padDown)
		{
			gfxDpad.drawImage(g, 0, padX - (gfxDpad.getRectWidth(0) >> 1), padY - (gfxDpad.getRectHeight(0) >> 1));
			// The knob is offset by dpad scaled back to pixels, so it sits at most 48 px from the
			// base on each axis.
			gfxDpad.drawImage(g, 1, padX + (dpad[0] * cPadRadius >> 16) - (gfxDpad.getRectWidth(1) >> 1), padY + (dpad[1] * cPadRadius >> 16) - (gfxDpad.getRectHeight(1) >> 1));
		}
		if (game.gameState == GameLogic.eStateGameOver && overScore != null)
		{
			int y = h / 6, fh = fontGame.getFontHeight();
			text(g, fontGame, strDeath[randDeathMsg], w >> 1, y, -1);
			text(g, fontGame, overScore, w >> 1, y + fh, -1);
			if (overHiscore)
			{
				// The third line, under the death message and the score, in yellow.
				text(g, fontGame, "NEW HIGH SCORE!", w >> 1, y + 2 * fh, 0xFFFFFF00);
			}
		}
	}

	static void fade(Graphics g, int fpAlpha)
	{
		if (fpAlpha > 0)
		{
			// Maps the 16.16 alpha to black ARGB: 32768 gives 127<<24; zero draws nothing.
			g.setColor(fpAlpha * 255 >> 16 << 24);
			g.fillRect(0, 0, BaseScreen.displayWidth, BaseScreen.displayHeight);
		}
	}

	// centred on x, tinted argb
	static void text(Graphics g, BitmapFont font, String s, int x, int y, int argb)
	{
		g.setBlendColor(argb);
		font.drawText(g, s, x - (font.getTextWidth(s) >> 1), y, BaseScreen.visibleRect);
		// -1 restores opaque white blending for later draws.
		g.setBlendColor(-1);
	}

	void addText(BitmapFont font, String s, int argb, int[] fpPos, int fpUp)
	{
		// Takes the first free slot; when all 16 are in use, the text is dropped.
		for (int i = 0; i < ftText.length; i++)
		{
			if (ftText[i] == null)
			{
				ftText[i] = s;
				ftFont[i] = font;
				ftCol[i] = argb;
				ftTime[i] = 0;
				ftX[i] = fpPos[0];
				ftY[i] = fpPos[1] - fpUp;
				return;
			}
		}
	}

	public void addEatText(int points, String text)
	{
		addText(fontScore, text, -1, GameObj.fpPlayerMouthPos, 0);
	}

	public void addEatTextMessage(String s, int argb)
	{
		// Starts 2.0 above the player's position.
		addText(fontGame, s, argb, GameLogic.player.fpPos, 2 << 16);
	}

	public void addEatTextMessageAtWorldPos(String s, int argb, int[] fpWorldPos)
	{
		addText(fontGame, s, argb, fpWorldPos, 0);
	}

	public void addEatTextMessageFixed(String s, int argb)
	{
		// When all 8 are queued the message is dropped; a message added to an empty queue starts
		// its timer at zero.
		if (numFixed < fixedText.length)
		{
			if (numFixed == 0)
			{
				fpFixedTime = 0;
			}
			fixedText[numFixed] = s;
			fixedCol[numFixed++] = argb;
		}
	}

	public void addAchTextMessage(String title, int achId)
	{
		achTitle = title;
		// Odd frames from the id: achId 10 gives frame 1, and 11 gives frame 3.
		achIcon = (achId - 10) * 2 + 1;
		fpAchTime = cfpAchTime;
	}

	public void setIntroText(String text, int counter, boolean showCounter)
	{
		introText = text;
		introCounter = showCounter ? "" + counter : null;
	}

	/**
	 * Called once when a game ends. A score that makes the hi score table first asks the name; the
	 * game is recorded once the keyboard is closed.
	 */
	public void setGameOverText(int score, boolean isHiscore)
	{
		overScore = "SCORE " + GameLogic.formatNumber(score);
		overHiscore = isHiscore;
		if (isHiscore)
		{
			// The keyboard opens with the last name used.
			keyboard.strText = strPlayerName;
			keyboard.textEdit.textKey.setText(strPlayerName);
			FrontEnd.instance.pushDialog(keyboard);
		}
		else
		{
			recordGame();
		}
	}

	// Records the score and the achievements, and drops the saved game.
	void recordGame()
	{
		game.updateAchsGameOver();
		if (overHiscore)
		{
			// FrontEnd.level*4 is the local table that HiscoreScreen shows for this level.
			GameApp.hiscoreTable.add(FrontEnd.level * 4, strPlayerName, game.playerScore);
		}
		GameApp.saveOptions();
		deleteSavedGame();
	}

	public void pushGameOverMenu()
	{
		showDialog(dlgGameOver);
	}

	public void setHealthBarPerc(int perc)
	{
		health = perc;
	}

	public void setHealthBarSizePerc(int perc)
	{
		healthSize = perc;
	}

	public void setBoostBarPerc(int perc)
	{
		boost = perc;
	}

	public void setScoreText(int score)
	{
		if (score != this.score)
		{
			this.score = score;
			scoreText = GameLogic.formatNumber(score);
		}
	}

	public void pauseGame()
	{
		// Only during intro or gameplay and only when no dialog is open, so repeated calls do not
		// stack dialogs.
		if (currentDialog == null && (game.gameState == GameLogic.eStateIntro || game.gameState == GameLogic.eStateGameplay))
		{
			showDialog(dlgPause);
		}
	}

	void showDialog(MenuLayout d)
	{
		// the lower half, below the game-over text
		d.clipRect.x0 = (short)(BaseScreen.displayWidth >> 2);
		// On an 800x480 display this gives x 200, y 240, w 400 and h 160, spanning half to five
		// sixths of the height.
		d.clipRect.y0 = (short)(BaseScreen.displayHeight >> 1);
		d.clipRect.w = (short)(BaseScreen.displayWidth >> 1);
		d.clipRect.h = (short)(BaseScreen.displayHeight / 3);
		currentDialog = d;
		FrontEnd.instance.pushDialog(d);
	}

	public void controlExecuted(ScreenLayout container, GuiControl control)
	{
		SoundBank.sfxPlay(14, false, 100, 0);
		// Every button closes the top dialog before its own action.
		FrontEnd.instance.popDialog();
		if (container == keyboard)
		{
			// OK takes the name, Cancel keeps the last one
			if (control == keyboard.ctrlOk) strPlayerName = keyboard.strText;
			recordGame();
			return;
		}
		// Cleared so that pauseGame can show a dialog again.
		currentDialog = null;
		// Replay restarts in place and Resume only closes the dialog; Menu and End Game leave for
		// the front end, and End Game also drops the save and sets the state to none.
		if (control == ctrlReplay)
		{
			newGame();
		}
		else if (control != ctrlResume)
		{
			if (control == ctrlEndGame)
			{
				deleteSavedGame();
				game.nextGameState(GameLogic.eStateNone);
			}
			gameInProgress = false;
			FrontEnd.instance.open();
		}
	}

	public void pushScreen(ScreenLayout screen, boolean transition)
	{
	}

	/**
	 * For the app being paused: a game being played is paused and saved; otherwise a saved game
	 * that is not being offered any more is dropped.
	 */
	public void saveGame()
	{
		if (FrontEnd.instance.currentContainer == this && (game.gameState == GameLogic.eStateIntro || game.gameState == GameLogic.eStateGameplay))
		{
			// The game opens paused when the app returns.
			pauseGame();
			try
			{
				// Mode 0 is Context.MODE_PRIVATE; a failed write is ignored.
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(GameApp.instance.openFileOutput(SAVED_GAME, 0)));
				game.saveState(out);
				out.close();
			}
			catch (Exception e)
			{
			}
		}
		else if (!GameApp.continueGameAvailable)
		{
			// While continueGameAvailable is true the file is still being offered, so it is kept.
			deleteSavedGame();
		}
	}

	void loadGame()
	{
		// A failed read is ignored, and the HUD is refreshed from whatever state the game then
		// holds.
		try
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(GameApp.instance.openFileInput(SAVED_GAME)));
			game.loadState(in);
			in.close();
		}
		catch (Exception e)
		{
		}
		GameObj.refreshHealthBarSize();
		setScoreText(game.playerScore);
		// the HUD as GameObj's player update sets it, which a game continued paused has not run
		int hp = GameLogic.player.fpHealth >> 1, perc = GameObj.fpPlayerChargeLevel * 100;
		// Rounds toward zero from 16.16: fpHealth of 100<<16 gives hp 50<<16, so 50%. A charge of
		// 0x8000 gives 50.
		setHealthBarPerc(hp < 0 ? -(-hp >> 16) : hp >> 16);
		setBoostBarPerc(perc < 0 ? -(-perc >> 16) : perc >> 16);
		// Deleted once read, so a continued game is offered again only if saveGame writes it anew.
		deleteSavedGame();
	}

	static void deleteSavedGame()
	{
		GameApp.instance.deleteFile(SAVED_GAME);
	}
}
