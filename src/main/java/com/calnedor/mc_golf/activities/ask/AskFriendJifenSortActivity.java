/*
 * Shows a server-supplied list of strings as reorderable rows and posts the chosen order back.
 * onCreate reads the record id, builds the adapter, the touch callback and the ItemTouchHelper,
 * then sends a GET to the fairway_setting action. That response is parsed as a list of strings and
 * handed to the adapter. Rows move by dragging, started by a long press or by touching the drag
 * handle, or jump to the top with the up button, and every move edits the adapter's list in place.
 * Submitting posts each entry with its 1-based position and closes with RESULT_OK when the server
 * answers code 1.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AskFriendJifenSortActivity extends BaseActivity {

    @BindView(R.id.nav_layout)
    NavigationLayout mNavLayout;
    @BindView(R.id.button_submit)
    Button mButtonSubmit;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Created in initView after the adapter; the adapter's drag callback reads it only when a row
     * is touched, so it is set by then.
     */
    private ItemTouchHelper mItemTouchHelper;
    private MyAdapter mAdapter;
    private MyProgressDialog mProgress;
    private String mAskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_friend_jifen_sort);
        ButterKnife.bind(this);

        mAskId = getIntent().getStringExtra("id");
        mProgress = new MyProgressDialog(this);
        initView();
        requestData();
    }

    private void initView() {
        mNavLayout.setNavTitle("顺序调整");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
            @Override
            public void handleLeftNavBtn() {
                finish();
            }

            @Override
            public void handleNavTitle() {

            }

            @Override
            public void handleRightNavBtn() {

            }
        });

        // The drag handle's touch comes back here to start a drag through the helper at once,
        // without waiting for a long press.
        mAdapter = new MyAdapter(this, new MyAdapter.onStartDragListener() {
            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {
                mItemTouchHelper.startDrag(viewHolder);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);

        // The callback sees the adapter only through onMoveAndSwipedListener, so each drag step
        // swaps entries in the adapter's own list.
        SimpleItemTouchHelperCallback mCallback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerview);
    }

    private void requestData() {
        mProgress.show();
        GolfRequest request = new GolfRequest("m=appointment&a=fairway_setting", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("id", mAskId);
        GolfHttpClient.getInstance().sendRequest("http://api.teeapp.example/index.php?", request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String msg, int code) {
                mProgress.dismiss();
                Gson gson = new Gson();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                // Null or empty data parses to null and leaves the list unchanged (empty on first
                // load), with no message shown.
                List<String> list = gson.fromJson(data, type);
                if (list != null) {
                    mAdapter.setData(list);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                mProgress.dismiss();
                showMessage(errorMsg);
            }
        });
    }

    @OnClick(R.id.button_submit)
    public void submitData() {
        // This is the adapter's own list, already reordered by drags and up clicks, so its current
        // order is the order that gets sent.
        List<String> list = mAdapter.getData();
        // When nothing was loaded there is nothing to send, so it returns with no request and no
        // message.
        if (list == null || list.size() == 0) {
            return;
        }

        mProgress.show();
        GolfRequest request = new GolfRequest("m=appointment&a=fairway_setting", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("id", mAskId);
        // Each entry string becomes a key and its 1-based position becomes the value; for the list
        // ["3","1","2"] the params are fairway[3]=1, fairway[1]=2, fairway[2]=3.
        for (int i = 0; i < list.size(); i++) {
            request.setParam(String.format("fairway[%s]", list.get(i)), String.valueOf(i + 1));
        }

        GolfHttpClient.getInstance().sendRequest("http://api.teeapp.example/index.php?", request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String msg, int code) {
                mProgress.dismiss();
                showMessage(msg);
                // Only code 1 closes the screen with RESULT_OK; any other code leaves the list
                // open after showing msg.
                if (code == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                mProgress.dismiss();
                showMessage(errorMsg);
            }
        });
    }

    /**
     * Lets the touch callback move items without depending on the adapter class.
     */
    public interface onMoveAndSwipedListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }

    /**
     * Row labels are position + 1, set only in onBindViewHolder, so the numbers match the order
     * only after a reorder is followed by a rebind.
     */
    public static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onMoveAndSwipedListener {

        private Context context;
        /**
         * Starts empty so getItemCount works before data arrives; setData replaces it with the
         * caller's list rather than copying it.
         */
        private List<String> sortList = new ArrayList<>();
        private LayoutInflater layoutInflater;
        private onStartDragListener dragListener;

        MyAdapter(Context context, onStartDragListener startDragListener) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.dragListener = startDragListener;
        }

        public void setData(List<String> data) {
            // The given list object is kept as is, so later moves change that same object, and
            // getData returns it.
            sortList = data;
            notifyDataSetChanged();
        }

        public List<String> getData() {
            return sortList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(layoutInflater.inflate(R.layout.item_ask_jifen_sort, null, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((MyViewHolder) holder).index.setText(String.valueOf(position + 1));
            ((MyViewHolder) holder).hole.setText(sortList.get(position));
            ((MyViewHolder) holder).up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves this row's entry to index 0 and shifts the entries above it down by
                    // one; for example [A,B,C] with the up button on C becomes [C,A,B]. The full
                    // refresh renumbers every row.
                    String item = sortList.get(position);
                    sortList.remove(position);
                    sortList.add(0, item);
                    notifyDataSetChanged();
                }
            });
            ((MyViewHolder) holder).drag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial finger-down starts a drag; returning false leaves the event
                    // for other handlers.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragListener.startDrag(holder);
                    }

                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return sortList.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // When the dragged row passes its neighbours one at a time, each call swaps two
            // adjacent entries: dragging A from index 0 to 2 in [A,B,C] swaps 0 with 1, then 1
            // with 2, giving [B,C,A]. notifyItemMoved only animates and does not rebind, so the
            // index labels stay stale until onItemClear.
            Collections.swap(sortList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * Hooks the touch callback calls on the row being dragged, at the start and at the end of
         * the drag.
         */
        interface onStateChangedListener {
            void onItemSelected();

            void onItemClear();
        }

        /**
         * Lets a row hand itself to the activity's ItemTouchHelper to begin a drag.
         */
        interface onStartDragListener {
            void startDrag(RecyclerView.ViewHolder viewHolder);
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements onStateChangedListener {

            private TextView index;
            private TextView hole;
            private ImageView up;
            private ImageView drag;

            MyViewHolder(View itemView) {
                super(itemView);
                this.index = (TextView) itemView.findViewById(R.id.text_index);
                this.hole = (TextView) itemView.findViewById(R.id.text_hole);
                this.up = (ImageView) itemView.findViewById(R.id.up);
                this.drag = (ImageView) itemView.findViewById(R.id.drag);
            }

            @Override
            public void onItemSelected() {
                // Highlights the row while it is being dragged.
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(Color.TRANSPARENT);
                // After the drop, a full refresh rebinds every row, which fixes the index labels
                // that notifyItemMoved left stale during the drag.
                notifyDataSetChanged();
            }
        }
    }

    public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

        private onMoveAndSwipedListener mAdapter;

        SimpleItemTouchHelperCallback(onMoveAndSwipedListener adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag is vertical only, and swipe flags of 0 mean rows cannot be swiped away.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Rows of different view types never swap; this adapter does not override
            // getItemViewType, so the check always passes here.
            if (source.getItemViewType() != target.getItemViewType()) {
                return false;
            }

            // Adapter positions reflect all earlier moves, so the swap uses the rows' current
            // indices.
            mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Highlights the row when a drag begins; the end of the drag is handled in clearView
            // instead.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder instanceof MyAdapter.onStateChangedListener) {
                    MyAdapter.onStateChangedListener listener = (MyAdapter.onStateChangedListener) viewHolder;
                    listener.onItemSelected();
                }
            }

            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs when a drag ends, whether it is dropped or cancelled, so the highlight is
            // always removed and the labels refreshed.
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof MyAdapter.onStateChangedListener) {
                MyAdapter.onStateChangedListener listener = (MyAdapter.onStateChangedListener) viewHolder;
                listener.onItemClear();
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press also starts a drag, in addition to touching the handle.
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Together with the zero swipe flags, this keeps swiping off for every row.
            return false;
        }

    }
}
