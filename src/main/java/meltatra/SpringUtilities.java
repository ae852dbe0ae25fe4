package meltatra;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Helpers for containers laid out by a SpringLayout.
 */
public class SpringUtilities {
	
	/**
	 * Puts the first rows*cols components of parent, row by row, in a grid in which
	 * each column is as wide as its widest cell and each row as tall as its tallest,
	 * and makes parent just large enough to hold the grid.
	 * 
	 * @param parent	a container whose layout is a SpringLayout
	 * @param initX	the left edge of the grid
	 * @param initY	the top edge of the grid
	 * @param xPad	the space between two columns
	 * @param yPad	the space between two rows
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
			int initX, int initY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout)parent.getLayout();
		
		Spring x = Spring.constant(initX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width, layout.getConstraints(cell(parent, r, c, cols)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints cons = layout.getConstraints(cell(parent, r, c, cols));
				cons.setX(x);
				cons.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		
		Spring y = Spring.constant(initY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, layout.getConstraints(cell(parent, r, c, cols)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints cons = layout.getConstraints(cell(parent, r, c, cols));
				cons.setY(y);
				cons.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		
		SpringLayout.Constraints parentCons = layout.getConstraints(parent);
		parentCons.setConstraint(SpringLayout.EAST, x);
		parentCons.setConstraint(SpringLayout.SOUTH, y);
	}
	
	private static Component cell(Container parent, int row, int col, int cols) {
		return parent.getComponent(row * cols + col);
	}
}
