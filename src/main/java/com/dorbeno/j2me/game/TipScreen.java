/*
 * Shows tips one at a time in a centred box: a title row, a message row with a picture and text
 * for the current tip, and Prev and Next buttons that step through strTips and wrap at either end.
 * open and every button press call updateTip, which rebuilds the message from the gfxTips frame
 * and the text with the same index.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.image.TextImage;
import com.dorbeno.j2me.lib.gui.layout.CellLayout;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.gui.layout.TextLayout;
import com.dorbeno.j2me.lib.snd.SoundBank;

import javax.microedition.lcdui.Graphics;

class TipScreen extends CellLayout implements ControlHandler
{
	/**
	 * Each index also picks a frame from gfxTips, so the sequence needs at least as many frames as
	 * there are entries.
	 */
	public final static String[] strTips = {
		"The shark's health slowly depletes, it must eat to stay alive.",
		"Touch anywhere on screen to use boost, this speeds up the shark and increases its attack power.",
		"Avoid mines and jellyfish - they don't taste too good!",
		"Some types of prey will fight back, so time your attacks carefully.",
		"10 sunken items are hidden in and around the sea bed, collect them for big points.",
		"The more the shark eats, the bigger and more powerful it becomes.",
		"If you swim into an underwater current, sometimes it's easier to go with the flow.",
		"Gain point multipliers by eating many creatures in quick succession.",
		"Explore the ocean depths to discover weird and wonderful food.",
		"Look out for the Turbo Turtles. They restore your Boost to max.",
	};
	
	/**
	 * Kept within 0..strTips.length-1 by controlExecuted.
	 */
	public int tip = 0;

    public TextLayout textMessage = new TextLayout();
    public GuiControl ctrlPrev = new GuiControl(true);
    public GuiControl ctrlNext = new GuiControl(true);
	
	public ImageSequence gfxTips;

	public TextImage textTitle;
    	
    public TipScreen(){    	
		super(3);
		controlHandler = this;
		
    	setRow(0, 1, 1);
    	setRow(1, 1, 2);
    	setRow(2, 3, 1);
    	
		gfxTips = FrontEnd.isTips.getImageSequence("tip");
		
		textTitle = new TextImage(GameScreen.fontGame, "TIPS");
    	textMessage.iLayoutFlags = 3;
    	
    	ctrlPrev.controlImage = new MenuImage(FrontEnd.gfxTipsPrev, 0);
    	ctrlNext.controlImage = new MenuImage(FrontEnd.gfxTipsNext, 0);
    	
    	setCell(0, 0, textTitle, 1, 3);
    	setCell(1, 0, textMessage, 1, 0);
    	// Row 2 holds Prev, an empty middle cell and Next.
    	setCell(2, 0, ctrlPrev, -1, 3);
    	setCell(2, 1, null, 1, 0);
    	setCell(2, 2, ctrlNext, -1, 3);
    	
    	layout();
    }
	
	@Override
	public void open()
	{
		super.open();
		updateTip();
	}
	
	public void updateTip()
	{
		// Cleared first so the message holds only the current tip.
		textMessage.clearText();
		
    	textMessage.addImage(gfxTips, tip);
    	textMessage.formatText(FrontEnd.font, "\n" + strTips[tip]);
    	
    	textMessage.layout();
	}
	
    
    @Override
    public void layout()
    {
		// On an 800x480 display the box is 480x384 at (160, 48).
		clipRect.w = (short)(BaseScreen.displayWidth * 3 / 5);
		clipRect.h = (short)(BaseScreen.displayHeight * 4 / 5);
		clipRect.x0 = (short)((BaseScreen.displayWidth - clipRect.w) / 2);
		clipRect.y0 = (short)((BaseScreen.displayHeight - clipRect.h) / 2);
		super.layout();
    }
    
    @Override
    public void paint (Graphics g)
    {
        if (FrontEnd.imgBox != null)
        {
        	// The box image is drawn 16 pixels wider on each side than the clip rectangle.
        	g.drawRegionStretched(FrontEnd.imgBox, 0, 0, FrontEnd.imgBox.getWidth(), FrontEnd.imgBox.getHeight(), 0, clipRect.x0 - 16, clipRect.y0, clipRect.w+32, clipRect.h, 13);
        }
    	super.paint(g);
    }

	@Override
	public void pushScreen(ScreenLayout container, boolean pop)
	{

	}

	@Override
	public void controlExecuted(ScreenLayout container, GuiControl control)
	{
		// The loops wrap in either direction: Prev at 0 gives -1, then 9; Next at 9 gives 10, then
		// 0.
		SoundBank.sfxPlay(14, false, 100, 0);
		if (control == ctrlPrev) tip--;
		if (control == ctrlNext) tip++;
		while (tip < 0) tip += strTips.length;
		while (tip > strTips.length - 1) tip -= strTips.length;
		updateTip();
	}
		
}
