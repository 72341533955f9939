package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.ImageSequence;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Plays an ImageSequence at 0.1 s a frame (times the rate) and draws the current frame centred,
 * tinted, scaled, rotated and mirrored.
 */
public class AnimSprite
{
	// playFlags: 1 repeat, 2 ping-pong, 4 playing backwards, 8 a loop ended in the last animate
	// call, 0x10 a one-shot anim has finished
	private static final int cFrameTime = 6553;

	public ImageSequence gfx;
	public int frame;
	public int playFlags;
	public int fpScale;
	public int fpRot;
	public boolean flipped;
	public int tintColor;
	public int blendMode;
	private int animId;
	private int fpTime;
	private int fpRate;
	private boolean paused;

	public AnimSprite()
	{
		reset();
	}

	public void reset()
	{
		gfx = null;
		frame = 0;
		fpTime = 0;
		playFlags = 0;
		paused = false;
		fpScale = 65536;
		fpRot = 0;
		flipped = false;
		tintColor = 0xFFFFFFFF;
		blendMode = 0;
		fpRate = 65536;
	}

	/**The pause state is kept.*/
	public void startAnim(ImageSequence gfx, int animId, boolean repeat, boolean pingPong, boolean reverse, int fpRate)
	{
		this.gfx = gfx;
		this.animId = animId;
		this.fpRate = fpRate;
		fpTime = 0;
		playFlags = (repeat ? 1 : 0) | (pingPong ? 2 : 0) | (reverse ? 4 : 0);
		// A reverse anim starts on its last frame; with no sequence it starts at 0.
		frame = reverse && gfx != null ? gfx.numFrames - 1 : 0;
	}

	public void animate(int fpElapsed)
	{
		// Flag 8 reports only the call that ended a loop, so it is cleared before anything else.
		playFlags &= ~8;
		if (paused || (playFlags & 0x10) != 0)
		{
			return;
		}
		int n = gfx == null ? 0 : gfx.numFrames;
		if (n == 0)
		{
			// nothing to play: a one-shot ends at once so its owner can let it go
			if ((playFlags & 1) == 0)
			{
				playFlags |= 0x10;
			}
			return;
		}
		// The rate is 16.16, so 32768 plays at half speed; the long product keeps large elapsed
		// times from overflowing.
		fpTime += (int)((long)fpElapsed * fpRate >> 16);
		// One long step can advance several frames; each uses up 6553, about 0.1 s in 16.16.
		while (fpTime >= cFrameTime)
		{
			fpTime -= cFrameTime;
			int d = (playFlags & 4) != 0 ? -1 : 1;
			int next = frame + d;
			if (next < 0 || next >= n)
			{
				if ((playFlags & 1) == 0)
				{
					// hold the last frame
					playFlags |= 0x10;
					return;
				}
				playFlags |= 8;
				if ((playFlags & 2) != 0)
				{
					playFlags ^= 4;
					// Ping-pong turns round at the end and steps back the other way; a single
					// frame stays at 0.
					next = n > 1 ? frame - d : 0;
				}
				else
				{
					// Plain repeat wraps round to the other end.
					next = d > 0 ? 0 : n - 1;
				}
			}
			frame = next;
		}
	}

	public int getFrame()
	{
		return frame;
	}

	public void setFrame(int f)
	{
		frame = f;
		// A partial frame's time would otherwise cut the new frame short.
		fpTime = 0;
	}

	public void pause(boolean p)
	{
		paused = p;
	}

	/**Leaves the tint and blend mode set on g.*/
	public void paint(Graphics g, int x, int y)
	{
		if (gfx != null)
		{
			g.setBlendColor(tintColor);
			g.setBlendMode(blendMode);
			gfx.drawImageEx(g, frame, x, y, fpScale, fpRot, flipped ? 1 : 0);
		}
	}

	public static void resetTintColor(Graphics g)
	{
		g.setBlendColor(0xFFFFFFFF);
		g.setBlendMode(0);
	}

	/**Writes a block of fixed size (6 ints).*/
	public void saveState(DataOutputStream o) throws IOException
	{
		o.writeInt(animId);
		o.writeInt(frame);
		o.writeInt(fpTime);
		o.writeInt(fpRate);
		o.writeInt(playFlags);
		o.writeInt(paused ? 1 : 0);
	}

	/**Reads the block saveState wrote; the sequence is animSet[animId], or null when out of range.*/
	public void loadState(DataInputStream i, ImageSequence[] animSet) throws IOException
	{
		animId = i.readInt();
		frame = i.readInt();
		fpTime = i.readInt();
		fpRate = i.readInt();
		playFlags = i.readInt();
		paused = i.readInt() != 0;
		gfx = animId >= 0 && animId < animSet.length ? animSet[animId] : null;
	}
}
