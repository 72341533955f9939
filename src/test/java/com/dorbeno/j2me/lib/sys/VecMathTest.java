/*
 * Checks VecMath's 2D length and normalisation on 16.16 vectors, including a zero vector.
 */
package com.dorbeno.j2me.lib.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VecMathTest
{
	@Test
	public void normaliseInPlaceReturnsLength()
	{
		int[] v = { 3 << 16, -4 << 16 };
		assertEquals(5 << 16, VecMath.len2d(v));
		// The output may be the input itself. (3, -4) has length 5 and becomes (0.6, -0.8), which
		// is 39321.6 and -52428.8 truncated.
		assertEquals(5 << 16, VecMath.norm2d(v, v));
		assertArrayEquals(new int[] { 39321, -52428 }, v);
	}

	@Test
	public void zeroVectorStaysZero()
	{
		int[] out = { 7, 7 };
		// A zero vector has length 0 and writes zeros over out's 7s.
		assertEquals(0, VecMath.norm2d(out, new int[2]));
		assertArrayEquals(new int[2], out);
	}
}
