/*
 * Retrofit service for the four POST endpoints under /sign/, each a form POST with one alldata
 * field. Only login parses its data into User; the other three return raw Result.
 */
package com.velnorio.rzlife.api;

import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.entity.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginRegApi {
    @FormUrlEncoded
    @POST("/sign/up.html")
    Call<Result> reg(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/sign/in.html")
    Call<Result<User>> login(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/sign/findpassword.html")
    Call<Result> findPwd(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/sign/resetpassword.html")
    Call<Result> resetPwd(@Field("alldata") String postData);
}
