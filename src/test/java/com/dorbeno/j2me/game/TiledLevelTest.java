package com.dorbeno.j2me.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSetTest;
import com.dorbeno.j2me.lib.sys.Application;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Runs on the level in src/main/res/raw/level3.txt. */
@RunWith(DeviceRunner.class)
public class TiledLevelTest
{
	private TiledLevel level;
	private final int[] n = new int[2];

	static int m(double metres)
	{
		// Metres become 16.16 fixed point, so 41.9375 m is 2748416.
		return (int)(metres * 65536);
	}

	static int[] p(double x, double y)
	{
		return new int[] { m(x), m(y) };
	}

	@Before
	public void setUp()
	{
		// The resource package must be set so the level file is found; index 2 loads level3.txt.
		Application.strResourcePackage = "com.elvalia.shark3";
		Robolectric.buildActivity(ImageSetTest.App.class).get();
		level = new TiledLevel(2);
	}

	@Test
	public void floorsAndCeilingsFollowTheSlopes()
	{
		// the left beach's shore rises through the 40-44 m row at 852-856 m; above it or inside it
		assertEquals(m(41.9375), level.getFloorWorldSpace(m(854), m(30)));
		assertEquals(m(41.9375), level.getFloorWorldSpace(m(854), m(43.5)));
		level.getFloorNormalWorldSpace(m(854), m(30), n);
		// 46341 is 65536 × 0.7071, a 45° normal; y grows downwards, so a negative y points up.
		assertArrayEquals(new int[] { -46341, -46341 }, n);
		assertEquals(m(40), level.getFloorWorldSpace(m(870), m(30)));
		level.getFloorNormalWorldSpace(m(870), m(30), n);
		assertArrayEquals(new int[] { 0, -65536 }, n);
		// the beach's underside: flat at 52 m, rising towards its ends
		assertEquals(m(52), level.getCeilingWorldSpace(m(870), m(60)));
		level.getCeilingNormalWorldSpace(m(870), m(60), n);
		assertArrayEquals(new int[] { 0, 65536 }, n);
		assertEquals(m(50.0625), level.getCeilingWorldSpace(m(858), m(60)));
		level.getCeilingNormalWorldSpace(m(858), m(60), n);
		assertArrayEquals(new int[] { -46341, 46341 }, n);
	}

	@Test
	public void movesIntoRockStopWithTheNormalOfTheSideMet()
	{
		assertTrue(level.canMoveTo(p(550, 50), p(555, 50)));
		// the lair's west wall at 560 m, its floor at 64 m
		assertFalse(level.canMoveTo(p(559.5, 40), p(560.5, 40)));
		// The normal points back against the move: a wall met while moving east gives -x.
		assertArrayEquals(new int[] { -65536, 0 }, TiledLevel.collResultNormal);
		assertFalse(level.canMoveTo(p(600, 63.5), p(600, 64.5)));
		assertArrayEquals(new int[] { 0, -65536 }, TiledLevel.collResultNormal);
		// a box touches the beach above it where its centre does not
		assertTrue(level.canMoveTo(p(870, 54), p(870, 53.5)));
		// Given box extents of m(1) and m(2), the move meets the rock that the centre alone
		// passes.
		assertFalse(level.canMoveTo(p(870, 54), p(870, 53.5), m(1), m(2)));
		// A ceiling's normal points down, +y.
		assertArrayEquals(new int[] { 0, 65536 }, TiledLevel.collResultNormal);
		// rock below the map, sky above it
		assertTrue(level.isSolidWorldSpace(m(800), m(200)));
		assertFalse(level.isSolidWorldSpace(m(800), m(-5)));
	}

	@Test
	public void theCameraIsTheScreenCentreAtSixteenPixelsAMetre()
	{
		TiledLevel.fpGameCameraX = m(800);
		TiledLevel.fpGameCameraY = m(50);
		int w = BaseScreen.displayWidth / 2, h = BaseScreen.displayHeight / 2;
		int[] px = new int[2], fp = new int[2];
		TiledLevel.worldToScreenPos(px, p(801, 49.5));
		// At 16 pixels a metre, 1 m right is +16 px and 0.5 m up is -8 px.
		assertArrayEquals(new int[] { w + 16, h - 8 }, px);
		level.updateScroll();
		// m_x is the scroll offset, so a screen x is m_x plus 16 times the world x in metres.
		assertEquals(px[0], level.m_x + 801 * 16);
		// part pixels drop towards the camera on either side, as Effects does
		TiledLevel.worldToScreenPos(px, new int[] { m(800) - 4095, m(50) + 4095 });
		assertArrayEquals(new int[] { w, h }, px);
		TiledLevel.screenToWorldPos(fp, new int[] { w + 16, h - 8 });
		assertArrayEquals(p(801, 49.5), fp);
	}
}
