/*
 * Runs a boss encounter staged in a cave: a genius who rides a four-segment lift, walks to points
 * on it, fires shots and turns vulnerable between lift trips; a man hung on a rope who is lowered
 * toward water and swings; henchmen who wander or walk to computers; and a pool of background
 * sharks. Each frame process() updates the ambient sound and spawns objects, or saves and then
 * deletes them, as the camera enters or leaves the cave; while active it also runs per-object AI,
 * the lift, the reel animation and the timers. The public notify methods take reports of shark
 * bites, the hanging man's death and bites on the genius, and set timers, lift moves and states
 * that the next AI pass acts on. drawRope and drawPlatform render from the pivot and platform
 * positions that the AI keeps updated. saveState and loadState write and read the same fields in
 * the same order and must stay in step.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.FixedPoint;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Positions, speeds, timers and alphas here are 16.16 fixed point, so 65536 is 1.0 and a product
 * of two such values is taken in long and shifted right by 16; the constructor records the latest
 * controller in the static instance field.
 */
class EvilGeniusBossController
{
    // Constants...
    public static final int cNumHenchmanLives = 3;
    public static final int cNumSharks = 15;
    public static final int cNumGeniusShots = 3;
    public static final int cNumGeniusVulnerableMoves = 3;
    public static final int cGeniusMaxHitPoints = 3;
    public static final int cNumLiftSegments = 4;
    /**
     * Parsed once from text into fixed point: the floor height in tiles.
     */
    public static final int cfpFloorHeightTiles = FixedPoint.stringToFP("6.7");
    public static final int cfpFloorHeight = cfpFloorHeightTiles * 93 / 16;
    public static final int cfpCaveCentreX = FixedPoint.stringToFP("660.7");

    // hanging man constants...
    public static final int cfpHangingManStruggleSoundHeight1 = cfpFloorHeight - 262144;
    /**
     * When the hanging man's lower edge crosses downward past this height (2.0 above the floor) or
     * the previous one (4.0 above), the struggle sound plays once; as everywhere here, a smaller y
     * is higher up.
     */
    public static final int cfpHangingManStruggleSoundHeight2 = cfpFloorHeight - 131072;

    // respawn point positions
    public static final int cfpRespawnPointLeft = cfpCaveCentreX - 1966080;
    /**
     * These points are 30.0 either side of the cave centre; respawnObject sends a henchman back to
     * the side his spawn offset lies on.
     */
    public static final int cfpRespawnPointRight = cfpCaveCentreX + 1966080;

    // platform positions...
    public static final int cfpLiftHeightIntro = cfpFloorHeight - 1179648;
    /**
     * Lift levels measured up from the floor are intro 18.0, high 6.0 and low 0.5; because y grows
     * downward, liftGoToTop's trip from the 18.0 spawn height to the high level moves the platform
     * down on screen.
     */
    public static final int cfpLiftHeightHigh = cfpFloorHeight - 393216;
    public static final int cfpLiftHeightLow = cfpFloorHeight - 32768;
    public static final int cfpLiftCentreX = cfpCaveCentreX;

    // lift speed...
    public static final int cfpLiftSpeed = 262144;

    // genius constants...
    public static final int cfpGeniusLiftMargin = 262144;
    /**
     * Scale used on alternate frames while the genius flashes after a bite, against his normal
     * 1.0.
     */
    public static final int cfpGeniusFlashScale = FixedPoint.stringToFP("1.1");

    // reel anim constants...
    public static final int cfpReelAnimFrameTime = 2184;
    public static final int cfpReelAnimFrameRate = 1966080;
    /**
     * Each reel switches between animating and paused after a random delay in this range; paused
     * spells use a quarter of the drawn delay.
     */
    public static final int cfpReelDelayMin = 32768;
    public static final int cfpReelDelayMax = 131072;
    /**
     * Each of the seven reels shows one of four frames, 0 to 3.
     */
    public static final int cNumReels = 7;

    // rope fade constants...
    public static final int cfpRopeFadeRate = 65536;

    // shark constants...
    public static final int cfpSharkForegroundDelayMin = 262144;
    public static final int cfpSharkForegroundDelayMax = 524288;

    // ambient sound...
    public static final int cfpAmbientSfxToggleTimeMin = 262144;
    public static final int cfpAmbientSfxToggleTimeMax = 458752;
    /**
     * Fade time passed to both the start and the stop of the ambient loop.
     */
    public static final int cfpAmbientSfxFadeTime = 131072;
    /**
     * Each start of the ambient loop picks a volume in this range.
     */
    public static final int cAmbientSfxVolMin = 60;
    public static final int cAmbientSfxVolMax = 75;

    /**
     * True until the first entry into the cave has spawned objects and run resetScene; later
     * entries restore saved objects instead, and reset() sets it true again.
     */
    public boolean firstTime;
    /**
     * Holds one of the eGameState values; process() does nothing while it is eGameStateInvalid.
     */
    public int gameState;
    public GameObj player;
    /**
     * Indexed by the eObj constants; a slot is null before spawning, after the camera leaves the
     * cave, and once its object has been deleted.
     */
    public GameObj objects[] = new GameObj[7];
    /**
     * notifyEnemySharkDeleted clears a shark's slot, while a culled shark keeps its slot and is
     * only flagged for restore.
     */
    public GameObj sharks[] = new GameObj[cNumSharks];
    /**
     * Per-shark countdown before updateEnemyShark starts moving the shark out of the background.
     */
    public int fpSharkComeToForegroundDelay[] = new int[cNumSharks];

    /**
     * The state is Invalid until setAvailable, Waiting while the camera is outside the cave and
     * Active while it is inside; no method here sets Dead.
     */
    public static final int eGameStateInvalid = 0;
    public static final int eGameStateWaiting = 1;
    public static final int eGameStateActive = 2;
    public static final int eGameStateDead = 3;

    /**
     * AI states shared by henchmen and the genius through aiState: None until first orders, then
     * Idle, GoToPoint and OperateComputer for henchmen.
     */
    public static final int eAIStateNone = 0;
    public static final int eAIStateIdle = 1;
    public static final int eAIStateGoToPoint = 2;
    public static final int eAIStateOperateComputer = 3;
    /**
     * Sub-states are used only while the genius is in eAIStateAttacking.
     */
    public static final int eAISubStateNone = 0;
    public static final int eAISubStateGoToPoint = 1;
    public static final int eAISubStateShooting = 2;
    public static final int eAISubStateTurnToShoot = 3;

    /**
     * Genius phases: Attacking on the raised lift, Descending and Ascending while the lift moves,
     * and Vulnerable while walking on the lowered lift.
     */
    public static final int eAIStateAttacking = 4;
    public static final int eAIStateDescending = 5;
    public static final int eAIStateVulnerable = 6;
    public static final int eAIStateAscending = 7;
    /**
     * Genius walking speed while attacking, indexed by hits taken (3 minus hit points): 12.0,
     * 16.0, then 20.0.
     */
    public static final int cfpGeniusMoveSpeed[] =
    {
        786432,
        1048576,
        1310720
    };
    /**
     * Speed while vulnerable, indexed the same way: 16.0, 20.0, then 24.0.
     */
    public static final int cfpGeniusVulnerableSpeed[] =
    {
        1048576,
        1310720,
        1572864
    };
    /**
     * Sprite frame of the shooting animation at which the projectile appears.
     */
    public static final int cGeniusSpawnProjectileFrame = 4;

    /**
     * Either eLiftStateIdle or eLiftStateMoving; fpPlatformTopCentre changes only while moving.
     */
    public int liftState;
    public static final int eLiftStateIdle = 0;
    public static final int eLiftStateMoving = 1;
    /**
     * Target for fpPlatformTopCentre[1], set by liftGoToTop and liftGoToBottom.
     */
    public int fpLiftDestHeight;
    /**
     * Walk limits on the platform, set in resetScene from the segment width.
     */
    public int fpGeniusMinX;
    public int fpGeniusMaxX;
    /**
     * Current walking target for the genius; he has arrived only when his x equals it exactly.
     */
    public int fpGeniusDestX;
    /**
     * Counts shots fired in the current attacking phase; the third sends the lift down.
     */
    public int geniusShotCount;
    /**
     * Counts edge-to-edge walks made in the current vulnerable phase; the third sends the lift up.
     */
    public int geniusVulnerableCount;
    /**
     * The genius's facing as this controller tracks it; it picks the left (9) or right (17)
     * shooting animation and the direction of each turn.
     */
    public boolean geniusFacingLeft;
    /**
     * Set once the current shooting animation has spawned its projectile, so only one appears per
     * shot; cleared when the animation ends.
     */
    public boolean geniusFired;
    /**
     * Starts at 3; each bite outside the attacking phase and outside a flash takes one off, and
     * reaching zero ends the fight.
     */
    public int geniusHitPoints;
    /**
     * While this is positive, the genius's AI is frozen, further bites are ignored and process()
     * flashes him.
     */
    public int fpGeniusFlashTime;
    public boolean geniusFlash;
    /**
     * 65536 means fully opaque; drawRope converts it to an alpha byte.
     */
    public int fpRopeAlpha;
    /**
     * While his lower edge is under water, bubbles are emitted during on spells (1.0) and not
     * during off spells (2.0).
     */
    public boolean hangingManExhaleToggleOn;
    public int fpHangingManExhaleTimer;

    /**
     * Whether the ambient loop is in an on or off spell, and the time left in that spell.
     */
    public boolean ambientSfxToggleOn;
    public int ambientSfxToggleTimer;

    /**
     * Counts down to the next shared reel frame step.
     */
    public int fpReelFrameClock;

    /**
     * Cooldown after a scream, so shark bites within 1.0 of each other scream only once.
     */
    public int fpNoScreamTimer;

    /**
     * World position of the rope's lower end and the point the hanging man swings about; drawRope
     * draws upward from here.
     */
    public int fpHangingManPivot[] = new int[2];
    /**
     * Time left during which the genius gives off blood and gibs every frame.
     */
    public int fpEvilGeniusBloodSpawnTimer;
    /**
     * Time left during which the hanging man may give off blood or gibs each frame.
     */
    public int fpHangingManBloodSpawnTimer;

    // object indices...
    public static final int eObjEvilGenius = 0;
    public static final int eObjHangingMan = 1;
    public static final int eObjHenchman1 = 2;
    public static final int eObjHenchman2 = 3;
    public static final int eObjHenchman3 = 4;
    public static final int eObjHenchman4 = 5;
    public static final int eObjHenchman5 = 6;

    // AI user fields...
    public static final int eFlagComputerBloke = 0x01;
    /**
     * Count of boss objects; it matches the spawnData rows and the length of objects.
     */
    public static final int eNumObjs = 7;

    // AI fields...
    public int aiState[] = new int[eNumObjs];
    public int aiSubState[] = new int[eNumObjs];
    public int fpMiscTimer[] = new int[eNumObjs];
    public int fpDestX[] = new int[eNumObjs];
    /**
     * World position of the platform's top centre: x is fixed at the cave centre, and y is the
     * level that updateLift moves and the genius stands on.
     */
    public int fpPlatformTopCentre[] = new int[2];
    /**
     * Animation id last played on each object, kept so spawnObjects can replay it when restoring.
     */
    public int anim[] = new int[eNumObjs];
    /**
     * Respawns left; resetScene gives 3 to each henchman (anim set 67) and none to the genius or
     * the hanging man.
     */
    public int numLives[] = new int[eNumObjs];
    /**
     * Per reel: the frame shown, whether it is advancing, and the time left in its current spell.
     */
    public int reelFrames[] = new int[cNumReels];
    public boolean reelAnimating[] = new boolean[cNumReels];
    public int fpReelTimer[] = new int[cNumReels];
    /**
     * Only zeroed, saved and loaded here.
     */
    public int fpGateRect[] = new int[4];
    /**
     * Starts closed; notifyEvilGeniusBitten opens it on the bite that ends the fight.
     */
    public boolean gateClosed;

    /**
     * Snapshot taken by saveObjects when the camera leaves the cave and applied by spawnObjects on
     * return; an object not alive at that moment is not recreated.
     */
    public boolean stateAlive[] = new boolean[eNumObjs];
    public int statePosX[] = new int[eNumObjs];
    public int statePosY[] = new int[eNumObjs];
    public int stateVelX[] = new int[eNumObjs];
    public int stateVelY[] = new int[eNumObjs];
    public boolean stateFacingLeft[] = new boolean[eNumObjs];

    /**
     * notifyEnemySharkCulled sets these with the shark's blend, so spawnObjects can recreate that
     * shark at the same blend.
     */
    public boolean sharkStateRestore[] = new boolean[cNumSharks];
    public int sharkStateBackgroundBlend[] = new int[cNumSharks];


    // init fields...
    public static final int eSpawnAnimSet = 0;
    public static final int eSpawnPosX = 1;
    public static final int eSpawnPosY = 2;
    public static final int eSpawnFlags = 3;
    public static final int eSpawnNumAttributes = 4;

    /**
     * One row per eObj index; x is an offset from the cave centre and y an offset from the floor,
     * where the object's bottom is placed. The genius starts 10.0 right of centre at the same 18.0
     * height as cfpLiftHeightIntro, and the hanging man at the centre 9.0 up. The five henchmen
     * stand 25.0, 20.0 and 17.0 left and 17.0 and 20.0 right; three of them are computer workers.
     */
    public static int spawnData[][] =
    {
        // ANIM SET, OFFSET X, FLOOR Y, FLAGS
        {   65,     655360,     -1179648,   0 },
        {   64,     0,          -589824,    0 },
        {   67,     -1638400,   0,          eFlagComputerBloke },
        {   67,     -1310720,   0,          0 },
        {   67,     -1114112,   0,          eFlagComputerBloke },
        {   67,     1114112,    0,          eFlagComputerBloke },
        {   67,     1310720,    0,          0 }
    };

    // temp vars...
    public static int[] tempPos = new int[2];
    public static int[] tempRect = new int[4];
    public static int[] tempRect2 = new int[4];

    // gfx...
    public static ImageSequence gfxPlatform, gfxRopePiece;

    public static EvilGeniusBossController instance = null;

    /**
     * Registers itself as the instance and starts from reset().
     */
    public EvilGeniusBossController() {
        instance = this;
        reset();
    }

    /**
     * Returns to the invalid state and drops every object reference without deleting those
     * objects; firstTime is set so that the next cave entry spawns fresh and runs resetScene
     * again.
     */
    public void reset(){
        firstTime = true;
        gameState = eGameStateInvalid;
        player = null;
        int i;
        for( i = 0; i < eNumObjs; i++ )
            objects[i] = null;
        for( i = 0; i < cNumSharks; i++ ) {
            sharks[i] = null;
            sharkStateRestore[i] = false;
        }

        fpNoScreamTimer = 0;
        ambientSfxToggleOn = false;
        ambientSfxToggleTimer = 0;
        hangingManExhaleToggleOn = false;
        fpHangingManExhaleTimer = 0;
        for( i = 0; i < 4; i++ )
            fpGateRect[i] = 0;
        gateClosed = true;
    }

    /**
     * Reads the freshly spawned objects, so it must run after spawnObjects. The pivot goes at the
     * top of the hanging man (centre minus half his height) and the platform top at the genius's
     * feet (centre plus half his basic height).
     */
    private void resetScene()
    {
        // reset game objects...
        fpHangingManBloodSpawnTimer = 0;
        fpEvilGeniusBloodSpawnTimer = 0;

        GameObj obj = objects[eObjHangingMan];
        if( obj != null )
        {
            fpHangingManPivot[0] = obj.fpPos[0];
            fpHangingManPivot[1] = obj.fpPos[1] - (obj.fpExtents[3] >> 1);
        }
        obj = objects[eObjEvilGenius];
        if( obj != null )
        {
            fpPlatformTopCentre[0] = cfpCaveCentreX;
            fpPlatformTopCentre[1] = obj.fpPos[1] + (obj.fpBasicExtents[3] >> 1);
        }
        liftState = eLiftStateIdle;

        int fpLiftSegmentWidth = gfxPlatform.getRectWidth(0) << 16;
        // Segment width in world units is the image's pixel width divided by 16: the pixels are
        // turned into fixed point, then multiplied by 65536 over 1048576 (16.0) in long so nothing
        // overflows. Example: a 64-pixel segment gives 4.0, so four segments span 16.0 and the
        // genius's limits fall 8.0 - 4.0 = 4.0 either side of the centre.
        fpLiftSegmentWidth = (int)(((long)fpLiftSegmentWidth << 16) / 1048576L);
        fpGeniusMinX = cfpLiftCentreX - (fpLiftSegmentWidth * cNumLiftSegments >> 1) + cfpGeniusLiftMargin;
        fpGeniusMaxX = cfpLiftCentreX + (fpLiftSegmentWidth * cNumLiftSegments >> 1) - cfpGeniusLiftMargin;

        // reset stats...
        for( int i = 0; i < eNumObjs; i++ )
        {
            // Henchmen are recognised by anim set 67.
            if( spawnData[i][eSpawnAnimSet] == 67 )
                numLives[i] = cNumHenchmanLives;
            else
                numLives[i] = 0;
        }
        geniusShotCount = 0;
        geniusVulnerableCount = 0;
        geniusFacingLeft = true;
        geniusFired = false;
        geniusHitPoints = cGeniusMaxHitPoints;
        fpGeniusFlashTime = 0;
        geniusFlash = false;
        // The rope starts fully opaque.
        fpRopeAlpha = 65536;

        // randomise the reels...
        randomizeReels();
    }

    /**
     * Gives every reel a random frame, a random animating or paused spell and a delay for that
     * spell, then restarts the frame clock; loadState calls it too because reels are not saved.
     */
    private void randomizeReels()
    {
        // randomise the reels...
        for( int i = 0; i < cNumReels; i++ )
        {
            reelFrames[i] = GameLogic.randRange( 0, 3 );
            reelAnimating[i] = GameLogic.randBoolean();
            fpReelTimer[i] = GameLogic.randRange( cfpReelDelayMin, cfpReelDelayMax );
            if( !reelAnimating[i] )
                fpReelTimer[i] = fpReelTimer[i] >> 2;
        }
        fpReelFrameClock = 0;
    }

    /**
     * On the first entry, every boss object is created from spawnData with its AI cleared. On
     * later entries, only objects that were alive when the camera left are recreated; each is
     * moved to its saved position, velocity and facing, and its saved animation is replayed. Their
     * aiState and other AI fields keep their old values, so they resume what they were doing.
     */
    private void spawnObjects()
    {
        boolean restore = false;

        if( !firstTime )
            restore = true;

        for( int i = 0; i < eNumObjs; i++ )
        {
            // An object that was gone when the camera left stays gone here, though
            // updateSpawningAndCulling may still respawn it if it has lives.
            if( restore && !stateAlive[i] )
                continue;

            int spawnRow[] = spawnData[i];
            int animSet = spawnRow[ eSpawnAnimSet ];
            int posX = spawnRow[ eSpawnPosX ] + cfpCaveCentreX;
            int posY = spawnRow[ eSpawnPosY ] + cfpFloorHeight;
            GameObj obj = GameObj.game.allocateGameObj();
            obj.initNewObj( animSet, posX, posY, -1, -1 );
            obj.overrideCulling = true;
            // Puts the object's bottom on the spawn height before any restore overwrites its
            // position.
            snapObjToFloor( obj, posY );
            objects[i] = obj;

            if( restore )
            {
                obj.fpPos[0] = statePosX[i];
                obj.fpPos[1] = statePosY[i];
                obj.fpVel[0] = stateVelX[i];
                obj.fpVel[1] = stateVelY[i];
                obj.facingLeft = stateFacingLeft[i];
                boolean loopAnim = true;
                // The turn (3) and the two shooting animations (9, 17) play once, because
                // checkAnimFinished drives state changes from their ends and a looping animation
                // would not end.
                switch( anim[i] )
                {
                case 3:
                case 9:
                case 17:
                    loopAnim = false;
                    break;
                }
                obj.playAnim( anim[i], loopAnim, false );
            }
            else
            {
                aiState[i] = eAIStateNone;
                aiSubState[i] = eAISubStateNone;
                anim[i] = 0;
            }
        }

        // Sharks still held are kept and get their culling override back. An empty slot gets a new
        // shark on the first entry; on later entries it does so only if its shark was culled
        // rather than deleted.
        for( int i = 0; i < cNumSharks; i++ )
        {
            if( sharks[i] != null )
            {
                sharks[i].overrideCulling = true;
                continue;
            }
            if( restore && !sharkStateRestore[i] )
                continue;
            sharkStateRestore[i] = false;

            // spawn shark at random offset but NOT in foreground to begin with...
            int posX = cfpCaveCentreX + GameLogic.randRange( -1310720, 1310720 );
            int posY = GameObj.cfpWaterHeight + 393216;

            GameObj obj = GameObj.game.allocateGameObj();
            obj.initNewObj( 50, posX, posY, -1, -1 );
            obj.overrideCulling = true;
            // A restored shark resumes the blend recorded when it was culled and keeps its
            // remaining delay; a new one starts fully in the background at 1.0 and gets a fresh
            // delay.
            if( restore )
                obj.fpBackgroundBlend = sharkStateBackgroundBlend[i];
            else
                obj.fpBackgroundBlend = 65536;
            sharks[i] = obj;
            if( !restore )
            {
                // delay before coming to the foreground...
                fpSharkComeToForegroundDelay[i] = GameLogic.randRange( cfpSharkForegroundDelayMin, cfpSharkForegroundDelayMax );
            }
        }
    }

    /**
     * Brings a henchman back at the respawn point on his home side with fresh AI; for example, row
     * 3's offset of -20.0 puts him 30.0 left of centre.
     */
    private void respawnObject(int i )
    {
        int spawnRow[] = spawnData[i];
        int animSet = spawnRow[ eSpawnAnimSet ];
        int posX = spawnRow[ eSpawnPosX ];
        posX = posX < 0 ? cfpRespawnPointLeft : cfpRespawnPointRight;
        int posY = spawnRow[ eSpawnPosY ] + cfpFloorHeight;
        GameObj obj = GameObj.game.allocateGameObj();
        obj.initNewObj( animSet, posX, posY, -1, -1 );
        obj.overrideCulling = true;
        snapObjToFloor( obj, posY );
        objects[i] = obj;
        aiState[i] = eAIStateNone;
        aiSubState[i] = eAISubStateNone;
        anim[i] = 0;
    }

    /**
     * Runs when the camera leaves the cave, after saveObjects. Boss objects are asked to delete
     * and their slots are cleared; sharks stay in place with their culling override turned off.
     */
    private void deleteObjects()
    {
        int i;
        for( i = 0; i < eNumObjs; i++ )
        {
            GameObj obj = objects[i];
            if( obj != null && !obj.deleted )
                obj.requestDelete();
            objects[i] = null;
        }
        for( i = 0; i < cNumSharks; i++ )
        {
            GameObj obj = sharks[i];
            if( obj != null && !obj.deleted )
                obj.overrideCulling = false;
        }
    }

    /**
     * Records which objects exist and how they move; anim, aiState and the other AI arrays already
     * hold the rest of what spawnObjects needs.
     */
    private void saveObjects()
    {
        for( int i = 0; i < eNumObjs; i++ )
        {
            GameObj obj = objects[i];
            if( obj == null )
            {
                stateAlive[i] = false;
                continue;
            }
            stateAlive[i] = true;
            statePosX[i] = obj.fpPos[0];
            statePosY[i] = obj.fpPos[1];
            stateVelX[i] = obj.fpVel[0];
            stateVelY[i] = obj.fpVel[1];
            stateFacingLeft[i] = obj.facingLeft;
        }

        // shark state is handled via notification methods...
    }

    /**
     * Per-frame entry point; the ambient sound and the spawn check run in both the Waiting and
     * Active states, but the AI and timers run only while Active.
     */
    public void process()
    {
        if( gameState == eGameStateInvalid )
            return;

        // update ambient sound effect...
        updateAmbientSound();

        // check for spawn/cull trigger...
        updateSpawningAndCulling();

        final int dt = GameApp.fp_deltatime;
        GameObj obj;
        if( gameState == eGameStateActive )
        {
            // update AI...
            updateAI();

            // update reel animation...
            updateBackgroundAnimation();

            // update 'scream' timer
            fpNoScreamTimer -= dt;
            if( fpNoScreamTimer < 0 )
                fpNoScreamTimer = 0;

            // While the flash timer runs, the genius alternates every frame between red at 1.1
            // scale and white at 1.0; when it runs out he is set back to white at 1.0.
            obj = objects[eObjEvilGenius];
            if( obj != null )
            {
                // update 'flash' timer
                if( fpGeniusFlashTime > 0 )
                {
                    obj.tintColor = geniusFlash ? 0xff0000 : 0xffffff;
                    obj.fpScale = geniusFlash ? cfpGeniusFlashScale : 65536;
                    geniusFlash = !geniusFlash;
                }
                fpGeniusFlashTime -= dt;
                if( fpGeniusFlashTime <= 0 )
                {
                    fpGeniusFlashTime = 0;
                    obj.tintColor = 0xffffff;
                    obj.fpScale = 65536;
                }
            }
        }
    }

    /**
     * Lets the encounter start and takes the player whose x decides which way the genius shoots.
     */
    public void setAvailable()
    {
        gameState = eGameStateWaiting;
        player = GameLogic.player;
    }

    /**
     * Entering the cave while waiting spawns the objects and, the first time only, runs
     * resetScene; staying inside respawns missing henchmen; leaving while active saves and then
     * deletes. Saving must come first because deleteObjects clears the slots it reads.
     */
    private void updateSpawningAndCulling()
    {
        if( GameObj.game.cameraInsideCave )
        {
            if( gameState == eGameStateWaiting )
            {
                gameState = eGameStateActive;
                spawnObjects();
                if( firstTime )
                {
                    resetScene();
                    firstTime = false;
                }
            }
            else
            {
                // see if we need to respawn...
                for( int i = 0; i < eNumObjs; i++ )
                {
                    // Lives are spent as respawns, so a henchman with 3 lives appears three more
                    // times after his first. A deleted object is only nulled below, so its respawn
                    // happens on the next frame.
                    if( objects[i] == null && numLives[i] > 0 )
                    {
                        respawnObject(i);
                        numLives[i]--;
                    }
                    if( objects[i] != null && objects[i].deleted )
                        objects[i] = null;
                }
            }
        }
        else
        {
            if( gameState == eGameStateActive )
            {
                gameState = eGameStateWaiting;
                saveObjects();
                deleteObjects();
            }
        }
    }

    /**
     * Clears the first slot holding this shark; a shark not in the pool is ignored.
     */
    public void notifyEnemySharkDeleted(GameObj obj )
    {
        for( int i = 0; i < cNumSharks; i++ )
        {
            if( sharks[i] == obj )
            {
                sharks[i] = null;
                break;
            }
        }
    }

    // called when a shark gets culled
    public void notifyEnemySharkCulled( GameObj obj )
    {
        // The slot keeps its reference; only the restore flag and the blend are recorded.
        for( int i = 0; i < cNumSharks; i++ )
        {
            if( sharks[i] == obj )
            {
                sharkStateRestore[i] = true;
                sharkStateBackgroundBlend[i] = obj.fpBackgroundBlend;
                break;
            }
        }
    }

    /**
     * False before the first cave entry; afterwards true only if no slot holds a shark and none is
     * waiting to be restored.
     */
    public boolean haveWeReallyKilledAllSharks()
    {
        if( firstTime )
            return false;
        for(int i = 0; i < cNumSharks; i++ )
        {
            if( sharks[i] != null || sharkStateRestore[i] )
                return false;
        }
        return true;
    }

    /**
     * Sets the centre so the bottom edge sits on fpFloor, taking fpExtents[3] as the height.
     */
    private void snapObjToFloor(GameObj obj, int fpFloor )
    {
        int halfHeight = obj.fpExtents[3] >> 1;
        obj.fpPos[1] = fpFloor - halfHeight;
    }

    /**
     * Runs object AI, then sharks, then the lift, then the rope fade. The lift runs after the
     * genius's AI so his y is fitted to the platform in the same frame his state changes.
     */
    private void updateAI()
    {
        // update each object with AI...
        GameObj obj;
        // Deleted objects are dropped here as well as in the spawn check, so a deleted object
        // stops getting AI straight away.
        for( int i = 0; i < eNumObjs; i++ )
        {
            obj = objects[i];
            if( obj == null )
                continue;
            if( obj.deleted )
            {
                objects[i] = null;
                continue;
            }
            // Only objects in the boss-control AI state are driven by this controller; any other
            // state leaves the object to its own handling this frame.
            if( obj.aiState != GameObj.eAIStateBossControl )
                continue;
            // Dispatches by anim set, matching the spawnData rows: 64 is the hanging man, 65 the
            // genius and 67 a henchman.
            switch( obj.animSet )
            {
            case 64:
                updateHangingManAI( i );
                break;
            case 65:
                updateEvilGeniusAI( i );
                break;
            case 67:
                updateHenchmanAI( i );
                break;
            }
        }

        // update each shark...
        for( int i = 0; i < cNumSharks; i++ )
        {
            obj = sharks[i];
            if( obj != null && !obj.deleted )
                updateEnemyShark( i );
        }

        // update lift...
        updateLift();

        // handle rope fade...
        if( objects[eObjHangingMan] == null )
        {
            // Example: a delta of 0.05 (3277) removes 3277 from the alpha, taking 1.0 to zero in
            // 20 such frames.
            int delta = (int)((long)GameApp.fp_deltatime * (long)cfpRopeFadeRate >> 16L);
            fpRopeAlpha -= delta;
            if( fpRopeAlpha < 0 )
                fpRopeAlpha = 0;
        }
    }

    /**
     * Drives the genius. While attacking he alternates walks between the platform centre and an
     * edge, shooting at each stop; after three shots he rides down and becomes vulnerable, then
     * walks edge to edge three times before riding up again. Bites alter this through
     * notifyEvilGeniusBitten, and nothing here runs while he flashes.
     */
    private void updateEvilGeniusAI( int i )
    {
        final int dt = GameApp.fp_deltatime;
        int fpSpeed;
        int fpDelta;
        int fpDamping = 65536;
        int fpDampingMin = 8192;

        GameObj obj = objects[i];

        // update blood spawning...
        if( fpEvilGeniusBloodSpawnTimer > 0 )
        {
            // One blood and one gib effect are spawned per frame for as long as the timer lasts.
            GameScreen.effects.create( Effects.ePresetBloodXLarge, 1, obj.fpPos[0], obj.fpPos[1], 0 );
            GameScreen.effects.create( Effects.ePresetGibLarge, 1, obj.fpPos[0], obj.fpPos[1], 0 );
            fpEvilGeniusBloodSpawnTimer -= dt;
            if( fpEvilGeniusBloodSpawnTimer < 0 )
                fpEvilGeniusBloodSpawnTimer = 0;
        }

        // if he's been bitten, he doesn't do anything until the flash is finished...
        if( fpGeniusFlashTime > 0 )
            return;

        switch( aiState[i] )
        {
        case eAIStateAttacking:
            switch( aiSubState[i] )
            {
            case eAISubStateGoToPoint:
                {
                    updateGeniusMoveAnim(i);

                    fpSpeed = getGeniusMoveSpeed();
                    // The step for this frame: 12.0 at a delta of 3277 (0.05) gives 12 × 3277 =
                    // 39324, about 0.6, and it is halved while he turns.
                    fpDelta = (int)((long)fpSpeed * (long)dt >> 16L);
                    if( anim[i] == 3 )
                        fpDelta = fpDelta >> 1;
                    // The move helper gets the step plus a damping of 1.0 and a minimum of 0.125;
                    // the test below needs it to land exactly on fpGeniusDestX for the stop to
                    // register.
                    obj.fpPos[0] = GameLogic.moveValueWithDamping( obj.fpPos[0], fpGeniusDestX, fpDelta, fpDamping, fpDampingMin );

                    if( obj.fpPos[0] == fpGeniusDestX )
                    {
                        // True when the player is on the side he faces: to his left while he faces
                        // left, or to his right while he faces right.
                        if( (obj.fpPos[0] > player.fpPos[0]) == geniusFacingLeft )
                        {
                            geniusFireShot( i );
                        }
                        else
                        {
                            // turn round to face the player first...
                            aiSubState[i] = eAISubStateTurnToShoot;
                            // The turn animation plays forward when turning from left to right and
                            // in reverse for right to left, the same convention
                            // updateGeniusMoveAnim uses.
                            anim[i] = 3;
                            if( geniusFacingLeft )
                                obj.playAnim( anim[i], false, false );
                            else
                                obj.playAnimReverse( anim[i], false, false );
                            SoundBank.sfxPlay( 68, false, 100, 0 );
                        }
                    }
                }
                break;
            // Waits for the projectile frame, then for the animation's end before counting the
            // shot.
            case eAISubStateShooting:
                // have we reached the projectile spawn frame?
                if( !geniusFired && obj.animSprite.frame >= cGeniusSpawnProjectileFrame )
                {
                    GameLogic.spawner.spawnProjectile( obj );
                    geniusFired = true;
                    SoundBank.sfxPlay( 65, false, 100, 0 );
                }

                // animation finished...?
                if( obj.checkAnimFinished() )
                {
                    geniusFired = false;
                    geniusShotCount++;
                    if( geniusShotCount >= cNumGeniusShots )
                    {
                        aiState[i] = eAIStateDescending;
                        liftGoToBottom();
                    }
                    else
                    {
                        aiSubState[i] = eAISubStateGoToPoint;
                        geniusGotoNextAttackPoint(i);
                    }
                }
                break;
            // Once the turn finishes, his facing flips and the shot starts at once.
            case eAISubStateTurnToShoot:
                if( obj.checkAnimFinished() )
                {
                    geniusFacingLeft = !geniusFacingLeft;
                    geniusFireShot( i );
                }
                break;
            }
            break;
        case eAIStateDescending:
        case eAIStateAscending:
            // Set once on entering a lift phase: anim 1 loops and he faces left, while updateLift
            // carries him with the platform.
            if( anim[i] != 1 )
            {
                anim[i] = 1;
                obj.playAnim( anim[i], true, false );
                geniusFacingLeft = true;
                SoundBank.sfxPlay( 66, false, 100, 0 );
            }
            break;
        // The same walk as when attacking, but at vulnerable speed, and each arrival counts a
        // crossing instead of firing.
        case eAIStateVulnerable:
            updateGeniusMoveAnim(i);
            fpSpeed = getGeniusVulnerableSpeed();
            fpDelta = (int)((long)fpSpeed * (long)dt >> 16L);
            if( anim[i] == 3 )
                fpDelta = fpDelta >> 1;
            obj.fpPos[0] = GameLogic.moveValueWithDamping( obj.fpPos[0], fpGeniusDestX, fpDelta, fpDamping, fpDampingMin );

            // reached point yet...?
            if( obj.fpPos[0] == fpGeniusDestX )
            {
                geniusVulnerableCount++;
                if( geniusVulnerableCount >= cNumGeniusVulnerableMoves )
                {
                    // time for lift again!
                    aiState[i] = eAIStateAscending;
                    liftGoToTop();
                }
                else
                    geniusGotoNextVulnerablePoint( i );
            }
            break;
        }
    }

    /**
     * The index is hits taken, clamped to the table: 3 hit points give 12.0, 2 give 16.0, 1 gives
     * 20.0, and 0 or fewer also give 20.0.
     */
    public int getGeniusMoveSpeed()
    {
        int speedNum = cGeniusMaxHitPoints - geniusHitPoints;
        if( speedNum < 0 )
            speedNum = 0;
        else if( speedNum > (cfpGeniusMoveSpeed.length - 1) )
            speedNum = cfpGeniusMoveSpeed.length - 1;
        return cfpGeniusMoveSpeed[speedNum];
    }

    public int getGeniusVulnerableSpeed()
    {
        int speedNum = cGeniusMaxHitPoints - geniusHitPoints;
        if( speedNum < 0 )
            speedNum = 0;
        else if( speedNum > (cfpGeniusVulnerableSpeed.length - 1) )
            speedNum = cfpGeniusVulnerableSpeed.length - 1;
        return cfpGeniusVulnerableSpeed[speedNum];
    }

    /**
     * Chooses walk or turn animations for the genius. After a finished turn (3), or coming from
     * the lift animation (1), he starts walking: anim 2 facing left if the target is to his left,
     * otherwise anim 16 facing right, even when he is already at the target. While he walks, a
     * target behind him starts a turn, played in reverse to face left and forward to face right,
     * and walking resumes when it ends.
     */
    private void updateGeniusMoveAnim(int i )
    {
        GameObj obj = objects[i];
        // see if we need to switch from 'increment' (or climbing) to 'walk'...
        boolean startMoveAnim = false;
        if( anim[i] == 3 )
        {
            if( obj.checkAnimFinished() )
                startMoveAnim = true;
        }
        else if( anim[i] == 1 )
            startMoveAnim = true;

        if( startMoveAnim )
        {
            if( obj.fpPos[0] > fpGeniusDestX )
            {
                anim[i] = 2;
                obj.playAnim( anim[i], true, false );
                geniusFacingLeft = true;
            }
            else
            {
                anim[i] = 16;
                obj.playAnim( anim[i], true, false );
                geniusFacingLeft = false;
            }
            SoundBank.sfxPlay( 67, false, 100, 0 );
        }
        else
        {
            if( obj.fpPos[0] > fpGeniusDestX && !geniusFacingLeft )
            {
                anim[i] = 3;
                obj.playAnimReverse( anim[i], false, false );
                geniusFacingLeft = true;
                SoundBank.sfxPlay( 68, false, 100, 0 );
            }
            else if( obj.fpPos[0] < fpGeniusDestX && geniusFacingLeft )
            {
                anim[i] = 3;
                obj.playAnim( anim[i], false, false );
                geniusFacingLeft = false;
                SoundBank.sfxPlay( 68, false, 100, 0 );
            }
        }
    }

    /**
     * Called by updateLift when the platform arrives. Descending leads to vulnerable, ascending to
     * attacking, and the first arrival (still eAIStateNone) starts the fight facing right; any
     * other state ignores the arrival.
     */
    private void geniusNotifyLiftReachedDestination( int i )
    {
        GameObj obj = objects[i];
        if( obj == null )
            return;

        switch( aiState[i] )
        {
        case eAIStateNone:
            // first arrival - start the fight!
            anim[i] = 2;
            obj.playAnim( anim[i], true, false );
            geniusFacingLeft = false;
            SoundBank.sfxPlay( 67, false, 100, 0 );
            SoundBank.sfxPlay( 66, false, 100, 0 );
            geniusGotoStateAttacking(i);
            break;

        case eAIStateDescending:
            // time to get vulnerable...
            geniusGotoStateVulnerable(i);
            break;

        case eAIStateAscending:
            geniusGotoStateAttacking(i);
            break;
        }
    }

    /**
     * Starts an attacking phase with the shot count reset; the first target depends on where he
     * stands.
     */
    private void geniusGotoStateAttacking( int i )
    {
        aiState[i] = eAIStateAttacking;
        aiSubState[i] = eAISubStateGoToPoint;
        geniusGotoNextAttackPoint(i);
        geniusShotCount = 0;
    }

    /**
     * From the exact centre he picks an edge at random, and from anywhere else he heads for the
     * centre, so attack stops go centre, edge, centre.
     */
    private void geniusGotoNextAttackPoint( int i )
    {
        GameObj obj = objects[i];
        // are we at the centre...?
        if( obj.fpPos[0] == cfpLiftCentreX )
            fpGeniusDestX = GameLogic.randBoolean() ? fpGeniusMinX : fpGeniusMaxX;
        else
            fpGeniusDestX = cfpLiftCentreX;
    }

    /**
     * Heads for the far edge; from exactly the centre he goes to the right limit.
     */
    private void geniusGotoNextVulnerablePoint( int i )
    {
        GameObj obj = objects[i];
        if( obj.fpPos[0] > cfpLiftCentreX )
            fpGeniusDestX = fpGeniusMinX;
        else
            fpGeniusDestX = fpGeniusMaxX;
    }

    /**
     * A left-facing shot is anim 9 and a right-facing one 17; each plays once so the shooting
     * sub-state can wait for its end.
     */
    private void geniusFireShot(int i )
    {
        GameObj obj = objects[i];
        aiSubState[i] = eAISubStateShooting;
        if( geniusFacingLeft )
            anim[i] = 9;
        else
            anim[i] = 17;
        obj.playAnim( anim[i], false, false );
    }

    /**
     * Starts a vulnerable phase with the crossing count reset.
     */
    private void geniusGotoStateVulnerable( int i )
    {
        GameObj obj = objects[i];
        aiState[i] = eAIStateVulnerable;
        geniusGotoNextVulnerablePoint(i);
        geniusVulnerableCount = 0;
    }

    /**
     * Moves the platform toward its target at cfpLiftSpeed and reports arrival once, by going idle
     * before calling the genius handler. Afterwards, whatever the lift state, a boss-controlled
     * genius has his bottom set on the platform top.
     */
    private void updateLift()
    {
        final int dt = GameApp.fp_deltatime;
        switch( liftState )
        {
        case eLiftStateMoving:
            int fpLiftSpeed = cfpLiftSpeed;
            int fpDelta = (int)((long)fpLiftSpeed * (long)dt >> 16L);
            fpPlatformTopCentre[1] = GameLogic.moveValueWithDamping( fpPlatformTopCentre[1], fpLiftDestHeight, fpDelta, 65536, 8192 );
            if( fpPlatformTopCentre[1] == fpLiftDestHeight )
            {
                liftState = eLiftStateIdle;
                geniusNotifyLiftReachedDestination( eObjEvilGenius );
                SoundBank.sfxPlay( 107, false, 100, 0 );
            }
            break;
        }

        // update genius object...
        GameObj obj = objects[eObjEvilGenius];
        if( obj != null && obj.aiState == GameObj.eAIStateBossControl )
            obj.fpPos[1] = fpPlatformTopCentre[1] - ( obj.fpExtents[3] >> 1 );
    }

    /**
     * Henchmen with the computer flag walk to a spot 2.5 to either side of their home x and work
     * there; the others walk to random points within 10.0 of home and idle. Each spell's timer
     * counts down before the next choice.
     */
    private void updateHenchmanAI( int i )
    {
        GameObj obj = objects[i];
        final int dt = GameApp.fp_deltatime;

        boolean isComputerBloke;
        if( (spawnData[i][eSpawnFlags] & eFlagComputerBloke) != 0 )
            isComputerBloke = true;
        else
            isComputerBloke = false;

        switch( aiState[i] )
        {
        case eAIStateNone:
            if( isComputerBloke )
                blokeGotoComputer( i, GameLogic.randBoolean() );
            else
                blokeGotoRandomPoint(i);
            break;

        case eAIStateIdle:
            fpMiscTimer[i] -= dt;
            if( fpMiscTimer[i] <= 0 )
            {
                if( isComputerBloke )
                    blokeGotoComputer( i, GameLogic.randBoolean() );
                else
                    blokeGotoRandomPoint( i );
            }
            break;

        case eAIStateGoToPoint:
            updateHenchmanMoveAnim(i);

            // reached destination yet...?
            boolean arrived = false;
            // Arrival means moving away from the target or standing on it. Example, moving right
            // toward 10.0: at 9.9 the target is to the right and the velocity is not leftward, so
            // he has not arrived; at 10.1 both are false, so he is snapped back to 10.0 and
            // stopped.
            boolean destIsRight = obj.fpPos[0] < fpDestX[i];
            boolean velLeft = obj.fpVel[0] < 0;
            arrived = destIsRight == velLeft;

            if( arrived )
            {
                obj.fpPos[0] = fpDestX[i];
                obj.fpVel[0] = 0;
                // Computer work (anim 26) lasts 2.0 to 3.0, and idling (anim 1) 1.0 to 3.0.
                if( isComputerBloke )
                {
                    aiState[i] = eAIStateOperateComputer;
                    anim[i] = 26;
                    obj.playAnim( anim[i], true, false );
                    fpMiscTimer[i] = GameLogic.randRange( 131072, 196608 );
                }
                else
                {
                    aiState[i] = eAIStateIdle;
                    fpMiscTimer[i] = GameLogic.randRange( 65536, 196608 );
                    anim[i] = 1;
                    obj.playAnim( anim[i], true, false );
                }
            }
            break;

        case eAIStateOperateComputer:
            fpMiscTimer[i] -= dt;
            if( fpMiscTimer[i] <= 0 )
            {
                // Half the time he walks to the spot on the far side of home, going to +2.5 when
                // he stands left of home and to -2.5 otherwise; the rest of the time he idles for
                // 2.0 to 3.0.
                if( GameLogic.randBoolean() )
                    blokeGotoComputer( i, obj.fpPos[0] < cfpCaveCentreX + spawnData[i][eSpawnPosX] );
                else
                {
                    aiState[i] = eAIStateIdle;
                    fpMiscTimer[i] = GameLogic.randRange( 131072, 196608 );
                    anim[i] = 1;
                    obj.playAnim( anim[i], true, false );
                }
            }
            break;
        }
    }

    /**
     * A walking henchman whose velocity points against his facing plays the turn (3) once; his
     * facing is set from the velocity only when the turn finishes, and then walking (2) resumes.
     */
    private void updateHenchmanMoveAnim( int i )
    {
        GameObj obj = objects[i];
        // see if we need to switch from turn to walk...
        if( anim[i] == 3 )
        {
            if( obj.checkAnimFinished() )
            {
                obj.facingLeft = obj.fpVel[0] < 0;
                anim[i] = 2;
                obj.playAnim( anim[i], true, false );
            }
        }
        else if( anim[i] == 2 )
        {
            boolean velLeft = obj.fpVel[0] < 0;
            boolean facingLeft = obj.facingLeft;
            if( facingLeft != velLeft )
            {
                anim[i] = 3;
                obj.playAnim( anim[i], false, false );
            }
        }
    }

    /**
     * The target is home x plus or minus 2.5. Speed is drawn from the anim set's range in typeData
     * and signed toward the target; anim is set to walk first so the closing call can start a turn
     * this same frame if he faces away.
     */
    private void blokeGotoComputer( int i, boolean goForward )
    {
        GameObj obj = objects[i];
        aiState[i] = eAIStateGoToPoint;
        fpDestX[i] = spawnData[i][eSpawnPosX] + cfpCaveCentreX + (goForward ? 163840 : -163840 );
        anim[i] = 2;
        obj.playAnim( anim[i], true, false );
        int minSpeed = GameObj.typeData[ obj.animSet ][GameObj.eDataSpeedMin];
        int maxSpeed = GameObj.typeData[ obj.animSet ][GameObj.eDataSpeedMax];
        obj.fpVel[0] = GameLogic.randRange( minSpeed, maxSpeed );
        obj.fpVel[1] = 0;
        boolean dirLeft = obj.fpPos[0] > fpDestX[i];
        if( dirLeft )
            obj.fpVel[0] = -obj.fpVel[0];
        updateHenchmanMoveAnim(i);
    }

    private void blokeGotoRandomPoint( int i )
    {
        GameObj obj = objects[i];
        aiState[i] = eAIStateGoToPoint;
        // The target is anywhere within 10.0 of home x.
        fpDestX[i] = spawnData[i][eSpawnPosX] + cfpCaveCentreX + GameLogic.randRange( -655360, 655360 );
        anim[i] = 2;
        obj.playAnim( anim[i], true, false );
        int minSpeed = GameObj.typeData[ obj.animSet ][GameObj.eDataSpeedMin];
        int maxSpeed = GameObj.typeData[ obj.animSet ][GameObj.eDataSpeedMax];
        obj.fpVel[0] = GameLogic.randRange( minSpeed, maxSpeed );
        obj.fpVel[1] = 0;
        boolean dirLeft = obj.fpPos[0] > fpDestX[i];
        if( dirLeft )
            obj.fpVel[0] = -obj.fpVel[0];
        updateHenchmanMoveAnim(i);
    }

    /**
     * Lowers the rope pivot, jiggles the swing angle, then repositions him from the pivot and the
     * angle. Comparing his lower edge (head height) before and after the move detects crossings of
     * the water line and of the two struggle heights; each crossing fires a splash or a sound
     * once. He also emits blood after bites, and bubbles while submerged.
     */
    private void updateHangingManAI( int i )
    {
        GameObj obj = objects[i];
        final int dt = GameApp.fp_deltatime;

        final int fpLowerRate = 32768;
        final int fpRotRate = 4194304;
        int fpDelta;
        int fpHalfHeight = obj.fpExtents[3] >> 1;
        int fpOldHeadHeight = obj.fpPos[1] + fpHalfHeight;

        // move the pivot down the screen over time...
        fpDelta = (int)((long)fpLowerRate * (long)dt >> 16L);
        // The pivot falls 0.5 per unit of time and stops 1.0 above the water line.
        fpHangingManPivot[1] += fpDelta;
        fpHangingManPivot[1] = fpHangingManPivot[1] < (GameObj.cfpWaterHeight - 65536)
                ? fpHangingManPivot[1] : (GameObj.cfpWaterHeight - 65536);

        // change rotation enough to start him swinging nicely on the rope...
        // range is -/+ 1/64th rotation
        int fpNewRot = GameLogic.randRange( -262144, 262144 );
        // Angles use a 24-bit turn (0x1000000 is a full turn and 4194304 a quarter), so a negative
        // draw is wrapped: -262144 becomes 16515072, one sixty-fourth short of a full turn.
        fpNewRot = fpNewRot & 0xffffff;
        // Turns toward that target at up to a quarter turn per unit of time.
        fpNewRot = GameLogic.moveAngleWithDamping( obj.fpRot, fpNewRot, (int)((long)fpRotRate * (long)dt >> 16L), 131072, 8192 );
        obj.fpRot = fpNewRot;

        // now update object position from pivot and rotation...
        updateHangingManPositionFromPivot(obj);

        int newHeadHeight = obj.fpPos[1] + fpHalfHeight;

        // see if we need to create the splash
        if( newHeadHeight >= GameObj.cfpWaterHeight && fpOldHeadHeight < GameObj.cfpWaterHeight )
            obj.doSplashFX( 10, obj.fpPos[0] );

        // see if we need to do the "squeaky thing"
        if( ( newHeadHeight >= cfpHangingManStruggleSoundHeight1 && fpOldHeadHeight < cfpHangingManStruggleSoundHeight1 )
        ||  ( newHeadHeight >= cfpHangingManStruggleSoundHeight2 && fpOldHeadHeight < cfpHangingManStruggleSoundHeight2 ) )
            SoundBank.sfxPlay( 78, false, 100, 0 );

        // update blood spawning...
        if( fpHangingManBloodSpawnTimer > 0 )
        {
            // While the timer runs, half the frames spawn either blood or gibs, 1.0 above his
            // lower edge.
            if( GameLogic.randBoolean() )
            {
                GameScreen.effects.create(
                    GameLogic.randBoolean()
                        ? Effects.ePresetBloodLarge
                        : Effects.ePresetGibLarge,
                            1, obj.fpPos[0], obj.fpPos[1] + (obj.fpExtents[3] >> 1) - 65536, 0 );
            }
            fpHangingManBloodSpawnTimer -= dt;
            if( fpHangingManBloodSpawnTimer < 0 )
                fpHangingManBloodSpawnTimer = 0;
        }

        // update air exhale bubbles...
        if( newHeadHeight >= GameObj.cfpWaterHeight )
        {
            // run toggle timer...
            fpHangingManExhaleTimer -= dt;
            if( fpHangingManExhaleTimer <= 0 )
            {
                hangingManExhaleToggleOn = !hangingManExhaleToggleOn;
                // Bubbles come from his lower edge during on spells.
                fpHangingManExhaleTimer = hangingManExhaleToggleOn ? 65536 : 131072;
            }

            if( hangingManExhaleToggleOn )
                GameScreen.effects.create( Effects.ePresetSubKillBubble, 1, obj.fpPos[0], newHeadHeight, 0 );
        }
    }

    /**
     * Places his centre one half-height from the pivot along the swing angle: x moves by minus
     * half-height times the sine, and y by half-height times the cosine (the sine of the angle
     * plus a quarter turn). With no rotation he hangs straight below the pivot, his centre one
     * half-height down.
     */
    private void updateHangingManPositionFromPivot( GameObj obj )
    {
        final int fpSin = FixedPoint.sinLut( obj.fpRot );
        final int fpCos = FixedPoint.sinLut( obj.fpRot + 4194304 );

        // the entire rotation is performed about the pivot, by using the sin
        // to multiply the amount along the x-axis moved, and the cos to move
        // along the y, we can use the object's height to alter the radius of
        // movement...

        int fpHalfHeight = obj.fpExtents[3] >> 1;

        // sign-aware fixed point multiplies (round towards zero)...
        obj.fpPos[0] = fpHangingManPivot[0] - ( ((fpHalfHeight ^ fpSin) & 0x8000000) != 0
                ? -(int)((long)-fpHalfHeight * (long)fpSin >> 16L) : (int)((long)fpHalfHeight * (long)fpSin >> 16L) );
        obj.fpPos[1] = fpHangingManPivot[1] + ( ((fpHalfHeight ^ fpCos) & 0x8000000) != 0
                ? -(int)((long)-fpHalfHeight * (long)fpCos >> 16L) : (int)((long)fpHalfHeight * (long)fpCos >> 16L) );
    }

    /**
     * Both lift methods only set a target and start the move; updateLift carries it out and
     * reports arrival.
     */
    private void liftGoToTop()
    {
        liftState = eLiftStateMoving;
        fpLiftDestHeight = cfpLiftHeightHigh;
        SoundBank.sfxPlay( 106, false, 100, 0 );
    }

    private void liftGoToBottom()
    {
        liftState = eLiftStateMoving;
        fpLiftDestHeight = cfpLiftHeightLow;
        SoundBank.sfxPlay( 106, false, 100, 0 );
    }

    /**
     * Draws the rope as stacked segments upward from the pivot to the top of the screen, faded by
     * fpRopeAlpha once the hanging man is gone.
     */
    public void drawRope( Graphics g )
    {
        // if the hanging man died, and there's nothing to show for it, don't draw anything...
        if( objects[eObjHangingMan] == null && fpRopeAlpha == 0 )
            return;

        // The alpha byte is fpRopeAlpha × 255 >> 16, placed in the top byte: half (32768) gives
        // 127, so 0x7FFFFFFF.
        if( fpRopeAlpha < 65536 )
            g.setBlendColor( 0xffffff | ( ( fpRopeAlpha * 255 >> 16 ) << 24 ) );

        // draw the rope segments from the level top to the pivot position...
        TiledLevel.worldToScreenPos( tempPos, fpHangingManPivot );

        // Image size in pixels. Drawing starts 4 pixels below the pivot's screen point, each pass
        // moves up one segment height before drawing, and the last segment drawn is the first
        // whose top is at or above 0.
        final int w = gfxRopePiece.getRectWidth(0);
        final int h = gfxRopePiece.getRectHeight(0);

        // make the x adjustment just once to avoid maths...
        tempPos[0] -= w >> 1;

        // move the y below the top of the cave, just slightly...
        tempPos[1] += 4;

        int displayHeight = BaseScreen.displayHeight;
        // keep going until we've reached the level top...
        while( tempPos[1] > 0 )
        {
            tempPos[1] -= h;
            // has the rope segment gone off screen bottom...?
            if( tempPos[1] > displayHeight )
                break;
            gfxRopePiece.drawImage( g, 0, tempPos[0], tempPos[1] );
        }

        // reset the blend colour...
        g.setBlendColor( 0xffffffff );
    }

    /**
     * Draws the four platform segments side by side, centred on the platform top, then one rope
     * column from each end up to the top of the screen.
     */
    public void drawPlatform(Graphics g)
    {
        // draw the 4 segments of the platform
        TiledLevel.worldToScreenPos( tempPos, fpPlatformTopCentre );
        int w = gfxPlatform.getRectWidth(0);

        // make the x adjustment just once to avoid maths...
        tempPos[0] -= ( w * cNumLiftSegments ) >> 1;

        // we'll need to set the minimum width for drawing the ropes later,
        // see below for more...
        int startX = tempPos[0];

        for( int i = 0; i < cNumLiftSegments; i++ )
        {
            gfxPlatform.drawImage( g, 0, tempPos[0], tempPos[1] );
            tempPos[0] += w;
        }

        // store the total width...
        int fpPlatformWidth = w * cNumLiftSegments;

        // now draw the ropes to either side of the platform...
        TiledLevel.worldToScreenPos( tempPos, fpPlatformTopCentre );
        w = gfxRopePiece.getRectWidth(0);
        int h = gfxRopePiece.getRectHeight(0);

        // now set the startX position...
        tempPos[0] = startX;

        int displayHeight = BaseScreen.displayHeight;

        // store the original start position for later...
        final int existingHeight = tempPos[1];

        // The left rope sits at the platform's left edge; the second pass moves right by the
        // platform's pixel width less one rope width, so that rope sits flush with the right edge.
        // Example: 32-pixel segments (128 wide) and an 8-pixel rope put it 120 pixels to the
        // right.
        for( int j = 0; j < 2; j++ )
        {
            // keep going until we've reached the level top...
            while( tempPos[1] > 0 )
            {
                tempPos[1] -= h;

                // has the rope segment gone off screen bottom...?
                if( tempPos[1] > displayHeight )
                    break;

                gfxRopePiece.drawImage( g, 0, tempPos[0], tempPos[1] );
            }

            // reset the starting position...
            tempPos[1] = existingHeight;

            // move the start position over the width of the platform...
            tempPos[0] += fpPlatformWidth - w;
        }
    }

    /**
     * After its delay, the shark's background blend drops by half the frame delta, so 1.0 takes
     * 2.0 to run out; it settles at 1, the smallest positive value, and stays there.
     */
    private void updateEnemyShark( int i )
    {
        GameObj obj = sharks[i];

        if( fpSharkComeToForegroundDelay[i] > 0 )
        {
            fpSharkComeToForegroundDelay[i] -= GameApp.fp_deltatime;
            if( fpSharkComeToForegroundDelay[i] <= 0 )
                fpSharkComeToForegroundDelay[i] = 0;
        }

        if( obj.fpBackgroundBlend > 0 && fpSharkComeToForegroundDelay[i] == 0 )
        {
            obj.fpBackgroundBlend -= GameApp.fp_deltatime / 2;
            if( obj.fpBackgroundBlend <= 0 )
                obj.fpBackgroundBlend = 1;
        }
    }

    /**
     * Bursts blood 1.0 above his lower edge, starts the 1.0 blood timer used by updateHangingManAI
     * and plays a random bite sound. A scream plays only when the cooldown is clear, and the
     * cooldown then restarts at 1.0.
     */
    public void notifyEnemySharkBitHangingMan(GameObj shark, GameObj man )
    {
        // spawn blood effect on hanging man...
        tempPos[0] = man.fpPos[0];
        tempPos[1] = man.fpPos[1] + ((man.fpExtents[3] >> 1) - 65536);

        GameScreen.effects.create( Effects.ePresetBloodLarge, GameLogic.randRange( 1, 4 ), tempPos[0], tempPos[1], 0 );
        fpHangingManBloodSpawnTimer = 65536;

        // play bite sound...
        SoundBank.sfxPlay( GameLogic.randRange( 4, 9 ), false, 100, 0 );

        // play scream sound...
        if( fpNoScreamTimer == 0 )
        {
            SoundBank.sfxPlay( GameLogic.randRange( 87, 88 ), false, 100, 0 );
            fpNoScreamTimer = 65536;
        }
    }

    /**
     * Sends the lift to the high level if the genius exists; its first arrival, with the genius
     * still in eAIStateNone, starts the fight.
     */
    public void notifyHangingManDied()
    {
        GameObj obj = objects[eObjEvilGenius];
        if( obj != null )
            liftGoToTop();
    }

    /**
     * Takes a hit off the genius unless he is flashing or attacking. The bite that brings him to
     * zero spawns the wheelchair, opens the gate and returns false without a flash. Other bites
     * flash him for 1.0, make him bleed for 1.5 and return true, as do ignored bites.
     */
    public boolean notifyEvilGeniusBitten()
    {
        GameObj obj = objects[eObjEvilGenius];

        // if the flash hasn't completed, then nothing happens...onwards!
        if( fpGeniusFlashTime > 0 )
            return true;

        // while he's attacking, he's immune...onwards!
        if( aiState[eObjEvilGenius] == eAIStateAttacking )
            return true;

        // Counted bites take him 3 to 2 to 1 to 0, and his speeds rise from 12.0 to 16.0 to 20.0
        // along the way.
        geniusHitPoints--;
        if( geniusHitPoints <= 0 )
        {
            // open the hidey hole to reveal the armchair...
            GameLogic.spawner.spawnWheelchair( obj );

            // play the success sound...
            SoundBank.sfxPlay( 64, false, 100, 0 );

            // open the gate...
            gateClosed = false;

            // inform the player they have this
            GameApp.gameScreen.addEatTextMessageFixed( "GATE UNLOCKED!", 0xff40c0ff );

            return false;
        }
        else
            GameApp.gameScreen.addEatTextMessageFixed( "CHOMP!", 0xffffff00 );

        // set flash time...
        fpGeniusFlashTime = 65536;

        // set the time for the blood effect...
        fpEvilGeniusBloodSpawnTimer = 98304;

        // play bite sound...
        SoundBank.sfxPlay( GameLogic.randRange( 62, 63 ), false, 100, 0 );

        // increment move count if we're in a state that cares about it...
        if( aiState[eObjEvilGenius] == eAIStateVulnerable )
        {
            // Making his current x the target with the count at its limit ends the phase on the
            // first AI frame after the flash: the arrival check adds one, finds 4 ≥ 3 and sends
            // the lift up.
            fpGeniusDestX = obj.fpPos[0];
            geniusVulnerableCount = cNumGeniusVulnerableMoves;
        }
        else if( aiState[eObjEvilGenius] == eAIStateDescending )
        {
            // bitten on the way down - go back up...
            aiState[eObjEvilGenius] = eAIStateAscending;
            liftGoToTop();
        }

        return true;
    }

    /**
     * Keeps ambient loop 72 playing only during on spells while the camera is inside the cave. The
     * sound's state is sorted into fading in, fading out, steady on or off; a start is requested
     * only when it is off or fading out, and a stop only when it is on or fading in.
     */
    private void updateAmbientSound()
    {
        final int sfx = 72;

        // first up - is the sound effect already playing...
        boolean isFadingIn = SoundBank.sfxIsFadingIn(sfx);
        boolean isFadingOut = SoundBank.sfxIsFadingOut(sfx);
        boolean isOn = SoundBank.sfxIsLooping(sfx) && !isFadingIn && !isFadingOut;
        boolean isOff = !isFadingIn && !isFadingOut && !isOn;

        if( GameScreen.game.cameraInsideCave )
        {
            // update toggle timer...
            ambientSfxToggleTimer -= GameApp.fp_deltatime;
            // Spells advance only inside the cave; outside, the loop is stopped but the spell
            // state is kept.
            if( ambientSfxToggleTimer <= 0 )
            {
                ambientSfxToggleOn = !ambientSfxToggleOn;
                ambientSfxToggleTimer = GameLogic.randRange( cfpAmbientSfxToggleTimeMin, cfpAmbientSfxToggleTimeMax );
            }
        }

        boolean wantToPlay = false;
        if( GameScreen.game.cameraInsideCave && ambientSfxToggleOn )
            wantToPlay = true;

        if( wantToPlay )
        {
            if( isOff || isFadingOut )
                SoundBank.sfxPlay( sfx, true, GameLogic.randRange( cAmbientSfxVolMin, cAmbientSfxVolMax ), cfpAmbientSfxFadeTime );
        }
        else
        {
            if( isOn || isFadingIn )
                SoundBank.sfxStop( sfx, cfpAmbientSfxFadeTime );
        }
    }

    /**
     * The shared clock steps all animating reels together every cfpReelAnimFrameTime, while each
     * reel's own timer only switches it between animating and paused.
     */
    private void updateBackgroundAnimation()
    {
        final int dt = GameApp.fp_deltatime;
        boolean advanceFrames = false;

        fpReelFrameClock -= dt;
        if( fpReelFrameClock <= 0 )
        {
            fpReelFrameClock = cfpReelAnimFrameTime;
            advanceFrames = true;
        }

        for( int i = 0; i < cNumReels; i++ )
        {
            fpReelTimer[i] -= dt;
            if( fpReelTimer[i] <= 0 )
            {
                fpReelTimer[i] = GameLogic.randRange( cfpReelDelayMin, cfpReelDelayMax );
                reelAnimating[i] = !reelAnimating[i];
                if( !reelAnimating[i] )
                    fpReelTimer[i] = fpReelTimer[i] >> 2;
            }

            if( advanceFrames && reelAnimating[i] )
            {
                reelFrames[i]++;
                // Wraps 3 back to 0.
                reelFrames[i] = reelFrames[i] & 3;
            }
        }
    }

    /**
     * Writes the state gate, then, for Active or Waiting only, every field in a fixed order that
     * loadState reads back the same way; objects are written as save IDs. Any exception ends
     * writing without notice, leaving a partial record.
     */
    public void saveState(DataOutputStream outputStream) {
        try {
            outputStream.writeInt( gameState );
            if( gameState == eGameStateActive || gameState == eGameStateWaiting )
            {
                outputStream.writeInt( firstTime ? 1 : 0 );
                // gameState is written a second time here, and loadState reads both copies.
                outputStream.writeInt( gameState );

                outputStream.writeInt( GameScreen.game.getGameObjSaveID(player) );

                // gameplay
                int i;
                for( i = 0; i < eNumObjs; i++ )
                    outputStream.writeInt(GameScreen.game.getGameObjSaveID(objects[i]) );
                for( i = 0; i < cNumSharks; i++ )
                    outputStream.writeInt(GameScreen.game.getGameObjSaveID(sharks[i]) );
                GameApp.outputStreamWriteIntArray(outputStream, fpSharkComeToForegroundDelay );
                outputStream.writeInt( fpHangingManBloodSpawnTimer );
                outputStream.writeInt( fpEvilGeniusBloodSpawnTimer );
                outputStream.writeInt( fpHangingManPivot[0] );
                outputStream.writeInt( fpHangingManPivot[1] );
                GameApp.outputStreamWriteIntArray(outputStream, aiState );
                GameApp.outputStreamWriteIntArray(outputStream, aiSubState );
                GameApp.outputStreamWriteIntArray(outputStream, fpMiscTimer );
                GameApp.outputStreamWriteIntArray(outputStream, fpDestX );
                outputStream.writeInt( fpNoScreamTimer );
                outputStream.writeInt( fpPlatformTopCentre[0] );
                outputStream.writeInt( fpPlatformTopCentre[1] );
                outputStream.writeInt( liftState );
                outputStream.writeInt( fpLiftDestHeight );
                outputStream.writeInt( fpGeniusMinX );
                outputStream.writeInt( fpGeniusMaxX );
                outputStream.writeInt( fpGeniusDestX );
                GameApp.outputStreamWriteIntArray(outputStream, anim );
                GameApp.outputStreamWriteIntArray(outputStream, numLives );
                outputStream.writeInt( geniusShotCount );
                outputStream.writeInt( geniusVulnerableCount );
                outputStream.writeInt( geniusFacingLeft ? 1 : 0 );
                outputStream.writeInt( geniusFired ? 1 : 0 );
                outputStream.writeInt( geniusHitPoints );
                outputStream.writeInt( fpGeniusFlashTime );
                outputStream.writeInt( geniusFlash ? 1 : 0 );
                outputStream.writeInt( fpRopeAlpha );
                outputStream.writeInt( ambientSfxToggleOn ? 1 : 0 );
                outputStream.writeInt( ambientSfxToggleTimer );
                outputStream.writeInt( hangingManExhaleToggleOn ? 1 : 0 );
                outputStream.writeInt( fpHangingManExhaleTimer );
                GameApp.outputStreamWriteIntArray(outputStream, fpGateRect );
                outputStream.writeInt( gateClosed ? 1 : 0 );

                for( i = 0; i < eNumObjs; i++ )
                {
                    outputStream.writeInt( stateAlive[i] ? 1 : 0 );
                    outputStream.writeInt(statePosX[i] );
                    outputStream.writeInt(statePosY[i]);
                    outputStream.writeInt(stateVelX[i]);
                    outputStream.writeInt(stateVelY[i]);
                    outputStream.writeInt(stateFacingLeft[i] ? 1 : 0 );
                }
                for( i = 0; i < cNumSharks; i++ )
                {
                    outputStream.writeInt( sharkStateRestore[i] ? 1 : 0 );
                    outputStream.writeInt( sharkStateBackgroundBlend[i] );
                }
            }
        }
        catch( Exception e ) {}
    }

    /**
     * Reads exactly what saveState wrote, in the same order; for any other gate value nothing more
     * is read and the other fields keep their values. Objects come back through their save IDs,
     * and the reels are randomised since they are never saved.
     */
    public void loadState(DataInputStream inputStream ) {
        try {
            gameState = inputStream.readInt();
            if( gameState == eGameStateActive || gameState == eGameStateWaiting )
            {
                firstTime = inputStream.readInt() != 0;
                gameState = inputStream.readInt();

                player = GameScreen.game.getGameObjFromSaveID(inputStream.readInt());

                // gameplay
                int i;
                for( i = 0; i < eNumObjs; i++ )
                    objects[i] = GameScreen.game.getGameObjFromSaveID(inputStream.readInt());
                for( i = 0; i < cNumSharks; i++ )
                    sharks[i] = GameScreen.game.getGameObjFromSaveID(inputStream.readInt());
                GameApp.inputStreamReadIntArray(inputStream, fpSharkComeToForegroundDelay);
                fpHangingManBloodSpawnTimer = inputStream.readInt();
                fpEvilGeniusBloodSpawnTimer = inputStream.readInt();
                fpHangingManPivot[0] = inputStream.readInt();
                fpHangingManPivot[1] = inputStream.readInt();
                GameApp.inputStreamReadIntArray(inputStream, aiState);
                GameApp.inputStreamReadIntArray(inputStream, aiSubState);
                GameApp.inputStreamReadIntArray(inputStream, fpMiscTimer);
                GameApp.inputStreamReadIntArray(inputStream, fpDestX);
                fpNoScreamTimer = inputStream.readInt();
                fpPlatformTopCentre[0] = inputStream.readInt();
                fpPlatformTopCentre[1] = inputStream.readInt();
                liftState = inputStream.readInt();
                fpLiftDestHeight = inputStream.readInt();
                fpGeniusMinX = inputStream.readInt();
                fpGeniusMaxX = inputStream.readInt();
                fpGeniusDestX = inputStream.readInt();
                GameApp.inputStreamReadIntArray(inputStream, anim);
                GameApp.inputStreamReadIntArray(inputStream, numLives);
                geniusShotCount = inputStream.readInt();
                geniusVulnerableCount = inputStream.readInt();
                geniusFacingLeft = inputStream.readInt() != 0;
                geniusFired = inputStream.readInt() != 0;
                geniusHitPoints = inputStream.readInt();
                fpGeniusFlashTime = inputStream.readInt();
                geniusFlash = inputStream.readInt() != 0;
                fpRopeAlpha = inputStream.readInt();
                ambientSfxToggleOn = inputStream.readInt() != 0;
                ambientSfxToggleTimer = inputStream.readInt();
                hangingManExhaleToggleOn = inputStream.readInt() != 0;
                fpHangingManExhaleTimer = inputStream.readInt();
                GameApp.inputStreamReadIntArray(inputStream, fpGateRect);
                gateClosed = inputStream.readInt() != 0;

                // the reels aren't saved - so randomise them...
                randomizeReels();

                // The snapshots are read after the reels are randomised, and randomizing reads
                // nothing from the stream.
                for( i = 0; i < eNumObjs; i++ )
                {
                    stateAlive[i] = inputStream.readInt() != 0;
                    statePosX[i] = inputStream.readInt();
                    statePosY[i] = inputStream.readInt();
                    stateVelX[i] = inputStream.readInt();
                    stateVelY[i] = inputStream.readInt();
                    stateFacingLeft[i]= inputStream.readInt() != 0;
                }
                for( i = 0; i < cNumSharks; i++ )
                {
                    sharkStateRestore[i] = inputStream.readInt() != 0;
                    sharkStateBackgroundBlend[i] = inputStream.readInt();
                }
            }
        }
        catch( Exception e ) {}
    }
}
