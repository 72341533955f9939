/*
 * Static drawing helpers for a MIDP Graphics, plus fixed-point colour and image arithmetic.
 * drawCrossHatch narrows the clip and raises ImageSequence.clipSet. drawCircle, drawPoint and
 * drawTriangle check that flag and widen the clip again before drawing, so the flag must stay in
 * step with the real clip. The colour blenders treat t as a 16.16 fraction. resampleImage and
 * createDarkImage read pixels with getRGB, rework them in an int array, and return null instead of
 * throwing.
 */
package com.dorbeno.j2me.lib.gfx;

import com.dorbeno.j2me.lib.sys.FixedPoint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;

public class GfxUtils
{
	/**
	 * Holds the last colour given to setColor, with alpha forced to opaque; only setColor writes
	 * it.
	 */
	private static int colour = 0xffffffff;

	/**Draw a circle to the graphics object specified.*/
	public final static void drawCircle(Graphics g, int cx, int cy, int r, int quality)
	{
		// Restores a wide clip left narrowed by drawCrossHatch, then clears the flag so later
		// calls skip this step.
		if(ImageSequence.clipSet)
		{
			g.setClip(0, 0, BaseScreen.displayWidth * 2, BaseScreen.displayHeight * 2);
			ImageSequence.clipSet = false;
		}

		int ox = 0, oy = 0;

		// Radius in 16.16. fp_inc below is 256/quality angle units, so quality must be above zero;
		// quality 16 gives 16.0, and i = 4 reaches 64 units, a quarter turn.
		r = r << 16;
		// a full turn is 256 fixed point angle units
		int fp_inc = (int)((256 * 65536L * 65536L) / (quality << 16));

		// Runs quality + 1 times, so the last point lands on angle 256, the same spot as the
		// first, closing the outline.
		for(int i=0; i<=quality; i++)
		{
			int fp_i = i << 16;
			// Fixed-point product of i and fp_inc through a long, taking magnitudes and negating
			// back when the test bit differs, giving this point's angle.
			int fp_s = FixedPoint.sinLut(((fp_i ^ fp_inc) & 0x08000000) != 0 ? -(int)(((-fp_i) * (long)fp_inc) >> 16) : (int)((fp_i * (long)fp_inc) >> 16));
			// Adding 0x00400000 (64.0 units, a quarter turn) to the same angle turns the sine
			// lookup into a cosine.
			int fp_c = FixedPoint.sinLut(((fp_i ^ fp_inc) & 0x08000000) != 0 ? -(int)(((-fp_i) * (long)fp_inc) >> 16) + 0x00400000 : (int)((fp_i * (long)fp_inc) >> 16) + 0x00400000);

			int x = (((fp_s ^ r) & 0x08000000) != 0 ? -(int)(((-fp_s) * (long)r) >> 16) : (int)((fp_s * (long)r) >> 16));
			// Shifts the magnitude so the integer part truncates toward zero; a plain >> 16 would
			// floor, turning -1.5 into -2 instead of -1.
			x = x < 0 ? -(-x >> 16) : x >> 16;
			x += cx;

			int y = (((fp_c ^ r) & 0x08000000) != 0 ? -(int)(((-fp_c) * (long)r) >> 16) : (int)((fp_c * (long)r) >> 16));
			y = y < 0 ? -(-y >> 16) : y >> 16;
			y += cy;

			// The first point only seeds ox and oy; each later point joins the previous one with a
			// line.
			if (i > 0)
			{
				g.drawLine(ox, oy, x, y);
			}
			ox = x;
			oy = y;
		}
	}

	/**Draw a point to a graphics object*/
	public final static void drawPoint(Graphics g, int x, int y)
	{
		if(ImageSequence.clipSet)
		{
			g.setClip(0, 0, BaseScreen.displayWidth * 2, BaseScreen.displayHeight * 2);
			ImageSequence.clipSet = false;
		}

		// Draws a plus sign three pixels wide and tall centred on (x, y).
		g.drawLine(x - 1, y, x + 1, y);
		g.drawLine(x, y - 1, x, y + 1);
	}

	/**Set the colour for following draw calls.*/
	public static void setColor(Graphics g, int col)
	{
		// Forces alpha to 0xff so a plain 0xRRGGBB value stays opaque.
		colour = 0xff000000 | col;
		g.setColor(colour);
	}

	/**Draw a triangle to the specified graphics object.*/
	public static void drawTriangle(Graphics g, int x0, int y0, int x1, int y1, int x2, int y2)
	{
		if(ImageSequence.clipSet)
		{
			g.setClip(0, 0, BaseScreen.displayWidth * 2, BaseScreen.displayHeight * 2);
			ImageSequence.clipSet = false;
		}

		g.fillTriangle(x0, y0, x1, y1, x2, y2);
	}

	public final static void drawCrossHatch(Graphics g, int col, int x, int y, int w, int h)
	{
		// Confines the diagonal strokes to the rectangle; clipSet tells the other draw methods to
		// widen the clip before their own drawing.
		g.setClip(x, y, w, h);
		ImageSequence.clipSet = true;
		g.setColor(col);

		// Strokes from every second column of the top edge, then every second row of the left
		// edge, down and right; the clip cuts the parts beyond the box.
		for(int i=0; i<w; i+=2)
		{
			g.drawLine(x + i, y, x + i + w, y + w);
		}

		for(int i=0; i<h; i+=2)
		{
			g.drawLine(x, y + i, x + h, y + i + h);
		}
	}

	/**
	 * Blends c0 toward c1 by t, a 16.16 fraction where 0 gives c0 and 65536 gives c1. Each channel
	 * difference is raised to 16.16, scaled by t, truncated toward zero and added to c0; red 0 to
	 * 200 at t = 32768 gives 100. The result is opaque whatever the input alpha.
	 */
	public final static int lerpColour(int t, int c0, int c1)
	{
		int r = ((c1 >> 16) & 0xff) - ((c0 >> 16) & 0xff);
		int g = ((c1 >> 8) & 0xff) - ((c0 >> 8) & 0xff);
		int b = ((c1) & 0xff) - ((c0) & 0xff);

		r = r < 0 ? -(-r << 16) : r << 16;
		r = (((r ^ t) & 0x08000000) != 0 ? -(int)(((-r) * (long)t) >> 16) : (int)((r * (long)t) >> 16));
		r = (r < 0 ? -(-r >> 16) : r >> 16) + ((c0 >> 16) & 0xff);

		g = g < 0 ? -(-g << 16) : g << 16;
		g = (((g ^ t) & 0x08000000) != 0 ? -(int)(((-g) * (long)t) >> 16) : (int)((g * (long)t) >> 16));
		g = (g < 0 ? -(-g >> 16) : g >> 16) + ((c0 >> 8) & 0xff);

		b = b < 0 ? -(-b << 16) : b << 16;
		b = (((b ^ t) & 0x08000000) != 0 ? -(int)(((-b) * (long)t) >> 16) : (int)((b * (long)t) >> 16));
		b = (b < 0 ? -(-b >> 16) : b >> 16) + (c0 & 0xff);

		return 0xff000000 | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
	}

	/**
	 * Multiplies matching channels and divides by 256, so 255 times 255 gives 254, not 255; the
	 * result is opaque.
	 */
	public final static int modulateColour(int s, int d)
	{
		int r = (((d >> 16) & 0xff) * ((s >> 16) & 0xff)) >> 8;
		int g = (((d >> 8) & 0xff) * ((s >> 8) & 0xff)) >> 8;
		int b = (((d >> 0) & 0xff) * ((s >> 0) & 0xff)) >> 8;

		return 0xff000000 | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
	}

	/**
	 * Same fixed-point blend as lerpColour, but the alpha byte is interpolated too, so t = 0
	 * returns c0 with its own alpha.
	 */
	public final static int lerpColourWithAlpha(int t, int c0, int c1)
	{
		int r = ((c1 >> 16) & 0xff) - ((c0 >> 16) & 0xff);
		int g = ((c1 >> 8) & 0xff) - ((c0 >> 8) & 0xff);
		int b = ((c1) & 0xff) - ((c0) & 0xff);
		int a = ((c1 >> 24) & 0xff) - ((c0 >> 24) & 0xff);

		r = r < 0 ? -(-r << 16) : r << 16;
		r = (((r ^ t) & 0x08000000) != 0 ? -(int)(((-r) * (long)t) >> 16) : (int)((r * (long)t) >> 16));
		r = (r < 0 ? -(-r >> 16) : r >> 16) + ((c0 >> 16) & 0xff);

		g = g < 0 ? -(-g << 16) : g << 16;
		g = (((g ^ t) & 0x08000000) != 0 ? -(int)(((-g) * (long)t) >> 16) : (int)((g * (long)t) >> 16));
		g = (g < 0 ? -(-g >> 16) : g >> 16) + ((c0 >> 8) & 0xff);

		b = b < 0 ? -(-b << 16) : b << 16;
		b = (((b ^ t) & 0x08000000) != 0 ? -(int)(((-b) * (long)t) >> 16) : (int)((b * (long)t) >> 16));
		b = (b < 0 ? -(-b >> 16) : b >> 16) + (c0 & 0xff);

		a = a < 0 ? -(-a << 16) : a << 16;
		a = (((a ^ t) & 0x08000000) != 0 ? -(int)(((-a) * (long)t) >> 16) : (int)((a * (long)t) >> 16));
		a = (a < 0 ? -(-a >> 16) : a >> 16) + ((c0 >> 24) & 0xff);

		return ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
	}

	/**Resample an image to the given size by box filtering, returning the pixels or null on failure.*/
	public final static int[] resampleImage(j2meImage image, int w, int h)
	{
		if(image == null) return null;

		int image_w = image.getWidth();
		int image_h = image.getHeight();
		int[] out = null;

		try
		{
			int[] rgb = new int[image_w * image_h];
			if(rgb == null)
				return null;

			image.getRGB(rgb, 0, image_w, 0, 0, image_w, image_h);

			out = new int[w * h];
			// Source pixels per output pixel in 16.16; image_w 100 to w 50 gives 2.0, so output x
			// = 3 averages source columns 6 and 7. A w or h of zero divides by zero here, and the
			// catch returns null.
			int fp_xscale = (int)((((image_w < 0) ? -(-image_w << 16) : (image_w << 16)) * (long)0x00010000) / ((w << 16)));
			int fp_yscale = (int)((((image_h < 0) ? -(-image_h << 16) : (image_h << 16)) * (long)0x00010000) / ((h << 16)));

			for(int y=0; y<h; y++)
			{
				for(int x=0; x<w; x++)
				{
					int count = 0;
					long ar, ag, ab;
					ar = 0;
					ag = 0;
					ab = 0;

					// Sums the source block from floor(y*scale) up to but not including
					// floor((y+1)*scale), and likewise across x.
					for(int yloop=((y * fp_yscale < 0) ? -((-(y * fp_yscale)) >> 16) : ((y * fp_yscale) >> 16)); 
						yloop < ((((y + 1) * fp_yscale < 0) ? -((-((y + 1) * fp_yscale)) >> 16) : (((y + 1) * fp_yscale) >> 16))); yloop++)
					{
						for(int xloop=((x * fp_xscale < 0) ? -((-(x * fp_xscale)) >> 16) : ((x * fp_xscale) >> 16)); 
							xloop < ((((x + 1) * fp_xscale < 0) ? -((-((x + 1) * fp_xscale)) >> 16) : (((x + 1) * fp_xscale) >> 16))); xloop++)
						{
							int col = rgb[(yloop * image_w) + xloop];
							ar += (col >> 16) & 0xff;
							ag += (col >> 8) & 0xff;
							ab += (col) & 0xff;
							count++;
						}
					}

					// When enlarging, a block can be empty: at scale 0.5, output x = 0 covers
					// source [0, 0), so the pixel at the block start is copied instead.
					if(count == 0)
					{
						int col = rgb[(((y * fp_yscale < 0) ? -((-(y * fp_yscale)) >> 16) : ((y * fp_yscale) >> 16)) * image_w) + 
							((x * fp_xscale < 0) ? -((-(x * fp_xscale)) >> 16) : ((x * fp_xscale) >> 16))];
						ar = (col >> 16) & 0xff;
						ag = (col >> 8) & 0xff;
						ab = (col) & 0xff;
						count = 1;
					}

					int r = (int)(ar / count);
					int g = (int)(ag / count);
					int b = (int)(ab / count);
					// Source alpha is not averaged; each output pixel is opaque.
					out[(y * w) + x] = 0xff000000 | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
				}
			}
		}
		catch(Exception e)
		{
			return null;
		}

		return out;
	}

	/**Tint the palette entries of a PNG file in place.*/
	public void colourizePng(byte[] png_file, int colour)
	{
		// Zero doubles as the not-found marker for the palette chunk.
		int pal_offset = 0;

		int i=0;
		for(; i<png_file.length - 4; i++)
		{
			// Only the first three letters of the chunk type are matched, and the first match
			// anywhere in the bytes wins.
			if(png_file[i] == 'P' && png_file[i + 1] == 'L' && png_file[i + 2] == 'T')
			{
				pal_offset = i;
				break;
			}
		}
		// no palette, nothing to tint
		if(pal_offset == 0) return;

		// chunk length is stored big endian just before the chunk type
		int pal_length = (((png_file[pal_offset - 4] & 0xff) << 24) | ((png_file[pal_offset - 3] & 0xff) << 16) | 
			((png_file[pal_offset - 2] & 0xff) << 8) | (png_file[pal_offset - 1] & 0xff));
		// Steps past the four type bytes to the first palette entry.
		pal_offset += 4;

		int r = (colour >> 16) & 0xff;
		int g = (colour >> 8) & 0xff;
		int b = (colour) & 0xff;

		// Each entry is three bytes, red, green and blue, each scaled by the tint channel over
		// 256; a tint of 0xff8000 halves green and zeroes blue.
		for(i=pal_offset; i<pal_offset + pal_length; i+=3)
		{
			int pr = png_file[i] & 0xff;
			int pg = png_file[i + 1] & 0xff;
			int pb = png_file[i + 2] & 0xff;

			png_file[i]		= (byte)((r * pr) >> 8);
			png_file[i + 1]	= (byte)((g * pg) >> 8);
			png_file[i + 2]	= (byte)((b * pb) >> 8);
		}
	}

	/**
	 * Luminance weights in 16.16, divided by 3 so the grey level is about a third of the
	 * luminance; white 255 yields 85.
	 */
	public final static int rgbToGreyR = FixedPoint.stringToFP("0.30") / 3;
	public final static int rgbToGreyG = FixedPoint.stringToFP("0.59") / 3;
	public final static int rgbToGreyB = FixedPoint.stringToFP("0.11") / 3;

	/**Create a desaturated, darkened copy of a region of an image, or null on failure.*/
	public final static j2meImage createDarkImage(j2meImage image, int x, int y, int w, int h)
	{
		j2meImage out_image = null;

		try
		{
			int[] rgb = new int[w * h];
			if(rgb == null)
				return null;

			// getRGB throws if the region falls outside the image, and the catch turns that into
			// null.
			image.getRGB(rgb, 0, w, x, y, w, h);
			int buf_len = w * h;

			for(int i=0; i<buf_len; i++)
			{
				int col = rgb[i];
				int r = (col >> 16) & 0xff;
				int g = (col >> 8) & 0xff;
				int b = (col) & 0xff;

				// The weighted sum shifted down by 16 is the grey level, copied into all three
				// channels below.
				r *= rgbToGreyR;
				r += (g * rgbToGreyG);
				r += (b * rgbToGreyB);
				r = r >> 16;

				r = 0xff000000 | ((r & 0xff) << 16) | ((r & 0xff) << 8) | ((r & 0xff));

				// 16384 is a quarter in 16.16, so a quarter of the original colour returns over
				// the grey; white goes from 85 to 127.
				col = lerpColour(16384, r, col);

				r = (col >> 16) & 0xff;
				g = (col >> 8) & 0xff;
				b = (col) & 0xff;
				// Takes a quarter off each channel, so white's 127 ends at 96; alpha is forced
				// opaque.
				r = 0xff000000 | (((r - (r >> 2)) & 0xff) << 16);
				r |= (((g - (g >> 2)) & 0xff) << 8);
				r |= (((b - (b >> 2)) & 0xff));

				rgb[i] = r;
			}

			out_image = j2meImage.createRGBImage(rgb, w, h, false);
		}
		catch(Exception e)
		{
			out_image = null;
		}

		return out_image;
	}
}
