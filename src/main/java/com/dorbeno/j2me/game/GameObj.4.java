package com.dorbeno.j2me.game;
import com.dorbeno.j2me.lib.sys.FixedPoint;

import javax.microedition.lcdui.Graphics;

class GameObj {

    public static int[] tempPos = new int[2];
    public static GameLogic game = null;
    public static boolean renderPass2 = false;

    static final int[][] fpSolidNormal = {{65536, 0}, {-65536, 0}, {0, -65536}, {0, 65536}};
    public static final int cfpJetSkiSurfaceOffsetY = FixedPoint.stringToFP("2.5");
    public static final int cfpWaterHeightPart3 = FixedPoint.stringToFP("2.0") + FixedPoint.stringToFP("40.6875");
    public static int cfpWaterHeight = GameObj.cfpWaterHeightDefault;
    public static final int cfpTenThousand = FixedPoint.stringToFP("10000");

    public static int fpPlayerChargeFactor;
    public static int fpBeachedTextLockTimer;
    public static boolean playerBeached;
    public static int fpWaterCurrentSpeed;
    public static int fpPlayerNoBreachTimer;

    public int objType;
    public int animSet;
    public int animState;
    public int tintColor;

    public int[] fpPos = new int[2];
    public int[] fpBasicExtents = new int[4];
    public int fpRot, fpScale, fpScaleWibblePhase, fpScaleWibbleSize;
    public boolean hasHadChildren, facingLeft, overrideCulling, childrenDead;
    public boolean deleted = false;
    public int numChildren;
    public int[] fpExtents = new int[4];
    public int aiState;
    public int[] fpVel = new int[2];
    public int fpCollReactBlend;
    public int fpFadeAlpha;
    boolean hidden; //false by default.

    public int spawner;
    public int fpAIMiscTimer;
    public GameObj parentObj, formerParent;
    public AnimSprite animSprite = null;
    public int fpAnimScaleRate;
    public int fpEvadeTimer, fpEvadeDisableTimer;
    public int fpAnimStateTime;
    public GameObj aiTargetObj;
    public int fpBackgroundBlend, fpBackgroundWaitTimer;
    public int tempCollIgnoreFrames;
    public int[] fpAIHomePos = new int[2];

    public void paint(Graphics g) {
        if (deleted || hidden || !collTestRect(game.rectVisible)) {
            return;
        }

        TiledLevel.worldToScreenPos(tempPos, fpPos);

        animSprite.flipped = !facingLeft;

        if (this.animSet == 14) {
            animSprite.flipped = !animSprite.flipped;
        }
        animSprite.fpRot = fpRot;
        animSprite.fpScale = fpScale;

        if (this.objType == 17 || this.animSet == 52) {
            // On the second render pass the wobble phase is moved by a quarter of the
            // 0xffffff-masked phase range, so the two passes pulse out of step.
            int wibbleIn = renderPass2 ? (fpScaleWibblePhase + 4194304) & 0xffffff : fpScaleWibblePhase;
            int wibbleAmt = FixedPoint.sinLut(wibbleIn);
            // fixed-point multiply, rounding toward zero
            animSprite.fpScale += (((wibbleAmt ^ fpScaleWibbleSize) & 0x8000000) != 0) ? -(((-wibbleAmt * (long) fpScaleWibbleSize) >> 16)) : ((wibbleAmt * (long) fpScaleWibbleSize) >> 16);
        }

        if (fpBackgroundBlend > 0) {
            if (fpBackgroundBlend == 65536) {
                tintColor = 0x808080;
                fpFadeAlpha = 0x4000;

                // A fully backgrounded object is drawn at half grey, 0.25 alpha and 0.75 scale.
                animSprite.fpScale = (((0xc000 ^ animSprite.fpScale) & 0x8000000) != 0) ? -(int) (((-animSprite.fpScale * (long) 0xc000) >> 16)) : (int) ((animSprite.fpScale * (long) 0xc000) >> 16);
            } else {
                // The marker value 1 from updateMovement becomes 0 here, so this is the last
                // blended draw.
                if (fpBackgroundBlend == 1) {
                    fpBackgroundBlend = 0;
                }
                // The tint darkens as the blend rises. For example, a blend of 0x8000 gives 255 -
                // 127 = 128, which is 0x808080. The alpha is 1 - 0.75 * blend, and the scale is
                // multiplied by 1 - 0.5 * blend.
                int preMask = 255 - (int) (((fpBackgroundBlend * 255) < 0) ? -(((-(fpBackgroundBlend * 255)) >> 16)) : ((fpBackgroundBlend * 255) >> 16));
                tintColor = (preMask << 8) | preMask | (preMask << 16);
                int alpha = 65536 - (int) ((((fpBackgroundBlend ^ 0xc000) & 0x8000000) != 0) ? -(((-fpBackgroundBlend * (long) 0xc000) >> 16)) : ((fpBackgroundBlend * (long) 0xc000) >> 16));
                fpFadeAlpha = alpha;
                alpha = 65536 - (int) ((((fpBackgroundBlend ^ 0x8000) & 0x8000000) != 0) ? -(((-fpBackgroundBlend * (long) 0x8000) >> 16)) : ((fpBackgroundBlend * (long) 0x8000) >> 16));

                animSprite.fpScale = (((alpha ^ animSprite.fpScale) & 0x8000000) != 0) ? -(int) (((-animSprite.fpScale * (long) alpha) >> 16)) : (int) ((animSprite.fpScale * (long) alpha) >> 16);
            }
        }

        int alphaByte = 0xff;
        if (fpFadeAlpha < 65536) {
            // A 16.16 alpha is turned into a byte. For example, 0x8000 becomes 127. Values of 1.0
            // and above stay 0xff.
            alphaByte = ((fpFadeAlpha * 0xff) < 0) ? (int) -(((-(fpFadeAlpha * 0xff)) >> 16)) : (fpFadeAlpha * 0xff) >> 16;
        }
        // The alpha byte goes in bits 24-31 of the ARGB tint.
        animSprite.tintColor = tintColor | (alphaByte << 24);
        if (renderPass2) {
            animSprite.blendMode = 1;
        } else {
            animSprite.blendMode = 0;
        }

        animSprite.paint(g, tempPos[0], tempPos[1]);

        if (this.animSet == 27 && this.animState == 20) {
            GameLogic.crabBossController.drawWeakSpot(g);
        }
    }

    public void updateAnimation() {
        if (!hidden) {
            int elapsedTime = GameApp.fp_deltatime;
            // The animation runs at fpAnimScaleRate times real time, and twice as fast again while
            // the player is charging.
            if (fpAnimScaleRate != 65536) {
                elapsedTime = (int) (((elapsedTime ^ fpAnimScaleRate) & 0x8000000) != 0 ? -(((-elapsedTime * (long) fpAnimScaleRate) >> 16)) : ((elapsedTime * (long) fpAnimScaleRate) >> 16));
            }
            if (objType == 1 && fpPlayerChargeFactor > 0) {
                elapsedTime <<= 1;
            }

            animSprite.animate(elapsedTime);
        }
    }

    private void updateMovement() {
        int elapsedTime = GameApp.fp_deltatime;
        if (elapsedTime >= 6553) {
            elapsedTime = 6553;
        } // Clamp deltaTime 0.1s/100ms
        // The position before the move is kept in tempPos. The water-crossing, splash and
        // canMoveTo checks below compare it against the new fpPos, so nothing may write tempPos
        // until those checks are done.
        tempPos[0] = fpPos[0];
        tempPos[1] = fpPos[1];

        // The clamp must stay before every step that scales by elapsedTime, so one long frame
        // moves an object at most 0.1 s worth and cannot tunnel through tiles.
        fpPos[0] += ((fpVel[0] ^ elapsedTime) & 0x8000000) != 0 ? (-(((-fpVel[0] * (long) elapsedTime) >> 16))) : ((fpVel[0] * (long) elapsedTime) >> 16);
        fpPos[1] += ((fpVel[1] ^ elapsedTime) & 0x8000000) != 0 ? (-(((-fpVel[1] * (long) elapsedTime) >> 16))) : ((fpVel[1] * (long) elapsedTime) >> 16);

        if (this.objType == 1 && fpWaterCurrentSpeed != 0) {
            // The water current is scaled by 1 - min(1, 2 * fpCollReactBlend). For example, a
            // blend of 0x4000 (0.25) lets half the current through, and any blend of 0x8000 or
            // more cancels it, so the current cannot push the player back into what it just hit.
            int tempSpeed = (65536 - (65536 < (fpCollReactBlend << 1) ? 65536 : fpCollReactBlend << 1));
            tempSpeed = ((tempSpeed ^ fpWaterCurrentSpeed) & 0x8000000) != 0 ? -( (int) (((-fpWaterCurrentSpeed * (long) tempSpeed) >> 16))) : (int) ((fpWaterCurrentSpeed * (long) tempSpeed) >> 16);
            fpPos[0] += ((tempSpeed ^ elapsedTime) & 0x8000000) != 0 ? (-(((-tempSpeed * (long) elapsedTime) >> 16))) : ((tempSpeed * (long) elapsedTime) >> 16);
        }

        if (fpBackgroundBlend > 0) {
            if (fpBackgroundWaitTimer > 0) {
                fpBackgroundWaitTimer -= elapsedTime;
                fpBackgroundWaitTimer = fpBackgroundWaitTimer > 0 ? fpBackgroundWaitTimer : 0;
                // During the last 8.0 s of the wait (0x80000), the blend is the timer >> 3, which
                // ramps from 0x10000 (1.0) down to 0.
                if (fpBackgroundWaitTimer < 0x80000) {
                    fpBackgroundBlend = fpBackgroundWaitTimer >> 3;
                }
                // A blend of 0 would stop this block and paint's blend branch from running. The
                // value 1 acts as a marker, and paint turns it into a real 0 on the next draw.
                if (fpBackgroundBlend == 0) {
                    fpBackgroundBlend = 0x00001;
                }
            }
        }

        // elapsedTime times 1.0 is just elapsedTime, so the collision-react blend fades by 1.0 per
        // second and is floored at 0.
        int diff = ((0x10000 ^ elapsedTime) & 0x8000000) != 0 ? (int) (-(((-(elapsedTime * (long) 0x10000)) >> 16))) : (int) ((elapsedTime * (long) 0x10000) >> 16);
        fpCollReactBlend = fpCollReactBlend - diff < 0 ? 0x0000 : fpCollReactBlend - diff;

        final boolean flagCanGoAboveWater = (typeData[animSet][9] & 0x08) != 0;
        boolean canGoAboveWater = flagCanGoAboveWater || ((objType != 1) && animState == 7);
        if (objType == 1) {
            // While a strong collision reaction is running (above 0.75), the no-breach lockout is
            // dropped.
            if (fpCollReactBlend > 0xc000) {
                fpPlayerNoBreachTimer = 0;
            }
            if (fpPlayerNoBreachTimer > 0) {
                fpPlayerNoBreachTimer -= elapsedTime;
                fpPlayerNoBreachTimer = fpPlayerNoBreachTimer > 0 ? fpPlayerNoBreachTimer : 0;
            } else if (this.tempPos[1] < this.cfpWaterHeight) {
                canGoAboveWater = true;
                if (this.fpPos[1] >= this.cfpWaterHeight) {
                    fpPlayerNoBreachTimer = 0x08000;

                    if (this.fpVel[1] > 0xa0000) {
                        doSplashFX(2, fpPos[0]);
                    } else {
                        doSplashFX(3, fpPos[0]);
                    }
                    game.checkHighestJumpAch();
                }
            } else {
                canGoAboveWater = true;
                if (this.fpPos[1] < this.cfpWaterHeight) {
                    if (this.fpVel[1] < -0xa0000) {
                        doSplashFX(0, fpPos[0]);
                    } else {
                        doSplashFX(1, fpPos[0]);
                    }
                }
            }
            if (game.gameState == 2) {
                // On level 2 the jump height is measured from a different surface height.
                int tempVal = cfpWaterHeight - fpPos[1];
                if (FrontEnd.level == 2) {
                    tempVal = cfpWaterHeightPart3 - fpPos[1];
                }
                if (tempVal > 0 && tempVal > game.fpHighestJump) {
                    game.fpHighestJump = tempVal;
                }
                // distance moved this frame
                tempVal = FixedPoint.sqrt_bits((int) (((fpPos[0] - tempPos[0]) * (long) (fpPos[0] - tempPos[0])) >> 16) + (int) (((fpPos[1] - tempPos[1]) * (long) (fpPos[1] - tempPos[1])) >> 16));

                game.fpTotalDistSwam += tempVal;
                if (game.fpTotalDistSwam > cfpTenThousand) {
                    game.fpTotalDistSwam -= cfpTenThousand;
                    game.totalDistSwam += 10000;
                    game.checkDistanceAchs();
                }
            }
        }

        boolean bounceOffSurface = false;
        // An object that may not leave the water is pinned at the surface with its vertical speed
        // zeroed. The player also gets a 0.25 s lockout unless charging. Other objects that came
        // from below bounce off the surface normal later, after tile collision.
        if (this.fpPos[1] < this.cfpWaterHeight && !canGoAboveWater) {
            this.fpPos[1] = this.cfpWaterHeight;
            this.fpVel[1] = 0x00000;
            if (objType == 1) {
                if (fpPlayerChargeFactor == 0) {
                    fpPlayerNoBreachTimer = 0x4000;
                }
            } else {
                if (this.tempPos[1] > this.cfpWaterHeight) {
                    bounceOffSurface = true;
                }
            }
        }

        if (parentObj != null) {
            // A child sits at its home offset from the parent and bobs vertically by sin(parent
            // rotation) times its x offset.
            int fudge = (((FixedPoint.sinLut(parentObj.fpRot) ^ fpAIHomePos[0]) & 0x8000000) != 0) ? -(int) (((-FixedPoint.sinLut(parentObj.fpRot) * (long) fpAIHomePos[0]) >> 16)) : (int) ((FixedPoint.sinLut(parentObj.fpRot) * (long) fpAIHomePos[0]) >> 16);
            fpPos[0] = fpAIHomePos[0] + parentObj.fpPos[0];
            fpPos[1] = fpAIHomePos[1] + parentObj.fpPos[1] + fudge;
        }

        if (objType == 13) {
            int heightr = cfpWaterHeight - cfpJetSkiSurfaceOffsetY;
            if (this.tempPos[1] < heightr && this.fpPos[1] >= heightr) {
                if (fpVel[1] > 0xa0000) {
                    doSplashFX(7, fpPos[0]);
                }
            }
        }

        if (animSet == 57) {
            if (this.tempPos[1] < this.cfpWaterHeight && this.fpPos[1] >= this.cfpWaterHeight) {
                //did go underwater... splash if velocity is suitable
                if (this.fpVel[1] > 0x100000) {
                    doSplashFX(11, fpPos[0]);   //splash

                    // When a splash lands during state 4, the evade is cancelled, evading is
                    // blocked for 4.0 s, and the velocity is cut to a quarter.
                    if (this.aiState == 4) {
                        fpEvadeTimer = 0;
                        fpEvadeDisableTimer = 65536 << 2;
                        aiGotoStateWander();
                        this.fpVel[0] = (((fpVel[0] ^ 0x4000) & 0x8000000) != 0 ? -(int) (((-fpVel[0] * (long) 0x4000) >> 16)) : (int) ((fpVel[0] * (long) 0x4000) >> 16));
                        this.fpVel[1] = (((fpVel[1] ^ 0x4000) & 0x8000000) != 0 ? -(int) (((-fpVel[1] * (long) 0x4000) >> 16)) : (int) ((fpVel[1] * (long) 0x4000) >> 16));
                    }
                }
                playAnim(2, true, true);
            } else if (this.tempPos[1] >= this.cfpWaterHeight && this.fpPos[1] < this.cfpWaterHeight) {    //emerged
                if (this.fpVel[1] < -0x100000) {
                    doSplashFX(12, fpPos[0]);   //splash
                }
                playAnim(8, true, false);
            }

        } else if (animSet == 50) {
            if (this.tempPos[1] < this.cfpWaterHeight && this.fpPos[1] >= this.cfpWaterHeight) {
                if (this.fpVel[1] > 0x040000) {
                    doSplashFX(2, fpPos[0]);
                }

                if (aiTargetObj != null) {
                    if (aiTargetObj.animSet == 64) {
                        if (aiState == 3) {
                            aiGotoStateWander();
                            fpEvadeDisableTimer = 65536;
                        }
                    }
                }

            } else if (this.tempPos[1] >= this.cfpWaterHeight && this.fpPos[1] < this.cfpWaterHeight) {
                if (this.fpVel[1] < -0x040000) {
                    doSplashFX(0, fpPos[0]);
                }
            }
        }

        boolean canCollide = true;
        // Children, parents and objects that can go above water skip tile collision. Projectiles
        // are then forced back on, and the later player checks switch it off again.
        if (flagCanGoAboveWater || parentObj != null || numChildren > 0) {
            canCollide = false;
        }

        if (objType == 8) { // Projectiles
            canCollide = true;
        }

        if (objType == 1 && animState == 7) {
            canCollide = false;
        }

        if (objType == 1 && playerBeached) { // player beached
            canCollide = false;
        }

        boolean needsCollReact = false;
        final boolean isBigCollider = (typeData[animSet][9] & 0x40) != 0;
        if (canCollide) {
            if (isBigCollider) {
                // Big colliders test with a quarter of their basic width and height as extents.
                if (!((GameScreen.tiledLevel).canMoveTo(tempPos, fpPos, this.fpBasicExtents[2] >> 2, this.fpBasicExtents[3] >> 2))) {
                    needsCollReact = true;
                    // Hitting a wall while above the water outside a cave counts as beaching. The
                    // text is shown at most once per 1.0 s of fpBeachedTextLockTimer.
                    boolean canBeBeached = this.tempPos[1] < this.cfpWaterHeight && objType == 1;
                    if (canBeBeached) {
                        if (!game.cameraInsideCave) {
                            canBeBeached = true;
                        } else {
                            canBeBeached = false;
                        }
                    }

                    if (canBeBeached) {
                        if (fpBeachedTextLockTimer == 0) {
                            GameApp.gameScreen.addEatTextMessageFixed("BEACHED!", 0xffff4040);
                            fpBeachedTextLockTimer = 65536;
                        }

                        collReactBeached(tempPos);
                    } else {
                        this.collReact(TiledLevel.collResultNormal, this.tempPos);
                    }
                }

                if (objType == 1 && !needsCollReact && FrontEnd.level == 2) {
                    checkGateCollisionVsShark(tempPos);
                }
            } else {
                if (objType != 11) {
                    if (!GameScreen.tiledLevel.canMoveTo(tempPos, fpPos)) {
                        needsCollReact = true;
                        this.collReact(TiledLevel.collResultNormal, this.tempPos);
                    }
                }
            }
        }

        if (bounceOffSurface) {
            this.collReact(fpSolidNormal[2], tempPos);
        }

        // The ignore-frames count only runs down on frames with no collision reaction.
        if (!needsCollReact && tempCollIgnoreFrames > 0) {
            tempCollIgnoreFrames--;
        }

        // Extents are refreshed after every position change so the shark checks below test the
        // final position.
        getExtents(fpExtents);

        updateBasicExtents();
        switch (objType) {
            case 4:
                if (this.animSet == 40) {
                    checkSolidBoatCollisionVsShark();
                } else if (this.animSet == 44) {

                } else {
                    checkBoatCollisionVsShark();
                }
                break;
            case 5:
                checkSubCollisionVsShark();
                break;
            case 7:
                checkMineCollisionVsShark();
                break;
            case 8:
                // Projectiles
                if (needsCollReact) {
                    if (this.animSet != 47) {
                        GameScreen.effects.create(5, 1, this.fpPos[0], this.fpPos[1], 0);
                    }
                    requestDelete();
                    break;
                }
                checkProjectileCollisionVsShark();
                break;
            default:
                if (animSet == 5) {
                    checkSailfishCollisionVsShark();
                }
                break;
        }

        // POST MOVE CHECKS ///////////////////////
        if (objType == 1) {
            refreshMouthPos();
        }
    }

    private void updateCulling() {
        if (deleted || overrideCulling) {
            return;
        }

        // The player, attached children, former children and some timed sets are never culled
        // here.
        if (objType == 1) {
            return;
        }    // never cull player
        if (parentObj != null) {
            return;
        }
        if (formerParent != null) {
            return;
        }
        if (this.animSet == 31 && fpAnimStateTime < 1966080) {
            return;
        }
        if (this.animSet == 35 && fpAIMiscTimer > 0) {
            return;
        }
        if (this.animSet == 27) {
            if (!CrabBossController.instance.canCull()) {
                return;
            }
        }

        boolean doCull = false;
        int[] rectTestCull = game.rectCullSpawner;
        if (this.animSet == 27) {
            rectTestCull = game.rectCullHugeSpawner;
        }

        // Objects without a spawner cull once their position leaves the cull rectangle. Spawned
        // objects cull on their whole rectangle, and only when their spawner is not in state 1.
        if (this.spawner == -1) {
            if (!collTestPointVsRect(this.fpPos[0], this.fpPos[1], rectTestCull)) {
                doCull = true;
            }
        } else if (spawner != -1) {
            if (game.spawner.getSpawnerState(this.spawner) != 1) {
                if (!collTestRect(rectTestCull)) {
                    doCull = true;
                }
            }
        }

        if (doCull) {
            if (spawner != -1) {    // Notify spawner that an object must be dead
                if (this.animState != 19 && !this.childrenDead) {
                    game.spawner.notifyObjectCulled(spawner, this);
                }
            }
            // Children and former children are deleted along with the culled object. numChildren
            // is reduced only for current children.
            if (numChildren > 0 || hasHadChildren) {
                for (int i = 0; i < game.numGameObj; i++) {
                    GameObj obj = game.gameObjList[i];
                    if (!obj.deleted) {
                        if (obj.parentObj == this || obj.formerParent == this) {
                            if (obj.parentObj == this) {
                                numChildren--;
                            }
                            obj.requestDelete();
                        }
                    }
                }
            }

            if (this.animSet == 50 && spawner == -1) {    // Enemy shark
                game.evilGeniusBossController.notifyEnemySharkCulled(this);
            }

            requestDelete();
        }
    }

    public void initPlayer() {
        this.objType = 1;
        // objType must be set before resetPlayer and setSharkLevel run. animSet and animState are
        // then set back to 0 afterwards.
        resetPlayer();

        setSharkLevel(0, false, false);

        animSet = 0;
        animState = 0;
    }

}
