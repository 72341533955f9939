package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.sys.Application;
import com.dorbeno.j2me.lib.sys.FixedPoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.j2meImage;

/**
 * The level map, read from "/level<n>.txt". Lines starting with ';' are comments. "layer" starts a
 * layer (layer 0 is the terrain that collides, layer 1 the far background); the lines after it
 * are its rows, one character per 64-pixel (4 m) tile: '.' open water or air, '#' rock, '=' ground
 * above the water, '/' and '\' floors rising to the right and to the left, 'P' and 'Q' ceilings
 * rising to the right and to the left. A short row is open to its end. Lines starting with a
 * digit place a spawner: "id x y" in metres, id 0 marking the player start.
 * Outside the map the edge columns carry on sideways, the top row upwards, and rock downwards.
 */
public class TiledLevel
{
	public static int cfpDisplayWidthMetres, cfpDisplayHeightMetres;
	public static int fpWorldCameraMaxX, fpWorldCameraMaxY;
	public static int fpGameCameraX, fpGameCameraY;
	public static int[] collResultNormal = new int[2];

	public int fpPlayerStartX, fpPlayerStartY;
	public int m_x, m_y;
	public int mapCount;
	public int[] totalLayerHeight;

	static final int TILE_SIZE = 64;
	// tile characters in the order of the tiles on the page; '.' draws nothing
	static final String TILES = "#=/\\PQ";
	// out of the solid: right, left, up, down, then the slopes of '/', '\', 'P', 'Q' (floor) and
	// of 'P', 'Q' (ceiling)
	static final int[][] NORMALS = { { 65536, 0 }, { -65536, 0 }, { 0, -65536 }, { 0, 65536 },
		{ -46341, -46341 }, { 46341, -46341 }, { 46341, 46341 }, { -46341, 46341 } };

	String[][] layers;
	int cols;
	Vector items = new Vector();
	j2meImage tiles;

	public TiledLevel(int level)
	{
		Vector all = new Vector(), rows = null;
		try
		{
			// level counts from 0, but the files are numbered from 1.
			BufferedReader r = new BufferedReader(new InputStreamReader(Application.openResourceAsStream("/level" + (level + 1) + ".txt"), "UTF-8"));
			for (String line; (line = r.readLine()) != null; )
			{
				if (line.length() == 0 || line.startsWith(";"))
				{
					continue;
				}
				if (line.equals("layer"))
				{
					all.addElement(rows = new Vector());
				}
				else if (Character.isDigit(line.charAt(0)))
				{
					String[] t = line.trim().split("\\s+");
					// Positions are 16.16 metres at 16 px per metre, so >> 12 gives pixels and >>
					// 18 gives tile indices.
					items.addElement(new int[] { Integer.parseInt(t[0]), FixedPoint.stringToFP(t[1]), FixedPoint.stringToFP(t[2]) });
				}
				else
				{
					rows.addElement(line);
					if (all.size() == 1)
					{
						// Only layer 0 sets the map width; all layers are clamped and drawn to it.
						cols = Math.max(cols, line.length());
					}
				}
			}
			r.close();
		}
		catch (Exception e)
		{
		}
		// Any read or parse error stops loading, and the layers and items read so far are kept.
		mapCount = all.size();
		layers = new String[mapCount][];
		totalLayerHeight = new int[mapCount];
		for (int i = 0; i < mapCount; i++)
		{
			Vector v = (Vector)all.elementAt(i);
			layers[i] = new String[v.size()];
			v.copyInto(layers[i]);
			totalLayerHeight[i] = v.size() * TILE_SIZE;
		}
		tiles = ImageSet.loadImage("/environmenttile" + (level + 1) + ".png");
		resize();
	}

	/**
	 * Takes the screen size in metres and the camera limits from the display.
	 */
	public void resize()
	{
		cfpDisplayWidthMetres = BaseScreen.displayWidth << 12;
		cfpDisplayHeightMetres = BaseScreen.displayHeight << 12;
		// The camera centre stops half a screen from the right edge. For example, 30 columns are
		// 1920 px, and on a 480 px display the maximum is 1680 px.
		fpWorldCameraMaxX = (cols * TILE_SIZE << 12) - (cfpDisplayWidthMetres >> 1);
		fpWorldCameraMaxY = (totalLayerHeight[0] << 12) - (cfpDisplayHeightMetres >> 1);
	}

	public void createSpawners()
	{
		GameLogic.spawner.reset();
		for (int i = 0; i < items.size(); i++)
		{
			int[] it = (int[])items.elementAt(i);
			if (it[0] == Spawner.eSpawnObjPlayer)
			{
				fpPlayerStartX = it[1];
				fpPlayerStartY = it[2];
			}
			else
			{
				GameLogic.spawner.addSpawner(it[0], it[1], it[2]);
			}
		}
	}

	char tile(int layer, int c, int r)
	{
		String[] rows = layers[layer];
		// Rows below the map are rock, rows above it repeat row 0, and columns clamp to the edge
		// columns.
		if (r >= rows.length)
		{
			return '#';
		}
		String row = rows[r < 0 ? 0 : r];
		c = c < 0 ? 0 : c >= cols ? cols - 1 : c;
		return c < row.length() ? row.charAt(c) : '.';
	}

	/**
	 * The solid run of a tile column at local x: bits 0-7 hold its first row, bits 8-15 the row
	 * after its last; an open column gives first == after.
	 */
	static int span(char t, int lx)
	{
		switch (t)
		{
			case '#':
			case '=':
				return TILE_SIZE << 8;
			case '/':
				return TILE_SIZE - 1 - lx | TILE_SIZE << 8;
			case '\\':
				return lx | TILE_SIZE << 8;
			case 'P':
				return TILE_SIZE - lx << 8;
			case 'Q':
				return lx + 1 << 8;
		}
		return 0;
	}

	boolean solid(int px, int py)
	{
		int s = span(tile(0, px >> 6, py >> 6), px & 63);
		int ly = py & 63;
		// A pixel is solid when its local row lies in [first, after).
		return ly >= (s & 255) && ly < s >> 8;
	}

	public boolean isSolidWorldSpace(int fpX, int fpY)
	{
		return solid(fpX >> 12, fpY >> 12);
	}

	/**
	 * The y of the first solid surface at or below fpY; from inside the solid, the top of it.
	 */
	public int getFloorWorldSpace(int fpX, int fpY)
	{
		int px = fpX >> 12, py = fpY >> 12, c = px >> 6, lx = px & 63;
		if (solid(px, py))
		{
			// Climbs while the solid fills tiles from their top row. A top above 0 means the
			// surface lies inside this tile. The climb stops at row 0 or under an open pixel.
			for (int r = py >> 6; ; r--)
			{
				int top = span(tile(0, c, r), lx) & 255;
				if (top > 0)
				{
					return r * TILE_SIZE + top << 12;
				}
				if (r <= 0 || !solid(px, r * TILE_SIZE - 1))
				{
					return r * TILE_SIZE << 12;
				}
			}
		}
		// This always ends, because rows below the map are rock. The after > py test skips a solid
		// that ends above fpY in the starting tile.
		for (int r = py >> 6; ; r++)
		{
			int s = span(tile(0, c, r), lx);
			if ((s & 255) < s >> 8 && r * TILE_SIZE + (s >> 8) > py)
			{
				return r * TILE_SIZE + (s & 255) << 12;
			}
		}
	}

	/**
	 * The y just below the first solid underside at or above fpY (0 if none); from inside the
	 * solid, below the bottom of it.
	 */
	public int getCeilingWorldSpace(int fpX, int fpY)
	{
		int px = fpX >> 12, py = fpY >> 12, c = px >> 6, lx = px & 63;
		if (solid(px, py))
		{
			for (int r = py >> 6; r < layers[0].length; r++)
			{
				int after = span(tile(0, c, r), lx) >> 8;
				// An after below 64 means the solid ends inside this tile; otherwise the climb
				// continues only if the next tile down is solid at its top.
				if (after < TILE_SIZE || !solid(px, r * TILE_SIZE + TILE_SIZE))
				{
					return r * TILE_SIZE + after << 12;
				}
			}
			return totalLayerHeight[0] << 12;
		}
		for (int r = py >> 6; r >= 0; r--)
		{
			int s = span(tile(0, c, r), lx);
			if ((s & 255) < s >> 8 && r * TILE_SIZE + (s & 255) <= py)
			{
				return r * TILE_SIZE + (s >> 8) << 12;
			}
		}
		return 0;
	}

	public void getFloorNormalWorldSpace(int fpX, int fpY, int[] out)
	{
		// The tile under the floor picks the normal: '/' or '\' give their slope, and anything
		// else gives straight up.
		char t = tile(0, fpX >> 18, getFloorWorldSpace(fpX, fpY) >> 18);
		copy(out, NORMALS[t == '/' ? 4 : t == '\\' ? 5 : 2]);
	}

	public void getCeilingNormalWorldSpace(int fpX, int fpY, int[] out)
	{
		// Uses the row of the pixel just above the returned y, which is the underside's own tile.
		char t = tile(0, fpX >> 18, (getCeilingWorldSpace(fpX, fpY) >> 12) - 1 >> 6);
		copy(out, NORMALS[t == 'P' ? 6 : t == 'Q' ? 7 : 3]);
	}

	static void copy(int[] out, int[] in)
	{
		out[0] = in[0];
		out[1] = in[1];
	}

	public boolean canMoveTo(int[] fpFrom, int[] fpTo)
	{
		return canMoveTo(fpFrom, fpTo, 0, 0);
	}

	/**
	 * Tests the box of half size fpHalfW x fpHalfH around fpTo (its corners and centre), and the
	 * centre half way along the move, against the solid. On a hit collResultNormal is the normal
	 * of the solid that was met.
	 */
	public boolean canMoveTo(int[] fpFrom, int[] fpTo, int fpHalfW, int fpHalfH)
	{
		int fx = fpFrom[0] >> 12, fy = fpFrom[1] >> 12, tx = fpTo[0] >> 12, ty = fpTo[1] >> 12;
		int w = fpHalfW >> 12, h = fpHalfH >> 12;
		// Checks the centre and the four corners at the target, plus the centre halfway along the
		// move. The midpoint catches solid that the end point alone would step past.
		return !(hit(fx, fy, tx, ty) || hit(fx, fy, fx + tx >> 1, fy + ty >> 1)
			|| hit(fx - w, fy - h, tx - w, ty - h) || hit(fx + w, fy - h, tx + w, ty - h)
			|| hit(fx - w, fy + h, tx - w, ty + h) || hit(fx + w, fy + h, tx + w, ty + h));
	}

	private boolean hit(int fx, int fy, int tx, int ty)
	{
		if (!solid(tx, ty))
		{
			return false;
		}
		int i = "/\\PQ".indexOf(tile(0, tx >> 6, ty >> 6));
		// Slopes give their own normal. If the target column is open at the old y, the hit was
		// vertical: up when moving down, down when moving up. Otherwise the normal faces against
		// the horizontal move, or points up when there is none.
		copy(collResultNormal, NORMALS[i >= 0 ? 4 + i : !solid(tx, fy) ? (ty > fy ? 2 : 3) : tx > fx ? 1 : tx < fx ? 0 : 2]);
		return true;
	}

	public static void worldToScreenPos(int[] outPx, int[] inFp)
	{
		outPx[0] = (inFp[0] - fpGameCameraX) / 4096 + (BaseScreen.displayWidth >> 1);
		outPx[1] = (inFp[1] - fpGameCameraY) / 4096 + (BaseScreen.displayHeight >> 1);
	}

	public static void screenToWorldPos(int[] outFp, int[] inPx)
	{
		outFp[0] = fpGameCameraX + (inPx[0] - (BaseScreen.displayWidth >> 1) << 12);
		outFp[1] = fpGameCameraY + (inPx[1] - (BaseScreen.displayHeight >> 1) << 12);
	}

	/**
	 * Places world pixel 0 on the screen for the current camera.
	 */
	public void updateScroll()
	{
		m_x = (BaseScreen.displayWidth >> 1) - fpGameCameraX / 4096;
		m_y = (BaseScreen.displayHeight >> 1) - fpGameCameraY / 4096;
	}

	/**
	 * Draws a layer scrolled by sx and sy percent of the camera scroll.
	 */
	public void drawTilesScaled(Graphics g, int layer, int sx, int sy)
	{
		// sx = 100 scrolls with the camera and 50 at half speed. For example, m_x = -640 with sx =
		// 50 gives ox = -320.
		int ox = m_x * sx / 100, oy = m_y * sy / 100;
		int c1 = Math.min(cols, (BaseScreen.displayWidth - ox) / TILE_SIZE + 1);
		int r1 = Math.min(layers[layer].length, (BaseScreen.displayHeight - oy) / TILE_SIZE + 1);
		for (int r = Math.max(0, -oy / TILE_SIZE); r < r1; r++)
		{
			for (int c = Math.max(0, -ox / TILE_SIZE); c < c1; c++)
			{
				int i = TILES.indexOf(tile(layer, c, r));
				if (i >= 0)
				{
					// The tile page holds the tiles side by side in TILES order, at x = i * 64.
					g.drawRegion(tiles, i * TILE_SIZE, 0, TILE_SIZE, TILE_SIZE, 0, ox + c * TILE_SIZE, oy + r * TILE_SIZE);
				}
			}
		}
	}
}
