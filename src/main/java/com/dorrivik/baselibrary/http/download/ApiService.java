/*
 * Declares the Retrofit request methods for downloads and generic calls. Each method takes the
 * request address through @Url, so an absolute address replaces any base URL set on the Retrofit
 * builder. The Call methods return the raw ResponseBody for the caller to read, and the last
 * method delivers it through an RxJava Observable instead.
 */
package com.dorrivik.baselibrary.http.download;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * get请求
     */
    @GET
    Call<ResponseBody> executeGet(@Url String url);

    /**
     * Each map entry is sent as one form-encoded field in the request body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> executePost(@Url String url, @FieldMap Map<String, Object> params);


    /**
     * Dynamic URLs
     * 通过将{@ Url}注解添加到方法的第一个参数中，可以动态指定请求地址。
     */
    @GET
    Call<ResponseBody> executeGet2(@Url String url);



    /**
     * The body is sent as given, with its own media type, instead of as form fields.
     */
    @POST
    Call<ResponseBody> executePost2(@Url String url, @Body RequestBody requestBody);




    /**
     * Headers in the map are added to this request only.
     */
    @Streaming   //对于大文件我们需要采用  @Streaming注解，否则会出现OOM错误
    @GET
    Call<ResponseBody> download(@Url String url, @HeaderMap Map<String, String> headers);


    @Streaming//(1)添加@Streaming注解
    @GET
    Observable<ResponseBody> downloadFileWithUrlSync(@Url String fileUrl);//(2)以ResponseBody作为接收结果类型



}
