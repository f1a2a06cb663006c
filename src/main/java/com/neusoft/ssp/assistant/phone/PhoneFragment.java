/*
 * Drives a dial pad screen. Keypad buttons append digits, # and * to a phone-type edit box, and a
 * delete button removes one character per tap or clears everything on long press. The call button
 * checks the number with MTextUtil.isTel before passing it to MPhoneUtil, and two tab buttons swap
 * the child area between QuickCallFragment and ContactListFragment. Quick-call entries are read
 * from shared preferences under "quickcalldata" into datas, which other code reads through
 * getDatas. A delete-state flag set from outside makes the next click handled by btListener only
 * leave that state and refresh the QuickCallFragment children.
 */
package com.neusoft.ssp.assistant.phone;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.phone.Entity.EQuickCall;
import com.neusoft.ssp.assistant.phone.fragment.ContactListFragment;
import com.neusoft.ssp.assistant.phone.fragment.QuickCallFragment;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.MTextUtil;
import com.neusoft.ssp.assistant.util.PermissionUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 *电话拨号
 *
 */
public class PhoneFragment extends BaseFragment {


    //编辑框
    private EditText editText;
    //删除按钮
    private View deleteBt;
    //是否处于删除状态
    private boolean isDeleteState =  false;

    /**
     * The thirteen clickable ids in order are 1 to 9, 10 (which types #), 11 (which types *), call
     * and 0. initView loops over exactly 13 entries, so changing this array also needs that bound
     * changed.
     */
    private int source[] =  {R.id.qd_frag_phone_1_bt,R.id.qd_frag_phone_2_bt,R.id.qd_frag_phone_3_bt,
                             R.id.qd_frag_phone_4_bt,R.id.qd_frag_phone_5_bt,R.id.qd_frag_phone_6_bt,
                             R.id.qd_frag_phone_7_bt,R.id.qd_frag_phone_8_bt,R.id.qd_frag_phone_9_bt,
                             R.id.qd_frag_phone_10_bt,R.id.qd_frag_phone_11_bt,R.id.qd_frag_phone_call_bt,
                             R.id.qd_frag_phone_0_bt};

    //快捷通话&联系人
    private View kjthBt,lxrBt;

    //快捷通话的数据
    private List<EQuickCall> datas;

    /*拨号键及切换Fragment的按钮监听*/
    private View.OnClickListener btListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // While in delete state, a click is used up to leave that state. It returns before the
            // switch and before the cursor move, so no digit is typed and no tab changes.
            if(isDeleteState()){

                //防止点击后会输出数字
                setDeleteState(false);
                //恢复
                reFreshQuickCall();
                return;
            }

            switch (v.getId()){

                //快捷通话
                case R.id.qd_frag_phone_kjth_bt:

                    // The selected flags mark which tab is active and must follow the fragment
                    // shown, or the highlight points at the wrong tab.
                    hideAndShowFragment(QuickCallFragment.class,R.id.qd_frag_phone_frag_layout);
                    kjthBt.setSelected(true);
                    lxrBt.setSelected(false);
                    break;

                //联系人
                case R.id.qd_frag_phone_lxr_bt:

                    hideAndShowFragment(ContactListFragment.class,R.id.qd_frag_phone_frag_layout);
                    kjthBt.setSelected(false);
                    lxrBt.setSelected(true);
                    break;

                case R.id.qd_frag_phone_0_bt:
                    // getText().append changes the Editable, and setText then replaces the content
                    // with it. The setSelection after the switch puts the cursor back at the end.
                    editText.setText(editText.getText().append("0"));
                    break;
                case R.id.qd_frag_phone_1_bt:
                    editText.setText(editText.getText().append("1"));
                    break;
                case R.id.qd_frag_phone_2_bt:
                    editText.setText(editText.getText().append("2"));
                    break;
                case R.id.qd_frag_phone_3_bt:
                    editText.setText(editText.getText().append("3"));
                    break;
                case R.id.qd_frag_phone_4_bt:
                    editText.setText(editText.getText().append("4"));
                    break;
                case R.id.qd_frag_phone_5_bt:
                    editText.setText(editText.getText().append("5"));
                    break;
                case R.id.qd_frag_phone_6_bt:
                    editText.setText(editText.getText().append("6"));
                    break;
                case R.id.qd_frag_phone_7_bt:
                    editText.setText(editText.getText().append("7"));
                    break;
                case R.id.qd_frag_phone_8_bt:
                    editText.setText(editText.getText().append("8"));
                    break;
                case R.id.qd_frag_phone_9_bt:
                    editText.setText(editText.getText().append("9"));
                    break;
                // Ids 10 and 11 are not digits: 10 types # and 11 types *.
                case R.id.qd_frag_phone_10_bt:
                    editText.setText(editText.getText().append("#"));
                    break;
                case R.id.qd_frag_phone_11_bt:
                    editText.setText(editText.getText().append("*"));
                    break;

                //拨打电话
                case R.id.qd_frag_phone_call_bt:
                    // An empty box gives a "fill in a number" toast. Otherwise the text must pass
                    // MTextUtil.isTel before callTel runs, and a failing number gives an
                    // invalid-number toast instead.
                    if(TextUtils.isEmpty(editText.getText())){
                        ((BaseActivity)getActivity()).showShortToast(getString(R.string.qingtianxiehaoma));
                    }else{
                        if(MTextUtil.isTel(editText.getText().toString())){
                            MPhoneUtil.getInstance().callTel((BaseActivity)getActivity(),editText.getText().toString());
                        }else{
                            showShortToast(getString(R.string.qingshuruzhengquededianhuahaoma));
                        }
                    }
                    break;

                // Clicks on the outer qd_frag_phone_layout land here. Since the delete-state check
                // already ran, tapping a blank area is a way to leave delete state; with the flag
                // off, it only moves the cursor.
                default:
                    break;
            }
            //将光标置于数字末
            editText.setSelection(editText.getText().length());
        }
    };

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qd_frag_phone,container,false);
        initView(view);
        // READ_CONTACTS is requested each time this view is built. Granting does nothing here, and
        // refusal shows a toast pointing to system settings.
        PermissionUtil.requestPermission(new RxPermissions(getActivity()), new PermissionUtil.PermissionListener() {
            @Override
            public void okOnclick() {
            }

            @Override
            public void onRefusePermission() {
                // The toast needs getString, which needs an attached activity, so it is skipped
                // once the fragment has been detached.
                if(getActivity() != null)
                    showShortToast(getString(R.string.qingzaixitongshezhi));
            }
        }, Manifest.permission.READ_CONTACTS);

        return view;
    }

    private void initView(View view) {
        // Index 0 to 12 covers every entry of source, including the call button.
        for (int i=0; i<13;i++){
            view.findViewById(source[i]).setOnClickListener(btListener);
        }
        kjthBt = view.findViewById(R.id.qd_frag_phone_kjth_bt);
        lxrBt = view.findViewById(R.id.qd_frag_phone_lxr_bt);
        editText = (EditText) view.findViewById(R.id.qd_frag_phone_et);
        deleteBt = view.findViewById(R.id.qd_frag_phone_delete_bt);
        //整体布局
        view.findViewById(R.id.qd_frag_phone_layout).setOnClickListener(btListener);

        lxrBt.setOnClickListener(btListener);
        kjthBt.setOnClickListener(btListener);
        // Phone input type makes the soft keyboard show the phone pad when the box gets focus.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);

        //设置默认快捷数据
        datas = MSharePreferenceUtil.getInstance().getListData(getActivity(), "quickcalldata", new TypeToken<List<EQuickCall>>(){});
        // A null result, meaning nothing could be read, becomes an empty list. The next check then
        // also applies, so a first run ends with six blank entries.
        if(datas == null){
            datas = new ArrayList<EQuickCall>();
        }
        // With no saved entries, six blank name/number placeholders are added so datas always has
        // six slots here.
        if(datas.size() == 0){

            datas.add(new EQuickCall("",""));
            datas.add(new EQuickCall("",""));
            datas.add(new EQuickCall("",""));
            datas.add(new EQuickCall("",""));
            datas.add(new EQuickCall("",""));
            datas.add(new EQuickCall("",""));
        }

        //删除的监听
        deleteBt.setEnabled(false);
        // A tap drops the last character, so "1234" becomes "123", and the cursor then goes back
        // to the end.
        deleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(editText.getText())){
                    ((BaseActivity)getActivity()).showShortToast(getString(R.string.neirongweikong));
                }else{
                    editText.setText(editText.getText().subSequence(0,editText.getText().length()-1));
                    editText.setSelection(editText.getText().length());
                }
            }
        });
        // A long press clears the whole box. Returning true consumes the event, so the tap handler
        // above does not also remove a character.
        deleteBt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(TextUtils.isEmpty(editText.getText())){
                    ((BaseActivity)getActivity()).showShortToast(getString(R.string.neirongweikong));
                }else{
                    editText.setText("");
                    editText.setSelection(0);
                }
                return true;
            }
        });

        //默认快捷通话
        kjthBt.setSelected(true);
        // Matches the QuickCallFragment shown at the end of initView.
        lxrBt.setSelected(false);

        // onTextChanged also fires for the setText calls in the key and delete handlers. This
        // keeps the delete button enabled only while the box holds text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(deleteBt != null){
                    if(TextUtils.isEmpty(s)){
                        deleteBt.setEnabled(false);
                    }else{
                        deleteBt.setEnabled(true);
                    }
                }

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //初始展现fragment
        hideAndShowFragment(QuickCallFragment.class,R.id.qd_frag_phone_frag_layout);
    }

    /**
     * Only inflates the layout. No listeners are set and initView is not run, so on this path the
     * keys do nothing and datas stays null.
     */
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qd_frag_phone, container, false);
    }

    /**
     * 获取数据
     */
    public List<EQuickCall> getDatas(){
        // Returns the field itself, so changes made by a caller show up here. It is null unless
        // landOnCreateView has run.
        return datas;
    }

    /**
     * 设置是否处于删除状态
     * @param isDeleteState
     */
    public void setDeleteState(boolean isDeleteState){
        // Only stores the flag and refreshes nothing. btListener clears it on the next click and
        // then calls reFreshQuickCall.
        this.isDeleteState = isDeleteState;
    }

    /**
     * 跳转到一个新的Fragment
     * @param fragmentClass
     * @param bundle
     */
    public void skipFragment(Class<?> fragmentClass,Bundle bundle){
        // Uses the outer qd_frag_phone_layout as the container, not the qd_frag_phone_frag_layout
        // used for the two tabs.
        super.skipFragment(fragmentClass,R.id.qd_frag_phone_layout,bundle);
    }

    /**
     * 刷新快捷通话列表
     */
    public void reFreshQuickCall() {

        // The support library's getFragments can return null, which the next line guards against.
        List<Fragment> list = getChildFragmentManager().getFragments();
        if(list == null) return;
        int localSize = list.size();
        for (int i= 0; i< localSize; i++){
            // Exact class-name matching skips null slots and any subclass of QuickCallFragment.
            // Each match reloads its view and then clears its delete state.
            if(list.get(i) != null && list.get(i).getClass().getName().equals(QuickCallFragment.class.getName())){
                ((QuickCallFragment)list.get(i)).refreshView();
                ((QuickCallFragment)list.get(i)).notifyCancelBtsDeleteState();
            }
        }
    }

    /**
     * Read at the start of every btListener click to decide whether that click only leaves delete
     * state.
     */
    public  boolean isDeleteState(){
        return isDeleteState;
    }
}
