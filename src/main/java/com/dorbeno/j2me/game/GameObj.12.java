package com.dorbeno.j2me.game;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import com.dorbeno.j2me.lib.sys.VecMath;

// Generic game object.
class GameObj {

    public static int fpLockedWarningTimer;
    public static int fpPlayerChargeFactor;
    public static boolean playerBeached;
    public static int cfpWaterHeight = GameObj.cfpWaterHeightDefault;
    public static final int cfpBoatJoltMinYDir = FixedPoint.stringToFP( "-0.7" );
    public static final int cfpBoatBigJoltSpeed = FixedPoint.stringToFP( "20" );
    public static final int cfpBoatCollOffsetX = FixedPoint.stringToFP( "6" );
    public static final int cfpBoatCollOffsetY = FixedPoint.stringToFP( "2" );
    public static final int cfpBigBoatCollOffsetX = FixedPoint.stringToFP( "12" );
    public static final int cfpBigBoatCollOffsetY = FixedPoint.stringToFP( "2" );
    public static final int cfpSubCollOffsetX = FixedPoint.stringToFP( "4" );
    public static final int cfpSubCollOffsetY = FixedPoint.stringToFP( "2" );
    public static final int cfpMineCollOffsetX = FixedPoint.stringToFP( "3" );
    public static final int cfpMineCollOffsetY = FixedPoint.stringToFP( "2" );
    public static GameLogic game = null;
    public static int[] fpPlayerLastGoodPos = new int[ 2 ];
    public static int[] playerTotalSpecificEaten = new int[ 74 ];
    public static int[] tempPos = new int[ 2 ];
    public static int[] tempPos2 = new int[ 2 ];
    public static int[] tempRect = new int[ 4 ];
    private static int[] fpDir;
    public int animSet;
    public int animState;
    public boolean facingLeft;
    public int fpAIMiscTimer;
    public int fpBackgroundBlend;
    public int fpCollReactBlend;
    public int fpEvadeTimer; // Time remaining to evade looking for a way around an obstacle (vs an obstacle)
    public int fpJoltPhase, fpJoltScale; // Blend state of any collision jolt effect. 1.0=max, 0.0=inactive
    public int fpRot;
    public int fpScale;
    public boolean joltLock;
    public int objType; // Type of object
    public int spawner;
    public int tempCollIgnoreFrames;
    public int[] fpPos = new int[ 2 ], fpVel = new int[ 2 ]; // Current position and velocity
    public int[] fpExtents = new int[ 4 ]; // Current bounding detail
    int[] fpNormal = new int[ 2 ];
    public boolean deleted = false; // True if this object is 'deleted'

    // 2d colision reaction code
    private void collReact( final int[] normal, final int[] posBeforeMove ) {
        int fpSpeed;

        // While the ignore counter is positive it is simply reset to 3 frames and no reaction
        // happens, so a run of overlaps keeps the object passing through.
        if ( tempCollIgnoreFrames > 0 ) {
            // This object type can ignore collision checks for a while
            tempCollIgnoreFrames = 3;
        } else {
            // back to old pos
            fpPos[0] = posBeforeMove[0];
            fpPos[1] = posBeforeMove[1];

            // Speed is the 16.16 length of the velocity, sqrt(vx*vx + vy*vy). It is kept so the
            // reflected unit direction can be scaled back up to it.
            fpSpeed = FixedPoint.sqrt_bits( ( ( ( fpVel[0] ^ fpVel[0] ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpVel[0] * fpVel[0] >> 16 )
                    : ( int ) ( ( long ) fpVel[0] * fpVel[0] >> 16 ) )
                    + ( ( ( fpVel[1] ^ fpVel[1] ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpVel[1] * fpVel[1] >> 16 )
                    : ( int ) ( ( long ) fpVel[1] * fpVel[1] >> 16 ) ) );
            VecMath.norm2d( fpDir, fpVel );
            final int dot = ( ( ( normal[0] ^ fpDir[0] ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -normal[0] * fpDir[0] >> 16 )
                    : ( int ) ( ( long ) normal[0] * fpDir[0] >> 16 ) ) + ( ( ( normal[1] ^ fpDir[1] ) & 0x8000000 ) != 0
                    ? -( int ) ( ( long ) -normal[1] * fpDir[1] >> 16 ) : ( int ) ( ( long ) normal[1] * fpDir[1] >> 16 ) );

            // halve high speeds
            if ( fpSpeed > 0x20000 ) {
                fpSpeed >>= 1;
            }

            // A negative dot means the velocity points into the surface, so it is reflected.
            // Otherwise the object is already leaving, or overlapping while at rest, and is pushed
            // out along the normal instead.
            if ( dot < 0 ) {
                // object is moving towards the collided with object, apply a reaction force

                // (inelastic collisions do this by default. Hurrah!)

                reflect2d( fpVel, normal, fpDir );
                fpVel[0] = ( ( fpVel[0] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpVel[0] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) fpVel[0] * fpSpeed >> 16 );
                fpVel[1] = ( ( fpVel[1] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpVel[1] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) fpVel[1] * fpSpeed >> 16 );
                if ( objType == 1 ) {
                    // Vibrates only when the previous reaction blend has fallen below 0.5, so
                    // continuous scraping does not buzz every frame.
                    if ( fpCollReactBlend < ( 0x8000 ) ) {
                        FrontEnd.vibrate( 50 );
                    }
                }
                fpCollReactBlend = 0x10000;
            } else {
                if ( objType == 1 ) {
                }
                // error correction code
                fpVel[0] = ( ( normal[0] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -normal[0] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) normal[0] * fpSpeed >> 16 );
                fpVel[1] = ( ( normal[1] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -normal[1] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) normal[1] * fpSpeed >> 16 );
                // Nudges the position 1/16 unit (0x1000) along the normal so that a repeated
                // overlap can work its way free.
                fpPos[0] += ( ( normal[0] ^ 0x1000 ) & 0x8000000 ) != 0 ? -( int ) ( -normal[0] * 4096L >> 16 )
                        : ( int ) ( normal[0] * 4096L >> 16 );
                fpPos[1] += ( ( normal[1] ^ 0x1000 ) & 0x8000000 ) != 0 ? -( int ) ( -normal[1] * 4096L >> 16 )
                        : ( int ) ( normal[1] * 4096L >> 16 );

                fpCollReactBlend = 0x10000;
            }
            fpEvadeTimer = 0;
        }
    }

    // Throw the player back towards the last good position when beached
    private void collReactBeached( final int[] oldPos ) {
        fpPos[0] = oldPos[0];
        fpPos[1] = oldPos[1];
        final int dx = fpPlayerLastGoodPos[0] - oldPos[0];
        if ( dx < 0 ) {
            // The sign follows dx, so fpTime below is never negative, and the divisor is never
            // zero.
            fpVel[0] = -0x190000;
        } else {
            fpVel[0] = 0x190000;
        }
        // With horizontal speed fixed at 25.0 units a second, this is the flight time to the last
        // good X, for example dx = 50.0 gives fpTime = 2.0. When dx is 0 the time is 0, so nothing
        // past this point runs and the player is not marked as beached.
        final int fpTime = ( int ) ( ( ( long ) dx << 16 ) / fpVel[0] );
        if ( fpTime > 0 ) {
            final int dy = fpPlayerLastGoodPos[1] - oldPos[1];
            // vertical speed to arrive in fpTime, compensated for gravity
            fpVel[1] = ( int ) ( ( ( long ) dy << 16 ) / fpTime ) - ( ( ( ( 0x460000 ^ fpTime ) & 0x8000000 ) != 0
                    ? -( int ) ( -4587520L * fpTime >> 16 ) : ( int ) ( 4587520L * fpTime >> 16 ) ) >> 1 );
            fpCollReactBlend = 0x10000;
            playerBeached = true;
        }
    }

    private void checkBoatCollisionVsShark() {
        final GameObj shark = game.player;
        int fpTempXOffset, fpTempYOffset;

        // The box test is skipped while a jolt is still playing, and joltLock is only updated
        // inside it.
        if ( fpJoltPhase <= 0 ) {
            // Offsets grow with the shark's scale. Adding half of the X offset to the origin and
            // taking the whole offset off the width shrinks the box evenly on both sides. For
            // example, offset 6 at scale 1.0 narrows it by 6 and shifts it by 3.
            fpTempXOffset = ( ( cfpBoatCollOffsetX ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpBoatCollOffsetX * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpBoatCollOffsetX * shark.fpScale >> 16 );
            fpTempYOffset = ( ( cfpBoatCollOffsetY ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpBoatCollOffsetY * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpBoatCollOffsetY * shark.fpScale >> 16 );

            tempRect[0] = fpExtents[0] + ( fpTempXOffset >> 1 ); // we want smaller collision for player->boat so that someone swimming under is not grabbed on by a sticky-out sensor coll
            tempRect[1] = fpExtents[1];
            tempRect[2] = fpExtents[2] - fpTempXOffset;
            tempRect[3] = fpExtents[3] - fpTempYOffset;

            // Boat vs shark
            if ( collTestRectVsRect( tempRect, shark.fpExtents ) ) {
                // One hit per contact: the lock stays set until the boxes stop overlapping.
                if ( !joltLock ) { // Prevents repeat collision hits from same source
                    joltLock = true;

                    if ( animSet != 40 && animSet != 44 ) {
                        VecMath.norm2d( fpDir, shark.fpVel );
                        final int fpSpeed = VecMath.len2d( shark.fpVel );
                        // Only a hit coming mostly upward counts, with the direction's Y at or
                        // below -0.7.
                        if ( fpDir[1] <= cfpBoatJoltMinYDir ) {
                            // major impact
                            fpJoltPhase = 0x10000;
                            // Wrecking needs both speed of at least 20.0 and an active charge.
                            // Anything riding inside is thrown out first, before the boat changes
                            // state.
                            if ( ( fpSpeed >= cfpBoatBigJoltSpeed ) && fpPlayerChargeFactor > 0 ) { // big impact with charge effect wrecks the boat
                                fpJoltScale = 0x10000;
                                // Since boat is going to change to 'sunk' state, boot anything inside it out
                                final GameObj bloke = getFirstChild();
                                if ( bloke != null ) {
                                    detachChild( bloke, false );
                                    bloke.aiGotoStateFallOutOfBoat();
                                }
                                SoundBank.sfxPlay( 18, false, 100, 0 );
                                FrontEnd.vibrate( 50 );
                            } else {
                                // minor impact
                                fpJoltScale = ( int ) ( ( ( long ) fpSpeed << 16 ) / cfpBoatBigJoltSpeed );
                                SoundBank.sfxPlay( 19, false, 100, 0 );
                                FrontEnd.vibrate( 50 );
                            }
                        }
                    }
                }
            } else {
                // Clearing the lock only once the boxes separate lets the next fresh contact jolt
                // again.
                joltLock = false;
            }
        }
    }

    private void checkSolidBoatCollisionVsShark() {
        final GameObj shark = game.player;
        int fpTempXOffset, fpTempYOffset;

        // Solid boat vs shark

        fpTempXOffset = ( ( cfpBigBoatCollOffsetX ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpBigBoatCollOffsetX * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpBigBoatCollOffsetX * shark.fpScale >> 16 );
        fpTempYOffset = ( ( cfpBigBoatCollOffsetY ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpBigBoatCollOffsetY * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpBigBoatCollOffsetY * shark.fpScale >> 16 );

        tempRect[0] = fpExtents[0] + ( fpTempXOffset >> 1 ); // we want smaller collision for player->boat so that someone swimming under is not grabbed on by a sticky-out sensor coll
        tempRect[1] = fpExtents[1];
        tempRect[2] = fpExtents[2] - fpTempXOffset;
        tempRect[3] = fpExtents[3] - fpTempYOffset;

        // If close to water level
        if ( shark.fpPos[1] < cfpWaterHeight && cfpWaterHeight - shark.fpPos[1] < 0x10000 && shark.fpVel[1] < 0 ) { // must be heading upwards
            if ( collTestRectVsRect( tempRect, shark.fpExtents ) ) {
                // reverse and halve vertical speed
                shark.fpVel[1] = ( ( shark.fpVel[1] ^ 0xffff8000 ) & 0x8000000 ) != 0
                        ? -( int ) ( -shark.fpVel[1] * -32768L >> 16 ) : ( int ) ( shark.fpVel[1] * -32768L >> 16 );
                // A new jolt starts only once the previous one has reached exactly 0.
                if ( fpJoltPhase == 0 ) {
                    // major impact
                    fpJoltPhase = 0x10000;
                    final int fpSpeed = VecMath.len2d( shark.fpVel );

                    fpJoltScale = ( int ) ( ( ( long ) fpSpeed << 16 ) / cfpBoatBigJoltSpeed );
                    SoundBank.sfxPlay( 109, false, 100, 0 );
                    FrontEnd.vibrate( 50 );

                    // Add splash effect at collision point
                    doSplashFX( 9, fpPos[0] );
                }
            }
        }
    }

    private void checkSubCollisionVsShark() {
        final GameObj shark = game.player;
        int fpTempXOffset, fpTempYOffset;

        // Kenny shmacks subs into paste
        if ( animState == 2 || animState == 3 ) { // ensure sub is active (and not sunk)
            fpTempXOffset = ( ( cfpSubCollOffsetX ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpSubCollOffsetX * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpSubCollOffsetX * shark.fpScale >> 16 );
            fpTempYOffset = ( ( cfpSubCollOffsetY ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpSubCollOffsetY * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpSubCollOffsetY * shark.fpScale >> 16 );

            tempRect[0] = fpExtents[0] + ( fpTempXOffset >> 1 ); // we want smaller collision for player->sub
            // Unlike the boat boxes, the sub box is also shrunk and centred vertically.
            tempRect[1] = fpExtents[1] + ( fpTempYOffset >> 1 );
            tempRect[2] = fpExtents[2] - fpTempXOffset;
            tempRect[3] = fpExtents[3] - fpTempYOffset;

            if ( collTestRectVsRect( tempRect, shark.fpExtents ) ) {
                // Shunt shark back
                fpNormal[0] = shark.fpPos[0] - fpPos[0];
                fpNormal[1] = shark.fpPos[1] - fpPos[1];
                VecMath.norm2d( fpNormal, fpNormal );
                VecMath.norm2d( fpDir, shark.fpVel );
                final int fpSpeed = VecMath.len2d( shark.fpVel );
                final int dot = ( ( ( fpNormal[0] ^ fpDir[0] ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpNormal[0] * fpDir[0] >> 16 )
                        : ( int ) ( ( long ) fpNormal[0] * fpDir[0] >> 16 ) ) + ( ( ( fpNormal[1] ^ fpDir[1] ) & 0x8000000 ) != 0
                        ? -( int ) ( ( long ) -fpNormal[1] * fpDir[1] >> 16 ) : ( int ) ( ( long ) fpNormal[1] * fpDir[1] >> 16 ) );
                final int oldVelY = shark.fpVel[1];

                if ( dot < 0 ) {
                    // object is moving towards the collided with object, apply a reaction force

                    // (inelastic collisions do this by default. Hurrah!)
                    reflect2d( shark.fpVel, fpNormal, fpDir );
                    shark.fpVel[0] = ( ( shark.fpVel[0] ^ fpSpeed ) & 0x8000000 ) != 0
                            ? -( int ) ( ( long ) -shark.fpVel[0] * fpSpeed >> 16 )
                            : ( int ) ( ( long ) shark.fpVel[0] * fpSpeed >> 16 );
                    shark.fpVel[1] = ( ( shark.fpVel[1] ^ fpSpeed ) & 0x8000000 ) != 0
                            ? -( int ) ( ( long ) -shark.fpVel[1] * fpSpeed >> 16 )
                            : ( int ) ( ( long ) shark.fpVel[1] * fpSpeed >> 16 );
                    // Position is advanced straight away with the new velocity so the shark leaves
                    // the sub box this frame.
                    shark.updateMovement();
                }
                if ( fpPlayerChargeFactor > 0 ) { // charge effect required to destroy the sub
                    // Use canopy entrance pos to see if shark 'makes it'
                    int fpCockpitX, fpCockpitY;
                    if ( facingLeft ) {
                        // The cockpit point sits 2.0 units in from whichever end is facing
                        // forward.
                        fpCockpitX = fpExtents[0] + 0x20000;
                    } else {
                        fpCockpitX = fpExtents[0] + fpExtents[2] - 0x20000;
                    }
                    // The Y of the point is tilted by the sub's rotation: sin(rot) times the
                    // horizontal distance from the sub's centre.
                    fpCockpitY = fpPos[1] - ( ( ( FixedPoint.sinLut( fpRot ) ^ fpPos[0] - fpCockpitX ) & 0x8000000 ) != 0
                            ? -( int ) ( ( long ) -FixedPoint.sinLut( fpRot ) * ( fpPos[0] - fpCockpitX ) >> 16 )
                            : ( int ) ( ( long ) FixedPoint.sinLut( fpRot ) * ( fpPos[0] - fpCockpitX ) >> 16 ) );
                    if ( shark.collTestPoint( fpCockpitX, fpCockpitY ) ) {
                        destroySub();
                    }
                }
            }
        }
    }

    private void checkGiantCrabCollisionVsShark() {
        final GameObj shark = game.player;

        // Shunt shark back from giant crab
        if ( animState != 7 ) {
            if ( collTestPoint( shark.fpPos[0], shark.fpPos[1] ) ) {
                fpNormal[0] = shark.fpPos[0] - fpPos[0];
                fpNormal[1] = shark.fpPos[1] - fpPos[1];
                // The upward-only clamp applies before normalising, so a contact directly below
                // gives a zero vector to norm2d.
                if ( fpNormal[1] > ( 0 ) ) {
                    fpNormal[1] = ( 0 ); // never push the shark downwards
                }
                VecMath.norm2d( fpNormal, fpNormal );
                // The push speed is 4.0 (0x40000) along the normal.
                int fpSpeed = ( 0x40000 ); // force applicator
                shark.fpVel[0] = ( ( fpNormal[0] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpNormal[0] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) fpNormal[0] * fpSpeed >> 16 );
                shark.fpVel[1] = ( ( fpNormal[1] ^ fpSpeed ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -fpNormal[1] * fpSpeed >> 16 )
                        : ( int ) ( ( long ) fpNormal[1] * fpSpeed >> 16 );

                // If crab and shark move the same way in X and the crab is faster, the shark is
                // set to the crab's speed plus 4.0 so it stays ahead.
                if ( ( shark.fpVel[0] < 0 ) && ( fpVel[0] < 0 ) ) {
                    // same dir? if crab is faster, then accelerate shark further in the same dir
                    if ( shark.fpVel[0] > fpVel[0] ) { // note: remember both are negative!
                        shark.fpVel[0] = fpVel[0] - ( 0x40000 );
                    }
                } else if ( ( shark.fpVel[0] > 0 ) && ( fpVel[0] > 0 ) ) {
                    if ( shark.fpVel[0] < fpVel[0] ) {
                        shark.fpVel[0] = fpVel[0] + ( 0x40000 );
                    }
                }
                shark.fpCollReactBlend = 0x10000;
                shark.updateMovement();
            }
        }
    }

    private void checkMineCollisionVsShark() {
        final GameObj shark = game.player;
        int fpTempXOffset, fpTempYOffset;

        // Shark hits mine
        if ( fpAIMiscTimer == 0 ) { // mine must be active (not delayed)
            // track the closest super mine
            if ( animSet == 35 ) { // "super mine"
                final int dx = ( fpPos[0] - shark.fpPos[0] );
                final int dy = ( fpPos[1] - shark.fpPos[1] );
                // A cheap per-axis check against the stored squared distance before squaring. It
                // bounds dx and dy from above only.
                if ( ( dx < game.fpClosestMineDist2 ) && ( dy < game.fpClosestMineDist2 ) ) {
                    int d2 = ( ( ( dx ^ dx ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -dx * dx >> 16 )
                            : ( int ) ( ( long ) dx * dx >> 16 ) ) + ( ( ( dy ^ dy ) & 0x8000000 ) != 0
                            ? -( int ) ( ( long ) -dy * dy >> 16 ) : ( int ) ( ( long ) dy * dy >> 16 ) );
                    // game.fpClosestMineDist2 must be reset by the caller each frame for this to
                    // track the current closest mine.
                    if ( d2 < game.fpClosestMineDist2 ) {
                        // mine is closer yet so far
                        game.fpClosestMineDist2 = d2;
                        game.fpClosestMinePos[0] = fpPos[0];
                        game.fpClosestMinePos[1] = fpPos[1];
                    }
                }
            }

            fpTempXOffset = ( ( cfpMineCollOffsetX ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpMineCollOffsetX * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpMineCollOffsetX * shark.fpScale >> 16 );
            fpTempYOffset = ( ( cfpMineCollOffsetY ^ shark.fpScale ) & 0x8000000 ) != 0 ? -( int ) ( ( long ) -cfpMineCollOffsetY * shark.fpScale >> 16 ) : ( int ) ( ( long ) cfpMineCollOffsetY * shark.fpScale >> 16 );
            // Here it is the shark's box that is shrunk, by the mine offsets times the shark's
            // scale, and tested against the mine.
            tempRect[0] = shark.fpExtents[0] + ( fpTempXOffset >> 1 );
            tempRect[1] = shark.fpExtents[1] + ( fpTempYOffset >> 1 );
            tempRect[2] = shark.fpExtents[2] - fpTempXOffset;
            tempRect[3] = shark.fpExtents[3] - fpTempYOffset;

            // Mine vs player collision
            if ( collTestRect( tempRect ) ) {

                SoundBank.sfxPlay( 1, false, 100, 0 );

                GameScreen.effects.create( 5, 1, fpPos[0], fpPos[1], 0 );
                GameScreen.effects.create( 3, 10, fpPos[0], fpPos[1], 0 );

                // inflict damage
                shark.inflictDamage( typeData[ animSet ][ 17 ] );

                // bounce
                tempPos[0] = shark.fpPos[0] - fpPos[0];
                tempPos[1] = shark.fpPos[1] - fpPos[1];
                VecMath.norm2d( tempPos, tempPos );
                // Bounce speed is 16.0 (0x100000) straight away from the mine centre.
                shark.fpVel[0] = ( ( tempPos[0] ^ 0x100000 ) & 0x8000000 ) != 0 ? -( int ) ( -tempPos[0] * 1048576L >> 16 )
                        : ( int ) ( tempPos[0] * 1048576L >> 16 );
                shark.fpVel[1] = ( ( tempPos[1] ^ 0x100000 ) & 0x8000000 ) != 0 ? -( int ) ( -tempPos[1] * 1048576L >> 16 )
                        : ( int ) ( tempPos[1] * 1048576L >> 16 );

                // show stats
                GameApp.gameScreen.addEatTextMessage( "BOOM!", 0xffff8000 );

                // A super mine sets off its neighbours instead of adding to the per-type eaten
                // counters.
                if ( animSet == 35 ) {
                    // Special super-mine here... imminent destruction of all other close supermines
                    GameObj.destroySuperMines( fpPos, this );
                } else {
                    // counters for achievements...
                    playerTotalSpecificEaten[ animSet ]++;
                    game.checkSomethingEatenAchs( false );
                }

                // delete mine
                requestDelete();
            }
        }
    }

    // -------- Code for gate bossfight
    public void checkGateCollisionVsShark( final int[] oldPos ) {
        if ( game.evilGeniusBossController.gateClosed ) {
            if ( collTestRect( game.evilGeniusBossController.fpGateRect ) ) {
                tempPos2[ 0 ] = ( int ) ( 1.0f * 0x10000 );
                tempPos2[ 1 ] = ( int ) ( 0.0f * 0x10000 );
                // Pushes toward +X with a unit normal. tempPos is read as the position before the
                // move, so it must hold that position when this is called.
                collReact( tempPos2, tempPos );
                if ( fpLockedWarningTimer == 0 ) {
                    GameApp.gameScreen.addEatTextMessageFixed( "GATE LOCKED!", 0xff40c0ff );
                    // 0x18000 is 1.5 in 16.16. Both the message and the alarm stay off until the
                    // timer returns to 0.
                    fpLockedWarningTimer = 0x18000; // how long message hovers about locked gate
                    SoundBank.sfxPlay( 108, false, 100, 0 ); // alarm
                }
            }
        }
    }

    /**
     * A nonzero timer also keeps the mine out of collision checks and chain detonation until it
     * reaches 0.
     */
    public void setMineSelfDestructTimer( final int fpMaxTime ) {
        fpAIMiscTimer = fpMaxTime;
    }

    public void mineSelfDestruct() {
        GameScreen.effects.create( 5, 1, fpPos[0], fpPos[1], 0 );
        GameApp.gameScreen.addEatTextMessageAtWorldPos( "BOOM!", 0xffff8000, fpPos );

        // delete mine
        requestDelete();
    }

    /**
     * Sets a detonation delay on every other armed super mine, scaled by distance from fpCentre.
     * ignoreObject is the mine that exploded.
     */
    public static void destroySuperMines( final int[] fpCentre, final GameObj ignoreObject ) {
        int fpDist;
        int cfpMineDestroyTimeScale = 0x1000;

        // Explosion sound
        SoundBank.sfxPlay( 1, false, 100, 0 );

        // set a detonation delay on each other active super mine, scaled by distance
        for ( int n = 0; n < game.numGameObj; ++n ) {
            final GameObj obj = game.gameObjList[n];

            // Only live super mines with no timer pending are given one, so a chain never re-arms
            // a mine that is already counting down.
            if ( !obj.deleted && obj != ignoreObject && obj.animSet == 35 && obj.fpAIMiscTimer == 0 ) {
                fpDist = FixedPoint.sqrt_bits( ( int ) ( ( long ) ( fpCentre[0] - obj.fpPos[0] ) * ( fpCentre[0] - obj.fpPos[0] ) >> 16 ) + ( int ) ( ( long ) ( fpCentre[1] - obj.fpPos[1] ) * ( fpCentre[1] - obj.fpPos[1] ) >> 16 ) );

                // The delay is distance times 1/16 (0x1000), for example 32.0 units away gives
                // 2.0.
                obj.fpAIMiscTimer = ( ( cfpMineDestroyTimeScale ^ fpDist ) & 0x8000000 ) != 0
                        ? -( int ) ( ( long ) -cfpMineDestroyTimeScale * fpDist >> 16 )
                        : ( int ) ( ( long ) cfpMineDestroyTimeScale * fpDist >> 16 );
            }

        }
        // Runs after the timers are set, so every active mine already has its delay.
        game.spawner.destroyInactiveSuperMines();
    }

    private void checkSailfishCollisionVsShark() {
        final GameObj shark = game.player;

        // Sailfish vs shark
        // Check sailfish collision detail vs player, if so, damage the player
        if ( fpBackgroundBlend <= 0 ) { // sailfish must be in the foreground
                if ( animState == 2 ) {
                    // The shark can be hurt only in states 2 or 4.
                    if ( shark.animState == 2 || shark.animState == 4 ) { // check shark's vitals
                        int px, py;

                            // The test point is the sailfish's leading tip: the front edge of its
                            // box, raised or lowered by sin(rot) times the horizontal offset from
                            // its centre.
                            py = fpPos[1];
                        if ( facingLeft ) {
                            px = fpExtents[0];
                        } else {
                            px = fpExtents[0] + fpExtents[2];
                        }

                        py += ( ( FixedPoint.sinLut( fpRot ) ^ px - fpPos[0] ) & 0x8000000 ) != 0
                                ? -( int ) ( ( long ) -FixedPoint.sinLut( fpRot ) * ( px - fpPos[0] ) >> 16 )
                                : ( int ) ( ( long ) FixedPoint.sinLut( fpRot ) * ( px - fpPos[0] ) >> 16 );

                        int dx, dy;

                        if ( py - shark.fpPos[1] < 0 ) {
                            dy = -( ( py - shark.fpPos[1] ) );
                        } else {
                            dy = ( py - shark.fpPos[1] );
                        }

                        // Damage is dealt only when the tip is within half the box height and half
                        // the box width of the shark's position.
                        if ( dy < fpExtents[3] >> 1 ) {
                            if ( px - shark.fpPos[0] < 0 ) {
                                dx = -( ( px - shark.fpPos[0] ) );
                            } else {
                                dx = ( px - shark.fpPos[0] );
                            }

                            if ( dx < fpExtents[2] >> 1 ) {
                                shark.inflictDamage( typeData[ animSet ][ 17 ] );

                                GameApp.gameScreen.addEatTextMessage( "OUCH!", 0xffff8000 );
                                SoundBank.sfxPlay( 53, false, 100, 0 );
                            }
                        }

                    }
                }

        }
    }

}
