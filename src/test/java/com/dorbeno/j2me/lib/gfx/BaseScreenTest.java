/*
 * Checks BaseScreen's static input state and its visible-rect clipping. Input calls made between
 * frames only become key state at the frame boundary that frame() simulates. A pushed visible rect
 * clips draws until it is popped.
 */
package com.dorbeno.j2me.lib.gfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class BaseScreenTest
{
	/**
	 * Bit union of every keycode the test screen's handleEvent receives, so one assertion checks
	 * that both the pointer and KEY_UP were dispatched.
	 */
	private int events;

	/**
	 * Ends one frame's input processing and begins the next, so input queued in between is applied
	 * as the new frame's state.
	 */
	private static void frame()
	{
		BaseScreen.endInputProcessing();
		BaseScreen.beginInputProcessing();
	}

	@Test
	public void tapWithinOneFrameIsSeenForOneFrame()
	{
		BaseScreen.current = new BaseScreen()
		{
			public void handleEvent( int keycode )
			{
				events |= keycode;
			}
		};
		// Key state lives in BaseScreen statics, so it is cleared before this test's input.
		BaseScreen.resetKeys();
		BaseScreen.pointerPressed( 20, 30 );
		BaseScreen.pointerDragged( 25, 35 );
		BaseScreen.pointerReleased( 26, 36 );
		BaseScreen.keyPressed( BaseScreen.KEY_UP );
		frame();
		assertTrue( BaseScreen.keysDown( BaseScreen.KEY_POINTER ) );
		assertTrue( BaseScreen.keysPressed( BaseScreen.KEY_POINTER ) );
		assertTrue( BaseScreen.keysReleased( BaseScreen.KEY_POINTER ) );
		assertEquals( 26, BaseScreen.pointerX );
		assertEquals( 36, BaseScreen.pointerY );
		assertEquals( BaseScreen.KEY_POINTER | BaseScreen.KEY_UP, events );
		// This second frame has no new input. The tap's KEY_POINTER bits clear, while KEY_UP,
		// never released, stays down but is no longer newly pressed.
		frame();
		assertFalse( BaseScreen.keysDown( BaseScreen.KEY_POINTER ) );
		assertFalse( BaseScreen.keysReleased( 0xFFFFF ) );
		assertTrue( BaseScreen.keysDown( BaseScreen.KEY_UP ) );
		assertFalse( BaseScreen.keysPressed( BaseScreen.KEY_UP ) );
		BaseScreen.resetKeys();
		assertFalse( BaseScreen.keysDown( 0xFFFFF ) );
	}

	@Test
	public void visibleRectClipsDrawing()
	{
		BaseScreen.current = new BaseScreen()
		{
			public void paintInternal( Graphics g )
			{
				// A null buffer is enough here, since only the display list items are inspected
				// and no pixels are read.
				j2meImage img = new j2meImage( (java.nio.ByteBuffer) null, 1 );
				BaseScreen.pushVisibleRect( new ClipRect( 0, 0, 10, 10 ) );
				g.drawRegion( img, 0, 0, 8, 8, 0, 5, 5 );
				BaseScreen.popVisibleRect();
				g.drawRegion( img, 0, 0, 8, 8, 0, 5, 5 );
			}
		};
		BaseScreen.forcePaint();
		// The first draw at x 5 inside the 10x10 visible rect keeps 10 - 5 = 5 of its 8 columns.
		// The second, after the pop, keeps all 8.
		assertEquals( 5, ( (Sprite) BaseScreen.getGraphics().getDisplayList().elementAt( 0 ) ).dw );
		assertEquals( 8, ( (Sprite) BaseScreen.getGraphics().getDisplayList().elementAt( 1 ) ).dw );
	}
}
