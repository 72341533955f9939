/*
 * Tests text measurement in BitmapFont and placement by CellLayout and TextLayout, using a fake
 * glyph sequence so that every size is known. Glyph frame 0 is 3 wide, every other frame is 5
 * wide, and all are 10 high. The font's image set returns those glyphs for any name, so no
 * resources are loaded. item builds bare GuiItems and rect prints a clip rect as one x,y wxh
 * string per assertion.
 */
package com.dorbeno.j2me.lib.gui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.gui.BitmapFont;
import com.dorbeno.j2me.lib.gui.GuiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest
{
	// Glyphs 5 x 10, the space glyph 3 wide.
	static final ImageSequence glyphs = new ImageSequence()
	{
		public int getRectWidth(int f)
		{
			return f == 0 ? 3 : 5;
		}

		public int getRectHeight(int f)
		{
			return 10;
		}
	};
	static
	{
		glyphs.numFrames = 95;
	}
	BitmapFont font = new BitmapFont(new ImageSet("/none.is", false)
	{
		public ImageSequence getImageSequence(String name)
		{
			return glyphs;
		}
	}, "font");

	private static GuiItem item(int w, int h)
	{
		GuiItem item = new GuiItem();
		item.clipRect = new ClipRect(0, 0, w, h);
		return item;
	}

	private static String rect(GuiItem item)
	{
		ClipRect r = item.clipRect;
		return r.x0 + "," + r.y0 + " " + r.w + "x" + r.h;
	}

	@Test
	public void fontWidthCountsSpacingBetweenCharacters()
	{
		font.iSpacing = -1;
		// AB measures 5 + 5 with one gap of -1, giving 9. There is no spacing after the last
		// glyph.
		assertEquals(9, font.getTextWidth("AB"));
		font.iSpaceWidth = 8;
		// A B measures 5 + 8 + 5 with two gaps of -1, giving 16. The space now counts its set
		// width of 8 rather than glyph 0's 3.
		assertEquals(16, font.getTextWidth("A B"));
		// 12 is A's 5, plus 8 for the accented character, less one gap.
		assertEquals(12, font.getTextWidth("A\u00e9"));
		assertEquals(0, font.getTextWidth(""));
		font.iOffsetTop = -2;
		// The glyph height 10 with iOffsetTop -2 gives 8.
		assertEquals(8, font.getFontHeight());
	}

	@Test
	public void cellsShareWhatNaturalWidthsLeave()
	{
		CellLayout cells = new CellLayout(3);
		cells.clipRect = new ClipRect(10, 20, 100, 90);
		cells.setRow(0, 4, 1);
		cells.setRow(1, 1, 2);
		GuiItem fixed = item(20, 10);
		GuiItem small = item(6, 6);
		ScreenLayout inner = new ScreenLayout();
		cells.setCell(0, 0, fixed, -1, 0);
		cells.setCell(0, 1, small, 1, 3);
		cells.setCell(0, 2, null, 0, 0);
		cells.setCell(0, 3, null, 3, 0);
		cells.setCell(1, 0, inner, 1, 0);
		// Row 0's width of 100, less fixed's natural 20, leaves 80 shared by cell weights 1, 0 and
		// 3 as 20, 0 and 60, so small's cell spans x 30 to 50. The 90 height is split 1:2 between
		// the rows as 30 and 60. Centred with flags 3, the 6x6 item lands at 30 + 7 = 37 and 20 +
		// 12 = 32.
		cells.layout();
		assertEquals("10,20 20x10", rect(fixed));
		assertEquals("37,32 6x6", rect(small));
		assertEquals("10,50 100x60", rect(inner));
		cells.setRowFlags(0, 0);
		cells.layout();
		// With row 0's flags cleared, it keeps only its natural height of 10, and inner gets the
		// other 80.
		assertEquals("10,30 100x80", rect(inner));
	}

	@Test
	public void textWrapsAtSpacesAndCentresLines()
	{
		TextLayout text = new TextLayout();
		text.clipRect = new ClipRect(100, 0, 40, 100);
		// The expected rects are centred both ways. Four lines of 10 in a 100-high rect start at
		// (100 - 40) / 2 = 30, and each line is centred on its own width in 40, with halves
		// rounded down.
		text.iLayoutFlags = 3;
		text.formatText(font, "AAA BBB CCC\n\nD");
		text.layout();
		// AAA BBB is 33 wide without its trailing space; the empty line keeps the font's height.
		assertEquals("103,30 18x10", rect((GuiItem) text.items.elementAt(0)));
		// CCC wraps because 33 + 3 + 15 exceeds 40. Its x is 100 + (40 - 15) / 2 = 112, on the
		// second line at y 40.
		assertEquals("112,40 15x10", rect((GuiItem) text.items.elementAt(2)));
		// D follows the empty line at y 60, and 100 + (40 - 5) / 2 rounds down to 117.
		assertEquals("117,60 5x10", rect((GuiItem) text.items.lastElement()));
	}

	@Test
	public void shrinkingFitsTheRectToTheText()
	{
		TextLayout text = new TextLayout();
		text.clipRect = new ClipRect(0, 0, 100, 100);
		text.iLayoutFlags = 0x81;
		text.formatText(font, "AB\nA");
		text.layout();
		// The rect shrinks to the text's 10x20 (AB wide, two lines) centred in the old 100x100:
		// (100 - 10) / 2 = 45 and (100 - 20) / 2 = 40. The second line's A centres in the new
		// width at 45 + 2.
		assertEquals("45,40 10x20", rect(text));
		assertEquals("47,50 5x10", rect((GuiItem) text.items.lastElement()));
	}

	@Test
	public void scrollStopsAtTheEnds()
	{
		TextLayout text = new TextLayout();
		text.clipRect = new ClipRect(0, 0, 50, 20);
		text.formatText(font, "A\nB\nC");
		text.layout();
		// Three lines of 10 in a 20-high rect leave 10 to scroll, and the amounts are 16.16 fixed
		// point. Scrolling -5 stays inside and returns true. The next -10 stops at -10 in all and
		// returns false, and 20 stops back at the top.
		assertTrue(text.scroll(-5 << 16));
		assertFalse(text.scroll(-10 << 16));
		GuiItem last = (GuiItem) text.items.lastElement();
		assertEquals(10, last.clipRect.y0);
		assertFalse(text.scroll(20 << 16));
		assertEquals(20, last.clipRect.y0);
	}
}
