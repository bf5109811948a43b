/*
 * Shows one poll passed in through Intent extras, lets the user pick options and, when a poll
 * allows several votes per option, set a count for each, then posts the ballot and can fetch who
 * voted for what. prepareView reads the extras, fills up to eight fixed option rows with result
 * bars and wires every button. Option selection is kept in each option button's tag (1 selected, 0
 * or null not), and both handleRightNavBtn and changeOption read that tag. The two network
 * requests share one flow: the caller sets msgWhat, starts a BaseThread, getBeanProperty picks the
 * parser from msgWhat, and mHandler acts on the parsed bean by msg.what.
 */
package com.calnedor.mc_golf.activities.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean;
import com.calnedor.mc_golf.bean.ShareVoteBean;
import com.calnedor.mc_golf.bean.ShareVoteMemberListBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own nav-bar listener, response parser, option-click listener and popup cancel
 * listener, so all of these callbacks land on this activity instance.
 */
public class ShareVoteDetailActivity extends BaseActivity 
implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener,View.OnClickListener ,PopupShareVoteMember.PopupVoteMemberInterface
{
	/**
	 * Kept so dialogs and the popup, which are created from callbacks, get this activity as their
	 * context.
	 */
	private Context mContext;
	/**
	 * Selects which parser getBeanProperty uses; it must be set to the request's constant before
	 * that request's thread is started.
	 */
	int msgWhat = 0;
	/**
	 * Server ids of the options shown in rows 1 to 8, filled in prepareView and used as the keys
	 * of the item[...] parameters when submitting.
	 */
	private String option_value_1,option_value_2,option_value_3,option_value_4,option_value_5,option_value_6,option_value_7,option_value_8;
	/**
	 * types is the poll mode from the extras ("1" is labelled multiple choice, "0" makes
	 * changeOption clear the other options); top_vote is the raw per-option vote ceiling string.
	 */
	private String vote_id,types,top_vote;
	/**
	 * The popup and its content view exist only after a successful member request; popWinPw is
	 * dismissed from the popup's cancel callback.
	 */
	private PopupWindow popWinPw;
	private PopupShareVoteMember popupView;
	/**
	 * Passed to every BaseThread and dismissed first thing in mHandler, whichever response
	 * arrives.
	 */
	private MyProgressDialog mMyProgressDialog;
	CircleImageView shareVoteDetailThumbIV;
	TextView shareVoteDetailTitleTV,shareVoteDetailFromTV,shareVoteDetailContentTV,shareVoteDetailIntroTV,shareVoteDetailTypeTV;
	Button shareVoteDetailMemberBtn;
	/**
	 * Per row: name shows the numbered option topic, value is the result bar whose width is set
	 * from the vote share, and count shows the percentage with the raw support.
	 */
	TextView 
		share_vote_detail_name1,share_vote_detail_name2,share_vote_detail_name3,share_vote_detail_name4,share_vote_detail_name5,share_vote_detail_name6,share_vote_detail_name7,share_vote_detail_name8,
		share_vote_detail_value1,share_vote_detail_value2,share_vote_detail_value3,share_vote_detail_value4,share_vote_detail_value5,share_vote_detail_value6,share_vote_detail_value7,share_vote_detail_value8,
		share_vote_detail_count1,share_vote_detail_count2,share_vote_detail_count3,share_vote_detail_count4,share_vote_detail_count5,share_vote_detail_count6,share_vote_detail_count7,share_vote_detail_count8;
	/**
	 * The listItemShareVoteRL rows are made visible only for options that exist; the content
	 * layouts hold the bars, and the first one is measured to get the full bar width.
	 */
	RelativeLayout
		listItemShareVoteRL1,listItemShareVoteRL2,listItemShareVoteRL3,listItemShareVoteRL4,listItemShareVoteRL5,listItemShareVoteRL6,listItemShareVoteRL7,listItemShareVoteRL8,
		share_vote_detail_content1,share_vote_detail_content2,share_vote_detail_content3,share_vote_detail_content4,share_vote_detail_content5,share_vote_detail_content6,share_vote_detail_content7,share_vote_detail_content8;
	Button
		shareVoteDetailOptionBtn1,shareVoteDetailOptionBtn2,shareVoteDetailOptionBtn3,shareVoteDetailOptionBtn4,shareVoteDetailOptionBtn5,shareVoteDetailOptionBtn6,shareVoteDetailOptionBtn7,shareVoteDetailOptionBtn8,share_vote_detail_submit,
		shareVoteNumSubBtn1,shareVoteNumSubBtn2,shareVoteNumSubBtn3,shareVoteNumSubBtn4,shareVoteNumSubBtn5,shareVoteNumSubBtn6,shareVoteNumSubBtn7,shareVoteNumSubBtn8,
		shareVoteNumAddBtn1,shareVoteNumAddBtn2,shareVoteNumAddBtn3,shareVoteNumAddBtn4,shareVoteNumAddBtn5,shareVoteNumAddBtn6,shareVoteNumAddBtn7,shareVoteNumAddBtn8;
	/**
	 * Text views that show the current vote count of each option between its minus and plus
	 * buttons.
	 */
	TextView 
		shareVoteNumTV1,shareVoteNumTV2,shareVoteNumTV3,shareVoteNumTV4,shareVoteNumTV5,shareVoteNumTV6,shareVoteNumTV7,shareVoteNumTV8;
	/**
	 * Each mShareVoteNum holds the count submitted for that option, kept between 1 and mTopVote by
	 * the minus and plus handlers; mTopVote is the parsed top_vote.
	 */
	private int mShareVoteNum1,mShareVoteNum2,mShareVoteNum3,mShareVoteNum4,mShareVoteNum5,mShareVoteNum6,mShareVoteNum7,mShareVoteNum8,mTopVote;
	/**
	 * Sets the layout before prepareView, since prepareView looks up every view by id and would
	 * get null otherwise.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_share_vote_detail);
		mContext = this;
		mMyProgressDialog = new MyProgressDialog(this);
		prepareView();
	}

	/**
	 * Binds the views, wires the counters, copies the poll data from the Intent into the rows, and
	 * attaches the selection, submit and member-list handlers.
	 */
	private void  prepareView()
	{
		// The nav bar keeps only its left button, a back arrow, which goes to handleLeftNavBtn
		// through the listener set here.
		mNavLayout = (NavigationLayout) findViewById(R.id.shareVoteDetailNavLayout);
		mNavLayout.setNavTitle("投票详情");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		shareVoteDetailThumbIV = (CircleImageView) findViewById(R.id.shareVoteDetailThumbIV);
		shareVoteDetailTitleTV = (TextView) findViewById(R.id.shareVoteDetailTitleTV);
		shareVoteDetailFromTV = (TextView) findViewById(R.id.shareVoteDetailFromTV);
		shareVoteDetailContentTV = (TextView) findViewById(R.id.shareVoteDetailContentTV);
		shareVoteDetailIntroTV = (TextView) findViewById(R.id.shareVoteDetailIntroTV);
		shareVoteDetailTypeTV = (TextView) findViewById(R.id.shareVoteDetailTypeTV);
		shareVoteDetailMemberBtn = (Button) findViewById(R.id.shareVoteDetailMemberBtn);
		
		listItemShareVoteRL1 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL1);
		share_vote_detail_name1 = (TextView) findViewById(R.id.share_vote_detail_name1);
		shareVoteDetailOptionBtn1 = (Button) findViewById(R.id.shareVoteDetailOptionBtn1);
		share_vote_detail_content1 = (RelativeLayout) findViewById(R.id.share_vote_detail_content1);
		share_vote_detail_value1 = (TextView) findViewById(R.id.share_vote_detail_value1);
		share_vote_detail_count1 = (TextView) findViewById(R.id.share_vote_detail_count1);
		
		listItemShareVoteRL2 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL2);
		share_vote_detail_name2 = (TextView) findViewById(R.id.share_vote_detail_name2);
		shareVoteDetailOptionBtn2 = (Button) findViewById(R.id.shareVoteDetailOptionBtn2);
		share_vote_detail_content2 = (RelativeLayout) findViewById(R.id.share_vote_detail_content2);
		share_vote_detail_value2 = (TextView) findViewById(R.id.share_vote_detail_value2);
		share_vote_detail_count2 = (TextView) findViewById(R.id.share_vote_detail_count2);
		
		listItemShareVoteRL3 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL3);
		share_vote_detail_name3 = (TextView) findViewById(R.id.share_vote_detail_name3);
		shareVoteDetailOptionBtn3 = (Button) findViewById(R.id.shareVoteDetailOptionBtn3);
		share_vote_detail_content3 = (RelativeLayout) findViewById(R.id.share_vote_detail_content3);
		share_vote_detail_value3 = (TextView) findViewById(R.id.share_vote_detail_value3);
		share_vote_detail_count3 = (TextView) findViewById(R.id.share_vote_detail_count3);

		listItemShareVoteRL4 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL4);
		share_vote_detail_name4 = (TextView) findViewById(R.id.share_vote_detail_name4);
		shareVoteDetailOptionBtn4 = (Button) findViewById(R.id.shareVoteDetailOptionBtn4);
		share_vote_detail_content4 = (RelativeLayout) findViewById(R.id.share_vote_detail_content4);
		share_vote_detail_value4 = (TextView) findViewById(R.id.share_vote_detail_value4);
		share_vote_detail_count4 = (TextView) findViewById(R.id.share_vote_detail_count4);

		listItemShareVoteRL5 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL5);
		share_vote_detail_name5 = (TextView) findViewById(R.id.share_vote_detail_name5);
		shareVoteDetailOptionBtn5 = (Button) findViewById(R.id.shareVoteDetailOptionBtn5);
		share_vote_detail_content5 = (RelativeLayout) findViewById(R.id.share_vote_detail_content5);
		share_vote_detail_value5 = (TextView) findViewById(R.id.share_vote_detail_value5);
		share_vote_detail_count5 = (TextView) findViewById(R.id.share_vote_detail_count5);

		listItemShareVoteRL6 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL6);
		share_vote_detail_name6 = (TextView) findViewById(R.id.share_vote_detail_name6);
		shareVoteDetailOptionBtn6 = (Button) findViewById(R.id.shareVoteDetailOptionBtn6);
		share_vote_detail_content6 = (RelativeLayout) findViewById(R.id.share_vote_detail_content6);
		share_vote_detail_value6 = (TextView) findViewById(R.id.share_vote_detail_value6);
		share_vote_detail_count6 = (TextView) findViewById(R.id.share_vote_detail_count6);

		listItemShareVoteRL7 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL7);
		share_vote_detail_name7 = (TextView) findViewById(R.id.share_vote_detail_name7);
		shareVoteDetailOptionBtn7 = (Button) findViewById(R.id.shareVoteDetailOptionBtn7);
		share_vote_detail_content7 = (RelativeLayout) findViewById(R.id.share_vote_detail_content7);
		share_vote_detail_value7 = (TextView) findViewById(R.id.share_vote_detail_value7);
		share_vote_detail_count7 = (TextView) findViewById(R.id.share_vote_detail_count7);

		listItemShareVoteRL8 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL8);
		share_vote_detail_name8 = (TextView) findViewById(R.id.share_vote_detail_name8);
		shareVoteDetailOptionBtn8 = (Button) findViewById(R.id.shareVoteDetailOptionBtn8);
		share_vote_detail_content8 = (RelativeLayout) findViewById(R.id.share_vote_detail_content8);
		share_vote_detail_value8 = (TextView) findViewById(R.id.share_vote_detail_value8);
		share_vote_detail_count8 = (TextView) findViewById(R.id.share_vote_detail_count8);
		
		share_vote_detail_submit = (Button) findViewById(R.id.share_vote_detail_submit);
		shareVoteNumAddBtn1 = (Button) findViewById(R.id.shareVoteNumAddBtn1);
		shareVoteNumAddBtn2 = (Button) findViewById(R.id.shareVoteNumAddBtn2);
		shareVoteNumAddBtn3 = (Button) findViewById(R.id.shareVoteNumAddBtn3);
		shareVoteNumAddBtn4 = (Button) findViewById(R.id.shareVoteNumAddBtn4);
		shareVoteNumAddBtn5 = (Button) findViewById(R.id.shareVoteNumAddBtn5);
		shareVoteNumAddBtn6 = (Button) findViewById(R.id.shareVoteNumAddBtn6);
		shareVoteNumAddBtn7 = (Button) findViewById(R.id.shareVoteNumAddBtn7);
		shareVoteNumAddBtn8 = (Button) findViewById(R.id.shareVoteNumAddBtn8);
		shareVoteNumSubBtn1 = (Button) findViewById(R.id.shareVoteNumSubBtn1);
		shareVoteNumSubBtn2 = (Button) findViewById(R.id.shareVoteNumSubBtn2);
		shareVoteNumSubBtn3 = (Button) findViewById(R.id.shareVoteNumSubBtn3);
		shareVoteNumSubBtn4 = (Button) findViewById(R.id.shareVoteNumSubBtn4);
		shareVoteNumSubBtn5 = (Button) findViewById(R.id.shareVoteNumSubBtn5);
		shareVoteNumSubBtn6 = (Button) findViewById(R.id.shareVoteNumSubBtn6);
		shareVoteNumSubBtn7 = (Button) findViewById(R.id.shareVoteNumSubBtn7);
		shareVoteNumSubBtn8 = (Button) findViewById(R.id.shareVoteNumSubBtn8);
		shareVoteNumTV1 = (TextView) findViewById(R.id.shareVoteNumTextView1);
		shareVoteNumTV2 = (TextView) findViewById(R.id.shareVoteNumTextView2);
		shareVoteNumTV3 = (TextView) findViewById(R.id.shareVoteNumTextView3);
		shareVoteNumTV4 = (TextView) findViewById(R.id.shareVoteNumTextView4);
		shareVoteNumTV5 = (TextView) findViewById(R.id.shareVoteNumTextView5);
		shareVoteNumTV6 = (TextView) findViewById(R.id.shareVoteNumTextView6);
		shareVoteNumTV7 = (TextView) findViewById(R.id.shareVoteNumTextView7);
		shareVoteNumTV8 = (TextView) findViewById(R.id.shareVoteNumTextView8);
		
		// The eight minus handlers are the same apart from their index: each lowers its count by
		// one and redraws it.
		shareVoteNumSubBtn1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				// 1 is the floor, so a count at 1 stays there; for example, with a ceiling of 3
				// the presses go 3, 2, 1, 1.
				if(mShareVoteNum1 != 1)
					shareVoteNumTV1.setText(""+(--mShareVoteNum1));
			}
		});
		shareVoteNumSubBtn2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum2 != 1)
					shareVoteNumTV2.setText(""+(--mShareVoteNum2));
			}
		});
		shareVoteNumSubBtn3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum3 != 1)
					shareVoteNumTV3.setText(""+(--mShareVoteNum3));
			}
		});
		shareVoteNumSubBtn4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum4 != 1)
					shareVoteNumTV4.setText(""+(--mShareVoteNum4));
			}
		});
		shareVoteNumSubBtn5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum5 != 1)
					shareVoteNumTV5.setText(""+(--mShareVoteNum5));
			}
		});
		shareVoteNumSubBtn6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum6 != 1)
					shareVoteNumTV6.setText(""+(--mShareVoteNum6));
			}
		});
		shareVoteNumSubBtn7.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum7 != 1)
					shareVoteNumTV7.setText(""+(--mShareVoteNum7));
			}
		});
		shareVoteNumSubBtn8.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum8 != 1)
					shareVoteNumTV8.setText(""+(--mShareVoteNum8));
			}
		});
		
		// The eight plus handlers mirror the minus ones, raising the count by one up to mTopVote.
		shareVoteNumAddBtn1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				// Stops at the ceiling; as counts start at mTopVote, plus does nothing until minus
				// has been pressed.
				if(mShareVoteNum1 != mTopVote)
					shareVoteNumTV1.setText(""+(++mShareVoteNum1));
			}
		});
		shareVoteNumAddBtn2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum2 != mTopVote)
					shareVoteNumTV2.setText(""+(++mShareVoteNum2));
			}
		});
		shareVoteNumAddBtn3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum3 != mTopVote)
					shareVoteNumTV3.setText(""+(++mShareVoteNum3));
			}
		});
		shareVoteNumAddBtn4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum4 != mTopVote)
					shareVoteNumTV4.setText(""+(++mShareVoteNum4));
			}
		});
		shareVoteNumAddBtn5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum5 != mTopVote)
					shareVoteNumTV5.setText(""+(++mShareVoteNum5));
			}
		});
		shareVoteNumAddBtn6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum6 != mTopVote)
					shareVoteNumTV6.setText(""+(++mShareVoteNum6));
			}
		});
		shareVoteNumAddBtn7.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum7 != mTopVote)
					shareVoteNumTV7.setText(""+(++mShareVoteNum7));
			}
		});
		shareVoteNumAddBtn8.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(mShareVoteNum8 != mTopVote)
					shareVoteNumTV8.setText(""+(++mShareVoteNum8));
			}
		});
		
		// Display fields of the poll and its author come from extras set by the screen that opened
		// this one.
		String thumb = this.getIntent().getStringExtra("faces");
		String member_name = this.getIntent().getStringExtra("member_name");
		String dateLine = this.getIntent().getStringExtra("dateline");
		String topic = this.getIntent().getStringExtra("topic");
		String intro = this.getIntent().getStringExtra("intro");
		
		// types and top_vote are kept in fields because changeOption, the counters and the member
		// popup read them later.
		types = this.getIntent().getStringExtra("types");
		top_vote = this.getIntent().getStringExtra("top_vote");
		// top_vote must be a decimal integer string, since Integer.parseInt throws on anything
		// else, including a missing extra.
		mTopVote = Integer.parseInt(top_vote);
		// Every counter starts at the ceiling, so an untouched option is submitted with the full
		// top_vote count.
		mShareVoteNum1 =  Integer.parseInt(top_vote);mShareVoteNum5 =  Integer.parseInt(top_vote);
		mShareVoteNum2 =  Integer.parseInt(top_vote);mShareVoteNum6 =  Integer.parseInt(top_vote);
		mShareVoteNum3 =  Integer.parseInt(top_vote);mShareVoteNum7 =  Integer.parseInt(top_vote);
		mShareVoteNum4 =  Integer.parseInt(top_vote);mShareVoteNum8 =  Integer.parseInt(top_vote);
		shareVoteNumTV1.setText(""+mTopVote);shareVoteNumTV5.setText(""+mTopVote);
		shareVoteNumTV2.setText(""+mTopVote);shareVoteNumTV6.setText(""+mTopVote);
		shareVoteNumTV3.setText(""+mTopVote);shareVoteNumTV7.setText(""+mTopVote);
		shareVoteNumTV4.setText(""+mTopVote);shareVoteNumTV8.setText(""+mTopVote);
		
		// vote_id is sent with the ballot and used as the id of the member-list request.
		vote_id = this.getIntent().getStringExtra("vote_id");
		this.getIntent().getStringExtra("end_time");
		// The total vote count scales every bar; if it is not an integer, totals stays 0 and every
		// row shows an empty bar and "0%(0)".
		String total = this.getIntent().getStringExtra("total");
		int totals = 0;
		if(BaseUtils.isInteger(total))
			totals = Integer.parseInt(total);
		// The options arrive as a parcelable list; the loop below reads its size, so this extra
		// has to be present.
		ArrayList<ShareBbsListBean.ShareBbsVoteItemItemBean> itemList =this.getIntent().getParcelableArrayListExtra("item_list");
		
		// Returns a bitmap or null; on null the avatar keeps whatever the layout gives it.
		Bitmap mb = ImageLoader.getInstance().loadBitmapByUrl(thumb);
		if(mb != null)
			shareVoteDetailThumbIV.setImageBitmap(mb);
		
		shareVoteDetailTitleTV.setText(member_name);
		shareVoteDetailFromTV.setText(TimeUtils.getDate2(dateLine));
		shareVoteDetailContentTV.setText(topic);
		shareVoteDetailIntroTV.setText(intro);
		// Only "1" is labelled multiple choice; any other value gets the single-choice label.
		String typeStr = types.equals("1")?"多选投票":"单选投票";
		shareVoteDetailTypeTV.setText(typeStr);
		// measure the full bar area so each option's bar can be scaled to its share of votes
		int w = View.MeasureSpec.makeMeasureSpec(0,
				 View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, 
				 View.MeasureSpec.UNSPECIFIED);
				share_vote_detail_content1.measure(w, h);
				// The natural width of the first bar area becomes the width of a 100% bar, and its
				// height is reused for every bar.
				int width = share_vote_detail_content1.getMeasuredWidth();
				int height = share_vote_detail_content1.getMeasuredHeight();

		// Only positions 0 to 7 have rows, so any option past the eighth is read and computed but
		// not shown.
		for(int i = 0; i < itemList.size() ; i++)
		{
			ShareBbsListBean.ShareBbsVoteItemItemBean mItemBean = itemList.get(i);
			// A support value that is not an integer counts as 0 votes.
			int support = 0;if(BaseUtils.isInteger(mItemBean.getSupport()))
				support = Integer.parseInt(mItemBean.getSupport());
			
			double xPer = 0;
			int barWidth = 0;
			String bv = "0%(0)";
			
			// Skipped when totals is 0, which avoids dividing by zero and leaves the zero defaults
			// set above.
			if(totals != 0)
			{
				// Worked example: width 300, totals 8, support 3 give xPer 0.375, a bar of
				// round(112.5) = 113 px and the label "38%(3)", because Math.round(37.5) is 38.
				xPer = support * 1.0 / totals;
				barWidth = (int) Math.round(width * xPer);
				bv = Math.round(xPer * 100)+"%("+support+")";
			}
			
			// The eight branches are the same apart from their index: show the row, number the
			// topic from 1, size the bar, set its label and record the option id.
			if(i == 0)
			{
				listItemShareVoteRL1.setVisibility(View.VISIBLE);
				share_vote_detail_name1.setText("1、"+mItemBean.getTopic());
				share_vote_detail_value1.setLayoutParams(
						new RelativeLayout.LayoutParams(barWidth,height));
				share_vote_detail_count1.setText(bv);
				
				// This id must match the row's button, since handleRightNavBtn pairs button N with
				// option_value_N.
				this.option_value_1 = mItemBean.getId();
				// The counter's container is shown only when more than one vote per option is
				// allowed; with top_vote 1 the count stays at 1 and cannot be changed.
				if(mTopVote != 1)
				((View)shareVoteNumAddBtn1.getParent()).setVisibility(View.VISIBLE);
			}
			
			if(i == 1)
			{
				listItemShareVoteRL2.setVisibility(View.VISIBLE);
				share_vote_detail_name2.setText("2、"+mItemBean.getTopic());
				share_vote_detail_value2.setLayoutParams(
						new RelativeLayout.LayoutParams(barWidth,height));
				share_vote_detail_count2.setText(bv);
				
				this.option_value_2 = mItemBean.getId();
				if(mTopVote != 1)
				((View)shareVoteNumAddBtn2.getParent()).setVisibility(View.VISIBLE);
			}
			if(i == 2)
			{
				listItemShareVoteRL3.setVisibility(View.VISIBLE);
				share_vote_detail_name3.setText("3、"+mItemBean.getTopic());
				share_vote_detail_value3.setLayoutParams(
						new RelativeLayout.LayoutParams(barWidth,height));
				share_vote_detail_count3.setText(bv);
				
				this.option_value_3 = mItemBean.getId();
				if(mTopVote != 1)
				((View)shareVoteNumAddBtn3.getParent()).setVisibility(View.VISIBLE);
			}
			if(i == 3)
			{
				listItemShareVoteRL4.setVisibility(View.VISIBLE);
				share_vote_detail_name4.setText("4、"+mItemBean.getTopic());
				share_vote_detail_value4.setLayoutParams(
						new RelativeLayout.LayoutParams(barWidth,height));
				share_vote_detail_count4.setText(bv);
				
				this.option_value_4 = mItemBean.getId();
				if(mTopVote != 1)
				((View)shareVoteNumAddBtn4.getParent()).setVisibility(View.VISIBLE);
			}
			if(i == 4)
			{
				listItemShareVoteRL5.setVisibility(View.VISIBLE);
				share_vote_detail_name5.setText("5、"+mItemBean.getTopic());
				share_vote_detail_value5.setLayoutParams(
						new RelativeLayout.LayoutParams(barWidth,height));
				share_vote_detail_count5.setText(bv);
				
				this.option_value_5 = mItemBean.getId();
				if(mTopVote != 1)
				((View)shareVoteNumAddBtn5.getParent()).setVisibility(View.VISIBLE);
			}
			if(i == 5)
			{
				listItemShareVoteRL6.setVisibility(View.VISIBLE);
				share_vote_detail_name6.setText("6、"+mItemBean.getTopic());
				share_vote_detail_value6.setLayoutParams(
						new RelativeLayout.LayoutParams(barWidth,height));
				share_vote_detail_count6.setText(bv);
				
				this.option_value_6 = mItemBean.getId();
				if(mTopVote != 1)
				((View)shareVoteNumAddBtn6.getParent()).setVisibility(View.VISIBLE);
			}
			if(i == 6)
			{
				listItemShareVoteRL7.setVisibility(View.VISIBLE);
				share_vote_detail_name7.setText("7、"+mItemBean.getTopic());
				share_vote_detail_value7.setLayoutParams(
						new RelativeLayout.LayoutParams(barWidth,height));
				share_vote_detail_count7.setText(bv);
				
				this.option_value_7 = mItemBean.getId();
				if(mTopVote != 1)
				((View)shareVoteNumAddBtn7.getParent()).setVisibility(View.VISIBLE);
			}
			if(i == 7)
			{
				listItemShareVoteRL8.setVisibility(View.VISIBLE);
				share_vote_detail_name8.setText("8、"+mItemBean.getTopic());
				share_vote_detail_value8.setLayoutParams(
						new RelativeLayout.LayoutParams(barWidth,height));
				share_vote_detail_count8.setText(bv);
				
				this.option_value_8 =mItemBean.getId(); 
				if(mTopVote != 1)
				((View)shareVoteNumAddBtn8.getParent()).setVisibility(View.VISIBLE);
			}
		}

		// All eight option buttons go through this activity's onClick and so through changeOption.
		shareVoteDetailOptionBtn1.setOnClickListener(this);
		shareVoteDetailOptionBtn2.setOnClickListener(this);
		shareVoteDetailOptionBtn3.setOnClickListener(this);
		shareVoteDetailOptionBtn4.setOnClickListener(this);
		shareVoteDetailOptionBtn5.setOnClickListener(this);
		shareVoteDetailOptionBtn6.setOnClickListener(this);
		shareVoteDetailOptionBtn7.setOnClickListener(this);
		shareVoteDetailOptionBtn8.setOnClickListener(this);
		
		// The submit button reuses the nav bar's right-button handler, so both paths send the same
		// ballot.
		share_vote_detail_submit.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v)
        	{
        		handleRightNavBtn();
        	}
		});	
		
		// Fetches the member list first; the popup appears only once mHandler gets a successful
		// response.
		shareVoteDetailMemberBtn.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v)
        	{
        		showPopupDailog();
        	}
		});	
	}

	/**
	 * Toggles the selected state of one option, kept in the button's tag and shown by the radio or
	 * radio_true background.
	 */
	private void changeOption(View view)
	{
		// In mode "0" every option is cleared first, so the clicked one always ends up selected
		// and any earlier pick is dropped; in other modes the others are left alone.
		if(types.equals("0"))
		{
			shareVoteDetailOptionBtn1.setBackgroundResource(R.drawable.radio);
			shareVoteDetailOptionBtn1.setTag(0);
			shareVoteDetailOptionBtn2.setBackgroundResource(R.drawable.radio);
			shareVoteDetailOptionBtn2.setTag(0);
			shareVoteDetailOptionBtn3.setBackgroundResource(R.drawable.radio);
			shareVoteDetailOptionBtn3.setTag(0);
			shareVoteDetailOptionBtn4.setBackgroundResource(R.drawable.radio);
			shareVoteDetailOptionBtn4.setTag(0);
			shareVoteDetailOptionBtn5.setBackgroundResource(R.drawable.radio);
			shareVoteDetailOptionBtn5.setTag(0);
			shareVoteDetailOptionBtn6.setBackgroundResource(R.drawable.radio);
			shareVoteDetailOptionBtn6.setTag(0);
			shareVoteDetailOptionBtn7.setBackgroundResource(R.drawable.radio);
			shareVoteDetailOptionBtn7.setTag(0);
			shareVoteDetailOptionBtn8.setBackgroundResource(R.drawable.radio);
			shareVoteDetailOptionBtn8.setTag(0);
		}
		
		// If a row layout is passed instead of its button, the matching option button is used, so
		// the tag and background always change on the button.
		if(view.getId() == R.id.listItemShareVoteRL1)
			view = shareVoteDetailOptionBtn1;
		if(view.getId() == R.id.listItemShareVoteRL2)
			view = shareVoteDetailOptionBtn2;
		if(view.getId() == R.id.listItemShareVoteRL3)
			view = shareVoteDetailOptionBtn3;
		if(view.getId() == R.id.listItemShareVoteRL4)
			view = shareVoteDetailOptionBtn4;
		if(view.getId() == R.id.listItemShareVoteRL5)
			view = shareVoteDetailOptionBtn5;
		if(view.getId() == R.id.listItemShareVoteRL6)
			view = shareVoteDetailOptionBtn6;
		if(view.getId() == R.id.listItemShareVoteRL7)
			view = shareVoteDetailOptionBtn7;
		if(view.getId() == R.id.listItemShareVoteRL8)
			view = shareVoteDetailOptionBtn8;
		
		// A null tag counts as unselected, because buttons start without a tag until first clicked
		// or cleared.
		if(view.getTag() == null || ((Integer) view.getTag()) == 0 )
		{
			view.setBackgroundResource(R.drawable.radio_true);
			view.setTag(1);
		}else{
			view.setBackgroundResource(R.drawable.radio);
			view.setTag(0);
		}
	}
	
	@Override
	public void handleNavTitle() 
	{
	}

	/**
	 * Closes the screen without setting a result.
	 */
	@Override
	public void handleLeftNavBtn() 
	{
		this.finish();
	}

	/**
	 * Sends the ballot; it does nothing but show a dialog if no option is selected.
	 */
	@Override
	public void handleRightNavBtn() 
	{
		// Builds a comma-joined list of the selected option ids, which here serves to detect an
		// empty selection.
		String rId = "";
		if(shareVoteDetailOptionBtn1.getTag() != null && ((Integer) shareVoteDetailOptionBtn1.getTag()) == 1 )
			rId += option_value_1+",";
		if(shareVoteDetailOptionBtn2.getTag() != null && ((Integer) shareVoteDetailOptionBtn2.getTag()) == 1 )
			rId += option_value_2 +",";
		if(shareVoteDetailOptionBtn3.getTag() != null && ((Integer) shareVoteDetailOptionBtn3.getTag()) == 1 )
			rId += option_value_3+",";
		if(shareVoteDetailOptionBtn4.getTag() != null && ((Integer) shareVoteDetailOptionBtn4.getTag()) == 1 )
			rId += option_value_4+",";
		if(shareVoteDetailOptionBtn5.getTag() != null && ((Integer) shareVoteDetailOptionBtn5.getTag()) == 1 )
			rId += option_value_5+",";
		if(shareVoteDetailOptionBtn6.getTag() != null && ((Integer) shareVoteDetailOptionBtn6.getTag()) == 1 )
			rId += option_value_6+",";
		if(shareVoteDetailOptionBtn7.getTag() != null && ((Integer) shareVoteDetailOptionBtn7.getTag()) == 1 )
			rId += option_value_7+",";
		if(shareVoteDetailOptionBtn8.getTag() != null && ((Integer) shareVoteDetailOptionBtn8.getTag()) == 1 )
			rId += option_value_8+",";
		// Drops the trailing comma, e.g. "12,15," becomes "12,15"; an empty string means nothing
		// is selected.
		if(!rId.equals(""))rId = rId.substring(0, rId.length() - 1);
		else
		{
			CustomView.showDialog("你还没选择投票项目！",mContext);
			return ;
		}	
		
		// Set before the thread starts so getBeanProperty parses the reply as a ShareVoteBean.
		msgWhat = Constans.shareVoteSendMsgWhat;
		List<NameValuePair> paraList = new ArrayList<NameValuePair>();
		// mid is the current user's id from Constans.getUId; vote_id names the poll.
		paraList.add(new BasicNameValuePair("mid",Constans.getUId(mContext)));
		paraList.add(new BasicNameValuePair("vote_id", vote_id));
		
		// Each selected option adds item[id] with its current count; for example, option id 12
		// with count 2 becomes item[12]=2, and unselected options are left out.
		if(shareVoteDetailOptionBtn1.getTag() != null && ((Integer) shareVoteDetailOptionBtn1.getTag()) == 1 )
		paraList.add(new BasicNameValuePair(String.format("item[%s]",option_value_1), mShareVoteNum1+""));
		if(shareVoteDetailOptionBtn2.getTag() != null && ((Integer) shareVoteDetailOptionBtn2.getTag()) == 1 )
		paraList.add(new BasicNameValuePair(String.format("item[%s]",option_value_2), mShareVoteNum2+""));
		if(shareVoteDetailOptionBtn3.getTag() != null && ((Integer) shareVoteDetailOptionBtn3.getTag()) == 1 )
		paraList.add(new BasicNameValuePair(String.format("item[%s]",option_value_3), mShareVoteNum3+""));
		if(shareVoteDetailOptionBtn4.getTag() != null && ((Integer) shareVoteDetailOptionBtn4.getTag()) == 1 )
		paraList.add(new BasicNameValuePair(String.format("item[%s]",option_value_4), mShareVoteNum4+""));
		if(shareVoteDetailOptionBtn5.getTag() != null && ((Integer) shareVoteDetailOptionBtn5.getTag()) == 1 )
		paraList.add(new BasicNameValuePair(String.format("item[%s]",option_value_5), mShareVoteNum5+""));
		if(shareVoteDetailOptionBtn6.getTag() != null && ((Integer) shareVoteDetailOptionBtn6.getTag()) == 1 )
		paraList.add(new BasicNameValuePair(String.format("item[%s]",option_value_6), mShareVoteNum6+""));
		if(shareVoteDetailOptionBtn7.getTag() != null && ((Integer) shareVoteDetailOptionBtn7.getTag()) == 1 )
		paraList.add(new BasicNameValuePair(String.format("item[%s]",option_value_7), mShareVoteNum7+""));
		if(shareVoteDetailOptionBtn8.getTag() != null && ((Integer) shareVoteDetailOptionBtn8.getTag()) == 1 )
		paraList.add(new BasicNameValuePair(String.format("item[%s]",option_value_8), mShareVoteNum8+""));
		
		// Posts to m=vote&a=send and reports back through mHandler with msgWhat as the message
		// code; registering this activity as the bean listener routes the response string through
		// getBeanProperty.
		BaseThread baseThread = new BaseThread(mHandler,
				mMyProgressDialog,
				"m=vote&a=send",
				"post",
				paraList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * Turns a raw response into the bean for the request in flight, choosing the parser by
	 * msgWhat; any other value returns null.
	 */
	@Override
	public BaseBean getBeanProperty(String result) 
	{
		BaseBean baseBean = null;
		// Because this switches on the shared field and not on the message, a second request
		// started before the first returns changes how the first reply is parsed.
		switch (msgWhat) 
		{
			case Constans.shareVoteSendMsgWhat:
				baseBean = ShareVoteBean.parseShareVoteBean(result);
			break;
			case Constans.shareVoteMemberShowMsgWhat:
				baseBean = ShareVoteMemberListBean.parseShareVoteMemberListBean(result);
			break;
		}

		return baseBean;
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can touch
	 * views, dialogs and the activity result.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Dismissed before the switch, so the dialog closes for success, server error and a
			// null bean alike.
			mMyProgressDialog.dismiss();
			switch (msg.what)
			{
				case Constans.shareVoteSendMsgWhat:
				{
					ShareVoteBean sVB = (ShareVoteBean)msg.obj;
					if(sVB != null)
					{
						// Code 1 means the server accepted the vote; any other code shows the
						// server's own message.
						if(Integer.valueOf(sVB.code) == 1)
						{
							Intent intent = new Intent();
							// Hands result code 1000 with an empty Intent to the screen that
							// started this one, then closes.
							setResult(1000,intent);
							finish();
						}else
							CustomView.showDialog(sVB.msg,mContext);
					}else
						CustomView.showDialog("您的网络不给力！",mContext);
				}
				break;
				case Constans.shareVoteMemberShowMsgWhat:
				{
					ShareVoteMemberListBean sVB = (ShareVoteMemberListBean)msg.obj;
					if(sVB != null)
					{
						if(Integer.valueOf(sVB.code) == 1)
						{
							// Builds one map per option, with topic and a comma-joined list of
							// voters, as the data for the popup.
							List<Map<String,Object>> mDatas = new ArrayList<Map<String,Object>>();
							List<ShareVoteMemberListBean.ShareVoteItemBean> itemList = sVB.getItem();
							
							for(int i = 0 ; i < itemList.size() ; i++)
							{
								ShareVoteMemberListBean.ShareVoteItemBean mItemBean = itemList.get(i);
								List<ShareVoteMemberListBean.ShareVoteItemMemberBean> list = mItemBean.getList();
								String name = "";
								// With more than one vote allowed, each voter is followed by their
								// vote count, e.g. "Li(2),Wang(1)"; with top_vote 1 only the names
								// are listed.
								for(int j = 0 ; j < list.size() ; j++)
								{
									ShareVoteMemberListBean.ShareVoteItemMemberBean iBean = list.get(j);
									if(mTopVote != 1)
										name += iBean.getReal_name()+"("+iBean.getVotes()+"),";
									else
										name += iBean.getReal_name()+",";
								}
								// Removes the trailing comma; an option with no voters keeps an
								// empty name string.
								if(!name.equals(""))
								name = name.substring(0, name.length() - 1);
								Map<String,Object> map = new HashMap<String,Object>();
								map.put("topic", mItemBean.getTopic());
								map.put("name", name);
								mDatas.add(map);
							}
							showPopup(mDatas);
						}else
							CustomView.showDialog(sVB.msg,mContext);
					}else
						CustomView.showDialog("您的网络不给力！",mContext);
				}
				break;
			}
		}
	};
	
	/**
	 * Only the option buttons use this listener, so every click here is a selection change.
	 */
	@Override
	public void onClick(View v) 
	{
		changeOption(v);
	}

	/**
	 * Called by the popup's cancel button; popWinPw is always set by showPopup before the popup
	 * can call back.
	 */
	@Override
	public void onPopupShareVoteMemberCancelBtnClick() 
	{
		popWinPw.dismiss();
	}
	
	/**
	 * Starts the member-list request; the popup itself is opened later by mHandler.
	 */
	public void showPopupDailog()
	{
		// Set before the thread starts so getBeanProperty parses the reply as a
		// ShareVoteMemberListBean.
		msgWhat = Constans.shareVoteMemberShowMsgWhat;
		List<NameValuePair> paraList = new ArrayList<NameValuePair>();
		paraList.add(new BasicNameValuePair("id", vote_id));
		BaseThread baseThread = new BaseThread(mHandler,
				mMyProgressDialog,
				"m=vote&a=show",
				"get",
				paraList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * Makes a new popup each time from the topic/name maps, with this activity as its cancel
	 * listener.
	 */
	private void showPopup(List<Map<String,Object>> mDatas) 
    {
		popupView = new PopupShareVoteMember(mContext,null, mDatas);
		popupView.setPopupVoteMemberInterface(this);
        // Sized to its content and made focusable so it takes input and key events while shown.
        popWinPw = new PopupWindow(popupView ,RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, false);
        popWinPw.setFocusable(true);
        popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred on the window from the nav bar's window, shifted down by dp2px(25.0F).
        popWinPw.showAtLocation((View) findViewById(R.id.shareVoteDetailNavLayout),Gravity.CENTER,0,dp2px(25.0F));
    }

}
