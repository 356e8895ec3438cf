/*
 * Generic response envelope holding a status code, a message, a typed payload and an alldata
 * string.
 */
package com.velnorio.rzlife.api.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velnorio.rzlife.entity.Entity;
import com.velnorio.rzlife.util.EncryptUtil;

public class Result<T> extends Entity {

    private Integer status;
    private String msg;
    private T data;
    private String alldata;

    public void setAlldata(String alldata) {
        // Stores the decrypted text rather than the raw value, so getAlldata returns what
        // EncryptUtil.decryptSce produced.
        this.alldata = EncryptUtil.decryptSce(alldata);
    }

    public String getAlldata() {
        return alldata;
    }

    private void parse(String string) {
        try {
            // Reparses the given JSON as a Result and copies status, msg and data into this
            // object. Any parse failure instead sets status -2 and a fixed error message, leaving
            // data unchanged.
            Result<T> result = JSON.parseObject(string, new TypeReference<Result<T>>(){}.getType());
            this.status = result.getStatus();
            this.msg = result.getMsg();
            this.data = result.getData();
        } catch (Exception e) {
            e.printStackTrace();
            this.status = -2;
            this.msg = "数据解析异常☺-请联系技术";
        }

    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
