package com.dorbeno.j2me.game;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;

class GameObj {

	// =======================================================================
	// types and consts:
	// =======================================================================
	
	public static final int		cfpRubberRingBobbingRangeY	= FixedPoint.stringToFP("0.2"); 
	public static final int		cfpRubberRingBobbingRate	= FixedPoint.stringToFP("100"); 
	public static final int		cfpRubberRingBobbingRangeRot= FixedPoint.stringToFP("4"); 
	public static final int		cfpToxicCloudBigWidth = FixedPoint.stringToFP("4");
	public static final int		cfpToxicCloudBigHeight = FixedPoint.stringToFP("10");
	public static final int		cfpToxicCloudSmallWidth = FixedPoint.stringToFP("3");
	public static final int		cfpToxicCloudSmallHeight = FixedPoint.stringToFP("6");
	public static final int		cfpToxicCloudBigDamageRate = FixedPoint.stringToFP("12.5");
	public static final int		cfpToxicCloudSmallDamageRate = FixedPoint.stringToFP("25");
	public static final int		cfpCrabAttackExtraHeight = FixedPoint.stringToFP("1.0");                // extra attack height for the crab (scaled by its fpScale)
	
	// =======================================================================
	// static:
	// =======================================================================
	
	public static GameLogic		game = null;
	
	public static int[]			tempRect = new int[4];
	public static int[]			tempRect2 = new int[4];
		
	// =======================================================================
	// members:
	// =======================================================================
	
	public int[]				fpPos				= new int[2];		// position of obj
	public int[]				fpVel				= new int[2];		// velocity of obj
	public int[]				fpExtents			= new int[4];		// volume around obj
	public int[]				fpAIHomePos			= new int[2];		// home point of AI
	public int					fpAIWanderRangeX;						// range of AI wander (in each direction, from home point)
	public int					fpAIWanderRangeY;
	public int					fpAIWanderPhaseX;						// phase of AI wander
	public int					fpAIWanderPhaseY;
	public int					fpMoveSpeed;							// speed of movement
	public int					fpBackgroundBlend;						// blend between foreground and background
	public int					fpRot;									// rotation of obj
	public int					fpScale;								// scale of obj
	public int					fpShoalRadiusPhase;						// phase used by shoal (determines the current radius)
	public int					fpShoalRotPhase;						// phase used by shoal (determines how much we have rotated about the shoal's center)
	public int					objType				= 0;				// type of obj
	public int					animSet				= 0;				// animation set used for obj
	public int					animState			= 0;				// animation state used for obj
	public int					aiState				= 0;				// AI state
	public int					spawner				= 0;				// spawner which spawned us
	public int					shoal				= 0;				// shoal to which we belong (if any)
	public boolean				facingLeft			= false;			// whether obj is facing left or not
	public boolean				deleted				= false;			// whether obj has been deleted or not
	public GameObj				aiTargetObj			= null;				// target of AI
	
	// =======================================================================
	// impls:
	// =======================================================================

	private void checkAttackCollisionVsShark() {
		GameObj s = GameObj.game.player;
		// Attacks only land when the attacker is fully in the foreground and the player is in
		// animState 2 or 4.
		if (fpBackgroundBlend <= 0 && (s.animState == 2 || s.animState == 4)) {
			int[] n_shark_extents = s.fpExtents;
			// extend the shark's extents vertically for the crab's attack
			if (objType == 11) {
				// Fixed-point 16.16 multiply: the sign test picks whether to negate before and
				// after the shift, so the right shift of a negative product never rounds toward
				// minus infinity. It tests bit 27 rather than bit 31, so it only reads the sign
				// for values within the 28-bit range used here. Example: 1.0 (65536) times scale
				// 1.5 (98304) gives 98304, so the crab reaches an extra 1.5 above and below the
				// shark.
				int n_crab_extra_height = ((cfpCrabAttackExtraHeight ^ fpScale) & 0x08000000) != 0 ? -(int)(((long)-cfpCrabAttackExtraHeight * (long)fpScale) >> 16) : (int)(((long)cfpCrabAttackExtraHeight * (long)fpScale) >> 16);
				// tempRect is a shared static scratch buffer, so this is not re-entrant. The width
				// is 0 at the shark's x, so the crab test is against a vertical line through the
				// shark.
				n_shark_extents = GameObj.tempRect;
				GameObj.tempRect[0] = s.fpPos[0];
				GameObj.tempRect[1] = s.fpExtents[1] - n_crab_extra_height;
				GameObj.tempRect[2] = 0;
				GameObj.tempRect[3] = s.fpExtents[3] + n_crab_extra_height;
			}
			int[] n_attack_extents = fpExtents;
			// override my attack extents if using shark bite animation
			if (animSet == 50) {
				GameObj.tempRect2[2] = 32768; // 0.5
				GameObj.tempRect2[3] = 32768; // 0.5
				// The bite box is 0.5 square, centred vertically on the object and placed at the
				// front edge of its extents for its facing.
				GameObj.tempRect2[1] = fpPos[1] - (GameObj.tempRect2[3] >> 1);
				if (facingLeft) {
					GameObj.tempRect2[0] = fpExtents[0];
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
				// Damage comes from column 17 of the animSet's type data.
				s.inflictDamage(typeData[animSet][17]);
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
			if (aiState != 12) {
				return;
			}
			// use a square hit box placed 3/4 of the width out along the rotation
			n_attack_extents = GameObj.tempRect;
			int n_w = fpExtents[2];
			// Example: width 2.0 (131072) gives 98304, i.e. 1.5 along the rotation.
			n_w = (n_w * 3) >> 2;
			// A quarter-turn offset turns the sine lookup into a cosine, so (n_x, n_y) is a unit
			// direction along fpRot.
			int n_x = FixedPoint.sinLut((fpRot + 4194304));
			int n_y = FixedPoint.sinLut(fpRot);
			if (facingLeft) {
				n_x = -n_x;
				n_y = -n_y;
			}
			n_x = fpPos[0] + (((n_x ^ n_w) & 0x08000000) != 0 ? -(int)(((long)-n_x * (long)n_w) >> 16) : (int)(((long)n_x * (long)n_w) >> 16));
			n_y = fpPos[1] + (((n_y ^ n_w) & 0x08000000) != 0 ? -(int)(((long)-n_y * (long)n_w) >> 16) : (int)(((long)n_y * (long)n_w) >> 16));
			// The hit box is a fixed 1.0 square centred on the point found above.
			int n_h = 65536;
			n_attack_extents[0] = n_x - (n_h >> 1);
			n_attack_extents[1] = n_y - (n_h >> 1);
			n_attack_extents[2] = n_h;
			n_attack_extents[3] = n_h;
		}
		if (s.collTestRect(n_attack_extents)) {
			s.inflictDamage(typeData[animSet][17]);
			// add text message
			switch (animSet) {
				// Explosive projectiles delete themselves on hit, so they damage the player only
				// once.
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
		// The cloud box hangs upward from fpPos, centred horizontally. The small core is tested
		// first so a player inside it gets only the core rate, never both rates.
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
		// The radius swings between -scale and +scale, so members pass through the centre and out
		// the other side.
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
		// Phases wrap to 24 bits (0x00FFFFFF), so a full cycle is 16777216 and 4194304 is a
		// quarter turn; adding it to a sine lookup gives the cosine.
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
			// Phase rate equals speed over range, so an object crosses its wander range at about
			// fpMoveSpeed whatever the range. The left shift by 7 scales speed into phase units.
			// Example: speed 1.0 and range 2.0 give n_a = 65536*128*65536/131072 = 4194304, a
			// quarter turn per second of deltatime. The range > 0 guard keeps the divisor from
			// being zero.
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
		// Dividing the 24-bit phase by 128 maps 0..16777215 onto 0..131071, and subtracting 65536
		// gives a ramp from -1.0 up to just under 1.0. The offset therefore jumps back from +range
		// to -range when the phase wraps.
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
			// Y uses the larger of 90% of the X range and the Y range as its divisor, so the glide
			// down stays in step with the X sweep. If both are small, n_d may still be above zero
			// only because fpAIWanderRangeY > 0 holds.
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
		// Target velocity is proportional to the remaining distance, so the ring slows as it nears
		// its home point. The change per update is capped at twice the speed times deltatime.
		n_target_vel_x = ((n_target_vel_x ^ fpMoveSpeed) & 0x08000000) != 0 ? -(int)(((long)-n_target_vel_x * (long)fpMoveSpeed) >> 16) : (int)(((long)n_target_vel_x * (long)fpMoveSpeed) >> 16);
		int n_accel_dist = (fpMoveSpeed << 1);
		int n_acceleration = (((n_accel_dist ^ n_deltatime) & 0x08000000) != 0 ? -(int)(((long)-n_accel_dist * (long)n_deltatime) >> 16) : (int)(((long)n_accel_dist * (long)n_deltatime) >> 16));
		fpVel[0] = GameLogic.moveValue(fpVel[0], n_target_vel_x, n_acceleration);
		// Y (bobbing)
		int n_bob_offset_y = FixedPoint.sinLut(fpAIWanderPhaseY);
		n_bob_offset_y = (((n_bob_offset_y ^ cfpRubberRingBobbingRangeY) & 0x08000000) != 0 ? -(int)(((long)-n_bob_offset_y * (long)cfpRubberRingBobbingRangeY) >> 16) : (int)(((long)n_bob_offset_y * (long)cfpRubberRingBobbingRangeY) >> 16));
		// Y is set directly rather than through velocity, so the ring sits exactly on its bob
		// curve each frame.
		fpPos[1] = n_ai_home_point_y + n_bob_offset_y;
		// Rotation (bobbing)
		int n_rot_offset_y = FixedPoint.sinLut((fpAIWanderPhaseY + 4194304) & 0xFFFFFF);
		int n_rot_offset = ((n_rot_offset_y ^ cfpRubberRingBobbingRangeRot) & 0x08000000) != 0 ? -(int)(((long)-n_rot_offset_y * (long)cfpRubberRingBobbingRangeRot) >> 16) : (int)(((long)n_rot_offset_y * (long)cfpRubberRingBobbingRangeRot) >> 16);
		fpRot = -(n_rot_offset); // rotation is the negated offset
		// Masking keeps negative tilts inside the 24-bit angle range.
		fpRot &= 0x00FFFFFF;
		// update bobbing phase
		fpAIWanderPhaseY += ((cfpRubberRingBobbingRate ^ GameApp.fp_deltatime) & 0x08000000) != 0 ? -(int)(((long)-cfpRubberRingBobbingRate * (long)GameApp.fp_deltatime) >> 16) : (int)(((long)cfpRubberRingBobbingRate * (long)GameApp.fp_deltatime) >> 16);
		fpAIWanderPhaseY &= 0x00FFFFFF;
	}
	
}
