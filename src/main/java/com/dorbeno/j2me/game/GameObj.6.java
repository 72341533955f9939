package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import com.dorbeno.j2me.lib.sys.VecMath;

////////////////////////////////////////////////
class GameObj {
    public int animSet;             // Specify which animsets to use
    public AnimSprite animSprite = null;
    public int animState;
    public int fpAnimStateTime; // Time spent in the current anim state
    public int fpAnimScaleRate;  // Animation playback rate scale
    public int fpScaleWibblePhase; // Wibble jellyfish
    public int fpScaleWibbleRate;
    public int fpScaleWibbleSize;
    public int fpScale;
    public boolean facingLeft;

    public int objType;

    public int specialSwimAnim;

    public int[] fpPos = new int[2];
    public int[] fpVel = new int[2];
    public int[] fpAIHomePos = new int[2];
    public int aiState;
    public int aiMiscData;

    public int fpPuffTimer;

    public int spawner;

    public int fpFadeAlpha;

    public static int cfpWaterHeight = cfpWaterHeightDefault;

    public int loopCounter;
    public int loopCounterType; // 0 = idle loop, 1 = alternate loop

    public int tintColor;

    public final static int cfpJellyfishWibbleRateMin = FixedPoint.stringToFP("100");
    public final static int cfpJellyfishWibbleRateMax = FixedPoint.stringToFP("200");
    public final static int cfpJellyfishWibbleSize = FixedPoint.stringToFP("0.05");

    public final static int cfpMouthDeathLimitX = FixedPoint.stringToFP("1");
    public final static int cfpMouthDeathLimitY = FixedPoint.stringToFP("0");
    public final static int cfpMouthDeathSuckInRate = FixedPoint.stringToFP("8");
    public final static int cfpSwallowStartTime = FixedPoint.stringToFP("0.25");
    public final static int cfpSwallowRate = FixedPoint.stringToFP("6");
    public final static int cfpSwallowMaxRange = FixedPoint.stringToFP("4");

    public final static int cfpDefaultPostDeathTime = FixedPoint.stringToFP("3");
    public final static int cfpSubPostDeathTime = FixedPoint.stringToFP("5");
    public final static int cfpSharkDrownSpeed = FixedPoint.stringToFP("2");
    public final static int cfpPostDeathFadeTime = FixedPoint.stringToFP("1");
    /**
     * Reciprocal of the fade time in 16.16, so fade speed can be applied by multiplication. With a
     * fade time of 1.0 (0x10000) this gives 0x10000, i.e. one full alpha per second.
     */
    public final static int cfpDeathFadeRate = (int) (0x100000000L / cfpDeathFadeTime);

    public final static int cfpFishermanTreadWaterOffsetY = FixedPoint.stringToFP("1");

    public int numGibsSpawned;

    public static GameLogic game = null;
    boolean hidden;

    // Blood FX per blood type: { fx anim A, fx anim B, spawn chance }
    public static int[][] bloodTable =
            {
                    {                      },
                    { 6,   10, 0x190000 },
                    { 7,   11, 0x280000 },
                    { 8,   12, 0x3c0000 },
                    { 9,   12, 0x3c0000 },
                    { 22,  23, 0x280000 }
            };

    public static int fpPlayerDeathFallSpeed;
    public static int[] fpPlayerMouthPos = new int[2];
    public static int playerShakeCount = 0;
    public static int playerNumShakesRequired = 0;
    public static int fpSharkLevelFrac = 0x0;

    //////////////////////////////////////////////////////
    // Set the animation state of the gameobj
    //////////////////////////////////////////////////////
    public void nextAnimState(int toAnimState) {
        // Re-entering the same state is a no-op, so the state timer and the anim are not restarted
        // every frame.
        if (toAnimState == animState) {
            return; // no status change
        }
        animState = toAnimState;
        // Every per-state timeout below measures from this reset.
        fpAnimStateTime = 0;


        switch (toAnimState) {
            case 1:
                // SWIMMING
                int animID;
                boolean doLoop = true, doPingPong;
                // Anim sets 33 and 71 loop their swim straight through; every other set
                // ping-pongs.
                doPingPong = (animSet == 33 || animSet == 71 ? false : true);
                animID = (specialSwimAnim == -1) ? 1 : specialSwimAnim;
                playAnim(animID, doLoop, doPingPong);
                break;
            case 2:
                // IDLE
                if (objType == 17 || animSet == 52) {
                    // Jellyfish idle plays at a random quarter to third speed, and each gets its
                    // own wibble phase and rate so a group does not pulse in step.
                    fpAnimScaleRate = GameLogic.randRange(0x4000, 0x5555);
                    fpScaleWibblePhase = GameLogic.randAngle();
                    fpScaleWibbleRate = GameLogic.randRange(cfpJellyfishWibbleRateMin, cfpJellyfishWibbleRateMax);
                    fpScaleWibbleSize = cfpJellyfishWibbleSize;
                    if (animSet == 52) {
                        // Anim set 52 wibbles twice as much as other jellyfish.
                        fpScaleWibbleSize <<= 1;
                    }
                }
                if (animSet == 14) {
                    // Swarm starts on its first idle loop with two repeats before switching; see
                    // updateAnimState.
                    loopCounter = 2;
                    loopCounterType = 0;
                }
                if (animSet == 68 || animSet == 69) {
                    fpAnimScaleRate = 0x4000;
                }

                // Column 9 of the type row holds flags; bit 0x10 turns off ping-pong for the idle
                // loop.
                int typeFlags = typeData[animSet][9];

                animID = (specialSwimAnim == -1) ? 2 : specialSwimAnim;
                if (fpPuffTimer > 0) {
                    animID = 23;
                }
                doPingPong = ((typeFlags & 0x10) == 0) ? true : false;
                doLoop = true;
                playAnim(animID, doLoop, doPingPong);
                break;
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
                // The puffed bite always plays at double speed, overriding any per-set rate chosen
                // above.
                if (fpPuffTimer > 0) {
                    animID = 24;
                    fpAnimScaleRate = 0x20000;
                }
                playAnim(animID, false, false);
                break;
            case 4:
// Bite kill
                if (objType == 1) {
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
            case 7:
// Die
                playAnim(7, (objType == 3), false);

                if (objType == 1) {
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
            case 9:
// Bite shakes
                playerShakeCount = 0;
                playAnim(11, true, true);
                // Shake speed rises with the shark level fraction, from 1x at 0 to 2x at 0x10000.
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
            case 17:    // Launch a projectile
                fpAnimScaleRate = 0x10000;
                playAnim(9, false, false);
                // Flags that the projectile is still to be launched; case 17 of updateAnimState
                // clears it once it spawns.
                aiMiscData = 1;
                break;
            case 18:
                fpAnimScaleRate = (animSet == 41 ? 0x20000 : 0x10000);
                playAnim(9, false, false);
                break;
            case 19: // Sink Down
                int anim = 14;
                // Only a sub with no spawner uses the sub sinking anim.
                if (objType == 5 && spawner == -1) {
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
        fpAnimStateTime += GameApp.fp_deltatime;

        if (objType == 17 || animSet == 52) {    // Jellyfish wibbling
            // Fixed-point multiply of rate by frame delta: the operands' sign bits are compared
            // (mask 0x8000000) so a mixed-sign product is formed on positive values and negated,
            // rounding toward zero instead of toward minus infinity. The same idiom recurs below.
            fpScaleWibblePhase += ((fpScaleWibbleRate ^ GameApp.fp_deltatime) & 0x8000000) == 0 ? (int) ((long) fpScaleWibbleRate * GameApp.fp_deltatime >> 16) : -(int) ((long) -fpScaleWibbleRate * GameApp.fp_deltatime >> 16);
            // The phase is masked to 24 bits so it wraps like an angle and never overflows however
            // long the jellyfish lives.
            fpScaleWibblePhase &= 0xffffff; // keep the angle in range
        }

        switch (animState) {
            case 2: // Idle/loop
                // Swarm alternates between two loops
                if (animSet == 14) {
                    if (checkAnimLooped()) {
                        // Each finished loop counts down; at zero the swarm swaps between the
                        // alternate anim (13, five loops) and the idle anim (2, two loops).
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
                if (objType == 3) {
                    // Absolute vertical distance from the water line; splashes only happen within
                    // 2.0 units of it, 25% of frames.
                    int fpDistAboveWater = (fpPos[1] - cfpWaterHeight < 0 ? -(fpPos[1] - cfpWaterHeight) : fpPos[1] - cfpWaterHeight);
                    if (fpDistAboveWater < 0x20000) {
                        if (GameLogic.randRange(0, 100) < 25) {
                            int fpRippleX = fpPos[0];
                            fpRippleX += GameLogic.randBoolean() ? 0x20000 : -0x20000;
                            doSplashFX(5, fpRippleX);
                        }
                    }
                }
                break;
            case 3:
                // BITE
                if (checkAnimFinished()) {
                    // After a bite the attacker turns round.
                    facingLeft = !facingLeft;
                    fpAnimScaleRate = 0x10000; // Reset the anim rate
                    // A fisherman bitten while in AI state 4 goes to the get-up anim instead of
                    // plain idle.
                    if (objType == 3 && aiState == 4) {
                        nextAnimState(12);
                    } else {
                        nextAnimState(2);
                    }
                }
                break;
            case 4:
                // Bite kill
                if (checkAnimFinished()) {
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
                if (objType == 1) {
// Shark only
                    if (game.gameState == 2) {
                        if (checkAnimFinished()) {
                            game.nextGameState(3);
                        }
                    }
                    return;
                }

                // Column 7 of the type row picks the death behaviour: 3 sucked into the mouth, 4
                // split in two, 5 crab boss fade, others the default blood-and-vanish.
                int dieType = typeData[animSet][7];

                if (dieType == 3) {
                    // fpAIHomePos is reused here as the victim's offset from the shark's mouth.
                    int relX = fpAIHomePos[0],
                            relY = fpAIHomePos[1]; // Offset from the shark's mouth

                    int fpSuckRate = ((cfpMouthDeathSuckInRate ^ GameApp.fp_deltatime) & 0x8000000) == 0 ? (int) ((long) cfpMouthDeathSuckInRate * GameApp.fp_deltatime >> 16) : -(int) ((long) -cfpMouthDeathSuckInRate * GameApp.fp_deltatime >> 16);

                    int fpSharkScale = game.player.fpScale;
                    int fpLimitX = fpSharkScale,
                            fpLimitY = fpSharkScale;

                    // Calculate mouth scales

                    fpLimitX = ((cfpMouthDeathLimitX ^ fpLimitX) & 0x8000000) == 0 ? (int) ((long) cfpMouthDeathLimitX * fpLimitX >> 16) : -(int) ((long) -cfpMouthDeathLimitX * fpLimitX >> 16);
                    // With the Y limit factor at 0 the victim is pulled onto the mouth's vertical
                    // line, while X is only clamped to within one shark-scale either side.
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

                    // After a quarter second the victim drifts along X toward the throat,
                    // direction set by which way the shark is swimming.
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

                if (dieType == 4) {
                    if (checkAnimFinished()) {
                        nextAnimState(19);
                        // The two halves drift apart sideways at 1.0 and sink at 2.0 and 3.0.
                        fpVel[0] = (facingLeft) ? (0x1 << 16) : (-(0x1 << 16));
                        fpVel[1] = (0x2 << 16);

                        // Both halves start 7.0 units either side of the original position: this
                        // one moves out by the offset and the new one is placed back by it from
                        // there.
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

                if (dieType == 5) {
                    // Crab boss fades over its last second (alpha 0x10000 to 0 between 3.0 and
                    // 4.0) and is then removed; the controller is told first.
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
                // While shakes remain and the player is still biting, the victim stays; only on
                // the final shake of a mouth death does it fade, clamped at zero.
                if (playerNumShakesRequired > playerShakeCount && !abort) {
                    // Fade out on the last shake
                    if (playerNumShakesRequired - playerShakeCount == 1 && game.player.animState == 9 && dieType == 3 && animSet != 13) {
                        fpFadeAlpha -= ((cfpDeathFadeRate ^ GameApp.fp_deltatime) & 0x8000000) == 0 ? (int) ((long) cfpDeathFadeRate * GameApp.fp_deltatime >> 16) : -(int) ((long) -cfpDeathFadeRate * GameApp.fp_deltatime >> 16);
                        fpFadeAlpha = (fpFadeAlpha > 0) ? fpFadeAlpha : 0;
                    }
                    break;
                }

                // Anim set 13 is not removed on death; it sinks with upward velocity of -4.0 and
                // spawns two effects instead.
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
                    // Snap back to treading-water height on the surface so the idle state starts
                    // from a fixed level.
                    fpPos[1] = cfpWaterHeight + cfpFishermanTreadWaterOffsetY;
                    fpVel[0] = 0;
                    fpVel[1] = 0;
                    nextAnimState(2);
                    doSplashFX(2, fpPos[0]);
                }
                break;
            case 9:
// BITE SHAKES
                if (checkAnimLooped()) {
                    playerShakeCount++;

                    // On the third shake of each group of three, if more than one shake remains,
                    // one shake is given back as a fresh bite-kill.
                    if (playerShakeCount % 3 == 2) {
                        if (playerNumShakesRequired > playerShakeCount + 1) {
                            playerNumShakesRequired--;
                            nextAnimState(4);
                        }
                    }
                    // Once all required shakes are done the requirement is cleared and the biter
                    // returns to idle at normal speed.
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
                    // Finishing a dodge starts a three-second puff, which switches idle and bite
                    // to the puffed anims.
                    fpPuffTimer = 0x30000;

                    nextAnimState(2);
                }
                break;
            case 12:
// Fisherman get up animation
                if (objType == 3 && (fpPos[1] - cfpWaterHeight < 0 ? -(fpPos[1] - cfpWaterHeight) : fpPos[1] - cfpWaterHeight) < 0x20000) {
                    if (GameLogic.randRange(0, 100) < 25) {
                        int fpRippleX = fpPos[0];
                        fpRippleX += GameLogic.randBoolean() ? 0x20000 : -0x20000;
                        doSplashFX(5, fpRippleX);
                    }
                }
                break;
            case 13:
                if (checkAnimFinished()) {
                    // Check hit against the shark
                    checkAttackCollisionVsShark();

                    // The attack velocity is normalised and scaled by 4.0, so the attacker always
                    // leaves at speed 4 whatever its direction.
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
                    // A miss still hits on frame 3 of the jump.
                    if (animSprite.getFrame() == 3) {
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
                    // Delay into the anim before the projectile appears, in 16.16 seconds: 0.75
                    // for set 21, 0.5 for set 45, none otherwise.
                    int fpLaunchTime = 0;    // To time up projectile launch with the animation
                    if (animSet == 21) {
                        fpLaunchTime = 0xC000;
                    } else if (animSet == 46) {
                        fpLaunchTime = 0;
                    } else if (animSet == 45) {
                        fpLaunchTime = 0x8000;
                    }

                    // aiMiscData is cleared first so the launch happens at most once per entry
                    // into this state.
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
                if (objType == 5) {
                    if (GameLogic.randBoolean()) {
                        GameScreen.effects.create(2, 1, fpPos[0], fpPos[1], 0);
                    }

                    if (fpAnimStateTime > cfpSubPostDeathTime) {
                        requestDelete();
                    } else {
                        // Time left before removal; alpha ramps down over the last fade period,
                        // e.g. 0.5 s left of a 1.0 s fade gives 0x8000.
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

                // If the sinking anim ends before the timeout, the object is put back on the
                // surface and goes idle.
                if (checkAnimFinished()) {
                    fpPos[1] = cfpWaterHeight + cfpFishermanTreadWaterOffsetY;
                    fpVel[0] = 0;
                    fpVel[1] = 0;
                    nextAnimState(2);
                    doSplashFX(2, fpPos[0]);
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

    public void spawnRandomBlood() {
        // Column 8 of the type row indexes bloodTable; 0 means this type never bleeds, so the
        // empty first row is never read.
        int bloodType = typeData[animSet][8];

        if (bloodType == 0) {
            return;
        }
        int[] bloodInfo = bloodTable[bloodType];
        int chance = GameLogic.randRange(0, 100);

        // Blood spawns only when the roll falls under the row's chance value.
        if (chance >= bloodInfo[2]) {
            return;
        }

        // Random FX
        GameScreen.effects.create((GameLogic.randBoolean() ? bloodInfo[0] : bloodInfo[1]), 1, fpPos[0], fpPos[1], 0);

        // Fisherman only
        if (objType == 3 && numGibsSpawned < 2) {
            chance = GameLogic.randRange(0, 100);

            if (chance >= 90) {
                numGibsSpawned++;
                GameScreen.effects.create(15, 1, fpPos[0], fpPos[1], 0);
            }
        }

        if (GameLogic.randBoolean()) {
            GameScreen.effects.create(1, 1, fpPos[0], fpPos[1], 0);
        }

        // Anim set 13 gets an extra burst during its first second of dying.
        if (animSet == 13 && animState == 7 && fpAnimStateTime < 0x10000) {
            GameScreen.effects.create(1, 4, fpPos[0], fpPos[1], 0);
        }
    }

    public void aiGotoStateNone() {
        aiState = 0;
    }
}
