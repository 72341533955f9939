/*
 * Base for Robolectric front-end tests. start() launches the edition with window focus, takes the
 * renderer out of the GL view, gives it a proxy GL and an 800x480 surface, and resets static game
 * state an earlier test may leave. Each helper then advances the game through renderer.onDrawFrame
 * after draining the main looper, so touches and keys sent to the view or activity take effect
 * only in the frames that follow.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gui.GuiItem;
import com.dorbeno.j2me.lib.gui.image.TextImage;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.sys.Application;
import com.elvalia.shark3.HungryShark;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.midlet.GLGameView;
import javax.microedition.midlet.SimpleGLRenderer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

// Plays the front end as the device stand-in does: frames through the GL view's renderer, touches
// by position on the 800x480 surface, keys through the activity.
abstract class FrontEndPlay
{
	// the edition's activity (EditionsTest starts each)
	Class<? extends Activity> edition = HungryShark.class;
	ActivityController<?> app;
	GLGameView view;
	SimpleGLRenderer renderer;
	FrontEnd fe;
	/**
	 * Counter behind the proxy's texture names, starting at 1 so none is 0.
	 */
	int textures;
	// GL only hands out texture names.
	GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new InvocationHandler()
	{
		public Object invoke(Object proxy, Method m, Object[] a)
		{
			// glGenTextures(n, names, offset) gets the next counter value in the slot at offset.
			if (m.getName().equals("glGenTextures")) ((int[]) a[1])[(Integer) a[2]] = ++textures;
			// Other calls return 0, false or null, so int and boolean results never unbox a null.
			return m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == boolean.class ? (Object) false : null;
		}
	});

	@Before
	public void start()
	{
		// setup() runs create, start and resume; the focus change reaches Application.hasFocus
		// through MIDlet.
		app = Robolectric.buildActivity(edition).setup().windowFocusChanged(true);
		view = (GLGameView) app.get().findViewById(app.get().getResources().getIdentifier("gameview", "id", Application.strResourcePackage));
		// The renderer field is package-private, so it is read by reflection.
		renderer = (SimpleGLRenderer) get(GLGameView.class, view, "renderer");
		// No GL thread runs, so the surface callbacks are made by hand before any frame.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
		fe = FrontEnd.instance;
		// no game left by an earlier test, the first play to come
		GameScreen.currentDialog = null;
		GameApp.gameScreen.gameInProgress = false;
		FrontEnd.firstPlaySinceBoot = true;
	}

	// frames of 0.1 s each
	void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			// Posted main-thread tasks run before each frame.
			ShadowLooper.idleMainLooper();
			// Setting the last frame 100 ms back makes each frame count as 0.1 s whatever the real
			// time.
			Application.timeLastFrame = System.currentTimeMillis() - 100;
			renderer.onDrawFrame(gl);
		}
	}

	// x, y in display pixels
	void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		// GLGameView.onTouchEvent divides by the same scale, which gives back x,y up to
		// truncation.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * SimpleGLRenderer.scaleX, y * SimpleGLRenderer.scaleY, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}

	void tap(GuiItem c)
	{
		ClipRect r = c.clipRect;
		// Centre of the item's clip rectangle.
		touch(MotionEvent.ACTION_DOWN, r.x0 + r.w / 2, r.y0 + r.h / 2);
		touch(MotionEvent.ACTION_UP, r.x0 + r.w / 2, r.y0 + r.h / 2);
		// Ten frames, one simulated second, for the screen to react.
		frames(10);
	}

	void back()
	{
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One frame between down and up lets the game see the soft key held.
		frames(1);
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(10);
	}

	static Object get(Class<?> c, Object o, String name)
	{
		try
		{
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		}
		catch (ReflectiveOperationException e)
		{
			// Reflection failures fail the test.
			throw new AssertionError(e);
		}
	}

	static <T> T field(String name)
	{
		// A null instance reads a static field; the cast is unchecked, so a wrong type fails only
		// where the caller uses it.
		return (T) get(FrontEnd.class, null, name);
	}

	static Vector<?> items(ScreenLayout layout)
	{
		return (Vector<?>) get(ScreenLayout.class, layout, "items");
	}

	static String text(ScreenLayout layout)
	{
		String s = "";
		for (Object o : items(layout))
		{
			// Only TextImage items add text, in layout order.
			if (o instanceof TextImage) s += ((TextImage) o).text;
		}
		return s;
	}

	void toMenu()
	{
		fe.open();
		frames(10);
		assertSame(field("menuMain"), fe.currentContainer);
	}

	// a game under way, from the main menu
	void play()
	{
		toMenu();
		fe.pushScreen(GameApp.gameScreen, false);
		// Sixty frames give six simulated seconds for gameplay to begin.
		frames(60);
		assertEquals(GameLogic.eStateGameplay, GameScreen.game.gameState);
	}
}
