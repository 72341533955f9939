package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.sys.FixedPoint;

class GameObj
{
	/**
	 * Shared back-reference used by every object to reach the spawner, boss controller and NPC
	 * counters. It must be set before any object calls requestDelete.
	 */
	public static GameLogic game = null;
	
	// =====================================================================================================
	// TABLES
	// =====================================================================================================
	
	public static int[][] bloodTable = 
	{
		{  },
		{ 6,10, 25 << 16 },
		{ 7,11, 40 << 16 },
		{ 8,12, 60 << 16 },
		{ 9,12, 60 << 16 },
		{22,23, 40 << 16 },
	};
	
	/**
	 * Rows are indexed by shark level. Each row holds ten entries: integer thresholds, three
	 * fixed-point factors, an integer, a 16.16 value built by shifting, another fixed-point factor
	 * and a final integer. The first row is all zero in its leading three slots, so level 0 needs
	 * no score to reach.
	 */
	public static int[][] sharkTable = 
	{
		{ 0, 0, 0, FixedPoint.stringToFP("0.5"), FixedPoint.stringToFP("0.4"), FixedPoint.stringToFP("0.3"), 100, 14 << 16, FixedPoint.stringToFP("2.25"), 150 },
		{ 500, 750, 750, FixedPoint.stringToFP("0.6"), FixedPoint.stringToFP("0.5"), FixedPoint.stringToFP("0.4"), 110, 15 << 16, FixedPoint.stringToFP("2.75"), 200 },
		{ 1500, 2000, 2000, FixedPoint.stringToFP("0.7"), FixedPoint.stringToFP("0.6"), FixedPoint.stringToFP("0.5"), 120, 16 << 16, FixedPoint.stringToFP("3"), 250 },
		{ 3000, 4000, 4000, FixedPoint.stringToFP("0.8"), FixedPoint.stringToFP("0.7"), FixedPoint.stringToFP("0.6"), 130, 17 << 16, FixedPoint.stringToFP("3.5"), 280 },
		{ 6000, 8000, 8000, FixedPoint.stringToFP("0.9"), FixedPoint.stringToFP("0.8"), FixedPoint.stringToFP("0.7"), 140, 18 << 16, FixedPoint.stringToFP("4"), 315 },
		{ 10000, 15000, 15000, FixedPoint.stringToFP("1.0"), FixedPoint.stringToFP("0.9"), FixedPoint.stringToFP("0.8"), 150, 18 << 16, FixedPoint.stringToFP("4.75"), 350 },
		{ 18000, 24000, 24000, FixedPoint.stringToFP("1.1"), FixedPoint.stringToFP("1.0"), FixedPoint.stringToFP("0.9"), 160, 19 << 16, FixedPoint.stringToFP("6"), 385 },
		{ 26000, 35000, 35000, FixedPoint.stringToFP("1.2"), FixedPoint.stringToFP("1.1"), FixedPoint.stringToFP("1.0"), 170, 20 << 16, FixedPoint.stringToFP("7"), 450 },
		{ 40000, 60000, 60000, FixedPoint.stringToFP("1.3"), FixedPoint.stringToFP("1.2"), FixedPoint.stringToFP("1.0"), 180, 21 << 16, FixedPoint.stringToFP("8"), 525 },
		{ 60000, 100000, 100000, FixedPoint.stringToFP("1.4"), FixedPoint.stringToFP("1.3"), FixedPoint.stringToFP("1.0"), 200, 22 << 16, FixedPoint.stringToFP("9.5"), 600 },
	};
	
	/**
	 * One row per bonus item set, ten scores each. The layout matches strBonusItemName, so the
	 * same [set][item] index gives an item's name and its score.
	 */
	public static int[][] bonusItemScoreTable = 
	{
		{ 250, 500, 1000, 2250, 3500, 4500, 6000, 8000, 12500, 25000 },
		{ 500, 1000, 2000, 4500, 7000, 9000, 12000, 16000, 25000, 50000 },
		{ 500, 1000, 2000, 4500, 7000, 9000, 12000, 16000, 25000, 50000 },
	};
	
	/**
	 * Must keep the same shape as bonusItemScoreTable: three sets of ten names.
	 */
	public static final String[][] strBonusItemName = 
	{
		{ "ANCIENT VASE", "CAR TIRE", "MOON ON A STICK", "LICENSE PLATE", "TRAFFIC CONE", "SHOPPING CART", "SPACE HELMET", "TRIKE", "BOOT", "CRYSTAL SKULL" },
		{ "VIKING HELMET", "RUSSIAN DOLL", "PINT GLASS", "MANEKI", "TELEVISION", "LAVA LAMP", "EIFFEL TOWER", "DINOSAUR SKULL", "EASTER ISLAND HEAD", "TOY ROBOT" },
		{ "KITCHEN SINK", "FAMOUS PAINTING", "BRAIN IN A JAR", "ARCADE CABINET", "BIG DIAMOND", "ALIEN CLAW", "BAKED BEANS", "ELECTRIC CAR", "POOL BALL", "KEMPY EGG" },
	};
	
	public static final String[] strMultiKillBarracuda = { "OOO BARRACUDA", "BARRACUDA BISQUE", "BARBECUDA" };
	public static final String[] strMultiKillBlowfish = { "BLOW OUT", "PUFF PASTRY", "BURST THE BUBBLE" };
	public static final String[] strMultiKillAnglerfish = { "ANGLER MANGLER", "ANGLER MANGLER", "TERROR OF THE DEEP" };
	public static final String[] strMultiKillBlobfish = { "CHUBBY CHASER", "BLOBBY HOBBY", "BLOB BOBBING" };
	public static final String[] strMultiKillPelican = { "PELICAN PICNIC", "PELICAN PORK OUT", "BELLYCAN" };
	public static final String[] strMultiKillTropical = { "REEF RAIDER", "CORAL THIEF", "SUSHI ROLL" };
	public static final String[] strMultiKillCrab = { "CRUNCH BUNCH", "GOT CRABS", "LOAD OF CRAB", "CRABTASTIC" };
	public static final String[] strMultiKillTinyCrab = { "CRABAHOLIC", "CRAB MANIA", "SHELL SOUP", "CRAB PASTE" };
	public static final String[] strMultiKillEnemyShark = { "JAWED", "TOP OF THE FOOD CHAIN", "SHARK DE TRIOMPHE" };
	public static final String[] strMultiKillSquid = { "STUFFED CALAMARI", "LYNCHY LUNCH" };
	public static final String[] strMultiKillHenchman = { "UNFORTUNATE DEMISE", "SEVERANCE PAY", "RETIREMENT PLAN" };
	public static final String[] strMultiKillSmallToxic = { "GRUBBY GRUB", "VITAMIN SEA" };
	public static final String[] strShoalBonusSuperSardine = { "CANNED SARDINES", "SNACK ATTACK" };
	public static final String[] strShoalBonusSardine = { "SCHOOL'S OUT", "WIPED OUT", "EVERY LAST ONE", "SWALLOW THE LEADER" };
	public static final String[] strShoalBonusTuna = { "DOLPHIN FRIENDLY", "TUNA CHUNKS", "SKIPJACK SURPRISE", "NO MAYO", "LOONEY TUNAS", "A TUNA MATATA" };
	public static final String[] strShoalBonusSailfish = { "SAIL SNACKER", "PLAIN SAILING", "SAIL AWAY", "FINTASTIC" };
	public static final String[] strShoalBonusPenguin = { "PENGUIN PICK UP", "ICEBURGER", "FROZEN FOOD" };
	public static final String[] strShoalBonusStingray = { "DEATH RAY", "MANTA MUNCH", "STINGRAAAAY STINGRAY" };
	public static final String[] strShoalBonusTropical2 = { "TROPICAL TROUBLE", "ENDANGERED SPECIES", "FISHCAKE" };
	public static final String[] strShoalBonusAnchovy = { "EXTRA ANCHOVIES", "LICENSE TO KRILL" };
	public static final String[] strShoalBonusFlyingFish = { "FLYING DISH", "SURFACE TENSION" };
	public static final String[] strSingleKillSwimmerAbove = { "DEATH FROM ABOVE", "AERIAL ATTACK", "INCOMING!" };
	public static final String[] strSingleKillAirPelican = { "AIR TO AIR", "IN FLIGHT MEAL", "SLAM DUNK", "THAT IS WELL PELICAN" };
	public static final String[] strSingleKillJellyfish = { "JELLY BELLY", "YUK!", "STING!" };
	public static final String[] strSingleKillSwimmerMale = { "ERGH!", "TASTES LIKE CHICKEN", "MAN EATER", "HUNK CHUNKS" };
	public static final String[] strSingleKillSwimmerFemale = { "ARRRGH!", "TAKEAWAY", "BIKINI BAIT", "DINNER DATE" };
	public static final String[] strSingleKillKnifeScuba = { "BURP!", "SCUBA SCOFFING", "SCUBA SNACK", "AQUALUNCH" };
	public static final String[] strSingleKillFisherman = { "ROCK THE BOAT", "NEEDS A BIGGER BOAT", "FISHERMAN'S FIEND", "CATCH OF THE DAY" };
	public static final String[] strSingleKillHunter = { "MAN BURGER", "SMASH AND GRAB", "DOWN IN ONE" };
	public static final String[] strSingleKillSub = { "TOASTED SUB", "FOOT LONG", "CAN OPENER", "DAS KAPUT" };
	public static final String[] strSingleKillBigBird = { "HIGH FLYER", "SKY'S THE LIMIT", "JOLLY GOOD SHOW", "MILE HIGH CLUB" };
	public static final String[] strSingleKillJetSki = { "GET SKI", "FAST FOOD" };
	public static final String[] strSingleKillGiantCrab = { "MEGA MEAL", "SUPER SNACK", "GIANT TYRANT" };
	public static final String[] strSingleKillRubberRing = { "PVC FUN!", "RUBBER DUB DUB", "PLAYBUOY", "OILY BARON" };
	public static final String[] strSingleKillRubberRing2 = { "PVC FUN!", "RUBBER DUB DUB", "PLAYBUOY", "DONUT!" };
	public static final String[] strSingleKillTurtle = { "MAX BOOST!", "TURBO TURTLE!" };
	public static final String[] strSingleKillAxeMan = { "FIN-ISHED", "STEAK NIGHT!", "REVENGE ATTACK!" };
	public static final String[] strSingleKillChumMan = { "GUTTED!" };
	public static final String[] strSingleKillSpearMan = { "MEAT FEAST!" };
	public static final String[] strSingleKillHangingMan = { "LIVE BAIT", "YOU ONLY LIVE ONCE", "I EXPECT YOU TO DIE" };
	public static final String[] strSingleKillEvilGenius = { "HOW ABOUT NO?" };
	public static final String[] strSingleKillKempyBass = { "KEMPY SEA BASS" };
	public static final String[] strSingleKillLionfish = { "DANGEROUS DELICACY", "LION TAMER" };
	public static final String[] strSingleKillGulper = { "GULP!", "SNAPPER TRAPPER" };
	public static final String[] strSingleKillChumPiece = { "JUNK FOOD", "LEFTOVERS", "BUCKET OF FUN" };

	/**
	 * Unit normals in 16.16 fixed point, in the order right, left, up, down. Up is negative y, so
	 * screen y grows downward.
	 */
	static final int[][] fpSolidNormal = 
	{
		{  1 << 16, 0 << 16 },		// RIGHT
		{ -1 << 16, 0 << 16 },		// LEFT
		{ 0 << 16, -1 << 16 },		// UP
		{ 0 << 16, 1 << 16 },		// DOWN
	};
	
	// =====================================================================================================
	// MEMBERS
	// =====================================================================================================
	
	// fixed point
	public int fpMoveSpeed;
	public int fpEvadeSpeed;
	public int fpInitSpeed;
	public int fpRot;
	public int fpScale;
	public int fpAnimScaleRate;
	public int fpFadeAlpha;
	public int fpAnimStateTime;
	public int fpEvadeDisableTimer = 0;
	public int fpEvadeTimer = 0;
	public int fpCollReactBlend;
	public int tempCollIgnoreFrames;
	
	/**
	 * Player state is static, so only one player can exist at a time. resetPlayer sets this to
	 * 65536 (1.0), not to this initial zero.
	 */
	public static int fpPlayerChargeLevel = 0x00;
	public static int fpPlayerShakeSpeedScale;
	public static int fpPlayerNoBreachTimer = 0;
	public static int fpBeachedTextLockTimer = 0;
	public static int fpSharkAlarmTimer = 0;
	public static int fpCurrentWarningTimer = 0;
	public static int fpLockedWarningTimer = 0;
	public static int fpBystanderScreamLimitTimer = 0;
	public static int fpParticleHazardSoundLimitTimer = 0;
	/**
	 * resetPlayer starts this at 100, not 0.
	 */
	public static int pacmanScore;
	public static int fpPacmanScoreTimer = 0;
	public static int fpToxicDamageBlend = 0;
	public static int fpFireJetDamageBlend = 0;
	public static int fpOilJetDamageBlend = 0;
	public static int fpWaterCurrentSpeed = 0;
	public static int fpWaterCurrentDesiredSpeed = 0;
	public int fpPuffTimer;
	public int fpHealth;
	public int fpJoltScale;
	public int fpJoltPhase;
	public int fpShoalRotPhase;
	public int fpShoalRadiusPhase;
	public int fpFireDelay;
	public int fpAITargetCheckTimer;
	public int fpAIMiscTimer;
	public int fpScaleWibblePhase;
	public int fpScaleWibbleRate;
	public int fpScaleWibbleSize;
	public int fpAIMaxChaseRange;
	public int fpAIWanderRangeX;
	public int fpAIWanderRangeY;
	public int fpAIWanderPhaseX;
	public int fpAIWanderPhaseY;
	public int fpBackgroundBlend;
	public int fpBackgroundWaitTimer;
	
	public static int fpPlayerChargeScale;
	public static int fpPlayerDamageTintTimeRemaining = 0;
	public static int fpPlayerPoisonTimeRemaining = 0;
	public static int fpPlayerCurrentPoisonRate = 0;
	public static int fpPlayerChargeTime = 0;
	public static int fpPlayerChargeFactor = 0;
	public static int fpSharkLevelFrac;
	public static int fpDorsalFinAboveSurfaceTime = 0;
	
	public int[] fpPos;
	public int[] fpVel;
	public int[] fpExtents;
	public int[] fpBasicExtents;
	public int[] fpAIHomePos;
	/**
	 * Shared 2-element buffers reused across calls. Callers must not keep a reference expecting
	 * the contents to stay stable.
	 */
	public static int[] fpPlayerMouthPos = new int[2];
	public static int[] fpPlayerLastGoodPos = new int[2];
	public static int[] fpPlayerRotCalcVel = new int[2];
	int[] fpNormal;
	static int[][] fpCheckPoints = new int[4][2];
	static int[] fpCastDir = new int[2];
	private static int[] reverse = new int[2];
	private static int[] fpDir = new int[2];
	
	/**
	 * Scratch arrays shared by all objects. Their contents are only valid until the next call that
	 * writes them.
	 */
	public static int[] tempPos = new int[2];
	public static int[] tempPos2 = new int[2];
	public static int[] tempRect = new int[4];
	public static int[] tempRect2 = new int[4];
	
	public static int lastFlyingFishEnterSplashTime = 0;
	public static int lastFlyingFishExitSplashTime = 0;

	// bool
	// -----------------------------
	public boolean allocated = false;
	public boolean deleted = false;
	public boolean facingLeft;
	public boolean childrenDead;
	boolean hidden;
	
	public static boolean playerToxicDamage, playerFireJetDamage, playerOilJetDamage;
	public static boolean playerBeached;
	public static boolean playerChargeLock;
	public boolean joltLock;
	public static boolean renderPass2 = false;
	public boolean onCeiling, hasHadChildren;
	
	// int
	// -----------------------------
	public int objType;
	public int animSet;		// animation set
	public int animState;
	public int allocIndex;	
	public int spawner;
	public int shoal;
	public int specialSwimAnim;
	public int tintColor;	// RGB color to tint by
	public int loopCounter, loopCounterType;
	public int numGibsSpawned;
	public int aiState;
	public int aiMiscData;
	public int numChildren, childID;
	
	public boolean overrideCulling;
	public int bonusFrame;
	
	public GameObj parentObj, formerParent;
	
	public GameObj aiTargetObj;

	
	public AnimSprite animSprite = null;

	// =====================================================================================================
	// INIT
	// =====================================================================================================

	public GameObj()
	{
		// Arrays are created once here and then cleared element by element in reset, so a pooled
		// object reuses them without allocating again.
		fpPos = new int[2];
		fpVel = new int[2];
		fpExtents = new int[4];
		fpBasicExtents = new int[4];
		fpAIHomePos = new int[2];
		fpNormal = new int[2];

		animSprite = new AnimSprite();
		
		// The arrays and animSprite must exist before this call, because reset writes into them.
		reset();
	}

	/**
	 * Returns the object to defaults for pool reuse. Static player state is not touched here;
	 * resetPlayer handles it. Fixed-point fields use 16.16 format, so 65536 and 1 << 16 both mean
	 * 1.0.
	 */
	public void reset()
	{
		objType = 0;
		hidden = false;
		animSet = 0;
		animState = 0;
		spawner = -1;
		shoal = -1;
		bonusFrame = -1;
		fpAnimStateTime = 0;
		fpPos[0] = 0;
		fpPos[1] = 0;
		fpVel[0] = 0;
		fpVel[1] = 0;
		for (int i = 0; i < 4; i++)
		{
			fpExtents[i] = 0;
			fpBasicExtents[i] = 0;
		}
		// New objects face left by default.
		facingLeft = true;
		fpRot = 0;
		fpScale = 65536;
		fpFadeAlpha = 1 << 16;
		// White tint, which leaves colours unchanged.
		tintColor = 0xffffff;
		fpMoveSpeed = 0;
		fpEvadeSpeed = 0;
		fpInitSpeed = 0;
		fpEvadeDisableTimer = 0;
		fpEvadeTimer = 0;
		fpCollReactBlend = 0;
		// Starts at 3 rather than 0, so a fresh object has a few frames before collision takes
		// effect.
		tempCollIgnoreFrames = 3;
		fpAnimScaleRate = 1 << 16;
		specialSwimAnim = -1;
		fpPuffTimer = 0;
		// Full health is 100.0 in fixed point.
		fpHealth = 100 << 16;
		loopCounter = 0;
		loopCounterType = 0;
		numGibsSpawned = 0;
		aiState = 0;
		fpAIHomePos[0] = 0;
		fpAIHomePos[1] = 0;
		fpAIWanderRangeX = 0;
		fpAIWanderRangeY = 0;
		fpAIWanderPhaseX = 0;
		fpAIWanderPhaseY = 0;
		aiTargetObj = null;
		fpAIMaxChaseRange = 0;
		fpFireDelay = 0;
		fpAITargetCheckTimer = 0;
		parentObj = null;
		formerParent = null;
		childrenDead = false;
		hasHadChildren = false;
		numChildren = 0;
		childID = 0;
		fpJoltPhase = 0;
		joltLock = false;
		onCeiling = false;
		fpScaleWibblePhase = 0;
		fpScaleWibbleRate = 0;
		fpScaleWibbleSize = 0;
		fpBackgroundBlend = 0;
		fpBackgroundWaitTimer = 0;
		overrideCulling = false;
		animSprite.reset();
	}

	/**
	 * Clears the static player state. It acts on statics even though it is an instance method, so
	 * calling it on any object resets the single player.
	 */
	public void resetPlayer()
	{
		fpPlayerMouthPos[0] = 0;
		fpPlayerMouthPos[1] = 0;
		fpPlayerLastGoodPos[0] = 0;
		fpPlayerLastGoodPos[1] = 0;
		fpPlayerRotCalcVel[0] = 0;
		fpPlayerRotCalcVel[1] = 0;
		playerShakeCount = 0;
		playerNumShakesRequired = 0;
		sharkLevel = 0;
		fpSharkLevelFrac = 0;
		fpPlayerChargeTime = 0;
		fpPlayerChargeLevel = 65536;
		fpPlayerChargeFactor = 0;
		fpPlayerChargeScale = 0;
		playerChargeLock = false;
		fpPlayerNoBreachTimer = 0;
		fpPlayerShakeSpeedScale = 65536;
		playerNumBonusItemsCollected = 0;
		playerWhichBonusItemsCollected = 0;
		fpPlayerPoisonTimeRemaining = 0;
		fpPlayerDamageTintTimeRemaining = 0;
		fpBeachedTextLockTimer = 0;
		playerBeached = false;
		playerTotalEaten = 0;
		// Uses the array length rather than a fixed count, so resizing playerTotalSpecificEaten
		// needs no change here.
		for (int i = 0; i < playerTotalSpecificEaten.length; i++)
			playerTotalSpecificEaten[i] = 0;
		playerToxicDamage = false;
		fpToxicDamageBlend = 0;
		playerFireJetDamage = false;
		fpFireJetDamageBlend = 0;
		playerOilJetDamage = false;
		fpOilJetDamageBlend = 0;
		fpWaterCurrentSpeed = 0;
		fpWaterCurrentDesiredSpeed = 0;
		fpPlayerCurrentPoisonRate = 0;
		lastFlyingFishEnterSplashTime = 0;
		lastFlyingFishExitSplashTime = 0;
		fpDorsalFinAboveSurfaceTime = 0;
		fpSharkAlarmTimer = 0;
		fpCurrentWarningTimer = 0;
		fpBystanderScreamLimitTimer = 0;
		fpParticleHazardSoundLimitTimer = 0;
		fpLockedWarningTimer = 0;
		
		pacmanScore = 100;
		fpPacmanScoreTimer = 0;
	}
	
	// =====================================================================================================
	// MAIN
	// =====================================================================================================

	public void requestDelete()
	{
		// A spawner index takes priority. Objects from a spawner never reach the bird or
		// enemy-shark notifications.
		if (spawner != -1)
		{
			game.spawner.notifyObjectDeleted(spawner);
		}
		else if (objType == 6)
		{
			game.spawner.notifyBirdDeleted();
		}
		else if (animSet == 50)
		{
			game.evilGeniusBossController.notifyEnemySharkDeleted(this);
		}
		
		
		// Negative animSet means the object is not counted in npcNumActive. Calling requestDelete
		// twice would decrement the counter twice, because nothing here checks the deleted flag.
		if (animSet >= 0)
		{
			game.npcNumActive[animSet]--;
			
			// Clears the most-recent-spawn reference so it does not point at an object that may be
			// reused.
			if (game.npcMostRecentSpawn[animSet] == this)
				game.npcMostRecentSpawn[animSet] = null;
			
			checkStopAmbientLoop();
		}

		// Set last, so checkStopAmbientLoop above still sees the object as live.
		deleted = true;
	}

	/**
	 * Order matters: AI decides the state, the state picks the animation, and movement runs before
	 * culling so culling uses this frame's position. Deleted objects are skipped completely.
	 */
	public void process()
	{
		if (!deleted)
		{
			updateAIState();
			updateAnimState();
			updateAnimation();
			updateMovement();
			updateCulling();
		}
	}
	

	public static int sharkLevel = 0;
	public static int playerShakeCount = 0;
	public static int playerNumShakesRequired = 0;

	public static int playerTotalEaten = 0;
	/**
	 * Indexed by animSet, so it must have a slot for every animSet value in use.
	 */
	public static int[] playerTotalSpecificEaten = new int[74];

	public static int playerNumBonusItemsCollected = 0;
	public static int playerWhichBonusItemsCollected = 0;


}
