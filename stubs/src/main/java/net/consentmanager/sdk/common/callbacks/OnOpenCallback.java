// Stand-in for the consent-management (CMP) SDK, not served by Maven Central: a consent layer event callback.
package net.consentmanager.sdk.common.callbacks;

public interface OnOpenCallback {
    void onConsentLayerOpened();
}
