// Stand-in for the Scoreloop SDK (a game server that can't be had): only the members the game calls.
package com.scoreloop.client.android.core.controller;

import java.util.ArrayList;
import java.util.List;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Loads a page of a score list. The list, mode and length are taken at the load call; the page
 * and its place in the list change only when a load succeeds.
 */
public class ScoresController extends RequestController
{
	private int rangeLength = 25;
	private Integer mode;
	private SearchList searchList = SearchList.getGlobalScoreSearchList();
	private List<Score> scores = new ArrayList<Score>();
	private int offset, total;

	public ScoresController(Session session, RequestControllerObserver observer)
	{
		super(session, observer);
	}

	public void setRangeLength(int rangeLength)
	{
		this.rangeLength = rangeLength;
	}

	public void setMode(Integer mode)
	{
		this.mode = mode;
	}

	public void setSearchList(SearchList searchList)
	{
		this.searchList = searchList;
	}

	public List<Score> getScores()
	{
		return scores;
	}

	public void loadRangeAtRank(int rank)
	{
		load(rank - 1, null);
	}

	// The page puts the user's row in its middle where it can, or starts at rank 1 if the user has no score.
	public void loadRangeForUser(User user)
	{
		load(0, user);
	}

	public boolean hasPreviousRange()
	{
		return offset > 0;
	}

	public boolean hasNextRange()
	{
		return offset + scores.size() < total;
	}

	public void loadPreviousRange()
	{
		load(Math.max(0, offset - rangeLength), null);
	}

	public void loadNextRange()
	{
		load(offset + rangeLength, null);
	}

	private void load(final int first, final User user)
	{
		final SearchList list = searchList;
		final int mode = this.mode, length = rangeLength;
		send(new Runnable()
		{
			public void run()
			{
				List<Score> board = Server.board(session, list, mode);
				int from = user == null ? first : Math.max(0, Server.indexOf(board, user) - length / 2);
				scores = board.subList(from, Math.min(from + length, board.size()));
				offset = from;
				total = board.size();
			}
		});
	}
}
