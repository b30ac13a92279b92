/*
 * Retrofit interface that fetches the JSON list of all sets and delivers it asynchronously through
 * a callback.
 */
package com.rallemex.foxybricks.api;

import com.rallemex.foxybricks.models.SetPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface MyApi {
    @GET("/all_sets.json")
    void getSets(Callback<List<SetPOJO>> cb);
}
