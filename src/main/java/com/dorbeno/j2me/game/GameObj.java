package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.sys.FixedPoint;

/**
 * Game object constants and the shared static game state.
 */
class GameObj {
    /**
     * Object type ids. Each value is a distinct small integer, and 0 is reserved for an unused or
     * invalid object.
     */
    public static final int eTypeInvalid = 0;
    public static final int eTypePlayer = 1;
    public static final int eTypeFish = 2;
    public static final int eTypePerson = 3;
    public static final int eTypeBoat = 4;
    public static final int eTypeSub = 5;
    public static final int eTypeBird = 6;
    public static final int eTypeMine = 7;
    public static final int eTypeProjectile = 8;
    public static final int eTypeBonus = 9;
    public static final int eTypeBuoy = 10;
    public static final int eTypeCrab = 11;
    public static final int eTypeBarrel = 12;
    public static final int eTypeJetSki = 13;
    public static final int eTypeChum = 14;
    public static final int eTypeBackground = 15;
    public static final int eTypeParticleHazard = 16;
    public static final int eTypeJellyfish = 17;
    /**
     * Behaviour flags are single bits so they can be OR-ed together in one int. The value 8 is
     * eFlagCanGoAboveWater, declared further down, and 16 comes after it.
     */
    public static final int eFlagAtSurface = 1;
    public static final int eFlagHorizontal = 2;
    public static final int eFlagHasTurnAnim = 4;
    public static final int eFlagSwimLoopRegular = 16;
    public static final int eFlagBlendRot = 32;
    public static final int eFlagBigCollision = 64;
    public static final int eFlagAtFloor = 128;
    /**
     * Splash effect ids. eSplashNone is -1 so that every value from 0 upward can be a real splash
     * kind.
     */
    public static final int eSplashNone = -1;
    public static final int eSplashExitWater = 0;
    public static final int eSplashExitWaterSmall = 1;
    public static final int eSplashEnterWater = 2;
    public static final int eSplashEnterWaterSmall = 3;
    public static final int eSplashSwimmerGrabbed = 4;
    public static final int eSplashSwimmerSwim = 5;
    public static final int eSplashSharkWake = 6;
    public static final int eSplashJetSkiEnterWater = 7;
    public static final int eSplashJetSkiWake = 8;
    public static final int eSplashJoltBigBoat = 9;
    public static final int eSplashProjectileEnterWater = 10;
    public static final int eSplashFlyingFishEnterWater = 11;
    public static final int eSplashFlyingFishExitWater = 12;
    /**
     * Bonus item ids. Several groups of names reuse the same 0..9 range, so an id only means
     * something alongside the group it belongs to. Each group holds eNumBonusItems entries.
     */
    public static final int eBonusAmphora = 0;
    public static final int eBonusBrainInJar = 2;
    public static final int eBonusTV = 4;
    public static final int eBonusDinosaurSkull = 7;
    public static final int eBonusBoot = 8;
    public static final int eBonusTopHat = 9;
    public static final int eBonusNumberPlate = 3;
    public static final int eBonusAlienClaw = 5;
    public static final int eBonusArcadeCabinet = 3;
    public static final int eBonusBeerMug = 2;
    public static final int eBonusBigDiamond = 4;
    public static final int eBonusCarTyre = 1;
    public static final int eBonusCrystalSkull = 9;
    public static final int eBonusEasterIslandHead = 8;
    public static final int eBonusEiffelTower = 6;
    public static final int eBonusElectricCar = 7;
    public static final int eBonusFamousPainting = 1;
    public static final int eBonusJamSandwich = 6;
    public static final int eBonusKitchenSink = 0;
    public static final int eBonusLavaLamp = 5;
    public static final int eBonusManeki = 3;
    public static final int eBonusMoonOnAStick = 2;
    public static final int eBonusPoolTable = 8;
    public static final int eBonusRoadCone = 4;
    public static final int eBonusRobot = 9;
    public static final int eBonusRussianDoll = 1;
    public static final int eBonusShoppingTrolley = 5;
    public static final int eBonusSpaceHelmet = 6;
    public static final int eBonusTrike = 7;
    public static final int eBonusVikingHelmet = 0;
    public static final int eNumBonusItems = 10;
    public static final int eAIStateNone = 0;
    public static final int eAIStateIdle = 1;
    public static final int eAIStateWander = 2;
    public static final int eAIStateChase = 3;
    public static final int eAIStateEvade = 4;
    public static final int eAIStateDie = 5;
    public static final int eAIStateFallOutOfBoat = 6;
    public static final int eAIStatePuff = 7;
    public static final int eAIStateFlyAway = 8;
    public static final int eAIStateLunge = 9;
    public static final int eAIStateSimpleAttack = 10;
    public static final int eAIStateCrabAttack = 11;
    public static final int eAIStateProjectileFly = 12;
    public static final int eAIStateBossControl = 13;
    public static final int eAIStateFallFromCeiling = 14;
    public static final int eAIStateStuckToShark = 15;
    public static final int eAIStateChumFloat = 16;
    public static final int eAIStateFireJet = 17;
    public static final int eAIStateOilJet = 18;
    public static final int eAIStateObjectFall = 19;
    public static final int eAIStateOilCloud = 20;
    /**
     * Frame index inside the crab attack animation.
     */
    public static final int cCrabAttackFrame = 3;
    public static final int eAnimStateNone = 0;
    public static final int eAnimStateIdle = 1;
    public static final int eAnimStateSwim = 2;
    public static final int eAnimStateTurn = 3;
    public static final int eAnimStateBite = 4;
    public static final int eAnimStateCharge = 5;
    public static final int eAnimStateDamage = 6;
    public static final int eAnimStateDie = 7;
    public static final int eAnimStateFall = 8;
    public static final int eAnimStateShake = 9;
    public static final int eAnimStatePuff = 10;
    public static final int eAnimStateFly = 11;
    public static final int eAnimStatePanic = 12;
    public static final int eAnimStateLunge = 13;
    public static final int eAnimStateSimpleAttack = 14;
    public static final int eAnimStateCrabAttack = 15;
    public static final int eAnimStateShootAttack = 16;
    public static final int eAnimStateThrowAttack = 17;
    public static final int eAnimStateAxeAttack = 18;
    public static final int eAnimStatePostDeath = 19;
    public static final int eAnimStateVulnerable = 20;
    public static final int eAnimStateReversePuff = 21;
    /**
     * Column indices into a per-type data row. Keep them contiguous from 0, because adding or
     * reordering one shifts every later field.
     */
    public static final int eDataType = 0;
    public static final int eDataSpeedMin = 1;
    public static final int eDataSpeedMax = 2;
    public static final int eDataEvadeSpeed = 3;
    public static final int eDataWanderRangeX = 4;
    public static final int eDataWanderRangeY = 5;
    public static final int eDataMaxRot = 6;
    public static final int eDataDieType = 7;
    public static final int eDataBloodType = 8;
    public static final int eDataFlags = 9;
    public static final int eDataScaleMin = 10;
    public static final int eDataScaleMax = 11;
    public static final int eDataShakeMin = 12;
    public static final int eDataShakeMax = 13;
    public static final int eDataShakeSpeedScale = 14;
    public static final int eDataPoints = 15;
    public static final int eDataHealthGain = 16;
    public static final int eDataDamage = 17;
    public static final int eDataMultiKillType = 18;
    public static final int eDataSoundDieMin = 19;
    public static final int eDataSoundDieMax = 20;
    public static final int eDataAchKillType = 21;
    public static final int cNumSharkLevels = 10;
    public static final int eDieVanish = 0;
    public static final int eDieStationary = 1;
    public static final int eDieDrown = 2;
    public static final int eDieInMouth = 3;
    public static final int eDieSub = 4;
    public static final int eDieGiantCrab = 5;
    /**
     * Blood size levels, from none (0) up to eBloodJellyfish.
     */
    public static final int eBloodNone = 0;
    public static final int eBloodSmall = 1;
    public static final int eBloodMedium = 2;
    public static final int eBloodLarge = 3;
    public static final int eBloodXLarge = 4;
    public static final int eBloodJellyfish = 5;
    /**
     * Attribute indices and count for each blood entry. eBloodRandomSpawnPerc is the last of the
     * three attributes.
     */
    public static final int eBloodNumAttributes = 3;
    public static final int eBloodRandomSpawnPerc = 2;
    /**
     * Blood effect kinds: a splat or gibs.
     */
    public static final int eBloodFXSplat = 0;
    public static final int eBloodFXGib = 1;
    /**
     * Another flag bit. It fills the bit-3 gap between eFlagHasTurnAnim (4) and
     * eFlagSwimLoopRegular (16).
     */
    public static final int eFlagCanGoAboveWater = 8;
    /**
     * Per-level shark attribute indices. They are not declared in index order (BitePower is 4,
     * Speed is 7), but together they cover 0..9, which is eSharkNumAttributes.
     */
    public static final int eSharkPoints = 0;
    public static final int eSharkPoints2 = 1;
    public static final int eSharkPoints3 = 2;
    public static final int eSharkSize = 3;
    public static final int eSharkMaxDepth = 5;
    public static final int eSharkHitPoints = 6;
    public static final int eSharkBitePower = 4;
    public static final int eSharkHealthDrainRate = 8;
    public static final int eSharkSpeed = 7;
    public static final int eSharkSizeCM = 9;
    public static final int eSharkNumAttributes = 10;
    public static final int cMaxTempCollIgnoreFrames = 3;
    public static final int cPenguinNumFlapCycles = 2;
    public static final int cPenguinNumGlideCycles = 5;
    public static final int cFireJetBlendColor = 4194304;
    public static final int cOilJetBlendColor = 0;
    public static final int cToxicBlendColor = 16724016;
    /**
     * Values with the cfp prefix are 16.16 fixed point, where 65536 is 1.0. For example, 327680 is
     * 5.0 and 8388608 is 128.0.
     */
    public static final int cfpWheelchairLifetime = 327680;
    public static final int cfpDynamiteRotSpeedWater = 8388608;
    public static final int cfpDynamiteRotSpeedAir = 33554432;
    public static final int cfpDynamiteFallSpeedWater = 262144;
    public static final int cfpDynamiteGravity = 1310720;
    public static final int cfpDynamiteLaunchSpeedXMin = 458752;
    public static final int cfpDynamiteLaunchSpeedXMax = 524288;
    public static final int cfpDynamiteLaunchSpeedYMin = 458752;
    public static final int cfpDynamiteLaunchSpeedYMax = 524288;
    public static final int cfpDynamiteLaunchOffsetX = 65536;
    public static final int cfpDynamiteLaunchOffsetY = 131072;
    public static final int cfpTorpedoLaunchSpeed = 1048576;
    /**
     * stringToFP parses the decimal text into the same 16.16 format, so "3" gives 196608.
     */
    public static final int cfpDefaultPostDeathTime = FixedPoint.stringToFP("3");
    public static final int cfpSubPostDeathTime = FixedPoint.stringToFP("5");
    public static final int cfpSharkCarcassHackTimeMin = FixedPoint.stringToFP("0.2");
    public static final int cfpSharkCarcassHackTimeMax = FixedPoint.stringToFP("0.6");
    public static final int cfpChargeDrainRate = FixedPoint.stringToFP("0.24");
    public static final int cfpChargeDrainRateSlow = FixedPoint.stringToFP("0.24");
    public static final int cfpChargeRestoreRate = FixedPoint.stringToFP("0.1");
    public static final int cfpPlayerChargeMinStart = FixedPoint.stringToFP("0.05");
    public static final int cfpSmallSharkChargeScale = FixedPoint.stringToFP("0.5");
    public static final int cfpWaterHeightDefault = FixedPoint.stringToFP("2.0");
    /**
     * The water height at the surface plus 40.6875 units, still in fixed point.
     */
    public static final int cfpWaterHeightPart3 = FixedPoint.stringToFP("2.0") + FixedPoint.stringToFP("40.6875");
    /**
     * This is not final, so it can be reassigned while the game runs. The default is 2.0.
     */
    public static int cfpWaterHeight = cfpWaterHeightDefault;
    /**
     * This is evaluated once, when the class is initialised, so it starts at 2.0 + 2.0 = 4.0
     * (262144). Reassigning cfpWaterHeight later does not update it, so set both together. The
     * forward reference to the margin compiles because that field is a final compile-time constant
     * and is inlined.
     */
    public static int cfpSafeWaterHeight = cfpWaterHeight + GameObj.cfpSafeWaterHeightMargin;
    public static final int cfpSafeWaterHeightMargin = 131072;
    public static final int cfpHealthWarningLevelLow = FixedPoint.stringToFP("40");
    public static final int cfpHealthWarningLevelCritical = FixedPoint.stringToFP("20");
    public static final int cfpJellyfishPoisonAmountBlue = FixedPoint.stringToFP("20");
    public static final int cfpJellyfishPoisonAmountGreen = FixedPoint.stringToFP("30");
    public static final int cfpJellyfishPoisonAmountRed = FixedPoint.stringToFP("40");
    public static final int cfpPlayerPoisonTime = FixedPoint.stringToFP("2.5");
    /**
     * Poison damage per second, as amount / time in fixed point. The amount is widened to long and
     * pre-shifted by 16 so the quotient stays in 16.16. For example, blue is 20 / 2.5 = 8.0
     * (524288).
     */
    public static final int cfpPlayerPoisonRateBlue = (int) (((long) cfpJellyfishPoisonAmountBlue << 16) / cfpPlayerPoisonTime);
    /**
     * Green poison rate: 30 / 2.5 = 12.0 per second.
     */
    public static final int cfpPlayerPoisonRateGreen = (int) (((long) cfpJellyfishPoisonAmountGreen << 16) / cfpPlayerPoisonTime);
    /**
     * Red poison rate: 40 / 2.5 = 16.0 per second.
     */
    public static final int cfpPlayerPoisonRateRed = (int) (((long) cfpJellyfishPoisonAmountRed << 16) / cfpPlayerPoisonTime);
    public static final int cfpPlayerDamageTintTime = FixedPoint.stringToFP("1");
    public static final int cfpJellyfishWibbleRateMin = FixedPoint.stringToFP("100");
    public static final int cfpJellyfishWibbleRateMax = FixedPoint.stringToFP("200");
    public static final int cfpJellyfishWibbleSize = FixedPoint.stringToFP("0.05");
    public static final int cfpSharkMouthOffsetX = FixedPoint.stringToFP("3");
    public static final int cfpSharkMouthOffsetY = FixedPoint.stringToFP("1");
    public static final int cfpSharkBiteRange = FixedPoint.stringToFP("4");
    public static final int cfpSharkBitePredictTime = FixedPoint.stringToFP("0.2");
    public static final int cfpSharkDrownSpeed = FixedPoint.stringToFP("2");
    public static final int cfpDefaultMinChaseDist = FixedPoint.stringToFP("8");
    /**
     * Fixed-point square of the chase distance, used for comparisons against squared distances
     * without a square root. Since x ^ x is always 0, the negative branch is never taken. The
     * result is (8.0 * 8.0) >> 16 = 64.0 (4194304).
     */
    public static final int cfpDefaultMinChaseDist2 = (cfpDefaultMinChaseDist ^ cfpDefaultMinChaseDist) < 0 ? -(int) (((long) (-cfpDefaultMinChaseDist) * (long) cfpDefaultMinChaseDist) >> 16) : (int) (((long) cfpDefaultMinChaseDist * (long) cfpDefaultMinChaseDist) >> 16);
    public static final int cfpDefaultSeeSharkRangeX = FixedPoint.stringToFP("12.5");
    public static final int cfpDefaultSeeSharkRangeY = FixedPoint.stringToFP("8.0");
    public static final int cfpDefaultEvadeSharkRange = FixedPoint.stringToFP("25");
    public static final int cfpSwarmSeeSharkRangeX = FixedPoint.stringToFP("6");
    public static final int cfpSwarmSeeSharkRangeY = FixedPoint.stringToFP("6");
    public static final int cfpSwarmEvadeSharkRange = FixedPoint.stringToFP("12");
    public static final int cfpBlowfishSeeSharkRangeX = FixedPoint.stringToFP("10");
    public static final int cfpBlowfishSeeSharkRangeY = FixedPoint.stringToFP("4");
    public static final int cfpDiverSeeSharkRangeX = FixedPoint.stringToFP("4");
    public static final int cfpDiverSeeSharkRangeY = FixedPoint.stringToFP("4");
    public static final int cfpBirdSeeSharkRangeX = FixedPoint.stringToFP("15");
    public static final int cfpBirdSeeSharkRangeY = FixedPoint.stringToFP("3");
    public static final int cfpSubSeeSharkRangeX = FixedPoint.stringToFP("15");
    public static final int cfpSubSeeSharkRangeY = FixedPoint.stringToFP("3");
    public static final int cfpMouthDeathLimitX = FixedPoint.stringToFP("1");
    public static final int cfpMouthDeathLimitY = FixedPoint.stringToFP("0");
    public static final int cfpMouthDeathSuckInRate = FixedPoint.stringToFP("8");
    public static final int cfpSwallowStartTime = FixedPoint.stringToFP("0.25");
    public static final int cfpSwallowRate = FixedPoint.stringToFP("6");
    public static final int cfpSwallowMaxRange = FixedPoint.stringToFP("4");
    public static final int cfpDefaultDeathTime = FixedPoint.stringToFP("1");
    public static final int cfpGibSinkSpeed = FixedPoint.stringToFP("4");
    public static final int cfpDeathFadeTime = FixedPoint.stringToFP("0.5");
    public static final int cfpPostDeathFadeTime = FixedPoint.stringToFP("1");
    /**
     * Reciprocal of a fixed-point time: 2^32 / t gives 1/t in 16.16. For example, 1 / 0.5 = 2.0
     * (131072), so the fade completes in 0.5 seconds. A time of 0 would throw on division.
     */
    public static final int cfpDeathFadeRate = (int) (4294967296L / cfpDeathFadeTime);
    /**
     * Reciprocal of 1.0, so the rate is 1.0 per second.
     */
    public static final int cfpPostDeathFadeRate = (int) (4294967296L / cfpPostDeathFadeTime);
    public static final int cfpWheelchairRotSpeedWater = 4194304;
    public static final int cfpWheelchairRotSpeedAir = 16777216;
    public static final int cfpBoatBobbingRangeY = FixedPoint.stringToFP("0.25");
    public static final int cfpBoatBobbingRangeRot = FixedPoint.stringToFP("2.0");
    public static final int cfpBoatBobbingRate = FixedPoint.stringToFP("100");
    public static final int cfpBuoyBobbingRangeY = FixedPoint.stringToFP("0.5");
    public static final int cfpBuoyBobbingRangeRot = FixedPoint.stringToFP("4.0");
    public static final int cfpBuoyBobbingRate = FixedPoint.stringToFP("100");
    public static final int cfpBoatMaxJoltRange = FixedPoint.stringToFP("1.0");
    /**
     * The value is negative, so the direction points upward in a y-down coordinate system.
     */
    public static final int cfpBoatJoltMinYDir = FixedPoint.stringToFP("-0.7");
    public static final int cfpBoatBigJoltSpeed = FixedPoint.stringToFP("20");
    public static final int cfpBoatJoltTime = FixedPoint.stringToFP("1.0");
    public static final int cfpFishermanFallSpeedX = FixedPoint.stringToFP("6.0");
    public static final int cfpFishermanTreadWaterOffsetY = FixedPoint.stringToFP("1");
    public static final int cfpBoatCollOffsetX = FixedPoint.stringToFP("6");
    public static final int cfpBoatCollOffsetY = FixedPoint.stringToFP("2");
    public static final int cfpBigBoatCollOffsetX = FixedPoint.stringToFP("12");
    public static final int cfpBigBoatCollOffsetY = FixedPoint.stringToFP("2");
    public static final int cfpSubCollOffsetX = FixedPoint.stringToFP("4");
    public static final int cfpSubCollOffsetY = FixedPoint.stringToFP("2");
    public static final int cfpMineBobbingRangeY = FixedPoint.stringToFP("0.5");
    public static final int cfpMineBobbingRate = FixedPoint.stringToFP("100");
    public static final int cfpMineCollOffsetX = FixedPoint.stringToFP("3");
    public static final int cfpMineCollOffsetY = FixedPoint.stringToFP("2");
    public static final int cfpJetSkiSurfaceOffsetY = FixedPoint.stringToFP("2.5");
    public static final int cfpJetSkiAccell = FixedPoint.stringToFP("32");
    public static final int cfpJetSkiSpawnOffsetY = FixedPoint.stringToFP("0.2");
    public static final int cfpJetSkiMaxSpeedY = FixedPoint.stringToFP("5");
    public static final int cfpJetSkiBackOffset = FixedPoint.stringToFP("3");
    public static final int cfpJetSkiFXSpawnOffsetX = FixedPoint.stringToFP("2");
    public static final int cfpJetSkiFXSpawnOffsetY = FixedPoint.stringToFP("3");
    /**
     * Wake y offset range, from -1.0 to 0.5.
     */
    public static final int cfpJetSkiWakePosYMin = -65536;
    public static final int cfpJetSkiWakePosYMax = 32768;
    public static final int cfpRubberRingSurfaceOffsetY = FixedPoint.stringToFP("1.75");
    public static final int cfpRubberRingBobbingRangeY = FixedPoint.stringToFP("0.2");
    public static final int cfpRubberRingBobbingRate = FixedPoint.stringToFP("100");
    public static final int cfpRubberRingBobbingRangeRot = FixedPoint.stringToFP("4");
    public static final int cfpPelicanBobbingRangeY = FixedPoint.stringToFP("0.2");
    /**
     * Shark wake y range, from 0 to 2.0, with a minimum x speed of 10.0 to spawn it.
     */
    public static final int cfpSharkWakePosYMin = 0;
    public static final int cfpSharkWakePosYMax = 131072;
    public static final int cfpSharkWakeSpeedXMin = 655360;
    /**
     * A plain percentage, not fixed point.
     */
    public static final int cSwimmerRandomSplashPerc = 25;
    public static final int cfpPlayerBigSplashSpeed = 655360;
    public static final int cfpSwimmerSplashOffsetX = 131072;
    public static final int cfpSharkShakeSpeedSmall = 65536;
    public static final int cfpSharkShakeSpeedLarge = 131072;
    public static final int cfpCollReactBlendTime = 65536;
    /**
     * 1 / 1.0 = 1.0 per second, by the same 2^32 / t reciprocal.
     */
    public static final int cfpCollReactBlendRate = (int) (4294967296L / cfpCollReactBlendTime);
    public static final int cfpEnemySharkChaseTime = 262144;
    public static final int cfpPacmanScoreStreakTime = 131072;
    public static final int cfpSubFireDelay = 131072;
    public static final int cfpSubInitFireDelay = 131072;
    public static final int cfpSubChaseToggleTime = 196608;
    public static final int cfpSubDebrisFallSpeedX = 65536;
    public static final int cfpSubDebrisFallSpeedY1 = 131072;
    public static final int cfpSubDebrisFallSpeedY2 = 196608;
    public static final int cfpSubDebrisSeparationOffsetX = 458752;
    public static final int cfpPersonCloseToSurfaceRange = 131072;
    public static final int cfpHunterFireDelay = 131072;
    public static final int cfpBeachCorrectionOffsetY = 131072;
    public static final int cfpBeachCorrectionSpeed = 1638400;
    public static final int cfpBiteRateScale = 131072;
    public static final int cfpLionfishPuffTime = 131072;
    public static final int cfpFireJetActiveTime = 65536;
    public static final int cfpFireJetInactiveTime = 131072;
    public static final int cfpFireJetLength = 851968;
    public static final int cfpFireJetWidth = 65536;
    public static final int cfpOilCloudWidth = 196608;
    public static final int cfpOilJetActiveLength = 458752;
    public static final int cfpOilJetActiveTime = 196608;
    public static final int cfpOilJetInactiveLength = 131072;
    public static final int cfpOilJetInactiveTime = 131072;
    public static final int cfpOilJetWidth = 196608;
    // Time limit in milliseconds, not fixed point
    public static final int cfpFlyingFishSplashLimitTime = 250;
    /**
     * Plain integer score values, not fixed point.
     */
    public static final int cPacmanScoreMin = 100;
    public static final int cPacmanScoreMax = 800;
    public static final int cPointsForFlyingPelican = 60;
    /**
     * Lunge speeds: 4.0 at the end, 32.0 by default, 64.0 for the gulper and 8.0 for the stingray.
     */
    public static final int cfpLungeEndSpeed = 262144;
    public static final int cfpLungeSpeedDefault = 2097152;
    public static final int cfpLungeSpeedGulper = 4194304;
    public static final int cfpLungeSpeedStingray = 524288;

    /**
     * Mutable game state shared through static fields. Fields with the fp prefix hold 16.16 fixed
     * point, and the rest are plain integers or flags. Nothing here is reset automatically, so new
     * runs must reinitialise these fields.
     */
    public static int fpBeachedTextLockTimer;
    public static int fpBystanderScreamLimitTimer;
    public static int fpCurrentWarningTimer;
    public static int fpDorsalFinAboveSurfaceTime;
    public static int fpFireJetDamageBlend;
    public static int fpLockedWarningTimer;
    public static int fpOilJetDamageBlend;
    public static int fpPacmanScoreTimer;
    public static int fpParticleHazardSoundLimitTimer;
    public static int fpPlayerChargeFactor;
    public static int fpPlayerChargeLevel;
    public static int fpPlayerChargeScale;
    public static int fpPlayerChargeTime;
    public static int fpPlayerCurrentPoisonRate;
    public static int fpPlayerDamageTintTimeRemaining;
    public static int fpPlayerDeathFallSpeed;
    public static int fpPlayerNoBreachTimer;
    public static int fpPlayerPoisonTimeRemaining;
    public static int fpPlayerShakeSpeedScale;
    public static int fpSharkAlarmTimer;
    public static int fpSharkLevelFrac;
    public static int fpToxicDamageBlend;
    public static int fpWaterCurrentDesiredSpeed;
    public static int fpWaterCurrentSpeed;
    /**
     * Millisecond timestamps, compared against cfpFlyingFishSplashLimitTime (250 ms).
     */
    public static int lastFlyingFishEnterSplashTime;
    public static int lastFlyingFishExitSplashTime;
    public static int pacmanScore;
    public static boolean playerBeached;
    public static boolean playerChargeLock;
    public static boolean playerFireJetDamage;
    public static int playerNumBonusItemsCollected;
    public static int playerNumShakesRequired;
    public static boolean playerOilJetDamage;
    public static int playerShakeCount;
    public static int playerTotalEaten;
    public static boolean playerToxicDamage;
    public static int playerWhichBonusItemsCollected;
    /**
     * The current shark level, expected to stay below cNumSharkLevels (10).
     */
    public static int sharkLevel;
}
