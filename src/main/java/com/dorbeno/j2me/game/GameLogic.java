/*
 * Runs one session of the shark game: it owns a fixed pool of game objects, moves the player from
 * the tilt or d-pad input, steers the camera, walks the intro/gameplay/game-over state machine,
 * and tracks score, kill chains and achievements. Each frame process() advances gameTime in
 * milliseconds, reads the input, updates the current state (which moves the player and runs every
 * live object), places the camera, and rebuilds the object and draw lists. newGame() must run
 * before the first frame, because it places the player, builds the spawners and enters the intro.
 * Much state is static (player, spawner, bosses, achievements) and is shared with GameObj, Spawner
 * and the screens. saveState() and loadState() must read and write the same fields in the same
 * order.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.Application;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import com.dorbeno.j2me.lib.util.Rand;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Values with the fp prefix are 16.16 fixed point (65536 is 1.0). Angles live in a 24-bit ring:
 * they are masked with 0xffffff, and 8388608 is half of that ring.
 */
class GameLogic
{
	/**
	 * Achievement ids index achievements[]. Ids 0 to 9 hold running statistics rather than
	 * unlockable awards, which is why their entries in achTitles and achDescriptions are empty.
	 */
	public static final int eAchNumPlayed = 0;
	public static final int eAchHighScore = 1;
	public static final int eAchLastScore = 2;
	public static final int eAchAverageScore = 3;
	public static final int eAchAverageTime = 4;
	public static final int eAchTotalTime = 5;
	public static final int eAchMaxBonusItems = 6;
	public static final int eAchTotalEats = 7;
	public static final int eAchMaxShark = 8;
	public static final int eAchMaxStreak = 9;
	public static final int eAchBiggestSize = 10;
	public static final int eAchHighestJump = 11;
	public static final int eAchEat25HumansSG = 12;
	public static final int eAchEat500Humans = 13;
	public static final int eAch1000Eats = 14;
	public static final int eAch5000Eats = 15;
	public static final int eAch10000Eats = 16;
	public static final int eAchSwam10000SG = 17;
	public static final int eAchSwam100000SG = 18;
	public static final int eAchEatAllEGSharkSG = 19;
	public static final int eAchEatEG = 20;
	public static final int eAchEat10FFMidAirSG = 21;
	public static final int eAchEat8CrewmenSG = 22;
	public static final int eAchAllBonusPart3SG = 23;
	public static final int eAchAllBonusMaskPart3 = 24;
	public static final int eAchEatKempy = 25;
	public static final int eAchEat30SharksSG = 26;
	public static final int eAchEatByStandersTL = 27;
	public static final int eAchEatTurtlesSG = 28;
	public static final int eAchFiveSubsSG = 29;
	public static final int eAchAllBonusPart1SG = 30;
	public static final int eAchAllBonusMaskPart1 = 31;
	public static final int eAchEat100BirdsSG = 32;
	public static final int eAchCleared20MinesSG = 33;
	public static final int eAchKilled5SailfishTL = 34;
	public static final int eAchKilled15TunaTL = 35;
	public static final int eAchTopSizeIn10 = 36;
	public static final int eAchKilledGiantCrab = 37;
	public static final int eAchKilledOilBaron = 38;
	public static final int eAchEat3SeagulsSG = 39;
	public static final int eAchAllBonusPart2SG = 40;
	public static final int eAchAllBonusMaskPart2 = 41;
	public static final int eAchEat100CrabsSG = 42;
	public static final int eAchEat25StingraySG = 43;
	public static final int eAchKilled5SkiersSG = 44;
	public static final int eAchKilled20PenguinsTL = 45;

	/**
	 * Sets the length of the static achievements[] array.
	 */
	public static final int eNumAchs = 29;

	/**
	 * Number of timed kill-count achievement kinds. It is the length of the parallel arrays
	 * achKillTimeLimit, achKillCount, achWhichAch and achLevel.
	 */
	public static final int eNumAchKillTypes = 4;

	/**
	 * Draw buckets that refreshGameObjList() fills. Each object goes into exactly one bucket,
	 * except jellyfish, which are also added to the second-pass bucket.
	 */
	public static final int eDrawOrderBackground  = 0;
	public static final int eDrawOrderDefault     = 1;
	public static final int eDrawOrderSardine     = 2;
	public static final int eDrawOrderJellyfish   = 3;
	public static final int eDrawOrderJellyfishPass2 = 4;
	public static final int eDrawOrderTuna        = 5;
	public static final int eDrawOrderProjectile  = 6;
	public static final int eDrawOrderShark       = 7;
	public static final int eDrawOrderForeground  = 8;
	public static final int eMaxDrawOrder = 9;

	/**
	 * Kinds of multi-kill combo. Each indexes multiKillCount and multiKillTimeLimit and owns one
	 * row of multiKillTimes.
	 */
	public static final int eMultiKillBarracuda = 0;
	public static final int eMultiKillBlowfish  = 1;
	public static final int eMultiKillAnglerfish = 2;
	public static final int eMultiKillBlobfish  = 3;
	public static final int eMultiKillPelican   = 4;
	public static final int eMultiKillTropical  = 5;
	public static final int eMultiKillCrab      = 6;
	public static final int eMultiKillTinyCrab  = 7;
	public static final int eMultiKillEnemyShark = 8;
	public static final int eMultiKillSquid     = 9;
	public static final int eMultiKillHenchman  = 10;
	public static final int eMultiKillSmallToxic = 11;
	
	public static final int eNumMultiKillTypes = 12;

	/**
	 * Hard cap on live objects. When all slots are in use, allocateGameObj() returns null.
	 */
	public static final int cMaxGameObj = 200;

	/**
	 * Kill-chain length needed for each score multiplier. For example, a chain of 20 to 29 gives
	 * x4, and 30 gives x8.
	 */
	public static final int cKillChainLevel1 = 10;
	public static final int cKillChainLevel2 = 20;
	public static final int cKillChainLevel3 = 30;
	public static final int cKillChainMultiplier1 = 2;
	public static final int cKillChainMultiplier2 = 4;
	public static final int cKillChainMultiplier3 = 8;

	/**
	 * Seconds the chain timer is reset to on each kill. The longer limit applies only at shark
	 * level 9.
	 */
	public static final int cfpKillChainTimeLimit = FixedPoint.stringToFP( "3" );
	public static final int cfpKillChainTimeLimitMax = FixedPoint.stringToFP( "4" );

	/**
	 * Rotation limits in angle-ring units. cfpMaxRot is 1048576 (1/16 of the ring), charging
	 * doubles it, and the filter rate is four times cfpMaxRot per second.
	 */
	private static final int cfpMaxRot = 2097152 >> 1;
	private static final int cfpMaxRotCharged = 2097152;
	private static final int cfpMaxRotFilterRate = 2097152 << 1;

	/**
	 * 16384 is 0.25 s of look-ahead along the player's velocity.
	 */
	public static final int cfpCameraTrackAheadTime = 16384;

	/**
	 * Top-level states for nextGameState(). Each state has its own set of substates in
	 * gameSubState.
	 */
	public static final int eStateNone = 0;
	public static final int eStateIntro = 1;
	public static final int eStateGameplay = 2;
	public static final int eStateGameOver = 3;

	public static final int eStateIntroCalibrate = 0;
	public static final int eStateIntroFadeIn = 1;
	public static final int eStateIntroDropping = 2;

	public static final int eStateGameOverStartFade = 0;
	public static final int eStateGameOverShowScore = 1;
	public static final int eStateGameOverOnMenu = 2;

	/**
	 * Indexed by achievement id. Only ids 0 to 28 have entries here.
	 */
	public static final String achTitles[] =
	{
		"", "", "", "", "", "", "", "", "", "",
		"Mega Shark", "High Jump", "Man Hunter", "Mass Murder",
		"Big gulp", "Mighty gulp", "Mega gulp",
		"Silver swimming certificate", "Gold swimming certificate",
		"No lasers", "Dr. Go", "Frequent flyer", "Revenge is sweet",
		"Gold Explorer", "Silver Explorer", "One of a kind",
		"Top of the food chain", "Lifes a beach", "Tasty Turtles"
	};

	public static final String achDescriptions[] =
	{
		"", "", "", "", "", "", "", "", "", "",
		"Achieve maximum size", "Jump higher than 12m",
		"Eat 25 humans in a single game", "Eat 500 humans",
		"1000 eats", "5000 eats", "10000 eats", "Swim 10000m in a single game",
		"Swim 100000m in a single game", "Eat all evil genius sharks", "Eat evil genius",
		"Eat 10 flying fish mid-air in a single game",
		"Eat 8 crewmen on Shark fin boats in a single game", "Collect all objects",
		"Collect all objects in a single game", "Eat Kempy Sea Bass",
		"Eat 30 Sharks in a single game", "Eat 6 beach bystanders within 5 sec",
		"Eat 20 Turtles in a single game"
	};

	/**
	 * Parallel tables indexed by kill kind: the time window in ms, the number of kills needed, the
	 * achievement id awarded, and the FrontEnd.level on which it can be earned. For example, kind
	 * 3 needs 6 kills within 5000 ms on level 2.
	 */
	public static final int achKillTimeLimit[] = { 30000, 30000, 30000, 5000 };
	public static final int achKillCount[] = { 5, 15, 20, 6 };
	public static final int achWhichAch[] = { eAchKilled5SailfishTL, eAchKilled15TunaTL, eAchKilled20PenguinsTL, eAchEatByStandersTL };
	public static final int achLevel[] = { 0, 0, 1, 2 };

	public static final int achLimitEnum[] = { 37, 19, 29 };
	public static final int achStartEnum[] = { 29, 37, 19 };

	/**
	 * The intro counts down from 3, one step every 0.75 s.
	 */
	public static final int cfpCalibrateCountdownTime = FixedPoint.stringToFP( "0.75" );
	public static final int cCalibrateCountdownValue = 3;

	/**
	 * The shark always drops 12 units during the intro, per level: from -12 to 0 on levels 0 and
	 * 1, and from 28.6875 to 40.6875 on level 2.
	 */
	public static final int cfpSharkDropHeightStart[] = { -12<<16, -12<<16, FixedPoint.stringToFP( "40.6875" ) - (12<<16) };
	public static final int cfpSharkDropHeightEnd[] = { 0, 0, FixedPoint.stringToFP( "40.6875" ) };

	/**
	 * 65536<<16 / 49152 is 87381, about 1.333 per second, so the full-screen fade goes from 1.0 to
	 * 0 in the 0.75 s given by cfpIntroFadeTime.
	 */
	public static final int cfpIntroFadeRate = (int)(((long)65536<<16) / 49152);
	public static final int cfpIntroFadeTime = 49152; //0.75f second

	public static final int cfpGameOverPauseBeforeShowScore = 65536; // 1 second

	/**
	 * The game-over dim goes to 0.6 over 4 s. The rate is 0.6 / 4.0, about 0.15 per second
	 * (roughly 9830 in fixed point).
	 */
	public static final int cfpGameOverFadeLevel = FixedPoint.stringToFP( "0.6" );
	public static final int cfpGameOverFadeTime = 262144;
	public static final int cfpGameOverFadeRate = (int)(((long)cfpGameOverFadeLevel<<16)/cfpGameOverFadeTime);

	/**
	 * The dead shark's alpha drops by 0.5 per second, which is 2 s from full opacity.
	 */
	public static final int cfpDeadSharkFadeTime = 131072;
	public static final int cfpDeadSharkFadeRate = 32768;

	public static final int cfpCameraBlendSpeed = FixedPoint.stringToFP( "32" );

	/**
	 * Multipliers of the display size that give the spawner rectangles. For example, the cull
	 * rectangle is 2.3 screens wide and the activate rectangle is 1.8.
	 */
	public static final int cfpCullSpawnerRange = FixedPoint.stringToFP( "2.3" );
	public static final int cfpActivateSpawnerRange = FixedPoint.stringToFP( "1.8" );
	public static final int cfpCullHugeSpawnerRange = FixedPoint.stringToFP( "8.0" );
	public static final int cfpActivateHugeSpawnerRange = FixedPoint.stringToFP( "6.0" );

	/**
	 * Gravity is 70 units/s²; the intro fall speed is capped at 16 units/s.
	 */
	public static final int cfpGravity = 70 << 16;
	public static final int cfpSharkMaxFallRate = 16 << 16;

	/**
	 * With a dead zone of 0, the zeroing tests in refreshControlTilt() never match.
	 */
	public static final int cfpControlTiltDeadZone = 0;

	private static final int cfpBreachDampingX = FixedPoint.stringToFP( "0.95" );

	/**
	 * A camera centre inside these bounds on level 2 sets cameraInsideCave.
	 */
	public static final int cfpCaveLeft = FixedPoint.stringToFP( "580" );
	public static final int cfpCaveRight = FixedPoint.stringToFP( "730" );
	public static final int cfpCaveBottom = FixedPoint.stringToFP( "70" );

	/**
	 * The camera pulls toward a point of interest by at most 8 by 6 units. If the half-way offset
	 * exceeds 20 by 13 units, the pull is dropped entirely.
	 */
	public static final int cfpBossCamOffsetLimitX = 8 << 16;
	public static final int cfpBossCamOffsetLimitY = 6 << 16;

	public static final int cfpBossCamOffsetReturnLimitX = 20 << 16;
	public static final int cfpBossCamOffsetReturnLimitY = 13 << 16;

	/**
	 * Shared generator for the static rand helpers. The constructor seeds it from the clock.
	 */
	public static Rand random;

	/**
	 * Player steering input, signed 16.16 values refreshed each frame by refreshControlTilt().
	 */
	public int fpControlTiltX = 0;
	public int fpControlTiltY = 0;

	/**
	 * The GameObj instances are created once and reused. Slot index equals allocIndex until
	 * saveState() renumbers them.
	 */
	private boolean gameObjSlotsAllocated = false;
	private GameObj gameObjSlots[] = new GameObj[cMaxGameObj];
	/**
	 * Compact list of allocated objects. Entries 0 to numGameObj-1 are live.
	 */
	public GameObj gameObjList[] = new GameObj[cMaxGameObj];
	/**
	 * Per-bucket draw lists, rebuilt each frame. numDrawObj holds the count for each bucket.
	 */
	public GameObj gameObjDrawList[][] = new GameObj[eMaxDrawOrder][cMaxGameObj];
	public int numGameObj = 0;
	public int numDrawObj[] = new int[eMaxDrawOrder];

	public int gameTime = 0;

	public int fpCameraOffsetX = 0;
	public int fpCameraOffsetY = 0;
	public int fpCameraPosX = 0;
	public int fpCameraPosY = 0;
	private int fpCameraStartPosBlend;
	private boolean lockCameraToStartPos;
	private int fpLastCameraCentreOffsetX = 0;
	private int fpLastCameraCentreOffsetY = 0;
	public boolean cameraInsideCave = false;

	/**
	 * Position and squared distance of the nearest mine found this frame. The distance is reset to
	 * the test threshold before objects update, so a smaller value means a mine is in range.
	 */
	public int[] fpClosestMinePos = new int[2];
	public int fpClosestMineDist2;

	/**
	 * Each rectangle is [left, top, width, height]. initScreenRects() sets the sizes and
	 * updateCamera() centres them on the camera.
	 */
	public int rectVisible[] = new int[4];
	public int rectCullSpawner[] = new int[4];
	public int rectActivateSpawner[] = new int[4];
	public int rectCullHugeSpawner[] = new int[4];
	public int rectActivateHugeSpawner[] = new int[4];

	/**
	 * One ring buffer of kill timestamps per multi-kill kind. Each row has multiKillCount entries,
	 * and the next index marks the slot to overwrite.
	 */
	public int multiKillTimes[][] = new int[eNumMultiKillTypes][];
	public int multiKillNextIndex[] = new int[eNumMultiKillTypes];

	/**
	 * Per-game score state. scoreMultiplier is 1, 2, 4 or 8, derived from playerKillChain.
	 */
	public int playerScore;
	public int playerKillChain;
	public int fpPlayerKillChainTimer;
	public int playerStreakStartScore;
	public int playerBestStreakScore;
	public int scoreMultiplier;

	/**
	 * One ring buffer of kill times per timed achievement kind, sized from achKillCount.
	 */
	public int achKillTimes[][] = new int[eNumAchKillTypes][];
	public int achKillNextIndex[] = new int[eNumAchKillTypes];

	/**
	 * Indexed by NPC type id. 74 matches the rows scanned in GameObj.typeData.
	 */
	public int npcNumActive[] = new int[74];
	public int npcNumKilled[] = new int[74];
	public GameObj npcMostRecentSpawn[] = new GameObj[74];

	/**
	 * fpGameStateTime counts seconds in the current state. Substates reset it as they advance.
	 */
	public int gameState;
	public int gameSubState;
	public int fpGameStateTime;
	public int calibrateCounter;

	/**
	 * The last ramped target speed, and the rotation limit filtered toward the charged or normal
	 * cap.
	 */
	private int fpLastDesiredSpeed;
	private int fpFilteredMaxRot;

	/**
	 * Per-game records checked by the jump and distance achievement methods.
	 */
	public int fpHighestJump;
	public int fpTotalDistSwam;
	public int totalDistSwam;

	public static Spawner spawner = null;
	public static Water water = null;
	public static CrabBossController crabBossController = null;
	public static EvilGeniusBossController evilGeniusBossController = null;

	public static GameObj player = null;

	// ranking mode high scores
	public static int[] rankingScores = { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 99, 100 };

	// various achievements
	public static int[] achievements = new int[eNumAchs];

	/**
	 * Static, so the sensor is calibrated only at the end of the first countdown in each run.
	 */
	public static boolean firstTimeCalibrate = true;

	/**
	 * cfpClosestMineTestDist2 is (50<<16)*50, which is 2500 in 16.16: the square of 50 units,
	 * ready to compare with squared distances.
	 */
	public static final int cfpClosestMineTestDist = 50 << 16;
	public static final int cfpClosestMineTestDist2 = cfpClosestMineTestDist * 50;

	/**
	 * Kills needed and time window in ms for each multi-kill kind. For example, kind 1 needs 2
	 * kills within 4000 ms.
	 */
	public static int[] multiKillCount = { 3, 2, 3, 3, 3, 4, 4, 7, 7, 3, 3, 4 };
	public static int[] multiKillTimeLimit = { 5000, 4000, 5000, 5000, 3000, 3500, 5000, 5000, 5000, 5000, 5000, 3500 };

	public GameLogic()
	{
		// Sets up the arrays, RNG, static back-references, object pool, spawner and boss
		// controllers. The ring-buffer rows must be sized before initMultiKills() and
		// initAchKills() clear them.
		multiKillTimes = new int[eNumMultiKillTypes][];
		multiKillNextIndex = new int[eNumMultiKillTypes];
		achKillTimes = new int[eNumAchKillTypes][];
		achKillNextIndex = new int[eNumAchKillTypes];
		gameObjDrawList = new GameObj[eMaxDrawOrder][cMaxGameObj];
		numDrawObj  = new int[eMaxDrawOrder];
		fpClosestMinePos = new int[2];
		rectVisible = new int[4];
		rectCullSpawner = new int[4];
		rectActivateSpawner = new int[4];
		rectCullHugeSpawner = new int[4];
		rectActivateHugeSpawner = new int[4];
		npcNumActive = new int[74];
		npcNumKilled = new int[74];
		npcMostRecentSpawn = new GameObj[74];

		// initialize vars
		numGameObj = 0;
		gameTime = 0;
		fpCameraOffsetX = 0;
		fpCameraOffsetY = 0;
		fpCameraPosX = 0;
		fpCameraPosY = 0;
		fpLastCameraCentreOffsetX = 0;
		fpLastCameraCentreOffsetY = 0;
		cameraInsideCave = false;

		random = new Rand();
		int time = (int)(System.currentTimeMillis());
		random.setSeed(time);

		water = Water.instance;

		// GameObj.game is set before resetGameObjs() creates the player, and Spawner.game before
		// the spawner is built.
		GameObj.game = this;
		resetGameObjs();
		
		Spawner.game = this;
		spawner = new Spawner();

		crabBossController = new CrabBossController();
		evilGeniusBossController = new EvilGeniusBossController();

		initScreenRects();

		for( int i = 0; i < eNumMultiKillTypes; i++ ) {
			multiKillTimes[i] = new int[multiKillCount[i]];
		}

		initMultiKills();

		for( int i = 0; i < eNumAchKillTypes; i++ ) {
			achKillTimes[i] = new int[achKillCount[i]];
		}

		initAchKills();
	}

	/**
	 * Returns a value in the inclusive range min..max. For example, randRange(0,2) yields 0, 1 or
	 * 2.
	 */
	public static int randRange( int min, int max )
	{
		return Math.abs(random.val())%((max-min)+1) + min;
	}
	
	public static boolean randBoolean()
	{
		// The low bit of the next random value picks true or false.
		return (random.val()&1) == 1;
	}
	
	public static int randAngle()
	{
		// Masking to 24 bits gives a value anywhere in the angle ring.
		return random.val()&0x00FFFFFF;
	}
	
	/**
	 * Picks a uniformly indexed entry. An empty table would divide by zero.
	 */
	public static String randString( String table[] )
	{
		int r = Math.abs(random.val()) % table.length;
		return table[r];
	}
	
	/**
	 * Resets every per-game value, rebuilds the object pool and spawners for FrontEnd.level,
	 * positions the player, and enters the intro. The water height is set first, as the comment
	 * notes.
	 */
	public void newGame()
	{
		// set water height before spawning player
		GameObj.initWaterHeightForLevel(FrontEnd.level);
		
		resetGameObjs();

		SoundBank.sfxClearSavedLoops();

		playerScore = 0;
		playerKillChain = 0;
		fpPlayerKillChainTimer = 0;
		playerStreakStartScore = 0;
		playerBestStreakScore = 0;
		scoreMultiplier = 1;
		gameTime = 0;
		gameState = eStateNone;
		fpGameStateTime = 0;
		fpLastDesiredSpeed = 0;
		fpHighestJump = 0;
		fpTotalDistSwam = 0;
		totalDistSwam = 0;

		// Per-type counters and spawn references are cleared so the camera's interest search
		// starts empty.
		for (int i = 0; i < 74; i++)
		{
			npcNumActive[i] = 0;
			npcNumKilled[i] = 0;
			npcMostRecentSpawn[i] = null;
		}

		fpLastCameraCentreOffsetX = 0;
		fpLastCameraCentreOffsetY = 0;

		fpClosestMinePos[0] = 0;
		fpClosestMinePos[1] = 0;
		fpClosestMineDist2 = cfpClosestMineTestDist2;

		cameraInsideCave = false;

		// The player's start position comes from the tiled level. The intro then overrides only
		// its y with the drop height.
		TiledLevel tl = GameScreen.tiledLevel;
		tl.createSpawners();

		player.fpPos[0] = tl.fpPlayerStartX;
		player.fpPos[1] = tl.fpPlayerStartY;

		initScreenRects();
		initMultiKills();
		initAchKills();

		// Placing the camera before the intro starts stops the first drawn frame from lagging
		// behind the new start position.
		updateCamera();

		player.nextAnimState( 2 );
		player.refreshMouthPos();
		player.initBasicExtents();

		// Rotation always starts from the uncharged cap.
		fpFilteredMaxRot = cfpMaxRot;

		// Each boss is reset every game but made available only on its own level: the crab on
		// level 1, the other boss on level 2.
		crabBossController.reset();
		if (FrontEnd.level == 1)
			crabBossController.setAvailable();

		evilGeniusBossController.reset();
		if (FrontEnd.level == 2)
			evilGeniusBossController.setAvailable();

		nextGameState( eStateIntro );
	}

	/**
	 * Only the last loop does anything: it adds four spawners of type 83, 4 units apart, starting
	 * at x = 256 (1<<24 in 16.16) and y = 60.
	 */
	public void spawnTestObjects()
	{
		for( int i = 0; i < 6; i++ )
		{ }

		for( int i = 0; i < 3; i++ )
		{ }

		for( int i = 0; i < 4; i++ )
		{ spawner.addSpawner( 83, (1<<24)+i*(4<<16), (60<<16) ); }
	}

	public void initGame()
	{
	}

	/**
	 * Only the sizes are set here, scaled from the display size in metres. The top-left corners
	 * are filled in each frame by updateCamera().
	 */
	public void initScreenRects()
	{
		rectVisible[0] = 0;
		rectVisible[1] = 0;
		rectVisible[2] = TiledLevel.cfpDisplayWidthMetres;
		rectVisible[3] = TiledLevel.cfpDisplayHeightMetres;

		rectCullSpawner[0] = 0;
		rectCullSpawner[1] = 0;
		rectCullSpawner[2] = FixedPoint.mult(TiledLevel.cfpDisplayWidthMetres,cfpCullSpawnerRange);
		rectCullSpawner[3] = FixedPoint.mult(TiledLevel.cfpDisplayHeightMetres,cfpCullSpawnerRange);

		rectActivateSpawner[0] = 0;
		rectActivateSpawner[1] = 0;
		rectActivateSpawner[2] = FixedPoint.mult(TiledLevel.cfpDisplayWidthMetres,cfpActivateSpawnerRange);
		rectActivateSpawner[3] = FixedPoint.mult(TiledLevel.cfpDisplayHeightMetres,cfpActivateSpawnerRange);

		rectCullHugeSpawner[0] = 0;
		rectCullHugeSpawner[1] = 0;
		rectCullHugeSpawner[2] = FixedPoint.mult(TiledLevel.cfpDisplayWidthMetres,cfpCullHugeSpawnerRange);
		rectCullHugeSpawner[3] = FixedPoint.mult(TiledLevel.cfpDisplayHeightMetres,cfpCullHugeSpawnerRange);

		rectActivateHugeSpawner[0] = 0;
		rectActivateHugeSpawner[1] = 0;
		rectActivateHugeSpawner[2] = FixedPoint.mult(TiledLevel.cfpDisplayWidthMetres,cfpActivateHugeSpawnerRange);
		rectActivateHugeSpawner[3] = FixedPoint.mult(TiledLevel.cfpDisplayHeightMetres,cfpActivateHugeSpawnerRange);
	}

	/**
	 * Frees every slot and allocates the player again. All slots are free when the player is
	 * allocated, so the player always lands in slot 0 and gameObjList[0].
	 */
	private void resetGameObjs()
	{
		// The pool is built once and then reused, so no objects are created between games.
		if( !gameObjSlotsAllocated )
		{
			for( int i = 0; i < cMaxGameObj; i++ )
			{
				gameObjSlots[i] = new GameObj();
			}
			gameObjSlotsAllocated = true;
		}

		for( int i = 0; i < cMaxGameObj; i++ )
		{
			gameObjList[i] = null;
			gameObjSlots[i].allocated = false;
			gameObjSlots[i].deleted = false;
			gameObjSlots[i].reset();
		}

		numGameObj = 0;
		for( int i = 0; i < eMaxDrawOrder; i++ )
		{
			numDrawObj[i] = 0;
		}

		player = allocateGameObj();
		player.initPlayer();
	}

	/**
	 * Takes the first free slot, appends it to gameObjList and resets it. Because
	 * updateGameObjects() re-reads numGameObj on each loop pass, an object allocated during an
	 * update is processed in the same frame. Returns null when all cMaxGameObj slots are taken.
	 */
	public GameObj allocateGameObj()
	{
		GameObj obj = null;
		for( int i = 0; i < cMaxGameObj; i++ )
		{
			obj = gameObjSlots[i];
			if( !obj.allocated )
			{
				obj.allocated = true;
				gameObjList[numGameObj++] = obj;
				obj.allocIndex = i;
				obj.reset();
				return obj;
			}
		}

		return null;
	}

	/**
	 * Reclaims slots marked deleted, then rebuilds gameObjList and every draw bucket in slot
	 * order. Deleted objects keep their slot until this runs at the end of each frame.
	 */
	private void refreshGameObjList()
	{
		numGameObj = 0;
		for( int i = 0; i < eMaxDrawOrder; i++ )
		{
			numDrawObj[i] = 0;
		}

		for( int i = 0; i < cMaxGameObj; i++ )
		{
			GameObj obj = gameObjSlots[i];
			if( obj.deleted )
			{
				obj.allocated = false;
				obj.deleted = false;
			}

			if( obj.allocated )
			{
				gameObjList[numGameObj++] = obj;

				int drawBucket = eDrawOrderDefault;

				// The animation set chooses the draw bucket. Sets not listed here use the default
				// bucket.
				switch( obj.animSet )
				{
					case 0:
						drawBucket = eDrawOrderShark;
						break;

					case 2:
						drawBucket = eDrawOrderTuna;
						break;

					case 4:
						drawBucket = eDrawOrderSardine;
						break;

					case 6:
					case 53:
					case 54:
						drawBucket = eDrawOrderJellyfish;
						break;

					case 52:
						drawBucket = eDrawOrderJellyfish;
						break;
						
					case 19:
					case 20:
						drawBucket = eDrawOrderProjectile;
						break;

					case 30:
					case 33:
					case 55:
					case 70:
					case 71:
						drawBucket = eDrawOrderForeground;
						break;

					case 41:
						drawBucket = eDrawOrderBackground;
						break;					
				}

				// Any background blend overrides the choice above and sends the object to the
				// background bucket.
				if( obj.fpBackgroundBlend > 0 )
				{
					drawBucket = eDrawOrderBackground;
				}

				gameObjDrawList[drawBucket][numDrawObj[drawBucket]++] = obj;
				// Jellyfish are listed twice so the renderer can draw them in two passes.
				if( drawBucket == eDrawOrderJellyfish )
				{
					drawBucket = eDrawOrderJellyfishPass2;
					gameObjDrawList[drawBucket][numDrawObj[drawBucket]++] = obj;
				}
			}
		}
	}

	/**
	 * Zeroes every multi-kill ring buffer and rewinds its index. This is called at construction
	 * and at each new game.
	 */
	public void initMultiKills()
	{
		for( int i = 0; i < eNumMultiKillTypes; i++ )
		{			
			for( int j = 0; j < multiKillCount[i]; j++ )
			{
				multiKillTimes[i][j] = 0;
			}

			multiKillNextIndex[i] = 0;
		}
	}

	/**
	 * Zeroes the timed achievement buffers, in the same way as initMultiKills().
	 */
	public void initAchKills()
	{
		for( int i = 0; i < eNumAchKillTypes; i++ )
		{			
			for( int j = 0; j < achKillCount[i]; j++ )
			{
				achKillTimes[i][j] = 0;
			}

			achKillNextIndex[i] = 0;
		}
	}

	/**
	 * Records a kill of kind n and reports whether the last count kills fell within the time
	 * limit. After the current time is stored, the next index points at the oldest entry. For
	 * example, Barracuda (3 kills in 5000 ms) with kills at 20000, 22000 and 24000: the oldest is
	 * 20000, the span is 4000, so the test passes. The buffer is then cleared so the next combo
	 * needs a fresh run.
	 */
	public boolean updateMultiKill( int n )
	{
		int idx = multiKillNextIndex[n];
		int times[] = multiKillTimes[n];
		int count = multiKillCount[n];
		int limit = multiKillTimeLimit[n];

		multiKillNextIndex[n]++;
		multiKillNextIndex[n] %= count;
		times[idx] = gameTime;
		int oldestTime = times[multiKillNextIndex[n]];
		// gameTime is in milliseconds, like the limits.
		boolean pass = (gameTime-oldestTime<=limit);
		if( pass )
		{
			for( int i = 0; i < count; i++ )
			{
				times[i] = 0;
			}
		}

		return pass;
	}

	/**
	 * Stat entries are compared with thresholds: the jump record in 16.16 metres (12<<16 is 12 m)
	 * and the eat counters as plain counts. Mask entries count as complete when 10 bits are set,
	 * and every other id when its value is at least 1.
	 */
	public static boolean isAchComplete( int ach )
	{
		boolean complete = false;
		switch( ach )
		{
			case eAchHighestJump:
				complete = achievements[ach]>=12<<16;
				break;

			case eAchEat500Humans:
				complete = achievements[ach]>=500;
				break;

			case eAch1000Eats:
				complete = achievements[ach]>=1000;
				break;

			case eAch5000Eats:
				complete = achievements[ach]>=5000;
				break;

			case eAch10000Eats:
				complete = achievements[ach]>=10000;
				break;

			case eAchAllBonusMaskPart1:
				complete = FixedPoint.getBitCount(achievements[eAchAllBonusMaskPart1])==10;
				break;

			case eAchAllBonusMaskPart2:
				complete = FixedPoint.getBitCount(achievements[eAchAllBonusMaskPart2])==10;
				break;

			case eAchAllBonusMaskPart3:
				complete = FixedPoint.getBitCount(achievements[eAchAllBonusMaskPart3])==10;
				break;

			default:
				complete = achievements[ach]>=1;
				break;
		}

		return complete;
	}

	/**
	 * Works like updateMultiKill(), but also requires the oldest entry to be non-zero, so a fresh
	 * buffer must be filled count times before it can pass. For example, kind 3 passes on the 6th
	 * kill if it lands within 5000 ms of the 1st.
	 */
	public void checkAchKill( int n )
	{
		int idx = achKillNextIndex[n];
		int times[] = achKillTimes[n];
		int count = achKillCount[n];
		int limit = achKillTimeLimit[n];

		achKillNextIndex[n]++;
		achKillNextIndex[n] %= count;
		times[idx] = gameTime;
		int oldestTime = times[achKillNextIndex[n]];
		boolean pass = (gameTime-oldestTime<=limit);
		if( oldestTime != 0 && pass )
		{
			for( int i = 0; i < count; i++ )
			{
				times[i] = 0;
			}

			int ach = achWhichAch[n];
			// The achievement is awarded only on the level listed in achLevel, and only once
			// across all games. The level is tested first, as other levels' ids lie past
			// achievements[].
			if( achLevel[n] == FrontEnd.level && achievements[ach] == 0 )
			{
				achievements[ach] = 1;
				displayAchs( ach );
			}
		}
	}

	/**
	 * Called on each kill. It lengthens the chain up to a cap that depends on shark size, restarts
	 * the chain timer, and recomputes the multiplier. Sharks below level 3 are capped at 10 (x2 at
	 * most), below level 6 at 20 (x4), and from level 6 up at 30 (x8).
	 */
	public void updateKillChain()
	{
		int old = scoreMultiplier;

		int maxKillChain = cKillChainLevel3;
		if( GameObj.sharkLevel < 3 )
		{
			maxKillChain = cKillChainLevel1;
		}
		else if( GameObj.sharkLevel < 6 )
		{
			maxKillChain = cKillChainLevel2;
		}

		int timeLimit = cfpKillChainTimeLimit;
		if( GameObj.sharkLevel == 9 )
		{
			timeLimit = cfpKillChainTimeLimitMax;
		}

		// At the cap the chain stops growing, but the timer is still refreshed below.
		if( playerKillChain < maxKillChain )
		{
			playerKillChain++;
		}

		fpPlayerKillChainTimer = timeLimit;

		if( playerKillChain >= cKillChainLevel3 )
		{
			scoreMultiplier = cKillChainMultiplier3;
		}
		else if( playerKillChain >= cKillChainLevel2 )
		{
			scoreMultiplier = cKillChainMultiplier2;
		}
		else if( playerKillChain >= cKillChainLevel1 )
		{
			scoreMultiplier = cKillChainMultiplier1;
		}
		else
		{
			scoreMultiplier = 1;
		}

		// Feedback plays only when the multiplier changes. The text and sound follow the new
		// multiplier.
		if( scoreMultiplier != old )
		{
			int sfx = -1;

			if( scoreMultiplier > 1 )
			{
				String str = null;
				switch( scoreMultiplier )
				{
				case cKillChainMultiplier1:
					str = "BINGE BONUS";
					sfx = 20;
					break;

				case cKillChainMultiplier2:
					str = "CHOMP FEST";
					sfx = 23;
					break;

				case cKillChainMultiplier3:
					str = "MEGA MUNCH";
					sfx = 24;
					break;
				}

				GameApp.gameScreen.addEatTextMessageFixed( str, -1 );

				// The streak start is taken only when leaving x1, so resetKillChain() measures
				// from the first multiplied kill onward.
				if( old == 1 )
				{
					playerStreakStartScore = playerScore;
				}
			}
			else
			{
				sfx = 22;
			}

			if( sfx != -1 )
			{
				SoundBank.sfxPlay( sfx, false, 100, 0 );
			}
		}
	}

	/**
	 * Ends the chain. The points scored since the multiplier left 1 count as a streak, and the
	 * best streak is kept for the game-over stats.
	 */
	public void resetKillChain()
	{
		if( scoreMultiplier > 1 )
		{
			int streakScore = playerScore - playerStreakStartScore;
			if( streakScore > playerBestStreakScore )
			{
				playerBestStreakScore = streakScore;
			}
		}

		fpPlayerKillChainTimer = 0;
		playerKillChain = 0;
		scoreMultiplier = 1;
	}

	/**
	 * Per-frame entry point. The order matters: input first, then simulation, then the camera that
	 * follows the moved player. Rebuilding the lists last frees objects deleted during the update
	 * and prepares the draw buckets for rendering.
	 */
	public void process()
	{
		gameTime += GameApp.lastFrameTime;

		refreshControlTilt();
		updateGameState();
		updateCamera();

		refreshGameObjList();
	}

	/**
	 * Converts input into signed 16.16 steering. The d-pad is squared with its sign kept, giving a
	 * softer response near the centre; for example, 0.5 becomes 0.25. The sensor path maps device
	 * axes by orientation and negates one of them.
	 */
	public void refreshControlTilt()
	{
		if (FrontEnd.dpad_enabled)
		{
			boolean neg_x = false;
			boolean neg_y = false;

			if (GameScreen.dpad[0] < 0)
				neg_x = true;
			if (GameScreen.dpad[1] < 0)
				neg_y = true;

			// The product is done in long and shifted back by 16 to stay in 16.16 without
			// overflow.
			fpControlTiltX = (int)(((long)GameScreen.dpad[0]*GameScreen.dpad[0])>>16);
			fpControlTiltY = -(int)(((long)GameScreen.dpad[1]*GameScreen.dpad[1])>>16);

			if (neg_x)
				fpControlTiltX = -fpControlTiltX;
			if (neg_y)
				fpControlTiltY = -fpControlTiltY;
		}
		else
		{
			// Orientation 1 uses the sensor axes directly. Otherwise the axes are swapped and the
			// new Y is negated.
			if( Application.defaultOrientation == 1 )
			{
				fpControlTiltX = (int) (GameApp.sensorTilt[0] * 65536.0f);
				fpControlTiltY = (int) (GameApp.sensorTilt[1] * 65536.0f);
			}
			else
			{
				fpControlTiltX = (int) (GameApp.sensorTilt[1] * 65536.0f);
				fpControlTiltY = -(int) (GameApp.sensorTilt[0] * 65536.0f);
			}

			if( fpControlTiltX > 0  && (fpControlTiltX < cfpControlTiltDeadZone) )
			{
				fpControlTiltX = 0;
			} else if( fpControlTiltX < 0 && (fpControlTiltX > -(cfpControlTiltDeadZone)) )
			{
				fpControlTiltX = 0;
			}

			if( fpControlTiltY > 0 && (fpControlTiltY < cfpControlTiltDeadZone) )
			{
				fpControlTiltY = 0;
			} else if( fpControlTiltY < 0 && (fpControlTiltY > -(cfpControlTiltDeadZone)) )
			{
				fpControlTiltY = 0;
			}
		}
	}

	/**
	 * Computes the player's velocity and rotation for this frame. It ramps a desired speed from
	 * the shark table, turns tilt into a desired velocity, enforces a minimum forward speed and a
	 * 45° limit when not charged, then either blends toward that velocity underwater or applies
	 * gravity above it. The rotation is then filtered toward the heading of a smoothed velocity.
	 */
	public void updatePlayerMovement()
	{
		// dt is capped at 6553 (about 0.1 s) so a long frame cannot produce a huge step.
		final int dt = GameApp.fp_deltatime < 6553 ? GameApp.fp_deltatime : 6553;

		boolean charged = GameObj.fpPlayerChargeFactor > 0;
		int[][] sharkTable = GameObj.sharkTable;

		//-speed
		int fpDesiredSpeed = sharkTable[GameObj.sharkLevel][7];

		// The minimum horizontal speed of 2 units/s is scaled up with the charge, like the desired
		// speed.
		int fpMinSpeed = 2<<16;

		if( charged )
		{
			fpDesiredSpeed += FixedPoint.mult( fpDesiredSpeed, GameObj.fpPlayerChargeScale );
			fpMinSpeed += FixedPoint.mult( fpMinSpeed, GameObj.fpPlayerChargeScale );
		}

		// Smaller y is higher, so a y above the water line means the shark is in the air.
		boolean aboveWater = player.fpPos[1] < GameObj.cfpWaterHeight;

		// In anim state 7, above the water the shark falls ballistically. Underwater, its x speed
		// settles to 0 and its y speed moves toward GameObj.fpPlayerDeathFallSpeed at 64 units/s².
		// Once fully faded, that fall speed itself decays toward 0.
		if( player.animState == 7 )
		{
			final int fpDamping = FixedPoint.mult( 4194304, dt );

			if( aboveWater )
			{
				player.fpVel[0] = FixedPoint.mult( player.fpVel[0],cfpBreachDampingX);
				player.fpVel[1] += FixedPoint.mult( cfpGravity, dt);
			}
			else
			{
				player.fpVel[0] = moveValueWithDamping( player.fpVel[0], 0, fpDamping, 524288, 8192);
				player.fpVel[1] = moveValueWithDamping( player.fpVel[1], GameObj.fpPlayerDeathFallSpeed, fpDamping, 524288, 8192);
			}

			if( player.fpFadeAlpha == 0 )
			{
				GameObj.fpPlayerDeathFallSpeed = moveValue(GameObj.fpPlayerDeathFallSpeed,0,fpDamping>>2);
			}
		}
		else
		{
			// In anim state 6, above the water the shark is ballistic and then steers as usual.
			// Underwater it only decelerates at 8 units/s² and the method returns, skipping
			// steering and rotation.
			if( player.animState == 6 )
			{
				if( aboveWater )
				{
					player.fpVel[0] = FixedPoint.mult( player.fpVel[0],cfpBreachDampingX);
					player.fpVel[1] += FixedPoint.mult( cfpGravity, dt);
				}
				else
				{
					// underwater the shark just slows down, no steering this frame
					final int fpDampingExec = FixedPoint.mult( 524288, dt );
					player.fpVel[0] = moveValueWithDamping(player.fpVel[0],0, fpDampingExec, 524288, 8192);
					player.fpVel[1] = moveValueWithDamping(player.fpVel[1], 0, fpDampingExec, 524288, 8192);
					return;
				}
			}

			// Shaking takes priority over poison when both apply.
			if( GameObj.playerNumShakesRequired > 0 )
			{
				fpDesiredSpeed = FixedPoint.mult( fpDesiredSpeed, GameObj.fpPlayerShakeSpeedScale );
			}
			else if( GameObj.fpPlayerPoisonTimeRemaining > 0 )
			{
				// Halve shark speed when poisoned
				fpDesiredSpeed >>= 1;
			}

			// The target speed itself ramps at 32 units/s². For example, at dt 0.05 it moves by at
			// most 1.6 toward the new table value.
			fpDesiredSpeed = moveValue( fpLastDesiredSpeed, fpDesiredSpeed, FixedPoint.mult( 2097152, dt ) );
			int fpDeltaVel = fpDesiredSpeed;
			fpLastDesiredSpeed = fpDesiredSpeed;
			
			// The acceleration used below is 16 times the target speed per second.
			fpDeltaVel <<= 4;
			
			// Tilt is scaled by 1 + sensitivity, clamped to ±0.125, then shifted left 3 to ±1.0.
			// For example, a tilt of 0.0625 with sensitivity 0 gives 0.5 of full speed.
			int fpCurveTiltX = FixedPoint.mult( 65536+FrontEnd.tilt_sensitivity, fpControlTiltX);
			if (fpCurveTiltX < -8192)
				fpCurveTiltX = -8192;
			else if (fpCurveTiltX > 8192)
				fpCurveTiltX = 8192;
			fpCurveTiltX <<= 3;
			
			int fpCurveTiltY = FixedPoint.mult( 65536+FrontEnd.tilt_sensitivity, fpControlTiltY);
			if (fpCurveTiltY < -8192)
				fpCurveTiltY = -8192;
			else if (fpCurveTiltY > 8192)
				fpCurveTiltY = 8192;
			fpCurveTiltY <<= 3;

			if (FrontEnd.dpad_enabled)
			{
				// no filtering on dpad
				fpCurveTiltX = fpControlTiltX;
				fpCurveTiltY = fpControlTiltY;
			}

			// Screen-up tilt maps to negative y velocity, which is upward.
			int fpDesiredVelX = FixedPoint.mult( fpCurveTiltX, fpDesiredSpeed );
			int fpDesiredVelY = FixedPoint.mult( -fpCurveTiltY, fpDesiredSpeed );

			int fpVelMag = fpDesiredVelX < 0 ? -fpDesiredVelX : fpDesiredVelX;

			// A near-zero x speed is pushed to the minimum, keeping its sign. An x of exactly 0
			// becomes positive.
			if( fpVelMag < fpMinSpeed )
			{
				fpDesiredVelX = fpDesiredVelX < 0 ? -fpMinSpeed : fpMinSpeed;
			}

			// Without a charge, |x| is raised to at least |y|, so the heading never goes steeper
			// than 45°.
			if( !charged )
			{
				int fpAbsY = fpDesiredVelY < 0 ? -fpDesiredVelY : fpDesiredVelY;
				if( fpDesiredVelX < 0 )
				{
					if( fpDesiredVelX >= -(fpAbsY) )
					{
						fpDesiredVelX = -(fpAbsY);
					}
				}
				else
				{
					if( fpDesiredVelX <= (fpAbsY) )
					{
						fpDesiredVelX = (fpAbsY);
					}
				}
			}

			// While recoiling from a collision, the desired velocity is pulled toward the current
			// one, fully so at a blend of 0.5 or more. Above 0.75, gravity is also suspended.
			int collReactBlend = player.fpCollReactBlend;
			boolean disableGravity = collReactBlend > 49152;

			if( collReactBlend > 0 )
			{
				fpDesiredVelX = FixedPoint.linearInterpolate( Math.min( 65536, collReactBlend<<1 ), fpDesiredVelX, player.fpVel[0] );
				fpDesiredVelY = FixedPoint.linearInterpolate( Math.min( 65536, collReactBlend<<1 ), fpDesiredVelY, player.fpVel[1] );
			}

			// This is the per-frame acceleration step. It is quartered while turning around (anim
			// state 3) and again while the no-breach timer runs underwater.
			int fpVelAdd= FixedPoint.mult( fpDeltaVel, dt );

			if (player.animState == 3)
				fpVelAdd = fpVelAdd >> 2;

			// choose game physics based on above or below water
			if( aboveWater )
			{
				if( !disableGravity )
				{
					if( !GameObj.playerBeached )
					{
						player.fpVel[0] = FixedPoint.mult( player.fpVel[0], cfpBreachDampingX  );
					}

					player.fpVel[1] += FixedPoint.mult( cfpGravity, dt);
				}

				// In the air the shark cannot steer, so the actual velocity becomes the heading
				// used for rotation.
				fpDesiredVelX = player.fpVel[0];
				fpDesiredVelY = player.fpVel[1];
			}
			else
			{
				if( GameObj.fpPlayerNoBreachTimer > 0 )
				{
					fpVelAdd = fpVelAdd >> 2;
				}

				player.fpVel[0] = moveValueWithDamping( player.fpVel[0], fpDesiredVelX, fpVelAdd, 524288, 8192);
				player.fpVel[1] = moveValueWithDamping( player.fpVel[1], fpDesiredVelY, fpVelAdd, 524288, 8192);

			}

			// Swimming against the facing direction starts the turn animation.
			if( player.animState == 2 )
			{
				boolean movingLeft = fpDesiredVelX < 0;
				if( player.facingLeft != movingLeft )
				{
					player.nextAnimState( 3 );
				}
			}

			// A shift of 0 leaves the x component unscaled. The smoothed rotation velocity uses
			// the same damped step as the body velocity.
			final int fpAngVelScale = 0;
			GameObj.fpPlayerRotCalcVel[0] = moveValueWithDamping( GameObj.fpPlayerRotCalcVel[0], fpDesiredVelX<<fpAngVelScale, fpVelAdd, 524288, 8192);
			GameObj.fpPlayerRotCalcVel[1] = moveValueWithDamping( GameObj.fpPlayerRotCalcVel[1], fpDesiredVelY, fpVelAdd, 524288, 8192);

			final int fpVelX = GameObj.fpPlayerRotCalcVel[0];
			final int fpVelY = GameObj.fpPlayerRotCalcVel[1];
			// The speed is normalised into a unit x direction. At zero speed the direction is 0.
			final int fpSpeed = FixedPoint.sqrt_bits( FixedPoint.mult( fpVelX, fpVelX ) + FixedPoint.mult( fpVelY, fpVelY ) );
			final int fpDirX = fpSpeed <= 0 ? 0 : (int)((((long)fpVelX)<<16)/fpSpeed);

			// A quarter ring minus the arcsine of the x direction gives the tilt away from
			// horizontal. It is then mirrored for leftward motion so both sides measure from the
			// horizontal.
			int fpAng = 4194304 - FixedPoint.asinLut( fpDirX );
			if( fpVelX < 0 )
			{
				fpAng = 8388608 - fpAng;
			}

			// The clamp uses last frame's filtered limit, and this frame's target is fed into the
			// filter only afterwards.
			int fpMaxRot = fpFilteredMaxRot;
			int fpDesiredRot = charged ? cfpMaxRotCharged : cfpMaxRot;
			fpFilteredMaxRot = moveValueWithDamping( fpFilteredMaxRot, fpDesiredRot, FixedPoint.mult( cfpMaxRotFilterRate, dt ), cfpMaxRotFilterRate, 8192);

			if( fpAng >= fpMaxRot )
			{
				fpAng = fpMaxRot;
			}

			// The sign comes from vertical motion and facing. The mask then wraps a negative angle
			// into the ring.
			if( fpVelY > 0 )
			{
				fpAng = -fpAng;
			}

			if( !player.facingLeft )
			{
				fpAng = -fpAng;
			}

			fpAng &= 0xffffff;

			// During a turn the body is held level.
			if( player.animState == 3 )
			{
				fpAng = 0;
			}

			// Rotation follows the target along the shortest way round, slowing within cfpMaxRot
			// of it.
			player.fpRot = moveAngleWithDamping( player.fpRot, fpAng, FixedPoint.mult( cfpMaxRotFilterRate, dt ), cfpMaxRot, 8192 );
		}
	}

	/**
	 * The mine distance is reset before any object runs, so mines can report a new nearest
	 * position this frame.
	 */
	private void updateGameObjects()
	{
		preUpdateGameObjects();

		for( int i = 0; i < numGameObj; i++ )
		{
			gameObjList[i].process();
		}
	}

	private void preUpdateGameObjects()
	{
		fpClosestMineDist2 = cfpClosestMineTestDist2;
	}

	/**
	 * Places the camera on the player, plus a damped look-ahead along the velocity and the water
	 * current, plus a damped pull toward a point of interest. It then applies the intro
	 * start-height blend, clamps to the world, and re-centres the culling rectangles. Both
	 * process() and loadState() rely on it.
	 */
	private void updateCamera()
	{
		int fpTrackTime = cfpCameraTrackAheadTime;
		// Charging shortens the look-ahead by dividing it by 1 + charge scale. For example, a
		// scale of 1.0 halves 0.25 s to 0.125 s.
		if( GameObj.fpPlayerChargeFactor > 0 )
		{
			fpTrackTime = (int)((((long)fpTrackTime)<<16) / (GameObj.fpPlayerChargeScale + 65536));
		}

		int fpOffsetX = FixedPoint.mult( fpTrackTime, player.fpVel[0] + GameObj.fpWaterCurrentSpeed );
		int fpOffsetY = FixedPoint.mult( fpTrackTime, player.fpVel[1] );

		// Offsets close in at 32 units/s, slowing within 8 units of the target.
		int fpBlend = FixedPoint.mult( cfpCameraBlendSpeed, GameApp.fp_deltatime );

		fpCameraOffsetX = moveValueWithDamping( fpCameraOffsetX, fpOffsetX, fpBlend, 524288, 8192);
		fpCameraOffsetY = moveValueWithDamping( fpCameraOffsetY, fpOffsetY, fpBlend, 524288, 8192);

		fpCameraPosX = player.fpPos[0];
		fpCameraPosY = player.fpPos[1];

		int fpCentreOffsetX = 0;
		int fpCentreOffsetY = 0;

		int[] fpInterestPos = checkCameraInterestPos();
		if (fpInterestPos != null)
		{
			// The camera aims half-way between the player and the point of interest. Beyond the
			// return limits it snaps back to the player; otherwise the offset is clamped to ±8 by
			// ±6 units.
			fpCentreOffsetX = (fpInterestPos[0] - player.fpPos[0])/2;
			fpCentreOffsetY = (fpInterestPos[1] - player.fpPos[1])/2;

			if( fpCentreOffsetX < -cfpBossCamOffsetReturnLimitX || fpCentreOffsetX > cfpBossCamOffsetReturnLimitX ||
			    fpCentreOffsetY < -cfpBossCamOffsetReturnLimitY || fpCentreOffsetY > cfpBossCamOffsetReturnLimitY )
			{
				fpCentreOffsetX = 0;
				fpCentreOffsetY = 0;
			}
			else
			{
				if (fpCentreOffsetX < -cfpBossCamOffsetLimitX)
					fpCentreOffsetX = -cfpBossCamOffsetLimitX;
				else if (fpCentreOffsetX > cfpBossCamOffsetLimitX)
					fpCentreOffsetX = cfpBossCamOffsetLimitX;

				if (fpCentreOffsetY < -cfpBossCamOffsetLimitY)
					fpCentreOffsetY = -cfpBossCamOffsetLimitY;
				else if (fpCentreOffsetY > cfpBossCamOffsetLimitY)
					fpCentreOffsetY = cfpBossCamOffsetLimitY;
			}
		}

		// The centre offset uses a wider 32-unit damping range, so it eases in more gently than
		// the look-ahead.
		fpLastCameraCentreOffsetX = moveValueWithDamping(fpLastCameraCentreOffsetX, fpCentreOffsetX, fpBlend, 2097152, 8192);
		fpLastCameraCentreOffsetY = moveValueWithDamping(fpLastCameraCentreOffsetY, fpCentreOffsetY, fpBlend, 2097152, 8192);

		fpCameraPosX += fpLastCameraCentreOffsetX;
		fpCameraPosY += fpLastCameraCentreOffsetY;

		// During the intro blend the camera y goes from 2 units above the water line to the
		// player, and the vertical look-ahead is scaled down by the same factor.
		if( fpCameraStartPosBlend < 65536 )
		{
			int startHeight = GameObj.cfpWaterHeight - (2<<16);

			fpCameraPosY = FixedPoint.linearInterpolate(fpCameraStartPosBlend,startHeight,player.fpPos[1]);
			fpCameraOffsetY = FixedPoint.mult( fpCameraStartPosBlend,fpCameraOffsetY);
		}

		// The blend stays at 0 until the player falls below the water line. After that it rises by
		// 1.0 per second.
		if( lockCameraToStartPos )
		{
			if( player.fpPos[1] > GameObj.cfpWaterHeight )
			{
				lockCameraToStartPos = false;
			}
		}
		else
		{
			if( fpCameraStartPosBlend < 65536 )
			{
				fpCameraStartPosBlend = Math.min( 65536, fpCameraStartPosBlend+FixedPoint.mult(65536,GameApp.fp_deltatime) );
			}
		}

		// The view centre is clamped to [0, max] on each axis, so the visible edge never passes
		// the world bounds.
		int camX = fpCameraPosX + fpCameraOffsetX < 0 ? 0 : fpCameraPosX + fpCameraOffsetX > TiledLevel.fpWorldCameraMaxX ? TiledLevel.fpWorldCameraMaxX : fpCameraPosX + fpCameraOffsetX;
		int camY = fpCameraPosY + fpCameraOffsetY < 0 ? 0 : fpCameraPosY + fpCameraOffsetY > TiledLevel.fpWorldCameraMaxY ? TiledLevel.fpWorldCameraMaxY : fpCameraPosY + fpCameraOffsetY;
		TiledLevel.fpGameCameraX = camX;
		TiledLevel.fpGameCameraY = camY;

		// Each rectangle's top-left is the camera centre minus half its size.
		rectVisible[0] = camX - (rectVisible[2]>>1);
		rectVisible[1] = camY - (rectVisible[3]>>1);

		rectCullSpawner[0] = camX - (rectCullSpawner[2]>>1);
		rectCullSpawner[1] = camY - (rectCullSpawner[3]>>1);

		rectActivateSpawner[0] = camX - (rectActivateSpawner[2]>>1);
		rectActivateSpawner[1] = camY - (rectActivateSpawner[3]>>1);

		rectCullHugeSpawner[0] = camX - (rectCullHugeSpawner[2]>>1);
		rectCullHugeSpawner[1] = camY - (rectCullHugeSpawner[3]>>1);

		rectActivateHugeSpawner[0] = camX - (rectActivateHugeSpawner[2]>>1);
		rectActivateHugeSpawner[1] = camY - (rectActivateHugeSpawner[3]>>1);

		cameraInsideCave = false;
		if (FrontEnd.level == 2)
		{
			if (camX > cfpCaveLeft && camX < cfpCaveRight && camY < cfpCaveBottom)
			{
				cameraInsideCave = true;
			}
		}
	}

	/**
	 * Picks the point the camera should favour, in priority order: a mine within the test
	 * distance; the crab boss when its controller is in state 2 and the boss is not in anim state
	 * 7; then the most recent spawn of NPC types 32, 18, 40 (with more than one child), 44 (with
	 * any child), 64 and 65. Returns null when none apply. The array returned is the object's own
	 * position array.
	 */
	private int[] checkCameraInterestPos()
	{
		int[] fpInterestPos = null;

		if (fpClosestMineDist2 < cfpClosestMineTestDist2)
		{
			fpInterestPos = fpClosestMinePos;
		}
		else if (crabBossController.gameState == 2 && crabBossController.boss.animState != 7)
		{
			fpInterestPos = crabBossController.boss.fpPos;
		}
		else
		{
			GameObj interestObj = npcMostRecentSpawn[32];

			if (interestObj != null)
			{
				fpInterestPos = interestObj.fpPos;
			}
			else
			{
				interestObj = npcMostRecentSpawn[18];

				if (interestObj != null)
				{
					fpInterestPos = interestObj.fpPos;
				}
				else
				{
					interestObj = npcMostRecentSpawn[40];

					if (interestObj != null && interestObj.numChildren > 1)
					{
						fpInterestPos = interestObj.fpPos;
					}
					else
					{
						interestObj = npcMostRecentSpawn[44];

						if (interestObj != null && interestObj.numChildren > 0)
						{
							fpInterestPos = interestObj.fpPos;
						}
						else
						{
							interestObj = npcMostRecentSpawn[64];

							if (interestObj != null)
							{
								fpInterestPos = interestObj.fpPos;
							}
							else
							{
								interestObj = npcMostRecentSpawn[65];

								if (interestObj != null)
								{
									fpInterestPos = interestObj.fpPos;
								}
							}
						}
					}
				}
			}
		}

		return fpInterestPos;
	}

	/**
	 * Steps from toward to by step without overshooting. For example, moveValue(10, 12, 5) returns
	 * 12.
	 */
	public static int moveValue( int from, int to, int step )
	{
		return to > from ? (from+step < to ? from+step : to) : (from-step > to ? from-step : to);
	}

	/**
	 * Like moveValue(), but within dampingRange of the target the step is scaled by
	 * distance/range, clamped to [fpMaxDampingScale, 1.0]. The floor keeps the value from
	 * stalling. For example, from 0 to 4.0 with a range of 8.0 and a step of 1.0, the scale is 0.5
	 * and the result is 0.5.
	 */
	public static int moveValueWithDamping(int from, int to, int step, int dampingRange, int fpMaxDampingScale)
	{
		if( to > from )
		{
			if( to-from < dampingRange )
			{
				// The long shift stops the distance from overflowing before the division.
				int slowdown = (int)(( ((long)(to-from)) << 16) / dampingRange);
				if( slowdown < fpMaxDampingScale )
				{
					slowdown = fpMaxDampingScale;
				}
				else if( slowdown > 65536 )
				{
					slowdown = 65536;
				}

				step = FixedPoint.mult( step, slowdown );
			}

			from = from+step < to ? from+step : to;
		}
		else if( to < from )
		{
			if( from-to < dampingRange )
			{
				int slowdown = (int)(( ((long)(from-to)) << 16) / dampingRange);
				if( slowdown < fpMaxDampingScale ) 
				{
					slowdown = fpMaxDampingScale;
				}
				else if( slowdown > 65536 )
				{
					slowdown = 65536;
				}

				step = FixedPoint.mult( step, slowdown );
			}

			from = from-step > to ? from-step : to;
		}

		return from;
	}

	/**
	 * Steps around the 24-bit angle ring by the shortest way.
	 */
	public static int moveAngle( int from, int to, int step )
	{
		// Wraps the raw difference into [-half, half). For example, from 0xF00000 to 0x100000 this
		// gives +0x200000, going forward through the wrap instead of back by 0xE00000.
		int d = (to-from + 8388608 )&0xffffff;
		d -= 8388608;
		
		int s = moveValue( 0, d, step );
		
		return (from + s)&0xffffff;
	}

	/**
	 * The shortest-way angle step of moveAngle(), with the slow-down near the target from
	 * moveValueWithDamping().
	 */
	public static int moveAngleWithDamping( int from, int to, int step, int dampingRange,int fpMaxDampingScale  )
	{
		int d = (to-from + 8388608 )&0xffffff;
		d -= 8388608;

		int s = moveValueWithDamping(0,d,step,dampingRange,fpMaxDampingScale);

		return (from + s)&0xffffff;
	}

	/**
	 * Entering the current state again does nothing, so timers are not restarted.
	 */
	public void nextGameState( int newState )
	{
		if( newState != gameState )
		{
			gameState = newState;
			fpGameStateTime = 0;

			switch( newState )
			{
				case eStateIntro:
					GameScreen.fpFullScreenFade = 65536;
					gameSubState = eStateIntroCalibrate;

					// Only y is moved to the level's drop start. x stays at the level start set by
					// newGame().
					player.fpPos[1] = cfpSharkDropHeightStart[FrontEnd.level];

					fpCameraStartPosBlend = 0;
					lockCameraToStartPos = true;

					// The countdown starts at 3 and updateGameState() counts it down.
					calibrateCounter = cCalibrateCountdownValue;

					GameApp.gameScreen.setIntroText("GET READY", calibrateCounter, true);

					GameScreen.randDeathMsg = randRange(0,2);
					
					break;

				case eStateGameOver:
					GameScreen.fpGameFade = 0;
					gameSubState = eStateGameOverStartFade;
					GameApp.gameScreen.setIntroText("", 0, false);
					break;
			}
		}
	}

	/**
	 * Advances the state timer and runs the active state. Gameplay runs the spawner, player
	 * movement, objects and bosses in that order. The intro runs objects only and uses substates
	 * for the countdown, the fade-in and the drop. Game-over keeps the world simulated while it
	 * dims, then shows the score and later the menu.
	 */
	public void updateGameState()
	{
		final int dt = GameApp.fp_deltatime;
		fpGameStateTime += dt;

		switch( gameState )
		{
			case eStateIntro:

				// Objects update even during the countdown.
				updateGameObjects();

				switch( gameSubState )
				{
					case eStateIntroCalibrate:

						// Each 0.75 s tick lowers the counter and restarts the timer. At 0 the
						// text shows GO! and the fade begins.
						if( fpGameStateTime > cfpCalibrateCountdownTime )
						{
							calibrateCounter--;
							fpGameStateTime = 0;
							if( calibrateCounter > 0 )
							{
								GameApp.gameScreen.setIntroText("GET READY", calibrateCounter, true);
							}
							else
							{
								GameApp.gameScreen.setIntroText("GO!", 0, false);
								gameSubState = eStateIntroFadeIn;

								if( firstTimeCalibrate )
								{
									GameApp.calibrateSensor();
									firstTimeCalibrate = false;
								}
							}
						}
						break;

					case eStateIntroFadeIn:

						// The full-screen fade drops by about 1.333 per second and is clamped at 0
						// before the drop substate starts.
						GameScreen.fpFullScreenFade -= FixedPoint.mult( cfpIntroFadeRate, dt );

						if( GameScreen.fpFullScreenFade <= 0 )
						{
							GameScreen.fpFullScreenFade = 0;
							GameScreen.fpGameFade = 0;
							gameSubState = eStateIntroDropping;
							fpGameStateTime = 0;
							GameScreen.water.slowframecount = 0;
						}
						break;

					case eStateIntroDropping:
						// The shark falls under gravity, capped at 16 units/s, until it reaches
						// the level's end height, then gameplay starts.
						if( player.fpPos[1] >= cfpSharkDropHeightEnd[FrontEnd.level] )
						{
							nextGameState( eStateGameplay );
						}
						else
						{
							player.fpVel[1] += FixedPoint.mult( cfpGravity, dt );

							if( player.fpVel[1] > cfpSharkMaxFallRate )
							{
								player.fpVel[1] = cfpSharkMaxFallRate;
							}
						}
						break;
				}
				break;

			case eStateGameplay:
				spawner.process();
				updatePlayerMovement();
				updateGameObjects();
				crabBossController.process();
				evilGeniusBossController.process();

				break;

				// Game-over keeps moving the player and objects so the dead shark keeps sinking
				// while the screen dims.
				case eStateGameOver:
					updatePlayerMovement();
					updateGameObjects();
					crabBossController.process();
					evilGeniusBossController.process();

					if( GameScreen.fpGameFade < cfpGameOverFadeLevel )
					{
						GameScreen.fpGameFade = moveValue( GameScreen.fpGameFade, cfpGameOverFadeLevel, FixedPoint.mult( cfpGameOverFadeRate, dt));
					}

					if( player.fpFadeAlpha > 0 )
					{
						player.fpFadeAlpha = moveValue( player.fpFadeAlpha,0,FixedPoint.mult( cfpDeadSharkFadeRate, dt));
					}

					switch( gameSubState )
					{
						case eStateGameOverStartFade:

							// After a 1 s pause the score is shown, checked against the high-score
							// table entry at index level*4.
							if( fpGameStateTime > cfpGameOverPauseBeforeShowScore )
							{
								gameSubState = eStateGameOverShowScore;
								fpGameStateTime = 0;
								boolean isHighScore = GameApp.hiscoreTable.isHiscore(FrontEnd.level*4 + 0, playerScore);
								GameApp.gameScreen.setGameOverText(playerScore,isHighScore);
							}
							break;

						case eStateGameOverShowScore:
							// The menu appears only once the dead shark has fully faded.
							if( player.fpFadeAlpha == 0 )
							{
								GameApp.gameScreen.pushGameOverMenu();
								gameSubState = eStateGameOverOnMenu;
							}
							break;
					}
					break;

		}
	}

	/**
	 * Sums the player's per-id eat counts over every NPC id whose type column equals type.
	 */
	public int getKillCountForType( int type )
	{
		int ret = 0;
		for( int i = 0; i < 74; i++ )
		{
			if( GameObj.typeData[i][GameObj.eDataType] == type )
			{
				ret += GameObj.playerTotalSpecificEaten[i];
			}
		}

		return ret;
	}

	/**
	 * Folds the finished game into the lifetime stats. The play count is increased first, so the
	 * divisors below are at least 1. Times are stored in whole seconds taken from gameTime in ms.
	 */
	public void updateAchsGameOver()
	{
		achievements[eAchNumPlayed]++;
		achievements[eAchLastScore] = playerScore;

		if( achievements[eAchHighScore] < playerScore )
		{
			achievements[eAchHighScore] = playerScore;
		}

		// A new best score is uploaded with the game length in seconds.
		if( ScreenOnlineProfile.scores[0] < playerScore )
		{	
			FrontEnd.silentUploadHiscore(playerScore, gameTime/1000);
		}

		// The running average is rebuilt from the previous mean. For example, a mean of 100 over 2
		// games plus a score of 130 gives 330/3 = 110.
		int totalScore = achievements[eAchAverageScore]*(achievements[eAchNumPlayed]-1) + playerScore;
		achievements[eAchAverageScore] = totalScore/achievements[eAchNumPlayed];

		achievements[eAchTotalTime] += (gameTime)/1000;
		achievements[eAchAverageTime] = achievements[eAchTotalTime]/achievements[eAchNumPlayed];

		if( achievements[eAchMaxBonusItems] < GameObj.playerNumBonusItemsCollected )
		{
			achievements[eAchMaxBonusItems] = GameObj.playerNumBonusItemsCollected;
		}

		achievements[eAchTotalEats] += GameObj.playerTotalEaten;

		if( achievements[eAchMaxStreak] < playerBestStreakScore )
		{
			achievements[eAchMaxStreak] = playerBestStreakScore;
		}

		// Column 9 of the shark table is stored as a value that getAchString() shows as hundredths
		// of a metre.
		int sharkSize = GameObj.sharkTable[GameObj.sharkLevel][9];
		if( sharkSize > achievements[eAchMaxShark] )
		{
			achievements[eAchMaxShark] = sharkSize;
		}
	}

	/**
	 * An id of -1 means no award. Otherwise it shows the title, plays sound 111 and saves the
	 * options.
	 */
	void displayAchs( int achs )
	{
		if (achs != -1)
		{
			GameApp.gameScreen.addAchTextMessage(achTitles[achs],(achs));
			SoundBank.sfxPlay( 111, false, 100, 0 );
			GameApp.saveOptions();
		}
	}

	/**
	 * At shark level 9 this marks the biggest-size award. On level 0 within the first 10 minutes,
	 * the top-size-in-10 award is also marked and shown in its place.
	 */
	void checkSharkLevelAch()
	{
		int achs = -1;
		if( GameObj.sharkLevel == 9 )
		{
			achievements[eAchBiggestSize] = 1;
			achs = eAchBiggestSize;

			if (FrontEnd.level == 0 && gameTime < 10*60*1000)
			{
				achs = eAchTopSizeIn10;
				achievements[eAchTopSizeIn10] = 1;
			}
		}

		displayAchs( achs );
	}

	/**
	 * Records the jump height in 16.16 metres until the stored record reaches 12 m. Jumps of 8 m
	 * or more show the height, and 12 m or more shows the award.
	 */
	void checkHighestJumpAch()
	{
		if( fpHighestJump > achievements[eAchHighestJump] && achievements[eAchHighestJump] < 12<<16 )
		{
			achievements[eAchHighestJump] = fpHighestJump;

			int achs = eAchHighestJump;

			if( fpHighestJump >= 8<<16 )
			{
				GameApp.gameScreen.addEatTextMessageFixed("Highest Jump: "+(fpHighestJump<0 ? -(-fpHighestJump>>16) : (fpHighestJump>>16))+"m", 0xFF00FF00 );
			}

			if( fpHighestJump >= 12<<16 )
			{
				displayAchs(achs);
			}
		}
	}

	/**
	 * Called after something is eaten. It updates lifetime eat counters and checks the per-game
	 * goals for the current level. Several awards may be marked in one call, but only the last one
	 * set is shown.
	 */
	void checkSomethingEatenAchs(boolean bPerson)
	{
		int achs = -1;

		int deadPeople = getKillCountForType( GameObj.eTypePerson );

		if( deadPeople >= 25 && achievements[eAchEat25HumansSG] == 0 )
		{
			achievements[eAchEat25HumansSG] = 1;
			achs = eAchEat25HumansSG;
		}

		// The counter stops at 501, so the == 500 test fires just once.
		if( bPerson && achievements[eAchEat500Humans] <= 500 )
		{
			achievements[eAchEat500Humans]++;
			if( achievements[eAchEat500Humans] == 500 )
			{
				achs = eAchEat500Humans;
			}
		}

		// All three eat counters advance together and stop at 10001. The three thresholds are
		// therefore met one at a time, each on a single call.
		if( achievements[eAch10000Eats] <= 10000 )
		{
			achievements[eAch1000Eats]++;
			achievements[eAch5000Eats]++;
			achievements[eAch10000Eats]++;
		}

		if( achievements[eAch1000Eats] == 1000 )
		{
			achs = eAch1000Eats;
		}
		else if( achievements[eAch5000Eats] == 5000 )
		{
			achs = eAch5000Eats;
		}
		else if( achievements[eAch10000Eats] == 10000 )
		{
			achs = eAch10000Eats;
		}

		if( FrontEnd.level == 0 )
		{
			if( achievements[eAchFiveSubsSG] == 0 && getKillCountForType( GameObj.eTypeSub ) >= 5 )
			{
				achievements[eAchFiveSubsSG] = 1;
				achs = eAchFiveSubsSG;
			}

			if( achievements[eAchEat100BirdsSG] == 0 && GameObj.playerTotalSpecificEaten[10] >= 100 )
			{
				achievements[eAchEat100BirdsSG] = 1;
				achs = eAchEat100BirdsSG;
			}

			if( achievements[eAchCleared20MinesSG] == 0 && GameObj.playerTotalSpecificEaten[11] >= 20 )
			{
				achievements[eAchCleared20MinesSG] = 1;
				achs = eAchCleared20MinesSG;
			}
		}
		else if( FrontEnd.level == 1 )
		{
			if( achievements[eAchKilledGiantCrab] == 0 && GameObj.playerTotalSpecificEaten[27] > 0 )
			{
				achievements[eAchKilledGiantCrab] = 1;
				achs = eAchKilledGiantCrab;
			}

			if( achievements[eAchKilledOilBaron] == 0 && GameObj.playerTotalSpecificEaten[32] > 0 )
			{
				achievements[eAchKilledOilBaron] = 1;
				achs = eAchKilledOilBaron;
			}

			if( achievements[eAchEat3SeagulsSG] == 0 && GameObj.playerTotalSpecificEaten[31] >= 3 )
			{
				achievements[eAchEat3SeagulsSG] = 1;
				achs = eAchEat3SeagulsSG;
			}

			if( achievements[eAchEat100CrabsSG] == 0 && getKillCountForType( GameObj.eTypeCrab ) >= 100 )
			{
				achievements[eAchEat100CrabsSG] = 1;
				achs = eAchEat100CrabsSG;
			}

			if( achievements[eAchEat25StingraySG] == 0 && GameObj.playerTotalSpecificEaten[29] >= 25 )
			{
				achievements[eAchEat25StingraySG] = 1;
				achs = eAchEat25StingraySG;
			}

			if( achievements[eAchKilled5SkiersSG] == 0 && GameObj.playerTotalSpecificEaten[28] >= 5 )
			{
				achievements[eAchKilled5SkiersSG] = 1;
				achs = eAchKilled5SkiersSG;
			}
		}
		else if( FrontEnd.level == 2 )
		{
			if( achievements[eAchEat10FFMidAirSG] == 0 && GameObj.playerTotalSpecificEaten[57] >= 10 )
			{
				achievements[eAchEat10FFMidAirSG] = 1;
				achs = eAchEat10FFMidAirSG;
			}

			if (achievements[eAchEatEG] == 0 && GameObj.playerTotalSpecificEaten[65] >= 1)
			{
				achievements[eAchEatEG] = 1;
				achs = eAchEatEG;
			}

			if (achievements[eAchEatKempy] == 0 && GameObj.playerTotalSpecificEaten[72] >= 1)
			{
				achievements[eAchEatKempy] = 1;
				achs = eAchEatKempy;
			}

			if( achievements[eAchEat30SharksSG] == 0 && GameObj.playerTotalSpecificEaten[50] >= 30 )
			{
				achievements[eAchEat30SharksSG] = 1;
				achs = eAchEat30SharksSG;
			}

			if (achievements[eAchEatAllEGSharkSG] == 0 && evilGeniusBossController.haveWeReallyKilledAllSharks())
			{
				achievements[eAchEatAllEGSharkSG] = 1;
				achs = eAchEatAllEGSharkSG;
			}

			int sharkfinners = 0;
			sharkfinners += GameObj.playerTotalSpecificEaten[43];
			sharkfinners += GameObj.playerTotalSpecificEaten[41];

			if (achievements[eAchEat8CrewmenSG] == 0 && sharkfinners >= 8)
			{
				achievements[eAchEat8CrewmenSG] = 1;
				achs = eAchEat8CrewmenSG;
			}

			if( achievements[eAchEatTurtlesSG] == 0 && GameObj.playerTotalSpecificEaten[60] >= 20 )
			{
				achievements[eAchEatTurtlesSG] = 1;
				achs = eAchEatTurtlesSG;
			}
		}

		displayAchs( achs );
	}

	/**
	 * The single-game distance awards compare totalDistSwam with 10000 and 100000.
	 */
	void checkDistanceAchs()
	{
		int achs = -1;
		if( achievements[eAchSwam10000SG] == 0 && totalDistSwam > 10000 )
		{
			achievements[eAchSwam10000SG] = 1;
			achs = eAchSwam10000SG;
		}

		if( achievements[eAchSwam100000SG] == 0 && totalDistSwam > 100000 )
		{
			achievements[eAchSwam100000SG] = 1;
			achs = eAchSwam100000SG;
		}

		if( achs != -1 )
		{
			displayAchs( achs );
		}
	}

	/**
	 * For each level there is a single-game award for collecting all 10 bonus items, and a
	 * lifetime mask that ORs in the bits collected this game. For example, 6 bits saved from
	 * earlier games plus 4 new ones reach 10 and complete the lifetime award.
	 */
	void checkBonusAchs()
	{
		int achs = -1;
		if( FrontEnd.level == 0 )
		{
			if( achievements[eAchAllBonusPart1SG] == 0 && GameObj.playerNumBonusItemsCollected == 10 )
			{
				achievements[eAchAllBonusPart1SG] = 1;
				achs = eAchAllBonusPart1SG;
			}
			
			// Once 10 bits are set the mask is left unchanged, so the award is not shown again.
			int numBonusCollected = FixedPoint.getBitCount(achievements[eAchAllBonusMaskPart1]);
			if( numBonusCollected < 10 )
			{
				achievements[eAchAllBonusMaskPart1] |= GameObj.playerWhichBonusItemsCollected;
				
				int nowHave = FixedPoint.getBitCount(achievements[eAchAllBonusMaskPart1]);
				if( nowHave == 10 )
				{
					achs = eAchAllBonusMaskPart1;
				}
			}
		}
		else if( FrontEnd.level == 1 )
		{
			if( achievements[eAchAllBonusPart2SG] == 0 && GameObj.playerNumBonusItemsCollected == 10 )
			{
				achievements[eAchAllBonusPart2SG] = 1;
				achs = eAchAllBonusPart2SG;
			}

			int numBonusCollected = FixedPoint.getBitCount(achievements[eAchAllBonusMaskPart2]);
			if( numBonusCollected < 10 )
			{
				achievements[eAchAllBonusMaskPart2] |= GameObj.playerWhichBonusItemsCollected;

				int nowHave = FixedPoint.getBitCount(achievements[eAchAllBonusMaskPart2]);
				if( nowHave == 10 )
				{
					achs = eAchAllBonusMaskPart2;
				}
			}
		}
		else if( FrontEnd.level == 2 )
		{
			if( achievements[eAchAllBonusPart3SG] == 0 && GameObj.playerNumBonusItemsCollected == 10 )
			{
				achievements[eAchAllBonusPart3SG] = 1;
				achs = eAchAllBonusPart3SG;
			}

			int numBonusCollected = FixedPoint.getBitCount(achievements[eAchAllBonusMaskPart3]);
			if( numBonusCollected < 10 )
			{
				achievements[eAchAllBonusMaskPart3] |= GameObj.playerWhichBonusItemsCollected;

				int nowHave = FixedPoint.getBitCount(achievements[eAchAllBonusMaskPart3]);
				if( nowHave == 10 )
				{
					achs = eAchAllBonusMaskPart3;
				}
			}
		}

		displayAchs( achs );
	}

	/**
	 * Formats a stats entry for display: time stats as h:mm:ss, the shark size as metres, and
	 * everything else as a comma-grouped number.
	 */
	public static String getAchString( int id )
	{
		String s = null;
		switch( id )
		{
			case eAchAverageTime:
			case eAchTotalTime:
				s = formatTimeSeconds(achievements[id]);
				break;

			// The value is in hundredths. For example, 245 becomes "2.45m".
			case eAchMaxShark:
				{
					int n = achievements[id];
					int cm = n % 100;
					int m = (n-cm)/100;
					s = m+"."+GameApp.formatNumber(cm,2,'0')+"m";
				}
				break;

			default:
				s = formatNumber(achievements[id]);
				break;
		}

		return s;
	}

	/**
	 * Maps a score to a rank name using inclusive upper bounds. For example, 37 is at or below 40
	 * (index 7) and gives FAT CATSHARK. Any score above 99 gives MEGALODON.
	 */
	public static String getRankingName(int score)
	{
		String name = "MEGALODON";
		if (score <= rankingScores[0])
			name = "BLIND SHARK";
		else if (score <= rankingScores[1])
			name = "DUMB SHARK";
		else if (score <= rankingScores[2])
			name = "PYGMY SHARK";
		else if (score <= rankingScores[3])
			name = "DWARF CATSHARK";
		else if (score <= rankingScores[4])
			name = "LITTLE GULPER";
		else if (score <= rankingScores[5])
			name = "SILKY SHARK";
		else if (score <= rankingScores[6])
			name = "GULPER SHARK";
		else if (score <= rankingScores[7])
			name = "FAT CATSHARK";		
		else if (score <= rankingScores[8])
			name = "VELVET BELLY SHARK";
		else if (score <= rankingScores[9])
			name = "HAMMERHEAD SHARK";
		else if (score <= rankingScores[10])
			name = "LEMON SHARK";
		else if (score <= rankingScores[11])
			name = "BULL SHARK";
		else if (score <= rankingScores[12])
			name = "LEOPARD SHARK";
		else if (score <= rankingScores[13])
			name = "TIGER SHARK";
		else if (score <= rankingScores[14])
			name = "DRAGON SHARK";
		else if (score <= rankingScores[15])
			name = "BASKING SHARK";
		else if (score <= rankingScores[16])
			name = "KEMPTRON SHARK";
		else if (score <= rankingScores[17])
			name = "GREAT WHITE";

		return name;
	}

	public static int getCurrentRankingScore()
	{
		return achievements[eAchHighScore];
	}

	public static String getCurrentRankingName()
	{
		return getRankingName(getCurrentRankingScore());
	}

	/**
	 * Groups digits in threes, zero-padding all but the leading group. For example, 1234567 gives
	 * "1,234,567". A negative n skips the loop and returns an empty string.
	 */
	public static String formatNumber(int n)
	{
		String s = null;

		if( n == 0 )
		{
			s = "0";
		}
		else
		{
			s = "";
			while( n > 0 )
			{
				int r = n%1000;
				if( n >= 1000 )
				{
					s = ","+GameApp.formatNumber(r,3,'0')+s;
				}
				else
				{
					s = r+s;
				}
				n = (n-r)/1000;
			}
		}

		return s;
	}

	/**
	 * Splits whole seconds into hours, minutes and seconds. For example, 3725 gives "1:02:05".
	 */
	public static String formatTimeSeconds(int n)
	{
		int secs = n % 60;
		int i = (n-secs)/60;
		int mins = i % 60;
		int hours = (i-mins)/60;
		String s = hours+":"+GameApp.formatNumber(mins,2,'0')+":"+GameApp.formatNumber(secs, 2, '0');
		return s;
	}

	/**
	 * Objects are saved as slot indices, and null is saved as -1.
	 */
	public int getGameObjSaveID(GameObj obj)
	{
		return obj == null ? -1 : obj.allocIndex;
	}

	/**
	 * Turns a saved index back into a pool slot, so it must run after the objects have been
	 * reallocated.
	 */
	public GameObj getGameObjFromSaveID(int id)
	{
		return id == -1 ? null : gameObjSlots[id];
	}

	/**
	 * Writes the session as a fixed sequence of ints and arrays. loadState() reads the same
	 * sequence, so any field added here must be added there at the same position. Exceptions are
	 * caught and ignored, which can leave the stream partly written.
	 */
	public void saveState(DataOutputStream outputStream)
	{
		try
		{
			outputStream.writeInt(gameTime);
			outputStream.writeInt(playerScore);
			outputStream.writeInt(playerKillChain);
			outputStream.writeInt(fpPlayerKillChainTimer);
			outputStream.writeInt(playerStreakStartScore);
			outputStream.writeInt(playerBestStreakScore);

			outputStream.writeInt(gameState);
			outputStream.writeInt(gameSubState);
			outputStream.writeInt(fpGameStateTime);

			outputStream.writeInt(fpCameraOffsetX);
			outputStream.writeInt(fpCameraOffsetY);
			outputStream.writeInt(fpCameraPosX);
			outputStream.writeInt(fpCameraPosY);
			outputStream.writeInt(fpFilteredMaxRot);
			outputStream.writeInt(fpCameraStartPosBlend);
			outputStream.writeInt(fpLastDesiredSpeed);
			outputStream.writeInt(fpLastCameraCentreOffsetX);
			outputStream.writeInt(fpLastCameraCentreOffsetY);
			outputStream.writeInt(cameraInsideCave ? 1 : 0);
			outputStream.writeInt(fpHighestJump);
			outputStream.writeInt(fpTotalDistSwam);
			outputStream.writeInt(totalDistSwam);

			GameApp.outputStreamWriteIntArray(outputStream, rectVisible );
			GameApp.outputStreamWriteIntArray(outputStream, rectCullSpawner );
			GameApp.outputStreamWriteIntArray(outputStream, rectActivateSpawner );
			GameApp.outputStreamWriteIntArray(outputStream, rectCullHugeSpawner );
			GameApp.outputStreamWriteIntArray(outputStream, rectActivateHugeSpawner );

			for( int i = 0; i < eNumMultiKillTypes; i++ )
			{
				GameApp.outputStreamWriteIntArray(outputStream, multiKillTimes[i]);
			}
			GameApp.outputStreamWriteIntArray(outputStream, multiKillNextIndex );

			outputStream.writeInt(scoreMultiplier);

			GameApp.outputStreamWriteIntArray(outputStream, npcNumActive );
			GameApp.outputStreamWriteIntArray(outputStream, npcNumKilled );

			for( int i = 0; i < eNumAchKillTypes; i++ )
			{
				GameApp.outputStreamWriteIntArray(outputStream, achKillTimes[i]);
			}
			GameApp.outputStreamWriteIntArray(outputStream, achKillNextIndex );

			spawner.saveState(outputStream);

			// Purging deleted objects first makes numGameObj count only live ones.
			refreshGameObjList();

			GameObj.saveStaticVars(outputStream);

			outputStream.writeInt(numGameObj);
			// Each live object's allocIndex is set to its list position. Reloading fills slots 0
			// to n-1 in the same order, so the saved spawn references resolve to the same objects.
			int i;
			for( i = 0; i < numGameObj; i++ )
			{
				gameObjList[i].allocIndex = i;
			}
			for( i = 0; i < numGameObj; i++ )
			{
				GameObj obj = gameObjList[i];
				obj.saveState(outputStream);
			}

			for( i = 0; i < 74; i++ )
			{
				outputStream.writeInt( getGameObjSaveID(npcMostRecentSpawn[i]) );
			}

			crabBossController.saveState(outputStream);
			evilGeniusBossController.saveState(outputStream);
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Restores what saveState() wrote, in the same order. It expects only the player to be
	 * allocated beforehand, as after newGame(), so that allocating count-1 more objects makes the
	 * list match the saved one. It then rebuilds the lists, re-links spawn references, clears the
	 * fade and replaces the camera.
	 */
	public void loadState(DataInputStream inputStream)
	{
		try
		{
			gameTime = inputStream.readInt();
			playerScore = inputStream.readInt();
			playerKillChain = inputStream.readInt();
			fpPlayerKillChainTimer = inputStream.readInt();
			playerStreakStartScore = inputStream.readInt();
			playerBestStreakScore = inputStream.readInt();

			gameState = inputStream.readInt();
			gameSubState = inputStream.readInt();
			fpGameStateTime = inputStream.readInt();

			fpCameraOffsetX = inputStream.readInt();
			fpCameraOffsetY = inputStream.readInt();
			fpCameraPosX = inputStream.readInt();
			fpCameraPosY = inputStream.readInt();
			fpFilteredMaxRot = inputStream.readInt();
			fpCameraStartPosBlend = inputStream.readInt();
			fpLastDesiredSpeed = inputStream.readInt();
			fpLastCameraCentreOffsetX = inputStream.readInt();
			fpLastCameraCentreOffsetY = inputStream.readInt();
			cameraInsideCave = inputStream.readInt() != 0;
			fpHighestJump = inputStream.readInt();
			fpTotalDistSwam = inputStream.readInt();
			totalDistSwam = inputStream.readInt();

			GameApp.inputStreamReadIntArray(inputStream, rectVisible );
			GameApp.inputStreamReadIntArray(inputStream, rectCullSpawner );
			GameApp.inputStreamReadIntArray(inputStream, rectActivateSpawner );
			GameApp.inputStreamReadIntArray(inputStream, rectCullHugeSpawner );
			GameApp.inputStreamReadIntArray(inputStream, rectActivateHugeSpawner );

			for( int i = 0; i < eNumMultiKillTypes; i++ )
			{
				GameApp.inputStreamReadIntArray(inputStream, multiKillTimes[i]);
			}
			GameApp.inputStreamReadIntArray(inputStream, multiKillNextIndex );

			scoreMultiplier = inputStream.readInt();

			GameApp.inputStreamReadIntArray(inputStream, npcNumActive );
			GameApp.inputStreamReadIntArray(inputStream, npcNumKilled );

			for( int i = 0; i < eNumAchKillTypes; i++ )
			{
				GameApp.inputStreamReadIntArray(inputStream, achKillTimes[i]);
			}
			GameApp.inputStreamReadIntArray(inputStream, achKillNextIndex );

			spawner.loadState(inputStream);

			GameObj.loadStaticVars(inputStream);

			// One fewer than the saved count, because the player already holds a slot.
			int numObj = inputStream.readInt() - 1;
			int i;

			for( i = 0; i < numObj; i++ )
			{
				allocateGameObj();
			}

			for( i = 0; i < numGameObj; i++ )
			{
				GameObj obj = gameObjList[i];
				obj.loadState(inputStream);
			}

			// Rebuilding here restores the draw buckets, which are not saved.
			refreshGameObjList();

			for( i = 0; i < 74; i++ )
			{
				npcMostRecentSpawn[i] = getGameObjFromSaveID( inputStream.readInt() );
			}

			crabBossController.loadState(inputStream);
			evilGeniusBossController.loadState(inputStream);

			// Clearing the full-screen fade and re-running the camera mean the first frame after
			// loading is drawn at the restored view.
			GameScreen.fpFullScreenFade = 0;
			updateCamera();
			GameApp.gameScreen.setIntroText("", 0, false);
		}
		catch(Exception ex)
		{
		}
	}
}
