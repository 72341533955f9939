/*
 * Runs the same main-menu check once per edition. The abstract Edition takes its resource package
 * from the nested class name, loads that package's HungryShark activity, and FrontEndPlay's
 * start() launches it.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.dorbeno.j2me.lib.sys.Application;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each edition starts with its own resource package and reaches the main menu; DeviceRunner runs
 * the edition that a nested class is named after.
 */
@RunWith(Enclosed.class)
public class EditionsTest
{
	@RunWith(DeviceRunner.class)
	public abstract static class Edition extends FrontEndPlay
	{
		/**
		 * For example Sharkeu3 gives com.elvalia.sharkeu3.
		 */
		String pkg = "com.elvalia." + getClass().getSimpleName().toLowerCase();

		Edition()
		{
			// Set in the constructor, before the @Before start() reads edition; asSubclass throws
			// ClassCastException if the class is not an Activity.
			edition = ReflectionHelpers.loadClass(getClass().getClassLoader(), pkg + ".HungryShark").asSubclass(Activity.class);
		}

		@Test
		public void startsAndReachesTheMainMenu()
		{
			assertEquals(pkg, Application.strResourcePackage);
			assertNotEquals(0, app.get().getResources().getIdentifier(pkg + ":raw/menu", null, null));
			frames(2);
			// A tap on the centre of the first screen must lead to menuMain.
			tap(fe.currentContainer);
			assertSame(field("menuMain"), fe.currentContainer);
		}
	}

	public static class Shark3 extends Edition {}

	public static class Sharkeu3 extends Edition {}

	public static class Sharkusa3 extends Edition {}

	public static class Sharkfree3 extends Edition {}
}
