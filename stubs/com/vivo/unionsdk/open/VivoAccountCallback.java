// Stand-in for the vivo account SDK, which no registry here serves.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openid, String authtoken, String userName);

    void onVivoAccountLogout(int reason);

    void onVivoAccountLoginCancel();
}
