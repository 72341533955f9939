package com.dorbeno.j2me.lib.sys;

public class VecMath
{
	/** Writes the 16.16 unit vector of in to out (they may be the same array) and returns the length of in. */
	public static int norm2d(int[] out, int[] in)
	{
		int len = len2d(in);
		// a zero vector has no direction and stays zero
		out[0] = len == 0 ? 0 : (int)(((long)in[0] << 16) / len);
		out[1] = len == 0 ? 0 : (int)(((long)in[1] << 16) / len);
		return len;
	}

	public static int len2d(int[] v)
	{
		// Squares are summed as long so components above 46340 do not overflow; the root is
		// truncated.
		return (int)Math.sqrt((long)v[0] * v[0] + (long)v[1] * v[1]);
	}
}
