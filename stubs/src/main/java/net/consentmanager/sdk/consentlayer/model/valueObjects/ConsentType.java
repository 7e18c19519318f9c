// Stand-in for the consent-management (CMP) SDK, not served by Maven Central: the Google consent mode types.
package net.consentmanager.sdk.consentlayer.model.valueObjects;

public enum ConsentType {
    AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
}
