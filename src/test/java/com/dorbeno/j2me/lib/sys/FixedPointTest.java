/*
 * Checks FixedPoint's 16.16 parsing, products, square root and bit count, and its sine and arcsine
 * tables, in which 0x400000 is a quarter turn.
 */
package com.dorbeno.j2me.lib.sys;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedPointTest
{
	@Test
	public void parsesDecimalsAndMultiplies()
	{
		// 3.5 × 65536 = 229376. -0.7 × 65536 = -45875.2 and 1.3333 × 65536 = 87379.07, both
		// expected with their fractions dropped.
		assertEquals( 229376, FixedPoint.stringToFP( "3.5" ) );
		assertEquals( -45875, FixedPoint.stringToFP( "-0.7" ) );
		assertEquals( 87379, FixedPoint.stringToFP( "1.3333" ) );
		assertEquals( -3 << 15, FixedPoint.mult( 3 << 16, -1 << 15 ) );
		assertEquals( 270 << 16, FixedPoint.mul( 90 << 16, 3 << 16 ) );
		// 16384 is 0.25, so a quarter of the way from 100 to 200 is 125.
		assertEquals( 125, FixedPoint.linearInterpolate( 16384, 100, 200 ) );
		assertEquals( 2 << 16, FixedPoint.sqrt_bits( 4 << 16 ) );
		// A negative input gives 0 rather than failing.
		assertEquals( 0, FixedPoint.sqrt_bits( -1 ) );
		assertEquals( 10, FixedPoint.getBitCount( 0x3ff ) );
	}

	@Test
	public void tablesWrapAndClamp()
	{
		assertEquals( 65536, FixedPoint.sinLut( 0x400000 ) );
		assertEquals( -65536, FixedPoint.sinLut( -0x400000 ) );
		// 0x1800000 is six quarter turns, so the table wraps to sin 0.
		assertEquals( 0, FixedPoint.sinLut( 0x1800000 ) );
		// 70000 lies above 1.0 and clamps to a quarter turn. -0.5 gives -4194304 / 3, a third of a
		// quarter turn, truncated.
		assertEquals( 0x400000, FixedPoint.asinLut( 70000 ) );
		assertEquals( -1398101, FixedPoint.asinLut( -32768 ) );
	}
}
