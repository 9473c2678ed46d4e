/*
 * Calls the API through `ApiClient` against the server that `StandIn` runs. `StandIn.signIn`
 * provides a user with a token and `StandIn.page` serves an HTML page at a path.
 * `ApiClient.executeCall` runs a service call synchronously and always returns a `BaseApiResult`:
 * a server error keeps its code, and a failed connection becomes code −1.
 */
package com.calmelin.ytj.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void parseReturnsTheMediaOfTheServedPage() {
        UserInfo user = StandIn.signIn("api-parse");
        String url = StandIn.page("/pages/api.html", "<html><head><title>Cats</title></head><body>"
                + "<img src=\"/media/1.jpg\"><video src=\"v.mp4\"></video></body></html>");

        // The parse call sends the page URL, the user's token and a third argument of 1, and
        // blocks until the result arrives.
        BaseApiResult<ParseResultModel> result = ApiClient.executeCall(ApiClientHolder.client.service.parse(url, user.getToken(), 1));

        assertEquals(0, result.getCode());
        ParseResultModel model = result.getData();
        assertTrue(model.getSuccess());
        assertEquals("Cats", model.getDesc());
        String base = StandIn.server().baseUrl();
        // Media links are resolved against the page URL. The relative `v.mp4` under
        // `/pages/api.html` becomes `pages/v.mp4`, while the root-relative `/media/1.jpg` becomes
        // `media/1.jpg`; `baseUrl` ends with a slash.
        assertEquals(Arrays.asList(base + "pages/v.mp4"), model.getVideoUrlList());
        assertEquals(base + "media/1.jpg", model.getImageList().get(0)[0]);
    }

    @Test
    public void errorsBecomeResultsWithTheirCode() {
        StandIn.server();
        // The server answers an unknown token with this error code, and `executeCall` passes it
        // through in the result.
        assertEquals(500202, ApiClient.executeCall(ApiClientHolder.client.service.refreshUserInfo("no-such-token")).getCode());
        // A call that never reaches a server comes back as -1 with the failure's message.
        BaseApiResult<?> offline = ApiClient.executeCall(new ApiClient("http://127.0.0.1:1/").service.refreshUserInfo("t"));
        // Nothing listens on port 1 of the loopback address, so the connection fails before any
        // response exists.
        assertEquals(-1, offline.getCode());
        assertTrue(offline.getMsg().startsWith("网络错误"));
    }
}
