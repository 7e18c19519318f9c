/*
 * Base for stores backed by a private SharedPreferences file whose name is derived from the key,
 * with values decoded through CryptoUtil.process.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsStore extends BaseStore {
   protected SharedPreferences prefs;

   protected byte[] decodeWith(String key, byte[] data) {
      return CryptoUtil.process(data, key);
   }

   /**
    * The name is the prefix followed by the hex hash of the key; a null key throws here.
    */
   protected static String buildPrefsName(String key, String prefix) {
      return prefix + Codec.toHex(Codec.hash(key.getBytes()));
   }

   protected SharedPrefsStore(Context context, String key, String prefix) {
      super(key);
      prefs = context.getSharedPreferences(buildPrefsName(key, prefix), 0);
   }
}
