/*
 * Keeps a fixed 3x3 grid of cells and an ordered list of the cells visited. Touches add each cell
 * whose inner circle the finger reaches, skipping cells already used. ACTION_DOWN starts a new
 * pattern, ACTION_MOVE also checks the batched historical points so a fast swipe does not skip
 * cells, and ACTION_UP gives the listener a copy of the list. onDraw joins the visited cell
 * centres, draws a trailing line to the finger while drawing, and paints each cell as normal or
 * drawn, with the wrong image and line colour in Wrong mode.
 */
package com.privinex.launcher2.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privinex.launcher2.R;

import java.util.ArrayList;

/**
 * A 3x3 grid the user draws a pattern on by dragging from cell to cell. When the finger is lifted
 * the listener gets the cells in drawing order.
 */
public class LockPatternView extends View {
	static final int SIZE = 3;
	/**
	 * Created once in the constructor, so each place has one instance; pattern.contains depends on
	 * that, since PatternCell does not override equals.
	 */
	private final PatternCell[][] cells = new PatternCell[SIZE][SIZE];
	private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PatternListener listener;
	private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean drawing = false;
	private float touchX;
	private float touchY;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int row = 0; row < SIZE; row++) {
			for (int column = 0; column < SIZE; column++) {
				cells[row][column] = new PatternCell(row, column);
			}
		}
		// 8 dp turned into pixels; for example 16 px at density 2.
		linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(PatternListener prmListener) {
		listener = prmListener;
	}

	public void clearPattern() {
		pattern.clear();
		drawing = false;
		invalidate();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void setDisplayMode(PatternDisplayMode prmMode) {
		displayMode = prmMode;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square, so the cells are square and the width alone gives the cell size.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	/** The cell whose circle holds the point, or null. */
	private PatternCell cellAt(float x, float y) {
		float cellSize = (float) getWidth() / SIZE;
		int column = (int) (x / cellSize);
		int row = (int) (y / cellSize);
		// Tested after the casts: an x between -cellSize and 0 truncates to column 0, which is why
		// negative coordinates are checked on their own.
		if (cellSize <= 0 || x < 0 || y < 0 || column >= SIZE || row >= SIZE) {
			return null;
		}
		float dx = x - (column + 0.5f) * cellSize;
		float dy = y - (row + 0.5f) * cellSize;
		// Accepts points within 0.4 of a cell's size from its centre (0.4 squared is 0.16); with
		// width 300, cellSize is 100 and a hit must fall within 40 px of the centre.
		if (dx * dx + dy * dy > cellSize * cellSize * 0.16f) {
			return null;
		}
		return cells[row][column];
	}

	private void addCellAt(float x, float y) {
		PatternCell cell = cellAt(x, y);
		if (cell == null || pattern.contains(cell)) {
			return;
		}
		// onPatternStart fires only for the first cell added after the list was cleared.
		if (pattern.isEmpty() && listener != null) {
			listener.onPatternStart();
		}
		pattern.add(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pattern.clear();
			displayMode = PatternDisplayMode.Correct;
			drawing = true;
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			if (!pattern.isEmpty() && listener != null) {
				// A copy is passed, so clearing the list on the next touch does not change what
				// the listener holds.
				listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellSize = (float) getWidth() / SIZE;
		boolean wrong = displayMode == PatternDisplayMode.Wrong;
		Drawable cellImage = getResources().getDrawable(LockLayout.mResLockScreenImages[8]);
		Drawable drawnImage = getResources().getDrawable(LockLayout.mResLockScreenImages[wrong ? 10 : 9]);
		linePaint.setColor(getResources().getColor(wrong ? R.color.lock_pattern_line_wrong : R.color.lock_pattern_line));
		for (int i = 1; i < pattern.size(); i++) {
			PatternCell from = pattern.get(i - 1);
			PatternCell to = pattern.get(i);
			canvas.drawLine((from.column + 0.5f) * cellSize, (from.row + 0.5f) * cellSize,
					(to.column + 0.5f) * cellSize, (to.row + 0.5f) * cellSize, linePaint);
		}
		if (drawing && !pattern.isEmpty()) {
			PatternCell last = pattern.get(pattern.size() - 1);
			canvas.drawLine((last.column + 0.5f) * cellSize, (last.row + 0.5f) * cellSize, touchX, touchY, linePaint);
		}
		// The image radius is 0.3 of a cell, inside the 0.4 hit radius; with cellSize 100 the
		// image spans 60 px and a hit counts up to 40 px from the centre.
		int radius = (int) (cellSize * 0.3f);
		for (int row = 0; row < SIZE; row++) {
			for (int column = 0; column < SIZE; column++) {
				Drawable image = pattern.contains(cells[row][column]) ? drawnImage : cellImage;
				int cx = (int) ((column + 0.5f) * cellSize);
				int cy = (int) ((row + 0.5f) * cellSize);
				image.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
				image.draw(canvas);
			}
		}
	}
}
