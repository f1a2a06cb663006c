/*
 * Feeds a pager from a fixed list of ImageViews, where each page is the ImageView itself.
 * instantiateItem adds that view to the container and returns it, destroyItem removes it, and
 * isViewFromObject matches the two by identity.
 */
package com.neusoft.ssp.assistant.car;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * @Desc 引导页适配器
 */
public class GuidePagerAdapter extends PagerAdapter {

    private List<ImageView> list; // 放图片的数据集

    public GuidePagerAdapter(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is stored by reference, not copied, so the count follows the caller's list. A
        // null list throws here.
        return list.size();
    }

    // 将当前position处的图片添加到容器中
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 添加到容器
        container.addView(list.get(position));
        return list.get(position);
    }

    // 销毁指定位置处的图片
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    // 以返回的值作为instantiateItem()方法中的object, 判断是否要重新加载
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
