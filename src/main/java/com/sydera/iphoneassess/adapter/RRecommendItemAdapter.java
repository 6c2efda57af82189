/*
 * Shows a horizontal row of recommended apps, each with an icon, a title, a size and a version
 * label, and puts a BaseListLayoutAdapter on each row's ImgProgress icon so the icon tracks the
 * download state. The list comes in through setItems and the callback through setListener. Both
 * are read only when a row is bound, so they should be set before the RecyclerView binds rows.
 * setItems does not notify the RecyclerView, so the caller must do that after replacing the list.
 * Row taps and download starts both go to one ItemActionListener, together with the position.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.download.home.view.BaseListLayoutAdapter;
import com.sydera.download.home.view.ImgProgress;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ListViewUtils;

import java.util.List;

public class RRecommendItemAdapter  extends RecyclerView.Adapter {

    private Context context;

    private List<ContentItem> items;

    private ItemActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyReViewHolder.
        bindItem((MyReViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ContentItem> items) {
        this.items = items;
    }

    public RRecommendItemAdapter(Context context){
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // Until setItems is called the list is null, so the count is zero and bindItem is never
        // reached with a null list.
        return items == null? 0 : items.size();
    }

    /**
     * position is captured in final form so the click and download callbacks made here report the
     * position this row had when it was bound.
     */
    public void bindItem(final MyReViewHolder holder, final int position){
        ContentItem contentItem = items.get(position);
        holder.icon.setImageUrl(contentItem.getThumb());
        holder.name.setText(contentItem.getTitle());
        if(EmptyUtils.isNotEmpty(contentItem.getShowFileSize())){
           holder.size.setVisibility(View.VISIBLE);
           holder.size.setText(contentItem.getShowFileSize());
        }else{
            holder.size.setVisibility(View.GONE);
        }
        // The label is "官方版" unless both getPojie and getBiantai are non-empty. In that case a
        // getPojie of "1" wins over getBiantai. For example, pojie "1" with biantai "1" gives
        // "修改版", pojie "0" with biantai "1" gives "变态版", and pojie "1" with biantai "" gives
        // "官方版".
        if(EmptyUtils.isNotEmpty(contentItem.getPojie()) && EmptyUtils.isNotEmpty(contentItem.getBiantai())){
            if("1".equals(contentItem.getPojie())){
                holder.downCount.setText("修改版");
            }else if("1".equals(contentItem.getBiantai())){
                holder.downCount.setText("变态版");
            }else{
                holder.downCount.setText("官方版");
            }
        }else{
            holder.downCount.setText("官方版");
        }
        // The listener is checked at bind time. If none is set yet, the row gets no click handler,
        // and a listener set later reaches only rows bound after that.
        if(listener != null){
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.layout,position);
                }
            });
        }

        // The ContentItem is converted with ListViewUtils.toAppInfo before it goes to the holder's
        // downloader. update runs straight after bind so it works on the item just bound, not on
        // the one this recycled holder showed before.
        holder.getDownloader().bind(context, ListViewUtils.toAppInfo(contentItem), holder.icon);
        holder.getDownloader().update();
        // Unlike the row click, this callback checks the listener when the download starts, so a
        // listener set after binding is still reached.
        holder.icon.setIonStartDown(new ImgProgress.ProgressListener() {
            @Override
            public void onStartDown(String fileUrl) {
                if(listener != null){

                    listener.onDownloadClick(fileUrl,position);//点击下载的时候传的是position
                }
            }
        });
    }

    public MyReViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_horizontal_item_layout,null,false);
        MyReViewHolder myHolder = new MyReViewHolder(view);
        return myHolder;
    }

    /**
     * Each holder creates its own BaseListLayoutAdapter once and keeps it across every rebind of
     * that holder.
     */
    public class MyReViewHolder extends RecyclerView.ViewHolder {
        public ImgProgress icon;
        public TextView name,size,downCount;
        public LinearLayout layout;
        private BaseListLayoutAdapter downloader;

        public BaseListLayoutAdapter getDownloader() {
            return downloader;
        }

        public MyReViewHolder(View itemView) {
            super(itemView);
            icon = (ImgProgress) itemView.findViewById(R.id.recommend_item_icon_iv);
            name = (TextView) itemView.findViewById(R.id.recommend_item_name_tv);
            size = (TextView) itemView.findViewById(R.id.recommend_item_size_tv);
            downCount = (TextView) itemView.findViewById(R.id.recommend_item_downcount_tv);
            layout = (LinearLayout) itemView.findViewById(R.id.recommend_item_layout);
            downloader = new BaseListLayoutAdapter();
        }
    }

    /**
     * Both callbacks receive the adapter position captured in bindItem. onDownloadClick also
     * receives the file URL that ImgProgress passes when a download starts.
     */
    public interface ItemActionListener {
        void onItemClick(View view, int position);

        void onDownloadClick(String fileUrl, int position);
    }
}
