/*
 * Lists one category of saved messages, chosen by the "msgtype" and "titlestr" extras that
 * XXGLActivity sends. The datas list is handed to AdapterWDXX, and every change to it is followed
 * by notifyDataSetChanged. loadMore queries MessageDaoManager using the create_time of the last
 * row as a cursor. A footer row, added and removed to track whether the last page came full, asks
 * for the next page. A confirmed long press removes the row from both the list and the store.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.entity.MessageDaoBean;
import com.neusoft.ssp.assistant.mine.adapter.AdapterWDXX;
import com.neusoft.ssp.assistant.mine.manager.MessageDaoManager;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one kind ("msgtype", see MConstants.msgTypesDict) that MainActivity saved for the
 * current user, newest first, 20 at a time; a tap opens a message's page, a long press deletes it.
 */
public class WDXXActivity extends BaseActivity {
    /**
     * The page size, and also the test for whether another page may exist.
     */
    private static final int PAGE = 20;
    private MyDialog myDialog;
    private AdapterWDXX mAdapter;
    private ViewGroup rootlayout;
    private View emptyView;
    private ViewTitleBar tb;
    private List<MessageDaoBean> datas;
    /**
     * These defaults are used when no "msgtype" extra arrives.
     */
    private String msgType = "0";
    private String titleStr = "我的消息";
    private Gson gson;
    private boolean isfoot = false;
    private ListView listView;
    private View footView;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_wdxx);
        rootlayout = (ViewGroup) findViewById(R.id.act_wdxx_root);
        tb = (ViewTitleBar) findViewById(R.id.act_wdxx_tb);
        emptyView = findViewById(R.id.act_wdxx_empty);
        listView = (ListView) findViewById(R.id.act_wdxx_lv);
        // The title is taken only together with msgtype; a msgtype without "titlestr" leaves the
        // title null.
        if (getIntent().getStringExtra("msgtype") != null) {
            msgType = getIntent().getStringExtra("msgtype");
            titleStr = getIntent().getStringExtra("titlestr");
        }
        tb.setCenterTv(titleStr).setLeftBackBtn(null);
        // The footer is inflated against the list for its layout params but not attached; it
        // appears only through addFooterView in loadMore.
        footView = getLayoutInflater().inflate(R.layout.item_wdxx_footer, listView, false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        datas = new ArrayList<>();
        mAdapter = new AdapterWDXX(datas);
        listView.setEmptyView(emptyView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to datas.size() is the footer row, which has its own click
                // listener, so it is skipped here.
                if (position >= datas.size()) {
                    return;
                }
                MessageDaoBean bean = datas.get(position);
                // blog_url wins when present, otherwise url is used; with neither, the tap does
                // nothing.
                String url = TextUtils.isEmpty(bean.getBlog_url()) ? bean.getUrl() : bean.getBlog_url();
                if (!TextUtils.isEmpty(url)) {
                    skipWebDefault(url);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning false for the footer leaves the long press unconsumed.
                if (position >= datas.size()) {
                    return false;
                }
                myDialog = new MyDialog.MyDialogBuilder(WDXXActivity.this)
                        .setContextText(getString(R.string.quedingshanchu))
                        .setLeftButton(getString(R.string.quxiao), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        })
                        .setrightButton(getString(R.string.queding), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // remove(position) returns the removed bean, and that same bean is
                                // passed on for deletion, so the list and the store lose the same
                                // message.
                                MessageDaoManager.deleteByMsgId(datas.remove(position));
                                mAdapter.notifyDataSetChanged();
                                myDialog.dismiss();
                            }
                        })
                        .create();
                myDialog.show();
                return true;
            }
        });
        loadMore();
    }

    /** Adds the next page, older than the last row shown; the footer stays while a page comes full. */
    private void loadMore() {
        // The first page starts from the current time; later pages start from the last row's
        // create_time.
        long time = datas.isEmpty() ? System.currentTimeMillis() : datas.get(datas.size() - 1).getCreate_time();
        List<MessageDaoBean> page = MessageDaoManager.queryByTime(time,
                String.valueOf(UserUtils.getInstance().getUserInfo().userId), PAGE, msgType);
        if (page != null) {
            datas.addAll(page);
        }
        // Example: 20 rows back means the footer is added; 7 rows means it is removed. A final
        // page of exactly 20 keeps the footer until the next tap returns fewer.
        boolean full = page != null && page.size() == PAGE;
        if (full && !isfoot) {
            listView.addFooterView(footView);
        } else if (!full && isfoot) {
            listView.removeFooterView(footView);
        }
        // isfoot records whether the footer is attached, so each add or remove happens only once.
        isfoot = full;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Landscape creation closes the screen.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

}
