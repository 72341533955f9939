package com.dorbeno.j2me.game;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import com.dorbeno.j2me.lib.sys.VecMath;

class GameObj {
	
	public static int cfpWaterHeight = cfpWaterHeightDefault;
	
	public static int fpSharkLevelFrac;
	public static int sharkLevel;
	
	public static int fpPlayerDamageTintTimeRemaining;
	
	public static int fpPlayerCurrentPoisonRate;
	public static int fpPlayerPoisonTimeRemaining;
	public static final int cfpPlayerPoisonTime = FixedPoint.stringToFP("2.5");
	/**
	 * Rate is the jellyfish poison amount spread over cfpPlayerPoisonTime, as a 16.16 division:
	 * (amount<<16)/time. An amount of 5.0 over 2.5 seconds gives 2.0 per second. The long widening
	 * keeps the shift from overflowing int.
	 */
	public static final int cfpPlayerPoisonRateBlue = (int)((((long)cfpJellyfishPoisonAmountBlue)<<16)/(long)cfpPlayerPoisonTime);
	public static final int cfpPlayerPoisonRateGreen = (int)((((long)cfpJellyfishPoisonAmountGreen)<<16)/(long)cfpPlayerPoisonTime);
	public static final int cfpPlayerPoisonRateRed = (int)((((long)cfpJellyfishPoisonAmountRed)<<16)/(long)cfpPlayerPoisonTime);
	
	public static int fpPlayerChargeTime;
	public static int fpPlayerChargeFactor;
	
	public static int pacmanScore;
	public static int fpPacmanScoreTimer;
	
	public static int fpPlayerShakeSpeedScale;
	public static int playerNumShakesRequired;
	
	public static final int cfpSharkMouthOffsetX = FixedPoint.stringToFP("3");
	public static final int cfpSharkMouthOffsetY = FixedPoint.stringToFP("1");
	public static int[] fpPlayerMouthPos = new int[2];
	
	public static final int cfpSharkBiteRange = FixedPoint.stringToFP("4");
	
	public static final int cfpJetSkiBackOffset = FixedPoint.stringToFP("3");
	
	public static final int cfpPelicanBigScoreHeight = FixedPoint.stringToFP("3.5");
	
	public static GameLogic game = null;
	public static int[] tempPos = new int[2];
	public static int[] tempRect = new int[4];
	public static int[] tempRect2 = new int[4];
	
	public int aiMiscData;
	public int aiState;
	public GameObj aiTargetObj;
	public int animSet;
	public int animState;
	public boolean facingLeft;
	public int fpAnimScaleRate;
	public int fpBackgroundBlend;
	public int fpCollReactBlend;
	public int fpPuffTimer;
	public int fpRot;
	public int fpScale;
	public int objType;
	public int shoal;
	public int spawner;
	public int[] fpPos = new int[2];
	public int[] fpVel = new int[2];
	public int[] fpExtents = new int[4];
	public boolean deleted = false;
	
	/**
	 * Writes the hazard rectangle as {x, y, width, height} in fixed point. The default pattern is
	 * 13 long by 1 wide. Spawner codes 77 and 75 stretch it left or right of fpPos, 76 down, 78
	 * and 80 up, and 108 centres it. For any other code outRect is left unchanged.
	 */
	public void getParticleHazardExtents(int[] outRect) {
		int patternLength = 0x00D0000;
		int patternWidth = 0x0010000;
		if (animSet == 51) {
			if (aiMiscData == 0) {
				patternLength = 0x0020000;
			} else {
				patternLength = 0x0070000;
			}
			patternWidth = 0x0030000;
		} else if (animSet == 73) {
			patternWidth = 0x0030000;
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
		// The edges count as inside (inclusive compare). collTestRect uses strict compares, so
		// rectangles that only touch do not overlap.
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
		
		// A scale of exactly 1.0 skips the multiply; the result would be the same.
		if (fpScale == 0x0010000) {
			lookAheadX = cfpSharkMouthOffsetX;
		} else {
			// The sign test masks bit 27 (0x8000000), not bit 31, so it matches the sign only for
			// magnitudes of 2048.0 or less in 16.16. When the signs differ the product is formed
			// from the negated operand and then negated back, so the >>16 rounds toward zero
			// rather than toward minus infinity.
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
		
		// Anim state 3 puts the mouth at the body centre with no look-ahead.
		if (animState == 3) {
			lookAheadX = 0;
			lookAheadY = 0;
		} else if (facingLeft) {
			// Rotation tilts the mouth vertically by offsetX*sin(rot). When facing left the X
			// offset and the vertical tilt are mirrored, so the tilt is subtracted instead of
			// added.
			lookAheadY -= (((lookAheadX^FixedPoint.sinLut(fpRot))&0x8000000) != 0
					? -(int)(((long)(-lookAheadX)*(long)FixedPoint.sinLut(fpRot))>>16)
					: (int)(((long)lookAheadX*(long)FixedPoint.sinLut(fpRot))>>16));
			lookAheadX = -lookAheadX;
		} else {
			lookAheadY += (((lookAheadX^FixedPoint.sinLut(fpRot))&0x8000000) != 0
					? -(int)(((long)(-lookAheadX)*(long)FixedPoint.sinLut(fpRot))>>16)
					: (int)(((long)lookAheadX*(long)FixedPoint.sinLut(fpRot))>>16));
		}
		// Writes the shared static mouth position. canBeBitten and biteKill read it, so this must
		// run before them.
		fpPlayerMouthPos[0] = fpPos[0]+lookAheadX;
		fpPlayerMouthPos[1] = fpPos[1]+lookAheadY;
	}
	
	/**
	 * Uses fpPlayerMouthPos for objType 13, so the mouth position must be refreshed first.
	 * Anything blended into the background can never be bitten.
	 */
	public boolean canBeBitten() {
		if (fpBackgroundBlend > 0) {
			return false;
		}
		switch (objType) {
			case 1:
			case 4:
			case 5:
			case 7:
			case 8:
				return false;
			case 11:
				if (animSet == 27) {
					return false;
				}
				return (animState != 7);
			case 13:
				{
					int dx = fpPos[0]-fpPlayerMouthPos[0];
					boolean canBite = false;
					// The jet ski can only be bitten from behind: the mouth must be more than
					// cfpJetSkiBackOffset behind it, and both must face the same way.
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
		
		// For these anim sets, biting depends on the player being above the water line, not on the
		// animation state.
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
					if ((objType == 6) || (objType == 9) || (objType == 14)) {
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
	
	/**
	 * One bite resolves every object under a square of side cfpSharkBiteRange*fpScale centred on
	 * the mouth. It then applies either knockback damage or the eat/shake animation, plus the
	 * score text and sounds for the whole bite.
	 */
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
		// The shake speed scale resets to 1.0 only when no shakes are pending, so a slower scale
		// from an earlier eat carries over.
		if (playerNumShakesRequired <= 0) {
			fpPlayerShakeSpeedScale = 0x0010000;
		}
		
		boolean jellyDamage = false;
		
		boolean playerTakeDamage = false;
		GameObj damageInflictedByObj = null;
		
		int numKillsThisEat = 0;
		int killedSameTypeThisEat = -1;
		
		// Holds the score before this bite; it is later turned into the gain from this bite.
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
										
					// With these player anim sets, only the top eighth of the target's extents
					// counts as a hit.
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
						// The boss may refuse the bite; if it does, that object is skipped.
						if (game.evilGeniusBossController.notifyEvilGeniusBitten()) {
							continue;
						}
					}
					
					if ((obj.animSet == 59) && (sharkLevel < 5)) {
						playerTakeDamage = true;
						damageInflictedByObj = obj;
						GameApp.gameScreen.addEatTextMessage("SPIKED!", -32768);
						SoundBank.sfxPlay(73, false, 100, 0);
						if (obj.aiState == 2) {
							obj.aiGotoStatePuff();
						}
					} else if (((obj.animState == 10) || (obj.fpPuffTimer > 0))
							&& (sharkLevel < 5) && (fpPlayerChargeFactor == 0)) {
						playerTakeDamage = true;
						damageInflictedByObj = obj;
						GameApp.gameScreen.addEatTextMessage("PRICKLY!", -32768);
						SoundBank.sfxPlay(43, false, 100, 0);
					} else {
						// A shoal bonus applies only when the spawner data flags match and more
						// than one fish remains. The bonus is count × base points × multiplier.
						if ((obj.shoal != -1) && (obj.objType != 17)) {
							int[] spawnerData = null;
							spawnerData = game.spawner.spawners[obj.spawner];
							if ((spawnerData[4] == 1) && (spawnerData[5] == 0)) {
								if (spawnerData[8] > 1) {
									shoalEaten = true;
									awardPointsAndHealth((spawnerData[8] * typeData[obj.animSet][15] * game.scoreMultiplier), 0);
									if (spawnerData[0] == 35) {
										superSardineShoal = true;
									}
								}
							}
						}
						
						obj.aiGotoStateDie();
						
						game.npcNumKilled[obj.animSet]++;
						
						int[] objInfo = typeData[obj.animSet];
						
						// Shakes needed are interpolated by shark level progress and halved while
						// charging. The whole bite keeps the largest value over all kills.
						int numShakesRequired = FixedPoint.linearInterpolate(fpSharkLevelFrac, objInfo[12], objInfo[13]);
						if (fpPlayerChargeTime > 0) {
							numShakesRequired = numShakesRequired>>1;
						}
						if (maxNumShakesRequiredThisEat < numShakesRequired) {
							maxNumShakesRequiredThisEat = numShakesRequired;
						}
						
						if (maxNumShakesRequiredThisEat >= 1) {
							if (objInfo[14] < fpPlayerShakeSpeedScale) {
								fpPlayerShakeSpeedScale = objInfo[14];
							}
						}
						
						
						if (obj.objType == 17) {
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
							// -2 marks mixed species; -1 means nothing was killed. Both are below
							// zero and take the generic eat sound path.
							killedSameTypeThisEat = -2;
						}
						
						// works out if we are going to get a multikill too
						int multiKills = objInfo[18];
						if (multiKills != -1) {
							if (game.updateMultiKill(multiKills)) {
								shoalOfMultiKill = multiKills;
							}
						}
						
						int achievementKill = objInfo[21];
						if (achievementKill != -1) {
							game.checkAchKill(achievementKill);
						}
					}
				}
			}
		}
		
		if (playerTakeDamage) {
			// Only the last damaging object is kept. Knockback pushes the player away from it at
			// 4.0 along the normalised direction.
			inflictDamage(typeData[damageInflictedByObj.animSet][17]);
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
				// Never lowers a pending shake count; it takes the larger of the current and new
				// values.
				playerNumShakesRequired = (playerNumShakesRequired > maxNumShakesRequiredThisEat) ? playerNumShakesRequired : maxNumShakesRequiredThisEat;
				nextAnimState(9);
			} else {
				fpAnimScaleRate = 0x0010000;
				nextAnimState(2);
			}
		}
		
		if (numKillsThisEat > 0) {
			// Includes points added during the loop, such as the shoal bonus, so the text shows
			// the total gain from the bite.
			eatScoreBeforeAddition = game.playerScore-eatScoreBeforeAddition;
						
			if (killedSameTypeThisEat < 0) {
				if (eatRubberRing) {
					SoundBank.sfxPlay(typeData[32][19], false, 100, 0);
				} else {
					SoundBank.sfxPlay(5, false, 100, 0);
				}
				GameApp.gameScreen.addEatText(eatScoreBeforeAddition, ""+eatScoreBeforeAddition);
			} else {
				GameApp.gameScreen.addEatText(eatScoreBeforeAddition, ""+eatScoreBeforeAddition);
				
				int killSound = typeData[killedSameTypeThisEat][19];
				if (killSound != -1) {
					int maxKillSound = typeData[killedSameTypeThisEat][20];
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
	 * 800. objType 9 ignores the score multiplier.
	 */
	public int getPointsForKill() {		
		if (objType == 1) {
			return 0;
		} else if ((objType == 5) && (spawner == -1)) {
			return 0;
		}
		
		int points = typeData[animSet][15];
		
		if (animSet == 10) {
			if (cfpWaterHeight-fpPos[1] > cfpPelicanBigScoreHeight) {
				points = 60;
			}
		}
		
		if ((animSet == 68) || (animSet == 69)) {
			if (fpPacmanScoreTimer == 0) {
				pacmanScore = 100;
			}
			points = pacmanScore;
			pacmanScore<<=1;
			pacmanScore = (pacmanScore<100) ? 100 : (pacmanScore>800) ? 800 : pacmanScore;
			fpPacmanScoreTimer = 0x0020000;
		}
		
		if (objType != 9) {
			points *= game.scoreMultiplier;
		}
		return points;
	}
	
	public void destroySub() {
		aiGotoStateDie();
		game.npcNumKilled[animSet]++;
		int points = typeData[animSet][15]*game.scoreMultiplier;
		GameApp.gameScreen.addEatText(points, ""+points);

		SoundBank.sfxPlay(34, false, 100, 0);
	}
	
	private static int[] reverse;
	/**
	 * Computes indirection + 2*(normal·(-indirection))*normal, which is a reflection when normal
	 * is unit length. It writes into the shared static reverse array, so it is not reentrant.
	 */
	public static final void reflect2d(int[] outVec, int[] normal, int[] indirection) {
		reverse[0] = -indirection[0];
		reverse[1] = -indirection[1];
		int fpCosA = (((normal[0]^reverse[0])&0x8000000) != 0
				? -(int)(((long)(-normal[0])*(long)(reverse[0]))>>16)
				: (int)(((long)normal[0]*(long)(reverse[0]))>>16))
				+ (((normal[1]^reverse[1])&0x8000000) != 0
						? -(int)(((long)(-normal[1])*(long)(reverse[1]))>>16)
						: (int)(((long)normal[1]*(long)(reverse[1]))>>16));
		
		// Doubles the dot product (×2.0) for the reflection term.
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
	
}
