/*
 * Builds the rows of a voice chat list from YuYinBean messages. Messages flagged isMsgcome use the
 * right-side layout with the user's avatar and text, or a blinking placeholder image while
 * getNomessage is 0. Other messages use the left layout: either a plain reply or, when
 * getYuyin_homeorcompany is not -1, a prompt whose button opens SetLocationFragment for home or
 * company through the fragment given by setmFragment. Every call inflates a new row rather than
 * reusing convertView.
 */
package com.neusoft.ssp.assistant.navi.navi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.entity.YuYinBean;
import com.neusoft.ssp.assistant.navi.navi.fragment.SetLocationFragment;
import com.neusoft.ssp.assistant.util.PicassoUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.CircleImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 语音交互聊天对话框的适配器
 */
public class YuYinChatAdapter extends BaseAdapter {
    private Context context;

    /**
     * 回话数据
     */
    private List<YuYinBean> message_list;

    /**
     * Target of the home and company buttons; it stays null until setmFragment is called.
     */
    private BaseFragment mFragment;

    public void setmFragment(BaseFragment mFragment) {
        this.mFragment = mFragment;
    }

    public YuYinChatAdapter(Context context, List<YuYinBean> message_list) {
        this.context = context;
        this.message_list = message_list;
    }

    @Override
    public int getItemViewType(int position) {
        YuYinBean yuYinBean = message_list.get(position);
        // isMsgcome false maps to IMVT_COM_MSG (0) and true maps to IMVT_TO_MSG (1).
        return !yuYinBean.isMsgcome() ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
    }

    @Override
    public int getCount() {
        return message_list.size();
    }

    @Override
    public Object getItem(int position) {
        return message_list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // convertView is ignored and a new row is inflated on every call, so no recycled state has
        // to be reset. The holder is stored in the tag but never read back.
        YuYinBean yuYinBean = message_list.get(position);
        boolean isComMsg = yuYinBean.isMsgcome();
        ViewHolder vh = new ViewHolder();
        if (isComMsg) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yuyin_right, null);
            vh.tv_yuyin_rightmessage = (TextView) convertView.findViewById(R.id.tv_yuyin_rightmessage);
            vh.tv_yuyin_rightmessage.setText(yuYinBean.getMessage());
            vh.iv_right_itemback = (ImageView) convertView.findViewById(R.id.iv_right_itemback);
            vh.head_imageview = (CircleImageView) convertView.findViewById(R.id.yuyin_headview_right);
        } else {
            // -1 marks an ordinary reply; 0 asks for the home address and any other value asks for
            // the company address.
            if (yuYinBean.getYuyin_homeorcompany() == -1) {// 普通语音
                convertView = LayoutInflater.from(context).inflate(R.layout.yuyin_left, null);
                vh.tv_yuyin_leftmessage = (TextView) convertView.findViewById(R.id.tv_yuyin_leftmessage);
                vh.tv_yuyin_leftmessage.setText(yuYinBean.getMessage());
                vh.tv_youcansay = (TextView) convertView.findViewById(R.id.tv_youcansay);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.yuyin_homeandcompany, null);
                vh.tv_yuyin_sethome = (TextView) convertView.findViewById(R.id.tv_yuyin_sethome);
                vh.tv_yuyin_leftmessage_homeandcompany = (TextView) convertView.findViewById(R.id.tv_yuyin_leftmessage_homeandcompany);
                // 0表示家，其他表示公司
                if (yuYinBean.getYuyin_homeorcompany() == 0) {
                    vh.tv_yuyin_leftmessage_homeandcompany.setText("请先设置家的地址");
                    vh.tv_yuyin_sethome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // SetLocationFragment receives 0 for home and 1 for company under the
                            // key "homeorcompany".
                            bundle.putInt("homeorcompany", 0);
                            mFragment.autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                        }
                    });
                } else {
                    vh.tv_yuyin_leftmessage_homeandcompany.setText("请先设置公司的地址");
                    vh.tv_yuyin_sethome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("homeorcompany", 1);
                            mFragment.autoSkipFragment(SetLocationFragment.class, R.id.fl_main_map, bundle);
                        }
                    });
                }
            }
        }
        convertView.setTag(vh);

        // tv_youcansay exists only in the plain left layout, so prompt rows and right-side rows
        // skip this step.
        if (null != vh.tv_youcansay) {
            if (position == 1) {// 第二条消息特殊，显示“可以这样说”的字眼
                vh.tv_youcansay.setVisibility(View.VISIBLE);
            } else {
                vh.tv_youcansay.setVisibility(View.GONE);
            }
        }


        // 用户头像
        if (isComMsg) {
            // The avatar is loaded only when user info exists and has a non-empty icon URL;
            // otherwise the layout's own image stays. Picasso shows the default icon while loading
            // and on failure, and the empty callbacks ignore both outcomes.
            if (UserUtils.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().userIcon)) {
                Picasso.with(context)
                        .load(UserUtils.getInstance().getUserInfo().userIcon)
                        .placeholder(R.mipmap.mydeffalt)
                        .error(R.mipmap.mydeffalt)
                        .transform(PicassoUtil.getTransformation(vh.head_imageview)).noFade()
                        .into(vh.head_imageview, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
        }

        // getNomessage 0 hides the text and blinks the placeholder image; 1 shows the text and
        // stops the animation. Any other value leaves the row as inflated.
        if (isComMsg && yuYinBean.getNomessage() == 0) {
            vh.tv_yuyin_rightmessage.setVisibility(View.GONE);
            vh.iv_right_itemback.setVisibility(View.VISIBLE);
            vh.iv_right_itemback.startAnimation(setalphaAnim());
        } else if (isComMsg && yuYinBean.getNomessage() == 1) {
            vh.tv_yuyin_rightmessage.setVisibility(View.VISIBLE);
            vh.iv_right_itemback.setVisibility(View.GONE);
            vh.iv_right_itemback.clearAnimation();
        }
        return convertView;
    }

    /**
     * Only the fields of the inflated layout are set and the rest stay null, which is why
     * tv_youcansay is null-checked before use.
     */
    class ViewHolder {
        private TextView tv_yuyin_leftmessage;
        private TextView tv_yuyin_leftmessage_homeandcompany;
        private TextView tv_yuyin_rightmessage;
        private TextView tv_youcansay;
        private TextView tv_yuyin_sethome;
        private ImageView iv_right_itemback;
        // 用户头像
        private CircleImageView head_imageview;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Each call builds a new set that fades alpha from 1.0 to 0.1 over 1000 ms and repeats without
     * end, until clearAnimation stops it.
     */
    public AnimationSet setalphaAnim() {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation ai = new AlphaAnimation(1.0f, 0.1f);
        ai.setDuration(1000);
        ai.setRepeatCount(Animation.INFINITE);
        set.addAnimation(ai);
        return set;
    }

    // 两部分的类型区分
    public interface IMsgViewType {
        // 0: come
        // 1: to
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }

    /**
     * Callback type that receives a row position.
     */
    public interface onsethomeorcompanyListener {
        void onsetClick(int position);
    }
}
