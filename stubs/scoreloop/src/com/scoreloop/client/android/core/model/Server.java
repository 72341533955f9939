// Stand-in for the Scoreloop servers (not an SDK class): the users and scores of this run, kept in
// memory. The controllers call it on the main thread only, when they deliver a request.
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Server
{
	// Why submitUser refused a user; UserController reports each to its observer.
	public static final String EMAIL_INVALID = "email invalid", EMAIL_TAKEN = "email taken", LOGIN_TAKEN = "login taken";

	private static final List<User> users = new ArrayList<User>();
	private static final List<Score> scores = new ArrayList<Score>();

	/**
	 * Signs the session's user up on its first request, under a new login, then runs the request.
	 * If it succeeds, the game's user gets the server's login and email back.
	 */
	public static void run(Session session, Runnable request)
	{
		User user = session.user;
		if (user.record == null)
		{
			user.record = new User();
			user.record.login = "Player" + (users.size() + 1);
			user.record.country = Locale.getDefault().getCountry();
			users.add(user.record);
		}
		request.run();
		user.login = user.record.login;
		user.email = user.record.email;
	}

	private static void checkMode(Session session, int mode)
	{
		if (mode < session.gameModes.location || mode >= session.gameModes.location + session.gameModes.length)
			throw new IllegalArgumentException("mode " + mode);
	}

	public static void submitScore(Session session, Score score)
	{
		checkMode(session, score.mode);
		score.user = session.user.record;
		score.time = System.currentTimeMillis();
		scores.add(score);
	}

	/**
	 * Email checks come before login checks. A null login or email keeps the current one; a blank
	 * login is refused as taken.
	 */
	public static void submitUser(Session session, String login, String email)
	{
		User me = session.user.record;
		if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			throw new IllegalArgumentException(EMAIL_INVALID);
		boolean loginTaken = login != null && login.trim().isEmpty();
		for (User u : users)
		{
			if (u != me && email != null && email.equalsIgnoreCase(u.email))
				throw new IllegalArgumentException(EMAIL_TAKEN);
			loginTaken |= u != me && u.login.equalsIgnoreCase(login);
		}
		if (loginTaken)
			throw new IllegalArgumentException(LOGIN_TAKEN);
		if (login != null) me.login = login;
		if (email != null) me.email = email;
	}

	/**
	 * The list's best score of each user in a mode, best first, and ranked. The 24-hour list keeps
	 * scores of the last day, the country list those of users from the session user's country. Equal
	 * results keep the order they were submitted in.
	 */
	public static List<Score> board(Session session, SearchList list, int mode)
	{
		checkMode(session, mode);
		long dayAgo = System.currentTimeMillis() - 86400000L;
		List<Score> all = new ArrayList<Score>();
		for (Score s : scores)
		{
			if (s.mode == mode && (list != SearchList.TODAY || s.time >= dayAgo)
					&& (list != SearchList.COUNTRY || s.user.country.equals(session.user.record.country)))
				all.add(s);
		}
		Collections.sort(all, new Comparator<Score>()
		{
			public int compare(Score a, Score b)
			{
				return b.result.compareTo(a.result);
			}
		});
		List<Score> board = new ArrayList<Score>();
		Set<User> seen = new HashSet<User>();
		for (Score s : all)
		{
			if (seen.add(s.user))
			{
				board.add(s);
				s.rank = board.size();
			}
		}
		return board;
	}

	// Index of the user's row in a board, or -1.
	public static int indexOf(List<Score> board, User user)
	{
		for (int i = 0; i < board.size(); i++)
		{
			if (board.get(i).user == user.record) return i;
		}
		return -1;
	}
}
