/*
 * Binds one group section holding a grid of apps. The constructor looks up the header texts, the
 * grid and the "get all" label. bind fills the header from groups at the given position and
 * installs a grid adapter over list. It also sets two click handlers that open either an app's
 * detail page or the full group listing. It is a plain holder object, not a RecyclerView holder.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.AppContentPagerActivity;
import com.sydera.iphoneassess.activity.GameCrackActivity;
import com.sydera.iphoneassess.adapter.AppGridAdapter;
import com.sydera.iphoneassess.adapter.GameAdapter;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

public class PojieGroupHolder {
    private GridView pojieGridView;
    private TextView titleTv;
    private TextView descriptionTv;
    private View bottomView;
    private TextView getAllTv;
    private Context context;

    Activity activity;
    AppGridAdapter adapter;

    public PojieGroupHolder(View convertView, Context context, GameAdapter gameAdapter, Activity activity) {
        this.context=context;
        this.activity=activity;
        this.bottomView = ViewUtils.findView(convertView,R.id.bottom);
        this.pojieGridView = (GridView) ViewUtils.findView(convertView, R.id.pojie_gridview);
        this.titleTv=(TextView) ViewUtils.findView(convertView,R.id.title);
        this.descriptionTv=(TextView) ViewUtils.findView(convertView,R.id.cont);
        this.getAllTv=(TextView) ViewUtils.findView(convertView,R.id.getall_tv);
    }


    /**
     * position must be a valid index into groups; both the header and the "get all" extras read
     * groups.get(position).
     */
    public void bind(final int position, final List<AppInfo> list, final List<AppInfo> groups) {
        titleTv.setText(groups.get(position).getName());
        descriptionTv.setText(groups.get(position).getDessciption());
        // A null list keeps whatever adapter the grid already had, so a reused section can still
        // show its earlier apps.
        if(list!=null){
            adapter=new AppGridAdapter(context,list,activity);
            pojieGridView.setAdapter(adapter);
        }

        pojieGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the tapped grid cell and shadows the group position; the cell's
                // AppInfo supplies the "appId" extra.
                AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
                Intent intent=new Intent(context, AppContentPagerActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("appId",appInfo.getAppID());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Replaced on every bind; the captured groups and position decide which group opens.
        getAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name", groups.get(position).getName());
                // Concatenating with "" turns the type into a string, so a null type is sent as
                // "null".
                bundle.putString("type", groups.get(position).getType()+"");
                bundle.putString("other", "2");
                ActivityLauncher.startActivityWithExtras(context, GameCrackActivity.class, bundle);
            }
        });

    }


}
