package javax.microedition.lcdui;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Pixel data for one GL texture: a bitmap (padded to a power of two) or raw/compressed data.
 * resourceID & 0xffff is the renderer's texture cache slot.
 */
public class j2meImage
{
	// Slots 0..0xAD belong to raw resources; images made in code cycle through 0xAE..0xFF.
	private static int nextDynamicID = 0xAE;

	public Bitmap bitmap;
	public ByteBuffer compressedTexture;
	public int compressedFormat;
	public boolean alpha;
	public int pixelFormat;
	public int origWidth, origHeight;
	/**
	 * Reciprocals of the padded bitmap size: a width of 100 pads to 128, giving 1/128.
	 */
	public float ooWidth, ooHeight;
	public String filename;
	public int resourceID;
	public boolean invalidated;
	public boolean isDynamic;
	public boolean pointSampling;

	public j2meImage( Bitmap bmp, int resID )
	{
		bitmap = bmp;
		resourceID = resID;
	}

	public j2meImage( ByteBuffer data, int resID )
	{
		compressedTexture = data;
		resourceID = resID;
	}

	public int getWidth()
	{
		return origWidth;
	}

	public int getHeight()
	{
		return origHeight;
	}

	/**
	 * Restores the pixel data from the file it was loaded from (called by the renderer after the
	 * bitmap was recycled).
	 */
	public void reload()
	{
		// If loading gives null, every field is left as it was.
		j2meImage img = ImageLoader.createImage( filename );
		if ( img != null )
		{
			// resourceID, filename and the flags are kept; only the pixel data and sizes are
			// replaced.
			bitmap = img.bitmap;
			compressedTexture = img.compressedTexture;
			compressedFormat = img.compressedFormat;
			alpha = img.alpha;
			pixelFormat = img.pixelFormat;
			origWidth = img.origWidth;
			origHeight = img.origHeight;
			ooWidth = img.ooWidth;
			ooHeight = img.ooHeight;
		}
	}

	public void getRGB( int[] rgb, int offset, int scanlength, int x, int y, int w, int h )
	{
		// A missing or recycled bitmap is loaded again before it is read.
		if ( bitmap == null || bitmap.isRecycled() )
		{
			reload();
		}
		bitmap.getPixels( rgb, offset, scanlength, x, y, w, h );
	}

	public static j2meImage createRGBImage( int[] rgb, int w, int h, boolean processAlpha )
	{
		int pw = 1, ph = 1;
		// Pads to the next power of two: 100 becomes 128, and 0 or 1 becomes 1.
		while ( pw < w )
		{
			pw <<= 1;
		}
		while ( ph < h )
		{
			ph <<= 1;
		}
		Bitmap bmp = Bitmap.createBitmap( pw, ph, Bitmap.Config.ARGB_8888 );
		int[] row = new int[ w ];
		for ( int y = 0; y < h; y++ )
		{
			for ( int x = 0; x < w; x++ )
			{
				// Without processAlpha every pixel is made opaque.
				row[ x ] = processAlpha ? rgb[ y * w + x ] : rgb[ y * w + x ] | 0xFF000000;
			}
			// One row at a time; the padding outside w by h is never written.
			bmp.setPixels( row, 0, w, 0, y, w, 1 );
		}
		j2meImage img = new j2meImage( bmp, nextDynamicID );
		// Ids cycle through 82 slots, so the 83rd image made this way reuses the slot of the
		// first.
		nextDynamicID = nextDynamicID == 0xFF ? 0xAE : nextDynamicID + 1;
		img.isDynamic = true;
		// The slot may still hold an older image's texture.
		img.invalidated = true;
		img.origWidth = w;
		img.origHeight = h;
		img.ooWidth = 1.0f / pw;
		img.ooHeight = 1.0f / ph;
		return img;
	}
}
