/*
 * Inflates view_manager_item and gives every entry id in ITEM_IDS the same click listener. Two
 * marker views, for the update and pojie entries, can each be shown or hidden on their own.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sydera.iphoneassess.R;

/**
 * 管理页的工具格子：八个入口（manage_*_rl），应用更新和破解专区带小红点。
 */
public class ManagerItemView extends LinearLayout {
    private static final int[] ITEM_IDS = {R.id.manage_update_app_rl, R.id.manage_pojie_app_rl,
            R.id.manage_uninstall_app_rl, R.id.manage_setting_app_rl, R.id.manage_redbag_rl,
            R.id.manage_get_profit_rl, R.id.manage_share_rl, R.id.manage_aboutvqs_rl};
    private final View updateRed;
    private final View crackRed;

    public ManagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_manager_item, this, true);
        updateRed = findViewById(R.id.manage_update_red);
        crackRed = findViewById(R.id.manage_pojie_red);
    }

    /** The listener gets the tapped entry's view, whose id says which entry it is. */
    public void setOnItemclick(OnClickListener listener) {
        for (int id : ITEM_IDS) {
            // Throws NullPointerException if the layout lacks any listed id, so ITEM_IDS must
            // match view_manager_item.
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void setUpdataRed(boolean show) {
        // GONE is used rather than INVISIBLE, so a hidden marker takes no space.
        updateRed.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCrackRed(boolean show) {
        crackRed.setVisibility(show ? VISIBLE : GONE);
    }
}
