/*
 * Shows the live scoreboard of one ask as two grids side by side: a one-column grid of row names
 * and a wide, horizontally scrolling grid of per-hole values. onCreate binds the views and calls
 * initView, which sets up the tabs, the header texts, the progress dialog, the adapters and the
 * pull-to-refresh handler. It then shows the dialog and calls requestLiveData, which
 * pull-to-refresh also calls. Each response clears the three shared lists and refills them row by
 * row, so that row k of the fixed grid lines up with row k of the content grid, and then both
 * adapters are notified. GridAdapter paints the first row of whichever grid it serves as a header
 * row.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.OpenLiveResponse;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.GolfHttpClient;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AskDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener {
    @Bind(R.id.navLayout)
    NavigationLayout mNavLayout;
    @Bind(R.id.faceImageView)
    CircleImageView mFaceImageView;
    @Bind(R.id.title1TextView)
    TextView mTitle1TextView;
    @Bind(R.id.title2TextView)
    TextView mTitle2TextView;
    @Bind(R.id.title3TextView)
    TextView mTitle3TextView;
    @Bind(R.id.liveRadioButton)
    RadioButton mLiveRadioButton;
    @Bind(R.id.commentRadioButton)
    RadioButton mCommentRadioButton;
    @Bind(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @Bind(R.id.fixGridView)
    GridView mFixGridView;
    @Bind(R.id.contentGridView)
    GridView mContentGridView;
    @Bind(R.id.liveLayout)
    LinearLayout mLiveLayout;
    @Bind(R.id.commentLayout)
    LinearLayout mCommentLayout;
    @Bind(R.id.livePtrFrame)
    PtrFrameLayout mLivePtrFrame;
    @Bind(R.id.liveEmptyText)
    TextView mLiveEmptyText;
    @Bind(R.id.liveScrollView)
    HorizontalScrollView mLiveScrollView;

    /**
     * Needed by requestLiveData to look up the user id.
     */
    private Context mContext;
    private MyProgressDialog mProgress;

    private GridAdapter mFixGridAdapter;
    private GridAdapter mContentGridAdapter;
    /**
     * Cells of the one-column grid: a name header, a par header, then one name for each player.
     */
    private List<LabelItem> mFixGridDatas = new ArrayList<>();
    /**
     * Cells of the wide grid in row-major order: the header row, the par row, then one row for
     * each player. Each row is as long as the column count set in requestLiveData.
     */
    private List<LabelItem> mContentGridDatas = new ArrayList<>();
    /**
     * The header row on its own, kept so that the par row and the player rows can be built by
     * walking it cell by cell.
     */
    private List<LabelItem> mTitleContentGridDatas = new ArrayList<>();
    /**
     * Read by the refresh check, which refuses pull-to-refresh while this is true.
     */
    private boolean mIsScrolling = false;

    private String mAskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ask id from the launching intent. It is sent as the "id" parameter of every live-data
        // request.
        mAskId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_ask_detail);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        mContext = this;
        initView();

        // mProgress is only created inside initView, so this call must come after it. Both request
        // callbacks dismiss the dialog.
        mProgress.show();
        requestLiveData();
    }

    private void initView() {
        mNavLayout.setNavTitle("约球详情");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        // Switches between the live scoreboard and the comment panel. It is registered before
        // setChecked below, so checking the live button already runs it and the screen opens on
        // the live tab.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.liveRadioButton) {
                    mLivePtrFrame.setVisibility(View.VISIBLE);
                    mCommentLayout.setVisibility(View.GONE);
                } else {
                    mLivePtrFrame.setVisibility(View.GONE);
                    mCommentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mLiveRadioButton.setChecked(true);

        ImageLoader loader = ImageLoader.getInstance();
        // The face, label1, label2 and label3 values come from intent extras set by the caller.
        // The image is only set when the loader returns a bitmap.
        Bitmap bmp = loader.loadBitmapByUrl(getIntent().getStringExtra("face"));
        if (bmp != null) {
            mFaceImageView.setImageBitmap(bmp);
        }
        mTitle1TextView.setText(getIntent().getStringExtra("label1"));
        mTitle2TextView.setText(getIntent().getStringExtra("label2"));
        mTitle3TextView.setText(getIntent().getStringExtra("label3"));

        mProgress = new MyProgressDialog(AskDetailActivity.this);
        // Not cancelable, so the user cannot dismiss it while a request is running.
        mProgress.setCancelable(false);

        // Each adapter gets its grid so that it can read the column count when styling cells. Each
        // also holds the same list object that requestLiveData clears and refills in place, so
        // replacing those lists would leave the adapters showing old data.
        mFixGridAdapter = new GridAdapter(AskDetailActivity.this, mFixGridView, mFixGridDatas);
        mContentGridAdapter = new GridAdapter(AskDetailActivity.this, mContentGridView, mContentGridDatas);
        mFixGridView.setAdapter(mFixGridAdapter);
        mContentGridView.setAdapter(mContentGridAdapter);

        // Horizontal drags are left to the scroll view around the content grid instead of starting
        // a refresh.
        mLivePtrFrame.disableWhenHorizontalMove(true);
        mLivePtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Refresh is allowed only when not scrolling and when both grids are at their top.
                // The check looks at the two grids rather than at the content view passed in by
                // the frame.
                return !mIsScrolling
                        && PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mFixGridView, header)
                        && PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mContentGridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Same request as onCreate makes. Both callbacks call refreshComplete, which ends
                // the pull state.
                requestLiveData();
            }
        });
    }

    private void requestLiveData() {
        // The action is chosen by the query string. mid carries the user id and id carries the
        // ask.
        GolfRequest request = new GolfRequest("m=appointment&a=live", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("id", mAskId);
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String data, String message, int status) {
                // Dismiss and refreshComplete run on every result, whether it came from the first
                // load or from a pull.
                mProgress.dismiss();
                mLivePtrFrame.refreshComplete();
                Gson gson = new Gson();
                Type type = new TypeToken<OpenLiveResponse>() {
                }.getType();
                OpenLiveResponse response = gson.fromJson(data, type);
                // Cleared before the status check, so a reload replaces the previous board instead
                // of adding to it.
                mFixGridDatas.clear();
                mContentGridDatas.clear();
                mTitleContentGridDatas.clear();
                // Status 0 shows only the empty text. The board is rebuilt only for other status
                // values.
                if (status == 0) {
                    mFixGridView.setVisibility(View.GONE);
                    mLiveScrollView.setVisibility(View.GONE);
                    mLiveEmptyText.setVisibility(View.VISIBLE);
                } else {
                    mFixGridView.setVisibility(View.VISIBLE);
                    mLiveScrollView.setVisibility(View.VISIBLE);
                    mLiveEmptyText.setVisibility(View.GONE);

                    mFixGridView.setNumColumns(1);
                    // Each half gives nine hole columns plus one half-total column, and one more
                    // column holds the grand total. With half_nums 2 that is 2*10+1 = 21 columns,
                    // and the grid is made 21 cell widths wide so the horizontal scroll view can
                    // scroll it.
                    mContentGridView.setNumColumns(response.half_nums * 10 + 1);
                    ViewGroup.LayoutParams params = mContentGridView.getLayoutParams();
                    params.width = (int) ((response.half_nums * 10 + 1) * getResources().getDimension(R.dimen.ask_live_grid_full_width));
                    mContentGridView.setLayoutParams(params);

                    // The two header rows here line up with the header row and the par row of the
                    // content grid. The names then follow in the same order as the player rows.
                    mFixGridDatas.add(new LabelItem("姓名"));
                    mFixGridDatas.add(new LabelItem("标准杆"));
                    for (OpenLiveResponse.ListItem item : response.list) {
                        mFixGridDatas.add(new LabelItem(item.real_name));
                    }

                    // Header row: nine fairway labels per half, taken from fairway index i*9+j,
                    // then a marker made of "半场" and the first character of that half's ninth
                    // label, and finally "总杆". A ninth label "A9" would give "半场A". fairway must
                    // hold at least half_nums*9 entries.
                    for (int i=0; i<response.half_nums; i++) {
                        for (int j=0; j<9; j++) {
                            mTitleContentGridDatas.add(new LabelItem(response.fairway.get(i*9+j).par));
                        }
                        String alpha = mTitleContentGridDatas.get(mTitleContentGridDatas.size()-1).getItem1().substring(0,1);
                        mTitleContentGridDatas.add(new LabelItem("半场"+alpha));
                    }
                    mTitleContentGridDatas.add(new LabelItem("总杆"));
                    // The header row goes first in the wide grid, so its cells are the ones
                    // GridAdapter styles as headers.
                    mContentGridDatas.addAll(mTitleContentGridDatas);
                    //标准杆
                    for (LabelItem item : mTitleContentGridDatas) {
                        // Par row: the total marker takes fairway_total, a half marker looks up
                        // fairway_half by the letter after the prefix, and a hole label is passed
                        // to getParValue.
                        if (item.getItem1().startsWith("总杆")) {
                            mContentGridDatas.add(new LabelItem(response.fairway_total));
                        } else if (item.getItem1().startsWith("半场")) {
                            String alpha = item.getItem1();
                            alpha = alpha.replace("半场", "");
                            mContentGridDatas.add(new LabelItem(response.fairway_half.get(alpha)));
                        } else {
                            mContentGridDatas.add(new LabelItem(response.getParValue(item.getItem1())));
                        }
                    }
                    //选手
                    for (OpenLiveResponse.ListItem member : response.list) {
                        // One row for each player, in the order of response.list, which is the
                        // same order the fixed grid lists the names in.
                        for (LabelItem item : mTitleContentGridDatas) {
                            if (item.getItem1().startsWith("总杆")) {
                                mContentGridDatas.add(new LabelItem(member.zg));
                            } else if (item.getItem1().startsWith("半场")) {
                                // indexOf finds this exact item because LabelItem keeps Object
                                // identity equality. The cell before each half marker is that
                                // half's ninth hole, and its first character is the key into
                                // member.half, the same letter the marker was built from.
                                int preIndex = mTitleContentGridDatas.indexOf(item) - 1;
                                String alpha = mTitleContentGridDatas.get(preIndex).getItem1().substring(0, 1);
                                mContentGridDatas.add(new LabelItem(member.half.get(alpha)));
                            } else {
                                // For each hole, par gives a map holding zong, bzg and tui as
                                // strings, and zong and bzg must parse as integers. A zong of 0
                                // leaves both labels empty. Otherwise label1 shows the signed
                                // difference (zong 5 and bzg 4 give "+1", 4 and 4 give "+0") and
                                // label2 shows tui.
                                int zong = Integer.parseInt(member.par.get(item.getItem1()).get("zong"));
                                int bzg = Integer.parseInt(member.par.get(item.getItem1()).get("bzg"));
                                String tui = member.par.get(item.getItem1()).get("tui");
                                if (zong == 0) {
                                    mContentGridDatas.add(new LabelItem("", ""));
                                } else {
                                    mContentGridDatas.add(new LabelItem(String.format("%+d", zong - bzg), tui));
                                }
                            }
                        }
                    }

                    // Notified only after all three lists are rebuilt, so neither grid redraws
                    // from a half-filled list.
                    mFixGridAdapter.notifyDataSetChanged();
                    mContentGridAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailed(String message) {
                mProgress.dismiss();
                mLivePtrFrame.refreshComplete();
                // On failure the lists are not touched, so the previous board stays on screen.
                showMessage(message);
            }
        });
    }

    @Override
    public void handleLeftNavBtn() {
        // The left button was set up as the back button in initView.
        finish();
    }

    @Override
    public void handleRightNavBtn() {
    }

    @Override
    public void handleNavTitle() {
    }


    public String getAskId() {
        return mAskId;
    }

    /**
     * Text for one grid cell: item1 goes to label1 and item2 to label2. With the one-argument
     * constructor, item2 stays "".
     */
    private class LabelItem {
        String item1 = "";
        String item2 = "";

        public LabelItem(String item1) {
            this.item1 = item1;
        }

        public LabelItem(String item1, String item2) {
            this.item1 = item1;
            this.item2 = item2;
        }

        public String getItem1() {
            return item1;
        }

        public String getItem2() {
            return item2;
        }
    }


    /**
     * Serves one list of LabelItem to one GridView. The same class serves both grids, and the only
     * difference is the column count of the grid it holds.
     */
    public class GridAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private GridView gridView;
        private List<LabelItem> datas;

        public GridAdapter(Context context, GridView gridView, List<LabelItem> datas) {
            this.context = context;
            this.gridView = gridView;
            inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return datas.size();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in a recycled view's tag. A newly inflated cell gets a new
            // holder bound to it, stored the same way.
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.list_item_ask_live, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // Positions below the column count form the first row, which is green with white text,
            // and every other cell is gray. For the one-column fixed grid only position 0
            // qualifies, and for the content grid the whole header row does. Both branches set the
            // colors because recycled cells keep their earlier style.
            if (position<gridView.getNumColumns()) {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
                holder.label1.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_calendar_bg));
                holder.label1.setTextColor(context.getResources().getColor(R.color.gray_green_text));
            }
            holder.label1.setText(datas.get(position).getItem1());
            holder.label2.setText(datas.get(position).getItem2());
            return convertView;
        }

        public class ViewHolder {
            @Bind(R.id.label1)
            TextView label1;
            @Bind(R.id.label2)
            TextView label2;
            @Bind(R.id.itemLayout)
            RelativeLayout itemLayout;

            /**
             * Binds label1, label2 and itemLayout from the inflated cell through ButterKnife.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
