/*
 * Loads a named image from the app's raw resources into a j2meImage, choosing the decoder from the
 * first four bytes of the stream. createImage resolves the resource id with the same name and
 * suffix fallback as Application.openResourceAsStream, then dispatches on that tag. PNG is decoded
 * again from the resource id by BitmapFactory and redrawn into a power-of-two bitmap when needed.
 * RAW, DDS (ATC) and everything else (PVR) have their headers parsed from the open stream, and
 * loadCompressedTexture wraps the remaining bytes. Per-filename bitmap format overrides live in
 * two parallel Vectors that loadPNG consults.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLES11Ext;

import com.dorbeno.j2me.lib.sys.Application;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * J2ME MIDP 2.0 emulation - ImageLoader class
 */
public class ImageLoader
{
	public static final boolean pow2TexturesOnly = true; // PNG images are padded up to power-of-two sizes
	public static final boolean squareTexturesOnly = false;
	/**
	 * Parallel to vecImagePFFormat: entry i of one belongs with entry i of the other, which
	 * setImagePixelFormat keeps by appending to both.
	 */
	private static Vector vecImagePFFilename = new Vector();
	private static Vector vecImagePFFormat = new Vector();

	public static void setImagePixelFormat( String filename, Bitmap.Config pixelformat )
	{
		vecImagePFFilename.addElement( filename );
		vecImagePFFormat.addElement( pixelformat );
	}

	/**
	 * A linear scan returns the first match, so when a filename is registered twice the earliest
	 * format wins; null means no override.
	 */
	public static Bitmap.Config getImagePixelFormat( String filename )
	{
		for ( int i = 0; i < vecImagePFFilename.size(); i++ )
		{
			String str = (String) vecImagePFFilename.elementAt( i );
			if ( str.equals( filename ) )
			{
				return (Bitmap.Config) vecImagePFFormat.elementAt( i );
			}
		}

		return null;
	}

	/**
	 * Returns the smallest power of two not below size: 100 gives 128, 64 stays 64, and 0 or a
	 * negative size gives 1.
	 */
	private static int nearestPow2( int size )
	{
		for ( int i = 0; i < 16; i++ )
		{
			if ( ( 1 << i ) >= size )
			{
				return ( 1 << i );
			}
		}
		return 16;
	}

	/**
	 * Reverses the four bytes, turning a little-endian header value read by the big-endian readInt
	 * into its number. Bytes 00 02 00 00 read as 0x00020000 become 0x200, which is 512.
	 */
	private static int reverseByteOrder( int val )
	{
		int val1 = ( ( val >> 24 ) & 0xFF );
		int val2 = ( ( ( val >> 16 ) & 0xFF ) << 8 );
		int val3 = ( ( ( val >> 8 ) & 0xFF ) << 16 );
		int val4 = ( ( ( val & 0xFF ) << 24 ) );
		return ( val1 | val2 | val3 | val4 );
	}

	public static j2meImage createImage( String name )
	{
		int dotPos = name.indexOf( "." );
		String basename = name.substring( 0, dotPos );
		// The id found here is passed to the loaders; the stream opened below repeats the same
		// lookup through openResourceAsStream.
		int resID = Application.instance.getResources().getIdentifier( Application.strResourcePackage + ":raw" + basename, null, null );
		if ( resID == 0 )
		{
			// Try the current graphics extension
			resID = Application.instance.getResources().getIdentifier( Application.strResourcePackage + ":raw" + basename+Application.GFX_EXTENSION, null, null );
			if ( resID == 0 )
			{
				// OR, failing that, try 16 bpp!
				resID = Application.instance.getResources().getIdentifier( Application.strResourcePackage + ":raw" + basename+Application.GFX_16B_EXTENSION, null, null );
			}
		}

		j2meImage img = null;
		InputStream is = null;
		try
		{
			is = Application.openResourceAsStream( name );
			if ( is != null )
			{
				DataInputStream dis = new DataInputStream( is );

				// The first 4 bytes contain the filetype.
				// Anything not recognised as PNG, RAW or DDS is treated as PVR.
				String sFileType = "";
				for (int i=0; i<4; i++)
				{
					sFileType += (char)dis.readByte();
				}

				// A PNG signature is one non-ASCII byte followed by "PNG", hence endsWith; a DDS
				// file begins with "DDS ", hence startsWith.
				if ( sFileType.endsWith( "PNG" ) )
				{
					// loadPNG ignores the stream opened here and decodes the whole resource again
					// by id.
					img = loadPNG( name, resID );
				}
				else if ( sFileType.endsWith( "RAW" ) )
				{
					img = loadRAW( dis, resID );
				}
				else if ( sFileType.startsWith( "DDS" ) )
				{
					img = loadATC( dis, resID );
				}
				else // default to PVR
				{
					img = loadPVR( dis, resID );
				}
			}
		}
		catch ( Exception ex )
		{
			// Any failure while reading or decoding is printed and createImage returns null; the
			// finally block closes the stream either way.
			ex.printStackTrace();
		}
		finally
		{
			try { if ( is != null ) is.close(); } catch ( IOException ex ) { }
		}

		if ( img != null )
		{
			img.filename = name;
		}
		return img;
	}

	public static j2meImage loadPNG( String name, int resID ) throws IOException
	{
		Bitmap origImg = BitmapFactory.decodeResource( Application.instance.getResources(), resID );

		int w = origImg.getWidth();
		int h = origImg.getHeight();
		Bitmap.Config pixelformat = getImagePixelFormat( name );
		int pow2_width = ImageLoader.nearestPow2( w );
		int pow2_height = ImageLoader.nearestPow2( h );

		// With no override, PVR devices keep 32-bit ARGB. Otherwise images with alpha get
		// ARGB_4444 and opaque ones get RGB_565.
		if ( pixelformat == null )
		{
			if (Application.isPVR)
				pixelformat = Bitmap.Config.ARGB_8888;
			else if ( origImg.hasAlpha() )
				pixelformat = Bitmap.Config.ARGB_4444;
			else
				pixelformat = Bitmap.Config.RGB_565;
		}

		j2meImage img;
		// A copy is made whenever a side is not a power of two or the format is not ARGB_8888. For
		// example, a 300x200 image with alpha on a non-PVR device becomes a 512x256 ARGB_4444
		// bitmap with the image at its top-left.
		if (pow2TexturesOnly && (pow2_width != w || pow2_height != h || pixelformat != Bitmap.Config.ARGB_8888) )
		{
			// Copy into a power-of-two bitmap of the chosen pixel format
			Bitmap rawbmp = Bitmap.createBitmap( pow2_width, pow2_height, pixelformat );
			Canvas canvas = new Canvas( rawbmp );
			canvas.drawBitmap( origImg, 0, 0, null );

			img = new j2meImage( rawbmp, resID );
		}
		else
		{
			img = new j2meImage( origImg, resID );
		}

		img.origWidth = w;
		img.origHeight = h;
		// The reciprocals use the padded bitmap size, while origWidth and origHeight keep the
		// decoded size: a 300-wide image gets origWidth 300 but ooWidth 1/512.
		img.ooWidth = 1.0f / img.bitmap.getWidth();
		img.ooHeight = 1.0f / img.bitmap.getHeight();

		return img;
	}

	public static j2meImage loadATC( DataInputStream dis, int resID ) throws IOException
	{
		int w = 512;
		int h = 512;
		int compressedFormat = 0;
		char[] fourcc = new char[ 4 ];
		// The 4-byte magic was already read by createImage, so these 31 ints cover the next 124
		// bytes and the data starts at file byte 128. Int 3 is the height, int 4 the width, and
		// int 21 (file byte 84) the FourCC.
		for ( int i = 1; i < 32; i++ )
		{
			int val = dis.readInt();
			if ( i == 3 )
			{
				h = reverseByteOrder( val );
			}
			if ( i == 4 )
			{
				w = reverseByteOrder( val );
			}
			if ( i == 21 )
			{
				// Taking the bytes from most to least significant keeps them in file order, so the
				// chars read as they appear in the file.
				fourcc[ 0 ] = (char)( ( val >> 24 ) & 0xFF );
				fourcc[ 1 ] = (char)( ( val >> 16 ) & 0xFF );
				fourcc[ 2 ] = (char)( ( val >> 8 ) & 0xFF );
				fourcc[ 3 ] = (char)( ( val ) & 0xFF );
			}
		}

		String sFourCC = "" + fourcc[ 0 ] + fourcc[ 1 ] + fourcc[ 2 ] + fourcc[ 3 ];
		// A FourCC other than the three checked leaves compressedFormat at 0.
		if ( sFourCC.equals( "ATC " ) )
		{
			compressedFormat = GLES11Ext.GL_ATC_RGB_AMD;
		}
		if ( sFourCC.equals( "ATCA" ) )
		{
			compressedFormat = GLES11Ext.GL_ATC_RGBA_EXPLICIT_ALPHA_AMD;
		}
		if ( sFourCC.equals( "ATCI" ) ) // ATC Interpolated Alpha
		{
			compressedFormat = GLES11Ext.GL_ATC_RGBA_INTERPOLATED_ALPHA_AMD;
		}
		return loadCompressedTexture( dis, resID, w, h, compressedFormat );
	}

	public static j2meImage loadPVR( DataInputStream dis, int resID ) throws IOException
	{
		int w = 512;
		int h = 512;
		int pixelFlags = -1;
		int pixelType;
		int compressedFormat;
		boolean alpha;
		// Reads 12 ints, ending the header at byte 52 since no marker was consumed: height, width,
		// mipmap count and pixel flags come first; only the low 16 bits of the flags select the
		// pixel layout.
		for ( int i = 1; i < 13; i++ )
		{
			int val = dis.readInt();
			if ( i == 1 )
			{
				h = reverseByteOrder( val );
			}
			if ( i == 2 )
			{
				w = reverseByteOrder( val );
			}
			if ( i == 4 )
			{
				pixelFlags = reverseByteOrder( val ) & 0xFFFF;
			}
		}

		// Any flag value not listed falls to the default and is handled like RGBA 5551.
		switch ( pixelFlags )
		{
			case 19: // RGB 565, no alpha
				compressedFormat = GLES11Ext.GL_RGBA8_OES;
				alpha = false;
				pixelType = GL10.GL_UNSIGNED_SHORT_5_6_5;
				break;
			case 32784: // RGBA 4444
				compressedFormat = GLES11Ext.GL_RGBA8_OES;
				alpha = true;
				pixelType = GL10.GL_UNSIGNED_SHORT_4_4_4_4;
				break;
			case 32785: // RGBA 5551
				compressedFormat = GLES11Ext.GL_RGBA8_OES;
				alpha = true;
				pixelType = GL10.GL_UNSIGNED_SHORT_5_5_5_1;
				break;
			case 32786: // RGBA 8888
				compressedFormat = GLES11Ext.GL_RGBA8_OES;
				alpha = true;
				pixelType = GL10.GL_UNSIGNED_BYTE;
				break;
			case 32792: // PVRTC 2 bpp
				compressedFormat = 35843; // GL_COMPRESSED_RGBA_PVRTC_2BPPV1_IMG
				alpha = true;
				// pixelType is -1 only in the two PVRTC cases; every other case carries a GL pixel
				// type constant.
				pixelType = -1;
				break;
			case 32793: // PVRTC 4 bpp
			case 33305:
				compressedFormat = 35842; // GL_COMPRESSED_RGBA_PVRTC_4BPPV1_IMG
				alpha = true;
				pixelType = -1;
				break;
			default:
				compressedFormat = GLES11Ext.GL_RGBA8_OES;
				alpha = true;
				pixelType = GL10.GL_UNSIGNED_SHORT_5_5_5_1;
				break;
		}

		j2meImage img = loadCompressedTexture( dis, resID, w, h, compressedFormat );
		if ( img != null )
		{
			// alpha and pixelFormat are known only from the switch, so they are set after
			// loadCompressedTexture builds the image.
			img.alpha = alpha;
			img.pixelFormat = pixelType;
		}

		return img;
	}

	public static j2meImage loadRAW( DataInputStream dis, int resID ) throws IOException
	{
		int w;
		int h;

		// The int after the 4-byte tag is skipped. Width and height follow in big-endian order
		// with no byte reversal, and the rest of the stream is handed on as data.
		dis.readInt();

		w = dis.readInt();
		h = dis.readInt();
		return loadCompressedTexture( dis, resID, w, h, GLES11Ext.GL_RGBA8_OES );
	}

	public static j2meImage loadCompressedTexture( DataInputStream dis, int resID, int w, int h, int compressedFormat ) throws IOException
	{
		// Takes as many bytes as available() reports, in a single read call, as the data after
		// whatever header the caller already consumed.
		byte[] data = new byte[ dis.available() ];
		dis.read( data );
		ByteBuffer compressedTexture = ByteBuffer.wrap( data );
		compressedTexture.position( 0 );

		j2meImage img = new j2meImage( compressedTexture, resID );
		img.compressedFormat = compressedFormat;
		img.origWidth = w;
		img.origHeight = h;
		// Unlike loadPNG, these reciprocals use the header size, since no padding is done here.
		img.ooWidth = 1.0f / w;
		img.ooHeight = 1.0f / h;

		return img;
	}
}
