/*
 * Adapts a flat list of arbitrary objects to RecyclerView cells, choosing each cell's layout and
 * holder from IMCellViewCreator entries registered on the Builder, and optionally appends one
 * load-more row drawn by an IMILoadView. getItemViewType asks each registered IMCellTypes whether
 * it claims the item, records the position and model on that entry, and returns a map index that
 * onCreateViewHolder turns back into the same entry. Binding with payloads calls autoLoadMore,
 * which fires the load-more listener near the end of the list. submitList, appendList,
 * loadMoreComplete, loadMoreEnd and loadMoreFail then set the loader status and the flags that
 * decide whether the row is shown.
 */
package com.im.sdk.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.im.sdk.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IMSimpleCellDelegateAdapter extends RecyclerView.Adapter<IMCellViewHolder> {
    public final static int ITEM_TYPE_NULL = Integer.MAX_VALUE - 3;
    /**
     * View type of the load-more row; it sits near Integer.MAX_VALUE, far above the small map
     * indices used for ordinary cells.
     */
    public final static int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    /**
     * When true, every replace or append of data ends the list with an empty String placeholder,
     * which appendList removes and re-adds.
     */
    private boolean isHaveFootView = false;

    public List getSubmitList() {
        return dataSet;
    }

    public List<Object> getItems() {
        return dataSet;
    }

    /**
     * Unchecked cast to the caller's expected type; it throws if position is outside dataSet, so
     * it must not be given the load-more row's position.
     */
    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        return (T) dataSet.get(position);
    }

    public void setCellViewClickListener(OnCellViewClickListener cellViewClickListener) {
        this.mOnCellViewClickListener = cellViewClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.mOnItemChildClickListener = onItemChildClickListener;
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {

        super.onDetachedFromRecyclerView(recyclerView);
    }


    public interface RequestLoadMoreListener {
        void onLoadMore();
    }

    private RequestLoadMoreListener requestLoadMoreListener;
    private OnCellViewClickListener mOnCellViewClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private ArrayMap<String, IMCellTypes> mCellTypes;
    private int mPreLoadNumber = 1;

    public void setRequestLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.requestLoadMoreListener = requestLoadMoreListener;
    }


    private IMSimpleCellDelegateAdapter(Builder builder) {
        init(builder);
    }

    private List<Object> dataSet = new ArrayList<>();

    /**
     * The builder's map is shared, not copied, so later putItem calls on the same Builder still
     * change this adapter's cell types.
     */
    private void init(Builder builder) {
        this.mCellTypes = builder.cellTypes;
        this.mPreLoadNumber = builder.preLoadNumber;
        this.mIloadView = builder.mIloadView;
        setUpDataSource();
    }


    private void setUpDataSource() {
        // With a loader present, load-more starts enabled; without one, enableLoadMore stays false
        // and no load-more row or full-span handling applies.
        if (mIloadView != null) {//默认开启加载更多
            setEnableLoadMore(true);
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public IMCellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            return getLoadingView(parent);
        }
        return normalItemView(parent, viewType);
    }

    private IMCellViewHolder getNullView(ViewGroup parent) {
        View loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_contact_bottom_empty_view_1, parent, false);
        IMEmptyViewHolderIM viewHolder = new IMEmptyViewHolderIM(loadMoreView);
        return viewHolder;
    }

    /**
     * Relies on the IMCellTypes entry having been stamped with a model and position by the
     * getItemViewType call that produced viewType, which RecyclerView makes before creating a
     * holder. The creator's per-item layout id is used unless it returns -1, in which case its
     * fixed layout id is used.
     */
    private IMCellViewHolder normalItemView(@NonNull ViewGroup viewGroup, int viewType) {

        IMCellTypes cellTypes = mCellTypes.valueAt(viewType);
        IMCellViewCreator cellViewCreator = cellTypes.getCellViewCreator();
        int _resLayoutEachOther = cellViewCreator.getItemViewId(cellTypes
                .getModel(), cellTypes.getPosition());
        View itemView;
        if (_resLayoutEachOther != -1) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(_resLayoutEachOther, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(cellViewCreator.getItemViewId(), viewGroup, false);
        }
        IMIMCellView cellView = cellViewCreator.create(itemView);
        // The created cell keeps a reference to this adapter, its view type and the per-type click
        // listener given to Builder.putItem.
        cellView.setAdapter(this);
        cellView.setViewType(viewType);
        cellView.setOnItemViewClickListener(cellTypes.getListener());
        return cellView;
    }


    @Override
    public int getItemViewType(int position) {
        // The load-more row is checked first, so its position never reaches getItem, which would
        // throw past the end of dataSet.
        if (showLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        Object item = getItem(position);
        // Entries are tried in ArrayMap index order, which follows key hash order rather than
        // registration order; the first entry that claims the item wins.
        for (int i = 0; i < mCellTypes.values().size(); i++) {
            IMCellTypes cellTypes = this.mCellTypes.valueAt(i);
            if (cellTypes.typeOfView(position, item)) {
                cellTypes.setPosition(position);
                cellTypes.setModel(item);
                // normalItemView reads mCellTypes.valueAt with this index, so the entry's
                // model-type key must be the same string it was stored under in putItem.
                int key = mCellTypes.indexOfKey(cellTypes.getModelType());
                return key;
            }
        }
        // When no entry matched, the method falls back to index 0, the first map entry.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull IMCellViewHolder holder, int position) {
        // getInternalItem returns null past dataSet, so binding the load-more row does not fail on
        // an item lookup.
        Object item = getInternalItem(position);
        // A new touch listener is set on each bind; it always returns false so the touch still
        // reaches normal click handling, and it reports a cell click on ACTION_UP.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnCellViewClickListener == null || event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Reads the live adapter position rather than the bound one, and ignores the
                // load-more row and holders that are no longer in the list.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= dataSet.size()) {
                    return false;
                }
                mOnCellViewClickListener.onItemViewClick(v, adapterPosition, getInternalItem(adapterPosition));
                return false;
            }
        });
        // Every registered id found in the cell is made clickable and forwards the holder's
        // current position at click time.
        if (mOnItemChildClickListener != null) {
            for (final int id : getChildClickViewIds()) {
                View childView = holder.itemView.findViewById(id);
                if (null != childView) {
                    if (!childView.isClickable()) {
                        childView.setClickable(true);
                    }
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = holder.getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            setOnItemChildClick(v, position);
                        }
                    });
                }
            }
        }


        // The load-more row spans every column in a staggered grid and is drawn by the loader;
        // other holders, except empty placeholders, bind their item.
        if (holder instanceof IMLoadMoreViewHolderIM) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            mIloadView.convert(holder);
        } else if (!(holder instanceof IMEmptyViewHolderIM)) {
            holder.onBind(item, position);
        }


    }

    /**
     * Does nothing when no child-click listener is set.
     */
    protected void setOnItemChildClick(View v, int position) {
        if (null != mOnItemChildClickListener) {
            mOnItemChildClickListener.onItemChildClick(this, v, position);
        }
    }


    /**
     * Insertion-ordered, duplicate-free ids of child views that get click forwarding on bind; ids
     * added after a holder is bound take effect only on its next bind.
     */
    private LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();

    public LinkedHashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    public void addChildClickViewIds(@IdRes int... viewIds) {
        for (int viewId : viewIds) {
            childClickViewIds.add(viewId);
        }
    }

    private Object getInternalItem(int position) {
        Object item = position < dataSet.size() ? dataSet.get(position) : null;

        return item;

    }

    @Override
    public void onBindViewHolder(@NonNull IMCellViewHolder holder, int position, @NonNull List<Object> payloads) {
        // 滚动到bottom 加载更多
        autoLoadMore(position);

        // With payloads, the item is fetched by getItem, so the position must lie inside dataSet.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final Object item = getItem(position);
            holder.onBind(item, position, payloads);
        }
    }

    @Override
    public void onViewRecycled(@NonNull IMCellViewHolder holder) {
        super.onViewRecycled(holder);

    }

    /**
     * Optional per-position span sizes for grids; the field is read on every span query, so it can
     * be set before or after attaching.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the wrapping lookup, which replaces any lookup already on
        // the manager and gives the load-more row the full span count, for example 3 of 3 columns.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    if (enableLoadMore) {
                        int type = getItemViewType(position);
                        if (type == ITEM_TYPE_LOAD_MORE) {
                            return gridManager.getSpanCount();
                        }
                        return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                    }
                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    private IMILoadView mIloadView;

    /**
     * Set when onLoadMore is dispatched and cleared by complete, end or fail, so repeat binds near
     * the end do not call the listener twice.
     */
    private boolean mLoading;
    /**
     * True after a completion and false after loadMoreEnd; when false together with mGoneLoadMore,
     * it hides the row.
     */
    private boolean loadMoreNext;
    private boolean enableLoadMore;

    /**
     * Called from init, so this insertion notice is sent while the adapter is still being built.
     */
    private void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        int newLoadMoreCount = getLoadMoreViewCount();

        if (newLoadMoreCount == 1) {
            notifyItemInserted(getItemCount());
        }
    }

    private boolean hasLoadMore() {
        return mIloadView != null;
    }

    /**
     * True for positions in the last getLoadMoreViewCount slots; for example, 10 items plus the
     * row give a count of 11, so only position 10 matches.
     */
    private boolean showLoadMore(int position) {
        return hasLoadMore() && enableLoadMore && position >= getItemCount() - getLoadMoreViewCount();
    }


    private IMCellViewHolder getLoadingView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mIloadView.getLayoutId(), parent, false);
        IMLoadMoreViewHolderIM loadMoreViewHolder = new IMLoadMoreViewHolderIM(view);
        loadMoreViewHolder.itemView.setOnClickListener(v -> {
            // A tap retries only when the status is the one loadMoreFail sets.
            if (mIloadView.getLoadMoreStatus() == 3) {
                notifyLoadMoreToLoading();
            }
        });
        return loadMoreViewHolder;
    }


    /**
     * Skips when the status is the one autoLoadMore sets; otherwise it resets the status to 1 and
     * redraws the row, so a later bind near the end can trigger loading again.
     */
    private void notifyLoadMoreToLoading() {
        if (mIloadView.getLoadMoreStatus() == 2) {
            return;
        }
        mIloadView.setLoadMoreStatus(1);
        notifyItemChanged(getItemCount() - getLoadMoreViewCount());
    }

    /**
     * After this, getItemCount returns 0, which hides the load-more row too.
     */
    public void clear() {
        dataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the data without notifying observers or touching load-more state; callers must send
     * their own notice.
     */
    public void setData(@Nullable List list) {
        dataSet.clear();
        dataSet.addAll(list);
        if (isHaveFootView) {
            dataSet.add("");
        }
    }

    public void setHaveFootView(boolean haveFootView) {
        isHaveFootView = haveFootView;
    }

    /**
     * Like setData, then resets the load-more flags so the next request is allowed, and redraws
     * everything.
     */
    public void submitList(@Nullable List list) {
        dataSet.clear();
        dataSet.addAll(list);
        if (isHaveFootView) {
            dataSet.add("");
        }
        loadMoreComplete();
        notifyDataSetChanged();
    }

    public void appendList(List list) {
        // New rows start where the footer placeholder sits; for example, 5 items plus the footer
        // give size 6 and a start of 5.
        int startPosition = isHaveFootView && !dataSet.isEmpty() ? dataSet.size() - 1 : dataSet.size();
        int size = list.size();
        appendList(list, startPosition, size);
    }

    public void appendList(List list, int startPosition, int size) {

        dataSet.addAll(list);
        // Removes the first String in the list, expected to be the old footer placeholder, and
        // then adds a fresh one so it stays last.
        for (int i = 0; i < dataSet.size(); i++) {
            Object o = dataSet.get(i);
            if (o instanceof String) {
                dataSet.remove(i);
                break;
            }
        }
        if (isHaveFootView) {
            dataSet.add("");
        }

        loadMoreComplete();
        notifyItemRangeInserted(startPosition, size);
    }

    public void update(@Nullable List list) {
        dataSet.clear();
        dataSet.addAll(list);
        if (isHaveFootView) {
            dataSet.add("");
        }
    }


    /**
     * Ends loading but keeps the row visible.
     */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }


    private boolean mGoneLoadMore;

    /**
     * With gone set, the flags make getLoadMoreViewCount return 0 before the notice, so
     * getItemCount() is the row's old index: with 10 items, row 10 is removed. Otherwise the row
     * stays and is redrawn with status 4.
     */
    public void loadMoreEnd(boolean gone) {
        mGoneLoadMore = gone;
        mLoading = false;
        loadMoreNext = false;
        if (mIloadView == null) {
            return;
        }
        mIloadView.setLoadMoreStatus(4);
        if (gone) {
            notifyItemRemoved(getItemCount() - getLoadMoreViewCount());
        } else {
            notifyItemChanged(getItemCount() - getLoadMoreViewCount());
        }
    }

    /**
     * Clears the in-flight flag and allows further loads without sending any notification; callers
     * send their own.
     */
    private void loadMoreComplete() {
        mLoading = false;
        loadMoreNext = true;
        if (mIloadView != null) {
            mIloadView.setLoadMoreStatus(1);
        }
    }

    /**
     * Applies the same reset, then redraws the row and announces size rows inserted at the current
     * dataSet size.
     */
    public void loadMoreComplete(int size) {
        mLoading = false;
        loadMoreNext = true;
        if (mIloadView != null) {
            mIloadView.setLoadMoreStatus(1);
        }
        notifyItemChanged(getItemCount() - getLoadMoreViewCount());
        int startPosition = getSubmitList().size();
        notifyItemRangeInserted(startPosition, size);
    }

    /**
     * Does nothing when there is no load-more row; otherwise it sets the status that makes the row
     * tappable for a retry.
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mIloadView.setLoadMoreStatus(3);
        notifyItemChanged(getItemCount() - getLoadMoreViewCount());
    }

    @Override
    public int getItemCount() {

        // An empty dataSet reports 0 rows, so the load-more row appears only alongside data.
        return dataSet.size() > 0 ? dataSet.size() + getLoadMoreViewCount() : 0;
    }

    /**
     * Returns 0 without a loader, or after loadMoreEnd(true) until a completion sets loadMoreNext
     * again; otherwise it returns 1.
     */
    private int getLoadMoreViewCount() {
        if (mIloadView == null) {
            return 0;
        }
        if (!loadMoreNext && mGoneLoadMore) {
            return 0;
        }
        return 1;
    }


    /**
     * Runs on each payload-aware bind. For example, with 10 items, the row present and preload 1,
     * the threshold is 11 - 1 - 1 = 9, so binding position 9 or 10 with status 1 sets status 2
     * and, unless a load is already in flight, calls the listener once.
     */
    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }

        if (mIloadView.getLoadMoreStatus() != 1) {
            return;
        }

        if (!hasLoadMore() || !enableLoadMore) {
            return;
        }
        if (position < getItemCount() - mPreLoadNumber - getLoadMoreViewCount()) {
            return;
        }
        mIloadView.setLoadMoreStatus(2);
        if (!mLoading) {
            mLoading = true;
            if (requestLoadMoreListener != null) {
                requestLoadMoreListener.onLoadMore();
            }
        }

    }


    /**
     * Collects cell creators and load-more settings; build hands its map to the adapter by
     * reference.
     */
    public static class Builder {

        private long loadMoreDelayMillis = 200L;
        private final ArrayMap<String, IMCellTypes> cellTypes;
        private int preLoadNumber = 1;
        private DiffUtil.ItemCallback itemCallback;
        private IMILoadView mIloadView;

        public Builder() {
            cellTypes = new ArrayMap<>();
        }

        /**
         * Keys each creator by its hashCode string, so registering the same creator again replaces
         * its earlier entry and listener.
         */
        public <MODEL, VIEW extends IMIMCellView<MODEL>> Builder putItem(IMCellViewCreator<MODEL, VIEW> providerClass) {
            String simpleName = String.valueOf(providerClass.hashCode());
            Log.d("simpleName", "putItem() called with: simpleName = [" + simpleName + "]");
            cellTypes.put(simpleName, new IMCellTypes<>(simpleName, providerClass, providerClass.isCellViewType(), providerClass.getModelClass()));
            return this;
        }

        public <MODEL, VIEW extends IMIMCellView<MODEL>> Builder putItem(IMCellViewCreator<MODEL, VIEW> providerClass, OnItemViewClickListener<MODEL> listener) {
            String simpleName = String.valueOf(providerClass.hashCode());
            Log.d("simpleName", "putItem() called with: simpleName = [" + simpleName + "]");
            cellTypes.put(simpleName, new IMCellTypes<>(simpleName, providerClass, providerClass.isCellViewType(), providerClass.getModelClass(), listener));
            return this;
        }


        /**
         * Number of rows before the end at which autoLoadMore fires; the annotation limits it to 1
         * through 3.
         */
        @Deprecated
        public Builder setPreLoadNumber(@IntRange(from = 1, to = 3) int preLoadNumber) {
            this.preLoadNumber = preLoadNumber;
            return this;
        }

        @Deprecated
        public Builder setRecyclerView(RecyclerView recyclerView) {

            return this;
        }

        /**
         * Without a loader, the adapter shows no load-more row and never calls onLoadMore.
         */
        @Deprecated
        public Builder setLoadView(IMILoadView iloadView) {
            mIloadView = iloadView;
            return this;
        }

        @Deprecated
        public Builder setLoadMoreDelayMillis(long loadMoreDelayMillis) {
            this.loadMoreDelayMillis = loadMoreDelayMillis;
            return this;
        }

        public Builder setDiffItemCallback(DiffUtil.ItemCallback diffItemCallback) {
            this.itemCallback = diffItemCallback;
            return this;
        }

        public IMSimpleCellDelegateAdapter build() {
            return new IMSimpleCellDelegateAdapter(this);
        }
    }
}
