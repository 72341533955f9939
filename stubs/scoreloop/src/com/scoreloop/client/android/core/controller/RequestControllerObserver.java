// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver
{
	void requestControllerDidReceiveResponse(RequestController controller);

	void requestControllerDidFail(RequestController controller, Exception exception);

	// In the SDK these three, sent by UserController only, make up UserControllerObserver.
	void onEmailAlreadyTaken(UserController controller);

	void onEmailInvalidFormat(UserController controller);

	void onUsernameAlreadyTaken(UserController controller);
}
