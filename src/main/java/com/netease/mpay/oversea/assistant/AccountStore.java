/*
 * Keeps one process-wide AccountStore keyed by the app id, paired with an OverseaFileStore file
 * scoped by that key. obtain creates it on the first call and replaces it when a different
 * non-null app id arrives; a null app id reuses the current instance.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;

public class AccountStore extends ScopedStore {
   private OverseaFileStore fileStore;
   private static AccountStore instance;
   private boolean storageAllowed = false;

   private AccountStore(Context context, String appId) {
      super(context, appId);
      this.fileStore = new OverseaFileStore(context, this.key);
   }

   public static AccountStore obtain(Context context, String appId) {
      synchronized (AccountStore.class){
         if(instance == null){
            instance = new AccountStore(context, appId);
         } else if(appId != null && !appId.equals(instance.key)){
            instance = new AccountStore(context, appId);
         }
      }

      // Refreshed on every call, including reuse, so the flag tracks the current permission state
      // rather than the state at creation.
      instance.storageAllowed = PermissionUtil.canUseExternalStorage(context);
      return instance;
   }

   static class OverseaFileStore extends FileBackedStore {
      public OverseaFileStore(Context context, String key) {
         super(context, key, "oversea5649352438464028632", false);
      }
   }
}
