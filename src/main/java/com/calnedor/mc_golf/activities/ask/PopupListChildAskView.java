/*
 * Inflates one row of six image buttons for an AskFriendListBean.AskFriendItemBean. Each click is
 * forwarded, together with that item, to the matching listItemCompititionChild1 to
 * listItemCompititionChild6 method of the AskFM that built the row. The row keeps no state beyond
 * the item and that AskFM.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskFriendListBean;

public class PopupListChildAskView extends LinearLayout {

    /**
     * Read at click time rather than captured when the listeners are made, so assigning a new bean
     * to this public field changes what later clicks send.
     */
    public AskFriendListBean.AskFriendItemBean bean;
    public AskFM preself;

    /**
     * Leaves bean and preself null and inflates nothing, so no clicks are wired on an instance
     * built this way.
     */
    public PopupListChildAskView(Context context) {
        super(context);
    }

    public PopupListChildAskView(AskFM activity, AttributeSet attrs, AskFriendListBean.AskFriendItemBean bean) {
        // Both the superclass and the inflater take their context from activity.getActivity(), so
        // that call has to return a usable context at construction time.
        super(activity.getActivity(), attrs);
        Context context = activity.getActivity();
        this.bean = bean;
        this.preself = activity;
        LayoutInflater.from(context).inflate(R.layout.layout_popup_list_child_ask, this, true);

        ImageView child1 = (ImageView) findViewById(R.id.listItemCompititionChild1);
        ImageView child2 = (ImageView) findViewById(R.id.listItemCompititionChild2);
        ImageView child3 = (ImageView) findViewById(R.id.listItemCompititionChild3);
        ImageView child4 = (ImageView) findViewById(R.id.listItemCompititionChild4);
        ImageView child5 = (ImageView) findViewById(R.id.listItemCompititionChild5);
        ImageView child6 = (ImageView) findViewById(R.id.listItemCompititionChild6);

        child1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                preself.listItemCompititionChild1(PopupListChildAskView.this.bean);
            }
        });
        child2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                preself.listItemCompititionChild2(PopupListChildAskView.this.bean);
            }
        });
        child3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                preself.listItemCompititionChild3(PopupListChildAskView.this.bean);
            }
        });
        child4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                preself.listItemCompititionChild4(PopupListChildAskView.this.bean);
            }
        });
        child5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                preself.listItemCompititionChild5(PopupListChildAskView.this.bean);
            }
        });
        child6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                preself.listItemCompititionChild6(PopupListChildAskView.this.bean);
            }
        });

    }
}
