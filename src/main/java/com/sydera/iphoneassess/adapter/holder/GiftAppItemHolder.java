/*
 * Binds one row of a ranked app list that shows a gift badge and download controls. The
 * constructor resolves the child views, and bind stores the item and activity and fills the row.
 * It then passes the progress bar, status texts, button and two layouts to the inherited
 * bindDownState and registers the item with the download button. Rows are filled from fields the
 * holder keeps, so one holder is rebound as rows scroll by.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.view.DownButton;
import com.sydera.download.view.DownItemHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DimenUtils;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

public class GiftAppItemHolder extends DownItemHolder {

    private ImageView giftIcon;
    private TextView rankText;
    Context context;
    Activity activity;
    LinearLayout tagLayout;
    public GiftAppItemHolder(Context context,View itemView) {
        super();
        // context is stored before the null check. With a null itemView every view field,
        // including giftIcon and rankText, stays null.
        this.context=context;
        if(itemView==null)
        {
            return;
        }
        tagLayout=(LinearLayout) ViewUtils.findView(itemView, R.id.tag_all);
        titleText = (TextView) ViewUtils.findView(itemView, R.id.home_item_TitleTv);
        briefText = (TextView) ViewUtils.findView(itemView, R.id.home_item_ContentInfoTV);
        downCountText = (TextView) ViewUtils.findView(itemView, R.id.home_item_app_down_count_tv);
        fileSizeText = (TextView) ViewUtils.findView(itemView, R.id.home_item_app_file_size_tv);
        iconView = (ImageView) ViewUtils.findView(itemView, R.id.home_item_IconIV);
        rankText = (TextView) ViewUtils.findView(itemView, R.id.rank_item_number_tv);

        progressBar = (ProgressBar) ViewUtils.findView(itemView, R.id.progress_horizontal);
        sizeText = (TextView) ViewUtils.findView(itemView, R.id.home_item_appsss);
        percentText = (TextView) ViewUtils.findView(itemView, R.id.home_item_appss);
        downButton = (DownButton) ViewUtils.findView(itemView, R.id.downbutton);
        infoLayout = (LinearLayout) ViewUtils.findView(itemView, R.id.home_item_linear_layoutb);
        progressLayout = (LinearLayout) ViewUtils.findView(itemView, R.id.home_item_linear_layoustq);
        giftIcon=(ImageView) ViewUtils.findView(itemView,R.id.rank_item_gift_iv);

    }

    private TextView titleText;
    private TextView briefText;
    private TextView downCountText;
    private TextView fileSizeText;
    private ImageView iconView;
    private AppInfo item;
    private ProgressBar progressBar;
    private TextView sizeText;
    private TextView percentText;
    private DownButton downButton;
    LinearLayout infoLayout;
    LinearLayout progressLayout;

    /**
     * Builds one tag label: white 11sp text on the tag's colour, sized to its content, with a 5px
     * left margin. The colour string must parse with Color.parseColor, such as "#00AA00", or it
     * throws IllegalArgumentException.
     */
    private TextView createTagView(String color,String name)
    {
        TextView textView=new TextView(context);
        textView.setText(name);
        textView.setBackgroundColor(Color.parseColor(color));
        textView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5,0,0,0);
        textView.setLayoutParams(params);
        textView.setPadding(3,2,3,2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(11);
        return textView;
    }

    /**
     * fillContent resets the progress bar to 0 first, and bindDownState then sets this item's real
     * download state, so no progress is left over from the previous item.
     */
    public void bind(AppInfo item, int position, Activity activity)
    {
        this.item=item;
        this.activity=activity;
        fillContent(item,position);
        bindDownloadState(activity,item,downButton,progressBar,sizeText,percentText,infoLayout,progressLayout);
        downButton.setOnClick(item,this,activity);
    }

    @SuppressLint("NewApi")
    private void fillContent(AppInfo item, int position) {
        progressBar.setProgress(0);
        // The rank starts at 4. The expression is evaluated left to right, so position 0 gives
        // 0+4, shown as "4", and position 6 gives "10".
        rankText.setText(position+4+"");
        ViewUtils.setText(titleText, item.getTitle());
        // When getPojie is "1", the line shows the comment total. Any other value, including null,
        // shows the formatted download count.
        if (!"1".equals(item.getPojie())) {
            ViewUtils.setFormatText(downCountText, R.string.vqs_general_item_download, DimenUtils.formatCount(Long.valueOf(item.getDownSize())));
        } else {
            ViewUtils.setFormatText(downCountText, R.string.vqs_general_item_comment, item.getCommentTotal());
        }

        ViewUtils.setText(briefText, item.getBriefContent());


        Glide.with(context).load(item.getIcon())
                .placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg)
                .bitmapTransform(new ImageTransformation(context))
                .crossFade()
                .into(iconView);

        // A gift flag of "1" shows the badge. Any other value, including null, hides it, which
        // clears the badge a recycled row may still show.
        if("1".equals(item.getGift())){
            giftIcon.setVisibility(View.VISIBLE);
        }else{
            giftIcon.setVisibility(View.GONE);
        }

        // Old labels are removed first. Tags whose type is "gift" are skipped, since the badge
        // above already marks gifts.
        tagLayout.removeAllViews();
        if(EmptyUtils.isNotEmpty(item.getTop_tag())){
            for(int i=0;i<item.getTop_tag().size();i++){
                if(!"gift".equals(item.getTop_tag().get(i).getType())) {
                    tagLayout.addView(createTagView(item.getTop_tag().get(i).getColor(), item.getTop_tag().get(i).getName()));
                }
            }
        }
        // The check runs after the loop, so skipped gift tags are not counted. For example, four
        // tags of which one is a gift tag give three labels, and the file size is hidden. Two
        // labels keep it shown and refill its text.
        if(tagLayout.getChildCount()==3){
            fileSizeText.setVisibility(View.GONE);
        }else{
            fileSizeText.setVisibility(View.VISIBLE);
            ViewUtils.setText(fileSizeText, item.getShowFileSize());
        }
    }

}
