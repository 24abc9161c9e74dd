/*
 * Runs a pull-to-refresh list screen backed by TestProcessor. Pulling down starts an asynchronous
 * processor call, and setData reads the output by its code. Code 0 fills the list with the
 * returned strings and stamps the refresh time. Code 3 stops the spinner and toasts the message.
 * The left title button shows a toast and the right one opens EventBusTestActivity.
 */
package com.aj.module.sample;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aj.frame.app.BaseActivity;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.daemon.R;
import com.aj.module.sample.eventbus.EventBusTestActivity;

import java.util.ArrayList;
import java.util.Date;

import uk.co.ribot.easyadapter.ActivityViewHolder;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * 应用示例Activity
 */
public class SampleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final class ViewHolder extends ActivityViewHolder{
        @ViewId(R.id.act_sample__ListView)
        ListView list_Test;

        @ViewId(R.id.act_sample__SwipeRefreshLayout)
        SwipeRefreshLayout refreshLayout;
        @ViewId(R.id.act_sample__TextView_LastRefreshTime)
        TextView tv_LastRefreshTime;

        public ViewHolder(SampleActivity activity) {
            super(activity);
        }
    }

    ViewHolder holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_sample);
        // initControl has to follow setContentView, because building the ViewHolder looks up views
        // in the layout that was just set.
        this.initControl();
        this.setTitle("框架示例");
    }

    @Override
    protected void initControl() {
        super.initControl();
        holder = new ViewHolder(this);
        // Registering the activity as the listener is what makes a pull-down gesture run
        // onRefresh.
        holder.refreshLayout.setOnRefreshListener(this);
        holder.refreshLayout.setColorScheme(
                R.color.refresh_color_1, R.color.refresh_color_2,
                R.color.refresh_color_3, R.color.refresh_color_4
        );

        //设置左按钮
        setLeftBtnImg(android.R.drawable.ic_menu_revert);
        //设置右按钮
        setRightBtnImg(android.R.drawable.ic_menu_info_details);
    }


    /* 实现BaseActivity的抽象方法 */
    @Override
    protected void leftBtnAction() {
        Toast.makeText(this, "点击了左边", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void rightBtnAction() {
        this.startActivity(new Intent(this, EventBusTestActivity.class));
    }

    @Override
    public void onRefresh() {
        TestProcessor p = new TestProcessor();
        AJInData ajInData = new AJInData(p.getProcessorId());
        // The asynchronous flag is set before call, so it applies to this call. TestProcessor's
        // work sleeps three seconds before returning.
        p.setAsynchronousCall(true);
        p.call(ajInData, this);
    }

    @Override
    protected void setData(AJOutData outdata, String processorId) {
        super.setData(outdata, processorId);
        // Codes 0 and 3 match the two outcomes TestProcessor produces: 0 carries a list of
        // strings, and 3 carries only a message.
        if (outdata.getCode() == 0) {
            @SuppressWarnings("unchecked")
            ArrayList<String> strings = (ArrayList<String>) outdata.getFirstData();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strings);
            holder.list_Test.setAdapter(adapter);
            // The spinner is stopped in both handled branches, once the list or the error is
            // shown.
            holder.refreshLayout.setRefreshing(false);
            holder.tv_LastRefreshTime.setText(new Date().toLocaleString());
        } else if (outdata.getCode() == 3) {
            String error_info = outdata.getMessage();
            holder.refreshLayout.setRefreshing(false);
            Toast.makeText(this, error_info, Toast.LENGTH_LONG).show();
        }
    }
}
