// Stand-in for the consent-management (CMP) SDK, not served by Maven Central: the app's listener for the consent layer's requests.
package net.consentmanager.sdk.common.callbacks;

import net.consentmanager.sdk.common.CmpError;

public interface CmpLayerAppEventListenerInterface {
    default void onOpenRequest() {
    }

    default void onCloseRequest() {
    }

    default void onError(CmpError error) {
    }
}
