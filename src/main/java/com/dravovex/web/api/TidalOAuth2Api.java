/*
 * Declares a Retrofit endpoint that posts a form to the relative path oauth2/token to exchange an
 * authorization code, returning the parsed TidalOAuth2Dto through an RxJava Observable.
 */
package com.dravovex.web.api;

import com.dravovex.web.dto.tidal.TidalOAuth2Dto;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TidalOAuth2Api {
    /**
     * Each argument becomes one form field under its annotated name, and Retrofit leaves out a
     * field whose argument is null.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    Observable<TidalOAuth2Dto> getTokenByCode(@Field("code")          String code,
                                               @Field("client_id")     String clientId,
                                               @Field("scope")         String scope,
                                               @Field("grant_type")    String grantType,
                                               @Field("redirect_uri")  String redirectUri,
                                               @Field("code_verifier") String codeVerifier,
                                               @Field("restrictSignup") Boolean restrictSignup);
}
