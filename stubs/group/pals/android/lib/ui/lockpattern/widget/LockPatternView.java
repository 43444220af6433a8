/*
 * Stand-in for group.pals.android.lib.ui.lockpattern.widget.LockPatternView (the "Lock Pattern"
 * library, not served by Maven Central). A working square pattern grid (3x3 unless
 * setMatrixWidth says otherwise): the finger picks cells, the listener hears start, each added
 * cell, the finished pattern and clears; display modes colour the drawn path. Written from the
 * app's calls only.
 */
package group.pals.android.lib.ui.lockpattern.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    /** Width of the default matrix. */
    public static final int MATRIX_WIDTH = 3;
    /** Cells in the default matrix. */
    public static final int MATRIX_SIZE = MATRIX_WIDTH * MATRIX_WIDTH;

    /**
     * Optional dot bitmaps a theme may set: three for an untouched cell (this stand-in draws only
     * untouchedDot), one touched and one wrong.
     */
    public Bitmap untouchedButton, untouchedCircle, untouchedDot, touchedDot, wrongDot;

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** One cell of the grid, by row and column. */
    public static class Cell implements Parcelable {
        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** The row. */
        public int getRow() {
            return row;
        }

        /** The column. */
        public int getColumn() {
            return column;
        }

        /** The cell with this index in a 3-wide matrix (row * 3 + column). */
        public static Cell of(int index) {
            return new Cell(index / MATRIX_WIDTH, index % MATRIX_WIDTH);
        }

        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(row);
            dest.writeInt(column);
        }

        public static final Creator<Cell> CREATOR = new Creator<Cell>() {
            @Override
            public Cell createFromParcel(Parcel in) {
                return new Cell(in.readInt(), in.readInt());
            }

            @Override
            public Cell[] newArray(int size) {
                return new Cell[size];
            }
        };
    }

    private int matrixWidth = MATRIX_WIDTH;
    private final ArrayList<Cell> pattern = new ArrayList<>();
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener listener;
    private boolean tactileFeedback;
    private boolean stealthMode;
    private boolean drawing;
    private int pathColor = Color.WHITE;
    private int pathWrongColor = Color.RED;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMatrixWidth(int width) {
        matrixWidth = width;
        clearPattern();
    }

    public void setColorPath(int color) {
        pathColor = color;
        invalidate();
    }

    public void setColorPathWrong(int color) {
        pathWrongColor = color;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setInStealthMode(boolean stealth) {
        stealthMode = stealth;
        invalidate();
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public List<Cell> getPattern() {
        return new ArrayList<>(pattern);
    }

    public void setPattern(DisplayMode mode, List<Cell> cells) {
        pattern.clear();
        pattern.addAll(cells);
        setDisplayMode(mode);
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) matrixWidth;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) matrixWidth;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /** The cell whose dot is under (x, y), or null. */
    private Cell cellAt(float x, float y) {
        float w = cellWidth(), h = cellHeight();
        if (w <= 0 || h <= 0) return null;
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (row < 0 || column < 0 || row >= matrixWidth || column >= matrixWidth) return null;
        float radius = Math.min(w, h) * 0.4f;
        float dx = x - centerX(column), dy = y - centerY(row);
        return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
    }

    private void addCellAt(float x, float y) {
        Cell cell = cellAt(x, y);
        // Only the cell under the finger is added in this stub; the library also adds a cell that
        // is skipped over between two picked cells, so a straight drag across three dots yields
        // all three.
        if (cell == null || pattern.contains(cell)) return;
        pattern.add(cell);
        if (tactileFeedback) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        if (listener != null) listener.onPatternCellAdded(getPattern());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                displayMode = DisplayMode.Correct;
                drawing = true;
                // This stub calls onPatternStart on every touch-down, even when no dot is hit; the
                // library starts a pattern only when the first touch lands on a cell, and
                // otherwise reports a clear.
                if (listener != null) listener.onPatternStart();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addCellAt(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    addCellAt(event.getX(), event.getY());
                    if (listener != null) {
                        // A lift with no cells picked reports onPatternCleared in this stub,
                        // whereas the library notifies nothing when the finger lifts with an empty
                        // pattern.
                        if (pattern.isEmpty()) listener.onPatternCleared();
                        else listener.onPatternDetected(getPattern());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    clearPattern();
                    if (listener != null) listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean showPath = !stealthMode || displayMode == DisplayMode.Wrong;
        int lineColor = displayMode == DisplayMode.Wrong ? pathWrongColor : pathColor;
        float dot = Math.min(cellWidth(), cellHeight()) * 0.12f;
        for (int row = 0; row < matrixWidth; row++) {
            for (int column = 0; column < matrixWidth; column++) {
                boolean on = showPath && pattern.contains(Cell.of(row, column));
                Bitmap bitmap = !on ? untouchedDot : displayMode == DisplayMode.Wrong ? wrongDot : touchedDot;
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, centerX(column) - bitmap.getWidth() / 2f,
                            centerY(row) - bitmap.getHeight() / 2f, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(on ? lineColor : Color.LTGRAY);
                    canvas.drawCircle(centerX(column), centerY(row), on ? dot * 1.5f : dot, paint);
                }
            }
        }
        if (showPath) {
            paint.setColor(lineColor);
            paint.setStrokeWidth(dot / 2);
            for (int i = 1; i < pattern.size(); i++) {
                Cell from = pattern.get(i - 1), to = pattern.get(i);
                canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()), centerX(to.getColumn()), centerY(to.getRow()), paint);
            }
        }
    }
}
