package com.privinex.launcher2.lockscreen;

/**
 * One cell of the LockPatternView grid. The stored pattern is the toString of a list of cells,
 * so toString depends only on the cell's place.
 */
public final class PatternCell {
	final int row;
	final int column;

	PatternCell(int prmRow, int prmColumn) {
		row = prmRow;
		column = prmColumn;
	}

	/** 1 to 9, row by row. The codes of a drawn pattern are joined to compare with the secret code. */
	public int getCode() {
		return row * LockPatternView.SIZE + column + 1;
	}

	@Override
	public String toString() {
		return "(" + row + "," + column + ")";
	}
}
