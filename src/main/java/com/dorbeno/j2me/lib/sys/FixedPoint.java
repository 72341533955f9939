package com.dorbeno.j2me.lib.sys;

/**
 * 16.16 fixed point (65536 = 1.0); angles run 0x1000000 to a full turn.
 */
public class FixedPoint
{
	// sine of 4096 steps per turn, and arcsine of 0..1 in 1024 steps, as angles
	private static final int[] SIN = new int[ 4096 ];
	private static final int[] ASIN = new int[ 1025 ];

	static
	{
		for ( int i = 0; i < 4096; i++ )
		{
			// Entry i is the sine of i/4096 of a turn in 16.16, so SIN[1024], a quarter turn, is
			// 65536.
			SIN[ i ] = (int) Math.round( Math.sin( i * Math.PI / 2048 ) * 65536 );
		}
		for ( int i = 0; i <= 1024; i++ )
		{
			// 0x800000/PI turns radians into angle units (0x1000000 a turn), so ASIN[1024] =
			// asin(1) = 0x400000.
			ASIN[ i ] = (int) Math.round( Math.asin( i / 1024.0 ) * 0x800000 / Math.PI );
		}
	}

	/**
	 * Parses a decimal such as "-0.7" or "1.3333", truncating to 16.16.
	 */
	public static int stringToFP( String s )
	{
		return (int) ( Double.parseDouble( s ) * 65536 );
	}

	public static int mult( int a, int b )
	{
		// The product is held in a long so it cannot overflow before the shift; the shift rounds
		// toward negative infinity.
		return (int) ( ( (long) a * b ) >> 16 );
	}

	public static int mul( int a, int b )
	{
		return (int) ( ( (long) a * b ) >> 16 );
	}

	public static int sinLut( int ang )
	{
		// The mask wraps negative and multi-turn angles, and the top 12 of the 24 bits pick the
		// entry: 0x400000 >> 12 = 1024.
		return SIN[ ( ang & 0xffffff ) >> 12 ];
	}

	/**
	 * x (16.16) is clamped to -1..1; the result is an angle between -0x400000 and 0x400000.
	 */
	public static int asinLut( int x )
	{
		// Shifting by 6 maps 0..65536 onto 0..1024.
		int a = ASIN[ Math.min( Math.abs( x ), 65536 ) >> 6 ];
		return x < 0 ? -a : a;
	}

	public static int sqrt_bits( int x )
	{
		// The root of x*65536 is the 16.16 root of x: 4.0 (262144) gives 131072, which is 2.0.
		return x <= 0 ? 0 : (int) Math.sqrt( x * 65536.0 );
	}

	public static int linearInterpolate( int t, int a, int b )
	{
		// t is 16.16: 0 gives a and 65536 gives b.
		return a + (int) ( ( (long) ( b - a ) * t ) >> 16 );
	}

	public static int getBitCount( int v )
	{
		return Integer.bitCount( v );
	}
}
