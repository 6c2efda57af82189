/*
 * Fills one news row with an icon, title, view count and update time. The constructor looks up the
 * four child views once, and bind stores the item and writes its fields into them. Because the
 * views are kept in fields, one holder can be bound again and again as rows are reused for other
 * items.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.model.NewsItem;
import com.sydera.iphoneassess.util.ViewUtils;

import org.xutils.x;

public class NewsItemHolder {

    public void bind(NewsItem item)
    {
        this.info=item;
        fillContent(item);
    }

    ImageView iconView;
    NewsItem info;
    private TextView contentText;
    private TextView viewsText;
    private TextView updateTimeText;

    /**
     * Lookups happen here once, so each later bind only rewrites the contents of views it already
     * holds.
     */
    public NewsItemHolder(View itemView) {
        viewsText=(TextView) ViewUtils.findView(itemView,R.id.text_num);
        updateTimeText=(TextView) ViewUtils.findView(itemView,R.id.textView_data);
        contentText=(TextView) ViewUtils.findView(itemView,R.id.textView_content);
        iconView=(ImageView) ViewUtils.findView(itemView,R.id.image_p);
    }

    private void fillContent(NewsItem item){
        Glide.with(x.app()).load(item.getIcon())
                .placeholder(R.drawable.gray_bg)
                .error(R.drawable.gray_bg)
                .crossFade()
                .into(iconView);
        ViewUtils.setText(contentText,item.getTitle());
        // A null view count falls back to a fixed figure of 10 with the same suffix. Any other
        // value is shown as it is, so 25 appears as 25 followed by the suffix.
        if(item.getViews()==null) {
            ViewUtils.setText(viewsText,"10人浏览");
        }
        else{
            ViewUtils.setText(viewsText,item.getViews()+"人浏览");
        }
        ViewUtils.setText(updateTimeText,item.getUpdatetime());
    }

}
