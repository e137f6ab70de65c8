package com.eldalin.app.bean;

import java.util.List;

/**
 * 单个或多个文件上传的结果
 */
public class UrlBean extends BaseResponse {

    public String url;
    /** The files' addresses, in the reply of an upload of several files */
    public List<String> urls;
    /** resultNote of a failed upload, for the observer to show */
    private String erroToaastInfo;

    public String getErroToaastInfo() {
        return erroToaastInfo;
    }

    public void setErroToaastInfo(String erroToaastInfo) {
        this.erroToaastInfo = erroToaastInfo;
    }
}
