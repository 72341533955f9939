/*
 * Plays effects by id through a SoundPool made on the first process() call, and one music track at
 * a time through a MediaPlayer. A looping effect keeps one stream per id; a fade sets a target and
 * a change per second, which process() applies every frame using the last frame time, stopping the
 * stream when a fade-out ends. Saving loops records the target volumes of loops not fading out,
 * and restoring restarts them without a fade. Disabling sound stops everything, and play calls
 * then return without sound.
 */
package com.dorbeno.j2me.lib.snd;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dorbeno.j2me.lib.sys.Application;

/**
 * Sound effects through a SoundPool and one music track at a time through a MediaPlayer. Volumes
 * are percentages; fade times are 16.16 seconds and advance in process().
 */
public class SoundBank
{
	// raw resource of each effect id
	private static final String[] SFX = {
		"object_fall", "explosion", "shark_choke", "moon_on_a_stick", "bonecrunch_1", // 0
		"chew_3", "chop_1", "nibble", "nibble2", "squelch3", // 5
		"squelsh2", "blob_death", "pelican_eatten_1", "pelican_eatten_2", "button", // 10
		"water_splish2", "water_splish", "level_up", "boatpop_manscream", "metal", // 15
		"multiplier_binge_bonus", "multiplier_bonus", "multiplier_bonus_out", "multiplier_chop_fest", "multiplier_mega_munch", // 20
		"penguin_eatten1", "woman_scream", "woman_scream2", "scuba_diver", "crabsmall_crunch2", // 25
		"scuba_knife_attack", "crabsmall_crunch3", "water_rush", "sub_loop", "sub_smash", // 30
		"swimmer", "torpidolauch", "squelsh", "critical", "starving", // 35
		"special_hidden_item", "all_items", "death", "puffa_attack", "crabgiant_attack", // 40
		"crabgiant_death", "crabgiant_impact", "crabgiant_walkfast", "crabgiant_walknormal", "crabmedium_crunch", // 45
		"crabmedium_attack", "crabmedium_walk", "jetski_engine", "sailfish_stab", "scuba_death", // 50
		"seagull_squawk", "seagull_die", "stingray_impact", "stingray_tailwhip", "squid_squelch", // 55
		"kempy_seabass", "turtle_boost", "evilgenius_bitten_03", "evilgenius_bitten_04", "evilgenius_death", // 60
		"evilgenius_harpoon", "evilgenius_laugh_02", "evilgenius_wheelchair_start", "evilgenius_wheelchair_stop", "boatharpoonguy_harpoonimpact", // 65
		"boatharpoonguy_throwharpoon", "gulper_bite", "henchman_machinerybeeps", "lionfish_attack", "meatclever_hack_01", // 70
		"meatclever_hack_02", "sharkhunter_death_01", "sharkhunter_death_02", "agentdanglingfromrope_01", "beachbystander_female_aarrgh", // 75
		"beachbystander_female_ohmygod", "beachbystander_male_aarrgh", "beachbystander_male_ohmygod_01", "beachbystander_male_ohmygod_02", "chinese_deathscream_01", // 80
		"chinese_deathscream_02", "chinese_deathscream_03", "man_scream", "man_scream2", "flyingfish_land_01", // 85
		"flyingfish_land_02", "flyingfish_land_03", "jellyfish_large_eaten", "jellyfish_medium_eaten", "jellyfish_small_eaten", // 90
		"sharkonshark_bite", "underwater_oiljet_bubblingup", "underwater_volcano_fire", "water_splash_01", "water_splash_02", // 95
		"water_splash_03", "water_splash_breach_01", "water_splash_breach_02", "watercurrenttrigger_disable", "watercurrenttrigger_enable", // 100
		"flyingfish_propeloutwater", "lift_start", "lift_stop", "gate_locked", "metal2", // 105
		"metal3", "achievement_sound" }; // 110
	/**
	 * Track names by musicPlay id.
	 */
	private static final String[] MUSIC = { "menu_music", "underwater" };
	/**
	 * Every per-effect array has this length.
	 */
	private static final int N = SFX.length;

	/**
	 * Null until the first process() call.
	 */
	private static SoundPool pool;
	private static final int[] sample = new int[ N ];
	private static boolean enabled = true;
	private static MediaPlayer music;
	/**
	 * -1 while no track is set.
	 */
	private static int musicCurrent = -1;
	// The looping stream of each id (0 = none), its volume (0..1), the volume a fade heads for,
	// the fade's change per second, and whether the fade ends by stopping.
	private static final int[] stream = new int[ N ];
	private static final float[] vol = new float[ N ], target = new float[ N ], step = new float[ N ];
	private static final boolean[] out = new boolean[ N ];
	// volumes of the loops remembered by sfxSaveLoops (0 = none)
	private static final float[] saved = new float[ N ];

	/**
	 * Gives 0 when the package has no such raw resource.
	 */
	private static int rawID( String name )
	{
		return Application.instance.getResources().getIdentifier( Application.strResourcePackage + ":raw/" + name, null, null );
	}

	public static void process()
	{
		if ( pool == null )
		{
			// At most 8 streams play at once, on the music stream.
			pool = new SoundPool( 8, AudioManager.STREAM_MUSIC, 0 );
			for ( int i = 0; i < N; i++ )
			{
				int res = rawID( SFX[ i ] );
				// Ids without a resource keep sample 0, which sfxPlay treats as missing.
				if ( res != 0 )
				{
					sample[ i ] = pool.load( Application.instance, res, 1 );
				}
			}
		}
		for ( int i = 0; i < N; i++ )
		{
			// Only running loops with a fade in progress change here.
			if ( stream[ i ] != 0 && step[ i ] != 0 )
			{
				// lastFrameTime is in ms, so the per-second step is scaled by ms/1000.
				vol[ i ] += step[ i ] * Application.lastFrameTime / 1000;
				// The sign of step gives the direction; an overshoot is clamped to the target and
				// the fade ends.
				if ( step[ i ] > 0 ? vol[ i ] >= target[ i ] : vol[ i ] <= target[ i ] )
				{
					vol[ i ] = target[ i ];
					step[ i ] = 0;
					if ( out[ i ] )
					{
						pool.stop( stream[ i ] );
						stream[ i ] = 0;
						// The stream is gone, so its volume is not set.
						continue;
					}
				}
				pool.setVolume( stream[ i ], vol[ i ], vol[ i ] );
			}
		}
	}

	public static void enableSound( boolean on )
	{
		enabled = on;
		if ( !on )
		{
			sfxStopAll();
			musicStop();
		}
	}

	public static void sfxPlay( int id, boolean loop, int volPct, int fpFadeIn )
	{
		// Effects are silent until process() has made the pool.
		if ( !enabled || pool == null || id < 0 || id >= N || sample[ id ] == 0 )
		{
			return;
		}
		float v = volPct / 100f;
		if ( loop )
		{
			loop( id, v, fpFadeIn );
		}
		else
		{
			// Plays once at priority 0 and normal rate; one-shots get no stream slot, so sfxStop
			// cannot reach them.
			pool.play( sample[ id ], v, v, 0, 0, 1 );
		}
	}

	/**
	 * Starts a loop, or turns a running one (even one fading out) towards the new volume.
	 */
	private static void loop( int id, float v, int fpFade )
	{
		if ( stream[ id ] == 0 )
		{
			// With a fade the loop starts silent and rises to v.
			vol[ id ] = fpFade > 0 ? 0 : v;
			// Loop -1 repeats without end; priority 1 ranks it above one-shots.
			stream[ id ] = pool.play( sample[ id ], vol[ id ], vol[ id ], 1, -1, 1 );
		}
		// Cancels a pending fade-out so process() will not stop this stream.
		out[ id ] = false;
		fade( id, v, fpFade );
	}

	private static void fade( int id, float v, int fpTime )
	{
		target[ id ] = v;
		if ( fpTime > 0 )
		{
			// The change per second: fading from 0 to 0.8 over 0x20000 (2 s) gives 0.8 * 65536 /
			// 131072 = 0.4.
			step[ id ] = ( v - vol[ id ] ) * 65536 / fpTime;
		}
		else
		{
			step[ id ] = 0;
			vol[ id ] = v;
			// Without a fade time the volume changes at once.
			pool.setVolume( stream[ id ], v, v );
		}
	}

	public static void sfxStop( int id, int fpFadeOut )
	{
		if ( id < 0 || id >= N || stream[ id ] == 0 )
		{
			return;
		}
		if ( fpFadeOut > 0 )
		{
			out[ id ] = true;
			// process() stops the stream when the volume reaches 0.
			fade( id, 0, fpFadeOut );
		}
		else
		{
			pool.stop( stream[ id ] );
			stream[ id ] = 0;
		}
	}

	public static void sfxStopAll()
	{
		if ( pool != null )
		{
			// Pauses every active stream, then each loop is stopped and its slot cleared.
			pool.autoPause();
			for ( int i = 0; i < N; i++ )
			{
				sfxStop( i, 0 );
			}
		}
	}

	public static boolean sfxIsLooping( int id )
	{
		return stream[ id ] != 0;
	}

	public static boolean sfxIsFadingIn( int id )
	{
		// Any fade that does not end in a stop counts, even one lowering the volume.
		return stream[ id ] != 0 && step[ id ] != 0 && !out[ id ];
	}

	public static boolean sfxIsFadingOut( int id )
	{
		return stream[ id ] != 0 && out[ id ];
	}

	public static void sfxSaveLoops()
	{
		for ( int i = 0; i < N; i++ )
		{
			// Keeps the target rather than the current volume, so a loop that is fading in is
			// saved at the volume it was heading for.
			saved[ i ] = stream[ i ] != 0 && !out[ i ] ? target[ i ] : 0;
		}
	}

	public static void sfxRestoreLoops()
	{
		for ( int i = 0; i < N; i++ )
		{
			if ( saved[ i ] > 0 && enabled )
			{
				// Starts without a fade; a loop still running is set straight to the saved volume.
				loop( i, saved[ i ], 0 );
			}
		}
		// Saved volumes are used once and then cleared.
		sfxClearSavedLoops();
	}

	public static void sfxClearSavedLoops()
	{
		for ( int i = 0; i < N; i++ )
		{
			saved[ i ] = 0;
		}
	}

	public static void musicPlay( int id, boolean loop, int volPct )
	{
		if ( !enabled || id < 0 || id >= MUSIC.length )
		{
			return;
		}
		// Releases any previous player before making the new one.
		musicStop();
		// The track counts as playing even if the player cannot be made, so callers do not ask
		// again every frame.
		musicCurrent = id;
		music = MediaPlayer.create( Application.instance, rawID( MUSIC[ id ] ) );
		if ( music != null )
		{
			music.setLooping( loop );
			music.setVolume( volPct / 100f, volPct / 100f );
			music.start();
		}
	}

	/**
	 * Clearing the id lets musicGetCurrent report that no track is set.
	 */
	public static void musicStop()
	{
		if ( music != null )
		{
			music.release();
			music = null;
		}
		musicCurrent = -1;
	}

	public static int musicGetCurrent()
	{
		return musicCurrent;
	}
}
