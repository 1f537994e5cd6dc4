// Stand-in for the vivo account SDK, which no registry here serves: login signs in a local
// account at once and exit confirms at once. Callbacks arrive on the main thread.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VivoUnionSDK {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The callback that login reports to. */
    public static VivoAccountCallback accountCallback;

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        final String token = UUID.randomUUID().toString();
        MAIN.post(() -> callback.onVivoAccountLogin("local", token, "local player"));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        MAIN.post(callback::onExitConfirm);
    }
}
