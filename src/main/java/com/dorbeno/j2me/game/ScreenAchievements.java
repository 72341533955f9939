/*
 * Draws a scrollable list of achievements under a header row that shows the player's ranking name
 * and completion percentage. Rows exist only for achievements from index achStartPoints up that
 * are flagged visible or already completed. Completed rows get a stretched underlay, and each
 * row's icon frame is picked by completion. process turns pointer drags into scrolling and lets
 * the motion coast with 16.16 fixed-point friction after release. scroll keeps the offset within
 * the height of the list.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ClipRect;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.image.TextImage;
import com.dorbeno.j2me.lib.gui.image.TextLayoutImage;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;
import com.dorbeno.j2me.lib.gui.layout.TextLayout;
import com.dorbeno.j2me.lib.snd.SoundBank;

import javax.microedition.lcdui.Graphics;

class ScreenAchievements extends ScreenLayout implements ControlHandler
{
  /**
   * Indexed by achievement number, with the same 29 entries as achVisible; the first ten entries
   * are zero and hidden because the list starts at achStartPoints.
   */
  public static final int achPoints[] =
    {
      0,0,0,0,0,0,0,0,0,0,
      10,10,10,20,5,10,25,5,15,15,
      40,20,25,15,25,30,30,20,20,
      };
  public static final boolean achVisible[] = 
    {
    false, false, false, false, false, false, false, false, false, false,
    true, true, true, false, true, true, true, false, false, false,
    false, true, true, true, true, true, true, true, true,
    };
  
  public static final int achStartPoints = 10;
  

  /**
   * These colours are 0xAARRGGBB values; an alpha of 0x7F is about half opacity.
   */
  public static int colTableBorder = 0x7F000000;
  public static int colSelected = 0xFF6C047F;
  public static int colDark = 0x7F000000;
  public static int colLight = 0x3FFFFFFF;
  
  
  TextLayout textAchievements = new TextLayout();
  
  TextLayout textResults = new TextLayout();
  
  TextLayoutImage textRanking;
  TextLayoutImage textHighScore;
  
  GuiControl ctrlHiscores = new GuiControl(true);
  
  
  /**
   * This is the list offset in pixels. It is always 0 or negative, because scroll clamps it to
   * that range.
   */
  int scrollY = 0;
  
  int cRowHeight = 0;
    
  int lastPressedY = 0;
  /**
   * Last drag speed in 16.16 fixed point; it keeps decaying after the pointer is released.
   */
  int fpLastSpeed = 0;
  boolean screenPressed = false;
  
  
  ImageSequence gfxAchs = new ImageSequence();
  ImageSequence gfxUnderlay = new ImageSequence();
  
  void setupAchievementGfx()
  {
    gfxAchs = FrontEnd.imageset.getImageSequence("achievement-icon");
    gfxUnderlay = FrontEnd.imageset.getImageSequence("completed");
    // The row height comes from the underlay image, so every row matches it and scroll and paint
    // both depend on it.
    cRowHeight = gfxUnderlay.getRectHeight(0);
  }
  
  TextImage textAchievementsTitle;
  
  
  
  public ScreenAchievements()
  {
    // Registers this screen so controlExecuted receives the control events.
    controlHandler = this;

    textAchievementsTitle = new TextImage(GameScreen.fontGame, "ACHIEVEMENTS");
    
    // Must run before layout, since drawing and scrolling use cRowHeight.
    setupAchievementGfx();
    
    layout();
  }
  
  @Override
  public void open()
  {
    super.open();
  }
  
  @Override
  public void layout()
  {
    super.layout();
  }

  @Override
  public void close()
  {
    super.close();
  }
  
  @Override
  public void process()
  {
    super.process();
    
    // 16.16 fixed-point decay factor for the scroll momentum after release
    final long friction = 58977L;
    
    int fp_sy = BaseScreen.fp_sy;

    if (keysDown(BaseScreen.KEY_POINTER))
    {
      if (!screenPressed)
      {
        screenPressed = true;
        lastPressedY = BaseScreen.pointerY;
      }
      else
      {
        scroll(lastPressedY - BaseScreen.pointerY);
        // Turns the pixel delta into 16.16 by shifting its magnitude and keeping its sign, so a 3
        // px drag becomes 196608.
        fpLastSpeed = (lastPressedY - BaseScreen.pointerY) < 0 ? -(-(lastPressedY - BaseScreen.pointerY) << 16) : (lastPressedY - BaseScreen.pointerY) << 16;
        lastPressedY = BaseScreen.pointerY;
      }
    }
    else
    {
      screenPressed = false;

      // Bit 27 is set for negative speeds, so they are scaled on their magnitude and the sign is
      // restored, which makes the decay symmetric. The product is computed as a long. Example: 10
      // px (655360) times 58977 >> 16 gives 589770, about 9 px, and the scroll step is 589770 >>
      // 16 = 8.
      fpLastSpeed = ((fpLastSpeed ^ friction) & 1<<27) != 0 ? -(int)((-fpLastSpeed * friction) >> 16) : (int)((fpLastSpeed * friction) >> 16);
      // Motion stops once the speed falls below one pixel (1 << 16).
      if ((fpLastSpeed < 0 ? -fpLastSpeed : fpLastSpeed) < 1 << 16)
        fpLastSpeed = 0;
      else
        scroll(fpLastSpeed < 0 ? -(-fpLastSpeed >> 16) : fpLastSpeed >> 16);
    }
  }
  
  /**
   * Counts an achievement when it is visible or complete. An index equal to any of the three
   * achStartEnum entries adds one more, so it can count twice. The result sets the scroll extent.
   */
  int getNumOfAchsVisible()
  {
    int count = 0;
    for (int i = achStartPoints; i < GameLogic.eNumAchs; i++)
    {
      if (achVisible[i] || GameLogic.isAchComplete(i))
        count++;
      if (GameLogic.achStartEnum[0] == i ||
          GameLogic.achStartEnum[1] == i ||
          GameLogic.achStartEnum[2] == i)
      {
        count++;
      }
    }
    return count;
  }
  
  /**
   * Only indices below achLimitEnum[2] count. Visible or completed achievements add to the total,
   * and completed ones to the score, with integer division. Example: 35 of 100 points gives 35.
   */
  int getAchPercentage()
  {
    int totalPoints = 0;
    int totalCompletedPoints = 0;
    for (int i = achStartPoints; i < GameLogic.eNumAchs; i++)
    {
      if (i < GameLogic.achLimitEnum[2])
      {
        if (achVisible[i] || GameLogic.isAchComplete(i))
          totalPoints += achPoints[i];
        if (GameLogic.isAchComplete(i))
          totalCompletedPoints += achPoints[i];
      }
    }
    
    
    return totalCompletedPoints * 100 / totalPoints;
  }
  
  
  
  public void scroll(int amount)
  {
    int achCount = getNumOfAchsVisible();
    int neededScroll = achCount * cRowHeight;
    // The header row and 16 px of margin are not available for the list. Example: h 400 and rows
    // of 60 with 10 achievements give viewable 324 and lowestScroll -276.
    int viewableArea = clipRect.h - 16 - cRowHeight;
    int lowestScroll = viewableArea - neededScroll;
    scrollY -= amount;
    scrollY = scrollY < lowestScroll ? lowestScroll : scrollY;
    // When the list fits, lowestScroll is positive and this second clamp pins scrollY to 0.
    scrollY = scrollY > 0 ? 0 : scrollY;
  }
  
  
  
  @Override
  public void paint(Graphics g)
  {
    int left = 16;
    
    if (FrontEnd.imgBox != null)
    {
      g.setColor(0x80000060);
      g.fillRect(clipRect.x0 + 1, clipRect.y0, clipRect.w - 2, clipRect.h);
      g.setColor(0xFFFFFFFF);
      g.drawRect(clipRect.x0 + 1, clipRect.y0, clipRect.w - 2, clipRect.h);
    }
    
    // The clip area for the list starts below the header row and is inset 16 px on each side.
    ClipRect drawRect = new ClipRect(clipRect.x0 + left, clipRect.y0 + 8 + (short)cRowHeight, clipRect.w - left - left, clipRect.h - (short)cRowHeight - 16);

    final int top = 8;
    int baseY = clipRect.y0 + top;

    final int cAchHeight = gfxAchs.getRectHeight(0);
    final int cSpacing = (cRowHeight - cAchHeight) / 2;
    final int cImgWidth = gfxAchs.getRectWidth(0) + 8;
    
    int textX = clipRect.x0 + left + 8 + cImgWidth;
    
    int left2 = clipRect.x0 + left + 8;
    int baseY2 = baseY;
    
    baseY += cRowHeight;
    
    
    int perc = getAchPercentage();
    
    int textY = ((cRowHeight - FrontEnd.font.getFontHeight()) / 2) + baseY2;
    
    // The header text is centred vertically in the first row, with the ranking at the left and the
    // progress aligned to the right.
    FrontEnd.font.drawText(g, "RANKING: " + GameLogic.getRankingName(perc), left2, textY, BaseScreen.visibleRect);

    int rightEdge = clipRect.x0 + clipRect.w - 32 - 16;

    String str = "PROGRESS: " + perc + "%";
    
    int progressX = rightEdge - FrontEnd.font.getTextWidth(str);
    
    FrontEnd.font.drawText(g, str, progressX, textY, BaseScreen.visibleRect);
    
    
    
    g.setColor(0xFFAFC9DD);
    g.drawLine(clipRect.x0 + 16, baseY2 + cRowHeight, clipRect.w - left, baseY2 + cRowHeight);

    
    // The list rows below are clipped to drawRect so that scrolled rows do not draw over the
    // header.
    BaseScreen.pushVisibleRect(drawRect);

    int achCount = 0;
    for (int i = achStartPoints; i < GameLogic.eNumAchs; i++)
    {

      // Rows use achCount rather than i, so hidden achievements take no space.
      final int yPos = baseY + scrollY + cRowHeight * achCount;
      
      if (GameLogic.isAchComplete(i))
      {
        // Trims the underlay to the part inside drawRect. Example: y0 100, yPos 80 and a row of 60
        // give localHeight 40 at localY 100.
        int localHeight = cRowHeight - (drawRect.y0 - yPos) < cRowHeight ? (cRowHeight - (drawRect.y0 - yPos)) : cRowHeight;
        int localY = drawRect.y0 > yPos ? drawRect.y0 : yPos;
        localHeight = drawRect.y0 + drawRect.h - yPos < localHeight ? drawRect.y0 + drawRect.h - yPos : localHeight;
        // This is true when the row's bottom is above the clip bottom, so only the lower edge is
        // cut.
        boolean edgeClip = drawRect.y0 + drawRect.h - yPos >= cRowHeight;
        gfxUnderlay.drawImageStretched2(g, 0, clipRect.x0 + left, localY, 0, BaseScreen.displayWidth - left - left, localHeight, edgeClip, cRowHeight - localHeight);
      }
      
      
      if (achVisible[i] || GameLogic.isAchComplete(i))
      {

        
        // Each achievement has two icon frames: the even frame for locked and the following one
        // for completed. The check below draws the icon only when both frames exist.
        int achIndex = (i - achStartPoints) * 2;
        
        if (achIndex < gfxAchs.numFrames - 1)
        {
          gfxAchs.drawImage(g, GameLogic.isAchComplete(i) ? achIndex + 1 : achIndex, clipRect.x0 + 8 + left, yPos + cSpacing);
        }
        
        FrontEnd.font.drawText(g, GameLogic.achTitles[i], textX, yPos + cSpacing, BaseScreen.visibleRect);
        FrontEnd.fontSmall.drawText(g, GameLogic.achDescriptions[i], textX, yPos + cSpacing + FrontEnd.font.getFontHeight(), BaseScreen.visibleRect);
        
        int cPointsWidth = 100;
        int xPos = BaseScreen.displayWidth - cPointsWidth;
        int yPos2 = yPos + ((cRowHeight - FrontEnd.font.getFontHeight()) / 2);
        
        FrontEnd.font.drawText(g, achPoints[i] + "PTS", xPos, yPos2, BaseScreen.visibleRect);
        
        
        g.setColor(0xFFAFC9DD);
        // The divider is drawn only between the header line and the bottom margin.
        if (cRowHeight + yPos > clipRect.y0 + top + cRowHeight && cRowHeight + yPos < clipRect.y0 + clipRect.h - top)
          g.drawLine(clipRect.x0 + left, cRowHeight + yPos, clipRect.w - left, cRowHeight + yPos);
        
          achCount++;
      }
    }

    BaseScreen.popVisibleRect();
    
    super.paint(g);
  }


  @Override
  public void pushScreen(ScreenLayout screen, boolean mainScreen)
  {
  }


  @Override
  public void controlExecuted(ScreenLayout screen, GuiControl control)
  {
    // The sound plays for every control; only ctrlHiscores also closes this screen.
    SoundBank.sfxPlay(14, false, 100, 0);
    if (control == ctrlHiscores)
      FrontEnd.instance.popScreen(true);
  }
}
