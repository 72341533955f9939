package com.dorbeno.j2me.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class GameObj{
	/**
	 * Used by loadState to turn saved IDs back into object references, so it must be set before
	 * any object state is loaded.
	 */
	public static GameLogic game = null;
	public int objType;
	boolean hidden;
	public int animSet;
	public int animState;
	public int fpAnimStateTime;
	public AnimSprite animSprite = null;
	public int spawner;
	public int shoal;
	public int bonusFrame;
	public int fpPos[] = new int[2];
	public int fpVel[] = new int[2];
	public int fpExtents[] = new int[4];
	public int fpBasicExtents[] = new int[4];
	public boolean facingLeft;
	public int fpRot;
	public int fpScale;
	public int fpFadeAlpha;
	public int tintColor;
	public int fpInitSpeed;
	public int fpEvadeSpeed;
	public int fpMoveSpeed;
	public int fpEvadeTimer;
	public int fpEvadeDisableTimer;
	public int fpCollReactBlend;
	public int tempCollIgnoreFrames;
	public int fpAnimScaleRate;
	public int specialSwimAnim;
	public int fpPuffTimer;
	public int fpHealth;
	public int loopCounter;
	public int loopCounterType;
	public int numGibsSpawned;
	public int aiState;
	public int fpAIHomePos[] = new int[2];
	public int fpAIWanderRangeX;
	public int fpAIWanderRangeY;
	public int fpAIWanderPhaseX;
	public int fpAIWanderPhaseY;
	public GameObj aiTargetObj;
	public int fpAIMaxChaseRange;
	public int fpFireDelay;
	public int fpAIMiscTimer;
	public int fpAITargetCheckTimer;
	public int aiMiscData;
	public GameObj parentObj;
	public GameObj formerParent;
	public int numChildren;
	public boolean hasHadChildren;
	public boolean childrenDead;
	public int childID;
	public int fpShoalRadiusPhase;
	public int fpShoalRotPhase;
	public int fpJoltPhase;
	public int fpJoltScale;
	public boolean joltLock;
	public boolean onCeiling;
	public int fpScaleWibblePhase;
	public int fpScaleWibbleRate;
	public int fpScaleWibbleSize;
	public int fpBackgroundBlend;
	public int fpBackgroundWaitTimer;
	public boolean overrideCulling;
	/**
	 * Statics are shared across all objects and saved separately from per-object state via
	 * saveStaticVars and loadStaticVars.
	 */
	static public int fpPlayerMouthPos[] = new int[2];;
	static public int fpPlayerLastGoodPos[] = new int[2];;
	static public int fpPlayerRotCalcVel[] = new int[2];;
	static public int playerShakeCount;
	static public int playerNumShakesRequired;
	static public int sharkLevel;
	static public int fpSharkLevelFrac;
	static public int fpPlayerChargeTime;
	static public int fpPlayerChargeLevel;
	static public int fpPlayerChargeFactor;
	static public int fpPlayerChargeScale;
	static public boolean playerChargeLock;
	static public int fpPlayerNoBreachTimer;
	static public int fpPlayerShakeSpeedScale;
	static public int fpPlayerDeathFallSpeed;
	static public int playerNumBonusItemsCollected;
	static public int playerWhichBonusItemsCollected;
	static public int fpPlayerPoisonTimeRemaining;
	static public int fpPlayerDamageTintTimeRemaining;
	static public int fpBeachedTextLockTimer;
	static public boolean playerBeached;
	static public int playerTotalEaten;
	static public int playerTotalSpecificEaten[] = new int[74];
	static public boolean playerToxicDamage;
	static public int fpToxicDamageBlend;
	static public boolean playerFireJetDamage;
	static public int fpFireJetDamageBlend;
	static public boolean playerOilJetDamage;
	static public int fpOilJetDamageBlend;
	static public int fpWaterCurrentSpeed;
	static public int fpWaterCurrentDesiredSpeed;
	static public int fpPlayerCurrentPoisonRate;
	static public int lastFlyingFishEnterSplashTime;
	static public int lastFlyingFishExitSplashTime;
	static public int fpDorsalFinAboveSurfaceTime;
	static public int fpSharkAlarmTimer;
	static public int fpCurrentWarningTimer;
	static public int fpBystanderScreamLimitTimer;
	static public int fpParticleHazardSoundLimitTimer;
	static public int pacmanScore;
	static public int fpPacmanScoreTimer;

	/**
	 * Writes all shared player and world state as a flat run of ints with no header or count.
	 * loadStaticVars must read the same fields in the same order, so adding, removing or
	 * reordering one means editing both methods. Write errors are swallowed, so a failed save can
	 * leave a truncated stream.
	 */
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
			// Booleans are saved as ints (1 or 0) so every value in the record is the same 4-byte
			// width.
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
			// The fixed count 74 must match the playerTotalSpecificEaten array length and the loop
			// in loadStaticVars; for example, 74 entries occupy 296 bytes in the stream.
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
	/**
	 * Restores one object from the stream in the exact field order its writer used; any reordering
	 * on either side shifts every later value. Any read failure is swallowed, so fields after the
	 * failing read keep their old values and the stream position is left mid-record.
	 */
	public void loadState(DataInputStream r){
		try{
			objType = r.readInt();
			// Booleans are stored as full ints; any non-zero value loads as true, matching the 1/0
			// written by the save code.
			hidden = 0 != r.readInt();
			animSet = r.readInt();
			animState = r.readInt();
			fpAnimStateTime = r.readInt();
			// animSet must already be read, because it selects which entry of AnimData.animSets
			// the sprite state is decoded against. This also requires animSprite to be non-null
			// before loading; the field starts as null.
			animSprite.loadState(r, AnimData.animSets[animSet]);
			
			spawner = r.readInt();
			shoal = r.readInt();
			bonusFrame = r.readInt();
			
			fpPos[0] = r.readInt();
			fpPos[1] = r.readInt();
			
			fpVel[0] = r.readInt();
			fpVel[1] = r.readInt();
			
			// Each extents array holds 4 ints, so the helper reads into arrays whose length is
			// fixed by the field declarations.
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
			// Object references are stored as save IDs and resolved through the game, so every
			// object they can point to must be registered with the game before this runs. The same
			// applies to parentObj and formerParent below.
			aiTargetObj = game.getGameObjFromSaveID(r.readInt());
			fpAIMaxChaseRange = r.readInt();
			fpFireDelay = r.readInt();
			fpAIMiscTimer = r.readInt();
			// aiMiscData is read before fpAITargetCheckTimer, the reverse of their field
			// declaration order, so the writer must use this same order.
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
	/**
	 * Mirror of saveStaticVars; the read order must match it value for value. An exception leaves
	 * the remaining statics at whatever they held before.
	 */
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
