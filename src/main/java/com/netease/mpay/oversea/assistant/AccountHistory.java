/*
 * Builds an in-memory list of previously logged-in users from the decrypted records that
 * AccountRegistry returns, and picks the current account. The constructor calls loadAccounts once.
 * It turns each JSON login record whose key appears in the stored key list into a User, indexes
 * that user by key in usersByKey and appends its JSON form to accountJsonArray. The first stored
 * key chooses currentUser, and syncCurrentAccount then prefers the account saved by
 * LocalAccountStore, falling back to that user. reset clears this state and the initialized flag
 * so that a later loadAccounts call rebuilds it.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountHistory extends AccountRegistry {
    /**
     * Guards loadAccounts so that a repeated call does not append the keys and JSON entries a
     * second time.
     */
    private boolean initialized = false;
    private LocalAccountStore localStore;

    private String accountName;
    private int accountType = 0;

    private CopyOnWriteArrayList<String> accountKeys;
    private JSONArray accountJsonArray;

    private ConcurrentHashMap<String, User> usersByKey;

    private User currentUser;
    private LocalAccount localAccount;

    public AccountHistory(Context context, String sdkVersion) {
        super(context, sdkVersion, "com.netease.mpay.history");
        localStore = new LocalAccountStore(context, sdkVersion);
        accountKeys = new CopyOnWriteArrayList<>();
        accountJsonArray = new JSONArray();
        usersByKey = new ConcurrentHashMap<>();
        loadAccounts();
    }

    /**
     * localAccount is read from the store only while it is not already cached. A stored account
     * always sets the type, but sets the name only when it is non-empty. Without one, a
     * LocalAccount is built from currentUser, with the SDK version from SdkContext as uid and 102
     * and 1 as its status values. A type of 0 then falls back to the user's login type, so a
     * stored type of 0 with a current user of type 3 ends with accountType 3.
     */
    private synchronized void syncCurrentAccount() {
        if (localAccount == null) {
            localAccount = localStore.getLocalAccount();
        }

        boolean updated = false;

        if (localAccount != null) {
            if (!TextUtils.isEmpty(localAccount.account))
                accountName = localAccount.account;
            accountType = localAccount.type;
            updated = true;
        }

        if (!updated && currentUser != null) {
            localAccount = new LocalAccount(SdkContext.getInstance().getSdkVersion(), currentUser.account, currentUser.loginType, 102, 1);
            accountType = localAccount.type;
            accountName = localAccount.account;
        }

        if (accountType == 0 && currentUser != null)
            accountType = currentUser.loginType;
    }

    @Override
    public List<String> getAccountKeys() {
        // Returns the live list, so callers see the later changes made by loadAccounts and reset.
        return accountKeys;
    }

    public String getCurrentAccountName() {
        return accountName;
    }

    public JSONArray getAccountJsonArray() {
        return accountJsonArray;
    }

    public synchronized void loadAccounts() {
        if (initialized)
            return;

        List<String> records = super.getAccounts();
        // Keys are appended to whatever the list already holds; the initialized check and the
        // clear in reset keep them from doubling.
        accountKeys.addAll(super.getAccountKeys());

        for (String item : records) {
            LoginRecord record = LoginRecord.fromJson(item);
            String key = record.key;
            // Records whose key is not in the stored key list are skipped, so only listed accounts
            // become users.
            if (accountKeys.contains(key)) {
                JSONArray array = new JSONArray();
                try {
                    // Only the names of bindIds' JSON keys are kept, so {"a":1,"b":2} gives
                    // ["a","b"]; an empty or malformed value leaves the array empty and the user
                    // is still built.
                    JSONObject bindPlatformMap = new JSONObject(record.bindIds);
                    Iterator<?> keys = bindPlatformMap.keys();
                    while (keys.hasNext()) {
                        String bindType = (String) keys.next();
                        array.put(bindType);
                    }
                } catch (Exception e) {
                }
                User user = new User(
                        record.sdkUid,
                        record.account,
                        record.nickName,
                        record.loginType,
                        array.toString(),
                        record.bindIds,
                        record.timestamp);
                usersByKey.put(record.key, user);
                try {
                    accountJsonArray.put(user.mJsonValue);
                } catch (Exception e) {
                }
                // The record holds the session token, so only its key is logged
                Log.d("global_assistant", key);
            }
        }

        // If the first key's record was unreadable, it has no entry in usersByKey and currentUser
        // stays null.
        if (!accountKeys.isEmpty()) {
            // The first key in stored order is taken as the current user.
            String firstKey = accountKeys.get(0);
            currentUser = usersByKey.get(firstKey);
        }

        syncCurrentAccount();
        initialized = true;
    }

    /**
     * accountName is not cleared here, so getCurrentAccountName keeps returning the old name until
     * a sync sets a new one.
     */
    public void reset() {
        if (accountKeys != null)
            accountKeys.clear();

        if (usersByKey != null)
            usersByKey.clear();

        // A new array replaces the old one, so a caller still holding the array returned earlier
        // keeps the old contents.
        accountJsonArray = new JSONArray();

        localAccount = null;
        accountType = 0;
        currentUser = null;
        initialized = false;

    }

}
