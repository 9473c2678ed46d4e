/*
 * One Function1 class serves three LiveData observers, and kind, fixed at construction, picks the
 * branch. Every branch returns Unit, as a Kotlin (Any?) -> Unit must. The value arrives as an
 * Object and is cast to the type that its stream carries.
 */
package mainpage;

import android.content.Intent;

import com.calmelin.ytj.bean.EventInfo;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.UpdateInfo;
import com.calmelin.ytj.ui.main.MainActivity;
import com.calmelin.ytj.ui.result.ResultActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * MainActivity's observer of three streams, picked by kind: 0 events (their dialogs), 1 the app's
 * status (a newer version is announced), 2 a parse result (opens the result screen).
 */
public final class MainObserver extends Lambda implements Function1 {

    public final MainActivity activity;
    public final int kind;

    public MainObserver(MainActivity activity, int kind) {
        super(1);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // A null value is skipped, so an empty stream opens no dialog.
                if (obj != null) {
                    activity.handleEvent((EventInfo) obj);
                }
                break;
            case 1:
                UpdateInfo updateInfo = (UpdateInfo) obj;
                // A null status and a status without a new version both show nothing.
                if (updateInfo != null && updateInfo.getHasNewVersion()) {
                    activity.showTitledDialog("发现新版本", updateInfo.getUpdateMessage());
                }
                break;
            default:
                ParseResultModel result = (ParseResultModel) obj;
                // Setting the value to null below calls this observer again; this check makes that
                // second call do nothing.
                if (result != null) {
                    Intent intent = new Intent(activity, ResultActivity.class);
                    // The whole model travels in the intent, and its inputUrl is also sent as a
                    // separate string extra.
                    intent.putExtra("result", result);
                    intent.putExtra("inputUrl", result.getInputUrl());
                    activity.startActivity(intent);
                    // Cleared so that a recreated activity does not open the same result again.
                    activity.getViewModel().resultLiveData.setValue(null);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
