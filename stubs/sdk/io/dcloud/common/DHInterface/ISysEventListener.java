// Stand-in for the DCloud 5+ SDK: the activity events an activity passes to EntryProxy.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

    enum SysEventType {
        onCreateOptionMenu, onKeyDown, onKeyUp, onKeyLongPress, onActivityResult
    }
}
