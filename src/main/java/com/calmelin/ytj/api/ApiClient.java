/*
 * Wraps a Retrofit ApiService built over one OkHttp client, and sends every call through
 * executeCall. executeCall returns a BaseApiResult instead of throwing an IOException or
 * RuntimeException, so screens only check its fields. userInfo and userData are thin shortcuts
 * that build a service call and hand it to executeCall. sign stands apart from the rest: it hashes
 * request parts into the hex string that is sent as the sign field.
 */
package com.calmelin.ytj.api;

import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.UserInfo;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client of the app: the Retrofit service over OkHttp, and the one way a call becomes a
 * BaseApiResult. Calls block, so they run off the main thread.
 */
public final class ApiClient {

    /**
     * Retrofit builds this proxy once in the constructor, so every service method shares the
     * OkHttp timeouts and the Gson converter.
     */
    public final ApiService service;

    public ApiClient(String baseUrl) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL whose path does not end in a slash; ApiClientHolder.baseUrl
        // always adds one.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Runs the call. An answer without a body (an HTTP error) keeps the HTTP code and the error
     * body's text; a network failure gives code -1 and the failure's message.
     */
    public static <T> BaseApiResult<T> executeCall(Call<BaseApiResult<T>> call) {
        try {
            // Blocks the calling thread. A timeout surfaces as an IOException and is caught below.
            Response<BaseApiResult<T>> response = call.execute();
            BaseApiResult<T> body = response.body();
            if (body != null) {
                return body;
            }
            BaseApiResult<T> error = new BaseApiResult<>();
            error.setCode(response.code());
            ResponseBody errorBody = response.errorBody();
            // Reading the error body can itself throw an IOException, which is then reported as a
            // network error instead of the HTTP code. For example, a 502 with an empty error body
            // gives code 502 and msg 服务器错误：502.
            String text = errorBody != null ? errorBody.string() : "";
            error.setMsg(text.isEmpty() ? "服务器错误：" + response.code() : text);
            return error;
        } catch (IOException | RuntimeException e) {
            BaseApiResult<T> error = new BaseApiResult<>();
            error.setMsg("网络错误：" + e.getMessage());
            return error;
        }
    }

    /**
     * The signed-in user's record, fresh from the server.
     */
    public BaseApiResult<UserInfo> userInfo(UserInfo info) {
        return executeCall(service.refreshUserInfo(info.getToken()));
    }

    public BaseApiResult<ParseResultModel> userData(String token, String sign, String openId, String unionId, int count) {
        return executeCall(service.userData(token, sign, openId, unionId, count));
    }

    /**
     * The request signature: the lowercase hex MD5 of the parts joined without separators.
     */
    public static String sign(String... parts) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (String part : parts) {
                md5.update(part.getBytes(StandardCharsets.UTF_8));
            }
            // The BigInteger drops leading zero bytes, so %032x pads the result back to 32 digits.
            // A digest starting with byte 0x0a prints as 0a… rather than a….
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
