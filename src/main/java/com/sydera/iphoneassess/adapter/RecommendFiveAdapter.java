/*
 * Shows a list of ContentItem cards, each with a round-transformed icon loaded through Glide, two
 * title lines and a large picture loaded through ImageLoadUtil. The data comes from setItems and
 * the click callback from setListener. Only the picture is clickable, and it reports just the
 * position.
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
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.util.ImageLoadUtil;
import com.sydera.iphoneassess.view.ImageTransformation;

import java.util.List;

public class RecommendFiveAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * item 数据源
     */
    private List<ContentItem> items;

    private FiveItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns FiveViewHolder.
        bindItem((FiveViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public RecommendFiveAdapter(Context context){
        this.context = context;

    }

    public FiveViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_five_item_layout,null,false);
        FiveViewHolder holder = new FiveViewHolder(view);
        return holder;
    }

    /**
     * 对 Item View 进行绑定
     * @param holder
     * @param position
     */
    public void bindItem(FiveViewHolder holder,final int position){
        // items must be set through setItems before any row binds. getItemCount reports zero while
        // it is null.
        ContentItem content = items.get(position);
        Glide.with(context).load(content.getIcon())
                .bitmapTransform(new ImageTransformation(context,1)).into(holder.icon);
        // The name shows getSecond_title and the description shows getThird_title. getTitle is
        // never read here.
        holder.name.setText(content.getSecond_title());
        holder.description.setText(content.getThird_title());
        // The picture is loaded from getThumb and the icon from getIcon, so the two images come
        // from different fields.
        ImageLoadUtil.loadImage(holder.picture,content.getThumb(),4);
        // The listener is looked up at click time, so a listener set after binding still gets
        // clicks, and a null one ignores them.
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setListener(FiveItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ContentItem> items) {
        this.items = items;
    }

    /**
     * The fields are package-private and filled once in the constructor, then reused on every
     * rebind.
     */
    public class FiveViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView name;

        ImageView picture;

        TextView description;

        public FiveViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.recommend_item_five_icon_iv);
            name = (TextView) itemView.findViewById(R.id.recommend_item_five_name_tv);
            picture = (ImageView) itemView.findViewById(R.id.recommend_item_five_pic_iv);
            description = (TextView) itemView.findViewById(R.id.recommend_item_five_des_tv);
        }
    }

    /**
     * item 点击事件
     */
    public interface FiveItemClickListener {
        void onItemClick(int position);
    }
}
