// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.model;

public class Session
{
	final User user = new User();
	Range gameModes;

	public User getUser()
	{
		return user;
	}

	// The user is signed up by the first request the session sends.
	public boolean isAuthenticated()
	{
		return user.record != null;
	}
}
