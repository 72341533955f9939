/*
 * Runs the game's front end as a screen stack: it loads fonts and menu images, builds the menus,
 * turns control presses into pushes, pops and replacements of screens, and each frame drives
 * music, fades and background score uploads, paints the menus around the current screen, and saves
 * and loads the options. startup must run once before anything else, and its steps depend on their
 * order; open then shows the main menu. Every menu-type screen is shown inside mainLayout, whose
 * cells onScreenOpen rewrites for the screen that just opened, while gameplay and loading screens
 * take the whole display. Pressing Play opens a loading screen, and setScreenState moves on to the
 * game screen, or first to the calibrate screen, when state 1 is set. Most state is static and
 * shared with other game classes.
 */
package com.dorbeno.j2me.game;

import com.scoreloop.client.android.core.model.User;
import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.gui.BitmapFont;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.image.IconImage;
import com.dorbeno.j2me.lib.gui.image.TextImage;
import com.dorbeno.j2me.lib.gui.image.TextLayoutImage;
import com.dorbeno.j2me.lib.gui.layout.CellLayout;
import com.dorbeno.j2me.lib.gui.layout.MenuLayout;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.gui.layout.ScreenStack;
import com.dorbeno.j2me.lib.gui.layout.TextLayout;
import com.dorbeno.j2me.lib.gui.layout.TextScrollLayout;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.Application;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;

/**
 * Builds on ScreenStack, whose currentContainer, currentDialog, screenState and push, pop and
 * replace calls steer everything here. Fields are mostly static, so other classes read options,
 * fonts and graphics without holding a reference, and instance points at the most recently
 * constructed object.
 */
public class FrontEnd extends ScreenStack{

	public static FrontEnd instance;
	
	public static boolean loaded = false;
	/**
	 * Cleared by the first call to open and never set again, so sensor calibration and the
	 * saved-game prompt run once per process.
	 */
	private static boolean firstTime = true;
	/**
	 * Stays true until the first game starts. While true, Play shows the initial loading screen
	 * with the controls guide instead of a random tip. Accepting the saved-game prompt also clears
	 * it.
	 */
	public static boolean firstPlaySinceBoot = true;
	/**
	 * Set to 0, 1 or 2 on the level-select screen and passed along with silently uploaded scores;
	 * it starts at 2.
	 */
	public static int level = 2;	
	public static BitmapFont font;
	public static BitmapFont fontSmall;
	/**
	 * Loaded when a loading or calibrate screen opens, except when Application.crapDevice is set,
	 * and set back to null when the game screen opens. While it is null, drawEmptyBackground falls
	 * back to a flat colFade fill.
	 */
	public static j2meImage imgBackground = null;
	public static j2meImage imgBox = null;
	

	// Menu screens (can be full screen or dialog/confirmation)
	public static SplashScreen		splashScreen = new SplashScreen();
	public static OptionsScreen		screenOptions;
	public static HiscoreScreen		screenHiscores;
	public static ScreenAchievements	screenAchievements;
	public static ScreenOnlineProfile	screenOnlineProfile;
	
	// Confirm screen (saved game?  quit? etc)
	private static ConfirmScreen confirmScreen = null;
	
	/**
	 * Step of the background score upload in progress. While it is not ready, process polls
	 * updateSilentUpload and does not run the hiscore or profile dialogs.
	 */
	public static int silentUploadState = FrontEnd.eSilentUploadingReady;
	public static final int eSilentUploadingReady	= 0;
	public static final int eSilentUploadingScore	= 1;
	public static final int eSilentUploadingName	= 2;
	/**
	 * Captures level at the moment a silent upload starts, so it keeps that value even if the
	 * player later picks another level.
	 */
	public static int silentUploadLevel;
	
	
	
	// Menu buttons
	public static ImageSequence	gfxMenuPlay;
	public static ImageSequence	gfxMenuHiscores;
	public static ImageSequence	gfxMenuOptions;
	public static ImageSequence	gfxMenuHelp;
	public static ImageSequence	gfxMenuResume;
	public static ImageSequence	gfxMenuReplay;
	public static ImageSequence	gfxMenuOk;
	public static ImageSequence	gfxMenuYes;
	public static ImageSequence	gfxMenuNo;
	public static ImageSequence	gfxMenuEndGame;
	public static ImageSequence	gfxMenuAbout;
	public static ImageSequence	gfxMenuControls;
	public static ImageSequence	gfxMenuTips;
	public static ImageSequence	gfxMenuCredits;
	public static ImageSequence	gfxMenuBack;
	public static ImageSequence	gfxMenuMenu;
	public static ImageSequence	gfxMenuVibOff;
	public static ImageSequence	gfxMenuVibOn;
	public static ImageSequence	gfxMenuSoundOff;
	public static ImageSequence	gfxMenuSoundOn;
	public static ImageSequence	gfxMenuCalibrate;
	public static ImageSequence	gfxMenuScoreloopLogo;
	public static ImageSequence	gfxMenuProfile;
	public static ImageSequence	gfxMenuScoreloopProfile;
	public static ImageSequence	gfxMenuUpload;
	public static ImageSequence	gfxMenuFindTop;
	public static ImageSequence	gfxMenuFindMe;
	public static ImageSequence	gfxMenuAchievements;
	public static ImageSequence	gfxMenuTick;


	// Titles
	public static ImageSequence	gfxMenuHiscoreType[];
	public static ImageSequence	gfxMenuTitle;
	public static ImageSequence	gfxMenuEnterName;
	public static ImageSequence	gfxMenuCancel;
	public static ImageSequence gfxMenuEdit;

	public static ImageSequence gfxMenuPart1;
	public static ImageSequence gfxMenuPart2;
	public static ImageSequence gfxMenuPart3;
	public static ImageSequence gfxMenuIconPart1;
	public static ImageSequence gfxMenuIconPart2;
	public static ImageSequence gfxMenuIconPart3;
	
	public static IconImage	iconMenuTitle;
	private static IconImage iconBackButton;
	
	public static ImageSequence	gfxProgress;
	public static ImageSequence	gfxSeaBackground;
	public static ImageSequence	gfxWavesBackground;
	
	// Left/Right arrows for tip text
	public static ImageSequence gfxTipsPrev;
	public static ImageSequence gfxTipsNext;
	
	
	// Achievements and app store
	public static ImageSequence	gfxAchs;
	public static ImageSequence	gfxAppStore;
	
	
	
	public static ImageSequence gfxDodgyDot;
	
	public static ImageSequence	gfxBackground;
	
	/**
	 * Main menu image set. isControls later points at the same object, so the controls guide
	 * images come from this set.
	 */
	public static ImageSet imageset;	
	public static ImageSet isBackground;
    public static ImageSet isCredits;
    public static ImageSet isTips;


	public static ImageSequence gfxMenuSliderRail;
	public static ImageSequence gfxMenuSliderButton;
	
	public static ImageSequence gfxTips;
	
	public static ImageSet isControls;
	
	/**
	 * Controls are created here with the class. initMenus decides their order in each menu and
	 * setupMenuText gives them their images.
	 */
	private static MenuLayout      menuMain  = new MenuLayout();
	private static GuiControl     ctrlPlay  = new GuiControl(true);
	private static GuiControl     ctrlHiScores = new GuiControl(true);
	private static GuiControl     ctrlOptions  = new GuiControl(true);
	private static GuiControl     ctrlHelp     = new GuiControl(true);
	
	public static MenuLayout      menuOptions = new MenuLayout();
	public static GuiControl      controlOptionsTitle = new GuiControl(false);
	public static GuiControl     controlOptionsSound = new GuiControl(true);
	public static GuiControl     controlOptionsVibration = new GuiControl(true);
	public static GuiControl     controlOptionsResetHiscores = new GuiControl(true);
	
	private static TextScrollLayout txtControls = new TextScrollLayout();
	private static TextLayout       txtAbout = new TextLayout();
	private static TextLayout       txtCredits = new TextLayout();
	
	private static MenuLayout  menuHelp = new MenuLayout();
	private static GuiControl  ctrlHelpTitle    = new GuiControl(false);
	private static GuiControl  ctrlControls       = new GuiControl(txtControls);
	private static TipScreen   txtTips;
	/**
	 * Stays null until initScreens wraps the TipScreen in it, so initMenus must run after
	 * initScreens or the help menu receives a null control.
	 */
	private static GuiControl  ctrlTips;
	private static GuiControl  ctrlAbout       = new GuiControl(txtAbout);
	private static GuiControl  ctrlCredits       = new GuiControl(txtCredits);
	
	private static TextLayout txtGameLoading = new TextLayout();
	private static TextLayout txtInitialGameLoading = new TextLayout();
	private static TextLayout txtInitialCalibrate = new TextLayout();

	private static GuiControl ctrlCalibrate = new GuiControl(true);
	
	/**
	 * Placed and painted only on the initial calibrate screen, and only while
	 * GameApp.dodgyCalibratePosition is set.
	 */
	public static TextLayoutImage textIntroInfo;

	public static final int cNumLevels=3;
	private static final int eMainLayoutNumRows = 3;
	private static final int eMainRowTitle = 1;
	private static final int eMainRowContents = 1;
	private static final int eMainRowBottomBar = 2;

	/**
	 * Frame for every menu-type screen. Judging by the setCell calls, cell (1,1) holds the open
	 * screen's contents, (1,0) the title icon or side buttons, (0,0) an optional text title and
	 * (2,1) the back soft key. onScreenOpen rewrites these cells each time a screen opens.
	 */
	private static CellLayout mainLayout = new CellLayout(eMainLayoutNumRows);

	
	/**
	 * Level picker: row 0 holds the title, and row 1 holds the three level icons between two
	 * padding cells. Its controlHandler is this class, so icon presses arrive in controlExecuted.
	 */
	private static CellLayout cellLevelSelect = new CellLayout(cNumLevels);
	
	private static GuiControl ctrlLevelSelectTitle = new GuiControl(false);
	private static GuiControl ctrlLevelSelect0 = new GuiControl(true);
	private static GuiControl ctrlLevelSelect1 = new GuiControl(true);
	private static GuiControl ctrlLevelSelect2 = new GuiControl(true);
	
	
	/**
	 * One score label per level. Each is added loosely to cellLevelSelect and moved under its
	 * level icon by refreshLevelSelectScoreText.
	 */
	private static TextImage textLevelScore[] = new TextImage[cNumLevels];
	/**
	 * When set, process refreshes the level-select score labels once, and only while that screen
	 * is current.
	 */
	private static boolean requestSetLevelSelectScoreText = false;
	
	
	/**
	 * Hidden on every screen except the main menu, where onScreenOpen pins it to a fixed position.
	 * Pressing it opens the market link.
	 */
	private static GuiControl ctrlAppStore = new GuiControl(true);
	
	
	// Options
	
	public static boolean sound = true; 
	public static boolean vibration = true;
	public static boolean shownFirstTip = false;
	public static boolean canUploadHiScore = false;
	public static boolean dpad_enabled = false;
	public static int tilt_sensitivity = 65536;
	
	/**
	 * Copied into each MenuLayout's iLayoutFlags as it opens.
	 */
	public static final int defaultMenuFlags = 1;
	
	/**
	 * Index chosen by setupNextTip; it selects both the tip image frame and the tip text, so the
	 * two always match.
	 */
	public static int currentTip = 0;

	

    /**
     * Only records the static instance. Nothing is loaded until startup is called.
     */
    public FrontEnd()
    {
    	instance = this;
    }

    
	/**
	 * The order matters: later steps read what earlier ones set. Fonts and image sequences must
	 * exist before setupMenuText builds images from them, ctrlTips created in initScreens must
	 * exist before initMenus adds it to the help menu, and initMainLayout places iconMenuTitle and
	 * the back key, whose image setupMenuText assigns.
	 */
	public void startup()
	{
		// 1. Fonts
		initFonts();
		
		// 2. Load and store the menu graphics
		initMenuGraphics();
		
		// 3. Create the screens
		initScreens();
		
		// 4. Create the menu contents
		initMenus();
		
		// 5. Menu text
		setupMenuText();

		//6. main layout
		initMainLayout();
	}
	

	/**
	 * Loads the two menu fonts and also the large and score fonts that GameScreen uses, so the
	 * game screen's text depends on this having run.
	 */
	public void initFonts()
	{
		ImageSet is_fontmedium = new ImageSet("/mediumfont.is", true);
		font = new BitmapFont(is_fontmedium, "mediumfont-in");
		font.iSpacing = -1;
		font.iOffsetTop = -2;
		font.iOffsetBottom = -2;
		 
		
		ImageSet is_fontsmall = new ImageSet("/smallfont.is", true);
		fontSmall = new BitmapFont(is_fontsmall, "smallfont-in");
		fontSmall.iSpacing = 0;
		fontSmall.iOffsetTop = -2;
		fontSmall.iOffsetBottom = -2;
		
		
		ImageSet is_fontlarge = new ImageSet("/largefont.is", true);
		GameScreen.fontGame = new BitmapFont(is_fontlarge, "largefont-in");
		GameScreen.fontGame.iSpaceWidth = 8;
		GameScreen.fontGame.iSpacing = -2;
		GameScreen.fontGame.iOffsetTop = -2;
		GameScreen.fontGame.iOffsetBottom = -2;

		
		ImageSet is_fontscore = new ImageSet("/scorefont.is", true);
		GameScreen.fontScore = new BitmapFont(is_fontscore, "scorefont-in");
		GameScreen.fontScore.iSpacing = 0;
		GameScreen.fontScore.iOffsetTop = 0;
		GameScreen.fontScore.iOffsetBottom = 0;
		
	}
	

	/**
	 * Loads the menu, credits, tips and background image sets and pulls each named sequence out of
	 * them into the static fields. A name not present in its set gives whatever getImageSequence
	 * returns for a missing name.
	 */
	public void initMenuGraphics()
	{		
		imageset = new ImageSet("/menu.is", true);
		// The credits and tips sets are created with false, unlike the others, and onScreenOpen
		// reloads and unloads their images as their screens open and close.
		isCredits = new ImageSet("/credits.is", false);
		isTips = new ImageSet("/tips.is", false);
        // Alias rather than a separate set, so the dpad and tilt guide images are looked up in
        // menu.is.
        isControls = imageset;

		
		isBackground = new ImageSet("/menubg.is", true);
		
		gfxAchs = imageset.getImageSequence("achievement-icon");
		
		gfxMenuTitle = imageset.getImageSequence("title");
		gfxMenuPlay = imageset.getImageSequence("play");
		gfxMenuHiscores = imageset.getImageSequence("hiscores");
		gfxMenuOptions = imageset.getImageSequence("options");		
		gfxMenuHelp = imageset.getImageSequence("help");
		gfxMenuBack = imageset.getImageSequence("back");
		gfxMenuAbout = imageset.getImageSequence("about");
		gfxMenuControls = imageset.getImageSequence("controls");
		gfxMenuTips = imageset.getImageSequence("tips");		
		gfxMenuCredits = imageset.getImageSequence("credits");
		gfxTipsPrev = imageset.getImageSequence("leftarrow");
		gfxTipsNext = imageset.getImageSequence("rightarrow");

		gfxProgress = imageset.getImageSequence("Loading");

		// The slider rail comes from the background set, so unload and reload of isBackground
		// affect it as well.
		gfxMenuSliderRail = isBackground.getImageSequence("slider-rail");
		gfxMenuSliderButton = imageset.getImageSequence("slider-button");

		gfxMenuHiscoreType = new ImageSequence[4];
		gfxMenuHiscoreType[0] = imageset.getImageSequence("local");
		gfxMenuHiscoreType[1] = imageset.getImageSequence("today");
		gfxMenuHiscoreType[2] = imageset.getImageSequence("country");
		gfxMenuHiscoreType[3] = imageset.getImageSequence("global");
		gfxMenuUpload = imageset.getImageSequence("upload");
		gfxMenuFindTop = imageset.getImageSequence("topscores");
		gfxMenuFindMe = imageset.getImageSequence("findme");
		
		gfxMenuAchievements = imageset.getImageSequence("achievements");
		gfxMenuResume = imageset.getImageSequence("resume");
		gfxMenuYes = imageset.getImageSequence("yes");
		gfxMenuNo = imageset.getImageSequence("no");
		gfxMenuVibOn = imageset.getImageSequence("vibrate-on");
		gfxMenuVibOff = imageset.getImageSequence("vibrate-off");
		gfxMenuSoundOn = imageset.getImageSequence("sound-on");
		gfxMenuSoundOff = imageset.getImageSequence("sound-off");
		
		gfxMenuEndGame = imageset.getImageSequence("endgame");
		
		gfxMenuCalibrate = imageset.getImageSequence("calibrate");
		

		gfxMenuOk = imageset.getImageSequence("ok");
		gfxMenuEnterName = imageset.getImageSequence("entername");
		gfxMenuCancel = imageset.getImageSequence("cancel");
		
		
		gfxMenuReplay = imageset.getImageSequence("re-play");
		gfxMenuMenu = imageset.getImageSequence("menubutton");
		
		gfxTips = isTips.getImageSequence("tip");
		
		
		gfxDodgyDot = imageset.getImageSequence("dodgydot");

		
		gfxMenuScoreloopLogo = imageset.getImageSequence("scoreloop-badge");
		gfxMenuScoreloopProfile = imageset.getImageSequence("scoreloop-profile");
		gfxMenuProfile = imageset.getImageSequence("profile");
		
		gfxMenuTick = imageset.getImageSequence("tick");
		
		gfxMenuPart1 = imageset.getImageSequence("part1");
		gfxMenuPart2 = imageset.getImageSequence("part2");
		gfxMenuPart3 = imageset.getImageSequence("part3");
		gfxMenuIconPart1 = imageset.getImageSequence("part1-icon");
		gfxMenuIconPart2 = imageset.getImageSequence("part2-icon");
		gfxMenuIconPart3 = imageset.getImageSequence("part3-icon");
		
		gfxMenuEdit = imageset.getImageSequence("edit");		
		

		iconMenuTitle = new IconImage(gfxMenuTitle, 0);
		
		gfxBackground = isBackground.getImageSequence("bg");
		gfxSeaBackground = isBackground.getImageSequence("sea");
		gfxWavesBackground = isBackground.getImageSequence("waves");
		
		// May end up null; every place that paints imgBox checks for that first.
		imgBox = ImageSet.loadImage("/highscorebg.png");
		
		gfxAppStore = imageset.getImageSequence("upsell");
		
		// Prints the resident image summary once everything above has loaded.
		ImageSet.printResidentImagesGlobal();
	}

	/**
	 * Any exception is printed and swallowed. Because the steps are sequential, a failure leaves
	 * every later field null; for example, if setupHiscoreScreen throws, txtTips, ctrlTips,
	 * confirmScreen and screenOptions are never set.
	 */
	public void initScreens()
	{
        try
        {
        	screenHiscores = new HiscoreScreen();
			screenHiscores.setupHiscoreScreen();
			
			screenAchievements = new ScreenAchievements();
			screenOnlineProfile = new ScreenOnlineProfile();
			
			txtTips = new TipScreen();
			ctrlTips = new GuiControl(txtTips);
			
			// controlHandler is this class, so Yes and No arrive in controlExecuted with container
			// equal to confirmScreen.
			confirmScreen = new ConfirmScreen("SAVED GAME", "Continue?");
			confirmScreen.controlHandler = this;

        	screenOptions = new OptionsScreen();
        }
        catch(Exception e) {
        	
        	e.printStackTrace();
        }

	}
	

	/**
	 * Fills the main, options and help menus in display order, then builds the level-select grid.
	 * Needs ctrlTips from initScreens and fontSmall from initFonts.
	 */
	public void initMenus()
	{

		
		// Main screen.
		menuMain.addControl(ctrlPlay);
		menuMain.addControl(ctrlHiScores);
		menuMain.addControl(ctrlOptions);
		menuMain.addControl(ctrlHelp);
		
		// Options screen.
		menuOptions.addControl(controlOptionsTitle);
		menuOptions.addControl(controlOptionsSound);
		menuOptions.addControl(controlOptionsVibration);

		// Help screen
		menuHelp.addControl(ctrlHelpTitle);
		menuHelp.addControl(ctrlControls);
		menuHelp.addControl(ctrlTips);
		menuHelp.addControl(ctrlCredits);

		
		// Level select screen
		cellLevelSelect.controlHandler = this;

		// Row 0 is for the title and row 1 for the icons; the numbers passed are CellLayout's own
		// sizing values.
		cellLevelSelect.setRow(0, 1, 1);
		cellLevelSelect.setRow(1, 5, 5);
		
		
		// Column span for each level icon; the three icons take columns 1 to 3 of row 1.
		int cellSpan = 3;
		
		
		cellLevelSelect.setCell(0, 0, ctrlLevelSelectTitle, 1, 1);
		for(int i=0; i<cNumLevels; i++)
		{
			// Picks the control for level i: 0 gives ctrlLevelSelect0, 1 gives ctrlLevelSelect1,
			// anything else gives ctrlLevelSelect2. Adding a fourth level would need another
			// control here and in refreshLevelSelectScoreText.
			cellLevelSelect.setCell(1, i+1, (i==0 ? ctrlLevelSelect0 : (i==1 ? ctrlLevelSelect1 : ctrlLevelSelect2)), 4, cellSpan);
			// Labels start as "0" and get real text only from refreshLevelSelectScoreText.
			textLevelScore[i] = new TextImage(fontSmall, "0");
			cellLevelSelect.addControl(textLevelScore[i]);
		}
		
		// Null padding cells in columns 0 and 4 flank the icons in columns 1 to 3.
		int padWidth = 1;		
		cellLevelSelect.setCell(1, 0, null, padWidth, 0);
		cellLevelSelect.setCell(1, 4, null, padWidth, 0);
		
		cellLevelSelect.layout();
	}
	
	/**
	 * Sets up the three-row frame that onScreenOpen later fills. The title icon cell here is the
	 * one shown for the main, options and help menus.
	 */
	public void initMainLayout()
	{
		mainLayout.controlHandler = this;

		mainLayout.setRow(0, 1, eMainRowBottomBar);
		mainLayout.setRow(1, 2, 8);
		mainLayout.setRow(2, 2, 1);

		mainLayout.setCell(1, 0, iconMenuTitle, 1, 0);
		mainLayout.setCell(2, 0, null, 1, 0);
		// The back soft key sits in the bottom row; onScreenOpen hides it on the main menu and the
		// confirm screen, and pressing it pops the current screen.
		mainLayout.setCell(2, eMainRowContents, ctrlRightSoftKey, -1, 3);

		// Added loosely rather than in a cell; onScreenOpen pins it to the bottom-left corner and
		// shows it only on the main menu.
		mainLayout.addControl(ctrlAbout);
		
		mainLayout.layout();
	}

    /**
     * Gives each control its picture or text. Must run after initFonts and initMenuGraphics,
     * because it reads the fonts and sequences they set.
     */
    public void setupMenuText()
    {
        BitmapFont theFont = font;

        iconBackButton = new MenuImage(gfxMenuBack, 0);
		ctrlRightSoftKey.controlImage = iconBackButton;
		
        ctrlPlay.controlImage = new MenuImage(gfxMenuPlay, 0);
        ctrlHiScores.controlImage = new MenuImage(gfxMenuHiscores, 0);
        ctrlOptions.controlImage = new MenuImage(gfxMenuOptions, 0);
        ctrlHelp.controlImage = new MenuImage(gfxMenuHelp, 0);
        ctrlAbout.controlImage = new MenuImage(gfxMenuAbout, 0);
        
        controlOptionsTitle.controlImage = new TextImage(GameScreen.fontGame, "OPTIONS");
        // The images match the sound and vibration values at the time this runs. Later toggles
        // change imgSeq on these same MenuImage objects in controlExecuted, which casts
        // controlImage to MenuImage, so these must stay MenuImage.
        controlOptionsSound.controlImage = new MenuImage((sound ? gfxMenuSoundOn : gfxMenuSoundOff), 0);
        controlOptionsVibration.controlImage = new MenuImage((vibration ? gfxMenuVibOn : gfxMenuVibOff), 0);
        controlOptionsResetHiscores.controlImage = new TextImage(theFont, "Reset Hiscores");
        
        
		ctrlHelpTitle.controlImage = new TextImage(GameScreen.fontGame, "HELP");
		ctrlControls.controlImage = new MenuImage(gfxMenuControls, 0);
        ctrlTips.controlImage = new MenuImage(gfxMenuTips, 0);
        ctrlCredits.controlImage = new MenuImage(gfxMenuCredits, 0);
        ctrlCalibrate.controlImage = new MenuImage(gfxMenuCalibrate, 0);
        
        
        textIntroInfo = new TextLayoutImage(257, font, "");
        textIntroInfo.setText(font, "Make sure screen is angled slightly towards the ceiling.");


		ctrlLevelSelectTitle.controlImage = new TextImage(GameScreen.fontGame, "Select level");
		
		// The level icons use IconImage rather than MenuImage.
		ctrlLevelSelect0.controlImage = new IconImage(gfxMenuIconPart1, 0);
		ctrlLevelSelect1.controlImage = new IconImage(gfxMenuIconPart2, 0);
		ctrlLevelSelect2.controlImage = new IconImage(gfxMenuIconPart3, 0);

    }
    
    /**
     * Rebuilt each time txtControls opens, so a change to dpad_enabled in the options shows the
     * next time the controls page is viewed. clearText comes first; without it the new text would
     * be added after the old.
     */
    public void setupHelpText()
    {
        txtControls.textLayout.iLayoutFlags = 1;
    	txtControls.textLayout.clearText();
    	
    	if(dpad_enabled)
    	{
            txtControls.textLayout.formatText(GameScreen.fontGame, "TOUCH CONTROLS\n\n");
	    	txtControls.textLayout.addImage(isControls.getImageSequence("dpad-info"), 0);
            txtControls.textLayout.formatText(GameScreen.fontGame, "\n\n1. Drag to move\n2. Drag further to Boost");
    		
    	}else{
            txtControls.textLayout.formatText(GameScreen.fontGame, "TILT CONTROLS\n\n");
	    	txtControls.textLayout.addImage(isControls.getImageSequence("tilt-info"), 0);
            txtControls.textLayout.formatText(GameScreen.fontGame, "\n1. Tilt device to move\n2. Press screen to Boost");
    		
    	}
    	
        txtControls.textLayout.layout();
    }
    
    /**
     * Same controls guide as setupHelpText but headed by LOADING; used for the first game after
     * boot, before the game screen or calibrate screen is pushed from setScreenState.
     */
    public void setupInitialLoadingText()
    {
    	txtInitialGameLoading.iLayoutFlags = 3;
    	txtInitialGameLoading.clearText();
    	txtInitialGameLoading.formatText(GameScreen.fontGame, "LOADING...\n\n\n");

    	if(dpad_enabled)
    	{
            txtInitialGameLoading.formatText(GameScreen.fontGame, "TOUCH CONTROLS\n");
            txtInitialGameLoading.addImage(isControls.getImageSequence("dpad-info"), 0);
            txtInitialGameLoading.formatText(GameScreen.fontGame, "\n1. Drag to move\n2. Drag further to Boost");
    		
    	}else{
            txtInitialGameLoading.formatText(GameScreen.fontGame, "TILT CONTROLS\n");
	    	txtInitialGameLoading.addImage(isControls.getImageSequence("tilt-info"), 0);
            txtInitialGameLoading.formatText(GameScreen.fontGame, "\n1. Tilt device to move\n2. Press screen to Boost");
    		
    	}
    	
    	txtInitialGameLoading.layout();
    }

    
    /**
     * Built just before the calibrate screen is pushed from setScreenState.
     */
    public void setupInitialCalibrateText()
    {
    	txtInitialCalibrate.iLayoutFlags = 3;
    	txtInitialCalibrate.clearText();
        txtInitialCalibrate.formatText(font, "Press the button to centre the tilt sensor\n\n");
        // ctrlCalibrate is embedded in the text flow; pressing it pushes the game screen unless
        // the calibrate position is flagged as dodgy.
        txtInitialCalibrate.addControl(ctrlCalibrate);
        txtInitialCalibrate.formatText(font, "\n\n(alternate touch controls available\nfrom the Options Screen)");
    	txtInitialCalibrate.layout();
    }
    
    
    /**
     * Rebuilt whenever the About control is pressed, and the version string is read from
     * Application each time.
     */
    public void setupAboutText()
    {
        txtAbout.iLayoutFlags = 129;
    	txtAbout.clearText();
    	txtAbout.formatText(GameScreen.fontGame, "About\n\n");
      	txtAbout.formatText(font, "Hungry Shark - Part 3 v"+Application.instance.getVersionString()+"\n\n");
    	txtAbout.formatText(fontSmall, "(c) 2011 Example Games Studio\n\nDesigned, Developed and Published\nby Example Games Studio\n\n");
    	txtAbout.formatText(fontSmall, "www.examplegames.example");

    	txtAbout.layout();
    }
    
    /**
     * Fills txtGameLoading with a random tip and is called just before that screen replaces or is
     * pushed over the current one.
     */
    public void setupNextTip()
    {
    	txtGameLoading.iLayoutFlags = 3;
    	txtGameLoading.clearText();

		txtGameLoading.formatText(GameScreen.fontGame, "LOADING...\n\n");    		
		txtGameLoading.formatText(GameScreen.fontGame, "TIP:\n\n");
		// The same index chooses the image frame below and the text case in the switch, so picture
		// and words always match. A value outside 0 to 9 would leave tipText empty.
		currentTip = GameLogic.randRange(0, 9);
		txtGameLoading.addImage(gfxTips, currentTip);
		
		String tipText = "";
		switch(currentTip)
		{
			case 0:
				tipText = "\nThe shark's health slowly depletes, it must eat to stay alive.";				 
			break;
			case 1:
				tipText = "\nTouch anywhere on screen to use boost, this speeds up the shark and increases its attack power.";				 
			break;
			case 2:
				tipText = "\nAvoid mines and jellyfish - they don't taste too good!";				 
			break;
			case 3:
				tipText = "\nSome types of prey will fight back, so time your attacks carefully."; 				
			break;
			case 4:
				tipText = "\n10 sunken items are hidden in and around the sea bed, collect them for big points.";				
			break;
			case 5:
				tipText = "\nThe more the shark eats, the bigger and more powerful it becomes.";				
			break;
			case 6:
				tipText = "\nIf you swim into an underwater current, sometimes it's easier to go with the flow.";				
			break;
			case 7:
				tipText = "\nGain point multipliers by eating many creatures in quick succession.";				
			break;
			case 8:
				tipText = "\nExplore the ocean depths to discover weird and wonderful food.";				
			break;
			case 9:
				tipText = "\nLook out for the Turbo Turtles. They restore your Boost to max.";				
			break;
		}
		// The tip text is set in the small font after the image and heading.
		txtGameLoading.formatText(fontSmall, tipText);		
    	txtGameLoading.layout();
    }
    
    /**
     * Rebuilt each time the credits screen opens, after isCredits images are reloaded, because the
     * addImage calls need those images resident.
     */
    public void setupCreditsText()
    {
    	BitmapFont bigFont = GameScreen.fontGame;
    	
        txtCredits.iLayoutFlags = 1;
    	txtCredits.clearText();
    	
    	// Leading blank lines push the first heading down the page before process starts scrolling
    	// it upward.
    	txtCredits.formatText(bigFont,"\n\n\n\n\n\n\n\n\n\n\n");
    	txtCredits.formatText(bigFont,"HUNGRY SHARK - PART 3\n\n");
    	txtCredits.formatText(fontSmall,"Designed, Developed and Published\nby Example Games Studio\n\n\n");
    	
    	
    	txtCredits.formatText(bigFont,"Design\n\n");
    	txtCredits.addImage(isCredits.getImageSequence("samp"), 0);
    	txtCredits.formatText(font,"Sam Porter\n");
    	txtCredits.addImage(isCredits.getImageSequence("robinh"), 0);
    	txtCredits.formatText(font,"Robin 'R2' Hale\n");
    	txtCredits.addImage(isCredits.getImageSequence("nora"), 0);
    	txtCredits.formatText(font,"Nora Lindqvist\n\n\n");
    	
    	txtCredits.formatText(bigFont,"Coding\n\n");
    	txtCredits.addImage(isCredits.getImageSequence("owenm"), 0);
    	txtCredits.formatText(font,"Owen Marsh\n");
    	txtCredits.addImage(isCredits.getImageSequence("theob"), 0);
    	txtCredits.formatText(font,"Theo Brandt\n");
    	txtCredits.addImage(isCredits.getImageSequence("felixv"), 0);
    	txtCredits.formatText(font,"Felix Varga\n\n\n");

    	txtCredits.formatText(bigFont,"Art\n\n");
    	txtCredits.addImage(isCredits.getImageSequence("samp"), 0);
    	txtCredits.formatText(font,"Sam Porter\n");
    	txtCredits.addImage(isCredits.getImageSequence("jonasr"), 0);
    	txtCredits.formatText(font,"Jonas Reed\n\n\n");

    	txtCredits.formatText(bigFont,"Quality Assurance\n\n");
    	txtCredits.addImage(isCredits.getImageSequence("ellisg"), 0);
    	txtCredits.formatText(font,"Ellis Grant\n");
    	txtCredits.addImage(isCredits.getImageSequence("mirak"), 0);
    	txtCredits.formatText(font,"Mira Kovac\n\n\n");

		txtCredits.formatText(bigFont,"Special Thanks\n\n");
		txtCredits.addImage(isCredits.getImageSequence("tomasv"), 0);
		txtCredits.formatText(fontSmall,"\nDr Tomas Vell of the Northern Institute of Ocean Studies\n\n");
		txtCredits.addImage(isCredits.getImageSequence("danaf"), 0);
		txtCredits.formatText(fontSmall,"\nDana 'The Captain' Frost\n\n\n\n\n");
		    	
		
    	txtCredits.addImage(isCredits.getImageSequence("fgol"), 0);
    	txtCredits.formatText(font,"\n\n\n\n");
    	txtCredits.addImage(isCredits.getImageSequence("fin"), 0);
    	txtCredits.formatText(font,"\nFin\n");

    	// Trailing blank lines add space after the last entry before scrolling stops and process
    	// pops the screen.
    	txtCredits.formatText(bigFont,"\n\n\n\n\n\n\n\n\n\n\n");
    	txtCredits.layout();
    }
    

    /**
     * Shared helper that replaces a layout's text with one string in one font. clearText must come
     * before formatText or the string would be appended.
     */
    public static void setupSimpleTextLayout(TextLayout txtLayout, int layoutFlags, BitmapFont font, String textStr)
    {
    	txtLayout.iLayoutFlags = layoutFlags;
    	txtLayout.clearText();
    	txtLayout.formatText(font, textStr);
    	txtLayout.layout();
    }

	/**
	 * Pushes the splash screen without a transition, collects garbage, then marks the front end
	 * loaded.
	 */
	public void loadTitleScreen()
	{
		GameApp.setAppLoading();
		
		pushScreen(splashScreen, false);
		
		Application.gc();
		
		loaded = true;
	}
	

	/**
	 * Only the background set is unloaded here; the credits and tips sets are already handled by
	 * onScreenOpen as their screens open and close.
	 */
	public void unload()
	{
		Application.printMemoryStatus();
		
		// Unloading closes the current container and drops the background images; reload loads
		// them again and marks the front end loaded.
		if(currentContainer != null) currentContainer.close();
		backgroundImage = null;
	    
        isBackground.unloadImages();

        Application.printMemoryStatus();
	}

	

    /**
     * Restores the background set dropped by unload, resets key state and marks the front end
     * loaded again.
     */
    public void reload()
    {
		Application.printMemoryStatus();
		isBackground.reloadImages();
		Application.printMemoryStatus();

		resetKeys();
		loaded = true;
	}

	/**
	 * Always opens on the main menu. On the first call only, it calibrates the sensor and, if a
	 * saved game exists, stacks the confirm screen over the menu.
	 */
	@Override
	public void open()
	{
		super.open(menuMain);

		setBackgroundColour(0xFF000000);
		
		if(firstTime)
		{
			GameApp.calibrateSensor();
			firstTime = false;
			
			if(GameApp.continueGameAvailable)
			{
				// Pushed over menuMain, so declining pops straight back to the main menu.
				pushScreen(confirmScreen, true);	
			}
		}
	}

	
	/**
	 * Called as each screen opens. The game screen takes the full display; loading and calibrate
	 * screens also take the full display with their own background; every other screen is set into
	 * mainLayout with title and side cells chosen for that screen.
	 */
	@Override
	public void onScreenOpen(ScreenLayout controls)
	{
		if(controls == GameApp.gameScreen)
		{
			// The game screen is sized to the display and laid out directly instead of being
			// placed in mainLayout.
			controls.clipRect.w = (short) BaseScreen.displayWidth;
			controls.clipRect.h = (short) BaseScreen.displayHeight;
	        imgBackground = null;	// Done with background (over game play).  Release.
	        controls.layout();
		}
		else if(controls != txtGameLoading && controls != txtInitialGameLoading && controls != txtInitialCalibrate)
		{
			// mainLayout is resized to the display every time, so a change in display size is
			// picked up on the next screen open.
			mainLayout.clipRect.w = (short) BaseScreen.displayWidth;
			mainLayout.clipRect.h = (short) BaseScreen.displayHeight;

	        // Default placement; the branches below may set this cell again with different values
	        // for particular screens.
	        mainLayout.setCell(1, eMainRowContents, controls, 1, 0);
	        // Restores the top-row flags; only the options branch below clears them.
	        mainLayout.setRowFlags(0, eMainRowBottomBar);
	        // Hiscores puts its title text in the top cell and its button column in the side cell
	        // beside the contents.
	        if(controls == screenHiscores)
	        {
	        	mainLayout.setCell(0, 0, screenHiscores.textHiscoreTitle, 1, 3);
	        	mainLayout.setCell(1, 0, screenHiscores.cellButtons, 1, 0);
	            mainLayout.setCell(1, eMainRowContents, controls, 3, 0);
	        }
	        else if(controls == screenAchievements)
	        {
	        	mainLayout.setCell(0, 0, screenAchievements.textAchievementsTitle, 1, 3);
	        	mainLayout.setCell(1, 0, null, 0, 0);
		        mainLayout.setCell(1, eMainRowContents, controls, 1, 0);
	        }
	        else if(controls == screenOnlineProfile)
	        {
	        	mainLayout.setCell(0, 0, ScreenOnlineProfile.textOnlineProfileTitle, 1, 3);
	        	mainLayout.setCell(1, 0, null, 0, 0);
		        mainLayout.setCell(1, eMainRowContents, controls, 1, 0);
	        }
	        else if(controls == menuMain || controls == menuOptions || controls == menuHelp)
	        {
		        mainLayout.setCell(0, 0, null, 1, 0);
		        mainLayout.setCell(1, 0, iconMenuTitle, 1, 0);
	        }
	        else if(controls == txtAbout)
	        {
		        mainLayout.setCell(0, 0, null, 1, 0);
		        mainLayout.setCell(1, 0, null, 0, 0);
	            mainLayout.setCell(1, eMainRowContents, controls, 1, 3);
	        }
	        else if(controls == screenOptions)
	        {
	        	// Options gets no title or side cell and clears the top-row flags, so its own
	        	// layout supplies the header.
	        	mainLayout.setRowFlags(0, 0);
	        	mainLayout.setCell(0, 0, null, 0, 0);
		        mainLayout.setCell(1, 0, null, 0, 0);
	            mainLayout.setCell(1, eMainRowContents, controls, 1, 0);
	        }
	        else
	        {
		        mainLayout.setCell(0, 0, null, 1, 0);
		        mainLayout.setCell(1, 0, null, 0, 0);
	        }

	        
	        // Controls text is rebuilt on every open so it reflects the current dpad_enabled
	        // value.
	        if(controls == txtControls)
	        	setupHelpText();

	        // Credits and tips images are loaded only while their own screen is open and unloaded
	        // on any other menu-type screen.
	        if(controls == txtCredits)
	        {
	        	isCredits.reloadImages();
	        	setupCreditsText();
	        }	
	        else
	        {
	        	isCredits.unloadImages();
	        }

	        if(controls == txtTips)
	        {
	        	isTips.reloadImages();
	        }	
	        else
	        {
	        	isTips.unloadImages();
	        }
	        
	        if(controls instanceof MenuLayout)
	        {
	        	((MenuLayout)controls).iLayoutFlags = defaultMenuFlags;
	        }
	        
	        // About and the app-store control show only on the main menu. About is pinned to the
	        // bottom-left by subtracting its height from the display height.
	        ctrlAbout.hidden = (controls != menuMain);
	        ctrlAbout.clipRect.x0 = 0;
	        ctrlAbout.clipRect.y0 = (short)(BaseScreen.displayHeight  - ctrlAbout.clipRect.h);
	        
	        ctrlAppStore.hidden = (controls != menuMain);
	        ctrlAppStore.clipRect.x0 = 48;
	        ctrlAppStore.clipRect.y0 = 216;
	        
	        // The back key is hidden on the main menu, where there is nothing to go back to, and
	        // on the confirm screen, which has its own Yes and No.
	        ctrlRightSoftKey.hidden = (controls == menuMain || controls == confirmScreen);
	        
        	mainLayout.layout();
		}
		else
		{
			// Loading and calibrate screens are sized to the full display and not placed in
			// mainLayout.
			controls.clipRect.w = (short) BaseScreen.displayWidth;
			controls.clipRect.h = (short) BaseScreen.displayHeight;
			
			if(controls == txtGameLoading)
			{
	        	isTips.reloadImages();
			}	
	        else
	        {
	        	isTips.unloadImages();
	        }
			
			// The calibrate screen is pushed from setScreenState while txtInitialGameLoading is
			// current, so the previous screen here is that loading screen.
			if(controls == txtInitialCalibrate)
			{
				popPreviousScreen();
			}
			
			// On devices flagged crapDevice the tip background is never loaded, and
			// drawEmptyBackground uses a flat fill instead.
			if(!Application.crapDevice)
			{
				if(imgBackground == null) imgBackground= ImageSet.loadImage("/tip.png");
			}
			
			ctrlRightSoftKey.hidden = true;
		}
	}



	/**
	 * Handles every control press sent to this handler and turns it into screen changes or option
	 * changes. The container argument tells which layout the control belongs to.
	 */
	@Override
	public void controlExecuted(ScreenLayout container, GuiControl control)
	{
		// Ignore menu input while the screen is transitioning
		if(screenState != 1 && currentContainer instanceof MenuLayout) return;
		// The click effect plays for every accepted press, before any branch runs.
		SoundBank.sfxPlay(14, false, 100, 0);
		// These four checks are separate ifs, not an else chain, so they run for every press
		// before the container-specific branches below.
		if( control == ctrlRightSoftKey )
		{
			popScreen(true);
		}
		if(control == ctrlAbout)
		{
			setupAboutText();
		}
		if(control == ctrlAppStore)
		{
			GameApp.instance.platformRequest(GameApp.getMarketLink());

		}
		// Pressing calibrate does nothing while GameApp.dodgyCalibratePosition is set;
		// paintInternal shows the hint in that case instead.
		if(control == ctrlCalibrate && GameApp.dodgyCalibratePosition == false)
		{
			pushScreen(GameApp.gameScreen, true);
		}

        
		// Play replaces the menu with a loading screen rather than pushing it. When setScreenState
		// later sees that loading screen reach state 1, it pushes the game or calibrate screen.
		if(container == menuMain)
		{
			if( control == ctrlPlay )
			{
				// Play Shark
				if(firstPlaySinceBoot)
				{

					setupInitialLoadingText();
					replaceScreen(txtInitialGameLoading, true);
					firstPlaySinceBoot = false;
				}
				else
				{
					setupNextTip();
					replaceScreen(txtGameLoading, true);
				}
			}
			else if( control == ctrlHiScores )
			{
				// View high scores
				pushScreen( screenHiscores , true);
			}
			else if( control == ctrlOptions )
			{
				// Options
				pushScreen( screenOptions , true );
			}
			else if( control == ctrlHelp )
			{
				// Help
				pushScreen( menuHelp , true );
			}
		}
		
		// Accepting pushes the loading screen over the confirm screen rather than replacing it,
		// and clears firstPlaySinceBoot so the tip loader is used.
		if( container == confirmScreen )
		{
			if( control == confirmScreen.ctrlYes )
			{
				// Continue the saved game
				firstPlaySinceBoot = false;
				setupNextTip();
				pushScreen( txtGameLoading , true );
			}
			else if( control == confirmScreen.ctrlNo )
			{
				// Declining discards the saved game, so it is not offered again.
				GameScreen.deleteSavedGame();
				GameApp.continueGameAvailable = false;
				popScreen(true);
			}
		}
		else if( container == menuOptions )
		{
			// Each toggle flips the static flag and swaps the sequence on the existing MenuImage,
			// so the button changes without rebuilding the menu.
			if( control == controlOptionsSound )
			{
				// Music / sound
				sound = !sound;
				((MenuImage)controlOptionsSound.controlImage).imgSeq =(sound ?  gfxMenuSoundOn : gfxMenuSoundOff);
				// The click is replayed after enabling, since the one at the top of this method
				// played while sound was still off.
				SoundBank.enableSound(sound);
				if(sound) SoundBank.sfxPlay(14, false, 100, 0);
			}
			else if( control == controlOptionsVibration )
			{
				// Vibration
				vibration = !vibration;
				((MenuImage)controlOptionsVibration.controlImage).imgSeq =(vibration ?  gfxMenuVibOn : gfxMenuVibOff);
				// Vibrates once when turned on as feedback; turning it off is silent.
				if(vibration)
				{
					Application.display.vibrate(100);
				}
			}
			else if( control == controlOptionsResetHiscores )
			{
				// Reset hi-scores
				GameApp.resetHiscores();
				// After the reset, the hiscore screen is pushed so the cleared table is visible.
				pushScreen(screenHiscores , true );
			}
		}
		else if(container == cellLevelSelect)
		{					
			// A press anywhere in the grid starts a game; a control other than the three icons
			// leaves level unchanged and still starts.
			if( control == ctrlLevelSelect0 )
			{
				// Select level 0
				level = 0;
			}
			else if( control == ctrlLevelSelect1 )
			{
				// Select level 1
				level = 1;				
			}
			else if( control == ctrlLevelSelect2 )
			{
				// Select level 2
				level = 2;
			}
			

			// Same start sequence as Play on the main menu, run after level is set.
			if(firstPlaySinceBoot)
			{
				setupInitialLoadingText();
				replaceScreen(txtInitialGameLoading, true);
				firstPlaySinceBoot = false;
			}
			else
			{
				setupNextTip();
				replaceScreen(txtGameLoading, true);
			}			
		}	
	}
	

	
	/**
	 * Per-frame update: music and fade first, then dialogs or the background upload, then the
	 * current screen, then the base stack, and finally credit scrolling, which may pop the screen.
	 */
	@Override
	public void process()
	{
		processMusic();
		processFade();
			
		// Hiscore and profile dialogs are processed only while no silent upload is running, so the
		// two never act on the upload manager in the same frame.
		if(silentUploadState == eSilentUploadingReady)
		{
			if (currentContainer == screenHiscores)
			{
				screenHiscores.processDialog();
			}
			else if (currentContainer == screenOnlineProfile)
			{
				screenOnlineProfile.processDialog();
			}
		}
		else
		{
			// Polls the upload state machine instead of the dialogs.
			updateSilentUpload();
		}
		
		if (currentContainer == screenHiscores)
		{
			screenHiscores.processButtonHighlights();
		}
		
		// The flag is cleared before refreshing, so the refresh happens once per request.
		if(currentContainer == cellLevelSelect && requestSetLevelSelectScoreText)
		{
			requestSetLevelSelectScoreText = false;
			refreshLevelSelectScoreText();
		}
		
        
        // An open dialog takes the update in place of any screen. Full-screen containers update
        // themselves; everything else updates through mainLayout, which holds the current screen.
        if( currentDialog != null )
        {
            currentDialog.process();
        }
        else if(currentContainer == GameApp.gameScreen || currentContainer == txtGameLoading || currentContainer == txtInitialGameLoading || currentContainer == txtInitialCalibrate)
        {
        	currentContainer.process();
        }
        else
        {
 	        mainLayout.process();
        }
        
        // The base stack's update runs after the screen's own processing each frame.
        super.process();
		

		// Credits scroll up by speed times frame time, scaled by the screen's y scale.
		if(currentContainer == txtCredits)
		{
			TextLayout tl = (TextLayout)currentContainer;
			
			// Fixed-point scroll speed (32.0 scaled by the screen's y scale)
			int fp_speed;
			// Each branch multiplies in 64 bits and shifts right by 16, keeping 16.16 fixed point;
			// the branch taken on the bit test negates before and after the shift. With fp_sy at
			// 0x10000 the speed is 0x200000, which is 32.0.
			if(((0x200000 ^ BaseScreen.fp_sy) & 0x8000000) != 0)
			{
				fp_speed = -(int)((-2097152L * BaseScreen.fp_sy) >> 16);
			}
			else
			{
				fp_speed = (int)((2097152L * BaseScreen.fp_sy) >> 16);
			}

			// Same 16.16 multiply for distance this frame. For example, fp_deltatime 0x8000 (0.5)
			// and speed 0x200000 give 0x100000, which is 16.0.
			int fp_step;
			if(((GameApp.fp_deltatime ^ fp_speed) & 0x8000000) != 0)
			{
				fp_step = -(int)(((long)-GameApp.fp_deltatime * fp_speed) >> 16);
			}
			else
			{
				fp_step = (int)(((long)GameApp.fp_deltatime * fp_speed) >> 16);
			}

			// The step is negated so the text moves upward. When scroll returns false the credits
			// screen pops itself.
			if(!tl.scroll(-fp_step))
			{
				popScreen(true);
			}
		}
		
	}

	/**
	 * Accumulates frame time for processToxicBarrel's spawn interval.
	 */
	static int fpAIMiscTimer = 0;
	
	static int fpToxicPos[] = new int[2];
	/**
	 * Fixed screen position that processToxicBarrel turns into world coordinates for each cloud.
	 */
	static int toxicScreenPos[] = new int[]{85, 290};
	
	/**
	 * When the accumulated time passes GameObj.cfpToxicBarrelSpawnTime, converts the fixed screen
	 * point to world space, restarts the timer at zero and creates one cloud effect there. Effects
	 * are processed every call, spawn or not.
	 */
	private void processToxicBarrel()
	{
		fpAIMiscTimer += GameApp.fp_deltatime;
	   	if(fpAIMiscTimer > GameObj.cfpToxicBarrelSpawnTime)
	   	{
	   		TiledLevel.screenToWorldPos(fpToxicPos, toxicScreenPos);
        	fpAIMiscTimer = 0;
			GameScreen.effects.create(Effects.ePresetMenuToxicCloud, 1, fpToxicPos[0], fpToxicPos[1], 0);        	
       	}

		GameScreen.effects.process();
	}
	
	
    /**
     * Fade length in the same fixed-point time units as GameApp.fp_deltatime. fade_time runs from
     * 0 to this value, and at this value no overlay is drawn.
     */
    public static int cFadeDuration = 16 * 1024;
    /**
     * Only the low 24 bits are kept for the fade overlay, whose alpha drawForeground computes;
     * drawEmptyBackground fills with the full value.
     */
    public static int colFade = 0xFF00003F;
    public static int fade_time = 0;

    /**
     * Scroll offset of the sea image in 16.16 fixed point, wrapped over the image width in
     * drawBackground.
     */
    int fp_x = 0;
    
	/**
	 * Lets the base class change state first, then reacts. State 1 resets the fade to fully clear
	 * and moves on from either loading screen. The returned value is 500 for states 0, 2 and 3 and
	 * 0 for any other state.
	 */
	@Override
	public int setScreenState( int new_state )
	{
		super.setScreenState(new_state);
		
		// State 1 is also the state in which controlExecuted accepts menu input.
		if(new_state == 1)
		{
			fade_time = cFadeDuration;
			
			// The plain loading screen is shown for its transition, then the game screen is pushed
			// on top of it.
			if(currentContainer == txtGameLoading)
			{
				pushScreen(GameApp.gameScreen, true);
			}
				


			// First game after boot: the game is created and reloaded here, then the game starts
			// at once with touch controls, while tilt controls go through the calibrate screen
			// first.
			if(currentContainer == txtInitialGameLoading)
			{
				GameApp.gameScreen.newGame();
				GameApp.gameScreen.reload();
				if(dpad_enabled)
				{
					pushScreen(GameApp.gameScreen, true);
				}
				else
				{
					setupInitialCalibrateText();
					pushScreen(txtInitialCalibrate, true);
				}					
			}
		}

		// States 0, 2 and 3 are the ones processFade moves fade_time in.
		if (new_state == 0)
		{
			return 500;
		}
		else if (new_state == 2 || new_state == 3)
		{
			return 500;
		}
    	
    	return 0;
	}

	@Override
	public void handleEvent(int keycode)
	{
		super.handleEvent(keycode);
	
	}
	
    
    /**
     * Paints the current screen with its matching background, then any dialog, then the fade
     * overlay last so it covers everything.
     */
    @Override
    public void paintInternal(Graphics g)
    {
    	// Gameplay paints only itself; none of the menu backgrounds are drawn.
    	if( currentContainer == GameApp.gameScreen )
        {
    		currentContainer.paint(g);
        }
        else
        {
      		// The splash screen gets the scrolling sea behind it but not the bottom strip or
      		// effects.
      		if(currentContainer == splashScreen)
        	{
    			drawBackground(g);
    			currentContainer.paint(g);
        	}
    		else if(currentContainer == txtGameLoading || currentContainer == txtInitialGameLoading || currentContainer == txtInitialCalibrate)
            {
    			drawEmptyBackground(g);
                currentContainer.paint(g);
                
    			// When the calibrate position is flagged as dodgy, a dot is drawn centred
    			// horizontally below the top third, with the hint text centred horizontally and
    			// raised half a font height from the bottom.
    			if(currentContainer == txtInitialCalibrate && GameApp.dodgyCalibratePosition)
    			{
    				gfxDodgyDot.drawImage(g, 0, (BaseScreen.displayWidth - gfxDodgyDot.getRectWidth(0))/2, BaseScreen.displayHeight/3 + gfxDodgyDot.getRectHeight(0));
    				textIntroInfo.clipRect.x0 = (short)((BaseScreen.displayWidth - textIntroInfo.clipRect.w)>>1);
    				textIntroInfo.clipRect.y0 = (short)(BaseScreen.displayHeight - textIntroInfo.clipRect.h - (font.getFontHeight()/2));
    				textIntroInfo.paint(g);
    			}
            }
            else
            {
        		drawBackground(g);
            	
                // Draw the background image.
                int h = gfxBackground.getRectHeight(0);
                // The background strip is stretched to the display width and sits on the bottom
                // edge, since its y is the display height minus its own height.
                gfxBackground.drawImageStretched(g,  0, 0, BaseScreen.displayHeight-h, 0, BaseScreen.displayWidth, h);
                
                // Effects are drawn behind menus except during gameplay.
                if(GameScreen.game.gameState != GameLogic.eStateGameplay)
                {
                	GameScreen.effects.paint(g);
                	AnimSprite.resetTintColor(g);

                }
                
        		// The box is stretched 16 pixels past the left, right and top edges of the
        		// screen's clip rect; for example, a rect at x0 40, y0 50, w 100, h 60 gives a box
        		// from (24,34) of size 132 by 76, so its bottom edge meets the rect's bottom.
        		if((currentContainer == txtAbout || currentContainer == confirmScreen) && imgBox != null)
        		{
        	        g.drawRegionStretched(imgBox, 0, 0, imgBox.getWidth(), imgBox.getHeight(), 0, currentContainer.clipRect.x0 - 16, currentContainer.clipRect.y0 - 16, currentContainer.clipRect.w + 32, currentContainer.clipRect.h + 16, 13);
        		}

            	// The animated shark appears only behind the main, options and help menus.
            	if(currentContainer == menuMain || currentContainer == menuOptions || currentContainer == menuHelp)
            	{
            		drawShark(g);        		
            	}

                mainLayout.paint(g);
        	}
        }
        
        // Behind a dialog the box is 32 pixels larger in both directions, extending 16 pixels
        // beyond each of its four edges.
        if( currentDialog != null )
        {
    		if(imgBox != null)
    		{
    	        g.drawRegionStretched(imgBox, 0, 0, imgBox.getWidth(), imgBox.getHeight(), 0, currentDialog.clipRect.x0 - 16, currentDialog.clipRect.y0 - 16, currentDialog.clipRect.w + 32, currentDialog.clipRect.h + 32, 13);
                g.drawRegionStretched(imgBox, 0, 0, imgBox.getWidth(), imgBox.getHeight(), 0, currentDialog.clipRect.x0 - 16, currentDialog.clipRect.y0 - 16, currentDialog.clipRect.w + 32, currentDialog.clipRect.h + 32, 13);
    		}
            currentDialog.paint(g);
        }

        // Drawn last so the fade covers the screen, its background and any dialog alike.
        drawForeground(g);
		
    }
    
    /**
     * Fills colBackground, then draws the sea scrolling sideways along the bottom and the waves
     * stretched across the top.
     */
    private void drawBackground(Graphics g)
    {
        g.setColor(colBackground);
        g.fillRect(0, 0, BaseScreen.displayWidth, BaseScreen.displayHeight);
        

        // Scroll the sea image, wrapping over its width
        int w = gfxSeaBackground.getRectWidth(0);

        // The sea moves 20 times the frame time each paint, so the scroll speed is tied to
        // painting.
        fp_x += GameApp.fp_deltatime * 20;
        while(fp_x < 0)
        {
        	fp_x += (w << 16) + 1;
        }
        // Wraps fp_x into the range 0 to w<<16. For example, with w 100 a value of 6553700 has
        // 6553601 subtracted, leaving 99.
        while(fp_x > (w << 16))
        {
        	fp_x -= (w << 16) + 1;
        }

        // Converts to whole pixels, rounding toward zero for negative values.
        int x = fp_x < 0 ? -(-fp_x >> 16) : (fp_x >> 16);
        int y = BaseScreen.displayHeight - (gfxSeaBackground.getRectHeight(0));

        // Three copies placed at -x, w-x and 2w-x fill a span of 3w starting at -x, so a display
        // up to 2w wide never shows a gap as x wraps.
        gfxSeaBackground.drawImage(g,  0, -x, y);
        gfxSeaBackground.drawImage(g,  0, w-x, y);
        gfxSeaBackground.drawImage(g,  0, 2*w-x, y);
        
        int h = gfxWavesBackground.getRectHeight(0);
        // The waves are stretched to the display width at the top edge.
        gfxWavesBackground.drawImageStretched(g,  0, 0, 0, 0, BaseScreen.displayWidth, h);
        
    }
    
    /**
     * Background for loading and calibrate screens: the tip image, cropped and stretched to the
     * display when it is loaded, otherwise a flat fill in colFade.
     */
    private void drawEmptyBackground(Graphics g)
    {
    	if(imgBackground != null)
    	{
	        
	        // Only the 480 by 320 region starting at (16,96) of the tip image is used, stretched
	        // to the whole display.
	        g.drawRegionStretched(imgBackground, 16, 96, 480, 320, 0, 0, 0, BaseScreen.displayWidth, BaseScreen.displayHeight, 13);
	  	}
	  	else
	  	{
	  		g.setColor(colFade);
	  		g.fillRect(0, 0, BaseScreen.displayWidth, BaseScreen.displayHeight);  	
	  	}
    }

    /**
     * Time each shark frame is held, in fp_deltatime units; shark_time and shark_frame hold the
     * animation position across paints.
     */
    int cSharkFrameDuration = 8 * 1024;
    int shark_time = 0;
    int shark_frame = 0;
    
/**
 * Advances the menu shark's animation by frame time and draws it at a fixed position. The
 * animation only moves while this is called, which is when a main, options or help menu is
 * current.
 */
public void drawShark(Graphics g)
    {
	  	shark_time += GameApp.fp_deltatime;
	
	  	// At most one frame is advanced per call, and the excess time is kept so the rate stays
	  	// even. The wrap keeps the frame in 0 to numFrames-1; with four frames, 4 becomes 0.
	  	if(shark_time > cSharkFrameDuration)
	  	{
	  		shark_time -= cSharkFrameDuration;
	  		shark_frame++;
	  		
	  		// Wrap the frame into [0, numFrames-1]
	  		while(shark_frame < 0)
	  		{
	  			shark_frame += GameScreen.gfxShark.numFrames;
	  		}
	  		while(shark_frame > GameScreen.gfxShark.numFrames-1)
	  		{
	  			shark_frame -= GameScreen.gfxShark.numFrames;
	  		}
	  	}

		// The shark is drawn at a fixed position, not one computed from the display size.
		GameScreen.gfxShark.drawImageTrans(g, shark_frame, 10, 132, 1);
    }
    
  /**
   * Sets each level's score text and centres it under its level icon. The grid is laid out before
   * the loop so the icons' clip rects are current, and again after the labels move.
   */
  public void refreshLevelSelectScoreText()
  {
	  cellLevelSelect.layout();
	  
	  for(int i=0; i<cNumLevels; i++)
	  {
    	// Scores come from ScreenOnlineProfile.scores, one slot per level.
    	textLevelScore[i].setText(GameLogic.formatNumber(ScreenOnlineProfile.scores[i]));
    	
		ClipRect crParent = ((i==0 ? ctrlLevelSelect0 : (i==1 ? ctrlLevelSelect1 : ctrlLevelSelect2))).clipRect;
		ClipRect crRoot   = cellLevelSelect.clipRect;
		ClipRect crChild  = textLevelScore[i].clipRect;

		// Horizontal centring: for an icon at x0 10 with w 100 and a label 40 wide, x0 becomes 10
		// + 30 = 40.
		crChild.x0 = (short)(crParent.x0 + ((crParent.w - crChild.w)/2));
		// The label's bottom sits 17 pixels above the icon's bottom, and the grid's own y0 is
		// added as well.
		crChild.y0 = (short)(crParent.y0 + crRoot.y0 + crParent.h - crChild.h - 17);
	  }
	  
	  cellLevelSelect.layout();
	  
  }
    
    /**
     * Moves fade_time up in state 0 and down in states 2 and 3, then clamps it to 0 to
     * cFadeDuration; other states leave it as is.
     */
    public void processFade()
    {
    	if(screenState == 0)
    	{
    		fade_time += GameApp.fp_deltatime;
    	}
    	else if(screenState == 2 || screenState == 3)
    	{
    		fade_time -= GameApp.fp_deltatime;
    	}
    	
    	fade_time = fade_time < 0 ? 0 : (fade_time > cFadeDuration ? cFadeDuration : fade_time);
    }
    
    /**
     * Draws the fade as a full-screen rectangle whose alpha falls as fade_time rises; nothing is
     * drawn once fade_time reaches cFadeDuration.
     */
    public void drawForeground(Graphics g)
    {
    	// Normalises fade_time to 16.16, then inverts it, so fade_time 0 gives 0x10000 and
    	// cFadeDuration gives 0.
    	int fp = (int)(((long)fade_time << 16) / cFadeDuration);
    	fp = (0x10000 - (fp < 0 ? 0 : (fp > 0x10000 ? 0x10000 : fp)));
    	if(fp != 0)
    	{
    		// Scales to 0 to 255. For example, fade_time 8192 of 16384 gives 0x8000, and 0x8000
    		// times 255 shifted right by 16 gives alpha 127.
    		int alpha = (fp * 255 < 0 ? -(-(fp * 255) >> 16) : (fp * 255 >> 16)) & 0xFF;

    		// The computed alpha replaces colFade's own top byte.
    		g.setColor(alpha << 24 | (colFade & 0xFFFFFF));
    		g.fillRect(0, 0, BaseScreen.displayWidth, BaseScreen.displayHeight);
    	}
    }



	/**
	 * Writes version 8 of the options record. The field order is the format, and loadOptions reads
	 * it back in exactly this order. Errors are printed and the stream is left wherever writing
	 * stopped.
	 */
	public void saveOptions(DataOutputStream dataStream)
	{
		try
		{
			int i;
			// Format version; loadOptions accepts 8 and 6 and falls back to defaults for anything
			// else.
			dataStream.writeInt(8);
			dataStream.writeBoolean(sound);
			dataStream.writeBoolean(vibration);
			dataStream.writeBoolean(dpad_enabled);
			dataStream.writeInt(tilt_sensitivity);
			dataStream.writeBoolean(shownFirstTip);
			dataStream.writeBoolean(canUploadHiScore);
			// writeUTF fails on a null name, and that exception is caught below.
			dataStream.writeUTF(GameScreen.strPlayerName);
			
			dataStream.writeInt(GameLogic.eNumAchs);
			
			for(i=0; i<GameLogic.eNumAchs; i++)
			{
				dataStream.writeInt(GameLogic.achievements[i]);
			}
			
			
			dataStream.writeBoolean(ScreenOnlineProfile.userNameValid);
			dataStream.writeBoolean(ScreenOnlineProfile.emailAddressValid);
			// Level counts and achievement counts are written before their entries so a reader
			// with a different array size can still walk the record.
			dataStream.writeInt(ScreenOnlineProfile.numLevels);

			for(i=0; i<ScreenOnlineProfile.numLevels; i++)
			{			
				dataStream.writeInt(ScreenOnlineProfile.scores[i]);
				dataStream.writeInt(ScreenOnlineProfile.times[i]);
				dataStream.writeBoolean(ScreenOnlineProfile.scoreValid[i]);
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads a record written by saveOptions. Versions 8 and 6 are read field by field, any other
	 * version resets to defaults, and sound is applied to SoundBank in every case. An exception is
	 * printed and swallowed, leaving fields read before it changed and the rest as they were.
	 */
	public void loadOptions(DataInputStream inputStream) throws IOException
	{
		try
		{
			int version = inputStream.readInt();
			int i;

			// Version 6 records lack dpad_enabled and tilt_sensitivity; for them, those two keep
			// their current values.
			if(version != 8 && version != 6)
			{
				defaultOptions();
			}
			else
			{
				sound = inputStream.readBoolean();
				vibration = inputStream.readBoolean();
				
				if(version == 8)
				{
					dpad_enabled = inputStream.readBoolean();
					tilt_sensitivity = inputStream.readInt();
				}

				shownFirstTip = inputStream.readBoolean();
				canUploadHiScore = inputStream.readBoolean();
				
				GameScreen.strPlayerName = inputStream.readUTF();
				
				// The stored count controls how many achievements are read. Slots beyond a smaller
				// stored count are zeroed just below.
				int numAchs = inputStream.readInt();
				for(i=0; i<numAchs; i++)
				{
					GameLogic.achievements[i] = inputStream.readInt();
				}
				if(numAchs < GameLogic.eNumAchs)
				{
					for(i=numAchs; i<GameLogic.eNumAchs; i++)
					{
						GameLogic.achievements[i] = 0;
					}
				}

				ScreenOnlineProfile.userNameValid = inputStream.readBoolean();
				ScreenOnlineProfile.emailAddressValid = inputStream.readBoolean();
				
				// The same applies to levels: missing level slots get score 0, time 0 and
				// scoreValid true, as in defaultOptions.
				int nLevels = inputStream.readInt();

				for(i=0; i<nLevels; i++)
				{			
					
					ScreenOnlineProfile.scores[i] = inputStream.readInt();
					ScreenOnlineProfile.times[i] = inputStream.readInt();
					ScreenOnlineProfile.scoreValid[i] = inputStream.readBoolean();
				}

				if(nLevels<ScreenOnlineProfile.numLevels)
				{
					for(i=nLevels; i<ScreenOnlineProfile.numLevels; i++)
					{			
						ScreenOnlineProfile.scores[i] = 0;
						ScreenOnlineProfile.times[i] = 0;
						ScreenOnlineProfile.scoreValid[i] = true;
					}
				}
			}
			
			// Runs after either path, so the sound setting always reaches SoundBank, defaults
			// included.
			SoundBank.enableSound(sound);
				
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
	}

	/**
	 * Resets every persisted option and the achievement and level arrays. It does not touch
	 * SoundBank itself; loadOptions applies sound afterwards.
	 */
	public void defaultOptions()
	{
		sound = true;
		vibration = true;
		shownFirstTip = false;
		canUploadHiScore = false;

		dpad_enabled = false;
		tilt_sensitivity = 65536;
		
		GameScreen.strPlayerName = "PLAYER";
			
		int i;
		for(i=0; i<GameLogic.eNumAchs; i++)
		{
			GameLogic.achievements[i] = 0;
		}
		
		// The name starts out valid and the email address not valid.
		ScreenOnlineProfile.userNameValid = true;
		ScreenOnlineProfile.emailAddressValid = false;
		
		
		for(i=0; i<ScreenOnlineProfile.numLevels; i++)
		{			
			ScreenOnlineProfile.scores[i] = 0;
			ScreenOnlineProfile.times[i] = 0;
			ScreenOnlineProfile.scoreValid[i] = true;
		}
	}
	
    /**
     * Remembers whether looping effects were saved and stopped for an open in-game dialog on
     * crapDevice, so they are restored once when it closes.
     */
    boolean havePausedLoops = false;
	
    /**
     * Keeps music in step with the current screen each frame: music 1 during play when no dialog
     * is open, music 0 elsewhere. With sound off it does nothing at all, so any playing track is
     * left to SoundBank.enableSound.
     */
    private void processMusic()
    {
		if (sound)
		{
			// During play, an open game dialog silences music and saves then stops looping
			// effects; closing it restores them.
			if(currentContainer == GameApp.gameScreen)
			{
				// On crapDevice no music plays during the game at all; only the loop saving and
				// restoring around dialogs is done, tracked by havePausedLoops.
				if (Application.crapDevice)
				{
	                int theMusic = SoundBank.musicGetCurrent();

	                if(theMusic != -1)
	                {
	        			SoundBank.musicStop();
	                }
	                
				    if(GameScreen.currentDialog == null)
				    {		    	
				        if(havePausedLoops)
				        {
				            havePausedLoops = false;
				            SoundBank.sfxRestoreLoops();
				        }
				    }
				    else
				    {
				        if(!havePausedLoops)
				        {
				            havePausedLoops = true;
				            SoundBank.sfxSaveLoops();
				            SoundBank.sfxStopAll();
				        }
				    }
				} 
				else
	            {
		            if(GameScreen.currentDialog == null)
		            {
		                int theMusic = SoundBank.musicGetCurrent();

		                // Starts track 1 whenever another track or none is playing.
		                if(theMusic != 1)
		                {
		        			// ingame music
		        			SoundBank.musicPlay(1, true, 100);
		                    // A current track of -1 means music was stopped, which the dialog
		                    // branch below does after saving loops, so those loops are restored
		                    // here too.
		                    if(theMusic == -1)
		                    {
		     		            SoundBank.sfxRestoreLoops();
		                    }
		                }
		            }
		            else
		            {
		                // The check on the current track makes the stop, save and stop-all happen
		                // once per dialog rather than every frame.
		                if(SoundBank.musicGetCurrent() != -1)
		                {
		        			SoundBank.musicStop();
		        			SoundBank.sfxSaveLoops();
		        			SoundBank.sfxStopAll();
		                }
		            }
	            }
			}
			else if(SoundBank.musicGetCurrent() != 0)
			{
				// cover music
				SoundBank.musicPlay(0, true, 100);
			}
		}
    }

   	/**
   	 * Device vibration that honours the vibration option; a zero or negative duration is passed
   	 * through unchanged.
   	 */
   	public static void vibrate(int millis)
    {
		if(vibration)
		{
			Application.display.vibrate(millis);
		}
    }
   	
   	/**
   	 * The score is stored locally and marked not yet valid before any upload. An upload only
   	 * starts when the manager is idle (eStateReady) and no silent upload is in flight, so a second
   	 * score during an upload is kept locally only.
   	 */
   	public static void silentUploadHiscore(int score, int time)
    {
   		 // The score always goes into slot 0 whatever level is being played, and stays marked not
   		 // valid until updateSilentUpload sees a successful write.
   		 ScreenOnlineProfile.scores[0] = score;
   		 ScreenOnlineProfile.times[0] = time;
		 ScreenOnlineProfile.scoreValid[0] = false;

   		 // The level is copied at the time the upload starts.
   		 if(ScoreloopManager.state == ScoreloopManager.eStateReady && silentUploadState == eSilentUploadingReady)
   		 {
   			 ScoreloopManager.uploadScore(score, time, level);
   			 silentUploadLevel = level;
   			 silentUploadState = eSilentUploadingScore;
   		 }	
   		
    }
   		
   	/**
   	 * This is a two-step state machine polled from process. After a score upload ends, it may
   	 * follow with a name update. The manager's state is always set back to eStateReady so it
   	 * accepts the next request.
   	 */
   	private void updateSilentUpload()
   	{
		// Manager states other than write success or write fail leave everything unchanged, so the
		// same step is checked again next frame.
		if(silentUploadState == eSilentUploadingScore)
		{
			// In the score step, success marks slot 0 valid and may chain a name update; failure
			// just returns to ready.
			switch(ScoreloopManager.state)
			{
				case ScoreloopManager.eStateWriteSuccess:
		   			 ScreenOnlineProfile.scoreValid[0] = true;
				     
				     User user = ScoreloopManager.getCurrentUser();
					 boolean isSet = user.isActive();
					 String currentName = GameScreen.strPlayerName;
					 String strLogin = user.getLogin(); 
					 
			         // The name update is sent only when the local name is not the default PLAYER,
			         // differs from the server login and the user is not active. For example,
			         // local name SHARK, login SHARK gives match true, so no update is sent.
			         boolean isDefaultName = currentName.equals("PLAYER");
			         boolean match = currentName.equals(strLogin);
			         
			         
					if(!isDefaultName && !match && !isSet)
					{
						silentUploadState = eSilentUploadingName;

						// The manager is put back to ready before updateUserName is called, so the
						// name request starts from eStateReady.
						ScoreloopManager.state = ScoreloopManager.eStateReady;
						ScoreloopManager.updateUserName(currentName);
					}
					else
					{
						silentUploadState = eSilentUploadingReady;	
						ScoreloopManager.state = ScoreloopManager.eStateReady;
					}
				break;
				case ScoreloopManager.eStateWriteFail:
					silentUploadState = eSilentUploadingReady;
					ScoreloopManager.state = ScoreloopManager.eStateReady;
				break;
			}
		}
		else if(silentUploadState == eSilentUploadingName)
		{
			// In the name step, success and failure end the same way: both reset the upload state
			// and the manager's state to ready.
			switch(ScoreloopManager.state)
			{
				case ScoreloopManager.eStateWriteSuccess:
					silentUploadState = eSilentUploadingReady;
					ScoreloopManager.state = ScoreloopManager.eStateReady;
				break;
				case ScoreloopManager.eStateWriteFail:
					silentUploadState = eSilentUploadingReady;	
					ScoreloopManager.state = ScoreloopManager.eStateReady;
				break;
			}
		}
   	}
}
