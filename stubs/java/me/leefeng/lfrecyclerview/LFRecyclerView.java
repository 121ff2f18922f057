/*
 * Stand-in for LFRecyclerView's me.leefeng.lfrecyclerview.LFRecyclerView (the library is served by no
 * registry). A RecyclerView that wraps the app's adapter: with refresh on, row 0 is a pull-down header
 * (pull past it and let go to call onRefresh()); with load-more on, or once the app has set a footer
 * text, the last row is a footer (while load-more is on, scrolling to it or tapping it calls
 * onLoadMore()). The wrapper reports view type 1 for the app's rows, and the app's adapter is bound
 * with positions less the header row.
 */
package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LFRecyclerView extends RecyclerView {

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface LFRecyclerViewScrollChange {
        void onRecyclerViewScrollChange(View view, int i, int i1);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_FOOTER = 2;

    private boolean refresh = true;
    private boolean loadMore = true;
    private boolean refreshing;
    private boolean loading;
    private LFRecyclerViewListener listener;
    private Adapter inner;
    private final Wrapper wrapper = new Wrapper();
    private final int threshold;
    private int headerHeight;
    private TextView headerView;
    private TextView footerView;
    private String footText;
    private float lastY;
    private boolean pulling;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapper.notifyDataSetChanged();
        }
    };

    public LFRecyclerView(Context context) {
        this(context, null);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = Math.round(60 * getResources().getDisplayMetrics().density);
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setRefresh(boolean refresh) {
        if (this.refresh != refresh) {
            this.refresh = refresh;
            wrapper.notifyDataSetChanged();
        }
    }

    public void setLoadMore(boolean loadMore) {
        if (this.loadMore != loadMore) {
            this.loadMore = loadMore;
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        if (inner != null) {
            inner.registerAdapterDataObserver(observer);
        }
        super.setAdapter(inner == null ? null : wrapper);
    }

    /** Ends a refresh: the header closes again. */
    public void stopRefresh(boolean isSuccess) {
        refreshing = false;
        setHeaderHeight(0);
    }

    /** Ends a load-more: the footer shows its text again. */
    public void stopLoadMore() {
        loading = false;
        showFooter();
    }

    /** The footer says there is no more data. */
    public void setNoDateShow() {
        setFootText("没有更多数据了");
    }

    public void setFootText(String text) {
        boolean shown = hasFooter();
        footText = text;
        if (shown) {
            showFooter();
        } else {
            wrapper.notifyDataSetChanged();
        }
    }

    private boolean hasFooter() {
        return loadMore || footText != null;
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(threshold);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (loading || refreshing || !loadMore || listener == null) {
            return;
        }
        loading = true;
        showFooter();
        listener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        if (headerView != null) {
            headerView.setText(refreshing ? "正在刷新..." : height >= threshold ? "松开刷新" : "下拉刷新");
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            if (lp != null && lp.height != height) {
                lp.height = height;
                headerView.setLayoutParams(lp);
            }
        }
    }

    private void showFooter() {
        if (footerView != null) {
            footerView.setText(loading ? "正在加载..." : footText == null ? "加载更多" : footText);
        }
    }

    /** The refresh header (row 0) is the first row shown. */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || (getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!refresh || refreshing || inner == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (atTop() && (dy > 0 || headerHeight > 0)) {
                    pulling = true;
                    setHeaderHeight(Math.max(0, headerHeight + Math.round(dy / 2)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (headerHeight >= threshold && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    e.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == wrapper.getItemCount() - 1) {
            startLoadMore();
        }
    }

    private TextView newRow(int height) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return view;
    }

    private class Wrapper extends Adapter<ViewHolder> {

        private int headerCount() {
            return refresh ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return inner == null ? 0 : headerCount() + inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            return position - headerCount() < inner.getItemCount() ? TYPE_CONTENT : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(newRow(0)) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                TextView footer = newRow(Math.round(44 * getResources().getDisplayMetrics().density));
                footer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoadMore();
                    }
                });
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, TYPE_CONTENT);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                headerView = (TextView) holder.itemView;
                setHeaderHeight(headerHeight);
            } else if (type == TYPE_FOOTER) {
                footerView = (TextView) holder.itemView;
                showFooter();
            } else {
                inner.onBindViewHolder(holder, position - headerCount());
            }
        }
    }
}
