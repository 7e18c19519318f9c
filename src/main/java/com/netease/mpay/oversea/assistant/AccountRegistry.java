/*
 * Reads encrypted account entries through a shared-preferences AccountSource and returns them
 * decrypted. The preferences file name is a hash of the seed string followed by the SDK version.
 * Each entry is decoded with Codec, decrypted with the device id and deserialized to a String.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountRegistry extends BaseStore implements AccountSource {

    private AccountSource accountSource;

    private final String deviceId;

    private String decryptValue(String value) {
        return (String)CryptoUtil.deserialize(processBytes(deviceId, Codec.decode(value)));
    }

    /**
     * Protected, so a subclass can replace the decryption step that decryptValue applies to every
     * entry.
     */
    protected byte[] processBytes(String deviceId, byte[] source) {
        return CryptoUtil.decrypt(source, deviceId);
    }

    @Override
    public List<String> getAccounts() {

        List<String> encodedAccounts = accountSource.getAccounts();
        List<String> accounts = new ArrayList<String>();

        // Empty entries are skipped, so the result can be shorter than the key list and its
        // positions need not line up with the keys.
        for (String encoded : encodedAccounts) {
            if (TextUtils.isEmpty(encoded))
                continue;
            String json = decryptValue(encoded);
            accounts.add(json);
        }

        return accounts;

    }

    private String buildKey(String sdkVersion, String deviceIdSeed) {
        // Different SDK versions produce different names, so each version reads its own
        // preferences file.
        return Codec.encode(Codec.hash(deviceIdSeed.getBytes())) + sdkVersion;
    }

    public AccountRegistry(Context context, String sdkVersion, String deviceIdSeed) {

        super(sdkVersion);

        accountSource = new PreferencesAccountSource(context, buildKey(sdkVersion, deviceIdSeed));

        deviceId = DeviceIdUtil.getDeviceId(context, sdkVersion);

    }

    @Override
    public List<String> getAccountKeys() {
        return accountSource.getAccountKeys();
    }
}
