package com.dorbeno.j2me.lib.gfx;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dorbeno.j2me.lib.sys.Application;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.ImageLoader;
import javax.microedition.lcdui.j2meImage;

/**
 * Named image sequences on shared pages, read from a plain text index ("/menu.is"):
 * <pre>
 * # comment (a '#' starts a comment anywhere; blank lines are skipped)
 * pages 2                     page i is "/menu_%02d.png"; comes before the first seq
 * seq play                    starts a sequence; its frames follow
 * 0 0 0 96 32                 page x y w h: the stored pixels, logical rect the same size
 * 0 96 0 32 32 4              6th number: a run of 4 frames, each w to the right of the last
 * 0 0 40 30 20 1 -5 -6 40 32  7th-10th: the pixels sit at -5,-6 in a 40x32 logical rect
 * </pre>
 * A set whose index is missing is empty.
 */
public class ImageSet
{
	// every image made here, for printResidentImagesGlobal
	private static final Vector images = new Vector();
	private j2meImage[] pages = new j2meImage[0];
	private final Hashtable sequences = new Hashtable();

	public ImageSet(String name, boolean loadNow)
	{
		// The name must contain a '.'; "/menu.is" gives the base "/menu" that the page files are
		// named from.
		String base = name.substring(0, name.indexOf('.'));
		ImageSequence seq = null;
		try
		{
			BufferedReader r = new BufferedReader(new InputStreamReader(Application.openResourceAsStream(name), "UTF-8"));
			for (String line; (line = r.readLine()) != null; )
			{
				int c = line.indexOf('#');
				// A blank or comment-only line splits to a single empty token, which the last
				// branch skips.
				String[] t = (c < 0 ? line : line.substring(0, c)).trim().split("\\s+");
				if (t[0].equals("pages"))
				{
					// A later "pages" line makes a new array; sequences started before it keep the
					// old one.
					pages = new j2meImage[Integer.parseInt(t[1])];
					for (int i = 0; i < pages.length; i++)
					{
						// Page 0 of "/menu.is" is "/menu_00.png", page 1 "/menu_01.png".
						pages[i] = page(String.format("%s_%02d.png", base, i));
					}
				}
				else if (t[0].equals("seq"))
				{
					seq = new ImageSequence();
					// The sequence shares this array, so its frames' page numbers index the pages
					// read so far.
					seq.pages = pages;
					sequences.put(t[1], seq);
				}
				else if (t[0].length() > 0)
				{
					// Defaults: a run of 1 frame with no offset. A frame line before any seq, or a
					// bad number, ends the read; sequences read up to then stay.
					int[] v = { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 };
					for (int i = 0; i < t.length; i++)
					{
						v[i] = Integer.parseInt(t[i]);
					}
					if (t.length < 10)
					{
						// Without a logical size, the logical rect is the stored w and h.
						v[8] = v[3];
						v[9] = v[4];
					}
					for (int i = 0; i < v[5]; i++)
					{
						// The array grows one slot per frame. For "0 96 0 32 32 4" the frames sit
						// at x 96, 128, 160 and 192.
						seq.frames = Arrays.copyOf(seq.frames, seq.numFrames + 1);
						seq.frames[seq.numFrames++] = new int[] { v[0], v[1] + i * v[3], v[2], v[3], v[4], v[6], v[7], v[8], v[9] };
					}
				}
			}
			r.close();
		}
		catch (Exception e)
		{
			// a missing index (null stream) leaves the set empty
		}
		if (loadNow)
		{
			reloadImages();
		}
	}

	/**
	 * A page starts without pixels; the renderer loads it through reload() when it is first drawn.
	 * Its resource id, the renderer's texture slot, is found as ImageLoader finds it.
	 */
	private static j2meImage page(String file)
	{
		Resources res = Application.instance.getResources();
		// "/menu_00.png" gives package + ":raw/menu_00"; the bare name is tried first, then with
		// each graphics extension appended.
		String raw = Application.strResourcePackage + ":raw" + file.substring(0, file.indexOf('.'));
		int id = res.getIdentifier(raw, null, null);
		// getIdentifier returns 0 when no resource has that name.
		if (id == 0)
		{
			id = res.getIdentifier(raw + Application.GFX_EXTENSION, null, null);
		}
		if (id == 0)
		{
			id = res.getIdentifier(raw + Application.GFX_16B_EXTENSION, null, null);
		}
		j2meImage img = new j2meImage((Bitmap)null, id);
		img.filename = file;
		// Marked invalidated with no pixels, so reloadImages loads it.
		img.invalidated = true;
		images.addElement(img);
		return img;
	}

	public ImageSequence getImageSequence(String name)
	{
		return (ImageSequence)sequences.get(name);
	}

	/**Drop the pages' pixels; the renderer frees their textures and reloads them when drawn again.*/
	public void unloadImages()
	{
		for (int i = 0; i < pages.length; i++)
		{
			j2meImage p = pages[i];
			if (p.bitmap != null)
			{
				p.bitmap.recycle();
			}
			p.bitmap = null;
			p.compressedTexture = null;
			p.invalidated = true;
		}
	}

	/**Load the pixels of the pages that were dropped or never loaded (the renderer has not taken them since).*/
	public void reloadImages()
	{
		for (int i = 0; i < pages.length; i++)
		{
			j2meImage p = pages[i];
			// Pages whose pixels or texture are still held are left alone.
			if (p.invalidated && p.bitmap == null && p.compressedTexture == null)
			{
				p.reload();
			}
		}
	}

	public static j2meImage loadImage(String name)
	{
		j2meImage img = ImageLoader.createImage(name);
		// A failed load is not registered, so the global list holds no nulls.
		if (img != null)
		{
			images.addElement(img);
		}
		return img;
	}

	/**Log the images that hold pixel data.*/
	public static void printResidentImagesGlobal()
	{
		for (int i = 0; i < images.size(); i++)
		{
			j2meImage img = (j2meImage)images.elementAt(i);
			// && binds tighter than ||: a live bitmap, or any compressed texture, counts as
			// resident.
			if (img.bitmap != null && !img.bitmap.isRecycled() || img.compressedTexture != null)
			{
				System.out.println("resident: " + img.filename + " " + img.origWidth + "x" + img.origHeight);
			}
		}
	}
}
