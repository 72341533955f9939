package com.dorbeno.j2me.lib.gfx;

import com.dorbeno.j2me.lib.sys.FixedPoint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;

/**
 * Frames cut from the pages of an ImageSet. Each frame has a logical rect (layout size) holding
 * its stored pixels at an offset; all draws use the Graphics blend colour.
 */
public class ImageSequence
{
	public static boolean clipSet;
	public int numFrames;
	j2meImage[] pages;
	// per frame: page, u, v, w, h of the stored pixels, their offset ox, oy in the logical rect,
	// and its size lw, lh
	int[][] frames = new int[0][];

	public int getRectWidth(int f)
	{
		return frames[f][7];
	}

	public int getRectHeight(int f)
	{
		return frames[f][8];
	}

	public int getClipRectWidth(int f)
	{
		return frames[f][3];
	}

	public int getClipRectHeight(int f)
	{
		return frames[f][4];
	}

	// x offset of the stored pixels, mirrored with the image
	private static int ox(int[] a, int trans)
	{
		// When mirrored, the offset is taken from the right edge. For example, lw 32, ox 4 and w
		// 20 give 8.
		return trans == 1 ? a[7] - a[5] - a[3] : a[5];
	}

	/**Draw with the logical rect's top-left at x,y.*/
	public void drawImage(Graphics g, int f, int x, int y)
	{
		drawImageTrans(g, f, x, y, 0);
	}

	public void drawImageTrans(Graphics g, int f, int x, int y, int trans)
	{
		// A frame index out of range draws nothing.
		if (f < 0 || f >= numFrames) return;
		int[] a = frames[f];
		g.drawRegion(pages[a[0]], a[1], a[2], a[3], a[4], trans, x + ox(a, trans), y + a[6]);
	}

	/**Draw without the frame's 1 pixel border, so tiles laid edge to edge show no filtering seams.*/
	public void drawImageCropEdges(Graphics g, int f, int x, int y)
	{
		if (f < 0 || f >= numFrames) return;
		int[] a = frames[f];
		// Ignores mirroring; the frame is always drawn untransformed.
		g.drawRegion(pages[a[0]], a[1] + 1, a[2] + 1, a[3] - 2, a[4] - 2, 0, x + a[5] + 1, y + a[6] + 1);
	}

	/**Draw centred on x,y, scaled by fpScale.*/
	public void drawImageScaled(Graphics g, int f, int x, int y, int fpScale, int trans)
	{
		drawImageEx(g, f, x, y, fpScale, 0, trans);
	}

	/**Draw with the logical rect's centre at cx,cy, scaled by fpScale and rotated by fpRot (0x1000000 a turn).*/
	public void drawImageEx(Graphics g, int f, int cx, int cy, int fpScale, int fpRot, int trans)
	{
		if (f < 0 || f >= numFrames) return;
		int[] a = frames[f];
		// twice the offset of the stored pixels' centre from the logical centre, which turns and
		// scales with the image (screen y points down, as in the renderer)
		long dx = ox(a, trans) * 2 + a[3] - a[7];
		long dy = a[6] * 2 + a[4] - a[8];
		int s = FixedPoint.sinLut(fpRot);
		// Cosine as the sine a quarter turn (0x400000) ahead.
		int c = FixedPoint.sinLut(fpRot + 0x400000);
		long rx = (dx * c - dy * s) >> 16;
		long ry = (dx * s + dy * c) >> 16;
		// rx is twice the offset and fpScale is 16.16, so >> 17 both halves and scales. For
		// example, rx = 10 (5 px) at 2.0 gives 10 px.
		g.drawRegionEx(pages[a[0]], a[1], a[2], a[3], a[4], trans, cx + (int)(rx * fpScale >> 17), cy + (int)(ry * fpScale >> 17), fpScale, fpRot);
	}

	/**Stretch the logical rect to w x h with its top-left at x,y.*/
	public void drawImageStretched(Graphics g, int f, int x, int y, int trans, int w, int h)
	{
		if (f < 0 || f >= numFrames) return;
		int[] a = frames[f];
		// Offset and size scale by w/lw and h/lh. For example, ox 4 with lw 32 stretched to 64
		// gives 8.
		g.drawRegionStretched(pages[a[0]], a[1], a[2], a[3], a[4], trans, x + ox(a, trans) * w / a[7], y + a[6] * h / a[8], a[3] * w / a[7], a[4] * h / a[8], 0);
	}

	/**
	 * Draw the stored pixels less clip rows into w x h at x,y: edgeClip drops the top rows (the
	 * row was cut at the top), otherwise the bottom ones.
	 */
	public void drawImageStretched2(Graphics g, int f, int x, int y, int trans, int w, int h, boolean edgeClip, int clip)
	{
		if (f < 0 || f >= numFrames) return;
		int[] a = frames[f];
		// Removes clip rows from the height; with edgeClip the source also starts clip rows lower.
		g.drawRegionStretched(pages[a[0]], a[1], a[2] + (edgeClip ? clip : 0), a[3], a[4] - clip, trans, x, y, w, h, 0);
	}
}
