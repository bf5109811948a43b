/*
 * Shows consult entries, each a map of string keys to values, as rows of a list view. getView
 * inflates a row only when no recycled view is offered. It caches the row's four child views in a
 * Holder stored as the view's tag, then fills thumbnail, title, content and source text from the
 * entry at that position.
 */
package com.calnedor.mc_golf.activities.consult;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;
import java.util.Map;

public class ConsultAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter reads rows straight from this list, so its size and order give the row count and
     * positions. Changes to it appear only after the list view is told the data changed.
     */
    private List<Map<String, Object>> datas;

    public ConsultAdapter(Context context, List<Map<String, Object>> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        View view;
        // A recycled view already carries its Holder as a tag, so the id lookups run once per
        // inflated row rather than on every bind.
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_consult, null);
            holder.mThumb = (ImageView) view.findViewById(R.id.listItemConsultThumbIV);
            holder.mTitle = (TextView) view.findViewById(R.id.listItemConsultTitleTV);
            holder.mContent = (TextView) view.findViewById(R.id.listItemConsultContentTV);
            holder.mFrom = (TextView) view.findViewById(R.id.listItemConsultFromTV);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        Map map = (Map) getItem(i);
        // logo, title and content are dereferenced with toString, so each entry must hold non-null
        // values under those keys or binding throws a NullPointerException.
        Bitmap _img = ImageLoader.getInstance().loadBitmapByUrl(map.get("logo").toString());
        // A null bitmap is still set so that a recycled row does not keep the previous entry's
        // thumbnail.
        if (_img != null) {
            holder.mThumb.setImageBitmap(_img);
        } else {
            holder.mThumb.setImageBitmap(null);
        }
        holder.mTitle.setText(map.get("title").toString());
        holder.mContent.setText(map.get("content").toString());
        // The source value is concatenated rather than dereferenced, so this line tolerates an
        // entry without a "from" key.
        holder.mFrom.setText("来自：" + map.get("from"));
        return view;
    }

    private class Holder {
        private ImageView mThumb;
        private TextView mTitle;
        private TextView mContent;
        private TextView mFrom;
    }

}
