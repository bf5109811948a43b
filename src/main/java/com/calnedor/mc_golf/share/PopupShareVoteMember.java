/*
 * A panel that lists the members who voted, fed by a list of maps given to its constructor and
 * shown in a ListView through PopupShareVoteMemberAdapter. A cancel button reports to an optional
 * listener set with setPopupVoteMemberInterface.
 */
package com.calnedor.mc_golf.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calnedor.mc_golf.R;

import java.util.List;
import java.util.Map;

public class PopupShareVoteMember extends LinearLayout {

	/** 接口 **/
	private PopupVoteMemberInterface popupInterface;
	/** 投过票成员列表 **/
	private ListView mListView;
	private List<Map<String, Object>> mSourceList;
	private PopupShareVoteMemberAdapter adapter;

	/** 取消按钮 **/
	private Button mCancelBtn;

	/**
	 * Skips inflation, so the list, adapter and button fields stay null; only the three-argument
	 * constructor produces a working panel.
	 */
	public PopupShareVoteMember(Context context) {
		super(context);
	}

	public PopupShareVoteMember(Context context, AttributeSet attrs,
			List<Map<String, Object>> list) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_popup_vote_member,
				this, true);

		// 初始化UI
		mListView = (ListView) findViewById(R.id.shareVoteDetailMemberLV);
		// The caller's list is stored as passed, not copied, and handed to the adapter in the next
		// step.
		mSourceList = list;
		adapter = new PopupShareVoteMemberAdapter(mSourceList, context);
		mListView.setAdapter(adapter);

		mCancelBtn = (Button) findViewById(R.id.popupShareVoteMemberCancelBtn);

		mCancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With no listener registered, a cancel click has no effect.
				if (popupInterface != null) {
					popupInterface.onPopupShareVoteMemberCancelBtnClick();
				}
			}
		});

	}

	public void setPopupVoteMemberInterface(PopupVoteMemberInterface inter) {
		popupInterface = inter;
	}

	public interface PopupVoteMemberInterface {
		public void onPopupShareVoteMemberCancelBtnClick();
	}

}
