/*
 * A header view that inflates a title, a text view and a wrapping tag container, then fills that
 * container with one clickable text tag per string passed to setData. Every constructor runs
 * initView, and setData and addTags depend on it, because they use the child views looked up
 * there. setData hides the title and the tag container when the list is null or empty. Otherwise
 * it rebuilds every tag and reports each tap to the given listener with that tag's index and text.
 */
package com.neusoft.ssp.assistant.qbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.widget.AutoNewLineLayout;

import java.util.List;

public class ViewSearchAppHeadView extends LinearLayout {
    private View titleTv;
    private TextView hisTv;
    private AutoNewLineLayout layout;
    private Context ctx;
    private List<String> datas;

    /**
     * The null check lets callers change the visibility even when the lookup in initView found no
     * view with that id.
     */
    public void setHisTvVisible(int visibility) {
        if (hisTv != null) {
            hisTv.setVisibility(visibility);
        }
    }

    private void initView() {
        inflate(ctx, R.layout.wedgit_qd_act_search_app_listtitle, this);
        titleTv = findViewById(R.id.qd_act_search_app_title_tv);
        hisTv = (TextView) findViewById(R.id.lsjltv);
        layout = (AutoNewLineLayout) findViewById(R.id.qd_act_search_app_autolayout);
    }

    private void addTags(final MOnItemClickListener mcl) {
        // Clearing first means a repeated setData call replaces the tags instead of appending a
        // second copy of each one.
        layout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            View view = inflate(ctx, R.layout.qd_view_search_app_item_tv, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(datas.get(i));
            // Copying the loop index into a final local lets each listener report its own
            // position. On a click, the text is read again from the current datas list at that
            // index.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mcl != null) {
                        mcl.onItemClick(finalI, datas.get(finalI));
                    }
                }
            });
            layout.addView(tv);
        }

    }


    public ViewSearchAppHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView();
    }

    public ViewSearchAppHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        initView();
    }

    /**
     * Every constructor inflates the layout and looks up the child
     * views.
     */
    public ViewSearchAppHeadView(Context context) {
        super(context);
        ctx = context;
        initView();
    }

    /**
     * This constructor only stores the list and builds no tags, so setData must still be called to
     * show them.
     */
    public ViewSearchAppHeadView(Context context, List<String> datas) {
        super(context);
        ctx = context;
        this.datas = datas;
        initView();
    }

    public void setData(List<String> datas, final MOnItemClickListener mcl) {
        this.datas = datas;
        // Example: an empty list hides both views and leaves any earlier tags inside the hidden
        // container.
        if (this.datas == null || this.datas.size() == 0) {
            titleTv.setVisibility(GONE);
            layout.setVisibility(GONE);
        } else {
            titleTv.setVisibility(VISIBLE);
            layout.setVisibility(VISIBLE);
            addTags(mcl);
        }

    }

    public interface MOnItemClickListener {
        void onItemClick(int index, String itemText);
    }
}
