package com.eldalin.app.bean;

/**
 * 单个文件上传的结果
 */
public class UrlBean extends BaseResponse {

    public String url;
    /** resultNote of a failed upload, for the observer to show */
    private String erroToaastInfo;

    public String getErroToaastInfo() {
        return erroToaastInfo;
    }

    public void setErroToaastInfo(String erroToaastInfo) {
        this.erroToaastInfo = erroToaastInfo;
    }
}
