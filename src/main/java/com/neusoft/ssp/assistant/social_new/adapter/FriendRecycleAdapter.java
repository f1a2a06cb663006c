/*
 * Binds friend rows and user-search result rows, plus an optional header row that opens the
 * new-friends entry. Header rows get only a click hook. Other rows get an avatar and a name, and
 * when the adapter is built with type 1 they also get the user's number and a relationship status.
 * That status is written back into each item as its kind during bind, so code that reads kind sees
 * what the row last displayed.
 */
package com.neusoft.ssp.assistant.social_new.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.rvadapter.BaseQuickAdapter;
import com.neusoft.ssp.assistant.rvadapter.BaseViewHolder;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.GlideUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import java.util.List;

/**
 * 好友列表adapter
 */

public class FriendRecycleAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /**
     * The header views are stored when the header row binds. They hold the last bound header's
     * views and stay null until then.
     */
    private ConstraintLayout ll_newfriend;
    private TextView tv_newfriendnum;
    /**
     * Called from a header tap; it must be set with setOnHeaderClickListener before the header can
     * be tapped.
     */
    private OnHeaderItemClickListener onHeaderItemClickListener;

    private static final int MYFRIEND_TYPE = 0; //我的好友

    private static final int NEWFRIEND_TYPE = 1; //搜索用户的adapter
    private static final int SEARCHFRIEND_TYPE = 2;

    private ImageView imageView;

    /**
     * Compared only against NEWFRIEND_TYPE (1) in convert; any other value shows just the avatar
     * and the name.
     */
    private int type = 0; //用来确定做何种操作，不同的操作不同的ui

    public FriendRecycleAdapter(int layoutResId, @Nullable List<UserInfo> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        if (helper.getItemViewType() == BaseQuickAdapter.HEADER_VIEW) {
            ll_newfriend = helper.getView(R.id.ll_newfriend);
            tv_newfriendnum = helper.getView(R.id.tv_newfriendnum);
            ll_newfriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeaderItemClickListener.onClick();
                }
            });
        } else {
            // Overwritten on each normal bind, so the field points at the most recently bound
            // row's portrait.
            imageView = helper.getView(R.id.iv_friendportrait);

            if (!StringUtils.isEmpty(item.getUserIcon())) {
                GlideUtils.loadRoundImageView(MApplication.getInstance(), item.getUserIcon(), imageView);
            } else if (item.getHeadPortraitNum() > 0) {
                GlideUtils.loadRoundImageView(MApplication.getInstance(), MAppUtil.getHeadPicList().get(item.getHeadPortraitNum() - 1).getHeadRes(), imageView);
            } else {
                GlideUtils.loadRoundImageView(MApplication.getInstance(), R.mipmap.mydeffalt, imageView);
            }

            if (!StringUtils.isEmpty(item.getNickname())) {
                helper.setText(R.id.tv_friendname, item.getNickname());
            } else {
                helper.setText(R.id.tv_friendname, "");
            }

            if (type == NEWFRIEND_TYPE) { //只有在添加好友的时候才类型显示
                helper.addOnClickListener(R.id.btn_new_accept);

                helper.setText(R.id.tv_search_id, "ID: " + item.getUserNum());

                // The checks run in this order and the first match wins. An existing friend gives
                // kind 2 and "已添加". The user's own entry gives kind 1 with no button or note. A
                // request already sent gives kind 4 and "已申请". Anyone else gets kind 3 and the
                // accept button. Friend membership relies on UserInfo equality in the friend
                // list's contains.
                if (UserUtils.getInstance().getUserFriendList().contains(item)) {
                    helper.setVisible(R.id.btn_new_accept, false);
                    helper.setVisible(R.id.tv_remarks, true);
                    helper.setText(R.id.tv_remarks, "已添加");
                    item.setKind(2);
                } else if (UserUtils.getInstance().getUserInfo().getUserId() ==item.getUserId()) {
                    helper.setVisible(R.id.btn_new_accept, false);
                    helper.setVisible(R.id.tv_remarks, false);
                    item.setKind(1);
                } else if (UserUtils.getInstance().getUserInfo().hasSend(item.getUserId())) {
                    helper.setVisible(R.id.btn_new_accept, false);
                    helper.setVisible(R.id.tv_remarks, true);
                    helper.setText(R.id.tv_remarks, "已申请");
                    item.setKind(4);
                } else {
                    helper.setVisible(R.id.btn_new_accept, true);
                    helper.setVisible(R.id.tv_remarks, false);
                    item.setKind(3);
                }
            }
        }
    }

    public void setOnHeaderClickListener(OnHeaderItemClickListener onHeaderItemClickListener){
        this.onHeaderItemClickListener = onHeaderItemClickListener;
    }

    public interface OnHeaderItemClickListener{
        void onClick();
    }
}
