// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;

public class ScoreController extends RequestController
{
	public ScoreController(Session session, RequestControllerObserver observer)
	{
		super(session, observer);
	}

	// A mode outside the client's game modes fails.
	public void submitScore(final Score score)
	{
		send(new Runnable()
		{
			public void run()
			{
				Server.submitScore(session, score);
			}
		});
	}
}
