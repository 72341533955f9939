/*
 * Base MIDlet that holds the running app in static fields and drives each frame. The constructor
 * publishes instance and display, and backgroundLoad runs the subclass load and then marks the app
 * loaded. processInternal is called per frame: it measures a clamped frame time, advances
 * SoundBank and, while the app has focus, runs the subclass process between BaseScreen's input
 * begin and end calls, then forces a repaint. openResourceAsStream resolves raw resources under
 * strResourcePackage with a graphics-suffix fallback. checkCrapDevice sets the orientation and
 * device-class flags from the display metrics.
 */
package com.dorbeno.j2me.lib.sys;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.snd.SoundBank;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class Application extends MIDlet
{
	public static final int eLandscape = 0;
	public static final int ePortrait = 1;
	public static final String TAG = "@application-package@";
	/**
	 * Set by the constructor and cleared by quit; openResourceAsStream dereferences it.
	 */
	public static Application instance = null;
	public static Display display = null;
	public static String strResourcePackage = null;
	public static boolean loaded = false;
	public static boolean applicationPaused = false;
	public static boolean isLoading = false;
	public static long startingMemory = Runtime.getRuntime().freeMemory();
	public static boolean hasFocus = false;
	public static final String GFX_16B_EXTENSION = "_16b"; // 16bpp
	public static final String GFX_ATI_EXTENSION = "_ati"; // ATITC
	public static final String GFX_PVR_EXTENSION = "_pvr"; // PVRTC
	public static final String GFX_DEFAULT_EXTENSION = GFX_16B_EXTENSION;
	/**
	 * Suffix tried second when a raw resource name has no exact match; it starts as the 16 bpp
	 * suffix.
	 */
	public static String GFX_EXTENSION = GFX_16B_EXTENSION;
	public static boolean isPVR = false;
	public static boolean isATI = false;
	public static boolean crapDevice = false;
	/**
	 * Overwritten by checkCrapDevice on API level 8 or above when the screen is at rotation 0 or
	 * 180.
	 */
	public static int defaultOrientation = ePortrait;
	public static long timeLastFrame = System.currentTimeMillis();
	/**
	 * Milliseconds between the last two processed frames, kept within 10..250 by processInternal.
	 */
	public static int lastFrameTime = 20;
	public static int fp_deltatime = 0;

	public Application()
	{
		super();

		instance = this;
		display = Display.getDisplay( this );

		printMemoryStatus();
	}

	public static void printMemoryStatus()
	{
		gc();
		Runtime.getRuntime().freeMemory();
	}

	@Override
	public void checkCrapDevice()
	{
		// getRotation is only called inside the local class below, and that class is only
		// instantiated when the SDK level is 8 or more.
		if ( Integer.parseInt( Build.VERSION.SDK ) >= 8 )
		{
			System.out.println( "API LEVEL 8 or above detected" );

			class API8Class
			{
				public API8Class()
				{
					DisplayMetrics metrics = new DisplayMetrics();
					Application.this.getWindowManager().getDefaultDisplay().getMetrics( metrics );

					int currentOrientation = Application.this.getWindowManager().getDefaultDisplay().getRotation();

					// At rotation 0 or 180 the metrics match the natural orientation, so a display
					// wider than it is tall gives landscape. At 90 or 270 the default is left
					// unchanged.
					if ( currentOrientation == Surface.ROTATION_0 || currentOrientation == Surface.ROTATION_180 )
					{
						Application.defaultOrientation = ( metrics.widthPixels > metrics.heightPixels ) ? eLandscape : ePortrait;
					}
				}
			}
			new API8Class();
		}
		else
		{
			System.out.println( "API LEVEL 7 or below detected" );
		}

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics( metrics );

		int resX = metrics.widthPixels;
		int resY = metrics.heightPixels;

		// Flags both very large and short screens: 1280x800 and 800x320 set it, while 800x480
		// clears it.
		if ( ( resX >= 1280 && resY >= 800 ) || resY <= 320 )
		{
			crapDevice = true;
		}
		else
		{
			crapDevice = false;
		}
	}

	protected final void backgroundLoad()
	{
		this.load();
		// loaded is set only after load returns. Resetting timeLastFrame keeps the load time out
		// of the next frame delta, which would otherwise clamp to 250.
		loaded = true;
		timeLastFrame = System.currentTimeMillis();
	}

	public static void setAppLoading()
	{
		isLoading = true;
	}

	public void processInternal()
	{
		if ( applicationPaused )
		{
			// Keeping timeLastFrame current while paused means the first frame after resume
			// measures only the time since the last paused tick.
			timeLastFrame = System.currentTimeMillis();
			return;
		}

		long time = System.currentTimeMillis();
		if ( isLoading )
		{
			// The first frame after setAppLoading measures zero elapsed time, which the clamp
			// raises to 10 ms.
			isLoading = false;
			timeLastFrame = time;
		}

		lastFrameTime = (int) ( time - timeLastFrame );
		timeLastFrame = time;

		// clamp the frame time to 10..250 ms
		lastFrameTime = lastFrameTime < 10 ? 10 : lastFrameTime > 250 ? 250 : lastFrameTime;
		// Scales the clamped milliseconds by 66, so a 20 ms frame gives 1320.
		fp_deltatime = lastFrameTime * 66;

		SoundBank.process();

		if ( hasFocus )
		{
			BaseScreen.beginInputProcessing();
			// An exception from process is printed and swallowed, so endInputProcessing and
			// forcePaint still run.
			try
			{
				this.process();
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
			BaseScreen.endInputProcessing();

			BaseScreen.forcePaint();
		}
	}

	/**
	 * Method called when application needs to pause.
	 */
	@Override
	public abstract void pauseApp();

	/**
	 * Method called when application starts.
	 */
	@Override
	public abstract void startApp();

	/**
	 * Application-specific load method.
	 */
	public abstract void load();

	/**
	 * Application-specific processing method.
	 */
	public abstract void process();

	public static final void quit()
	{
		try
		{
			// notifyDestroyed runs even when destroyApp throws, and instance is cleared only after
			// both calls have used it.
			instance.destroyApp( true );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		instance.notifyDestroyed();
		instance = null;
	}

	public static InputStream openResourceAsStream( String name )
	{
		// Only the part before the first dot is used. For example, "menu.png" looks up
		// strResourcePackage + ":raw" + "menu", then "menu" + GFX_EXTENSION, then "menu_16b";
		// getIdentifier returns 0 when there is no match.
		int dotPos = name.indexOf( "." );
		if ( dotPos == -1 )
		{
			dotPos = name.length();
		}
		String basename = name.substring( 0, dotPos );
		int resID = instance.getResources().getIdentifier( strResourcePackage + ":raw" + basename, null, null );
		if ( resID == 0 )
		{
			// Try the current graphics extension
			resID = instance.getResources().getIdentifier( strResourcePackage + ":raw" + basename+GFX_EXTENSION, null, null );
			if ( resID == 0 )
			{
				// OR, failing that, try 16 bpp!
				resID = instance.getResources().getIdentifier( strResourcePackage + ":raw" + basename+GFX_16B_EXTENSION, null, null );
			}
		}

		InputStream is = null;
		// If every lookup returned 0, openRawResource throws and the caller gets null instead.
		try {
			is = instance.getResources().openRawResource( resID );
		} catch (Exception e) {
			is = null;
		}
		return is;
	}

	public static final void gc()
	{
		System.gc();
	}

	/**
	 * For each of the first length-1 powers of ten, adds a blank when num divided by that power is
	 * below 10, then appends num. With num 42 and length 4, 42/1 adds nothing while 42/10 and
	 * 42/100 each add one, giving two blanks then "42". Zero yields only blanks.
	 */
	public static final String formatNumber( final int num, final int length, final char blank )
	{
		String s = "";
		int mask = 1;
		for ( int i = 1; i < length; i++ )
		{
			if ( num / mask < 10 )
			{
				s += blank;
			}
			mask *= 10;
		}

		if ( num == 0 )
		{
			s += blank;
		}
		else
		{
			s += num;
		}

		return s;
	}

}
