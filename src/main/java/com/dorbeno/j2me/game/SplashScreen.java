/*
 * Shows each image in strSplashImage full screen for a fixed time, fading in and out, then opens
 * the front end; any press of the masked keys skips straight there. paint advances the timer and
 * sets FrontEnd.fade_time from it, while process checks the same timer to move on.
 */
package com.dorbeno.j2me.game;

import android.graphics.Bitmap;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ImageLoader;
import javax.microedition.lcdui.j2meImage;

class SplashScreen extends ScreenLayout {

    public static j2meImage imgBackground;

    private static final String[] strSplashImage = {
        "/title.png", 
    };

    int splash_screen = 0;
    int cNumSplashScreens = strSplashImage.length;
    int splash_time = 0;
    /**
     * 5 << 16 is 5 scaled by 65536, in the same units as the fp_deltatime added each frame.
     */
    int cSplashDuration = 5 << 16;

    // CONSTRUCTOR ==============================================================
    public SplashScreen()
    {
    }

    // OPEN ======================================================================
    @Override
    public void open()
    {
    	
    	// force fade in from blank
    	FrontEnd.fade_time = FrontEnd.cFadeDuration;
    	
		ImageLoader.setImagePixelFormat("/logo.png", Bitmap.Config.ARGB_8888);
    	
        imgBackground = ImageSet.loadImage(strSplashImage[0]);
        // The screen covers the whole display.
        clipRect.w = (short)BaseScreen.displayWidth;
        clipRect.h = (short)BaseScreen.displayHeight;
    }

    // CLOSE ============================================================================
    @Override
    public void close()
    {
        imgBackground = null;
    }

    // PROCESS ===============================================================================
    @Override
    public void process(){
    	
        // Setting fade_time to 0 makes the front end fade in from blank, as it does after the last
        // image.
        if (keysPressed(0xFFFFF))
        {
            imgBackground = null;
            splash_time = 0;
            FrontEnd.fade_time = 0;
            // go to main menu
            FrontEnd.instance.open();
        }

        if (splash_time > cSplashDuration)
        {
            splash_time = 0;
            splash_screen++;
            if (splash_screen < strSplashImage.length)
            {
                imgBackground = ImageSet.loadImage(strSplashImage[splash_screen]);
            }
            else
            {
                imgBackground = null;
                // fade will be done by front end
                FrontEnd.fade_time = 0;
                // go to main menu
                FrontEnd.instance.open();
            }
        }
    }
    @Override
    public void paint(Graphics g){
    	
        // The timer advances only while frames are drawn, so process sees time pass only between
        // paints.
        splash_time += GameApp.fp_deltatime;
        
        // fade in/out
        if (splash_time < FrontEnd.cFadeDuration)
        {
            FrontEnd.fade_time = splash_time;
        }
        else if (splash_time > cSplashDuration - FrontEnd.cFadeDuration)
        {
            FrontEnd.fade_time = cSplashDuration - splash_time;
        }
        else
        {
            FrontEnd.fade_time = FrontEnd.cFadeDuration;
        }

            if (imgBackground != null)
            {
                // Stretches the 480x320 source region starting at (16, 96) over the whole display.
                g.drawRegionStretched(imgBackground, 0+16, 0+96, 512-32, 512-192, 0, 0, 0, BaseScreen.displayWidth, BaseScreen.displayHeight, 13);
            }
    }
}
