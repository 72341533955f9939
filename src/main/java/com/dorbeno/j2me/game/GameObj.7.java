package com.dorbeno.j2me.game;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import com.dorbeno.j2me.lib.sys.VecMath;

class GameObj {

    public static int cfpWaterHeight = cfpWaterHeightDefault;

    public static final int cfpFishermanFallSpeedX = FixedPoint.stringToFP("6.0");

    public static final int cfpPelicanFlySpeedXMin = FixedPoint.stringToFP("5");
    public static final int cfpPelicanFlySpeedXMax = FixedPoint.stringToFP("6");
    public static final int cfpPelicanFlySpeedYMin = FixedPoint.stringToFP("4");
    public static final int cfpPelicanFlySpeedYMax = FixedPoint.stringToFP("5");

    public static GameLogic game = null;
    public static int fpPlayerChargeLevel;
    public static int fpSharkAlarmTimer;
    public static int[] fpPlayerMouthPos = new int[2];
    public static int playerTotalEaten;
    public static int[] playerTotalSpecificEaten = new int[74];
    public static int sharkLevel;

    public static int fpBystanderScreamLimitTimer;

    public static int[] tempPos = new int[2];

    public int objType;
    public int animSet;
    public boolean facingLeft;
    public int[] fpPos = new int[2];
    public int[] fpVel = new int[2];
    public int fpAnimScaleRate;
    public int fpInitSpeed;
    public int fpMoveSpeed;
    public int[] fpAIHomePos = new int[2];
    public int fpAIWanderRangeX;
    public int fpAIWanderRangeY;
    public int fpAIWanderPhaseY;
    public int fpEvadeSpeed;
    public int fpAIMaxChaseRange;
    public int fpHealth;
    public boolean onCeiling;
    public int aiState;
    public int animState;
    public int fpEvadeTimer;
    public GameObj aiTargetObj;
    public boolean childrenDead;
    public boolean hasHadChildren;
    public GameObj formerParent;
    public GameObj parentObj;
    public int fpAIMiscTimer;
    public int aiMiscData;

    public void aiGotoStateIdle() {
        aiState = 1;
        switch (animSet) {
            case 10:
            case 11:
            case 15:
            case 22:
            case 24:
            case 35:
            case 40:
            case 44:
                // For these types the spot where the object goes idle becomes its wander centre,
                // and the vertical bob starts at a random phase.
                fpAIHomePos[0] = fpPos[0];
                fpAIHomePos[1] = fpPos[1];
                fpAIWanderPhaseY = GameLogic.randAngle();
                if (animSet == 10) {
                    facingLeft = GameLogic.randBoolean();
                }
                if (animSet == 22) {
                    // Home heights are fixed offsets above the water line in 16.16 fixed point:
                    // 163840 is 2.5 units, 131072 is 2.0, 262144 is 4.0 and 196608 is 3.0.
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

    public void aiInitStateWander(int fpHomeX, int fpHomeY, int fpRangeX, int fpRangeY) {
        aiState = 2;
        fpAIHomePos[0] = fpHomeX;
        fpAIHomePos[1] = fpHomeY;
        fpAIWanderRangeX = fpRangeX;
        fpAIWanderRangeY = fpRangeY;
        fpMoveSpeed = fpInitSpeed;
        // An animation scale of 65536 is 1.0, which is normal playback speed.
        fpAnimScaleRate = 65536;
    }

    public void aiGotoStateWander() {
        aiState = 2;
        fpMoveSpeed = fpInitSpeed;
        fpAnimScaleRate = 65536;
    }

    public void aiGotoStateChase(GameObj targetObj) {
        aiState = 3;
        aiTargetObj = targetObj;
        if (objType == 5) {
            // Type 5 starts chasing with its timer at 3.0 in fixed point.
            fpAIMiscTimer = 196608;
            aiMiscData = 0;
        } else {
            if (animSet == 50) {
                fpAIMiscTimer = 0;
                aiMiscData = 0;
                // Type 50 chases at its evade speed rather than its normal speed.
                fpMoveSpeed = fpEvadeSpeed;
            }
        }
    }

    public void aiGotoStateEvade(GameObj targetObj, int fpMaxRange) {
        int nextAnim;
        aiState = 4;
        aiTargetObj = targetObj;
        fpAIMaxChaseRange = fpMaxRange;
        fpMoveSpeed = fpEvadeSpeed;
        if (objType == 3) {
            fpAnimScaleRate = 65536;
            nextAnim = 12;
        } else {
            fpAnimScaleRate = 131072;
            nextAnim = 2;
        }
        fpEvadeTimer = 65536;
        // The animation restarts only when it differs, so an object already evading is not reset
        // to its first frame.
        if (animState != nextAnim) {
            nextAnimState(nextAnim);
        }
        // One shared timer limits bystander screams, so a crowd that is evading at the same moment
        // plays one scream rather than many.
        if (fpBystanderScreamLimitTimer == 0) {
            if (animSet == 68) {
                SoundBank.sfxPlay(GameLogic.randRange(82, 83), false, 100, 0);
                // The next scream is held back for a random 0.5 to 1.0 in fixed point.
                fpBystanderScreamLimitTimer = GameLogic.randRange(32768, 65536);
            } else if (animSet == 69) {
                SoundBank.sfxPlay(80, false, 100, 0);
                fpBystanderScreamLimitTimer = GameLogic.randRange(32768, 65536);
            }
        }
    }

    public void aiGotoStateDie() {
        int deathFX;
        // Dying is applied once: a second call while already in state 5 changes nothing, so kills
        // and points are never counted twice for one object.
        if (aiState != 5) {
            if (parentObj != null) {
                parentObj.detachChild(this, true);
            }
            if (objType != 14) {
                playerTotalEaten++;
            }
            // Kills of type 57 count toward the per-type tally only while it is above the water
            // height, since screen y grows downward.
            if (animSet != 57 || fpPos[1] < cfpWaterHeight) {
                playerTotalSpecificEaten[animSet]++;
            }
            game.checkSomethingEatenAchs(objType == 3);
            // Rows of typeData are indexed by animSet; index 16 holds the health award and 7 and 8
            // hold the death effect settings.
            int[] tdat = GameObj.typeData[animSet];
            int points = getPointsForKill();
            if (points > 0) {
                GameLogic.player.awardPointsAndHealth(points, tdat[16]);
                game.updateKillChain();
            } else if (objType == 14) {
                int maxHealth = GameObj.sharkTable[sharkLevel][6];
                // The shark table holds whole units, so it is shifted into 16.16 fixed point; a
                // negative value is shifted as a positive number and then negated back.
                GameLogic.player.fpHealth = (maxHealth < 0) ? -(-maxHealth << 16) : maxHealth << 16;
            }
            if (animSet == 60 || animSet == 67) {
                fpPlayerChargeLevel = 65536;
            }
            if (objType == 3) {
                if (Math.abs(fpPos[1] - cfpWaterHeight) < 131072) {
                    doSplashFX(4, fpPos[0]);
                }
                if (animSet == 68 || animSet == 69) {
                    fpSharkAlarmTimer = 65536;
                }
            }
            // Clearing the link tells the former parent that its children are dead, and drops the
            // reference so this is not repeated.
            if (formerParent != null) {
                formerParent.hasHadChildren = false;
                formerParent.childrenDead = true;
                formerParent = null;
            }
            if (animSet == 64) {
                GameLogic.evilGeniusBossController.notifyHangingManDied();
            }
            deathFX = tdat[7];
            // A death effect of 0 skips the dying animation and removes the object at once. Bonus
            // pickups are collected here because they never reach state 5.
            if (deathFX == 0) {
                if (tdat[8] != 0) {
                    GameScreen.effects.create(6, 1, fpPos[0], fpPos[1], 0);
                }
                if (objType == 9) {
                    collectBonus();
                }
                requestDelete();
                return;
            }
            fpAnimScaleRate = 65536;
            aiState = 5;
            nextAnimState(7);
            if (deathFX == 2) {
                fpVel[0] = 0;
                fpVel[1] = 131072;
                return;
            } else if (deathFX == 3) {
                // Stores the offset from the player's mouth so the corpse can keep that offset
                // while it is being eaten.
                fpAIHomePos[0] = fpPos[0] - fpPlayerMouthPos[0];
                fpAIHomePos[1] = fpPos[1] - fpPlayerMouthPos[1];
                fpVel[0] = 0;
                fpVel[1] = 0;
                return;
            } else if (deathFX == 4) {
                fpVel[0] = 0;
                fpVel[1] = 131072;
                GameScreen.effects.create(5, 1, fpPos[0], fpPos[1], 0);
                return;
            } else {
                return;
            }
        }
    }

    public void aiNotifyGiantCrabDied() {
        int[] tdat;
        int points;
        playerTotalEaten++;
        playerTotalSpecificEaten[animSet]++;
        game.checkSomethingEatenAchs(false);
        tdat = GameObj.typeData[animSet];
        points = getPointsForKill();
        GameLogic.player.awardPointsAndHealth(points, tdat[16]);
        game.updateKillChain();
    }

    public void aiGotoStateFallOutOfBoat() {
        aiState = 6;
        nextAnimState(8);
        // A fisherman falling out of the boat is always pushed toward negative x, whichever way he
        // faces.
        fpVel[0] = -cfpFishermanFallSpeedX;
    }

    public void aiGotoStatePuff() {
        aiState = 7;
        nextAnimState(10);
        if (animSet == 59) {
            fpVel[0] = 0;
            fpVel[1] = 0;
        } else {
            // Puffing halves the move speed. Type 59 is stopped completely instead.
            fpMoveSpeed = fpInitSpeed >> 1;
        }
    }

    public void aiGotoStateLunge() {
        aiState = 9;
        nextAnimState(13);
        switch (animSet) {
            case 9:
                // Speeds are in 16.16 fixed point, so 2097152 is 32.0. The velocity gets half of
                // this, for example 16.0 along the unit direction.
                fpMoveSpeed = 2097152;
                break;
            case 29:
            case 52:
                // A negative speed makes the lunge go against the current heading, because the
                // unit vector is scaled by -4.0.
                fpMoveSpeed = -524288;
                break;
            case 58:
                fpMoveSpeed = 4194304;
                break;
            default:
                fpMoveSpeed = 2097152;
                break;
        }
        // Normalises the current velocity in place, so the lunge keeps the heading the object
        // already had and only its speed changes.
        VecMath.norm2d(fpVel, fpVel);
        // fixed-point multiply of the unit direction by half the lunge speed
        fpVel[0] = ((fpVel[0] ^ fpMoveSpeed / 2) & 0x8000000) != 0 ? -(int) ((long) -fpVel[0] * (fpMoveSpeed / 2) >> 16)
                : (int) ((long) fpVel[0] * (fpMoveSpeed / 2) >> 16);
        fpVel[1] = ((fpVel[1] ^ fpMoveSpeed / 2) & 0x8000000) != 0 ? -(int) ((long) -fpVel[1] * (fpMoveSpeed / 2) >> 16)
                : (int) ((long) fpVel[1] * (fpMoveSpeed / 2) >> 16);
    }

    public void aiGotoStateSimpleAttack() {
        aiState = 10;
        nextAnimState(14);
    }

    public void aiGotoStateCrabAttack() {
        aiState = 11;
        nextAnimState(15);
    }

    public void aiGotoStateFlyAway() {
        aiState = 8;
        nextAnimState(11);
        int flySpeedX = GameLogic.randRange(cfpPelicanFlySpeedXMin, cfpPelicanFlySpeedXMax);
        int flySpeedY = GameLogic.randRange(cfpPelicanFlySpeedYMin, cfpPelicanFlySpeedYMax);
        // The horizontal direction follows facing. Type 10 is then flipped, so it flies against
        // the way it faces.
        fpVel[0] = this.facingLeft ? -flySpeedX : flySpeedX;
        if (animSet == 10) {
            fpVel[0] = -fpVel[0];
        }
        fpVel[1] = -flySpeedY;
        // Type 31 flies off level. It keeps its current height as the centre of a vertical wave
        // instead of climbing.
        if (animSet == 31) {
            fpAIHomePos[1] = fpPos[1];
            fpAnimScaleRate = 65536;
            fpAIWanderPhaseY = GameLogic.randAngle();
            fpVel[1] = 0;
        }
    }

    public void aiGotoStateProjectileFly() {
        aiState = 12;
        aiMiscData = 0;
    }

    public void aiGotoStateChumFloat() {
        aiState = 16;
        aiMiscData = 0;
    }

    public void aiGotoStateObjectFall() {
        aiState = 19;
        aiMiscData = 0;
        switch (animSet) {
            case 66:
                fpAIMiscTimer = 327680;
                break;
            default:
                break;
        }
    }

    public void aiGotoStateFireJet() {
        aiState = 17;
        // The mode is picked at random along with a random start delay, so neighbouring jets do
        // not fire in step. Mode 1 uses a shorter delay range than mode 0.
        if (GameLogic.randBoolean()) {
            aiMiscData = 1;
            fpAIMiscTimer = GameLogic.randRange(0, 65536);
        } else {
            aiMiscData = 0;
            fpAIMiscTimer = GameLogic.randRange(0, 131072);
        }
    }

    public void aiGotoStateOilJet() {
        aiState = 18;
        // Same scheme as the fire jet, but mode 1 can wait up to 3.0.
        if (GameLogic.randBoolean()) {
            aiMiscData = 1;
            fpAIMiscTimer = GameLogic.randRange(0, 196608);
        } else {
            aiMiscData = 0;
            fpAIMiscTimer = GameLogic.randRange(0, 131072);
        }
    }

    public void aiGotoStateOilCloud() {
        aiState = 20;
        fpAIMiscTimer = 0;
    }

    public void aiGotoStateBossControl() {
        aiState = 13;
    }

    public void aiGotoStateFallFromCeiling() {
        aiState = 14;
        nextAnimState(2);
        onCeiling = false;
    }

    public void aiGotoStateStuckToShark() {
        aiState = 15;
        fpVel[0] = 0;
        fpVel[1] = 0;
        fpAIHomePos[0] = fpPos[0] - GameLogic.player.fpPos[0];
        fpAIHomePos[1] = fpPos[1] - GameLogic.player.fpPos[1];
        // The unit direction goes into tempPos and the length comes back, so the offset can be
        // rescaled without recomputing it.
        int fpSepDist = VecMath.norm2d(tempPos, fpAIHomePos);
        int maxRange = 131072;
        // Clamps the offset from the shark to 2.0 units (131072) while keeping its direction, then
        // turns the object to face the shark.
        if (fpSepDist > maxRange) {
            // clamp the offset from the shark to maxRange
            fpAIHomePos[0] = ((tempPos[0] ^ maxRange) & 0x8000000) != 0
                    ? -(int) ((long) -tempPos[0] * maxRange >> 16) : (int) ((long) tempPos[0] * maxRange >> 16);
            fpAIHomePos[1] = ((tempPos[1] ^ maxRange) & 0x8000000) != 0
                    ? -(int) ((long) -tempPos[1] * maxRange >> 16) : (int) ((long) tempPos[1] * maxRange >> 16);
            // The negated offset points from this object back toward the player.
            tempPos[0] = -fpAIHomePos[0];
            tempPos[1] = -fpAIHomePos[1];
            pointInDirection(tempPos[0], tempPos[1], 4194304, false, false);
        }
        fpAIMiscTimer = 131072;
    }
}
