/*
 * Retrofit service declarations for the SDK's backend calls, each returning an RxJava Observable.
 * Most post URL-encoded form fields from a map and read the reply either as a raw Gson JsonObject
 * or as a typed BaseResponse wrapper.
 */
package com.melmetor.elvatix.net;

import com.melmetor.elvatix.bean.WelfareTipBean;
import com.melmetor.elvatix.bean.api.BaseResponse;
import com.melmetor.elvatix.bean.api.InitBean;
import com.melmetor.elvatix.com.google.gson.JsonObject;
import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.retrofit2.http.FieldMap;
import com.melmetor.elvatix.retrofit2.http.FormUrlEncoded;
import com.melmetor.elvatix.retrofit2.http.HeaderMap;
import com.melmetor.elvatix.retrofit2.http.POST;
import com.melmetor.elvatix.retrofit2.http.Url;

import java.util.Map;

public interface ApiService {

    

    
    @FormUrlEncoded
    @POST("/payment/create")
    Observable<JsonObject> createOrder(@FieldMap Map<String, String> map);

    
    @FormUrlEncoded
    @POST("/cp/payNotify/10000")
    Observable<JsonObject> payNotify(@FieldMap Map<String, String> map);

    
    @FormUrlEncoded
    @POST("/oauth/authorize")
    Observable<JsonObject> autoUser(@FieldMap Map<String, String> map);

    
    @FormUrlEncoded
    @POST("/scada/gameData")
    Observable<BaseResponse<Object>> submitExtraData(@FieldMap Map<String, String> map);

    
    /**
     * Not form-encoded because it sends no fields; the body is empty.
     */
    @POST("/scada/active")
    Observable<BaseResponse<InitBean>> init();

    
    /**
     * This overload takes an absolute URL that overrides the base URL, plus per-call headers, and
     * accepts non-string field values.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> submitExtraData(@Url String url, @HeaderMap Map<String,String> headerMap, @FieldMap Map<String, Object> map);

    
    @FormUrlEncoded
    @POST("common/welfareTip")
    Observable<BaseResponse<WelfareTipBean>> welfareTip(@FieldMap Map<String, String> map);
}
