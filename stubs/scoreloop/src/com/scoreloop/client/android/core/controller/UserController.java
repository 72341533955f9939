// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;

public class UserController extends RequestController
{
	public UserController(Session session, RequestControllerObserver observer)
	{
		super(session, observer);
	}

	// Sends the session user's login and email as they are at this call.
	public void submitUser()
	{
		final String login = session.getUser().getLogin(), email = session.getUser().getEmailAddress();
		send(new Runnable()
		{
			public void run()
			{
				Server.submitUser(session, login, email);
			}
		});
	}

	@Override
	void fail(RuntimeException e)
	{
		String reason = e.getMessage();
		if (Server.EMAIL_INVALID.equals(reason)) observer.onEmailInvalidFormat(this);
		else if (Server.EMAIL_TAKEN.equals(reason)) observer.onEmailAlreadyTaken(this);
		else if (Server.LOGIN_TAKEN.equals(reason)) observer.onUsernameAlreadyTaken(this);
		else super.fail(e);
	}
}
