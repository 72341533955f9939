package javax.microedition.lcdui;

import android.content.Context;
import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;

public class Display
{
	private final MIDlet midlet;

	private Display( MIDlet m )
	{
		midlet = m;
	}

	/**
	 * Called from the MIDlet's constructor, so it only keeps the reference.
	 */
	public static Display getDisplay( MIDlet m )
	{
		// Every call makes a new wrapper; nothing is shared between them.
		return new Display( m );
	}

	/**
	 * Uses the MIDlet as the Android Context; millis goes to the platform Vibrator unchanged.
	 */
	public void vibrate( int millis )
	{
		( (Vibrator) midlet.getSystemService( Context.VIBRATOR_SERVICE ) ).vibrate( millis );
	}
}
