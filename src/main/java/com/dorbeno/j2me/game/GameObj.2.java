package com.dorbeno.j2me.game;
import com.dorbeno.j2me.lib.sys.FixedPoint;

/**
 * Holds tuning constants and the per-type data table shared by game objects. Values named cfp are
 * 16.16 fixed point, so 65536 is 1.0. Every one is built when the class initialises, through
 * FixedPoint.stringToFP or plain int arithmetic.
 */
class GameObj
{
	// pelican data
	public static final int cfpPelicanBobbingRate =		FixedPoint.stringToFP("100");
	/**
	 * Each Min/Max pair bounds a range. Keep every Min at or below its Max so any span between
	 * them is not negative.
	 */
	public static final int cfpPelicanFlySpeedXMin =	FixedPoint.stringToFP("5");	
	public static final int cfpPelicanFlySpeedXMax =	FixedPoint.stringToFP("6");
	/**
	 * The vertical Min/Max pair for pelican flight follows the same rule as the horizontal pair.
	 */
	public static final int cfpPelicanFlySpeedYMin =	FixedPoint.stringToFP("4");	
	public static final int cfpPelicanFlySpeedYMax =	FixedPoint.stringToFP("5");
	/**
	 * Fractional strings like "3.5" go through stringToFP, so 3.5 becomes 229376.
	 */
	public static final int cfpPelicanBigCollBoxHeight =	FixedPoint.stringToFP("2");	
	/**
	 * Score height sits above the big collision box height, 3.5 against 2.
	 */
	public static final int cfpPelicanBigScoreHeight =		FixedPoint.stringToFP("3.5");

	// big bird data
	public static final int cfpBigBirdBobbingRangeY =	FixedPoint.stringToFP("0.4");
	/**
	 * Bobbing rates are plain 16.16 values like the rest, so 200 is 13107200.
	 */
	public static final int cfpBigBirdBobbingRate =		FixedPoint.stringToFP("200");

	// axe man / spear man data
	public static final int cfpAxeManStabDelay =		FixedPoint.stringToFP("1.2");
	/**
	 * Delay for the spear man, 3.5, against 1.2 for the axe man stab.
	 */
	public static final int cfpSpearManFireDelay =		FixedPoint.stringToFP("3.5");
	/**
	 * Launch speed for the spear, 16.0 in 16.16.
	 */
	public static final int cfpSpearLaunchSpeed =		FixedPoint.stringToFP("16");
	/**
	 * Horizontal miss range for the spear man, 6.0.
	 */
	public static final int cfpSpearManMaxMissRangeX =	FixedPoint.stringToFP("6");
	/**
	 * Fall speed of a spear in water, 4.0, well below the launch speed of 16.
	 */
	public static final int cfpSpearFallSpeedWater =	FixedPoint.stringToFP("4");
	/**
	 * Margin used for spawning bubbles at the surface when a spear enters, 4.0.
	 */
	public static final int cfpSpearSurfaceBubbleSpawnMargin =	FixedPoint.stringToFP("4");

	// chum data
	public static final int cfpChumSpawnSpeedXMin =		FixedPoint.stringToFP("6");
	public static final int cfpChumSpawnSpeedXMax =		FixedPoint.stringToFP("8");
	/**
	 * The X and Y spawn offsets are negative values, -2.0 each. The sign is kept by stringToFP.
	 */
	public static final int cfpChumSpawnOffsetX =		FixedPoint.stringToFP("-2");
	public static final int cfpChumSpawnOffsetY =		FixedPoint.stringToFP("-2");
	/**
	 * Offset of chum from the surface, 0.5.
	 */
	public static final int cfpChumSurfaceOffsetY =		FixedPoint.stringToFP("0.5");
	public static final int cfpChumBobbingRangeY =		FixedPoint.stringToFP("0.4");
	public static final int cfpChumBobbingRate =		FixedPoint.stringToFP("140");
	/**
	 * This rotation range is a whole 4.0, unlike the 0.4 vertical range above it.
	 */
	public static final int cfpChumBobbingRangeRot =	FixedPoint.stringToFP("4");
	/**
	 * Chum lifetime of 4.0, longer than the 1 to 2 spawn interval below.
	 */
	public static final int cfpChumLifeTime =			FixedPoint.stringToFP("4");
	/**
	 * Spawn time bounds. The Min must stay at or below the Max.
	 */
	public static final int cfpChumSpawnTimeMin =		FixedPoint.stringToFP("1");
	public static final int cfpChumSpawnTimeMax =		FixedPoint.stringToFP("2");

	// toxic barrel and clouds
	public static final int cfpToxicBarrelSpawnRate =	FixedPoint.stringToFP("4");
	/**
	 * 2^32 divided by a 16.16 rate gives the 16.16 reciprocal. Here 4294967296 / (4 * 65536) =
	 * 16384, which is 0.25. Dividing by a rate of 0 throws while the class initialises, so the
	 * rate must stay nonzero.
	 */
	public static final int cfpToxicBarrelSpawnTime =	(int) (4294967296L / cfpToxicBarrelSpawnRate);	// fixed-point reciprocal of the spawn rate
	/**
	 * Big and small toxic clouds each have a width, a height and a damage rate. The small cloud is
	 * narrower, 3 by 6 against 4 by 10, but its damage rate is twice as high.
	 */
	public static final int cfpToxicCloudBigWidth =		FixedPoint.stringToFP("4");
	public static final int cfpToxicCloudBigHeight =	FixedPoint.stringToFP("10");
	public static final int cfpToxicCloudSmallWidth =	FixedPoint.stringToFP("3");
	public static final int cfpToxicCloudSmallHeight =	FixedPoint.stringToFP("6");
	/**
	 * 12.5 in 16.16 is 819200.
	 */
	public static final int cfpToxicCloudBigDamageRate =	FixedPoint.stringToFP("12.5");
	public static final int cfpToxicCloudSmallDamageRate =	FixedPoint.stringToFP("25");

	// floor offsets
	public static final int cfpWeedsFloorOffsetY =		FixedPoint.stringToFP("0.6");
	/**
	 * Floor offset for coral, 1.4, deeper than the 0.6 used for weeds.
	 */
	public static final int cfpCoralFloorOffsetY =		FixedPoint.stringToFP("1.4");
	/**
	 * Extra height added to the crab attack, 1.0.
	 */
	public static final int cfpCrabAttackExtraHeight =	FixedPoint.stringToFP("1.0");

	/**
	 * 10000 in 16.16 is 655360000, which still fits in an int. The largest whole value an int can
	 * hold here is about 32767.
	 */
	public static final int cfpTenThousand =				FixedPoint.stringToFP("10000");

	// special
	public static final int cfpParticleHazardSoundLimit =	FixedPoint.stringToFP("1.5");	// limit checker sound from playing too often

	// hazard damage and spawn rates
	public static final int cfpFireJetDamageRate =			FixedPoint.stringToFP("60");
	/**
	 * The oil jet damages at half the fire jet rate, 30 against 60.
	 */
	public static final int cfpOilJetDamageRate =			FixedPoint.stringToFP("30");
	/**
	 * Damage rate for oil clouds, 10. The spawn rate below feeds the reciprocal spawn time.
	 */
	public static final int cfpOilCloudDamageRate =			FixedPoint.stringToFP("10");
	/**
	 * The spawn rate must stay nonzero, since the spawn time divides by it.
	 */
	public static final int cfpOilCloudSpawnRate =			FixedPoint.stringToFP("7");
	/**
	 * Same reciprocal as the barrel spawn time: 4294967296 / (7 * 65536) = 9362, about 0.1428, or
	 * 1/7 rounded down. Changing the rate recomputes this value, and the rate must stay nonzero.
	 */
	public static final int cfpOilCloudSpawnTime =			(int) (4294967296L / cfpOilCloudSpawnRate);	// fixed-point reciprocal of the spawn rate

	// shark edge
	public static final int cfpEnemySharkBiteRange =		FixedPoint.stringToFP("12");
	// fixed-point square of the bite range
	public static final int cfpEnemySharkBiteRange2 =		((cfpEnemySharkBiteRange ^ cfpEnemySharkBiteRange) & 0x8000000) != 0
			? -(int) ((long) -cfpEnemySharkBiteRange * cfpEnemySharkBiteRange >> 16)
			: (int) ((long) cfpEnemySharkBiteRange * cfpEnemySharkBiteRange >> 16);
	
	// map specific beach values
	public static final int cfpLeftBeachLeftEdge =			FixedPoint.stringToFP("856");
	/**
	 * Each beach keeps its right edge at or above its left edge. The centre and range values below
	 * are derived from these edges.
	 */
	public static final int cfpLeftBeachRightEdge =			FixedPoint.stringToFP("887");
	/**
	 * Right beach edges, 1472 to 1520, further along than the left beach.
	 */
	public static final int cfpRightBeachLeftEdge =			FixedPoint.stringToFP("1472");
	/**
	 * Right edge of the right beach, 1520, which sets a half-width of 24.
	 */
	public static final int cfpRightBeachRightEdge =		FixedPoint.stringToFP("1520");

	/**
	 * Midpoint of the two edges, using a shift instead of a divide. (856 + 887) / 2 gives 871.5,
	 * held as 57114624. The sum stays below 2^31 only while both edges are under about 16384 in
	 * whole units.
	 */
	public static final int cfpLeftBeachCentre =			(cfpLeftBeachLeftEdge + cfpLeftBeachRightEdge) >> 1;
	/**
	 * Half-width of the left beach, so centre ± range spans the edges: (887 - 856) / 2 = 15.5. The
	 * right edge must stay at or above the left edge, or the range turns negative.
	 */
	public static final int cfpLeftBeachRange =				(cfpLeftBeachRightEdge - cfpLeftBeachLeftEdge) >> 1;
	/**
	 * Midpoint of the right beach: (1472 + 1520) / 2 = 1496.
	 */
	public static final int cfpRightBeachCentre =			(cfpRightBeachLeftEdge + cfpRightBeachRightEdge) >> 1;
	/**
	 * Half-width of the right beach: (1520 - 1472) / 2 = 24.
	 */
	public static final int cfpRightBeachRange =			(cfpRightBeachRightEdge - cfpRightBeachLeftEdge) >> 1;

	// game state variables
	public static GameLogic game =							null;

	// Object type data, one row of 22 values per object type
	public static int typeData[][] =
			{
			{ 1,	0,			0,			0,			0,			0,			2097152,	2,	3,	68,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 3,	131072,		262144,		786432,		1638400,	0,			0,			3,	4,	21,		FixedPoint.stringToFP("1.15"),	FixedPoint.stringToFP("1.15"),	6,	1,	FixedPoint.stringToFP("0.15"),	100,	50,	0,	-1,	2,	3,	-1 },
			{ 2,	786432,		1048576,	1048576,	1638400,	0,			1048576,	3,	3,	36,		49152,	81920,	4,	1,	FixedPoint.stringToFP("0.6"),	50,		30,	0,	-1,	4,	9,	1 },
			{ 2,	131072,		262144,		1048576,	1638400,	786432,		1048576,	3,	2,	36,		49152,	65536,	3,	1,	FixedPoint.stringToFP("0.8"),	20,		25,	0,	0,	4,	9,	-1 },
			{ 2,	2097152,	2097152,	524288,		1638400,	0,			4194304,	0,	1,	0,		49152,	65536,	0,	0,	65536,	5,	5,	0,	-1,	4,	9,	-1 },
			{ 2,	1638400,	1966080,	1966080,	FixedPoint.stringToFP("150"),	1048576,	1048576,	3,	3,	36,		65536,	81920,	8,	1,	FixedPoint.stringToFP("0.5"),	200,	50,	20,	-1,	4,	9,	0 },
			{ 17,	131072,		262144,		393216,		1638400,	0,			0,			3,	5,	18,		32768,	65536,	2,	1,	FixedPoint.stringToFP("0.5"),	0,		0,	35,	-1,	94,	-1,	-1 },
			{ 2,	131072,		262144,		524288,		1638400,	786432,		1048576,	3,	2,	4,		49152,	65536,	4,	1,	FixedPoint.stringToFP("0.7"),	80,		30,	25,	1,	4,	9,	-1 },
			{ 2,	131072,		262144,		786432,		524288,		262144,		2097152,	3,	1,	0,		49152,	65536,	1,	0,	FixedPoint.stringToFP("0.85"),	10,		12,	0,	5,	4,	9,	-1 },
			{ 2,	131072,		262144,		524288,		1638400,	786432,		1048576,	3,	2,	36,		49152,	65536,	4,	1,	FixedPoint.stringToFP("0.5"),	250,	40,	30,	2,	4,	9,	-1 },
			{ 6,	131072,		262144,		786432,		1638400,	0,			0,			3,	3,	8,		65536,	65536,	3,	1,	FixedPoint.stringToFP("0.8"),	30,		20,	0,	4,	25,	26,	-1 },
			{ 7,	0,			0,			0,			0,			0,			0,			0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	40,	-1,	-1,	-1,	-1 },
			{ 3,	131072,		262144,		786432,		1638400,	0,			0,			3,	4,	21,		FixedPoint.stringToFP("1.15"),	FixedPoint.stringToFP("1.15"),	6,	1,	FixedPoint.stringToFP("0.15"),	100,	50,	0,	-1,	12,	13,	-1 },
			{ 3,	131072,		262144,		524288,		1638400,	786432,		1048576,	3,	4,	36,		65536,	65536,	8,	1,	FixedPoint.stringToFP("0.15"),	300,	75,	30,	-1,	29,	-1,	-1 },
			{ 2,	655360,		983040,		1310720,	1638400,	786432,		1048576,	3,	2,	52,		FixedPoint.stringToFP("0.9"),	65536,	6,	1,	FixedPoint.stringToFP("0.8"),	125,	40,	0,	-1,	27,	-1,	2 },
			{ 4,	0,			0,			0,			0,			0,			0,			0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 3,	0,			0,			0,			0,			0,			0,			3,	4,	8,		65536,	65536,	8,	1,	FixedPoint.stringToFP("0.15"),	200,	50,	0,	-1,	2,	3,	-1 },
			{ 2,	131072,		262144,		786432,		1638400,	786432,		524288,		3,	2,	4,		FixedPoint.stringToFP("0.9"),	65536,	3,	1,	FixedPoint.stringToFP("0.6"),	500,	200,	0,	3,	0,	-1,	-1 },
			{ 5,	327680,		327680,		327680,		1638400,	786432,		524288,		4,	0,	68,		98304,	98304,	8,	2,	FixedPoint.stringToFP("0.3"),	1500,	0,	25,	-1,	-1,	-1,	-1 },
			{ 8,	0,			0,			0,			0,			0,			4194304,	0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	60,	-1,	-1,	-1,	-1 },
			{ 8,	0,			0,			0,			0,			0,			4194304,	0,	0,	0,		65536,	65536,	0,	0,	65536,	0,	0,	60,	-1,	-1,	-1,	-1 },
			{ 3,	0,			0,			0,			0,			0,			0,			3,	4,	8,		65536,	65536,	8,	1,	FixedPoint.stringToFP("0.15"),	400,	75,	0,	-1,	2,	3,	-1 },
			{ 4,	0,			0,			0,			0,			0,			0,			0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 9,	0,			0,			0,			0,			0,			0,			0,	0,	0,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	31,	-1,	-1 },
			{ 10,	0,			0,			0,			0,			0,			0,			0,	0,	8,		FixedPoint.stringToFP("0.8"),	FixedPoint.stringToFP("0.8"),	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 2,	1048576,	1048576,	1048576,	1638400,	0,			4194304,	3,	1,	0,		32768,	65536,	1,	0,	FixedPoint.stringToFP("0.85"),	10,		10,	0,	-1,	4,	9,	-1 },
			{ 11,	131072,		163840,		655360,		1638400,	0,			0,			3,	1,	144,	FixedPoint.stringToFP("0.333"),	FixedPoint.stringToFP("0.5"),	8,	2,	FixedPoint.stringToFP("0.3"),	75,		30,	10,	6,	59,	61,	-1 },
			{ 11,	327680,		327680,		327680,		1638400,	0,			0,			5,	4,	144,	FixedPoint.stringToFP("2.5"),	FixedPoint.stringToFP("2.5"),	8,	2,	FixedPoint.stringToFP("0.3"),	10000,	200,	40,	-1,	-1,	-1,	-1 },
			{ 13,	917504,		1179648,	1048576,	6553600,	0,			262144,		3,	4,	60,		FixedPoint.stringToFP("1.25"),	FixedPoint.stringToFP("1.25"),	6,	4,	FixedPoint.stringToFP("0.15"),	500,	50,	0,	-1,	2,	3,	-1 },
			{ 2,	131072,		262144,		524288,		1638400,	262144,		524288,		3,	2,	36,		65536,	98304,	4,	1,	FixedPoint.stringToFP("0.5"),	250,	50,	40,	-1,	4,	9,	-1 },
			{ 12,	0,			0,			0,			0,			0,			0,			0,	0,	128,	FixedPoint.stringToFP("1"),	FixedPoint.stringToFP("1"),	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 6,	131072,		262144,		786432,		1638400,	0,			0,			3,	3,	8,		FixedPoint.stringToFP("0.85"),	FixedPoint.stringToFP("0.85"),	3,	1,	FixedPoint.stringToFP("0.8"),	500,	60,	0,	-1,	54,	54,	-1 },
			{ 3,	114688,		131072,		131072,		0,			0,			0,			3,	4,	8,		FixedPoint.stringToFP("1.15"),	FixedPoint.stringToFP("1.15"),	6,	1,	FixedPoint.stringToFP("0.15"),	20000,	100,	0,	-1,	45,	-1,	-1 },
			{ 15,	0,			0,			0,			0,			0,			0,			0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 11,	65536,		81920,		655360,		786432,		0,			0,			3,	1,	144,	FixedPoint.stringToFP("0.167"),	FixedPoint.stringToFP("0.208"),	1,	1,	FixedPoint.stringToFP("0.3"),	15,		10,	0,	7,	59,	61,	-1 },
			{ 7,	0,			0,			0,			0,			0,			0,			0,	0,	8,		98304,	98304,	0,	0,	65536,	0,	0,	400,	-1,	-1,	-1,	-1 },
			{ 11,	131072,		163840,		655360,		1638400,	0,			0,			3,	1,	144,	FixedPoint.stringToFP("0.666"),	FixedPoint.stringToFP("1.0"),	8,	2,	FixedPoint.stringToFP("0.3"),	50,		30,	10,	6,	59,	61,	-1 },
			{ 3,	114688,		131072,		131072,		0,			0,			0,			3,	4,	8,		FixedPoint.stringToFP("1.15"),	FixedPoint.stringToFP("1.15"),	6,	1,	FixedPoint.stringToFP("0.15"),	200,	200,	0,	-1,	45,	-1,	-1 },
			{ 11,	65536,		81920,		655360,		786432,		0,			0,			3,	1,	144,	FixedPoint.stringToFP("0.333"),	FixedPoint.stringToFP("0.416"),	1,	1,	FixedPoint.stringToFP("0.3"),	20,		10,	0,	7,	59,	61,	-1 },
			{ 11,	131072,		163840,		655360,		1638400,	0,			0,			3,	1,	144,	FixedPoint.stringToFP("1.3333"),	FixedPoint.stringToFP("2.0"),	8,	2,	FixedPoint.stringToFP("0.3"),	200,	100,	10,	6,	59,	61,	-1 },
			{ 4,	0,			0,			0,			0,			0,			0,			0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 3,	0,			0,			0,			0,			0,			0,			3,	4,	8,		131072,	131072,	8,	1,	FixedPoint.stringToFP("0.15"),	500,	100,	30,	-1,	84,	86,	-1 },
			{ 2,	0,			0,			0,			0,			0,			0,			0,	0,	8,		32768,	32768,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 3,	0,			0,			0,			0,			0,			0,			3,	4,	8,		131072,	131072,	8,	1,	FixedPoint.stringToFP("0.15"),	500,	100,	0,	-1,	84,	86,	-1 },
			{ 4,	0,			0,			0,			0,			0,			0,			0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 3,	0,			0,			0,			0,			0,			0,			3,	4,	8,		131072,	131072,	8,	1,	FixedPoint.stringToFP("0.15"),	250,	100,	0,	-1,	87,	88,	-1 },
			{ 3,	0,			0,			0,			0,			0,			0,			3,	4,	8,		131072,	131072,	8,	1,	FixedPoint.stringToFP("0.15"),	1500,	100,	0,	-1,	87,	88,	-1 },
			{ 8,	0,			0,			0,			0,			0,			4194304,	0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	25,	-1,	-1,	-1,	-1 },
			{ 14,	0,			0,			0,			0,			0,			4194304,	3,	4,	8,		32768,	65536,	0,	0,	65536,	0,	200,	0,	-1,	4,	9,	-1 },
			{ 16,	0,			0,			0,			0,			0,			0,			0,	0,	0,		FixedPoint.stringToFP("1"),	FixedPoint.stringToFP("1"),	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 2,	524288,		786432,		1048576,	2097152,	524288,		2097152,	3,	2,	108,	FixedPoint.stringToFP("0.7"),	FixedPoint.stringToFP("1.05"),	5,	1,	FixedPoint.stringToFP("0.4"),	250,	40,	30,	8,	4,	9,	-1 },
			{ 16,	0,			0,			0,			0,			0,			0,			0,	0,	0,		FixedPoint.stringToFP("1"),	FixedPoint.stringToFP("1"),	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 2,	131072,		262144,		1048576,	1638400,	786432,		1048576,	3,	2,	36,		49152,	FixedPoint.stringToFP("1.3"),	3,	1,	FixedPoint.stringToFP("0.8"),	100,	50,	15,	9,	76,	-1,	-1 },
			{ 17,	131072,		262144,		393216,		1638400,	0,			0,			3,	5,	18,		49152,	81920,	2,	1,	FixedPoint.stringToFP("0.5"),	0,		0,	35,	-1,	93,	-1,	-1 },
			{ 17,	131072,		262144,		393216,		1638400,	0,			0,			3,	5,	18,		65536,	98304,	2,	1,	FixedPoint.stringToFP("0.5"),	0,		0,	35,	-1,	92,	-1,	-1 },
			{ 15,	0,			0,			0,			0,			0,			0,			0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 2,	1048576,	1048576,	1048576,	1638400,	0,			4194304,	0,	1,	0,		49152,	65536,	0,	0,	65536,	5,	5,	0,	-1,	4,	9,	-1 },
			{ 2,	1048576,	1048576,	2097152,	1638400,	0,			4194304,	0,	1,	8,		49152,	65536,	0,	0,	65536,	20,	25,	0,	-1,	4,	9,	-1 },
			{ 2,	131072,		262144,		524288,		1638400,	786432,		1048576,	3,	2,	20,		49152,	65536,	4,	1,	FixedPoint.stringToFP("0.5"),	1000,	100,	30,	-1,	4,	9,	-1 },
			{ 2,	131072,		262144,		524288,		1638400,	786432,		1048576,	3,	2,	4,		FixedPoint.stringToFP("0.9"),	FixedPoint.stringToFP("1.2"),	4,	1,	FixedPoint.stringToFP("0.7"),	120,	0,	25,	-1,	4,	9,	-1 },
			{ 2,	131072,		262144,		786432,		1638400,	786432,		2097152,	3,	2,	36,		FixedPoint.stringToFP("0.9"),	65536,	3,	1,	FixedPoint.stringToFP("0.6"),	60,		35,	0,	-1,	77,	-1,	-1 },
			{ 2,	131072,		262144,		786432,		524288,		262144,		2097152,	3,	1,	0,		49152,	65536,	1,	0,	FixedPoint.stringToFP("0.85"),	30,		20,	0,	11,	4,	9,	-1 },
			{ 2,	1048576,	1048576,	1048576,	1638400,	0,			4194304,	3,	1,	0,		32768,	65536,	1,	0,	FixedPoint.stringToFP("0.85"),	30,		20,	0,	-1,	4,	9,	-1 },
			{ 2,	196608,		393216,		1179648,	1638400,	524288,		1048576,	3,	2,	36,		49152,	65536,	3,	1,	FixedPoint.stringToFP("0.8"),	60,		30,	0,	-1,	4,	9,	-1 },
			{ 3,	0,			0,			0,			0,			0,			0,			3,	4,	8,		65536,	65536,	8,	1,	FixedPoint.stringToFP("0.15"),	1000,	200,	0,	-1,	2,	3,	-1 },
			{ 3,	0,			0,			0,			0,			0,			0,			3,	4,	8,		65536,	65536,	8,	5,	FixedPoint.stringToFP("0.15"),	5000,	200,	0,	-1,	2,	3,	-1 },
			{ 15,	0,			0,			0,			0,			0,			0,			0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 3,	262144,		327680,		327680,		0,			0,			0,			3,	4,	14,		131072,	131072,	8,	1,	FixedPoint.stringToFP("0.15"),	250,	200,	0,	10,	2,	3,	-1 },
			{ 3,	65536,		131072,		786432,		1638400,	0,			0,			3,	4,	154,	FixedPoint.stringToFP("1.05"),	FixedPoint.stringToFP("1.15"),	6,	1,	FixedPoint.stringToFP("0.15"),	100,	50,	0,	-1,	2,	3,	3 },
			{ 3,	65536,		131072,		786432,		1638400,	0,			0,			3,	4,	154,	FixedPoint.stringToFP("1.05"),	FixedPoint.stringToFP("1.10"),	6,	1,	FixedPoint.stringToFP("0.15"),	100,	50,	0,	-1,	2,	3,	3 },
			{ 15,	0,			0,			0,			0,			0,			0,			0,	0,	8,		65536,	65536,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 15,	0,			0,			0,			0,			0,			0,			0,	0,	136,	98304,	98304,	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 },
			{ 2,	131072,		262144,		786432,		1638400,	786432,		524288,		3,	2,	0,		81920,	81920,	3,	1,	FixedPoint.stringToFP("0.6"),	10001,	200,	0,	-1,	110,	-1,	-1 },
			{ 16,	0,			0,			0,			0,			0,			0,			0,	0,	0,		FixedPoint.stringToFP("1"),	FixedPoint.stringToFP("1"),	0,	0,	65536,	0,	0,	0,	-1,	-1,	-1,	-1 }
			};
}
