/*
 * Application subclass that builds a preferences-backed datastore at startup and exposes its one
 * instance through a static getter. Recently opened sets are kept as a JSON list in a single
 * datastore entry: getRecents parses that entry, and putRecent rewrites it with the given set
 * moved to the front.
 */
package com.rallemex.foxybricks;

import android.app.Application;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.rallemex.foxybricks.models.SetPOJO;
import com.rallemex.foxybricks.utils.MyDatastore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lacronicus.easydatastorelib.DatastoreBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    /**
     * Set in onCreate, so get() returns null until the Application has been created.
     */
    private static App mInstance;
    private MyDatastore datastore;

    /**
     * Gson needs this token because erasure would drop the SetPOJO element type of a plain List
     * class.
     */
    Type listOfSets = new TypeToken<List<SetPOJO>>() {
    }.getType();

    public void onCreate(){
        super.onCreate();
        datastore = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(this)).create(MyDatastore.class);
        mInstance = this;
    }

    public static App get() {
        return mInstance;
    }

    public MyDatastore getDatastore() {
        return datastore;
    }

    public List<SetPOJO> getRecents() {
        String recents = get().getDatastore().recentSets().get();
        List<SetPOJO> sets = new Gson().fromJson(recents, listOfSets);
        // Gson returns null for a null string, so when nothing has been stored yet the caller gets
        // an empty list instead.
        if (recents == null) {
            sets = new ArrayList<>();
        }
        return sets;
    }

    public void putRecent(SetPOJO set) {
        List<SetPOJO> sets = getRecents();
        List<SetPOJO> finalSets = new ArrayList<>();
        for (SetPOJO s : sets) {
            if (!TextUtils.equals(s.getSetId(), set.getSetId())) {
                finalSets.add(s);
            }
        }
        // Earlier entries with the same id were dropped above, so putting B into [A, B, C] gives
        // [B, A, C]; the list has no size limit.
        finalSets.add(0, set);
        String recents = new Gson().toJson(finalSets, listOfSets);
        get().getDatastore().recentSets().put(recents);
    }

}
