package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.sys.Application;

import java.lang.reflect.Field;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Each edition starts with its own resource package and reaches the main menu; DeviceRunner runs
 * the edition that a nested class is named after.
 */
@RunWith(Enclosed.class)
public class EditionsTest
{
	@RunWith(DeviceRunner.class)
	public abstract static class Edition
	{
		@Test
		public void startsAndReachesTheMainMenu() throws Exception
		{
			String pkg = "com.elvalia." + getClass().getSimpleName().toLowerCase();
			Activity app = Robolectric.buildActivity(Class.forName(pkg + ".HungryShark").asSubclass(Activity.class)).setup().windowFocusChanged(true).get();
			assertEquals(pkg, Application.strResourcePackage);
			assertNotEquals(0, app.getResources().getIdentifier(pkg + ":raw/menu", null, null));
			for (int i = 0; i < 14; i++)
			{
				if (i == 2) BaseScreen.pointerPressed(1, 1);
				if (i == 3) BaseScreen.pointerReleased(1, 1);
				Application.timeLastFrame = System.currentTimeMillis() - 100;
				Application.instance.processInternal();
			}
			Field menuMain = FrontEnd.class.getDeclaredField("menuMain");
			menuMain.setAccessible(true);
			assertSame(menuMain.get(null), FrontEnd.instance.currentContainer);
		}
	}

	public static class Shark3 extends Edition {}

	public static class Sharkeu3 extends Edition {}

	public static class Sharkusa3 extends Edition {}

	public static class Sharkfree3 extends Edition {}
}
