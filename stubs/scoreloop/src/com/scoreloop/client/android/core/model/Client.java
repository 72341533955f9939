// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Client
{
	private final Session session = new Session();

	// The game ID, secret and observer only matter to the real servers.
	public Client(Context context, String gameID, String gameSecret, Object observer)
	{
	}

	public void setGameModes(Range modes)
	{
		session.gameModes = modes;
	}

	public Session getSession()
	{
		return session;
	}
}
