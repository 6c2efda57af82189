/*
 * Reuses MyMsgFragment's list, paging and loading unchanged; only msgType differs.
 */
package com.sydera.iphoneassess.fragment.mymsg;

/**
 * 系统消息：与我的消息同样的列表，取 system 类型的消息。
 */
public class SysMsgFragment extends MyMsgFragment {

    @Override
    protected String msgType() {
        return "system";
    }
}
