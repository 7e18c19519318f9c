// Stand-in for the consent-management (CMP) SDK, not served by Maven Central. It has no consent server: the layer is
// a plain dialog over the activity listing this stand-in's purposes and vendors, with "Accept all", "Reject all" and
// "Save" buttons (back closes it unless the config prevents that). The user's choice is kept in memory and every
// answer (lists, consent checks, consent string) is read from it. Callbacks run on the main thread.
package net.consentmanager.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.consentmanager.sdk.common.CmpError;
import net.consentmanager.sdk.common.callbacks.CmpLayerAppEventListenerInterface;
import net.consentmanager.sdk.common.callbacks.OnButtonClickedCallback;
import net.consentmanager.sdk.common.callbacks.OnCloseCallback;
import net.consentmanager.sdk.common.callbacks.OnErrorCallback;
import net.consentmanager.sdk.common.callbacks.OnNotOpenedCallback;
import net.consentmanager.sdk.common.callbacks.OnOpenCallback;
import net.consentmanager.sdk.consentlayer.model.CmpConfig;
import net.consentmanager.sdk.consentlayer.model.valueObjects.CmpButtonEvent;
import net.consentmanager.sdk.consentlayer.model.valueObjects.ConsentStatus;
import net.consentmanager.sdk.consentlayer.model.valueObjects.ConsentType;
import net.consentmanager.sdk.consentmode.CmpGoogleAnalyticsInterface;

public class CmpManager {
    private static final String TAG = "CmpManager";
    /**
     * Purposes and vendors are fixed lists here, while the real SDK takes them from the CMP
     * configuration it loads from its server.
     */
    private static final List<String> ALL_PURPOSES = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11");
    private static final List<String> ALL_VENDORS = Arrays.asList("s1", "s2", "s3");

    private final CmpConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The choice lives only in these fields and is gone when the process ends; the real SDK keeps
     * consent on the device, in shared preferences.
     */
    private final List<String> enabledPurposes = new ArrayList<>();
    private final List<String> enabledVendors = new ArrayList<>();
    private boolean choiceMade;
    private CmpLayerAppEventListenerInterface appListener;
    private CmpGoogleAnalyticsInterface analytics;
    private OnOpenCallback onOpen;
    private OnCloseCallback onClose;
    private OnNotOpenedCallback onNotOpened;
    private OnErrorCallback onError;
    private OnButtonClickedCallback onButton;

    private CmpManager(CmpConfig config) {
        this.config = config;
    }

    public static CmpManager createInstance(Context context, CmpConfig config) {
        return new CmpManager(config);
    }

    /** Opens the layer unless a choice is stored, as checkAndOpenConsentLayer does. */
    public void initialize(Context context, CmpLayerAppEventListenerInterface listener) {
        checkAndOpenConsentLayer(context, listener);
    }

    public void setGoogleAnalyticsCallback(CmpGoogleAnalyticsInterface callback) {
        analytics = callback;
    }

    public void setCallbacks(OnOpenCallback open, OnCloseCallback close, OnNotOpenedCallback notOpened,
                             OnErrorCallback error, OnButtonClickedCallback button) {
        onOpen = open;
        onClose = close;
        onNotOpened = notOpened;
        onError = error;
        onButton = button;
    }

    public void openConsentLayer(Context context) {
        main.post(() -> show(context));
    }

    public void checkAndOpenConsentLayer(Context context, CmpLayerAppEventListenerInterface listener) {
        appListener = listener;
        // Only a stored choice decides here, whereas the real SDK asks its server whether the
        // layer must be shown.
        main.post(() -> {
            if (!choiceMade) {
                show(context);
            } else if (onNotOpened != null) {
                onNotOpened.onConsentLayerNotOpened();
            }
        });
    }

    private void show(Context context) {
        if (TextUtils.isEmpty(config.getId()) || TextUtils.isEmpty(config.getDomain())) {
            if (appListener != null) {
                appListener.onError(CmpError.ConfigError);
            }
            if (onError != null) {
                onError.onErrorOccurred(CmpError.ConfigError, "codeId and domain are needed");
            }
            return;
        }
        Log.d(TAG, "open consent layer, " + config);
        new AlertDialog.Builder(context)
                .setTitle(config.getAppName())
                .setMessage("Purposes: " + ALL_PURPOSES + "\nVendors: " + ALL_VENDORS)
                .setPositiveButton("Accept all", (d, w) -> choose(CmpButtonEvent.AcceptAll))
                .setNegativeButton("Reject all", (d, w) -> choose(CmpButtonEvent.RejectAll))
                .setNeutralButton("Save", (d, w) -> choose(CmpButtonEvent.Save))
                .setOnCancelListener(d -> choose(CmpButtonEvent.Close))
                .setCancelable(!config.getPreventBackButtonInteraction())
                .show();
        if (appListener != null) {
            appListener.onOpenRequest();
        }
        if (onOpen != null) {
            onOpen.onConsentLayerOpened();
        }
    }

    private void choose(CmpButtonEvent event) {
        if (event == CmpButtonEvent.AcceptAll || event == CmpButtonEvent.RejectAll) {
            enabledPurposes.clear();
            enabledVendors.clear();
            if (event == CmpButtonEvent.AcceptAll) {
                enabledPurposes.addAll(ALL_PURPOSES);
                enabledVendors.addAll(ALL_VENDORS);
            }
        }
        choiceMade |= event != CmpButtonEvent.Close;
        if (analytics != null) {
            ConsentStatus status = hasPurposeConsent("1") ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
            Map<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
            for (ConsentType type : ConsentType.values()) {
                map.put(type, status);
            }
            analytics.updateGoogleConsent(map);
        }
        if (onButton != null) {
            onButton.onButtonClicked(event);
        }
        if (appListener != null) {
            appListener.onCloseRequest();
        }
        if (onClose != null) {
            onClose.onConsentLayerClosed();
        }
    }

    public boolean hasConsent() {
        return choiceMade;
    }

    public boolean hasPurposeConsent(String purpose) {
        return enabledPurposes.contains(purpose);
    }

    public boolean hasVendorConsent(String vendor) {
        return enabledVendors.contains(vendor);
    }

    /** The stored choice, Base64 (URL safe) of its purpose and vendor lists; empty before any choice. */
    public String getConsentString() {
        // The real SDK returns the IAB TCF consent string it stored, not this encoding.
        if (!choiceMade) {
            return "";
        }
        String state = "purposes=" + getEnabledPurposes() + ";vendors=" + getEnabledVendors();
        return Base64.encodeToString(state.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String exportCmpString() {
        return getConsentString();
    }

    public List<String> getEnabledPurposeList() {
        return new ArrayList<>(enabledPurposes);
    }

    public List<String> getEnabledVendorList() {
        return new ArrayList<>(enabledVendors);
    }

    public String getEnabledPurposes() {
        return TextUtils.join("_", enabledPurposes);
    }

    public String getEnabledVendors() {
        return TextUtils.join("_", enabledVendors);
    }

    public String getAllPurposes() {
        return TextUtils.join("_", ALL_PURPOSES);
    }

    public String getAllVendors() {
        return TextUtils.join("_", ALL_VENDORS);
    }
}
