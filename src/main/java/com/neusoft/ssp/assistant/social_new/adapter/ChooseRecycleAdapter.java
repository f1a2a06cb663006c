/*
 * Binds selectable contact rows: an avatar, a name and a checkbox mirrored from the item's check
 * flag. A tap flips the flag on the bound UserInfo and passes the row position to the listener set
 * through setCheckOnListener. That listener must be set before any tap.
 */
package com.neusoft.ssp.assistant.social_new.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.rvadapter.BaseQuickAdapter;
import com.neusoft.ssp.assistant.rvadapter.BaseViewHolder;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.GlideUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import java.util.List;

/**
 * Des： 选择联系人多布局adapter
 */

public class ChooseRecycleAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /**
     * Receives the adapter position after each toggle. The new state is read from the item, not
     * passed in.
     */
    public isCheckOnListener checkOnListener;

    private static final String TAG = "hou";

    public ChooseRecycleAdapter(@LayoutRes int layoutResId, @Nullable List<UserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserInfo item) {
        ImageView iv_pic = helper.getView(R.id.iv_choosemember_pic);
        if (!StringUtils.isEmpty(item.getUserIcon())) {
            GlideUtils.loadRoundImageView(MApplication.getInstance(), item.getUserIcon(), iv_pic);
        } else if (item.getHeadPortraitNum() > 0) {
            GlideUtils.loadRoundImageView(MApplication.getInstance(), MAppUtil.getHeadPicList().get(item.getHeadPortraitNum() - 1).getHeadRes(), iv_pic);
        } else {
            GlideUtils.loadRoundImageView(MApplication.getInstance(), R.mipmap.mydeffalt, iv_pic);
        }
        helper.setText(R.id.tv_choosemember_name, item.getNickname() == null ? "" : item.getNickname());

        CheckBox cb_select = helper.getView(R.id.cb_choosemember_select);
        // Restores the box from the model on each bind, since a recycled row would otherwise show
        // the previous item's state.
        helper.setChecked(R.id.cb_choosemember_select, item.isCheck());
        // A new listener is attached on every bind, so the captured item is the one this row
        // currently shows.
        helper.setOnClickListener(R.id.cb_choosemember_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder that is being removed or is not yet laid out reports -1. The tap is
                // dropped, so no flag changes for a stale row.
                if(helper.getAdapterPosition() == -1){
                    return;
                }
                // The CheckBox toggles its own display on click, and flipping the flag here keeps
                // the model and the box in step.
                if(item.isCheck()) {
                    item.setCheck(false);
                }else{
                    item.setCheck(true);
                }
                Log.e(TAG,"position========="+helper.getAdapterPosition());
                checkOnListener.isCheckNum(helper.getAdapterPosition());
            }
        });
    }

    public interface isCheckOnListener{
        void isCheckNum(int index);
    }
    public void setCheckOnListener(isCheckOnListener checkOnListener){
        this.checkOnListener = checkOnListener;
    }

}
