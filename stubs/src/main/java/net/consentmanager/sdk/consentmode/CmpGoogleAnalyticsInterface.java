// Stand-in for the consent-management (CMP) SDK, not served by Maven Central: receives the Google consent mode map after each choice.
package net.consentmanager.sdk.consentmode;

import java.util.Map;

import net.consentmanager.sdk.consentlayer.model.valueObjects.ConsentStatus;
import net.consentmanager.sdk.consentlayer.model.valueObjects.ConsentType;

public interface CmpGoogleAnalyticsInterface {
    void updateGoogleConsent(Map<ConsentType, ? extends ConsentStatus> consentMap);
}
