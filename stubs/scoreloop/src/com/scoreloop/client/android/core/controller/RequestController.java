// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;

public abstract class RequestController
{
	final Session session;
	final RequestControllerObserver observer;

	RequestController(Session session, RequestControllerObserver observer)
	{
		this.session = session;
		this.observer = observer;
	}

	/**
	 * Like the SDK's answers from the network, the request runs later on the main looper, never
	 * inside the call that sent it, and then tells the observer exactly one outcome.
	 */
	void send(final Runnable request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				try
				{
					Server.run(session, request);
				}
				catch (RuntimeException e)
				{
					fail(e);
					return;
				}
				observer.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}

	void fail(RuntimeException e)
	{
		observer.requestControllerDidFail(this, e);
	}
}
