package ui.base;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.u0_2;

import com.calmelin.ytj.bean.EventInfo;

import kotlin.jvm.internal.Intrinsics;

abstract public class BaseViewModel extends u0_2 {
    public final c0_2 eventLiveData;
    public BaseViewModel() {
        c0_2 liveData = new c0_2();

        liveData.g(null);
        eventLiveData = liveData;
    }

    /**
     * Events posted here never set the dialog-tip flag, so codes BaseActivity.handleEvent does not
     * list show no dialog.
     */
    public final void postEventInfo(int code, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        EventInfo eventInfo = new EventInfo();
        eventInfo.setCode(code);
        eventInfo.setMsg(msg);
        eventInfo.setShowDialogTip(false);
        eventLiveData.g(eventInfo);
    }


};
