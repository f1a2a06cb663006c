/*
 * Base fragment that builds its view from a portrait or landscape hook, forwards dialog and
 * activity-start calls to the host activity, and manages nested child fragments. skipFragment adds
 * a reflectively built child to the child manager's back stack and pushes it onto subFragStack.
 * onBackPressed, popFragmentStack, popALLStack and resetFragmentStatic pop the back stack and
 * subFragStack together. setUserVisibleHint, onResume and onHiddenChanged turn into
 * onFragmentVisible/onFragmentGone calls. Login and activity results travel down to child
 * fragments, while startActivityForResult travels up to the parent fragment.
 */
package com.neusoft.ssp.assistant.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.car.ActCarXWalk;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Stack;

/**
 * the parent fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnTouchListener {
    /**
     * Incremented on each skipFragment call and never decremented here; popToParent reads the
     * parent's value as its number of pops.
     */
    private int deepTh = 0;
    /**
     * BaseFragment children added by skipFragment, newest on top; onBackPressed peeks it so the
     * innermost child handles back first.
     */
    public Stack<BaseFragment> subFragStack = new Stack<>();
    /**
     * Time in ms of the last accepted click; starting at 0 lets the first click through.
     */
    private long lastTime = 0;
    private boolean isWaitingForOnMyResume = false;
    /**
     * Last result of NetUtils.getNetWorkState, cached until inspectNet runs again.
     */
    private int netMobile;

    /**
     * 按钮防点击
     *
     * @return
     */
    protected boolean canClickBtn() {
        // Example: accepted at 1000 ms, rejected at 1300 (300 < 500, lastTime stays 1000),
        // accepted again at 1500.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTime) < 500) {
            return false;
        }
        lastTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 拼好后打开web
     *
     * @param url
     */
    protected void skipWeb(String url) {
        UserInfo user = UserUtils.getInstance().getUserInfo();
        // Without a logged-in user the page is not opened and nothing is reported.
        if (user == null) {
            return;
        }
        Intent intentCarWeb = new Intent(getActivity(), ActCarXWalk.class);
        // For url U, old user id 7 and phone "123", the extra is "U?userId=7&mobileNo=123"; values
        // are appended as they are.
        intentCarWeb.putExtra("car_url", url + "?" + "userId=" + user.getOldUserId() + "&" + "mobileNo=" + user.phoneNumber);
        startActivityByAnim(intentCarWeb);
    }

    protected boolean actCanClickBtn() {
        // Debounce is shared with a BaseActivity host; any other host, or none, always allows the
        // click.
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity)
                return ((BaseActivity) activity).canClickBtn();
        }
        return true;
    }

    /**
     * 子类必须实现竖屏的创建view方法
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected abstract View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 子类必须实现横屏的创建view方法
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected abstract View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BuglyLog.d("BuglyLog_Fragment", "onCreate" + getClass().getName());
        // Restored state without an attached activity has its saved fragment entry dropped, so
        // those fragments are not recreated from it.
        if (savedInstanceState != null && getActivity() == null) {
            savedInstanceState.remove("android:support:fragments");
        }
        // Network state is sampled once here; isNetConnect keeps reporting this value until
        // inspectNet is called again.
        inspectNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public boolean inspectNet() {
        netMobile = NetUtils.getNetWorkState(getActivity());
        return isNetConnect();
    }

    public boolean isNetConnect() {
        // States 1 and 0 count as connected; -1 and any other value count as not connected.
        if (netMobile == 1) {
            return true;
        } else if (netMobile == 0) {
            return true;
        } else if (netMobile == -1) {
            return false;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        // The hook is chosen by the current orientation; a null result falls back to Fragment's
        // default, which returns null.
        if (isScreenOriatationPortrait())
            rootView = portOnCreateView(inflater, container, savedInstanceState);
        else
            rootView = landOnCreateView(inflater, container, savedInstanceState);

        if (rootView == null)
            return super.onCreateView(inflater, container, savedInstanceState);
        return rootView;

    }

	/*====================通用dialog逻辑=========================*/

    public void showDialog() {
        // Each dialog helper casts the host to BaseActivity and does nothing while detached.
        if (getActivity() != null)
            ((BaseActivity)getActivity()).showDialog();
    }

    public void showDialogDelay(long delayMillisecond) {
        if (getActivity() != null)
            ((BaseActivity)getActivity()).showDialogDelay(delayMillisecond);
    }

    public void showDialog(boolean show) {
        if (getActivity() != null)
            ((BaseActivity)getActivity()).showDialog(show);
    }

    public void showLoadingDialog() {
        if (getActivity() != null)
            ((BaseActivity)getActivity()).showDialog("正在加载...");
    }

    public void showDialog(String msg) {
        if (getActivity() != null)
            ((BaseActivity)getActivity()).showDialog(msg);
    }

    public void dismisDialog() {
        if (getActivity() != null)
            ((BaseActivity)getActivity()).dismissDialog();
    }

    public void showShortToast(String text) {

        ToastUtils.showToast(text);
    }

    public void showLongToast(String text) {

        // Calls the same ToastUtils.showToast as the short variant, so both show the same toast.
        ToastUtils.showToast(text);
    }

    /**
     * Empty hooks for subclasses, called from the visibility callbacks below.
     */
    public void onFragmentVisible() {}

    public void onFragmentGone() {}

    /**
     * 登录
     */
    public void onLogIn() {
        // Recurses depth-first into every BaseFragment child; null entries are skipped.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            int size = fragmentList.size();
            for (int i = 0; i < size; i++) {
                if (fragmentList.get(i) != null && fragmentList.get(i) instanceof BaseFragment) {
                    ((BaseFragment) fragmentList.get(i)).onLogIn();
                }
            }
        }
        Log.w("yangbiyao", "onlogin");
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Inside a BaseFragment parent this repeats upward, so the request starts from the
        // outermost fragment.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            // 嵌套层级少1
            parentFragment.startActivityForResult(intent, requestCode);
        } else {
            // 直接call嵌套层级正常
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-null child gets the result whatever the requestCode, and BaseFragment children
        // pass it further down, so a request started deep in the tree reaches its origin; children
        // must filter by requestCode.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    public void startActivityForResultByAnim(Intent intent, int code) {
        // Does nothing while detached; the slide transition is applied after the start.
        if (getActivity() == null) return;
        startActivityForResult(intent, code);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    public void startActivityByAnim(Intent intent) {
        if (getActivity() == null) return;
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }


    public boolean isScreenOriatationPortrait() {
        FragmentActivity context = getActivity();
        // Defaults to portrait while detached.
        if (context == null)
            return true;
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onTouch always returns true, so touches on this root are consumed and do not pass to
        // views of fragments stacked beneath it in the same container.
        view.setOnTouchListener(this);
    }

    /**
     * 退出时先退出子的fragment
     */
    public boolean onBackPressed() {
        // An empty child back stack returns false so the caller handles back itself; otherwise
        // back is always consumed.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().getFragments();
            BaseFragment fragment = null;
            if (!subFragStack.isEmpty()) {
                fragment = subFragStack.peek();

            }
            if (fragment != null) {
                // Recursive: the top child first tries to unwind its own children; only if it has
                // none is it popped from both stacks.
                if (fragment.onBackPressed()) {
                    return true;
                } else {
                    if (!subFragStack.isEmpty())
                        subFragStack.pop();
                    getChildFragmentManager().popBackStack();
                }
                return true;
            }
            // Back-stack entries with no tracked fragment are popped directly.
            getChildFragmentManager().popBackStack();
            return true;
        } else {
            return false;
        }


    }

    /**
     * 跳转到子fragment
     *
     * @param cmp
     * @param bundle
     * @return
     */
    public Fragment skipFragment(Class<?> cmp, int idWidget, Bundle bundle) {
        // Counted before instantiation, so a failed attempt still increments it.
        deepTh++;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment frag = null;
        try {
            // The first public constructor is called with no arguments, so cmp must expose a
            // public no-arg constructor and, for the push below, extend BaseFragment.
            frag = (Fragment) cmp.getConstructors()[0].newInstance();
            if (bundle != null) {
                frag.setArguments(bundle);
            }
            // Added rather than replaced, so earlier children stay in the container under the new
            // one.
            transaction.add(idWidget, frag);
            // The entry is named by class name; popALLStack pops by this name.
            transaction.addToBackStack(cmp.getName());
            subFragStack.push((BaseFragment) frag);
            // Allows committing after state is saved; the transaction runs asynchronously, so the
            // fragment is returned before it is attached.
            transaction.commitAllowingStateLoss();
            return frag;
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only when reflection fails.
        return null;

    }

    /**
     * Tab-style switching: shows children whose class name matches cmp, hides all others, and
     * creates one tagged with the class name if none matches. Nothing goes to the back stack or
     * subFragStack. Example: children A and B, call with B: A hidden, B shown.
     */
    public void hideAndShowFragment(Class<?> cmp, int idWidget) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        List<Fragment> listFragment = manager.getFragments();
        if (listFragment != null) {
            int count = listFragment.size();
            boolean haveFrag = false;
            for (int i = 0; i < count; i++) {
                if (listFragment.get(i) != null) {
                    // Matched by class name, so every instance of cmp is shown.
                    if (listFragment.get(i).getClass().getName().equals(cmp.getName())) {
                        transaction.show(listFragment.get(i));
                        haveFrag = true;
                    } else {
                        transaction.hide(listFragment.get(i));
                    }
                }
            }
            if (!haveFrag) {
                try {
                    Fragment frag = (Fragment) cmp.getConstructors()[0].newInstance();
                    transaction.add(idWidget, frag,cmp.getName());
                    transaction.show(frag);
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no fragment list the fragment is created without hiding anything.
            try {
                Fragment frag = (Fragment) cmp.getConstructors()[0].newInstance();
                transaction.add(idWidget, frag, cmp.getName());
                transaction.show(frag);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public Fragment autoSkipFragment(Class<?> cmp, int idWidget, Bundle bundle) {
        // 获取次级fragment
        BaseFragment fragment = (BaseFragment) getParentFragment();
        if (fragment != null) {
            // 嵌套层级少1
            return fragment.skipFragment(cmp, idWidget, bundle);
        } else {
            // 直接call嵌套层级正常
            return skipFragment(cmp, idWidget, bundle);
        }
    }

    /**
     * 移除fragment
     *
     * @param cmp
     */
    public void removeFragment(Class<?> cmp) {
        // Removes every child of class cmp without touching the back stack or subFragStack.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        List<Fragment> listFragment = manager.getFragments();
        if (listFragment != null) {
            int count = listFragment.size();
            for (int i = 0; i < count; i++) {
                if (listFragment.get(i) != null) {
                    if (listFragment.get(i).getClass().getName().equals(cmp.getName())) {
                        transaction.remove(listFragment.get(i));
                    }
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 退出堆栈上的fragment 到自己上个父fragment
     */
    public void popFragmentStack() {
        // Only a resumed fragment pops; at top level nothing happens.
        if (!isResumed()) {
            return;
        }
        BaseFragment fragment = (BaseFragment) getParentFragment();
        if (fragment != null) {
            // Pops one level of the parent's stack asynchronously and drops the parent's top
            // tracked child.
            fragment.getChildFragmentManager().popBackStack();
            if (!fragment.subFragStack.isEmpty())
                fragment.subFragStack.pop();
        }

    }

    /**
     * 退出堆栈上的fragment 到自己自己的父 fragment
     */
    public void popALLStack(String name) {
        // Example: parent stack [A, B, C] with name B pops B and C, leaving one entry, and
        // subFragStack shrinks from 3 to 1.
        BaseFragment fragment = (BaseFragment) getParentFragment();
        if (fragment != null) {
            // Pops the named entry and everything above it right away, then trims the tracked
            // stack to the remaining back-stack depth.
            fragment.getChildFragmentManager().popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            while (fragment.subFragStack.size() > fragment.getChildFragmentManager().getBackStackEntryCount())
                fragment.subFragStack.pop();
        }

    }

    /**
     * reset 栈
     */
    public void resetFragmentStatic() {
        try {
            // Clears this fragment's whole child stack at once; deepTh is left unchanged and any
            // exception is ignored.
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {    //如果大于0则是当前子fragment不在同一层
                Log.e("backstaCK", getChildFragmentManager().getBackStackEntryCount() + "");
                if (this instanceof NaviFragment) {
                    ((NaviFragment) this).setTitleBarVisible(View.VISIBLE);
                }
                subFragStack.clear();
                // A null name with the inclusive flag pops every entry.
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e){

        }

    }

    public void popToParent() {
        BaseFragment fragment = (BaseFragment) getParentFragment();
        if (fragment != null) {
            // Each popFragmentStack call pops one level of the parent; since deepTh only grows, a
            // parent that skipped 3 times gets 3 pops.
            int netDeep = fragment.getDeepTh();
            for (int i = 0; i < netDeep; i++) {
                popFragmentStack();
            }
        }
    }


    public int getDeepTh() {
        return deepTh;
    }

    public void setDeepTh(int deepTh) {
        this.deepTh = deepTh;
    }

    @Override
    public void onResume() {
        super.onResume();
        BuglyLog.d("BuglyLog_Fragment", "onResume" + getClass().getName());
        // Delivers a visibility that arrived before the fragment was resumed, exactly once.
        if (isWaitingForOnMyResume) {
            //解决pagerAdapter 然后执行setHint
            isWaitingForOnMyResume = false;
            onFragmentVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {


            // Pager adapters can set the hint before the fragment resumes; then onResume delivers
            // it.
            if (isResumed()) {
                //解决pagerAdapter 然后执行setHint
                onFragmentVisible();
            } else {

                isWaitingForOnMyResume = true;
            }
        } else {

            // Not deferred: hiding before resume fires nothing.
            if (isResumed()) {
                //解决pagerAdapter 然后执行setHint
                onFragmentGone();
            }

        }


    }
    //解决pagerAdapter 进行回退

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers hide/show transactions, as in hideAndShowFragment.
        if (!hidden) {
            onFragmentVisible();
        } else {
            onFragmentGone();
        }

    }


    /**
     * No-op defaults for subclasses.
     */
    public void clickView(int id) {
    }

    public void reFreshView() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
