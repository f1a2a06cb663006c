/*
 * Lays out a list of n items followed by a plus cell at position n and, when enabled, a minus cell
 * at position n+1. It creates and binds holders only for the plus and minus cells. For ordinary
 * items onCreateViewHolder returns null, so a subclass must create those holders, as
 * MemberRecycleAdapter does. Clicks on the plus and minus cells go to OnPlusAndMinusClickLister,
 * and clicks on items go to OnItemClickLitener. A null list counts as zero items, so the plus cell
 * is then the only one.
 */
package com.neusoft.ssp.assistant.social_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.ssp.assistant.R;

import java.util.List;

/**
 * 群组中的Adapter
 */
public class PMRecylerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_NORMAL = 0;
    protected static final int TYPE_PLUS = 1;
    protected static final int TYPE_MINUS = 2;
    public Context context;
    private OnItemClickLitener itemListener;
    private OnPlusAndMinusClickLister pmListerer;
    private List<T> list;
    private boolean isShowMinus = true;

    public PMRecylerViewAdapter(Context context, List<T> list, OnItemClickLitener itemListener, OnPlusAndMinusClickLister pmListerer) {
        this.context = context;
        this.list = list;
        this.itemListener = itemListener;
        this.pmListerer = pmListerer;
    }


    @Override
    public int getItemViewType(int position) {
        // A null list is treated as empty, putting the plus cell at position 0.
        int i = 0;
        if (list == null) {

        } else {
            i = list.size();
        }
        //成员列表之后的第一个位置显示加号
        if (position == i) {
            // With 3 items, positions 0 to 2 are normal, 3 is plus and 4 is minus.
            return TYPE_PLUS;
        }
        //加号之后的位置显示减号
        if (position == (list != null ? list.size() + 1 : 1)) {
            return TYPE_MINUS;
        }
        return TYPE_NORMAL;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PLUS) {
            return new MyViewHolder1(LayoutInflater.from(context).inflate(R.layout.item_plus, parent, false));
        }

        if (viewType == TYPE_MINUS) {
            return new MyViewHolder2(LayoutInflater.from(context).inflate(R.layout.item_less, parent, false));
        }


        // Ordinary rows get null here, and subclasses replace that with their own holder.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PMRecylerViewAdapter.MyViewHolder1) {
            //加号的单击事件
            if (pmListerer != null) {
                // No handler is attached when pmListerer is null. Each bind replaces the previous
                // handler on the recycled view.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pmListerer.onPlus();
                    }
                });
            }
        } else if (holder instanceof PMRecylerViewAdapter.MyViewHolder2) {
            //减号的单击事件
            if (pmListerer != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pmListerer.onMinus();
                    }
                });
            }
        } else {

            // itemListener is called without a null check, so it must be supplied whenever
            // ordinary rows exist. The position passed is the one captured when the row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        Log.e("XBB", "getItemCount" + isShowMinus);
        // With 3 items the count is 5 when minus is shown and 4 when it is hidden, so position 4
        // is never requested. A null list gives 1 in both cases, which is only the plus cell.
        if (isShowMinus) {
            return list != null ? list.size() + 2 : 1;
        } else {
            return list != null ? list.size() + 1 : 1;
        }

    }

    public boolean isShowMinus() {
        return isShowMinus;
    }

    public void setShowMinus(boolean showMinus) {
        // Only the flag changes; the caller must refresh the adapter for the count to follow.
        isShowMinus = showMinus;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface OnPlusAndMinusClickLister {
        void onPlus();

        void onMinus();
    }

    /**
     * Holder for the plus cell, inflated from item_plus.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        ImageView iv_plus_pic;

        public MyViewHolder1(View view) {
            super(view);
            iv_plus_pic = (ImageView) view.findViewById(R.id.iv_plus_pic);

        }
    }

    /**
     * Holder for the minus cell, inflated from item_less.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {

        ImageView iv_less_pic;

        public MyViewHolder2(View view) {
            super(view);
            iv_less_pic = (ImageView) view.findViewById(R.id.iv_less_pic);


        }
    }

}
