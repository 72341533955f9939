package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class Spawner {
	
	public static final int eSpawnObjPlayer = 0;
	public static final int eSpawnObjPelican = 1;
	public static final int eSpawnObjBarracuda = 2;
	public static final int eSpawnObjTropical = 3;
	public static final int eSpawnObjBlowfish = 4;
	public static final int eSpawnObjAnglerfish = 5;
	public static final int eSpawnObjBlobfish = 6;
	public static final int eSpawnObjCrabGroup = 7;
	public static final int eSpawnObjSwimmerMale = 8;
	public static final int eSpawnObjSwimmerFemale = 9;
	public static final int eSpawnObjKnifeScuba = 10;
	public static final int eSpawnObjSmallSub = 11;
	public static final int eSpawnObjBigSub = 12;
	public static final int eSpawnObjSardineGroup = 13;
	public static final int eSpawnObjTunaGroup = 14;
	public static final int eSpawnObjSailfishGroup = 15;
	public static final int eSpawnObjJellyfishBlueGroup = 16;
	public static final int eSpawnObjKnifeScubaGroup = 17;
	public static final int eSpawnObjTouristInDinghy = 18;
	public static final int eSpawnObjFishermanOnBoat = 19;
	public static final int eSpawnObjSharkHunterOnBoat = 20;
	public static final int eSpawnObjPenguinGroup = 21;
	public static final int eSpawnObjMine = 22;
	public static final int eSpawnObjGiantCrab = 23;
	public static final int eSpawnObjBonusAmphora = 24;
	public static final int eSpawnObjBonusCarTyre = 25;
	public static final int eSpawnObjBonusMoonOnAStick = 26;
	public static final int eSpawnObjBonusNumberPlate = 27;
	public static final int eSpawnObjBonusRoadCone = 28;
	public static final int eSpawnObjBonusShoppingTrolley = 29;
	public static final int eSpawnObjBonusSpaceHelmet = 30;
	public static final int eSpawnObjBonusTrike = 31;
	public static final int eSpawnObjBonusBoot = 32;
	public static final int eSpawnObjBonusCrystalSkull = 33;
	public static final int eSpawnObjBuoy = 34;
	public static final int eSpawnObjSuperSardineGroup = 35;
	public static final int eSpawnObjSuperTropicalGroup = 36;
	public static final int eSpawnObjJetSki = 37;
	public static final int eSpawnObjStingrayGroup = 38;
	public static final int eSpawnObjToxicBarrel = 39;
	public static final int eSpawnObjRubberRing = 40;
	public static final int eSpawnObjWeeds1 = 41;
	public static final int eSpawnObjWeeds2 = 42;
	public static final int eSpawnObjWeeds3 = 43;
	public static final int eSpawnObjWeeds4 = 44;
	public static final int eSpawnObjTinyCrabGroup = 45;
	public static final int eSpawnObjCeilingCrabGroup = 46;
	public static final int eSpawnObjSuperMine = 47;
	public static final int eSpawnObjBonusVikingHelmet = 48;
	public static final int eSpawnObjBonusRussianDoll = 49;
	public static final int eSpawnObjBonusBeerMug = 50;
	public static final int eSpawnObjBonusManeki = 51;
	public static final int eSpawnObjBonusTV = 52;
	public static final int eSpawnObjBonusLavaLamp = 53;
	public static final int eSpawnObjBonusEiffelTower = 54;
	public static final int eSpawnObjBonusDinosaurSkull = 55;
	public static final int eSpawnObjBonusEasterIslandHead = 56;
	public static final int eSpawnObjBonusRobot = 57;
	public static final int eSpawnObjBonusKitchenSink = 58;
	public static final int eSpawnObjBonusFamousPainting = 59;
	public static final int eSpawnObjBonusBrainInJar = 60;
	public static final int eSpawnObjBonusArcadeCabinet = 61;
	public static final int eSpawnObjBonusBigDiamond = 62;
	public static final int eSpawnObjBonusAlienClaw = 63;
	public static final int eSpawnObjBonusJamSandwich = 64;
	public static final int eSpawnObjBonusElectricCar = 65;
	public static final int eSpawnObjBonusPoolTable = 66;
	public static final int eSpawnObjBonusTopHat = 67;
	public static final int eSpawnObjGreyCrabGroup = 68;
	public static final int eSpawnObjRubberRing2 = 69;
	public static final int eSpawnObjTinyGreyCrabGroup = 70;
	public static final int eSpawnObjBiggerGreyCrabGroup = 71;
	public static final int eSpawnObjCeilingGreyCrabGroup = 72;
	public static final int eSpawnObjChineseMenOnBoat = 73;
	public static final int eSpawnObjChumBoat = 74;
	public static final int eSpawnObjFireJetRight = 75;
	public static final int eSpawnObjFireJetDown = 76;
	public static final int eSpawnObjFireJetLeft = 77;
	public static final int eSpawnObjFireJetUp = 78;
	public static final int eSpawnObjEnemyShark = 79;
	public static final int eSpawnObjOilJet = 80;
	public static final int eSpawnObjCurrentOn = 81;
	public static final int eSpawnObjCurrentOff = 82;
	public static final int eSpawnObjSquid = 83;
	public static final int eSpawnObjJellyfishGreenGroup = 84;
	public static final int eSpawnObjJellyfishRedGroup = 85;
	public static final int eSpawnObjSignSea = 86;
	public static final int eSpawnObjSignLair = 87;
	public static final int eSpawnObjSignCurrent = 88;
	public static final int eSpawnObjSignVolcano = 89;
	public static final int eSpawnObjSignSwimming = 90;
	public static final int eSpawnObjAnchovyGroup = 91;
	public static final int eSpawnObjFlyingFishGroup = 92;
	public static final int eSpawnObjGulper = 93;
	public static final int eSpawnObjLionfish = 94;
	public static final int eSpawnObjTurtle = 95;
	public static final int eSpawnObjSmallToxic = 96;
	public static final int eSpawnObjSmallToxicGroup = 97;
	public static final int eSpawnObjBigToxic = 98;
	public static final int eSpawnObjBystanderMale = 99;
	public static final int eSpawnObjBystanderFemale = 100;
	public static final int eSpawnObjGateBottom = 101;
	public static final int eSpawnObjGateTop = 102;
	public static final int eSpawnObjCoral1 = 103;
	public static final int eSpawnObjCoral2 = 104;
	public static final int eSpawnObjCoral3 = 105;
	public static final int eSpawnObjCoral4 = 106;
	public static final int eSpawnObjKempyBass = 107;
	public static final int eSpawnObjOilCloud = 108;
	
	public static final int eNumSpawnObj = 109;
	
	// maximum number of birds alive at once
	public static final int cMaxBirds = 4;
	public static final int cBigBirdMinFirstSpawnTime = 120 * 1000; 	// 2 minutes
	public static final int cBigBirdRandomPerc = 1;
	public static final int cFlyingBirdRandomPerc = 10;

	public static final int cMaxShoals = 8;
	public static final int cMaxSpawners = 1088;
	public static final int cMaxSpawnerUpdate = 250;
	
	public static final int cfpBirdSpawnInactiveTimeMin = 1048576; // 16.0
	public static final int cfpBirdSpawnInactiveTimeMax = 1310720; // 20.0
	public static final int cfpBirdSpawnActiveTimeMin = 196608; // 3.0
	public static final int cfpBirdSpawnActiveTimeMax = 262144; // 4.0
	
	// how long the big bird should be flying around for before it may be culled
	public static final int cfpBigBirdNoCullTime = 1966080;	// 30.0
	
	// these define how high the birds fly above the water
	public static final int cfpBigBirdHeight = 524288;		// 8.0
	public static final int cfpFlyingBirdHeight = 262144;	// 4.0
	
	public static final int eSpawnChildAnimSet = 1;
	public static final int eSpawnMainAnimSet = 0;
	
	public static final int eSpawnGroupSizeMin = 2;
	public static final int eSpawnGroupSizeMax = 3;
	public static final int eSpawnRandomRadius = 4;
	public static final int eSpawnShoalType = 5;
	public static final int eSpawnStartLevel = 6;
	public static final int eSpawnRespawnTime = 7;
	
	public static final int eSpawnerType = 0;
	public static final int eSpawnerPosX = 1;
	public static final int eSpawnerPosY = 2;
	public static final int eSpawnerState = 3;
	public static final int eSpawnerNumActive = 4;
	public static final int eSpawnerNumSleeping = 5;
	public static final int eSpawnerTimer = 6;
	public static final int eSpawnerLastUpdateTimeMillis = 7;
	public static final int eSpawnerNumSpawned = 8;	
	public static final int eSpawnerDetachedChild = 9;
	public static final int eSpawnerExtraType = 10;		// sub type of the spawned objects (e.g. weed or coral variant)
	public static final int eSpawnerLiveChildren = 11;
	public static final int eSpawnerRespawnInBackground = 12;	// flag saying whether objects from this spawner respawn in the background
	public static final int eSpawnerBackgroundWaitTimer = 13;			
	public static final int eSpawnerNumAttributes = 14;
	
	public static final int eSpawnerStateInvalid = 0;
	public static final int eSpawnerStateActive = 1;
	public static final int eSpawnerStateWaiting = 2;
	public static final int eSpawnerStateDead = 3;
	
	public static final int eShoalNone = 0;
	public static final int eShoalSimple = 1;
	public static final int eShoalSimpleLongRange = 2;
	public static final int eShoalSimpleHorizontal = 3;
	public static final int eShoalSimpleSmall = 4;
	public static final int eShoalSwarm = 5;
	public static final int eShoalBigSwarm = 6;
	public static final int eShoalTightSwarm = 7;
	
	public static final int eShoalDefRangeX = 0;
	public static final int eShoalDefRangeY = 1;
	public static final int eShoalDefRadiusX = 2;
	public static final int eShoalDefRadiusY = 3;
	public static final int eShoalDefSpeedX = 4;
	public static final int eShoalDefSpeedY = 5;
	public static final int eShoalDefRotRate = 6;
	public static final int eShoalDefRadiusRate = 7;
	public static final int eShoalDefFlags = 8;
	
	public static final int eShoalDefNumAttributes = 9;
	
	public static final int eShoalSpawnerID = 0;
	public static final int eShoalType = 1;
	public static final int eShoalPosX = 2;
	public static final int eShoalPosY = 3;
	public static final int eShoalNumActive = 4;
	public static final int eShoalScale = 5;
	public static final int eShoalTime = 6;			// absolute time
	public static final int eShoalNumAttributes = 7;
	
	public static final int eShoalInitNumActive = 4;
	
	public static final int cfpFishermanBoatOffsetX = FixedPoint.stringToFP("-4.5");
	public static final int cfpFishermanBoatOffsetY = FixedPoint.stringToFP("-2");
	
	public static final int cfpFishingBoatWaterOffset = FixedPoint.stringToFP("-5");
	
	public static final int cfpHunterBoatOffsetX = FixedPoint.stringToFP("-6");
	public static final int cfpHunterBoatOffsetY = FixedPoint.stringToFP("-1");
	
	public static final int cfpHuntingBoatWaterOffset = FixedPoint.stringToFP("-5");
	public static final int cfpChineseBoatWaterOffset = FixedPoint.stringToFP("-5");
	
	public static final int cfpAxeManBoatOffsetY = FixedPoint.stringToFP("-1");
	
	public static final int cfpAxeManFrontOffsetX = FixedPoint.stringToFP("-10.5");
	public static final int cfpAxeManBackOffsetX = FixedPoint.stringToFP("13.0");
	public static final int cfpAxeManBackExtraOffsetY = FixedPoint.stringToFP("-1.0");
	
	public static final int cfpHackingManBackExtraOffsetY = FixedPoint.stringToFP("-0.25");
	public static final int cfpHackingManFrontOffsetX = FixedPoint.stringToFP("-2.0");
	public static final int cfpHackingManBackOffsetX = FixedPoint.stringToFP("2.0");
	
	public static final int cfpSharkCarcassOffsetX = FixedPoint.stringToFP("0.0");
	public static final int cfpSharkCarcassOffsetY = FixedPoint.stringToFP("-1");
	
	public static final int cfpChumBoatWaterOffset = FixedPoint.stringToFP("-5");
	public static final int cfpChumManOffsetX = FixedPoint.stringToFP("-5");
	public static final int cfpChumManOffsetY = FixedPoint.stringToFP("0");
	
	public static final int cfpSpearManOffsetX = FixedPoint.stringToFP("0");
	public static final int cfpSpearManOffsetY = FixedPoint.stringToFP("-5");	
	
	public static final int cfpBubbleSpawnRate = FixedPoint.stringToFP("2");	// twice a second
	/**
	 * One second (1 << 16) divided by the rate gives the period in 16.16 format. With a rate of
	 * 2.0 (131072), this is 2^32 / 131072 = 32768, or 0.5 s. The long shift avoids overflowing
	 * int.
	 */
	public static final int cfpBubbleSpawnDuration = ((int)((1L << 32) / cfpBubbleSpawnRate)); 
	public static final int cfpBubbleSpawnPredictXTime = FixedPoint.stringToFP("2");
	
	// distance from a water current spawner at which the player triggers it
	public static final int cfpWaterCurrentTriggerWidth = FixedPoint.stringToFP("93") / 16; 
	public static final int cfpWaterCurrentTriggerHeight = FixedPoint.stringToFP("93") / 16; 
	
	public static GameLogic game = null;
	
	public int numSpawners;
	public int[][] spawners;
	
	public int nextUpdateIndex = 0;
	
	public int[][] shoals;
	
	// controls the bubble effect that spawns at the bottom of the screen
	public int fpBubbleSpawnTimer;
	
	public int numActiveBirds;
	public int fpBirdSpawnTimer;

	// toggles whether or not birds will be spawned; the timer keeps running either way
	public boolean birdSpawnerActive;

	// main anim, child anim, group min, group max, spawn radius, shoal type, start level, respawn time
	public static int[][] spawnTable = {
		{-1,		-1,			0,		0, 	0,      0,      0,      0},					// 0       Nothing (placeholder)
		{10,		-1,			1,		1,	0,		0,		0,		0},					// 1		Pelican
		{3,			-1,			1,		1,	524288, 0,		0,		FixedPoint.stringToFP("90")},	// 2		Barracuda	
		{8,			-1,			1,		1,	524288, 0,		0,		FixedPoint.stringToFP("85")},	// 3		Tropical 	 	
		{7,			-1,			1,		1,	524288, 0,		1,		FixedPoint.stringToFP("75")},	// 4 		Blowfish	
		{9,			-1,			1,		1,	524288, 0,		0,		FixedPoint.stringToFP("90")},	// 5 		Anglerfish	
		{17,		-1,			1,		1,	524288, 0,		0,		FixedPoint.stringToFP("130")},	// 6		Blobfish	
		{26,		-1,			3,		5,	524288, 0,		0,		FixedPoint.stringToFP("100")},	// 7		Crabs	
		{1,			-1,			1,		1,	524288, 0,		0,		FixedPoint.stringToFP("110")},	// 8		Swimmer male
		{12,		-1,			1,		1,	524288, 0,		0,		FixedPoint.stringToFP("110")},	// 9 		Swimmer female	
		{13,		-1,			1,		1,	524288, 0,		2,		FixedPoint.stringToFP("75")},	// 10		Knife-Scuba
		{18,		-1,			1,		1,	524288, 0,		9,		FixedPoint.stringToFP("80")},	// 11		Small Sub
		{18,		-1,			1,		1,	524288, 0,		9,		FixedPoint.stringToFP("80")},	// 12		Big Sub
		{4,			-1,			10,		20,	524288, 5,		0,		FixedPoint.stringToFP("80")},	// 13		Sardines
		{2,			-1,			3,		8,	524288, 1,		0,		FixedPoint.stringToFP("110")},	// 14		Tuna
		{5,			-1,			1,		3,	524288, 2,		2,		FixedPoint.stringToFP("80")},	// 15		Sailfish
		{6,			-1,			1,		5,	524288, 3,		0,		1310720},						// 16		Jellyfish
		{13,		-1,			2,		2,	524288, 3,		2,		1966080},						// 17		Knife-Scuba group
		{-1,		-1,			1,		1,	0,		0,		0,		0},								// 18		Tourist in Dinghy
		{15,		16,			1,		1,	0,		0,		3,		FixedPoint.stringToFP("100")},	// 19		Fisherman (1)
		{22,		21,			1,		1,	0,		0,		5,		FixedPoint.stringToFP("80")},	// 20		Shark Hunter (1)
		{14,		-1,			2,		3,	524288, 1,		0,		FixedPoint.stringToFP("115")},	// 21		Penguins
		{11,		-1,			1,		1,	131072, 0,		0,		-1},							// 22		Mine
		{27,		-1,			1,		1,	0,		0,		0,		-1},							// 23		Giant Crab
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 24		Amphora
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 25		Car tyre
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 26		Moon-on-a-stick
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 27		Number plate
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 28		Road Cone
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 29		Shopping Trolley
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 30		Space Helmet			
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 31		Tricycle
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 32		Boot
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 33		Crystal Skull
		{24,		-1,			1,		1,	0,		0,		0,		-1},							// 34		Buoy
		{4,			-1,			50,		60,	524288,	6,		0,		FixedPoint.stringToFP("240")},	// 35		Super Sardines
		{25,		-1,			10,		25,	524288,	6,		0,		FixedPoint.stringToFP("220")},	// 36		Super Tropical
		{28,		-1,			1,		1,	65536,	0,		2,		FixedPoint.stringToFP("140")},	// 37		Jet Ski
		{29,		-1,			1,		4,	786432,	0,		1,		FixedPoint.stringToFP("140")},	// 38		Stingrays
		{30,		-1,			1,		1,	0,		0,		0,		-1},							// 39		Toxic barrel
		{32,		-1,			1,		1,	524288,	0,		0,		-1},							// 40		Rubber Ring
		{33,		-1,			1,		1,	0,		0,		0,		-1},							// 41		Weeds (1)	
		{33,		-1,			1,		1,	0,		0,		0,		-1},							// 42		Weeds (2)
		{33,		-1,			1,		1,	0,		0,		0,		-1},							// 43		Weeds (3)
		{33,		-1,			1,		1,	0,		0,		0,		-1},							// 44		Weeds (4)
		{34,		-1,			4,		7,	524288, 0,      0,      FixedPoint.stringToFP("100")},	// 45 		Tiny Crabs	
		{26,		-1,			3,		5,	524288, 0,	    0,      FixedPoint.stringToFP("100")},	// 46 		Ceiling Crabs	
		{35,		-1,			1,		1,	131072,	0, 		0,		-1},							// 47 		Super Mine
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 48		Viking Helmet
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 49		Russian Doll
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 50		Beer mug
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 51		Maneki Neko
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 52		Old TV
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 53		Lava Lamp
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 54		Eiffel Tower
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 55		Dinosaur Skull
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 56		Easter Island Head
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 57 		Robot
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 58		Kitchen Sink
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 59 		Famous Painting
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 60		Brain in Jar
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 61		Arcade Cabinet
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 62		Big Diamond
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 63		Alien Claw
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 64		Jam Sandwich
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 65		Electric Car
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 66		Pool table
		{23,		-1,			1,		1,	0,		0,		0,		-1},							// 67		Top Hat
		{36,		-1,			3,		5,	524288,	0,		0,		FixedPoint.stringToFP("100")},	// 68 		Grey Crabs	
		{37,		-1,			1,		1,	524288,	0,		0,		FixedPoint.stringToFP("120")},	// 69		Rubber Ring (2)
		{38,		-1,			4,		7,	524288,	0,		0,		FixedPoint.stringToFP("100")},	// 70		Tiny Grey Crabs	
		{39,		-1,			2,		4,	524288,	0,		0,		FixedPoint.stringToFP("100")},	// 71 		Bigger Grey Crabs
		{36,		-1,			3,		5,	524288,	0,		0,		FixedPoint.stringToFP("100")},	// 72		Ceiling Grey Crabs	
		{40,		41,			1,		1,	0,		0,		0,		FixedPoint.stringToFP("60")},	// 73		Chinese Men on Boat
		{44,		45,			1,		1,	0,		0,		0,		FixedPoint.stringToFP("60")},	// 74		Chum Boat
		{49,		-1,			1,		1,	0,		0,		0,		0},								// 75		Fire Jet (right)
		{49,		-1,			1,		1,	0,		0,		0,		0},								// 76		Fire Jet (down)
		{49,		-1,			1,		1,	0,		0,		0,		0},								// 77		Fire Jet (left)
		{49,		-1,			1,		1,	0,		0,		0,		0},								// 78		Fire Jet (up)
		{50,		-1,			1,		1,	196608,	0,		0,		FixedPoint.stringToFP("110")},	// 79		Enemy Shark
		{51,		-1,			1,		1,	0,		0,		0,		0},								// 80		Oil Jet
		{-1,		-1,			1,		1,	0,		0,		0,		0},								// 81		Current On
		{-1,		-1,			1,		1,	0,		0,		0,		0},								// 82		Current Off
		{52,		-1,			1,		1,	524288,	0,		0,		FixedPoint.stringToFP("80")},	// 83		Squid
		{53,		-1,			3,		4,	524288,	0,		0,		2621440},						// 84		Jellyfish (green)
		{54,		-1,			1,		1,	524288,	0,		0,		3932160},						// 85		Jellyfish (red)
		{55,		-1,			1,		1,	0,		0,		0,		-1},							// 86		Sign (sea)
		{55,		-1,			1,		1,	0,		0,		0,		-1},							// 87		Sign (lair)
		{55,		-1,			1,		1,	0,		0,		0,		-1},							// 88		Sign (current)
		{55,		-1,			1,		1,	0,		0,		0,		-1},							// 89		Sign (volcano)
		{55,		-1,			1,		1,	0,		0,		0,		-1},							// 90		Sign (swimming)
		{56,		-1,			20,		30,	524288,	7,		0,		FixedPoint.stringToFP("100")},	// 91		Anchovies
		{57,		-1,			7,		15,	524288,	7,		0,		FixedPoint.stringToFP("80")},	// 92		Flying Fish
		{58,		-1,			1,		1,	524288,	0,		0,		FixedPoint.stringToFP("70")},	// 93		Gulper
		{59,		-1,			1,		1,	524288,	0,		1,		FixedPoint.stringToFP("50")},	// 94		Lionfish
		{60,		-1,			1,		1,	524288,	0,		0,		FixedPoint.stringToFP("50")},	// 95		Turtle
		{61,		-1,			1,		1,	524288,	0,		0,		FixedPoint.stringToFP("85")},	// 96		Small Toxic
		{62,		-1,			10,		25,	524288,	7,		0,		FixedPoint.stringToFP("220")},	// 97		Small Toxic group
		{63,		-1,			1,		1,	524288,	0,		0,		FixedPoint.stringToFP("90")},	// 98		Big Toxic
		{68,		-1,			1,		1,	393216,	0,		0,		FixedPoint.stringToFP("110")},	// 99		Bystander male
		{69,		-1,			1,		1,	393216,	0,		0,		FixedPoint.stringToFP("110")},	// 100		Bystander female
		{70,		-1,			1,		1,	0,		0,		0,		-1},							// 101		Gate (bottom)
		{70,		-1,			1,		1,	0,		0,		0,		-1},							// 102		Gate (top)
		{71,		-1,			1,		1,	0,		0,		0,		-1},							// 103		Coral (1)
		{71,		-1,			1,		1,	0,		0,		0,		-1},							// 104		Coral (2)
		{71,		-1,			1,		1,	0,		0,		0,		-1},							// 105		Coral (3)
		{71,		-1,			1,		1,	0,		0,		0,		-1},							// 106		Coral (4)
		{72,		-1,			1,		1,	0,		0,		0,		-1},							// 107		Kempy Bass
		{73,		-1,			1,		1,	0,		0,		0,		0},								// 108		Oil Cloud
	};
	
	public static int[][] shoalTypeTable = {
			{0, 		0, 			0,			0,			0,			0,			0,			0,			0},		// None
			{1310720, 	262144, 	786432, 	589824, 	FixedPoint.stringToFP("30"), FixedPoint.stringToFP("23"), 2097152, 458752, 0},		// Simple
			{3932160, 	262144, 	393216, 	262144, 	FixedPoint.stringToFP("20"), FixedPoint.stringToFP("13"), 0, 		0, 			0},			// Long Range
			{1310720, 	0,			786432, 	589824, 	FixedPoint.stringToFP("60"), 0,			0,			0,			0},		// Horizontal
			{1310720, 	262144, 	262144, 	196608, 	FixedPoint.stringToFP("30"), FixedPoint.stringToFP("23"), 2097152, 458752, 0},		// Small
			{655360, 	131072, 	131072, 	98304, 		FixedPoint.stringToFP("60"), FixedPoint.stringToFP("49"), 8388608, 4915200, 0},		// Swarm
			{983040, 	196608, 	524288, 	393216, 	FixedPoint.stringToFP("60"), FixedPoint.stringToFP("49"), 8388608, 4915200, 0},		// Big Swarm
			{655360, 	262144, 	131072, 	98304, 		FixedPoint.stringToFP("50"), FixedPoint.stringToFP("43"), 6291456, 4194304, 0},		// Tight Swarm
	};
	
	public static int[] cfpGlobalSpawnTimeScale  = {FixedPoint.stringToFP("1.0"), FixedPoint.stringToFP("3.0"), FixedPoint.stringToFP("4.0")};
	
	public Spawner() {	
		spawners = new int[cMaxSpawners][eSpawnerNumAttributes]; 
		shoals = new int[cMaxShoals][eShoalNumAttributes];
		reset();
	}
	
	/**
	 * Clears the counts, frees every shoal slot and restarts the bubble and bird timers. Spawner
	 * rows are not wiped; addSpawner overwrites each row as it is reused.
	 */
	public void reset() {
		numSpawners = 0;
		nextUpdateIndex = 0;
		
		// invalidate all shoals
		for (int i = 0; i < cMaxShoals; i++){
			shoals[i][eShoalSpawnerID] = -1;
		}
		
		fpBubbleSpawnTimer = cfpBubbleSpawnDuration;
		
		numActiveBirds = 0;
		birdSpawnerActive = false;
		// The bird spawner starts inactive, so the first birds can appear only after the maximum
		// inactive time of 20 s.
		fpBirdSpawnTimer = cfpBirdSpawnInactiveTimeMax;
	}
	
	public void process(){
		// With more than cMaxSpawnerUpdate spawners, only a rotating window of 250 is updated per
		// frame. Per-spawner time deltas come from timestamps, so spawners visited less often
		// still count down their full elapsed time.
		if (numSpawners <= cMaxSpawnerUpdate){
			// update all spawners as there aren't too many
			for (int i = 0; i < numSpawners; i++){
				updateSpawner(i);
			}
		} else { 
			// update only a fixed number of spawners
			int index = nextUpdateIndex;
			for (int i = 0; i < cMaxSpawnerUpdate; i++){
				updateSpawner(index);
				index++;
				// Wraps round the spawner list. With 300 spawners and a start of 200, this frame
				// visits 200..299 and then 0..149, and the next frame starts at 150.
				if (index >= numSpawners){
					index = 0;
				}
			}
			
			// remember where to begin to update spawners from 
			nextUpdateIndex = index;
		}		
		
		updateShoals();	
		updateBubbleSpawning();
		updateBirdSpawning();
	}

	// spawns the group of objects belonging to the given spawner
	public void spawnObject(int spawnObjID, int fpSpawnPosX, int fpSpawnPosY, int spawnerID){
		int[] spawnData = spawnTable[spawnObjID];
		int mainAnimSet = spawnData[eSpawnMainAnimSet];
		int childAnimSet = spawnData[eSpawnChildAnimSet];
		int minGroupSize = spawnData[eSpawnGroupSizeMin];
		int maxGroupSize = spawnData[eSpawnGroupSizeMax];
		int spawnRadius = spawnData[eSpawnRandomRadius];
		int shoalType = spawnData[eSpawnShoalType];
		
		// objects spawned while a respawn timer is still running start in the background
		boolean respawnInBackground = (spawners[spawnerID][eSpawnerTimer] > 0) || (spawners[spawnerID][eSpawnerBackgroundWaitTimer] > 0);				
		
		if (mainAnimSet >= 0){
			int spawnCount = 1;
			
			// does the spawner have its number-to-spawn set? (if it's set, we know we're recreating a group
			// that's previously lived, not creating a new one for the first time.) 
			boolean restoredGroup = false;
			// A non-zero sleeping count means the group was culled rather than killed. Exactly
			// that many are recreated so that culling never refills a partly eaten group. The
			// count is cleared so notifyObjectDeleted can later start a respawn timer.
			if (spawners[spawnerID][eSpawnerNumSleeping] > 0){
				spawnCount = spawners[spawnerID][eSpawnerNumSleeping];
				spawners[spawnerID][eSpawnerNumSleeping] = 0;	
				restoredGroup = true;
			} else if (maxGroupSize > 1){
				spawnCount = GameLogic.randRange(minGroupSize, maxGroupSize);
				// Records the original group size for a brand-new group.
				spawners[spawnerID][eSpawnerNumSpawned] = spawnCount;
			}

			// set up shoal if we're using one...
			int tempShoal = -1;
			int tempShoalRotPhase = 0;
			int tempShoalRotPhaseInc = 0;
			if (shoalType != 0){
				// initShoal returns -1 when all cMaxShoals slots are taken. The group is then
				// spawned without shoal behaviour, and the phase fields below are skipped.
				tempShoal = initShoal(spawnerID, spawnCount);
				// Spreads the group evenly around a full turn, where 0x1000000 is a whole circle
				// in the angle units used by sinLut. Example: 4 objects get phases 0, 0x400000,
				// 0x800000 and 0xC00000. spawnCount is always at least 1 here, so there is no
				// division by zero.
				tempShoalRotPhaseInc = 0x1000000 / spawnCount;
			}
			
			// pick a random extra type for a new group...
			if (mainAnimSet == 25){
				if (!restoredGroup)
					spawners[spawnerID][eSpawnerExtraType] = GameLogic.randRange(0, 7);
			}

			// NOTE: At this point all objects in the main loop below will be given the same 
			// 		 shoal, so you shouldn't have different shoal types and groups in the same spawner.
				
			for (int j = 0; j < spawnCount; j++){
				
				GameObj obj = game.allocateGameObj();			
	
				// pick a random position somewhere nearby		
				int fpSpawnOffsetR = GameLogic.randRange(0, spawnRadius);
				int fpSpawnOffsetPhase = GameLogic.randAngle();
				// Adding 0x400000 (a quarter turn) to the phase turns sinLut into a cosine, so X
				// and Y form a point on a circle of radius fpSpawnOffsetR.
				int fpThisSpawnedPosX = fpSpawnPosX + FixedPoint.mul(fpSpawnOffsetR, FixedPoint.sinLut(0x400000 + fpSpawnOffsetPhase)); 
				int fpThisSpawnedPosY = fpSpawnPosY + FixedPoint.mul(fpSpawnOffsetR, FixedPoint.sinLut(fpSpawnOffsetPhase));
				
				
				// test for collision with the level background and if any found, fall
				// back to starting at the spawner's exact position
				if (GameScreen.tiledLevel.isSolidWorldSpace(fpThisSpawnedPosX, fpThisSpawnedPosY)){
					fpThisSpawnedPosX = fpSpawnPosX;	
					fpThisSpawnedPosY = fpSpawnPosY;					
				}
				
				// if the random position is on-screen, fall back to the spawner's position
				if (GameObj.collTestPointVsRect(fpThisSpawnedPosX, fpThisSpawnedPosY, game.rectVisible)){
					fpThisSpawnedPosX = fpSpawnPosX;
					fpThisSpawnedPosY = fpSpawnPosY;					
				}				
				
				// safety catch, make sure we're always spawning below the surface, 
				// unless the object type is flagged to be on the surface
				int typeFlags = GameObj.typeData[mainAnimSet][GameObj.eDataFlags];
				// Flag bits 1 and 8 in typeData column 9 exempt a type from the below-surface
				// rule. All other types are pushed back to the spawner's Y if the random offset
				// lifted them to or above the water.
				if ((typeFlags & 9) == 0){
					if (fpThisSpawnedPosY <= GameObj.cfpWaterHeight){
						fpThisSpawnedPosY = fpSpawnPosY; // if we spawned on the surface, move back to the spawner's height
					} 
				}
				
				// buoys spawn above the surface
				if (spawnObjID ==	eSpawnObjBuoy){
					fpThisSpawnedPosY = GameObj.cfpWaterHeight	- 0x00040000; // 4 units above water
				}
				
				// crabs always spawn at the spawner's height
				if (GameObj.typeData[mainAnimSet][GameObj.eDataType] == GameObj.eTypeCrab){
					fpThisSpawnedPosY = fpSpawnPosY;
				}
				
				// spawn failures are ignored
				try {
				obj.initNewObj(mainAnimSet, fpThisSpawnedPosX, fpThisSpawnedPosY, spawnerID, tempShoal);
				} catch (Exception e){
				}
				
				if (respawnInBackground){	
					obj.fpBackgroundBlend = 0x00010000;
					
					// pick the larger of the spawner's respawn time and its background wait time
					int fpRespawnTimer = spawners[spawnerID][eSpawnerTimer];	
					int fpWaitTimer = spawners[spawnerID][eSpawnerBackgroundWaitTimer];	
					
					obj.fpBackgroundWaitTimer = (fpRespawnTimer > fpWaitTimer) ? fpRespawnTimer : fpWaitTimer;
					// Adds up to one extra second of random delay so members of a group do not all
					// leave the background on the same frame.
					obj.fpBackgroundWaitTimer = obj.fpBackgroundWaitTimer + GameLogic.randRange(0, 0x00010000);
				}
				if (tempShoal != -1){
					// each object needs its own random phase from which it'll be spawned, 
					// otherwise they'll all be on top of one another
					obj.fpShoalRadiusPhase = GameLogic.randAngle();

					// this angle is spaced out relative to the size of the group, so that
					// in a shoal of "N" units, object "n" is spawned with phase "Tau*(n / N)".
					obj.fpShoalRotPhase = tempShoalRotPhase;
					tempShoalRotPhase += tempShoalRotPhaseInc;
				}
				if (obj.objType == GameObj.eTypeBonus){
					int bonusItemID;
					// Bonus IDs form three runs: 24..33, 48..57 and 58..67. Each run is renumbered
					// from 0 by its own first constant, so the checks must run from the highest
					// base down. Example: Robot (57) minus VikingHelmet (48) gives 9.
					if (spawnObjID >= eSpawnObjBonusKitchenSink){
						bonusItemID = spawnObjID - eSpawnObjBonusKitchenSink;
					} else if (spawnObjID >= eSpawnObjBonusVikingHelmet){
					 	bonusItemID = spawnObjID - eSpawnObjBonusVikingHelmet;	
					} else {
						bonusItemID = spawnObjID - eSpawnObjBonusAmphora;						
					}
					obj.initBonusItem(bonusItemID);
				}
				
				// make signs
				if ((spawnObjID >= eSpawnObjSignSea) && (spawnObjID <= eSpawnObjSignSwimming)){
					int signID = spawnObjID - eSpawnObjSignSea;
					obj.initSign(signID);
				}
				if ((spawnObjID == eSpawnObjGateBottom) || (spawnObjID == eSpawnObjGateTop)){
					obj.initGate(spawnObjID == eSpawnObjGateTop);
				}
				
				if (mainAnimSet == 27){
					CrabBossController.instance.notifySpawned(obj);
				}
				
				// if we are spawning crabs, assign them a random colour palette
				if ((mainAnimSet == 36) || (mainAnimSet == 39) || (mainAnimSet == 38)){
					obj.setRandomCrabColor();
				}
				
				if (childAnimSet >= 0){
					
					// if no children are recorded as alive, all of them are (re)created
					boolean firstRespawnedChild = (spawners[spawnerID][eSpawnerLiveChildren] == 0);
														
					// create an attached child group of animation = "childAnimSet"
					if (spawners[spawnerID][eSpawnerDetachedChild] == 0){
						
						// most parent objects have a single child but some have several
						int childGroupSize = 1;
						if (mainAnimSet == 40)
							childGroupSize = 5;	// Chinese men on boat
						else if (mainAnimSet == 44)
							childGroupSize = 2;	// chum boat
						
						for (int k = 0; k < childGroupSize; k++){
							// the Chinese boat carries two axe men, two hacking men and a shark carcass
							if (mainAnimSet == 40){
								// childAnimSet is overwritten as k increases, and k runs upward.
								// Children 0 and 1 use the table's child set, 2 and 3 use 43, and
								// 4 uses 42. Reordering the loop would change which animation each
								// child gets.
								switch (k){
								case 4:
									childAnimSet = 42;
									break;
								case 2:
								case 3:
									childAnimSet = 43;
									break;
								default:
									break;
								}
							} else if ((mainAnimSet == 44) && (k == 1)){
								childAnimSet = 46;		// spear man on the chum boat
							}
							
							// Bit k must stay within the int width, so childGroupSize must never
							// exceed 32.
							if ((((1 << k) & spawners[spawnerID][eSpawnerLiveChildren]) != 0) || firstRespawnedChild){
								
								// make a note that this child is alive
								spawners[spawnerID][eSpawnerLiveChildren] |= (1 << k); 
								
								GameObj objChild = game.allocateGameObj();
								
								// no spawner for the child; it is attached to its parent below.
								// spawn failures are ignored
								try {	
								objChild.initNewObj(childAnimSet, fpThisSpawnedPosX, fpThisSpawnedPosY, -1, tempShoal);
								} catch (Exception e){
								}
								objChild.childID = k;					

								// the crew on a boat is positioned relative to the 
								// boat's water height and relative to one another
								switch (mainAnimSet){
								case 15:
								case 22:
								case 40:
								case 44:{
									int waterLevel = Water.cfpWaterLevel;								
									if (mainAnimSet == 15){
										obj.fpPos[1] = cfpFishingBoatWaterOffset + waterLevel;
										objChild.fpPos[0] += cfpFishermanBoatOffsetX;
										objChild.fpPos[1] = obj.fpPos[1] + cfpFishermanBoatOffsetY;
									} else if (mainAnimSet == 22){				
										obj.fpPos[1] = cfpHuntingBoatWaterOffset + waterLevel;
										objChild.fpPos[0] += cfpHunterBoatOffsetX;
										objChild.fpPos[1] = obj.fpPos[1] + cfpHunterBoatOffsetY;
									} else if (mainAnimSet == 40){				
										obj.fpPos[1] = cfpChineseBoatWaterOffset + waterLevel;
										
										// set up x position
										switch (k){
										case 0:
											objChild.fpPos[0] += cfpAxeManFrontOffsetX;
											break;
										case 1:
											// the back axe man faces the other way
											objChild.fpPos[0] += cfpAxeManBackOffsetX;
											objChild.facingLeft = false;
											break;
										case 2:
											// the front hacking man faces the other way
											objChild.fpPos[0] += cfpHackingManFrontOffsetX;
											objChild.facingLeft = false;
											break;
										case 3:
											// the back hacker is kept close to the front one...
											objChild.fpPos[0] += cfpHackingManBackOffsetX;
											break;
										case 4:
											objChild.fpPos[0] += cfpSharkCarcassOffsetX;
											break;
										}
										
										// set up Y position...
										objChild.fpPos[1] = obj.fpPos[1];
										// The shark carcass (k == 4) gets its own vertical offset.
										// All crew members share the axe-man offset, with an extra
										// lift for the two back positions.
										if (k == 4){
											objChild.fpPos[1] += cfpSharkCarcassOffsetY;
										} else {
											objChild.fpPos[1] += cfpAxeManBoatOffsetY;
										}
										
										
										// the back of the boat is slightly elevated
 										if (k == 1){
											objChild.fpPos[1] += cfpAxeManBackExtraOffsetY;	
										} else if (k == 3){
											objChild.fpPos[1] += cfpHackingManBackExtraOffsetY;	
										}
									} else if (mainAnimSet == 44){
										obj.fpPos[1] = cfpChumBoatWaterOffset + waterLevel;
										switch (k){
										case 0:
											
											// chum man
											objChild.fpPos[0] += cfpChumManOffsetX;
											objChild.fpPos[1] = obj.fpPos[1] + cfpChumManOffsetY;
											break;
										case 1:
											
											// spear man
											objChild.fpPos[0] += cfpSpearManOffsetX;
											objChild.fpPos[1] = obj.fpPos[1] + cfpSpearManOffsetY;
											break;
										}												
									}
									
									// attach to the boat
									objChild.attachToParent(obj);
									break;
								}
								}
							}
						}		
								
					} else {
						// the child has left its parent: create it in the water next to the boat

						// holds the child animation to be spawned
						int childObjID = 0;
						
						// Only child anim sets 16 and 21 can be spawned detached. For any other
						// child, nothing is created when the detached flag is set.
						switch (childAnimSet){
						case 16:
						case 21:
							childObjID = childAnimSet;
							break;
						}
						
						if (childObjID != 0){
							// spawn failures are ignored
							GameObj objChild = game.allocateGameObj();
							try {
							objChild.initNewObj(childObjID, fpThisSpawnedPosX, fpThisSpawnedPosY, -1, tempShoal);
							} catch (Exception e){
							}
							// swimmer treads water...
							objChild.fpPos[1] = GameObj.cfpWaterHeight + GameObj.cfpFishermanTreadWaterOffsetY;
							objChild.fpVel[0] = 0;
							objChild.fpVel[1] = 0;
							objChild.nextAnimState(2);

							int waterLevel = Water.cfpWaterLevel;
							
							// separate the swimmer from the boat
							if (fpThisSpawnedPosX < GameLogic.player.fpPos[0]){
								objChild.fpPos[0] -= 524288;
							} else {
								obj.fpPos[0] += 524288;
							}
							
							
							// boat is slightly lower...
							if (childObjID == 16){
								obj.fpPos[1] = cfpFishingBoatWaterOffset + waterLevel;
							} else if (childObjID == 21){
								obj.fpPos[1] = cfpHuntingBoatWaterOffset + waterLevel;
							}
							
							// remember which boat the swimmer came from
							objChild.formerParent = obj;
							obj.hasHadChildren = true;							
						}			
					}
				}
			} // for j
			
			// This is added once per group, not per child, so only main objects count towards the
			// spawner's active total. Attached children are created with spawner -1 and never
			// report back to this spawner.
			spawners[spawnerID][eSpawnerNumActive] = spawners[spawnerID][eSpawnerNumActive] + spawnCount;
		}		
	}
	
	// locate a single spawner at the given location
	public void addSpawner(int spawnerID, int fpPosX, int fpPosY) {
		// A Kempy Bass spawner is kept only when randRange(0, 2) returns 0. It is otherwise
		// dropped entirely and takes up no slot.
		if ((spawnerID == Spawner.eSpawnObjKempyBass) && (GameLogic.randRange(0, 2) != 0)){
			// Kempy bass are rare!
		} else {
			// There is no bounds check, so the level must not place more than cMaxSpawners (1088)
			// spawners.
			int[] spawner = spawners[numSpawners++];
			spawner[Spawner.eSpawnerType] = spawnerID;
			spawner[Spawner.eSpawnerPosX] = fpPosX;
			spawner[Spawner.eSpawnerPosY] = fpPosY;
			spawner[Spawner.eSpawnerState] = Spawner.eSpawnerStateWaiting;
			spawner[Spawner.eSpawnerNumActive] = 0;
			spawner[Spawner.eSpawnerNumSleeping] = 0;
			// A timer of zero lets the spawner fire as soon as it comes within the activation
			// rectangle.
			spawner[Spawner.eSpawnerTimer] = 0; // no wait
			spawner[Spawner.eSpawnerLastUpdateTimeMillis] = game.gameTime;
			spawner[Spawner.eSpawnerNumSpawned] = 0;
			spawner[Spawner.eSpawnerDetachedChild] = 0;	// creates children attached by default
			spawner[Spawner.eSpawnerExtraType] = -1;
			spawner[Spawner.eSpawnerLiveChildren] = 0;
			spawner[Spawner.eSpawnerBackgroundWaitTimer] = 0;
			
			switch (spawnerID){
			case eSpawnObjWeeds1:
				spawner[Spawner.eSpawnerExtraType] = 0;
				break;
			case eSpawnObjWeeds2:
				spawner[Spawner.eSpawnerExtraType] = 1;
				break;
			case eSpawnObjWeeds3:
				spawner[Spawner.eSpawnerExtraType] = 2;
				break;
			case eSpawnObjWeeds4:
				spawner[Spawner.eSpawnerExtraType] = 3;
				break;
			case eSpawnObjCoral1:
				spawner[Spawner.eSpawnerExtraType] = 0;
				break;
			case eSpawnObjCoral2:
				spawner[Spawner.eSpawnerExtraType] = 1;
				break;
			case eSpawnObjCoral3:
				spawner[Spawner.eSpawnerExtraType] = 2;
				break;
			case eSpawnObjCoral4:
				spawner[Spawner.eSpawnerExtraType] = 3;
				break;
			}
			
			switch (spawnerID){
			case eSpawnObjBarracuda:
			case eSpawnObjTropical:
			case eSpawnObjBlowfish:
			case eSpawnObjAnglerfish:
			case eSpawnObjBlobfish:
			case eSpawnObjSardineGroup:
			case eSpawnObjTunaGroup:
			case eSpawnObjSailfishGroup:
			case eSpawnObjPenguinGroup:
			case eSpawnObjSuperTropicalGroup:
			case eSpawnObjStingrayGroup:
			case eSpawnObjEnemyShark:
			case eSpawnObjAnchovyGroup:
			case eSpawnObjFlyingFishGroup:
			case eSpawnObjGulper:
			case eSpawnObjLionfish:
			case eSpawnObjTurtle:
			case eSpawnObjSmallToxic:
			case eSpawnObjSmallToxicGroup:
			case eSpawnObjBigToxic:
				spawner[Spawner.eSpawnerRespawnInBackground] = 1;
				break;				
			default:
				spawner[Spawner.eSpawnerRespawnInBackground] = 0;
				break;				
			}			
		}
	}
	
	public void debugPrintSpawnerInfo(){
	}
	
	// update the timers and state of a single spawner
	private void updateSpawner(int spawnerID){
		// Elapsed milliseconds times 66 gives an approximate 16.16 fixed-point step in seconds,
		// since 65536/1000 is about 65.5. Example: 500 ms gives 33000, which is roughly 0.5.
		int spawnerDt = (game.gameTime - spawners[spawnerID][eSpawnerLastUpdateTimeMillis]) * 66;				
		// Stamp the time on every visit so the next delta covers only the time since this visit.
		// This holds even when the spawner is dormant, so a skipped spawner never builds up a
		// large delta.
		spawners[spawnerID][eSpawnerLastUpdateTimeMillis] = game.gameTime;
		
		
		int spawnerState = spawners[spawnerID][eSpawnerState];
		int spawnObjID = spawners[spawnerID][eSpawnerType];
		
		// spawners with the type field set to 0 spawn nothing
		if (spawnObjID != 0){
			
			// spawners only work once the shark has reached their start level
			int startLevel = Spawner.spawnTable[spawnObjID][Spawner.eSpawnStartLevel];
			// Below the required shark level, the spawner does nothing, but the timestamp above
			// still advances. No time is banked for when the level is reached.
			if ((GameObj.sharkLevel < startLevel)){
			} else if (spawnerState == eSpawnerStateDead){
			} else {
				// spawners are either:
				// 
				// waiting -- waiting to be activated
				// active -- objects have been spawned
				// dead -- no longer needed as no more copies will spawn
				// 
				if (spawnObjID == eSpawnObjCurrentOff || spawnObjID == eSpawnObjCurrentOn){
					// is the player near the current trigger?
					int fpSpawnerX = spawners[spawnerID][eSpawnerPosX];
					int fpSpawnerY = spawners[spawnerID][eSpawnerPosY];
					int[] playerPos = GameLogic.player.fpPos;
					
					int distAhead = playerPos[0] - fpSpawnerX;
					if (distAhead < 0) distAhead = -distAhead;
					if (distAhead < cfpWaterCurrentTriggerWidth){
						int distAcross = playerPos[1] - fpSpawnerY;
						if (distAcross < 0) distAcross = -distAcross;
						if (distAcross < cfpWaterCurrentTriggerHeight){
							GameObj.enableWaterCurrent(spawnObjID == eSpawnObjCurrentOn);
						}
					} 
				} else if (spawnerState == eSpawnerStateActive){
					
					int fpSpawnerX = spawners[spawnerID][eSpawnerPosX];
					int fpSpawnerY = spawners[spawnerID][eSpawnerPosY];
					
					// An active spawner goes back to waiting only once its position leaves the
					// cull rectangle. This stops immediate re-spawning while the player lingers
					// nearby.
					if (!GameObj.collTestPointVsRect(fpSpawnerX, fpSpawnerY, game.rectCullSpawner)){
						spawners[spawnerID][eSpawnerState] = eSpawnerStateWaiting;
					}
				} else if (spawnerState == eSpawnerStateWaiting){
					// count down the respawn time
					if (spawners[spawnerID][eSpawnerTimer] > 0){
						// Clamps the decrement so the respawn timer stops at zero instead of going
						// negative. Example: with a timer of 1.0 (65536) and a step of 2.0
						// (131072), the timer is reduced by exactly 65536.
						spawners[spawnerID][eSpawnerTimer] -= (spawners[spawnerID][eSpawnerTimer] - spawnerDt < 0) ? spawners[spawnerID][eSpawnerTimer] : spawnerDt;
						// spawners that don't respawn in the background wait for the timer to run out
						if (spawners[spawnerID][eSpawnerRespawnInBackground] == 0)
							return;
					}
					
					int[] rectActivate = game.rectActivateSpawner;	
					
					if (spawnObjID == eSpawnObjGiantCrab) // the giant crab wakes from further away
						rectActivate = game.rectActivateHugeSpawner;	
					
					int fpSpawnerX = spawners[spawnerID][eSpawnerPosX];
					int fpSpawnerY = spawners[spawnerID][eSpawnerPosY];
					if (GameObj.collTestPointVsRect(fpSpawnerX, fpSpawnerY, rectActivate)){
						// if spawn would happen on screen, don't -- wait until it's off
						if ((spawners[spawnerID][eSpawnerNumActive] == 0) && !GameObj.collTestPointVsRect(fpSpawnerX, fpSpawnerY, game.rectVisible)){
							spawnObject(spawnObjID, fpSpawnerX, fpSpawnerY, spawnerID);
							spawners[spawnerID][eSpawnerTimer] = 0;
							spawners[spawnerID][eSpawnerBackgroundWaitTimer] = 0;
						}
						spawners[spawnerID][eSpawnerState] = eSpawnerStateActive;
					}
				}
			}
		}
	}
	
	/**
	 * Only the two ceiling crab spawner types count as spawning at the ceiling.
	 */
	public boolean isSpawnedAtCeiling(int spawnerID){
		return (spawners[spawnerID][eSpawnerType] == eSpawnObjCeilingCrabGroup || spawners[spawnerID][eSpawnerType] == eSpawnObjCeilingGreyCrabGroup);
	}
	
	//  make the spawner notice an object has disappeared...
	public void notifyObjectDeleted(int spawnerID){
		spawners[spawnerID][eSpawnerNumActive]--;

		// if all objects are gone, and none are asleep, then start the respawn timer,
		// or kill this spawner permanently if it never respawns
		if ((spawners[spawnerID][eSpawnerNumActive] <= 0) &&
			(spawners[spawnerID][eSpawnerNumSleeping] == 0)){
			
			int spawnObjID = spawners[spawnerID][eSpawnerType];
			int respawnWaitTime = Spawner.spawnTable[spawnObjID][Spawner.eSpawnRespawnTime];
			// A respawn time of -1 marks one-shot objects such as bonus items and mines. Their
			// spawner dies for good once the group is gone.
			if (respawnWaitTime == -1){
				spawners[spawnerID][eSpawnerState] = eSpawnerStateDead;
			} else {
				// FrontEnd.level indexes cfpGlobalSpawnTimeScale, so it must be 0..2. Example: a
				// 90 s respawn on level 1 becomes 90 × 3.0 = 270 s.
				int fpRespawnWaitTime = Spawner.cfpGlobalSpawnTimeScale[FrontEnd.level];
				fpRespawnWaitTime = FixedPoint.mul(respawnWaitTime, fpRespawnWaitTime);
				spawners[spawnerID][eSpawnerTimer] = fpRespawnWaitTime;
			}
			
			// as this object might respawn, reset the child state
			spawners[spawnerID][eSpawnerDetachedChild] = 0;
			spawners[spawnerID][eSpawnerLiveChildren] =  0;
		}
	}
	
	// make the spawner notice an object has disappeared but is ready to spawn later...
	public void notifyObjectCulled(int spawnerID, GameObj objDestroyed){
		spawners[spawnerID][eSpawnerNumSleeping]++;

		// hold on to the longest background wait time of the culled objects
		if (objDestroyed.fpBackgroundWaitTimer > spawners[spawnerID][eSpawnerBackgroundWaitTimer]){
			spawners[spawnerID][eSpawnerBackgroundWaitTimer] = objDestroyed.fpBackgroundWaitTimer;
		}
		
		// object culling affects the crab boss...
		if (spawners[spawnerID][eSpawnerType] == eSpawnObjGiantCrab){
			game.crabBossController.notifyCulled();
		}
	}
	
	// called when a bird is deleted
	public void notifyBirdDeleted(){
		// Must be paired with the increment in updateBirdSpawning, or the cMaxBirds limit will
		// drift.
		numActiveBirds--;
	}
	

	public int getSpawnerState(int spawnerID){
		return spawners[spawnerID][eSpawnerState];
	}
	
	/**
	 * Takes the first free slot, marked by a spawner ID of -1. It returns -1 when all slots are in
	 * use.
	 */
	private int initShoal(int spawnerID, int numActive){
		
		// find a free shoal slot
		int i = 0;
		for ( ; i < cMaxShoals; i++){
			if (shoals[i][eShoalSpawnerID] == -1)
				break;
		}
		
		if (i == cMaxShoals)
			return -1;
		
		shoals[i][eShoalSpawnerID] = spawnerID;
		int spawnObjID = spawners[spawnerID][eSpawnerType];
		shoals[i][eShoalType] = spawnTable[spawnObjID][eSpawnShoalType];
		shoals[i][eShoalNumActive] = numActive;
		shoals[i][eShoalTime] = 0;
		// The shoal's position is computed before the scale is set, and updateShoal also writes
		// the scale from the active count. Setting the scale to 1.0 afterwards overrides that
		// value for the first frame, since the spawner's active count has not yet been increased.
		updateShoal(i);
		shoals[i][eShoalScale] = 0x00010000;
		return i;
	}

	// free shoals whose spawner has no active objects left, update the rest
	private void updateShoals(){
		for (int i = 0; i < cMaxShoals; i++){
			int spawnerID = shoals[i][eShoalSpawnerID];

			// only need to update active shoals
			if (spawnerID != -1){
				int numActive = spawners[spawnerID][eSpawnerNumActive];

				// mark the shoal for removal...
				if (numActive <= 0){
					shoals[i][eShoalSpawnerID] = -1;
				} else {
					updateShoal(i);
				}
			}
		}
	}
	
	private void updateShoal(int shoalID){	
		int[] shoal = shoals[shoalID];
		int spawnerID = shoal[eShoalSpawnerID];
		int[] spawner = spawners[spawnerID];
		
		// move the shoal centre about the spawner's position
		int fpShoalTime = shoal[eShoalTime];
		int[] shoalDef = shoalTypeTable[shoal[eShoalType]];
		
		// Masking with 0xffffff keeps the angle within one full turn for sinLut. Speed times time
		// gives a looping phase, and different X and Y speeds trace a Lissajous-style path around
		// the spawner.
		int fpOffsetX = FixedPoint.sinLut(FixedPoint.mul(shoalDef[eShoalDefSpeedX], fpShoalTime) & 0xffffff);	
		int fpOffsetY = FixedPoint.sinLut(FixedPoint.mul(shoalDef[eShoalDefSpeedY], fpShoalTime) & 0xffffff);
		
		shoal[eShoalPosX] = spawner[eSpawnerPosX] + FixedPoint.mul(fpOffsetX, shoalDef[eShoalDefRangeX]);
		shoal[eShoalPosY] = spawner[eSpawnerPosY] + FixedPoint.mul(fpOffsetY, shoalDef[eShoalDefRangeY]);

		shoal[eShoalTime] += GameApp.fp_deltatime;

		// scale by the fraction of the shoal's objects still active
		shoal[eShoalScale] = (int)(((long)spawner[eSpawnerNumActive] << 16) / shoal[eShoalNumActive]);
	}
	
	
	private void updateBubbleSpawning() {
		fpBubbleSpawnTimer -= GameApp.fp_deltatime;
		if (fpBubbleSpawnTimer <= 0){
			fpBubbleSpawnTimer = cfpBubbleSpawnDuration;
			
			int[] rectPlayerScreen = game.rectVisible;
			int fpX1 = rectPlayerScreen[0];
			int fpX2 = fpX1 + rectPlayerScreen[2];

			int fpY2 = rectPlayerScreen[1] + rectPlayerScreen[3];

			// pick a random location along the bottom of the visible screen
			int fpSpawnX = GameLogic.randRange(fpX1, fpX2);
			int fpSpawnY = fpY2;

			
			// predict where the player will be in deciding the bubble's x position
			fpSpawnX += FixedPoint.mul(cfpBubbleSpawnPredictXTime, game.player.fpVel[0]);
			       			    
    		int idx = GameScreen.effects.create(Effects.ePresetAmbientBubble, 1, fpSpawnX, fpSpawnY, 0);
    		// create returns a negative index when no effect slot is free, and the bubble is then
    		// skipped.
    		if (idx >= 0) {
    			Effects.fpVelX[idx] += GameObj.fpWaterCurrentSpeed;
    		}
		}			
	}

	// no birds are spawned while the camera is inside a cave. Otherwise the spawner
	// toggles between active and inactive on a timer, and while active spawns birds
	// off screen as long as fewer than cMaxBirds are alive and the view reaches the surface
	private void updateBirdSpawning() {	
		if (game.cameraInsideCave){
			return;			
		}
		
		 // birds...
		fpBirdSpawnTimer -= GameApp.fp_deltatime;

		if (fpBirdSpawnTimer <= 0){
			
			if (birdSpawnerActive){
				birdSpawnerActive = false;
				fpBirdSpawnTimer = GameLogic.randRange(cfpBirdSpawnInactiveTimeMin, cfpBirdSpawnInactiveTimeMax);
			} else {
				birdSpawnerActive = true;
				fpBirdSpawnTimer = GameLogic.randRange(cfpBirdSpawnActiveTimeMin, cfpBirdSpawnActiveTimeMax );
			}			
		}		
		
		// Birds spawn only while the top of the visible area is at or above the water level. A
		// bird may be spawned on every frame of the active window until cMaxBirds are alive.
		if (birdSpawnerActive && (numActiveBirds < cMaxBirds) && (game.rectVisible[1] <= Water.cfpWaterLevel)){
			GameObj obj = game.allocateGameObj();	
			boolean makeBigBird = false;
			
			// make a bigger bird if the game's been running for a while...
			if ((game.gameTime > cBigBirdMinFirstSpawnTime) && 
				(GameLogic.randRange(0, 100) < cBigBirdRandomPerc)){
				makeBigBird = true;
			} else {
				makeBigBird = false;			
			}
			
			// never have two big birds active at once
			if (game.npcNumActive[31] > 0){
				makeBigBird = false;
			}
			
			// no big bird on level 0
			if (FrontEnd.level == 0){
				makeBigBird = false;
			}
			
			int spawnX = game.rectVisible[0] + GameLogic.randRange(0, game.rectVisible[2]);
			// The bird is placed one screen width ahead in the direction the player is moving, so
			// it always appears off screen.
			if (game.player.fpVel[0] < 0){
				spawnX -= game.rectVisible[2];
			} else {
				spawnX += game.rectVisible[2];
			}
			
			// Birds start 2.5 units (163840) above the water level.
			int spawnY = Water.cfpWaterLevel - 163840;
			obj.initNewObj(makeBigBird ? 31 : 10, spawnX, spawnY, -1, -1);
			
			// 10% of birds fly high and don't stop at the surface...
			if (makeBigBird || GameLogic.randRange(0, 100) < cFlyingBirdRandomPerc){
				obj.fpPos[1] -= makeBigBird ? cfpBigBirdHeight : cfpFlyingBirdHeight;
				obj.facingLeft = GameLogic.randBoolean();
				obj.aiGotoStateFlyAway();
				obj.fpVel[1] = 0;
			}
			
			if (makeBigBird){
				SoundBank.sfxPlay(55, false, 100, 0);											
			}
			
			numActiveBirds++;
		}
		
	}

	// waiting super mine spawners with no active objects are killed for good,
	// and all waiting super mine spawners drop their sleeping objects
	public void destroyInactiveSuperMines() {
		int index = 0;
		// Each waiting super-mine spawner loses its sleeping count, so culled mines are never
		// restored. Spawners that also have no active mines are marked dead. Active spawners are
		// left alone.
		while((index < numSpawners))  {
			int[] spawner = spawners[index];
			if (spawner[eSpawnerType] == eSpawnObjSuperMine){
				if (spawner[eSpawnerState] == eSpawnerStateWaiting){
					if (spawner[eSpawnerNumActive] == 0)
						spawner[eSpawnerState] = eSpawnerStateDead;
					spawner[eSpawnerNumSleeping] = 0;
				}
			}
			index++;
		}
	}
	
	/**
	 * The projectile type depends on the parent's anim set. Any other anim set spawns nothing.
	 */
	public void spawnProjectile(GameObj parent) {
		switch (parent.animSet){
		case 18:{
				GameObj projectile = game.allocateGameObj();
				projectile.initNewObj(20, parent.fpPos[0],  parent.fpPos[1], -1, -1);
				projectile.initTorpedo(parent);
				break;
			}				
		case 21:{
				GameObj projectile = game.allocateGameObj();
				projectile.initNewObj(19, parent.fpPos[0],  parent.fpPos[1], -1, -1);
				projectile.initDynamite(parent);
				break;
			}
		case 46:{
				GameObj projectile = game.allocateGameObj();
				projectile.initNewObj(47, parent.fpPos[0],  parent.fpPos[1], -1, -1);
				projectile.initSpear(parent);
				break;
			}
		case 65:{
			GameObj projectile = game.allocateGameObj();
			projectile.initNewObj(47, parent.fpPos[0],  parent.fpPos[1], -1, -1);
			projectile.initEvilGeniusSpear(parent);
			break;
		}
		}	
	}
	
	public void spawnChum(GameObj parent){
		GameObj chum = game.allocateGameObj();
		chum.initNewObj(48, parent.fpPos[0],  parent.fpPos[1], -1, -1);
		chum.initChum(parent);		
	}
	
	public void spawnWheelchair(GameObj parent){
		GameObj wheelchair = game.allocateGameObj();
		wheelchair.initNewObj(66, parent.fpPos[0],  parent.fpPos[1], -1, -1);
		wheelchair.initWheelchair(parent);		
	}
	
	public void saveState(DataOutputStream outStream){
		try {
			// All cMaxSpawners rows are written, not just numSpawners, so the save size is fixed.
			// loadState must read the fields in exactly this order.
			for (int i = 0; i < Spawner.cMaxSpawners; i++){
				GameApp.outputStreamWriteIntArray(outStream, spawners[i]);
			}
			outStream.writeInt(numSpawners);
			outStream.writeInt(nextUpdateIndex);
			for (int i = 0; i < Spawner.cMaxShoals; i++){
				GameApp.outputStreamWriteIntArray(outStream, shoals[i]);
			}
			outStream.writeInt(fpBubbleSpawnTimer);
			outStream.writeInt(numActiveBirds);
			outStream.writeInt(fpBirdSpawnTimer);
			outStream.writeInt(birdSpawnerActive ? 1 : 0);
		} catch (Exception e){
		}
	}
	
	public void loadState(DataInputStream inStream){
		try {
			for (int i = 0; i < Spawner.cMaxSpawners; i++){
				GameApp.inputStreamReadIntArray(inStream, spawners[i]);
			}
			numSpawners = inStream.readInt();
			nextUpdateIndex = inStream.readInt();
			
			for (int i = 0; i < Spawner.cMaxShoals; i++){
				GameApp.inputStreamReadIntArray(inStream, shoals[i]);
			}
			fpBubbleSpawnTimer = inStream.readInt();
			numActiveBirds = inStream.readInt();
			fpBirdSpawnTimer = inStream.readInt();
			birdSpawnerActive = inStream.readInt() != 0;
		} catch (Exception e){
		}
	}
}
