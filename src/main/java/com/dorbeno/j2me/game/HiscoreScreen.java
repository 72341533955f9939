package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.image.AnimImage;
import com.dorbeno.j2me.lib.gui.image.IconImage;
import com.dorbeno.j2me.lib.gui.image.TextImage;
import com.dorbeno.j2me.lib.gui.layout.CellLayout;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.gui.layout.TextLayout;
import com.dorbeno.j2me.lib.snd.SoundBank;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;

/**
 * The hi score tables: the local one, and Scoreloop's today, country and global lists a page at a
 * time. FrontEnd puts textHiscoreTitle and cellButtons around this screen, which shows rank, name,
 * score and time. Network requests wait in processDialog until the manager is ready, then run
 * behind a dialog that is polled there too.
 */
public class HiscoreScreen extends CellLayout implements ControlHandler
{
	private static final int cRows = HiscoreTable.cNumEntries;
	private static final String[] titles = { "LOCAL", "TODAY'S", "COUNTRY", "GLOBAL" };
	// indexed by ScoreloopManager.eReason*
	private static final String[] failReasons = { "Unknown error", "Network error", "Request cancelled", "Email address already taken", "Invalid email address", "User name already taken", "Invalid login details" };

	private static final int eRequestNone = 0;
	private static final int eRequestDownload = 1;
	private static final int eRequestPreviousPage = 2;
	private static final int eRequestNextPage = 3;
	private static final int eRequestUpload = 4;

	public TextLayout textHiscoreTitle = new TextLayout();
	public CellLayout cellButtons = new CellLayout(7);

	GuiControl[] ctrlType = new GuiControl[4];
	GuiControl ctrlTop, ctrlMe, ctrlPrev, ctrlNext, ctrlUpload, ctrlAchievements, ctrlProfile;
	private GuiControl ctrlDialogOK = new GuiControl(true);
	private GuiControl ctrlDialogCancel = new GuiControl(true);
	private TextLayout dialog = new TextLayout();
	private AnimImage animProgress;
	private IconImage iconScoreloopLogo;
	/**
	 * Row 0 is the header; rows 1 to cRows hold the entries.
	 */
	TextImage[][] textRows = new TextImage[cRows + 1][4];

	// 0 local, 1 today, 2 country, 3 global, as FrontEnd.gfxMenuHiscoreType
	private int hiscoreType;
	// find me: the page around the player instead of the top
	private boolean centred;
	private int request = eRequestNone;
	private boolean waiting;
	// An online page is shown, so the manager can tell about the pages around it.
	private boolean pageLoaded;
	private int myRow = -1;

	// the rows shown; downloads write into them
	private int[] scores = new int[cRows];
	private int[] times = new int[cRows];
	private String[] names = new String[cRows];
	/**
	 * A one-element out-parameter: the download writes the rank of its first row here.
	 */
	private int[] tableStart = new int[1];

	public HiscoreScreen()
	{
		// the header, the rows and a row of buttons
		super(cRows + 2);
	}

	// Buttons beside the table: the four tables, upload, achievements and profile. Below it: top, previous, next and find me.
	public void setupHiscoreScreen()
	{
		controlHandler = this;
		cellButtons.controlHandler = this;
		textHiscoreTitle.iLayoutFlags = 3;

		// Seven button rows of one cell each.
		for (int r = 0; r < 7; r++)
			cellButtons.setRow(r, 1, 1);
		for (int i = 0; i < 4; i++)
			ctrlType[i] = addButton(cellButtons, i, 0, 1, FrontEnd.gfxMenuHiscoreType[i]);
		ctrlUpload = addButton(cellButtons, 4, 0, 1, FrontEnd.gfxMenuUpload);
		ctrlAchievements = addButton(cellButtons, 5, 0, 1, FrontEnd.gfxMenuAchievements);
		ctrlProfile = addButton(cellButtons, 6, 0, 1, FrontEnd.gfxMenuProfile);

		String[] header = { "RANK", "NAME", "SCORE", "TIME" };
		// Width weights for rank, name, score and time.
		int[] widths = { 2, 5, 4, 3 };
		for (int r = 0; r <= cRows; r++)
		{
			setRow(r, 4, 1);
			for (int c = 0; c < 4; c++)
			{
				textRows[r][c] = new TextImage(r == 0 ? FrontEnd.font : FrontEnd.fontSmall, r == 0 ? header[c] : "");
				setCell(r, c, textRows[r][c], widths[c], 3);
			}
		}
		// Four cells at twice the height of a table row; top and find me get width weight 3,
		// previous and next 1.
		setRow(cRows + 1, 4, 2);
		ctrlTop = addButton(this, cRows + 1, 0, 3, FrontEnd.gfxMenuFindTop);
		ctrlPrev = addButton(this, cRows + 1, 1, 1, FrontEnd.gfxTipsPrev);
		ctrlNext = addButton(this, cRows + 1, 2, 1, FrontEnd.gfxTipsNext);
		ctrlMe = addButton(this, cRows + 1, 3, 3, FrontEnd.gfxMenuFindMe);

		animProgress = new AnimImage(FrontEnd.gfxProgress, 12);
		iconScoreloopLogo = new IconImage(FrontEnd.gfxMenuScoreloopLogo, 0);
		ctrlDialogOK.controlImage = new MenuImage(FrontEnd.gfxMenuOk, 0);
		ctrlDialogCancel.controlImage = new MenuImage(FrontEnd.gfxMenuCancel, 0);
	}

	private static GuiControl addButton(CellLayout layout, int row, int col, int widthWeight, ImageSequence seq)
	{
		GuiControl ctrl = new GuiControl(true);
		ctrl.controlImage = new MenuImage(seq, 0);
		layout.setCell(row, col, ctrl, widthWeight, 3);
		return ctrl;
	}

	public static String getFailReasonText(int reason)
	{
		// The reason must be one of the eReason values 0 to 6; any other throws
		// ArrayIndexOutOfBoundsException.
		return failReasons[reason];
	}

	@Override
	public void open()
	{
		// The table is filled before the base open.
		showTable();
		super.open();
	}

	// The local table is shown at once; an online one is downloaded from the top.
	private void showTable()
	{
		textHiscoreTitle.clearText();
		textHiscoreTitle.formatText(GameScreen.fontGame, titles[hiscoreType] + " HI SCORES");
		textHiscoreTitle.layout();
		centred = false;
		// An online table is only requested here; processDialog starts the download.
		request = hiscoreType == 0 ? eRequestNone : eRequestDownload;
		if (hiscoreType == 0)
		{
			// The local table of this level, the same index recordGame writes to.
			int table = FrontEnd.level*4 + 0;
			for (int i = 0; i < cRows; i++)
			{
				// Times are not copied; the local table shows none.
				scores[i] = GameApp.hiscoreTable.scores[table][i];
				names[i] = GameApp.hiscoreTable.names[table][i];
			}
			pageLoaded = false;
			showRows(1);
		}
	}

	// Shows the rows up to the first without a name; an online row whose name is the Scoreloop login is marked.
	private void showRows(int firstRank)
	{
		myRow = -1;
		for (int i = 0; i < cRows; i++)
		{
			boolean used = names[i] != null;
			textRows[i + 1][0].setText(used ? (firstRank + i) + "." : "");
			textRows[i + 1][1].setText(names[i]);
			textRows[i + 1][2].setText(used ? GameLogic.formatNumber(scores[i]) : "");
			textRows[i + 1][3].setText(used && hiscoreType > 0 ? GameLogic.formatTimeSeconds(times[i]) : "");
			// The Scoreloop user is looked up only for online rows.
			if (used && hiscoreType > 0 && names[i].equals(ScoreloopManager.getCurrentUser().getLogin()))
				myRow = i;
		}
		layout();
	}

	/**
	 * Starts a requested download or upload once the manager is ready (a silent upload may hold it),
	 * and takes the manager's finished state back to ready.
	 */
	public void processDialog()
	{
		int state = ScoreloopManager.state;
		if (waiting)
		{
			// Relies on the finished states lying between eStateReadSuccess and eStateWriteCancel;
			// any other state is still in progress.
			if (state < ScoreloopManager.eStateReadSuccess || state > ScoreloopManager.eStateWriteCancel) return;
			waiting = false;
			ScoreloopManager.state = ScoreloopManager.eStateReady;
			// a cancel that came after the answer must not cancel the next request
			ScoreloopManager.cancelRequest = false;
			if (state == ScoreloopManager.eStateReadFail || state == ScoreloopManager.eStateWriteFail)
			{
				// The busy dialog stays pushed and is refilled with the reason and OK, whose press
				// pops it.
				setupDialog("Failed\nReason: " + getFailReasonText(ScoreloopManager.failReason) + "\n", false);
				return;
			}
			if (state == ScoreloopManager.eStateReadSuccess)
			{
				pageLoaded = true;
				showRows(tableStart[0]);
			}
			if (state == ScoreloopManager.eStateWriteSuccess)
			{
				ScreenOnlineProfile.scoreValid[0] = true;
				// After an upload, an online table is fetched again.
				if (hiscoreType > 0) request = eRequestDownload;
			}
			// A success or a cancel closes the busy dialog.
			FrontEnd.instance.popDialog();
			return;
		}
		// While the manager is busy, the request waits for a later call.
		if (request == eRequestNone || state != ScoreloopManager.eStateReady) return;

		if (request == eRequestDownload)
		{
			// A new list shows nothing until it arrives.
			pageLoaded = false;
			Arrays.fill(names, null);
			showRows(1);
			// hiscoreType - 1 gives the manager 0 for today, 1 for country and 2 for global.
			ScoreloopManager.downloadScores(scores, times, names, tableStart, FrontEnd.level, centred, hiscoreType - 1);
		}
		else if (request == eRequestPreviousPage)
		{
			ScoreloopManager.downloadPreviousPage();
		}
		else if (request == eRequestNextPage)
		{
			ScoreloopManager.downloadNextPage();
		}
		else
		{
			ScoreloopManager.uploadScore(ScreenOnlineProfile.scores[0], ScreenOnlineProfile.times[0], FrontEnd.level);
		}
		setupDialog(request == eRequestUpload ? "  Uploading...\n" : "  Downloading...\n", true);
		FrontEnd.instance.pushDialog(dialog);
		request = eRequestNone;
		// From here on each call polls the manager until it reaches a finished state.
		waiting = true;
	}

	// A busy dialog has the spinner, the Scoreloop logo and Cancel; otherwise it has OK.
	private void setupDialog(String text, boolean busy)
	{
		dialog.iLayoutFlags = 3;
		dialog.clearText();
		dialog.clipRect.x0 = (short)(BaseScreen.displayWidth >> 2);
		dialog.clipRect.y0 = (short)(BaseScreen.displayHeight >> 2);
		dialog.clipRect.w = (short)(BaseScreen.displayWidth >> 1);
		dialog.clipRect.h = (short)(BaseScreen.displayHeight >> 1);
		dialog.controlHandler = this;
		if (busy)
		{
			dialog.addControl(animProgress);
			dialog.formatText(FrontEnd.font, "\n");
			dialog.addControl(iconScoreloopLogo);
		}
		dialog.formatText(FrontEnd.font, text);
		dialog.addControl(busy ? ctrlDialogCancel : ctrlDialogOK);
		dialog.layout();
	}

	// Online buttons are greyed while Scoreloop is unavailable (state 0); top and find me on the local table.
	public void processButtonHighlights()
	{
		// Any state but eStateInvalid counts as online.
		boolean online = ScoreloopManager.state != ScoreloopManager.eStateInvalid;
		for (int i = 0; i < 4; i++)
		{
			ctrlType[i].highlighted = i == hiscoreType;
			ctrlType[i].greyed = i > 0 && !online;
		}
		ctrlTop.greyed = hiscoreType == 0;
		ctrlMe.greyed = hiscoreType == 0;
		ctrlPrev.greyed = !pageLoaded || !ScoreloopManager.hasPreviousPage();
		ctrlNext.greyed = !pageLoaded || !ScoreloopManager.hasNextPage();
		// Greyed once the score has been uploaded, or when there is none.
		ctrlUpload.greyed = !online || ScreenOnlineProfile.scoreValid[0] || ScreenOnlineProfile.scores[0] == 0;
		ctrlProfile.greyed = !online;
	}

	@Override
	public void paint(Graphics g)
	{
		g.setColor(0x80000060);
		g.fillRect(clipRect.x0 + 1, clipRect.y0, clipRect.w - 2, clipRect.h);
		g.setColor(0xFFFFFFFF);
		g.drawRect(clipRect.x0 + 1, clipRect.y0, clipRect.w - 2, clipRect.h);
		// striped rows below the header, the player's own row marked; the button row is twice as high
		for (int i = 0; i < cRows; i++)
		{
			// The height is split into cRows + 3 parts: one for the header, one for each row and
			// two for the buttons. With 10 rows and a height of 260 each part is 20 px, and row 0
			// spans 20 to 40.
			int y0 = clipRect.y0 + clipRect.h * (i + 1) / (cRows + 3);
			int y1 = clipRect.y0 + clipRect.h * (i + 2) / (cRows + 3);
			g.setColor(i == myRow ? ScreenOnlineProfile.colSelected : (i & 1) == 0 ? ScreenOnlineProfile.colDark : ScreenOnlineProfile.colLight);
			g.fillRect(clipRect.x0 + 2, y0, clipRect.w - 4, y1 - y0);
		}
		super.paint(g);
	}

	@Override
	public void controlExecuted(ScreenLayout container, GuiControl control)
	{
		SoundBank.sfxPlay(14, false, 100, 0);
		for (int i = 0; i < 4; i++)
		{
			if (control == ctrlType[i])
			{
				// Picking a table shows it; an online one downloads from the top.
				hiscoreType = i;
				showTable();
			}
		}
		if (control == ctrlTop || control == ctrlMe)
		{
			centred = control == ctrlMe;
			request = eRequestDownload;
		}
		if (control == ctrlPrev) request = eRequestPreviousPage;
		if (control == ctrlNext) request = eRequestNextPage;
		if (control == ctrlUpload) request = eRequestUpload;
		if (control == ctrlAchievements) FrontEnd.instance.pushScreen(FrontEnd.screenAchievements, true);
		if (control == ctrlProfile) FrontEnd.instance.pushScreen(FrontEnd.screenOnlineProfile, true);
		if (control == ctrlDialogOK) FrontEnd.instance.popDialog();
		// Cancel only flags the request; processDialog closes the dialog when the manager reports
		// the outcome.
		if (control == ctrlDialogCancel) ScoreloopManager.cancelRequest = true;
	}

	@Override
	public void pushScreen(ScreenLayout screen, boolean transition)
	{
	}
}
