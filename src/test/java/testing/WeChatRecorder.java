/*
 * Replaces the IWXAPI in AppHelper's holder with a dynamic proxy and returns the list the proxy
 * fills, so tests can read which requests the app sent.
 */
package testing;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import helper.AppHelper;

/**
 * Puts an IWXAPI into the app's WeChat holder that says WeChat is installed and records the
 * requests the app sends to it (WeChat itself is an outside app).
 */
public final class WeChatRecorder {

    private WeChatRecorder() {
    }

    public static List<Object> install() {
        List<Object> sent = new ArrayList<>();
        AppHelper.getWxApiHolder().api = (IWXAPI) Proxy.newProxyInstance(WeChatRecorder.class.getClassLoader(),
                new Class[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        // Stores the first argument of each sendReq call, in call order.
                        sent.add(args[0]);
                    }
                    // Every boolean method answers true, so checks such as whether WeChat is
                    // installed pass; all other methods return null.
                    return method.getReturnType() == boolean.class ? true : null;
                });
        return sent;
    }
}
