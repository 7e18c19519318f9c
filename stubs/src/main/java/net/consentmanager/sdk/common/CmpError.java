// Stand-in for the consent-management (CMP) SDK, not served by Maven Central: the error kind its error callbacks report.
package net.consentmanager.sdk.common;

public enum CmpError {
    ConfigError
}
