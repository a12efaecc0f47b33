/*
 * Stand-in for the LitePal database library, which no registry here serves: the app only calls
 * initialize() at start and keeps no tables in it, so this keeps the context and nothing more.
 */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
