package com.calnedor.mc_golf.activities.share;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 投票人列表适配器：每行显示选项（topic）及投该项的人（name）
 */
public class PopupShareVoteMemberAdapter extends SimpleAdapter {

    public PopupShareVoteMemberAdapter(List<Map<String, Object>> datas, Context context) {
        super(context, datas, android.R.layout.simple_list_item_2,
                new String[]{"topic", "name"},
                new int[]{android.R.id.text1, android.R.id.text2});
    }
}
