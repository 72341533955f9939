package com.dorbeno.j2me.game;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import java.io.DataOutputStream;

class GameObj {

    // Depth at which our water is currently set to...
    public static int cfpWaterHeight = GameObj.cfpWaterHeightDefault;

    /**
     * Zero means no current; a positive value is the speed taken from the shark table.
     */
    public static int fpWaterCurrentDesiredSpeed = 0;
    /**
     * Counts down in 16.16 fixed point; while it is non-zero a current change is applied without a
     * new warning.
     */
    public static int fpCurrentWarningTimer = 0;			// must be 0 before we can print a new current warning message
    public static final String[] strMultiKillBarracuda = {"OOO BARRACUDA", "BARRACUDA BISQUE", "BARBECUDA"};
    public static final String[] strMultiKillBlowfish = {"BLOW OUT", "PUFF PASTRY", "BURST THE BUBBLE"};
    public static final String[] strMultiKillAnglerfish = {"ANGLER MANGLER", "ANGLER MANGLER", "TERROR OF THE DEEP"};
    public static final String[] strMultiKillBlobfish = {"CHUBBY CHASER", "BLOBBY HOBBY", "BLOB BOBBING"};
    public static final String[] strMultiKillPelican = {"PELICAN PICNIC", "PELICAN PORK OUT", "BELLYCAN"};
    public static final String[] strMultiKillTropical = {"REEF RAIDER", "CORAL THIEF", "SUSHI ROLL"};
    public static final String[] strMultiKillCrab = {"CRUNCH BUNCH", "GOT CRABS", "LOAD OF CRAB", "CRABTASTIC"};
    public static final String[] strMultiKillTinyCrab = {"CRABAHOLIC", "CRAB MANIA", "SHELL SOUP", "CRAB PASTE"};
    public static final String[] strMultiKillEnemyShark = {"JAWED", "TOP OF THE FOOD CHAIN", "SHARK DE TRIOMPHE"};
    public static final String[] strMultiKillSquid = {"STUFFED CALAMARI", "LYNCHY LUNCH"};
    public static final String[] strMultiKillHenchman = {"UNFORTUNATE DEMISE", "SEVERANCE PAY", "RETIREMENT PLAN"};
    public static final String[] strMultiKillSmallToxic = {"GRUBBY GRUB", "VITAMIN SEA"};

    public static final String[] strShoalBonusSuperSardine = {"CANNED SARDINES", "SNACK ATTACK"};
    public static final String[] strShoalBonusSardine = {"SCHOOL'S OUT", "WIPED OUT", "EVERY LAST ONE", "SWALLOW THE LEADER"};
    public static final String[] strShoalBonusTuna = {"DOLPHIN FRIENDLY", "TUNA CHUNKS", "SKIPJACK SURPRISE", "NO MAYO", "LOONEY TUNAS", "A TUNA MATATA"};
    public static final String[] strShoalBonusSailfish = {"SAIL SNACKER", "PLAIN SAILING", "SAIL AWAY", "FINTASTIC"};
    public static final String[] strShoalBonusPenguin = {"PENGUIN PICK UP", "ICEBURGER", "FROZEN FOOD"};
    public static final String[] strShoalBonusStingray = {"DEATH RAY", "MANTA MUNCH", "STINGRAAAAY STINGRAY"};
    public static final String[] strShoalBonusTropical2 = {"TROPICAL TROUBLE", "ENDANGERED SPECIES", "FISHCAKE"};
    public static final String[] strShoalBonusAnchovy = {"EXTRA ANCHOVIES", "LICENSE TO KRILL"};
    public static final String[] strShoalBonusFlyingFish = {"FLYING DISH", "SURFACE TENSION"};

    public static final String[] strSingleKillSwimmerAbove = {"DEATH FROM ABOVE", "AERIAL ATTACK", "INCOMING!"};
    public static final String[] strSingleKillAirPelican = {"AIR TO AIR", "IN FLIGHT MEAL", "SLAM DUNK", "THAT IS WELL PELICAN"};
    public static final String[] strSingleKillJellyfish = {"JELLY BELLY", "YUK!", "STING!"};
    public static final String[] strSingleKillSwimmerMale = {"ERGH!", "TASTES LIKE CHICKEN", "MAN EATER", "HUNK CHUNKS"};
    public static final String[] strSingleKillSwimmerFemale = {"ARRRGH!", "TAKEAWAY", "BIKINI BAIT", "DINNER DATE"};
    public static final String[] strSingleKillKnifeScuba = {"BURP!", "SCUBA SCOFFING", "SCUBA SNACK", "AQUALUNCH"};
    public static final String[] strSingleKillFisherman = {"ROCK THE BOAT", "NEEDS A BIGGER BOAT", "FISHERMAN'S FIEND", "CATCH OF THE DAY"};
    public static final String[] strSingleKillHunter = {"MAN BURGER", "SMASH AND GRAB", "DOWN IN ONE"};

    /**
     * Health thresholds in fixed point used to pick the heartbeat loop; critical must stay below
     * low for the checks in the heartbeat update to work.
     */
    public static final int cfpHealthWarningLevelLow = FixedPoint.stringToFP("40");
    public static final int cfpHealthWarningLevelCritical = FixedPoint.stringToFP("20");

    public static GameLogic game = null;

    /**
     * Last game time each flying fish splash sound played, used to keep these sounds at least 250
     * time units apart.
     */
    public static int lastFlyingFishEnterSplashTime = 0;
    public static int lastFlyingFishExitSplashTime = 0;

    public static int sharkLevel;

    public int objType;				// object class type
    public int animSet;				// sprite type (index into the animset table)
    public int fpHealth;				// all actors that can be hurt have health

    // AI state
    public int aiState;				// AI state (depends upon object class)
    /**
     * One value per actor, so AI states that use it must not expect it to survive a change to
     * another state that also uses it.
     */
    public int aiMiscData;			// a misc bit of data used by some AI states (one per actor)

    /**
     * Creates splash effects (and, for some types, a sound) at the water surface at x.
     */
    public void doSplashFX(int type, int x) {
        // high-level sharks get a double splash
        boolean multi = (objType == 1 && sharkLevel >= 6);
        switch (type) {
            case 0:
                if (multi) {
                    // Offsets are 16.16 fixed point: 131072 raises the splash 2.0 units above the
                    // water line, 65536 raises it 1.0.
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
            case 1:
                if (multi) {
                    GameScreen.effects.create(18, 4, x - 131072, cfpWaterHeight - 65536, 0);
                    GameScreen.effects.create(18, 4, x + 131072, cfpWaterHeight - 65536, 0);
                } else {
                    GameScreen.effects.create(18, 4, x, cfpWaterHeight - 65536, 0);
                }
                break;
            case 2:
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
            case 3:
                if (multi) {
                    GameScreen.effects.create(18, 4, x - 131072, cfpWaterHeight - 131072, 0);
                    GameScreen.effects.create(18, 4, x + 131072, cfpWaterHeight - 131072, 0);
                } else {
                    GameScreen.effects.create(18, 4, x, cfpWaterHeight - 131072, 0);
                }
                break;
            case 4:
                GameScreen.effects.create(17, 10, x, cfpWaterHeight - 131072, 0);
                SoundBank.sfxPlay(16, false, 100, 0);
                break;
            case 5:
                GameScreen.effects.create(20, 1, x, cfpWaterHeight, 0);
                break;
            case 6:
                GameScreen.effects.create(20, 1, x, cfpWaterHeight, 0);
                break;
            case 7:
                GameScreen.effects.create(17, 4, x, cfpWaterHeight - 131072, 0);
                SoundBank.sfxPlay(16, false, 100, 0);
                break;
            case 8:
                GameScreen.effects.create(27, 1, x, cfpWaterHeight, 0);
                break;
            case 9:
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
            case 10:
                GameScreen.effects.create(18, 4, x, cfpWaterHeight - 131072, 0);
                SoundBank.sfxPlay(16, false, 100, 0);
                break;
            // flying fish entering the water; the sound plays at most once per 250 time units
            case 11:
                GameScreen.effects.create(18, 4, x, cfpWaterHeight - 131072, 0);
                // Separate timestamps for entering and leaving let both sounds play close together
                // while each is rate limited on its own; the splash effect is still created every
                // time.
                if (game.gameTime - lastFlyingFishEnterSplashTime > 250) {
                    int splashSnd = GameLogic.randRange(89, 91);
                    int snd_vol = GameLogic.randRange(50, 100);
                    SoundBank.sfxPlay(splashSnd, false, snd_vol, 0);
                    lastFlyingFishEnterSplashTime = game.gameTime;
                }
                break;
            // same again for the leaping out!
            case 12:
                GameScreen.effects.create(19, 4, x, cfpWaterHeight - 131072, 0);
                if (game.gameTime - lastFlyingFishExitSplashTime > 250) {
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
        // Any other animSet has no ambient loop.
        switch (animSet) {
            case 1:
            case 12:
                // Types 1 and 12 share one loop, so their counts are summed; the loop starts when
                // the combined count becomes exactly 1, meaning the first of either type is
                // active. This relies on the count being updated before this call.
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
                // Stops the shared loop only once no object of either type 1 or 12 remains, and
                // expects the count to be already decremented when called.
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
        // Reads what is looping now so each loop is started or stopped only on a change, not
        // restarted every call.
        boolean heartbeatLowPlaying = SoundBank.sfxIsLooping(39);
        boolean heartbeatCriticalPlaying = SoundBank.sfxIsLooping(38);
        boolean heartbeatLowOn = false;
        boolean heartbeatCriticalOn = false;

        // no heartbeat when health is zero or below
        if (fpHealth > 0) {
            // Critical is checked first so only one of the two loops is ever on: below 20 plays
            // critical, from 20 up to below 40 plays low, and 40 or more plays neither.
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
            // The speed comes from column 7 of the shark table row for the current shark level, so
            // a level change alters the current strength.
            int fpCurrentSpeed = sharkTable[GameObj.sharkLevel][7];
            // Only a change in desired speed triggers the message and sound; enabling again at the
            // same speed does nothing.
            if (fpWaterCurrentDesiredSpeed != fpCurrentSpeed) {
                fpWaterCurrentDesiredSpeed = fpCurrentSpeed;
                // A message is shown only when the warning timer has run out, so quick on/off
                // toggles change the speed but stay silent. 327680 is 5.0 in 16.16 fixed point.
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
        // Re-running enable while a current is active picks up the speed for a new shark level; a
        // zero speed means no current, and it stays off.
        if (fpWaterCurrentDesiredSpeed > 0) {
            enableWaterCurrent(true);
        }
    }

    /**
     * Called to get the "multikill" bonus string for a given mobile.
     */
    public static String strMultiKill(int id) {
        // Unknown ids give an empty string, which callers can test for to skip the bonus text.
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
            // Id 4 is the only one with a super-sardine variant; the flag is ignored for every
            // other id.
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
            // Unlike the other lookups, an unknown shoal id still gets a generic bonus message
            // rather than an empty string.
            default: str = "SHOAL BONUS!"; break;
        }
        return str;
    }

    /**
     * Called to get the "single kill" bonus string for a given mobile.
     */
    public static String strSingleKill(int id, boolean slamdownfoodcoma, boolean flyingpelican) {
        String str = "";
        // The slam-down and flying-pelican flags take priority over the id, with slam-down winning
        // if both are set.
        if (slamdownfoodcoma) {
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
                // Ids 41 and 43 share the same list.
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
                // Ids with no list give an empty string.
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
            // The sprite writes its own block in the middle of this object's fields, so its size
            // must stay fixed for the fields after it to line up.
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
            // Object references are not written directly but as save IDs from the game, so the
            // links can be rebuilt after loading; this applies to the target, parent and former
            // parent alike.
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

}
