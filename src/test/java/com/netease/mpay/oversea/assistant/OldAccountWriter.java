package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test writer of old-account data in the store's own format, as the old login SDK left it on a device:
 * the history preferences, the "data" preference of the current login, and the saved-account file.
 */
public class OldAccountWriter {
    private final Context context;
    private final String appId;
    private final String deviceId;
    private final JSONArray head = new JSONArray();

    public OldAccountWriter(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        this.deviceId = DeviceIdUtil.getDeviceId(context, appId);
    }

    public static byte[] serialize(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream output = new ObjectOutputStream(bytes)) {
            output.writeObject(value);
        }
        return bytes.toByteArray();
    }

    private String seal(byte[] plain) {
        return Codec.encode(ByteCipher.encrypt(plain, deviceId));
    }

    private SharedPreferences scopedPrefs() {
        return context.getSharedPreferences(SharedPrefsStore.buildPrefsName(appId, "com.netease.mpay."), 0);
    }

    /** Adds one login-history record (the history's key list keeps the order of the calls). */
    public OldAccountWriter user(String uid, int loginType, String account) throws Exception {
        String record = new JSONObject().put("sdkUid", uid).put("loginType", loginType).put("account", account)
                .put("nickName", "n-" + uid).put("bindIds", "{}").toString();
        head.put(uid);
        String name = Codec.encode(Codec.hash("com.netease.mpay.history".getBytes())) + appId;
        context.getSharedPreferences(name, 0).edit().putString("head", head.toString())
                .putString(uid, seal(serialize(record))).commit();
        return this;
    }

    /** The current login's "data" preference, holding the given plain bytes. */
    public OldAccountWriter loginData(byte[] plain) {
        scopedPrefs().edit().putString("data", seal(plain)).commit();
        return this;
    }

    /** The saved-account file, one entry a map ("0" uid, "1" account, "2" type). */
    @SafeVarargs
    public final OldAccountWriter localAccounts(Map<String, String>... accounts) throws Exception {
        ArrayList<byte[]> items = new ArrayList<>();
        for (Map<String, String> account : accounts) {
            items.add(serialize(new HashMap<>(account)));
        }
        HashMap<String, String> list = new HashMap<>();
        list.put("0", Codec.encode(serialize(items)));
        byte[] payload = serialize(list);
        // 15 filler bytes, the payload's first third, 17 filler bytes, the rest, 16 filler bytes, the MD5
        int part = payload.length / 3;
        byte[] framed = new byte[payload.length + 64];
        System.arraycopy(payload, 0, framed, 15, part);
        System.arraycopy(payload, part, framed, part + 32, payload.length - part);
        System.arraycopy(Codec.hash(payload), 0, framed, framed.length - 16, 16);
        File file = new File(FileBackedStore.StoragePaths.getFilePath(context, "oversea6748624719139167360", false));
        file.getParentFile().mkdirs();
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(ByteCipher.encrypt(framed, deviceId));
        }
        return this;
    }
}
