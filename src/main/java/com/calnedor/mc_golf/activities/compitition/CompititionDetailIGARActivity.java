/*
 * Shows one match's details: a paged score table with fixed headers and optional round selectors,
 * and winning notes that the match owner can edit with text and an image, with three tab buttons
 * switching between panels. Score pages come from the allscore endpoint through GolfHttpClient.
 * Gson parses them into MatchAllScoreResponse, freshTableView flattens them into row-major string
 * lists, and the inner MyAdapter reads those lists back cell by cell and asks for the next page
 * when its last row is drawn. Winning notes are loaded by BaseThread and saved by UploadThread,
 * and both report to mHandler. getBeanProperty picks the parser from the shared msgWhat, so
 * msgWhat must be set before each thread starts.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.google.gson.Gson;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.SimpleRxGalleryFinal;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompitionWinningBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.MatchAllScoreResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own navigation-bar listener and as the bean parser for both worker threads. Both
 * threads are given mHandler, which is created with the activity on the main thread, so its cases
 * can update views.
 */
public class CompititionDetailIGARActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {

    private Context context;
    private CompititionDetailIGARActivity self;
    private MyProgressDialog mProgress;
    private BaseThread baseThread;
    /**
     * url and msgWhat are static, so every instance of this activity shares them. msgWhat is
     * written just before a thread starts and read later in getBeanProperty to choose how the
     * reply is parsed.
     */
    private static String url;
    private static int msgWhat;

    private Button mBtn1,mBtn2,mBtn3;
    private GridView gridView;

    private ExpandableListView compititionChengjiGV;
    private ExpandableListView compititionChengjiGV0;

    private LinearLayout compititionChengjiLL1,compititionChengjiLL,compititionChengjiLL3;
    private GridView compititionChengjiGVTitle0, compititionChengjiGVTitle;
    private CompititionChengjiGroupTitleAdapter titleadapter, titleadapter0;

    private CompititionChengjiAdapter adapter;
    private CompititionChengjiAdapter0 chengjiAdapter0;
    private CompititionChengjiAdapter chengjiAdapter;
    private List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> chengjiSource0,chengjiSource;

    private Button compititionJiangBtn;
    private ImageView compititionJiangIV;
    private EditText compititionJiangET;
    private ImageButton compititionJiang1IB,compititionJiang2IB;
    private Button compititionJiangDel;
    private RelativeLayout compititionJiangRL;
    private File jiangFile;
    private UploadThread uploadThread;

    private String match_id;
    private CompititionDetailBean mDetailBean;
    /**
     * actionflag becomes true once a winning-notes reply has been handled, whether the server
     * reported success or an error. While it is false, selecting tab "2" fetches the notes again.
     * actionflag3 is only reset here.
     */
    private boolean actionflag,actionflag3;
    public String m_str = "";

    private List<String> listGV = new ArrayList<String>();
    private List<String> titlelistGV = new ArrayList<String>();
    /**
     * Holds the selected tab as "1", "2" or "3". Each tab button acts only when it changes this
     * value.
     */
    private String gol_type = "1";
    private HashMap<String, CompititionJifenChengjiGroupBean> mCacheBean;

    private String pic = "";
    /**
     * 0 while the notes section is read-only, 1 while it is being edited. The notes button enters
     * edit mode on 0 and submits on 1, and a successful save sets it back to 0.
     */
    private int type = 0;
    private List<String> titlelistGV0 = new ArrayList<String>();

    private TableFixHeaders mTableView;
    private MyAdapter mTableAdapter;
    /**
     * Table body cells, stored row by row. With C columns, cell (r, c) is at index r*C + c, so
     * every appended row must hold exactly as many cells as the first row.
     */
    private List<String> mTableContents = new ArrayList<String>();
    /**
     * Row headers: "姓名" and "标准杆" for the first two rows, then one member name for each member
     * row.
     */
    private List<String> mTableFirstColumnContents = new ArrayList<String>();
    private MatchAllScoreResponse mMatchAllScoreResponse;
    /**
     * Titles of the hole columns, including the inserted half-course columns. They are kept from
     * the first page so that later pages fill their cells in the same column order.
     */
    private List<String> mFairwayTitles = new ArrayList<String>();
    private String mMatchTypeId = "";
    /**
     * Stays true until the first response whose match type id is "3" has filled the round buttons.
     */
    private Boolean mFirstInit = true;
    private RadioButton mRoundButton1,
            mRoundButton2,
            mRoundButton3,
            mRoundButton4;
    private LinearLayout mRoundButtonLayout;
    private RadioButton mCurRadioButton;
    /**
     * Round sent as the "round" parameter. It starts at "1" and afterwards comes from the tag of
     * the chosen round button.
     */
    private String mRoundId = "1";
    private Button mLoadMoreButton;

    /**
     * mPage is the next page to request and grows by one after each successful page. mPageCount is
     * the server's page_count, which stops automatic loading.
     */
    private int mPage = 1;
    private int mPageCount = 1;
    /**
     * Used to post the load-more call out of getView, so the request starts after the current
     * drawing pass rather than inside it.
     */
    private Handler mLoadMoreHandler = new Handler();

    /**
     * The intent must carry a CompititionDetailBean under "bean", and its id becomes match_id for
     * every request. prepareView ends by showing tab "1", then performClick switches to tab "3"
     * before the first score page is requested. The round buttons stay hidden at that point
     * because mMatchTypeId is still empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_detail_igar);
        mProgress = new MyProgressDialog(this);
        context = this;
        self = this;
        actionflag = false;
        actionflag3 = false;
        mDetailBean = (CompititionDetailBean) getIntent().getSerializableExtra("bean");
        match_id = mDetailBean.getId();
        mCacheBean = new HashMap<String, CompititionJifenChengjiGroupBean>();

        prepareView();

        mBtn3.performClick();
        requestData(false);
    }

    /**
     * Finds the views and wires every listener, then calls resetViews so the tab buttons and
     * panels match gol_type from the start.
     */
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionDetailIGARNavLayout);
        mNavLayout.setNavTitle("赛事详情");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_more);
        mNavLayout.setNavButtonClickListener(this);

        compititionChengjiLL = (LinearLayout) findViewById(R.id.compititionChengjiLL);
        compititionChengjiLL1 = (LinearLayout) findViewById(R.id.compititionChengjiLL1);
        compititionChengjiLL3 = (LinearLayout) findViewById(R.id.compititionChengjiLL3);

        mBtn1 = (Button) findViewById(R.id.compititionDetailIGAR1Btn);
        mBtn2 = (Button) findViewById(R.id.compititionDetailIGAR2Btn);
        mBtn3 = (Button) findViewById(R.id.compititionDetailIGAR3Btn);

        mRoundButtonLayout = (LinearLayout) findViewById(R.id.roundButtonLayout);
        mRoundButton1 = (RadioButton) findViewById(R.id.roundButton1);
        mRoundButton2 = (RadioButton) findViewById(R.id.roundButton2);
        mRoundButton3 = (RadioButton) findViewById(R.id.roundButton3);
        mRoundButton4 = (RadioButton) findViewById(R.id.roundButton4);
        mRoundButton1.setOnClickListener(mRoundButtonListener);
        mRoundButton2.setOnClickListener(mRoundButtonListener);
        mRoundButton3.setOnClickListener(mRoundButtonListener);
        mRoundButton4.setOnClickListener(mRoundButtonListener);

        //专属奖励
        compititionJiangBtn = (Button) findViewById(R.id.compititionJiangBtn);
        compititionJiangET = (EditText) findViewById(R.id.compititionJiangET);
        compititionJiang1IB = (ImageButton) findViewById(R.id.compititionJiang1IB);
        compititionJiang2IB = (ImageButton) findViewById(R.id.compititionJiang2IB);
        compititionJiangIV = (ImageView) findViewById(R.id.compititionJiangIV);
        compititionJiangRL = (RelativeLayout) findViewById(R.id.compititionJiangRL);
        compititionJiangDel = (Button) findViewById(R.id.compititionJiangDel);

        compititionChengjiGVTitle0 = (GridView) findViewById(R.id.compititionChengjiGVTitle0);
        compititionChengjiGVTitle = (GridView) findViewById(R.id.compititionChengjiGVTitle);

        compititionChengjiGV = (ExpandableListView) findViewById(R.id.compititionChengjiGV);
        chengjiSource = new ArrayList<>();
        chengjiAdapter = new CompititionChengjiAdapter(chengjiSource, context);
        compititionChengjiGV.setAdapter(chengjiAdapter);

        compititionChengjiGV0 = (ExpandableListView) findViewById(R.id.compititionChengjiGV0);
        chengjiSource0 = new ArrayList<>();
        chengjiAdapter0 = new CompititionChengjiAdapter0(chengjiSource0, context);
        compititionChengjiGV0.setAdapter(chengjiAdapter0);

        //compititionChengjiGV0 展开、收起分组时同步到 compititionChengjiGV，compititionChengjiGV 自身不响应分组点击
        compititionChengjiGV0.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                compititionChengjiGV.expandGroup(groupPosition);
            }
        });
        compititionChengjiGV0.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                compititionChengjiGV.collapseGroup(groupPosition);
            }
        });
        compititionChengjiGV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The notes edit button is revealed only when the match's member id equals the logged-in
        // user's id. For anyone else it keeps its layout default.
        if (mDetailBean.getMember_id().equals(Constans.getUId(context))) {
            compititionJiangBtn.setVisibility(View.VISIBLE);
        }

        // Each tab listener ignores a click on the tab already selected, so resetViews, and any
        // request it starts, runs only on a real change.
        mBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!gol_type.equals("1")){
                    gol_type = "1";
                    resetViews();
                }
                }
        });
        mBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!gol_type.equals("2")){
                    gol_type = "2";
                    resetViews();
                }
                }
        });

        mBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!gol_type.equals("3")){
                    gol_type = "3";
                    resetViews();
                }
                }
        });

        // The first press puts the notes section into edit mode: the hint and button label change,
        // the picker row appears and the text becomes editable. The delete button appears only if
        // an image is already shown. A press while type is 1 submits.
        compititionJiangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    compititionJiangET.setHint(getResources().getString(R.string.compitition_detail_popup_jiang_text_hint));
                    compititionJiangBtn.setText(getResources().getString(R.string.compitition_detail_popup_jiang_btn));
                    compititionJiangRL.setVisibility(View.VISIBLE);
                    compititionJiangET.setEnabled(true);

                    if (compititionJiangIV.getDrawable() != null) {
                        compititionJiangDel.setVisibility(View.VISIBLE);
                    }
                    type = 1;
                } else {
                    submit2();
                }
            }
        });

        // Opens the single-image gallery with cropping. The pick event itself is ignored, and the
        // image is taken only in cropAfter, which receives the cropped File, or null when getting
        // it failed.
        compititionJiang1IB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxGalleryFinalApi.getInstance(CompititionDetailIGARActivity.this);
                RxGalleryFinalApi.onCrop(true)
                        .openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                            }
                        }).onCropImageResult(new IRadioImageCheckedListener() {
                    @Override
                    public void cropAfter(Object t) {
                        if (t == null) {
                            showMessage("获取图片失败！");
                        } else {
                            jiangFile = (File) t;

                            compititionJiangIV.setImageURI(Uri.fromFile(jiangFile));
                            dealPhoto();
                        }
                    }

                    @Override
                    public boolean isActivityFinish() {
                        return true;
                    }
                });
            }
        });
        // Takes a photo through SimpleRxGalleryFinal. The result reaches onCropSuccess because
        // onActivityResult forwards activity results to it. A null uri or path counts as a
        // failure, and cancelling leaves the current image as it is.
        compititionJiang2IB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleRxGalleryFinal
                        .get()
                        .init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {

                            @NonNull
                            @Override
                            public Activity getSimpleActivity() {
                                return CompititionDetailIGARActivity.this;
                            }

                            @Override
                            public void onCropSuccess(@Nullable Uri uri) {
                                if (uri == null || uri.getPath() == null) {
                                    showMessage("获取图片失败！");
                                } else {
                                    jiangFile = new File(uri.getPath());

                                    compititionJiangIV.setImageURI(uri);
                                    dealPhoto();
                                }
                            }

                            @Override
                            public void onCropError(@NonNull String errorMsg) {
                                showMessage(errorMsg);
                            }

                            @Override
                            public void onCropCancel() {

                            }
                        })
                        .openCamera();
            }
        });
        // Removes the chosen image so that submit2 sends no "pic" file.
        compititionJiangDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compititionJiangIV.setImageDrawable(null);
                jiangFile = null;
                compititionJiangDel.setVisibility(View.GONE);
            }
        });
        mLoadMoreButton = (Button) findViewById(R.id.loadMore);
        mTableView = (TableFixHeaders) findViewById(R.id.tableView);
        // Retry button, shown after a failed request. If no page has loaded yet (mPage is still
        // 1), it rebuilds the table from scratch; otherwise it appends the next page.
        mLoadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPage == 1) {
                    requestData(false);
                } else {
                    requestData(true);
                }
            }
        });
        resetViews();
    }

    /**
     * Sets all three tab buttons to the inactive style, then highlights the one matching gol_type
     * and shows only its panel. Tab "2" fetches the winning notes unless a reply was already
     * handled, and it hides the round selector. Tab "3" shows the round selector only for match
     * type "3".
     */
    private void resetViews(){
        mBtn1.setTextColor(getResources().getColor(R.color.gray_text));
        mBtn2.setTextColor(getResources().getColor(R.color.gray_text));
        mBtn3.setTextColor(getResources().getColor(R.color.gray_text));
        mBtn1.setBackgroundResource(R.drawable.submenu_left_background);
        mBtn2.setBackgroundResource(R.drawable.submenu_right_background);
        mBtn3.setBackgroundResource(R.drawable.submenu_center_background);

        if(gol_type.equals("1")){
            mBtn1.setTextColor(getResources().getColor(R.color.white));
            mBtn1.setBackgroundResource(R.drawable.submenu_left_active);
            compititionChengjiLL1.setVisibility(View.VISIBLE);
            compititionChengjiLL.setVisibility(View.GONE);
            compititionChengjiLL3.setVisibility(View.GONE);
        }

        if(gol_type.equals("2")){
            mBtn2.setTextColor(getResources().getColor(R.color.white));
            mBtn2.setBackgroundResource(R.drawable.submenu_right_active);
            compititionChengjiLL1.setVisibility(View.GONE);
            compititionChengjiLL.setVisibility(View.VISIBLE);
            compititionChengjiLL3.setVisibility(View.GONE);
            if (!actionflag) {
                request2Data();
            }
            mRoundButtonLayout.setVisibility(View.GONE);
        }

        if(gol_type.equals("3")){
            mBtn3.setTextColor(getResources().getColor(R.color.white));
            mBtn3.setBackgroundResource(R.drawable.submenu_center_active);
            compititionChengjiLL1.setVisibility(View.GONE);
            compititionChengjiLL.setVisibility(View.GONE);
            compititionChengjiLL3.setVisibility(View.VISIBLE);
            if (mMatchTypeId.equalsIgnoreCase("3")) {
                mRoundButtonLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Without loadmore, rebuilds both lists: a column-title row, a par row, then one row per
     * member. With loadmore, it appends only the new members' names and rows, reusing
     * mFairwayTitles. Example with 18 holes: 18 hole titles plus 2 half-course titles make 20, and
     * the five summary columns bring it to 25. The par row and each member row also hold 25 cells,
     * so getColumnCount stays 25.
     */
    private void freshTableView(boolean loadmore) {
        // Both lists are cleared before the null check. A full refresh without a response
        // therefore leaves them empty, and the existing adapter is not replaced.
        if (!loadmore) {
            mTableFirstColumnContents.clear();
            mTableContents.clear();
        }

        if (mMatchAllScoreResponse == null) {
            return;
        }

        if (!loadmore) {
            mTableFirstColumnContents.add("姓名");
            mTableFirstColumnContents.add("标准杆");
        }

        // Adds one row header per member on this page. On loadmore these follow the rows already
        // present.
        for (int i = 0; i < mMatchAllScoreResponse.list.size(); i++) {
            MatchAllScoreResponse.Member m = mMatchAllScoreResponse.list.get(i);
            mTableFirstColumnContents.add(m.real_name);
        }

        if (!loadmore) {
            mFairwayTitles.clear();
            if (mMatchAllScoreResponse.fairway != null) {
                for (int i = 0; i < mMatchAllScoreResponse.fairway.size(); i++) {
                    MatchAllScoreResponse.FairWay f = mMatchAllScoreResponse.fairway.get(i);
                    mTableContents.add(f.par);
                    mFairwayTitles.add(f.par);
                    // (i - 8) % 9 is 0 for i = 8, 17, 26 and so on, so a half-course column
                    // follows every ninth hole. For i below 8 the remainder is negative and never
                    // 0. The column's title is "半场" plus the first character of the preceding
                    // hole's title.
                    if ((i - 8) % 9 == 0) {
                        String lastPar = mTableContents.get(mTableContents.size() - 1);
                        mTableContents.add("半场" + lastPar.substring(0, 1));
                        mFairwayTitles.add("半场" + lastPar.substring(0, 1));
                    }
                }
            }

            // Summary column titles. In the par row their five cells are fairway_total and four
            // blanks; in each member row they are the five fields appended at its end.
            mTableContents.add("总杆");
            mTableContents.add("-2");
            mTableContents.add("-1");
            mTableContents.add("Par");
            mTableContents.add("+1");
            if (mMatchAllScoreResponse.fairway != null) {
                // Par row: each hole's par_val, with the sum of the preceding nine holes inserted
                // at each half-course position. For example, par_vals 4,4,3,5,4,4,3,4,5 give a
                // half value of 36. Each par_val must parse as an integer for Integer.parseInt.
                int halfScore = 0;
                for (int i = 0; i < mMatchAllScoreResponse.fairway.size(); i++) {
                    MatchAllScoreResponse.FairWay f = mMatchAllScoreResponse.fairway.get(i);
                    mTableContents.add(f.par_val);
                    halfScore += Integer.parseInt(f.par_val);
                    if ((i - 8) % 9 == 0) {
                        mTableContents.add("" + halfScore);
                        halfScore = 0;
                    }
                }
            }
            mTableContents.add("" + mMatchAllScoreResponse.fairway_total);
            mTableContents.add("");
            mTableContents.add("");
            mTableContents.add("");
            mTableContents.add("");
        }

        // Member cells follow mFairwayTitles. A half-course title takes the next entry of m.half
        // in order, and any other title looks up m.par by that title and takes its "zong" value.
        // So m.par needs a key for every hole title, and m.half needs one entry per half-course
        // column.
        for (int i = 0; i < mMatchAllScoreResponse.list.size(); i++) {
            MatchAllScoreResponse.Member m = mMatchAllScoreResponse.list.get(i);
            int halfIndex = 0;
            for (String par_title : mFairwayTitles) {
                if (par_title.startsWith("半场")) {
                    mTableContents.add(m.half.get(halfIndex).get("par_val"));
                    halfIndex += 1;
                } else {
                    mTableContents.add("" + String.valueOf(m.par.get(par_title).get("zong")));
                }
            }

            // Five summary cells, matching the five summary titles in the column-title row.
            mTableContents.add(m.zg);
            mTableContents.add(m.ly);
            mTableContents.add(m.xn);
            mTableContents.add(m.bzg_par);
            mTableContents.add(m.bj);
        }

        // A full refresh installs a new adapter, which starts with its bottom trigger armed. An
        // appended page keeps the adapter, redraws it and re-arms the trigger for the following
        // page.
        if (!loadmore) {
            mTableAdapter = new MyAdapter(this);
            mTableView.setAdapter(mTableAdapter);
        } else {
            mTableAdapter.notifyDataSetChanged();
            mTableAdapter.resetBottomStatus();
        }
    }

    /**
     * A button with no text stands for a round the match does not have, and clicking it only
     * unchecks it. Choosing a different round checks just that button and takes its tag as
     * mRoundId. It then resets paging, hides the retry button, re-arms the adapter and reloads
     * from page 1. mTableAdapter already exists by then, because the response that shows the round
     * buttons also builds the table. mCurRadioButton starts null, so the first click on round 1
     * reloads even though round 1 is already checked.
     */
    private View.OnClickListener mRoundButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RadioButton rb = (RadioButton) v;
            if (rb.getText().length() == 0) {
                rb.setChecked(false);
                return;
            } else {
                if (rb.getText().length() != 0 && mCurRadioButton != rb) {
                    System.gc();
                    mRoundButton1.setChecked(false);
                    mRoundButton2.setChecked(false);
                    mRoundButton3.setChecked(false);
                    mRoundButton4.setChecked(false);
                    rb.setChecked(true);
                    mCurRadioButton = rb;
                    mRoundId = (String) rb.getTag();
                    mPage = 1;
                    mPageCount = 1;
                    mLoadMoreButton.setVisibility(View.GONE);
                    mTableAdapter.resetBottomStatus();
                    requestData(false);
                }
            }
        }
    };
    private boolean mFirstAdapterInit = true;

    /**
     * Requests page mPage of the score list for match_id, the current user and mRoundId, showing
     * the progress dialog until a reply arrives. On success it stores the page count and match
     * type, sets up the round buttons once, rebuilds or extends the table according to loadmore,
     * and advances mPage. On code 0 or a failure it shows the retry button instead and leaves
     * mPage unchanged.
     */
    private void requestData(boolean loadmore) {
        {
            GolfRequest request = new GolfRequest("m=match&a=allscore", GolfRequest.Method.GET);
            request.setParam("match_id", match_id);
            request.setParam("mid", Constans.getUId(context));
            request.setParam("round", mRoundId);
            request.setParam("p", "" + mPage);
            mProgress.show();

            GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
                @Override
                public void onRequestCompleted(String response, String errMsg, int code) {
                    // Every reply hides the retry button; only the error paths below show it
                    // again.
                    mLoadMoreButton.setVisibility(View.GONE);

                    mProgress.dismiss();
                    if (code == 0) {
                        showMessage(errMsg);
                        mLoadMoreButton.setVisibility(View.VISIBLE);
                        return;
                    }

                    Gson gson = new Gson();
                    mMatchAllScoreResponse = gson.fromJson(response, MatchAllScoreResponse.class);
                    mMatchTypeId = mMatchAllScoreResponse.match_info.type_id;
                    mPageCount = mMatchAllScoreResponse.page_count;
                    // Only the first type "3" response fills the buttons. round_list entries 0 to
                    // 3 give a button its label and, as tag, its round value, and the first button
                    // is checked. Entries beyond the fourth get no button.
                    if (mFirstInit && mMatchAllScoreResponse.match_info.type_id.equalsIgnoreCase("3")) {
                        mFirstInit = false;
                        mRoundButtonLayout.setVisibility(View.VISIBLE);
                        for (MatchAllScoreResponse.MathInfo.Round round
                                : mMatchAllScoreResponse.match_info.round_list) {
                            int index = mMatchAllScoreResponse.match_info.round_list.indexOf(round);
                            if (index == 0) {
                                mRoundButton1.setChecked(true);
                                mRoundButton1.setText(round.name);
                                mRoundButton1.setTag(round.round);
                            }

                            if (index == 1) {
                                mRoundButton2.setText(round.name);
                                mRoundButton2.setTag(round.round);
                            }

                            if (index == 2) {
                                mRoundButton3.setText(round.name);
                                mRoundButton3.setTag(round.round);
                            }

                            if (index == 3) {
                                mRoundButton4.setText(round.name);
                                mRoundButton4.setTag(round.round);
                            }
                        }
                    }

                    freshTableView(loadmore);
                    mPage += 1;
                }

                @Override
                public void onRequestFailed(String errMsg) {
                    mLoadMoreButton.setVisibility(View.VISIBLE);
                    mProgress.dismiss();
                }
            });
        }
    }

    /**
     * Loads the current winning notes for match_id on a BaseThread with GET. Setting msgWhat first
     * makes getBeanProperty parse the reply as a CompitionWinningBean. The same value is passed to
     * the thread as the message code that mHandler switches on.
     */
    private void request2Data() {

        url = "m=match&a=winning";

        msgWhat = Constans.compititionWinningMsgWhat;

        List params = new ArrayList();
        params.add(new BasicNameValuePair("match_id", match_id));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
        baseThread.setThreadBeanListener(self);
        baseThread.start();
    }

    /**
     * Needs either non-empty text or a chosen image; otherwise only a toast is shown. It posts
     * mid, match_id and remark to the same winning endpoint through UploadThread, adding the image
     * under "pic" only when one is chosen. The compititionWinningSaveMsgWhat case of mHandler
     * handles the reply.
     */
    private void submit2() {
        if (compititionJiangET.getText().toString().equals("") && jiangFile == null) {
            Toast.makeText(context, "请填写文本信息或者上传图片!", Toast.LENGTH_SHORT).show();
            return;
        }
        url = "m=match&a=winning";

        msgWhat = Constans.compititionWinningSaveMsgWhat;

        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", Constans.getUId(context));
        params.put("match_id", match_id);
        params.put("remark", compititionJiangET.getText().toString());

        Map<String, File> files = new HashMap<String, File>();
        if (jiangFile != null) {
            files.put("pic", jiangFile);
        }

        uploadThread = new UploadThread(mHandler, mProgress, url, params, files, msgWhat);
        uploadThread.setThreadBeanListener(this);
        uploadThread.start();
    }

    /**
     * The back arrow closes the screen; the right button and the title have no action.
     */
    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public void handleNavTitle() {

    }

    /**
     * Called by the worker threads with the raw reply. It returns null for a null string;
     * otherwise it parses with the parser chosen by the current msgWhat, falling back to a plain
     * BaseBean.
     */
    @Override
    public BaseBean getBeanProperty(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }

        switch (msgWhat) {
            case Constans.compititionWinningMsgWhat:
                return CompitionWinningBean.parseCompitionWinningBeanBean(jsonStr);
            case 237:
                return CompititionJifenChengjiGroupBean.parseCompititionJifenChengjiGroupBean(jsonStr);
            default:
                return BaseBean.parseBaseBean(jsonStr);
        }
    }

    /**
     * Dismisses the progress dialog for every message, then acts on the message code.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what) {
                case Constans.compititionWinningMsgWhat: {
                    CompitionWinningBean bean = (CompitionWinningBean) msg.obj;
                    // Code "1" means success; any other code shows the server's message in a
                    // dialog. Any non-null bean sets actionflag, so tab "2" stops refetching. A
                    // null bean shows a network error and leaves actionflag false, so a later tab
                    // switch tries again.
                    if (bean != null) {
                        if (Integer.valueOf(bean.code) == 1) {
                            // An empty pic hides the image view. If loadBitmapByUrl gives no
                            // bitmap, ImageThread fetches the path and later reports
                            // compitionWinningImageWhat, whose case loads the same pic again and
                            // shows it.
                            pic = bean.getPic();
                            if (pic == null || pic.equals("")) {
                                compititionJiangIV.setVisibility(View.GONE);
                            }
                            Bitmap mBitmap = ImageLoader.getInstance().loadBitmapByUrl(pic);
                            if (mBitmap != null) {
                                compititionJiangIV.setImageBitmap(mBitmap);
                            } else {
                                List<String> paths = new ArrayList<String>();
                                paths.add(bean.getPic());
                                requestImagesData(paths);
                            }
                            // For anyone but the match owner, the remark field is revealed only
                            // when there is remark text. The text itself is set in every case.
                            if (!mDetailBean.getMember_id().equals(Constans.getUId(context))) {
                                if (bean.getRemark() != null && !bean.getRemark().equals("")) {
                                    compititionJiangET.setVisibility(View.VISIBLE);
                                }
                            }
                            compititionJiangET.setText(bean.getRemark());
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }

                        actionflag = true;
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                }
                break;
                case Constans.compititionWinningSaveMsgWhat: {
                    BaseBean bean = (BaseBean) msg.obj;
                    if (bean != null) {
                        // A successful save leaves edit mode. It clears the hint, restores the
                        // button label, hides the picker row and locks the text. It shows the
                        // image only if a file was sent, hides delete and sets type back to 0, so
                        // the next press enters edit mode again.
                        if (Integer.valueOf(bean.code) == 1) {
                            Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT).show();

                            compititionJiangET.setHint("");
                            compititionJiangBtn.setText(getResources().getString(R.string.compitition_detail_popup_jiang_btn0));
                            compititionJiangRL.setVisibility(View.GONE);
                            compititionJiangET.setEnabled(false);
                            if (jiangFile != null) {
                                compititionJiangIV.setVisibility(View.VISIBLE);
                            }
                            compititionJiangDel.setVisibility(View.GONE);
                            type = 0;
                        } else {
                            CustomView.showDialog(bean.msg, context);
                        }

                        actionflag = true;
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                }
                break;
                case Constans.compitionWinningImageWhat: {
                    Bitmap mBitmap = ImageLoader.getInstance().loadBitmapByUrl(pic);
                    if (mBitmap != null) {
                        compititionJiangIV.setImageBitmap(mBitmap);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * ImageThread reports back to mHandler with compitionWinningImageWhat.
     */
    private void requestImagesData(List<String> paths) {
        new ImageThread(paths, mHandler, Constans.compitionWinningImageWhat).start();
    }

    /**
     * The camera flow started from compititionJiang2IB needs this forwarding to receive its
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After a gallery or camera pick, shows the picked image and its delete button.
     */
    public void dealPhoto() {
        compititionJiangIV.setVisibility(View.VISIBLE);
        compititionJiangDel.setVisibility(View.VISIBLE);
    }

    /**
     * Table adapter for TableFixHeaders that reads the activity's lists directly, so changes show
     * after notifyDataSetChanged or with a new adapter. Negative row or column indexes are header
     * positions. The header row gets zero height and empty text, and the header column shows the
     * row names. Every cell is 32dp square and uses one layout.
     */
    public class MyAdapter extends BaseTableAdapter {

        private final LayoutInflater inflater;
        private final int height = dp2px(32.0F);
        private final int width = dp2px(32.0F);
        private final Context context;
        private boolean mFirstBottom = true;

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getRowCount() {
            return mTableFirstColumnContents.size();
        }

        @Override
        public int getColumnCount() {
            // Column count is the total cell count divided by the row count, with a guard for zero
            // rows. It comes out right only while every row has the same number of cells.
            return mTableFirstColumnContents.size() == 0 ? 0 : mTableContents.size() / mTableFirstColumnContents.size();
        }

        @Override
        public int getWidth(int column) {
            return width;
        }

        @Override
        public int getHeight(int row) {
            return row < 0 ? 0 : height;
        }

        @Override
        public int getItemViewType(int row, int column) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        public int getLayoutResource(int row, int column) {
            int layoutResource;
            switch (getItemViewType(row, column)) {
                case 0:
                    layoutResource = R.layout.view_match_score_table_content;
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }
            return layoutResource;
        }

        /**
         * Re-arms the bottom trigger so that the next time the last row is drawn, another page is
         * requested.
         */
        public void resetBottomStatus() {
            mFirstBottom = true;
        }

        /**
         * Stops once every page is loaded. With page_count 3, pages 1, 2 and 3 are fetched, mPage
         * becomes 4, and reaching the bottom again does nothing.
         */
        private void onLoadmore() {
            if (mPage <= mPageCount) {
                requestData(true);
            }
        }

        /**
         * The first draw of the last row after arming posts a single load-more. mFirstBottom keeps
         * that row from sending repeated requests while it is redrawn. A recycled view is reused;
         * otherwise the single cell layout is inflated.
         */
        @Override
        public View getView(int row, int column, View converView, ViewGroup parent) {
            View view = converView;
            if (mFirstBottom && row + 1 == getRowCount()) {
                mFirstBottom = false;
                mLoadMoreHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadmore();
                    }
                });
            }

            if (view == null) {
                view = inflater.inflate(getLayoutResource(row, column), parent, false);
            }
            setContent(view, getCellString(row, column), column, row);
            return view;
        }

        /**
         * The cell layout must contain a TextView with id android.R.id.text1. Row 0, the
         * column-title row, gets its own text and background colours and every other row gets a
         * second pair. Both are set on every call because views are recycled between rows.
         */
        private void setContent(View view, String content, int column, int row) {
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(content);
            if (row == 0) {
                textView.setTextColor(Color.parseColor("#F2F8EC"));
                textView.setBackgroundColor(Color.parseColor("#86BC4A"));
            } else {
                textView.setTextColor(Color.parseColor("#6C6C6D"));
                textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        /**
         * Maps a table position into the flat lists. A negative row gives empty text, a negative
         * column gives the row header, and any other cell is read at row * column count + column.
         */
        private String getCellString(int row, int column) {
            if (row < 0) {
                return "";
            } else {
                if (column < 0) {
                    return mTableFirstColumnContents.get(row);
                } else {
                    return mTableContents.get(row * getColumnCount() + column);
                }
            }
        }
    }
}
