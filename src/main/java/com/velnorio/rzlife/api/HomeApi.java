/*
 * Retrofit service declaring POST endpoints grouped under the main, account, floordisc, scenic,
 * article, ulife and loan path prefixes. Every method is form-encoded with a single alldata field,
 * built as ShopCategoryActivity builds its request, and returns a Call to enqueue or execute. The
 * declared Result type parameter decides what the response is parsed into: an entity class, a
 * generic JSONObject, or raw Result where no type is given. Paths begin with a slash, so Retrofit
 * resolves them from the root of the base URL's host.
 */
package com.velnorio.rzlife.api;

import com.alibaba.fastjson.JSONObject;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.entity.CultureTourDetail;
import com.velnorio.rzlife.entity.Express;
import com.velnorio.rzlife.entity.House;
import com.velnorio.rzlife.entity.HouseMember;
import com.velnorio.rzlife.entity.PurchaseHouseDetail;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeApi {
    /**
     * home, moreNews and moreTuiJian return JSONObject, so callers read fields by key rather than
     * through an entity.
     */
    @FormUrlEncoded
    @POST("/main/home.html")
    Call<Result<JSONObject>> home(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/main/morenews.html")
    Call<Result<JSONObject>> moreNews(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/main/moretuijian.html")
    Call<Result<JSONObject>> moreTuiJian(@Field("alldata") String postData);

    /**
     * propertyList returns a JSONObject, while propertyDetail parses straight into House; both
     * post under the account prefix.
     */
    @FormUrlEncoded
    @POST("/account/family.html")
    Call<Result<JSONObject>> propertyList(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/account/familydetail.html")
    Call<Result<House>> propertyDetail(@Field("alldata") String postData);

    /**
     * addMember and member both parse into HouseMember; delMember returns raw Result, which leaves
     * its data untyped.
     */
    @FormUrlEncoded
    @POST("/account/addmember.html")
    Call<Result<HouseMember>> addMember(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/account/addrepair.html")
    Call<Result<JSONObject>> addRepair(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/account/member.html")
    Call<Result<HouseMember>> member(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/account/delmember.html")
    Call<Result> delMember(@Field("alldata") String postData);

    /**
     * express posts to addexpress and expressDetail posts to express. The method names do not
     * mirror the paths, so check the path before reusing one.
     */
    @FormUrlEncoded
    @POST("/account/addexpress.html")
    Call<Result<Express>> express(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/account/express.html")
    Call<Result<Express>> expressDetail(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/floordisc/activity.html")
    Call<Result<JSONObject>> activity(@Field("alldata") String postData);

    /**
     * activityDetail returns raw Result, unlike activity, which returns JSONObject.
     */
    @FormUrlEncoded
    @POST("/floordisc/activitydetail.html")
    Call<Result> activityDetail(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/floordisc/news.html")
    Call<Result<JSONObject>> news(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/floordisc/newsdetail.html")
    Call<Result<JSONObject>> newsDetail(@Field("alldata") String postData);

    /**
     * The purchaseHouse calls share the floordisc prefix, and only purchaseHouseDetail is typed,
     * as PurchaseHouseDetail.
     */
    @FormUrlEncoded
    @POST("/floordisc/parameter.html")
    Call<Result<JSONObject>> purchaseHouseParameter(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/floordisc/purchase.html")
    Call<Result<JSONObject>> purchaseHouseList(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/floordisc/purchasedet.html")
    Call<Result<PurchaseHouseDetail>> purchaseHouseDetail(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/floordisc/addyuyue.html")
    Call<Result<JSONObject>> purchaseHouseAppoint(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/floordisc/addrecord.html")
    Call<Result<JSONObject>> purchaseHouseRegister(@Field("alldata") String postData);

    /**
     * cultureTour returns raw Result, while cultureTourDetail parses into CultureTourDetail.
     */
    @FormUrlEncoded
    @POST("/scenic/list.html")
    Call<Result> cultureTour(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/scenic/detail.html")
    Call<Result<CultureTourDetail>> cultureTourDetail(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/article/detail.html")
    Call<Result> articleDetail(@Field("alldata") String postData);

    /**
     * All three ulife calls return raw Result.
     */
    @FormUrlEncoded
    @POST("/ulife/ulife.html")
    Call<Result> ulife(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/ulife/ulifelower.html")
    Call<Result> ulifeLower(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/ulife/detail.html")
    Call<Result> ulifeDetail(@Field("alldata") String postData);

    /**
     * loan and loandet both return JSONObject.
     */
    @FormUrlEncoded
    @POST("/loan/loan.html")
    Call<Result<JSONObject>> loan(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/loan/loandet.html")
    Call<Result<JSONObject>> loandet(@Field("alldata") String postData);
}
