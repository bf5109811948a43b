/*
 * Shows one match's details under three tabs whose layouts are switched by the gol_type state in
 * resetViews. Tab three fills two linked score grids for the selected round: requestData fetches
 * the round, mHandler caches the parsed bean per round id, and request3Data lays it out. Tab two
 * loads the award picture and remark once through a BaseThread. The match's owner can edit the
 * remark, attach a photo and submit it through an UploadThread. Every network result comes back to
 * mHandler as a message whose what code (223, 225, 237 or 813) picks the screen to refresh, and
 * getBeanProperty is the parser the worker threads call through the listener set on them.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompitionWinningBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.GolfHttpClient;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//赛事详情界面

public class CompititionDetailIGARActivityCopy extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener
{

    //界面组件
    private GridView          compititionChengjiGVTitle0, compititionChengjiGVTitle, compititionChengjiGVTitle3, compititionChengjiGVTitle30;
    private ExpandableListView compititionChengjiGV0, compititionChengjiGV;

    //赛事详情界面上按钮
    private Button mBtn1, mBtn2, mBtn3;
    //上传奖状界面上按钮
    private Button compititionJiangBtn, compititionJiangDel;
    private ImageView    compititionJiangIV;
    private ImageButton  compititionJiang1IB, compititionJiang2IB;
    private EditText     compititionJiangET;
    private RelativeLayout compititionJiangRL;

    //判断是第几个按钮响应的数据，用于给handler判断回调方法刷新不同的界面
    private static int    msgWhat;

    //请求地址
    private static String url;

    //第一个赛事按钮数据集合
    private List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> chengjiSource0;
    private CompititionChengjiAdapter0 chengjiAdapter0;
    private GridView gridView;
    private CompititionJifenChengjiGroupBean   groupBean;

    //后台数据集合
    private List<String> listGV  = new ArrayList<String>();
    //标题集合
    private List<String> titlelistGV = new ArrayList<String>();
    //可展开列表数据集合
    private List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> chengjiSource;
    //成绩列表适配器
    private CompititionChengjiAdapter                chengjiAdapter;
    private CompititionChengjiGroupTitleAdapter      titleadapter;

    /**
     * Selected tab as a string, "1", "2" or "3"; each tab button's listener returns early when its
     * value is already set, so pressing the active tab does nothing.
     */
    private String gol_type = "1";         //赛事详情菜单切换
    /**
     * Set in the 223 and 225 handler branches whenever a bean came back, even one with an error
     * code; while it stays false, every switch to tab two starts another award request.
     */
    private boolean actionflag;                  //判断第二个赛事详情按钮是否请求过数据
    private boolean actionflag3;
    private MyProgressDialog mProgress;
    private BaseThread       baseThread;                  //请求颁奖信息线程

    public String m_str = "";
    private UploadThread uploadThread;
    /**
     * Same object as this, kept so the anonymous listeners can pass the activity to adapters and
     * threads.
     */
    private CompititionDetailIGARActivityCopy self;
    private Context context;

    /**
     * Match passed in by the caller under the extra key "bean"; its id becomes match_id, and its
     * member id decides whether the current user may edit the award.
     */
    private CompititionDetailBean mDetailBean;
    private String                match_id;

    /**
     * URL of the award picture, kept so the 813 branch can reload the same bitmap once the
     * download thread finishes.
     */
    private String pic = "";
    private PhotoUtils phonoUtils;
    private int type = 0;//0:获奖时的界面  1:颁奖时的界面

    private List<String> titlelistGV0 = new ArrayList<String>();
    private CompititionChengjiAdapter adapter;
    private CompititionChengjiGroupTitleAdapter titleadapter0;
    //赛事详情-个人赛数据适配器
    private CompititionChengjiGroupTitleAdapter titleadapter3, titleadapter30;

    private LinearLayout compititionChengjiLL, compititionChengjiLL1, compititionChengjiLL3;
    /**
     * Flat cell list behind the wide score grid: the header row, then the par row, then one row
     * per player, filled row by row to match that grid's column count.
     */
    private List<String> titlelistGV3 = new ArrayList<String>();

    /**
     * Single-column list behind the name grid: "姓名", "标准杆", then one name per player, so row n
     * here lines up with row n of the score grid.
     */
    private List<String> titlelistGV30 = new ArrayList<String>();

    //赛事详情-个人赛下面的按钮
    private LinearLayout mRoundButtonLayout;
    private RadioButton  mRoundButton1, mRoundButton2, mRoundButton3, mRoundButton4;
    //赛事详情-个人赛选择的按钮
    private RadioButton  mCurRadioButton;
    //赛事详情-个人赛选择的轮次，默认第一轮
    private String       mRoundId = "1";
    /**
     * Match type id from the latest round response; resetViews shows the round buttons on tab
     * three only when it equals "3".
     */
    private String       mMatchTypeId = "";
    /**
     * True until the first successful round response of an individual match, so the round buttons
     * are labelled and tagged only once.
     */
    private Boolean      mFirstInit = true;
    //赛事详情-个人赛按钮缓存集合
    private HashMap<String, CompititionJifenChengjiGroupBean> mCacheBean;

    /**
     * Reads the match passed in, builds the views, starts loading round "1" and then clicks the
     * third tab. gol_type starts at "1", so the simulated click passes the equality check and
     * makes tab three the visible one. PhotoUtils is created last, after prepareView has assigned
     * the image view it is given.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_detail_igar);

        mProgress = new MyProgressDialog(this);
        context = this;
        self = this;
        actionflag = false;
        actionflag3 = false;
        //获取从上个赛事界面传来的bean对象
        mDetailBean = (CompititionDetailBean)getIntent().getSerializableExtra("bean");
        // getSerializableExtra returns null when the caller leaves out the "bean" extra, and then
        // this line throws before any view is built.
        match_id = mDetailBean.getId();
        mCacheBean = new HashMap<String, CompititionJifenChengjiGroupBean>();

        // prepareView must run before requestData, because the response handler writes into the
        // grids and round buttons that it assigns.
        prepareView();
        requestData();       //请求赛事详情-个人赛成绩数据
        // performClick runs the listener right away, so the tab highlight and layout switch happen
        // before the first round response arrives.
        mBtn3.performClick();  //模拟点击激活第三个按钮

        //颁奖照片上传
        phonoUtils = new PhotoUtils(this, compititionJiangIV);
    }

    //初始化界面控件
    private void prepareView()
    {
        // The left nav button closes the screen through handleLeftNavBtn; the right button's
        // handler does nothing.
        mNavLayout = (NavigationLayout)findViewById(R.id.compititionDetailIGARNavLayout);
        mNavLayout.setNavTitle("赛事详情");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_more);
        mNavLayout.setNavButtonClickListener(this);

        //---- 根据数据不同切换界面（ListView、GridView）----//
        compititionChengjiLL = (LinearLayout)findViewById(R.id.compititionChengjiLL);
        compititionChengjiLL1 = (LinearLayout)findViewById(R.id.compititionChengjiLL1);
        compititionChengjiLL3 = (LinearLayout)findViewById(R.id.compititionChengjiLL3);

        //赛事详情-成绩界面的按钮
        mBtn1 = (Button)findViewById(R.id.compititionDetailIGAR1Btn);
        mBtn2 = (Button)findViewById(R.id.compititionDetailIGAR2Btn);
        mBtn3 = (Button)findViewById(R.id.compititionDetailIGAR3Btn);

        //赛事详情-成绩界面-个人赛的按钮
        mRoundButtonLayout = (LinearLayout)findViewById(R.id.roundButtonLayout);
        mRoundButton1 = (RadioButton)findViewById(R.id.roundButton1);
        mRoundButton2 = (RadioButton)findViewById(R.id.roundButton2);
        mRoundButton3 = (RadioButton)findViewById(R.id.roundButton3);
        mRoundButton4 = (RadioButton)findViewById(R.id.roundButton4);

        mRoundButton1.setOnClickListener(mRoundButtonListener);
        mRoundButton2.setOnClickListener(mRoundButtonListener);
        mRoundButton3.setOnClickListener(mRoundButtonListener);
        mRoundButton4.setOnClickListener(mRoundButtonListener);

        //上传奖状界面上按钮
        compititionJiangBtn = (Button)findViewById(R.id.compititionJiangBtn);
        compititionJiangET = (EditText)findViewById(R.id.compititionJiangET);
        compititionJiang1IB = (ImageButton)findViewById(R.id.compititionJiang1IB);
        compititionJiang2IB = (ImageButton)findViewById(R.id.compititionJiang2IB);
        compititionJiangIV = (ImageView)findViewById(R.id.compititionJiangIV);
        compititionJiangRL = (RelativeLayout)findViewById(R.id.compititionJiangRL);
        compititionJiangDel = (Button)findViewById(R.id.compititionJiangDel);

        //---- 界面数据展示部分 ----//
        //标题和正文
        compititionChengjiGVTitle0 = (GridView)findViewById(R.id.compititionChengjiGVTitle0);
        compititionChengjiGVTitle = (GridView)findViewById(R.id.compititionChengjiGVTitle);
        compititionChengjiGVTitle3 = (GridView)findViewById(R.id.compititionChengjiGVTitle3);
        compititionChengjiGVTitle30 = (GridView)findViewById(R.id.compititionChengjiGVTitle30);
        compititionChengjiGV = (ExpandableListView)findViewById(R.id.compititionChengjiGV);

        // Both expandable lists get adapters over lists that start empty, and nothing shown here
        // fills them.
        chengjiSource = new ArrayList<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup>();
        chengjiAdapter = new CompititionChengjiAdapter(chengjiSource, context);
        compititionChengjiGV.setAdapter(chengjiAdapter);

        //标题和正文
        compititionChengjiGV0 = (ExpandableListView)findViewById(R.id.compititionChengjiGV0);

        chengjiSource0 = new ArrayList<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup>();
        chengjiAdapter0 = new CompititionChengjiAdapter0(chengjiSource0, context);
        compititionChengjiGV0.setAdapter(chengjiAdapter0);

        /**
         * 两个可展开列表同步展开和收缩,点击父列表时不让列表收缩起来.
         */
        compititionChengjiGV0.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {

            // Expanding a group in the first list expands the same group index in the second, so
            // the two lists stay open in step.
            @Override
            public void onGroupExpand(int arg0)
            {
                compititionChengjiGV.expandGroup(arg0);
            }
        });

        // Collapsing works the same way: the second list follows the first by group index.
        compititionChengjiGV0.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
        {

            @Override
            public void onGroupCollapse(int arg0)
            {
                compititionChengjiGV.collapseGroup(arg0);
            }
        });

        // Returning true consumes the click, so the second list never expands or collapses from
        // its own taps and only follows the first list.
        compititionChengjiGV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {

            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3)
            {
                return true;
            }
        });

        // Only the user whose id matches the match's member id sees the award edit button; for
        // anyone else it keeps its layout visibility.
        if (mDetailBean.getMember_id().equals(Constans.getUId(context)))
        {
            compititionJiangBtn.setVisibility(View.VISIBLE);
        }

        /*
         * 设置赛事详情-成绩下面3个按钮的点击监听
		 */
        mBtn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Each tab listener stores its value before calling resetViews, which then reads
                // gol_type to decide what to show.
                if (gol_type.equals("1")) return;
                gol_type = "1";
                resetViews();
            }
        });
        mBtn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (gol_type.equals("2")) return;
                gol_type = "2";
                /*点击弹出积分榜后只请求一次数据*/
                resetViews();
            }
        });
        mBtn3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (gol_type.equals("3")) return;
                gol_type = "3";
                resetViews();
            }
        });

        /*
         * 颁奖tag界面
         */
        compititionJiangBtn.setOnClickListener(new View.OnClickListener()
        {
            // The same button does two jobs, chosen by type. The first press (type 0) turns on
            // edit mode: it shows the photo row, enables the remark box, shows the delete button
            // if an image is already set, and sets type to 1. The next press submits through
            // submit2. A successful upload resets type to 0 in the 225 handler.
            @Override
            public void onClick(View arg0)
            {
                if (type == 0)
                {
                    compititionJiangET.setHint(getResources().getString(R.string.compitition_detail_popup_jiang_text_hint));
                    compititionJiangBtn.setText(getResources().getString(R.string.compitition_detail_popup_jiang_btn));
                    compititionJiangRL.setVisibility(View.VISIBLE);
                    compititionJiangET.setEnabled(true);
                    if (compititionJiangIV.getDrawable() != null)
                    {
                        compititionJiangDel.setVisibility(View.VISIBLE);
                    }
                    type = 1;
                }
                else
                {
                    submit2();
                }
            }
        });

        //相册选取照片
        compititionJiang1IB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // PhotoUtils starts the gallery or camera screen, and its result comes back
                // through onActivityResult.
                phonoUtils.doPickPhotoFromGallery();
            }
        });

        //相机拍照选取照片
        compititionJiang2IB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                phonoUtils.doTakePhoto(true);
            }
        });

        //删除选中的图片
        compititionJiangDel.setOnClickListener(new View.OnClickListener()
        {
            //删除添加的相片
            @Override
            public void onClick(View arg0)
            {
                // Clearing both the drawable and PhotoUtils' thumb flag means submit2 will not
                // attach a file; after that it requires a remark.
                compititionJiangIV.setImageDrawable(null);
                phonoUtils.setHasThumb(false);
                compititionJiangDel.setVisibility(View.GONE);
            }
        });

        //个人赛成绩表滚动时同步滚动姓名列
        compititionChengjiGVTitle3.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // On each scroll event of the score grid, its first visible item position is
                // passed to the name grid.
                compititionChengjiGVTitle30.smoothScrollToPosition(firstVisibleItem);
            }
        });

        // Runs once while gol_type is still "1", so the first tab is drawn until onCreate clicks
        // the third.
        resetViews();

    }

    /*
     * 根据点击按钮对应修改按钮和数据界面
     */
    private void resetViews()
    {

        // All three tabs are first set to gray with their inactive backgrounds, and then only the
        // branch that matches gol_type highlights its button and shows its layout.
        mBtn1.setTextColor(getResources().getColor(R.color.gray_text));
        mBtn2.setTextColor(getResources().getColor(R.color.gray_text));
        mBtn3.setTextColor(getResources().getColor(R.color.gray_text));
        mBtn1.setBackgroundResource(R.drawable.submenu_left_background);
        mBtn2.setBackgroundResource(R.drawable.submenu_right_background);
        mBtn3.setBackgroundResource(R.drawable.submenu_center_background);

        //第一个按钮，标准杆数据
        if (gol_type.equals("1"))
        {
            //item1
            mBtn1.setTextColor(getResources().getColor(R.color.white));
            mBtn1.setBackgroundResource(R.drawable.submenu_left_active);
            compititionChengjiLL1.setVisibility(View.VISIBLE);
            compititionChengjiLL.setVisibility(View.GONE);
            compititionChengjiLL3.setVisibility(View.GONE);
        }

        //第二个按钮，胜负积分数据
        if (gol_type.equals("2"))
        {
            //item2
            mBtn2.setTextColor(getResources().getColor(R.color.white));
            mBtn2.setBackgroundResource(R.drawable.submenu_right_active);
            compititionChengjiLL1.setVisibility(View.GONE);
            compititionChengjiLL.setVisibility(View.VISIBLE);
            compititionChengjiLL3.setVisibility(View.GONE);
            //避免多次请求数据
            if (actionflag == false)
            {
                // The first visit to tab two starts the award request, and later visits reuse what
                // the handler already set.
                request2Data();
            }
            // The round buttons belong to tab three, so they are hidden here. The first tab's
            // branch leaves their visibility as it was.
            mRoundButtonLayout.setVisibility(View.GONE);
        }

        //第三个按钮，个人赛数据
        if (gol_type.equals("3"))
        {

            //item3
            mBtn3.setTextColor(getResources().getColor(R.color.white));
            mBtn3.setBackgroundResource(R.drawable.submenu_center_active);
            compititionChengjiLL1.setVisibility(View.GONE);
            compititionChengjiLL.setVisibility(View.GONE);
            compititionChengjiLL3.setVisibility(View.VISIBLE);

            // Before the first round response mMatchTypeId is empty, so the buttons are not shown
            // here; the 237 handler shows them once the type is known.
            if (mMatchTypeId.equalsIgnoreCase("3"))
            {
                mRoundButtonLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 赛事成绩--个人赛数据填充到表格.
     */
    private void request3Data()
    {
        // Both lists are cleared first, so with no bean the grids are left empty. This empty state
        // appears while a newly chosen round loads.
        titlelistGV30.clear();
        titlelistGV3.clear();
        if (groupBean == null)
        {
            // The adapters are rebuilt on every call, so each one is created with the column count
            // of the current layout.
            titleadapter30 = new CompititionChengjiGroupTitleAdapter(self, titlelistGV30, 0);
            compititionChengjiGVTitle30.setAdapter(titleadapter30);
            titleadapter30.notifyDataSetChanged();

            titleadapter3 = new CompititionChengjiGroupTitleAdapter(self, titlelistGV3, 0);
            compititionChengjiGVTitle3.setAdapter(titleadapter3);
            titleadapter3.notifyDataSetChanged();
        }
        else
        {
            //标准杆
            List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupfairwayBean> fairwayList = groupBean.getFairwayList();
            //组
            List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> groupList = groupBean.getGroupList();
            // half_nums comes from the server as text and is parsed without a guard, so text that
            // is not a number throws NumberFormatException.
            int half_nums = Integer.parseInt(groupBean.getHalf_nums());
            int i;

            //所有参赛用户
            List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser> userListTotal = new ArrayList<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser>();
            // Players from every group are flattened into a single list in group order, and that
            // order is shared by the name column and the score rows.
            for (i = 0; i < groupList.size(); i++)
            {
                CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup itemBean = groupList.get(i);
                List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser> userlist = itemBean.getUserlist();
                for (int j = 0; j < userlist.size(); j++)
                {
                    CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser userItem = userlist.get(j);
                    userListTotal.add(userItem);
                }
            }

            //---- groupLeft ----//
            titleadapter30 = new CompititionChengjiGroupTitleAdapter(self, titlelistGV30, 1);
            compititionChengjiGVTitle30.setAdapter(titleadapter30);
            // The name grid has one column, so each entry is its own row.
            compititionChengjiGVTitle30.setNumColumns(1);

            titlelistGV30.add("姓名");
            titlelistGV30.add("标准杆");
            for (i = 0; i < userListTotal.size(); i++)
            {
                CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser userItem = userListTotal.get(i);
                titlelistGV30.add(userItem.getReal_name());
            }
            titleadapter30.notifyDataSetChanged();

            //---- groupRight ----//
            //setColumn
            titleadapter3 = new CompititionChengjiGroupTitleAdapter(self, titlelistGV3, 5 + fairwayList.size() + half_nums);
            compititionChengjiGVTitle3.setAdapter(titleadapter3);
            // Column count = fairways + half_nums half-total cells + 5 summary cells. For example,
            // 18 fairways with half_nums 2 gives 18 + 2 + 5 = 25 columns. Rows line up only when
            // half_nums equals the number of half cells inserted below, one for each complete
            // block of nine fairways.
            compititionChengjiGVTitle3.setNumColumns(5 + fairwayList.size() + half_nums);

            //add title
            if (fairwayList != null)
            {
                for (i = 0; i < fairwayList.size(); i++)
                {
                    CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupfairwayBean fairway = fairwayList.get(i);
                    titlelistGV3.add(fairway.getKey());
                    // (i - 8) % 9 == 0 is true at i = 8, 17, 26 …, the last hole of each nine. For
                    // i below 8 the remainder is negative, not zero. After each such hole a half
                    // column is added, titled "半场" plus the first character of that hole's key.
                    if ((i - 8) % 9 == 0)
                    {
                        // The key just added is the last element of the list, so its first
                        // character labels the half. substring(0, 1) throws if that key is empty.
                        String alpha = titlelistGV3.get(titlelistGV3.size() - 1);
                        titlelistGV3.add("半场" + alpha.substring(0, 1));
                    }
                }
            }
            // These five header cells match the five summary values added to every player row.
            titlelistGV3.add("总杆");
            titlelistGV3.add("-2");
            titlelistGV3.add("-1");
            titlelistGV3.add("Par");
            titlelistGV3.add("+1");

            //add standard
            if (fairwayList != null)
            {
                // count adds up the par values of the current nine and resets after each half
                // cell. For example, pars 4,4,3,5,4,4,3,5,4 write 36 after hole nine.
                int count = 0;
                for (i = 0; i < fairwayList.size(); i++)
                {
                    CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupfairwayBean fairway = fairwayList.get(i);
                    titlelistGV3.add(fairway.getValue());
                    // A par value that is not a number throws here.
                    count += Integer.parseInt(fairway.getValue());
                    if ((i - 8) % 9 == 0)
                    {
                        titlelistGV3.add(count + "");
                        count = 0;
                    }
                }
            }
            // The par row ends with the total and four blank cells, which sit under the -2, -1,
            // Par and +1 headers so the row keeps its full width.
            titlelistGV3.add(groupBean.getFairway_total());
            titlelistGV3.add("");
            titlelistGV3.add("");
            titlelistGV3.add("");
            titlelistGV3.add("");

            //add user standard
            for (i = 0; i < userListTotal.size(); i++)
            {
                CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser userbean = userListTotal.get(i);
                List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUserParBean> parList = userbean.getParList();
                List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupHalf> halfList = userbean.getHalfList();
                // Each player row holds one score per hole, a half value after every ninth hole,
                // then the five summary values, so it has the same width as the header row.
                for (int m = 0; m < parList.size(); m++)
                {
                    CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUserParBean par = parList.get(m);
                    titlelistGV3.add(par.getZong());
                    if ((m - 8) % 9 == 0)
                    {
                        // (m - 8) / 9 maps hole index 8 to half 0 and 17 to half 1. halfList must
                        // have an entry for each complete nine, or get throws
                        // IndexOutOfBoundsException.
                        CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupHalf half = halfList.get((m - 8) / 9);
                        titlelistGV3.add(half.getValue());
                    }
                }
                titlelistGV3.add(userbean.getZg());
                titlelistGV3.add(userbean.getLy());
                titlelistGV3.add(userbean.getXn());
                titlelistGV3.add(userbean.getBz_par());
                titlelistGV3.add(userbean.getBj());
            }

            // The adapter was created over the same list before it was filled, so this notify
            // makes it draw the new cells.
            titleadapter3.notifyDataSetChanged();
        }
    }

    /**
     * 提交请求赛事成绩-个人赛
     */
    private void requestData()
    {
        // The round is sent as a parameter, and the round id is captured in a final local so the
        // response stays tagged with the round it asked for, even if mRoundId changes before the
        // reply.
        GolfRequest request = new GolfRequest("m=groups&a=score", GolfRequest.Method.GET);
        request.setParam("match_id", match_id);
        request.setParam("mid", Constans.getUId(context));
        request.setParam("round", mRoundId);
        final String roundId = mRoundId;

        // The progress dialog is closed in both callbacks, and again in mHandler.
        mProgress.show();
        GolfHttpClient.getInstance().sendRequestOrginData(request, new GolfHttpClient.ResponseListener()
        {
            @Override
            public void onRequestCompleted(String response, String error, int mode)
            {
                // Parsing happens in this callback, and the result goes to mHandler so the views
                // are changed only on the handler's thread. The bean may be null, which the 237
                // branch reports as a network error.
                mProgress.dismiss();
                // response data
                BaseBean bean = CompititionJifenChengjiGroupBean.parseCompititionJifenChengjiGroupBean(response);

                Message msg = new Message();
                msg.obj = bean;
                Bundle data = new Bundle();
                data.putString("round", roundId);
                msg.setData(data);
                // 237 picks the round-score branch of mHandler. The round id goes in the Bundle
                // because msg.obj already holds the bean.
                msg.what = 237;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onRequestFailed(String response)
            {
                mProgress.dismiss();
                CustomView.showDialog(response, context);
            }
        });

    }

    /**
     * 请求颁奖信息
     */
    private void request2Data()
    {
        // url and msgWhat are static, so they are shared by every instance of this activity, and
        // submit2 writes them too.
        url = "m=match&a=winning";
        msgWhat = 223;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("match_id", match_id));
        // Passes mHandler, the dialog, the request path, the method "get", the match id parameter
        // and 223 as the reply code. The thread's parsing goes through getBeanProperty, because
        // this activity is set as its listener.
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(self);
        baseThread.start();
    }

    //赛事详情-个人赛-按钮点击
    private RadioButton.OnClickListener mRoundButtonListener = new RadioButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            // A round button with no text has not been given a round by the 237 handler, so clicks
            // on it are ignored.
            RadioButton selectButton = (RadioButton)v;
            if (selectButton.getText().length() != 0)
            {
                // Clicking the round already selected does nothing, so no repeat request is sent.
                if (mCurRadioButton == selectButton)
                    return;
                System.gc();
                // All four buttons are unchecked by hand and only the clicked one is checked.
                mRoundButton1.setChecked(false);
                mRoundButton2.setChecked(false);
                mRoundButton3.setChecked(false);
                mRoundButton4.setChecked(false);
                selectButton.setChecked(true);
                mCurRadioButton = selectButton;
                // The tag was set to the round's id when the buttons were labelled. The cast
                // assumes getRoundId returns a String.
                mRoundId = (String)selectButton.getTag();

                // The grids are emptied first, so the previous round's scores are not shown while
                // the new one loads.
                groupBean = null;
                request3Data();

                //查询缓存
                if (mCacheBean.containsKey(mRoundId))
                {
                    // A round already fetched is drawn from the cache without a new request, so
                    // going back to an earlier round reuses its first successful response.
                    groupBean = mCacheBean.get(mRoundId);
                    request3Data();
                }
                else
                {
                    //发送请求获取数据
                    requestData();
                }
            }
        }
    };

    private boolean mFirstAdapterInit = true;

    /**
     * Handles every result on the thread that created it: 223 award info, 225 upload result, 237
     * round scores, 813 picture download done. The progress dialog is closed for every message,
     * whichever branch runs.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch (msg.what)
            {

                //获取颁奖信息
                case 223:
                    // A null bean means parsing gave nothing and is reported as a poor network.
                    // Any bean, even one with an error code, sets actionflag, so a server error is
                    // not asked for again on the next visit to tab two.
                    CompitionWinningBean bean1 = (CompitionWinningBean)msg.obj;
                    if (bean1 != null)
                    {
                        // Integer.valueOf throws if code is null or not a number. Code 1 means
                        // success, and any other value shows the server's message.
                        if (Integer.valueOf(bean1.code) == 1)
                        {
                            pic = bean1.getPic();
                            // An empty picture URL hides the image view, but the lines below still
                            // look the picture up.
                            if (pic == null || pic.equals(""))
                            {
                                compititionJiangIV.setVisibility(View.GONE);
                            }

                            ImageLoader imageLoader = ImageLoader.getInstance();
                            // If ImageLoader already has the bitmap it is shown now. Otherwise an
                            // ImageThread downloads it and sends 813, and that branch loads it
                            // again by the same pic URL.
                            Bitmap bt = imageLoader.loadBitmapByUrl(pic);
                            if (bt != null)
                            {
                                compititionJiangIV.setImageBitmap(bt);
                            }
                            else
                            {
                                List<String> imageList = new ArrayList<String>();
                                imageList.add(bean1.getPic());
                                requestImagesData(imageList);
                            }

                            // Other users see the remark box only when there is a remark to show,
                            // while the owner's box follows its layout state. The text itself is
                            // set for everyone.
                            if (!mDetailBean.getMember_id().equals(Constans.getUId(context)))
                            {
                                //有颁奖贺词时显示
                                if (bean1.getRemark() != null && !bean1.getRemark().equals(""))
                                {
                                    compititionJiangET.setVisibility(View.VISIBLE);
                                }
                            }

                            compititionJiangET.setText(bean1.getRemark());

                        }
                        else
                        {
                            CustomView.showDialog(bean1.msg, context);
                        }
                        actionflag = true;
                    }
                    else
                    {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
                //上传颁奖信息
                case 225:

                    BaseBean base = (BaseBean)msg.obj;
                    if (base != null)
                    {
                        // On success the edit state is undone: the hint is cleared, the button
                        // text is set back, the photo row is hidden, the remark box is locked and
                        // type returns to 0, so the next press opens edit mode again.
                        if (Integer.valueOf(base.code) == 1)
                        {
                            Toast.makeText(context, base.msg, Toast.LENGTH_SHORT).show();
                            compititionJiangET.setHint("");
                            compititionJiangBtn.setText(getResources().getString(R.string.compitition_detail_popup_jiang_btn0));
                            compititionJiangRL.setVisibility(View.GONE);
                            compititionJiangET.setEnabled(false);
                            // The image view is shown again only when a photo was attached, since
                            // the 223 branch may have hidden it for an empty URL.
                            if (phonoUtils.isHasThumb())
                            {
                                compititionJiangIV.setVisibility(View.VISIBLE);
                            }
                            compititionJiangDel.setVisibility(View.GONE);
                            type = 0;
                        }
                        else
                        {
                            CustomView.showDialog(base.msg, context);
                        }
                        actionflag = true;
                    }
                    else
                    {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;

                case 237:
                    // The round id read below is the one captured in requestData when the request
                    // was sent.
                    CompititionJifenChengjiGroupBean bean = (CompititionJifenChengjiGroupBean)msg.obj;
                    if (bean != null)
                    {
                        if (Integer.valueOf(bean.code) == 1)
                        {
                            // The bean is cached under the round id it was requested for, and
                            // drawn only if that round is still selected.
                            String round = msg.getData().getString("round");
                            // Every successful response is cached under its own round. It is drawn
                            // only if that round is still selected, so a slow reply for a round
                            // the user has left cannot replace the current table.
                            mCacheBean.put(round, bean);
                            if (round.equals(mRoundId))
                            {
                                groupBean = bean;
                                request3Data();
                            }
                            //判断是否是个人赛--type=3
                            mMatchTypeId = bean.getMatchInfo().getType_id();
                            // For individual matches (type "3") the first success shows the round
                            // buttons and fills them from the round list. Only the first four
                            // rounds get a button, and any more are skipped. The first button is
                            // checked to match the default round "1". mCurRadioButton stays unset,
                            // so a later click on the first button is still handled.
                            if (mFirstInit == true && bean.getMatchInfo().getType_id().equalsIgnoreCase("3"))
                            {
                                mFirstInit = false;
                                mRoundButtonLayout.setVisibility(View.VISIBLE);
                                for (CompititionJifenChengjiGroupBean.CompititionJifenChengjiRound round : bean.getMatchInfo().getRoundList())
                                {
                                    // indexOf finds each round's position in the list so the round
                                    // goes to the button at that index.
                                    int idx = bean.getMatchInfo().getRoundList().indexOf(round);
                                    if (idx == 0)
                                    {
                                        mRoundButton1.setChecked(true);
                                        mRoundButton1.setText(round.getRoundName());
                                        mRoundButton1.setTag(round.getRoundId());
                                    }
                                    if (idx == 1)
                                    {
                                        mRoundButton2.setText(round.getRoundName());
                                        mRoundButton2.setTag(round.getRoundId());
                                    }
                                    if (idx == 2)
                                    {
                                        mRoundButton3.setText(round.getRoundName());
                                        mRoundButton3.setTag(round.getRoundId());
                                    }
                                    if (idx == 3)
                                    {
                                        mRoundButton4.setText(round.getRoundName());
                                        mRoundButton4.setTag(round.getRoundId());
                                    }

                                }
                            }
                        }
                        else
                        {
                            // A server error shows its message and leaves the grids empty.
                            CustomView.showDialog(bean.msg, context);
                            groupBean = null;
                            request3Data();
                        }
                    }
                    else
                    {
                        CustomView.showDialog("您的网络不给力！", context);
                    }

                    break;

                //颁奖图片下载完成
                case 813:

                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // The download thread only signals that it is done. The bitmap is fetched
                    // again from ImageLoader by the pic URL from the 223 branch, and it is set
                    // only if the loader now has it.
                    Bitmap bt = imageLoader.loadBitmapByUrl(pic);

                    if (bt != null)
                    {
                        compititionJiangIV.setImageBitmap(bt);
                    }
                    break;
            }
        }
    };

    @Override
    public void handleLeftNavBtn()
    {
        finish();
    }

    @Override
    public void handleRightNavBtn()
    {

    }

    @Override
    public void handleNavTitle()
    {

    }

    /**
     * Parser callback for the worker threads that have this activity as their listener. A null
     * response returns null, which the handler branches report as a network error.
     */
    @Override
    public BaseBean getBeanProperty(String value)
    {
        BaseBean base = null;

        if (null == value)
        {
            return null;
        }

        // The award-info thread always uses the 223 parser. Otherwise the parser follows the
        // static msgWhat set by the request that started the thread. Any value other than 223 or
        // 237, such as 225, falls to the base parser.
        switch (Thread.currentThread() == baseThread ? 223 : msgWhat)
        {
            case 223:
                base = CompitionWinningBean.parseCompitionWinningBeanBean(value);
                break;
            case 237:
                base = CompititionJifenChengjiGroupBean.parseCompititionJifenChengjiGroupBean(value);
                break;
            default:
                base = BaseBean.parseBaseBean(value);
                break;
        }
        return base;
    }

    //定义请求网络图片队列
    private void requestImagesData(List<String> imageList)
    {
        // The thread gets mHandler and the code 813, which mHandler answers by showing the
        // downloaded award picture.
        ImageThread imageThread = new ImageThread(imageList, mHandler, 813);
        imageThread.start();
    }

    /**
     * 提交请求赛事多媒体信息
     */
    private void submit2()
    {

        // A submission needs some remark text or a picked photo; with neither, a toast asks for
        // one and nothing is sent.
        if (compititionJiangET.getText().toString().equals("") && !phonoUtils.isHasThumb())
        {
            Toast.makeText(context, "请填写文本信息或者上传图片!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            url = "m=match&a=winning";
            // 225 is both the reply code for mHandler and the value getBeanProperty reads from the
            // static msgWhat on the upload thread, which picks the base parser.
            msgWhat = 225;

            Map<String, String> params = new HashMap<String, String>();
            //获取登陆后用户的参数
            params.put("mid", Constans.getUId(context));
            params.put("match_id", match_id);
            params.put("remark", compititionJiangET.getText().toString());


            Map<String, File> files = new HashMap<String, File>();
            if (phonoUtils.isHasThumb())
            {
                // The file path is whatever PhotoUtils holds for the last gallery or camera pick.
                files.put("pic", new File(phonoUtils.getPHOTO()));
            }

            uploadThread = new UploadThread(mHandler, mProgress, url, params, files, msgWhat);
            uploadThread.setThreadBeanListener(this);
            uploadThread.start();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoUtils handles the gallery or camera result first. When it reports a thumbnail
        // afterwards, the image view and delete button are shown.
        phonoUtils.onActivityResult(requestCode, resultCode, data);
        if (phonoUtils.isHasThumb())
        {
            dealPhoto();
        }
    }

    /**
     * 显示选中的图片和删除按钮
     */
    public void dealPhoto()
    {
        // Both the picked image and its delete button become visible, so the photo can be removed
        // before the next submit.
        compititionJiangIV.setVisibility(View.VISIBLE);
        compititionJiangDel.setVisibility(View.VISIBLE);
    }

}
