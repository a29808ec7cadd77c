/* Stand-in for the HbgRemote infrared engine (its real core is closed native code: libHbgRemoteComm, libArc_Ide, libArc_proc): only the members this app calls, doing the plain work. */
package com.ds.remote;

import android.content.Context;

/** The remote's settings, kept in the preferences file Public.PREFS_NAME. */
public class Settings {
    private Settings() {}

    /** The interface language stored under Public.SETTING_LANGUAGE (its ordinal), else the default. */
    public static Public.LANGUAGE get_language(Context context) {
        int i = context.getSharedPreferences(Public.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(Public.SETTING_LANGUAGE, Public.DEFAULT_LANGUAGE.ordinal());
        Public.LANGUAGE[] all = Public.LANGUAGE.values();
        return i >= 0 && i < all.length ? all[i] : Public.DEFAULT_LANGUAGE;
    }
}
