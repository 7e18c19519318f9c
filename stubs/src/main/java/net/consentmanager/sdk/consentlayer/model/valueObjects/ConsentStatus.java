// Stand-in for the consent-management (CMP) SDK, not served by Maven Central: a Google consent mode status.
package net.consentmanager.sdk.consentlayer.model.valueObjects;

public enum ConsentStatus {
    GRANTED, DENIED
}
