// Stand-in for the vivo account SDK, which no registry here serves.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
