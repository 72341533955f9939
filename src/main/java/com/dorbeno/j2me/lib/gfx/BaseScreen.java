package com.dorbeno.j2me.lib.gfx;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

/**
 * The screen that is painted each frame, plus the shared display size and input state. Input
 * arrives on the UI thread into synchronized latches; beginInputProcessing copies them into the
 * state the game reads during a frame, so a tap shorter than a frame still counts.
 */
public abstract class BaseScreen
{
	public static final int KEY_UP = 1;
	public static final int KEY_DOWN = 2;
	public static final int KEY_LEFT = 4;
	public static final int KEY_RIGHT = 8;
	public static final int KEY_FIRE = 16;
	public static final int KEY_SOFT_LEFT = 32;
	public static final int KEY_SOFT_RIGHT = 64;
	public static final int KEY_POINTER = 2048;

	public static int displayWidth = 480;
	public static int displayHeight = 320;
	public static ClipRect visibleRect = new ClipRect( 0, 0, 480, 320 );
	public static int fp_sx = 65536;
	public static int fp_sy = 65536;
	public static int pointerX, pointerY;
	public static BaseScreen current;

	private static final Graphics g = new Graphics();
	private static final Stack visibleRects = new Stack();
	// held keys, and keys pressed or released since the last frame, as collected from input
	private static int inHeld, inPressed, inReleased, inX, inY;
	// the same for the frame being processed
	private static int held, pressed, released;

	public void paintInternal( Graphics g )
	{
	}

	public void handleEvent( int keycode )
	{
	}

	public static void setDefaultRes( int w, int h )
	{
		// 16.16 ratio of display size to design size. For example, a 480 px display with a 240 px
		// design gives 131072 (2.0).
		fp_sx = ( displayWidth << 16 ) / w;
		fp_sy = ( displayHeight << 16 ) / h;
	}

	public static Graphics getGraphics()
	{
		return g;
	}

	public static void pushVisibleRect( ClipRect r )
	{
		// Each push must be paired with a pop to restore the previous rect and clip.
		visibleRects.push( visibleRect );
		visibleRect = r;
		g.setClip( r.x0, r.y0, r.w, r.h );
	}

	public static void popVisibleRect()
	{
		visibleRect = (ClipRect) visibleRects.pop();
		g.setClip( visibleRect.x0, visibleRect.y0, visibleRect.w, visibleRect.h );
	}

	/**
	 * Rebuilds the display list from the current screen.
	 */
	public static void forcePaint()
	{
		if ( current != null )
		{
			g.reset();
			current.paintInternal( g );
		}
	}

	public static synchronized void beginInputProcessing()
	{
		// The OR with inPressed keeps a key pressed and released within one frame held for that
		// frame.
		held = inHeld | inPressed;
		pressed = inPressed;
		released = inReleased;
		// Clears the latches so each press and release is reported in one frame only.
		inPressed = inReleased = 0;
		pointerX = inX;
		pointerY = inY;
		// Passes each newly pressed key bit to handleEvent, lowest first. If handleEvent changes
		// current, later bits go to the new screen, and the loop stops if it becomes null.
		for ( int bit = 1; bit <= pressed && current != null; bit <<= 1 )
		{
			if ( ( pressed & bit ) != 0 )
			{
				current.handleEvent( bit );
			}
		}
	}

	public static void endInputProcessing()
	{
		// keysPressed and keysReleased hold only between begin and end of a frame.
		pressed = released = 0;
	}

	public static boolean keysDown( int mask )
	{
		return ( held & mask ) != 0;
	}

	public static boolean keysPressed( int mask )
	{
		return ( pressed & mask ) != 0;
	}

	public static boolean keysReleased( int mask )
	{
		return ( released & mask ) != 0;
	}

	public static synchronized void resetKeys()
	{
		// Also drops latched input not yet seen by a frame.
		held = pressed = released = inHeld = inPressed = inReleased = 0;
	}

	public static synchronized void keyPressed( int keyBit )
	{
		inHeld |= keyBit;
		inPressed |= keyBit;
	}

	public static synchronized void keyReleased( int keyBit )
	{
		inHeld &= ~keyBit;
		inReleased |= keyBit;
	}

	public static synchronized void pointerPressed( int x, int y )
	{
		inX = x;
		inY = y;
		keyPressed( KEY_POINTER );
	}

	public static synchronized void pointerDragged( int x, int y )
	{
		inX = x;
		inY = y;
	}

	public static synchronized void pointerReleased( int x, int y )
	{
		inX = x;
		inY = y;
		keyReleased( KEY_POINTER );
	}
}
