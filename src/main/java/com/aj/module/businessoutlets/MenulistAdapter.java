/*
 * Adapts a list of strings to menu rows, drawing the first row with a top-style background and the
 * rest with a middle-style one. The row at index, set through setSelectd, is drawn with white text
 * and a pressed-style background. Every other row gets black text and the normal background.
 */
package com.aj.module.businessoutlets;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aj.frame.daemon.R;

import java.util.List;

import uk.co.ribot.easyadapter.ViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class MenulistAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<String> list;
    /**
     * Position of the highlighted row. The value -1 matches no position, so nothing is highlighted
     * until setSelectd is called.
     */
    public int index = -1;

    public MenulistAdapter(Context context, List<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through convertView, with the Holder stored as its tag, so inflating
        // and view lookup happen only once per row view.
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_menulistitems, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_typename.setText(list.get(position));
        // Background and text color are reset on every bind, because a recycled view may still
        // carry the white highlight of another position.
        holder.layout.setBackgroundResource(R.drawable.bg_menulisttop_normal);
        holder.tv_typename.setTextColor(Color.BLACK);
        if (position == 0) {
            holder.layout.setBackgroundResource(R.drawable.bg_menulisttop_normal);
            if (index == position) {
                holder.tv_typename.setTextColor(Color.WHITE);
                holder.layout.setBackgroundResource(R.drawable.bg_menulisttop_pre);
            }
        }
        if (position != 0) {
            holder.layout.setBackgroundResource(R.drawable.bg_menulistmiddle_normal);
        }
        // Example with index 2: row 0 gets the top normal background and black text, while row 2
        // gets bg_menulistmiddle_pre and white text. A highlight at position 0 is handled in the
        // block above.
        if (index == position) {
            if (position > 0) {
                holder.tv_typename.setTextColor(Color.WHITE);
                holder.layout.setBackgroundResource(R.drawable.bg_menulistmiddle_pre);
            }

        }
        return convertView;
    }

    public void setSelectd(int i){
        this.index = i;
    }


    class Holder extends ViewHolder{
        @ViewId(R.id.textView_menu_typename)
        TextView tv_typename;
        @ViewId(R.id.layout_menulist)
        LinearLayout layout;
        public Holder(View view) {
            super(view);
        }
    }
}
