package com.chinaums.pppay.unify;

/**
 * Stand-in for the ChinaUMS unify pay SDK's UnifyPayRequest: channel ("01" WeChat, "02" Alipay)
 * and the server's pay data.
 */
public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
