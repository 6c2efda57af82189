/*
 * Shows NewsItem entries as cards in a staggered grid: an image sized from the column width, a
 * title and a view count. The list and width are fixed at construction. The click listener is set
 * separately and is called with the holder's position at the moment of the click.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.model.NewsItem;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * 瀑布流适配器
 */
public class WaterFallAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is kept by reference and must not be null, because getItemCount reads its size with
     * no check.
     */
    List<NewsItem> items;
    private LayoutInflater inflater;
    /**
     * Each bind sets the image width to half of this value.
     */
    int itemWidth;
    public WaterFallItemClickListener listener;
    public void setOnItemClickListener(WaterFallItemClickListener listener){
        this.listener = listener;
    }

    public interface WaterFallItemClickListener{
        void onItemClick(View view, int position);
    }
    public WaterFallAdapter(Context context, List<NewsItem> items,int itemWidth){
        this.itemWidth = itemWidth;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getItemCount() {
        // This assumes the list given to the constructor is non-null.
        return items.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyWaterFallHolder myHolder = (MyWaterFallHolder)holder;

        // The width is reset on every bind because recycled holders keep the params of the last
        // bind. For example, an itemWidth of 720 gives a 360 px image.
        ViewGroup.LayoutParams params = myHolder.image.getLayoutParams();
        params.width = itemWidth /2;
        myHolder.image.setLayoutParams(params);

        // The image is loaded through xUtils with center-crop scaling, GIFs allowed, and gray_bg
        // shown if loading fails.
        NewsItem data = items.get(position);
            // 设置图片的加载方式
            ImageOptions options = new  ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setFailureDrawableId(R.drawable.gray_bg)
                    .build();
            // 设置图片路径，固定代码

        org.xutils.x.image().bind(myHolder.image, data.getIcon(), options, null);
            myHolder.title.setText(data.getTitle());
            // The count text is the view number followed by "人浏览", for example 35 gives "35人浏览".
            myHolder.count.setText(data.getViews()+"人浏览");
            myHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when the click happens, not taken from
                    // the bind parameter, so it reflects where the holder is at that moment.
                    int position = myHolder.getPosition();
                    listener.onItemClick(v,position);
                }
            });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the RecyclerView.
        View view = inflater.inflate(R.layout.pingce_item,null);
        MyWaterFallHolder holder = new MyWaterFallHolder(view);
        // The root view's tag holds the holder, and the holder points the image's tag back to the
        // root, so either view leads to the other.
        view.setTag(holder);
        return holder;
    }

    /**
     * Static, so holders keep no reference to the adapter. Views are found once through
     * ViewUtils.findView.
     */
    public static class MyWaterFallHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView title,content,count;
        public MyWaterFallHolder(View view){
            super(view);
            image = (ImageView) ViewUtils.findView(view, R.id.image_item);
            title = (TextView) ViewUtils.findView(view,R.id.tv_ce_title);
            content = (TextView) ViewUtils.findView(view,R.id.tv_ce_content);
            count = (TextView) ViewUtils.findView(view,R.id.tv_ce_num);
            image.setTag(view);
        }
    }

}
