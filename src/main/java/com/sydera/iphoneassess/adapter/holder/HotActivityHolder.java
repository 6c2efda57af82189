/*
 * Binds one event row: title, a start-to-end date range, award text, icon and a state label that
 * reads ongoing or ended from the end flag. bind stores the context before bindContent uses it for
 * Glide and for the ended color, so it must be called for every row before display.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.HotItem;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

public class HotActivityHolder  {
	private ImageView iconView;
	private TextView titleText, stateText, startTimeText, awardText;
	
	HotItem hotItem;
	 Context context;
	 int position;
	public void bind(HotItem item,Context mContext,int mPosition) {
		this.hotItem= item;
		this.context=mContext;
		this.position=mPosition;
		bindContent(item);
	}
	public HotActivityHolder(View view,Context mContext) {
		// A null view leaves every view field null.
		if (view != null) {
			titleText = ViewUtils.findView(view, R.id.hot_title);
			stateText =  ViewUtils.findView(view, R.id.hot_state);
			startTimeText =  ViewUtils.findView(view, R.id.hot_starttime);
			awardText = ViewUtils.findView(view, R.id.hot_content);
			iconView =   ViewUtils.findView(view, R.id.hot_icon);
		}
	}

	private void bindContent(HotItem item) {
		
			ViewUtils.setText( titleText, item.getTitle());
			
			// Joins start and end times with 到 between them.
			ViewUtils.setText( startTimeText, item.getStarttime() + "到" + item.getEndtime());
			// The award is written when non-empty; otherwise the text of an earlier event is cleared.
			if (!EmptyUtils.isEmpty(item.getAward())) {
				ViewUtils.setText( awardText, item.getAward());
			} else {
				awardText.setText("");
			}	
			
			Glide.with(context).load(item.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).
			  bitmapTransform(new ImageTransformation(context)).crossFade().into(iconView);
			
			// End "0" shows 进行中 in the layout's blue; any other value, including null, shows 已结束
			// in the gray text color.
			if ("0".equals(item.getEnd())) {
				stateText.setTextColor(context.getResources().getColor(R.color.head_blue));
				ViewUtils.setText( stateText, "进行中");
			} else {
				stateText.setTextColor(context.getResources().getColor(R.color.gray_app_text_color));
				ViewUtils.setText( stateText, "已结束");
			}
	
	}

}
