/*
 * Root of the stores here, holding the key string each subclass passes to this constructor.
 */
package com.netease.mpay.oversea.assistant;

public abstract class BaseStore {
   public String key;

   protected BaseStore(String key) {
      this.key = key;
   }
}
