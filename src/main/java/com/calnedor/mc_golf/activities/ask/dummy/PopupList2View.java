/*
 * A white vertical panel that shows a list of strings and reports which row was tapped. The
 * four-argument constructor builds the list and wires row clicks to ItemClickListener, which hands
 * the popup's type and the tapped position to the listener held in a static field.
 */
package com.calnedor.mc_golf.activities.ask.dummy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calnedor.mc_golf.R;

import java.util.List;

public class PopupList2View extends LinearLayout {

    private ListView mListView;
    /**
     * Static, so it is shared by every instance: the last setPopupListViewInterface call on any
     * popup decides who hears clicks from all of them.
     */
    private static PopupList2ViewInterface popupListViewInterface;
    /**
     * Returned unchanged with every click so one listener can tell several popups apart.
     */
    private int type;

    /**
     * Builds no list view, so a popup made this way shows nothing and reports no clicks.
     */
    public PopupList2View(Context context) {
        super(context);
    }

    public PopupList2View(Context context, AttributeSet attrs, List<String> strList, int type) {
        super(context, attrs);

        this.type = type;

        mListView = new ListView(context);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(mListView);
        setBackgroundColor(getResources().getColor(R.color.white));
        ArrayAdapter aa = new ArrayAdapter(context, R.layout.simple_list_item_1, strList);
        mListView.setAdapter(aa);
        mListView.setOnItemClickListener(new ItemClickListener());
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Clicks are silently dropped until a listener has been set.
            if (popupListViewInterface != null) {
                popupListViewInterface.onPopupListViewItemClicked(type, position);
            }
        }
    }

    public void setPopupListViewInterface(PopupList2ViewInterface popupListViewInterface) {
        PopupList2View.popupListViewInterface = popupListViewInterface;
    }

    public interface PopupList2ViewInterface {
        void onPopupListViewItemClicked(int type, int index);
    }
}
