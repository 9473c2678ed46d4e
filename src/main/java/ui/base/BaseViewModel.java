/*
 * Gives subclasses one LiveData for EventInfo, which starts as null. postEventInfo sets it to an
 * event carrying the given code and message with showDialogTip off, so BaseActivity.handleEvent
 * shows nothing for codes it does not list.
 */
package ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calmelin.ytj.bean.EventInfo;

import kotlin.jvm.internal.Intrinsics;

abstract public class BaseViewModel extends ViewModel {
    public final MutableLiveData eventLiveData;
    public BaseViewModel() {
        MutableLiveData liveData = new MutableLiveData();

        liveData.setValue(null);
        eventLiveData = liveData;
    }

    public final void postEventInfo(int code, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        EventInfo eventInfo = new EventInfo();
        eventInfo.setCode(code);
        eventInfo.setMsg(msg);
        eventInfo.setShowDialogTip(false);
        eventLiveData.setValue(eventInfo);
    }


};
