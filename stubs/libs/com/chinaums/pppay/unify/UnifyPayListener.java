package com.chinaums.pppay.unify;

/**
 * Stand-in for the ChinaUMS unify pay SDK's UnifyPayListener: the answer to a pay request.
 */
public interface UnifyPayListener {

    void onResult(String resultCode, String resultMsg);
}
