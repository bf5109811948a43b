/*
 * Shows a live scorecard for one appointment: a header from Intent extras, and a pull-to-refresh
 * table loaded from the server. requestLiveData rebuilds three LabelItem lists: mFixGridDatas is
 * the one-column name column, mTitleContentGridDatas is the header row, and mContentGridDatas is
 * the wide table of that header, a par row and one row per player. The two GridAdapters hold the
 * same list objects, so the lists are refilled in place and the adapters are then notified. The
 * radio group switches between the live table and the comment layout.
 */
package com.calnedor.mc_golf.activities.ask;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.OpenLiveResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.network.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AskDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener {

	@BindView(R.id.navLayout)
	NavigationLayout mNavLayout;
	
	@BindView(R.id.faceImageView)
	CircleImageView mFaceImageView;
	@BindView(R.id.title1TextView)
	TextView mTitle1TextView;
	@BindView(R.id.title2TextView)
	TextView mTitle2TextView;
	@BindView(R.id.title3TextView)
	TextView mTitle3TextView;
	
	@BindView(R.id.radioGroup)
	RadioGroup mRadioGroup;
	@BindView(R.id.liveRadioButton)
	RadioButton mLiveRadioButton;
	@BindView(R.id.commentRadioButton)
	RadioButton mCommentRadioButton;
	
	@BindView(R.id.livePtrFrame)
	PtrFrameLayout mLivePtrFrame;
	@BindView(R.id.fixGridView)
	GridView mFixGridView;
	@BindView(R.id.contentGridView)
	GridView mContentGridView;
	@BindView(R.id.liveScrollView)
	HorizontalScrollView mLiveScrollView;
	@BindView(R.id.liveEmptyText)
	TextView mLiveEmptyText;
	@BindView(R.id.commentLayout)
	LinearLayout mCommentLayout;

	@BindView(R.id.liveLayout)
	LinearLayout mLiveLayout;
	
	private MyProgressDialog mProgress;
	private Context mContext;

	private List<LabelItem> mFixGridDatas = new ArrayList<>();
	private List<LabelItem> mContentGridDatas = new ArrayList<>();
	private List<LabelItem> mTitleContentGridDatas = new ArrayList<>();
	private GridAdapter mFixGridAdapter;
	private GridAdapter mContentGridAdapter;
	private boolean mIsScrolling = false;
	private String mAskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The appointment id is read before the first request and is sent as its "id" parameter.
		mAskId = getIntent().getStringExtra("id");
		setContentView(R.layout.activity_ask_detail);
		ButterKnife.bind(this);
		mContext = this;
		initView();
		// Must follow initView, which is where mProgress is created.
		mProgress.show();
		requestLiveData();
	}
	
	private void initView(){
		mNavLayout.setNavTitle("约球详情");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.liveRadioButton){
					mLivePtrFrame.setVisibility(View.VISIBLE);
					mCommentLayout.setVisibility(View.GONE);
				}else {
					mLivePtrFrame.setVisibility(View.GONE);
					mCommentLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// Checked after the listener is set, so the listener runs and applies the starting
		// visibility.
		mLiveRadioButton.setChecked(true);
		
		Bitmap faceBmp = ImageLoader.getInstance().loadBitmapByUrl(getIntent().getStringExtra("face"));
		if(faceBmp!=null){
			mFaceImageView.setImageBitmap(faceBmp);
		}
		mTitle1TextView.setText(getIntent().getStringExtra("label1"));
		mTitle2TextView.setText(getIntent().getStringExtra("label2"));
		mTitle3TextView.setText(getIntent().getStringExtra("label3"));
		
		mProgress = new MyProgressDialog(this);
		// Not cancelable, so the user waits for the first reply.
		mProgress.setCancelable(false);

		mFixGridAdapter = new GridAdapter(this, mFixGridView, mFixGridDatas);
		mContentGridAdapter = new GridAdapter(this, mContentGridView, mContentGridDatas);
		mFixGridView.setAdapter(mFixGridAdapter);
		mContentGridView.setAdapter(mContentGridAdapter);

		// Sideways drags belong to the wide scrolling table and must not start a pull-to-refresh.
		mLivePtrFrame.disableWhenHorizontalMove(true);
		mLivePtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// While mIsScrolling is true, no refresh may start.
				if (mIsScrolling) {
					return false;
				} else {
					// A pull may begin only when both the name column and the score table are
					// scrolled to their top.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, mFixGridView, header)
							&& PtrDefaultHandler.checkContentCanBePulledDown(frame, mContentGridView, header);
				}
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// A refresh repeats the same request; both of its callbacks end the refresh with
				// refreshComplete.
				requestLiveData();
			}
		});
	}
	
	private void requestLiveData() {
		GolfRequest request = new GolfRequest("m=appointment&a=live", GolfRequest.Method.GET);
		request.setParam("mid", Constans.getUId(mContext));
		request.setParam("id", mAskId);
		GolfHttpClient.getInstance().sendRequest("http://api.golf-service.example/index.php?", request, new GolfHttpClient.ResponseListener() {
			@Override
			public void onRequestCompleted(String result, String msg, int code) {
				mProgress.dismiss();
				mLivePtrFrame.refreshComplete();
				OpenLiveResponse response = new Gson().fromJson(result, new TypeToken<OpenLiveResponse>() {
				}.getType());
				// Cleared before the rebuild so that repeated refreshes do not append a second
				// copy of the table.
				mFixGridDatas.clear();
				mContentGridDatas.clear();
				mTitleContentGridDatas.clear();
				// Code 0 means there is no live data: both grids are hidden and the empty text is
				// shown.
				if (code == 0) {
					mFixGridView.setVisibility(View.GONE);
					mLiveScrollView.setVisibility(View.GONE);
					mLiveEmptyText.setVisibility(View.VISIBLE);
					return;
				} else {
					mFixGridView.setVisibility(View.VISIBLE);
					mLiveScrollView.setVisibility(View.VISIBLE);
					mLiveEmptyText.setVisibility(View.GONE);

					mFixGridView.setNumColumns(1);
					// Each half has 9 hole columns plus one half-total column, and one grand-total
					// column comes last; for example, half_nums 2 gives 2*10+1 = 21 columns, and
					// the grid width is 21 times the cell width.
					mContentGridView.setNumColumns(response.half_nums * 10 + 1);
					ViewGroup.LayoutParams params = mContentGridView.getLayoutParams();
					params.width = (int) ((response.half_nums * 10 + 1) * (getResources().getDimension(R.dimen.ask_live_grid_full_width)));
					mContentGridView.setLayoutParams(params);

					// The two label cells line up with the header row and the par row, then each
					// player name follows in response.list order, matching the player rows built
					// below.
					mFixGridDatas.add(new LabelItem("姓名"));
					mFixGridDatas.add(new LabelItem("标准杆"));
					for (OpenLiveResponse.ListItem item : response.list) {
						mFixGridDatas.add(new LabelItem(item.real_name));
					}

					// Header row: nine holes per half, followed by a half-total column, and a final total column
					for (int i = 0; i < response.half_nums; i++) {
						// Holes are read in flat order, so half 1, hole 0 is fairway index 9;
						// fairway must have half_nums*9 entries. The par_key tag later finds each
						// player's score for that hole.
						for (int j = 0; j < 9; j++) {
							int index = i * 9 + j;
							LabelItem item = new LabelItem(response.fairway.get(index).par);
							item.setTag(response.fairway.get(index).par_key);
							mTitleContentGridDatas.add(item);
						}
						// The half-total label is the half-total prefix followed by the first
						// character of that half's last hole label.
						LabelItem last = mTitleContentGridDatas.get(mTitleContentGridDatas.size() - 1);
						String prefix = last.getItem1().substring(0, 1);
						mTitleContentGridDatas.add(new LabelItem("半场" + prefix));
					}
					mTitleContentGridDatas.add(new LabelItem("总杆"));
					// The table starts with a copy of the header, so its first numColumns
					// positions are the header row that GridAdapter colours green.
					mContentGridDatas.addAll(mTitleContentGridDatas);

					// Par row: fairway_half values are used in order for the half-total columns,
					// fairway_total for the grand-total column, and getParValue by tag for each
					// hole.
					int halfPosition = 0;
					for (LabelItem item : mTitleContentGridDatas) {
						if (item.getItem1().startsWith("总杆")) {
							mContentGridDatas.add(new LabelItem(response.fairway_total));
						} else if (item.getItem1().startsWith("半场")) {
							String prefix = item.getItem1().replace("半场", "");
							mContentGridDatas.add(new LabelItem(response.fairway_half.get(halfPosition).par_val));
							halfPosition++;
						} else {
							mContentGridDatas.add(new LabelItem(response.getParValue(item.getTag())));
						}
					}

					for (OpenLiveResponse.ListItem list : response.list) {
						// Reset for each player so that list.half is read from index 0 for every
						// row.
						halfPosition = 0;
						for (LabelItem item : mTitleContentGridDatas) {
							if (item.getItem1().startsWith("总杆")) {
								mContentGridDatas.add(new LabelItem(list.zg));
							} else if (item.getItem1().startsWith("半场")) {
								int index = mTitleContentGridDatas.indexOf(item) - 1;
								LabelItem last = mTitleContentGridDatas.get(index);
								String prefix = last.getItem1().substring(0, 1);
								mContentGridDatas.add(new LabelItem(list.half.get(halfPosition).toString()));
								halfPosition++;
							} else {
								// Each hole's map is found by the header's par_key tag; a missing
								// or non-numeric "zong" or "bzg" value makes parseInt throw.
								int segment1 = Integer.parseInt(list.par.get(item.getTag()).get("zong"));
								int segment2 = Integer.parseInt(list.par.get(item.getTag()).get("bzg"));
								String content = list.par.get(item.getTag()).get("tui");
								// A zero "zong" leaves a blank cell; otherwise the cell shows the
								// signed difference, for example 5 and 4 give "+1" and 4 and 4
								// give "+0", with "tui" as its second line.
								if (segment1 == 0) {
									mContentGridDatas.add(new LabelItem("", ""));
								} else {
									mContentGridDatas.add(new LabelItem(String.format("%+d", segment1 - segment2), content));
								}
							}
						}
					}
				}
				// Both adapters are notified so that the grids redraw from the refilled lists.
				mFixGridAdapter.notifyDataSetChanged();
				mContentGridAdapter.notifyDataSetChanged();
			}

			@Override
			public void onRequestFailed(String errorMsg) {
				// Failure also ends both the dialog and the refresh, then shows the error text.
				mProgress.dismiss();
				mLivePtrFrame.refreshComplete();
				showMessage(errorMsg);
			}
		});
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}
	
	@Override
	public void handleRightNavBtn() {}
	
    @Override
    public void handleNavTitle() {}

	public String getAskId() {
		return mAskId;
	}

	/**
	 * One grid cell: item1 goes to label1, item2 to label2, and tag holds a hole's par_key; all
	 * default to empty strings.
	 */
	private class LabelItem {
		String item1 = "";
		String item2 = "";
		String tag = "";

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

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

	}

	/**
	 * Draws one of the two grids from a list it shares with the activity; the header row is
	 * recognised by position alone.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<LabelItem> datas;
		private GridView gridView;

		public GridAdapter(Context context, GridView gridView, List<LabelItem> datas) {
			this.context = context;
			this.gridView = gridView;
			this.inflater = LayoutInflater.from(this.context);
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// getView reads datas directly instead of going through this method.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return datas.size();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled cell keeps its ViewHolder in its tag, so lookups are not repeated.
			if (view != null) {
				viewHolder = (ViewHolder) view.getTag();
			} else {
				view = this.inflater.inflate(R.layout.list_item_ask_live, parent, false);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}
			
			// Positions below the column count are the first row and are styled as header cells;
			// with 21 columns, positions 0 to 20 are green, while the one-column name grid gives
			// this style only to position 0.
			if(position < gridView.getNumColumns()){
				viewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
                viewHolder.label1.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				viewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_calendar_bg));
                viewHolder.label1.setTextColor(context.getResources().getColor(R.color.gray_green_text));
			}
			
			viewHolder.label1.setText(datas.get(position).getItem1());
			viewHolder.label2.setText(datas.get(position).getItem2());
			return view;
		}

		/**
		 * Its fields are filled by the generated ViewHolder_ViewBinding when ButterKnife.bind runs
		 * in the constructor.
		 */
		public class ViewHolder {
			@BindView(R.id.label1)
			TextView label1;
			@BindView(R.id.label2)
			TextView label2;
			@BindView(R.id.itemLayout)
			RelativeLayout itemLayout;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
	
}
