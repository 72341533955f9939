// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score
{
	final Double result;
	Double minorResult;
	Integer mode, rank;
	User user;
	long time;

	// The context is not kept: the game passes none.
	public Score(Double result, Map<String, Object> context)
	{
		this.result = result;
	}

	public void setMinorResult(Double minorResult)
	{
		this.minorResult = minorResult;
	}

	public void setMode(Integer mode)
	{
		this.mode = mode;
	}

	public Double getResult()
	{
		return result;
	}

	public Double getMinorResult()
	{
		return minorResult;
	}

	// Rank in the list this score was last loaded from, 1 = best.
	public Integer getRank()
	{
		return rank;
	}

	public User getUser()
	{
		return user;
	}
}
