/*
 * Retrofit service for shared endpoints. Each form POST carries its whole payload in one alldata
 * field, the same kind of prepared string that ShopCategoryActivity builds for ShopApi. upload
 * instead sends a multipart body whose part names and contents come from the caller's map. Raw
 * Result replies leave their data untyped.
 */
package com.velnorio.rzlife.api;

import com.alibaba.fastjson.JSONObject;
import com.velnorio.rzlife.api.http.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface CommonApi {
    @FormUrlEncoded
    @POST("/comm/phonecode.html")
    Call<Result> sendMobile(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/help/chkupdate.html")
    Call<Result<JSONObject>> check(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/goods/sendaddress.html")
    Call<Result<JSONObject>> region(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/commv2/verifymobile.html")
    Call<Result> verifyMobile(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/commv2/report.html")
    Call<Result> report(@Field("alldata") String postData);

    @Multipart
    @POST("/account/uploadfiles.html")
    Call<Result<JSONObject>> upload(@PartMap Map<String, RequestBody> body);
}
