/*
 * Loads the account saved locally for this device. getLocalAccount first reads the "account"
 * preference, decodes it with Codec and decrypts it with the device-derived scope key. When that
 * preference is empty, it falls back to an encrypted file holding a list of accounts and returns
 * the one whose uid matches that store's key. Both paths end in LocalAccount.parse, so either can
 * yield null.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalAccountStore extends ScopedStore {

    /**
     * A serialized map whose entry "0" holds an encoded, serialized list of byte arrays, one per
     * LocalAccount.
     */
    public static class AccountList {

        private static final String LOGIN_INFO_ACCOUNT_DATA = "0";

        private ArrayList<LocalAccount> accounts = new ArrayList<LocalAccount>();

        public static AccountList parse(byte[] bytes) {

            HashMap<String, String> map = null;
            try {
                map = CryptoUtil.castMap((HashMap<String, String>) CryptoUtil.deserialize(bytes), String.class, String.class);
            } catch (ClassCastException e) {
                // A deserialized value of the wrong type gives null, and so does a
                // NullPointerException, which is printed first.
                return null;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            }

            if (map == null || map.isEmpty())
                return null;

            AccountList list = new AccountList();

            ArrayList<byte[]> accounts = null;
            try {
                // If the list has the wrong element type, accounts stays null and the result is an
                // empty list rather than null.
                accounts = CryptoUtil.castList((ArrayList<byte[]>) CryptoUtil.deserialize(Codec.decode(map.remove(LOGIN_INFO_ACCOUNT_DATA))), byte[].class);
            } catch (ClassCastException e) {
            }

            list.accounts = new ArrayList<LocalAccount>();
            if (accounts != null) {
                for (byte[] item : accounts) {
                    LocalAccount account = LocalAccount.parse(item);
                    // Entries that LocalAccount.parse rejects are dropped rather than failing the
                    // whole list.
                    if (account != null)
                        list.accounts.add(account);
                }
            }

            return list;

        }

    }


    private EncryptedAccountStore accountStore;

    protected LocalAccountStore(Context context, String sdkVersion) {
        super(context, sdkVersion);
        // The file store gets this store's key and the device-derived scopeKey, which it later
        // uses to decode the file.
        accountStore = new EncryptedAccountStore(context, this.key, this.scopeKey);
    }

    private LocalAccount parseAccount(String data) {
        if (TextUtils.isEmpty(data))
            return null;
        byte[] bytes = Codec.decode(data);
        // If decryption returns null, the account is null instead of being parsed.
        bytes = this.decodeWith(scopeKey, bytes);
        if (bytes == null) {
            return null;
        }
        return LocalAccount.parse(bytes);
    }

    public LocalAccount getLocalAccount() {
        String serialized = this.prefs.getString("account", "");
        LocalAccount account;
        if (TextUtils.isEmpty(serialized)) {
            account = accountStore.findAccount();
            if (account != null) {
                account.toString();
            }
        } else {
            account = parseAccount(serialized);
            if (account != null) {
                account.toString();
            }
        }
        return account;
    }

    private static class EncryptedAccountStore extends FileBackedStore {
        private final String storageKey;

        public EncryptedAccountStore(Context context, String sdkVersion, String storageKey) {
            super(context, sdkVersion, "oversea6748624719139167360", false);
            this.storageKey = storageKey;
        }

        private AccountList loadAccountList() {
            // A missing file gives null rather than an empty list.
            return readBytes() != null ? AccountList.parse(this.decodeChecked(storageKey, readBytes())) : null;
        }

        public LocalAccount findAccount() {
            AccountList list = loadAccountList();
            if (list != null && list.accounts != null) {
                for (LocalAccount item : list.accounts) {
                    // The first account whose uid equals the store's inherited key is returned.
                    if (key.equals(item.uid)) {
                        return item;
                    }
                }
            }
            return null;
        }
    }
}
