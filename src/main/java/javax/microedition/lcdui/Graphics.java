package javax.microedition.lcdui;

import com.dorbeno.j2me.lib.gfx.BaseScreen;

import java.util.Vector;

import javax.microedition.lcdui.game.BlendMode;
import javax.microedition.lcdui.game.Line2D;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.SpriteEx;
import javax.microedition.lcdui.game.Triangle2D;

/**
 * Records drawing calls as a display list of pooled items for SimpleGLRenderer. Colours are ARGB.
 */
public class Graphics
{
	/**
	 * The same Vector is returned every frame, and its items are pooled objects that get
	 * overwritten once reset() runs.
	 */
	private final Vector list = new Vector();
	// One pool per item type (Sprite, SpriteEx, Line2D, Triangle2D, BlendMode) and how many of
	// each the current list uses.
	private final Vector[] pools = { new Vector(), new Vector(), new Vector(), new Vector(), new Vector() };
	/**
	 * used[type] counts the pool entries handed out since the last reset; the rest of that pool is
	 * free.
	 */
	private final int[] used = new int[ 5 ];
	private int color;
	private int blendColor;
	private int blendMode;
	private int clipX, clipY, clipW, clipH;

	public Graphics()
	{
		reset();
	}

	/**
	 * Empties the list and returns to full-screen clip, white blend colour and alpha blending.
	 */
	public void reset()
	{
		list.removeAllElements();
		// Pools are kept and only the counters go back to zero, so old items get refilled.
		for ( int i = 0; i < 5; i++ )
		{
			used[ i ] = 0;
		}
		blendColor = 0xFFFFFFFF;
		blendMode = 0;
		// Takes the display size at the time of the reset.
		setClip( 0, 0, BaseScreen.displayWidth, BaseScreen.displayHeight );
	}

	public Vector getDisplayList()
	{
		return list;
	}

	private Object add( int type )
	{
		Vector pool = pools[ type ];
		Object o;
		if ( used[ type ] < pool.size() )
		{
			o = pool.elementAt( used[ type ] );
		}
		else
		{
			// Type 0 Sprite, 1 SpriteEx, 2 Line2D, 3 Triangle2D; any other type makes a BlendMode.
			o = type == 0 ? new Sprite() : type == 1 ? new SpriteEx() : type == 2 ? new Line2D() : type == 3 ? (Object) new Triangle2D() : new BlendMode();
			pool.addElement( o );
		}
		used[ type ]++;
		list.addElement( o );
		return o;
	}

	public void setColor( int argb )
	{
		color = argb;
	}

	public void setBlendColor( int argb )
	{
		blendColor = argb;
	}

	public void setBlendMode( int mode )
	{
		// An item is recorded only on a change. reset() sets mode 0 without one, so a frame that
		// stays in mode 0 has no BlendMode item.
		if ( mode != blendMode )
		{
			blendMode = mode;
			( (BlendMode) add( 4 ) ).blendMode = mode;
		}
	}

	public void setClip( int x, int y, int w, int h )
	{
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
	}

	public void drawLine( int x0, int y0, int x1, int y1 )
	{
		Line2D l = (Line2D) add( 2 );
		l.x0 = x0;
		l.y0 = y0;
		l.x1 = x1;
		l.y1 = y1;
		// Takes the colour current at this call; a later setColor leaves it unchanged.
		l.colour = color;
	}

	public void drawRect( int x, int y, int w, int h )
	{
		// Corners are at x+w and y+h.
		drawLine( x, y, x + w, y );
		drawLine( x + w, y, x + w, y + h );
		drawLine( x + w, y + h, x, y + h );
		drawLine( x, y + h, x, y );
	}

	public void fillTriangle( int x0, int y0, int x1, int y1, int x2, int y2 )
	{
		Triangle2D t = (Triangle2D) add( 3 );
		t.x0 = x0;
		t.y0 = y0;
		t.x1 = x1;
		t.y1 = y1;
		t.x2 = x2;
		t.y2 = y2;
		t.colour = color;
	}

	public void fillRect( int x, int y, int w, int h )
	{
		// Zero or negative sizes draw nothing. The two triangles share the diagonal from (x+w, y)
		// to (x, y+h).
		if ( w > 0 && h > 0 )
		{
			fillTriangle( x, y, x + w, y, x, y + h );
			fillTriangle( x + w, y, x + w, y + h, x, y + h );
		}
	}

	/**
	 * The anchor is always taken as top-left.
	 */
	public void drawImage( j2meImage img, int x, int y, int anchor )
	{
		// Null images are skipped, and the anchor is ignored.
		if ( img != null )
		{
			drawRegion( img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y );
		}
	}

	public void drawRegion( j2meImage img, int sx, int sy, int sw, int sh, int trans, int dx, int dy )
	{
		drawRegionStretched( img, sx, sy, sw, sh, trans, dx, dy, sw, sh, 0 );
	}

	/**
	 * Draws the source region into the destination rectangle (anchor always top-left), cropped to
	 * the clip: the source is cut by the same proportion as the destination, on the side the
	 * flip maps it to.
	 */
	public void drawRegionStretched( j2meImage img, int sx, int sy, int sw, int sh, int trans, int dx, int dy, int dw, int dh, int anchor )
	{
		if ( img == null || dw <= 0 || dh <= 0 )
		{
			return;
		}
		// l, r, t and b are how far the destination reaches past each clip edge: dx = -10, dw = 50
		// with a clip from x 0 gives l = 10.
		int l = Math.max( clipX - dx, 0 );
		int r = Math.max( dx + dw - clipX - clipW, 0 );
		int t = Math.max( clipY - dy, 0 );
		int b = Math.max( dy + dh - clipY - clipH, 0 );
		// If nothing is left inside the clip, nothing is recorded.
		if ( l + r >= dw || t + b >= dh )
		{
			return;
		}
		// Trims scale by sw/dw and truncate: sw 20, dw 40, l 10 gives sl 5.
		int sl = l * sw / dw, sr = r * sw / dw, st = t * sh / dh, sb = b * sh / dh;
		Sprite s = (Sprite) add( 0 );
		s.image = img;
		// For trans 1 and 6 the cut-off left of the destination comes from the right of the
		// source, so u skips sr; for trans 2 and 6 the same holds vertically.
		s.u = sx + ( trans == 1 || trans == 6 ? sr : sl );
		s.v = sy + ( trans == 2 || trans == 6 ? sb : st );
		s.w = sw - sl - sr;
		s.h = sh - st - sb;
		s.x = dx + l;
		s.y = dy + t;
		s.dw = dw - l - r;
		s.dh = dh - t - b;
		// Sprites take the blend colour, not the setColor colour.
		s.c = blendColor;
		s.trans = trans;
	}

	/**
	 * Draws the source region centred on cx,cy, scaled by fpScale (16.16) and rotated by fpRot
	 * (0x1000000 a turn). Not clipped.
	 */
	public void drawRegionEx( j2meImage img, int sx, int sy, int sw, int sh, int trans, int cx, int cy, int fpScale, int fpRot )
	{
		// Size and clip are not checked here.
		if ( img == null )
		{
			return;
		}
		SpriteEx s = (SpriteEx) add( 1 );
		s.image = img;
		s.u = sx;
		s.v = sy;
		s.w = sw;
		s.h = sh;
		s.x = cx;
		s.y = cy;
		s.s = fpScale;
		s.r = fpRot;
		s.c = blendColor;
		s.trans = trans;
	}
}
