/*
 * Resolves a device id through layered sources: an encrypted private app file, then an encrypted
 * copy on external storage through DeviceIdCache, then shared preferences, and finally a new value
 * from DeviceIdUtil.getLoginId. Whichever source answers, loadDeviceId writes the value back into
 * the other stores and publishes it in DeviceIdUtil.cachedLoginId. The private file and the cache
 * share one cipher key, the hex hash of the shared file name.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class DeviceIdStorage {
   private Context context;
   private String accountKey;
   private final String fileName;
   private final String key;

   // Uses the per-account file when it already exists, otherwise the shared one.
   private static String resolveDeviceFile(Context context, String accountKey) {
      // With account key "a" the scoped name is the shared name plus "_a"; the check looks at the
      // path directly in the base folder, not the package-hashed subfolder.
      String scopedName = "device3247353318869876128" + "_" + accountKey;
      return (new File(FileBackedStore.StoragePaths.getFilePath(context, scopedName, false))).exists()?scopedName:"device3247353318869876128";
   }

   private String loadDeviceId() {
      String deviceId = null;

      // A present file is decrypted and mirrored into the cache, keeping both copies in step.
      try (FileInputStream input = this.context.openFileInput(this.fileName)) {
         byte[] data = new byte[input.available()];
         input.read(data);
         deviceId = new String(ByteCipher.decrypt(data, this.key));
         (new DeviceIdStorage.DeviceIdCache(this.context, this.accountKey)).saveEncrypted(deviceId);
      } catch (FileNotFoundException e) {
         deviceId = (new DeviceIdStorage.DeviceIdCache(this.context, this.accountKey)).loadStoredValue();
         if(TextUtils.isEmpty(deviceId)) {
            deviceId = this.generateDeviceId();
         } else {
            this.writeDeviceId(deviceId);
         }
      } catch (IOException | NullPointerException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reached when an exception left deviceId empty; a stored preference wins, else getLoginId,
      // and the result is written back to both file stores.
      if(TextUtils.isEmpty(deviceId)) {
         SharedPreferences prefs = this.context.getSharedPreferences(this.fileName, 0);
         deviceId = prefs.getString("mpay3247353318869876128", DeviceIdUtil.getLoginId(this.context));
         this.writeDeviceId(deviceId);
         (new DeviceIdStorage.DeviceIdCache(this.context, this.accountKey)).saveEncrypted(deviceId);
      }

      DeviceIdUtil.cachedLoginId = deviceId;
      return deviceId;
   }

   /**
    * Re-reads storage on each call; this object keeps no copy of the id.
    */
   String getDeviceId() {
      return this.loadDeviceId();
   }

   // Falls back to shared preferences when the private file cannot be written.
   private void writeDeviceId(String deviceId) {
      // Mode 0 is private and replaces the whole file with the new ciphertext.
      try (DataOutputStream output = new DataOutputStream(this.context.openFileOutput(this.fileName, 0))) {
         byte[] data = ByteCipher.encrypt(deviceId.getBytes(), this.key);
         output.write(data);
      } catch (IOException | NullPointerException e) {
         e.printStackTrace();
         android.content.SharedPreferences.Editor editor = this.context.getSharedPreferences(this.fileName, 0).edit();
         editor.putString("mpay3247353318869876128", deviceId);
         editor.apply();
      }

   }

   /**
    * fileName is always the shared name; accountKey only selects the cache file.
    */
   DeviceIdStorage(Context context, String accountKey) {
      this.fileName = "device3247353318869876128";
      this.key = Codec.toHex(Codec.hash("device3247353318869876128".getBytes()));
      this.context = context;
      this.accountKey = accountKey;
   }

   private String generateDeviceId() {
      String deviceId = DeviceIdUtil.getLoginId(context);
      writeDeviceId(deviceId);
      (new DeviceIdStorage.DeviceIdCache(context, accountKey)).saveEncrypted(deviceId);
      return deviceId;
   }

   /**
    * Stored on external storage (useAppStorage false), so its reads and writes do nothing when the
    * storage permission check fails, and loadStoredValue then returns null.
    */
   public class DeviceIdCache extends FileBackedStore {
      private final String cipherKey = Codec.toHex(Codec.hash("device3247353318869876128".getBytes()));

      private void saveEncrypted(String value) {
         super.saveBytes(ByteCipher.encrypt(value.getBytes(), this.cipherKey));
      }

      DeviceIdCache(Context context, String accountKey) {
         super(context, accountKey, DeviceIdStorage.resolveDeviceFile(context, accountKey), false);
      }

      private String loadStoredValue() {
         return this.decodeStoredValue();
      }

      /**
       * Returns null when nothing was read or decryption throws, so unreadable data falls through
       * to the next source.
       */
      private String decodeStoredValue() {
         byte[] data = super.readBytes();
         String value = null;
         if(data != null) {
            try {
               value = new String(ByteCipher.decrypt(data, this.cipherKey));
            } catch (Exception e) {
               // unreadable content is treated as missing
            }
         }

         return value;
      }
   }
}
