package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gfx.ImageSet;

import java.util.Arrays;

/**
 * The animations of each anim set (a typeData row). Anim a of set s is the sequence named "s-a"
 * in the first of the given image sets that has it; a set holds its anims in the order of their
 * ids, which is what saved games refer to.
 */
class AnimData
{
	public static ImageSequence[][] animSets = new ImageSequence[74][];
	private static int[][] animIds = new int[74][];

	static void init(ImageSet[] sets)
	{
		ImageSequence[] seqs = new ImageSequence[27];
		int[] ids = new int[27];
		for (int s = 0; s < 74; s++)
		{
			int n = 0;
			for (int a = 0; a < 27; a++)
			{
				// Stops at the first image set that has the sequence; when none has it, slot n
				// stays null and the next anim id reuses it.
				for (int i = 0; i < sets.length && seqs[n] == null; i++)
				{
					seqs[n] = sets[i].getImageSequence(s + "-" + a);
				}
				if (seqs[n] != null)
				{
					ids[n++] = a;
				}
			}
			animSets[s] = Arrays.copyOf(seqs, n);
			animIds[s] = Arrays.copyOf(ids, n);
			// The lookups above test these slots for null, so each anim set must start with them
			// all empty.
			Arrays.fill(seqs, null);
		}
	}

	public static int findAnim(int animSet, int animId)
	{
		int[] ids = animIds[animSet];
		for (int i = 0; i < ids.length; i++)
		{
			if (ids[i] == animId)
			{
				return i;
			}
		}
		return -1;
	}
}
