/*
 * Shows WelfareGoods as rows with a picture, a name, an amount and a remaining-count text, and can
 * append more goods later. The list passed to the constructor is the one shown and grown: addItems
 * adds to that same object, and getItems returns it. The click listener is set through setListener
 * and applies to rows bound after it is set.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.model.WelfareGoods;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

public class WelfareProAdapter  extends RecyclerView.Adapter {

    private Context context;

    private List<WelfareGoods> items;

    private WelfareItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns WelfareProHolder.
        bindItem((WelfareProHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    /**
     * The list is stored by reference, so changes to it by the caller show up on the next notify.
     */
    public WelfareProAdapter(Context context,List<WelfareGoods> list){
        this.items = list;
        this.context = context;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<WelfareGoods> getItems() {
        return items;
    }

    public void setListener(WelfareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The constructor's list must not be null, because there is no null check here.
        return items.size();
    }

    public WelfareProHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Inflated against the parent with attach set to false, so the root's layout params are
        // resolved for the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.welfare_item,parent,false);
        WelfareProHolder holder = new WelfareProHolder(view);
        // The child views are found here instead of in the holder constructor, so a holder built
        // any other way has null fields.
        holder.icon = (ImageView) view.findViewById(R.id.welfare_icon_iv);
        holder.name = (TextView) view.findViewById(R.id.welfare_name_tv);
        holder.amount = (TextView) view.findViewById(R.id.welfare_amount_tv);
        holder.surplus = (TextView) view.findViewById(R.id.welfare_surplus_tv);
        return holder;
    }


    /**
     * 对 WelfareProHolder 进行赋值
     * @param holder
     * @param position
     */
    public void bindItem(final WelfareProHolder holder,final int position){

        // The image is loaded as a centre-cropped bitmap, with gray_bg shown both while loading
        // and on error.
        Glide.with(context).load(items.get(position).getGoods_pic()).asBitmap().centerCrop().placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).into(holder.icon);
        ViewUtils.setText(holder.name,items.get(position).getGoods_name());
        ViewUtils.setText(holder.amount,items.get(position).getAmount());
        // The remaining count is wrapped in text, for example getRemain 5 gives "剩余5个".
        ViewUtils.setText(holder.surplus,"剩余"+items.get(position).getRemain()+"个");
        // The listener is read at bind time. It reports the bound position, not the holder's
        // current position.
        if(listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    /**
     * Appends to the same list object the adapter was built with, so the caller's list grows too.
     * Every row is then rebound.
     */
    public void addItems(List<WelfareGoods> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * An inner class with public view fields. createItemViewHolder fills them, and the constructor
     * only passes the view to the superclass.
     */
    public class WelfareProHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView name;
        public TextView amount;
        public TextView surplus;

        public WelfareProHolder(View itemView) {
            super(itemView);
        }
    }

    public interface WelfareItemClickListener {
        void onItemClick(View view, int position);
    }
}
