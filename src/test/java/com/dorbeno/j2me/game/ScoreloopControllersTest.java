/*
 * Checks ScoreloopControllers through ScoreloopManager's static request state. Each request leaves
 * the state as reading or writing, and answer() runs the main looper so the callback can set the
 * final state. answer() then puts the manager back to ready for the next request. otherPlayer()
 * registers extra users, and can give them scores, through their own clients. The tests cover
 * paging, game-mode limits, refused user changes and cancelling.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Scoreloop's server stand-in keeps its users and scores for the whole run, so each test uses its own mode or names.
@RunWith(RobolectricTestRunner.class)
public class ScoreloopControllersTest
{
	@Before
	public void setUp()
	{
		// The state is forced to ready so that a request left unfinished by an earlier test does
		// not block this one.
		ScoreloopManager.init(null, "game", "secret");
		ScoreloopManager.state = ScoreloopManager.eStateReady;
	}

	// Delivers the answer and hands back the finished state, leaving the manager ready.
	private static int answer()
	{
		// Idling the main looper runs the queued callbacks that deliver the server's answer.
		shadowOf(Looper.getMainLooper()).idle();
		int state = ScoreloopManager.state;
		ScoreloopManager.state = ScoreloopManager.eStateReady;
		return state;
	}

	// Another player on the server, with a login, an email or a score in mode 1.
	private static User otherPlayer(String login, String email, int score)
	{
		Client client = new Client(null, "game", "secret", null);
		// Range(0, 3) allows modes 0 to 2; mode 3 is refused in the test below.
		client.setGameModes(new Range(0, 3));
		ScoreloopControllers other = new ScoreloopControllers(client.getSession());
		User user = client.getSession().getUser();
		user.setLogin(login);
		user.setEmailAddress(email);
		other.userController.submitUser();
		assertEquals(ScoreloopManager.eStateWriteSuccess, answer());
		if (score > 0)
		{
			Score s = new Score((double) score, null);
			// The time is the score divided by 10, so a score of 100 comes back with a time of 10.
			s.setMinorResult((double) score / 10);
			s.setMode(1);
			other.scoreController.submitScore(s);
			assertEquals(ScoreloopManager.eStateWriteSuccess, answer());
		}
		return user;
	}

	@Test
	public void pagesFillTheCallersArraysAndAShortLastPageEndsInEmptyRows()
	{
		String first = otherPlayer(null, null, 300).getLogin();
		String second = otherPlayer(null, null, 200).getLogin();
		String third = otherPlayer(null, null, 100).getLogin();
		// Arrays two long give pages of two rows.
		int[] scores = new int[2], times = new int[2], start = new int[1];
		String[] names = new String[2];

		assertTrue(ScoreloopManager.downloadScores(scores, times, names, start, 1, false, 2));
		assertEquals(ScoreloopManager.eStateReading, ScoreloopManager.state);
		assertEquals(ScoreloopManager.eStateReadSuccess, answer());
		assertArrayEquals(new int[] { 300, 200 }, scores);
		assertArrayEquals(new String[] { first, second }, names);
		// start[0] holds the rank of the first row: 1 here, and 3 on the next page.
		assertEquals(1, start[0]);
		assertFalse(ScoreloopManager.hasPreviousPage());

		ScoreloopManager.downloadNextPage();
		assertEquals(ScoreloopManager.eStateReadSuccess, answer());
		// The last page has one score, so its second row is filled with 0 and null.
		assertArrayEquals(new int[] { 100, 0 }, scores);
		assertArrayEquals(new int[] { 10, 0 }, times);
		assertArrayEquals(new String[] { third, null }, names);
		assertEquals(3, start[0]);
		assertFalse(ScoreloopManager.hasNextPage());
		assertTrue(ScoreloopManager.hasPreviousPage());
	}

	@Test
	public void aScoreOutsideTheGameModesFailsAsANetworkError()
	{
		ScoreloopManager.uploadScore(500, 60, 0);
		assertEquals(ScoreloopManager.eStateWriting, ScoreloopManager.state);
		assertEquals(ScoreloopManager.eStateWriteSuccess, answer());
		assertEquals(ScoreloopManager.eReasonNone, ScoreloopManager.failReason);

		// Mode 3 lies outside the client's game modes, and the failure is reported as a network
		// error; downloading in that mode fails the same way.
		ScoreloopManager.uploadScore(500, 60, 3);
		assertEquals(ScoreloopManager.eStateWriteFail, answer());
		assertEquals(ScoreloopManager.eReasonNetworkError, ScoreloopManager.failReason);

		ScoreloopManager.downloadScores(new int[1], new int[1], new String[1], new int[1], 3, false, 0);
		assertEquals(ScoreloopManager.eStateReadFail, answer());
		assertEquals(ScoreloopManager.eReasonNetworkError, ScoreloopManager.failReason);
	}

	@Test
	public void eachRefusedUserChangeGivesItsReason()
	{
		otherPlayer("Taken", "taken@example.com", 0);

		ScoreloopManager.updateEmailAddress("no-at-sign");
		assertEquals(ScoreloopManager.eStateWriteFail, answer());
		assertEquals(ScoreloopManager.eReasonEmailInvalidFormat, ScoreloopManager.failReason);

		// The email is matched as taken regardless of case; "taken" below clashes with "Taken" in
		// the same way.
		ScoreloopManager.updateEmailAddress("TAKEN@example.com");
		assertEquals(ScoreloopManager.eStateWriteFail, answer());
		assertEquals(ScoreloopManager.eReasonEmailTaken, ScoreloopManager.failReason);

		ScoreloopManager.setEmailAddressLocal(null);
		ScoreloopManager.updateUserName("taken");
		assertEquals(ScoreloopManager.eStateWriteFail, answer());
		assertEquals(ScoreloopManager.eReasonUsernameTaken, ScoreloopManager.failReason);

		// A blank name is also reported as taken.
		ScoreloopManager.updateUserName(" ");
		assertEquals(ScoreloopManager.eStateWriteFail, answer());
		assertEquals(ScoreloopManager.eReasonUsernameTaken, ScoreloopManager.failReason);

		ScoreloopManager.updateUserName("Sharky");
		assertEquals(ScoreloopManager.eStateWriteSuccess, answer());
		// A name alone leaves the user inactive; adding an email makes the user active.
		assertFalse(ScoreloopManager.getCurrentUser().isActive());
		ScoreloopManager.updateEmailAddress("sharky@example.com");
		assertEquals(ScoreloopManager.eStateWriteSuccess, answer());
		assertEquals("Sharky", ScoreloopManager.getCurrentUser().getLogin());
		assertTrue(ScoreloopManager.getCurrentUser().isActive());
	}

	@Test
	public void aCancelledRequestReportsTheCancelAndLeavesTheArrays()
	{
		String[] names = { "kept" };
		ScoreloopManager.downloadScores(new int[1], new int[1], names, new int[1], 2, false, 2);
		// Setting the flag before the answer is delivered turns the result into a cancel, leaves
		// the caller's arrays unchanged and clears the flag.
		ScoreloopManager.cancelRequest = true;
		assertEquals(ScoreloopManager.eStateReadCancel, answer());
		assertEquals(ScoreloopManager.eReasonRequestCancel, ScoreloopManager.failReason);
		assertEquals("kept", names[0]);
		assertFalse(ScoreloopManager.cancelRequest);

		ScoreloopManager.tickUser();
		ScoreloopManager.cancelRequest = true;
		assertEquals(ScoreloopManager.eStateWriteCancel, answer());
	}
}
