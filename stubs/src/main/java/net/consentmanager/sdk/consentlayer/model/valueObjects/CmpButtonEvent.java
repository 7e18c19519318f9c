// Stand-in for the consent-management (CMP) SDK, not served by Maven Central: the button the user left the consent layer with.
package net.consentmanager.sdk.consentlayer.model.valueObjects;

public enum CmpButtonEvent {
    AcceptAll, RejectAll, Save, Close
}
