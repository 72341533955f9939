package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.GfxUtils;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;

class GameObj {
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
    public static int fpPlayerPoisonTimeRemaining;
    public static int fpSharkAlarmTimer;
    public static int fpSharkLevelFrac;
    public static int fpToxicDamageBlend;
    public static int fpWaterCurrentDesiredSpeed;
    public static int fpWaterCurrentSpeed;
    public static boolean playerBeached;
    public static boolean playerChargeLock;
    public static boolean playerFireJetDamage;
    public static int playerNumShakesRequired;
    public static boolean playerOilJetDamage;
    public static boolean playerToxicDamage;
    public static int sharkLevel;
    public static final int cfpChargeDrainRate = FixedPoint.stringToFP("0.24");
    public static final int cfpChargeDrainRateSlow = FixedPoint.stringToFP("0.24");
    public static final int cfpChargeRestoreRate = FixedPoint.stringToFP("0.1");
    public static final int cfpSmallSharkChargeScale = FixedPoint.stringToFP("0.5");
    public static int cfpWaterHeight = GameObj.cfpWaterHeightDefault;
    public static final int cfpPlayerPoisonTime = FixedPoint.stringToFP("2.5");
    public static final int cfpPlayerDamageTintTime = FixedPoint.stringToFP("1");
    public static final int cfpSharkBiteRange = FixedPoint.stringToFP("4");
    public static final int cfpSharkBitePredictTime = FixedPoint.stringToFP("0.2");
    public static GameLogic game = null;
    public static int[] fpPlayerMouthPos = new int[2];
    public static int[] fpPlayerLastGoodPos = new int[2];
    public static int[] tempRect = new int[4];
    public static int[] tempRect2 = new int[4];
    public int animState;
    public boolean facingLeft;
    public int fpAnimScaleRate;
    public int fpHealth;
    public int fpScale;
    public int tintColor;
    public int[] fpPos = new int[2];
    public int[] fpVel = new int[2];
    public int[] fpExtents = new int[4];
    public int[] fpBasicExtents = new int[4];
    public boolean deleted = false;

    // Fixed-point products below are written out inline as (a * b) >> 16 on longs,
    // with the sign handled separately.
    private void updatePlayer()
    {
        int dt_tween = GameApp.fp_deltatime;
        if (game.gameState != 2) {
            // Health is halved before the 16-bit shift, so full health of 200.0 (0xC80000) shows
            // as 100 percent; the bar is still refreshed while play is paused, then nothing else
            // updates.
            GameApp.gameScreen.setHealthBarPerc(fpHealth >> 1 < 0 ? -(-(fpHealth >> 1) >> 16) : fpHealth >> 1 >> 16);
            return;
        }

        if (fpWaterCurrentSpeed != fpWaterCurrentDesiredSpeed) {
            // Fixed-point multiply of 4.0 by the frame delta (0x40000 is 4.0 in 16.16), so the
            // current approaches its target at up to four units per second; the sign test picks
            // the negated form so the shift rounds toward zero.
            int i = ((0x40000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-262144L * dt_tween >> 16)
                    : (int) (262144L * dt_tween >> 16);
            fpWaterCurrentSpeed = GameLogic.moveValueWithDamping(
               fpWaterCurrentSpeed, fpWaterCurrentDesiredSpeed, i,
               65536, 8192);
        }

        // Back in the water: restore the last good position if the shark was beached.
        if (fpPos[1] >= cfpWaterHeight) {
            if (playerBeached) {
                playerBeached = false;
                fpPos[0] = fpPlayerLastGoodPos[0];
                fpPos[1] = fpPlayerLastGoodPos[1];
            } else {
                // The last good position is only recorded while the shark is at or below the water
                // line and not beached, so a beached shark is always put back to a point that was
                // in the water.
                fpPlayerLastGoodPos[0] = fpPos[0];
                fpPlayerLastGoodPos[1] = fpPos[1];
            }
        }

        checkPlayerBite();

        // Distance between the water line and the top of the body extents; positive means the top
        // of the body is above the surface.
        int fpBodyAboveSurface = cfpWaterHeight - fpBasicExtents[1];
        // The splash band is 2.0 scaled by the shark's scale, e.g. 1.0 gives 131072 and 0.5 gives
        // 65536.
        int leashTolerance = ((0x20000 ^ fpScale) & 0x8000000) != 0 ? -(int) (-131072L * fpScale >> 16)
                : (int) (131072L * fpScale >> 16);

        if (fpBodyAboveSurface < leashTolerance && fpBodyAboveSurface > 0) {
            int speed = fpVel[0];
            if (speed < 0) {
                speed = -speed;
            }

            // 655360 is 10.0 in 16.16, so splashes only fire when the body breaks the surface with
            // a horizontal speed above ten units per second.
            if (speed > 655360) {
                doSplashFX(6, fpPos[0]);
            }
        }

        if (isPlayerDorsalFinAboveSurface()) {
            fpDorsalFinAboveSurfaceTime += dt_tween;
        } else {
            fpDorsalFinAboveSurfaceTime = 0;
        }

        fpSharkAlarmTimer -= dt_tween;
        // Each limit timer counts down to zero and is clamped there, so callers can test for zero
        // to know the limit has expired.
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
        // Releasing the boost input clears the lock; while locked, holding the input cannot start
        // a new charge, so the player must release after the charge runs dry or is stopped.
        if (!chargeTouch) {
            playerChargeLock = false;
        } else if (!playerChargeLock) {
            if (fpPlayerChargeTime == 0) {
                startCharge();
            }
            // 6553 is about 0.1 seconds; holding the input keeps refreshing this, and the charge
            // stops about 0.1 seconds after release.
            fpPlayerChargeTime = 6553;
            chargePress = true;
        }

        if (fpPlayerChargeTime > 0) {
            if (GameLogic.randBoolean()) {
                GameScreen.effects.create(1, 1, fpPos[0], fpPos[1], 0);
            }

            fpPlayerChargeFactor = fpPlayerChargeLevel;
            // This overwrites the value just assigned, so the factor depends only on shark level:
            // 0.5 at the smallest shark rising to 1.0 at the largest.
            fpPlayerChargeFactor = FixedPoint.linearInterpolate(
                fpSharkLevelFrac, cfpSmallSharkChargeScale, 65536);
            // Scale is the factor plus 0.25, capped at 1.0 once the factor exceeds 0.75; e.g. a
            // factor of 0.5 gives 0.75.
            fpPlayerChargeScale = fpPlayerChargeFactor > 49152 ? 65536 : fpPlayerChargeFactor + 16384;

            int fpChargeDrainRate;
            if (FrontEnd.level == 2) {
                fpChargeDrainRate = cfpChargeDrainRateSlow;
            } else {
                fpChargeDrainRate = cfpChargeDrainRate;
            }

            // At 0.24 per second a full charge of 1.0 lasts about 4.2 seconds of continuous boost.
            fpPlayerChargeLevel -= ((fpChargeDrainRate ^ dt_tween) & 0x8000000) != 0
                    ? -(int) ((long) -fpChargeDrainRate * dt_tween >> 16)
                    : (int) ((long) fpChargeDrainRate * dt_tween >> 16);
            if (fpPlayerChargeLevel <= 0) {
                fpPlayerChargeLevel = 0;
                // Draining to empty locks the boost until the input is released, and zeroing the
                // time ends the charge branch next frame without calling stopCharge.
                playerChargeLock = true;
                fpPlayerChargeTime = 0;
            }

            if (!chargePress) {
                fpPlayerChargeTime -= dt_tween;
                // The time may go below zero on the last frame; stopCharge resets it to zero and
                // sets the lock.
                if (fpPlayerChargeTime < 0) {
                    stopCharge();
                }
            }
        } else {
            fpPlayerChargeFactor = 0;
            fpPlayerChargeScale = 0;
            if (fpPlayerChargeLevel < 65536 && !playerChargeLock) {
                // Restore runs at 0.1 per second, so an empty charge takes ten seconds to refill,
                // and nothing refills while the lock is set.
                fpPlayerChargeLevel += ((cfpChargeRestoreRate ^ dt_tween) & 0x8000000) != 0
                        ? -(int) ((long) -cfpChargeRestoreRate * dt_tween >> 16)
                        : (int) ((long) cfpChargeRestoreRate * dt_tween >> 16);
                if (fpPlayerChargeLevel > 65536) {
                    fpPlayerChargeLevel = 65536;
                }
            }
        }

        // Every shark level loses health steadily, at the rate in column 8 of its table row;
        // poison adds to that rate only while its timer runs.
        int fpHealthLossRate = sharkTable[sharkLevel][8];

        if (fpPlayerPoisonTimeRemaining > 0) {
            fpHealthLossRate += fpPlayerCurrentPoisonRate;
            fpPlayerPoisonTimeRemaining = fpPlayerPoisonTimeRemaining
                - dt_tween < 0 ? 0
                : fpPlayerPoisonTimeRemaining - dt_tween;
        }

        int hp;
        if (((fpHealthLossRate ^ dt_tween) & 0x8000000) != 0) {
            hp = -(int) ((long) -fpHealthLossRate * dt_tween >> 16);
        } else {
            hp = (int) ((long) fpHealthLossRate * dt_tween >> 16);
        }
        fpHealth -= hp;

        // Health is clamped at zero and the death state 7 is entered once; the guard stops it
        // being restarted every frame.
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
            // The shift by 8 with the 24-bit mask maps the angle onto the sine table's input range
            // and wraps it.
            int sinValue = FixedPoint.sinLut(poisonBlend << 8 & 0xffffff);
            poisonBlend = sinValue < 0 ? -sinValue : sinValue;
            tintColor =
                GfxUtils.lerpColour(poisonBlend, 0xffffff, 0x80ff80);
        } else if (fpPlayerDamageTintTimeRemaining > 0) {
            // Damage tint fades linearly from full red to white over one second, as the remaining
            // time runs down.
            int damageBlend = (int) (((long) fpPlayerDamageTintTimeRemaining << 16)
                / cfpPlayerDamageTintTime);
            tintColor = GfxUtils.lerpColour(damageBlend, 0xffffff, 0xff6060);
            fpPlayerDamageTintTimeRemaining =
                fpPlayerDamageTintTimeRemaining - dt_tween < 0 ? 0 :
                    fpPlayerDamageTintTimeRemaining - dt_tween;
        } else if (playerToxicDamage) {
            tintColor = GfxUtils.lerpColour(fpToxicDamageBlend, 0xffffff, 0xff3030);
            // The hazard flags are cleared each frame, so the tint keeps building only while the
            // hazard sets the flag again every frame.
            playerToxicDamage = false;
            // The message shows only when the blend starts from zero, so it appears once per
            // exposure rather than every frame.
            if (fpToxicDamageBlend == 0) {
                GameApp.gameScreen.addEatTextMessage("TOXIC!", -32768);
            }

            // Hazard blends build up at 2.0 per second, reaching full tint in half a second, and
            // are capped at 1.0.
            fpToxicDamageBlend += ((0x20000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-131072L * dt_tween >> 16)
                    : (int) (131072L * dt_tween >> 16);
            fpToxicDamageBlend = fpToxicDamageBlend < 65536 ? fpToxicDamageBlend :
                65536;
        } else if (playerFireJetDamage) {
            tintColor =
                GfxUtils.lerpColour(fpFireJetDamageBlend, 0xffffff, 0x400000);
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
            tintColor = GfxUtils.lerpColour(fpOilJetDamageBlend, 0xffffff, 0);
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
            tintColor = GfxUtils.lerpColour(fpToxicDamageBlend, 0xffffff, 0xff3030);
            fpToxicDamageBlend -= ((0x20000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-131072L * dt_tween >> 16)
                    : (int) (131072L * dt_tween >> 16);
            fpToxicDamageBlend = fpToxicDamageBlend > 0 ? fpToxicDamageBlend : 0;
            // While one hazard tint fades, the other two blends are zeroed so a later hazard
            // always starts from zero and shows its message.
            fpFireJetDamageBlend = 0;
            fpOilJetDamageBlend = 0;
        } else if (fpFireJetDamageBlend > 0) {
            tintColor = GfxUtils.lerpColour(fpFireJetDamageBlend, 0xffffff, 0x400000);
            fpFireJetDamageBlend -= ((0x20000 ^ dt_tween) & 0x8000000) != 0 ? -(int) (-131072L * dt_tween >> 16)
                    : (int) (131072L * dt_tween >> 16);
            fpFireJetDamageBlend = fpFireJetDamageBlend > 0 ?
                fpFireJetDamageBlend : 0;
            fpToxicDamageBlend = 0;
            fpOilJetDamageBlend = 0;
        } else if (fpOilJetDamageBlend > 0) {
            tintColor = GfxUtils.lerpColour(fpOilJetDamageBlend, 0xffffff, 0);
            // The oil tint fades at 0.5 per second, slower than the others, so it takes two
            // seconds to clear.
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
            // Shake counts are only kept while the shark is in state 4 or 9; any other state
            // discards them.
            boolean notShaking = animState != 4 && animState != 9;
            if (notShaking) {
                playerNumShakesRequired = 0;
            }
        }

        GameApp.gameScreen.setScoreText(game.playerScore);
        // Charge level in 16.16 times 100, shifted down, gives a whole percentage, e.g. 0.5 gives
        // 50.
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
        // Bites are only tested in states 2 and 3; a hit always leads to state 4.
        if (animState == 2 || animState == 3) {
            int biteRadius;
            // At scale 1.0 the range is used as is, which skips the multiply.
            if (fpScale == 65536) {
                biteRadius = cfpSharkBiteRange;
            } else if (((cfpSharkBiteRange ^ fpScale) & 0x8000000) != 0) {
                biteRadius = -(int) ((long) -cfpSharkBiteRange * fpScale >> 16);
            } else {
                biteRadius = (int) ((long) cfpSharkBiteRange * fpScale >> 16);
            }

            // The box is centred on the mouth, predicted 0.2 seconds ahead, with its side equal to
            // the scaled bite range.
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
                        // Only the first hit counts; the loop stops there, so later objects in the
                        // list are not tested.
                        break;
                    }
                }
            }

            if (hit) {
                // A hit during state 3 flips the facing and resets the animation scale rate to 1.0
                // before the bite begins.
                if (animState == 3) {
                    facingLeft = !facingLeft;
                    fpAnimScaleRate = 65536;
                }

                nextAnimState(4);
            }
        }
    }
}
