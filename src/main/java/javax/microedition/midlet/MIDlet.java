/*
 * Adapts the Activity lifecycle to the game. onCreate inflates the game layout, which is looked up
 * by name in Application.strResourcePackage, and keeps its GL view. onResume clears
 * Application.applicationPaused, calls startApp and then resumes the view. onPause pauses the
 * view, sets the flag and calls pauseApp. D-pad, menu and back keys become BaseScreen key bits;
 * any other key goes to the default Activity handling.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.sys.Application;

/**
 * J2ME MIDlet on an Android Activity: the lifecycle maps to startApp/pauseApp/destroyApp, and
 * window focus, pause and keys go to Application and BaseScreen.
 */
public abstract class MIDlet extends Activity
{
	private GLGameView gameView;

	/**
	 * Empty hook that runs before the layout is set; a subclass can override it.
	 */
	public void checkCrapDevice()
	{
	}

	public abstract void startApp();

	public abstract void pauseApp();

	protected abstract void destroyApp( boolean unconditional );

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		checkCrapDevice();
		// A name missing from the package gives id 0, so that package must hold both game_layout
		// and gameview.
		setContentView( getResources().getIdentifier( "game_layout", "layout", Application.strResourcePackage ) );
		// onResume and onPause use gameView, so the layout must contain a GLGameView with this id.
		gameView = (GLGameView) findViewById( getResources().getIdentifier( "gameview", "id", Application.strResourcePackage ) );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Application.applicationPaused = false;
		// The view resumes only after startApp, so the GL thread's frames begin once the game has
		// restarted.
		startApp();
		gameView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stop the GL thread first so no frame runs while the game pauses.
		gameView.onPause();
		Application.applicationPaused = true;
		pauseApp();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		destroyApp( true );
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		Application.hasFocus = hasFocus;
	}

	/**
	 * Returns 0 for any key that has no BaseScreen bit; menu and back act as the left and right
	 * soft keys.
	 */
	private static int keyBit( int keyCode )
	{
		switch ( keyCode )
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				return BaseScreen.KEY_UP;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return BaseScreen.KEY_DOWN;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return BaseScreen.KEY_LEFT;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return BaseScreen.KEY_RIGHT;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return BaseScreen.KEY_FIRE;
			case KeyEvent.KEYCODE_MENU:
				return BaseScreen.KEY_SOFT_LEFT;
			case KeyEvent.KEYCODE_BACK:
				return BaseScreen.KEY_SOFT_RIGHT;
		}
		return 0;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		int bit = keyBit( keyCode );
		// Unmapped keys keep their default handling. Mapped keys are consumed on both down and up,
		// so back reaches the game instead of closing the activity.
		if ( bit == 0 )
		{
			return super.onKeyDown( keyCode, event );
		}
		BaseScreen.keyPressed( bit );
		return true;
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		int bit = keyBit( keyCode );
		if ( bit == 0 )
		{
			return super.onKeyUp( keyCode, event );
		}
		BaseScreen.keyReleased( bit );
		return true;
	}

	/**
	 * finish() in turn brings onDestroy, and so destroyApp(true).
	 */
	public final void notifyDestroyed()
	{
		finish();
	}

	public final void platformRequest( String url )
	{
		// Opens the URL in whatever activity handles VIEW; with none, startActivity throws
		// ActivityNotFoundException.
		startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
	}

	public String getVersionString()
	{
		return getString( getResources().getIdentifier( "user_version", "string", Application.strResourcePackage ) );
	}
}
