package com.dorbeno.j2me.lib.gui;

import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gfx.ImageSet;

import javax.microedition.lcdui.Graphics;

/**
 * A font from an image sequence: frame i is the glyph of character 32 + i. Each character
 * advances by its glyph width plus iSpacing; a space, or a character without a glyph, by
 * iSpaceWidth plus iSpacing.
 */
public class BitmapFont
{
	public int iSpacing;
	public int iSpaceWidth;
	public int iOffsetTop;
	public int iOffsetBottom;

	ImageSequence glyphs;

	public BitmapFont(ImageSet set, String seqName)
	{
		glyphs = set.getImageSequence(seqName);
		// Frame 0 is the glyph of ' ', so its width is the default space width.
		iSpaceWidth = glyphs.getRectWidth(0);
	}

	public int getFontHeight()
	{
		return glyphs.getRectHeight(0) + iOffsetTop + iOffsetBottom;
	}

	private int glyphWidth(int frame)
	{
		// Frame 0, characters below 32 and characters past the last glyph all take the space
		// width.
		return frame > 0 && frame < glyphs.numFrames ? glyphs.getRectWidth(frame) : iSpaceWidth;
	}

	// The spacing after the last character does not count.
	public int getTextWidth(String s)
	{
		int w = 0;
		for (int i = 0; i < s.length(); i++)
		{
			w += glyphWidth(s.charAt(i) - 32) + iSpacing;
		}
		// Widths 5 and 6 with iSpacing 1: "ab" is 5 + 1 + 6 + 1 - 1 = 12.
		return s.length() > 0 ? w - iSpacing : 0;
	}

	// Draws s with its top-left at x,y, skipping glyphs outside clip.
	public void drawText(Graphics g, String s, int x, int y, ClipRect clip)
	{
		y += iOffsetTop;
		// All glyphs are as high as frame 0, so the row is tested once, not per glyph.
		boolean rowVisible = y < clip.y0 + clip.h && y + glyphs.getRectHeight(0) > clip.y0;
		for (int i = 0; i < s.length(); i++)
		{
			int frame = s.charAt(i) - 32;
			int w = glyphWidth(frame);
			if (rowVisible && x < clip.x0 + clip.w && x + w > clip.x0) glyphs.drawImage(g, frame, x, y);
			x += w + iSpacing;
		}
	}
}
