/*
 * Tests AnimSprite's frame stepping on sequences that only have a frame count. run() advances one
 * frame time per step and records each frame, adding L while playFlags bit 8 is set and E while
 * bit 0x10 is set.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dorbeno.j2me.lib.gfx.ImageSequence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class AnimSpriteTest
{
	private static final int F = 6553; // one frame at rate 1.0

	private static ImageSequence seq(int n)
	{
		ImageSequence s = new ImageSequence();
		s.numFrames = n;
		return s;
	}

	// frame after each step of one frame time
	private static String run(AnimSprite a, int steps)
	{
		String s = "";
		for (int i = 0; i < steps; i++)
		{
			a.animate(F);
			s += a.frame + ((a.playFlags & 8) != 0 ? "L" : "") + ((a.playFlags & 0x10) != 0 ? "E" : "") + " ";
		}
		return s.trim();
	}

	@Test
	public void loopWrapsAndPulsesLoopFlag()
	{
		AnimSprite a = new AnimSprite();
		a.startAnim(seq(3), 0, true, false, false, 65536);
		// Three frames wrap from 2 to 0, and L shows only on the wrapping step.
		assertEquals("1 2 0L 1 2 0L", run(a, 6));
		// a big step covers several frames; twice the rate halves the frame time
		a.startAnim(seq(3), 0, true, false, false, 131072);
		// At rate 2 a frame lasts about F/2, so 5F/2+1 is just over five frames: 5 mod 3 leaves
		// frame 2.
		a.animate(5 * F / 2 + 1);
		assertEquals(2, a.frame);
	}

	@Test
	public void pingPongTurnsAtBothEnds()
	{
		AnimSprite a = new AnimSprite();
		a.startAnim(seq(3), 0, true, true, false, 65536);
		// L marks each step that leaves an end frame, i.e. each change of direction: 2→1 and then
		// 0→1.
		assertEquals("1 2 1L 0 1L 2", run(a, 6));
	}

	@Test
	public void oneShotHoldsLastFrameAndStaysFinished()
	{
		AnimSprite a = new AnimSprite();
		a.startAnim(seq(3), 0, false, false, true, 65536);
		// The last flag starts at the final frame and plays backwards; reaching 0 is not yet
		// finished, the step after it sets E.
		assertEquals(2, a.frame);
		assertEquals("1 0 0E 0E", run(a, 4));
		a.startAnim(null, 0, false, false, false, 65536);
		// Starting with a null sequence leaves frame 0 and the finished flag as they were.
		assertEquals("0E", run(a, 1));
	}

	@Test
	public void pauseStopsAndOutlivesStartAnim()
	{
		AnimSprite a = new AnimSprite();
		a.pause(true);
		a.startAnim(seq(3), 0, true, false, false, 65536);
		a.setFrame(2);
		// The pause set before startAnim still holds, so setFrame(2) stays put.
		assertEquals("2 2", run(a, 2));
		a.pause(false);
		assertEquals("0L", run(a, 1));
	}

	@Test
	public void saveLoadRoundTrip() throws Exception
	{
		ImageSequence[] set = { seq(2), seq(4) };
		AnimSprite a = new AnimSprite();
		a.startAnim(set[1], 1, true, true, false, 98304);
		// Rate 1.5 makes a frame about F/1.5, so 5F/2 is 3.75 frames: ping-pong over four frames
		// reaches 3 with part of a frame left.
		a.animate(5 * F / 2);
		a.pause(true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		a.saveState(new DataOutputStream(bytes));
		// Any change to the saved fields changes this byte count.
		assertEquals(24, bytes.size());

		AnimSprite b = new AnimSprite();
		b.loadState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), set);
		assertSame(set[1], b.gfx);
		assertEquals(a.frame, b.frame);
		assertEquals("3 3", run(b, 2));
		b.pause(false);
		a.pause(false);
		// Equal output only follows if direction and the part-frame time came through the round
		// trip too.
		assertEquals(run(a, 5), run(b, 5));
	}
}
