/*
 * Shows the player's Scoreloop online profile (user name, email address and one score row per
 * level) in a cell grid, with tick icons marking values the server has confirmed. The player can
 * edit either text field with a virtual keyboard or upload a score. Each action pushes a modal
 * dialog, starts an asynchronous ScoreloopManager request and records this screen's state.
 * processDialog is then polled until ScoreloopManager.state reports success or failure; it resets
 * both states to ready, rereads the user with readUserData, and either closes the dialog or swaps
 * in a failure message. Almost all fields are static, so the validity, last-valid and rejection
 * values outlive a single open and close. A tick sends both fields, so before an edit the other
 * field is set locally to its last valid value, and afterwards its last attempted value is put
 * back.
 */
package com.dorbeno.j2me.game;

import com.scoreloop.client.android.core.model.User;
import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.BitmapFont;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.image.AnimImage;
import com.dorbeno.j2me.lib.gui.image.IconImage;
import com.dorbeno.j2me.lib.gui.image.TextImage;
import com.dorbeno.j2me.lib.gui.layout.CellLayout;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.gui.layout.TextLayout;
import com.dorbeno.j2me.lib.snd.SoundBank;

import javax.microedition.lcdui.Graphics;

class ScreenOnlineProfile extends CellLayout implements ControlHandler
{
	/**
	 * State of the pending operation; processDialog does nothing in eStateReady and, for each of
	 * the other five, waits on the ScoreloopManager result that belongs to it.
	 */
	public final static int eStateReady               = 0;
	public final static int eStateWaiting             = 1;
	public final static int eStateTicking             = 2;
	public final static int eStateUploadingUserName   = 3;
	public final static int eStateUploadingEmailAddress = 4;
	public final static int eStateUploadingScore   = 5;
	
	/**
	 * Sizes every per-level array and loop; score rows go in grid row i+3 of a five-row grid whose
	 * row 4 is set after them, so the rows only fit while this stays 1.
	 */
	public final static int numLevels = 1;
	
	// current state    
	public int state       = eStateReady;
	/**
	 * Tells the keyboard OK branch which field to send: true for the user name, false for the
	 * email address.
	 */
	public boolean updatingUserName;
	/**
	 * Row whose score upload is pending, read when the upload succeeds to mark that row's
	 * scoreValid.
	 */
	public int currentUploadingLevel;
	
	/**
	 * Set when the server rejects an update and cleared on the next accepted one; readUserData
	 * checks them on every read after the first.
	 */
	public boolean lastUserNameUpdateFailed     = false;
	public boolean lastEmailAddressUpdateFailed = false;
	
	// online profile objects
	public static TextLayout textOnlineProfileTitle           = new TextLayout();
	public static TextImage textUserNameTitle, textUserName;
	public static GuiControl ctrlEditUserName = new GuiControl(true);
	public static TextImage textEmailAddressTitle, textEmailAddress;
	public static GuiControl ctrlEditEmailAddress = new GuiControl(true);
	/**
	 * Per-level label, score text and upload button; index i sits in grid row i+3.
	 */
	public static TextImage[] textPartTitle      = new TextImage[numLevels];
	public static TextImage[] textPartScore      = new TextImage[numLevels];
	public static GuiControl[] ctrlUploadScore       = new GuiControl[numLevels];
	
	public static TextImage textScoresTitle;
	/**
	 * Frame 1 is shown for a confirmed value and frame 0 otherwise, as chosen in refreshLayout.
	 */
	public static IconImage[] iconTickScores          = new IconImage[numLevels];
	public static IconImage iconTickUserName, iconTickEmailAddress;
	
	public static IconImage iconScoreloopLogo;
	/**
	 * Progress animation shared by the uploading, connecting and waiting dialogs.
	 */
	public static AnimImage animDoingShit; //...whatever it is, we're doing it
	
	// values read from save file
	public static String userName;
	/**
	 * emailAddress may be null; refreshLayout then shows "(none)" and the edit action starts the
	 * keyboard with "".
	 */
	public static String emailAddress;
	public static int[] scores           = new int[numLevels];
	public static int[] times            = new int[numLevels];
	
	// are values recently uploaded?
	public static boolean userNameValid;
	/**
	 * Drive the tick frames, and for scores also grey out the upload button.
	 */
	public static boolean emailAddressValid;
	public static boolean[] scoreValid   = new boolean[numLevels];;
	
	// last valid local data values
	public static String lastValidUserName = null;
	/**
	 * Sent locally for the field not being edited before an update, so a tick does not carry an
	 * unconfirmed value of that field.
	 */
	public static String lastValidEmailAddress = null;
	
	/**
	 * Last value the player sent, or the first value read; put back locally into the manager when
	 * an update of the other field ends.
	 */
	public static String lastAttemptedUserName = null;
	public static String lastAttemptedEmailAddress = null;
	
	/**
	 * Set on the first successful read. Later reads trust the rejection flags, and keep a value
	 * that was not rejected as the last valid one.
	 */
	public static boolean haveLastValidUserName = false;
	public static boolean haveLastValidEmailAddress = false;
	
	public static VirtualKeyboard keyboard;
	/**
	 * Text being edited: seeded from the field before showKeyboard and, unless cancelled, copied
	 * back from keyboard.strText by hideKeyboard.
	 */
	public static String keyboardText;
	
	// dialog
	public static TextLayout dialog = new TextLayout();
	public static GuiControl ctrlDialogOK = new GuiControl(true);
	public static GuiControl ctrlDialogCancel = new GuiControl(true);
	
	/**
	 * Colours are packed 0xAARRGGBB, so 0x7f000000 is black at about half opacity and 0x3fffffff
	 * white at about a quarter.
	 */
	public static int colTableBorder = 0x7f000000;
	public static int colSelected    = 0xff6c047f;
	public static int colDark        = 0x7f000000;
	public static int colLight       = 0x3fffffff;
	
	/**
	 * Builds the grid: two field rows and per-level score rows, each with label, value, tick and
	 * button columns, plus a scores title row and a spacer row. The widgets are static, so
	 * building another instance replaces them.
	 */
	public ScreenOnlineProfile()
	{
		// call base class init
		super(5);
		
		// set up row sizes
		setRow(0, 4, 3);
		setRow(1, 4, 3);
		setRow(2, 1, 5);
		for (int i=0; i<numLevels; i++)
			setRow(i+3, 4, 3);
		setRow(4, 1, 2);
		
		
		// Sends presses on this grid's controls to controlExecuted.
		controlHandler = this;
		
		int cellFlags = 3;
		
		// Fonts
		BitmapFont textFont = FrontEnd.font;
		BitmapFont namesFont = FrontEnd.fontSmall;
		BitmapFont titleFont = GameScreen.fontGame;
		
		// set up online profile objects
    	textOnlineProfileTitle.iLayoutFlags = 3;
    	textOnlineProfileTitle.clearText();
    	textOnlineProfileTitle.addControl(new IconImage(FrontEnd.gfxMenuScoreloopProfile, 0));
    	textOnlineProfileTitle.formatText(titleFont, " Scoreloop Online Profile");
    	textOnlineProfileTitle.layout();
		
    	textUserNameTitle = new TextImage(textFont, "User name:");
    	textUserName = new TextImage(namesFont, "");
    	ctrlEditUserName.controlImage = new MenuImage(FrontEnd.gfxMenuEdit, 0);
		
    	textEmailAddressTitle = new TextImage(textFont, "Email address:");
    	textEmailAddress = new TextImage(namesFont, "");
    	ctrlEditEmailAddress.controlImage = new MenuImage(FrontEnd.gfxMenuEdit, 0);
	
    	textScoresTitle = new TextImage(titleFont, "HI SCORES");
	
    	for (int i=0; i<numLevels; i++)
    	{
    		textPartTitle[i] = new TextImage(textFont, "Part 3");
    		textPartScore[i] = new TextImage(GameScreen.fontScore, "");
    		ctrlUploadScore[i] = new GuiControl(true);
    		ctrlUploadScore[i].controlImage = new MenuImage(FrontEnd.gfxMenuUpload, 0);
    	}
		
    	iconTickUserName = new IconImage(FrontEnd.gfxMenuTick, 1);
    	iconTickEmailAddress = new IconImage(FrontEnd.gfxMenuTick, 1);
    	for (int i=0; i<numLevels; i++)
    	{
    		iconTickScores[i] = new IconImage(FrontEnd.gfxMenuTick, 1);
    	}
		
    	// Email and score rows repeat the same four-column pattern, so the columns line up.
    	setCell(0, 0, textUserNameTitle, 4, cellFlags);
    	setCell(0, 1, textUserName, 6, cellFlags);
    	setCell(0, 2, iconTickUserName, 1, cellFlags);
    	setCell(0, 3, ctrlEditUserName, 3, cellFlags);
		
    	setCell(1, 0, textEmailAddressTitle, 4, cellFlags);
    	setCell(1, 1, textEmailAddress, 6, cellFlags);
    	setCell(1, 2, iconTickEmailAddress, 1, cellFlags);
    	setCell(1, 3, ctrlEditEmailAddress, 3, cellFlags);
		
    	setCell(2, 0, textScoresTitle, 1, cellFlags);
    	for (int i=0; i<numLevels; i++)
    	{
    		setCell(i+3, 0, textPartTitle[i], 4, cellFlags);
    		setCell(i+3, 1, textPartScore[i], 6, cellFlags);
    		setCell(i+3, 2, iconTickScores[i], 1, cellFlags);
    		setCell(i+3, 3, ctrlUploadScore[i], 3, cellFlags);
    	}

    	// Row 4 holds no content and acts as a spacer.
    	setCell(4, 0, null, 0, cellFlags);
		
    	// set up dialog objects
    	animDoingShit = new AnimImage(FrontEnd.gfxProgress, 12);      
    	iconScoreloopLogo = new IconImage(FrontEnd.gfxMenuScoreloopLogo, 0);
    	ctrlDialogOK.controlImage = new MenuImage(FrontEnd.gfxMenuOk, 0);
    	ctrlDialogCancel.controlImage = new MenuImage(FrontEnd.gfxMenuCancel, 0);
    	
    	// The keyboard's OK and Cancel presses reach controlExecuted through this handler.
    	keyboard = new VirtualKeyboard(32, this);
    	
		layout();
	}

	
	/**
	 * Copies the static values into the labels, rebuilds the tick icons from the valid flags and
	 * then lays out again. Call it after readUserData so the values are current.
	 */
	public void refreshLayout(){
		int cellFlags = 3;
		
		// Text items
    	textUserName.setText(userName);
        textEmailAddress.setText(emailAddress==null ? "(none)" : emailAddress);
		for (int i=0; i<numLevels; i++)
		{
			int score = scores[i];
			textPartScore[i].setText(GameLogic.formatNumber(score));
		}
		
		// Update ticks
    	iconTickUserName = new IconImage(FrontEnd.gfxMenuTick, userNameValid ? 1 : 0);
    	iconTickEmailAddress = new IconImage(FrontEnd.gfxMenuTick, emailAddressValid ? 1 : 0);
    	for (int i=0; i<numLevels; i++)
    	{
    		iconTickScores[i] = new IconImage(FrontEnd.gfxMenuTick, scoreValid[i] ? 1 : 0);
    		
    		// grey out the button?
    		ctrlUploadScore[i].greyed = scoreValid[i];
    	}

		// Do the cell layout
    	setCell(0, 2, iconTickUserName, 1, cellFlags);
    	setCell(1, 2, iconTickEmailAddress, 1, cellFlags);
    	for (int i=0; i<numLevels; i++)
    	{
    		setCell(i+3, 2, iconTickScores[i], 1, cellFlags);
    	}
    	
		layout();
		
	}
	
	/**
	 * Blanks the texts and removes the tick icons while no user data is available, before a
	 * waiting or connecting dialog is pushed.
	 */
	public void clearLayout(){
		int cellFlags = 3;
		
		// Text items
    	textUserName.setText("");
        textEmailAddress.setText("");
		for (int i=0; i<numLevels; i++)
		{
			textPartScore[i].setText("");
		}

		// Do the cell layout
    	setCell(0, 2, null, 1, cellFlags);
    	setCell(1, 2, null, 1, cellFlags);
    	for (int i=0; i<numLevels; i++)
    	{
    		setCell(i+3, 2, null, 1, cellFlags);
    	}
    	
		layout();
		
	}
	
	
	/**
	 * A manager state other than eStateReady means Scoreloop is not ready. The screen then shows a
	 * waiting dialog and retries the read once in processDialog.
	 */
	@Override
	public void open(){
		
		// read user data into display
		state = eStateReady;
		
		// A false readUserData result means there is no authenticated session or user, so a tick
		// is started to connect, and its result is handled in the eStateTicking case.
		if (ScoreloopManager.state != ScoreloopManager.eStateReady)
		{
			clearLayout();
			setupDialogWaiting();
			pushDialog();
			state = eStateWaiting;
		}
		else
		{
			boolean gotData = readUserData();
			if (gotData)
			{
				refreshLayout();
			}
			else
			{
				clearLayout();
				setupDialogConnecting();
				pushDialog();
				ScoreloopManager.tickUser();
				state = eStateTicking;
			}
		}
		
		// Called only after state and any dialog are in place.
		super.open();
	}
	
	@Override
	public void layout(){   		    	
		super.layout();
	}
	
	@Override
	public void close(){
		super.close();
	}
	
	@Override
	public void paint(Graphics g)
	{
		// draw box
		g.setColor(0x80000060);
		// Fills a translucent dark-blue box with a white border, inset one pixel on each side,
		// behind the grid.
		g.fillRect(clipRect.x0 + 1, clipRect.y0, clipRect.w - 2, clipRect.h);
		g.setColor(0xffffffff);
		g.drawRect(clipRect.x0 + 1, clipRect.y0, clipRect.w - 2, clipRect.h);
		super.paint(g);
	}

	/**
	 * One handler serves the grid buttons, the dialog buttons and the keyboard buttons; the checks
	 * are separate ifs, matched by object identity.
	 */
	@Override
	public void controlExecuted(ScreenLayout container, GuiControl control)
	{
		// The click sound plays for every control.
		SoundBank.sfxPlay(14, false, 100, 0);
		
		for (int i=0; i<numLevels; i++)
		{
			if (control == ctrlUploadScore[i])
			{
				setupDialogUploading();
				pushDialog();
				this.currentUploadingLevel = i;
				state = eStateUploadingScore;
				// Sends the row's score and time together with FrontEnd.level; the outcome is read
				// in processDialog.
				ScoreloopManager.uploadScore(scores[i], times[i], FrontEnd.level);
				break;
			}
		}

		if (control == ctrlEditUserName)
		{
			keyboardText = userName;
			updatingUserName = true;
			showKeyboard();
			
		}
	
		if (control == ctrlEditEmailAddress)
		{
			keyboardText = emailAddress==null ? "" : emailAddress;
			updatingUserName = false;
			showKeyboard();
			
		}
		
		// OK only closes the failure dialog; Cancel also leaves this screen through
		// popScreen(true).
		if (control == ctrlDialogOK)
		{
			popDialog();
			refreshLayout();
		}
		if (control == ctrlDialogCancel)
		{
			popDialog();
			FrontEnd.instance.popScreen(true);
		}
		
		if (control == keyboard.ctrlOk) {
			// hideKeyboard(false) copies keyboard.strText into keyboardText, so it must run before
			// keyboardText is read below.
			hideKeyboard(false);
			setupDialogUploading();
			pushDialog();
			if (updatingUserName)
			{
				userName = keyboardText;
				lastAttemptedUserName = userName;
				ScoreloopManager.setEmailAddressLocal(lastValidEmailAddress); //since we're going to do a tick, do this now
				ScoreloopManager.updateUserName(keyboardText);
				state = eStateUploadingUserName;
			}
			else
			{
				emailAddress = keyboardText;
				lastAttemptedEmailAddress = emailAddress;
				ScoreloopManager.setUserNameLocal(lastValidUserName); //since we're going to do a tick, do this now
				ScoreloopManager.updateEmailAddress(keyboardText);
				state = eStateUploadingEmailAddress;
			}
		}
		// On Cancel keyboardText keeps its old value and neither field changes.
		if (control == keyboard.ctrlCancel) hideKeyboard(true);
	}
	
	/**
	 * The dialog and the keyboard share FrontEnd's dialog stack, so each push needs exactly one
	 * matching pop.
	 */
	public void pushDialog()
	{
		FrontEnd.instance.pushDialog(dialog);
	}
	
	public void popDialog()
	{
		FrontEnd.instance.popDialog();
	}

	
	@Override
	public void pushScreen(ScreenLayout container, boolean pop)
	{

	}
	
	/**
	 * Centres the dialog over the middle half of the screen; on a 480x320 display x0=120, y0=80,
	 * w=240, h=160. Setting controlHandler sends its buttons to controlExecuted.
	 */
	public void setupDialogCommon()
	{
		dialog.iLayoutFlags = 3;
		dialog.clearText();
		dialog.clipRect.x0 = (short)(BaseScreen.displayWidth  >> 2);
		dialog.clipRect.y0 = (short)(BaseScreen.displayHeight  >> 2);
		dialog.clipRect.w =  (short)(BaseScreen.displayWidth  >> 1);
		dialog.clipRect.h =  (short)(BaseScreen.displayHeight  >> 1);
		dialog.controlHandler = this;
	}
	
	
	/**
	 * Has no buttons, so only processDialog can close or replace it.
	 */
	public void setupDialogUploading()
	{
		setupDialogCommon();
				
		dialog.addControl(animDoingShit);
		dialog.formatText(FrontEnd.font, "\n");
		dialog.addControl(iconScoreloopLogo);

		dialog.formatText(FrontEnd.font, "  Uploading...\n");
				
		dialog.layout();
	}
	
	public void setupDialogConnecting()
	{
		setupDialogCommon();
				
		dialog.addControl(animDoingShit);
		dialog.formatText(FrontEnd.font, "\n");
		dialog.addControl(iconScoreloopLogo);

		dialog.formatText(FrontEnd.font, "  Connecting...\n");
				
		dialog.layout();
	}
	
	/**
	 * Offers only Cancel, which leaves the screen.
	 */
	public void setupDialogConnectFailed()
	{
		setupDialogCommon();
		
		dialog.formatText(FrontEnd.font, "Failed to connect to Scoreloop.  No internet connection?\n");
		dialog.addControl(ctrlDialogCancel);
				
		dialog.layout();
	}

	public void setupDialogUnknownFailed()
	{
		setupDialogCommon();
		
		dialog.formatText(FrontEnd.font, "Failed to update profile data.  Lost internet connection?\n");
		dialog.addControl(ctrlDialogCancel);
				
		dialog.layout();
	}

	/**
	 * Same content as the connecting dialog; used when the manager is not ready at open.
	 */
	public void setupDialogWaiting()
	{
		setupDialogCommon();
				
		dialog.addControl(animDoingShit);
		dialog.formatText(FrontEnd.font, "\n");
		dialog.addControl(iconScoreloopLogo);

		dialog.formatText(FrontEnd.font, "  Connecting...\n");
		
		dialog.layout();
	}
	
	/**
	 * Offers OK, so the player stays on the screen after reading why the request failed.
	 */
	public void setupDialogFailure(int failReason)
	{
		setupDialogCommon();

		dialog.formatText(FrontEnd.font, "Failed\n");
		dialog.formatText(FrontEnd.font, "Reason: " + HiscoreScreen.getFailReasonText(failReason) + "\n");
		dialog.addControl(ctrlDialogOK);
				
		dialog.layout();
	}
		

	/**
	 * Blanks name and email and clears their valid flags; score flags are left as they are.
	 */
	public void clearUserData()
	{
		userName = "";
		userNameValid = false;
		emailAddress = "";
		emailAddressValid = false;	
		for (int i=0; i<numLevels; i++)
		{
		}
	}
	
	/**
	 * Returns false and blanks the data when there is no authenticated session or user. Otherwise
	 * it copies login and email and works out their valid flags. For example, after a rejected
	 * name update userNameValid is false and lastValidUserName keeps the earlier name.
	 */
	public boolean readUserData()
	{
		boolean result = true;
		User currentUser = ScoreloopManager.getCurrentUser();
		if (!ScoreloopManager.isSessionAuthenticated() || currentUser == null)
		{
			clearUserData();
			result = false;
		}
		else
		{
			ScoreloopManager.debugPrintUserDetails(currentUser);
			userName = currentUser.getLogin();
			emailAddress = currentUser.getEmailAddress();
						
			// first read: take the user name from Scoreloop
			if (!haveLastValidUserName)
			{
				// take this user name as valid
				lastValidUserName = userName==null ? null : new String(userName);
				lastAttemptedUserName = lastValidUserName;
				haveLastValidUserName = true;
				
				// assume valid
				userNameValid = true;
			}
			else
			{
				//username was there last time - just check it hasn't been rejected
				userNameValid = !lastUserNameUpdateFailed;
				if (userNameValid) lastValidUserName = userName;
			}
			
			// first read: take the email address from Scoreloop
			if (!haveLastValidEmailAddress)
			{
				// take this email_address as valid
				lastValidEmailAddress = emailAddress==null ? null : new String(emailAddress);
				lastAttemptedEmailAddress = lastValidEmailAddress;
				haveLastValidEmailAddress = true;
				
				// valid only if present
				emailAddressValid = lastValidEmailAddress!=null;
			}
			else
			{
				//email_address was there last time - just check it hasn't been rejected
				emailAddressValid = (emailAddress!=null) && !lastEmailAddressUpdateFailed;
				if (emailAddressValid) lastValidEmailAddress = emailAddress;
			}
			
			for (int i=0; i<numLevels; i++)
			{
				// A score of 0 counts as confirmed, so its button greys out; nonzero scores keep
				// their flag.
				if (scores[i]==0) scoreValid[i] = true;
			}
			
		}
		return result;
	}
	
	/**
	 * Polled while a dialog is shown. Any manager state other than eStateWriteSuccess and
	 * eStateWriteFail keeps waiting.
	 */
	public void processDialog(){
		switch (state)
		{
		case eStateReady:
			break;

		case eStateWaiting:
			// State goes back to ready before the read, so later polls do nothing even if this
			// read fails.
			state = eStateReady;
			if (readUserData())
			{
				popDialog();
    			refreshLayout();
			}
			else setupDialogUnknownFailed();
			break;

		case eStateTicking:
			
			// A successful tick goes through genericSuccess, which rereads the now-connected user.
			if (ScoreloopManager.state == ScoreloopManager.eStateWriteSuccess)
			{
	    		genericSuccess();
			}
			else if (ScoreloopManager.state == ScoreloopManager.eStateWriteFail)
			{
				state = eStateReady;
				// The manager is reset so that the next request starts from the ready state.
				ScoreloopManager.state = ScoreloopManager.eStateReady;
				setupDialogConnectFailed();
			}
			break;
			
		case eStateUploadingUserName:
			if (ScoreloopManager.state == ScoreloopManager.eStateWriteSuccess)
			{
				// Clearing the flag lets the next readUserData take the server login as the last
				// valid name.
				userNameValid = true;
				lastUserNameUpdateFailed = false;
				
				ScoreloopManager.setEmailAddressLocal(lastAttemptedEmailAddress); //restore the other field
	    		genericSuccess();
			}
			else if (ScoreloopManager.state == ScoreloopManager.eStateWriteFail)
			{
				// The flag stays set until an accepted update, so readUserData keeps the earlier
				// last valid name.
				userNameValid = false;
				lastUserNameUpdateFailed = true;
				
				ScoreloopManager.setEmailAddressLocal(lastAttemptedEmailAddress); //restore the other field
				genericFail();
			}
			break;
			
		case eStateUploadingEmailAddress:
			if (ScoreloopManager.state == ScoreloopManager.eStateWriteSuccess)
			{
				emailAddressValid = true;
				lastEmailAddressUpdateFailed = false;
				
				ScoreloopManager.setUserNameLocal(lastAttemptedUserName); //restore the other field
	    		genericSuccess();
			}
			else if (ScoreloopManager.state == ScoreloopManager.eStateWriteFail)
			{
				emailAddressValid = false;
				lastEmailAddressUpdateFailed = true;
				
				ScoreloopManager.setUserNameLocal(lastAttemptedUserName); //restore the other field
				genericFail();
			}
			break;
			
		case eStateUploadingScore:
			if (ScoreloopManager.state == ScoreloopManager.eStateWriteSuccess)
			{
				// Marks only the row recorded when the upload started.
				scoreValid[this.currentUploadingLevel] = true;
	    		genericSuccess();
			}
			else if (ScoreloopManager.state == ScoreloopManager.eStateWriteFail)
			{
				// scoreValid stays false, so the upload button stays enabled for another try.
				genericFail();
			}
			break;
		}
	}
	
	/**
	 * Resets both state machines so later polls stay idle and the manager can take the next
	 * request. It then closes the dialog and redraws, or shows the unknown-failure dialog if the
	 * session is gone.
	 */
	private void genericSuccess(){
		state = eStateReady;
		ScoreloopManager.state = ScoreloopManager.eStateReady;
		if (readUserData())
		{
			popDialog();
			refreshLayout();
		}
		else setupDialogUnknownFailed();
	}
	
	/**
	 * Same reset as genericSuccess, but keeps a dialog up that shows ScoreloopManager.failReason
	 * until the player presses OK.
	 */
	private void genericFail(){
		state = eStateReady;
		ScoreloopManager.state = ScoreloopManager.eStateReady;
		if (readUserData())
		{
			setupDialogFailure(ScoreloopManager.failReason);
		}
		else setupDialogUnknownFailed();
	}
	
	/**
	 * Seeds the keyboard's string and its edit widget alike, so the shown text and the returned
	 * text agree.
	 */
	public void showKeyboard()
	{
		keyboard.strText = keyboardText;
		keyboard.textEdit.textKey.setText(keyboardText);
		keyboard.layout();
		FrontEnd.instance.pushDialog(keyboard);
	}
	
	public void hideKeyboard(boolean cancelled)
	{
		// Always pops one dialog, the keyboard pushed by showKeyboard.
		if (!cancelled) keyboardText = keyboard.strText;
		layout();
		FrontEnd.instance.popDialog();
	}

		
}
