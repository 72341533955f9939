package com.dorbeno.j2me.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The giant crab fight. Its boss (spawn id 23) is not on this edition's level, so the controller
 * only keeps its state: 0 unavailable, 1 waiting, 2 fighting (never reached here).
 */
public class CrabBossController
{
	public static CrabBossController instance;
	public int gameState;
	public GameObj boss;

	public CrabBossController()
	{
		instance = this;
	}

	public void reset()
	{
		gameState = 0;
		boss = null;
	}

	public void setAvailable()
	{
		gameState = 1;
	}

	public void process()
	{
	}

	public void saveState(DataOutputStream o) throws IOException
	{
		// A single int; loadState must read exactly this much so the blocks after it stay in step.
		o.writeInt(gameState);
	}

	public void loadState(DataInputStream i) throws IOException
	{
		gameState = i.readInt();
	}

	public boolean canCull()
	{
		// A boss that is being fought is never culled.
		return gameState != 2;
	}

	public void notifySpawned(GameObj obj)
	{
	}

	public void notifyCulled()
	{
	}

	public void notifyDeleted()
	{
	}

	public void notifyAttackHitPlayer()
	{
	}

	public void drawWeakSpot(Graphics g)
	{
	}
}
