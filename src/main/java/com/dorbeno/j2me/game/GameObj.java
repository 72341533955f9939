/*
 * Defines one pooled game entity that can be the player shark or any creature, vehicle, hazard or
 * pickup. Its animSet value selects a typeData row of per-kind tuning, and objType selects its
 * broad behaviour. Each frame, process() runs the AI state machine, then the animation state
 * machine, sprite animation, movement with tile and water-surface collision, and culling; paint()
 * draws the result. Player-wide values such as boost, poison, shark level and warning timers live
 * in static fields, and static scratch arrays are shared by every object's geometry helpers.
 * Positions, speeds, times and scales are 16.16 fixed point with y growing downward, and angles
 * wrap at 0xffffff.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.GfxUtils;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import com.dorbeno.j2me.lib.sys.VecMath;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Graphics;

/**
 * Game object constants and the shared static game state.
 */
class GameObj {
    /**
     * Values stored in objType, the first column of each typeData row. Switches throughout the
     * class choose broad behaviour from them; for example only eTypePlayer runs updatePlayer, and
     * only eTypeProjectile is deleted when it hits a wall.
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
     * Bit flags held in the eDataFlags column of typeData. The player row holds 68, which is
     * eFlagBigCollision plus eFlagHasTurnAnim. So the player collides using its quarter-size basic
     * extents and plays a turn animation instead of flipping instantly.
     */
    public static final int eFlagAtSurface = 1;
    public static final int eFlagHorizontal = 2;
    public static final int eFlagHasTurnAnim = 4;
    public static final int eFlagSwimLoopRegular = 16;
    public static final int eFlagBlendRot = 32;
    public static final int eFlagBigCollision = 64;
    public static final int eFlagAtFloor = 128;
    /**
     * Splash kinds passed to doSplashFX, which picks the effect, offsets, sound and vibration for
     * each one. eSplashNone matches no case, so it falls through the default and does nothing.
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
     * Column indices into one row of strBonusItemName and bonusItemScoreTable. Every set of names
     * reuses 0 to 9, so one value names a different item in each row; 2 in row 2, for example, is
     * BRAIN IN A JAR.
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
    /**
     * Ten items per set; this matches the literal 10 that collectBonus uses for the running count
     * and for the all-found message.
     */
    public static final int eNumBonusItems = 10;
    /**
     * Values of aiState, dispatched by updateAIState. The aiGotoState methods set each value
     * together with the timers and speeds that state expects, so change state through them rather
     * than by assigning aiState.
     */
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
     * Animation frame on which the crab's attack connects. While anim state 15 shows this frame,
     * updateAnimState tests the hit on every update.
     */
    public static final int cCrabAttackFrame = 3;
    /**
     * Named animation states. nextAnimState and updateAnimState switch on plain numbers, so read
     * their case comments to see what each number plays.
     */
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
     * Column indices into a typeData row. For example typeData[animSet][eDataPoints] is the base
     * score of that kind, and columns 10 and 11 bound the random spawn scale.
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
    /**
     * Number of rows in sharkTable. setSharkLevel derives its level fraction from
     * sharkTable.length instead, which is the same ten.
     */
    public static final int cNumSharkLevels = 10;
    /**
     * Values of the eDataDieType column. aiGotoStateDie removes eDieVanish objects at once, sinks
     * eDieDrown at 2.0 per second and pins eDieInMouth to the shark's mouth. eDieSub and
     * eDieGiantCrab get their own handling in anim state 7.
     */
    public static final int eDieVanish = 0;
    public static final int eDieStationary = 1;
    public static final int eDieDrown = 2;
    public static final int eDieInMouth = 3;
    public static final int eDieSub = 4;
    public static final int eDieGiantCrab = 5;
    /**
     * Values of the eDataBloodType column; each one is the row of bloodTable that spawnRandomBlood
     * reads. For eBloodNone that method returns before the table is touched.
     */
    public static final int eBloodNone = 0;
    public static final int eBloodSmall = 1;
    public static final int eBloodMedium = 2;
    public static final int eBloodLarge = 3;
    public static final int eBloodXLarge = 4;
    public static final int eBloodJellyfish = 5;
    /**
     * Layout of a bloodTable row: two effect ids, one of which is picked at random, then at
     * eBloodRandomSpawnPerc the spawn chance as a percentage in 16.16.
     */
    public static final int eBloodNumAttributes = 3;
    public static final int eBloodRandomSpawnPerc = 2;
    public static final int eBloodFXSplat = 0;
    public static final int eBloodFXGib = 1;
    /**
     * Flag bit that lets an object leave the water. updateMovement stops clamping it at the
     * surface and also turns off its tile collision.
     */
    public static final int eFlagCanGoAboveWater = 8;
    /**
     * Column indices into a sharkTable row. Columns 0 to 2 hold the score needed to reach that
     * level on maps 0, 1 and 2. eSharkHitPoints is the maximum health, eSharkHealthDrainRate the
     * health lost per second, and eSharkSpeed the water current speed that enableWaterCurrent
     * uses.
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
    /**
     * Number of consecutive collision-free frames an object needs before collReact starts
     * responding to tiles. reset() starts every object at this value.
     */
    public static final int cMaxTempCollIgnoreFrames = 3;
    public static final int cPenguinNumFlapCycles = 2;
    public static final int cPenguinNumGlideCycles = 5;
    /**
     * Colours that updatePlayer tints the shark towards while fire, oil or toxic damage is being
     * taken.
     */
    public static final int cFireJetBlendColor = 4194304;
    public static final int cOilJetBlendColor = 0;
    public static final int cToxicBlendColor = 16724016;
    /**
     * Life of a falling wheelchair, 5.0 seconds; its ObjectFall state fades it over the last
     * second and then deletes it.
     */
    public static final int cfpWheelchairLifetime = 327680;
    /**
     * Dynamite spin in angle units per second: 8388608 is half a turn per second in water, and
     * 33554432 is two full turns per second in the air.
     */
    public static final int cfpDynamiteRotSpeedWater = 8388608;
    public static final int cfpDynamiteRotSpeedAir = 33554432;
    /**
     * Dynamite ballistics: it eases to a 4.0 sink speed in water and falls at 20.0 per second
     * squared in the air. It is thrown at 7.0 to 8.0 on each axis, starting 1.0 ahead of and 2.0
     * above the thrower.
     */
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
     * Time a dead object spends in sink state 19 before deletion; it fades over the last
     * cfpPostDeathFadeTime of that time.
     */
    public static final int cfpDefaultPostDeathTime = FixedPoint.stringToFP("3");
    public static final int cfpSubPostDeathTime = FixedPoint.stringToFP("5");
    public static final int cfpSharkCarcassHackTimeMin = FixedPoint.stringToFP("0.2");
    public static final int cfpSharkCarcassHackTimeMax = FixedPoint.stringToFP("0.6");
    /**
     * Boost bar rates per second. Draining 0.24 of a full bar empties it in about 4.2 seconds, and
     * restoring 0.1 refills an empty bar in 10 seconds.
     */
    public static final int cfpChargeDrainRate = FixedPoint.stringToFP("0.24");
    public static final int cfpChargeDrainRateSlow = FixedPoint.stringToFP("0.24");
    public static final int cfpChargeRestoreRate = FixedPoint.stringToFP("0.1");
    public static final int cfpPlayerChargeMinStart = FixedPoint.stringToFP("0.05");
    /**
     * Boost strength at shark level 0. updatePlayer interpolates from this 0.5 up to 1.0 at the
     * top level.
     */
    public static final int cfpSmallSharkChargeScale = FixedPoint.stringToFP("0.5");
    /**
     * Water surface heights: 2.0 for most maps and 42.6875 for map index 2.
     * initWaterHeightForLevel copies one of them into cfpWaterHeight.
     */
    public static final int cfpWaterHeightDefault = FixedPoint.stringToFP("2.0");
    public static final int cfpWaterHeightPart3 = FixedPoint.stringToFP("2.0") + FixedPoint.stringToFP("40.6875");
    /**
     * Current water surface y. Since y grows downward, anything with a smaller y is above the
     * water.
     */
    public static int cfpWaterHeight = cfpWaterHeightDefault;
    /**
     * The surface plus a 2.0 margin. Swimmers that may not surface keep their wander range and
     * evade goals at or below this line. initWaterHeightForLevel recomputes it whenever the
     * surface moves.
     */
    public static int cfpSafeWaterHeight = cfpWaterHeight + GameObj.cfpSafeWaterHeightMargin;
    public static final int cfpSafeWaterHeightMargin = 131072;
    /**
     * Health thresholds for the heartbeat loops: under 40.0 plays the low loop, under 20.0 the
     * critical one.
     */
    public static final int cfpHealthWarningLevelLow = FixedPoint.stringToFP("40");
    public static final int cfpHealthWarningLevelCritical = FixedPoint.stringToFP("20");
    /**
     * Total health that one sting takes, spread over cfpPlayerPoisonTime.
     */
    public static final int cfpJellyfishPoisonAmountBlue = FixedPoint.stringToFP("20");
    public static final int cfpJellyfishPoisonAmountGreen = FixedPoint.stringToFP("30");
    public static final int cfpJellyfishPoisonAmountRed = FixedPoint.stringToFP("40");
    public static final int cfpPlayerPoisonTime = FixedPoint.stringToFP("2.5");
    /**
     * Health lost per second while poisoned: the amount divided by the 2.5 second poison time.
     * That gives 8.0 for blue, 12.0 for green and 16.0 for red, so each sting costs exactly its
     * amount.
     */
    public static final int cfpPlayerPoisonRateBlue = (int) (((long) cfpJellyfishPoisonAmountBlue << 16) / cfpPlayerPoisonTime);
    public static final int cfpPlayerPoisonRateGreen = (int) (((long) cfpJellyfishPoisonAmountGreen << 16) / cfpPlayerPoisonTime);
    public static final int cfpPlayerPoisonRateRed = (int) (((long) cfpJellyfishPoisonAmountRed << 16) / cfpPlayerPoisonTime);
    public static final int cfpPlayerDamageTintTime = FixedPoint.stringToFP("1");
    /**
     * Jellyfish scale wobble: phase speed between 100 and 200 per second in 16.16 angle units,
     * with a scale swing of plus or minus 0.05.
     */
    public static final int cfpJellyfishWibbleRateMin = FixedPoint.stringToFP("100");
    public static final int cfpJellyfishWibbleRateMax = FixedPoint.stringToFP("200");
    public static final int cfpJellyfishWibbleSize = FixedPoint.stringToFP("0.05");
    /**
     * Mouth offset from the shark's centre at scale 1.0, and the side of the square bite box.
     * refreshMouthPos and checkPlayerBite multiply both by the shark's fpScale.
     */
    public static final int cfpSharkMouthOffsetX = FixedPoint.stringToFP("3");
    public static final int cfpSharkMouthOffsetY = FixedPoint.stringToFP("1");
    public static final int cfpSharkBiteRange = FixedPoint.stringToFP("4");
    /**
     * How far ahead, in seconds, checkPlayerBite extrapolates both the mouth and the prey.
     */
    public static final int cfpSharkBitePredictTime = FixedPoint.stringToFP("0.2");
    /**
     * Sinking speed given to the dead player by nextAnimState.
     */
    public static final int cfpSharkDrownSpeed = FixedPoint.stringToFP("2");
    /**
     * Subs and the enemy shark stop homing in once closer than 8.0. The squared form, 64.0, lets
     * them compare against a squared distance without taking a square root.
     */
    public static final int cfpDefaultMinChaseDist = FixedPoint.stringToFP("8");
    public static final int cfpDefaultMinChaseDist2 = (cfpDefaultMinChaseDist ^ cfpDefaultMinChaseDist) < 0 ? -(int) (((long) (-cfpDefaultMinChaseDist) * (long) cfpDefaultMinChaseDist) >> 16) : (int) (((long) cfpDefaultMinChaseDist * (long) cfpDefaultMinChaseDist) >> 16);
    /**
     * Detection boxes for checkEvade, as half-widths and half-heights around the object, and the
     * leash distance within which an evader keeps fleeing.
     */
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
    /**
     * Window for a swallowed victim's offset from the mouth at scale 1.0: within 1.0 horizontally
     * and on the mouth line vertically. The victim is pulled into it at 8.0 per second.
     */
    public static final int cfpMouthDeathLimitX = FixedPoint.stringToFP("1");
    public static final int cfpMouthDeathLimitY = FixedPoint.stringToFP("0");
    public static final int cfpMouthDeathSuckInRate = FixedPoint.stringToFP("8");
    /**
     * After 0.25 seconds in the mouth, the victim slides towards the throat at 6.0 times the
     * shark's scale per second, up to the listed range.
     */
    public static final int cfpSwallowStartTime = FixedPoint.stringToFP("0.25");
    public static final int cfpSwallowRate = FixedPoint.stringToFP("6");
    public static final int cfpSwallowMaxRange = FixedPoint.stringToFP("4");
    public static final int cfpDefaultDeathTime = FixedPoint.stringToFP("1");
    public static final int cfpGibSinkSpeed = FixedPoint.stringToFP("4");
    public static final int cfpDeathFadeTime = FixedPoint.stringToFP("0.5");
    public static final int cfpPostDeathFadeTime = FixedPoint.stringToFP("1");
    /**
     * Fade rates are reciprocals of the fade times in 16.16: 2^32 / 32768 = 131072, so a death
     * fade drops alpha by 2.0 per second and a post-death fade by 1.0.
     */
    public static final int cfpDeathFadeRate = (int) (4294967296L / cfpDeathFadeTime);
    public static final int cfpPostDeathFadeRate = (int) (4294967296L / cfpPostDeathFadeTime);
    /**
     * Wheelchair spin: a quarter turn per second in water and a full turn per second in the air.
     */
    public static final int cfpWheelchairRotSpeedWater = 4194304;
    public static final int cfpWheelchairRotSpeedAir = 16777216;
    /**
     * Surface bobbing for boats and buoys. The rotation swing of 2.0 is 131072 of the 16777216
     * angle units, about 2.8 degrees. A phase speed of 100 completes one bob every 2.56 seconds.
     */
    public static final int cfpBoatBobbingRangeY = FixedPoint.stringToFP("0.25");
    public static final int cfpBoatBobbingRangeRot = FixedPoint.stringToFP("2.0");
    public static final int cfpBoatBobbingRate = FixedPoint.stringToFP("100");
    public static final int cfpBuoyBobbingRangeY = FixedPoint.stringToFP("0.5");
    public static final int cfpBuoyBobbingRangeRot = FixedPoint.stringToFP("4.0");
    public static final int cfpBuoyBobbingRate = FixedPoint.stringToFP("100");
    /**
     * Boat jolts: dip depth at full scale; the heading y a hit needs (at or below -0.7, steeply
     * upward); the speed that gives a full jolt or wrecks a boat while boosting; and the jolt
     * duration.
     */
    public static final int cfpBoatMaxJoltRange = FixedPoint.stringToFP("1.0");
    public static final int cfpBoatJoltMinYDir = FixedPoint.stringToFP("-0.7");
    public static final int cfpBoatBigJoltSpeed = FixedPoint.stringToFP("20");
    public static final int cfpBoatJoltTime = FixedPoint.stringToFP("1.0");
    /**
     * A fisherman knocked overboard drifts left at 6.0 and treads water 1.0 below the surface.
     */
    public static final int cfpFishermanFallSpeedX = FixedPoint.stringToFP("6.0");
    public static final int cfpFishermanTreadWaterOffsetY = FixedPoint.stringToFP("1");
    /**
     * Total shrink of the collision boxes used against boats, big boats and subs, multiplied by
     * the shark's scale. This keeps a shark passing close by from catching on the box edges.
     */
    public static final int cfpBoatCollOffsetX = FixedPoint.stringToFP("6");
    public static final int cfpBoatCollOffsetY = FixedPoint.stringToFP("2");
    public static final int cfpBigBoatCollOffsetX = FixedPoint.stringToFP("12");
    public static final int cfpBigBoatCollOffsetY = FixedPoint.stringToFP("2");
    public static final int cfpSubCollOffsetX = FixedPoint.stringToFP("4");
    public static final int cfpSubCollOffsetY = FixedPoint.stringToFP("2");
    /**
     * Mines bob 0.5 at phase speed 100, and the shark's box is shrunk by 3.0 by 2.0 times its
     * scale when tested against them.
     */
    public static final int cfpMineBobbingRangeY = FixedPoint.stringToFP("0.5");
    public static final int cfpMineBobbingRate = FixedPoint.stringToFP("100");
    public static final int cfpMineCollOffsetX = FixedPoint.stringToFP("3");
    public static final int cfpMineCollOffsetY = FixedPoint.stringToFP("2");
    /**
     * Jet ski tuning: the float line is 2.5 above the surface, the spring pushes back at 32.0 per
     * unit of depth, it spawns 0.2 below its float line, vertical speed is limited to 5.0, and it
     * can only be bitten from more than 3.0 behind.
     */
    public static final int cfpJetSkiSurfaceOffsetY = FixedPoint.stringToFP("2.5");
    public static final int cfpJetSkiAccell = FixedPoint.stringToFP("32");
    public static final int cfpJetSkiSpawnOffsetY = FixedPoint.stringToFP("0.2");
    public static final int cfpJetSkiMaxSpeedY = FixedPoint.stringToFP("5");
    public static final int cfpJetSkiBackOffset = FixedPoint.stringToFP("3");
    public static final int cfpJetSkiFXSpawnOffsetX = FixedPoint.stringToFP("2");
    public static final int cfpJetSkiFXSpawnOffsetY = FixedPoint.stringToFP("3");
    /**
     * Band around the jet-ski float line, from -1.0 to +0.5, inside which it throws wake.
     */
    public static final int cfpJetSkiWakePosYMin = -65536;
    public static final int cfpJetSkiWakePosYMax = 32768;
    public static final int cfpRubberRingSurfaceOffsetY = FixedPoint.stringToFP("1.75");
    public static final int cfpRubberRingBobbingRangeY = FixedPoint.stringToFP("0.2");
    public static final int cfpRubberRingBobbingRate = FixedPoint.stringToFP("100");
    public static final int cfpRubberRingBobbingRangeRot = FixedPoint.stringToFP("4");
    public static final int cfpPelicanBobbingRangeY = FixedPoint.stringToFP("0.2");
    /**
     * Band and minimum speed for the shark's surface wake effect.
     */
    public static final int cfpSharkWakePosYMin = 0;
    public static final int cfpSharkWakePosYMax = 131072;
    public static final int cfpSharkWakeSpeedXMin = 655360;
    public static final int cSwimmerRandomSplashPerc = 25;
    public static final int cfpPlayerBigSplashSpeed = 655360;
    public static final int cfpSwimmerSplashOffsetX = 131072;
    public static final int cfpSharkShakeSpeedSmall = 65536;
    public static final int cfpSharkShakeSpeedLarge = 131072;
    /**
     * The collision reaction blend decays from 1.0 over one second; the rate constant is its
     * reciprocal, 1.0 per second.
     */
    public static final int cfpCollReactBlendTime = 65536;
    public static final int cfpCollReactBlendRate = (int) (4294967296L / cfpCollReactBlendTime);
    /**
     * The enemy shark gives up a chase after 4.0 seconds unless it is mid-bite.
     */
    public static final int cfpEnemySharkChaseTime = 262144;
    /**
     * Window after a bystander kill in which the next bystander kill keeps the doubled score.
     */
    public static final int cfpPacmanScoreStreakTime = 131072;
    /**
     * A sub fires every 2.0 seconds, waits 2.0 seconds before its first shot, and switches between
     * approaching and holding every 3.0 seconds.
     */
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
    /**
     * Particle hazard geometry and timing. The fire jet is 13.0 long and 1.0 wide, on for 1.0
     * second and off for 2.0. The oil jet is 3.0 wide: 7.0 long while on for 3.0 seconds, and 2.0
     * long while off for 2.0.
     */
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
    public static final int cPacmanScoreMin = 100;
    public static final int cPacmanScoreMax = 800;
    public static final int cPointsForFlyingPelican = 60;
    public static final int cfpLungeEndSpeed = 262144;
    /**
     * Lunge speeds. aiGotoStateLunge uses the same values as literals and puts half of the chosen
     * speed into the velocity.
     */
    public static final int cfpLungeSpeedDefault = 2097152;
    public static final int cfpLungeSpeedGulper = 4194304;
    public static final int cfpLungeSpeedStingray = 524288;

    /**
     * Static state belonging to the single player, read by every object. resetPlayer clears it for
     * a new game, and saveStaticVars and loadStaticVars carry it across a save.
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
    /**
     * Boost values. The level is the 0 to 1.0 bar; the factor is non-zero only while boosting; the
     * scale is the display strength; and the time is a 0.1 second grace period that keeps a boost
     * alive after the input stops.
     */
    public static int fpPlayerChargeFactor;
    public static int fpPlayerChargeLevel;
    public static int fpPlayerChargeScale;
    public static int fpPlayerChargeTime;
    public static int fpPlayerCurrentPoisonRate;
    public static int fpPlayerDamageTintTimeRemaining;
    /**
     * Sinking speed set when the player enters the death state.
     */
    public static int fpPlayerDeathFallSpeed;
    /**
     * While positive, the shark cannot break the surface. It is set after diving back in and after
     * being clamped at the surface.
     */
    public static int fpPlayerNoBreachTimer;
    public static int fpPlayerPoisonTimeRemaining;
    public static int fpPlayerShakeSpeedScale;
    public static int fpSharkAlarmTimer;
    /**
     * sharkLevel divided by 9, from 0 to 1.0, used to interpolate per-level values such as the
     * boost factor and the shake counts.
     */
    public static int fpSharkLevelFrac;
    public static int fpToxicDamageBlend;
    public static int fpWaterCurrentDesiredSpeed;
    public static int fpWaterCurrentSpeed;
    /**
     * Game times of the last flying-fish splash sounds, for the rate limit in doSplashFX.
     */
    public static int lastFlyingFishEnterSplashTime;
    public static int lastFlyingFishExitSplashTime;
    /**
     * Score of the next bystander kill; getPointsForKill doubles it.
     */
    public static int pacmanScore;
    public static boolean playerBeached;
    public static boolean playerChargeLock;
    public static boolean playerFireJetDamage;
    /**
     * Count of bonus items collected, and a bitmask of which ones: bit n is set for bonusFrame n.
     */
    public static int playerNumBonusItemsCollected;
    /**
     * Shakes the current bite still needs and how many have been done. biteKill sets the
     * requirement and anim state 9 counts the loops.
     */
    public static int playerNumShakesRequired;
    public static boolean playerOilJetDamage;
    public static int playerShakeCount;
    /**
     * Kills counted by aiGotoStateDie, in total and per animSet in playerTotalSpecificEaten.
     */
    public static int playerTotalEaten;
    public static boolean playerToxicDamage;
    public static int playerWhichBonusItemsCollected;
    public static int sharkLevel;


	// pelican data
	public static final int cfpPelicanBobbingRate =		FixedPoint.stringToFP("100");
	/**
	 * Pelicans fly off at 5.0 to 6.0 horizontally and 4.0 to 5.0 upward. Above 2.0 over the water
	 * their collision box is doubled; above 3.5 they give the flying-pelican score.
	 */
	public static final int cfpPelicanFlySpeedXMin =	FixedPoint.stringToFP("5");	
	public static final int cfpPelicanFlySpeedXMax =	FixedPoint.stringToFP("6");
	public static final int cfpPelicanFlySpeedYMin =	FixedPoint.stringToFP("4");	
	public static final int cfpPelicanFlySpeedYMax =	FixedPoint.stringToFP("5");
	public static final int cfpPelicanBigCollBoxHeight =	FixedPoint.stringToFP("2");	
	public static final int cfpPelicanBigScoreHeight =		FixedPoint.stringToFP("3.5");

	// big bird data
	public static final int cfpBigBirdBobbingRangeY =	FixedPoint.stringToFP("0.4");
	/**
	 * Big birds bob 0.4 at twice the pelican's phase speed while flying.
	 */
	public static final int cfpBigBirdBobbingRate =		FixedPoint.stringToFP("200");

	// axe man / spear man data
	public static final int cfpAxeManStabDelay =		FixedPoint.stringToFP("1.2");
	/**
	 * Spear men fire every 3.5 seconds at 16.0, aiming up to 6.0 to either side of the player.
	 * Spears sink at 4.0 and bubble only within 4.0 of the surface. Axe men wait 1.2 seconds
	 * between stabs.
	 */
	public static final int cfpSpearManFireDelay =		FixedPoint.stringToFP("3.5");
	public static final int cfpSpearLaunchSpeed =		FixedPoint.stringToFP("16");
	public static final int cfpSpearManMaxMissRangeX =	FixedPoint.stringToFP("6");
	public static final int cfpSpearFallSpeedWater =	FixedPoint.stringToFP("4");
	public static final int cfpSpearSurfaceBubbleSpawnMargin =	FixedPoint.stringToFP("4");

	// chum data
	public static final int cfpChumSpawnSpeedXMin =		FixedPoint.stringToFP("6");
	/**
	 * Chum is thrown leftward at 6.0 to 8.0 from 2.0 left of and 2.0 above the thrower. It floats
	 * 0.5 above the surface line, bobbing 0.4 at phase speed 140, lives 4.0 seconds, and is thrown
	 * every 1.0 to 2.0 seconds.
	 */
	public static final int cfpChumSpawnSpeedXMax =		FixedPoint.stringToFP("8");
	public static final int cfpChumSpawnOffsetX =		FixedPoint.stringToFP("-2");
	public static final int cfpChumSpawnOffsetY =		FixedPoint.stringToFP("-2");
	public static final int cfpChumSurfaceOffsetY =		FixedPoint.stringToFP("0.5");
	public static final int cfpChumBobbingRangeY =		FixedPoint.stringToFP("0.4");
	public static final int cfpChumBobbingRate =		FixedPoint.stringToFP("140");
	public static final int cfpChumBobbingRangeRot =	FixedPoint.stringToFP("4");
	public static final int cfpChumLifeTime =			FixedPoint.stringToFP("4");
	public static final int cfpChumSpawnTimeMin =		FixedPoint.stringToFP("1");
	public static final int cfpChumSpawnTimeMax =		FixedPoint.stringToFP("2");

	// toxic barrel and clouds
	public static final int cfpToxicBarrelSpawnRate =	FixedPoint.stringToFP("4");
	public static final int cfpToxicBarrelSpawnTime =	(int) (4294967296L / cfpToxicBarrelSpawnRate);	// fixed-point reciprocal of the spawn rate
	/**
	 * Toxic cloud boxes rise from the barrel. The small 3.0 by 6.0 box hurts at 25.0 per second;
	 * outside it, the 4.0 by 10.0 box hurts at 12.5.
	 */
	public static final int cfpToxicCloudBigWidth =		FixedPoint.stringToFP("4");
	public static final int cfpToxicCloudBigHeight =	FixedPoint.stringToFP("10");
	public static final int cfpToxicCloudSmallWidth =	FixedPoint.stringToFP("3");
	public static final int cfpToxicCloudSmallHeight =	FixedPoint.stringToFP("6");
	public static final int cfpToxicCloudBigDamageRate =	FixedPoint.stringToFP("12.5");
	public static final int cfpToxicCloudSmallDamageRate =	FixedPoint.stringToFP("25");

	// floor offsets
	public static final int cfpWeedsFloorOffsetY =		FixedPoint.stringToFP("0.6");
	/**
	 * Offsets added to the y of weeds (set 33) and coral (set 71) after placement, and the extra
	 * height added above and below the shark's box when a crab attack is tested.
	 */
	public static final int cfpCoralFloorOffsetY =		FixedPoint.stringToFP("1.4");
	public static final int cfpCrabAttackExtraHeight =	FixedPoint.stringToFP("1.0");

	/**
	 * 10000.0 in 16.16, the step in which updateMovement moves swum distance into
	 * game.totalDistSwam. As a raw value, 655360000, it still fits in an int.
	 */
	public static final int cfpTenThousand =				FixedPoint.stringToFP("10000");

	// special
	public static final int cfpParticleHazardSoundLimit =	FixedPoint.stringToFP("1.5");	// limit checker sound from playing too often

	// hazard damage and spawn rates
	public static final int cfpFireJetDamageRate =			FixedPoint.stringToFP("60");
	/**
	 * Damage per second while the player overlaps a hazard: fire 60, oil jet 30, oil cloud 10. Oil
	 * clouds spawn 7 times per second, so the spawn interval below is 2^32 / 458752, about 0.143
	 * seconds.
	 */
	public static final int cfpOilJetDamageRate =			FixedPoint.stringToFP("30");
	public static final int cfpOilCloudDamageRate =			FixedPoint.stringToFP("10");
	public static final int cfpOilCloudSpawnRate =			FixedPoint.stringToFP("7");
	public static final int cfpOilCloudSpawnTime =			(int) (4294967296L / cfpOilCloudSpawnRate);	// fixed-point reciprocal of the spawn rate

	// shark edge
	public static final int cfpEnemySharkBiteRange =		FixedPoint.stringToFP("12");
	// fixed-point square of the bite range
	public static final int cfpEnemySharkBiteRange2 =		((cfpEnemySharkBiteRange ^ cfpEnemySharkBiteRange) & 0x8000000) != 0
			? -(int) ((long) -cfpEnemySharkBiteRange * cfpEnemySharkBiteRange >> 16)
			: (int) ((long) cfpEnemySharkBiteRange * cfpEnemySharkBiteRange >> 16);
	
	// map specific beach values
	public static final int cfpLeftBeachLeftEdge =			FixedPoint.stringToFP("856");
	public static final int cfpLeftBeachRightEdge =			FixedPoint.stringToFP("887");
	public static final int cfpRightBeachLeftEdge =			FixedPoint.stringToFP("1472");
	public static final int cfpRightBeachRightEdge =		FixedPoint.stringToFP("1520");

	/**
	 * Beach centres and half-widths: 871.5 and 15.5 for the left beach, 1496 and 24 for the right.
	 * Bystanders wander across them.
	 */
	public static final int cfpLeftBeachCentre =			(cfpLeftBeachLeftEdge + cfpLeftBeachRightEdge) >> 1;
	public static final int cfpLeftBeachRange =				(cfpLeftBeachRightEdge - cfpLeftBeachLeftEdge) >> 1;
	public static final int cfpRightBeachCentre =			(cfpRightBeachLeftEdge + cfpRightBeachRightEdge) >> 1;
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
	
	// =====================================================================================================
	// TABLES
	// =====================================================================================================
	
	// Blood FX per blood type: { fx anim A, fx anim B, spawn chance }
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
	 * One row per shark level, indexed by sharkLevel, with columns as given by the eShark
	 * constants. Level 3, for example, needs 3000 points on map 0, has 130 health, drains 3.5
	 * health per second and is drawn at scale 0.8.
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
	// points per bonus item, indexed by level and by number of items already collected
	public static int[][] bonusItemScoreTable = 
	{
		{ 250, 500, 1000, 2250, 3500, 4500, 6000, 8000, 12500, 25000 },
		{ 500, 1000, 2000, 4500, 7000, 9000, 12000, 16000, 25000, 50000 },
		{ 500, 1000, 2000, 4500, 7000, 9000, 12000, 16000, 25000, 50000 },
	};
	
	/**
	 * Item names, one row per map index and indexed by bonusFrame. collectBonus shows the name
	 * together with the running count out of ten.
	 */
	public static final String[][] strBonusItemName = 
	{
		{ "ANCIENT VASE", "CAR TIRE", "MOON ON A STICK", "LICENSE PLATE", "TRAFFIC CONE", "SHOPPING CART", "SPACE HELMET", "TRIKE", "BOOT", "CRYSTAL SKULL" },
		{ "VIKING HELMET", "RUSSIAN DOLL", "PINT GLASS", "MANEKI", "TELEVISION", "LAVA LAMP", "EIFFEL TOWER", "DINOSAUR SKULL", "EASTER ISLAND HEAD", "TOY ROBOT" },
		{ "KITCHEN SINK", "FAMOUS PAINTING", "BRAIN IN A JAR", "ARCADE CABINET", "BIG DIAMOND", "ALIEN CLAW", "BAKED BEANS", "ELECTRIC CAR", "POOL BALL", "KEMPY EGG" },
	};
	
	/**
	 * Pools of kill messages. strMultiKill, strShoalBonus and strSingleKill each pick one entry at
	 * random.
	 */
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
	 * Unit normals for the four axis directions in 16.16. Since y grows downward, UP is (0, -1);
	 * updateMovement passes UP to collReact when an object hits the underside of the surface.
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
	/**
	 * Speeds: fpInitSpeed is picked at spawn, and the wander states restore fpMoveSpeed to it
	 * after an evade or lunge. Evading switches fpMoveSpeed to fpEvadeSpeed.
	 */
	public int fpEvadeSpeed;
	public int fpInitSpeed;
	/**
	 * Rotation in 24-bit angle units, kept in 0 to 0xffffff by masking after every change; 4194304
	 * is a quarter turn.
	 */
	public int fpRot;
	/**
	 * Draw and collision scale, where 65536 is 1.0.
	 */
	public int fpScale;
	/**
	 * Multiplier on the elapsed time fed to the sprite animation; 0.5 plays at half speed.
	 */
	public int fpAnimScaleRate;
	/**
	 * Opacity from 0 to 1.0; paint turns it into the alpha byte of the tint.
	 */
	public int fpFadeAlpha;
	/**
	 * Time spent in the current animation state; nextAnimState resets it to zero.
	 */
	public int fpAnimStateTime;
	/**
	 * While fpEvadeDisableTimer is positive, checkEvade does nothing except count it down.
	 * fpEvadeTimer is how long an evader keeps fleeing once the target is inside its leash.
	 */
	public int fpEvadeDisableTimer = 0;
	public int fpEvadeTimer = 0;
	/**
	 * Set to 1.0 right after a tile collision and decayed at 1.0 per second. While it is positive,
	 * goTowardsPoint keeps the bounce velocity and the water current pushes the player less.
	 */
	public int fpCollReactBlend;
	/**
	 * Counts down collision-free frames; see collReact for how it delays collision responses.
	 */
	public int tempCollIgnoreFrames;

	/**
	 * Time left puffed up. Biting a puffed object hurts, and its idle and bite animations are
	 * swapped for puffed ones.
	 */
	public int fpPuffTimer;
	/**
	 * Health in 16.16: 100.0 for spawned objects, and the shark-table maximum for the player.
	 */
	public int fpHealth;
	/**
	 * Boat jolt: fpJoltScale sets the depth of the dip (1.0 at full), and fpJoltPhase runs from
	 * 1.0 down to 0 over one second.
	 */
	public int fpJoltScale;
	public int fpJoltPhase;
	/**
	 * Phases of a shoal member's orbit and radius, also used as the circling phase of some evade
	 * states.
	 */
	public int fpShoalRotPhase;
	public int fpShoalRadiusPhase;
	/**
	 * Time until the next shot; updateAIState ticks it down to zero.
	 */
	public int fpFireDelay;
	/**
	 * Time until getEnemySharkTarget or getTropicalEvadeTarget scans for a target again.
	 */
	public int fpAITargetCheckTimer;
	/**
	 * General timer whose meaning depends on the state: the mine fuse, chum and wheelchair
	 * lifetime, jet phase time, sub chase toggle or barrel emission interval.
	 */
	public int fpAIMiscTimer;
	/**
	 * Jellyfish scale wobble: phase, phase speed per second, and scale swing.
	 */
	public int fpScaleWibblePhase;
	public int fpScaleWibbleRate;
	public int fpScaleWibbleSize;
	/**
	 * Evade leash: fleeing continues only while the target is within this distance on both axes.
	 */
	public int fpAIMaxChaseRange;
	/**
	 * Wander shape: the object steers to home plus range times sin(phase) on each axis.
	 */
	public int fpAIWanderRangeX;
	public int fpAIWanderRangeY;
	public int fpAIWanderPhaseX;
	public int fpAIWanderPhaseY;
	/**
	 * 1.0 when the object is drawn as a faded background object, 0 normally; see paint and
	 * updateMovement.
	 */
	public int fpBackgroundBlend;
	/**
	 * Time left before a background object blends into the foreground.
	 */
	public int fpBackgroundWaitTimer;
	
	/**
	 * Position and velocity in 16.16 world units and units per second, with y growing downward.
	 */
	public int[] fpPos;
	public int[] fpVel;
	// extent are: X,Y,SizeX,SizeY
	public int[] fpExtents;
	/**
	 * Box built from the first frame of the anim set. Its size does not change with the animation
	 * frame, and it is recentred each frame. Big colliders use it for tile collision, and floor
	 * and ceiling snapping use its height.
	 */
	public int[] fpBasicExtents;
	/**
	 * Home point of the wander and bob states. Depending on state it is also the offset from the
	 * parent, from the shark's mouth or from the player.
	 */
	public int[] fpAIHomePos;
	/**
	 * Player mouth position in world space, refreshed after the player moves.
	 */
	public static int[] fpPlayerMouthPos = new int[2];
	/**
	 * Last player position under water; a beached shark is put back here when it lands in the
	 * water again.
	 */
	public static int[] fpPlayerLastGoodPos = new int[2];
	public static int[] fpPlayerRotCalcVel = new int[2];
	/**
	 * Scratch normal for the sub and giant crab pushes.
	 */
	int[] fpNormal;
	static int[][] fpCheckPoints = new int[4][2];
	static int[] fpCastDir = new int[2];
	/**
	 * Static scratch for reflect2d and collReact, overwritten by every call.
	 */
	private static int[] reverse = new int[2];
	private static int[] fpDir = new int[2];
	
	/**
	 * Scratch arrays shared by every object. Many helpers write them (dotFacingPoint and
	 * initTorpedo, for example), so a value stored in them does not survive a call to another
	 * helper.
	 */
	public static int[] tempPos = new int[2];
	public static int[] tempPos2 = new int[2];
	public static int[] tempRect = new int[4];
	public static int[] tempRect2 = new int[4];

	// bool
	// -----------------------------
	public boolean allocated = false;
	/**
	 * Set by requestDelete. Deleted objects are skipped by process, by paint and by every scan of
	 * game.gameObjList in this class.
	 */
	public boolean deleted = false;
	/**
	 * Sprites face left in their art, so a left-facing object is drawn unflipped.
	 */
	public boolean facingLeft;
	/**
	 * Set when a parent's riders have been killed, so that culling does not ask the spawner to
	 * respawn the parent.
	 */
	public boolean childrenDead;
	/**
	 * Hidden objects are neither drawn nor animated, but they still think and move.
	 */
	boolean hidden;

	/**
	 * Blocks repeated jolts from one continuous overlap with the shark; cleared when they
	 * separate.
	 */
	public boolean joltLock;
	/**
	 * Set by the caller for a second drawing pass. paint then uses blend mode 1 and shifts the
	 * jellyfish wobble by a quarter turn.
	 */
	public static boolean renderPass2 = false;
	/**
	 * onCeiling marks crabs that walk upside down. hasHadChildren stays set after riders leave, so
	 * culling still removes former riders.
	 */
	public boolean onCeiling, hasHadChildren;
	
	// int
	// -----------------------------
	public int objType;
	public int animSet;		// animation set
	public int animState;
	public int allocIndex;	
	/**
	 * Index of the spawner that made this object, or -1. The spawner callbacks and the culling
	 * rules depend on it.
	 */
	public int spawner;
	/**
	 * Index into game.spawner.shoals, or -1 when the object is not in a shoal.
	 */
	public int shoal;
	/**
	 * Animation id that replaces the default swim or idle one, or -1.
	 */
	public int specialSwimAnim;
	public int tintColor;	// RGB color to tint by
	/**
	 * Loop counter and loop choice for the swarm's two alternating idle animations.
	 */
	public int loopCounter, loopCounterType;
	/**
	 * Gibs already spawned by this victim; spawnRandomBlood allows at most two.
	 */
	public int numGibsSpawned;
	// AI state
	public int aiState;
	/**
	 * State-dependent value: a one-shot flag in the launch and splash logic, the on/off phase of
	 * jets, the hold flag of a chasing sub, or the stored vertical speed of a jet ski.
	 */
	public int aiMiscData;
	/**
	 * numChildren counts attached riders. childID is this rider's bit index in its spawner's child
	 * mask.
	 */
	public int numChildren, childID;
	
	/**
	 * Keeps the object alive off screen; set for chum and wheelchairs.
	 */
	public boolean overrideCulling;
	/**
	 * Frame and name index for bonus items and signs, -1 otherwise.
	 */
	public int bonusFrame;
	
	/**
	 * parentObj is the object this one rides on and moves with each frame; formerParent is the
	 * parent it was knocked off.
	 */
	public GameObj parentObj, formerParent;
	
	/**
	 * Target of the chase and evade states; it may be the player or another object.
	 */
	public GameObj aiTargetObj;

	
	/**
	 * Sprite player owned by this object; it is created once and reset whenever the object is
	 * reused.
	 */
	public AnimSprite animSprite = null;

	// =====================================================================================================
	// INIT
	// =====================================================================================================

	public GameObj()
	{
		// Allocates the per-object arrays and the sprite once, then reset() fills in defaults, so
		// a pooled object can be reused without new allocation.
		fpPos = new int[2];
		fpVel = new int[2];
		fpExtents = new int[4];
		fpBasicExtents = new int[4];
		fpAIHomePos = new int[2];
		fpNormal = new int[2];

		animSprite = new AnimSprite();
		
		reset();
	}

	/**
	 * Restores every per-object field to its spawn default. Static player state is left alone;
	 * resetPlayer clears that.
	 */
	public void reset()
	{
		objType = eTypeInvalid;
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
		facingLeft = true;
		fpRot = 0;
		fpScale = 65536;
		fpFadeAlpha = 1 << 16;
		tintColor = 0xffffff;
		fpMoveSpeed = 0;
		fpEvadeSpeed = 0;
		fpInitSpeed = 0;
		fpEvadeDisableTimer = 0;
		fpEvadeTimer = 0;
		fpCollReactBlend = 0;
		// Starting at the maximum means a new object ignores tile collisions until it has been
		// clear of them for three frames in a row.
		tempCollIgnoreFrames = cMaxTempCollIgnoreFrames;
		fpAnimScaleRate = 1 << 16;
		specialSwimAnim = -1;
		fpPuffTimer = 0;
		// 100.0 health in 16.16.
		fpHealth = 100 << 16;
		loopCounter = 0;
		loopCounterType = 0;
		numGibsSpawned = 0;
		aiState = eAIStateNone;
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

	public void resetPlayer()
	{
		// Clears the static player state for a new game. initPlayer calls this before
		// setSharkLevel(0).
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
		// The boost bar starts full.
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
		
		// The bystander kill streak starts again from 100.
		pacmanScore = cPacmanScoreMin;
		fpPacmanScoreTimer = 0;
	}
	
	// =====================================================================================================
	// MAIN
	// =====================================================================================================

	public void requestDelete()
	{
		// Tells whoever created the object that it is gone: its spawner if it has one, otherwise
		// the bird count for birds, or the boss controller for the enemy shark set 50. Only one of
		// these is notified.
		if (spawner != -1)
		{
			game.spawner.notifyObjectDeleted(spawner);
		}
		else if (objType == eTypeBird)
		{
			game.spawner.notifyBirdDeleted();
		}
		else if (animSet == 50)
		{
			game.evilGeniusBossController.notifyEnemySharkDeleted(this);
		}
		
		
		// The per-set active count drives the ambient loops, so each object must be deleted only
		// once; a second call would decrement the count again.
		if (animSet >= 0)
		{
			game.npcNumActive[animSet]--;
			
			// Clears the most-recent pointer so it never refers to a deleted object.
			if (game.npcMostRecentSpawn[animSet] == this)
				game.npcMostRecentSpawn[animSet] = null;
			
			checkStopAmbientLoop();
		}

		// Only a flag: the object stays in the list, and every loop here skips it from now on.
		deleted = true;
	}

	public void process()
	{
		// The order matters. AI sets velocities and states first; the animation states react to
		// them; movement then applies velocity and collisions and refreshes the extents; and
		// culling runs last, on the final position.
		if (!deleted)
		{
			updateAIState();
			updateAnimState();
			updateAnimation();
			updateMovement();
			updateCulling();
		}
	}

	public static int[] playerTotalSpecificEaten = new int[74];



    /**
     * Draws nothing when the object is deleted, hidden or outside game.rectVisible, so off-screen
     * objects cost only the rectangle test.
     */
    public void paint(Graphics g) {
        if (deleted || hidden || !collTestRect(game.rectVisible)) {
            return;
        }

        // tempPos becomes the screen position. It is static scratch, so it is passed to the sprite
        // in this same call.
        TiledLevel.worldToScreenPos(tempPos, fpPos);

        // Art faces left, so right-facing objects are flipped; set 14 has its art the other way
        // round.
        animSprite.flipped = !facingLeft;

        if (this.animSet == 14) {
            animSprite.flipped = !animSprite.flipped;
        }
        animSprite.fpRot = fpRot;
        animSprite.fpScale = fpScale;

        // Jellyfish breathe: the drawn scale swings by sin(phase) times fpScaleWibbleSize, plus or
        // minus 0.05 at the default size. The second pass uses a phase a quarter turn ahead.
        if (this.objType == eTypeJellyfish || this.animSet == 52) {
            int wibbleIn = renderPass2 ? (fpScaleWibblePhase + 4194304) & 0xffffff : fpScaleWibblePhase;
            int wibbleAmt = FixedPoint.sinLut(wibbleIn);
            // fixed-point multiply, rounding toward zero
            animSprite.fpScale += (((wibbleAmt ^ fpScaleWibbleSize) & 0x8000000) != 0) ? -(((-wibbleAmt * (long) fpScaleWibbleSize) >> 16)) : ((wibbleAmt * (long) fpScaleWibbleSize) >> 16);
        }

        // Background blending. At exactly 1.0 the object is drawn grey at 0.25 alpha and 0.75
        // scale. Between 0 and 1.0 the tint, alpha and scale ramp towards normal; at 0.5, for
        // example, the tint is 0x808080, alpha is 1 - 0.5 * 0.75 = 0.625, and scale is multiplied
        // by 1 - 0.5 * 0.5 = 0.75.
        if (fpBackgroundBlend > 0) {
            if (fpBackgroundBlend == 65536) {
                tintColor = 0x808080;
                fpFadeAlpha = 0x4000;

                animSprite.fpScale = (((0xc000 ^ animSprite.fpScale) & 0x8000000) != 0) ? -(int) (((-animSprite.fpScale * (long) 0xc000) >> 16)) : (int) ((animSprite.fpScale * (long) 0xc000) >> 16);
            } else {
                // The value 1 is a marker left by updateMovement when the wait ran out. It is
                // cleared here, and this frame draws at full tint, alpha and scale.
                if (fpBackgroundBlend == 1) {
                    fpBackgroundBlend = 0;
                }
                int preMask = 255 - (int) (((fpBackgroundBlend * 255) < 0) ? -(((-(fpBackgroundBlend * 255)) >> 16)) : ((fpBackgroundBlend * 255) >> 16));
                tintColor = (preMask << 8) | preMask | (preMask << 16);
                int alpha = 65536 - (int) ((((fpBackgroundBlend ^ 0xc000) & 0x8000000) != 0) ? -(((-fpBackgroundBlend * (long) 0xc000) >> 16)) : ((fpBackgroundBlend * (long) 0xc000) >> 16));
                fpFadeAlpha = alpha;
                alpha = 65536 - (int) ((((fpBackgroundBlend ^ 0x8000) & 0x8000000) != 0) ? -(((-fpBackgroundBlend * (long) 0x8000) >> 16)) : ((fpBackgroundBlend * (long) 0x8000) >> 16));

                animSprite.fpScale = (((alpha ^ animSprite.fpScale) & 0x8000000) != 0) ? -(int) (((-animSprite.fpScale * (long) alpha) >> 16)) : (int) ((animSprite.fpScale * (long) alpha) >> 16);
            }
        }

        // Fade alpha becomes the top byte of the tint colour; 0.5 gives 127.
        int alphaByte = 0xff;
        if (fpFadeAlpha < 65536) {
            alphaByte = ((fpFadeAlpha * 0xff) < 0) ? (int) -(((-(fpFadeAlpha * 0xff)) >> 16)) : (fpFadeAlpha * 0xff) >> 16;
        }
        animSprite.tintColor = tintColor | (alphaByte << 24);
        if (renderPass2) {
            animSprite.blendMode = 1;
        } else {
            animSprite.blendMode = 0;
        }

        animSprite.paint(g, tempPos[0], tempPos[1]);

        // The giant crab draws its weak spot on top while in anim state 20.
        if (this.animSet == 27 && this.animState == 20) {
            GameLogic.crabBossController.drawWeakSpot(g);
        }
    }

    /**
     * Advances the sprite by the frame time times fpAnimScaleRate (a rate of 0.5 plays at half
     * speed), and doubles it again while the player is boosting. Hidden objects keep their current
     * frame.
     */
    public void updateAnimation() {
        if (!hidden) {
            int elapsedTime = GameApp.fp_deltatime;
            if (fpAnimScaleRate != 65536) {
                elapsedTime = (int) (((elapsedTime ^ fpAnimScaleRate) & 0x8000000) != 0 ? -(((-elapsedTime * (long) fpAnimScaleRate) >> 16)) : ((elapsedTime * (long) fpAnimScaleRate) >> 16));
            }
            if (objType == eTypePlayer && fpPlayerChargeFactor > 0) {
                elapsedTime <<= 1;
            }

            animSprite.animate(elapsedTime);
        }
    }

    /**
     * Integrates velocity, handles the water surface, moves riders with their parents, resolves
     * tile collisions, then runs the per-type checks against the shark. The pre-move position is
     * kept in tempPos because collReact, collReactBeached and the gate check restore it, so
     * nothing between the copy and those calls may write tempPos.
     */
    private void updateMovement() {
        int elapsedTime = GameApp.fp_deltatime;
        // Frame time is capped at 0.1 seconds so that a long frame cannot carry an object through
        // a tile.
        if (elapsedTime >= 6553) {
            elapsedTime = 6553;
        } // Clamp deltaTime 0.1s/100ms
        tempPos[0] = fpPos[0];
        tempPos[1] = fpPos[1];

        fpPos[0] += ((fpVel[0] ^ elapsedTime) & 0x8000000) != 0 ? (-(((-fpVel[0] * (long) elapsedTime) >> 16))) : ((fpVel[0] * (long) elapsedTime) >> 16);
        fpPos[1] += ((fpVel[1] ^ elapsedTime) & 0x8000000) != 0 ? (-(((-fpVel[1] * (long) elapsedTime) >> 16))) : ((fpVel[1] * (long) elapsedTime) >> 16);

        // The current pushes only the player, scaled by 1 - min(1, 2 * fpCollReactBlend). Right
        // after a collision it has no effect; at a blend of 0.25 it pushes at half strength.
        if (this.objType == eTypePlayer && fpWaterCurrentSpeed != 0) {
            int tempSpeed = (65536 - (65536 < (fpCollReactBlend << 1) ? 65536 : fpCollReactBlend << 1));
            tempSpeed = ((tempSpeed ^ fpWaterCurrentSpeed) & 0x8000000) != 0 ? -( (int) (((-fpWaterCurrentSpeed * (long) tempSpeed) >> 16))) : (int) ((fpWaterCurrentSpeed * (long) tempSpeed) >> 16);
            fpPos[0] += ((tempSpeed ^ elapsedTime) & 0x8000000) != 0 ? (-(((-tempSpeed * (long) elapsedTime) >> 16))) : ((tempSpeed * (long) elapsedTime) >> 16);
        }

        // Background objects count down their wait. During the last 8.0 seconds the blend falls
        // from 1.0 to 0 (timer / 8), and a result of 0 is stored as 1 so that paint can finish the
        // transition.
        if (fpBackgroundBlend > 0) {
            if (fpBackgroundWaitTimer > 0) {
                fpBackgroundWaitTimer -= elapsedTime;
                fpBackgroundWaitTimer = fpBackgroundWaitTimer > 0 ? fpBackgroundWaitTimer : 0;
                if (fpBackgroundWaitTimer < 0x80000) {
                    fpBackgroundBlend = fpBackgroundWaitTimer >> 3;
                }
                if (fpBackgroundBlend == 0) {
                    fpBackgroundBlend = 0x00001;
                }
            }
        }

        // This equals the frame time, so fpCollReactBlend decays by 1.0 per second and reaches 0
        // one second after a collision.
        int diff = ((0x10000 ^ elapsedTime) & 0x8000000) != 0 ? (int) (-(((-(elapsedTime * (long) 0x10000)) >> 16))) : (int) ((elapsedTime * (long) 0x10000) >> 16);
        fpCollReactBlend = fpCollReactBlend - diff < 0 ? 0x0000 : fpCollReactBlend - diff;

        // An object may go above water if its row has the flag, or if it is a non-player object in
        // anim state 7.
        final boolean flagCanGoAboveWater = (typeData[animSet][eDataFlags] & eFlagCanGoAboveWater) != 0;
        boolean canGoAboveWater = flagCanGoAboveWater || ((objType != eTypePlayer) && animState == 7);
        // Player surface rules. While fpPlayerNoBreachTimer runs, the shark is held under the
        // surface. Otherwise it may cross, and crossing makes a splash. Diving back in also starts
        // a 0.5 second no-breach timer.
        if (objType == eTypePlayer) {
            // A hard collision (blend above 0.75) cancels the no-breach timer.
            if (fpCollReactBlend > 0xc000) {
                fpPlayerNoBreachTimer = 0;
            }
            if (fpPlayerNoBreachTimer > 0) {
                fpPlayerNoBreachTimer -= elapsedTime;
                fpPlayerNoBreachTimer = fpPlayerNoBreachTimer > 0 ? fpPlayerNoBreachTimer : 0;
            } else if (this.tempPos[1] < this.cfpWaterHeight) {
                canGoAboveWater = true;
                if (this.fpPos[1] >= this.cfpWaterHeight) {
                    fpPlayerNoBreachTimer = 0x08000;

                    // Speeds above 10.0 get the big splash, others the small one.
                    if (this.fpVel[1] > 0xa0000) {
                        doSplashFX(eSplashEnterWater, fpPos[0]);
                    } else {
                        doSplashFX(eSplashEnterWaterSmall, fpPos[0]);
                    }
                    game.checkHighestJumpAch();
                }
            } else {
                canGoAboveWater = true;
                if (this.fpPos[1] < this.cfpWaterHeight) {
                    if (this.fpVel[1] < -0xa0000) {
                        doSplashFX(eSplashExitWater, fpPos[0]);
                    } else {
                        doSplashFX(eSplashExitWaterSmall, fpPos[0]);
                    }
                }
            }
            // Jump height and distance statistics count only in gameplay. On map index 2, height
            // is measured from cfpWaterHeightPart3.
            if (game.gameState == GameLogic.eStateGameplay) {
                int tempVal = cfpWaterHeight - fpPos[1];
                if (FrontEnd.level == 2) {
                    tempVal = cfpWaterHeightPart3 - fpPos[1];
                }
                if (tempVal > 0 && tempVal > game.fpHighestJump) {
                    game.fpHighestJump = tempVal;
                }
                // distance moved this frame
                tempVal = FixedPoint.sqrt_bits((int) (((fpPos[0] - tempPos[0]) * (long) (fpPos[0] - tempPos[0])) >> 16) + (int) (((fpPos[1] - tempPos[1]) * (long) (fpPos[1] - tempPos[1])) >> 16));

                // Swum distance builds up in 16.16 and moves into the integer total in steps of
                // 10000, which keeps the fixed-point sum within int range.
                game.fpTotalDistSwam += tempVal;
                if (game.fpTotalDistSwam > cfpTenThousand) {
                    game.fpTotalDistSwam -= cfpTenThousand;
                    game.totalDistSwam += 10000;
                    game.checkDistanceAchs();
                }
            }
        }

        // Objects that may not leave the water are pinned at the surface with zero vertical speed.
        // The player also gets a 0.25 second no-breach timer unless boosting. Other objects that
        // came up from below are bounced off the surface further down.
        boolean bounceOffSurface = false;
        if (this.fpPos[1] < this.cfpWaterHeight && !canGoAboveWater) {
            this.fpPos[1] = this.cfpWaterHeight;
            this.fpVel[1] = 0x00000;
            if (objType == eTypePlayer) {
                if (fpPlayerChargeFactor == 0) {
                    fpPlayerNoBreachTimer = 0x4000;
                }
            } else {
                if (this.tempPos[1] > this.cfpWaterHeight) {
                    bounceOffSurface = true;
                }
            }
        }

        // Riders follow the parent at the offset stored in fpAIHomePos. The offset is raised or
        // lowered by sin(parent rotation) times its horizontal part, so riders tilt with a rocking
        // boat.
        if (parentObj != null) {
            int fpTiltOffsetY = (((FixedPoint.sinLut(parentObj.fpRot) ^ fpAIHomePos[0]) & 0x8000000) != 0) ? -(int) (((-FixedPoint.sinLut(parentObj.fpRot) * (long) fpAIHomePos[0]) >> 16)) : (int) ((FixedPoint.sinLut(parentObj.fpRot) * (long) fpAIHomePos[0]) >> 16);
            fpPos[0] = fpAIHomePos[0] + parentObj.fpPos[0];
            fpPos[1] = fpAIHomePos[1] + parentObj.fpPos[1] + fpTiltOffsetY;
        }

        // A jet ski splashes when it falls through its float line faster than 10.0.
        if (objType == eTypeJetSki) {
            int fpJetSkiSurfaceY = cfpWaterHeight - cfpJetSkiSurfaceOffsetY;
            if (this.tempPos[1] < fpJetSkiSurfaceY && this.fpPos[1] >= fpJetSkiSurfaceY) {
                if (fpVel[1] > 0xa0000) {
                    doSplashFX(eSplashJetSkiEnterWater, fpPos[0]);
                }
            }
        }

        // Set 57 at the surface. Entering faster than 16.0 splashes, and if it was evading, the
        // evade ends, evading is blocked for 4.0 seconds and its velocity is quartered. Emerging
        // faster than 16.0 upward also splashes. It switches animation in both directions.
        if (animSet == 57) {
            if (this.tempPos[1] < this.cfpWaterHeight && this.fpPos[1] >= this.cfpWaterHeight) {
                //did go underwater... splash if velocity is suitable
                if (this.fpVel[1] > 0x100000) {
                    doSplashFX(eSplashFlyingFishEnterWater, fpPos[0]);

                    if (this.aiState == eAIStateEvade) {
                        fpEvadeTimer = 0;
                        fpEvadeDisableTimer = 65536 << 2;
                        aiGotoStateWander();
                        this.fpVel[0] = (((fpVel[0] ^ 0x4000) & 0x8000000) != 0 ? -(int) (((-fpVel[0] * (long) 0x4000) >> 16)) : (int) ((fpVel[0] * (long) 0x4000) >> 16));
                        this.fpVel[1] = (((fpVel[1] ^ 0x4000) & 0x8000000) != 0 ? -(int) (((-fpVel[1] * (long) 0x4000) >> 16)) : (int) ((fpVel[1] * (long) 0x4000) >> 16));
                    }
                }
                playAnim(2, true, true);
            } else if (this.tempPos[1] >= this.cfpWaterHeight && this.fpPos[1] < this.cfpWaterHeight) {    //emerged
                if (this.fpVel[1] < -0x100000) {
                    doSplashFX(eSplashFlyingFishExitWater, fpPos[0]);
                }
                playAnim(8, true, false);
            }

        } else if (animSet == 50) {
            // The enemy shark splashes above 4.0. If it lands while chasing set 64, it goes back
            // to wandering with evading blocked for 1.0 second.
            if (this.tempPos[1] < this.cfpWaterHeight && this.fpPos[1] >= this.cfpWaterHeight) {
                if (this.fpVel[1] > 0x040000) {
                    doSplashFX(eSplashEnterWater, fpPos[0]);
                }

                if (aiTargetObj != null) {
                    if (aiTargetObj.animSet == 64) {
                        if (aiState == eAIStateChase) {
                            aiGotoStateWander();
                            fpEvadeDisableTimer = 65536;
                        }
                    }
                }

            } else if (this.tempPos[1] >= this.cfpWaterHeight && this.fpPos[1] < this.cfpWaterHeight) {
                if (this.fpVel[1] < -0x040000) {
                    doSplashFX(eSplashExitWater, fpPos[0]);
                }
            }
        }

        // Tile collision is off for objects allowed above water, for riders and for parents
        // carrying riders, and for the dying or beached player. Projectiles always collide.
        boolean canCollide = true;
        if (flagCanGoAboveWater || parentObj != null || numChildren > 0) {
            canCollide = false;
        }

        if (objType == eTypeProjectile) { // Projectiles
            canCollide = true;
        }

        if (objType == eTypePlayer && animState == 7) {
            canCollide = false;
        }

        if (objType == eTypePlayer && playerBeached) { // player beached
            canCollide = false;
        }

        boolean needsCollReact = false;
        // Big colliders test their move with a quarter of their basic width and height. A player
        // that was above water and hits tiles outside a cave is beached: a message at most once a
        // second, and a throw back towards its last underwater position. Otherwise collReact
        // bounces it off the normal the tile test reported.
        final boolean isBigCollider = (typeData[animSet][eDataFlags] & eFlagBigCollision) != 0;
        if (canCollide) {
            if (isBigCollider) {
                if (!((GameScreen.tiledLevel).canMoveTo(tempPos, fpPos, this.fpBasicExtents[2] >> 2, this.fpBasicExtents[3] >> 2))) {
                    needsCollReact = true;
                    boolean canBeBeached = this.tempPos[1] < this.cfpWaterHeight && objType == eTypePlayer;
                    if (canBeBeached) {
                        if (!game.cameraInsideCave) {
                            canBeBeached = true;
                        } else {
                            canBeBeached = false;
                        }
                    }

                    if (canBeBeached) {
                        if (fpBeachedTextLockTimer == 0) {
                            GameApp.gameScreen.addEatTextMessageFixed("BEACHED!", 0xffff4040);
                            fpBeachedTextLockTimer = 65536;
                        }

                        collReactBeached(tempPos);
                    } else {
                        this.collReact(TiledLevel.collResultNormal, this.tempPos);
                    }
                }

                // The locked gate matters only on map index 2, and only when no tile collision has
                // already moved the player back.
                if (objType == eTypePlayer && !needsCollReact && FrontEnd.level == 2) {
                    checkGateCollisionVsShark(tempPos);
                }
            } else {
                // Crabs skip the tile test; they follow the floor in updateCrabMovement.
                if (objType != eTypeCrab) {
                    if (!GameScreen.tiledLevel.canMoveTo(tempPos, fpPos)) {
                        needsCollReact = true;
                        this.collReact(TiledLevel.collResultNormal, this.tempPos);
                    }
                }
            }
        }

        // Resolved after the tile tests, so the surface bounce uses the same pre-move position.
        if (bounceOffSurface) {
            this.collReact(fpSolidNormal[2], tempPos);
        }

        // Each clean frame counts towards re-enabling collision responses; see collReact.
        if (!needsCollReact && tempCollIgnoreFrames > 0) {
            tempCollIgnoreFrames--;
        }

        // Extents are refreshed after the move and before the checks below, which read the new
        // boxes.
        getExtents(fpExtents);

        updateBasicExtents();
        // Per-type contact with the shark. Set 44 boats have none and set 40 is solid. A
        // projectile that hit a tile bursts (except set 47) and is deleted without testing the
        // shark.
        switch (objType) {
            case eTypeBoat:
                if (this.animSet == 40) {
                    checkSolidBoatCollisionVsShark();
                } else if (this.animSet == 44) {

                } else {
                    checkBoatCollisionVsShark();
                }
                break;
            case eTypeSub:
                checkSubCollisionVsShark();
                break;
            case eTypeMine:
                checkMineCollisionVsShark();
                break;
            case eTypeProjectile:
                // Projectiles
                if (needsCollReact) {
                    if (this.animSet != 47) {
                        GameScreen.effects.create(5, 1, this.fpPos[0], this.fpPos[1], 0);
                    }
                    requestDelete();
                    break;
                }
                checkProjectileCollisionVsShark();
                break;
            default:
                if (animSet == 5) {
                    checkSailfishCollisionVsShark();
                }
                break;
        }

        // POST MOVE CHECKS ///////////////////////
        if (objType == eTypePlayer) {
            // The mouth must follow the final position because biting and the jet ski logic read
            // it.
            refreshMouthPos();
        }
    }

    /**
     * Deletes objects that have left the cull rectangle. Never culled: the player, riders, former
     * riders, set 31 during its first 30 seconds in its state, set 35 with a running fuse, and a
     * giant crab its controller still needs.
     */
    private void updateCulling() {
        if (deleted || overrideCulling) {
            return;
        }

        if (objType == eTypePlayer) {
            return;
        }    // never cull player
        if (parentObj != null) {
            return;
        }
        if (formerParent != null) {
            return;
        }
        if (this.animSet == 31 && fpAnimStateTime < 1966080) {
            return;
        }
        if (this.animSet == 35 && fpAIMiscTimer > 0) {
            return;
        }
        if (this.animSet == 27) {
            if (!CrabBossController.instance.canCull()) {
                return;
            }
        }

        boolean doCull = false;
        int[] rectTestCull = game.rectCullSpawner;
        // The giant crab uses the larger cull rectangle.
        if (this.animSet == 27) {
            rectTestCull = game.rectCullHugeSpawner;
        }

        // Unspawned objects are culled when their centre leaves the rectangle. Spawned ones are
        // culled only while their spawner is not in state 1, and only when their whole box stops
        // overlapping it.
        if (this.spawner == -1) {
            if (!collTestPointVsRect(this.fpPos[0], this.fpPos[1], rectTestCull)) {
                doCull = true;
            }
        } else if (spawner != -1) {
            if (game.spawner.getSpawnerState(this.spawner) != 1) {
                if (!collTestRect(rectTestCull)) {
                    doCull = true;
                }
            }
        }

        if (doCull) {
            // The spawner is told, except for sinking wrecks in state 19 and parents whose riders
            // were killed.
            if (spawner != -1) {    // Notify spawner that an object must be dead
                if (this.animState != 19 && !this.childrenDead) {
                    game.spawner.notifyObjectCulled(spawner, this);
                }
            }
            // Riders and knocked-off riders go with their parent; numChildren is decremented only
            // for current riders.
            if (numChildren > 0 || hasHadChildren) {
                for (int i = 0; i < game.numGameObj; i++) {
                    GameObj obj = game.gameObjList[i];
                    if (!obj.deleted) {
                        if (obj.parentObj == this || obj.formerParent == this) {
                            if (obj.parentObj == this) {
                                numChildren--;
                            }
                            obj.requestDelete();
                        }
                    }
                }
            }

            // The boss controller tracks an enemy shark it spawned itself.
            if (this.animSet == 50 && spawner == -1) {    // Enemy shark
                game.evilGeniusBossController.notifyEnemySharkCulled(this);
            }

            requestDelete();
        }
    }

    /**
     * Turns this object into the player: clears the shared state, then sets level 0, which also
     * sets health, scale and the health bar.
     */
    public void initPlayer() {
        this.objType = eTypePlayer;
        resetPlayer();

        setSharkLevel(0, false, false);

        animSet = 0;
        animState = 0;
    }


	/**
	 * Sets up a pooled object as a new instance of animSet at the given position. It first counts
	 * the object as active, which may start that set's ambient loop. It then reads speeds, ranges
	 * and flags from typeData, picks the animation and AI state per set, builds both extents, and
	 * snaps floor dwellers to the floor or ceiling.
	 */
	public void initNewObj( int _animSet, int posX, int posY, int _spawner, int _shoal )
		{
		animSet = _animSet;
		int[] table = typeData[ animSet ];
		game.npcNumActive[ animSet ]++;
		game.npcMostRecentSpawn[ animSet ] = this;
		checkStartAmbientLoop();
		objType = table[0];
		int speedMin = table[1];
		int speedMax = table[2];
		int evadeSpeed = table[3];
		int wanderRangeX = table[4];
		int wanderRangeY = table[5];
		int typeFlags = table[9];

		// Keep the wander range from reaching above the safe water height
		if( ( posY - wanderRangeY < cfpSafeWaterHeight ) && ( ( typeFlags & ( eFlagAtSurface | eFlagCanGoAboveWater ) ) == 0 ) )
			{
			// Example: spawned at y 5.0 with a 12.0 range and a safe height of 4.0. 5.0 - 12.0
			// lies above the line, so the range becomes 1.0 and the object wanders between 4.0 and
			// 6.0. An object spawned above the line gets range 0.
			if( posY < cfpSafeWaterHeight )
				wanderRangeY = 0;
			else
				wanderRangeY = posY - cfpSafeWaterHeight;
			}

		animState = 0;
		spawner = _spawner;
		shoal = _shoal;
		fpPos[0] = posX;
		fpPos[1] = posY;
		// Surface dwellers ignore the given y.
		if( ( typeFlags & eFlagAtSurface ) != 0 )
			fpPos[1] = cfpWaterHeight;

		// Jet skis start 0.2 below their float line, 2.3 above the surface, with zero stored
		// vertical speed. Rubber rings float 1.75 above the surface.
		if( animSet == 28 )
			{
			posY = cfpWaterHeight - ( cfpJetSkiSurfaceOffsetY - cfpJetSkiSpawnOffsetY );
			fpPos[1] = posY;
			aiMiscData = 0;
			}
		else if( ( animSet == 32 ) || ( animSet == 37 ) )
			{
			posY = cfpWaterHeight - cfpRubberRingSurfaceOffsetY;
			fpPos[1] = posY;
			wanderRangeY = cfpRubberRingBobbingRangeY;
			}

		// Scale is random between the row's min and max; a row holding 49152 and 81920 gives 0.75
		// to 1.25.
		fpScale = GameLogic.randRange( table[10], table[11] );
		// 100.0 health.
		fpHealth = 6553600;

		// Special swim animations. Sets 33 and 71 read the choice from column 10 of their spawner.
		// Set 8 picks one of eight at random, and set 25 also reads column 10. Values outside the
		// cases keep the default.
		if( ( animSet != 8 ) && ( animSet != 25 ) )
			{
			if( ( animSet == 33 ) || ( animSet == 71 ) )
				{
				int special = game.spawner.spawners[ spawner ][10];
				switch( special )
					{
					case 0:
						specialSwimAnim = 1;
						break;
					case 1:
						specialSwimAnim = 16;
						break;
					case 2:
						specialSwimAnim = 17;
						break;
					case 3:
						specialSwimAnim = 18;
						break;
					default:
						break;
					}
				}
			}
		else
			{
			int special;
			if( animSet == 8 )
				special = GameLogic.randRange( 0, 7 );
			else
				special = game.spawner.spawners[ spawner ][10];
			switch( special )
				{
				case 0:
					specialSwimAnim = 2;
					break;
				case 1:
					specialSwimAnim = 16;
					break;
				case 2:
					specialSwimAnim = 17;
					break;
				case 3:
					specialSwimAnim = 18;
					break;
				case 4:
					specialSwimAnim = 19;
					break;
				case 5:
					specialSwimAnim = 20;
					break;
				case 6:
					specialSwimAnim = 21;
					break;
				case 7:
					specialSwimAnim = 22;
					break;
				default:
					break;
				}
			}

		// Per-set startup. Stationary kinds idle; thrown objects only set their animation and wait
		// for their launch init; bosses hand control to their controllers; hazards enter their jet
		// or cloud state; bystanders wander along their beach; everything else wanders around its
		// spawn point at a random speed between the row's min and max.
		switch( animSet )
			{
			case 10:
			case 11:
			case 15:
			case 16:
			case 21:
			case 22:
			case 23:
			case 24:
			case 35:
			case 40:
			case 41:
			case 43:
			case 44:
			case 45:
			case 46:
			case 55:
			case 70:
				nextAnimState( 1 );
				aiGotoStateIdle();
				break;
			case 19:
			case 20:
			case 47:
			case 48:
			case 66:
				nextAnimState( 1 );
				break;
			case 27:
				nextAnimState( 2 );
				aiGotoStateBossControl();
				break;
			case 30:
				nextAnimState( 1 );
				aiGotoStateIdle();
				// The toxic barrel and the oil cloud pass their emission interval to the effect
				// system's preSpawn.
				GameScreen.effects.preSpawn( 24, cfpToxicBarrelSpawnTime, fpPos[0], fpPos[1], 0 );
				break;
			case 31:
				nextAnimState( 11 );
				break;
			case 33:
			case 71:
				nextAnimState( 1 );
				aiGotoStateIdle();
				// Weeds and coral are offset from the given y, and that height becomes their home.
				fpPos[1] += ( animSet == 33 ) ? cfpWeedsFloorOffsetY : cfpCoralFloorOffsetY;
				fpAIHomePos[1] = fpPos[1];
				break;
			case 42:
				nextAnimState( 1 );
				aiGotoStateIdle();
				// Half animation speed.
				fpAnimScaleRate = 32768;
				break;
			case 49:
				aiGotoStateFireJet();
				break;
			case 51:
				aiGotoStateOilJet();
				break;
			case 64:
			case 65:
			case 67:
				nextAnimState( 1 );
				aiGotoStateBossControl();
				break;
			case 68:
			case 69:
				{
				int speed = GameLogic.randRange( speedMin, speedMax );
				fpMoveSpeed = speed;
				fpInitSpeed = speed;
				fpEvadeSpeed = evadeSpeed;
				nextAnimState( 2 );
				fpAIWanderPhaseX = GameLogic.randAngle();
				fpAIWanderPhaseY = 0;
				// Wander along whichever beach the object was spawned on
				int fpHomeX;
				// Bystanders left of x 1024.0 wander over the left beach and the rest over the
				// right one, always along a flat line (Y range 0).
				if( posX < 67108864 )
					{
					fpHomeX = cfpLeftBeachCentre;
					wanderRangeX = cfpLeftBeachRange;
					}
				else
					{
					fpHomeX = cfpRightBeachCentre;
					wanderRangeX = cfpRightBeachRange;
					}
				aiInitStateWander( fpHomeX, posY, wanderRangeX, 0 );
				break;
				}
			case 73:
				aiGotoStateOilCloud();
				GameScreen.effects.preSpawn( 34, cfpOilCloudSpawnTime, fpPos[0], fpPos[1], 0 );
				break;
			default:
				{
				int speed = GameLogic.randRange( speedMin, speedMax );
				fpMoveSpeed = speed;
				fpInitSpeed = speed;
				fpEvadeSpeed = evadeSpeed;
				nextAnimState( 2 );
				fpAIWanderPhaseX = GameLogic.randAngle();
				fpAIWanderPhaseY = GameLogic.randAngle();
				aiInitStateWander( posX, posY, wanderRangeX, wanderRangeY );
				// The sub waits 2.0 seconds before its first shot.
				if( animSet == 18 )
					fpFireDelay = cfpSubInitFireDelay;
				break;
				}
			}

		// Both boxes are built before floor snapping, which reads the basic height.
		getExtents( fpExtents );
		initBasicExtents();

		// Floor dwellers go to the ceiling if their spawner says so, turned half a turn to hang
		// upside down; otherwise they go to the floor. The snapped height becomes home.
		if( ( typeFlags & eFlagAtFloor ) != 0 )
			{
			if( game.spawner.isSpawnedAtCeiling( spawner ) )
				{
				onCeiling = true;
				snapToCeiling();
				fpRot = 8388608;
				}
			else
				snapToFloor();
			fpAIHomePos[1] = fpPos[1];
			}
		}

	/**
	 * Throws from the parent: 1.0 ahead on its facing side and 2.0 up, with a random forward speed
	 * of 7.0 to 8.0 and an upward speed from the negated range, then flies as a projectile.
	 */
	public void initDynamite( GameObj parent )
		{
		fpPos[0] = parent.facingLeft ? parent.fpPos[0] - cfpDynamiteLaunchOffsetX : parent.fpPos[0] + cfpDynamiteLaunchOffsetX;
		fpPos[1] = parent.fpPos[1] - cfpDynamiteLaunchOffsetY;
		fpVel[0] = GameLogic.randRange( cfpDynamiteLaunchSpeedXMin, cfpDynamiteLaunchSpeedXMax );
		fpVel[1] = GameLogic.randRange( -cfpDynamiteLaunchSpeedYMin, -cfpDynamiteLaunchSpeedYMax );
		if( parent.facingLeft )
			fpVel[0] = -fpVel[0];
		fpRot = 0;
		aiGotoStateProjectileFly();
		}

	/**
	 * Aims at the player at 16.0. Passing a quarter turn as the turn speed disables the rotation
	 * clamp in pointInDirection, so the torpedo can point in any direction.
	 */
	public void initTorpedo( GameObj parent )
		{
		tempPos[0] = game.player.fpPos[0] - fpPos[0];
		tempPos[1] = game.player.fpPos[1] - fpPos[1];
		VecMath.norm2d( tempPos, tempPos );
		fpVel[0] = ( ( tempPos[0] ^ 0x100000 ) & 0x8000000 ) != 0 ? -(int) ( -tempPos[0] * 1048576L >> 16 )
				: (int) ( tempPos[0] * 1048576L >> 16 );
		fpVel[1] = ( ( tempPos[1] ^ 0x100000 ) & 0x8000000 ) != 0 ? -(int) ( -tempPos[1] * 1048576L >> 16 )
				: (int) ( tempPos[1] * 1048576L >> 16 );
		pointInDirection( fpVel[0], fpVel[1], 4194304, false, false );
		aiGotoStateProjectileFly();
		}

	/**
	 * Like initTorpedo, but aims at a point up to 6.0 to either side of the player before
	 * normalising, so spears can miss. It flies at cfpSpearLaunchSpeed.
	 */
	public void initSpear( GameObj parent )
		{
		tempPos[0] = game.player.fpPos[0] - fpPos[0];
		tempPos[1] = game.player.fpPos[1] - fpPos[1];
		tempPos[0] += GameLogic.randRange( -cfpSpearManMaxMissRangeX, cfpSpearManMaxMissRangeX );
		VecMath.norm2d( tempPos, tempPos );
		fpVel[0] = ( ( tempPos[0] ^ cfpSpearLaunchSpeed ) & 0x8000000 ) != 0
				? -(int) ( (long) -tempPos[0] * cfpSpearLaunchSpeed >> 16 )
				: (int) ( (long) tempPos[0] * cfpSpearLaunchSpeed >> 16 );
		fpVel[1] = ( ( tempPos[1] ^ cfpSpearLaunchSpeed ) & 0x8000000 ) != 0
				? -(int) ( (long) -tempPos[1] * cfpSpearLaunchSpeed >> 16 )
				: (int) ( (long) tempPos[1] * cfpSpearLaunchSpeed >> 16 );
		pointInDirection( fpVel[0], fpVel[1], 4194304, false, false );
		aiGotoStateProjectileFly();
		}

	/**
	 * The same aimed throw as initSpear, after starting animation 16 on this object.
	 */
	public void initEvilGeniusSpear( GameObj parent )
		{
		playAnim( 16, true, false );
		tempPos[0] = game.player.fpPos[0] - fpPos[0];
		tempPos[1] = game.player.fpPos[1] - fpPos[1];
		tempPos[0] += GameLogic.randRange( -cfpSpearManMaxMissRangeX, cfpSpearManMaxMissRangeX );
		VecMath.norm2d( tempPos, tempPos );
		fpVel[0] = ( ( tempPos[0] ^ cfpSpearLaunchSpeed ) & 0x8000000 ) != 0
				? -(int) ( (long) -tempPos[0] * cfpSpearLaunchSpeed >> 16 )
				: (int) ( (long) tempPos[0] * cfpSpearLaunchSpeed >> 16 );
		fpVel[1] = ( ( tempPos[1] ^ cfpSpearLaunchSpeed ) & 0x8000000 ) != 0
				? -(int) ( (long) -tempPos[1] * cfpSpearLaunchSpeed >> 16 )
				: (int) ( (long) tempPos[1] * cfpSpearLaunchSpeed >> 16 );
		pointInDirection( fpVel[0], fpVel[1], 4194304, false, false );
		aiGotoStateProjectileFly();
		}

	/**
	 * Thrown leftward at 6.0 to 8.0 from 2.0 left of and 2.0 above the parent, and kept alive off
	 * screen while it floats.
	 */
	public void initChum( GameObj parent )
		{
		fpPos[0] = parent.fpPos[0] + cfpChumSpawnOffsetX;
		fpPos[1] = parent.fpPos[1] + cfpChumSpawnOffsetY;
		fpVel[0] = -GameLogic.randRange( cfpChumSpawnSpeedXMin, cfpChumSpawnSpeedXMax );
		fpVel[1] = 0;
		overrideCulling = true;
		aiGotoStateChumFloat();
		}

	/**
	 * Freezes the sprite on frame id, which is also the item's index into the name table and its
	 * bit in the collected mask.
	 */
	public void initBonusItem( int id )
		{
		bonusFrame = id;
		animSprite.pause( true );
		animSprite.setFrame( id );
		}

	/**
	 * Freezes the sprite on a frame; sign 1 is drawn at 1.5 scale and 1.0 higher.
	 */
	public void initSign( int id )
		{
		bonusFrame = id;
		animSprite.pause( true );
		animSprite.setFrame( id );
		if( id == 1 )
			{
			fpScale = 98304;
			fpPos[1] -= 65536;
			}
		}

	/**
	 * The top half publishes the gate rectangle: its own box with the height doubled downward.
	 * While the gate is open, each half is pushed away from the centre by 5/8 of its height, for
	 * example 2.5 for a half 4.0 tall.
	 */
	public void initGate( boolean top )
		{
		if( top )
			{
			int[] out = game.evilGeniusBossController.fpGateRect;
			out[0] = fpExtents[0];
			out[1] = fpExtents[1];
			out[2] = fpExtents[2];
			out[3] = fpExtents[3] << 1;
			}
		// An open gate is drawn pushed apart from the centre
		if( !game.evilGeniusBossController.gateClosed )
			{
			int h = fpExtents[3];
			int offset = h * 5 >> 3;
			if( top )
				fpPos[1] -= offset;
			else
				fpPos[1] += offset;
			}
		}

	/**
	 * Launched upward at 16.0 and sideways at 10.0 in the direction the genius faces, then falls,
	 * and is kept alive off screen.
	 */
	public void initWheelchair( GameObj parent )
		{
		fpVel[0] = game.evilGeniusBossController.geniusFacingLeft ? -655360 : 655360;
		fpVel[1] = -1048576;
		aiGotoStateObjectFall();
		overrideCulling = true;
		}

	/**
	 * Sets level n for the player. fpSharkLevelFrac is n / 9 in 16.16 (level 3 gives 21845, about
	 * 0.333), health is refilled to the level maximum, and scale comes from the table. With a
	 * message it also plays the level-up sound and rebuilds the basic extents for the new scale.
	 * It then checks achievements and reapplies any current at the new level's speed.
	 */
	public static void setSharkLevel( int n, boolean displayMessage, boolean updateHealthBarSize )
		{
		int numSharkLevels = sharkTable.length;
		sharkLevel = n;
		fpSharkLevelFrac = ( n << 16 ) / ( numSharkLevels - 1 );
		game.player.fpHealth = sharkTable[ n ][ eSharkHitPoints ] << 16;
		game.player.fpScale = sharkTable[ sharkLevel ][ eSharkSize ];
		if( displayMessage )
			{
			GameApp.gameScreen.addEatTextMessageFixed( ( n == numSharkLevels - 1 ) ? "MAX LEVEL!" : "LEVEL UP!", -1 );
			SoundBank.sfxPlay( 17, false, 100, 0 );
			game.player.initBasicExtents();
			}
		if( updateHealthBarSize )
			refreshHealthBarSize();
		game.checkSharkLevelAch();
		checkRefreshWaterCurrentSpeed();
		}

	/**
	 * The bar is sized at half the maximum health as a percentage, so 200 health fills 100.
	 */
	public static void refreshHealthBarSize()
		{
		GameApp.gameScreen.setHealthBarSizePerc( sharkTable[ sharkLevel ][ eSharkHitPoints ] >> 1 );
		}

	/**
	 * Sets the surface for the map, then recomputes the safe height and the water renderer's
	 * level, both 2.0 below the surface.
	 */
	public static void initWaterHeightForLevel( int liLevel )
		{
		switch( liLevel )
			{
			case 2:
				cfpWaterHeight = cfpWaterHeightPart3;
				break;
			default:
				cfpWaterHeight = cfpWaterHeightDefault;
			}
		cfpSafeWaterHeight = cfpWaterHeight + cfpSafeWaterHeightMargin;
		Water.cfpWaterLevel = cfpWaterHeight + 131072;
		}

	/**
	 * Makes this object a rider of pObj. The current offset from the parent is stored in
	 * fpAIHomePos, which updateMovement adds back each frame.
	 */
	public void attachToParent( GameObj pObj )
		{
		parentObj = pObj;
		pObj.numChildren++;
		pObj.hasHadChildren = true;
		fpAIHomePos[0] = fpPos[0] - pObj.fpPos[0];
		fpAIHomePos[1] = fpPos[1] - pObj.fpPos[1];
		}

	/**
	 * Linear scan of all objects for the first live rider; returns null at once when numChildren
	 * is 0.
	 */
	public GameObj getFirstChild()
		{
		GameObj childObj;
		if( numChildren >= 1 )
			for( int i = 0; i < game.numGameObj; i++ )
				{
				childObj = game.gameObjList[i];
				if( ( childObj.deleted == false ) && ( childObj.parentObj == this ) )
					return childObj;
				}
		return null;
		}

	/**
	 * Puts the rider back in world space at parent position plus offset, and unlinks it.
	 */
	public void detachChild( GameObj pDetachee, boolean killDetachee )
		{
		pDetachee.fpPos[0] = fpPos[0] + pDetachee.fpAIHomePos[0];
		pDetachee.fpPos[1] = fpPos[1] + pDetachee.fpAIHomePos[1];
		pDetachee.parentObj = null;
		numChildren--;

		// A killed rider clears its bit in the spawner's child mask, column 11 (childID 2 clears
		// bit value 4), so it is not respawned. Set 40 counts its riders dead when at most one
		// remains, and set 44 when its set 46 rider dies. A rider only knocked off remembers its
		// former parent and sets column 9 of the spawner.
		if( killDetachee )
			{
			if( spawner != -1 )
				{
				int[] curSpawnerData = game.spawner.spawners[ spawner ];
				curSpawnerData[11] &= 0xFFFFFFFF - ( 1 << pDetachee.childID );
				if( animSet == 40 )
					{
					if( numChildren <= 1 )
						childrenDead = true;
					}
				else if( ( animSet == 44 ) && ( pDetachee.animSet == 46 ) )
					childrenDead = true;
				}
			}
		else
			{
			pDetachee.formerParent = this;
			if( spawner != -1 )
				game.spawner.spawners[ spawner ][9] = 1;
			}
		}

	/**
	 * Starts animation pAnim of this set at normal speed. If the set has no such animation, the
	 * sprite keeps playing what it had.
	 */
	public void playAnim( int pAnim, boolean pRepeat, boolean pPingPong )
		{
		int animFrame = AnimData.findAnim( animSet, pAnim );
		if( animFrame != -1 )
			animSprite.startAnim( AnimData.animSets[ animSet ][ animFrame ], animFrame, pRepeat, pPingPong, false, 65536 );
		}

	/**
	 * As playAnim, but the animation plays backwards.
	 */
	public void playAnimReverse( int pAnim, boolean pRepeat, boolean pPingPong )
		{
		int animFrame = AnimData.findAnim( animSet, pAnim );
		if( animFrame != -1 )
			animSprite.startAnim( AnimData.animSets[ animSet ][ animFrame ], animFrame, pRepeat, pPingPong, true, 65536 );

		}

	/**
	 * Sprite flag 0x10: a non-looping animation has reached its end.
	 */
	public boolean checkAnimFinished(){ return ( animSprite.playFlags & 0x10 ) != 0; }

	/**
	 * Sprite flag 8: the looping animation wrapped during this update.
	 */
	public boolean checkAnimLooped(){ return ( animSprite.playFlags & 8 ) != 0; }

	
	////////////////////////////////////////////////

    //////////////////////////////////////////////////////
    // Set the animation state of the gameobj
    //////////////////////////////////////////////////////
    public void nextAnimState(int toAnimState) {
        // Entering the current state again does nothing and the animation is not restarted; the
        // shake-count handling in anim state 4 relies on this.
        if (toAnimState == animState) {
            return; // no status change
        }
        animState = toAnimState;
        fpAnimStateTime = 0;


        switch (toAnimState) {
            // State 1 plays the swim loop, or the special swim animation if one was chosen. Weeds
            // and coral loop without ping-pong.
            case 1:
                // SWIMMING
                int animID;
                boolean doLoop = true, doPingPong;
                doPingPong = (animSet == 33 || animSet == 71 ? false : true);
                animID = (specialSwimAnim == -1) ? 1 : specialSwimAnim;
                playAnim(animID, doLoop, doPingPong);
                break;
            // State 2 starts the idle loop. Jellyfish also get a random animation speed of 0.25 to
            // 0.33 and a random wobble phase and speed (set 52 wobbles twice as far). The swarm
            // starts its two-loop cycle, bystanders play at quarter speed, puffed objects use the
            // puffed idle, and ping-pong is used unless the row has eFlagSwimLoopRegular.
            case 2:
                // IDLE
                if (objType == eTypeJellyfish || animSet == 52) {
                    fpAnimScaleRate = GameLogic.randRange(0x4000, 0x5555);
                    fpScaleWibblePhase = GameLogic.randAngle();
                    fpScaleWibbleRate = GameLogic.randRange(cfpJellyfishWibbleRateMin, cfpJellyfishWibbleRateMax);
                    fpScaleWibbleSize = cfpJellyfishWibbleSize;
                    if (animSet == 52) {
                        fpScaleWibbleSize <<= 1;
                    }
                }
                if (animSet == 14) {
                    loopCounter = 2;
                    loopCounterType = 0;
                }
                if (animSet == 68 || animSet == 69) {
                    fpAnimScaleRate = 0x4000;
                }

                int typeFlags = typeData[animSet][eDataFlags];

                animID = (specialSwimAnim == -1) ? 2 : specialSwimAnim;
                if (fpPuffTimer > 0) {
                    animID = 23;
                }
                doPingPong = ((typeFlags & eFlagSwimLoopRegular) == 0) ? true : false;
                doLoop = true;
                playAnim(animID, doLoop, doPingPong);
                break;
            // State 3 plays once, at double speed for some sets; updateAnimState flips the facing
            // when it ends.
            case 3:
// BITE
                switch (animSet) {
                    case 2:
                    case 3:
                        fpAnimScaleRate = 0x20000;
                        break;
                    case 5:
                        fpAnimScaleRate = 0x20000;
                        break;
                    case 52:
                        fpAnimScaleRate = 0x10000;
                        break;
                    case 63:
                        fpAnimScaleRate = 0x20000;
                        break;
                }

                // Use the puffed bite anim while the puff timer runs
                animID = 3;
                if (fpPuffTimer > 0) {
                    animID = 24;
                    fpAnimScaleRate = 0x20000;
                }
                playAnim(animID, false, false);
                break;
            case 4:
// Bite kill
                if (objType == eTypePlayer) {
                    fpAnimScaleRate = 0x20000;
                }
                playAnim(4, false, false);
                break;
            case 5:
                playAnim(5, true, true);
                break;
            case 6:
                playAnim(6, false, false);
                break;
            // Persons loop their death animation. The dying player also gets its sink speed, a
            // vibration and a sound.
            case 7:
// Die
                playAnim(7, (objType == eTypePerson), false);

                if (objType == eTypePlayer) {
                    fpPlayerDeathFallSpeed = cfpSharkDrownSpeed;
                    FrontEnd.vibrate(200);
                    SoundBank.sfxPlay(42, false, 100, 0);
                }

                if (animSet == 29) {
                    fpAnimScaleRate = 0x8000;
                }

                break;
            case 8:
// wait (waiting to attack)
                playAnim(10, false, false);

                break;
            // State 9 loops the shake faster at higher levels, from 1.0 at level 0 to 2.0 at the
            // top, and restarts the shake count.
            case 9:
// Bite shakes
                playerShakeCount = 0;
                playAnim(11, true, true);
                fpAnimScaleRate = FixedPoint.linearInterpolate(fpSharkLevelFrac, 0x10000, 0x20000);
                break;
            case 10:
                // Dodge upward
                fpAnimScaleRate = 0x10000;
                if (animSet == 59) {
                    playAnim(9, false, false);
                } else {
                    playAnim(9, false, false);
                }
                break;
            // Random animation speed between 2.0 and 3.0.
            case 11:
// Super swim
                fpAnimScaleRate = GameLogic.randRange(0x20000, 0x30000);
                playAnim(8, true, false);
                break;
            case 12:
// Flip - Reset
                playAnim(12, true, false);
                if (animSet == 68 || animSet == 69) {
                    fpAnimScaleRate = 0x20000;
                } else {
                    fpAnimScaleRate = 0x10000;
                }
                break;
            case 13:
                if (animSet == 58) {
                    fpAnimScaleRate = 0x20000;
                } else {
                    fpAnimScaleRate = 0x18000;
                }
                playAnim(9, false, false);
                if (animSet == 52) {
                    tintColor = 0xFFC0C0;
                }
                break;
            case 14:    // JUMP ATTACK
            case 15:    // JUMP MISS
            case 16:
                fpAnimScaleRate = 0x10000;
                playAnim(9, false, false);
                break;
            // aiMiscData = 1 arms the single launch that updateAnimState fires part-way through
            // the animation.
            case 17:    // Launch a projectile
                fpAnimScaleRate = 0x10000;
                playAnim(9, false, false);
                aiMiscData = 1;
                break;
            case 18:
                fpAnimScaleRate = (animSet == 41 ? 0x20000 : 0x10000);
                playAnim(9, false, false);
                break;
            // Sink state: an unspawned sub, the split-off half of a wreck, uses its own sink
            // animation.
            case 19: // Sink Down
                int anim = 14;
                if (objType == eTypeSub && spawner == -1) {
                    anim = 15;    // Sink Sub
                }
                playAnim(anim, true, false);
                break;
            case 20:
// BOUNCE
                fpAnimScaleRate = 0x10000;
                playAnim(25, true, false);
                break;
            case 21:
// Launch anim played in reverse
                fpAnimScaleRate = 0x10000;
                playAnimReverse(9, false, false);
                break;
            default:
                break;
        }
    }

    ////////////////////////////////////////////////
    public void updateAnimState() {
        // Advances time in the current animation state and acts when its animation loops or ends.
        // It also runs the jellyfish wobble, blood, swallowing and the post-death fades.
        fpAnimStateTime += GameApp.fp_deltatime;

        // The wobble phase advances at fpScaleWibbleRate per second; masking keeps it in the
        // 24-bit angle range.
        if (objType == eTypeJellyfish || animSet == 52) {    // Jellyfish wibbling
            fpScaleWibblePhase += ((fpScaleWibbleRate ^ GameApp.fp_deltatime) & 0x8000000) == 0 ? (int) ((long) fpScaleWibbleRate * GameApp.fp_deltatime >> 16) : -(int) ((long) -fpScaleWibbleRate * GameApp.fp_deltatime >> 16);
            fpScaleWibblePhase &= 0xffffff; // keep the angle in range
        }

        switch (animState) {
            case 2: // Idle/loop
                // Swarm alternates between two loops
                if (animSet == 14) {
                    // The swarm plays loop 2 twice, then loop 13 five times, and repeats.
                    if (checkAnimLooped()) {
                        loopCounter--;
                        if (loopCounter <= 0) {
                            if (loopCounterType == 0) {
                                playAnim(13, true, false);
                                loopCounterType = 1;
                                loopCounter = 5;
                            } else {
                                playAnim(2, true, false);
                                loopCounterType = 0;
                                loopCounter = 2;
                            }
                        }
                    }
                }

                // Fisherman near the surface makes splashes sometimes
                if (objType == eTypePerson) {
                    // A person within 2.0 of the surface makes a ripple 2.0 to one side on about a
                    // quarter of frames.
                    int fpDistAboveWater = (fpPos[1] - cfpWaterHeight < 0 ? -(fpPos[1] - cfpWaterHeight) : fpPos[1] - cfpWaterHeight);
                    if (fpDistAboveWater < 0x20000) {
                        if (GameLogic.randRange(0, 100) < 25) {
                            int fpRippleX = fpPos[0];
                            fpRippleX += GameLogic.randBoolean() ? 0x20000 : -0x20000;
                            doSplashFX(eSplashSwimmerSwim, fpRippleX);
                        }
                    }
                }
                break;
            case 3:
                // BITE
                if (checkAnimFinished()) {
                    // After the bite or turn animation the object faces the other way at normal
                    // speed. Evading people go to state 12 instead of idling.
                    facingLeft = !facingLeft;
                    fpAnimScaleRate = 0x10000; // Reset the anim rate
                    if (objType == eTypePerson && aiState == eAIStateEvade) {
                        nextAnimState(12);
                    } else {
                        nextAnimState(2);
                    }
                }
                break;
            case 4:
                // Bite kill
                if (checkAnimFinished()) {
                    // Bite animation done. If shakes are still owed, biteKill runs again and the
                    // shark returns to shaking, keeping the count, because entering state 9 would
                    // zero it. With no shakes owed, biteKill chooses the next state itself.
                    if (playerNumShakesRequired > 0) {
                        fpAnimScaleRate = 0x10000;
                        // nextAnimState(9) resets the shake count, so keep it
                        int temp = playerShakeCount;

                        biteKill();

                        nextAnimState(9);
                        playerShakeCount = temp;
                        break;
                    }
                    biteKill();
                }
                break;
            case 6:
                if (checkAnimFinished()) {
                    nextAnimState(2);
                }
                break;
            case 7:{
// Die
                if (objType == eTypePlayer) {
// Shark only
                    if (game.gameState == GameLogic.eStateGameplay) {
                        // The player's death ends the game only when the death animation finishes
                        // during gameplay.
                        if (checkAnimFinished()) {
                            game.nextGameState(GameLogic.eStateGameOver);
                        }
                    }
                    return;
                }

                int dieType = typeData[animSet][eDataDieType];

                // Swallowed victims are dragged into the mouth. Each axis of the offset moves
                // towards the allowed window at 8.0 per second; the window is plus or minus 1.0
                // times the shark's scale horizontally and 0 vertically.
                if (dieType == eDieInMouth) {
                    int relX = fpAIHomePos[0],
                            relY = fpAIHomePos[1]; // Offset from the shark's mouth

                    int fpSuckRate = ((cfpMouthDeathSuckInRate ^ GameApp.fp_deltatime) & 0x8000000) == 0 ? (int) ((long) cfpMouthDeathSuckInRate * GameApp.fp_deltatime >> 16) : -(int) ((long) -cfpMouthDeathSuckInRate * GameApp.fp_deltatime >> 16);

                    int fpSharkScale = game.player.fpScale;
                    int fpLimitX = fpSharkScale,
                            fpLimitY = fpSharkScale;

                    // Calculate mouth scales

                    fpLimitX = ((cfpMouthDeathLimitX ^ fpLimitX) & 0x8000000) == 0 ? (int) ((long) cfpMouthDeathLimitX * fpLimitX >> 16) : -(int) ((long) -cfpMouthDeathLimitX * fpLimitX >> 16);
                    fpLimitY = ((cfpMouthDeathLimitY ^ fpLimitY) & 0x8000000) == 0 ? (int) ((long) cfpMouthDeathLimitY * fpLimitY >> 16) : -(int) ((long) -cfpMouthDeathLimitY * fpLimitY >> 16);

                    // Suck victim into the mouth

                    // X
                    if (relX < -fpLimitX) {
                        fpAIHomePos[0] = GameLogic.moveValue(relX, -fpLimitX, fpSuckRate);
                    } else {
                        if (relX > fpLimitX) {
                            fpAIHomePos[0] = GameLogic.moveValue(relX, fpLimitX, fpSuckRate);
                        }
                    }

                    // Y
                    if (relY < -fpLimitY) {
                        fpAIHomePos[1] = GameLogic.moveValue(relY, -fpLimitY, fpSuckRate);
                    } else {
                        if (relY > fpLimitY) {
                            fpAIHomePos[1] = GameLogic.moveValue(relY, fpLimitY, fpSuckRate);
                        }
                    }

                    // After 0.25 seconds the victim slides towards the throat at 6.0 times the
                    // shark's scale per second, opposite to the shark's horizontal travel.
                    if (fpAnimStateTime > cfpSwallowStartTime) {
                        // Skew the victim towards the throat
                        int fpSwallowRate = ((cfpSwallowRate ^ fpSharkScale) & 0x8000000) == 0 ? (int) ((long) cfpSwallowRate * fpSharkScale >> 16) : -(int) ((long) -cfpSwallowRate * fpSharkScale >> 16),
                                fpMaxRange = ((cfpSwallowMaxRange ^ fpSharkScale) & 0x8000000) == 0 ? (int) ((long) cfpSwallowMaxRange * fpSharkScale >> 16) : -(int) ((long) -cfpSwallowMaxRange * fpSharkScale >> 16);

                        int fpDownThroatRate;
                        if (game.player.fpVel[0] < 0) {
                            fpDownThroatRate = fpSwallowRate;
                        } else {
                            fpDownThroatRate = -fpSwallowRate;
                        }
                        fpAIHomePos[0] += ((fpDownThroatRate ^ GameApp.fp_deltatime) & 0x8000000) == 0 ? (int) ((long) fpDownThroatRate * GameApp.fp_deltatime >> 16) : -(int) ((long) -fpDownThroatRate * GameApp.fp_deltatime >> 16);
                    }

                    // Final position
                    fpPos[0] = fpPlayerMouthPos[0] + fpAIHomePos[0];
                    fpPos[1] = fpPlayerMouthPos[1] + fpAIHomePos[1];

                    // Hide the victim while the shark bites
                    if (game.player.animState == 3) {
                        hidden = true;
                    }
                }

                // A dead sub splits when its death animation ends. This half moves 7.0 to the side
                // opposite its facing, drifts that way at 1.0 and sinks at 2.0. A new unspawned
                // set 18 object at the old position dies at once and sinks at 3.0 with the
                // opposite drift. getPointsForKill gives that half 0 points.
                if (dieType == eDieSub) {
                    if (checkAnimFinished()) {
                        nextAnimState(19);
                        fpVel[0] = (facingLeft) ? (0x1 << 16) : (-(0x1 << 16));
                        fpVel[1] = (0x2 << 16);

                        int fpXOffset = (facingLeft) ? 0x70000 : -0x70000;
                        fpPos[0] += fpXOffset;

                        // Spawn the other half, sinking the other way
                        GameObj obj = game.allocateGameObj();
                        obj.initNewObj(18, fpPos[0] - fpXOffset, fpPos[1], -1, -1);

                        obj.aiGotoStateDie();
                        obj.nextAnimState(19);
                        obj.fpVel[0] = -fpVel[0];
                        obj.fpVel[1] = (0x3 << 16);
                        obj.facingLeft = facingLeft;
                    }
                    break;
                }

                // The giant crab fades out between 3.0 and 4.0 seconds (alpha = 4.0 - time), then
                // tells its controller and is deleted.
                if (dieType == eDieGiantCrab) {
                    if (fpAnimStateTime > 0x40000) {
                        game.crabBossController.notifyDeleted();
                        requestDelete();
                    } else {
                        if (fpAnimStateTime > 0x30000) {
                            fpFadeAlpha = 0x40000 - fpAnimStateTime;
                        }
                    }
                    break;
                }

                // default
                // Random blood gushes

                spawnRandomBlood();

                // If the player is still biting, dont vanish the victim
                boolean abort = game.player.animState != 4 && game.player.animState != 9;
                if (playerNumShakesRequired > playerShakeCount && !abort) {
                    // Fade out on the last shake
                    if (playerNumShakesRequired - playerShakeCount == 1 && game.player.animState == 9 && dieType == eDieInMouth && animSet != 13) {
                        fpFadeAlpha -= ((cfpDeathFadeRate ^ GameApp.fp_deltatime) & 0x8000000) == 0 ? (int) ((long) cfpDeathFadeRate * GameApp.fp_deltatime >> 16) : -(int) ((long) -cfpDeathFadeRate * GameApp.fp_deltatime >> 16);
                        fpFadeAlpha = (fpFadeAlpha > 0) ? fpFadeAlpha : 0;
                    }
                    break;
                }

                // The diver then rises in the sink state with extra effects; every other victim is
                // deleted.
                if (animSet == 13) {
                    nextAnimState(19);
                    fpVel[0] = 0;
                    fpVel[1] = -(0x4 << 16);

                    GameScreen.effects.create(13, 1, fpPos[0], fpPos[1], 0);
                    GameScreen.effects.create(14, 2, fpPos[0], fpPos[1], 0);
                } else {
                    requestDelete();
                }
            }
            break;
            case 8:
                // Settle back on the water surface when done
                if (checkAnimFinished()) {
                    // The fisherman lands back on the water 1.0 below the surface, stops and
                    // splashes.
                    fpPos[1] = cfpWaterHeight + cfpFishermanTreadWaterOffsetY;
                    fpVel[0] = 0;
                    fpVel[1] = 0;
                    nextAnimState(2);
                    doSplashFX(eSplashEnterWater, fpPos[0]);
                }
                break;
            case 9:
// BITE SHAKES
                if (checkAnimLooped()) {
                    // Each wrap of the shake loop counts one shake. On counts 2, 5, 8 and so on,
                    // if more than one further shake is owed, one is forgiven and the shark bites
                    // again, which runs biteKill and can catch more prey. Owing 6, for example,
                    // count 2 leaves 5 owed and bites again.
                    playerShakeCount++;

                    if (playerShakeCount % 3 == 2) {
                        if (playerNumShakesRequired > playerShakeCount + 1) {
                            playerNumShakesRequired--;
                            nextAnimState(4);
                        }
                    }
                    // All shakes done: the requirement is cleared and the shark goes back to idle.
                    if (playerShakeCount >= playerNumShakesRequired) {
                        playerNumShakesRequired = 0;
                        fpAnimScaleRate = 0x10000;
                        nextAnimState(2);
                        return;
                    }
                }
                break;
            case 10:
// DODGE
                if (animSet != 59 && checkAnimFinished()) {
                    // The dodge leaves the object puffed for 3.0 seconds; the lionfish ends its
                    // puff in updateAIState instead.
                    fpPuffTimer = 0x30000;

                    nextAnimState(2);
                }
                break;
            case 12:
// Fisherman get up animation
                if (objType == eTypePerson && (fpPos[1] - cfpWaterHeight < 0 ? -(fpPos[1] - cfpWaterHeight) : fpPos[1] - cfpWaterHeight) < 0x20000) {
                    if (GameLogic.randRange(0, 100) < 25) {
                        int fpRippleX = fpPos[0];
                        fpRippleX += GameLogic.randBoolean() ? 0x20000 : -0x20000;
                        doSplashFX(eSplashSwimmerSwim, fpRippleX);
                    }
                }
                break;
            case 13:
                // Lunge end: the hit is tested, then the object continues at speed 4.0 in the same
                // direction.
                if (checkAnimFinished()) {
                    // Check hit against the shark
                    checkAttackCollisionVsShark();

                    VecMath.norm2d(fpVel, fpVel);
                    fpVel[0] = ((fpVel[0] ^ 0x00040000) & 0x8000000) == 0 ? (int) (fpVel[0] * 262144L >> 16) : -(int) (-fpVel[0] * 262144L >> 16);
                    fpVel[1] = ((fpVel[1] ^ 0x00040000) & 0x8000000) == 0 ? (int) (fpVel[1] * 262144L >> 16) : -(int) (-fpVel[1] * 262144L >> 16);

                    nextAnimState(2);

                    if (animSet == 52) {
                        tintColor = 0xffffff;
                    }
                }
                break;
            case 14:
// JUMPATTACK
                if (checkAnimFinished()) {
                    // Check hit against the shark
                    checkAttackCollisionVsShark();
                    nextAnimState(2);
                }
                break;
            case 15:
// JUMPMISS
                if (checkAnimFinished()) {
                    nextAnimState(2);
                } else {
                    // The crab's hit is tested on every update that shows frame 3.
                    if (animSprite.getFrame() == cCrabAttackFrame) {
                        checkAttackCollisionVsShark();
                    }
                }
                break;
            case 16:
                if (checkAnimFinished()) {
                    nextAnimState(2);
                }
                break;
            case 17:
// Launch a projectile
                if (aiMiscData == 1) {
                    // Launch timing within the animation: 0.75 seconds for set 21, 0.5 for set 45,
                    // at once otherwise. Set 45 throws chum; the others fire a projectile with a
                    // sound. Clearing aiMiscData prevents a second launch.
                    int fpLaunchTime = 0;    // To time up projectile launch with the animation
                    if (animSet == 21) {
                        fpLaunchTime = 0xC000;
                    } else if (animSet == 46) {
                        fpLaunchTime = 0;
                    } else if (animSet == 45) {
                        fpLaunchTime = 0x8000;
                    }

                    if (fpAnimStateTime > fpLaunchTime) {
                        aiMiscData = 0;
                        if (animSet == 45) {
                            game.spawner.spawnChum(this);
                        } else {
                            game.spawner.spawnProjectile(this);
                            SoundBank.sfxPlay(70, false, 100, 0);
                        }
                    }
                }

                if (checkAnimFinished()) {
                    nextAnimState(1);
                }
                break;
            case 19:
// Sink
                if (objType == eTypeSub) {
                    // Wrecks sink for 5.0 seconds and other corpses for 3.0, both fading over the
                    // final second; alpha is the time remaining divided by 1.0, so 0.25 left gives
                    // 0.25.
                    if (GameLogic.randBoolean()) {
                        GameScreen.effects.create(2, 1, fpPos[0], fpPos[1], 0);
                    }

                    if (fpAnimStateTime > cfpSubPostDeathTime) {
                        requestDelete();
                    } else {
                        int fpFadeStartTime = cfpSubPostDeathTime - fpAnimStateTime;
                        if (fpFadeStartTime < cfpPostDeathFadeTime) {
                            fpFadeAlpha = (int) (((long) fpFadeStartTime << 16) / cfpPostDeathFadeTime);
                        }
                    }
                } else {
                    if (GameLogic.randBoolean()) {
                        GameScreen.effects.create(1, 1, fpPos[0], fpPos[1], 0);
                    }

                    if (fpAnimStateTime > cfpDefaultPostDeathTime) {
                        requestDelete();
                    } else {
                        int fpFadeStartTime = cfpDefaultPostDeathTime - fpAnimStateTime;
                        if (fpFadeStartTime < cfpPostDeathFadeTime) {
                            fpFadeAlpha = (int) (((long) fpFadeStartTime << 16) / cfpPostDeathFadeTime);
                        }
                    }
                }

                if (checkAnimFinished()) {
                    fpPos[1] = cfpWaterHeight + cfpFishermanTreadWaterOffsetY;
                    fpVel[0] = 0;
                    fpVel[1] = 0;
                    nextAnimState(2);
                    doSplashFX(eSplashEnterWater, fpPos[0]);
                }
                break;
            case 21:
// Reversed launch anim
                if (checkAnimFinished()) {
                    nextAnimState(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called every frame of a default death. Blood type 0 returns at once. Otherwise a roll below
     * the row's chance (under 25 for small blood) spawns one of two effects; people can drop up to
     * two gibs on rolls of 90 or more; bubbles come on about half the frames; and the diver also
     * bursts during its first second of dying.
     */
    public void spawnRandomBlood() {
        int bloodType = typeData[animSet][eDataBloodType];

        if (bloodType == 0) {
            return;
        }
        int[] bloodInfo = bloodTable[bloodType];
        int chance = GameLogic.randRange(0, 100);

        // Blood spawns only when the roll falls under the row's chance value, a 16.16 percentage.
        if (chance << 16 >= bloodInfo[eBloodRandomSpawnPerc]) {
            return;
        }

        // Random FX
        GameScreen.effects.create((GameLogic.randBoolean() ? bloodInfo[0] : bloodInfo[1]), 1, fpPos[0], fpPos[1], 0);

        // Fisherman only
        if (objType == eTypePerson && numGibsSpawned < 2) {
            chance = GameLogic.randRange(0, 100);

            if (chance >= 90) {
                numGibsSpawned++;
                GameScreen.effects.create(15, 1, fpPos[0], fpPos[1], 0);
            }
        }

        if (GameLogic.randBoolean()) {
            GameScreen.effects.create(1, 1, fpPos[0], fpPos[1], 0);
        }

        if (animSet == 13 && animState == 7 && fpAnimStateTime < 0x10000) {
            GameScreen.effects.create(1, 4, fpPos[0], fpPos[1], 0);
        }
    }

    public void aiGotoStateNone() {
        aiState = eAIStateNone;
    }

    /**
     * Idle for bobbing kinds: the current position becomes home and the bob starts at a random
     * phase. Boat-like kinds bob around a fixed height above the surface instead (2.5 for set 22,
     * for example), and the pelican faces a random way.
     */
    public void aiGotoStateIdle() {
        aiState = eAIStateIdle;
        switch (animSet) {
            case 10:
            case 11:
            case 15:
            case 22:
            case 24:
            case 35:
            case 40:
            case 44:
                fpAIHomePos[0] = fpPos[0];
                fpAIHomePos[1] = fpPos[1];
                fpAIWanderPhaseY = GameLogic.randAngle();
                if (animSet == 10) {
                    facingLeft = GameLogic.randBoolean();
                }
                if (animSet == 22) {
                    fpAIHomePos[1] = cfpWaterHeight - 163840;
                } else if (animSet == 15) {
                    fpAIHomePos[1] = cfpWaterHeight - 131072;
                } else if (animSet == 40) {
                    fpAIHomePos[1] = cfpWaterHeight - 262144;
                } else if (animSet == 44) {
                    fpAIHomePos[1] = cfpWaterHeight - 196608;
                }

                if (animSet == 30) {
                    fpAIMiscTimer = 0;
                }
                if (animSet == 35) {
                    fpAIMiscTimer = 0;
                }
                if (animSet == 11) {
                    fpAIMiscTimer = 0;
                }
                if (animSet == 43) {
                    fpAIMiscTimer = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts wandering around a new home with the given ranges, at the spawn speed and normal
     * animation rate.
     */
    public void aiInitStateWander(int fpHomeX, int fpHomeY, int fpRangeX, int fpRangeY) {
        aiState = eAIStateWander;
        fpAIHomePos[0] = fpHomeX;
        fpAIHomePos[1] = fpHomeY;
        fpAIWanderRangeX = fpRangeX;
        fpAIWanderRangeY = fpRangeY;
        fpMoveSpeed = fpInitSpeed;
        fpAnimScaleRate = 65536;
    }

    /**
     * Resumes wandering around the existing home at the spawn speed.
     */
    public void aiGotoStateWander() {
        aiState = eAIStateWander;
        fpMoveSpeed = fpInitSpeed;
        fpAnimScaleRate = 65536;
    }

    /**
     * Chase setup. The sub starts its 3.0 second approach-or-hold toggle in the approach phase;
     * the enemy shark restarts its chase clock and speeds up to its evade speed.
     */
    public void aiGotoStateChase(GameObj targetObj) {
        aiState = eAIStateChase;
        aiTargetObj = targetObj;
        if (objType == eTypeSub) {
            // A sub starts chasing with its timer at 3.0 in fixed point.
            fpAIMiscTimer = cfpSubChaseToggleTime;
            aiMiscData = 0;
        } else {
            if (animSet == 50) {
                fpAIMiscTimer = 0;
                aiMiscData = 0;
                fpMoveSpeed = fpEvadeSpeed;
            }
        }
    }

    /**
     * Starts fleeing targetObj. People use the panic animation at normal speed, others swim at
     * double animation speed. Bystanders scream at most once per 0.5 to 1.0 seconds, a limit
     * shared by all of them.
     */
    public void aiGotoStateEvade(GameObj targetObj, int fpMaxRange) {
        int nextAnim;
        aiState = eAIStateEvade;
        aiTargetObj = targetObj;
        fpAIMaxChaseRange = fpMaxRange;
        fpMoveSpeed = fpEvadeSpeed;
        if (objType == eTypePerson) {
            fpAnimScaleRate = 65536;
            nextAnim = 12;
        } else {
            fpAnimScaleRate = 131072;
            nextAnim = 2;
        }
        fpEvadeTimer = 65536;
        if (animState != nextAnim) {
            nextAnimState(nextAnim);
        }
        if (fpBystanderScreamLimitTimer == 0) {
            if (animSet == 68) {
                SoundBank.sfxPlay(GameLogic.randRange(82, 83), false, 100, 0);
                fpBystanderScreamLimitTimer = GameLogic.randRange(32768, 65536);
            } else if (animSet == 69) {
                SoundBank.sfxPlay(80, false, 100, 0);
                fpBystanderScreamLimitTimer = GameLogic.randRange(32768, 65536);
            }
        }
    }

    /**
     * Kills the object once; later calls do nothing. It detaches it from a parent and updates the
     * eaten counts (flying fish only while above water). It awards points and health, or for chum
     * refills health to the maximum. It refills boost for sets 60 and 67, then starts the die
     * behaviour for the row's die type.
     */
    public void aiGotoStateDie() {
        int dieType;
        if (aiState != eAIStateDie) {
            if (parentObj != null) {
                parentObj.detachChild(this, true);
            }
            if (objType != eTypeChum) {
                playerTotalEaten++;
            }
            if (animSet != 57 || fpPos[1] < cfpWaterHeight) {
                playerTotalSpecificEaten[animSet]++;
            }
            game.checkSomethingEatenAchs(objType == eTypePerson);
            int[] tdat = GameObj.typeData[animSet];
            int points = getPointsForKill();
            if (points > 0) {
                GameLogic.player.awardPointsAndHealth(points, tdat[eDataHealthGain]);
                game.updateKillChain();
            } else if (objType == eTypeChum) {
                int maxHealth = GameObj.sharkTable[sharkLevel][eSharkHitPoints];
                // Chum restores the player to the current level's full health.
                GameLogic.player.fpHealth = (maxHealth < 0) ? -(-maxHealth << 16) : maxHealth << 16;
            }
            if (animSet == 60 || animSet == 67) {
                fpPlayerChargeLevel = 65536;
            }
            if (objType == eTypePerson) {
                if (Math.abs(fpPos[1] - cfpWaterHeight) < 131072) {
                    doSplashFX(eSplashSwimmerGrabbed, fpPos[0]);
                }
                if (animSet == 68 || animSet == 69) {
                    fpSharkAlarmTimer = 65536;
                }
            }
            // A knocked-off rider dying marks its former parent, so culling and respawning treat
            // the parent's riders as gone.
            if (formerParent != null) {
                formerParent.hasHadChildren = false;
                formerParent.childrenDead = true;
                formerParent = null;
            }
            if (animSet == 64) {
                GameLogic.evilGeniusBossController.notifyHangingManDied();
            }
            dieType = tdat[eDataDieType];
            // Vanishing skips the dying animation and removes the object at once. Bonus
            // pickups are collected here because they never reach state 5.
            if (dieType == eDieVanish) {
                if (tdat[eDataBloodType] != eBloodNone) {
                    GameScreen.effects.create(6, 1, fpPos[0], fpPos[1], 0);
                }
                if (objType == eTypeBonus) {
                    collectBonus();
                }
                requestDelete();
                return;
            }
            fpAnimScaleRate = 65536;
            aiState = eAIStateDie;
            nextAnimState(7);
            // Drowners sink at 2.0. In-mouth victims store their offset from the mouth for anim
            // state 7. Subs sink at 2.0 with an explosion.
            if (dieType == eDieDrown) {
                fpVel[0] = 0;
                fpVel[1] = 131072;
                return;
            } else if (dieType == eDieInMouth) {
                fpAIHomePos[0] = fpPos[0] - fpPlayerMouthPos[0];
                fpAIHomePos[1] = fpPos[1] - fpPlayerMouthPos[1];
                fpVel[0] = 0;
                fpVel[1] = 0;
                return;
            } else if (dieType == eDieSub) {
                fpVel[0] = 0;
                fpVel[1] = 131072;
                GameScreen.effects.create(5, 1, fpPos[0], fpPos[1], 0);
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Scoring and counters for the giant crab, whose death is driven by its controller instead of
     * aiGotoStateDie.
     */
    public void aiNotifyGiantCrabDied() {
        int[] tdat;
        int points;
        playerTotalEaten++;
        playerTotalSpecificEaten[animSet]++;
        game.checkSomethingEatenAchs(false);
        tdat = GameObj.typeData[animSet];
        points = getPointsForKill();
        GameLogic.player.awardPointsAndHealth(points, tdat[eDataHealthGain]);
        game.updateKillChain();
    }

    /**
     * Knocked overboard: plays the fall animation while drifting left at 6.0; updateAIState stops
     * the drift once the animation state changes.
     */
    public void aiGotoStateFallOutOfBoat() {
        aiState = eAIStateFallOutOfBoat;
        nextAnimState(8);
        fpVel[0] = -cfpFishermanFallSpeedX;
    }

    /**
     * Puff: the lionfish stops dead; others slow to half their spawn speed.
     */
    public void aiGotoStatePuff() {
        aiState = eAIStatePuff;
        nextAnimState(10);
        if (animSet == 59) {
            fpVel[0] = 0;
            fpVel[1] = 0;
        } else {
            fpMoveSpeed = fpInitSpeed >> 1;
        }
    }

    /**
     * Lunge: picks a speed per set and sends the object along its current heading at half of it,
     * so 32.0 gives 16.0. Sets 29 and 52 get a negative speed, so they shoot backwards along their
     * heading.
     */
    public void aiGotoStateLunge() {
        aiState = eAIStateLunge;
        nextAnimState(13);
        switch (animSet) {
            case 9:
                fpMoveSpeed = 2097152;
                break;
            case 29:
            case 52:
                fpMoveSpeed = -524288;
                break;
            case 58:
                fpMoveSpeed = 4194304;
                break;
            default:
                fpMoveSpeed = 2097152;
                break;
        }
        VecMath.norm2d(fpVel, fpVel);
        // fixed-point multiply of the unit direction by half the lunge speed
        fpVel[0] = ((fpVel[0] ^ fpMoveSpeed / 2) & 0x8000000) != 0 ? -(int) ((long) -fpVel[0] * (fpMoveSpeed / 2) >> 16)
                : (int) ((long) fpVel[0] * (fpMoveSpeed / 2) >> 16);
        fpVel[1] = ((fpVel[1] ^ fpMoveSpeed / 2) & 0x8000000) != 0 ? -(int) ((long) -fpVel[1] * (fpMoveSpeed / 2) >> 16)
                : (int) ((long) fpVel[1] * (fpMoveSpeed / 2) >> 16);
    }

    public void aiGotoStateSimpleAttack() {
        aiState = eAIStateSimpleAttack;
        nextAnimState(14);
    }

    public void aiGotoStateCrabAttack() {
        aiState = eAIStateCrabAttack;
        nextAnimState(15);
    }

    /**
     * Flies off at 5.0 to 6.0 towards its facing side (the pelican, set 10, the other way) and
     * upward at 4.0 to 5.0. The big bird instead stays level and bobs around its current height.
     */
    public void aiGotoStateFlyAway() {
        aiState = eAIStateFlyAway;
        nextAnimState(11);
        int flySpeedX = GameLogic.randRange(cfpPelicanFlySpeedXMin, cfpPelicanFlySpeedXMax);
        int flySpeedY = GameLogic.randRange(cfpPelicanFlySpeedYMin, cfpPelicanFlySpeedYMax);
        fpVel[0] = this.facingLeft ? -flySpeedX : flySpeedX;
        if (animSet == 10) {
            fpVel[0] = -fpVel[0];
        }
        fpVel[1] = -flySpeedY;
        if (animSet == 31) {
            fpAIHomePos[1] = fpPos[1];
            fpAnimScaleRate = 65536;
            fpAIWanderPhaseY = GameLogic.randAngle();
            fpVel[1] = 0;
        }
    }

    public void aiGotoStateProjectileFly() {
        aiState = eAIStateProjectileFly;
        aiMiscData = 0;
    }

    public void aiGotoStateChumFloat() {
        aiState = eAIStateChumFloat;
        aiMiscData = 0;
    }

    /**
     * Object fall; the wheelchair gets its 5.0 second life.
     */
    public void aiGotoStateObjectFall() {
        aiState = eAIStateObjectFall;
        aiMiscData = 0;
        switch (animSet) {
            case 66:
                fpAIMiscTimer = cfpWheelchairLifetime;
                break;
            default:
                break;
        }
    }

    /**
     * A fire jet starts in a random phase with a random part of it already elapsed, so jets begin
     * out of step with each other.
     */
    public void aiGotoStateFireJet() {
        aiState = eAIStateFireJet;
        if (GameLogic.randBoolean()) {
            aiMiscData = 1;
            fpAIMiscTimer = GameLogic.randRange(0, 65536);
        } else {
            aiMiscData = 0;
            fpAIMiscTimer = GameLogic.randRange(0, 131072);
        }
    }

    /**
     * Oil jets start the same way, with up to 3.0 seconds already elapsed when on.
     */
    public void aiGotoStateOilJet() {
        aiState = eAIStateOilJet;
        if (GameLogic.randBoolean()) {
            aiMiscData = 1;
            fpAIMiscTimer = GameLogic.randRange(0, 196608);
        } else {
            aiMiscData = 0;
            fpAIMiscTimer = GameLogic.randRange(0, 131072);
        }
    }

    public void aiGotoStateOilCloud() {
        aiState = eAIStateOilCloud;
        fpAIMiscTimer = 0;
    }

    public void aiGotoStateBossControl() {
        aiState = eAIStateBossControl;
    }

    /**
     * The crab lets go of the ceiling and falls; updateCrabMovement applies gravity until it
     * lands.
     */
    public void aiGotoStateFallFromCeiling() {
        aiState = eAIStateFallFromCeiling;
        nextAnimState(2);
        onCeiling = false;
    }

    /**
     * Sticks to the player at its current offset, clamped to 2.0 from the centre; when clamped it
     * is also turned to point at the player. It stays for 2.0 seconds.
     */
    public void aiGotoStateStuckToShark() {
        aiState = eAIStateStuckToShark;
        fpVel[0] = 0;
        fpVel[1] = 0;
        fpAIHomePos[0] = fpPos[0] - GameLogic.player.fpPos[0];
        fpAIHomePos[1] = fpPos[1] - GameLogic.player.fpPos[1];
        int fpSepDist = VecMath.norm2d(tempPos, fpAIHomePos);
        int maxRange = 131072;
        if (fpSepDist > maxRange) {
            // clamp the offset from the shark to maxRange
            fpAIHomePos[0] = ((tempPos[0] ^ maxRange) & 0x8000000) != 0
                    ? -(int) ((long) -tempPos[0] * maxRange >> 16) : (int) ((long) tempPos[0] * maxRange >> 16);
            fpAIHomePos[1] = ((tempPos[1] ^ maxRange) & 0x8000000) != 0
                    ? -(int) ((long) -tempPos[1] * maxRange >> 16) : (int) ((long) tempPos[1] * maxRange >> 16);
            tempPos[0] = -fpAIHomePos[0];
            tempPos[1] = -fpAIHomePos[1];
            pointInDirection(tempPos[0], tempPos[1], 4194304, false, false);
        }
        fpAIMiscTimer = 131072;
    }

	////////////////////////////////////////////////////////////////////////////////
	/// MOVEMENT AI
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Update AI state machine
	 */
	private void updateAIState() {
		// special case! if this the player
		if (objType == eTypePlayer) {
			// update player movement
			updatePlayer();
		} else {
			// Non-player objects only. The fire and target timers tick down to zero here in every
			// state, then the switch runs the current state's behaviour.
			int dt = GameApp.fp_deltatime;

			// tick timers regardless of state
			if (fpFireDelay > 0) {
				fpFireDelay = fpFireDelay - dt > 0 ? fpFireDelay - dt : 0;
			}
			if (fpAITargetCheckTimer > 0) {
				fpAITargetCheckTimer = fpAITargetCheckTimer - dt > 0 ? fpAITargetCheckTimer - dt : 0;
			}

			// split behavior according to object state
			switch (aiState) {
			case eAIStateIdle:
				switch (animSet) {
				// Pelican: bobs 0.2 around home and flies off when the player comes within 15.0
				// horizontally and 3.0 vertically.
				case 10: {
					// slowly bob
					int fpSin = FixedPoint.sinLut(fpAIWanderPhaseY);
					int fpOffsetY;
					if (((cfpPelicanBobbingRangeY ^ fpSin) & 0x8000000) != 0) {
						fpOffsetY = -(int) ((long) -fpSin * cfpPelicanBobbingRangeY >> 16);
					} else {
						fpOffsetY = (int) ((long) fpSin * cfpPelicanBobbingRangeY >> 16);
					}
					this.fpPos[1] = this.fpAIHomePos[1] + fpOffsetY;
					this.fpAIWanderPhaseY += ((cfpPelicanBobbingRate ^ dt) & 0x8000000) != 0
					        ? -(int) ((long) -cfpPelicanBobbingRate * dt >> 16)
					        : (int) ((long) cfpPelicanBobbingRate * dt >> 16);
					this.fpAIWanderPhaseY &= 0xffffff;

					// fly away when the player gets close
					int fpSeeSharkRangeX = cfpBirdSeeSharkRangeX;
					int fpSeeSharkRangeY = cfpBirdSeeSharkRangeY;
					int fpDX = this.fpPos[0] - game.player.fpPos[0];
					int fpDY = this.fpPos[1] - game.player.fpPos[1];
					if ((((fpDX < 0) ? -fpDX : fpDX) < fpSeeSharkRangeX)
							&& (((fpDY < 0) ? -fpDY : fpDY) < fpSeeSharkRangeY)) {
						// run away!
						aiGotoStateFlyAway();
					}
					break;
				}

				// Mines bob 0.5 around home; a running fuse counts down and detonates at zero.
				case 11:
				case 35: {
					// slowly bob
					int fpSin = FixedPoint.sinLut(fpAIWanderPhaseY);
					int fpOffsetY;
					if (((cfpMineBobbingRangeY ^ fpSin) & 0x8000000) != 0) {
						fpOffsetY = -(int) ((long) -fpSin * cfpMineBobbingRangeY >> 16);
					} else {
						fpOffsetY = (int) ((long) fpSin * cfpMineBobbingRangeY >> 16);
					}
					this.fpPos[1] = this.fpAIHomePos[1] + fpOffsetY;
					this.fpAIWanderPhaseY += ((cfpMineBobbingRate ^ dt) & 0x8000000) != 0
					        ? -(int) ((long) -cfpMineBobbingRate * dt >> 16)
					        : (int) ((long) cfpMineBobbingRate * dt >> 16);
					this.fpAIWanderPhaseY &= 0xffffff;

					// tick detonation timer
					if (fpAIMiscTimer > 0) {
						fpAIMiscTimer -= dt;
						if (fpAIMiscTimer <= 0) {
							fpAIMiscTimer = 0;
							mineSelfDestruct();
						}
					}
					break;
				}

				case 15:
				case 22:
				case 40:
				case 44: {
					// slowly bob
					int fpSin = FixedPoint.sinLut(fpAIWanderPhaseY);
					int fpOffsetY;
					if (((cfpBoatBobbingRangeY ^ fpSin) & 0x8000000) != 0) {
						fpOffsetY = -(int) ((long) -fpSin * cfpBoatBobbingRangeY >> 16);
					} else {
						fpOffsetY = (int) ((long) fpSin * cfpBoatBobbingRangeY >> 16);
					}
					this.fpPos[1] = this.fpAIHomePos[1] + fpOffsetY;

					// update boat rotation
					fpSin = FixedPoint.sinLut((fpAIWanderPhaseY + 0x400000) & 0xffffff);
					this.fpRot = -(((cfpBoatBobbingRangeRot ^ fpSin) & 0x8000000) != 0
					        ? -(int) ((long) -fpSin * cfpBoatBobbingRangeRot >> 16)
					        : (int) ((long) fpSin * cfpBoatBobbingRangeRot >> 16));
					this.fpRot &= 0xffffff;

					// tick boat bob phase
					this.fpAIWanderPhaseY += ((cfpBoatBobbingRate ^ dt) & 0x8000000) != 0
					        ? -(int) ((long) -cfpBoatBobbingRate * dt >> 16)
					        : (int) ((long) cfpBoatBobbingRate * dt >> 16);
					this.fpAIWanderPhaseY &= 0xffffff;

					// update the jolt timer if needed
					if (fpJoltPhase > 0) {
						// sinusoidal bob depresses boat
						int fpJoltResponse = FixedPoint.sinLut(65536 - fpJoltPhase << 7);
						int fpJoltRange = ((cfpBoatMaxJoltRange ^ fpJoltScale) & 0x8000000) != 0
						        ? -(int) ((long) -cfpBoatMaxJoltRange * fpJoltScale >> 16)
						        : (int) ((long) cfpBoatMaxJoltRange * fpJoltScale >> 16);
						fpPos[1] -= ((fpJoltRange ^ fpJoltResponse) & 0x8000000) != 0
						        ? -(int) ((long) -fpJoltResponse * fpJoltRange >> 16)
						        : (int) ((long) fpJoltResponse * fpJoltRange >> 16);

						// reduce jolt timer
						fpJoltPhase -= ((cfpBoatJoltTime ^ dt) & 0x8000000) != 0
						        ? -(int) ((long) -cfpBoatJoltTime * dt >> 16)
						        : (int) ((long) cfpBoatJoltTime * dt >> 16);
						fpJoltPhase = fpJoltPhase > 0 ? fpJoltPhase : 0;
					}
					break;
				}

				case 21:
					// attached objects fire periodically and face the player
					if (parentObj != null) {
						if (fpFireDelay == 0) {
							fpFireDelay = cfpHunterFireDelay;
							nextAnimState(17);
						} else if (animState == 1) {
							facingLeft = (game.player.fpPos[0] < this.fpPos[0]);
						}
					}
					break;

				case 24: {
					// slowly bob
					int fpSin = FixedPoint.sinLut(fpAIWanderPhaseY);
					int fpOffsetY;
					if (((cfpBuoyBobbingRangeY ^ fpSin) & 0x8000000) != 0) {
						fpOffsetY = -(int) ((long) -fpSin * cfpBuoyBobbingRangeY >> 16);
					} else {
						fpOffsetY = (int) ((long) fpSin * cfpBuoyBobbingRangeY >> 16);
					}
					this.fpPos[1] = this.fpAIHomePos[1] + fpOffsetY;

					// update buoy rotation
					fpSin = FixedPoint.sinLut((fpAIWanderPhaseY + 0x400000) & 0xffffff);
					this.fpRot = -(((cfpBuoyBobbingRangeRot ^ fpSin) & 0x8000000) != 0
					        ? -(int) ((long) -fpSin * cfpBuoyBobbingRangeRot >> 16)
					        : (int) ((long) fpSin * cfpBuoyBobbingRangeRot >> 16));
					this.fpRot &= 0xffffff;

					// tick update
					this.fpAIWanderPhaseY += ((cfpBuoyBobbingRate ^ dt) & 0x8000000) != 0
					        ? -(int) ((long) -cfpBuoyBobbingRate * dt >> 16)
					        : (int) ((long) cfpBuoyBobbingRate * dt >> 16);
					this.fpAIWanderPhaseY &= 0xffffff;
					break;
				}

				case 30:
					// emit toxic clouds periodically
					fpAIMiscTimer += dt;
					if (fpAIMiscTimer > cfpToxicBarrelSpawnTime) {
						fpAIMiscTimer = 0;
						GameScreen.effects.create(24, 1, this.fpPos[0], this.fpPos[1], 0);
					}
					checkToxicCloudCollisionVsShark();
					break;

				case 41:
					if (animState == 1) {
						if (fpFireDelay == 0) {
							// check a rectangle at the water surface vs. player
							int fpStabCheckWidth = 0x80000;
							int fpStabCheckHeight = 0x20000;
							tempRect[0] = this.fpPos[0] - (fpStabCheckWidth >> 1);
							tempRect[1] = cfpWaterHeight - (fpStabCheckHeight >> 1);
							tempRect[2] = fpStabCheckWidth;
							tempRect[3] = fpStabCheckHeight;
							boolean coll = collTestRectVsRect(tempRect, game.player.fpExtents);
							if (coll) {
								nextAnimState(18);
								fpFireDelay = cfpAxeManStabDelay; // prevent rapid fire
								// play attack sound
								SoundBank.sfxPlay(70, false, 100, 0);
							}
						}
					} else if (animState == 18) {
						// test for collision once the attack anim is done
						if (checkAnimFinished()) {
							checkAttackCollisionVsShark();
							nextAnimState(1);
						}
					}
					break;

				case 43: {
					if (animState == 1) // idle
					{
						// ready to cut?
						fpAIMiscTimer -= dt;
						if (fpAIMiscTimer <= 0) {
							fpAIMiscTimer = GameLogic.randRange(cfpSharkCarcassHackTimeMin, cfpSharkCarcassHackTimeMax);
							nextAnimState(18); // chop chop chop!
						}
					} else if (animState == 18) // attacking
					{
						if (checkAnimFinished()) {
							// blood fx!
							int fpBloodFXPos0 = this.fpPos[0] + (facingLeft ? -65536 : 65536);
							int fpBloodFXPos1 = this.fpPos[1];
							GameScreen.effects.create(10, 4, fpBloodFXPos0, fpBloodFXPos1, 0);
							GameScreen.effects.create(33, 4, fpBloodFXPos0, fpBloodFXPos1, 0);

							// play sound at a random volume to mix things up a bit
							int sound_vol = GameLogic.randRange(5, 25);
							int sound_index = GameLogic.randRange(74, 75);
							SoundBank.sfxPlay(sound_index, false, sound_vol, 0);

							// return to regular idle animation state
							nextAnimState(1);
						}
					}
					break;
				}

				case 45:
					// fire periodically
					if (fpFireDelay == 0) {
						// go to fire state
						fpFireDelay = GameLogic.randRange(cfpChumSpawnTimeMin, cfpChumSpawnTimeMax);
						nextAnimState(17);
					}
					break;

				case 46:
					// periodically fire!
					if (fpFireDelay == 0) {
						fpFireDelay = cfpSpearManFireDelay;
						nextAnimState(17);
					} else if (animState == 1) {
						// set facing based on player position
						facingLeft = (game.player.fpPos[0] < this.fpPos[0]);
					}
					break;

				case 55:
					if ((animSprite.frame == 1) || (animSprite.frame == 5)) { // blink the lions eye manually
						animSprite.frame = GameScreen.fastFlash ? 5 : 1;
					}
					break;
				}
				break;

			case eAIStateWander:
				// pick the movement type
				if (shoal != -1) {
					updateShoalMovement();
				} else if ((animSet == 32) || (animSet == 37)) {
					updateRubberRingMovement();
				} else if ((objType == eTypeCrab) && (animSet != 27)) {
					updateCrabMovement();
				} else if (animSet == 50) {
					updateGlidingMovement();
				} else if ((animSet == 68) || (animSet == 69)) {
					updateBystanderMovement();
				} else {
					updateSimpleMovement();
				}
				checkEvade();
				break;

			case eAIStateChase:
				// ensure we have a valid target to chase
				if ((aiTargetObj != null) && !aiTargetObj.deleted) {
					if (objType == eTypeSub) {
						fpAIMiscTimer -= dt;
						if (fpAIMiscTimer <= 0) {
							fpAIMiscTimer = cfpSubChaseToggleTime;
							aiMiscData = 1 - aiMiscData;
						}

						// move towards target
						int fpDX = this.fpPos[0] - this.aiTargetObj.fpPos[0];
						int fpDY = this.fpPos[1] - this.aiTargetObj.fpPos[1];
						int fpDistToTarget2 = (int) ((long) fpDX * (long) fpDX >> 16) + (int) ((long) fpDY * (long) fpDY >> 16);
						if ((fpDistToTarget2 > cfpDefaultMinChaseDist2) && (aiMiscData == 0)) {
							goTowardsPoint(this.aiTargetObj.fpPos[0], this.aiTargetObj.fpPos[1], false);
						}
						// periodically fire!
						if (fpFireDelay == 0) {
							game.spawner.spawnProjectile(this);

							// play fire sound
							SoundBank.sfxPlay(36, false, 100, 0);

							fpFireDelay = cfpSubFireDelay; // slow rate of fire
							nextAnimState(16);
						}

						// hold the fire delay while in this anim state
						if (animState == 3) {
							fpFireDelay = cfpSubFireDelay;
						}
						break;
					}

					if (animSet == 50) {
						// tick chase state timer
						fpAIMiscTimer += dt;

						if (((fpAIMiscTimer > cfpEnemySharkChaseTime) && (animState != 14)) || aiTargetObj.deleted) {
							// target must have gone or we've been too busy to chase
							aiTargetObj = null;
							aiGotoStateWander();
							this.fpEvadeDisableTimer = 65536;
							break;
						}

						// move towards target
						int fpDX = this.fpPos[0] - this.aiTargetObj.fpPos[0];
						int fpDY = this.fpPos[1] - this.aiTargetObj.fpPos[1];
						int fpDistToTarget2 = (int) ((long) fpDX * (long) fpDX >> 16) + (int) ((long) fpDY * (long) fpDY >> 16);
						boolean bAboveWater = (this.fpPos[1] < cfpWaterHeight);

						// home
						if ((fpDistToTarget2 > cfpDefaultMinChaseDist2) && (aiMiscData == 0)) {
							goTowardsPoint(this.aiTargetObj.fpPos[0], this.aiTargetObj.fpPos[1], false);
						} else if (bAboveWater) {
							// fall
							fpVel[1] += ((0x460000 ^ dt) & 0x8000000) != 0 ? -(int) (-4587520L * dt >> 16)
							        : (int) (4587520L * dt >> 16);

							// always point in direction of travel
							int type_flags = typeData[animSet][eDataFlags];
							boolean bHasTurnAnim = (type_flags & eFlagHasTurnAnim) != 0;
							boolean bBlendRot = (type_flags & eFlagBlendRot) != 0;
							int fpRotCatchupRate = typeData[animSet][eDataMaxRot];
							pointInDirection(fpVel[0], fpVel[1], fpRotCatchupRate, bHasTurnAnim, bBlendRot);
						}

						// bubbles when moving fast underwater
						if (!bAboveWater) {
							if (GameLogic.randBoolean()) {
								int fpSpeed2 = (int) ((long) fpVel[0] * (long) fpVel[0] >> 16)
								        + (int) ((long) fpVel[1] * (long) fpVel[1] >> 16);
								if (fpSpeed2 > 12582912) {
									GameScreen.effects.create(1, 1, this.fpPos[0], this.fpPos[1], 0);
								}
							}
						}

						// take a bite out of the player!
						if ((fpDistToTarget2 < cfpEnemySharkBiteRange2)
						// ensure it's roughly facing us, as well as approaching head-on
						        && ((fpVel[0] < 0) == facingLeft) && (animState == 2)
						        && (dotFacingPoint(aiTargetObj.fpPos) > 32768)) {
							nextAnimState(14);
							fpAnimScaleRate = 131072;
						}
					}
					break;
				}
				aiTargetObj = null;
				aiGotoStateWander();
				this.fpEvadeDisableTimer = 65536;
				break;

			case eAIStateEvade:
				if ((aiTargetObj != null) && !aiTargetObj.deleted) {
					int fpDX = this.fpPos[0] - this.aiTargetObj.fpPos[0];
					int fpDY = this.fpPos[1] - this.aiTargetObj.fpPos[1];

					// by default move directly away from the target
					int fpDesiredX = this.fpPos[0] + fpDX;
					int fpDesiredY = this.fpPos[1] + fpDY;
					int fpRangeX;
					int fpRangeY;
					int fpShoalMoveRate;

					if ((animSet == 25) || (animSet == 62)) {
						// circle the target on an ellipse
						fpDesiredX = this.aiTargetObj.fpPos[0];
						fpDesiredY = this.aiTargetObj.fpPos[1];
						fpRangeX = 1310720;
						fpRangeY = 1048576;
						fpShoalMoveRate = 8388608;
						if (animSet == 62) {
							fpRangeX = 983040;
							fpRangeY = 786432;
							fpShoalMoveRate = 6291456;
						}
						fpDesiredX += (((FixedPoint.sinLut(fpShoalRotPhase + 0x400000) ^ fpRangeX) & 0x8000000) != 0) ? -(int) ((long) -fpRangeX
						        * FixedPoint.sinLut(fpShoalRotPhase + 0x400000) >> 16) : (int) ((long) fpRangeX
						        * FixedPoint.sinLut(fpShoalRotPhase + 0x400000) >> 16);
						fpDesiredY += (((FixedPoint.sinLut(fpShoalRotPhase) ^ fpRangeY) & 0x8000000) != 0) ? -(int) ((long) -fpRangeY
						        * FixedPoint.sinLut(fpShoalRotPhase) >> 16) : (int) ((long) fpRangeY
						        * FixedPoint.sinLut(fpShoalRotPhase) >> 16);

						// update rotational state to move around ellipse
						fpShoalRotPhase = (fpShoalRotPhase + (((fpShoalMoveRate ^ dt) & 0x8000000) != 0 ? -(int) ((long) -fpShoalMoveRate
						        * dt >> 16)
						        : (int) ((long) fpShoalMoveRate * dt >> 16)))
						        & 0xffffff;
					} else if (animSet == 56) {
						// circle the target on a smaller ellipse
						fpDesiredX = this.aiTargetObj.fpPos[0];
						fpDesiredY = this.aiTargetObj.fpPos[1];
						fpRangeX = 655360;
						fpRangeY = 524288;
						fpDesiredX += (((FixedPoint.sinLut(fpShoalRotPhase + 0x400000) ^ fpRangeX) & 0x8000000) != 0) ? -(int) ((long) -fpRangeX
						        * FixedPoint.sinLut(fpShoalRotPhase + 0x400000) >> 16) : (int) ((long) fpRangeX
						        * FixedPoint.sinLut(fpShoalRotPhase + 0x400000) >> 16);
						fpDesiredY += (((FixedPoint.sinLut(fpShoalRotPhase) ^ fpRangeY) & 0x8000000) != 0) ? -(int) ((long) -fpRangeY
						        * FixedPoint.sinLut(fpShoalRotPhase) >> 16) : (int) ((long) fpRangeY
						        * FixedPoint.sinLut(fpShoalRotPhase) >> 16);

						fpShoalMoveRate = 4194304;
						fpShoalRotPhase = (fpShoalRotPhase + (((fpShoalMoveRate ^ dt) & 0x8000000) != 0 ? -(int) ((long) -fpShoalMoveRate
						        * dt >> 16)
						        : (int) ((long) fpShoalMoveRate * dt >> 16)))
						        & 0xffffff;
					} else if (animSet == 57) {
						// horizontal sine motion around the target
						fpDesiredX = this.aiTargetObj.fpPos[0];
						fpRangeX = 655360;
						fpDesiredX += (((FixedPoint.sinLut(fpShoalRotPhase + 0x400000) ^ fpRangeX) & 0x8000000) != 0) ? -(int) ((long) -fpRangeX
						        * FixedPoint.sinLut(fpShoalRotPhase + 0x400000) >> 16) : (int) ((long) fpRangeX
						        * FixedPoint.sinLut(fpShoalRotPhase + 0x400000) >> 16);

						// stay just above the water
						fpDesiredY = cfpWaterHeight - 262144;

						fpShoalMoveRate = 8388608;
						fpShoalRotPhase = (fpShoalRotPhase + (((fpShoalMoveRate ^ dt) & 0x8000000) != 0 ? -(int) ((long) -fpShoalMoveRate
						        * dt >> 16)
						        : (int) ((long) fpShoalMoveRate * dt >> 16)))
						        & 0xffffff;

						if (GameLogic.randRange(0, 3) == 0) {
							GameScreen.effects.create(1, 1, this.fpPos[0], this.fpPos[1], 0);
						}
					}

					// keep below the safe water height unless the type flags allow otherwise
					if (fpDesiredY < cfpSafeWaterHeight) {
						int flags = typeData[animSet][eDataFlags];
						if ((flags & (eFlagAtSurface | eFlagCanGoAboveWater)) == 0) {
							fpDesiredY = cfpSafeWaterHeight;
						}
					}

					// keep the height and move sideways
					if ((animSet == 68) || (animSet == 69)) {
						fpDesiredY = this.fpPos[1];
						if (this.fpPos[0] > 67108864) {
							fpDesiredX = this.fpPos[0] + 4194304;
						} else {
							fpDesiredX = this.fpPos[0] - 4194304;
						}
					}

					// approximate path to desired
					goTowardsPoint(fpDesiredX, fpDesiredY, false);

					// attack criteria
					if ((animSet == 29) || (animSet == 52)) {
						int fpAttackRangeX = (animSet == 29) ? 524288 : 786432;
						int fpAttackRangeY = (animSet == 52) ? 262144 : 524288;

						// ensure we're close enough to attack
						if ((((fpDX < 0) ? -fpDX : fpDX) < fpAttackRangeX)
						        && (((fpDY < 0) ? -fpDY : fpDY) < fpAttackRangeY)
						        && (dotFacingPoint(aiTargetObj.fpPos) < -49152)) {
							aiGotoStateLunge();
							SoundBank.sfxPlay(58, false, 100, 0);
							break;
						}
					}

					// leash test for end of evade
					if ((((fpDX < 0) ? -fpDX : fpDX) <= this.fpAIMaxChaseRange)
					        && (((fpDY < 0) ? -fpDY : fpDY) <= this.fpAIMaxChaseRange)) {
						// decrement the evade timer
						this.fpEvadeTimer -= dt;
						if (this.fpEvadeTimer <= 0) {
							this.fpEvadeTimer = 0;
							this.fpEvadeDisableTimer = 131072;
							aiGotoStateWander();
						}
						break;
					}
					aiGotoStateWander();
					break;
				}
				aiTargetObj = null;
				this.fpEvadeTimer = 0;
				this.fpEvadeDisableTimer = 131072;
				aiGotoStateWander();
				break;

			case eAIStateFallOutOfBoat:
				// stop horizontal motion unless in anim state 8
				if (animState != 8) {
					fpVel[0] = 0;
				}
				break;

			case eAIStatePuff: {
				updateSimpleMovement();
				if (animSet == 59) {
					if ((animState == 10) && (fpAnimStateTime > 131072)) {
						aiGotoStateWander();
						nextAnimState(21);
					}
				} else if (fpPuffTimer > 0) {
					fpPuffTimer -= dt;
					if (fpPuffTimer <= 0) {
						fpPuffTimer = 0;
						fpAnimScaleRate = 65536;
						aiGotoStateEvade(game.player, cfpDefaultEvadeSharkRange);
					}
				}
				break;
			}

			case eAIStateFlyAway:
				if (animSet == 31) {
					// slowly bob
					int fpSin = FixedPoint.sinLut(fpAIWanderPhaseY);
					int fpOffsetY;
					if (((cfpBigBirdBobbingRangeY ^ fpSin) & 0x8000000) != 0) {
						fpOffsetY = -(int) ((long) -fpSin * cfpBigBirdBobbingRangeY >> 16);
					} else {
						fpOffsetY = (int) ((long) fpSin * cfpBigBirdBobbingRangeY >> 16);
					}
					this.fpPos[1] = this.fpAIHomePos[1] + fpOffsetY;
					this.fpAIWanderPhaseY += ((cfpBigBirdBobbingRate ^ dt) & 0x8000000) != 0
					        ? -(int) ((long) -cfpBigBirdBobbingRate * dt >> 16)
					        : (int) ((long) cfpBigBirdBobbingRate * dt >> 16);
					this.fpAIWanderPhaseY &= 0xffffff;
				}
				break;

			case eAIStateLunge: {
				if (animState != 13) {
					// go back to wander state
					this.fpEvadeDisableTimer = 65536;
					this.fpEvadeTimer = 0;
					aiGotoStateWander();
				} else {
					// move towards player
					goTowardsPoint(game.player.fpPos[0], game.player.fpPos[1], (animSet == 29) || (animSet == 52));
				}
				break;
			}

			case eAIStateSimpleAttack: {
				if (animState != 14) {
					this.fpEvadeDisableTimer = 65536;
					this.fpEvadeTimer = 0;
					aiGotoStateWander();
				}
				break;
			}

			case eAIStateCrabAttack: {
				if (animState != 15) {
					this.fpEvadeDisableTimer = 0;
					this.fpEvadeTimer = 0;
					aiGotoStateWander();
				}
				break;
			}

			case eAIStateProjectileFly:
				switch (animSet) {
				case 19:
					if (this.fpPos[1] <= cfpWaterHeight) {
						// gravity
						fpVel[1] += ((cfpDynamiteGravity ^ dt) & 0x8000000) != 0 ? -(int) ((long) -cfpDynamiteGravity * dt >> 16)
						        : (int) ((long) cfpDynamiteGravity * dt >> 16);

						// rotation
						fpRot -= ((cfpDynamiteRotSpeedAir ^ dt) & 0x8000000) != 0 ? -(int) ((long) -cfpDynamiteRotSpeedAir * dt >> 16)
						        : (int) ((long) cfpDynamiteRotSpeedAir * dt >> 16);
						fpRot &= 0xffffff;
					} else {
						if (aiMiscData == 0) {
							aiMiscData = 1;

							// play drop effect
							doSplashFX(eSplashProjectileEnterWater, this.fpPos[0]);
						}

						// sink slowly
						int fpStep;
						if (((0x100000 ^ dt) & 0x8000000) != 0) {
							fpStep = -(int) (-1048576L * dt >> 16);
						} else {
							fpStep = (int) (1048576L * dt >> 16);
						}
						fpVel[0] = GameLogic.moveValue(fpVel[0], 0, fpStep);
						fpVel[1] = GameLogic.moveValue(fpVel[1], cfpDynamiteFallSpeedWater, fpStep);

						fpRot -= ((cfpDynamiteRotSpeedWater ^ dt) & 0x8000000) != 0 ? -(int) ((long) -cfpDynamiteRotSpeedWater * dt >> 16)
						        : (int) ((long) cfpDynamiteRotSpeedWater * dt >> 16);
						fpRot &= 0xffffff;

						// blow bubbles
						if (GameLogic.randBoolean()) {
							GameScreen.effects.create(1, 1, this.fpPos[0], this.fpPos[1], 0);
						}
					}
					break;

				case 20:
					// blow bubbles
					if (GameLogic.randBoolean()) {
						GameScreen.effects.create(1, 1, this.fpPos[0], this.fpPos[1], 0);
					}
					break;

				case 47:
					if (this.fpPos[1] > cfpWaterHeight) {
						if (aiMiscData == 0) {
							aiMiscData = 1;

							// play drop effect
							doSplashFX(eSplashProjectileEnterWater, this.fpPos[0]);
						}

						int fpStep;
						if (((cfpSpearFallSpeedWater << 2 ^ dt) & 0x8000000) != 0) {
							fpStep = -(int) ((long) -(cfpSpearFallSpeedWater << 2) * dt >> 16);
						} else {
							fpStep = (int) ((long) (cfpSpearFallSpeedWater << 2) * dt >> 16);
						}

						// slow the speed down towards the water fall speed
						int fpMaxFallSpeed = VecMath.norm2d(fpVel, fpVel);
						fpMaxFallSpeed = GameLogic.moveValueWithDamping(fpMaxFallSpeed, cfpSpearFallSpeedWater, fpStep,
						        131072, 8192);
						fpVel[0] = ((fpVel[0] ^ fpMaxFallSpeed) & 0x8000000) != 0 ? -(int) ((long) -fpVel[0]
						        * fpMaxFallSpeed >> 16)
						        : (int) ((long) fpVel[0] * fpMaxFallSpeed >> 16);
						fpVel[1] = ((fpVel[1] ^ fpMaxFallSpeed) & 0x8000000) != 0 ? -(int) ((long) -fpVel[1]
						        * fpMaxFallSpeed >> 16)
						        : (int) ((long) fpVel[1] * fpMaxFallSpeed >> 16);

						// damp out the side motion anyway
						fpVel[0] = GameLogic.moveValueWithDamping(fpVel[0], 0, fpStep >> 3, 131072, 8192);
						pointInDirection(fpVel[0], fpVel[1], 4194304, false, false);

						// blow bubbles
						if ((this.fpPos[1] < (cfpWaterHeight + cfpSpearSurfaceBubbleSpawnMargin)) && GameLogic.randBoolean()) {
							GameScreen.effects.create(1, 1, this.fpPos[0], this.fpPos[1], 0);
						}
					}
					break;
				}
				break;

			case eAIStateFallFromCeiling:
				if (objType == eTypeCrab) {
					updateCrabMovement();
				}
				break;

			case eAIStateStuckToShark: {
				// follow the player at the home offset
				this.fpPos[0] = this.fpAIHomePos[0] + game.player.fpPos[0];
				this.fpPos[1] = this.fpAIHomePos[1] + game.player.fpPos[1];

				// tick timer
				fpAIMiscTimer -= dt;
				if (fpAIMiscTimer <= 0) {
					requestDelete();
					break;
				}
				if (fpAIMiscTimer < 65536) {
					// fade away!
					fpFadeAlpha = fpAIMiscTimer;
				}

				// detail emitter
				if (GameLogic.randBoolean()) {
					if (fpAIMiscTimer > 65536) {
						GameScreen.effects.create(GameLogic.randBoolean() ? 8 : 12, 1,
						        this.fpPos[0], this.fpPos[1], 0);
					} else {
						GameScreen.effects.create(GameLogic.randBoolean() ? 6 : 10, 1,
						        this.fpPos[0], this.fpPos[1], 0);
					}
				}
				break;
			}

			case eAIStateChumFloat: {
				if (aiMiscData == 0) {
					// gravity
					fpVel[1] += ((0x460000 ^ dt) & 0x8000000) != 0 ? -(int) (-4587520L * dt >> 16)
					        : (int) (4587520L * dt >> 16);

					int fpSurfaceHeight = cfpWaterHeight - cfpChumSurfaceOffsetY;
					if (this.fpPos[1] > fpSurfaceHeight) {
						aiMiscData = 1;

						// bobbing phase is random to give it a more natural effect
						doSplashFX(eSplashProjectileEnterWater, this.fpPos[0]);
						fpVel[0] /= 3;
						fpVel[1] = 0;
						fpAIMiscTimer = cfpChumLifeTime;
						fpAIWanderPhaseY = GameLogic.randAngle();
						fpAIHomePos[1] = fpSurfaceHeight;
					}
					break;
				}

				// bob
				int fpSin = FixedPoint.sinLut(fpAIWanderPhaseY);
				int fpOffsetY;
				if (((cfpChumBobbingRangeY ^ fpSin) & 0x8000000) != 0) {
					fpOffsetY = -(int) ((long) -fpSin * cfpChumBobbingRangeY >> 16);
				} else {
					fpOffsetY = (int) ((long) fpSin * cfpChumBobbingRangeY >> 16);
				}
				this.fpPos[1] = this.fpAIHomePos[1] + fpOffsetY;

				// update chum rotation
				fpSin = FixedPoint.sinLut((fpAIWanderPhaseY + 0x400000) & 0xffffff);
				this.fpRot = -(((cfpChumBobbingRangeRot ^ fpSin) & 0x8000000) != 0
				        ? -(int) ((long) -fpSin * cfpChumBobbingRangeRot >> 16)
				        : (int) ((long) fpSin * cfpChumBobbingRangeRot >> 16));
				this.fpRot &= 0xffffff;

				// tick update
				this.fpAIWanderPhaseY += ((cfpChumBobbingRate ^ dt) & 0x8000000) != 0
				        ? -(int) ((long) -cfpChumBobbingRate * dt >> 16)
				        : (int) ((long) cfpChumBobbingRate * dt >> 16);
				this.fpAIWanderPhaseY &= 0xffffff;

				// detail emitter
				if (GameLogic.randRange(0, 3) == 0) {
					GameScreen.effects.create(33, 1, this.fpPos[0], this.fpPos[1], 0);
				}

				// tick life timer
				fpAIMiscTimer -= dt;
				if (fpAIMiscTimer <= 0) {
					requestDelete();
				} else if (fpAIMiscTimer < 65536) {
					// fade away!
					fpFadeAlpha = fpAIMiscTimer;
				}
				break;
			}

			case eAIStateFireJet: {
				// fire direction depends on the spawner type
				int spawnerID = game.spawner.spawners[spawner][0];
				int fpFireRot = 0;
				switch (spawnerID) {
				case 75:
					fpFireRot = 4194304;
					break;
				case 76:
					fpFireRot = 8388608;
					break;
				case 77:
					fpFireRot = 12582912;
					break;
				case 78:
					fpFireRot = 0;
					break;
				}

				// these rotate on and off
				switch (aiMiscData) {
				case 0: // warm up
				{
					if (GameLogic.randRange(0, 3) == 0) {
						GameScreen.effects.create(30, 1, this.fpPos[0], this.fpPos[1], fpFireRot);
					}

					// tick duration
					fpAIMiscTimer += dt;
					if (fpAIMiscTimer > cfpFireJetInactiveTime) {
						fpAIMiscTimer = 0;
						aiMiscData++;

						if (fpParticleHazardSoundLimitTimer == 0) {
							// play fire sound
							SoundBank.sfxPlay(97, false, GameLogic.randRange(50, 100), 0);

							fpParticleHazardSoundLimitTimer = cfpParticleHazardSoundLimit;
						}
					}
					break;
				}
				case 1: // fire!
				{
					GameScreen.effects.create(29, 4, this.fpPos[0], this.fpPos[1], fpFireRot);

					// tick duration
					fpAIMiscTimer += dt;
					if (fpAIMiscTimer > cfpFireJetActiveTime) {
						fpAIMiscTimer = 0;
						aiMiscData++;
					}

					// check vs. player
					GameObj player = game.player;
					// if we have impact on the player, take damage continually
					if (collTestObj(player)) {
						player.inflictFireJetDamage(cfpFireJetDamageRate);
					}
					break;
				}
				}

				// loop timer
				if (aiMiscData > 1) {
					aiMiscData = 0;
				}
				break;
			}

			case eAIStateOilJet: {
				// these rotate on and off
				switch (aiMiscData) {
				case 0:
				{
					GameScreen.effects.create(32, 1, this.fpPos[0], this.fpPos[1], 0);

					// tick duration
					fpAIMiscTimer += dt;
					if (fpAIMiscTimer > cfpOilJetInactiveTime) {
						fpAIMiscTimer = 0;
						aiMiscData = 1;

						if (fpParticleHazardSoundLimitTimer == 0) {
							// play oil sound
							SoundBank.sfxPlay(96, false, GameLogic.randRange(50, 100), 0);

							fpParticleHazardSoundLimitTimer = cfpParticleHazardSoundLimit;
						}
					}
					break;
				}
				case 1:
				{
					GameScreen.effects.create(31, 1, this.fpPos[0], this.fpPos[1], 0);

					// tick duration
					fpAIMiscTimer += dt;
					if (fpAIMiscTimer > cfpOilJetActiveTime) {
						fpAIMiscTimer = 0;
						aiMiscData = 0;
					}
					break;
				}
				}

				// check vs. player
				GameObj player = game.player;
				// if we have impact on the player, take damage continually
				if (collTestObj(player)) {
					player.inflictOilJetDamage(cfpOilJetDamageRate);
				}
				break;
			}

			case eAIStateObjectFall:
				switch (animSet) {
				case 66:
					if (this.fpPos[1] <= cfpWaterHeight) {
						// gravity
						fpVel[1] += ((0x140000 ^ dt) & 0x8000000) != 0 ? -(int) (-1310720L * dt >> 16)
						        : (int) (1310720L * dt >> 16);

						// rotation
						fpRot -= ((cfpWheelchairRotSpeedAir ^ dt) & 0x8000000) != 0 ? -(int) ((long) -cfpWheelchairRotSpeedAir * dt >> 16)
						        : (int) ((long) cfpWheelchairRotSpeedAir * dt >> 16);
						fpRot &= 0xffffff;
					} else {
						if (aiMiscData == 0) {
							aiMiscData = 1;

							// play drop effect
							doSplashFX(eSplashProjectileEnterWater, this.fpPos[0]);
						}

						// sink slowly
						int fpStep;
						if (((0x100000 ^ dt) & 0x8000000) != 0) {
							fpStep = -(int) (-1048576L * dt >> 16);
						} else {
							fpStep = (int) (1048576L * dt >> 16);
						}
						fpVel[0] = GameLogic.moveValue(fpVel[0], 0, fpStep);
						fpVel[1] = GameLogic.moveValue(fpVel[1], 262144, fpStep);

						fpRot -= ((cfpWheelchairRotSpeedWater ^ dt) & 0x8000000) != 0 ? -(int) ((long) -cfpWheelchairRotSpeedWater * dt >> 16)
						        : (int) ((long) cfpWheelchairRotSpeedWater * dt >> 16);
						fpRot &= 0xffffff;

						// blow bubbles
						if (GameLogic.randBoolean()) {
							GameScreen.effects.create(1, 1, this.fpPos[0], this.fpPos[1], 0);
						}
					}

					// tick life timer
					fpAIMiscTimer -= dt;
					if (fpAIMiscTimer <= 0) {
						requestDelete();
					} else if (fpAIMiscTimer < 65536) {
						// fade away!
						fpFadeAlpha = fpAIMiscTimer;
					}
					break;
				}
				break;

			case eAIStateOilCloud: {
				// keep an oil cloud trailing
				fpAIMiscTimer += dt;
				if (fpAIMiscTimer > cfpOilCloudSpawnTime) {
					fpAIMiscTimer = 0;
					GameScreen.effects.create(34, 1, this.fpPos[0], this.fpPos[1], 0);
				}

				// check vs. player
				GameObj player = game.player;
				// if we have impact on the player, take damage continually
				if (collTestObj(player)) {
					player.inflictOilJetDamage(cfpOilCloudDamageRate);
				}
				break;
			}
			}
		}
	}

    // Fixed-point products below are written out inline as (a * b) >> 16 on longs,
    // with the sign handled separately.
    private void updatePlayer()
    {
        int dt_tween = GameApp.fp_deltatime;
        if (game.gameState != GameLogic.eStateGameplay) {
            GameApp.gameScreen.setHealthBarPerc(fpHealth >> 1 < 0 ? -(-(fpHealth >> 1) >> 16) : fpHealth >> 1 >> 16);
            return;
        }

        if (fpWaterCurrentSpeed != fpWaterCurrentDesiredSpeed) {
            int fpCurrentStep = ((0x40000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-262144L * dt_tween >> 16)
                    : (int) (262144L * dt_tween >> 16);
            fpWaterCurrentSpeed = GameLogic.moveValueWithDamping(
               fpWaterCurrentSpeed, fpWaterCurrentDesiredSpeed, fpCurrentStep,
               65536, 8192);
        }

        // Back in the water: restore the last good position if the shark was beached.
        if (fpPos[1] >= cfpWaterHeight) {
            if (playerBeached) {
                playerBeached = false;
                fpPos[0] = fpPlayerLastGoodPos[0];
                fpPos[1] = fpPlayerLastGoodPos[1];
            } else {
                fpPlayerLastGoodPos[0] = fpPos[0];
                fpPlayerLastGoodPos[1] = fpPos[1];
            }
        }

        checkPlayerBite();

        int fpBodyAboveSurface = cfpWaterHeight - fpBasicExtents[1];
        int fpSplashBand = ((0x20000 ^ fpScale) & 0x8000000) != 0 ? -(int) (-131072L * fpScale >> 16)
                : (int) (131072L * fpScale >> 16);

        if (fpBodyAboveSurface < fpSplashBand && fpBodyAboveSurface > 0) {
            int speed = fpVel[0];
            if (speed < 0) {
                speed = -speed;
            }

            if (speed > 655360) {
                doSplashFX(eSplashSharkWake, fpPos[0]);
            }
        }

        if (isPlayerDorsalFinAboveSurface()) {
            fpDorsalFinAboveSurfaceTime += dt_tween;
        } else {
            fpDorsalFinAboveSurfaceTime = 0;
        }

        fpSharkAlarmTimer -= dt_tween;
        fpSharkAlarmTimer = fpSharkAlarmTimer > 0 ? fpSharkAlarmTimer : 0;
        fpCurrentWarningTimer -= dt_tween;
        fpCurrentWarningTimer = fpCurrentWarningTimer > 0 ? fpCurrentWarningTimer : 0;
        fpBystanderScreamLimitTimer -= dt_tween;
        fpBystanderScreamLimitTimer =
            fpBystanderScreamLimitTimer > 0 ?
            fpBystanderScreamLimitTimer : 0;
        fpParticleHazardSoundLimitTimer -= dt_tween;
        fpParticleHazardSoundLimitTimer =
            fpParticleHazardSoundLimitTimer > 0 ?
            fpParticleHazardSoundLimitTimer : 0;
        fpLockedWarningTimer -= dt_tween;
        fpLockedWarningTimer = fpLockedWarningTimer > 0 ? fpLockedWarningTimer : 0;
        fpPacmanScoreTimer -= dt_tween;
        fpPacmanScoreTimer = fpPacmanScoreTimer > 0 ? fpPacmanScoreTimer : 0;

        boolean chargePress = false;
        boolean chargeTouch = FrontEnd.dpad_enabled
            ? GameScreen.dpad_boost : BaseScreen.keysDown(2048);
        if (!chargeTouch) {
            playerChargeLock = false;
        } else if (!playerChargeLock) {
            if (fpPlayerChargeTime == 0) {
                startCharge();
            }
            fpPlayerChargeTime = 6553;
            chargePress = true;
        }

        if (fpPlayerChargeTime > 0) {
            if (GameLogic.randBoolean()) {
                GameScreen.effects.create(1, 1, fpPos[0], fpPos[1], 0);
            }

            fpPlayerChargeFactor = fpPlayerChargeLevel;
            fpPlayerChargeFactor = FixedPoint.linearInterpolate(
                fpSharkLevelFrac, cfpSmallSharkChargeScale, 65536);
            fpPlayerChargeScale = fpPlayerChargeFactor > 49152 ? 65536 : fpPlayerChargeFactor + 16384;

            int fpChargeDrainRate;
            if (FrontEnd.level == 2) {
                fpChargeDrainRate = cfpChargeDrainRateSlow;
            } else {
                fpChargeDrainRate = cfpChargeDrainRate;
            }

            fpPlayerChargeLevel -= ((fpChargeDrainRate ^ dt_tween) & 0x8000000) != 0
                    ? -(int) ((long) -fpChargeDrainRate * dt_tween >> 16)
                    : (int) ((long) fpChargeDrainRate * dt_tween >> 16);
            if (fpPlayerChargeLevel <= 0) {
                fpPlayerChargeLevel = 0;
                playerChargeLock = true;
                fpPlayerChargeTime = 0;
            }

            if (!chargePress) {
                fpPlayerChargeTime -= dt_tween;
                if (fpPlayerChargeTime < 0) {
                    stopCharge();
                }
            }
        } else {
            fpPlayerChargeFactor = 0;
            fpPlayerChargeScale = 0;
            if (fpPlayerChargeLevel < 65536 && !playerChargeLock) {
                fpPlayerChargeLevel += ((cfpChargeRestoreRate ^ dt_tween) & 0x8000000) != 0
                        ? -(int) ((long) -cfpChargeRestoreRate * dt_tween >> 16)
                        : (int) ((long) cfpChargeRestoreRate * dt_tween >> 16);
                if (fpPlayerChargeLevel > 65536) {
                    fpPlayerChargeLevel = 65536;
                }
            }
        }

        int fpHealthLossRate = sharkTable[sharkLevel][eSharkHealthDrainRate];

        if (fpPlayerPoisonTimeRemaining > 0) {
            fpHealthLossRate += fpPlayerCurrentPoisonRate;
            fpPlayerPoisonTimeRemaining = fpPlayerPoisonTimeRemaining
                - dt_tween < 0 ? 0
                : fpPlayerPoisonTimeRemaining - dt_tween;
        }

        int fpHealthLoss;
        if (((fpHealthLossRate ^ dt_tween) & 0x8000000) != 0) {
            fpHealthLoss = -(int) ((long) -fpHealthLossRate * dt_tween >> 16);
        } else {
            fpHealthLoss = (int) ((long) fpHealthLossRate * dt_tween >> 16);
        }
        fpHealth -= fpHealthLoss;

        if (fpHealth <= 0) {
            fpHealth = 0;
            if (animState != 7) {
                nextAnimState(7);
            }
        }

        GameApp.gameScreen.setHealthBarPerc(fpHealth >> 1 < 0 ? -(-(fpHealth >> 1) >> 16) : fpHealth >> 1 >> 16);

        if (fpPlayerPoisonTimeRemaining > 0) {
            // Pulse the poison tint using the absolute sine of the remaining time.
            int poisonBlend = (int) (((long) fpPlayerPoisonTimeRemaining << 16)
                / cfpPlayerPoisonTime) << 2;
            int sinValue = FixedPoint.sinLut(poisonBlend << 8 & 0xffffff);
            poisonBlend = sinValue < 0 ? -sinValue : sinValue;
            tintColor =
                GfxUtils.lerpColour(poisonBlend, 0xffffff, 0x80ff80);
        } else if (fpPlayerDamageTintTimeRemaining > 0) {
            int damageBlend = (int) (((long) fpPlayerDamageTintTimeRemaining << 16)
                / cfpPlayerDamageTintTime);
            tintColor = GfxUtils.lerpColour(damageBlend, 0xffffff, 0xff6060);
            fpPlayerDamageTintTimeRemaining =
                fpPlayerDamageTintTimeRemaining - dt_tween < 0 ? 0 :
                    fpPlayerDamageTintTimeRemaining - dt_tween;
        } else if (playerToxicDamage) {
            tintColor = GfxUtils.lerpColour(fpToxicDamageBlend, 0xffffff, cToxicBlendColor);
            playerToxicDamage = false;
            if (fpToxicDamageBlend == 0) {
                GameApp.gameScreen.addEatTextMessage("TOXIC!", -32768);
            }

            fpToxicDamageBlend += ((0x20000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-131072L * dt_tween >> 16)
                    : (int) (131072L * dt_tween >> 16);
            fpToxicDamageBlend = fpToxicDamageBlend < 65536 ? fpToxicDamageBlend :
                65536;
        } else if (playerFireJetDamage) {
            tintColor =
                GfxUtils.lerpColour(fpFireJetDamageBlend, 0xffffff, cFireJetBlendColor);
            playerFireJetDamage = false;
            if (fpFireJetDamageBlend == 0) {
                GameApp.gameScreen.addEatTextMessage("BURN!", -32768);
                FrontEnd.vibrate(100);
            }

            fpFireJetDamageBlend += ((0x20000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-131072L * dt_tween >> 16)
                    : (int) (131072L * dt_tween >> 16);
            fpFireJetDamageBlend = fpFireJetDamageBlend < 65536 ?
                fpFireJetDamageBlend : 65536;
        } else if (playerOilJetDamage) {
            tintColor = GfxUtils.lerpColour(fpOilJetDamageBlend, 0xffffff, cOilJetBlendColor);
            playerOilJetDamage = false;
            if (fpOilJetDamageBlend == 0) {
                GameApp.gameScreen.addEatTextMessage("SLICK!", -32768);
                FrontEnd.vibrate(100);
            }

            fpOilJetDamageBlend += ((0x20000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-131072L * dt_tween >> 16)
                    : (int) (131072L * dt_tween >> 16);
            fpOilJetDamageBlend = fpOilJetDamageBlend < 65536 ?
                fpOilJetDamageBlend : 65536;
        } else if (fpToxicDamageBlend > 0) {
            tintColor = GfxUtils.lerpColour(fpToxicDamageBlend, 0xffffff, cToxicBlendColor);
            fpToxicDamageBlend -= ((0x20000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-131072L * dt_tween >> 16)
                    : (int) (131072L * dt_tween >> 16);
            fpToxicDamageBlend = fpToxicDamageBlend > 0 ? fpToxicDamageBlend : 0;
            fpFireJetDamageBlend = 0;
            fpOilJetDamageBlend = 0;
        } else if (fpFireJetDamageBlend > 0) {
            tintColor = GfxUtils.lerpColour(fpFireJetDamageBlend, 0xffffff, cFireJetBlendColor);
            fpFireJetDamageBlend -= ((0x20000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-131072L * dt_tween >> 16)
                    : (int) (131072L * dt_tween >> 16);
            fpFireJetDamageBlend = fpFireJetDamageBlend > 0 ?
                fpFireJetDamageBlend : 0;
            fpToxicDamageBlend = 0;
            fpOilJetDamageBlend = 0;
        } else if (fpOilJetDamageBlend > 0) {
            tintColor = GfxUtils.lerpColour(fpOilJetDamageBlend, 0xffffff, cOilJetBlendColor);
            fpOilJetDamageBlend -= ((0x8000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-32768L * dt_tween >> 16)
                    : (int) (32768L * dt_tween >> 16);
            fpOilJetDamageBlend = fpOilJetDamageBlend > 0 ?
                fpOilJetDamageBlend : 0;
            fpToxicDamageBlend = 0;
            fpFireJetDamageBlend = 0;
        } else {
            tintColor = 0xffffff;
        }

        if (playerNumShakesRequired > 0) {
            boolean notShaking = animState != 4 && animState != 9;
            if (notShaking) {
                playerNumShakesRequired = 0;
            }
        }

        GameApp.gameScreen.setScoreText(game.playerScore);
        int perc = fpPlayerChargeLevel * 100;
        GameApp.gameScreen.setBoostBarPerc(perc < 0 ? -(-perc >> 16) : perc >> 16);
        game.fpPlayerKillChainTimer -= dt_tween;
        if (game.fpPlayerKillChainTimer <= 0) {
            game.resetKillChain();
        }

        fpBeachedTextLockTimer = fpBeachedTextLockTimer - dt_tween < 0 ? 0 :
            fpBeachedTextLockTimer - dt_tween;
        updatePlayerHeartbeatSound();
    }

    public void startCharge() {
        fpPlayerChargeTime = 6553;
        fpPlayerChargeFactor = fpPlayerChargeLevel;
        SoundBank.sfxPlay(32, false, 100, 0);
        FrontEnd.vibrate(50);
    }

    public void stopCharge() {
        fpPlayerChargeTime = 0;
        fpPlayerChargeFactor = 0;
        playerChargeLock = true;
    }

    // Tests a bite box ahead of the mouth against every biteable object, both
    // positions predicted a short time ahead.
    private void checkPlayerBite() {
        if (animState == 2 || animState == 3) {
            int biteRadius;
            if (fpScale == 65536) {
                biteRadius = cfpSharkBiteRange;
            } else if (((cfpSharkBiteRange ^ fpScale) & 0x8000000) != 0) {
                biteRadius = -(int) ((long) -cfpSharkBiteRange * fpScale >> 16);
            } else {
                biteRadius = (int) ((long) cfpSharkBiteRange * fpScale >> 16);
            }

            tempRect[0] = fpPlayerMouthPos[0] + (((cfpSharkBitePredictTime ^ fpVel[0]) & 0x8000000) != 0
                    ? -(int) ((long) -cfpSharkBitePredictTime * fpVel[0] >> 16)
                    : (int) ((long) cfpSharkBitePredictTime * fpVel[0] >> 16))
                - (biteRadius >> 1);
            tempRect[1] = fpPlayerMouthPos[1] + (((cfpSharkBitePredictTime ^ fpVel[1]) & 0x8000000) != 0
                    ? -(int) ((long) -cfpSharkBitePredictTime * fpVel[1] >> 16)
                    : (int) ((long) cfpSharkBitePredictTime * fpVel[1] >> 16))
                - (biteRadius >> 1);
            tempRect[2] = biteRadius;
            tempRect[3] = biteRadius;
            boolean hit = false;
            for (int i = 0; i < game.numGameObj; ++i) {
                GameObj obj = game.gameObjList[i];

                if (obj.deleted) {
                    continue;
                }

                if (obj.canBeBitten()) {
                    tempRect2[0] = obj.fpExtents[0] + (((cfpSharkBitePredictTime ^ obj.fpVel[0]) & 0x8000000) != 0
                            ? -(int) ((long) -cfpSharkBitePredictTime * obj.fpVel[0] >> 16)
                            : (int) ((long) cfpSharkBitePredictTime * obj.fpVel[0] >> 16));
                    tempRect2[1] = obj.fpExtents[1] + (((cfpSharkBitePredictTime ^ obj.fpVel[1]) & 0x8000000) != 0
                            ? -(int) ((long) -cfpSharkBitePredictTime * obj.fpVel[1] >> 16)
                            : (int) ((long) cfpSharkBitePredictTime * obj.fpVel[1] >> 16));
                    tempRect2[2] = obj.fpExtents[2];
                    tempRect2[3] = obj.fpExtents[3];
                    if (collTestRectVsRect(tempRect, tempRect2)) {
                        hit = true;
                        break;
                    }
                }
            }

            if (hit) {
                if (animState == 3) {
                    facingLeft = !facingLeft;
                    fpAnimScaleRate = 65536;
                }

                nextAnimState(4);
            }
        }
    }
	
	
	// picks whichever candidate is closest, re-checked whenever
	// fpAITargetCheckTimer has run out
	public GameObj getEnemySharkTarget() {
		GameObj newTarget = null;
		GameObj hangingMan;
		
		if ( fpAITargetCheckTimer == 0) {
			// check... could be the player or a hang gliding man
			int smallestDist = 0x02000000;   // 512.0 in fixed point
			newTarget = GameLogic.player;
			
			
			hangingMan = game.npcMostRecentSpawn[64];
			if (hangingMan != null && !hangingMan.deleted && hangingMan.animState == 1) {
				return hangingMan;
			}
			
			
			for (int i=0; i< game.numGameObj; i++){
				GameObj obj = game.gameObjList[i]; 
				
				if (!obj.deleted) {  // not deleted...
					
					if (obj.animSet == 8 || obj.animSet == 25 || obj.animSet == 0) {
						int xDist = (obj.fpPos[0] - this.fpPos[0]);
						xDist = (xDist < 0 ? -(xDist) : xDist);
						int yDist = (obj.fpPos[1] - this.fpPos[1]);
						yDist = (yDist < 0 ? -(yDist) : yDist);
						int squareDist = (xDist > yDist ? xDist : yDist);

						if (squareDist < smallestDist) {
							newTarget = obj;
							smallestDist = squareDist;
						}			
						
					}
				}
			}
			
			this.fpAITargetCheckTimer = (newTarget == GameLogic.player ?   16384 : 65536);

		} else {			
			// is it a valid GameObj?
			
			
			if (this.aiTargetObj!= null && this.aiTargetObj.deleted) {  // GC takes care of it
				aiTargetObj = null;
			}
			
			newTarget = GameLogic.player;

						
		}		
		
		return newTarget;
	}
	
	
	// picks whichever candidate is closest, re-checked whenever
	// fpAITargetCheckTimer has run out
	public GameObj getTropicalEvadeTarget() {
		GameObj newTarget = null;
		
		
		if ( fpAITargetCheckTimer == 0) {
			int smallestDist = 0x02000000;   // 512.0 in fixed point
			newTarget = GameLogic.player;
		
			for (int i=0; i< game.numGameObj; i++){
				GameObj obj = game.gameObjList[i]; 
				
				if (!obj.deleted) {  // not deleted...
					
					if (obj.animSet == 50 || obj.animSet == 0) {
						int xDist = (obj.fpPos[0] - this.fpPos[0]);
						xDist = (xDist < 0 ? -(xDist) : xDist);
						int yDist = (obj.fpPos[1] - this.fpPos[1]);
						yDist = (yDist < 0 ? -(yDist) : yDist);
						int squareDist = (xDist > yDist ? xDist : yDist);

						if (squareDist < smallestDist) {
							newTarget = obj;
							smallestDist = squareDist;
						}			
						
					}
				}
			}
			
			this.fpAITargetCheckTimer = (newTarget == GameLogic.player ?   32768 : 65536);

		} else {			
			// is it a valid GameObj?
						
			if (this.aiTargetObj!= null && this.aiTargetObj.deleted) {  // GC takes care of it
				aiTargetObj = null;
			}
			
			newTarget = GameLogic.player;
						
		}		
		
		
		
		return newTarget;  // default to player or the one that should be chased
	}
	
	
	// checks whether the target is in sight and starts the matching evade or attack behaviour
	private void checkEvade() {
		int fpSeeSharkRangeX;   // the horizontal range of detection
		int fpSeeSharkRangeY;   // vertical range of detection
		int fpEvadeSharkRange;
		int senseTargX;
		int senseTargY;
		GameObj targetObj = GameLogic.player;

		
		
		// evade is switched off while this timer runs
		if (fpEvadeDisableTimer > 0) {
			fpEvadeDisableTimer = fpEvadeDisableTimer - GameApp.fp_deltatime < 0 ? 0 : fpEvadeDisableTimer - GameApp.fp_deltatime;			
			return;
		}
		
		// no evade behaviour for background objects
		if ( this.fpBackgroundBlend > 0) {
			return;
		}
		
		
		if ((animSet == 4 || animSet == 28 || animSet == 27
				 || animSet == 34 || animSet == 38 
				 || animSet == 32 || animSet == 37
				 || animSet == 59)  || objType == eTypeJellyfish) 
		{
			return;
		}	
		
		if (animSet == 50) {
			targetObj = getEnemySharkTarget();			
			
		} else if (animSet == 25) {			
			targetObj = getTropicalEvadeTarget();			
		}
		
		if (targetObj == null) {
			return;
		}
		
		
		if ((animSet == 68 || animSet == 69) && fpSharkAlarmTimer > 0) {
			aiGotoStateEvade(targetObj, cfpDefaultEvadeSharkRange);
		}
		
		
		
		// loosely check for evades
		switch (objType) {
		case eTypeFish:
		case eTypePerson:
		case eTypeSub:
		case eTypeCrab:
			// detection ranges depend on the kind of object
			switch (animSet) {
			case 1: 
			case 2: 
			case 4: 
			case 12: 
				fpSeeSharkRangeX = cfpSwarmSeeSharkRangeX;
				fpSeeSharkRangeY = cfpSwarmSeeSharkRangeY;
				fpEvadeSharkRange = cfpSwarmEvadeSharkRange;			
				break;
			case 5:
				return;   // never reacts
			case 7:
				fpSeeSharkRangeX = cfpBlowfishSeeSharkRangeY;
				fpSeeSharkRangeY = cfpBlowfishSeeSharkRangeY;
				fpEvadeSharkRange = cfpDefaultEvadeSharkRange;
				break;
			case 13:
				fpSeeSharkRangeX = cfpDiverSeeSharkRangeX;
				fpSeeSharkRangeY = cfpDiverSeeSharkRangeY;
				fpEvadeSharkRange = cfpDefaultEvadeSharkRange;
				break;	
			case 18:
				fpSeeSharkRangeX = 983040;   // 15.0
				fpSeeSharkRangeY = 983040;
				fpEvadeSharkRange = cfpDefaultEvadeSharkRange;			
				break;
			case 26: 
			case 36: 
			case 39: 
				fpSeeSharkRangeX = 196608;   // 3.0
				fpSeeSharkRangeY = 262144;   // 4.0
				fpEvadeSharkRange = cfpDefaultEvadeSharkRange;			
				break;
			case 50:
				fpSeeSharkRangeX = 1048576;   // 16.0
				fpSeeSharkRangeY = 262144;    // 4.0
				if (targetObj != GameLogic.player) {
					fpSeeSharkRangeY = 1048576;
				}
				fpEvadeSharkRange = cfpDefaultEvadeSharkRange;
				break;
			
			default:				
				fpSeeSharkRangeX = cfpDefaultSeeSharkRangeX;
				fpSeeSharkRangeY = cfpDefaultSeeSharkRangeY;
				fpEvadeSharkRange = cfpDefaultEvadeSharkRange;
				break;
			}
			
			// check shark range
			senseTargX = fpPos[0] - (targetObj.fpPos[0]);
			if ((senseTargX < 0 ? -(senseTargX) : senseTargX) <= fpSeeSharkRangeX) {
				senseTargY = fpPos[1] - (targetObj.fpPos[1]);
				senseTargY = (senseTargY < 0 ? -(senseTargY) : senseTargY);    // abs
				
				if (senseTargY <= fpSeeSharkRangeY) {
					
					if (animSet == 7) {
						if (senseTargX > 0 == facingLeft) {
							aiGotoStatePuff();
							break;		
						} else {
							break;
						}
					}			
					
					if (animSet == 9 || animSet == 58) {
						if (dotFacingPoint(targetObj.fpPos) > 49152) {
							aiGotoStateLunge();
							break;						
						} else {
							break; //nothing to cover
						}
					}
					
					if ((animSet == 29 || animSet == 52) 
									&& dotFacingPoint(targetObj.fpPos) < -49152) {		
						aiGotoStateLunge();
						break;
						
					}
										
					
					if (animSet == 13) {
						if (dotFacingPoint(targetObj.fpPos) > 49152) {
							aiGotoStateSimpleAttack();						
						} else {
							break;   // must be behind!!
						}
						
					} else if (animSet == 26 || animSet == 36 || animSet == 39)  {
						aiGotoStateCrabAttack();
						
					} else if (animSet == 50) {
						
						boolean fixSharkFacingInconsistency = false;
						if (aiTargetObj != null) {
							fixSharkFacingInconsistency = (aiTargetObj.animSet == 64 && aiTargetObj.aiState == eAIStateIdle);
						}
						
						if (dotFacingPoint(targetObj.fpPos) > 0 || fixSharkFacingInconsistency) {
							aiGotoStateChase(targetObj);							
						} else {
							break;
						}
					} else if (animSet == 18) {
						if (aiState == eAIStateWander) {
							aiGotoStateChase(targetObj);
						}
						
					} else if (animSet == 68 || animSet == 69) {
							// only evade once the dorsal fin has been up a while and the target is ahead
							if (fpDorsalFinAboveSurfaceTime >= 32768 && (fpPos[0] < targetObj.fpPos[0]) != facingLeft) {
								aiGotoStateEvade(targetObj, fpEvadeSharkRange);
							}
						
					} else { // generally simply evade
						aiGotoStateEvade(targetObj, fpEvadeSharkRange);
					}

					
				}
			}
			break;
		default:
			break;
		}
		
		
	}
    
    public static boolean isPlayerDorsalFinAboveSurface() {
    	
    	int fpPlayerTopY = GameLogic.player.fpPos[1] - ((GameLogic.player.fpExtents[3]) >> 1);   // y - sizeY/2
		return fpPlayerTopY < cfpWaterHeight;

    }

	
	
	
	// a few methods for inflicting damage based on the environment
	
	
	public void inflictDamage(int points) {
		game.resetKillChain();
		fpHealth -= ((points > 0) ? (points << 16) : (-(-points << 16)));
		fpAnimScaleRate = 65536;

		
		if (fpHealth <= 0) {
			fpHealth = 0;
			stopCharge();
			nextAnimState(7);			
			
		} else {   // do a hit anim
			nextAnimState(6);

			if (fpPlayerPoisonTimeRemaining == 0) {   // no damage tint when poisoned
				fpPlayerDamageTintTimeRemaining = cfpPlayerDamageTintTime;
			}

			if (points >= 30) {
				FrontEnd.vibrate(200);
			} else {
				FrontEnd.vibrate(100);
			}
		}
	}
	
	
	
	// this method "advances" player damage counters
	public void inflictToxicCloudDamage(int fpDamageRate) {		
		
		   // sort of integrate over time reduction of player health ,but integer style.
        int fpDamage = 0;  
        if (((GameApp.fp_deltatime ^ fpDamageRate) & 0x8000000) != 0) {
        	fpDamage = -(int) ((long) -fpDamageRate * GameApp.fp_deltatime >> 16);
        } else {
        	fpDamage = (int) ((long) fpDamageRate * GameApp.fp_deltatime >> 16);
        }
		
		game.resetKillChain();
		fpHealth -= fpDamage;
		
		if (fpHealth <= 0) {
			fpHealth = 0;
			stopCharge();
			nextAnimState(7);
		} else {
			playerToxicDamage = true;						
		}

	}

	// this method "advances" player damage counters
	public void inflictFireJetDamage(int fpDamageRate) {
		
		
		   // sort of integrate over time reduction of player health ,but integer style.
        int fpDamage = 0;  
        if (((GameApp.fp_deltatime ^ fpDamageRate) & 0x8000000) != 0) {
        	fpDamage = -(int) ((long) -fpDamageRate * GameApp.fp_deltatime >> 16);
        } else {
        	fpDamage = (int) ((long) fpDamageRate * GameApp.fp_deltatime >> 16);
        }
		
		game.resetKillChain();		
		fpHealth -= fpDamage;
		
		if (fpHealth <= 0) {
			fpHealth = 0;
			stopCharge();
			nextAnimState(7);
			
		} else {
            playerFireJetDamage = true;
		    
		}
	}

	
	
	// this method "advances" player damage counters
	public void inflictOilJetDamage(int fpDamageRate) {
		
		
		   // sort of integrate over time reduction of player health ,but integer style.
        int fpDamage = 0;  
        if (((GameApp.fp_deltatime ^ fpDamageRate) & 0x8000000) != 0) {
        	fpDamage = -(int) ((long) -fpDamageRate * GameApp.fp_deltatime >> 16);
        } else {
        	fpDamage = (int) ((long) fpDamageRate * GameApp.fp_deltatime >> 16);
        }
		
		game.resetKillChain();		
		fpHealth -= fpDamage;
		
		if (fpHealth <= 0) {
			fpHealth = 0;
			stopCharge();
			nextAnimState(7);
			
		} else {
			playerOilJetDamage = true;
		    
		}
	}
	
	
	
	
	// adds health (capped at the current shark level's maximum) and points,
	// and moves up the shark level once the score is high enough
	public void awardPointsAndHealth(int points, int health) {
		int maxHealth =  (sharkTable[sharkLevel][eSharkHitPoints] < 0 ? -(-sharkTable[sharkLevel][eSharkHitPoints] << 16) :  (sharkTable[sharkLevel][eSharkHitPoints] << 16));
		
		
		fpHealth += (health > 0 ? (health << 16) : (-(-health << 16)));
		fpHealth = (fpHealth < maxHealth ? fpHealth : maxHealth);   // this is in FP ;D  				
		
		// and the points...
		game.playerScore += points;
		
		// also, check for sharklevel update
		if (sharkLevel < 9) {
			int tablePointsIndex;
			
			if (FrontEnd.level == 0) {
				tablePointsIndex = 0;
			} else if (FrontEnd.level == 1) {
				tablePointsIndex = 1;
			} else {
				tablePointsIndex = 2;
			}						
			
			if (game.playerScore >= sharkTable[sharkLevel + 1][tablePointsIndex]) {
				// work out the level you ought to be on
				for (int i=9; i>sharkLevel; i--) {
					if (game.playerScore >= sharkTable[i][tablePointsIndex]) {
						setSharkLevel(i, true, true);
						break;
					}
				}									

			}
		}
	}
	
	
	
	
	public void collectBonus() {

		GameScreen.effects.create(21, 10, fpPos[0], fpPos[1], 0);
		
        int points = bonusItemScoreTable[FrontEnd.level][playerNumBonusItemsCollected];
		awardPointsAndHealth(points, 0);
		// now for game-related things...
		playerNumBonusItemsCollected++;
		
        GameApp.gameScreen.addEatTextMessageFixed(strBonusItemName[FrontEnd.level][this.bonusFrame] + " " + playerNumBonusItemsCollected + "/10", 0xff00ffff);
        
        
        
		if (FrontEnd.level == 0 && this.bonusFrame == 2) {
        	SoundBank.sfxPlay(40, false, 100, 0);
        }			
		
		if (playerNumBonusItemsCollected == 10) {
			GameApp.gameScreen.addEatTextMessageFixed("ALL ITEMS FOUND!", 0xffffffff);
			SoundBank.sfxPlay(41, false, 100, 0);
			
		}
        
        playerWhichBonusItemsCollected |= 1 << this.bonusFrame;
        game.checkBonusAchs();
		
		
	}
	
	
	
	
	
	
	// some basic 2D math FP-style helper functions
	
	// a method to return the dot product of the object's facing in the 
	// direction of something else (normalized vectors only)
	// unit normed - returns (-1 to +1)<<16
	public int dotFacingPoint(int[] targetPos) {
			
		tempPos[0] = targetPos[0] - (this.fpPos[0]);
		tempPos[1] = targetPos[1] - (this.fpPos[1]);		
		
		VecMath.norm2d(tempPos, tempPos);
		VecMath.norm2d(tempPos2, fpVel);
		
		return (((tempPos[0] ^ tempPos2[0]) & 0x8000000) != 0 ? -(int) ((long) -tempPos[0] * tempPos2[0] >> 16) : (int) ((long) tempPos[0] * tempPos2[0] >> 16)) +  // div 2^16
				(((tempPos[1] ^ tempPos2[1]) & 0x8000000) != 0 ? -(int) ((long) -tempPos[1] * tempPos2[1] >> 16) : (int) ((long) tempPos[1] * tempPos2[1] >> 16)) ; 
	}
	
	
	// extents are x,y, anchor is center of the anim
	public void getExtents(int[] extents) {
		
		
		if (objType == eTypeParticleHazard) {  
			getParticleHazardExtents(extents);
			
		} else {
			
			int sx = 0;    // if the animSprite.gfx is null then a zero-sized collision box is made
			int sy = 0;

			if (animSprite.gfx != null) {
				sx = animSprite.gfx.getClipRectWidth(animSprite.frame);
				sy = animSprite.gfx.getClipRectHeight(animSprite.frame);
			}



			sx*= 4096;
			sy*= 4096;
			
			int fpScale = this.fpScale;
			
			
			// some objects get a bigger collision box
			if (animSet == 4 || animSet == 25 || animSet == 62 || animSet == 56 || animSet == 57) {
				fpScale <<= 1;
				if (shoal != -1) {
					int[] spawnerState = GameLogic.spawner.spawners[spawner];

					if (spawnerState[4] == 1
							&& spawnerState[5] == 0) {
						fpScale <<= 1;
					}							
				}
				
				
			} else if (animSet == 8
					|| animSet == 61) {
				fpScale <<= 1;
				
			} else if (objType == eTypeBird && this.animState == 11 && cfpWaterHeight - fpPos[1] > cfpPelicanBigCollBoxHeight) {
				fpScale <<= 1;
					
			}
			

			// special case for scaling...
			if (fpScale != 65536) {
				
				sx = ((sx ^ fpScale) & 0x8000000) != 0 ? -(int) ((long) -sx * fpScale >> 16) : (int) ((long) sx * fpScale >> 16);				
				sy = ((sy ^ fpScale) & 0x8000000) != 0 ? -(int) ((long) -sy * fpScale >> 16) : (int) ((long) sy * fpScale >> 16);
			}


			// write into extents
			extents[0] = this.fpPos[0] - (sx >> 1);
			extents[1] = this.fpPos[1] - (sy >> 1);
			extents[2] = sx;
			extents[3] = sy;	
		}
			
	}
	
	
	// a more basic extents test, using the first frame of the anim set
	public void initBasicExtents() {
		ImageSequence gfx;
				
		
		
		
		gfx = (AnimData.animSets[this.animSet].length == 0 ? null : AnimData.animSets[this.animSet][0]);
		
		
		
		int sx = 0;    // if gfx is null then a zero-sized collision box is made
		int sy = 0;
		
		if (gfx != null) {
			sx = gfx.getClipRectWidth(0);
			sy = gfx.getClipRectHeight(0);
		}
		
		sx*= 4096;
		sy*= 4096;
		

		// special case for scaling...
		if (fpScale != 65536) {
			sx = ((fpScale ^ sx) & 0x8000000) != 0 ? -(int) ((long) -sx * fpScale >> 16) : (int) ((long) sx * fpScale >> 16);
			sy = ((fpScale ^ sy) & 0x8000000) != 0 ? -(int) ((long) -sy * fpScale >> 16) : (int) ((long) sy * fpScale >> 16);
		}
		
		
		// write into basic extents
		fpBasicExtents[0] = this.fpPos[0] - (sx >> 1);
		fpBasicExtents[1] = this.fpPos[1] - (sy >> 1);
		fpBasicExtents[2] = sx;
		fpBasicExtents[3] = sy;	
			
	}
	
	
	
	// just basically an update on the basic extents
	public void updateBasicExtents() {
		int sx = fpBasicExtents[2];
		int sy = fpBasicExtents[3];
		
		fpBasicExtents[0] = this.fpPos[0] - (sx >> 1);
		fpBasicExtents[1] = this.fpPos[1] - (sy >> 1);
	}
	
	
	
	// snapping test to floor
	public void snapToFloor() {
		// get tiledlevel floor height at this X position, testing from slightly above
		fpPos[1] = GameScreen.tiledLevel.getFloorWorldSpace(fpPos[0], fpPos[1] - 16384);
	
		// use basic extents
		fpPos[1] = fpPos[1] - (fpBasicExtents[3] >> 1);
		
		// float folks up off the floor a bit
		if (this.animSet == 33) {
			fpPos[1] += cfpWeedsFloorOffsetY;			
		} else if (this.animSet == 71) {
			fpPos[1] += cfpCoralFloorOffsetY;			
		}
		
		
	}
	
	// snapping test to ceiling
	public void snapToCeiling() {
		// get tiledlevel ceiling height at this X position, testing from slightly below
		fpPos[1] = GameScreen.tiledLevel.getCeilingWorldSpace(fpPos[0], fpPos[1] + 16384);
	
		// use basic extents
		fpPos[1] = fpPos[1] + (fpBasicExtents[3] >> 1);
		
	}
	
	
	
	
	public void getParticleHazardExtents(int[] outRect) {
		int patternLength = cfpFireJetLength;
		int patternWidth = cfpFireJetWidth;
		if (animSet == 51) {
			if (aiMiscData == 0) {
				patternLength = cfpOilJetInactiveLength;
			} else {
				patternLength = cfpOilJetActiveLength;
			}
			patternWidth = cfpOilJetWidth;
		} else if (animSet == 73) {
			patternWidth = cfpOilCloudWidth;
			patternLength = patternWidth;
		}
		
		switch (game.spawner.spawners[spawner][0]) {
			case 77:
				outRect[0] = fpPos[0] - patternLength;
				outRect[1] = fpPos[1] - (patternWidth>>1);
				outRect[2] = patternLength;
				outRect[3] = patternWidth;
				break;
			case 75:
				outRect[0] = fpPos[0];
				outRect[1] = fpPos[1] - (patternWidth>>1);
				outRect[2] = patternLength;
				outRect[3] = patternWidth;
				break;
			case 76:
				outRect[0] = fpPos[0] - (patternWidth>>1);
				outRect[1] = fpPos[1];
				outRect[2] = patternWidth;
				outRect[3] = patternLength;
				break;
			case 78:
			case 80:
				outRect[0] = fpPos[0] - (patternWidth>>1);
				outRect[1] = fpPos[1] - patternLength;
				outRect[2] = patternWidth;
				outRect[3] = patternLength;
				break;
			case 108:
				outRect[0] = fpPos[0] - (patternWidth>>1);
				outRect[1] = fpPos[1] - (patternLength>>1);
				outRect[2] = patternWidth;
				outRect[3] = patternLength;
				break;
		}
	}
	
	public boolean collTestPoint(int x, int y) {
		return (x>=fpExtents[0] && y>=fpExtents[1] && x<=fpExtents[0]+fpExtents[2] && y<=fpExtents[1]+fpExtents[3]);
	}
	
	public boolean collTestRect(int[] rect) {
		return	(rect[0] < fpExtents[0]+fpExtents[2] &&
				rect[1] < fpExtents[1]+fpExtents[3] &&
				rect[0]+rect[2] > fpExtents[0] &&
				rect[1]+rect[3] > fpExtents[1]);
	}
	
	public boolean collTestObj(GameObj obj) {
		return collTestRect(obj.fpExtents);
	}
	
	public static boolean collTestPointVsRect(int x, int y, int[] rect) {
		return (x>=rect[0] && y>=rect[1] && x<=rect[0]+rect[2] && y<=rect[1]+rect[3]);
	}
	
	public static boolean collTestRectVsRect(int[] rect1, int[] rect2) {
		return	(rect1[0] < rect2[0]+rect2[2] &&
				rect1[1] < rect2[1]+rect2[3] &&
				rect1[0]+rect1[2] > rect2[0] &&
				rect1[1]+rect1[3] > rect2[1]);
	}
	
	public void refreshMouthPos() {
		int lookAheadX = 0;
		int lookAheadY = 0;
		
		if (fpScale == 0x0010000) {
			lookAheadX = cfpSharkMouthOffsetX;
		} else {
			if (((cfpSharkMouthOffsetX^fpScale)&0x8000000) != 0) {
				lookAheadX = -(int)(((long)(-cfpSharkMouthOffsetX)*(long)fpScale)>>16);
			} else {
				lookAheadX = (int)(((long)cfpSharkMouthOffsetX*(long)fpScale)>>16);
			}
			
		}
		
		if (fpScale == 0x0010000) {
			lookAheadY = cfpSharkMouthOffsetY;
		} else {
			if (((cfpSharkMouthOffsetY^fpScale)&0x8000000) != 0) {
				lookAheadY = -(int)(((long)(-cfpSharkMouthOffsetY)*(long)fpScale)>>16);
			} else {
				lookAheadY = (int)(((long)cfpSharkMouthOffsetY*(long)fpScale)>>16);
			}
		}
		
		if (animState == 3) {
			lookAheadX = 0;
			lookAheadY = 0;
		} else if (facingLeft) {
			lookAheadY -= (((lookAheadX^FixedPoint.sinLut(fpRot))&0x8000000) != 0
					? -(int)(((long)(-lookAheadX)*(long)FixedPoint.sinLut(fpRot))>>16)
					: (int)(((long)lookAheadX*(long)FixedPoint.sinLut(fpRot))>>16));
			lookAheadX = -lookAheadX;
		} else {
			lookAheadY += (((lookAheadX^FixedPoint.sinLut(fpRot))&0x8000000) != 0
					? -(int)(((long)(-lookAheadX)*(long)FixedPoint.sinLut(fpRot))>>16)
					: (int)(((long)lookAheadX*(long)FixedPoint.sinLut(fpRot))>>16));
		}
		fpPlayerMouthPos[0] = fpPos[0]+lookAheadX;
		fpPlayerMouthPos[1] = fpPos[1]+lookAheadY;
	}
	
	/**
	 * Uses fpPlayerMouthPos for the jet ski, so the mouth position must be refreshed first.
	 * Anything blended into the background can never be bitten.
	 */
	public boolean canBeBitten() {
		if (fpBackgroundBlend > 0) {
			return false;
		}
		switch (objType) {
			case eTypePlayer:
			case eTypeBoat:
			case eTypeSub:
			case eTypeMine:
			case eTypeProjectile:
				return false;
			case eTypeCrab:
				if (animSet == 27) {
					return false;
				}
				return (animState != 7);
			case eTypeJetSki:
				{
					int dx = fpPos[0]-fpPlayerMouthPos[0];
					boolean canBite = false;
					boolean sameAspect = (facingLeft==game.player.facingLeft);
					if (facingLeft) {
						if (dx < -cfpJetSkiBackOffset) {
							canBite = true;
						}
					} else {
						if (dx > cfpJetSkiBackOffset) {
							canBite = true;
						}
					}
					if (canBite && sameAspect) {
					} else {
						return false;
					}
				}
				break;
		}
		
		if (	animSet != 41 &&
				animSet != 43 &&
				animSet != 45 &&
				animSet != 46) {
			switch (animState) {
				case 2:
					return true;
				case 3:
					return true;
				case 1:
				case 11:
					if ((objType == eTypeBird) || (objType == eTypeBonus) || (objType == eTypeChum)) {
						return true;
					} else if (	(animSet == 64) ||
							(animSet == 65) ||
							(animSet == 67)) {
						return true;
					}
					break;
				case 10:
				case 12:
					return true;
			}
			return false;
		} else if (animState == 7) {
			return false;
		} else if (game.player.fpPos[1] < cfpWaterHeight) {
			return true;
		}
		return false;
	}
	
	private void biteKill() {
				
		int sharkBiteCollRectSize = 0;
		if (fpScale == 0x0010000) {
			sharkBiteCollRectSize = cfpSharkBiteRange;
		} else {
			if (((cfpSharkBiteRange^fpScale)&0x8000000) != 0) {
				sharkBiteCollRectSize = -(int)(((long)(-cfpSharkBiteRange)*(long)fpScale)>>16);
			} else {
				sharkBiteCollRectSize = (int)(((long)cfpSharkBiteRange*(long)fpScale)>>16);
			}
		}
		
		
		tempRect[0] = fpPlayerMouthPos[0]-(sharkBiteCollRectSize>>1);
		tempRect[1] = fpPlayerMouthPos[1]-(sharkBiteCollRectSize>>1);
		tempRect[2] = sharkBiteCollRectSize;
		tempRect[3] = sharkBiteCollRectSize;
		
		int maxNumShakesRequiredThisEat = 0;		
		if (playerNumShakesRequired <= 0) {
			fpPlayerShakeSpeedScale = 0x0010000;
		}
		
		boolean jellyDamage = false;
		
		boolean playerTakeDamage = false;
		GameObj damageInflictedByObj = null;
		
		int numKillsThisEat = 0;
		int killedSameTypeThisEat = -1;
		
		int eatScoreBeforeAddition = game.playerScore;
		
		int shoalOfMultiKill = -1;
		boolean shoalEaten = false;
		boolean swimmerAbove = false;
		boolean bigPelican = false;
		boolean superSardineShoal = false;
		boolean eatRubberRing = false;
		
		for (int i=0; i<game.numGameObj; i++) {
			GameObj obj = game.gameObjList[i];
			if (!obj.deleted && obj.canBeBitten()) {
				if (obj.collTestRect(tempRect)) {
										
					if ((animSet == 53) || (animSet == 54)) {
						tempRect2[0] = obj.fpExtents[0];
						tempRect2[1] = obj.fpExtents[1];
						tempRect2[2] = obj.fpExtents[2];
						tempRect2[3] = obj.fpExtents[3]>>3;
						if (collTestRectVsRect(tempRect, tempRect2) == false) {
							continue;
						}
					}
					
					if (obj.animSet == 65) {
						if (game.evilGeniusBossController.notifyEvilGeniusBitten()) {
							continue;
						}
					}
					
					if ((obj.animSet == 59) && (sharkLevel < 5)) {
						playerTakeDamage = true;
						damageInflictedByObj = obj;
						GameApp.gameScreen.addEatTextMessage("SPIKED!", -32768);
						SoundBank.sfxPlay(73, false, 100, 0);
						if (obj.aiState == eAIStateWander) {
							obj.aiGotoStatePuff();
						}
					} else if (((obj.animState == 10) || (obj.fpPuffTimer > 0))
							&& (sharkLevel < 5) && (fpPlayerChargeFactor == 0)) {
						playerTakeDamage = true;
						damageInflictedByObj = obj;
						GameApp.gameScreen.addEatTextMessage("PRICKLY!", -32768);
						SoundBank.sfxPlay(43, false, 100, 0);
					} else {
						if ((obj.shoal != -1) && (obj.objType != eTypeJellyfish)) {
							int[] spawnerData = null;
							spawnerData = game.spawner.spawners[obj.spawner];
							if ((spawnerData[4] == 1) && (spawnerData[5] == 0)) {
								if (spawnerData[8] > 1) {
									shoalEaten = true;
									awardPointsAndHealth((spawnerData[8] * typeData[obj.animSet][eDataPoints] * game.scoreMultiplier), 0);
									if (spawnerData[0] == 35) {
										superSardineShoal = true;
									}
								}
							}
						}
						
						obj.aiGotoStateDie();
						
						game.npcNumKilled[obj.animSet]++;
						
						int[] objInfo = typeData[obj.animSet];
						
						int numShakesRequired = FixedPoint.linearInterpolate(fpSharkLevelFrac, objInfo[eDataShakeMin], objInfo[eDataShakeMax]);
						if (fpPlayerChargeTime > 0) {
							numShakesRequired = numShakesRequired>>1;
						}
						if (maxNumShakesRequiredThisEat < numShakesRequired) {
							maxNumShakesRequiredThisEat = numShakesRequired;
						}
						
						if (maxNumShakesRequiredThisEat >= 1) {
							if (objInfo[eDataShakeSpeedScale] < fpPlayerShakeSpeedScale) {
								fpPlayerShakeSpeedScale = objInfo[eDataShakeSpeedScale];
							}
						}
						
						
						if (obj.objType == eTypeJellyfish) {
							fpPlayerPoisonTimeRemaining = cfpPlayerPoisonTime;
							fpPlayerCurrentPoisonRate = cfpPlayerPoisonRateBlue;
							if (obj.animSet == 53) {
								fpPlayerCurrentPoisonRate = cfpPlayerPoisonRateGreen;
							} else if (obj.animSet == 54) {
								fpPlayerCurrentPoisonRate = cfpPlayerPoisonRateRed;
							}
							fpPlayerDamageTintTimeRemaining = 0;
							
							jellyDamage = true;
							
							game.resetKillChain();
						}
						
						if ((obj.animSet == 32) || (obj.animSet == 37)) {
							eatRubberRing = true;
						}
						
						if (obj.animSet == 10) {
							if (cfpWaterHeight-obj.fpPos[1] > cfpPelicanBigScoreHeight) {
								bigPelican = true;
							}
						}
						
						if (((obj.animSet == 1) || (obj.animSet == 12)) && (fpVel[1] > 655360)) {
							swimmerAbove = true;
						}
						
						numKillsThisEat++;
						
						// keep track of if we are going to get a same-species
						// bonus
						if (killedSameTypeThisEat == -1) {
							killedSameTypeThisEat = obj.animSet;
						} else if (killedSameTypeThisEat != obj.animSet) {
							killedSameTypeThisEat = -2;
						}
						
						// works out if we are going to get a multikill too
						int multiKills = objInfo[eDataMultiKillType];
						if (multiKills != -1) {
							if (game.updateMultiKill(multiKills)) {
								shoalOfMultiKill = multiKills;
							}
						}
						
						int achievementKill = objInfo[eDataAchKillType];
						if (achievementKill != -1) {
							game.checkAchKill(achievementKill);
						}
					}
				}
			}
		}
		
		if (playerTakeDamage) {
			inflictDamage(typeData[damageInflictedByObj.animSet][eDataDamage]);
			tempPos[0] = fpPos[0]-damageInflictedByObj.fpPos[0];
			tempPos[1] = fpPos[1]-damageInflictedByObj.fpPos[1];
			VecMath.norm2d(tempPos, tempPos);
			if (((tempPos[0]^0x40000)&0x8000000) != 0) {
				fpVel[0] = -(int)((-tempPos[0]*(long)0x40000)>>16);
			} else {
				fpVel[0] = (int)((tempPos[0]*(long)0x40000)>>16);
			}
			if (((tempPos[1]^0x40000)&0x8000000) != 0) {
				fpVel[1] = -(int)((-tempPos[1]*(long)0x40000)>>16);
			} else {
				fpVel[1] = (int)((tempPos[1]*(long)0x40000)>>16);
			}
			fpCollReactBlend = 0x0010000;
		} else {
			
			if (maxNumShakesRequiredThisEat > 0) {
				fpAnimScaleRate = 0x0010000;
				playerNumShakesRequired = (playerNumShakesRequired > maxNumShakesRequiredThisEat) ? playerNumShakesRequired : maxNumShakesRequiredThisEat;
				nextAnimState(9);
			} else {
				fpAnimScaleRate = 0x0010000;
				nextAnimState(2);
			}
		}
		
		if (numKillsThisEat > 0) {
			eatScoreBeforeAddition = game.playerScore-eatScoreBeforeAddition;
						
			if (killedSameTypeThisEat < 0) {
				if (eatRubberRing) {
					SoundBank.sfxPlay(typeData[32][eDataSoundDieMin], false, 100, 0);
				} else {
					SoundBank.sfxPlay(5, false, 100, 0);
				}
				GameApp.gameScreen.addEatText(eatScoreBeforeAddition, ""+eatScoreBeforeAddition);
			} else {
				GameApp.gameScreen.addEatText(eatScoreBeforeAddition, ""+eatScoreBeforeAddition);
				
				int killSound = typeData[killedSameTypeThisEat][eDataSoundDieMin];
				if (killSound != -1) {
					int maxKillSound = typeData[killedSameTypeThisEat][eDataSoundDieMax];
					if (maxKillSound != -1) {
						killSound = GameLogic.randRange(killSound, maxKillSound);
					}
					SoundBank.sfxPlay(killSound, false, 100, 0);
				}
				
				if ((killedSameTypeThisEat == 1) || (killedSameTypeThisEat == 12)) {
					SoundBank.sfxPlay(37, false, 100, 0);
				}
			}
			
			if (shoalOfMultiKill != -1) {
				GameApp.gameScreen.addEatTextMessage(strMultiKill(shoalOfMultiKill), -256);
				
				if (shoalOfMultiKill == 3) {
					SoundBank.sfxPlay(11, false, 100, 0);
				}
				
			} else if ((shoalEaten == true) && (eatScoreBeforeAddition > 0)) {
				GameApp.gameScreen.addEatTextMessage(strShoalBonus(killedSameTypeThisEat, superSardineShoal), -256);
			} else {
				switch (killedSameTypeThisEat) {
				case 1:
				case 12:
					GameApp.gameScreen.addEatTextMessage(strSingleKill(killedSameTypeThisEat, swimmerAbove, false), -256);
					break;
				case 6:
				case 13:
				case 16:
				case 18:
				case 21:
				case 28:
				case 31:
				case 32:
				case 37:
				case 48:
				case 53:
				case 54:
				case 58:
				case 59:
				case 64:
				case 65:
				case 72:
					GameApp.gameScreen.addEatTextMessage(strSingleKill(killedSameTypeThisEat, false, false), -256);
					break;
				case 41:
				case 43:
				case 45:
				case 46:
				case 60:
					GameApp.gameScreen.addEatTextMessageFixed(strSingleKill(killedSameTypeThisEat, false, false), -256);
					break;
				case 10:
					if (bigPelican) {
						GameApp.gameScreen.addEatTextMessage(strSingleKill(killedSameTypeThisEat, false, true), -256);
					}
					break;

				}
				
			}
		}
		
		if ((numKillsThisEat > 0) && (playerTakeDamage == false)) {
			FrontEnd.vibrate(jellyDamage ? 200 : 50);
		}
	}
	

	
	private void enemySharkBiteKill() {
		for (int i=0; i<game.numGameObj; i++) {
			GameObj obj = game.gameObjList[i];
			if (!obj.deleted && obj.canBeBitten()) {
				if ((obj.animSet == 8) || (obj.animSet == 25) || (obj.animSet == 64)) {
					if (obj.collTestRect(fpExtents)) {
						
						if (obj.animSet == 64) {
							game.evilGeniusBossController.notifyEnemySharkBitHangingMan(this, obj);
						} else {
							GameScreen.effects.create(1, 1, obj.fpPos[0], obj.fpPos[1], 0);
							GameScreen.effects.create(GameLogic.randBoolean() ? 8 : 12, 1, obj.fpPos[0], obj.fpPos[1], 0);
							SoundBank.sfxPlay(GameLogic.randRange(4, 9), false, 100, 0);
							
							game.spawner.notifyObjectCulled(obj.spawner, obj);
							obj.requestDelete();
							if (aiTargetObj == obj) {
								aiTargetObj = null;
							}
						}
						
					}
				}
			}
		}
	}
	
	/**
	 * Pelicans higher than 3.5 above the water score 60. Pacman-type kills inside the 2.0 timer
	 * window double each time, starting at 100, clamped to 100..800, giving 100, 200, 400, 800,
	 * 800. Bonus items ignore the score multiplier.
	 */
	public int getPointsForKill() {		
		if (objType == eTypePlayer) {
			return 0;
		} else if ((objType == eTypeSub) && (spawner == -1)) {
			return 0;
		}
		
		int points = typeData[animSet][eDataPoints];
		
		if (animSet == 10) {
			if (cfpWaterHeight-fpPos[1] > cfpPelicanBigScoreHeight) {
				points = cPointsForFlyingPelican;
			}
		}
		
		if ((animSet == 68) || (animSet == 69)) {
			if (fpPacmanScoreTimer == 0) {
				pacmanScore = cPacmanScoreMin;
			}
			points = pacmanScore;
			pacmanScore<<=1;
			pacmanScore = (pacmanScore<cPacmanScoreMin) ? cPacmanScoreMin : (pacmanScore>cPacmanScoreMax) ? cPacmanScoreMax : pacmanScore;
			fpPacmanScoreTimer = cfpPacmanScoreStreakTime;
		}
		
		if (objType != eTypeBonus) {
			points *= game.scoreMultiplier;
		}
		return points;
	}
	
	public void destroySub() {
		aiGotoStateDie();
		game.npcNumKilled[animSet]++;
		int points = typeData[animSet][eDataPoints]*game.scoreMultiplier;
		GameApp.gameScreen.addEatText(points, ""+points);

		SoundBank.sfxPlay(34, false, 100, 0);
	}

	public static final void reflect2d(int[] outVec, int[] normal, int[] indirection) {
		reverse[0] = -indirection[0];
		reverse[1] = -indirection[1];
		int fpCosA = (((normal[0]^reverse[0])&0x8000000) != 0
				? -(int)(((long)(-normal[0])*(long)(reverse[0]))>>16)
				: (int)(((long)normal[0]*(long)(reverse[0]))>>16))
				+ (((normal[1]^reverse[1])&0x8000000) != 0
						? -(int)(((long)(-normal[1])*(long)(reverse[1]))>>16)
						: (int)(((long)normal[1]*(long)(reverse[1]))>>16));
		
		if (((0x20000^fpCosA)&0x8000000) != 0) {
			fpCosA = -(int)((-fpCosA*(long)0x20000)>>16);
		} else {
			fpCosA = (int)((fpCosA*(long)0x20000)>>16);
		}
		
		outVec[0] = (((normal[0]^fpCosA)&0x8000000) != 0
				? -(int)(((long)(-normal[0])*(long)(fpCosA))>>16)
				: (int)(((long)normal[0]*(long)(fpCosA))>>16));
		
		outVec[1] = (((normal[1]^fpCosA)&0x8000000) != 0
				? -(int)(((long)(-normal[1])*(long)(fpCosA))>>16)
				: (int)(((long)normal[1]*(long)(fpCosA))>>16));

				
		outVec[0] += indirection[0];
		outVec[1] += indirection[1];
	}
	

    // 2d colision reaction code
    private void collReact( final int[] normal, final int[] posBeforeMove ) {
        int fpSpeed;

        if ( tempCollIgnoreFrames > 0 ) {
            // This object type can ignore collision checks for a while
            tempCollIgnoreFrames = cMaxTempCollIgnoreFrames;
        } else {
            // back to old pos
            fpPos[0] = posBeforeMove[0];
            fpPos[1] = posBeforeMove[1];

            fpSpeed = FixedPoint.sqrt_bits( ( ( ( fpVel[0] ^ fpVel[0] ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpVel[0] * fpVel[0] >> 16 )
                    : ( int ) ( ( long ) fpVel[0] * fpVel[0] >> 16 ) )
                    + ( ( ( fpVel[1] ^ fpVel[1] ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpVel[1] * fpVel[1] >> 16 )
                    : ( int ) ( ( long ) fpVel[1] * fpVel[1] >> 16 ) ) );
            VecMath.norm2d( fpDir, fpVel );
            final int dot = ( ( ( normal[0] ^ fpDir[0] ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -normal[0] * fpDir[0] >> 16 )
                    : ( int ) ( ( long ) normal[0] * fpDir[0] >> 16 ) ) + ( ( ( normal[1] ^ fpDir[1] ) & 0x8000000 ) != 0
                    ? -( int ) ( ( long ) -normal[1] * fpDir[1] >> 16 ) : ( int ) ( ( long ) normal[1] * fpDir[1] >> 16 ) );

            // halve high speeds
            if ( fpSpeed > 0x20000 ) {
                fpSpeed >>= 1;
            }

            if ( dot < 0 ) {
                // object is moving towards the collided with object, apply a reaction force

                // (inelastic collisions do this by default. Hurrah!)

                reflect2d( fpVel, normal, fpDir );
                fpVel[0] = ( ( fpVel[0] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpVel[0] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) fpVel[0] * fpSpeed >> 16 );
                fpVel[1] = ( ( fpVel[1] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpVel[1] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) fpVel[1] * fpSpeed >> 16 );
                if ( objType == eTypePlayer ) {
                    if ( fpCollReactBlend < ( 0x8000 ) ) {
                        FrontEnd.vibrate( 50 );
                    }
                }
                fpCollReactBlend = 0x10000;
            } else {
                if ( objType == eTypePlayer ) {
                }
                // error correction code
                fpVel[0] = ( ( normal[0] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -normal[0] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) normal[0] * fpSpeed >> 16 );
                fpVel[1] = ( ( normal[1] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -normal[1] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) normal[1] * fpSpeed >> 16 );
                fpPos[0] += ( ( normal[0] ^ 0x1000 ) & 0x8000000 ) != 0 ? -( int ) ( -normal[0] * 4096L >> 16 )
                        : ( int ) ( normal[0] * 4096L >> 16 );
                fpPos[1] += ( ( normal[1] ^ 0x1000 ) & 0x8000000 ) != 0 ? -( int ) ( -normal[1] * 4096L >> 16 )
                        : ( int ) ( normal[1] * 4096L >> 16 );

                fpCollReactBlend = 0x10000;
            }
            fpEvadeTimer = 0;
        }
    }

    // Throw the player back towards the last good position when beached
    private void collReactBeached( final int[] oldPos ) {
        fpPos[0] = oldPos[0];
        fpPos[1] = oldPos[1];
        final int dx = fpPlayerLastGoodPos[0] - oldPos[0];
        if ( dx < 0 ) {
            fpVel[0] = -0x190000;
        } else {
            fpVel[0] = 0x190000;
        }
        final int fpTime = ( int ) ( ( ( long ) dx << 16 ) / fpVel[0] );
        if ( fpTime > 0 ) {
            final int dy = fpPlayerLastGoodPos[1] - oldPos[1];
            // vertical speed to arrive in fpTime, compensated for gravity
            fpVel[1] = ( int ) ( ( ( long ) dy << 16 ) / fpTime ) - ( ( ( ( 0x460000 ^ fpTime ) & 0x8000000 ) != 0
                    ? -( int ) ( -4587520L * fpTime >> 16 ) : ( int ) ( 4587520L * fpTime >> 16 ) ) >> 1 );
            fpCollReactBlend = 0x10000;
            playerBeached = true;
        }
    }

    private void checkBoatCollisionVsShark() {
        final GameObj shark = game.player;
        int fpTempXOffset, fpTempYOffset;

        if ( fpJoltPhase <= 0 ) {
            fpTempXOffset = ( ( cfpBoatCollOffsetX ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpBoatCollOffsetX * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpBoatCollOffsetX * shark.fpScale >> 16 );
            fpTempYOffset = ( ( cfpBoatCollOffsetY ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpBoatCollOffsetY * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpBoatCollOffsetY * shark.fpScale >> 16 );

            tempRect[0] = fpExtents[0] + ( fpTempXOffset >> 1 ); // we want smaller collision for player->boat so that someone swimming under is not grabbed on by a sticky-out sensor coll
            tempRect[1] = fpExtents[1];
            tempRect[2] = fpExtents[2] - fpTempXOffset;
            tempRect[3] = fpExtents[3] - fpTempYOffset;

            // Boat vs shark
            if ( collTestRectVsRect( tempRect, shark.fpExtents ) ) {
                if ( !joltLock ) { // Prevents repeat collision hits from same source
                    joltLock = true;

                    if ( animSet != 40 && animSet != 44 ) {
                        VecMath.norm2d( fpDir, shark.fpVel );
                        final int fpSpeed = VecMath.len2d( shark.fpVel );
                        if ( fpDir[1] <= cfpBoatJoltMinYDir ) {
                            // major impact
                            fpJoltPhase = 0x10000;
                            if ( ( fpSpeed >= cfpBoatBigJoltSpeed ) && fpPlayerChargeFactor > 0 ) { // big impact with charge effect wrecks the boat
                                fpJoltScale = 0x10000;
                                // Since boat is going to change to 'sunk' state, boot anything inside it out
                                final GameObj bloke = getFirstChild();
                                if ( bloke != null ) {
                                    detachChild( bloke, false );
                                    bloke.aiGotoStateFallOutOfBoat();
                                }
                                SoundBank.sfxPlay( 18, false, 100, 0 );
                                FrontEnd.vibrate( 50 );
                            } else {
                                // minor impact
                                fpJoltScale = ( int ) ( ( ( long ) fpSpeed << 16 ) / cfpBoatBigJoltSpeed );
                                SoundBank.sfxPlay( 19, false, 100, 0 );
                                FrontEnd.vibrate( 50 );
                            }
                        }
                    }
                }
            } else {
                joltLock = false;
            }
        }
    }

    private void checkSolidBoatCollisionVsShark() {
        final GameObj shark = game.player;
        int fpTempXOffset, fpTempYOffset;

        // Solid boat vs shark

        fpTempXOffset = ( ( cfpBigBoatCollOffsetX ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpBigBoatCollOffsetX * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpBigBoatCollOffsetX * shark.fpScale >> 16 );
        fpTempYOffset = ( ( cfpBigBoatCollOffsetY ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpBigBoatCollOffsetY * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpBigBoatCollOffsetY * shark.fpScale >> 16 );

        tempRect[0] = fpExtents[0] + ( fpTempXOffset >> 1 ); // we want smaller collision for player->boat so that someone swimming under is not grabbed on by a sticky-out sensor coll
        tempRect[1] = fpExtents[1];
        tempRect[2] = fpExtents[2] - fpTempXOffset;
        tempRect[3] = fpExtents[3] - fpTempYOffset;

        // If close to water level
        if ( shark.fpPos[1] < cfpWaterHeight && cfpWaterHeight - shark.fpPos[1] < 0x10000 && shark.fpVel[1] < 0 ) { // must be heading upwards
            if ( collTestRectVsRect( tempRect, shark.fpExtents ) ) {
                // reverse and halve vertical speed
                shark.fpVel[1] = ( ( shark.fpVel[1] ^ 0xffff8000 ) & 0x8000000 ) != 0
                        ? -( int ) ( -shark.fpVel[1] * -32768L >> 16 ) : ( int ) ( shark.fpVel[1] * -32768L >> 16 );
                if ( fpJoltPhase == 0 ) {
                    // major impact
                    fpJoltPhase = 0x10000;
                    final int fpSpeed = VecMath.len2d( shark.fpVel );

                    fpJoltScale = ( int ) ( ( ( long ) fpSpeed << 16 ) / cfpBoatBigJoltSpeed );
                    SoundBank.sfxPlay( 109, false, 100, 0 );
                    FrontEnd.vibrate( 50 );

                    // Add splash effect at collision point
                    doSplashFX( eSplashJoltBigBoat, fpPos[0] );
                }
            }
        }
    }

    private void checkSubCollisionVsShark() {
        final GameObj shark = game.player;
        int fpTempXOffset, fpTempYOffset;

        // Kenny shmacks subs into paste
        if ( animState == 2 || animState == 3 ) { // ensure sub is active (and not sunk)
            fpTempXOffset = ( ( cfpSubCollOffsetX ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpSubCollOffsetX * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpSubCollOffsetX * shark.fpScale >> 16 );
            fpTempYOffset = ( ( cfpSubCollOffsetY ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpSubCollOffsetY * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpSubCollOffsetY * shark.fpScale >> 16 );

            tempRect[0] = fpExtents[0] + ( fpTempXOffset >> 1 ); // we want smaller collision for player->sub
            tempRect[1] = fpExtents[1] + ( fpTempYOffset >> 1 );
            tempRect[2] = fpExtents[2] - fpTempXOffset;
            tempRect[3] = fpExtents[3] - fpTempYOffset;

            if ( collTestRectVsRect( tempRect, shark.fpExtents ) ) {
                // Shunt shark back
                fpNormal[0] = shark.fpPos[0] - fpPos[0];
                fpNormal[1] = shark.fpPos[1] - fpPos[1];
                VecMath.norm2d( fpNormal, fpNormal );
                VecMath.norm2d( fpDir, shark.fpVel );
                final int fpSpeed = VecMath.len2d( shark.fpVel );
                final int dot = ( ( ( fpNormal[0] ^ fpDir[0] ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpNormal[0] * fpDir[0] >> 16 )
                        : ( int ) ( ( long ) fpNormal[0] * fpDir[0] >> 16 ) ) + ( ( ( fpNormal[1] ^ fpDir[1] ) & 0x8000000 ) != 0
                        ? -( int ) ( ( long ) -fpNormal[1] * fpDir[1] >> 16 ) : ( int ) ( ( long ) fpNormal[1] * fpDir[1] >> 16 ) );
                final int oldVelY = shark.fpVel[1];

                if ( dot < 0 ) {
                    // object is moving towards the collided with object, apply a reaction force

                    // (inelastic collisions do this by default. Hurrah!)
                    reflect2d( shark.fpVel, fpNormal, fpDir );
                    shark.fpVel[0] = ( ( shark.fpVel[0] ^ fpSpeed ) & 0x8000000 ) != 0
                            ? -( int ) ( ( long ) -shark.fpVel[0] * fpSpeed >> 16 )
                            : ( int ) ( ( long ) shark.fpVel[0] * fpSpeed >> 16 );
                    shark.fpVel[1] = ( ( shark.fpVel[1] ^ fpSpeed ) & 0x8000000 ) != 0
                            ? -( int ) ( ( long ) -shark.fpVel[1] * fpSpeed >> 16 )
                            : ( int ) ( ( long ) shark.fpVel[1] * fpSpeed >> 16 );
                    shark.updateMovement();
                }
                if ( fpPlayerChargeFactor > 0 ) { // charge effect required to destroy the sub
                    // Use canopy entrance pos to see if shark 'makes it'
                    int fpCockpitX, fpCockpitY;
                    if ( facingLeft ) {
                        fpCockpitX = fpExtents[0] + 0x20000;
                    } else {
                        fpCockpitX = fpExtents[0] + fpExtents[2] - 0x20000;
                    }
                    fpCockpitY = fpPos[1] - ( ( ( FixedPoint.sinLut( fpRot ) ^ fpPos[0] - fpCockpitX ) & 0x8000000 ) != 0
                            ? -( int ) ( ( long ) -FixedPoint.sinLut( fpRot ) * ( fpPos[0] - fpCockpitX ) >> 16 )
                            : ( int ) ( ( long ) FixedPoint.sinLut( fpRot ) * ( fpPos[0] - fpCockpitX ) >> 16 ) );
                    if ( shark.collTestPoint( fpCockpitX, fpCockpitY ) ) {
                        destroySub();
                    }
                }
            }
        }
    }

    private void checkGiantCrabCollisionVsShark() {
        final GameObj shark = game.player;

        // Shunt shark back from giant crab
        if ( animState != 7 ) {
            if ( collTestPoint( shark.fpPos[0], shark.fpPos[1] ) ) {
                fpNormal[0] = shark.fpPos[0] - fpPos[0];
                fpNormal[1] = shark.fpPos[1] - fpPos[1];
                if ( fpNormal[1] > ( 0 ) ) {
                    fpNormal[1] = ( 0 ); // never push the shark downwards
                }
                VecMath.norm2d( fpNormal, fpNormal );
                int fpSpeed = ( 0x40000 ); // force applicator
                shark.fpVel[0] = ( ( fpNormal[0] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpNormal[0] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) fpNormal[0] * fpSpeed >> 16 );
                shark.fpVel[1] = ( ( fpNormal[1] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpNormal[1] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) fpNormal[1] * fpSpeed >> 16 );

                if ( ( shark.fpVel[0] < 0 ) && ( fpVel[0] < 0 ) ) {
                    // same dir? if crab is faster, then accelerate shark further in the same dir
                    if ( shark.fpVel[0] > fpVel[0] ) { // note: remember both are negative!
                        shark.fpVel[0] = fpVel[0] - ( 0x40000 );
                    }
                } else if ( ( shark.fpVel[0] > 0 ) && ( fpVel[0] > 0 ) ) {
                    if ( shark.fpVel[0] < fpVel[0] ) {
                        shark.fpVel[0] = fpVel[0] + ( 0x40000 );
                    }
                }
                shark.fpCollReactBlend = 0x10000;
                shark.updateMovement();
            }
        }
    }

    private void checkMineCollisionVsShark() {
        final GameObj shark = game.player;
        int fpTempXOffset, fpTempYOffset;

        // Shark hits mine
        if ( fpAIMiscTimer == 0 ) { // mine must be active (not delayed)
            // track the closest super mine
            if ( animSet == 35 ) { // "super mine"
                final int dx = ( fpPos[0] - shark.fpPos[0] );
                final int dy = ( fpPos[1] - shark.fpPos[1] );
                if ( ( dx < game.fpClosestMineDist2 ) && ( dy < game.fpClosestMineDist2 ) ) {
                    int d2 = ( ( ( dx ^ dx ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -dx * dx >> 16 )
                            : ( int ) ( ( long ) dx * dx >> 16 ) ) + ( ( ( dy ^ dy ) & 0x8000000 ) != 0
                            ? -( int ) ( ( long ) -dy * dy >> 16 ) : ( int ) ( ( long ) dy * dy >> 16 ) );
                    if ( d2 < game.fpClosestMineDist2 ) {
                        // mine is closer yet so far
                        game.fpClosestMineDist2 = d2;
                        game.fpClosestMinePos[0] = fpPos[0];
                        game.fpClosestMinePos[1] = fpPos[1];
                    }
                }
            }

            fpTempXOffset = ( ( cfpMineCollOffsetX ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpMineCollOffsetX * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpMineCollOffsetX * shark.fpScale >> 16 );
            fpTempYOffset = ( ( cfpMineCollOffsetY ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpMineCollOffsetY * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpMineCollOffsetY * shark.fpScale >> 16 );
            tempRect[0] = shark.fpExtents[0] + ( fpTempXOffset >> 1 );
            tempRect[1] = shark.fpExtents[1] + ( fpTempYOffset >> 1 );
            tempRect[2] = shark.fpExtents[2] - fpTempXOffset;
            tempRect[3] = shark.fpExtents[3] - fpTempYOffset;

            // Mine vs player collision
            if ( collTestRect( tempRect ) ) {

                SoundBank.sfxPlay( 1, false, 100, 0 );

                GameScreen.effects.create( 5, 1, fpPos[0], fpPos[1], 0 );
                GameScreen.effects.create( 3, 10, fpPos[0], fpPos[1], 0 );

                // inflict damage
                shark.inflictDamage( typeData[ animSet ][ eDataDamage ] );

                // bounce
                tempPos[0] = shark.fpPos[0] - fpPos[0];
                tempPos[1] = shark.fpPos[1] - fpPos[1];
                VecMath.norm2d( tempPos, tempPos );
                shark.fpVel[0] = ( ( tempPos[0] ^ 0x100000 ) & 0x8000000 ) != 0 ? -( int ) ( -tempPos[0] * 1048576L >> 16 )
                        : ( int ) ( tempPos[0] * 1048576L >> 16 );
                shark.fpVel[1] = ( ( tempPos[1] ^ 0x100000 ) & 0x8000000 ) != 0 ? -( int ) ( -tempPos[1] * 1048576L >> 16 )
                        : ( int ) ( tempPos[1] * 1048576L >> 16 );

                // show stats
                GameApp.gameScreen.addEatTextMessage( "BOOM!", 0xffff8000 );

                if ( animSet == 35 ) {
                    // Special super-mine here... imminent destruction of all other close supermines
                    GameObj.destroySuperMines( fpPos, this );
                } else {
                    // counters for achievements...
                    playerTotalSpecificEaten[ animSet ]++;
                    game.checkSomethingEatenAchs( false );
                }

                // delete mine
                requestDelete();
            }
        }
    }

    // -------- Code for gate bossfight
    public void checkGateCollisionVsShark( final int[] oldPos ) {
        if ( game.evilGeniusBossController.gateClosed ) {
            if ( collTestRect( game.evilGeniusBossController.fpGateRect ) ) {
                tempPos2[ 0 ] = ( int ) ( 1.0f * 0x10000 );
                tempPos2[ 1 ] = ( int ) ( 0.0f * 0x10000 );
                // Pushes toward +X with a unit normal, back to the position before the move.
                collReact( tempPos2, oldPos );
                if ( fpLockedWarningTimer == 0 ) {
                    GameApp.gameScreen.addEatTextMessageFixed( "GATE LOCKED!", 0xff40c0ff );
                    fpLockedWarningTimer = 0x18000; // how long message hovers about locked gate
                    SoundBank.sfxPlay( 108, false, 100, 0 ); // alarm
                }
            }
        }
    }

    public void setMineSelfDestructTimer( final int fpMaxTime ) {
        fpAIMiscTimer = fpMaxTime;
    }

    public void mineSelfDestruct() {
        GameScreen.effects.create( 5, 1, fpPos[0], fpPos[1], 0 );
        GameApp.gameScreen.addEatTextMessageAtWorldPos( "BOOM!", 0xffff8000, fpPos );

        // delete mine
        requestDelete();
    }

    public static void destroySuperMines( final int[] fpCentre, final GameObj ignoreObject ) {
        int fpDist;
        int cfpMineDestroyTimeScale = 0x1000;

        // Explosion sound
        SoundBank.sfxPlay( 1, false, 100, 0 );

        // set a detonation delay on each other active super mine, scaled by distance
        for ( int n = 0; n < game.numGameObj; ++n ) {
            final GameObj obj = game.gameObjList[n];

            if ( !obj.deleted && obj != ignoreObject && obj.animSet == 35 && obj.fpAIMiscTimer == 0 ) {
                fpDist = FixedPoint.sqrt_bits( ( int ) ( ( long ) ( fpCentre[0] - obj.fpPos[0] ) * ( fpCentre[0] - obj.fpPos[0] ) >> 16 ) + ( int ) ( ( long ) ( fpCentre[1] - obj.fpPos[1] ) * ( fpCentre[1] - obj.fpPos[1] ) >> 16 ) );

                obj.fpAIMiscTimer = ( ( cfpMineDestroyTimeScale ^ fpDist ) & 0x8000000 ) != 0
                        ? -( int ) ( ( long ) -cfpMineDestroyTimeScale * fpDist >> 16 )
                        : ( int ) ( ( long ) cfpMineDestroyTimeScale * fpDist >> 16 );
            }

        }
        game.spawner.destroyInactiveSuperMines();
    }

    private void checkSailfishCollisionVsShark() {
        final GameObj shark = game.player;

        // Sailfish vs shark
        // Check sailfish collision detail vs player, if so, damage the player
        if ( fpBackgroundBlend <= 0 ) { // sailfish must be in the foreground
                if ( animState == 2 ) {
                    if ( shark.animState == 2 || shark.animState == 4 ) { // check shark's vitals
                        int px, py;

                            py = fpPos[1];
                        if ( facingLeft ) {
                            px = fpExtents[0];
                        } else {
                            px = fpExtents[0] + fpExtents[2];
                        }

                        py += ( ( FixedPoint.sinLut( fpRot ) ^ px - fpPos[0] ) & 0x8000000 ) != 0
                                ? -( int ) ( ( long ) -FixedPoint.sinLut( fpRot ) * ( px - fpPos[0] ) >> 16 )
                                : ( int ) ( ( long ) FixedPoint.sinLut( fpRot ) * ( px - fpPos[0] ) >> 16 );

                        int dx, dy;

                        if ( py - shark.fpPos[1] < 0 ) {
                            dy = -( ( py - shark.fpPos[1] ) );
                        } else {
                            dy = ( py - shark.fpPos[1] );
                        }

                        if ( dy < fpExtents[3] >> 1 ) {
                            if ( px - shark.fpPos[0] < 0 ) {
                                dx = -( ( px - shark.fpPos[0] ) );
                            } else {
                                dx = ( px - shark.fpPos[0] );
                            }

                            if ( dx < fpExtents[2] >> 1 ) {
                                shark.inflictDamage( typeData[ animSet ][ eDataDamage ] );

                                GameApp.gameScreen.addEatTextMessage( "OUCH!", 0xffff8000 );
                                SoundBank.sfxPlay( 53, false, 100, 0 );
                            }
                        }

                    }
                }

        }
    }

	private void checkAttackCollisionVsShark() {
		GameObj s = GameObj.game.player;
		if (fpBackgroundBlend <= 0 && (s.animState == 2 || s.animState == 4)) {
			int[] n_shark_extents = s.fpExtents;
			// extend the shark's extents vertically for the crab's attack
			if (objType == eTypeCrab) {
				int n_crab_extra_height = ((cfpCrabAttackExtraHeight ^ fpScale) & 0x08000000) != 0 ? -(int)(((long)-cfpCrabAttackExtraHeight * (long)fpScale) >> 16) : (int)(((long)cfpCrabAttackExtraHeight * (long)fpScale) >> 16);
				n_shark_extents = GameObj.tempRect;
				GameObj.tempRect[0] = s.fpPos[0];
				GameObj.tempRect[1] = s.fpExtents[1] - n_crab_extra_height;
				GameObj.tempRect[2] = 0;
				GameObj.tempRect[3] = s.fpExtents[3] + (n_crab_extra_height << 1);
			}
			int[] n_attack_extents = fpExtents;
			// override my attack extents if using shark bite animation
			if (animSet == 50) {
				GameObj.tempRect2[2] = 32768; // 0.5
				GameObj.tempRect2[3] = 32768; // 0.5
				GameObj.tempRect2[1] = fpPos[1] - (GameObj.tempRect2[3] >> 1);
				if (facingLeft) {
					GameObj.tempRect2[0] = fpExtents[0] - (GameObj.tempRect2[2] >> 1);
				} else {
					GameObj.tempRect2[0] = fpExtents[0] + fpExtents[2] - (GameObj.tempRect2[2] >> 1);
				}
				n_attack_extents = GameObj.tempRect2;
				// shark bite targeting something other than the player kills it
				if (aiTargetObj != null && !aiTargetObj.deleted && aiTargetObj != game.player) {
					enemySharkBiteKill();
					return;
				}
			}
			// do collision
			if (collTestRectVsRect(n_attack_extents, n_shark_extents)) {
				s.inflictDamage(typeData[animSet][eDataDamage]);
				GameScreen.effects.create(((GameLogic.randBoolean()) ? 8 : 12),1,fpPos[0],fpPos[1],0);
				GameScreen.effects.create(1,1,fpPos[0],fpPos[1],0);
				// add text message
				switch (animSet) {
				case 9: SoundBank.sfxPlay(GameLogic.randRange(4, 9), false, 100, 0); GameApp.gameScreen.addEatTextMessage("NIPPED!",32768 * -1); break;
				case 26: SoundBank.sfxPlay(50, false, 100, 0); GameApp.gameScreen.addEatTextMessage("PINCH!",32768 * -1); break;
				case 13: SoundBank.sfxPlay(30, false, 100, 0); GameApp.gameScreen.addEatTextMessage("STAB!",32768 * -1); break;
				case 39: SoundBank.sfxPlay(50, false, 100, 0); GameApp.gameScreen.addEatTextMessage("PINCH!",32768 * -1); break;
				case 41: SoundBank.sfxPlay(GameLogic.randRange(74, 75), false, 100, 0); GameApp.gameScreen.addEatTextMessage("CHOP!",32768 * -1); break;
				case 29: SoundBank.sfxPlay(57, false, 100, 0); GameApp.gameScreen.addEatTextMessage("STINGER!",32768 * -1); break;
				case 36: SoundBank.sfxPlay(50, false, 100, 0); GameApp.gameScreen.addEatTextMessage("PINCH!",32768 * -1); break;
				case 27: SoundBank.sfxPlay(57, false, 100, 0); GameApp.gameScreen.addEatTextMessage("SNAP!",32768 * -1); game.crabBossController.notifyAttackHitPlayer(); break;
				case 58: SoundBank.sfxPlay(71, false, 100, 0); GameApp.gameScreen.addEatTextMessage("GULP!",32768 * -1); break;
				case 52: SoundBank.sfxPlay(71, false, 100, 0); GameApp.gameScreen.addEatTextMessage("LASH!",32768 * -1); break;
				case 50: SoundBank.sfxPlay(95, false, GameLogic.randRange(50, 100), 0); GameApp.gameScreen.addEatTextMessage("CHOMPED!",32768 * -1); break; // shark bite
				}
			}
		}
	}

	private void checkProjectileCollisionVsShark() {
		GameObj s = GameObj.game.player;
		int[] n_attack_extents = fpExtents;
		if (animSet == 47) {
			// only collide while in AI state 12
			if (aiState != eAIStateProjectileFly) {
				return;
			}
			// use a square hit box placed 3/4 of the width out along the rotation
			n_attack_extents = GameObj.tempRect;
			int n_w = fpExtents[2];
			n_w = (n_w * 3) >> 2;
			int n_x = FixedPoint.sinLut((fpRot + 4194304));
			int n_y = FixedPoint.sinLut(fpRot);
			if (facingLeft) {
				n_x = -n_x;
				n_y = -n_y;
			}
			n_x = fpPos[0] + (((n_x ^ n_w) & 0x08000000) != 0 ? -(int)(((long)-n_x * (long)n_w) >> 16) : (int)(((long)n_x * (long)n_w) >> 16));
			n_y = fpPos[1] + (((n_y ^ n_w) & 0x08000000) != 0 ? -(int)(((long)-n_y * (long)n_w) >> 16) : (int)(((long)n_y * (long)n_w) >> 16));
			int n_h = 65536;
			n_attack_extents[0] = n_x - (n_h >> 1);
			n_attack_extents[1] = n_y - (n_h >> 1);
			n_attack_extents[2] = n_h;
			n_attack_extents[3] = n_h;
		}
		if (s.collTestRect(n_attack_extents)) {
			s.inflictDamage(typeData[animSet][eDataDamage]);
			// add text message
			switch (animSet) {
				case 20: GameScreen.effects.create(5,1,fpPos[0],fpPos[1],0); SoundBank.sfxPlay(1, false, 100, 0); GameApp.gameScreen.addEatTextMessage("BOOM!",32768 * -1); requestDelete(); break;
				case 19: GameScreen.effects.create(5,1,fpPos[0],fpPos[1],0); SoundBank.sfxPlay(1, false, 100, 0); GameApp.gameScreen.addEatTextMessage("BOOM!",32768 * -1);requestDelete(); break;
				case 47: GameScreen.effects.create(((GameLogic.randBoolean()) ? 8 : 12),1,fpPos[0],fpPos[1],0); GameApp.gameScreen.addEatTextMessage("STAB!",32768 * -1); SoundBank.sfxPlay(69, false, 100, 0); aiGotoStateStuckToShark(); break;
			}
		}
	}

	private void checkToxicCloudCollisionVsShark() {
		GameObj s = GameObj.game.player;
		// check small extents first (high priority)
		int n_width = cfpToxicCloudSmallWidth;
		int n_height = cfpToxicCloudSmallHeight;
		GameObj.tempRect[0] = fpPos[0] - (n_width >> 1);
		GameObj.tempRect[1] = fpPos[1] - n_height;
		GameObj.tempRect[2] = n_width;
		GameObj.tempRect[3] = n_height;
		if (collTestRectVsRect(GameObj.tempRect, s.fpExtents)) {
			s.inflictToxicCloudDamage(cfpToxicCloudSmallDamageRate);
		} else {
			// then check large extents (if missed small, then this does lower damage)
			n_width = cfpToxicCloudBigWidth;
			n_height = cfpToxicCloudBigHeight;
			GameObj.tempRect[0] = fpPos[0] - (n_width >> 1);
			GameObj.tempRect[1] = fpPos[1] - n_height;
			GameObj.tempRect[2] = n_width;
			GameObj.tempRect[3] = n_height;
			if (collTestRectVsRect(GameObj.tempRect, s.fpExtents)) {
				s.inflictToxicCloudDamage(cfpToxicCloudBigDamageRate);
			}
		}
	}

	private void updateShoalMovement() {
		int n_deltatime = GameApp.fp_deltatime;
		// get shoal data
		int[] shl = game.spawner.shoals[shoal];
		// get shoal type data
		int[] shl_def = game.spawner.shoalTypeTable[shl[1]];
		// calculate home point
		int n_ai_home_point_x = shl[2];
		int n_ai_home_point_y = shl[3];
		// radius from the radius phase, scaled by the shoal's scale
		int n_radius = FixedPoint.sinLut(fpShoalRadiusPhase);
		int n_shoal_scale = shl[5];
		n_radius = (((n_radius ^ n_shoal_scale) & 0x08000000) != 0 ? -(int)(((long)-n_radius * (long)n_shoal_scale) >> 16) : (int)(((long)n_radius * (long)n_shoal_scale) >> 16));
		// shoal amplitudes modulated by the radius
		int n_shoal_amp_x = (((n_radius ^ shl_def[2]) & 0x08000000) != 0 ? -(int)(((long)-n_radius * (long)shl_def[2]) >> 16) : (int)(((long)n_radius * (long)shl_def[2]) >> 16));
		int n_shoal_amp_y = (((n_radius ^ shl_def[3]) & 0x08000000) != 0 ? -(int)(((long)-n_radius * (long)shl_def[3]) >> 16) : (int)(((long)n_radius * (long)shl_def[3]) >> 16));
		// calculate new offsets for this update 
		n_shoal_amp_x = (((n_shoal_amp_x ^ FixedPoint.sinLut((fpShoalRotPhase + 4194304))) & 0x08000000) != 0 ? -(int)(((long)-n_shoal_amp_x * (long)FixedPoint.sinLut((fpShoalRotPhase + 4194304))) >> 16) : (int)(((long)n_shoal_amp_x * (long)FixedPoint.sinLut((fpShoalRotPhase + 4194304))) >> 16));
		n_shoal_amp_y = (((n_shoal_amp_y ^ FixedPoint.sinLut(fpShoalRotPhase)) & 0x08000000) != 0 ? -(int)(((long)-n_shoal_amp_y * (long)FixedPoint.sinLut(fpShoalRotPhase)) >> 16) : (int)(((long)n_shoal_amp_y * (long)FixedPoint.sinLut(fpShoalRotPhase)) >> 16));
		// modify home point by the offsets
		n_ai_home_point_x += n_shoal_amp_x;
		n_ai_home_point_y += n_shoal_amp_y;
		// increase rotation phase
		int rot_rate = shl_def[6];
		int radius_rate = shl_def[7];
		fpShoalRotPhase = (fpShoalRotPhase + ((((rot_rate ^ n_deltatime) & 0x08000000) != 0 ? -(int)(((long)-rot_rate * (long)n_deltatime) >> 16) : (int)(((long)rot_rate * (long)n_deltatime) >> 16)))) & 0x00FFFFFF;
		fpShoalRadiusPhase = (fpShoalRadiusPhase + ((((radius_rate ^ n_deltatime) & 0x08000000) != 0 ? -(int)(((long)-radius_rate * (long)n_deltatime) >> 16) : (int)(((long)radius_rate * (long)n_deltatime) >> 16)))) & 0x00FFFFFF;
		// move towards desired point
		goTowardsPoint(n_ai_home_point_x, n_ai_home_point_y, false);
	}
	
	private void updateSimpleMovement() {
		int n_deltatime = GameApp.fp_deltatime;
		// calculate home point
		int n_ai_home_point_x = fpAIHomePos[0];
		int n_ai_home_point_y = fpAIHomePos[1];
		// add wander offsets to home point
		int n_new_offset_x = (((fpAIWanderRangeX ^ FixedPoint.sinLut(fpAIWanderPhaseX)) & 0x08000000) != 0 ? -(int)(((long)-fpAIWanderRangeX * (long)FixedPoint.sinLut(fpAIWanderPhaseX)) >> 16) : (int)(((long)fpAIWanderRangeX * (long)FixedPoint.sinLut(fpAIWanderPhaseX)) >> 16));
		int n_new_offset_y = (((fpAIWanderRangeY ^ FixedPoint.sinLut(fpAIWanderPhaseY)) & 0x08000000) != 0 ? -(int)(((long)-fpAIWanderRangeY * (long)FixedPoint.sinLut(fpAIWanderPhaseY)) >> 16) : (int)(((long)fpAIWanderRangeY * (long)FixedPoint.sinLut(fpAIWanderPhaseY)) >> 16));
		n_ai_home_point_x += n_new_offset_x;
		n_ai_home_point_y += n_new_offset_y;
		// increase wander phase in proportion to move speed over wander range
		int n_d = 1, n_v = 1, n_a = 0;
		// X phase
		if (fpAIWanderRangeX > 0) {
			n_d = fpAIWanderRangeX;
			n_v = (fpMoveSpeed << 7);
			n_a = (int)(((long)n_v << 16) / (long)n_d);
			fpAIWanderPhaseX += ((n_a ^ n_deltatime) & 0x08000000) != 0 ? -(int)(((long)-n_a * (long)n_deltatime) >> 16) : (int)(((long)n_a * (long)n_deltatime) >> 16);
			fpAIWanderPhaseX &= 0x00FFFFFF;
		}
		// Y phase
		if (fpAIWanderRangeY > 0) {
			n_d = fpAIWanderRangeY;
			n_v = (fpMoveSpeed << 7);
			n_a = (int)(((long)n_v << 16) / (long)n_d);
			fpAIWanderPhaseY += ((n_a ^ n_deltatime) & 0x08000000) != 0 ? -(int)(((long)-n_a * (long)n_deltatime) >> 16) : (int)(((long)n_a * (long)n_deltatime) >> 16);
			fpAIWanderPhaseY &= 0x00FFFFFF;
		}
		// move towards desired point
		goTowardsPoint(n_ai_home_point_x, n_ai_home_point_y, false);
		// handle bouncing motion of jet ski
		if (animSet == 28) {
			updateJetSkiBounce();
		}
	}
	
	private void updateGlidingMovement() {
		int n_deltatime = GameApp.fp_deltatime;
		// calculate home point
		int n_ai_home_point_x = fpAIHomePos[0];
		int n_ai_home_point_y = fpAIHomePos[1];
		// add wander offsets to home point (Y follows a linear ramp of the phase)
		int n_new_offset_x = (((fpAIWanderRangeX ^ FixedPoint.sinLut(fpAIWanderPhaseX)) & 0x08000000) != 0 ? -(int)(((long)-fpAIWanderRangeX * (long)FixedPoint.sinLut(fpAIWanderPhaseX)) >> 16) : (int)(((long)fpAIWanderRangeX * (long)FixedPoint.sinLut(fpAIWanderPhaseX)) >> 16));
		int n_test_phase_y = fpAIWanderPhaseY / 128 - 65536;
		int n_new_offset_y = (((fpAIWanderRangeY ^ n_test_phase_y) & 0x08000000) != 0 ? -(int)(((long)-fpAIWanderRangeY * (long)n_test_phase_y) >> 16) : (int)(((long)fpAIWanderRangeY * (long)n_test_phase_y) >> 16));
		n_ai_home_point_x += n_new_offset_x;
		n_ai_home_point_y += n_new_offset_y;
		// increase wander phase in proportion to move speed over wander range
		int n_d = 1, n_v = 1, n_a = 0;
		// X phase
		if (fpAIWanderRangeX > 0) {
			n_d = fpAIWanderRangeX;
			n_v = (fpMoveSpeed << 7);
			n_a = (int)(((long)n_v << 16) / (long)n_d);
			fpAIWanderPhaseX += ((n_a ^ n_deltatime) & 0x08000000) != 0 ? -(int)(((long)-n_a * (long)n_deltatime) >> 16) : (int)(((long)n_a * (long)n_deltatime) >> 16);
			fpAIWanderPhaseX &= 0x00FFFFFF;
		}
		// Y phase
		if (fpAIWanderRangeY > 0) {
			n_d = ((fpAIWanderRangeX * 9) / 10);
			n_d = (n_d > fpAIWanderRangeY) ? n_d : fpAIWanderRangeY;
			n_v = (fpMoveSpeed << 7);
			n_a = (int)(((long)n_v << 16) / (long)n_d);
			fpAIWanderPhaseY += ((n_a ^ n_deltatime) & 0x08000000) != 0 ? -(int)(((long)-n_a * (long)n_deltatime) >> 16) : (int)(((long)n_a * (long)n_deltatime) >> 16);
			fpAIWanderPhaseY &= 0x00FFFFFF;
		}
		// move towards desired point
		goTowardsPoint(n_ai_home_point_x, n_ai_home_point_y, false);
	}

	private void updateRubberRingMovement() {
		int n_deltatime = GameApp.fp_deltatime;
		// calculate home point
		int n_ai_home_point_x = fpAIHomePos[0];
		int n_ai_home_point_y = fpAIHomePos[1];
		// add wander offset to home point
		int n_new_offset_x = (((fpAIWanderRangeX ^ FixedPoint.sinLut(fpAIWanderPhaseX)) & 0x08000000) != 0 ? -(int)(((long)-fpAIWanderRangeX * (long)FixedPoint.sinLut(fpAIWanderPhaseX)) >> 16) : (int)(((long)fpAIWanderRangeX * (long)FixedPoint.sinLut(fpAIWanderPhaseX)) >> 16));
		n_ai_home_point_x += n_new_offset_x;
		// increase wander phase in proportion to move speed over wander range
		int n_d = 1, n_v = 1, n_a = 0;
		// X phase
		if (fpAIWanderRangeX > 0) {
			n_d = fpAIWanderRangeX;
			n_v = (fpMoveSpeed << 7);
			n_a = (int)(((long)n_v << 16) / (long)n_d);
			fpAIWanderPhaseX += ((n_a ^ n_deltatime) & 0x08000000) != 0 ? -(int)(((long)-n_a * (long)n_deltatime) >> 16) : (int)(((long)n_a * (long)n_deltatime) >> 16);
			fpAIWanderPhaseX &= 0x00FFFFFF;
		}
		// move towards desired point
		// X
		int n_target_vel_x = n_ai_home_point_x - fpPos[0];
		n_target_vel_x = ((n_target_vel_x ^ fpMoveSpeed) & 0x08000000) != 0 ? -(int)(((long)-n_target_vel_x * (long)fpMoveSpeed) >> 16) : (int)(((long)n_target_vel_x * (long)fpMoveSpeed) >> 16);
		int n_accel_dist = (fpMoveSpeed << 1);
		int n_acceleration = (((n_accel_dist ^ n_deltatime) & 0x08000000) != 0 ? -(int)(((long)-n_accel_dist * (long)n_deltatime) >> 16) : (int)(((long)n_accel_dist * (long)n_deltatime) >> 16));
		fpVel[0] = GameLogic.moveValue(fpVel[0], n_target_vel_x, n_acceleration);
		// Y (bobbing)
		int n_bob_offset_y = FixedPoint.sinLut(fpAIWanderPhaseY);
		n_bob_offset_y = (((n_bob_offset_y ^ cfpRubberRingBobbingRangeY) & 0x08000000) != 0 ? -(int)(((long)-n_bob_offset_y * (long)cfpRubberRingBobbingRangeY) >> 16) : (int)(((long)n_bob_offset_y * (long)cfpRubberRingBobbingRangeY) >> 16));
		fpPos[1] = n_ai_home_point_y + n_bob_offset_y;
		// Rotation (bobbing)
		int n_rot_offset_y = FixedPoint.sinLut((fpAIWanderPhaseY + 4194304) & 0xFFFFFF);
		int n_rot_offset = ((n_rot_offset_y ^ cfpRubberRingBobbingRangeRot) & 0x08000000) != 0 ? -(int)(((long)-n_rot_offset_y * (long)cfpRubberRingBobbingRangeRot) >> 16) : (int)(((long)n_rot_offset_y * (long)cfpRubberRingBobbingRangeRot) >> 16);
		fpRot = -(n_rot_offset); // rotation is the negated offset
		fpRot &= 0x00FFFFFF;
		// update bobbing phase
		fpAIWanderPhaseY += ((cfpRubberRingBobbingRate ^ GameApp.fp_deltatime) & 0x08000000) != 0 ? -(int)(((long)-cfpRubberRingBobbingRate * (long)GameApp.fp_deltatime) >> 16) : (int)(((long)cfpRubberRingBobbingRate * (long)GameApp.fp_deltatime) >> 16);
		fpAIWanderPhaseY &= 0x00FFFFFF;
	}
	

	private void updateCrabMovement() {
		int fpDeltaTime = GameApp.fp_deltatime;
		TiledLevel tiledLevel = GameScreen.tiledLevel;

		// clear this out, just to make sure its in a known state
		tempPos[0] = 0;

		int destRotation;
		int normLen = 65536;
		boolean bDropOfCeiling = false;

		if (onCeiling) {
			// snap to the ceiling if we need to
			snapToCeiling();

			tiledLevel.getCeilingNormalWorldSpace(fpPos[0], fpPos[1], tempPos);

			destRotation = 4194304 - FixedPoint.asinLut(tempPos[0]);
			destRotation = (4194304 + destRotation) & 0xffffff;

			normLen = (tempPos[1] < 0) ? -tempPos[1] : tempPos[1];

			if (normLen < 32768) {
				// the ceiling is too steep to hold on to, so drop off
				bDropOfCeiling = true;
			}

		} else if(aiState == eAIStateFallFromCeiling) {
		    int floorY = tiledLevel.getFloorWorldSpace(fpPos[0], fpPos[1]);
            floorY -= fpBasicExtents[3]>>1;
		    if(fpPos[1] >= floorY) {
		        fpVel[1] = 0;
		        aiGotoStateWander();
		        GameScreen.effects.create(26, 4, fpPos[0], floorY, 0);
		    }
		    else {
                fpVel[1] += ((0x460000 ^ fpDeltaTime) & 0x8000000) != 0
                		? -(int) (-4587520L * fpDeltaTime >> 16)
                		: (int) (4587520L * fpDeltaTime >> 16);
            }
		    destRotation = 0;
		} else {
			// snap to the ground if we need to
			snapToFloor();

			// get the local up vector of the terrain at the crabs position
			tiledLevel.getFloorNormalWorldSpace(fpPos[0], fpPos[1], tempPos);

			destRotation = 4194304 - FixedPoint.asinLut(tempPos[0]);
			destRotation = (4194304 - destRotation) & 0xffffff;

			normLen = (tempPos[1] < 0) ? -tempPos[1] : tempPos[1];

			// if the crab is running over the ground at speed then particles
			if(((fpVel[0] < 0) ? -fpVel[0] : fpVel[0]) > 327680) {
				if(GameLogic.randBoolean()) {
					GameScreen.effects.create(25, 1, fpPos[0], fpPos[1] + (fpExtents[3]>>1), 0);
				}
			}

			// unless the normal points steeply upwards, force the crab to turn around
			// when it is heading up the slope
			if(tempPos[1] > -32768) {
				if(tempPos[0] > 0) {
					if(fpVel[0] < 0) {
						fpVel[0] = -fpVel[0];
						fpAIWanderPhaseX += 8388608;
						fpAIWanderPhaseX &= 0xffffff;
					}
				}
				else if(tempPos[0] < 0) {
					if(fpVel[0] > 0) {
						fpVel[0] = -fpVel[0];
						fpAIWanderPhaseX += 8388608;
						fpAIWanderPhaseX &= 0xffffff;
					}
				}
			}
		}

		// rotate the crab a little if its on a slope
		final int cfpRotSpeed = (aiState == eAIStateFallFromCeiling) ? 16777216 : 4194304;
		fpRot = GameLogic.moveAngleWithDamping(fpRot, destRotation,
			((cfpRotSpeed ^ fpDeltaTime) & 0x8000000) != 0
				? -(int) ((long) -cfpRotSpeed * fpDeltaTime >> 16)
				: (int) ((long) cfpRotSpeed * fpDeltaTime >> 16),
			1048576, 8192);

		// wander back and forth around the home position
		int fpWanderSin = FixedPoint.sinLut(fpAIWanderPhaseX);
		int destPos_x = fpAIHomePos[0] + (((fpAIWanderRangeX ^ fpWanderSin) & 0x8000000) != 0
			? -(int) ((long) -fpAIWanderRangeX * fpWanderSin >> 16)
			: (int) ((long) fpAIWanderRangeX * fpWanderSin >> 16));
		if(fpAIWanderRangeX > 0) {
			int fpRate = (int) (((long) (fpMoveSpeed << 7) << 16) / fpAIWanderRangeX);
			fpAIWanderPhaseX += ((fpRate ^ fpDeltaTime) & 0x8000000) != 0
				? -(int) ((long) -fpRate * fpDeltaTime >> 16)
				: (int) ((long) fpRate * fpDeltaTime >> 16);
			fpAIWanderPhaseX &= 0xffffff;
		}

		int dx = destPos_x - fpPos[0];
		int vel_x;
		if(((fpMoveSpeed ^ dx) & 0x8000000) != 0) {
			vel_x = -(int) ((long) -dx * fpMoveSpeed >> 16);
		}
		else {
			vel_x = (int) ((long) dx * fpMoveSpeed >> 16);
		}

		// scale by the length of the normal
		if(((vel_x ^ normLen) & 0x8000000) != 0) {
			vel_x = -(int) ((long) -vel_x * normLen >> 16);
		}
		else {
			vel_x = (int) ((long) vel_x * normLen >> 16);
		}

		int fpAccel = fpMoveSpeed<<1;
		int fpVelStep;
		if(((fpAccel ^ fpDeltaTime) & 0x8000000) != 0) {
			fpVelStep = -(int) ((long) -fpAccel * fpDeltaTime >> 16);
		}
		else {
			fpVelStep = (int) ((long) fpAccel * fpDeltaTime >> 16);
		}
		fpVel[0] = GameLogic.moveValue(fpVel[0], vel_x, fpVelStep);

		if (animState == 2) {
			// update the crabs animation speed
			fpAnimScaleRate = (int)(
				((long)((fpVel[0] < 0) ? -fpVel[0] : fpVel[0]) << 16)
				/ fpScale);
			fpAnimScaleRate = ((fpAnimScaleRate ^ 0x4000) & 0x8000000) != 0
				? -(int) (-fpAnimScaleRate * 16384L >> 16)
				: (int) (fpAnimScaleRate * 16384L >> 16);

			// clamp to a sensible range
			if(fpAnimScaleRate < 32768) fpAnimScaleRate = 32768;
			else if(fpAnimScaleRate > 262144) fpAnimScaleRate = 262144;
		}

		// check to see if the crab should drop off the ceiling
		if (bDropOfCeiling) {
			aiGotoStateFallFromCeiling();
			fpVel[0] = -fpVel[0]; // reverse the direction of travel
		}
	}

	// Picks a random tint between two colours, the pair chosen by the horizontal position.
	public void setRandomCrabColor() {
		final int cfpColSectionEnd0 = 30474240;
		final int cfpColSectionEnd1 = 58654720;

		int col0, col1;

		if(fpPos[0] < cfpColSectionEnd0) {
			col0 = 5923189;
			col1 = 5081220;
		}
		else if(fpPos[0] < cfpColSectionEnd1) {
			col0 = 14515273;
			col1 = 11091502;
		}
		else {
			col0 = 11710580;
			col1 = 9535045;
		}

		// get a fp 0..1 random value to control the blend amount
		final int cfp_rand_blend_amount = GameLogic.randRange(0, 65536);

		tintColor = GfxUtils.lerpColour(cfp_rand_blend_amount, col0, col1);
	}

	private void updateBystanderMovement() {
		int fpDeltaTime = GameApp.fp_deltatime;

		// wander back and forth around the home position
		int fpWanderSin = FixedPoint.sinLut(fpAIWanderPhaseX);
		int destPos_x = fpAIHomePos[0] + (((fpAIWanderRangeX ^ fpWanderSin) & 0x8000000) != 0
			? -(int) ((long) -fpAIWanderRangeX * fpWanderSin >> 16)
			: (int) ((long) fpAIWanderRangeX * fpWanderSin >> 16));
		if(fpAIWanderRangeX > 0) {
			int fpRate = (int) (((long) (fpMoveSpeed << 7) << 16) / fpAIWanderRangeX);
			fpAIWanderPhaseX += ((fpRate ^ fpDeltaTime) & 0x8000000) != 0
				? -(int) ((long) -fpRate * fpDeltaTime >> 16)
				: (int) ((long) fpRate * fpDeltaTime >> 16);
			fpAIWanderPhaseX &= 0xffffff;
		}

		goTowardsPoint(destPos_x, fpPos[1], false);

		snapToFloor();
	}

	public void goTowardsPoint(int destPos_x, int destPos_y, boolean moveAwayFrom) {
		int fpDeltaTime = GameApp.fp_deltatime;
		int fpMaxSpeed = fpMoveSpeed;

		int vel_x = destPos_x - fpPos[0];
		int vel_y = destPos_y - fpPos[1];
		int dist = (int) ((long) vel_x * vel_x >> 16) + (int) ((long) vel_y * vel_y >> 16);
		dist = FixedPoint.sqrt_bits(dist);
		int norm_x = 0, norm_y = 0;

		if (dist > 0) {
			norm_x = (int) (((long) vel_x << 16) / dist);
			norm_y = (int) (((long) vel_y << 16) / dist);
			if(((norm_x ^ fpMaxSpeed) & 0x8000000) != 0) {
				norm_x = -(int) ((long) -norm_x * fpMaxSpeed >> 16);
			}
			else {
				norm_x = (int) ((long) norm_x * fpMaxSpeed >> 16);
			}
			if(((norm_y ^ fpMaxSpeed) & 0x8000000) != 0) {
				norm_y = -(int) ((long) -norm_y * fpMaxSpeed >> 16);
			}
			else {
				norm_y = (int) ((long) norm_y * fpMaxSpeed >> 16);
			}
		}

		int typeFlags = typeData[animSet][eDataFlags];
		// Flag bits 0-1 keep the object on one height, so any vertical steering is
		// discarded.
		if ((typeFlags & (eFlagAtSurface | eFlagHorizontal)) != 0) {
			norm_y = 0;
		}

		int collReactBlend = fpCollReactBlend;
		if(collReactBlend > 0) {
			// blend twice as fast, capped at one
			if (65536 < collReactBlend << 1) {
				collReactBlend = 65536;
			}
			else {
				collReactBlend <<= 1;
			}

			norm_x = FixedPoint.linearInterpolate(collReactBlend, norm_x, fpVel[0]);
			norm_y = FixedPoint.linearInterpolate(collReactBlend, norm_y, fpVel[1]);
		}

		boolean bAboveWater;
	    if(fpPos[1] < cfpWaterHeight &&
	    	((animSet == 57) || (animSet == 50)))
	    {
	        bAboveWater = true;
		}
		else {
		    bAboveWater = false;
		}

		if (bAboveWater) { // out of the water, so fall back down
			fpVel[1] += ((0x460000 ^ fpDeltaTime) & 0x8000000) != 0
				? -(int) (-4587520L * fpDeltaTime >> 16)
				: (int) (4587520L * fpDeltaTime >> 16);
		}
		else {
			int fpAccel = fpMaxSpeed<<1;
			int deltaSpeed;
			if(((fpAccel ^ fpDeltaTime) & 0x8000000) != 0) {
				deltaSpeed = -(int) ((long) -fpAccel * fpDeltaTime >> 16);
			}
			else {
				deltaSpeed = (int) ((long) fpAccel * fpDeltaTime >> 16);
			}
				fpVel[0] = GameLogic.moveValue(fpVel[0], norm_x, deltaSpeed);
				fpVel[1] = GameLogic.moveValue(fpVel[1], norm_y, deltaSpeed);
		}

		boolean bHasTurnAnim = (typeFlags & eFlagHasTurnAnim) != 0;
		boolean bBlendRot = (typeFlags & eFlagBlendRot) != 0;

		int fpMaxRot = typeData[animSet][eDataMaxRot];
		if(moveAwayFrom) {
			fpVel[0] = -fpVel[0];
			fpVel[1] = -fpVel[1];
		}

		if(fpMaxRot > 0) {
			pointInDirection(fpVel[0], fpVel[1], fpMaxRot, bHasTurnAnim, bBlendRot);
		}
		else {
			if(bHasTurnAnim) {
				if(
					((animState == 2) ||
					(animState == 12)) &&
					((fpVel[0] < 0) != facingLeft))
				{
					nextAnimState(3);
				}
			}
			else {
				facingLeft = (fpVel[0] > 0) ? false : true;
			}
		}

		if(moveAwayFrom) {
			fpVel[0] = -fpVel[0];
			fpVel[1] = -fpVel[1];
		}
	}

	public void pointInDirection(int norm_x, int norm_y, int turnSpeed, boolean bHasTurnAnim,
			boolean bBlendRot)
	{
		int lastRot = fpRot;

		int dist = (int) ((long) norm_x * norm_x >> 16) + (int) ((long) norm_y * norm_y >> 16);
		dist = FixedPoint.sqrt_bits(dist);

		int dirX = (dist > 0) ? (int) (((long) norm_x << 16) / dist) : 65536;

		fpRot = 4194304 - FixedPoint.asinLut(dirX);

		if (norm_x < 0) {
			fpRot = 8388608 - fpRot;
		}

		if (norm_y > 0) {
			fpRot = -fpRot;
		}

		if(bHasTurnAnim) {
			if(((animState == 2) ||
			   (animState == 12)) &&
			   ((norm_x < 0) != facingLeft))
			{
				nextAnimState(3);
			}
		}
		else {
			facingLeft = (norm_x < 0);
		}

		if(!facingLeft) fpRot = -fpRot;

		if(turnSpeed < 4194304) {
			if(fpRot < -turnSpeed) fpRot = -turnSpeed;
			else if(fpRot > turnSpeed) fpRot = turnSpeed;
		}

		fpRot &= 0xffffff;

		// don't rotate when turning 180deg
		if(animState == 3) {
			fpRot = 0;
		}

		// interpolate the new rotation over time
		if(bBlendRot) {
			fpRot = GameLogic.moveAngle(lastRot, fpRot,
				((0x400000 ^ GameApp.fp_deltatime) & 0x8000000) != 0
					? -(int) (-4194304L * GameApp.fp_deltatime >> 16)
					: (int) (4194304L * GameApp.fp_deltatime >> 16));
		}
	}

	// controls the bobbing of jet skis as they move over the surface of the water
	public void updateJetSkiBounce() {
		int signed_dist_to_surface = fpPos[1] - (cfpWaterHeight - cfpJetSkiSurfaceOffsetY);
		int yvel = aiMiscData;
		int fpDeltaTime = GameApp.fp_deltatime;

		if(signed_dist_to_surface < 0) {
			// jet ski is floating above the water, apply gravity
			yvel += ((0x460000 ^ fpDeltaTime) & 0x8000000) != 0
				? -(int) (-4587520L * fpDeltaTime >> 16)
				: (int) (4587520L * fpDeltaTime >> 16);
		}
		else {
			// push back up towards the water surface
			int fpSpring = ((cfpJetSkiAccell ^ signed_dist_to_surface) & 0x8000000) != 0
				? -(int) ((long) -signed_dist_to_surface * cfpJetSkiAccell >> 16)
				: (int) ((long) signed_dist_to_surface * cfpJetSkiAccell >> 16);
			yvel -= ((fpSpring ^ fpDeltaTime) & 0x8000000) != 0
				? -(int) ((long) -fpSpring * fpDeltaTime >> 16)
				: (int) ((long) fpSpring * fpDeltaTime >> 16);
		}

		// limit yvel
		if(signed_dist_to_surface > 0) {
			int cfpJetSkiMaxDownSpeed;
			if((((cfpJetSkiMaxSpeedY << 4) ^ fpDeltaTime) & 0x8000000) != 0) {
				cfpJetSkiMaxDownSpeed = -(int) ((long) -(cfpJetSkiMaxSpeedY << 4) * fpDeltaTime >> 16);
			}
			else {
				cfpJetSkiMaxDownSpeed = (int) ((long) (cfpJetSkiMaxSpeedY << 4) * fpDeltaTime >> 16);
			}

			if(yvel > cfpJetSkiMaxSpeedY) {
				yvel = GameLogic.moveValue(yvel, cfpJetSkiMaxSpeedY, cfpJetSkiMaxDownSpeed);
			}
			else if(yvel < -cfpJetSkiMaxSpeedY) {
				yvel = GameLogic.moveValue(yvel, -cfpJetSkiMaxSpeedY, cfpJetSkiMaxDownSpeed);
			}
		}

		// end result
		fpVel[1] = yvel;
		aiMiscData = yvel;

		// if the jet ski overlaps a small rect around the player's mouth, keep it from
		// moving down faster than the player
		if(!canBeBitten()) {
			GameObj player = GameLogic.player;

			int playerMouthRange;
			if((((cfpSharkBiteRange >> 2) ^ fpScale) & 0x8000000) != 0) {
				playerMouthRange = -(int) ((long) -(cfpSharkBiteRange >> 2) * fpScale >> 16);
			}
			else {
				playerMouthRange = (int) ((long) (cfpSharkBiteRange >> 2) * fpScale >> 16);
			}

			tempRect[0] = fpPlayerMouthPos[0] - (playerMouthRange>>1);
			tempRect[1] = fpPlayerMouthPos[1] - (playerMouthRange>>1);
			tempRect[2] = playerMouthRange;
			tempRect[3] = playerMouthRange;
			if(collTestRect(tempRect)) {
				int diff = fpVel[1] - player.fpVel[1];
				if(diff > 0) {
					fpVel[1] = player.fpVel[1] - (diff>>2);
					aiMiscData = fpVel[1];
				}
			}
		}

		// jet ski splashes...
		int fpSplashsNewSpawnPoint = cfpWaterHeight - cfpJetSkiSurfaceOffsetY;
		int fpFly_x = (fpPos[0] + (facingLeft ? cfpJetSkiFXSpawnOffsetX : -cfpJetSkiFXSpawnOffsetX));

		int diff = fpSplashsNewSpawnPoint - fpPos[1];
		if(diff < 32768 && diff > -65536) {
			int absxvel = (fpVel[0] < 0) ? -fpVel[0] : fpVel[0];
			if(absxvel > 655360) {
				doSplashFX(eSplashJetSkiWake, fpFly_x);
			}
		}
		else if(fpPos[1] > fpSplashsNewSpawnPoint) {
			if(GameLogic.randBoolean()) {
				GameScreen.effects.create(1, 1, fpFly_x,
					fpPos[1] + cfpJetSkiFXSpawnOffsetY, 0);
			}
		}
	}

    /**
     * Creates splash effects (and, for some types, a sound) at the water surface at x.
     */
    public void doSplashFX(int type, int x) {
        // high-level sharks get a double splash
        boolean multi = (objType == eTypePlayer && sharkLevel >= 6);
        switch (type) {
            case eSplashExitWater:
                if (multi) {
                    GameScreen.effects.create(17, 4, x - 131072, cfpWaterHeight - 131072, 0);
                    GameScreen.effects.create(17, 4, x + 131072, cfpWaterHeight - 131072, 0);
                } else {
                    GameScreen.effects.create(17, 4, x, cfpWaterHeight - 131072, 0);
                }
                {
                    int splashSnd = GameLogic.randRange(101, 102);
                    int snd_vol = GameLogic.randRange(50, 100);
                    SoundBank.sfxPlay(splashSnd, false, snd_vol, 0);
                }
                FrontEnd.vibrate(50);
                break;
            case eSplashExitWaterSmall:
                if (multi) {
                    GameScreen.effects.create(18, 4, x - 131072, cfpWaterHeight - 65536, 0);
                    GameScreen.effects.create(18, 4, x + 131072, cfpWaterHeight - 65536, 0);
                } else {
                    GameScreen.effects.create(18, 4, x, cfpWaterHeight - 65536, 0);
                }
                break;
            case eSplashEnterWater:
                if (multi) {
                    GameScreen.effects.create(17, 4, x - 131072, cfpWaterHeight - 131072, 0);
                    GameScreen.effects.create(17, 4, x + 131072, cfpWaterHeight - 131072, 0);
                } else {
                    GameScreen.effects.create(17, 4, x, cfpWaterHeight - 131072, 0);
                }
                {
                    int splashSnd = GameLogic.randRange(98, 100);
                    int snd_vol = GameLogic.randRange(50, 100);
                    SoundBank.sfxPlay(splashSnd, false, snd_vol, 0);
                }
                FrontEnd.vibrate(50);
                break;
            case eSplashEnterWaterSmall:
                if (multi) {
                    GameScreen.effects.create(18, 4, x - 131072, cfpWaterHeight - 131072, 0);
                    GameScreen.effects.create(18, 4, x + 131072, cfpWaterHeight - 131072, 0);
                } else {
                    GameScreen.effects.create(18, 4, x, cfpWaterHeight - 131072, 0);
                }
                break;
            case eSplashSwimmerGrabbed:
                GameScreen.effects.create(17, 10, x, cfpWaterHeight - 131072, 0);
                SoundBank.sfxPlay(16, false, 100, 0);
                break;
            case eSplashSwimmerSwim:
                GameScreen.effects.create(20, 1, x, cfpWaterHeight, 0);
                break;
            case eSplashSharkWake:
                GameScreen.effects.create(20, 1, x, cfpWaterHeight, 0);
                break;
            case eSplashJetSkiEnterWater:
                GameScreen.effects.create(17, 4, x, cfpWaterHeight - 131072, 0);
                SoundBank.sfxPlay(16, false, 100, 0);
                break;
            case eSplashJetSkiWake:
                GameScreen.effects.create(27, 1, x, cfpWaterHeight, 0);
                break;
            case eSplashJoltBigBoat:
                // a row of 7 splashes with a little random jitter
                x -= 589824;
                for (int i = 0; i < 7; i++) {
                    int splashEffect = 19;
                    GameScreen.effects.create(splashEffect, 4,
                            (x + GameLogic.randRange(-65536, 65536)),
                            (cfpWaterHeight + GameLogic.randRange(-32768, 32768) - 131072),
                            0);
                    x += 196608;
                }
                SoundBank.sfxPlay(15, false, 100, 0);
                break;
            case eSplashProjectileEnterWater:
                GameScreen.effects.create(18, 4, x, cfpWaterHeight - 131072, 0);
                SoundBank.sfxPlay(16, false, 100, 0);
                break;
            // flying fish entering the water; the sound plays at most once per 250 time units
            case eSplashFlyingFishEnterWater:
                GameScreen.effects.create(18, 4, x, cfpWaterHeight - 131072, 0);
                if (game.gameTime - lastFlyingFishEnterSplashTime > cfpFlyingFishSplashLimitTime) {
                    int splashSnd = GameLogic.randRange(89, 91);
                    int snd_vol = GameLogic.randRange(50, 100);
                    SoundBank.sfxPlay(splashSnd, false, snd_vol, 0);
                    lastFlyingFishEnterSplashTime = game.gameTime;
                }
                break;
            // same again for the leaping out!
            case eSplashFlyingFishExitWater:
                GameScreen.effects.create(19, 4, x, cfpWaterHeight - 131072, 0);
                if (game.gameTime - lastFlyingFishExitSplashTime > cfpFlyingFishSplashLimitTime) {
                    SoundBank.sfxPlay(105, false, GameLogic.randRange(50, 100), 0);
                    lastFlyingFishExitSplashTime = game.gameTime;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Here we check to see if we need to start playing an ambient loop sound
     * for this animSet, and start it if so.
     */
    public void checkStartAmbientLoop() {
        switch (animSet) {
            case 1:
            case 12:
                if (game.npcNumActive[1] +
                        game.npcNumActive[12] == 1) {
                    SoundBank.sfxPlay(35, true, 100, 65536);
                }
                break;
            case 13:
                if (game.npcNumActive[13] == 1) {
                    SoundBank.sfxPlay(28, true, 100, 65536);
                }
                break;
            case 18:
                if (game.npcNumActive[18] == 1) {
                    SoundBank.sfxPlay(33, true, 100, 65536);
                }
                break;
            case 28:
                if (game.npcNumActive[28] == 1) {
                    SoundBank.sfxPlay(52, true, 100, 65536);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks to see if we need to stop an ambient sound loop for this animSet,
     * and stops it if so.
     */
    public void checkStopAmbientLoop() {
        switch (animSet) {
            case 1:
            case 12:
                if (game.npcNumActive[1] +
                        game.npcNumActive[12] == 0) {
                    SoundBank.sfxStop(35, 65536);
                }
                break;
            case 13:
                if (game.npcNumActive[13] == 0) {
                    SoundBank.sfxStop(28, 65536);
                }
                break;
            case 18:
                if (game.npcNumActive[18] == 0) {
                    SoundBank.sfxStop(33, 65536);
                }
                break;
            case 28:
                if (game.npcNumActive[28] == 0) {
                    SoundBank.sfxStop(52, 65536);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts or stops the low and critical heartbeat loops depending on health.
     */
    public void updatePlayerHeartbeatSound() {
        boolean heartbeatLowPlaying = SoundBank.sfxIsLooping(39);
        boolean heartbeatCriticalPlaying = SoundBank.sfxIsLooping(38);
        boolean heartbeatLowOn = false;
        boolean heartbeatCriticalOn = false;

        // no heartbeat when health is zero or below
        if (fpHealth > 0) {
            if (fpHealth < cfpHealthWarningLevelCritical) {
                heartbeatCriticalOn = true;
            } else if (fpHealth < cfpHealthWarningLevelLow) {
                heartbeatLowOn = true;
            }
        }

        // Stop then start both sounds here based on results above
        if (heartbeatLowPlaying && !heartbeatLowOn) {
            SoundBank.sfxStop(39, 0);
        }
        if (heartbeatCriticalPlaying && !heartbeatCriticalOn) {
            SoundBank.sfxStop(38, 0);
        }

        if (heartbeatLowOn && !heartbeatLowPlaying) {
            SoundBank.sfxPlay(39, true, 100, 0);
        }
        if (heartbeatCriticalOn && !heartbeatCriticalPlaying) {
            SoundBank.sfxPlay(38, true, 100, 0);
        }
    }

    /**
     * Call this function directly if you want to enable or disable a water current.
     */
    public static void enableWaterCurrent(boolean enable) {

        if (enable) {
            int fpCurrentSpeed = sharkTable[GameObj.sharkLevel][eSharkSpeed];
            if (fpWaterCurrentDesiredSpeed != fpCurrentSpeed) {
                fpWaterCurrentDesiredSpeed = fpCurrentSpeed;
                if (fpCurrentWarningTimer == 0) {
                    GameApp.gameScreen.addEatTextMessageFixed("WARNING! STRONG CURRENT!", -12533505);
                    // Make it last 5 secs
                    fpCurrentWarningTimer = 327680;
                    SoundBank.sfxPlay(104, false, 100, 0);
                }
            }
        } else if (fpWaterCurrentDesiredSpeed != 0) {
            fpWaterCurrentDesiredSpeed = 0;
            if (fpCurrentWarningTimer == 0) {
                GameApp.gameScreen.addEatTextMessageFixed("END OF STRONG CURRENT!", -12533505);
                fpCurrentWarningTimer = 327680;
                SoundBank.sfxPlay(103, false, 100, 0);
            }
        }
    }

    /**
     * Re-applies the water current speed for the current shark level
     * while a positive current is active.
     */
    public static void checkRefreshWaterCurrentSpeed() {
        if (fpWaterCurrentDesiredSpeed > 0) {
            enableWaterCurrent(true);
        }
    }

    /**
     * Called to get the "multikill" bonus string for a given mobile.
     */
    public static String strMultiKill(int id) {
        String str = "";
        switch (id) {
            case 0: str = GameLogic.randString(strMultiKillBarracuda); break;
            case 1: str = GameLogic.randString(strMultiKillBlowfish); break;
            case 2: str = GameLogic.randString(strMultiKillAnglerfish); break;
            case 3: str = GameLogic.randString(strMultiKillBlobfish); break;
            case 4: str = GameLogic.randString(strMultiKillPelican); break;
            case 5: str = GameLogic.randString(strMultiKillTropical); break;
            case 6: str = GameLogic.randString(strMultiKillCrab); break;
            case 7: str = GameLogic.randString(strMultiKillTinyCrab); break;
            case 8: str = GameLogic.randString(strMultiKillEnemyShark); break;
            case 9: str = GameLogic.randString(strMultiKillSquid); break;
            case 10: str = GameLogic.randString(strMultiKillHenchman); break;
            case 11: str = GameLogic.randString(strMultiKillSmallToxic); break;
            default: str = ""; break;
        }
        return str;
    }

    /**
     * Called to get the "shoal bonus" string for a given mobile.
     */
    public static String strShoalBonus(int id, boolean superSardine) {
        String str = "";
        switch (id) {
            case 4: {
                if (superSardine) {
                    str = GameLogic.randString(strShoalBonusSuperSardine);
                } else {
                    str = GameLogic.randString(strShoalBonusSardine);
                }
                break;
            }
            case 2: str = GameLogic.randString(strShoalBonusTuna); break;
            case 5: str = GameLogic.randString(strShoalBonusSailfish); break;
            case 14: str = GameLogic.randString(strShoalBonusPenguin); break;
            case 29: str = GameLogic.randString(strShoalBonusStingray); break;
            case 25: str = GameLogic.randString(strShoalBonusTropical2); break;
            case 56: str = GameLogic.randString(strShoalBonusAnchovy); break;
            case 57: str = GameLogic.randString(strShoalBonusFlyingFish); break;
            default: str = "SHOAL BONUS!"; break;
        }
        return str;
    }

    /**
     * Called to get the "single kill" bonus string for a given mobile.
     */
    public static String strSingleKill(int id, boolean swimmerAbove, boolean flyingpelican) {
        String str = "";
        // The swimmer-above and flying-pelican flags take priority over the id, with swimmer-above
        // winning if both are set.
        if (swimmerAbove) {
            str = GameLogic.randString(strSingleKillSwimmerAbove);
        } else if (flyingpelican) {
            str = GameLogic.randString(strSingleKillAirPelican);
        } else {
            switch (id) {
                case 1: str = GameLogic.randString(strSingleKillSwimmerMale); break;
                case 6: str = GameLogic.randString(strSingleKillJellyfish); break;
                case 12: str = GameLogic.randString(strSingleKillSwimmerFemale); break;
                case 13: str = GameLogic.randString(strSingleKillKnifeScuba); break;
                case 16: str = GameLogic.randString(strSingleKillFisherman); break;
                case 18: str = GameLogic.randString(GameObj.strSingleKillSub); break;
                case 21: str = GameLogic.randString(strSingleKillHunter); break;
                case 27: str = GameLogic.randString(GameObj.strSingleKillGiantCrab); break;
                case 28: str = GameLogic.randString(GameObj.strSingleKillJetSki); break;
                case 31: str = GameLogic.randString(GameObj.strSingleKillBigBird); break;
                case 32: str = GameLogic.randString(GameObj.strSingleKillRubberRing); break;
                case 37: str = GameLogic.randString(GameObj.strSingleKillRubberRing2); break;
                case 41:
                case 43: str = GameLogic.randString(GameObj.strSingleKillAxeMan); break;
                case 45: str = GameLogic.randString(GameObj.strSingleKillChumMan); break;
                case 46: str = GameLogic.randString(GameObj.strSingleKillSpearMan); break;
                case 48: str = GameLogic.randString(GameObj.strSingleKillChumPiece); break;
                case 60: str = GameLogic.randString(GameObj.strSingleKillTurtle); break;
                case 64: str = GameLogic.randString(GameObj.strSingleKillHangingMan); break;
                case 65: str = GameLogic.randString(GameObj.strSingleKillEvilGenius); break;
                case 59: str = GameLogic.randString(GameObj.strSingleKillLionfish); break;
                case 53: str = GameLogic.randString(GameObj.strSingleKillJellyfish); break;
                case 54: str = GameLogic.randString(GameObj.strSingleKillJellyfish); break;
                case 58: str = GameLogic.randString(GameObj.strSingleKillGulper); break;
                case 72: str = GameLogic.randString(GameObj.strSingleKillKempyBass); break;
                default: str = ""; break;
            }
        }
        return str;
    }

    /**
     * Saves the state of this GameObj to the given stream.
     */
    public void saveState(DataOutputStream outputStream) {
        try {
            outputStream.writeInt(objType);
            outputStream.writeInt(hidden ? 1 : 0);
            outputStream.writeInt(animSet);
            outputStream.writeInt(animState);
            outputStream.writeInt(fpAnimStateTime);
            animSprite.saveState(outputStream);
            outputStream.writeInt(spawner);
            outputStream.writeInt(shoal);
            outputStream.writeInt(bonusFrame);
            outputStream.writeInt(fpPos[0]);
            outputStream.writeInt(fpPos[1]);
            outputStream.writeInt(fpVel[0]);
            outputStream.writeInt(fpVel[1]);
            GameApp.outputStreamWriteIntArray(outputStream, fpExtents);
            GameApp.outputStreamWriteIntArray(outputStream, fpBasicExtents);
            outputStream.writeInt(facingLeft ? 1 : 0);
            outputStream.writeInt(fpRot);
            outputStream.writeInt(fpScale);
            outputStream.writeInt(fpFadeAlpha);
            outputStream.writeInt(tintColor);
            outputStream.writeInt(fpInitSpeed);
            outputStream.writeInt(fpEvadeSpeed);
            outputStream.writeInt(fpMoveSpeed);
            outputStream.writeInt(fpEvadeTimer);
            outputStream.writeInt(fpEvadeDisableTimer);
            outputStream.writeInt(fpCollReactBlend);
            outputStream.writeInt(tempCollIgnoreFrames);
            outputStream.writeInt(fpAnimScaleRate);
            outputStream.writeInt(specialSwimAnim);
            outputStream.writeInt(fpPuffTimer);
            outputStream.writeInt(fpHealth);
            outputStream.writeInt(loopCounter);
            outputStream.writeInt(loopCounterType);
            outputStream.writeInt(numGibsSpawned);
            outputStream.writeInt(aiState);
            outputStream.writeInt(fpAIHomePos[0]);
            outputStream.writeInt(fpAIHomePos[1]);
            outputStream.writeInt(fpAIWanderRangeX);
            outputStream.writeInt(fpAIWanderRangeY);
            outputStream.writeInt(fpAIWanderPhaseX);
            outputStream.writeInt(fpAIWanderPhaseY);
            outputStream.writeInt(game.getGameObjSaveID(aiTargetObj));
            outputStream.writeInt(fpAIMaxChaseRange);
            outputStream.writeInt(fpFireDelay);
            outputStream.writeInt(fpAIMiscTimer);
            outputStream.writeInt(aiMiscData);
            outputStream.writeInt(fpAITargetCheckTimer);
            outputStream.writeInt(game.getGameObjSaveID(parentObj));
            outputStream.writeInt(game.getGameObjSaveID(formerParent));
            outputStream.writeInt(numChildren);
            outputStream.writeInt(hasHadChildren ? 1 : 0);
            outputStream.writeInt(childrenDead ? 1 : 0);
            outputStream.writeInt(childID);
            outputStream.writeInt(fpShoalRadiusPhase);
            outputStream.writeInt(fpShoalRotPhase);
            outputStream.writeInt(fpJoltPhase);
            outputStream.writeInt(fpJoltScale);
            outputStream.writeInt(joltLock ? 1 : 0);
            outputStream.writeInt(onCeiling ? 1 : 0);
            outputStream.writeInt(fpScaleWibblePhase);
            outputStream.writeInt(fpScaleWibbleRate);
            outputStream.writeInt(fpScaleWibbleSize);
            outputStream.writeInt(fpBackgroundBlend);
            outputStream.writeInt(fpBackgroundWaitTimer);
            outputStream.writeInt(overrideCulling ? 1 : 0);
        }
        catch (Exception e) {
            // write errors are ignored
        }
    }


	public static void saveStaticVars(DataOutputStream w){
		try{
			w.writeInt(fpPlayerMouthPos[0]);
			w.writeInt(fpPlayerMouthPos[1]);
			w.writeInt(fpPlayerLastGoodPos[0]);
			w.writeInt(fpPlayerLastGoodPos[1]);
			w.writeInt(fpPlayerRotCalcVel[0]);
			w.writeInt(fpPlayerRotCalcVel[1]);
			w.writeInt(playerShakeCount);
			w.writeInt(playerNumShakesRequired);
			w.writeInt(sharkLevel);
			w.writeInt(fpSharkLevelFrac);
			
			w.writeInt(fpPlayerChargeTime);
			w.writeInt(fpPlayerChargeLevel);
			w.writeInt(fpPlayerChargeFactor);
			w.writeInt(fpPlayerChargeScale);
			w.writeInt(playerChargeLock ? 1 : 0);
			w.writeInt(fpPlayerNoBreachTimer);
			w.writeInt(fpPlayerShakeSpeedScale);
			w.writeInt(fpPlayerDeathFallSpeed);
			w.writeInt(playerNumBonusItemsCollected);
			w.writeInt(playerWhichBonusItemsCollected);
			w.writeInt(fpPlayerPoisonTimeRemaining);
			w.writeInt(fpPlayerDamageTintTimeRemaining);
			w.writeInt(fpBeachedTextLockTimer);
			w.writeInt(playerBeached ? 1 : 0);
			w.writeInt(playerTotalEaten);
			for(int i = 0 ; i < 74 ; i++){
				w.writeInt(playerTotalSpecificEaten[i]);
			}
			w.writeInt(playerToxicDamage ? 1 : 0);
			w.writeInt(fpToxicDamageBlend);
			w.writeInt(playerFireJetDamage ? 1 : 0);
			w.writeInt(fpFireJetDamageBlend);
			w.writeInt(playerOilJetDamage ? 1 : 0);
			w.writeInt(fpOilJetDamageBlend);
			w.writeInt(fpWaterCurrentSpeed);
			w.writeInt(fpWaterCurrentDesiredSpeed);
			w.writeInt(fpPlayerCurrentPoisonRate);
			w.writeInt(lastFlyingFishEnterSplashTime);
			w.writeInt(lastFlyingFishExitSplashTime);
			w.writeInt(fpDorsalFinAboveSurfaceTime);
			w.writeInt(fpSharkAlarmTimer);
			w.writeInt(fpCurrentWarningTimer);
			w.writeInt(fpBystanderScreamLimitTimer);
			w.writeInt(fpParticleHazardSoundLimitTimer);
			w.writeInt(pacmanScore);
			w.writeInt(fpPacmanScoreTimer);
			
		}
		catch(Exception e){
		}
	}
	public void loadState(DataInputStream r){
		try{
			objType = r.readInt();
			hidden = 0 != r.readInt();
			animSet = r.readInt();
			animState = r.readInt();
			fpAnimStateTime = r.readInt();
			animSprite.loadState(r, AnimData.animSets[animSet]);
			
			spawner = r.readInt();
			shoal = r.readInt();
			bonusFrame = r.readInt();
			
			fpPos[0] = r.readInt();
			fpPos[1] = r.readInt();
			
			fpVel[0] = r.readInt();
			fpVel[1] = r.readInt();
			
			GameApp.inputStreamReadIntArray(r, fpExtents);
			GameApp.inputStreamReadIntArray(r, fpBasicExtents);
			facingLeft = 0 != r.readInt();
			fpRot = r.readInt();
			fpScale = r.readInt();
			fpFadeAlpha = r.readInt();
			tintColor = r.readInt();
			fpInitSpeed = r.readInt();
			fpEvadeSpeed = r.readInt();
			fpMoveSpeed = r.readInt();
			fpEvadeTimer = r.readInt();
			fpEvadeDisableTimer = r.readInt();
			fpCollReactBlend = r.readInt();
			tempCollIgnoreFrames = r.readInt();
			fpAnimScaleRate = r.readInt();
			specialSwimAnim = r.readInt();
			fpPuffTimer = r.readInt();
			fpHealth = r.readInt();
			loopCounter = r.readInt();
			loopCounterType = r.readInt();
			numGibsSpawned = r.readInt();
			
			aiState = r.readInt();
			fpAIHomePos[0] = r.readInt();
			fpAIHomePos[1] = r.readInt();
			fpAIWanderRangeX = r.readInt();
			fpAIWanderRangeY = r.readInt();
			fpAIWanderPhaseX = r.readInt();
			fpAIWanderPhaseY = r.readInt();
			aiTargetObj = game.getGameObjFromSaveID(r.readInt());
			fpAIMaxChaseRange = r.readInt();
			fpFireDelay = r.readInt();
			fpAIMiscTimer = r.readInt();
			aiMiscData = r.readInt();
			fpAITargetCheckTimer = r.readInt();
			
			parentObj = game.getGameObjFromSaveID(r.readInt());
			formerParent = game.getGameObjFromSaveID(r.readInt());
			numChildren = r.readInt();
			hasHadChildren = 0 != r.readInt();
			childrenDead = 0 != r.readInt();
			childID = r.readInt();
			
			fpShoalRadiusPhase = r.readInt();
			fpShoalRotPhase = r.readInt();
			
			fpJoltPhase = r.readInt();
			fpJoltScale = r.readInt();
			joltLock = 0 != r.readInt();
			onCeiling = 0 != r.readInt();
			fpScaleWibblePhase = r.readInt();
			fpScaleWibbleRate = r.readInt();
			fpScaleWibbleSize = r.readInt();
			
			fpBackgroundBlend = r.readInt();
			fpBackgroundWaitTimer = r.readInt();
			overrideCulling = 0 != r.readInt();
		}
		catch(Exception e){
		}
	}
	public static void loadStaticVars(DataInputStream r){
		try{
			fpPlayerMouthPos[0] = r.readInt();
			fpPlayerMouthPos[1] = r.readInt();
			fpPlayerLastGoodPos[0] = r.readInt();
			fpPlayerLastGoodPos[1] = r.readInt();
			fpPlayerRotCalcVel[0] = r.readInt();
			fpPlayerRotCalcVel[1] = r.readInt();
			playerShakeCount = r.readInt();
			playerNumShakesRequired = r.readInt();
			sharkLevel = r.readInt();
			fpSharkLevelFrac = r.readInt();
			
			fpPlayerChargeTime = r.readInt();
			fpPlayerChargeLevel = r.readInt();
			fpPlayerChargeFactor = r.readInt();
			fpPlayerChargeScale = r.readInt();
			playerChargeLock = 0 != r.readInt();
			fpPlayerNoBreachTimer = r.readInt();
			fpPlayerShakeSpeedScale = r.readInt();
			fpPlayerDeathFallSpeed = r.readInt();
			
			playerNumBonusItemsCollected = r.readInt();
			playerWhichBonusItemsCollected = r.readInt();
			fpPlayerPoisonTimeRemaining = r.readInt();
			fpPlayerDamageTintTimeRemaining = r.readInt();
			fpBeachedTextLockTimer = r.readInt();
			playerBeached = 0 != r.readInt();
			
			playerTotalEaten = r.readInt();
			for(int i = 0 ; i < 74 ; i++){
				playerTotalSpecificEaten[i] = r.readInt();
			}
			playerToxicDamage = 0 != r.readInt();
			fpToxicDamageBlend = r.readInt();
			playerFireJetDamage = 0 != r.readInt();
			fpFireJetDamageBlend = r.readInt();
			playerOilJetDamage = 0 != r.readInt();
			fpOilJetDamageBlend = r.readInt();
			fpWaterCurrentSpeed = r.readInt();
			fpWaterCurrentDesiredSpeed = r.readInt();
			fpPlayerCurrentPoisonRate = r.readInt();
			lastFlyingFishEnterSplashTime = r.readInt();
			lastFlyingFishExitSplashTime = r.readInt();
			fpDorsalFinAboveSurfaceTime = r.readInt();
			fpSharkAlarmTimer = r.readInt();
			fpCurrentWarningTimer = r.readInt();
			fpBystanderScreamLimitTimer = r.readInt();
			fpParticleHazardSoundLimitTimer = r.readInt();
			pacmanScore = r.readInt();
			fpPacmanScoreTimer = r.readInt();
			
		}
		catch(Exception e){
		}
	}
}
