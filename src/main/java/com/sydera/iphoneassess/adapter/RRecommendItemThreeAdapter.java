/*
 * Shows a horizontal row of apps from a list of AppInfo in the same layout as the ContentItem
 * recommend row: icon, title, size and a version label, with a BaseListLayoutAdapter tracking each
 * icon's download state. Here each AppInfo goes to the downloader as it is, with no conversion
 * step. The list can come from a constructor or from setItems, and the callback from setListener.
 * Both are read at bind time, and neither setter notifies the RecyclerView.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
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
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.EmptyUtils;

import java.util.List;

public class RRecommendItemThreeAdapter  extends RecyclerView.Adapter {

    private Context context;

    private List<AppInfo> items;

    private OnAppItemClickListener listener;

    private Activity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyThreeViewHolder.
        bindItem((MyThreeViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public void setListener(OnAppItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With this constructor the activity field stays null. Only the Activity overload fills it.
     */
    public RRecommendItemThreeAdapter(Context context,List<AppInfo> items){
        this.context = context;
        this.items = items;
    }

    /**
     * With this constructor the list stays null until setItems, so getItemCount reports zero.
     */
    public RRecommendItemThreeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AppInfo> items) {
        this.items = items;
    }

    /**
     * The Activity is stored both as activity and as context, so inflation and the downloader use
     * it.
     */
    public RRecommendItemThreeAdapter(Activity context,List<AppInfo> items){
        this.activity = context;
        this.items = items;
        this.context = activity;

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a failure in bindItem.
        return items == null? 0 : items.size();
    }

    public void bindItem(final MyThreeViewHolder holder, final int position){
        final AppInfo appInfo = items.get(position);
        // The icon comes from getIcon here, while the ContentItem row uses getThumb.
        holder.icon.setImageUrl(appInfo.getIcon());
        holder.name.setText(appInfo.getTitle());
        if(EmptyUtils.isNotEmpty(appInfo.getShowFileSize())){
            holder.size.setVisibility(View.VISIBLE);
            holder.size.setText(appInfo.getShowFileSize());
        }else{
            holder.size.setVisibility(View.GONE);
        }
        // Both getPojie and getBiantai must be non-empty before either is looked at. A getPojie of
        // "1" takes priority. For example, pojie "0" with biantai "1" shows "变态版", and a blank
        // biantai always shows "官方版".
        if(EmptyUtils.isNotEmpty(appInfo.getPojie()) && EmptyUtils.isNotEmpty(appInfo.getBiantai())){
            if("1".equals(appInfo.getPojie())){
                holder.downCount.setText("修改版");
            }else if("1".equals(appInfo.getBiantai())){
                holder.downCount.setText("变态版");
            }else{
                holder.downCount.setText("官方版");
            }
        }else{
            holder.downCount.setText("官方版");
        }
        // The listener is read at bind time, so a row bound while it is null keeps no click
        // handler.
        if(listener != null){
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.layout,position);
                }
            });
        }

        // The AppInfo is handed over directly, and update follows bind so the icon works from the
        // newly bound item.
        holder.getDownloader().bind(context,appInfo, holder.icon);
        holder.getDownloader().update();
        // The listener is checked again when the download starts, so a null listener simply drops
        // the event.
        holder.icon.setIonStartDown(new ImgProgress.ProgressListener() {
            @Override
            public void onStartDown(String fileUrl) {
                if(listener != null){

                    listener.onDownloadClick(fileUrl,position);//点击下载的时候传的是position
                }
            }
        });
    }

    public MyThreeViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // A null parent means the root's layout params are not taken from the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_horizontal_item_layout,null,false);
        MyThreeViewHolder myHolder = new MyThreeViewHolder(view);
        return myHolder;
    }

    /**
     * Each holder keeps one BaseListLayoutAdapter for its whole life, shared by every item bound
     * into it.
     */
    public class MyThreeViewHolder extends RecyclerView.ViewHolder {
        public ImgProgress icon;
        public TextView name,size,downCount;
        public LinearLayout layout;
        private BaseListLayoutAdapter downloader;

        public BaseListLayoutAdapter getDownloader() {
            return downloader;
        }

        public MyThreeViewHolder(View itemView) {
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
     * Positions passed here are the ones captured when the row was bound.
     */
    public interface OnAppItemClickListener {
        void onItemClick(View view, int position);

        void onDownloadClick(String fileUrl, int position);
    }
}
