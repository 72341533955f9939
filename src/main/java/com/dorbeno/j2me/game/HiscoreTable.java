package com.dorbeno.j2me.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The local hi score tables, four per level: table = level*4 + hiscore type, where type 0 (local)
 * is the one the game fills. Each table keeps its entries best first; an empty entry has score 0.
 */
public class HiscoreTable
{
	static final int cNumEntries = 10;

	int[][] scores;
	String[][] names;

	public HiscoreTable()
	{
		reset();
	}

	public void reset()
	{
		// Four tables per level, one per hiscore type. New arrays start zeroed, so every entry
		// begins empty with score 0 and a null name.
		scores = new int[FrontEnd.cNumLevels * 4][cNumEntries];
		names = new String[FrontEnd.cNumLevels * 4][cNumEntries];
	}

	// True if the score would enter the table: it beats the last entry, which is 0 while there is room.
	public boolean isHiscore(int table, int score)
	{
		return score > scores[table][cNumEntries - 1];
	}

	// Puts the entry below any equal score, so the older one keeps its place. Returns its index, or -1.
	public int add(int table, String name, int score)
	{
		int[] s = scores[table];
		String[] n = names[table];
		for (int i = 0; i < cNumEntries; i++)
		{
			// The test is strict, so a score equal to an entry goes below it. A score of 0 or less
			// never enters and gives -1.
			if (score > s[i])
			{
				// This shifts entries i..8 down one place and drops the last. For example, with i
				// = 3, entries 3..8 move to 4..9.
				System.arraycopy(s, i, s, i + 1, cNumEntries - 1 - i);
				System.arraycopy(n, i, n, i + 1, cNumEntries - 1 - i);
				s[i] = score;
				n[i] = name;
				return i;
			}
		}
		return -1;
	}

	// Every entry's score, followed by its name when the entry is used.
	public void save(DataOutput out) throws IOException
	{
		for (int t = 0; t < scores.length; t++)
		{
			for (int i = 0; i < cNumEntries; i++)
			{
				out.writeInt(scores[t][i]);
				// Empty entries write no name. load reads a name only when the score is above 0,
				// so the two rules must stay the same.
				if (scores[t][i] > 0) out.writeUTF(names[t][i]);
			}
		}
	}

	public void load(DataInput in) throws IOException
	{
		for (int t = 0; t < scores.length; t++)
		{
			for (int i = 0; i < cNumEntries; i++)
			{
				scores[t][i] = in.readInt();
				names[t][i] = scores[t][i] > 0 ? in.readUTF() : null;
			}
		}
	}
}
