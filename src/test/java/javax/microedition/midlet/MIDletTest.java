/*
 * Starts the game's activity under Robolectric and drives its renderer by hand with a GL proxy. It
 * checks that a frame paints the current screen's display list, and that touch input, key input
 * and the frame time reach BaseScreen and Application. The proxy counts glDrawArrays and
 * glTexParameteriv calls and hands out texture names from glGenTextures. For every other call it
 * returns 0 or null.
 */
package javax.microedition.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.sys.Application;
import com.elvalia.shark3.HungryShark;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import javax.microedition.midlet.DeviceRunner;

@RunWith(DeviceRunner.class)
public class MIDletTest
{
	/**
	 * Filled by the GL proxy and the test screen: draw calls, handled keycodes, texture-parameter
	 * calls, and the last texture name given out.
	 */
	private int draws, keys, crops, names;
	// two textures' images, drawn from the same region
	private final j2meImage a = new j2meImage( java.nio.ByteBuffer.allocate( 256 ), 1 ), b = new j2meImage( java.nio.ByteBuffer.allocate( 256 ), 2 );

	@Test
	public void framesRunTheGameAndInputReachesTheScreen()
	{
		HungryShark app = Robolectric.buildActivity( HungryShark.class ).setup().get();
		app.onWindowFocusChanged( true );
		GLGameView view = (GLGameView) app.findViewById( app.getResources().getIdentifier( "gameview", "id", "com.elvalia.shark3" ) );
		GL10 gl = (GL10) Proxy.newProxyInstance( getClass().getClassLoader(), new Class[] { GL10.class, GL11.class, GL11Ext.class }, new InvocationHandler()
		{
			public Object invoke( Object proxy, Method m, Object[] args )
			{
				if ( m.getName().equals( "glDrawArrays" ) )
				{
					draws++;
				}
				crops += m.getName().equals( "glTexParameteriv" ) ? 1 : 0;
				// Writes one new name into the caller's array at the offset passed as args[2].
				if ( m.getName().equals( "glGenTextures" ) ) ( (int[]) args[1] )[(Integer) args[2]] = ++names;
				// Methods returning int need a boxed 0, because a proxy returning null for a
				// primitive return type throws.
				return m.getReturnType() == int.class ? (Object) 0 : null;
			}
		} );
		BaseScreen.current = new BaseScreen()
		{
			public void paintInternal( Graphics g )
			{
				g.fillRect( 0, 0, 10, 10 );
				g.drawRegion( a, 0, 0, 8, 8, 0, 0, 0 );
				g.drawRegion( b, 0, 0, 8, 8, 0, 0, 0 );
			}

			public void handleEvent( int keycode )
			{
				keys |= keycode;
			}
		};
		// The surface is created and sized before the first frame is drawn.
		view.renderer.onSurfaceCreated( gl, null );
		view.renderer.onSurfaceChanged( gl, 960, 640 );
		view.renderer.onDrawFrame( gl );
		// The fill and the two sprites give 2 draw calls.
		assertEquals( 2, draws );
		// the crop rect is each texture's own
		assertEquals( 2, crops );

		view.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, 150, 60, 0 ) );
		app.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		// Backdates the last frame by 100 ms, so the next frame measures at least 100.
		Application.timeLastFrame = System.currentTimeMillis() - 100;
		view.renderer.onDrawFrame( gl );
		assertTrue( Application.lastFrameTime >= 100 );
		assertEquals( Application.lastFrameTime * 66, Application.fp_deltatime );
		// The touch at 150,60 on the 960x640 surface arrives at half those coordinates, 75,30.
		assertEquals( 75, BaseScreen.pointerX );
		assertEquals( 30, BaseScreen.pointerY );
		// The back key reaches the screen as KEY_SOFT_RIGHT, alongside the touch.
		assertEquals( BaseScreen.KEY_POINTER | BaseScreen.KEY_SOFT_RIGHT, keys );
		// The second frame adds two more draws, 4 in all.
		assertEquals( 4, draws );
	}
}
