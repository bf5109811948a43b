/*
 * Panel that lists vote members and has a cancel button. The three-argument constructor inflates
 * the layout and shows the given list of maps through PopupShareVoteMemberAdapter. A cancel tap is
 * forwarded to a listener registered with setPopupVoteMemberInterface.
 */
package com.calnedor.mc_golf.activities.share;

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

    private ListView mListView;

    /**
     * The list reference passed to the constructor is stored as is and given to the adapter.
     */
    private List<Map<String,Object>> mSourceList;

    private PopupShareVoteMemberAdapter adapter;


    public PopupShareVoteMember(
            Context context,
            AttributeSet attrs,
            List<Map<String,Object>> list
    ) {
        super(context, attrs);
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_popup_vote_member, this, true);

        mListView = (ListView) findViewById(R.id.shareVoteDetailMemberLV);

        mSourceList = list;

        // The adapter is built from the same list object that this panel stores in mSourceList.
        adapter = new PopupShareVoteMemberAdapter(mSourceList, context);

        mListView.setAdapter(adapter);

        ((Button) findViewById(R.id.popupShareVoteMemberCancelBtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener has been set, the cancel tap is ignored.
                if (popupInterface != null) {
                    popupInterface.onPopupShareVoteMemberCancelBtnClick();
                }
            }
        });


    }

    private PopupVoteMemberInterface popupInterface;

    public void setPopupVoteMemberInterface(PopupVoteMemberInterface inteface) {
        this.popupInterface = inteface;
    }

    public interface PopupVoteMemberInterface {
        void onPopupShareVoteMemberCancelBtnClick();
    }

    /**
     * This constructor inflates nothing, so the list view and adapter stay null.
     */
    public PopupShareVoteMember(Context context) {
        super(context);
    }
}
