package com.dorbeno.j2me.game;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import com.dorbeno.j2me.lib.sys.VecMath;

class GameObj {
    public static int playerNumBonusItemsCollected = 0;
	public static int playerWhichBonusItemsCollected = 0;   // bits
	
	public static boolean playerToxicDamage = false;
	public static boolean playerFireJetDamage = false;
	public static boolean playerOilJetDamage = false;
    public static int fpPlayerPoisonTimeRemaining = 0;   // the damage tint is not started while poisoned
    public static int fpPlayerDamageTintTimeRemaining = 0;

	public static int sharkLevel;
	public static int cfpWaterHeight = cfpWaterHeightDefault;
	public static GameLogic game = null;
		
	public static final int cfpPlayerDamageTintTime = FixedPoint.stringToFP("1");
	
	
	public static final int cfpDefaultSeeSharkRangeX = FixedPoint.stringToFP("12.5");
	public static final int cfpDefaultSeeSharkRangeY = FixedPoint.stringToFP("8.0");
	public static final int cfpDefaultEvadeSharkRange = FixedPoint.stringToFP("25");
	public static final int cfpSwarmSeeSharkRangeX = FixedPoint.stringToFP("6");
	public static final int cfpSwarmSeeSharkRangeY = FixedPoint.stringToFP("6");
	public static final int cfpSwarmEvadeSharkRange = FixedPoint.stringToFP("12"); 
	public static final int cfpBlowfishSeeSharkRangeY = FixedPoint.stringToFP("4");
	public static final int cfpDiverSeeSharkRangeX = FixedPoint.stringToFP("4");
	public static final int cfpDiverSeeSharkRangeY = FixedPoint.stringToFP("4");
	
	public static final int cfpPelicanBigCollBoxHeight = FixedPoint.stringToFP("2");
	
	public static final int cfpWeedsFloorOffsetY = FixedPoint.stringToFP("0.6");
	public static final int cfpCoralFloorOffsetY = FixedPoint.stringToFP("1.4");
	
	// points per bonus item, indexed by level and by number of items already collected
	public static int[][] bonusItemScoreTable = {{250, 500, 1000, 2250, 3500, 4500, 6000, 8000, 12500, 25000},
			{500, 1000, 2000, 4500, 7000, 9000, 12000, 16000, 25000, 50000},
			{500, 1000, 2000, 4500, 7000, 9000, 12000, 16000, 25000, 50000}};
    

	public int spawner;
	public int shoal;			// which shoal
	public int objType;
	public int animSet;
	public int animState;
	public AnimSprite animSprite = null;
	public int fpAnimScaleRate;
	public int fpScale;
	public int[] fpPos = new int[2];
	public int[] fpVel = new int[2];
	public int   fpHealth;
	public int   fpBackgroundBlend;

	public boolean facingLeft;
	public boolean deleted = false;	    // mark for later delete.
	public int bonusFrame;
	
	
	// AI var's
	public int aiState;
	public GameObj aiTargetObj;
    public int fpEvadeDisableTimer;
    public int fpAITargetCheckTimer;  // also used by the tropical fish target check
	
	
	// extent are: X,Y,SizeX,SizeY
	public int[] fpExtents = new int[4];
	public int[] fpBasicExtents = new int[4];   // used to snap to the floor or ceiling
	
	
	
	
	// picks whichever candidate is closest, re-checked whenever
	// fpAITargetCheckTimer has run out
	public GameObj getEnemySharkTarget() {
		GameObj newTarget = null;
		GameObj hangingMan;
		
		// The nearest target is only searched while the check timer is zero. Between checks the
		// player is returned, and a deleted aiTargetObj is cleared so it is not kept.
		if ( fpAITargetCheckTimer == 0) {
			// check... could be the player or a hang gliding man
			int smallestDist = 0x02000000;   // 512.0 in fixed point
			newTarget = GameLogic.player;
			
			
			// A live hang-gliding spawn in anim state 1 wins outright, before any distance test.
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
						// Distance is the larger of the absolute X and Y differences, a square
						// metric rather than a euclidean one. For example, offsets of 3.0 and 5.0
						// give 5.0.
						int squareDist = (xDist > yDist ? xDist : yDist);

						if (squareDist < smallestDist) {
							newTarget = obj;
							smallestDist = squareDist;
						}			
						
					}
				}
			}
			
			// The next check comes after 0.25 s when the player is the target and after 1.0 s when
			// another object is. Tropical evade uses 0.5 s and 1.0 s.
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
			// The timer counts down by the frame time and is clamped at zero. While it runs, the
			// rest of the evade check is skipped.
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
				 || animSet == 59)  || objType == 17) 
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
		
		
		// While the shark alarm runs, anim sets 68 and 69 start evading before the range checks.
		// They can still be sent to evade again further down.
		if ((animSet == 68 || animSet == 69) && fpSharkAlarmTimer > 0) {
			aiGotoStateEvade(targetObj, cfpDefaultEvadeSharkRange);
		}
		
		
		
		// loosely check for evades
		switch (objType) {
		case 2:
		case 3:
		case 5:
		case 11:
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
				// These raw values are 16.16 fixed point, so 65536 stands for 1.0.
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
						// A blowfish only puffs when the target is on the side it faces. A
						// positive senseTargX means the target lies to its left.
						if (senseTargX > 0 == facingLeft) {
							aiGotoStatePuff();
							break;		
						} else {
							break;
						}
					}			
					
					if (animSet == 9 || animSet == 58) {
						// 49152 is 0.75 of a unit dot product, so the target must lie roughly
						// within 41 degrees of the direction of travel.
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
							fixSharkFacingInconsistency = (aiTargetObj.animSet == 64 && aiTargetObj.aiState == 1);
						}
						
						// A shark chases only targets in front of it, unless its current target is
						// a set-64 object in AI state 1. That case bypasses the facing test.
						if (dotFacingPoint(targetObj.fpPos) > 0 || fixSharkFacingInconsistency) {
							aiGotoStateChase(targetObj);							
						} else {
							break;
						}
					} else if (animSet == 18) {
						if (aiState == 2) {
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
	
	
	public static int fpDorsalFinAboveSurfaceTime;  
	public static int fpSharkAlarmTimer;
    
    public static boolean isPlayerDorsalFinAboveSurface() {
    	
    	// The top of the player's box is its centre Y minus half the box height, and Y grows
    	// downward. The fin counts as above the surface when that top is smaller than the water
    	// height.
    	int fpPlayerTopY = GameLogic.player.fpPos[1] - ((GameLogic.player.fpExtents[3]) >> 1);   // y - sizeY/2
		return fpPlayerTopY < cfpWaterHeight;

    }

	
	
	
	// a few methods for inflicting damage based on the environment
	
	
	public void inflictDamage(int points) {
		game.resetKillChain();
		// Points are turned into 16.16 by shifting the magnitude and restoring the sign, so 30
		// points removes 1966080. Both death and hit reset the kill chain first.
		fpHealth -= ((points > 0) ? (points << 16) : (-(-points << 16)));
		fpAnimScaleRate = 65536;

		
		// Health is clamped at zero on death, so callers can test fpHealth == 0. The charge is
		// stopped before the death anim state is entered.
		if (fpHealth <= 0) {
			fpHealth = 0;
			stopCharge();
			nextAnimState(7);			
			
		} else {   // do a hit anim
			nextAnimState(6);

			// A poisoned player keeps the poison look. The one-second damage tint is only armed
			// when no poison time remains.
			if (fpPlayerPoisonTimeRemaining == 0) {   // no damage tint when poisoned
				fpPlayerDamageTintTimeRemaining = cfpPlayerDamageTintTime;
			}

			// Hits of 30 points or more vibrate for 200, lighter hits for 100.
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
        // The sign test picks the branch that negates the rate before the 64-bit multiply and
        // shifts, then negates the result back. At 60fps, deltatime is about 1092 (1/60 in 16.16),
        // so a rate of 10.0 (655360) removes about 10920, roughly 0.17 health per frame.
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
		// The max health in column 6 of the shark table is a whole number and is converted to
		// 16.16 keeping its sign, like the damage amounts.
		int maxHealth =  (sharkTable[sharkLevel][6] < 0 ? -(-sharkTable[sharkLevel][6] << 16) :  (sharkTable[sharkLevel][6] << 16));
		
		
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
			
			// Once the next level's threshold is reached, the loop scans down from level 9. A
			// single large award can therefore skip several shark levels.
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
		
        // The score depends on how many items are already collected, so the index must be read
        // before the increment. An eleventh collection would index past the 10-entry row.
        int points = bonusItemScoreTable[FrontEnd.level][playerNumBonusItemsCollected];
		awardPointsAndHealth(points, 0);
		// now for game-related things...
		playerNumBonusItemsCollected++;
		
        // The count shown is after the increment, so it runs from 1/10 to 10/10.
        GameApp.gameScreen.addEatTextMessageFixed(strBonusItemName[FrontEnd.level][this.bonusFrame] + " " + playerNumBonusItemsCollected + "/10", 0xff00ffff);
        
        
        
		if (FrontEnd.level == 0 && this.bonusFrame == 2) {
        	SoundBank.sfxPlay(40, false, 100, 0);
        }			
		
		if (playerNumBonusItemsCollected == 10) {
			GameApp.gameScreen.addEatTextMessageFixed("ALL ITEMS FOUND!", 0xffffffff);
			SoundBank.sfxPlay(41, false, 100, 0);
			
		}
        
        // Each bonus frame sets its own bit, so collecting the same frame twice leaves the mask
        // unchanged while the counter still rises.
        playerWhichBonusItemsCollected |= 1 << this.bonusFrame;
        game.checkBonusAchs();
		
		
	}
	
	
	
	
	
	
	// some basic 2D math FP-style helper functions
	
	// a method to return the dot product of the object's facing in the 
	// direction of something else (normalized vectors only)
	// unit normed - returns (-1 to +1)<<16
	public static int[] tempPos = new int[2]; 
	public static int[] tempPos2 = new int[2];
	/**
	 * Both the direction to the target and the velocity are normalized into shared static scratch
	 * arrays. Calls are therefore not re-entrant, and a zero velocity gives whatever norm2d
	 * returns for a zero vector.
	 */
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
		
		
		if (objType == 16) {  
			getParticleHazardExtents(extents);
			
		} else {
			
			int sx = 0;    // if the animSprite.gfx is null then a zero-sized collision box is made
			int sy = 0;

			if (animSprite.gfx != null) {
				sx = animSprite.gfx.getClipRectWidth(animSprite.frame);
				sy = animSprite.gfx.getClipRectHeight(animSprite.frame);
			}



			// Clip rect pixels are multiplied by 4096, so one pixel becomes 1/16 of a world unit.
			// A 32-pixel sprite is 2.0 units (131072).
			sx*= 4096;
			sy*= 4096;
			
			int fpScale = this.fpScale;
			
			
			// some objects get a bigger collision box
			if (animSet == 4 || animSet == 25 || animSet == 62 || animSet == 56 || animSet == 57) {
				// At scale 1.0, these sets get a box twice as large. A shoal member whose spawner
				// has entries 4 and 5 equal to 1 and 0 gets four times the size.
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
				
			} else if (objType == 6 && this.animState == 11 && cfpWaterHeight - fpPos[1] > cfpPelicanBigCollBoxHeight) {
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
				
		
		
		
		// An anim set with no frames yields a zero-sized basic box.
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
		// Only the position moves here, and the size from initBasicExtents is kept.
		// initBasicExtents must run first and again after fpScale or animSet changes.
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
	
	
	
}
