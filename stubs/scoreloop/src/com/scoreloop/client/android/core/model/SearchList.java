// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.model;

public class SearchList
{
	static final SearchList TODAY = new SearchList(), COUNTRY = new SearchList();
	private static final SearchList GLOBAL = new SearchList();

	public static SearchList getGlobalScoreSearchList()
	{
		return GLOBAL;
	}

	public static SearchList getTwentyFourHourScoreSearchList()
	{
		return TODAY;
	}

	public static SearchList getUserCountryLocationScoreSearchList()
	{
		return COUNTRY;
	}
}
