// Stand-in for the consent-management (CMP) SDK, not served by Maven Central: the one shared configuration, kept as given.
package net.consentmanager.sdk.consentlayer.model;

public final class CmpConfig {
    public static final CmpConfig INSTANCE = new CmpConfig();

    private String id;
    private String domain;
    private String appName;
    /**
     * Language, timeout, loading animation and debug mode are only stored and printed by toString
     * here; the real SDK applies them when loading and showing its layer.
     */
    private String language;
    private int timeout;
    private boolean preventBackButtonInteraction;
    private boolean hasLoadingAnimation;
    private boolean debugMode;

    private CmpConfig() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean getPreventBackButtonInteraction() {
        return preventBackButtonInteraction;
    }

    public void setPreventBackButtonInteraction(boolean prevent) {
        this.preventBackButtonInteraction = prevent;
    }

    public void setHasLoadingAnimation(boolean hasLoadingAnimation) {
        this.hasLoadingAnimation = hasLoadingAnimation;
    }

    public void enableDebugMode() {
        debugMode = true;
    }

    @Override
    public String toString() {
        return "CmpConfig{id=" + id + ", domain=" + domain + ", appName=" + appName + ", language=" + language
                + ", timeout=" + timeout + ", preventBack=" + preventBackButtonInteraction
                + ", loadingAnimation=" + hasLoadingAnimation + ", debug=" + debugMode + "}";
    }
}
