/*
 * Retrofit service for order endpoints under /order/, all form POSTs with a single alldata field.
 * orderMy parses its data into Order and orderDetail into OrderDetail; every other method returns
 * JSONObject.
 */
package com.velnorio.rzlife.api;

import com.alibaba.fastjson.JSONObject;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.entity.Order;
import com.velnorio.rzlife.entity.OrderDetail;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderApi {
    @FormUrlEncoded
    @POST("/order/create.html")
    Call<Result<JSONObject>> create(@Field("alldata") String postData);

    @Deprecated
    @FormUrlEncoded
    @POST("/order/createorder.html")
    Call<Result<JSONObject>> createOrder(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/confirm.html")
    Call<Result<JSONObject>> confirm(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/pay.html")
    Call<Result<JSONObject>> orderPay(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/orderinfo.html")
    Call<Result<JSONObject>> orderInfo(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/myorder.html")
    Call<Result<Order>> orderMy(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/orderdetail.html")
    Call<Result<OrderDetail>> orderDetail(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/cancelorder.html")
    Call<Result<JSONObject>> orderCancel(@Field("alldata") String postData);

    /**
     * orderCheckOutstand and orderCheckout have similar names but hit separate paths,
     * checkoutstand and ordercheckout.
     */
    @FormUrlEncoded
    @POST("/order/checkoutstand.html")
    Call<Result<JSONObject>> orderCheckOutstand(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/ordercheckout.html")
    Call<Result<JSONObject>> orderCheckout(@Field("alldata") String postData);

    /**
     * orderRefund and orderRefundPost are distinct endpoints, orderrefund and refundpost.
     */
    @FormUrlEncoded
    @POST("/order/orderrefund.html")
    Call<Result<JSONObject>> orderRefund(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/refundpost.html")
    Call<Result<JSONObject>> orderRefundPost(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/ensureget.html")
    Call<Result<JSONObject>> orderEnsure(@Field("alldata") String postData);

    @FormUrlEncoded
    @POST("/order/review.html")
    Call<Result<JSONObject>> orderReview(@Field("alldata") String postData);
}
