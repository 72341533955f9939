package com.dorbeno.j2me.game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.Application;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The game's activity base; each edition's HungryShark only names its resource package.
 */
public abstract class GameApp extends Application implements SensorEventListener
{
	// Tilt from the calibrated position in g: [0] > 0 swims right, [1] > 0 swims up (for a
	// portrait-natural device held in landscape).
	public static float[] sensorTilt = new float[ 2 ];
	// True while the screen faces away from the ceiling, so calibrating would go wrong.
	public static boolean dodgyCalibratePosition;
	// the last accelerometer reading and the one taken as neutral
	private static final float[] reading = new float[ 3 ];
	private static final float[] neutral = new float[ 2 ];
	public static GameScreen gameScreen;
	public static boolean continueGameAvailable;
	public static HiscoreTable hiscoreTable = new HiscoreTable();
	// the app's private files for the options (with achievements) and the hiscore table
	private static final String OPTIONS_FILE = "options";
	private static final String HISCORES_FILE = "hiscores";

	@Override
	public void startApp()
	{
		// On a resume the load is skipped; the accelerometer is registered on every start and
		// dropped again in pauseApp.
		if ( !loaded )
		{
			backgroundLoad();
		}
		SensorManager sm = (SensorManager) getSystemService( Context.SENSOR_SERVICE );
		sm.registerListener( this, sm.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ), SensorManager.SENSOR_DELAY_GAME );
	}

	@Override
	public void pauseApp()
	{
		if ( gameScreen != null )
		{
			// The game is saved before the sensor and the sounds are stopped.
			gameScreen.saveGame();
		}
		( (SensorManager) getSystemService( Context.SENSOR_SERVICE ) ).unregisterListener( this );
		SoundBank.sfxSaveLoops();
		SoundBank.sfxStopAll();
		SoundBank.musicStop();
	}

	@Override
	protected void destroyApp( boolean unconditional )
	{
	}

	@Override
	public void load()
	{
		new FrontEnd();
		// before the menus are built, so the sound and vibration buttons show the loaded settings
		try
		{
			FrontEnd.instance.loadOptions( new DataInputStream( openFileInput( OPTIONS_FILE ) ) );
		}
		catch ( IOException e )
		{
			// A missing or short options file raises an IOException and gives the defaults.
			FrontEnd.instance.defaultOptions();
		}
		FrontEnd.instance.startup();
		gameScreen = new GameScreen();
		try
		{
			hiscoreTable.load( new DataInputStream( openFileInput( HISCORES_FILE ) ) );
		}
		catch ( IOException e )
		{
			// Likewise a missing or short hiscores file leaves an empty table.
			hiscoreTable.reset();
		}
		// Continue is offered only while a saved game file exists.
		continueGameAvailable = getFileStreamPath( GameScreen.SAVED_GAME ).exists();
		ScoreloopManager.init( this, strResourcePackage, "" );
		BaseScreen.current = FrontEnd.instance;
		FrontEnd.instance.loadTitleScreen();
	}

	/**
	 * Writes the options (with the achievements) and the hiscore table to the app's private files.
	 */
	public static void saveOptions()
	{
		try
		{
			// A failure on the options file skips the hiscores file too.
			DataOutputStream out = new DataOutputStream( instance.openFileOutput( OPTIONS_FILE, MODE_PRIVATE ) );
			FrontEnd.instance.saveOptions( out );
			out.close();
			out = new DataOutputStream( instance.openFileOutput( HISCORES_FILE, MODE_PRIVATE ) );
			hiscoreTable.save( out );
			out.close();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	public static void resetHiscores()
	{
		hiscoreTable.reset();
		saveOptions();
	}

	@Override
	public void process()
	{
		if ( loaded )
		{
			FrontEnd.instance.process();
		}
	}

	public void onSensorChanged( SensorEvent event )
	{
		System.arraycopy( event.values, 0, reading, 0, 3 );
		// In landscape the device's y axis runs along the screen's width and x along its height.
		sensorTilt[ 0 ] = ( reading[ 1 ] - neutral[ 1 ] ) / SensorManager.GRAVITY_EARTH;
		sensorTilt[ 1 ] = ( neutral[ 0 ] - reading[ 0 ] ) / SensorManager.GRAVITY_EARTH;
		// Z below 1 m/s² means the screen is near vertical or facing down.
		dodgyCalibratePosition = reading[ 2 ] < 1;
	}

	public void onAccuracyChanged( Sensor sensor, int accuracy )
	{
	}

	/**
	 * Takes the current reading as the neutral position.
	 */
	public static void calibrateSensor()
	{
		// Only x and y are kept; z does not feed the tilt.
		System.arraycopy( reading, 0, neutral, 0, 2 );
	}

	public static String getMarketLink()
	{
		return "market://details?id=" + strResourcePackage;
	}

	public static void inputStreamReadIntArray( DataInputStream in, int[] a ) throws IOException
	{
		// Reads exactly a.length ints, so the array must match the length that was written.
		for ( int i = 0; i < a.length; i++ )
		{
			a[ i ] = in.readInt();
		}
	}

	public static void outputStreamWriteIntArray( DataOutputStream out, int[] a ) throws IOException
	{
		for ( int i = 0; i < a.length; i++ )
		{
			out.writeInt( a[ i ] );
		}
	}
}
