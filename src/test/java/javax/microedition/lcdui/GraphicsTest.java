/*
 * Tests how Graphics turns draw calls into its display list items. It covers clipping of stretched
 * and flipped regions, which colour each item takes, blend mode items, and the reuse of item
 * objects after reset.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.game.BlendMode;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.Triangle2D;

import org.junit.Test;

public class GraphicsTest
{
	private final Graphics g = new Graphics();
	/**
	 * No pixels are needed, since only the display list items are compared.
	 */
	private final j2meImage img = new j2meImage( (java.nio.ByteBuffer) null, 1 );

	private Object item( int i )
	{
		return g.getDisplayList().elementAt( i );
	}

	// u v w h x y dw dh of a Sprite
	private String rect( int i )
	{
		Sprite s = (Sprite) item( i );
		return s.u + " " + s.v + " " + s.w + " " + s.h + " " + s.x + " " + s.y + " " + s.dw + " " + s.dh;
	}

	@Test
	public void clipCropsSourceProportionallyOnTheFlippedSide()
	{
		g.setClip( 10, 0, 100, 15 );
		g.drawRegionStretched( img, 0, 0, 20, 10, 0, 0, 0, 40, 20, 0 );
		g.drawRegionStretched( img, 0, 0, 20, 10, 1, 0, 0, 40, 20, 0 );
		g.drawRegion( img, 0, 0, 8, 8, 0, 200, 0 );
		g.drawImage( null, 0, 0, 0 );
		// The region at x 200 lies outside the clip and the null image draws nothing, so only the
		// two stretched draws remain.
		assertEquals( 2, g.getDisplayList().size() );
		// At scale 2, the clip cuts 10 dest px (5 source columns) on the left and 5 at the bottom,
		// leaving 30x15. The 7.5 source rows that remain are expected as 8.
		assertEquals( "5 0 15 8 10 0 30 15", rect( 0 ) );
		// With transform 1, the same cut comes off the source's other end, so u stays 0.
		assertEquals( "0 0 15 8 10 0 30 15", rect( 1 ) );
	}

	@Test
	public void spritesTakeTheBlendColourAndRectsTheColour()
	{
		g.setBlendColor( 0x80FF0000 );
		g.drawRegion( img, 0, 0, 8, 8, 0, 0, 0 );
		g.setColor( 0x40000060 );
		g.fillRect( 1, 2, 3, 4 );
		g.fillRect( 1, 2, 0, 4 );
		g.setBlendMode( 1 );
		g.setBlendMode( 1 );
		// The 3x4 fill gives items 1 and 2. The zero-width fill and the repeated blend mode add
		// nothing.
		assertEquals( 4, g.getDisplayList().size() );
		assertEquals( 0x80FF0000, ( (Sprite) item( 0 ) ).c );
		Triangle2D t = (Triangle2D) item( 2 );
		// The triangle covers the fill's lower right half, (4,2), (4,6), (1,6), and carries the
		// fill colour 0x40000060 in decimal.
		assertEquals( "4 2 4 6 1 6 1073741920", t.x0 + " " + t.y0 + " " + t.x1 + " " + t.y1 + " " + t.x2 + " " + t.y2 + " " + t.colour );
		assertEquals( 1, ( (BlendMode) item( 3 ) ).blendMode );

		Object first = item( 0 );
		// After reset, the list starts over and reuses the first Sprite object, with its colour
		// back to 0xFFFFFFFF.
		g.reset();
		g.drawRegion( img, 0, 0, 8, 8, 0, 0, 0 );
		assertEquals( 1, g.getDisplayList().size() );
		assertSame( first, item( 0 ) );
		assertEquals( 0xFFFFFFFF, ( (Sprite) item( 0 ) ).c );
	}
}
