/*
 * Draws the game's layered backdrop: a fill colour tinted by depth, parallax sky and wave strips,
 * drifting plankton tiles, far-away props for each level, a cave interior, a large oil rig and
 * foreground overlays. loadBackgroundImages must run before any painting, because level starts at
 * -1 and every colour table and offset is indexed by it; it swaps between three image sets and
 * caches their named sequences in fields. paint runs each frame, reads the camera offsets m_x and
 * m_y from the game screen's tiled level, and advances the wave and plankton timers.
 * paintWaterDepth and paintOverlays reuse the tiledLevel, fp_t and fp_time that paint leaves
 * behind, so they belong after it. Most props are placed by adding world positions to the camera
 * offset and then scaling the horizontal part for parallax.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.GfxUtils;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.sys.Application;
import com.dorbeno.j2me.lib.sys.FixedPoint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;

/**
 * The constructor stores itself in instance, so the static reference points at the most recently
 * created Water.
 */
class Water {
    /**
     * Loaded by the constructor only when Application.crapDevice is false; both plankton layers
     * check it for null and are skipped otherwise.
     */
    public static j2meImage imgBackground;
    public static int cfpWaterLevel = FixedPoint.stringToFP("4");
    public static Water instance = null;


	/**
	 * Names of the sequences loaded into gfxSunken for each level; the empty row leaves gfxSunken
	 * empty. paint draws level 1's entries as far props by index, so their order matters.
	 */
	public static String[][] strSunken = {
		{ "ruin", "shipwreck", "rocket" },		// level 0
		{ "rig", "yaught" },		// level 1
		{ }							// level 2
	};
	
	/**
	 * World positions {x, y} for drawSunken, one for each level 0 name, in the same order.
	 */
	public static int[][] ptSunken = {{1652, 252},{8825, 4291},{12340, 4455}};
	
	
	// positions of the background props
	public static int[][] ptIsland_0 	= {{   414,   55 },{  2634,   55 },{  9564,   55 }};
	public static int[][] ptIsland_1 	= {{  2276,   34 },{  6386,   34 },{  8888,   34 }};
	public static int[][] ptIceberg_0 	= {{ 13874,   38 },{ 15555,   38 },{ 16789,   38 }};
	public static int[][] ptIceberg_1 	= {{ 14638,   36 },{ 16478,   59 }};
	public static int[][] ptExtra_1 	= {{ 9746, -43 }};
	public static int[][] ptExtra_2 	= {{ 95, -60 }};
	public static int[][] ptYaught_0 	= {{ 1606,  68 }};
	public static int[][] ptRig_0 		= {{ 19030,-4 },{ 11129,-4 }};
	public static int[][] ptIsland_2 	= {{ 183,  34 },{ 3981,  34 },{ 25090, 34 }};
	public static int[][] ptExtra_3 	= {{ -17, -43 },{ 3781, -43 },{ 24890, -43 }};
	public static int[][] ptBigRig_0 	= {{ 5000, -160 },{ 1000, -160 }};
	public static int[][] ptVolcano_0 	= {{ 18000, 16  }};
	/**
	 * Twelve world positions, all drawn with gfxDarkCloud1 when level 2 is dirty.
	 */
	public static int[][] ptDarkCloud_0 = {{7800, 8},{6500, 16}, {6700, 0},
	{4000,-12}, {4200,-20},{4400,-16},
	{3000, 0}, {3200,-12},{3400,  8},
	{1500,16}, {1700,  0},{1900,  8}};
	public static int[][] ptExtra_4 	= {{ 13310, -40 },{24768, -40 }};
	public static int[][] ptIsland_3 	= {{ 20000,  55 },{ 25000, 55 }};
	public static int[][] ptIsland_4 	= {{ 15000,  34 },{ 22000, 34 }};
	/**
	 * Unlike the other tables, sun x values are screen positions, because drawReallyFarAwaySun
	 * does not add the camera x.
	 */
	public static int[][] ptSun_0 		= {{ 200, 0 }};
	public static int[][] ptSun_1		= {{ 200, -64 }};
	
	/**
	 * Amount of accumulated GameApp.fp_deltatime needed before the wave animation moves on one
	 * frame; 8*1024 is 0x2000.
	 */
	public static int cWaveFrameTime	= 8*1024;

	/**
	 * Colour tables indexed by level. paint blends light toward dark by depth, and from each plain
	 * entry toward its dirty one as getDirtyBlendValue rises; only level 2's dirtyLight and
	 * dirtySkyCol entries differ from the plain ones.
	 */
	public static final int dark[]= {  0xFF010329, 0xFF000000, 0xFF000000 };
	public static final int light[]= { 0xFF1798CF, 0xFF009999, 0xFF1798CF };
	public static final int skyCol[]= { 0xFF2583DB, 0xFFFF4C29, 0xFF2583DB };
	public static final int dirtyDark[]= {  0xFF010329, 0xFF000000, 0xFF000000 };
	public static final int dirtyLight[]= { 0xFF1798CF, 0xFF009999, 0xFF4B6A65 };
	public static final int dirtySkyCol[]= { 0xFF2583DB, 0xFFFF4C29, 0xFF496152 };


	/**
	 * Repeated calls with the current level do nothing. Otherwise the old set is unloaded before
	 * the new one is reloaded, and every named sequence is fetched again from the new set.
	 * newlevel must be 0 to 2, the size of isBackground.
	 */
	public void loadBackgroundImages( int newlevel ) {
		if( newlevel != level ) {
			if( level >=0 ) isBackground[level].unloadImages();
			level = newlevel; 
			
			isBackground[level].reloadImages();
			
			gfxBg			= isBackground[level].getImageSequence("layer");
			gfxWaves 		= isBackground[level].getImageSequence("wave");
			gfxIsland 		= isBackground[level].getImageSequence("island");
			gfxIceberg 		= isBackground[level].getImageSequence("iceberg");
			gfxCloud 		= isBackground[level].getImageSequence("cloud");
			gfxCaveInterior	= isBackground[level].getImageSequence("sercret-base");
			gfxCaveSupport 	= isBackground[level].getImageSequence("sercret-base-support");
			gfxCaveTapeReel	= isBackground[level].getImageSequence("reel-anim");
			gfxBigOilRig 	= isBackground[level].getImageSequence("rigbig");
			gfxBiggerOilRig = isBackground[level].getImageSequence("rigbigger");
			gfxOilRigLeg 	= isBackground[level].getImageSequence("rigleg");
			gfxOilRigBase 	= isBackground[level].getImageSequence("rigbase");
			gfxDirtyWaves 	= isBackground[level].getImageSequence("dirtywave");
			gfxVolcano 		= isBackground[level].getImageSequence("volcano");
			gfxDarkCloud1 	= isBackground[level].getImageSequence("cloud-dark1");
			gfxDarkCloud2 	= isBackground[level].getImageSequence("cloud-dark2");
			gfxSun 			= isBackground[level].getImageSequence("sun");
			
			// Sized from strSunken, so level 2 gets an empty array; only level 0 has as many
			// entries as ptSunken, which drawSunken indexes in full.
			gfxSunken		= new ImageSequence[strSunken[level].length];
			for( int i = 0; i < strSunken[level].length; i++ ) {
				gfxSunken[i]= isBackground[level].getImageSequence( strSunken[level][i] );
			}

		}
	}

	/**
	 * -1 means no set is loaded yet, so the first loadBackgroundImages call skips the unload.
	 */
	private int level = -1;
	ImageSet[] isBackground = new ImageSet[3];
	ImageSequence gfxBg;
	ImageSequence gfxWaves;
	ImageSequence gfxDirtyWaves;
	ImageSequence[] gfxSunken; // sunken objects of the current level
	ImageSequence gfxIsland;
	ImageSequence gfxIceberg;
	ImageSequence gfxCloud;
	ImageSequence gfxCaveInterior;
	ImageSequence gfxCaveSupport;
	ImageSequence gfxCaveTapeReel;
	ImageSequence gfxBigOilRig;
	ImageSequence gfxBiggerOilRig;
	ImageSequence gfxOilRigLeg;
	ImageSequence gfxOilRigBase;
	ImageSequence gfxVolcano;
	ImageSequence gfxDarkCloud1;
	ImageSequence gfxDarkCloud2;
	ImageSequence gfxSun;


	TiledLevel tiledLevel;
	int tile = 32;
	int[] colour= { 0xFF043477, 0xff000000 };
	int[] band;
	/**
	 * Extra vertical offset added to most drawing for each level; only level 2 is shifted, by 651
	 * pixels, and that is also what makes paint call fillTempSky.
	 */
	int[] waterHeightOffset= { 0, 0, 651 };
	int[] tempPos= new int[2];
	
	/////////////////////////////////////////////////////////////////////////////////
	//	BACKGROUND
	/////////////////////////////////////////////////////////////////////////////////
	private int wave_frame = 0, wave_time = 0;
	/**
	 * fp_t is the clamped 16.16 depth fraction, set in paint and reread by paintOverlays; fp_time
	 * is the plankton clock, wrapped into 0..0x100000.
	 */
	int fp_t = 0, fp_time = 0;
	
	final int plankton_dark = 0xFF010319;
	final int plankton_light = 0xFF37B8EF;
	
	/**
	 * Both plankton layers are drawn only while this is below 10; nothing in this class changes
	 * it.
	 */
	public int slowframecount = 0;
	
	public Water()
	{
		instance = this;

		// One set per level, indexed like level; loadBackgroundImages unloads and reloads their
		// images.
		isBackground[0] = new ImageSet( "/background.is",false );
		isBackground[1] = new ImageSet( "/background2.is",false );
		isBackground[2] = new ImageSet( "/background3.is",false );

		// On devices flagged crapDevice the extra props and the plankton image stay null.
		if ( !Application.crapDevice )
		{
			isExtra = new ImageSet("/extra.is",true);
			gfxExtra1 = isExtra.getImageSequence("island");
			gfxExtra2 = isExtra.getImageSequence("palmtrees");
			imgBackground = ImageSet.loadImage("/plankton_bg.png");
		}

	}
	
	void process()
	{
	}

	/**
	 * Tiles one frame of gfx across the screen. Horizontal motion uses parallax factor fp_z
	 * (16.16), while the vertical position follows the camera fully.
	 */
	void draw( Graphics g, ImageSequence gfx, int idx, int y, int fp_z ) {
		
		// Converts m_x to 16.16 and multiplies it by fp_z in 64 bits, giving m_x*fp_z in 16.16;
		// for example, m_x -1000 with fp_z 0.15 gives about -150 pixels after the shift below.
		int x = ((( tiledLevel.m_x<0 ? -((-tiledLevel.m_x)<<16) : (tiledLevel.m_x<<16) ) ^ fp_z)&0x8000000)!=0 ? 
			-(int)( ((long)-(tiledLevel.m_x<0 ? -((-tiledLevel.m_x)<<16) : (tiledLevel.m_x<<16)) * (long)fp_z)>>16 ) : 
			(int)( ((long)(tiledLevel.m_x<0 ? -((-tiledLevel.m_x)<<16) : (tiledLevel.m_x<<16)) * (long)fp_z)>>16 );
		
		// Drops the fraction and rounds toward zero for both signs; a plain arithmetic shift would
		// round negatives down.
		x = x<0? -((-x)>>16) : x>>16;
		// Java's % keeps the dividend's sign, so the first tile starts between zero and two widths
		// left of the screen edge; with width 200, x 50 gives -150 and x -150 gives -350.
		int cx0 = x % gfx.getRectWidth(idx) - gfx.getRectWidth(idx);
		int cy0 = tiledLevel.m_y + y;
		cy0 += waterHeightOffset[level];
		
		// Three extra tiles cover that leftward start and the overlaps.
		int tiles = BaseScreen.displayWidth/gfx.getRectWidth(idx) + 3;
				
		for( int t=0; t < tiles; t++ )
		{
			// Each step is two pixels less than the frame width, so neighbouring copies overlap by
			// two pixels.
			gfx.drawImageCropEdges( g, idx, (gfx.getRectWidth(idx)-2)*t + cx0, cy0 );
		}
	}

	/**
	 * Draws back to front: fill colour, far map layer, sunken props, plankton, then either the
	 * cave or the sky strips, the props for the level, and finally the waves above the surface.
	 */
	void paint( Graphics g ) {



		int y = 0;
		
		GameScreen gameScreen = GameApp.gameScreen;
		// Cached in a field so the helpers, paintWaterDepth and paintOverlays can read the camera
		// offsets.
		tiledLevel = gameScreen.tiledLevel;
		boolean inCave= GameScreen.game.cameraInsideCave;
		
		int displayWidth = BaseScreen.displayWidth;
		int displayHeight = BaseScreen.displayHeight;
		
		
		int dirtyBlend = getDirtyBlendValue();
		
		boolean dirty = dirtyBlend>0;

		
		wave_time += GameApp.fp_deltatime;
		
		// At most one frame is advanced per call; the remainder stays in wave_time, so a long
		// frame is caught up over later calls. The wrapped wave_frame also indexes gfxDirtyWaves.
		if ( wave_time  > cWaveFrameTime ) {
			wave_time -= cWaveFrameTime;
			wave_frame++;
			
			while ( wave_frame < 0 ) wave_frame += gfxWaves.numFrames;
			while ( wave_frame > gfxWaves.numFrames - 1 ) wave_frame -= gfxWaves.numFrames;
		}
				

		//////////////////// BACKGROUND COLOUR /////////////////////
		fp_t = (( -0x10000 * tiledLevel.m_y )/ tiledLevel.totalLayerHeight[0]);
		// Depth fraction: m_y is scaled against the first layer's total height and clamped to
		// 0..0x10000. For example, m_y -500 with height 2000 gives 0x4000, a quarter of the way to
		// dark.
		fp_t = (fp_t < 0) ? 0 : ((fp_t > 0x10000) ? 0x10000 : fp_t);

		int lightCol;
		// The 0 and 0x10000 cases take the plain or the dirty colour directly instead of calling
		// lerpColour.
		if(dirtyBlend==0)
			lightCol= light[level];
		else if(dirtyBlend==0x10000)
			lightCol= dirtyLight[level];
		else
			lightCol= GfxUtils.lerpColour(dirtyBlend, light[level], dirtyLight[level]);

		int darkCol;
		if(dirtyBlend==0)
			darkCol= dark[level];
		else if(dirtyBlend==0x10000)
			darkCol= dirtyDark[level];
		else
			darkCol= GfxUtils.lerpColour(dirtyBlend, dark[level], dirtyDark[level]);

		int col = GfxUtils.lerpColour(fp_t, lightCol, darkCol);
		g.setColor(col);
		g.fillRect(0, 0, displayWidth, displayHeight);


		// far background layer
		///////////////////////

		if(tiledLevel.mapCount>1 && !Application.crapDevice)
		{
			// Only when a second map exists, it is drawn faint with alpha 0x3F at scale 80/80.
			// Resetting to opaque white afterwards keeps the tint off later draws.
			g.setBlendColor(0x3FFFFFFF);
			tiledLevel.drawTilesScaled(g, 1, 80, 80);
			g.setBlendColor(0xffffffff);
		}

		if( level == 0 )
			drawSunken( g );



		/////////////////////////////////////////////////////////
		
		fp_time += GameApp.fp_deltatime;
		// wrap the plankton animation time
		while ( fp_time < 0 ) fp_time += 0x100001;
		while ( fp_time > 0x100000 ) fp_time -= 0x100001;

		////////////  ////////////  ////////////  ////////////  ////////////  ////////////
		if ( imgBackground != null && slowframecount < 10 )
		{
			int w = imgBackground.getWidth();
			int h = imgBackground.getHeight();
			int tiles = ( BaseScreen.displayWidth / w ) * 2 + 1;
			
			// A wobble: the sinLut value times 32, converted from 16.16 rounding toward zero and
			// added to the camera x. scroll_y uses the same sine, shifted by 0x400000 in phase and
			// with half the scale.
			int scroll_x = ( FixedPoint.sinLut( fp_time * 16 ) * 32 ) ;
				 scroll_x = tiledLevel.m_x + (scroll_x<0? -((-scroll_x)>>16) : scroll_x>>16);
			int scroll_y = ( FixedPoint.sinLut( fp_time * 16 + 0x400000 ) * 16 ) ;
				 scroll_y = tiledLevel.m_y + (scroll_y<0? -((-scroll_y)>>16) : scroll_y>>16);			
				
			while ( scroll_x < 0 ) scroll_x += w + 1;
			while ( scroll_x > w ) scroll_x -= w + 1;
			while ( scroll_y < -h ) scroll_y += h + 1;
			while ( scroll_y > 0 ) scroll_y -= h + 1;

			// 21845 is just under a third of 0x10000, so the plankton tint runs a third ahead of
			// the background depth blend, clamped to 0..0x10000.
			int col2=GfxUtils.lerpColour( fp_t + 21845 < 0 ? 0 : fp_t + 21845 > 0x10000 ? 0x10000 : fp_t + 21845, plankton_light, plankton_dark );			

			g.setBlendColor( col2 );

			for ( int b = 0; b < tiles; b++ )
			{
				g.drawImage( imgBackground, b * w + scroll_x , scroll_y, 13 );
				g.drawImage( imgBackground, b * w + scroll_x , scroll_y + h, 13 );
			}
	
			g.setBlendColor(0xffffffff);
		}
	

		////////////  ////////////  ////////////  ////////////  ////////////  ////////////  ////////////  			
		if(inCave)
		{
			drawCave(g);
			GameLogic.evilGeniusBossController.drawRope(g); 
		}
		else
		{
			// Only level 2 has a positive offset, so only level 2 fills the band above its shifted
			// surface.
			if(waterHeightOffset[level]>0)
				fillTempSky(g, dirty);

			// Dirty scenes use frames 2 and 3 of the layer sequence instead of 0 and 1.
			int skyFrame1= (dirty ? 2 : 0);
			int skyFrame2= (dirty ? 3 : 1);

			draw( g, gfxBg, skyFrame1, 0, FixedPoint.stringToFP("0.15") );
			// The second strip starts two pixels above the first one's bottom, and y carries on to
			// place the waves.
			y += gfxBg.getRectHeight(0)-2;
			draw( g, gfxBg, skyFrame2, y, FixedPoint.stringToFP("0.35") );
		}

		if( level == 0 )
		{
			drawFarAway( g, ptIsland_0, gfxIsland, 0 );
			drawFarAway( g, ptIsland_1, gfxIsland, 1 );
			drawFarAway( g, ptIceberg_0, gfxIceberg, 0 );
			drawFarAway( g, ptIceberg_1, gfxIceberg, 1 );
		} else if( level == 1 ) {
			// gfxSunken[0] and gfxSunken[1] are the rig and yaught sequences from row 1 of
			// strSunken.
			drawReallyFarAwaySun( g, ptSun_0, gfxSun, 0 );
			drawFarAway( g, ptRig_0, gfxSunken[0], 0 );
			drawFarAway( g, ptIsland_2, gfxIsland, 1 );
			drawFarAway( g, ptYaught_0, gfxSunken[1], 0 ); 
			drawFarAway( g, ptIceberg_0, gfxIceberg, 0 );
			drawFarAway( g, ptIceberg_1, gfxIceberg, 1 );
		} else if( level == 2 && !inCave ) {
			if(dirty) {
				drawFarAway( g, ptBigRig_0, gfxBigOilRig, 0 );
				drawFarAway( g, ptDarkCloud_0, gfxDarkCloud1, 0 );
				
				drawBigOilRig(g);
			} else {
				drawReallyFarAwaySun( g, ptSun_1, gfxSun, 0 );
				drawFarAway( g, ptVolcano_0, gfxVolcano, 0 );
				drawFarAway( g, ptIsland_3, gfxIsland, 0 );
				drawFarAway( g, ptIsland_4, gfxIsland, 1 );
			}
		}

		if(!inCave)
		{
			// Waves are drawn with alpha 0xaf, eight pixels up into the second sky strip, at
			// parallax 0.65.
			g.setBlendColor(0xafffffff);
			ImageSequence gfxw= (dirty ? gfxDirtyWaves : gfxWaves);
			draw( g, gfxw, wave_frame, y + gfxBg.getRectHeight(1) - 8, FixedPoint.stringToFP("0.65") );
			g.setBlendColor(0xffffffff);
		}	

		
	}	

	/**
	 * Returns 0 outside level 2. On level 2 it ramps linearly from 0 at m_x -10000 to 0x10000 at
	 * m_x -8070, so m_x -9035 gives (965<<16)/1930 = 0x8000. It reads tiledLevel, so paint must
	 * have set it first.
	 */
	public int getDirtyBlendValue()
	{
		if(level!=2)
			return 0;

		final int boxLeft= -8070;
		final int boxRight= -10000;

		int x= tiledLevel.m_x;

		if(x<boxRight)
			return 0;
		else if(x>boxLeft)
			return 0x10000;
		else
			return ((x-boxRight)<<16)/(boxLeft-boxRight);
	}

	/**
	 * Draws each sunken prop with alpha 0x3F, moving at three quarters of the camera's horizontal
	 * speed and seven eighths of its vertical speed. Integer division truncates toward zero, so
	 * m_x -2000 with x 1652 gives dx -348, then -348 - (-87) = -261. The first prop is stretched
	 * to twice its size and the rest to three times.
	 */
	void drawSunken( Graphics g ) {
		g.setBlendColor( 0x3FFFFFFF );
		for( int i = 0; i < ptSunken.length; i++ ) {
			int dx = tiledLevel.m_x + ptSunken[i][0];
			int dy = tiledLevel.m_y + ptSunken[i][1];
			
			dx -= dx / 4; 
			dy -= dy / 8; 
			dy += waterHeightOffset[level];

			
			if ( i == 0 ) 
				gfxSunken[i].drawImageStretched( g, 0, dx, dy, 0, gfxSunken[i].getRectWidth(0) * 2, gfxSunken[i].getRectHeight(0) * 2 );
			 else 
				gfxSunken[i].drawImageStretched( g, 0, dx, dy, 0, gfxSunken[i].getRectWidth(0) * 3, gfxSunken[i].getRectHeight(0) * 3 );	 
					
		}
		
		g.setBlendColor( 0xffffffff );

	}
	
	/**
	 * Keeps only a fifth of the horizontal offset (dx - dx*4/5), so 1000 becomes 200, while the
	 * vertical position follows the camera fully with a 48-pixel drop.
	 */
	void drawFarAway( Graphics g, int[][] pts, ImageSequence gfx, int frame ) {
		for( int i = 0; i < pts.length; i++ ) {
			int dx = tiledLevel.m_x + pts[i][0];
			int dy = tiledLevel.m_y + pts[i][1]+48;
			dy+=waterHeightOffset[level];
			dx-= dx* 4/5;
 			gfx.drawImage( g, frame, dx, dy );
		}
	}
		
	/**
	 * Alpha of the previous sun draw, shared by every sun point and both sun tables; it starts at
	 * 0.
	 */
	int lastSunAlpha=0;
	void drawReallyFarAwaySun( Graphics g, int[][] pts, ImageSequence gfx, int frame ) {
		for( int i = 0; i < pts.length; i++ ) {
			int dx = pts[i][0];
			int dy = tiledLevel.m_y + pts[i][1]+48;
			dy+=waterHeightOffset[level];

			// Fully opaque at screen y 48 or below. Level 1 fades to 128 by y 0, other levels to
			// 192 by y -48; for example, level 1 at dy 24 gives 24*127/48 = 63, plus 128 = 191.
			int yStart=48;
			int yEnd= (level==1 ? 0 : -48);
			int yEndAlpha= (level==1 ? 128 : 192);

			int alpha;
			if(dy>=yStart) alpha=0xFF;
			else if(dy<=yEnd) alpha=yEndAlpha;
			else {
				alpha = (dy-yEnd)*(0xFF-yEndAlpha)/(yStart-yEnd);
				alpha += yEndAlpha;
				if(alpha<0) alpha=0;
				else if(alpha>255) alpha=255;
			}

			// while fading out, lower the alpha by at most 1 per call
			if(alpha < lastSunAlpha)
				if(alpha <= lastSunAlpha-1)
					alpha = lastSunAlpha-1;
			// Rises take effect at once; only falls are limited.
			lastSunAlpha = alpha;
			////////////////////////////////////////////////////

			g.setBlendColor(0x00FFFFFF | (alpha<<24));
			
 			// Drawn under a white blend colour that carries the computed alpha.
 			gfx.drawImage( g, frame, dx, dy );
			
			g.setBlendColor(0xffffffff);
		}
	}

	/**
	 * gfxExtra1 and gfxExtra2 stay null on crapDevice, which paintOverlays checks before drawing
	 * them.
	 */
	ImageSet isExtra;
	ImageSequence gfxExtra1, gfxExtra2;
	
	/**
	 * Like drawFarAway but without horizontal parallax: these props move with the camera at full
	 * speed.
	 */
	void drawExtra( Graphics g, int[][] pts, ImageSequence gfx, int frame )
	{
		for( int i = 0; i < pts.length; i++ ) {
			int dx = tiledLevel.m_x + pts[i][0];
			int dy = tiledLevel.m_y + pts[i][1]+48;
			dy+=waterHeightOffset[level];
 			gfx.drawImage( g, frame, dx, dy );
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////
	//	BACKGROUND (CAVE)
	/////////////////////////////////////////////////////////////////////////////////

	void drawCave( Graphics g ) {

		// Cave pieces sit at fixed world positions and are drawn at twice their size (0x20000 in
		// 16.16).
		ImageSequence gfx = gfxCaveInterior;

		int x = tiledLevel.m_x   + 10560;
		int y = tiledLevel.m_y   + 783 - gfx.getRectHeight(0) + 32;
		gfx.drawImageScaled( g, 0, x, y, 0x20000, 0 );
		x += gfx.getRectWidth(0)*2;
		// The second copy is placed two unscaled widths along, matching the doubled size, and
		// passes 1 instead of 0 as the last argument.
		gfx.drawImageScaled( g, 0, x, y, 0x20000, 1 );

		y += gfx.getRectHeight(0)-2;
		gfx = gfxCaveSupport;
		y += gfx.getRectHeight(0);
		x = tiledLevel.m_x + 10368;
		gfx.drawImageScaled( g, 0, x, y, 0x20000, 0 );
		x = tiledLevel.m_x + 11304;
		gfx.drawImageScaled( g, 0, x, y, 0x20000, 1 );

		gfx = gfxCaveTapeReel;
		x = tiledLevel.m_x + 10428; 
		y = tiledLevel.m_y + 681;
		// Frames come from the boss controller, and the loop below needs at least six entries.
		int[] frames= GameLogic.evilGeniusBossController.reelFrames;

		for( int i = 0; i < 6; i++ ) {
			gfx.drawImageScaled( g, frames[i], x, y, 0x20000, 0 );
			// Reels are 58 pixels apart, with an extra 524-pixel gap after the third, giving two
			// groups of three.
			x += 58; if( i == 2 ) x += 524;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	//	BACKGROUND - BIG OILRIG
	/////////////////////////////////////////////////////////////////////////////////
	void drawBigOilRig( Graphics g ) {
		// Legs and base are drawn first, so the main body, drawn last, covers their tops.
		ImageSequence gfx = gfxBiggerOilRig;
		int x = tiledLevel.m_x   + 4120;
		int y = tiledLevel.m_y   + 750 + 48;

		int w = gfx.getRectWidth(0);
		int h = gfx.getRectHeight(0);
		y -= h;

		// cull
		int l = x - w, r = x + w, t = y - h, b = y + h;
		// w and h serve as half extents of the doubled image. A rig fully off either side draws
		// nothing at all, while one off screen vertically only skips the body.
		if( r < 0 || l > BaseScreen.displayWidth ) return;
		boolean draw;
		if( t >= BaseScreen.displayHeight || b < 0 ) draw = false; else draw = true;
		int mainX = x, mainY = y;
		y += h; y -= 40;

		gfx = gfxOilRigLeg;
		h = gfx.getRectHeight(0); y += h;
		int leftLeg = x - 250, rightLeg = x + 150;
		// Ten segments, stepped by h<<1 to match the doubled height, each pair drawn only when it
		// lies within the screen's height.
		for( int i = 0; i < 10; i++ ) {
			if( y + h >= 0 && y - h < BaseScreen.displayHeight ) {
				gfx.drawImageScaled( g, 0, leftLeg, y, 0x20000, 0 );
				gfx.drawImageScaled( g, 0, rightLeg, y, 0x20000, 0 );
			}
			y += h<<1;
		}

		y -= h;
		gfx = gfxOilRigBase;
		h = gfx.getRectHeight(0);
		y += h;
		// The base pair uses the same leg x positions and the same vertical visibility test as the
		// legs.
		if( y + h >= 0 && y - h < BaseScreen.displayHeight ) {
			gfx.drawImageScaled( g, 0, leftLeg, y, 0x20000, 0 );
			gfx.drawImageScaled( g, 0, rightLeg, y, 0x20000, 0 );			
		}

		if( draw ) {
			gfx = gfxBiggerOilRig;
			gfx.drawImageScaled( g, 0, mainX, mainY, 0x20000, 0 );
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	//	fill with sky colour
	/////////////////////////////////////////////////////////////////////////////////
	void fillTempSky( Graphics g, boolean dirty )
	{
		int hend= 0;
		int hstart= waterHeightOffset[level]+tiledLevel.m_y;
		// Starts at the shifted surface line and returns when that line is at or above the screen
		// top.
		if(hstart<=0) return;

		int colBot, colTop;
		if(dirty)
		{
			colBot= dirtySkyCol[level];
			// Both branches fade toward 0 as the bands rise.
			colTop= 0;
		}
		else
		{
			colBot= skyCol[level];
			colTop= 0;
		}

		int bandHeightPx= 16;
		int maxBands= 8;

		int t= 0;
		int tval= 0x10000/maxBands;

		// The step is (0x10000/8)>>2 = 0x800, so the blend reaches 0x10000 after 32 bands (512
		// pixels) and is clamped there; maxBands only sets the step, not the band count.
		int tstep= tval>>2;

		// Runs while hstart >= 0; for example, hstart 100 draws bands ending at 100, 84, ..., 4,
		// seven in all, with the last partly above the screen.
		while(hstart>=hend)
		{
			int col=GfxUtils.lerpColour(t, colBot, colTop);
			g.setColor(col);
			g.fillRect(0,hstart-bandHeightPx,BaseScreen.displayWidth,bandHeightPx);

			hstart-=bandHeightPx;

			t+=tstep;
			if(t>0x10000)
			{
				t=0x10000;
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	//	BACKGROUND - WATER DEPTH
	/////////////////////////////////////////////////////////////////////////////////
	void paintWaterDepth(Graphics g)
	{
		// Recomputes paint's depth fraction, and still relies on paint having set tiledLevel.
		fp_t = (( -0x10000 * tiledLevel.m_y )/ tiledLevel.totalLayerHeight[0]);
		fp_t = (fp_t < 0) ? 0 : ((fp_t > 0x10000) ? 0x10000 : fp_t);

		// The mask limits the alpha byte to at most 0x3F.
		int col = GfxUtils.lerpColour(fp_t, light[level], dark[level]) & 0x3fffffff;

// waterline

		int y_min = 192;
		y_min+=waterHeightOffset[level];

		// The fill starts at the water line's screen y (m_y + 192 + offset) when m_y <= 0, at 0
		// once that line is above the screen, and at the unshifted y_min when m_y is positive. For
		// example, level 0 gives 92 with m_y -100 and 0 with m_y -300.
		if(tiledLevel.m_y+y_min<0)
		{
			y_min = 0;
		}
		else if(tiledLevel.m_y+y_min<=y_min)
			y_min= tiledLevel.m_y+y_min;
		
		g.setColor(col);
		g.fillRect(0,y_min,BaseScreen.displayWidth,BaseScreen.displayHeight - y_min);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//	OVERLAY PAINTING
	/////////////////////////////////////////////////////////////////////////////////
	void paintOverlays( Graphics g )
	{
		//////////////////// OVERLAY ///////////////////////////


		if ( imgBackground != null && slowframecount < 10 )
		{
			int w = imgBackground.getWidth();
			int h = imgBackground.getHeight();
			// Tiles are stretched to 2w by 2h, so the wrap loops keep scroll_x within -2w..0 and
			// scroll_y within -2h..0.
			int tiles = ( BaseScreen.displayWidth / w ) * 2 + 1;
			
			// Uses the same wobble and camera offsets as paint, each scaled by 3/2.
			int scroll_x = ( ( FixedPoint.sinLut( fp_time * 16 ) * 32 ) * 3 / 2 );
				 scroll_x = ( tiledLevel.m_x * 3 / 2 ) + (scroll_x<0? -((-scroll_x)>>16) : scroll_x>>16);
			int scroll_y = ( ( FixedPoint.sinLut( fp_time * 16 + 0x400000 ) * 16 ) * 3 / 2 );
				scroll_y = ( tiledLevel.m_y * 3 / 2 ) + (scroll_y<0? -((-scroll_y)>>16) : scroll_y>>16);			
				
			while ( scroll_x < -w * 2 ) scroll_x += w * 2 + 1;
			while ( scroll_x > 0 ) scroll_x -= w * 2 + 1;
			while ( scroll_y < -h * 2 ) scroll_y += h * 2 + 1;
			while ( scroll_y > 0 ) scroll_y -= h * 2 + 1;			

			int alpha; // fades in with the depth below the water surface
			// For example, level 0 with m_y -100 gives alpha 100; full opacity is reached 255
			// pixels down.
			if(-(tiledLevel.m_y+waterHeightOffset[level])<0)
				alpha=0;
			else if(-(tiledLevel.m_y+waterHeightOffset[level])>255)
				alpha=255;
			else alpha=-(tiledLevel.m_y+waterHeightOffset[level]);

			// Offset a third behind fp_t, the opposite of the rear plankton layer; the AND masks
			// the colour's alpha byte with the depth alpha.
			int col2=GfxUtils.lerpColour( fp_t - 21845 < 0 ? 0 : fp_t - 21845 > 0x10000 ? 0x10000 : fp_t - 21845, plankton_light, plankton_dark );
			col2=col2&((alpha<<24)|0x00FFFFFF);
			g.setBlendColor( col2 );

			for ( int b = 0; b < tiles; b++ )
			{
				g.drawRegionStretched( imgBackground, 0, 0, w, h, 0, b * w * 2 + scroll_x , scroll_y, w * 2 , h * 2 , 13 );
				g.drawRegionStretched( imgBackground, 0, 0, w, h, 0, b * w * 2 + scroll_x , scroll_y + h * 2, w * 2, h * 2, 13 );
			}
	
			g.setBlendColor(0xffffffff);
		}

		if( level == 0 )
		{

			if(gfxExtra1!=null)
				drawExtra( g, ptExtra_1, gfxExtra1, 0 );
			if(gfxExtra2!=null)
				drawExtra( g, ptExtra_2, gfxExtra2, 0 );
		}
		else
		if( level == 1 )
		{
			if(gfxExtra1!=null)
				drawExtra( g, ptExtra_3, gfxExtra1, 0 );
		}
		else
		if( level == 2 )
		{
			if(gfxExtra1!=null)
				drawExtra( g, ptExtra_4, gfxExtra1, 0 );
		}

		////////////////////// WAVES ////////////////////////
		int dirtyBlend = getDirtyBlendValue();		
		// Matches paint's dirty flag, since getDirtyBlendValue never returns a negative value.
		ImageSequence gfxw= (dirtyBlend==0 ? gfxWaves : gfxDirtyWaves);
		// Front waves sit below both sky strips at parallax 1.25, so they move faster than the
		// camera.
		draw( g, gfxw, wave_frame, gfxBg.getRectHeight(0)+gfxBg.getRectHeight(1)+8, FixedPoint.stringToFP("1.25") );
	
	}

}
