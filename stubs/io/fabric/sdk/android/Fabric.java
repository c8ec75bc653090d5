// Stand-in for the Fabric SDK's entry point (served by no registry here): a plain stand-in with only
// the member MainActivity calls, so that the app starts. It sets up and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    /**
     * Both arguments are ignored and the same object is returned on every call, whereas the real
     * with() initializes the given kits.
     */
    public static Fabric with(Context context, Object... kits) {
        return INSTANCE;
    }
}
