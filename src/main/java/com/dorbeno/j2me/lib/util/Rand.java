package com.dorbeno.j2me.lib.util;

/** xorshift32: every bit, the low ones included, is well mixed. */
public class Rand
{
	private int state = 0x2545F491;

	public void setSeed(int seed)
	{
		// a zero state would only ever give zero
		state = seed == 0 ? 0x2545F491 : seed;
	}

	public int val()
	{
		// Shifts of 13, 17 and 5 give a period of 2^32 - 1 over the nonzero states.
		state ^= state << 13;
		state ^= state >>> 17;
		state ^= state << 5;
		return state;
	}
}
