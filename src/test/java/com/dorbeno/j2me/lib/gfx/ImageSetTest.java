/*
 * Exercises ImageSet loading against the packed image sets in the game's raw resources. It covers
 * looking up named ImageSequences, the source and destination rects their draw methods put in a
 * Graphics display list, frames whose stored pixels sit offset inside the logical frame, and
 * unloading and reloading texture pages. setUp points Application at the game's resource package
 * and builds an activity before any set is read. drawn turns each display list entry into one
 * string, so each draw is checked by a single comparison.
 */
package com.dorbeno.j2me.lib.gfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.dorbeno.j2me.lib.sys.Application;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.SpriteEx;
import javax.microedition.midlet.DeviceRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Runs on the generated "menu" and "background3" sets in src/main/res/raw. */
@RunWith(DeviceRunner.class)
public class ImageSetTest
{
	/**
	 * Application with empty lifecycle hooks, there only so an activity exists while the image
	 * sets are loaded.
	 */
	public static class App extends Application
	{
		public void pauseApp() {}
		public void startApp() {}
		public void load() {}
		public void process() {}
		protected void destroyApp(boolean unconditional) {}
	}

	/**
	 * JUnit makes a new test instance per test, so each test's display list starts empty.
	 */
	private final Graphics g = new Graphics();
	private ImageSet menu;

	@Before
	public void setUp()
	{
		Application.strResourcePackage = "com.elvalia.shark3";
		Robolectric.buildActivity(App.class).get();
		// Built with true, this set has bitmaps at once. The set built with false in
		// unloadedPageReloadsWhenDrawn has none until reloadImages.
		menu = new ImageSet("/menu.is", true);
	}

	// "source u v w h | destination" of display list item i: x y dw dh trans of a Sprite, centre x y
	// scale rotation trans of a SpriteEx
	private String drawn(int i)
	{
		Object o = g.getDisplayList().elementAt(i);
		if (o instanceof SpriteEx)
		{
			SpriteEx s = (SpriteEx)o;
			return s.u + " " + s.v + " " + s.w + " " + s.h + " | " + s.x + " " + s.y + " s" + s.s + " r" + s.r + " t" + s.trans;
		}
		Sprite s = (Sprite)o;
		return s.u + " " + s.v + " " + s.w + " " + s.h + " | " + s.x + " " + s.y + " " + s.dw + " " + s.dh + " t" + s.trans;
	}

	private String dest(int i)
	{
		// Keeps only the part after " | ", the destination, for tests that do not check the source
		// rect.
		return drawn(i).split(" \\| ")[1];
	}

	@Test
	public void indexGivesNamedSequences()
	{
		ImageSequence play = menu.getImageSequence("play");
		assertEquals(2, play.numFrames);
		assertEquals(160, play.getRectWidth(1));
		assertEquals(36, play.getClipRectHeight(1));
		assertEquals(38, menu.getImageSequence("achievement-icon").numFrames);
		assertNull(menu.getImageSequence("nonesuch"));

		// This set has no such resource. Lookups are expected to give null, and unload and reload
		// are expected not to throw.
		ImageSet missing = new ImageSet("/extra.is", true);
		assertNull(missing.getImageSequence("island"));
		missing.unloadImages();
		missing.reloadImages();
	}

	@Test
	public void drawsPutSourceAndDestinationRects()
	{
		ImageSequence title = menu.getImageSequence("title"); // 0 0 0 208 112
		g.setBlendColor(0x80FF0000);
		title.drawImage(g, 0, 10, 20);
		title.drawImageTrans(g, 0, 10, 20, 1);
		title.drawImageCropEdges(g, 0, 10, 20);
		title.drawImageStretched(g, 0, 10, 20, 0, 400, 200);
		menu.getImageSequence("completed").drawImageStretched2(g, 0, 10, 20, 0, 200, 34, true, 10);
		title.drawImageScaled(g, 0, 240, 160, 0x20000, 1);
		title.drawImage(g, 1, 10, 20);
		title.drawImage(g, -1, 10, 20);
		// There are eight draw calls but only six items: the frame 1 and frame -1 draws of title
		// are expected to add nothing.
		assertEquals(6, g.getDisplayList().size());
		assertEquals("0 0 208 112 | 10 20 208 112 t0", drawn(0));
		assertEquals(0x80FF0000, ((Sprite)g.getDisplayList().elementAt(0)).c);
		assertEquals("0 0 208 112 | 10 20 208 112 t1", drawn(1));
		// Cropping edges trims one pixel on every side and moves the destination in by one too, so
		// 208x112 at 10,20 becomes 206x110 at 11,21.
		assertEquals("1 1 206 110 | 11 21 206 110 t0", drawn(2));
		assertEquals("0 0 208 112 | 10 20 400 200 t0", drawn(3));
		assertEquals("0 124 256 34 | 10 20 200 34 t0", drawn(4));
		// The scaled draw becomes a SpriteEx placed by its centre 240,160, with scale 0x20000,
		// which is 2.0 in 16.16 fixed point.
		assertEquals("0 0 208 112 | 240 160 s131072 r0 t1", drawn(5));
	}

	@Test
	public void storedPixelsKeepTheirOffsetInTheFrame()
	{
		// island 0: 96x40 stored 104 px above its logical frame
		ImageSequence island = new ImageSet("/background3.is", false).getImageSequence("island");
		island.drawImage(g, 0, 10, 250);
		island.drawImageStretched(g, 0, 10, 250, 0, 192, 80);
		island.drawImageScaled(g, 0, 100, 300, 0x20000, 0);
		// a quarter turn takes "up" to the right
		island.drawImageEx(g, 0, 100, 300, 0x10000, 0x400000, 0);
		// The 104 px offset scales with the draw. At twice the size it becomes 208, giving 250 -
		// 208 = 42 and 300 - 208 = 92. After the quarter turn, the same 104 px moves the centre
		// right instead: 100 + 104 = 204.
		assertEquals("10 146 96 40 t0", dest(0));
		assertEquals("10 42 192 80 t0", dest(1));
		assertEquals("100 92 s131072 r0 t0", dest(2));
		assertEquals("204 300 s65536 r4194304 t0", dest(3));
	}

	@Test
	public void unloadedPageReloadsWhenDrawn()
	{
		menu.getImageSequence("title").drawImage(g, 0, 0, 0);
		// Keeps the first draw's page image so the later draw can be checked to reuse the same
		// object.
		j2meImage page = ((Sprite)g.getDisplayList().elementAt(0)).image;
		assertNotNull(page.bitmap);
		menu.unloadImages();
		// Unloading drops the bitmap but keeps the j2meImage, so a display list entry can still
		// refer to it.
		assertNull(page.bitmap);
		menu.getImageSequence("title").drawImage(g, 0, 0, 0);
		assertSame(page, ((Sprite)g.getDisplayList().elementAt(1)).image);
		// as the renderer does for an image without pixels
		page.reload();
		// The page reloads at its full width of 1024.
		assertEquals(1024, page.getWidth());

		// Built with false, the set loads no pixels: its page holds only the raw resource id until
		// reloadImages. A second reloadImages keeps the bitmap already loaded instead of replacing
		// it.
		ImageSet lazy = new ImageSet("/menu.is", false);
		lazy.getImageSequence("title").drawImage(g, 0, 0, 0);
		page = ((Sprite)g.getDisplayList().elementAt(2)).image;
		assertNull(page.bitmap);
		assertEquals(Application.instance.getResources().getIdentifier("menu_00_16b", "raw", "com.elvalia.shark3"), page.resourceID);
		lazy.reloadImages();
		Bitmap b = page.bitmap;
		assertNotNull(b);
		lazy.reloadImages();
		assertSame(b, page.bitmap);
	}
}
