/*
 * Checks HiscoreTable's ordering, capacity and saving, on level 2's local table. add returns the
 * index where an entry went, or -1 if it was refused.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class HiscoreTableTest
{
	// level 2's local table, as GameLogic asks for it
	private static final int table = 2*4 + 0;

	@Test
	public void entriesStayBestFirstAndAFullTableTakesOnlyBetterScores()
	{
		HiscoreTable t = new HiscoreTable();
		// An empty table still refuses a score of 0.
		assertFalse(t.isHiscore(table, 0));
		assertEquals(0, t.add(table, "A", 50));
		assertEquals(0, t.add(table, "B", 80));
		// C ties with A at 50 and goes after it, so an older equal score stays ahead.
		assertEquals(2, t.add(table, "C", 50));
		for (int i = 0; i < 7; i++) t.add(table, "D", 20);
		// With ten entries the table is full, so 20, equal to the last entry, is refused while 21
		// would be accepted.
		assertFalse(t.isHiscore(table, 20));
		assertTrue(t.isHiscore(table, 21));
		assertEquals(-1, t.add(table, "E", 20));
		// F goes in at 1 and pushes the last 20 out of the table.
		assertEquals(1, t.add(table, "F", 60));
		assertArrayEquals(new int[] { 80, 60, 50, 50, 20, 20, 20, 20, 20, 20 }, t.scores[table]);
		assertEquals("A", t.names[table][2]);
		assertEquals("C", t.names[table][3]);
	}

	@Test
	public void savedTableLoadsBackAndResetEmptiesIt() throws Exception
	{
		HiscoreTable t = new HiscoreTable();
		t.add(table, "SHARKY", 1234);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		t.save(new DataOutputStream(bytes));
		t.reset();
		assertTrue(t.isHiscore(table, 1));
		assertEquals(null, t.names[table][0]);
		t.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(1234, t.scores[table][0]);
		assertEquals("SHARKY", t.names[table][0]);
		assertFalse(t.isHiscore(table + 1, 0));
	}
}
