package com.dorbeno.j2me.game;

import java.util.List;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

/**
 * Owns ScoreloopManager's controllers. Each completion writes ScoreloopManager.failReason and then
 * ScoreloopManager.state, which the screens poll: 5/6 for a read of scores, 8/9 for a write (a
 * score, the user, or a tick) and 7/10 when cancelRequest was set meanwhile.
 */
class ScoreloopControllers implements RequestControllerObserver
{
	// Read by ScoreloopManager.init; these controllers always come up.
	boolean invalid;
	ScoreController scoreController;
	ScoresController scoresController;
	UserController userController;

	ScoreloopControllers(Session session)
	{
		// All three controllers share this observer, and finish tells them apart by identity.
		scoreController = new ScoreController(session, this);
		scoresController = new ScoresController(session, this);
		userController = new UserController(session, this);
	}

	public void requestControllerDidReceiveResponse(RequestController controller)
	{
		finish(controller, ScoreloopManager.eReasonNone);
	}

	public void requestControllerDidFail(RequestController controller, Exception exception)
	{
		// Any failure is reported as a network error, and the exception is not kept.
		finish(controller, ScoreloopManager.eReasonNetworkError);
	}

	public void onEmailAlreadyTaken(UserController controller)
	{
		finish(controller, ScoreloopManager.eReasonEmailTaken);
	}

	public void onEmailInvalidFormat(UserController controller)
	{
		finish(controller, ScoreloopManager.eReasonEmailInvalidFormat);
	}

	public void onUsernameAlreadyTaken(UserController controller)
	{
		finish(controller, ScoreloopManager.eReasonUsernameTaken);
	}

	// The success, fail and cancel states follow one another: 5, 6, 7 and 8, 9, 10.
	private void finish(RequestController controller, int reason)
	{
		// Only scoresController reads; score, user and tick requests all count as writes.
		int state = controller == scoresController ? ScoreloopManager.eStateReadSuccess : ScoreloopManager.eStateWriteSuccess;
		if (ScoreloopManager.cancelRequest)
		{
			// A cancel overrides the outcome, and loaded scores are not copied. The flag is
			// cleared so the next request completes normally.
			ScoreloopManager.cancelRequest = false;
			reason = ScoreloopManager.eReasonRequestCancel;
			state += 2;
		}
		else if (reason != ScoreloopManager.eReasonNone)
		{
			state++;
		}
		else if (controller == scoresController)
		{
			copyScores();
		}
		// failReason is written before state, so a screen that sees the new state also sees its
		// reason.
		ScoreloopManager.failReason = reason;
		ScoreloopManager.state = state;
	}

	/**
	 * Fills the caller's arrays with the loaded page; rows past its end get score and time 0 and a
	 * null name. readTableStart[0] is the rank of the first row, or 0 for an empty page.
	 */
	private void copyScores()
	{
		List<Score> page = scoresController.getScores();
		// The loop runs over readScores, so a page longer than the arrays is cut short. readTimes
		// and readNames must be at least as long.
		for (int i = 0; i < ScoreloopManager.readScores.length; i++)
		{
			Score s = i < page.size() ? page.get(i) : null;
			ScoreloopManager.readScores[i] = s == null ? 0 : s.getResult().intValue();
			ScoreloopManager.readTimes[i] = s == null ? 0 : s.getMinorResult().intValue();
			ScoreloopManager.readNames[i] = s == null ? null : s.getUser().getLogin();
		}
		ScoreloopManager.readTableStart[0] = page.isEmpty() ? 0 : page.get(0).getRank();
	}
}
