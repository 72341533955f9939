/*
 * Runs a fixed pool of 100 sprite effects whose state is kept in parallel static arrays indexed by
 * slot. create claims free slots and fills them from one row of presetTable, picking at random the
 * image sequence, size, lifetime, spawn offset, speed and direction. process calls updateEffect on
 * each active slot every frame to advance its animation, scale, tint, lifetime and position, and
 * paint draws active slots relative to the camera. The constructor must run before create or
 * paint, because it loads the image sequences and, through reset, gives every slot an AnimSprite.
 * Positions, velocities, sizes and times are 16.16 fixed point, where 0x00010000 is 1.0.
 */
package com.dorbeno.j2me.game;

import android.graphics.Bitmap;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.GfxUtils;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.sys.FixedPoint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ImageLoader;

/**
 * The slot state lives in static arrays, so every Effects object shares one pool; instance points
 * at the most recently constructed one.
 */
class Effects{	
	/**
	 * Entry i of each array describes the same effect, and a slot counts as in use only while
	 * active[i] is true; create overwrites every other array entry when it claims a slot.
	 */
	public static AnimSprite[] animSprite = new AnimSprite[Effects.cMaxEffects];
	public static boolean[] active = new boolean[Effects.cMaxEffects];
	public static int[] presetID = new int[Effects.cMaxEffects];
	/**
	 * World position and velocity; updateEffect adds velocity times the frame time, and paint maps
	 * 1.0 of position to 16 pixels.
	 */
	public static int[] fpPosX = new int[Effects.cMaxEffects];	
	public static int[] fpPosY = new int[Effects.cMaxEffects];
	public static int[] fpVelX = new int[Effects.cMaxEffects];	
	public static int[] fpVelY = new int[Effects.cMaxEffects];
	/**
	 * fpLifeTime counts up from 0 on each timed update and the slot is freed once it reaches
	 * fpLifeTimeMax.
	 */
	public static int[] fpLifeTime = new int[Effects.cMaxEffects];
	public static int[] fpLifeTimeMax = new int[Effects.cMaxEffects];
	/**
	 * Lifetime at which tint blending starts, set by create as fpLifeTimeMax times the preset's
	 * colour blend delay.
	 */
	public static int[] fpColorBlendStartTime = new int[Effects.cMaxEffects];
	/**
	 * Start scale and end scale; updateEffect interpolates between them across the lifetime.
	 */
	public static int[] fpSize0 = new int[Effects.cMaxEffects];
	public static int[] fpSize1 = new int[Effects.cMaxEffects];
	public static int[] flags = new int[Effects.cMaxEffects];
	public static Effects instance = null;
	/**
	 * Being a compile-time constant, it already holds 100 when the arrays above are sized, even
	 * though it is declared after them.
	 */
	public static final int cMaxEffects = 100;
	
	private ImageSet isEffects;
	/**
	 * Indexed by the eEffect constants and filled by the constructor from effectNames.
	 */
	private ImageSequence[] gfxEffects = new ImageSequence[eNumEffects];

	/**
	 * The eFlag values are bits combined in the eParamFlags column. The eBlend values are plain
	 * values for the eParamBlendMode column, not bits.
	 */
	public final static int
		eFlagSharkMouthRelative = 1,
		eFlagDeleteAboveWaterSurface = 2,
		eFlagScaleAnimToFitLifeTime = 4,
		eBlendNormal = 0,
		eBlendAdd = 1;

	/**
	 * Indices into gfxEffects and effectNames; a preset row's eParamEffectMin and eParamEffectMax
	 * give an inclusive-looking range of these, such as 9 to 12 for the four plankton sequences.
	 */
	public final static int
		eEffectBloodSplatterSmall = 0,
		eEffectBloodSplatterLarge = 1,
		eEffectBloodCloudSmall = 2,
		eEffectBloodCloudLarge = 3,
		eEffectGibSmall = 4,
		eEffectGibMedium = 5,
		eEffectGibLarge = 6,
		eEffectBubble = 7,
		eEffectMineExplode = 8,
		eEffectPlankton1 = 9,
		eEffectPlankton2 = 10,
		eEffectPlankton3 = 11,
		eEffectPlankton4 = 12,
		eEffectSplashSmall = 13,
		eEffectSplashLarge = 14,
		eEffectSplashFroth = 15,
		eEffectCircle = 16,
		eEffectGibDiverHead = 17,
		eEffectGibDiverLeg = 18,
		eEffectGibHuman1 = 19,
		eEffectGibHuman2 = 20,
		eEffectToxicSplatterSmall = 21,
		eEffectToxicSplatterLarge = 22,
		eEffectToxicCloudSmall = 23,
		eEffectToxicCloudLarge = 24,
		eEffectCircleTrans = 25,
		eEffectCrabWeakSpot = 26,
		eNumEffects = 27;

	/**
	 * Column indices into each presetTable row, in the same order as the column list inside the
	 * table.
	 */
	public final static int
		eParamEffectMin = 0,
		eParamEffectMax = 1,
		eParamSize0Min = 2,
		eParamSize0Max = 3,
		eParamSize1Min = 4,
		eParamSize1Max = 5,
		eParamBlendMode = 6,
		eParamColor0 = 7,
		eParamColor1 = 8,
		eParamColorBlendDelay = 9,
		eParamSpawnRadiusX = 10,
		eParamSpawnRadiusY = 11,
		eParamSpreadMin = 12,
		eParamSpreadMax = 13,
		eParamSpeedMin = 14,
		eParamSpeedMax = 15,
		eParamLifeMin = 16,
		eParamLifeMax = 17,
		eParamAnimRate = 18,
		eParamFlags = 19,
		eNumParams = 20;
	
	/**
	 * The constructor loads gfxEffects[i] from effectNames[i], so this list must keep one name per
	 * eEffect constant in the same order; it has 27 entries, matching eNumEffects.
	 */
	private static String[] effectNames =
	{
		"bloodsplatter-small",// eEffectBloodSplatterSmall
		"bloodsplatter-large",// eEffectBloodSplatterLarge
		"bloodcloud-small",//    eEffectBloodCloudSmall
		"bloodcloud-large",//    eEffectBloodCloudLarge
		"gib-small",// eEffectGibSmall
		"gib-medium",// eEffectGibMedium
		"gib-large",// eEffectGibLarge
		"bubble",// eEffectBubble
		"mine-explode",// eEffectMineExplode
		"plankton1",// eEffectPlankton1
		"plankton2",// eEffectPlankton2
		"plankton3",// eEffectPlankton3
		"plankton4",// eEffectPlankton4
		"splash-small",
		"splash-large",
		"splash-froth",
		"particle",
		"diver-head-gib",
		"diver-leg-gib",
		"human-gib1",
		"human-gib2",
		"toxicsplatter-small",
		"toxicsplatter-large",
		"toxiccloud-small",
		"toxiccloud-large",
		"particle-trans",
		"crab-weakspot",
	};	
	
	/**
	 * Row indices into presetTable, so their order must match the table's rows.
	 */
	public final static int 
	ePresetAmbientBubble = 0,
	ePresetKillBubble = 1,
	ePresetSubKillBubble = 2,
	ePresetExplosionBubble = 3,
	ePresetPlankton = 4,
	ePresetMineExplosion = 5,
	ePresetBloodSmall = 6,
	ePresetBloodMedium = 7,
	ePresetBloodLarge = 8,
	ePresetBloodXLarge = 9,
	ePresetGibSmall = 10,
	ePresetGibMedium = 11,
	ePresetGibLarge = 12,
	ePresetGibDiverHead = 13,
	ePresetGibDiverLeg = 14,
	ePresetGibHuman = 15,
	ePresetSplashRandom = 16,
	ePresetSplashEnter = 17,
	ePresetSplashEnterSmall = 18,
	ePresetSplashExit = 19,
	ePresetSplashWake = 20,
	ePresetCollectBonusWoosh = 21,
	ePresetBloodJellyfish = 22,
	ePresetGibJellyfish = 23,
	ePresetToxicCloud = 24,
	ePresetSandPuffSmall = 25,
	ePresetSandPuffLarge = 26,
	ePresetJetSkiWake = 27,
	ePresetMenuToxicCloud = 28,
	ePresetFireJet = 29,
	ePresetJetBubble = 30,
	ePresetOilJetBig = 31,
	ePresetOilJetSmall = 32,
	ePresetBloodDripDown = 33,
	ePresetOilCloud = 34;
	
	/**
	 * Each row holds 20 values read through the eParam indices. Sizes, radii, speeds and lifetimes
	 * are 16.16 values. Spread is in quarter turns, so -1.0 to 1.0 (0xFFFF0000 to 0x00010000)
	 * allows any direction once create mirrors it. The size1 columns are multipliers on size0, so
	 * 0.5 times 1.5 gives an end scale of 0.75. Tint pairs such as -1 and 0x00FFFFFF differ only
	 * in the top byte. A pair like -1 and 0xFFFFFFFF is the same int, so that tint never blends.
	 */
	private static int[][] presetTable =
	{
		/*	min
		 *	max
		 *	size0 min
		 *	size0 max
		 *	size1 scale min
		 *	size1 scale max
		 *	blendmode
		 *	tint0
		 *	tint1
		 *	scalecolorblendtime
		 *	xspawnradius
		 *	yspawnradius
		 *	spreadmin
		 *	spreadmax
		 *	speedmin
		 *	speedmax
		 *	lifemin
		 *	lifemax
		 *	animRate
		 *	flags
		 */
		{ 7, 7, 0x00008000, FixedPoint.stringToFP("0.7"), 0x00010000, 0x00010000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.95"), 0x00000000, 0x00000000, FixedPoint.stringToFP("0.7"), 0x00010000, 0x00020000, 0x00040000, 0x00030000, 0x00040000, 0x00004000, eFlagDeleteAboveWaterSurface },	// ePresetAmbientBubble

		{ 7, 7, FixedPoint.stringToFP("0.7"), 0x00010000, 0x00010000, 0x00010000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, FixedPoint.stringToFP("0.3"), 0x00010000, 0x00020000, 0x00040000, 0x00010000, 0x00010000, 0x00004000, eFlagDeleteAboveWaterSurface },	// ePresetKillBubble

		{ 7, 7, FixedPoint.stringToFP("0.7"), 0x00010000, 0x00010000, 0x00010000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00020000, 0x00018000, FixedPoint.stringToFP("0.3"), 0x00010000, 0x00020000, 0x00040000, 0x00010000, 0x00010000, 0x00004000, eFlagDeleteAboveWaterSurface },	// ePresetSubKillBubble

		{ 7, 7, 0x00010000, 0x00010000, 0x00010000, 0x00010000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00010000, 0xFFFF0000, 0x00010000, 0x00060000, 0x000C0000, 0x00010000, 0x00010000, 0x00004000, eFlagDeleteAboveWaterSurface },	// ePresetExplosionBubble

		{ 9, 12, 0x0000C000, 0x00010000, 0x00010000, 0x00020000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00000000, 0x00000000, 0x00008000, 0x00010000, 0x00030000, 0x00060000, 0x00020000, 0x00020000, 0x00010000, eFlagDeleteAboveWaterSurface },	// ePresetPlankton

		{ 8, 8, 0x00020000, 0x00020000, 0x00020000, 0x00020000, 0, -1, 0xFFFFFFFF, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00010000, 0x00010000, 0x00010000, eFlagScaleAnimToFitLifeTime },	// ePresetMineExplosion

		{ 0, 3, 0x00008000, 0x00008000, 0x00018000, 0x00020000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF0000, 0x00010000, 0x00000000, 0x00010000, 0x0000C000, 0x00010000, 0x00010000, 0 },	// ePresetBloodSmall

		{ 0, 3, 0x0000C000, 0x0000C000, 0x00018000, 0x00020000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF0000, 0x00010000, 0x00000000, 0x00010000, 0x0000C000, 0x00010000, 0x00010000, 0 },	// ePresetBloodMedium

		{ 0, 3, 0x00010000, 0x00010000, 0x00018000, 0x00020000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF0000, 0x00010000, 0x00000000, 0x00010000, 0x0000C000, 0x00010000, 0x00010000, 0 },	// ePresetBloodLarge

		{ 0, 3, 0x00010000, 0x00010000, 0x00018000, 0x00020000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00018000, 0x0000C000, 0xFFFF0000, 0x00010000, 0x00010000, 0x00020000, 0x00010000, 0x00018000, 0x00010000, 0 },	// ePresetBloodXLarge

		{ 4, 6, 0x00008000, 0x00008000, 0x00018000, 0x00020000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF4000, 0xFFFF0000, 0x00030000, 0x00040000, 0x0000C000, 0x00010000, 0x00010000, 0 },	// ePresetGibSmall

		{ 4, 6, 0x0000C000, 0x0000C000, 0x00018000, 0x00020000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF4000, 0xFFFF0000, 0x00030000, 0x00040000, 0x0000C000, 0x00010000, 0x00010000, 0 },	// ePresetGibMedium

		{ 4, 6, 0x00010000, 0x00010000, 0x00018000, 0x00020000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF4000, 0xFFFF0000, 0x00030000, 0x00040000, 0x0000C000, 0x00010000, 0x00010000, 0 },	// ePresetGibLarge

		{ 17, 17, 0x00010000, 0x00010000, 0x00010000, 0x00010000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF4000, 0xFFFF0000, 0x00030000, 0x00040000, 0x00018000, 0x00020000, 0x00010000, 0 },	// ePresetGibDiverHead

		{ 18, 18, 0x00010000, 0x00010000, 0x00010000, 0x00010000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF4000, 0xFFFF0000, 0x00030000, 0x00040000, 0x00018000, 0x00020000, 0x00010000, 0 },	// ePresetGibDiverLeg

		{ 19, 20, 0x00010000, 0x00010000, 0x00010000, 0x00010000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF4000, 0xFFFF0000, 0x00030000, 0x00040000, 0x00018000, 0x00020000, 0x00010000, 0 },	// ePresetGibHuman

		{ 13, 15, 0x00010000, 0x00010000, 0x00020000, 0x00040000, 0, -1, 0xFFFFFFFF, 0x00000000, 0x00080000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00008000, 0x00018000, 0x00010000, eFlagScaleAnimToFitLifeTime },	// ePresetSplashRandom

		{ 14, 14, 0x00018000, 0x00020000, 0x00010000, 0x00020000, 0, -1, 0xFFFFFFFF, 0x00000000, 0x00040000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00008000, 0x00018000, 0x00010000, eFlagScaleAnimToFitLifeTime },	// ePresetSplashEnter

		{ 14, 14, 0x0000C000, 0x00010000, 0x00010000, 0x00020000, 0, -1, 0xFFFFFFFF, 0x00000000, 0x00020000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00008000, 0x00018000, 0x00010000, eFlagScaleAnimToFitLifeTime },	// ePresetSplashEnterSmall

		{ 13, 13, 0x00018000, 0x00020000, 0x00010000, 0x00020000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.5"), 0x00020000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x0000C000, 0x00010000, 0x00010000, eFlagScaleAnimToFitLifeTime },	// ePresetSplashExit

		{ 15, 15, 0x00008000, 0x00010000, 0x00010000, 0x00018000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.5"), 0x00010000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00008000, 0x0000C000, 0x00010000, eFlagScaleAnimToFitLifeTime },	// ePresetSplashWake

		{ 16, 16, 0x00008000, 0x00008000, 0x00018000, 0x00020000, 1, -1, 0xFF000000, 0x00000000, 0x00008000, 0x00008000, 0xFFFF0000, 0x00010000, 0x00020000, 0x00040000, 0x00010000, 0x00010000, 0x00004000, 0 },	// ePresetCollectBonusWoosh

		{ 0, 3, 0x0000C000, 0x0000C000, 0x00018000, 0x00020000, 0, 0xFF0080FF, 0x000080FF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF0000, 0x00010000, 0x00000000, 0x00010000, 0x0000C000, 0x00010000, 0x00010000, 0 }, // ePresetBloodJellyfish

		{ 4, 6, 0x0000C000, 0x0000C000, 0x00018000, 0x00020000, 0, 0xFF0080FF, 0x000080FF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, 0xFFFF4000, 0xFFFF0000, 0x00030000, 0x00040000, 0x0000C000, 0x00010000, 0x00010000, 0 }, // ePresetGibJellyfish

		{ 21, 24, 0x00014000, 0x00014000, 0x00018000, 0x00020000, 0, 0xFF00FF00, 0x0000FF00, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00000000, 0x0000C000, 0x00010000, 0x00020000, 0x00028000, 0x00038000, 0x00040000, 0x00010000, 0 }, // ePresetToxicCloud

		{ 23, 24, 0x00008000, 0x00008000, 0x0000C000, 0x00010000, 0, 0xFFFFFFE0, 0x00FFFFD0, FixedPoint.stringToFP("0.8"), 0x00020000, 0x00000000, 0xFFFFC000, 0x00004000, FixedPoint.stringToFP("0.375"), 0x00008000, 0x00010000, 0x00018000, 0x00010000, 0 }, // ePresetSandPuffSmall

		{ 23, 24, 0x00014000, 0x00014000, 0x00018000, 0x00020000, 0, 0xFFFFFFE0, 0x00FFFFD0, FixedPoint.stringToFP("0.8"), 0x00040000, 0x00000000, 0xFFFFC000, 0x00004000, 0x0000C000, 0x00010000, 0x00010000, 0x00018000, 0x00010000, 0 }, // ePresetSandPuffLarge

		{ 15, 15, 0x00010000, 0x00020000, 0x00010000, 0x00018000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.5"), 0x00020000, 0x00000000, 0x00000000, 0xFFFF0000, 0x00040000, 0x00060000, 0x00008000, 0x0000C000, 0x00010000, eFlagScaleAnimToFitLifeTime }, // ePresetJetSkiWake

		{ 21, 24, 0x00014000, 0x00014000, 0x00018000, 0x00020000, 0, 0x8000FF00, 0x0000FF00, FixedPoint.stringToFP("0.0"), 0x00010000, 0x00000000, 0x0000C000, 0x00010000, 0x00008000, 0x0000C000, 0x00038000, 0x00040000, 0x00010000, 0 },	// ePresetMenuToxicCloud

		{ 21, 24, 0x00020000, 0x00030000, 0x00008000, 0x0000C000, 1, 0xFFFF8040, 0xFF000000, FixedPoint.stringToFP("0.8"), 0x00008000, 0x00008000, FixedPoint.stringToFP("0.9"), 0x00010000, 0x00200000, 0x00280000, FixedPoint.stringToFP("0.3"), FixedPoint.stringToFP("0.4"), 0x00010000, 0 },	// ePresetFireJet

		{ 7, 7, FixedPoint.stringToFP("0.7"), 0x00010000, 0x00010000, 0x00010000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, FixedPoint.stringToFP("0.9"), 0x00010000, 0x00040000, 0x00080000, 0x00010000, 0x00010000, 0x00004000, eFlagDeleteAboveWaterSurface },	// ePresetJetBubble

		{ 21, 24, 0x00014000, 0x00014000, 0x00018000, 0x00020000, 0, 0xFF000000, 0x00000000, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00000000, FixedPoint.stringToFP("0.4"), 0x00010000, 0x00060000, 0x00080000, 0x0000C000, 0x00010000, 0x00010000, 0 }, // ePresetOilJetBig

		{ 21, 22, 0x0000C000, 0x0000C000, 0x00018000, 0x00020000, 0, 0xFF000000, 0x00000000, FixedPoint.stringToFP("0.8"), 0x00020000, 0x00000000, FixedPoint.stringToFP("0.4"), 0x00010000, 0x00020000, 0x00018000, FixedPoint.stringToFP("0.4"), FixedPoint.stringToFP("0.5"), 0x00010000, 0 }, // ePresetOilJetSmall

		{ 0, 3, 0x00004000, 0x00004000, 0x00030000, 0x00050000, 0, -1, 0x00FFFFFF, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00008000, -FixedPoint.stringToFP("0.8"), 0xFFFF0000, 0x00010000, 0x00020000, 0x00018000, 0x00028000, 0x00010000, 0 }, // ePresetBloodDripDown

		{ 21, 24, 0x00020000, 0x00030000, 0x00010000, 0x00018000, 0, 0x80000000, 0x00000000, FixedPoint.stringToFP("0.8"), 0x00010000, 0x00000000, 0xFFFF0000, 0x00010000, 0x00018000, 0x00020000, 0x00030000, 0x00040000, 0x00010000, 0 }, // ePresetOilCloud
	};
	
	/**
	 * Sets the pixel format for /effects_00.png before the ImageSet is built, loads one
	 * ImageSequence per effect name, and then deactivates every slot.
	 */
	public Effects()
	{
		ImageLoader.setImagePixelFormat("/effects_00.png", Bitmap.Config.ARGB_8888);
		instance = this;
		isEffects = new ImageSet("/effects.is", false);
		for (int i = 0; i < eNumEffects; i++)
			gfxEffects[i] = isEffects.getImageSequence( effectNames[i] );

		reset();
	}

	/**
	 * Keeps any AnimSprite already in a slot and only clears active, so reset can run between
	 * games without reallocating; stale data in other arrays is ignored until create overwrites
	 * it.
	 */
	public void reset()
	{
		for (int i = 0; i < cMaxEffects; i++)
		{
			// Allocates each slot's sprite only once, the first time reset runs, because the
			// arrays are static and shared.
			if (Effects.animSprite[i] == null)
				Effects.animSprite[i] = new AnimSprite();
			Effects.active[i] = false;
		}
	}
	
	/**
	 * reload and unload only forward to the ImageSet; the slot state and gfxEffects references are
	 * left as they are.
	 */
	public void reload()
	{
		isEffects.reloadImages();
	}	

	public void unload()
	{
		isEffects.unloadImages();
	}
	
	/**
	 * posX and posY are the 16.16 world centre of the spawn. addRot is subtracted from each
	 * direction, in units of 0x1000000 per turn. numSpawn is how many free slots to fill.
	 */
	public int create(int preset, int numSpawn, int posX, int posY, int addRot)
	{
		// Returns the slot index of the last effect spawned, or -1 when nothing was spawned
		// because the game is not in play or every one of the cMaxEffects slots is in use.
		int lastCreatedIdx = -1;
		// only spawn during gameplay, except for the menu toxic cloud
		if (GameScreen.game.gameState == GameLogic.eStateGameplay || preset == ePresetMenuToxicCloud)
		{
			// Set to the preset's row for each claimed slot; the same row is read again by
			// updateEffect through presetID.
			int[] table;

			// Scans the slots from index 0 and fills the first free ones, so with a full pool
			// nothing is spawned and -1 is returned.
			for (int i = 0; i < Effects.cMaxEffects; i++)
			{
				if (Effects.active[i] == false)
				{
					// presetID must be stored, because updateEffect reads the tint colours and
					// blend delay from this preset's row every frame.
					Effects.presetID[i] = preset;
					table = Effects.presetTable[preset];

					// Chooses which image sequence this particle uses, between the row's effect
					// min and max; id only selects the sprite's animation.
					int id = GameLogic.randRange(table[eParamEffectMin], table[eParamEffectMax]);

					// size0 is a random start scale; size1 is size0 times a random multiplier from
					// the size1 columns, in 16.16. For example, 0.5 times 1.5 gives 0.75.
					Effects.fpSize0[i] = GameLogic.randRange(table[eParamSize0Min], table[eParamSize0Max]);
					// fixed point multiply
					Effects.fpSize1[i] = ((Effects.fpSize0[i] ^ GameLogic.randRange(table[eParamSize1Min], table[eParamSize1Max])) & 0x8000000) != 0
							? -(int)((long)-Effects.fpSize0[i] * GameLogic.randRange(table[eParamSize1Min], table[eParamSize1Max]) >> 16)
							: (int)((long)Effects.fpSize0[i] * GameLogic.randRange(table[eParamSize1Min], table[eParamSize1Max]) >> 16);
					// Lifetime restarts at 0 because the slot may be reused. Its maximum is picked
					// at random from the row's life range.
					Effects.fpLifeTime[i] = 0;
					Effects.fpLifeTimeMax[i] = GameLogic.randRange(table[eParamLifeMin], table[eParamLifeMax]);
					// Blending starts at this fraction of the lifetime. With fpLifeTimeMax 2.0 and
					// a delay of 0.8, it starts at 1.6.
					Effects.fpColorBlendStartTime[i] = ((Effects.fpLifeTimeMax[i] ^ table[eParamColorBlendDelay]) & 0x8000000) != 0
							? -(int)((long)-Effects.fpLifeTimeMax[i] * table[eParamColorBlendDelay] >> 16)
							: (int)((long)Effects.fpLifeTimeMax[i] * table[eParamColorBlendDelay] >> 16);

					// The spawn radii are half-extents, so each axis is offset independently
					// within plus or minus the radius around posX and posY.
					int fpSpreadX = table[Effects.eParamSpawnRadiusX];
					int fpSpreadY = table[Effects.eParamSpawnRadiusY];

					Effects.fpPosX[i] = posX + GameLogic.randRange( -fpSpreadX, fpSpreadX );
					Effects.fpPosY[i] = posY + GameLogic.randRange( -fpSpreadY, fpSpreadY );

					// Speed and spread are drawn separately, so the direction and the magnitude of
					// the velocity vary independently.
					int fpSpeed = GameLogic.randRange(table[Effects.eParamSpeedMin], table[Effects.eParamSpeedMax]);

					int fpSpread = GameLogic.randRange(table[Effects.eParamSpreadMin], table[Effects.eParamSpreadMax]);
					int fpAngle = fpSpread * 64; // spread to angle units, 0x1000000 per turn
					// On a random half of spawns the angle is mirrored to half a turn minus
					// itself. A spread range on one side thus covers both sides; for example,
					// -1.0..1.0 (minus a quarter turn to plus a quarter turn) mirrors to a quarter
					// turn through three quarters, which together make the whole circle.
					if (GameLogic.randBoolean())
						fpAngle = 8388608 - fpAngle;

					// The mask wraps the rotated angle into one turn, 0 to 0xFFFFFF, before it is
					// used as a sinLut index.
					fpAngle -= addRot;
					fpAngle &= 0x00FFFFFF;

					// X velocity is speed times sinLut read a quarter turn (4194304) ahead of the
					// angle. Y velocity is speed times the negated sinLut of the angle, so, with y
					// growing downward as in the water check, a quarter-turn angle points up.
					Effects.fpVelX[i] = ((FixedPoint.sinLut( 4194304 + fpAngle ) ^ fpSpeed) & 0x8000000) != 0
							? -(int)((long)-fpSpeed * FixedPoint.sinLut( 4194304 + fpAngle ) >> 16)
							: (int)((long)fpSpeed * FixedPoint.sinLut( 4194304 + fpAngle ) >> 16);
					Effects.fpVelY[i] = ((-FixedPoint.sinLut( fpAngle ) ^ fpSpeed) & 0x8000000) != 0
							? -(int)((long)-fpSpeed * -FixedPoint.sinLut( fpAngle ) >> 16)
							: (int)((long)fpSpeed * -FixedPoint.sinLut( fpAngle ) >> 16);

					// Only the menu cloud gets a leftward drift of 1.0 per unit time on top of its
					// random velocity.
					if (preset == ePresetMenuToxicCloud)
					{
						Effects.fpVelX[i] -= 65536;
					}

					// The slot is marked active only after its state is set; lastCreatedIdx moves
					// to this slot for the return value.
					Effects.active[i] = true;
					lastCreatedIdx = i;
					
					// copy flags
					Effects.flags[i] = table[eParamFlags];

					// By default the row's animation rate is used, and the animation loops when
					// the effect has a positive lifetime, so only the timer ends it.
					int fpEffectAnimRate = table[Effects.eParamAnimRate];
					boolean animRepeat = Effects.fpLifeTimeMax[i] > 0;
					
					// pick anim time relative to max life time - requires scaling of anim sequence to time
					if ((Effects.flags[i] & Effects.eFlagScaleAnimToFitLifeTime) != 0)
					{
						// The sequence's length in 16.16 is numFrames times 6553 (about 0.1 each).
						// Dividing by the lifetime gives a rate that plays the sequence exactly
						// once over the lifetime. For example, 8 frames give 52424; over a
						// lifetime of 1.0 that is a rate of 52424, about 0.8.
						int defaultAnimTime = gfxEffects[id].numFrames * 6553;
						if (Effects.fpLifeTimeMax[i] > 0)
							fpEffectAnimRate = (int)(((long)defaultAnimTime << 16) / Effects.fpLifeTimeMax[i]);
						else
							fpEffectAnimRate = 65536;
						// A sequence stretched to the lifetime plays once and does not repeat.
						animRepeat = false;
					}
						
					// The sprite starts with the size0 scale, the row's first tint and its blend
					// mode; updateEffect changes the scale and tint later.
					Effects.animSprite[i].startAnim(gfxEffects[id], id, animRepeat, false, false, fpEffectAnimRate);

					Effects.animSprite[i].fpScale = Effects.fpSize0[i];
					Effects.animSprite[i].tintColor = table[eParamColor0];
					Effects.animSprite[i].blendMode = table[eParamBlendMode];
					
					// The count is checked only after a successful spawn. A numSpawn of 0 or less
					// never reaches 0 here, so the loop then fills every free slot.
					numSpawn--;
					if (numSpawn == 0)
						break;							
				}
			}
		}
		
		return lastCreatedIdx;
	}

	/**
	 * Uses one frame time for all slots, so every effect advances by the same fpElapsed this
	 * frame.
	 */
	public void process()
	{
		int fpElapsed = GameApp.fp_deltatime;
		for (int i = 0; i < cMaxEffects; i++)
		{
			if (active[i])
				updateEffect(i, fpElapsed);
		}
	}
	
	/**
	 * Steps slot i forward by fpElapsed: it advances the animation, updates the scale and tint
	 * from how much of the lifetime has passed, ages and possibly frees the slot, and then moves
	 * it. preSpawn also calls it with larger steps to age new particles.
	 */
	public void updateEffect(int i, int fpElapsed)
	{
		Effects.animSprite[i].animate(fpElapsed);
				
		// effects without a life time are removed once the anim sets play flag 0x10
		boolean deleteUsingTimer = fpLifeTimeMax[i] > 0;		
		// Without a positive lifetime, the slot ends as soon as the animation reports play flag
		// 0x10. Otherwise the animation state is ignored.
		if (!deleteUsingTimer && (Effects.animSprite[i].playFlags & 0x10) != 0)
		{
			Effects.active[i] = false;
		}
		else
		{								
			// Scale and tint are computed from the lifetime before this frame's time is added.
			int preset = Effects.presetID[i];

			// scale size if required
			if (preset >= 0)
			{
				// t is the fraction of the lifetime already used, in 16.16. For example, lifetime
				// 0x8000 out of a maximum of 0x10000 gives t = 0x8000, so the scale is halfway
				// from size0 to size1.
				int t = (int)(((long)Effects.fpLifeTime[i] << 16) / Effects.fpLifeTimeMax[i]);

				int fpSize0 = Effects.fpSize0[i];
				int fpSize1 = Effects.fpSize1[i];
				if (fpSize0 != fpSize1)
				{
					int fpNewSize = FixedPoint.linearInterpolate(t, fpSize0, fpSize1 );
					Effects.animSprite[i].fpScale = fpNewSize;
				}

				int[] table = Effects.presetTable[Effects.presetID[i]];

				// When the row's two tints are equal, the tint set by create stays in place.
				int offCol = table[eParamColor0];
				int onCol = table[eParamColor1];
				
				if (offCol != onCol)
				{
					int fpColorBlendTime = Effects.fpColorBlendStartTime[i];
					// When a blend delay applies, t stays 0 until the start time and then ramps to
					// 1.0 over the rest of the lifetime. With a maximum of 1.0 and a start of 0.8,
					// a lifetime of 0.9 gives t = 0.1/0.2 = 0.5. With no delay, t remains the
					// whole-life fraction.
					if (fpColorBlendTime > 0)
					{					
						if (Effects.fpLifeTime[i] <= fpColorBlendTime)
							t = 0;
						else
							t = (int)(((long)(Effects.fpLifeTime[i] - fpColorBlendTime) << 16) / (Effects.fpLifeTimeMax[i] - fpColorBlendTime ));
					}
					
					Effects.animSprite[i].tintColor = GfxUtils.lerpColourWithAlpha(t, offCol,  onCol);
				}
			}						

			// The lifetime is increased after scale and tint are computed, so the last drawn frame
			// uses the tint from just before expiry.
			if (deleteUsingTimer)
			{
				// update life
				Effects.fpLifeTime[i] += fpElapsed;

				// if expired, delete
				if (Effects.fpLifeTime[i] >= Effects.fpLifeTimeMax[i])
				{
					Effects.active[i] = false;
				}
			}

			// move
			Effects.fpPosX[i] += ((Effects.fpVelX[i] ^ fpElapsed) & 0x8000000) != 0
					? -(int)((long)-Effects.fpVelX[i] * fpElapsed >> 16)
					: (int)((long)Effects.fpVelX[i] * fpElapsed >> 16);
			// Movement is applied even on the update that frees the slot; paint skips the slot
			// once it is inactive.
			Effects.fpPosY[i] += ((Effects.fpVelY[i] ^ fpElapsed) & 0x8000000) != 0
					? -(int)((long)-Effects.fpVelY[i] * fpElapsed >> 16)
					: (int)((long)Effects.fpVelY[i] * fpElapsed >> 16);

			// delete if above water surface
			if ((flags[i] & Effects.eFlagDeleteAboveWaterSurface) != 0 && Effects.fpPosY[i] < Water.cfpWaterLevel)
				Effects.active[i] = false;
					
		}						
	}

	/**
	 * Spawns particles one by one and ages each new one by an extra fpSpawnTime, as if the emitter
	 * had already been running. fpSpawnTime must be non-zero, or the division throws.
	 */
	public void preSpawn(int preset, int fpSpawnTime, int posX, int posY, int addRot)
	{
		int fpTimeOffset = 0;
		// The count uses the row's largest lifetime, so particles given a shorter random lifetime
		// may expire during their own pre-ageing.
		int fpLifeTime = presetTable[preset][eParamLifeMax];
		// Dividing one 16.16 value by another gives a plain count. A lifetime of 4.0 with
		// fpSpawnTime 0.5 gives 8 particles, aged 0, 0.5, up to 3.5.
		int numSpawn = fpLifeTime / fpSpawnTime;
		
		for (int i = 0; i < numSpawn; i++)
		{
			int idx = create(preset, 1, posX, posY, addRot);
			// The offset grows only when a slot was obtained, so failed spawns do not leave gaps
			// in the ages.
			if (idx != -1)
			{
				// Moves, ages and animates the fresh particle by the whole offset in one step.
				updateEffect(idx, fpTimeOffset);
				fpTimeOffset += fpSpawnTime;
			}
		}
	}	
	
	/**
	 * Draws each active slot at its world position relative to the camera; the camera position
	 * maps to the centre of the display.
	 */
	public void paint(Graphics g)
	{
		for (int i = 0; i < Effects.cMaxEffects; i++)
		{
			if (Effects.active[i])
			{
				int wx = Effects.fpPosX[i];
				int wy = Effects.fpPosY[i];
				// For slots with this flag, the stored position is an offset added to
				// fpPlayerMouthPos when drawn.
				if ((Effects.flags[i] & Effects.eFlagSharkMouthRelative) != 0)
				{
					wx += GameObj.fpPlayerMouthPos[0];
					wy += GameObj.fpPlayerMouthPos[1];
				}
				int dx = wx - TiledLevel.fpGameCameraX;
				int dy = wy - TiledLevel.fpGameCameraY;

				// scale by 16, then take the integer part rounding towards zero
				int fpScaledX = ((dx ^ 0x100000) & 0x8000000) != 0
						? -(int)(-dx * 1048576L >> 16)
						: (int)(dx * 1048576L >> 16);
				int fpScaledY = ((dy ^ 0x100000) & 0x8000000) != 0
						? -(int)(-dy * 1048576L >> 16)
						: (int)(dy * 1048576L >> 16);
				// The product above is dx times 16, and the shift toward zero takes its whole
				// part. For example, dx 0x18000 (1.5) gives 0x180000, which is 24 pixels.
				int sx = fpScaledX < 0 ? -(-fpScaledX >> 16) : fpScaledX >> 16;
				int sy = fpScaledY < 0 ? -(-fpScaledY >> 16) : fpScaledY >> 16;
				
				sx += BaseScreen.displayWidth >> 1;
				sy += BaseScreen.displayHeight >> 1;				
				
				Effects.animSprite[i].paint(g, sx, sy);
			}
		}			
	}
	
	/**
	 * effectID is an eEffect index; the returned sequence is the one shared with all slots that
	 * use that image.
	 */
	public ImageSequence getImageSequence(int effectID)
	{
		return gfxEffects[effectID];
	}
}
