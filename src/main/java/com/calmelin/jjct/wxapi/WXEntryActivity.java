/*
 * Receives callbacks from the WeChat SDK. On creation and on each new intent, it hands the intent
 * to the shared IWXAPI held by AppHelper's holder, which calls back onReq or onResp here.
 * Responses go to the holder and the activity then closes; requests are only logged.
 */
package com.calmelin.jjct.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import wechat.WxApiHolder;

import helper.AppHelper;

public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /**
     * <p>Description: this is called when this activity is created.</p>
     * @param savedInstanceState saved instance state
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiHolder wxApiHolder = AppHelper.getWxApiHolder();
        // If the holder or its api is null, the intent is skipped, so neither callback runs.
        if (wxApiHolder != null) {
            IWXAPI api = wxApiHolder.api;
            if (api != null) {
                api.handleIntent(getIntent(), this);
            }
        }
        Log.d(TAG, "onCreate: " + getTaskId());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WxApiHolder wxApiHolder = AppHelper.getWxApiHolder();
        if (wxApiHolder != null) {
            IWXAPI api = wxApiHolder.api;
            if (api != null) {
                // The intent argument is used, not getIntent(), which still returns the one that
                // first started this instance.
                api.handleIntent(intent, this);
            }
        }
    }

    /**
     * <p>Description: on wx request</p>
     * @param req request
     */
    @Override
    public final void onReq(BaseReq req) {
        Log.d(TAG, "onReq: ");
        // requests are not handled
        AppHelper.getWxApiHolder();
    }

    /**
     * <p>Description: on wx response</p>
     * @param resp response
     */
    @Override
    public final void onResp(BaseResp resp) {
        Log.d(TAG, "onResp: ");
        WxApiHolder wxApiHolder = AppHelper.getWxApiHolder();
        // handle response
        if (wxApiHolder != null) {
            wxApiHolder.handleResponse(resp);
        }
        // Closes the activity after the response is forwarded, even when no holder was available.
        finish();
    }

}
