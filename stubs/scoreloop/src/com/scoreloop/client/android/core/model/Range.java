// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.model;

public class Range
{
	final int location, length;

	public Range(int location, int length)
	{
		this.location = location;
		this.length = length;
	}
}
