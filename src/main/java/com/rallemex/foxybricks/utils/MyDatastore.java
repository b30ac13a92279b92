/*
 * Preference-backed store that exposes one string entry kept under the key "recents".
 */
package com.rallemex.foxybricks.utils;

import com.lacronicus.easydatastorelib.Preference;
import com.lacronicus.easydatastorelib.StringEntry;

public interface MyDatastore {

    @Preference("recents")
    StringEntry recentSets();

}
