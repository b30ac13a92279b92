// Stand-in for easydatastorelib, which no registry serves: each @Preference method of the interface gives that key's StringEntry.
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DatastoreBuilder {

    private final SharedPreferences prefs;

    public DatastoreBuilder(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public <T> T create(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return new StringEntry(prefs, method.getAnnotation(Preference.class).value());
            }
        }));
    }
}
