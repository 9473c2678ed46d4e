/*
 * Reads holder.api at each broadcast rather than at construction, so an api set after registration
 * is still used.
 */
package wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registers the app with WeChat again when WeChat asks for it (ACTION_REFRESH_WXAPP). kind only
 * records how the receiver was registered: 0 with RECEIVER_EXPORTED (API 33+), 1 without flags.
 */
public final class WxRefreshReceiver extends BroadcastReceiver {

    public final WxApiHolder holder;
    public final String appId;
    public final int kind;

    public WxRefreshReceiver(WxApiHolder holder, String appId, int kind) {
        this.holder = holder;
        this.appId = appId;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until the api is set, broadcasts are ignored; after that, appId is registered again on
        // every broadcast.
        if (holder.api != null) {
            holder.api.registerApp(appId);
        }
    }
}
