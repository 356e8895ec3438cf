/*
 * Declares the shop's Retrofit endpoints for goods, categories and the cart. Each is a
 * form-encoded POST whose only field, alldata, carries the whole request as one string, and each
 * answer arrives wrapped in a Result envelope typed by the payload it holds.
 */
package com.velnorio.rzlife.api;

import com.alibaba.fastjson.JSONObject;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.entity.Cart;
import com.velnorio.rzlife.entity.GoodsDetail;
import com.velnorio.rzlife.entity.GoodsIndex;
import com.velnorio.rzlife.entity.ShopCategory;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ShopApi {

    /**
     * Endpoints typed with JSONObject hand back an untyped payload, while the others bind data to
     * an entity class.
     */
    @FormUrlEncoded
    @POST("/goods/fav.html")
    Call<Result<JSONObject>> fav(@Field("alldata") String req);

    @FormUrlEncoded
    @POST("/goods/index.html")
    Call<Result<GoodsIndex>> goodsIndex(@Field("alldata") String req);

    @FormUrlEncoded
    @POST("/goods/goodsdetail.html")
    Call<Result<GoodsDetail>> goodsDetail(@Field("alldata") String req);

    @FormUrlEncoded
    @POST("/category/index.html")
    Call<Result<ShopCategory>> categoryIndex(@Field("alldata") String req);

    @FormUrlEncoded
    @POST("/cart/index.html")
    Call<Result<Cart>> cartIndex(@Field("alldata") String req);

    @FormUrlEncoded
    @POST("/cart/changenum.html")
    Call<Result<JSONObject>> changeNum(@Field("alldata") String req);

    @FormUrlEncoded
    @POST("/cart/delete.html")
    Call<Result<JSONObject>> cartDelete(@Field("alldata") String req);

    @FormUrlEncoded
    @POST("/cart/add.html")
    Call<Result<JSONObject>> cartAdd(@Field("alldata") String req);

}
