package com.dorbeno.j2me.game;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import com.dorbeno.j2me.lib.sys.VecMath;

/**
 * Game object representation
 */
class GameObj {
	// data members
	public boolean deleted = false;			// object is dead and ready for garbage collection

	public AnimSprite animSprite = null;	// animsprite object for drawing

	public int objType;						// type of object
	public int animSet;						// animation set
	public int animState;					// animation state
	public boolean facingLeft;				// anim is facing left?
	public int fpAnimScaleRate;				// x scaling rate for squash & stretch effects
	public int[] fpPos = new int[2];		// position
	public int[] fpVel = new int[2];		// velocity
	public int fpRot;						// rotation
	public int fpFadeAlpha;					// fade alpha level

	public int[] fpExtents = new int[4];	// extents used for collision tests
	public int[] fpAIHomePos = new int[2];	// "home position" pivot for bobbing and attached objects

	public int aiState;						// current AI state
	public GameObj aiTargetObj;				// AI target object

	public int fpAITargetCheckTimer;		// proximity checking timer
	public int aiMiscData;					// misc ai usage
	public int fpAIMiscTimer;				// misc ai timer for keeping track of state updates with time steps

	public int fpJoltPhase;					// jolt timer for Y positional boat bobbing
	public int fpJoltScale;					// jolt intensity
	public int fpShoalRotPhase;				// rotation phase used to circle around the target
	public int fpAnimStateTime;				// timer for how long an animation state has been running
	public int fpAIWanderPhaseY;			// Y movement phase of various creatures
	public int fpAIMaxChaseRange;			// maximum range before giving up on the target
	public int fpPuffTimer;					// puffer fish "puff-time"
	public int fpEvadeTimer;				// evade timer
	public int fpEvadeDisableTimer;			// evade disable timer
	public int fpFireDelay;					// delay timer until fire events occur

	public int spawner;						// spawner ID
	public int shoal;						// shoal ID
	public GameObj parentObj;				// parent obj, used for simple parent/child relationships

	// static members
	public static GameLogic game = null;	// game pointer - just to make things easier to type
	/**
	 * Shared scratch rectangle (x, y, w, h); its contents are only valid until the next caller
	 * fills it.
	 */
	public static int[] tempRect = new int[4];		// temporary rectangle!

	/**
	 * Shared by all hazard jets so at most one hazard sound starts per cfpParticleHazardSoundLimit
	 * period; these branches only set it and test it for zero.
	 */
	public static int fpParticleHazardSoundLimitTimer;

	/**
	 * Water surface Y in 16.16 fixed point; positions greater than this are underwater throughout
	 * the AI code.
	 */
	public static int cfpWaterHeight = GameObj.cfpWaterHeightDefault;
	/**
	 * 131072 is 2.0 in 16.16, so the safe height sits two units below the surface (Y grows
	 * downward). It is computed once at class load and will not follow later changes to
	 * cfpWaterHeight.
	 */
	public static int cfpSafeWaterHeight = GameObj.cfpWaterHeight + 131072;
	public static final int cfpDefaultEvadeSharkRange = FixedPoint.stringToFP("25");
	public static final int cfpBirdSeeSharkRangeX = FixedPoint.stringToFP("15");
	public static final int cfpBirdSeeSharkRangeY = FixedPoint.stringToFP("3");
	public static final int cfpBoatBobbingRangeY = FixedPoint.stringToFP("0.25");
	public static final int cfpBoatBobbingRangeRot = FixedPoint.stringToFP("2.0");
	public static final int cfpBoatBobbingRate = FixedPoint.stringToFP("100");
	public static final int cfpBuoyBobbingRangeY = FixedPoint.stringToFP("0.5");
	public static final int cfpBuoyBobbingRangeRot = FixedPoint.stringToFP("4.0");
	public static final int cfpBuoyBobbingRate = FixedPoint.stringToFP("100");
	public static final int cfpBoatMaxJoltRange = FixedPoint.stringToFP("1.0");
	public static final int cfpBoatJoltTime = FixedPoint.stringToFP("1.0");
	public static final int cfpSharkCarcassHackTimeMin = FixedPoint.stringToFP("0.2");
	public static final int cfpSharkCarcassHackTimeMax = FixedPoint.stringToFP("0.6");
	public static final int cfpMineBobbingRangeY = FixedPoint.stringToFP("0.5");
	public static final int cfpMineBobbingRate = FixedPoint.stringToFP("100");
	public static final int cfpPelicanBobbingRangeY = FixedPoint.stringToFP("0.2");
	public static final int cfpPelicanBobbingRate = FixedPoint.stringToFP("100");
	public static final int cfpBigBirdBobbingRangeY = FixedPoint.stringToFP("0.4");
	public static final int cfpBigBirdBobbingRate = FixedPoint.stringToFP("200");
	public static final int cfpAxeManStabDelay = FixedPoint.stringToFP("1.2");
	public static final int cfpSpearManFireDelay = FixedPoint.stringToFP("3.5");
	public static final int cfpSpearFallSpeedWater = FixedPoint.stringToFP("4");
	public static final int cfpSpearSurfaceBubbleSpawnMargin = FixedPoint.stringToFP("4");
	public static final int cfpChumSurfaceOffsetY = FixedPoint.stringToFP("0.5");
	public static final int cfpChumBobbingRangeY = FixedPoint.stringToFP("0.4");
	public static final int cfpChumBobbingRate = FixedPoint.stringToFP("140");
	public static final int cfpChumBobbingRangeRot = FixedPoint.stringToFP("4");
	public static final int cfpChumLifeTime = FixedPoint.stringToFP("4");
	public static final int cfpChumSpawnTimeMin = FixedPoint.stringToFP("1");
	public static final int cfpChumSpawnTimeMax = FixedPoint.stringToFP("2");
	/**
	 * Spawn rate is 16.16 fixed point, so dividing 2^32 by it gives the period in 16.16 seconds; a
	 * rate of 2.0 (131072) gives 32768, half a second. A zero rate would throw at class load.
	 */
	public static final int cfpToxicBarrelSpawnTime = (int) (4294967296L / GameObj.cfpToxicBarrelSpawnRate);
	public static final int cfpParticleHazardSoundLimit = FixedPoint.stringToFP("1.5");
	public static final int cfpFireJetDamageRate = FixedPoint.stringToFP("60");
	public static final int cfpOilJetDamageRate = FixedPoint.stringToFP("30");
	public static final int cfpOilCloudDamageRate = FixedPoint.stringToFP("10");
	/**
	 * Same reciprocal as the toxic barrel period: 2^32 / rate turns a 16.16 rate per second into a
	 * 16.16 interval.
	 */
	public static final int cfpOilCloudSpawnTime = (int) (4294967296L / GameObj.cfpOilCloudSpawnRate);

	////////////////////////////////////////////////////////////////////////////////
	/// MOVEMENT AI
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Update AI state machine
	 */
	private void updateAIState() {
		// special case! if this the player
		if (objType == 1) {
			// update player movement
			updatePlayer();
		} else {
			// Frame time in 16.16 seconds; every timer and rate below is scaled by it, so
			// behaviour is frame-rate independent.
			int dt = GameApp.fp_deltatime;

			// tick timers regardless of state
			if (fpFireDelay > 0) {
				// Clamp to zero rather than going negative, because the fire logic below tests
				// fpFireDelay == 0 exactly.
				fpFireDelay = fpFireDelay - dt > 0 ? fpFireDelay - dt : 0;
			}
			if (fpAITargetCheckTimer > 0) {
				// Clamped for the same reason: zero is the "ready" value.
				fpAITargetCheckTimer = fpAITargetCheckTimer - dt > 0 ? fpAITargetCheckTimer - dt : 0;
			}

			// split behavior according to object state
			switch (aiState) {
			case 1:
				switch (animSet) {
				case 10: {
					// slowly bob
					int fpSin = FixedPoint.sinLut(fpAIWanderPhaseY);
					int fpOffsetY;
					// Sign-split 16.16 multiply: when the operands differ in sign, the positive
					// product is shifted and then negated, so the shift rounds toward zero on both
					// sides instead of flooring negatives. The sign test uses bit 27, not bit 31,
					// so it assumes magnitudes below 2^27.
					if (((cfpPelicanBobbingRangeY ^ fpSin) & 0x8000000) != 0) {
						fpOffsetY = -(int) ((long) -fpSin * cfpPelicanBobbingRangeY >> 16);
					} else {
						fpOffsetY = (int) ((long) fpSin * cfpPelicanBobbingRangeY >> 16);
					}
					// Position is set absolutely from the home pivot each frame, so bobbing never
					// drifts and any velocity applied to Y is overwritten here.
					this.fpPos[1] = this.fpAIHomePos[1] + fpOffsetY;
					this.fpAIWanderPhaseY += ((cfpPelicanBobbingRate ^ dt) & 0x8000000) != 0
					        ? -(int) ((long) -cfpPelicanBobbingRate * dt >> 16)
					        : (int) ((long) cfpPelicanBobbingRate * dt >> 16);
					// Angles are 24-bit: 0x1000000 is a full turn, so masking keeps the phase in
					// one revolution.
					this.fpAIWanderPhaseY &= 0xffffff;

					// fly away when the player gets close
					int fpSeeSharkRangeX = cfpBirdSeeSharkRangeX;
					int fpSeeSharkRangeY = cfpBirdSeeSharkRangeY;
					int fpDX = this.fpPos[0] - game.player.fpPos[0];
					int fpDY = this.fpPos[1] - game.player.fpPos[1];
					// Axis-aligned box test instead of a distance check: 15 units horizontally by
					// 3 vertically around the player.
					if ((((fpDX < 0) ? -fpDX : fpDX) < fpSeeSharkRangeX)
							&& (((fpDY < 0) ? -fpDY : fpDY) < fpSeeSharkRangeY)) {
						// run away!
						aiGotoStateFlyAway();
					}
					break;
				}

				case 11:
				case 35: {
					// slowly bob
					int fpSin = FixedPoint.sinLut(fpAIWanderPhaseY);
					int fpOffsetY;
					if (((cfpMineBobbingRangeY ^ fpSin) & 0x8000000) != 0) {
						// Same rounding-toward-zero multiply as the pelican bob, scaled by the
						// mine range of 0.5.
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
					// Roll is negated relative to the sine and then wrapped into 24 bits, so small
					// negative angles become values near 0xffffff.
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
						// Subtracting moves the boat up in screen Y by the scaled dip; because the
						// bob above resets Y each frame, the jolt does not accumulate.
						fpPos[1] -= ((fpJoltRange ^ fpJoltResponse) & 0x8000000) != 0
						        ? -(int) ((long) -fpJoltResponse * fpJoltRange >> 16)
						        : (int) ((long) fpJoltResponse * fpJoltRange >> 16);

						// reduce jolt timer
						fpJoltPhase -= ((cfpBoatJoltTime ^ dt) & 0x8000000) != 0
						        ? -(int) ((long) -cfpBoatJoltTime * dt >> 16)
						        : (int) ((long) cfpBoatJoltTime * dt >> 16);
						// Clamp so the jolt stops exactly at zero and the fpJoltPhase > 0 guard
						// turns it off.
						fpJoltPhase = fpJoltPhase > 0 ? fpJoltPhase : 0;
					}
					break;
				}

				case 21:
					// attached objects fire periodically and face the player
					if (parentObj != null) {
						if (fpFireDelay == 0) {
							// 131072 is two seconds between shots.
							fpFireDelay = 131072;
							nextAnimState(17);
						} else if (animState == 1) {
							// Facing is only updated while idle so a firing animation keeps its
							// direction.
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
					// The timer resets to zero rather than subtracting the period, so leftover
					// time is dropped and the period stretches slightly on long frames.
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
							// tempRect is shared, so it must be filled right before this test.
							boolean coll = collTestRectVsRect(tempRect, game.player.fpExtents);
							if (coll) {
								nextAnimState(18);
								// 1.2 seconds before the next stab can start.
								fpFireDelay = cfpAxeManStabDelay; // prevent rapid fire
								// play attack sound
								SoundBank.sfxPlay(70, false, 100, 0);
							}
						}
					} else if (animState == 18) {
						// test for collision once the attack anim is done
						if (checkAnimFinished()) {
							// Damage is checked only once, when the attack animation ends, not on
							// every frame of it.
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
							// Next chop after a random 0.2 to 0.6 seconds.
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
						// 3.5 seconds between spears.
						fpFireDelay = cfpSpearManFireDelay;
						nextAnimState(17);
					} else if (animState == 1) {
						// set facing based on player position
						facingLeft = (game.player.fpPos[0] < this.fpPos[0]);
					}
					break;

				case 55:
					// Only frames 1 and 5 are overridden, so other frames of the animation play
					// untouched while the eye blinks with the flash flag.
					if ((animSprite.frame == 1) || (animSprite.frame == 5)) { // blink the lions eye manually
						animSprite.frame = GameScreen.fastFlash ? 5 : 1;
					}
					break;
				}
				break;

			case 2:
				// pick the movement type
				if (shoal != -1) {
					updateShoalMovement();
				} else if ((animSet == 32) || (animSet == 37)) {
					updateRubberRingMovement();
				} else if ((objType == 11) && (animSet != 27)) {
					updateCrabMovement();
				} else if (animSet == 50) {
					updateGlidingMovement();
				} else if ((animSet == 68) || (animSet == 69)) {
					updateBystanderMovement();
				} else {
					updateSimpleMovement();
				}
				// Evade is checked after moving each frame in wander state, whatever movement type
				// ran.
				checkEvade();
				break;

			case 3:
				// ensure we have a valid target to chase
				if ((aiTargetObj != null) && !aiTargetObj.deleted) {
					if (objType == 5) {
						fpAIMiscTimer -= dt;
						if (fpAIMiscTimer <= 0) {
							// Fire toggles aiMiscData every 3 seconds (196608); movement toward
							// the target only happens while it is 0, giving a stop-and-go
							// approach.
							fpAIMiscTimer = 196608;
							aiMiscData = 1 - aiMiscData;
						}

						// move towards target
						int fpDX = this.fpPos[0] - this.aiTargetObj.fpPos[0];
						int fpDY = this.fpPos[1] - this.aiTargetObj.fpPos[1];
						// Squared distance in 16.16, each square shifted down by 16; no square
						// root is needed because it is compared with squared constants. Distances
						// above about 181 units overflow int.
						int fpDistToTarget2 = (int) ((long) fpDX * (long) fpDX >> 16) + (int) ((long) fpDY * (long) fpDY >> 16);
						if ((fpDistToTarget2 > cfpDefaultMinChaseDist2) && (aiMiscData == 0)) {
							goTowardsPoint(this.aiTargetObj.fpPos[0], this.aiTargetObj.fpPos[1], false);
						}
						// periodically fire!
						if (fpFireDelay == 0) {
							game.spawner.spawnProjectile(this);

							// play fire sound
							SoundBank.sfxPlay(36, false, 100, 0);

							fpFireDelay = 131072; // slow rate of fire
							nextAnimState(16);
						}

						// hold the fire delay while in this anim state
						if (animState == 3) {
							fpFireDelay = 131072;
						}
						break;
					}

					if (animSet == 50) {
						// tick chase state timer
						fpAIMiscTimer += dt;

						// Gives up after 4 seconds (262144) of chasing unless mid-bite (animState
						// 14).
						if (((fpAIMiscTimer > 262144) && (animState != 14)) || aiTargetObj.deleted) {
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
							int type_flags = typeData[animSet][9];
							boolean bHasTurnAnim = (type_flags & 4) != 0;
							boolean bFlipFlag = (type_flags & 0x20) != 0;
							int fpRotCatchupRate = typeData[animSet][6];
							pointInDirection(fpVel[0], fpVel[1], fpRotCatchupRate, bHasTurnAnim, bFlipFlag);
						}

						// bubbles when moving fast underwater
						if (!bAboveWater) {
							if (GameLogic.randBoolean()) {
								int fpSpeed2 = (int) ((long) fpVel[0] * (long) fpVel[0] >> 16)
								        + (int) ((long) fpVel[1] * (long) fpVel[1] >> 16);
								// 12582912 is 192.0; compared against squared speed, so about 13.9
								// units per second.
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
							// Bite requires being within range, moving the way it faces, in swim
							// state 2, and facing the target with a dot product above 0.5.
							nextAnimState(14);
							// 131072 is a 2.0 scale rate, used for the squash and stretch of the
							// bite.
							fpAnimScaleRate = 131072;
						}
					}
					break;
				}
				// Reached when the target is null or deleted, and after any non-special chase
				// type; all return to wander.
				aiTargetObj = null;
				aiGotoStateWander();
				this.fpEvadeDisableTimer = 65536;
				break;

			case 4:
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
						// Ellipse point: the cosine (phase plus a quarter turn) drives X and the
						// sine drives Y, 20 by 16 units for set 25 and 15 by 12 for set 62.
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
						int flags = typeData[animSet][9];
						// Flag bits 1 and 8 of typeData[animSet][9] exempt a type from the depth
						// clamp; everything else is held at or below the safe height.
						if ((flags & 9) == 0) {
							fpDesiredY = cfpSafeWaterHeight;
						}
					}

					// keep the height and move sideways
					if ((animSet == 68) || (animSet == 69)) {
						fpDesiredY = this.fpPos[1];
						// 67108864 is X = 1024; bystanders on the right run further right and the
						// rest run left, 64 units ahead.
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
				// The target is gone, so evade ends immediately with a 2 second cooldown before
				// evading again.
				aiTargetObj = null;
				this.fpEvadeTimer = 0;
				this.fpEvadeDisableTimer = 131072;
				aiGotoStateWander();
				break;

			case 6:
				// stop horizontal motion unless in anim state 8
				if (animState != 8) {
					fpVel[0] = 0;
				}
				break;

			case 7: {
				updateSimpleMovement();
				if (animSet == 59) {
					// Set 59 leaves this state after 2 seconds in animState 10, going to wander
					// with animation 21.
					if ((animState == 10) && (fpAnimStateTime > 131072)) {
						aiGotoStateWander();
						nextAnimState(21);
					}
				} else if (fpPuffTimer > 0) {
					fpPuffTimer -= dt;
					if (fpPuffTimer <= 0) {
						fpPuffTimer = 0;
						// Restores normal scale before fleeing from the player.
						fpAnimScaleRate = 65536;
						aiGotoStateEvade(game.player, cfpDefaultEvadeSharkRange);
					}
				}
				break;
			}

			case 8:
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

			case 9: {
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

			case 10: {
				if (animState != 14) {
					this.fpEvadeDisableTimer = 65536;
					this.fpEvadeTimer = 0;
					aiGotoStateWander();
				}
				break;
			}

			case 11: {
				if (animState != 15) {
					// Unlike the other exits, this one leaves evade enabled immediately.
					this.fpEvadeDisableTimer = 0;
					this.fpEvadeTimer = 0;
					aiGotoStateWander();
				}
				break;
			}

			case 12:
				switch (animSet) {
				case 19:
					if (this.fpPos[1] <= cfpWaterHeight) {
						// gravity
						fpVel[1] += ((0x140000 ^ dt) & 0x8000000) != 0 ? -(int) (-1310720L * dt >> 16)
						        : (int) (1310720L * dt >> 16);

						// rotation
						fpRot -= ((0x2000000 ^ dt) & 0x8000000) != 0 ? -(int) (-33554432L * dt >> 16)
						        : (int) (33554432L * dt >> 16);
						fpRot &= 0xffffff;
					} else {
						// aiMiscData marks that the splash has played, so it fires once on entry
						// into the water.
						if (aiMiscData == 0) {
							aiMiscData = 1;

							// play drop effect
							doSplashFX(10, this.fpPos[0]);
						}

						// sink slowly
						int fpStep;
						if (((0x100000 ^ dt) & 0x8000000) != 0) {
							fpStep = -(int) (-1048576L * dt >> 16);
						} else {
							fpStep = (int) (1048576L * dt >> 16);
						}
						// Underwater, X velocity drifts to zero and Y velocity to a sink speed of
						// 4 units per second, both at 16 units per second squared.
						fpVel[0] = GameLogic.moveValue(fpVel[0], 0, fpStep);
						fpVel[1] = GameLogic.moveValue(fpVel[1], 262144, fpStep);

						fpRot -= ((0x800000 ^ dt) & 0x8000000) != 0 ? -(int) (-8388608L * dt >> 16)
						        : (int) (8388608L * dt >> 16);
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
							doSplashFX(10, this.fpPos[0]);
						}

						int fpStep;
						// The water deceleration step is four times the target fall speed, i.e. 16
						// units per second squared.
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
						// 4194304 is a quarter turn per second of rotation catch-up.
						pointInDirection(fpVel[0], fpVel[1], 4194304, false, false);

						// blow bubbles
						if ((this.fpPos[1] < (cfpWaterHeight + cfpSpearSurfaceBubbleSpawnMargin)) && GameLogic.randBoolean()) {
							GameScreen.effects.create(1, 1, this.fpPos[0], this.fpPos[1], 0);
						}
					}
					break;
				}
				break;

			case 14:
				if (objType == 11) {
					updateCrabMovement();
				}
				break;

			case 15: {
				// follow the player at the home offset
				this.fpPos[0] = this.fpAIHomePos[0] + game.player.fpPos[0];
				this.fpPos[1] = this.fpAIHomePos[1] + game.player.fpPos[1];

				// tick timer
				fpAIMiscTimer -= dt;
				if (fpAIMiscTimer <= 0) {
					requestDelete();
					break;
				}
				// During the last second the fade alpha equals the remaining time, so it fades
				// linearly from 1.0 to 0.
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

			case 16: {
				if (aiMiscData == 0) {
					// gravity
					fpVel[1] += ((0x460000 ^ dt) & 0x8000000) != 0 ? -(int) (-4587520L * dt >> 16)
					        : (int) (4587520L * dt >> 16);

					// The surface is half a unit above the water line, so the chum floats just on
					// top.
					int fpSurfaceHeight = cfpWaterHeight - cfpChumSurfaceOffsetY;
					if (this.fpPos[1] > fpSurfaceHeight) {
						aiMiscData = 1;

						// bobbing phase is random to give it a more natural effect
						doSplashFX(10, this.fpPos[0]);
						// On landing, horizontal speed is cut to a third and vertical motion
						// stops; the bobbing then owns Y.
						fpVel[0] /= 3;
						fpVel[1] = 0;
						fpAIMiscTimer = cfpChumLifeTime;
						// Each piece of chum starts at a random bob phase so pieces don't bob in
						// sync.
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

			case 17: {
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
					// Warm up for 2 seconds, fire for 1, then wrap back to 0.
					if (fpAIMiscTimer > 131072) {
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
					if (fpAIMiscTimer > 65536) {
						fpAIMiscTimer = 0;
						aiMiscData++;
					}

					// check vs. player
					GameObj player = game.player;
					// if we have impact on the player, take damage continually
					if (collTestObj(player)) {
						// Damage is applied every frame in contact; the amount is a rate,
						// presumably scaled by frame time inside the damage call.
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

			case 18: {
				// these rotate on and off
				switch (aiMiscData) {
				case 0:
				{
					GameScreen.effects.create(32, 1, this.fpPos[0], this.fpPos[1], 0);

					// tick duration
					fpAIMiscTimer += dt;
					// Oil jets alternate 2 seconds of one effect with 3 seconds of another, and
					// unlike fire jets they damage during both phases.
					if (fpAIMiscTimer > 131072) {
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
					if (fpAIMiscTimer > 196608) {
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

			case 19:
				switch (animSet) {
				case 66:
					if (this.fpPos[1] <= cfpWaterHeight) {
						// gravity
						fpVel[1] += ((0x140000 ^ dt) & 0x8000000) != 0 ? -(int) (-1310720L * dt >> 16)
						        : (int) (1310720L * dt >> 16);

						// rotation
						fpRot -= ((0x1000000 ^ dt) & 0x8000000) != 0 ? -(int) (-16777216L * dt >> 16)
						        : (int) (16777216L * dt >> 16);
						fpRot &= 0xffffff;
					} else {
						if (aiMiscData == 0) {
							aiMiscData = 1;

							// play drop effect
							doSplashFX(10, this.fpPos[0]);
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

						fpRot -= ((0x400000 ^ dt) & 0x8000000) != 0 ? -(int) (-4194304L * dt >> 16)
						        : (int) (4194304L * dt >> 16);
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

			case 20: {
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
}
