package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.GfxUtils;
import com.dorbeno.j2me.lib.sys.FixedPoint;

class GameObj {

	public static int cfpWaterHeight = GameObj.cfpWaterHeightDefault;
	public static final int cfpSharkBiteRange = FixedPoint.stringToFP("4");
	public static final int cfpJetSkiSurfaceOffsetY = FixedPoint.stringToFP("2.5");
	public static final int cfpJetSkiAccell = FixedPoint.stringToFP("32");
	public static final int cfpJetSkiMaxSpeedY = FixedPoint.stringToFP("5");
	public static final int cfpJetSkiFXSpawnOffsetX = FixedPoint.stringToFP("2");
	public static final int cfpJetSkiFXSpawnOffsetY = FixedPoint.stringToFP("3");

	// pointer to the game logic object
	public static GameLogic game = null;

	public static int [] fpPlayerMouthPos = new int[2];
	public static int [] tempPos = new int[2];
	public static int [] tempRect = new int[4];

	public int aiMiscData;
	public int aiState;
	public int animSet;
	public int animState;
	public boolean facingLeft;
	public int fpAIWanderPhaseX;
	public int fpAIWanderRangeX;
	public int fpAnimScaleRate;
	public int fpCollReactBlend;
	public int fpMoveSpeed;
	public int fpRot;
	public int fpScale;
	public boolean onCeiling;
	public int tintColor;

	public int [] fpPos = new int[2];
	public int [] fpVel = new int[2];
	public int [] fpExtents = new int[4];
	public int [] fpBasicExtents = new int[4];
	public int [] fpAIHomePos = new int[2];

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

			// Angles are 24-bit turns (0x1000000 = 360 degrees, 4194304 = 90 degrees); acos of the
			// normal's x is taken as 90 degrees minus its asin, then turned a further 90 degrees
			// and wrapped for hanging upside down.
			destRotation = 4194304 - FixedPoint.asinLut(tempPos[0]);
			destRotation = (4194304 + destRotation) & 0xffffff;

			// normLen is |normal y| in 16.16; below 0.5 (32768) the ceiling is steeper than about
			// 60 degrees and the crab lets go.
			normLen = (tempPos[1] < 0) ? -tempPos[1] : tempPos[1];

			if (normLen < 32768) {
				// the ceiling is too steep to hold on to, so drop off
				bDropOfCeiling = true;
			}

		} else if(aiState == 14) { // crab falling from ceiling
		    int floorY = tiledLevel.getFloorWorldSpace(fpPos[0], fpPos[1]);
            // Compares against the crab's centre, so half its basic height is removed from the
            // floor height before the landing test.
            floorY -= fpBasicExtents[3]>>1;
		    if(fpPos[1] >= floorY) {
		        fpVel[1] = 0;
		        aiGotoStateWander();
		        GameScreen.effects.create(26, 4, fpPos[0], floorY, 0);
		    }
		    else {
                // Gravity in 16.16: 0x460000 is 70.0 units/s², scaled by the frame time; the XOR
                // test on bit 27 picks the sign path so the shift rounds toward zero for negative
                // products.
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
			// On the floor the acos result is subtracted from 90 degrees instead, so a flat floor
			// (normal x = 0) gives rotation 0.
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
						// Adding half a turn (8388608) to the wander phase flips the sine, so the
						// wander target moves the new way instead of pulling the crab back up the
						// slope.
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
		final int cfpRotSpeed = (aiState == 14/*crab falling from ceiling*/) ? 16777216 : 4194304;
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
			// Phase rate is speed*128 / range, so a wider wander range sweeps the sine more
			// slowly; the range > 0 check guards the division.
			int fpRate = (int) (((long) (fpMoveSpeed << 7) << 16) / fpAIWanderRangeX);
			fpAIWanderPhaseX += ((fpRate ^ fpDeltaTime) & 0x8000000) != 0
				? -(int) ((long) -fpRate * fpDeltaTime >> 16)
				: (int) ((long) fpRate * fpDeltaTime >> 16);
			fpAIWanderPhaseX &= 0xffffff;
		}

		int dx = destPos_x - fpPos[0];
		int vel_x;
		if(((fpMoveSpeed ^ dx) & 0x8000000) != 0) {
			// Proportional steering: target velocity is distance times move speed, then scaled by
			// normLen so steep slopes slow the crab.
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

		// Acceleration is twice the move speed; moveValue steps fpVel[0] toward the target by at
		// most this per frame.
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
			// Reversed after entering the fall state so the crab heads away from the spot it
			// dropped off.
			fpVel[0] = -fpVel[0]; // reverse the direction of travel
		}
	}

	// Picks a random tint between two colours, the pair chosen by the horizontal position.
	public void setRandomCrabColor() {
		// Horizontal boundaries in 16.16 world units that split the level into three colour bands.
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
		// Squared length is summed in 16.16; long squares overflow an int once a component is past
		// about 181 units.
		int dist = (int) ((long) vel_x * vel_x >> 16) + (int) ((long) vel_y * vel_y >> 16);
		dist = FixedPoint.sqrt_bits(dist);
		int norm_x = 0, norm_y = 0;

		// A zero distance leaves the desired velocity at zero instead of dividing by zero.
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

		int shellFlags = typeData[animSet][9];
		// Shell flags bits 0-1 keep the object on one height, so any vertical steering is
		// discarded.
		if ((shellFlags & 3) != 0) {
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
	    // Only animation sets 57 and 50 fall under gravity above the water; all others steer
	    // freely there.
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

		boolean bHasTurnAnim = (shellFlags & 4) != 0;
		boolean bBlendRot = (shellFlags & 0x20) != 0;

		int fpMaxRot = typeData[animSet][6];
		// The velocity is flipped only for the facing and rotation update, then flipped back
		// below, so fleeing objects face away from the point while still being steered toward it.
		if(moveAwayFrom) {
			fpVel[0] = -fpVel[0];
			fpVel[1] = -fpVel[1];
		}

		// A positive max rotation in typeData column 6 means the object tilts to its direction;
		// otherwise it only flips left/right.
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

		// Builds the angle from acos of the direction's x, mirrored for left and negated for
		// downward motion, before clamping.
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

		// Rotation is measured relative to the facing side, so right-facing sprites use the
		// opposite sign.
		if(!facingLeft) fpRot = -fpRot;

		// A limit of 90 degrees or more means no clamp.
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
			// Blending turns at most a quarter turn per second toward the new angle.
			fpRot = GameLogic.moveAngle(lastRot, fpRot,
				((0x400000 ^ GameApp.fp_deltatime) & 0x8000000) != 0
					? -(int) (-4194304L * GameApp.fp_deltatime >> 16)
					: (int) (4194304L * GameApp.fp_deltatime >> 16));
		}
	}

	// controls the bobbing of jet skis as they move over the surface of the water
	public void updateJetSkiBounce() {
		// Positive when the jet ski sits below its float line, 2.5 units under the water surface.
		int signed_dist_to_surface = fpPos[1] - (cfpWaterHeight - cfpJetSkiSurfaceOffsetY);
		// aiMiscData holds the vertical velocity between frames for jet skis.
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
			// The mouth box is a quarter of the bite range, scaled by this object's scale, centred
			// on the player's mouth.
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
					// A jet ski falling faster than the player is held to the player's speed plus
					// a quarter of the excess.
					fpVel[1] = player.fpVel[1] - (diff>>2);
					aiMiscData = fpVel[1];
				}
			}
		}

		// jet ski splashes...
		int fpSplashsNewSpawnPoint = cfpWaterHeight - cfpJetSkiSurfaceOffsetY;
		int fpFly_x = (fpPos[0] + (facingLeft ? cfpJetSkiFXSpawnOffsetX : -cfpJetSkiFXSpawnOffsetX));

		int diff = fpSplashsNewSpawnPoint - fpPos[1];
		// Spray only within half a unit above to one unit below the float line, and only above 10
		// units/s horizontally.
		if(diff < 32768 && diff > -65536) {
			int absxvel = (fpVel[0] < 0) ? -fpVel[0] : fpVel[0];
			if(absxvel > 655360) {
				doSplashFX(8, fpFly_x);
			}
		}
		else if(fpPos[1] > fpSplashsNewSpawnPoint) {
			if(GameLogic.randBoolean()) {
				GameScreen.effects.create(1, 1, fpFly_x,
					fpPos[1] + cfpJetSkiFXSpawnOffsetY, 0);
			}
		}
	}
}
