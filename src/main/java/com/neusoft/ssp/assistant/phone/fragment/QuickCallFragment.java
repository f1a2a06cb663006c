/*
 * Runs a grid of six speed-dial buttons whose slots 0 to 5 match the same indexes in the list held
 * by the parent PhoneFragment. Each tap goes through a CALL_PHONE permission check. It then dials
 * the stored number, opens contact selection for an empty slot, or finishes a pending delete. A
 * long press marks a filled button for deletion and switches the parent into delete state, and the
 * next tap on any button leaves that state. These handlers keep the parent's delete flag and each
 * button's own state in step.
 */
package com.neusoft.ssp.assistant.phone.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.phone.Entity.EQuickCall;
import com.neusoft.ssp.assistant.phone.PhoneFragment;
import com.neusoft.ssp.assistant.phone.widget.QuickCallBt;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.PermissionUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class QuickCallFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, PermissionUtil.ViewPermissionListener {
    /**
     * Buttons in slot order: index i here must match index i in datas and in the switch cases
     * below.
     */
    private List<QuickCallBt> bts = new ArrayList<>();
    /**
     * The list last read from the parent in refreshView; the click handlers index into it, so
     * refreshView must run before any click.
     */
    private List<EQuickCall> datas;

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qd_frag_quick_call, container, false);
        bts.add((QuickCallBt) view.findViewById(R.id.qd_frag_quick_call_bt1));
        bts.add((QuickCallBt) view.findViewById(R.id.qd_frag_quick_call_bt2));
        bts.add((QuickCallBt) view.findViewById(R.id.qd_frag_quick_call_bt3));
        bts.add((QuickCallBt) view.findViewById(R.id.qd_frag_quick_call_bt4));
        bts.add((QuickCallBt) view.findViewById(R.id.qd_frag_quick_call_bt5));
        bts.add((QuickCallBt) view.findViewById(R.id.qd_frag_quick_call_bt6));

        // Runs while the view is being created, so the parent fragment must already supply its
        // data list at this point.
        initView();
        return view;
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private void initView() {

        for (QuickCallBt bt : bts) {
            // Each tap is routed through a CALL_PHONE permission request, and the result comes
            // back through okOnclick or onRefusePermission of this listener.
            PermissionUtil.setPermissionOnclickLisstener(new RxPermissions(getActivity()), bt, this, Manifest.permission.CALL_PHONE);
            bt.setOnLongClickListener(this);
        }

        refreshView();
    }

    public void refreshView() {
        // The parent list must hold at least six entries, one per button, or get(i) throws; a slot
        // counts as empty when its name is empty, whatever its number.
        datas = ((PhoneFragment) getParentFragment()).getDatas();
        for (int i = 0; i < bts.size(); i++) {
            if (TextUtils.isEmpty(datas.get(i).getName())) {
                bts.get(i).setState(QuickCallBt.STATE_NO_NUM, "");
            } else {
                bts.get(i).setState(QuickCallBt.STATE_HAS_NUM, datas.get(i).getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_frag_quick_call_bt1:
                onClickBt(0);
                break;
            case R.id.qd_frag_quick_call_bt2:
                onClickBt(1);
                break;
            case R.id.qd_frag_quick_call_bt3:
                onClickBt(2);
                break;
            case R.id.qd_frag_quick_call_bt4:
                onClickBt(3);
                break;
            case R.id.qd_frag_quick_call_bt5:
                onClickBt(4);
                break;
            case R.id.qd_frag_quick_call_bt6:
                onClickBt(5);
                break;
        }
    }

    private void onClickBt(int position) {
        // In delete state a tap never dials: only a button marked for deletion clears its slot,
        // and any tap ends the delete state.
        if (((PhoneFragment) getParentFragment()).isDeleteState()) {
            if (bts.get(position).getState() == QuickCallBt.STATE_DELETE_NUM) {
                datas.get(position).setNum("");
                datas.get(position).setName("");
                // Saves the whole parent list under the key quickcalldata, not just this slot.
                MSharePreferenceUtil.getInstance().putListData(getActivity(), "quickcalldata", ((PhoneFragment) getParentFragment()).getDatas());
                refreshView();
            }
            ((PhoneFragment) getParentFragment()).setDeleteState(false);
            // Restores every button to its state before the delete, so if two buttons were marked,
            // the one not tapped goes back to showing its name.
            notifyCancelBtsDeleteState();
            return;
        }
        // An empty slot opens ChooseContactFragment and passes the slot index under
        // QUICK_CALL_CHOOSED_POSITION.
        if (TextUtils.isEmpty(datas.get(position).getName())) {
            Bundle bundle = new Bundle();
            bundle.putInt(MConstants.IntentKey.QUICK_CALL_CHOOSED_POSITION, position);
            ((PhoneFragment) getParentFragment()).skipFragment(ChooseContactFragment.class, bundle);
        } else {
            // A filled slot dials its stored number directly.
            MPhoneUtil.getInstance().callTel((BaseActivity) getActivity(), datas.get(position).getNum());
        }
    }

    public void notifyCancelBtsDeleteState() {
        for (QuickCallBt bt : bts) {
            bt.reCoverState();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.qd_frag_quick_call_bt1:
                onLongClickBt(0);
                break;
            case R.id.qd_frag_quick_call_bt2:
                onLongClickBt(1);
                break;
            case R.id.qd_frag_quick_call_bt3:
                onLongClickBt(2);
                break;
            case R.id.qd_frag_quick_call_bt4:
                onLongClickBt(3);
                break;
            case R.id.qd_frag_quick_call_bt5:
                onLongClickBt(4);
                break;
            case R.id.qd_frag_quick_call_bt6:
                onLongClickBt(5);
                break;
        }
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    private void onLongClickBt(int position) {
        // Empty slots cannot enter delete state.
        if (bts.get(position).getState() == QuickCallBt.STATE_NO_NUM) {
            return;
        }
        // The button saves its current state before switching, so reCoverState can put it back
        // later.
        bts.get(position).setState(QuickCallBt.STATE_DELETE_NUM, "");
        ((PhoneFragment) getParentFragment()).setDeleteState(true);
    }

    @Override
    public void okOnclick(View v) {
        // Uses the same slot mapping as onClick and is reached through the permission listener set
        // up in initView.
        switch (v.getId()) {
            case R.id.qd_frag_quick_call_bt1:
                onClickBt(0);
                break;
            case R.id.qd_frag_quick_call_bt2:
                onClickBt(1);
                break;
            case R.id.qd_frag_quick_call_bt3:
                onClickBt(2);
                break;
            case R.id.qd_frag_quick_call_bt4:
                onClickBt(3);
                break;
            case R.id.qd_frag_quick_call_bt5:
                onClickBt(4);
                break;
            case R.id.qd_frag_quick_call_bt6:
                onClickBt(5);
                break;
        }
    }

    @Override
    public void onRefusePermission(View v) {
        // A refused CALL_PHONE permission only shows a toast and leaves the slot unchanged.
        showShortToast(getString(R.string.dadianhuaquanxian));
    }
}
