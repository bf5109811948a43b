// Stand-in for TableFixHeaders: a scrollable table whose header row (row -1) and header column
// (column -1) stay in place. Only the cells in view are asked of the adapter; cells that leave
// the view are handed back to it as convertView, by view type.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

import java.util.ArrayList;
import java.util.List;

public class TableFixHeaders extends ViewGroup {
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };
    private TableAdapter adapter;
    private List<List<View>> recycled = new ArrayList<List<View>>();
    private final List<Integer> childTypes = new ArrayList<Integer>();
    private int scrollX, scrollY;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        removeAllViews();
        childTypes.clear();
        recycled = new ArrayList<List<View>>();
        for (int i = 0; i < adapter.getViewTypeCount(); i++) {
            recycled.add(new ArrayList<View>());
        }
        scrollX = scrollY = 0;
        requestLayout();
    }

    private int totalWidth() {
        int sum = 0;
        for (int c = -1; c < adapter.getColumnCount(); c++) {
            sum += adapter.getWidth(c);
        }
        return sum;
    }

    private int totalHeight() {
        int sum = 0;
        for (int r = -1; r < adapter.getRowCount(); r++) {
            sum += adapter.getHeight(r);
        }
        return sum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = adapter == null ? 0 : totalWidth(), h = adapter == null ? 0 : totalHeight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            recycled.get(childTypes.get(i)).add(getChildAt(i));
        }
        removeAllViewsInLayout();
        childTypes.clear();
        if (adapter == null) {
            return;
        }
        int width = r - l, height = b - t;
        scrollX = Math.max(0, Math.min(scrollX, totalWidth() - width));
        scrollY = Math.max(0, Math.min(scrollY, totalHeight() - height));
        int headerWidth = adapter.getWidth(-1), headerHeight = adapter.getHeight(-1);
        // body first, then the headers over it, then the corner over both
        int y = headerHeight - scrollY;
        for (int row = 0; row < adapter.getRowCount() && y < height; row++) {
            int rowHeight = adapter.getHeight(row);
            if (y + rowHeight > headerHeight) {
                int x = headerWidth - scrollX;
                for (int column = 0; column < adapter.getColumnCount() && x < width; column++) {
                    int columnWidth = adapter.getWidth(column);
                    if (x + columnWidth > headerWidth) {
                        addCell(row, column, x, y, columnWidth, rowHeight);
                    }
                    x += columnWidth;
                }
            }
            y += rowHeight;
        }
        int x = headerWidth - scrollX;
        for (int column = 0; column < adapter.getColumnCount() && x < width; column++) {
            int columnWidth = adapter.getWidth(column);
            if (x + columnWidth > headerWidth) {
                addCell(-1, column, x, 0, columnWidth, headerHeight);
            }
            x += columnWidth;
        }
        y = headerHeight - scrollY;
        for (int row = 0; row < adapter.getRowCount() && y < height; row++) {
            int rowHeight = adapter.getHeight(row);
            if (y + rowHeight > headerHeight) {
                addCell(row, -1, 0, y, headerWidth, rowHeight);
            }
            y += rowHeight;
        }
        addCell(-1, -1, 0, 0, headerWidth, headerHeight);
        for (List<View> views : recycled) {
            views.clear();
        }
    }

    private void addCell(int row, int column, int x, int y, int width, int height) {
        int type = adapter.getItemViewType(row, column);
        List<View> spare = recycled.get(type);
        View convertView = spare.isEmpty() ? null : spare.remove(spare.size() - 1);
        View view = adapter.getView(row, column, convertView, this);
        LayoutParams params = view.getLayoutParams();
        addViewInLayout(view, -1, params != null ? params : generateDefaultLayoutParams(), true);
        childTypes.add(type);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(x, y, x + width, y + height);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.max(Math.abs(event.getX() - downX), Math.abs(event.getY() - downY)) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollX += (int) (lastX - event.getX());
                scrollY += (int) (lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                requestLayout();
                return true;
            default:
                return true;
        }
    }
}
