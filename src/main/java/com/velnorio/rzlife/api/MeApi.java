/*
 * Retrofit service for endpoints under the account, integral and user path prefixes. Every method
 * except avatar is a form POST carrying one alldata field; avatar is multipart, with part names
 * and bodies supplied by the caller's map. The Result type parameter picks the parse target: User
 * for index, a List of Address for address, JSONObject for avatar, integralRule and addAddress,
 * and raw Result for the rest.
 */
package com.velnorio.rzlife.api;

import com.alibaba.fastjson.JSONObject;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.entity.Address;
import com.velnorio.rzlife.entity.User;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface MeApi {
    @FormUrlEncoded
    @POST("/account/myinfo.html")
    Call<Result<User>> index(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/account/feedbackpost.html")
    Call<Result> feedBack(@Field("alldata") String postData);

    /**
     * myScore posts to /account/myscore, while integralSellList posts to /integral/myscore; the
     * file names match but the prefixes differ.
     */
    @FormUrlEncoded
    @POST("/account/myscore.html")
    Call<Result> myScore(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/myscore.html")
    Call<Result> integralSellList(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/sell.html")
    Call<Result> integralSell(@Field("alldata") String postData);

    /**
     * The integral calls from integralBuyList through integralDetail share one prefix and all
     * return raw Result, so their data is untyped.
     */
    @FormUrlEncoded
    @POST("/integral/buylist.html")
    Call<Result> integralBuyList(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/mybuyerscore.html")
    Call<Result> integralMyBuyerScore(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/buyscore.html")
    Call<Result> integralBuy(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/cancel.html")
    Call<Result> integralCancel(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/buyercancel.html")
    Call<Result> integralBuyerCancel(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/confirm.html")
    Call<Result> integralConfirm(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/refuse.html")
    Call<Result> integralRefuse(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/detail.html")
    Call<Result> integralDetail(@Field("alldata") String postData);

    /**
     * income posts to consumedetail, so the method name does not follow the path.
     */
    @FormUrlEncoded
    @POST("/account/consumedetail.html")
    Call<Result> income(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/account/score.html")
    Call<Result> score(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/account/myfav.html")
    Call<Result> myFav(@Field("alldata") String postData);

    /**
     * Multipart, so there is no alldata field: each map entry becomes one part named by its key.
     */
    @Multipart
    @POST("/account/avatar.html")
    Call<Result<JSONObject>> avatar(@PartMap Map<String, RequestBody> body);

    @FormUrlEncoded
    @POST("/account/addfamily.html")
    Call<Result> addHouse(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/integral/rule.html")
    Call<Result<JSONObject>> integralRule(@Field("alldata") String postData);

    /**
     * Result<List<Address>> lets the parser build Address items directly from the returned list.
     */
    @FormUrlEncoded
    @POST("/user/address.html")
    Call<Result<List<Address>>> address(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/user/addresspost.html")
    Call<Result<JSONObject>> addAddress(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/user/isdefault.html")
    Call<Result> defaultAddress(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/user/deladdress.html")
    Call<Result> delAddress(@Field("alldata") String postData);
}
