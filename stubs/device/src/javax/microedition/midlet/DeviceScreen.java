// Stand-in for the phone's screen: draws a frame's display list (what SimpleGLRenderer would draw
// with GL) into an 800x480 PNG in software, the same way: sprites tinted by their ARGB colour,
// flipped, scaled and rotated, lines and triangles, alpha or additive blending.
package javax.microedition.midlet;

import android.graphics.Bitmap;

import com.dorbeno.j2me.lib.sys.Application;
import com.dorbeno.j2me.lib.sys.FixedPoint;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.game.BlendMode;
import javax.microedition.lcdui.game.Line2D;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.SpriteEx;
import javax.microedition.lcdui.game.Triangle2D;
import javax.microedition.lcdui.j2meImage;

class DeviceScreen
{
	private static final int W = 800, H = 480;
	// decoded resource PNGs by the image's filename
	private static final HashMap<String, BufferedImage> pngs = new HashMap<String, BufferedImage>();
	private static int[] fb;
	private static int mode;

	static void write( Vector list, File file ) throws IOException
	{
		fb = new int[ W * H ];
		mode = 0;
		for ( Object o : list )
		{
			if ( o instanceof Sprite )
			{
				Sprite s = (Sprite) o;
				if ( s.dw > 0 && s.dh > 0 )
				{
					quad( pixels( s.image ), s.u, s.v, s.w, s.h, s.x + s.dw / 2f, s.y + s.dh / 2f, s.dw / 2f, s.dh / 2f, 1, 0,
							s.trans == 1 || s.trans == 6, s.trans == 2 || s.trans == 6, s.c );
				}
			}
			else if ( o instanceof SpriteEx )
			{
				SpriteEx s = (SpriteEx) o;
				float half = s.s / 131072f;
				quad( pixels( s.image ), s.u, s.v, s.w, s.h, s.x, s.y, half * s.w, half * s.h, FixedPoint.sinLut( s.r + 0x400000 ) / 65536f,
						FixedPoint.sinLut( s.r ) / 65536f, s.trans == 1, false, s.c );
			}
			else if ( o instanceof Line2D )
			{
				Line2D l = (Line2D) o;
				float x0 = l.x0 * SimpleGLRenderer.scaleX, y0 = l.y0 * SimpleGLRenderer.scaleY;
				float dx = l.x1 * SimpleGLRenderer.scaleX - x0, dy = l.y1 * SimpleGLRenderer.scaleY - y0;
				int n = Math.max( 1, (int) Math.max( Math.abs( dx ), Math.abs( dy ) ) );
				for ( int i = 0; i <= n; i++ )
				{
					plot( (int) ( x0 + dx * i / n ), (int) ( y0 + dy * i / n ), l.colour );
				}
			}
			else if ( o instanceof Triangle2D )
			{
				Triangle2D t = (Triangle2D) o;
				triangle( new double[] { t.x0 * SimpleGLRenderer.scaleX, t.x1 * SimpleGLRenderer.scaleX, t.x2 * SimpleGLRenderer.scaleX },
						new double[] { t.y0 * SimpleGLRenderer.scaleY, t.y1 * SimpleGLRenderer.scaleY, t.y2 * SimpleGLRenderer.scaleY }, t.colour );
			}
			else if ( o instanceof BlendMode )
			{
				mode = ( (BlendMode) o ).blendMode;
			}
		}
		BufferedImage out = new BufferedImage( W, H, BufferedImage.TYPE_INT_RGB );
		out.setRGB( 0, 0, W, H, fb, 0, W );
		ImageIO.write( out, "png", file );
	}

	// Images made in code keep their bitmap; the others are decoded from their resource.
	private static BufferedImage pixels( j2meImage img ) throws IOException
	{
		if ( img.isDynamic )
		{
			Bitmap b = img.bitmap;
			int[] p = new int[ b.getWidth() * b.getHeight() ];
			b.getPixels( p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight() );
			BufferedImage bi = new BufferedImage( b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_ARGB );
			bi.setRGB( 0, 0, b.getWidth(), b.getHeight(), p, 0, b.getWidth() );
			return bi;
		}
		BufferedImage bi = pngs.get( img.filename );
		if ( bi == null )
		{
			InputStream is = Application.openResourceAsStream( img.filename );
			bi = ImageIO.read( is );
			is.close();
			pngs.put( img.filename, bi );
		}
		return bi;
	}

	/**
	 * Source rect u,v,w,h drawn centred on cx,cy (logical units) with half extents hx,hy, turned by
	 * the angle of cos,sin (y down, as SimpleGLRenderer.drawSpriteEx turns it).
	 */
	private static void quad( BufferedImage src, int u, int v, int w, int h, float cx, float cy, float hx, float hy, float cos, float sin,
			boolean flipX, boolean flipY, int c )
	{
		float sx = SimpleGLRenderer.scaleX, sy = SimpleGLRenderer.scaleY;
		float r = (float) Math.sqrt( hx * hx + hy * hy );
		for ( int y = Math.max( 0, (int) ( ( cy - r ) * sy ) ); y < Math.min( H, ( cy + r ) * sy + 1 ); y++ )
		{
			for ( int x = Math.max( 0, (int) ( ( cx - r ) * sx ) ); x < Math.min( W, ( cx + r ) * sx + 1 ); x++ )
			{
				float dx = ( x + 0.5f ) / sx - cx, dy = ( y + 0.5f ) / sy - cy;
				float lx = dx * cos + dy * sin, ly = dy * cos - dx * sin;
				if ( lx >= -hx && lx < hx && ly >= -hy && ly < hy )
				{
					float fu = ( lx + hx ) / ( 2 * hx ), fv = ( ly + hy ) / ( 2 * hy );
					int pu = u + (int) ( ( flipX ? 1 - fu : fu ) * w ), pv = v + (int) ( ( flipY ? 1 - fv : fv ) * h );
					if ( pu < src.getWidth() && pv < src.getHeight() )
					{
						plot( x, y, tint( src.getRGB( pu, pv ), c ) );
					}
				}
			}
		}
	}

	// Pixel centres inside the triangle; a pixel on an edge two triangles share goes to one of them.
	private static void triangle( double[] x, double[] y, int c )
	{
		double area = Math.signum( ( x[ 1 ] - x[ 0 ] ) * ( y[ 2 ] - y[ 0 ] ) - ( y[ 1 ] - y[ 0 ] ) * ( x[ 2 ] - x[ 0 ] ) );
		int x0 = (int) Math.max( 0, Math.min( x[ 0 ], Math.min( x[ 1 ], x[ 2 ] ) ) ), x1 = (int) Math.min( W, Math.max( x[ 0 ], Math.max( x[ 1 ], x[ 2 ] ) ) + 1 );
		int y0 = (int) Math.max( 0, Math.min( y[ 0 ], Math.min( y[ 1 ], y[ 2 ] ) ) ), y1 = (int) Math.min( H, Math.max( y[ 0 ], Math.max( y[ 1 ], y[ 2 ] ) ) + 1 );
		for ( int py = y0; py < y1; py++ )
		{
			for ( int px = x0; px < x1; px++ )
			{
				boolean in = area != 0;
				for ( int i = 0; i < 3 && in; i++ )
				{
					double ex = ( x[ ( i + 1 ) % 3 ] - x[ i ] ) * area, ey = ( y[ ( i + 1 ) % 3 ] - y[ i ] ) * area;
					double e = ex * ( py + 0.5 - y[ i ] ) - ey * ( px + 0.5 - x[ i ] );
					in = e > 0 || e == 0 && ( ey > 0 || ey == 0 && ex < 0 );
				}
				if ( in )
				{
					plot( px, py, c );
				}
			}
		}
	}

	// ARGB multiply
	private static int tint( int p, int c )
	{
		int r = 0;
		for ( int i = 0; i < 32; i += 8 )
		{
			r |= ( ( p >>> i & 255 ) * ( c >>> i & 255 ) / 255 ) << i;
		}
		return r;
	}

	private static void plot( int x, int y, int p )
	{
		if ( x < 0 || y < 0 || x >= W || y >= H )
		{
			return;
		}
		int a = p >>> 24, d = fb[ y * W + x ], o = 0;
		for ( int i = 0; i < 24; i += 8 )
		{
			int s = p >>> i & 255, t = d >>> i & 255;
			o |= Math.min( 255, mode == 1 ? t + s * a / 255 : t + ( s - t ) * a / 255 ) << i;
		}
		fb[ y * W + x ] = o;
	}
}
