// Stand-in for the phone and its GL device: starts an edition's activity in Robolectric, drives the
// game's 800x480 GL surface frame by frame and feeds it the touches, tilts and keys read from
// standard input, one command a line (see the README). Like a phone it keeps the app's private files
// from one run of an edition to the next, in target/files/<edition>. Run by ./play, not by mvn test.
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorbeno.j2me.lib.sys.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

@RunWith( DeviceRunner.class )
public class Device
{
	private GLGameView view;
	private GL10 gl;
	private int textures;
	private long downTime;
	private int lastX, lastY;
	private ActivityController<? extends Activity> controller;
	private boolean away;

	@Test
	public void run() throws Exception
	{
		// The phone has an accelerometer; the game registers for it when it starts.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService( Context.SENSOR_SERVICE );
		Sensor accelerometer = ShadowSensor.newInstance( Sensor.TYPE_ACCELEROMETER );
		shadowOf( sensors ).addSensor( accelerometer );

		String edition = System.getProperty( "edition", "shark3" );
		File kept = new File( "target/files/" + edition ), files = RuntimeEnvironment.getApplication().getFilesDir();
		copyFiles( kept, files );
		controller = Robolectric.buildActivity( Class.forName( "com.elvalia." + edition + ".HungryShark" ).asSubclass( Activity.class ) ).setup().windowFocusChanged( true );
		Activity activity = controller.get();
		view = (GLGameView) activity.findViewById( activity.getResources().getIdentifier( "gameview", "id", Application.strResourcePackage ) );

		// GL does nothing here but hand out texture names; ./play's shot draws the display list.
		gl = (GL10) Proxy.newProxyInstance( GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new InvocationHandler()
		{
			public Object invoke( Object proxy, Method m, Object[] a )
			{
				if ( m.getName().equals( "glGenTextures" ) )
				{
					for ( int i = 0; i < (Integer) a[ 0 ]; i++ )
					{
						( (int[]) a[ 1 ] )[ (Integer) a[ 2 ] + i ] = ++textures;
					}
				}
				Class<?> r = m.getReturnType();
				// Every other call does nothing, unlike a real GL10. Int results are 0 and boolean
				// ones false, so glGetError always reports no error.
				return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : null;
			}
		} );
		view.renderer.onSurfaceCreated( gl, null );
		view.renderer.onSurfaceChanged( gl, 800, 480 );
		frame();

		BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
		commands:
		for ( String line; ( line = in.readLine() ) != null; )
		{
			System.out.println( "> " + line );
			String[] a = line.trim().split( "\\s+" );
			switch ( a[ 0 ] )
			{
				case "touch":
					touch( MotionEvent.ACTION_DOWN, a );
					frames( 100 );
					touch( MotionEvent.ACTION_UP, a );
					break;
				case "press":
					touch( MotionEvent.ACTION_DOWN, a );
					break;
				case "move":
					touch( MotionEvent.ACTION_MOVE, a );
					break;
				case "release":
					touch( MotionEvent.ACTION_UP, a );
					break;
				case "tilt":
					float[] g = { Float.parseFloat( a[ 1 ] ), Float.parseFloat( a[ 2 ] ), Float.parseFloat( a[ 3 ] ) };
					shadowOf( sensors ).sendSensorEventToListeners( SensorEventBuilder.newBuilder().setSensor( accelerometer ).setValues( g ).build() );
					break;
				case "key":
					int code = a[ 1 ].equals( "back" ) ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU;
					activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, code ) );
					frame();
					activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, code ) );
					break;
				case "wait":
					frames( Integer.parseInt( a[ 1 ] ) );
					continue;
				case "shot":
					DeviceScreen.write( view.renderer.vecPending, new File( a[ 1 ] ) );
					continue;
				case "home":
					leave();
					break;
				case "resume":
					if ( away )
					{
						controller.restart().resume().windowFocusChanged( true );
						away = false;
					}
					break;
				case "quit":
					break commands;
				default:
					System.out.println( "unknown command: " + line );
					continue;
			}
			frame();
		}
		// the player switches away, and the process is later ended
		leave();
		copyFiles( files, kept );
	}

	// as the home key does
	private void leave()
	{
		if ( !away )
		{
			controller.pause().windowFocusChanged( false ).stop();
			away = true;
		}
	}

	// Makes to's files those of from.
	private static void copyFiles( File from, File to ) throws IOException
	{
		to.mkdirs();
		for ( File f : to.listFiles() )
		{
			f.delete();
		}
		if ( from.isDirectory() )
		{
			for ( File f : from.listFiles() )
			{
				Files.copy( f.toPath(), new File( to, f.getName() ).toPath() );
			}
		}
	}

	private void frame()
	{
		ShadowLooper.idleMainLooper();
		view.renderer.onDrawFrame( gl );
	}

	// Frames at about 50 a second in real time, since the game measures System.currentTimeMillis.
	private void frames( int ms ) throws InterruptedException
	{
		for ( int t = 0; t < ms; t += 20 )
		{
			frame();
			Thread.sleep( 20 );
		}
	}

	private void touch( int action, String[] a )
	{
		// release has no position: the finger leaves where it last was
		if ( a.length > 2 )
		{
			lastX = Integer.parseInt( a[ 1 ] );
			lastY = Integer.parseInt( a[ 2 ] );
		}
		long now = SystemClock.uptimeMillis();
		if ( action == MotionEvent.ACTION_DOWN )
		{
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain( downTime, now, action, lastX, lastY, 0 );
		view.dispatchTouchEvent( e );
		e.recycle();
	}
}
