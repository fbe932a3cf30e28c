/*
 * Keeps first-run flags per type in the app's private SharedPreferences file, named after the
 * package, under the key "isFirst_" plus the type; type 3 uses isFirst_3. A flag never written
 * reads as true.
 */
package com.qualatec.express.tools;

import android.content.Context;

import droid.frame.App;

public class FirstRunPrefs {

    public static boolean isFirstRun(int type){
        Context context = App.getContext();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("isFirst_" + type, true);
    }

    public static void setFirstRun(int type, boolean run){
        putFlag("isFirst_" + type, run);
    }

    public static void putFlag(String name, boolean b){
        Context context = App.getContext();
        // commit writes the flag synchronously before returning.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(name, b).commit();
    }

}
