/*
 * Shows a bottom popup with three buttons whose heights, like the window's, scale with
 * CurrentApp.device_densityh. The top and content buttons forward to a poponclick callback set
 * through setPop, and the bottom button dismisses the window. A touch released above the
 * pop_layout view also dismisses it.
 */
package com.aj.module.traffic.ridersnews;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.aj.frame.app.CurrentApp;
import com.aj.frame.daemon.R;

public class Traf_PopWindow extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
   public  Button btop,bcontent,bbottom;
    public interface poponclick{
         void toponclick();
         void contentonclick();

   }
    private poponclick pop;
    /**
     * Must be set before the top or content button is clicked, since onClick calls pop directly.
     */
    public void setPop(poponclick pop){
        this.pop=pop;
    }
    public Traf_PopWindow(Activity context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //初始化布局文件
        mMenuView = inflater.inflate(R.layout.traf_popwindow, null);
        btop= (Button) mMenuView.findViewById(R.id.sup_dialogbtntop);
        // Scales a base of 120 by device_densityh; for example, a value of 2.0 gives 240 pixels.
        btop.getLayoutParams().height=(int)(120*CurrentApp.device_densityh);
        btop.setOnClickListener(this);
        bcontent= (Button) mMenuView.findViewById(R.id.sup_dialogbtncontent);
        bcontent.getLayoutParams().height=(int)(120*CurrentApp.device_densityh);
        bcontent.setOnClickListener(this);
        bbottom= (Button) mMenuView.findViewById(R.id.sup_dialogbtnbottom);
        bbottom.getLayoutParams().height=(int)(120*CurrentApp.device_densityh);
        bbottom.setOnClickListener(this);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth( FrameLayout.LayoutParams.FILL_PARENT );
        // 设置弹出窗体的高
        this.setHeight( (int)(680*CurrentApp.device_densityh) );
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the release point with the top edge of pop_layout, so only releases in
                // the area above the buttons close the popup.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, not only the releases that
                // dismiss.
                return true;
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sup_dialogbtntop:
                pop.toponclick();
                break;
            case R.id.sup_dialogbtncontent:
                pop.contentonclick();
                break;
            case R.id.sup_dialogbtnbottom:
                dismiss();
                break;

        }
    }
}
