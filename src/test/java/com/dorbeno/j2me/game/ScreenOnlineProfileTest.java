/*
 * Drives the online profile screen, opened from the hiscore screen, to change the player's name
 * and email and to upload a stored best score. edit() taps a field, sets the keyboard's text and
 * confirms with OK. The test finally checks the global hiscore table for the new name and score.
 */
package com.dorbeno.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbeno.j2me.lib.gui.control.GuiControl;

import javax.microedition.midlet.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

// A class of its own: Scoreloop's server stand-in then holds only this test's user and score.
@RunWith(DeviceRunner.class)
public class ScreenOnlineProfileTest extends FrontEndPlay
{
	// Edits a field with the keyboard as typed text, and sends it with OK.
	private void edit(GuiControl field, String text)
	{
		tap(field);
		ScreenOnlineProfile.keyboard.strText = text;
		tap(ScreenOnlineProfile.keyboard.ctrlOk);
	}

	@Test
	public void aNewNameIsKeptABadEmailRefusedAndUploadSendsTheBestScore()
	{
		// Marked as not sent, so the upload button has a score to send.
		ScreenOnlineProfile.scores[0] = 3000000;
		ScreenOnlineProfile.times[0] = 80;
		ScreenOnlineProfile.scoreValid[0] = false;
		HiscoreScreen hiscores = FrontEnd.screenHiscores;
		fe.pushScreen(hiscores, false);
		tap(hiscores.ctrlProfile);
		frames(10);
		assertSame(FrontEnd.screenOnlineProfile, fe.currentContainer);

		edit(ScreenOnlineProfile.ctrlEditUserName, "BITER");
		assertEquals("BITER", ScreenOnlineProfile.textUserName.text);
		assertTrue(ScreenOnlineProfile.userNameValid);

		edit(ScreenOnlineProfile.ctrlEditEmailAddress, "biter.example.com");
		// A bad email opens the error dialog with the invalid-format reason and leaves the email
		// marked invalid; the dialog must be dismissed before retrying.
		assertSame(ScreenOnlineProfile.dialog, fe.currentDialog);
		assertEquals("Invalid email address", HiscoreScreen.getFailReasonText(ScoreloopManager.failReason));
		assertFalse(ScreenOnlineProfile.emailAddressValid);
		tap(ScreenOnlineProfile.ctrlDialogOK);
		edit(ScreenOnlineProfile.ctrlEditEmailAddress, "biter@example.com");
		assertEquals(null, fe.currentDialog);
		assertTrue(ScreenOnlineProfile.emailAddressValid);

		tap(ScreenOnlineProfile.ctrlUploadScore[0]);
		assertTrue(ScreenOnlineProfile.scoreValid[0]);

		// the server has the name and the score
		fe.popScreen(false);
		tap(hiscores.ctrlType[3]);
		assertEquals("BITER", hiscores.textRows[1][1].text);
		assertEquals("3,000,000", hiscores.textRows[1][2].text);
	}
}
