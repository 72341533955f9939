package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.image.TextImage;
import com.dorbeno.j2me.lib.gui.layout.CellLayout;

/**
 * A boxed question with Yes and No. The controls sit directly in this layout, so its handler
 * receives this screen as their container.
 */
public class ConfirmScreen extends CellLayout
{
	public GuiControl ctrlYes = new GuiControl(true);
	public GuiControl ctrlNo = new GuiControl(true);

	public ConfirmScreen(String title, String question)
	{
		super(3);
		setRow(0, 1, 1);
		setRow(1, 1, 1);
		// Yes and No share the last row as two cells; the title and question rows hold one cell
		// each.
		setRow(2, 2, 1);
		ctrlYes.controlImage = new MenuImage(FrontEnd.gfxMenuYes, 0);
		ctrlNo.controlImage = new MenuImage(FrontEnd.gfxMenuNo, 0);
		setCell(0, 0, new TextImage(GameScreen.fontGame, title), 1, 3);
		setCell(1, 0, new TextImage(FrontEnd.font, question), 1, 3);
		setCell(2, 0, ctrlYes, 1, 3);
		setCell(2, 1, ctrlNo, 1, 3);
	}

	// Half the display in each direction, centred.
	@Override
	public void layout()
	{
		// Set before super.layout, which places the cells within clipRect; a 480 by 320 display
		// gives a 240 by 160 box at (120, 80).
		clipRect.w = (short)(BaseScreen.displayWidth / 2);
		clipRect.h = (short)(BaseScreen.displayHeight / 2);
		clipRect.x0 = (short)(BaseScreen.displayWidth / 4);
		clipRect.y0 = (short)(BaseScreen.displayHeight / 4);
		super.layout();
	}
}
