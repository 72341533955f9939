package com.dorbeno.j2me.lib.gui.layout;

import com.dorbeno.j2me.lib.gui.GuiItem;

import javax.microedition.lcdui.Graphics;

/**
 * Rows of cells. A row takes its weighted share of the height, or, with row flags 0, the height
 * of its tallest item. A cell's width weight is a share of the width left after the cells of
 * weight -1, which take their item's natural width; weight 0 collapses the cell. Cell flags: 1
 * centres the item horizontally, 2 vertically. Layouts in cells fill the whole cell; other items
 * keep their natural size.
 */
public class CellLayout extends ScreenLayout
{
	GuiItem[][] cells;
	int[][] cellWeights;
	int[][] cellFlags;
	int[] rowWeights;
	int[] rowFlags;

	public CellLayout(int numRows)
	{
		cells = new GuiItem[numRows][0];
		cellWeights = new int[numRows][0];
		cellFlags = new int[numRows][0];
		rowWeights = new int[numRows];
		rowFlags = new int[numRows];
	}

	public void setRow(int row, int numCells, int heightWeight)
	{
		cells[row] = new GuiItem[numCells];
		cellWeights[row] = new int[numCells];
		cellFlags[row] = new int[numCells];
		rowWeights[row] = heightWeight;
		// Any non-zero flag makes the row weighted.
		rowFlags[row] = 2;
	}

	public void setRowFlags(int row, int flags)
	{
		rowFlags[row] = flags;
	}

	public void setCell(int row, int col, GuiItem item, int widthWeight, int flags)
	{
		cells[row][col] = item;
		cellWeights[row][col] = widthWeight;
		cellFlags[row][col] = flags;
	}

	@Override
	public void layout()
	{
		int numRows = cells.length;
		int[] heights = new int[numRows];
		int rest = clipRect.h;
		int total = 0;
		for (int r = 0; r < numRows; r++)
		{
			for (int c = 0; c < cells[r].length; c++)
			{
				GuiItem item = cells[r][c];
				// Layouts are skipped here: their size comes from the cell, set in layoutRow.
				if (item == null || item instanceof ScreenLayout) continue;
				item.layout();
				if (rowFlags[r] == 0 && item.clipRect.h > heights[r]) heights[r] = item.clipRect.h;
			}
			// Rows sized by content take their height first; weighted rows share what is left.
			if (rowFlags[r] == 0) rest -= heights[r];
			else total += rowWeights[r];
		}
		int y = clipRect.y0;
		int sum = 0;
		for (int r = 0; r < numRows; r++)
		{
			int h = heights[r];
			if (rowFlags[r] != 0)
			{
				h = share(rest, sum, rowWeights[r], total);
				sum += rowWeights[r];
			}
			layoutRow(r, y, h);
			y += h;
		}
		// Items added with addControl are laid out after the cells.
		super.layout();
	}

	// Shares are cut from running totals, so they add up to exactly rest.
	private static int share(int rest, int sum, int weight, int total)
	{
		// rest 100 with weights 1, 1, 1 gives 33, 33, 34.
		return weight == 0 ? 0 : rest * (sum + weight) / total - rest * sum / total;
	}

	private void layoutRow(int r, int y, int h)
	{
		GuiItem[] row = cells[r];
		int rest = clipRect.w;
		int total = 0;
		for (int c = 0; c < row.length; c++)
		{
			// A cell of weight below 0 must hold an item that has already been laid out; its width
			// is taken from that item.
			if (cellWeights[r][c] < 0) rest -= row[c].clipRect.w;
			else total += cellWeights[r][c];
		}
		int x = clipRect.x0;
		int sum = 0;
		for (int c = 0; c < row.length; c++)
		{
			GuiItem item = row[c];
			int weight = cellWeights[r][c];
			int w = weight < 0 ? item.clipRect.w : share(rest, sum, weight, total);
			// Only positive weights advance the running total; weight 0 adds nothing and gets
			// width 0.
			if (weight > 0) sum += weight;
			if (item instanceof ScreenLayout)
			{
				item.clipRect.x0 = (short) x;
				item.clipRect.y0 = (short) y;
				// A layout in a cell is sized to the whole cell and laid out inside it.
				item.clipRect.w = (short) w;
				item.clipRect.h = (short) h;
				item.layout();
			}
			else if (item != null)
			{
				int f = cellFlags[r][c];
				// Flag 1 centres across the cell, flag 2 down the row; otherwise the item sits at
				// the top-left corner.
				item.clipRect.x0 = (short)((f & 1) != 0 ? x + (w - item.clipRect.w) / 2 : x);
				item.clipRect.y0 = (short)((f & 2) != 0 ? y + (h - item.clipRect.h) / 2 : y);
			}
			x += w;
		}
	}

	@Override
	public void process()
	{
		for (int r = 0; r < cells.length; r++)
		{
			for (int c = 0; c < cells[r].length; c++)
			{
				if (cells[r][c] != null) processItem(cells[r][c]);
			}
		}
		super.process();
	}

	@Override
	public void paint(Graphics g)
	{
		for (int r = 0; r < cells.length; r++)
		{
			for (int c = 0; c < cells[r].length; c++)
			{
				if (cells[r][c] != null) cells[r][c].paint(g);
			}
		}
		super.paint(g);
	}
}
