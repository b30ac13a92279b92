/*
 * Base activity that gives its subclasses a Retrofit client for the catalog API.
 */
package com.rallemex.foxybricks;

import android.support.v7.app.AppCompatActivity;

import com.rallemex.foxybricks.api.MyApi;

import retrofit.RestAdapter;

public class MyBaseActivity extends AppCompatActivity {

    public MyApi getMyAPI() {
        // A new client is built on each call, so a changed Constants.BASE_URL applies to the next
        // call.
        return new RestAdapter.Builder().setEndpoint(Constants.BASE_URL).build().create(MyApi.class);
    }

}
