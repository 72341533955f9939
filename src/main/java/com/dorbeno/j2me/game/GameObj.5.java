package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;
import com.dorbeno.j2me.lib.sys.VecMath;

class GameObj {

	public int objType;
	public int aiMiscData;

	public int animSet;
	public int animState;
	public int specialSwimAnim;
	public boolean deleted = false;
	public boolean overrideCulling;
	public boolean facingLeft;
	public int bonusFrame;

	public int numChildren;
	public boolean hasHadChildren;
	public GameObj parentObj;
	public GameObj formerParent;
	public int childID;
	public int spawner;
	public int shoal;

	public int[] fpPos = new int[2];
	public int[] fpVel = new int[2];
	public int[] fpExtents = new int[4];

	public int fpHealth;
	public boolean childrenDead;

	public int fpMoveSpeed;
	public int fpInitSpeed;
	public int fpEvadeSpeed;

	public int fpScale;
	public int fpAnimScaleRate;

	public int[] fpAIHomePos = new int[2];
	public int fpAIWanderPhaseX;
	public int fpAIWanderPhaseY;

	public int fpRot;
	public boolean onCeiling;

	public int fpFireDelay;

	public AnimSprite animSprite = null;

	public static int fpSharkLevelFrac;
	public static int sharkLevel;
	public static final int cfpWaterHeightDefault = FixedPoint.stringToFP("2.0");
	public static final int cfpWaterHeightPart3 = FixedPoint.stringToFP("2.0") + FixedPoint.stringToFP("40.6875");
	public static int cfpWaterHeight = cfpWaterHeightDefault;
	/**
	 * Two units (131072 in 16.16) below the water surface; must be recomputed whenever
	 * cfpWaterHeight changes, as initWaterHeightForLevel does.
	 */
	public static int cfpSafeWaterHeight = cfpWaterHeight + 131072;
	public static final int cfpJetSkiSurfaceOffsetY = FixedPoint.stringToFP("2.5");
	public static final int cfpJetSkiSpawnOffsetY = FixedPoint.stringToFP("0.2");
	public static final int cfpRubberRingSurfaceOffsetY = FixedPoint.stringToFP("1.75");
	public static final int cfpRubberRingBobbingRangeY = FixedPoint.stringToFP("0.2");
	public static final int cfpSpearLaunchSpeed = FixedPoint.stringToFP("16");
	public static final int cfpSpearManMaxMissRangeX = FixedPoint.stringToFP("6");
	public static final int cfpChumSpawnSpeedXMin = FixedPoint.stringToFP("6");
	public static final int cfpChumSpawnSpeedXMax = FixedPoint.stringToFP("8");
	public static final int cfpChumSpawnOffsetX = FixedPoint.stringToFP("-2");
	public static final int cfpChumSpawnOffsetY = FixedPoint.stringToFP("-2");

	/**
	 * Spawn interval is the reciprocal of the rate in 16.16: 2^32 divided by an fp rate gives an
	 * fp time, so a rate of 0.5 (32768) yields 2.0 (131072).
	 */
	public static final int cfpToxicBarrelSpawnTime = (int) (4294967296L / GameObj.cfpToxicBarrelSpawnRate);

	public static final int cfpWeedsFloorOffsetY = FixedPoint.stringToFP("0.6");
	public static final int cfpCoralFloorOffsetY = FixedPoint.stringToFP("1.4");

	/**
	 * Same reciprocal as the toxic barrel time: 2^32 / rate turns an fp rate into an fp interval.
	 */
	public static final int cfpOilCloudSpawnTime = (int) (4294967296L / GameObj.cfpOilCloudSpawnRate);

	/**
	 * Centre and half-width of the left beach; wandering objects use the centre as home and the
	 * half-width as their X range.
	 */
	public static final int cfpLeftBeachCentre = (GameObj.cfpLeftBeachLeftEdge + GameObj.cfpLeftBeachRightEdge) >> 1;
	public static final int cfpLeftBeachRange = (GameObj.cfpLeftBeachRightEdge - GameObj.cfpLeftBeachLeftEdge) >> 1;

	public static final int cfpRightBeachCentre = (GameObj.cfpRightBeachLeftEdge + GameObj.cfpRightBeachRightEdge) >> 1;
	public static final int cfpRightBeachRange = (GameObj.cfpRightBeachRightEdge - GameObj.cfpRightBeachLeftEdge) >> 1;

	public static GameLogic game = null;

	public static int[] tempPos = new int[2];

	/**
	 * Sets up a freshly pooled object from its typeData row; counts it as active for its anim set,
	 * so every spawn through here must be balanced by a decrement elsewhere when it dies.
	 */
	public void initNewObj( int _animSet, int posX, int posY, int _spawner, int _shoal )
		{
		animSet = _animSet;
		int[] table = typeData[ animSet ];
		game.npcNumActive[ animSet ]++;
		game.npcMostRecentSpawn[ animSet ] = this;
		checkStartAmbientLoop();
		objType = table[0];
		int speedMin = table[1];
		int speedMax = table[2];
		int evadeSpeed = table[3];
		int wanderRangeX = table[4];
		int wanderRangeY = table[5];
		int typeFlags = table[9];

		// Keep the wander range from reaching above the safe water height
		if( ( posY - wanderRangeY < cfpSafeWaterHeight ) && ( ( typeFlags & 9 ) == 0 ) )
			{
			if( posY < cfpSafeWaterHeight )
				wanderRangeY = 0;
			else
				wanderRangeY = posY - cfpSafeWaterHeight;
			}

		animState = 0;
		spawner = _spawner;
		shoal = _shoal;
		fpPos[0] = posX;
		fpPos[1] = posY;
		// Flag bit 1 pins the object to the water surface regardless of the requested Y.
		if( ( typeFlags & 1 ) != 0 )
			fpPos[1] = cfpWaterHeight;

		if( animSet == 28 )
			{
			posY = cfpWaterHeight - ( cfpJetSkiSurfaceOffsetY - cfpJetSkiSpawnOffsetY );
			fpPos[1] = posY;
			aiMiscData = 0;
			}
		else if( ( animSet == 32 ) || ( animSet == 37 ) )
			{
			posY = cfpWaterHeight - cfpRubberRingSurfaceOffsetY;
			fpPos[1] = posY;
			wanderRangeY = cfpRubberRingBobbingRangeY;
			}

		// Scale is random in the inclusive-or-exclusive range given by typeData columns 10 and 11,
		// depending on randRange.
		fpScale = GameLogic.randRange( table[10], table[11] );
		// Health starts at 100.0 in 16.16.
		fpHealth = 6553600;

		if( ( animSet != 8 ) && ( animSet != 25 ) )
			{
			if( ( animSet == 33 ) || ( animSet == 71 ) )
				{
				int special = game.spawner.spawners[ spawner ][10];
				switch( special )
					{
					case 0:
						specialSwimAnim = 1;
						break;
					case 1:
						specialSwimAnim = 16;
						break;
					case 2:
						specialSwimAnim = 17;
						break;
					case 3:
						specialSwimAnim = 18;
						break;
					default:
						break;
					}
				}
			}
		else
			{
			int special;
			if( animSet == 8 )
				special = GameLogic.randRange( 0, 7 );
			else
				special = game.spawner.spawners[ spawner ][10];
			switch( special )
				{
				case 0:
					specialSwimAnim = 2;
					break;
				case 1:
					specialSwimAnim = 16;
					break;
				case 2:
					specialSwimAnim = 17;
					break;
				case 3:
					specialSwimAnim = 18;
					break;
				case 4:
					specialSwimAnim = 19;
					break;
				case 5:
					specialSwimAnim = 20;
					break;
				case 6:
					specialSwimAnim = 21;
					break;
				case 7:
					specialSwimAnim = 22;
					break;
				default:
					break;
				}
			}

		switch( animSet )
			{
			case 10:
			case 11:
			case 15:
			case 16:
			case 21:
			case 22:
			case 23:
			case 24:
			case 35:
			case 40:
			case 41:
			case 43:
			case 44:
			case 45:
			case 46:
			case 55:
			case 70:
				nextAnimState( 1 );
				aiGotoStateIdle();
				break;
			case 19:
			case 20:
			case 47:
			case 48:
			case 66:
				nextAnimState( 1 );
				break;
			case 27:
				nextAnimState( 2 );
				aiGotoStateBossControl();
				break;
			case 30:
				nextAnimState( 1 );
				aiGotoStateIdle();
				GameScreen.effects.preSpawn( 24, cfpToxicBarrelSpawnTime, fpPos[0], fpPos[1], 0 );
				break;
			case 31:
				nextAnimState( 11 );
				break;
			case 33:
			case 71:
				nextAnimState( 1 );
				aiGotoStateIdle();
				fpPos[1] += ( animSet == 33 ) ? cfpWeedsFloorOffsetY : cfpCoralFloorOffsetY;
				fpAIHomePos[1] = fpPos[1];
				break;
			case 42:
				nextAnimState( 1 );
				aiGotoStateIdle();
				fpAnimScaleRate = 32768;
				break;
			case 49:
				aiGotoStateFireJet();
				break;
			case 51:
				aiGotoStateOilJet();
				break;
			case 64:
			case 65:
			case 67:
				nextAnimState( 1 );
				aiGotoStateBossControl();
				break;
			case 68:
			case 69:
				{
				int speed = GameLogic.randRange( speedMin, speedMax );
				fpMoveSpeed = speed;
				fpInitSpeed = speed;
				fpEvadeSpeed = evadeSpeed;
				nextAnimState( 2 );
				fpAIWanderPhaseX = GameLogic.randAngle();
				fpAIWanderPhaseY = 0;
				// Wander along whichever beach the object was spawned on
				int fpHomeX;
				// X below 1024.0 in 16.16 counts as the left beach; anything else uses the right
				// beach.
				if( posX < 67108864 )
					{
					fpHomeX = cfpLeftBeachCentre;
					wanderRangeX = cfpLeftBeachRange;
					}
				else
					{
					fpHomeX = cfpRightBeachCentre;
					wanderRangeX = cfpRightBeachRange;
					}
				aiInitStateWander( fpHomeX, posY, wanderRangeX, 0 );
				break;
				}
			case 73:
				aiGotoStateOilCloud();
				GameScreen.effects.preSpawn( 34, cfpOilCloudSpawnTime, fpPos[0], fpPos[1], 0 );
				break;
			default:
				{
				int speed = GameLogic.randRange( speedMin, speedMax );
				fpMoveSpeed = speed;
				fpInitSpeed = speed;
				fpEvadeSpeed = evadeSpeed;
				nextAnimState( 2 );
				fpAIWanderPhaseX = GameLogic.randAngle();
				fpAIWanderPhaseY = GameLogic.randAngle();
				aiInitStateWander( posX, posY, wanderRangeX, wanderRangeY );
				if( animSet == 18 )
					fpFireDelay = 131072;
				break;
				}
			}

		// Extents must be read after the anim state is chosen, since they come from the current
		// sprite frame.
		getExtents( fpExtents );
		initBasicExtents();

		// Flag 0x80 marks objects attached to floor or ceiling; ceiling ones are rotated half a
		// turn, and the snapped Y becomes the home Y so the AI does not drift back.
		if( ( typeFlags & 0x80 ) != 0 )
			{
			if( game.spawner.isSpawnedAtCeiling( spawner ) )
				{
				onCeiling = true;
				snapToCeiling();
				fpRot = 8388608;
				}
			else
				snapToFloor();
			fpAIHomePos[1] = fpPos[1];
			}
		}

	public void initDynamite( GameObj parent )
		{
		// Dynamite appears one unit ahead of the parent in its facing direction and two units
		// above it, thrown upward at 7 to 8 units per tick.
		fpPos[0] = parent.facingLeft ? parent.fpPos[0] - 65536 : parent.fpPos[0] + 65536;
		fpPos[1] = parent.fpPos[1] - 131072;
		fpVel[0] = GameLogic.randRange( 458752, 524288 );
		fpVel[1] = GameLogic.randRange( -458752, -524288 );
		if( parent.facingLeft )
			fpVel[0] = -fpVel[0];
		fpRot = 0;
		aiGotoStateProjectileFly();
		}

	public void initTorpedo( GameObj parent )
		{
		tempPos[0] = game.player.fpPos[0] - fpPos[0];
		tempPos[1] = game.player.fpPos[1] - fpPos[1];
		VecMath.norm2d( tempPos, tempPos );
		// Scales the unit direction by 16.0 in 16.16 fixed point; the sign test multiplies the
		// magnitude and reapplies the sign so the shift rounds negative and positive components
		// the same way.
		fpVel[0] = ( ( tempPos[0] ^ 0x100000 ) & 0x8000000 ) != 0 ? -(int) ( -tempPos[0] * 1048576L >> 16 )
				: (int) ( tempPos[0] * 1048576L >> 16 );
		fpVel[1] = ( ( tempPos[1] ^ 0x100000 ) & 0x8000000 ) != 0 ? -(int) ( -tempPos[1] * 1048576L >> 16 )
				: (int) ( tempPos[1] * 1048576L >> 16 );
		pointInDirection( fpVel[0], fpVel[1], 4194304, false, false );
		aiGotoStateProjectileFly();
		}

	public void initSpear( GameObj parent )
		{
		// Aims at the player with a random horizontal error of up to six units before normalising,
		// so spears can miss.
		tempPos[0] = game.player.fpPos[0] - fpPos[0];
		tempPos[1] = game.player.fpPos[1] - fpPos[1];
		tempPos[0] += GameLogic.randRange( -cfpSpearManMaxMissRangeX, cfpSpearManMaxMissRangeX );
		VecMath.norm2d( tempPos, tempPos );
		// The sign bit of the component XOR the speed decides whether to multiply the magnitude
		// and negate afterwards, so the 16.16 result rounds symmetrically about zero.
		fpVel[0] = ( ( tempPos[0] ^ cfpSpearLaunchSpeed ) & 0x8000000 ) != 0
				? -(int) ( (long) -tempPos[0] * cfpSpearLaunchSpeed >> 16 )
				: (int) ( (long) tempPos[0] * cfpSpearLaunchSpeed >> 16 );
		fpVel[1] = ( ( tempPos[1] ^ cfpSpearLaunchSpeed ) & 0x8000000 ) != 0
				? -(int) ( (long) -tempPos[1] * cfpSpearLaunchSpeed >> 16 )
				: (int) ( (long) tempPos[1] * cfpSpearLaunchSpeed >> 16 );
		pointInDirection( fpVel[0], fpVel[1], 4194304, false, false );
		aiGotoStateProjectileFly();
		}

	public void initEvilGeniusSpear( GameObj parent )
		{
		playAnim( 16, true, false );
		tempPos[0] = game.player.fpPos[0] - fpPos[0];
		tempPos[1] = game.player.fpPos[1] - fpPos[1];
		tempPos[0] += GameLogic.randRange( -cfpSpearManMaxMissRangeX, cfpSpearManMaxMissRangeX );
		VecMath.norm2d( tempPos, tempPos );
		fpVel[0] = ( ( tempPos[0] ^ cfpSpearLaunchSpeed ) & 0x8000000 ) != 0
				? -(int) ( (long) -tempPos[0] * cfpSpearLaunchSpeed >> 16 )
				: (int) ( (long) tempPos[0] * cfpSpearLaunchSpeed >> 16 );
		fpVel[1] = ( ( tempPos[1] ^ cfpSpearLaunchSpeed ) & 0x8000000 ) != 0
				? -(int) ( (long) -tempPos[1] * cfpSpearLaunchSpeed >> 16 )
				: (int) ( (long) tempPos[1] * cfpSpearLaunchSpeed >> 16 );
		pointInDirection( fpVel[0], fpVel[1], 4194304, false, false );
		aiGotoStateProjectileFly();
		}

	public void initChum( GameObj parent )
		{
		fpPos[0] = parent.fpPos[0] + cfpChumSpawnOffsetX;
		fpPos[1] = parent.fpPos[1] + cfpChumSpawnOffsetY;
		fpVel[0] = -GameLogic.randRange( cfpChumSpawnSpeedXMin, cfpChumSpawnSpeedXMax );
		fpVel[1] = 0;
		overrideCulling = true;
		aiGotoStateChumFloat();
		}

	public void initBonusItem( int id )
		{
		bonusFrame = id;
		animSprite.pause( true );
		animSprite.setFrame( id );
		}

	public void initSign( int id )
		{
		bonusFrame = id;
		animSprite.pause( true );
		animSprite.setFrame( id );
		// Sign frame 1 is drawn at 1.5 scale and raised one unit.
		if( id == 1 )
			{
			fpScale = 98304;
			fpPos[1] -= 65536;
			}
		}

	public void initGate( boolean top )
		{
		if( top )
			{
			int[] out = game.evilGeniusBossController.fpGateRect;
			out[0] = fpExtents[0];
			out[1] = fpExtents[1];
			out[2] = fpExtents[2];
			// The gate rectangle covers both halves, so its height is twice the top half's height.
			out[3] = fpExtents[3] << 1;
			}
		// An open gate is drawn pushed apart from the centre
		if( !game.evilGeniusBossController.gateClosed )
			{
			int h = fpExtents[3];
			// Pushes each half out by five eighths of its height; with height 8.0 the offset is
			// 5.0.
			int offset = h * 5 >> 3;
			if( top )
				fpPos[1] -= offset;
			else
				fpPos[1] += offset;
			}
		}

	public void initWheelchair( GameObj parent )
		{
		fpVel[0] = game.evilGeniusBossController.geniusFacingLeft ? -655360 : 655360;
		fpVel[1] = -1048576;
		aiGotoStateObjectFall();
		overrideCulling = true;
		}

	public static void setSharkLevel( int n, boolean displayMessage, boolean updateHealthBarSize )
		{
		int numSharkLevels = sharkTable.length;
		sharkLevel = n;
		// Fraction of progress through the levels in 16.16; with five levels, level 2 gives 0.5. A
		// table with one row would divide by zero.
		fpSharkLevelFrac = ( n << 16 ) / ( numSharkLevels - 1 );
		// Setting a level also refills player health to that level's maximum.
		game.player.fpHealth = sharkTable[ n ][6] << 16;
		game.player.fpScale = sharkTable[ sharkLevel ][3];
		if( displayMessage )
			{
			GameApp.gameScreen.addEatTextMessageFixed( ( n == numSharkLevels - 1 ) ? "MAX LEVEL!" : "LEVEL UP!", -1 );
			SoundBank.sfxPlay( 17, false, 100, 0 );
			game.player.initBasicExtents();
			}
		if( updateHealthBarSize )
			refreshHealthBarSize();
		game.checkSharkLevelAch();
		checkRefreshWaterCurrentSpeed();
		}

	public static void refreshHealthBarSize()
		{
		// Bar size is half the level's maximum health, as a percentage.
		GameApp.gameScreen.setHealthBarSizePerc( sharkTable[ sharkLevel ][6] >> 1 );
		}

	public static void initWaterHeightForLevel( int liLevel )
		{
		switch( liLevel )
			{
			case 2:
				cfpWaterHeight = cfpWaterHeightPart3;
				break;
			default:
				cfpWaterHeight = cfpWaterHeightDefault;
			}
		cfpSafeWaterHeight = cfpWaterHeight + 131072;
		Water.cfpWaterLevel = cfpWaterHeight + 131072;
		}

	public void attachToParent( GameObj pObj )
		{
		parentObj = pObj;
		pObj.numChildren++;
		pObj.hasHadChildren = true;
		// While attached, fpAIHomePos holds the offset from the parent rather than a world
		// position; detachChild converts it back.
		fpAIHomePos[0] = fpPos[0] - pObj.fpPos[0];
		fpAIHomePos[1] = fpPos[1] - pObj.fpPos[1];
		}

	public GameObj getFirstChild()
		{
		GameObj childObj;
		// Linear scan of the object list; returns the first live child, or null when the counter
		// says there are none.
		if( numChildren >= 1 )
			for( int i = 0; i < game.numGameObj; i++ )
				{
				childObj = game.gameObjList[i];
				if( ( childObj.deleted == false ) && ( childObj.parentObj == this ) )
					return childObj;
				}
		return null;
		}

	public void detachChild( GameObj pDetachee, boolean killDetachee )
		{
		// Restores world position from the stored parent offset before the link is cleared.
		pDetachee.fpPos[0] = fpPos[0] + pDetachee.fpAIHomePos[0];
		pDetachee.fpPos[1] = fpPos[1] + pDetachee.fpAIHomePos[1];
		pDetachee.parentObj = null;
		numChildren--;

		if( killDetachee )
			{
			if( spawner != -1 )
				{
				int[] curSpawnerData = game.spawner.spawners[ spawner ];
				// Clears this child's bit in the spawner's alive mask so it is not respawned;
				// childID must stay below 32.
				curSpawnerData[11] &= 0xFFFFFFFF - ( 1 << pDetachee.childID );
				if( animSet == 40 )
					{
					// For anim set 40, the children count as dead once at most one is left.
					if( numChildren <= 1 )
						childrenDead = true;
					}
				else if( ( animSet == 44 ) && ( pDetachee.animSet == 46 ) )
					childrenDead = true;
				}
			}
		else
			{
			pDetachee.formerParent = this;
			// A child released alive marks the spawner so it is treated as having lost its child.
			if( spawner != -1 )
				game.spawner.spawners[ spawner ][9] = 1;
			}
		}

	public void playAnim( int pAnim, boolean pRepeat, boolean pPingPong )
		{
		int animFrame = AnimData.findAnim( animSet, pAnim );
		// Anims missing from this set are silently ignored, leaving the current animation playing.
		if( animFrame != -1 )
			animSprite.startAnim( AnimData.animSets[ animSet ][ animFrame ], animFrame, pRepeat, pPingPong, false, 65536 );
		}

	public void playAnimReverse( int pAnim, boolean pRepeat, boolean pPingPong )
		{
		int animFrame = AnimData.findAnim( animSet, pAnim );
		if( animFrame != -1 )
			animSprite.startAnim( AnimData.animSets[ animSet ][ animFrame ], animFrame, pRepeat, pPingPong, true, 65536 );

		}

	/**
	 * Flag 0x10 is set by the sprite when a non-repeating anim ends; 8 marks a completed loop.
	 */
	public boolean checkAnimFinished(){ return ( animSprite.playFlags & 0x10 ) != 0; }

	public boolean checkAnimLooped(){ return ( animSprite.playFlags & 8 ) != 0; }

	} // END class GameObj
