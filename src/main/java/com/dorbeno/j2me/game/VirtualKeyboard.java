package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.image.TextImage;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.snd.SoundBank;

import javax.microedition.lcdui.Graphics;

/**
 * A touch keyboard shown as a dialog: the edited text on top, four rows of characters and a row
 * of Shift, Space, Del, OK and Cancel. The keys edit strText; only OK and Cancel are reported to
 * the listener.
 */
public class VirtualKeyboard extends ScreenLayout implements ControlHandler
{
	// The last row is Shift (\1), Space, Del (\b), OK and Cancel.
	private static final String[] ROWS = { "1234567890", "QWERTYUIOP", "ASDFGHJKL@", "ZXCVBNM.-_", "\1 \b\n\33" };
	private static final String[] LABELS = { "Shift", "Space", "Del", "OK", "Cancel" };

	public String strText;
	/**
	 * Item 0 shows the text and cannot be selected, so key items start at index 1.
	 */
	public Key textEdit = new Key('\0', "");
	public GuiControl ctrlOk;
	public GuiControl ctrlCancel;

	int maxLength;
	ControlHandler listener;
	boolean lowerCase;

	public VirtualKeyboard(int maxLength, ControlHandler listener)
	{
		this.maxLength = maxLength;
		this.listener = listener;
		controlHandler = this;
		textEdit.selectable = false;
		addControl(textEdit);
		for (int r = 0; r < ROWS.length; r++)
		{
			for (int c = 0; c < ROWS[r].length(); c++)
			{
				// Rows 0-3 are labelled with their character; the last row takes LABELS in the
				// same order.
				addControl(new Key(ROWS[r].charAt(c), r < 4 ? ROWS[r].substring(c, c + 1) : LABELS[c]));
			}
		}
		// OK and Cancel must stay the last two characters of the last row.
		ctrlOk = (GuiControl) items.elementAt(items.size() - 2);
		ctrlCancel = (GuiControl) items.lastElement();
	}

	/**
	 * Fills the display but for a 32 px margin: the text row on top, then one row per key row,
	 * each row's keys sharing its width.
	 */
	@Override
	public void layout()
	{
		clipRect.x0 = 32;
		clipRect.y0 = 32;
		clipRect.w = (short)(BaseScreen.displayWidth - 64);
		clipRect.h = (short)(BaseScreen.displayHeight - 64);
		// Splits the height into the text row plus one band per key row. For example, a 320 px
		// display leaves 256 px, giving bands of 42 px.
		int h = clipRect.h / (ROWS.length + 1);
		place(textEdit, 0, 0, clipRect.w, h);
		int i = 1;
		for (int r = 0; r < ROWS.length; r++)
		{
			int n = ROWS[r].length();
			for (int c = 0; c < n; c++)
			{
				// Items are placed in ROWS order. c * w / n spreads the rounding: with w = 416 and
				// n = 10, keys start at 0, 41, 83.
				place((Key) items.elementAt(i++), c * clipRect.w / n, (r + 1) * h, clipRect.w / n, h);
			}
		}
	}

	private void place(Key key, int x, int y, int w, int h)
	{
		key.clipRect.x0 = (short)(clipRect.x0 + x);
		key.clipRect.y0 = (short)(clipRect.y0 + y);
		key.clipRect.w = (short) w;
		key.clipRect.h = (short) h;
	}

	@Override
	public void controlExecuted(ScreenLayout container, GuiControl control)
	{
		if (control == ctrlOk || control == ctrlCancel)
		{
			listener.controlExecuted(this, control);
			return;
		}
		SoundBank.sfxPlay(14, false, 100, 0);
		char ch = ((Key) control).ch;
		// A null strText counts as empty.
		String s = strText == null ? "" : strText;
		if (ch == '\1')
		{
			lowerCase = !lowerCase;
			// Every item is cast to Key, so only Keys may be added. Shift changes only the letter
			// labels; ch stays upper case and the case is applied on input.
			for (int i = 0; i < items.size(); i++)
			{
				Key key = (Key) items.elementAt(i);
				if (Character.isLetter(key.ch)) key.textKey.setText(String.valueOf(lowerCase ? Character.toLowerCase(key.ch) : key.ch));
			}
		}
		else if (ch == '\b')
		{
			if (s.length() > 0) s = s.substring(0, s.length() - 1);
		}
		else if (s.length() < maxLength)
		{
			s += lowerCase ? Character.toLowerCase(ch) : ch;
		}
		strText = s;
		textEdit.textKey.setText(s);
	}

	@Override
	public void pushScreen(ScreenLayout screen, boolean transition)
	{
	}

	/**
	 * A key: its label centred on a box.
	 */
	public static class Key extends GuiControl
	{
		public TextImage textKey;
		char ch;

		public Key(char ch, String label)
		{
			super(true);
			this.ch = ch;
			controlImage = textKey = new TextImage(FrontEnd.font, label);
		}

		@Override
		public void paint(Graphics g)
		{
			ClipRect r = clipRect;
			// Colours are ARGB: dark for the text row, light while pressed, mid for other keys.
			g.setColor(!selectable ? 0xFF000020 : this == pressed ? 0xFF6080E0 : 0xFF203060);
			g.fillRect(r.x0 + 1, r.y0 + 1, r.w - 2, r.h - 2);
			super.paint(g);
		}
	}
}
