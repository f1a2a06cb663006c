package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.entity.MessageDaoBean;
import com.neusoft.ssp.assistant.mine.adapter.AdapterWDXX;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.List;

public class WDXXActivity extends BaseActivity {
    private MyDialog myDialog;
    private AdapterWDXX mAdapter;
    private ViewGroup rootlayout;
    private View emptyView;
    private ViewTitleBar tb;
    private List<MessageDaoBean> datas;
    private String msgType = "0";
    private String titleStr = "我的消息";
    private Gson gson;
    private boolean isfoot = false;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
    }

}
