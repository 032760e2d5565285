/*
 * Stand-in for the framework's resource helper (com.zenmelin.sdk): looks resources up by name.
 */
package com.zenmelin.sdk.utils.res;

import android.content.Context;

public class LTRhelperUtil {

    /** The app's string resource of that name. */
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
