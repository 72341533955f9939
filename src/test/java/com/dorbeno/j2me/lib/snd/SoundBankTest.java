/*
 * Tests SoundBank's static sound-effect and music control against the game's sound bank, which is
 * loaded by starting the game's activity in setUp. setUp turns sound on, runs one process call,
 * and sets a 500 ms frame time, so each later process call advances fades by 500 ms. A fade of
 * 65536, 1.0 in 16.16, is over after two such calls.
 */
package com.dorbeno.j2me.lib.snd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.DeviceRunner;
import com.dorbeno.j2me.lib.sys.Application;
import com.elvalia.shark3.HungryShark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(DeviceRunner.class)
public class SoundBankTest
{
	@Before
	public void setUp()
	{
		Robolectric.buildActivity( HungryShark.class ).get();
		SoundBank.enableSound( true );
		SoundBank.process();
		Application.lastFrameTime = 500;
	}

	@Test
	public void loopsFadeAndARunningLoopIsReused()
	{
		SoundBank.sfxPlay( 28, true, 100, 65536 );
		SoundBank.process();
		assertTrue( SoundBank.sfxIsFadingIn( 28 ) );
		SoundBank.process();
		assertFalse( SoundBank.sfxIsFadingIn( 28 ) );
		SoundBank.sfxStop( 28, 65536 );
		assertTrue( SoundBank.sfxIsFadingOut( 28 ) );
		// Playing a loop that is fading out turns it back to fading in, rather than starting a
		// second copy.
		SoundBank.sfxPlay( 28, true, 50, 65536 );
		assertTrue( SoundBank.sfxIsFadingIn( 28 ) );
		assertFalse( SoundBank.sfxIsFadingOut( 28 ) );
		SoundBank.sfxStop( 28, 65536 );
		SoundBank.process();
		assertTrue( SoundBank.sfxIsLooping( 28 ) );
		SoundBank.process();
		// After a stop with a fade, the loop still plays through the first 500 ms and is gone
		// after the second.
		assertFalse( SoundBank.sfxIsLooping( 28 ) );
		// An index of 500 is expected to be handled without an exception.
		SoundBank.sfxPlay( 500, true, 100, 0 );
	}

	@Test
	public void savedLoopsComeBackOnce()
	{
		SoundBank.sfxPlay( 33, true, 60, 0 );
		SoundBank.sfxSaveLoops();
		SoundBank.sfxStopAll();
		assertFalse( SoundBank.sfxIsLooping( 33 ) );
		SoundBank.sfxRestoreLoops();
		assertTrue( SoundBank.sfxIsLooping( 33 ) );
		SoundBank.sfxStopAll();
		SoundBank.sfxRestoreLoops();
		// The save is used up by the first restore, so a second restore after another stop brings
		// nothing back.
		assertFalse( SoundBank.sfxIsLooping( 33 ) );
	}

	@Test
	public void disablingSoundStopsMusicAndIgnoresPlays()
	{
		SoundBank.musicPlay( 0, true, 100 );
		SoundBank.musicPlay( 1, true, 100 );
		assertEquals( 1, SoundBank.musicGetCurrent() );
		SoundBank.sfxPlay( 52, true, 100, 0 );
		SoundBank.enableSound( false );
		assertEquals( -1, SoundBank.musicGetCurrent() );
		// Disabling sound stops the current music, leaving musicGetCurrent at -1, and stops
		// running loops; the plays that follow are ignored.
		assertFalse( SoundBank.sfxIsLooping( 52 ) );
		SoundBank.musicPlay( 0, true, 100 );
		SoundBank.sfxPlay( 52, true, 100, 0 );
		assertEquals( -1, SoundBank.musicGetCurrent() );
		assertFalse( SoundBank.sfxIsLooping( 52 ) );
	}
}
