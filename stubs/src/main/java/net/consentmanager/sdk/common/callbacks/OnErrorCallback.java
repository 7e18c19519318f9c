// Stand-in for the consent-management (CMP) SDK, not served by Maven Central: a consent layer event callback.
package net.consentmanager.sdk.common.callbacks;

import net.consentmanager.sdk.common.CmpError;

public interface OnErrorCallback {
    void onErrorOccurred(CmpError error, String message);
}
