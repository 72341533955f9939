/*
 * Checks the options screen and the saving of options. The first test toggles sound, vibration,
 * the d-pad and tilt sensitivity, and checks their effects at once. It then restarts the app's
 * loading path in the same process and checks that the settings come back from the options file.
 * The second test feeds loadOptions hand-built streams, one of an old version and one of an
 * unknown version.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gui.GuiItem;
import com.dorbeno.j2me.lib.snd.SoundBank;
import com.dorbeno.j2me.lib.sys.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

// Restarts the app in this process, which builds the static menus twice: keep it out of FrontEndTest.
@RunWith(DeviceRunner.class)
public class OptionsScreenTest extends FrontEndPlay
{
	@Test
	public void optionsToggleTakeEffectAndSurviveARestart()
	{
		toMenu();
		tap(field("ctrlOptions"));
		assertSame(FrontEnd.screenOptions, fe.currentContainer);
		frames(1);
		// Music 0 plays while sound is on; turning sound off stops it, so the current track
		// becomes -1, and the icon changes too.
		assertEquals(0, SoundBank.musicGetCurrent());
		tap(FrontEnd.controlOptionsSound);
		assertFalse(FrontEnd.sound);
		assertSame(FrontEnd.gfxMenuSoundOff, ((MenuImage) FrontEnd.controlOptionsSound.controlImage).imgSeq);
		assertEquals(-1, SoundBank.musicGetCurrent());
		tap(FrontEnd.controlOptionsVibration);
		// Two taps leave vibration on; turning it on vibrates, which the vibrator service records
		// as 100 ms.
		tap(FrontEnd.controlOptionsVibration);
		assertTrue(FrontEnd.vibration);
		assertEquals(100, shadowOf((Vibrator) app.get().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		tap((GuiItem) items(FrontEnd.screenOptions.panel).elementAt(0));
		assertTrue(FrontEnd.dpad_enabled);
		ClipRect rail = FrontEnd.screenOptions.iconRail.clipRect;
		// A press and release a quarter of the way along the rail must give a sensitivity of
		// 32768, within 1024.
		touch(MotionEvent.ACTION_DOWN, rail.x0 + rail.w / 4, rail.y0 + rail.h / 2);
		touch(MotionEvent.ACTION_UP, rail.x0 + rail.w / 4, rail.y0 + rail.h / 2);
		assertEquals(32768, FrontEnd.tilt_sensitivity, 1024);
		int sensitivity = FrontEnd.tilt_sensitivity;
		back();

		// a restart: the defaults, then the app's loading path reads the file written on leaving
		fe.defaultOptions();
		// Clearing loaded makes start() run the loading path again instead of treating the app as
		// already loaded.
		Application.loaded = false;
		start();
		assertFalse(FrontEnd.sound);
		assertTrue(FrontEnd.dpad_enabled);
		assertEquals(sensitivity, FrontEnd.tilt_sensitivity);
		assertSame(FrontEnd.gfxMenuSoundOff, ((MenuImage) FrontEnd.controlOptionsSound.controlImage).imgSeq);
	}

	@Test
	public void version6OptionsKeepTheControlSettingsAndUnknownVersionsGiveDefaults() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Built as a version 6 save read back by the assertions below. It carries no control
		// settings, so the d-pad and tilt values set before loading must survive.
		out.writeInt(6);
		out.writeBoolean(false);
		out.writeBoolean(false);
		out.writeBoolean(true);
		out.writeBoolean(true);
		out.writeUTF("NEMO");
		out.writeInt(1);
		out.writeInt(5);
		out.writeBoolean(false);
		out.writeBoolean(true);
		out.writeInt(1);
		out.writeInt(1234);
		out.writeInt(56);
		out.writeBoolean(false);
		// Set to 9 beforehand so the assertion shows that loading clears the achievements the
		// stream does not supply.
		GameLogic.achievements[1] = 9;
		FrontEnd.dpad_enabled = true;
		FrontEnd.tilt_sensitivity = 1000;
		fe.loadOptions(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertFalse(FrontEnd.sound || FrontEnd.vibration);
		assertTrue(FrontEnd.shownFirstTip && FrontEnd.canUploadHiScore);
		assertEquals("NEMO", GameScreen.strPlayerName);
		assertEquals(5, GameLogic.achievements[0]);
		assertEquals(0, GameLogic.achievements[1]);
		assertTrue(ScreenOnlineProfile.emailAddressValid && !ScreenOnlineProfile.userNameValid && !ScreenOnlineProfile.scoreValid[0]);
		assertEquals(1234, ScreenOnlineProfile.scores[0]);
		assertEquals(56, ScreenOnlineProfile.times[0]);
		assertTrue(FrontEnd.dpad_enabled);
		assertEquals(1000, FrontEnd.tilt_sensitivity);

		// These four bytes read as the int 7, a version loadOptions does not know, so every option
		// falls back to its default.
		fe.loadOptions(new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 0, 0, 7 })));
		assertTrue(FrontEnd.sound && !FrontEnd.dpad_enabled);
		assertEquals("PLAYER", GameScreen.strPlayerName);
	}
}
