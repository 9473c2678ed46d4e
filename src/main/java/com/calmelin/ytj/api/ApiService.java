/*
 * Retrofit turns each method into an HTTP request against the client's base URL. The paths have no
 * leading slash, so they are appended to the base path. @FormUrlEncoded methods send their @Field
 * values as a form body, and @Query values go into the URL. Each JSON answer is read into a
 * BaseApiResult for ApiClient.executeCall.
 */
package com.calmelin.ytj.api;

import com.calmelin.ytj.bean.BaseApiResult;
import com.calmelin.ytj.bean.BeanNum;
import com.calmelin.ytj.bean.ParseResultModel;
import com.calmelin.ytj.bean.UpdateInfo;
import com.calmelin.ytj.bean.UserInfo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The server's endpoints that the app calls.
 */
public interface ApiService {

    /**
     * Parses a share link; each successful parse spends one save of a non-VIP user.
     */
    @FormUrlEncoded
    @POST("api/parse")
    Call<BaseApiResult<ParseResultModel>> parse(@Field("url") String url, @Field("token") String token,
                                                @Field("userType") int userType);

    /**
     * Signs in with the code of a WeChat authorization.
     */
    @GET("api/user/login")
    Call<BaseApiResult<UserInfo>> login(@Query("code") String code, @Query("type") int type);

    /**
     * Fetches the current UserInfo for a token; ApiClient.userInfo calls it.
     */
    @GET("api/user/info")
    Call<BaseApiResult<UserInfo>> refreshUserInfo(@Query("token") String token);

    /**
     * The user's last parse result; count saves are spent with it.
     */
    @FormUrlEncoded
    @POST("api/user/data")
    Call<BaseApiResult<ParseResultModel>> userData(@Field("token") String token, @Field("sign") String sign,
                                                   @Field("openId") String openId, @Field("unionId") String unionId,
                                                   @Field("count") int count);

    /**
     * Looks up a BeanNum by unionId alone, with no token.
     */
    @GET("api/user/query")
    Call<BaseApiResult<BeanNum>> queryByUnionId(@Query("unionId") String unionId);

    /**
     * Deletes the account named in the JSON body (openid, unionid, loginToken).
     */
    @POST("api/user/cancel")
    Call<BaseApiResult<Object>> deleteAccount(@Body RequestBody body);

    /**
     * Whether a newer version than versionCode is out.
     */
    @GET("api/app/status")
    Call<BaseApiResult<UpdateInfo>> getAppStatus(@Query("versionCode") int versionCode);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
