package com.dorbeno.j2me.lib.gui.layout;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gui.BitmapFont;
import com.dorbeno.j2me.lib.gui.GuiItem;
import com.dorbeno.j2me.lib.gui.image.IconImage;
import com.dorbeno.j2me.lib.gui.image.TextImage;

import javax.microedition.lcdui.Graphics;

/**
 * Flowed text with inline images and controls. Words wrap at the width of clipRect; each line is
 * as high as its tallest element, and elements are centred vertically in it. Flags: 1 centres
 * each line, 2 centres the block vertically, 0x80 shrinks clipRect to the text and centres it on
 * the rect it was given.
 */
public class TextLayout extends ScreenLayout
{
	// Ends a line.
	static final GuiItem BREAK = new GuiItem();

	public int iLayoutFlags;

	/**
	 * 16.16 pixels; 0 shows the top of the text, negative values move it up.
	 */
	int fpScroll;
	int textHeight;

	public void clearText()
	{
		items.removeAllElements();
		fpScroll = 0;
	}

	/**
	 * Each word becomes one element together with the spaces after it; spaces before the first
	 * word stay in front of it. Every '\n' ends a line, and an empty line takes the font's height.
	 */
	public void formatText(BitmapFont font, String text)
	{
		int start = 0;
		boolean word = false;
		for (int i = 0; i <= text.length(); i++)
		{
			char ch = i < text.length() ? text.charAt(i) : '\0';
			// A new element starts at each '\n', at the end of the text, and at the first letter
			// after a space. "ab  cd\nx" gives "ab  ", "cd", BREAK, "x".
			if (ch == '\n' || (i == text.length() && i > start) || (word && ch != ' ' && text.charAt(i - 1) == ' '))
			{
				// At a '\n' with nothing pending this adds an empty text, which keeps the empty
				// line at font height.
				addControl(new TextImage(font, text.substring(start, i)));
				// The '\n' itself belongs to neither element.
				start = ch == '\n' ? i + 1 : i;
				word = false;
			}
			if (ch == '\n') addControl(BREAK);
			else if (ch != ' ') word = true;
		}
	}

	public void addImage(ImageSequence seq, int frame)
	{
		addControl(new IconImage(seq, frame));
	}

	@Override
	public void layout()
	{
		int n = items.size();
		// Positions are built from 0,0 first, then moved by the rect origin, centring and scroll.
		int y = 0;
		int widest = 0;
		for (int i = 0; i < n; i++)
		{
			// Gather the elements of one line.
			int x = 0;
			int w = 0;
			int h = 0;
			int j = i;
			for (; j < n; j++)
			{
				GuiItem item = (GuiItem) items.elementAt(j);
				if (item == BREAK) break;
				item.layout();
				// Trailing spaces do not count at the end of a line.
				int tw = item.clipRect.w;
				if (item instanceof TextImage)
				{
					TextImage t = (TextImage) item;
					int e = t.text.length();
					while (e > 0 && t.text.charAt(e - 1) == ' ') e--;
					tw = t.font.getTextWidth(t.text.substring(0, e));
				}
				// Elements of zero visible width never wrap a line.
				if (tw > 0)
				{
					// The first element of a line is always placed, even if wider than the rect,
					// so every line holds at least one element and the loop advances.
					if (j > i && x + tw > clipRect.w) break;
					// w is the right edge of the last visible element, so trailing spaces do not
					// widen the line.
					w = x + tw;
				}
				x += item.clipRect.w;
				if (item.clipRect.h > h) h = item.clipRect.h;
			}
			// Centring uses w, so trailing spaces do not pull the line to the left.
			x = (iLayoutFlags & 1) != 0 ? (clipRect.w - w) / 2 : 0;
			for (; i < j; i++)
			{
				ClipRect cr = ((GuiItem) items.elementAt(i)).clipRect;
				cr.x0 = (short) x;
				cr.y0 = (short)(y + (h - cr.h) / 2);
				x += cr.w;
			}
			// i now points at the BREAK, which the loop steps over, or at the wrapped element.
			if (j < n && items.elementAt(j) != BREAK) i--;
			y += h;
			if (w > widest) widest = w;
		}
		textHeight = y;
		// Flag 2 or 0x80 centres the block, and only when it is shorter than the rect.
		int dy = (iLayoutFlags & 0x82) != 0 && y < clipRect.h ? (clipRect.h - y) / 2 : 0;
		for (int i = 0; i < n; i++)
		{
			ClipRect cr = ((GuiItem) items.elementAt(i)).clipRect;
			cr.x0 += clipRect.x0;
			cr.y0 += clipRect.y0 + dy + (fpScroll >> 16);
		}
		if ((iLayoutFlags & 0x80) != 0)
		{
			clipRect.x0 += (clipRect.w - widest) / 2;
			clipRect.y0 += dy;
			clipRect.w = (short) widest;
			clipRect.h = (short) y;
		}
	}

	/**
	 * Moves the text by fpDelta (16.16 pixels, negative = up) within the range that keeps it
	 * covering the rect. Returns false when the move was cut at either end.
	 */
	public boolean scroll(int fpDelta)
	{
		// Rect 100 high, text 250 high: the lowest scroll is -150 pixels; text shorter than the
		// rect cannot scroll.
		int min = Math.min(0, clipRect.h - textHeight) << 16;
		int old = fpScroll >> 16;
		fpScroll += fpDelta;
		boolean inRange = fpScroll >= min && fpScroll <= 0;
		// Clamped to min..0.
		fpScroll = fpScroll < min ? min : fpScroll > 0 ? 0 : fpScroll;
		// Only whole-pixel changes move the items; the fraction stays in fpScroll for the next
		// call.
		int dy = (fpScroll >> 16) - old;
		for (int i = 0; i < items.size(); i++)
		{
			((GuiItem) items.elementAt(i)).clipRect.y0 += dy;
		}
		return inRange;
	}

	@Override
	public void paint(Graphics g)
	{
		// The text is clipped to this layout's rect while its elements paint.
		BaseScreen.pushVisibleRect(clipRect);
		super.paint(g);
		BaseScreen.popVisibleRect();
	}
}
