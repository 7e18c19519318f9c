/*
 * Process-wide entry point that, after init, builds the account history, login data and account
 * stores for one app id and exposes their contents as JSON. getFullAccounts combines the current
 * user, guest account name, user list and version into one object.
 */
package com.netease.mpay.oversea.assistant;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniGlobalAssistant {

   private static UniGlobalAssistant instance;
   private AccountHistory accountStore;
   private LoginDataStore userStore;
   private AccountStore sessionStore;
   private Context context;
   private String appId;
   private UniGlobalAssistant() {
   }

   public static UniGlobalAssistant getInstance() {
      if (instance == null) {
         synchronized (UniGlobalAssistant.class) {
            if (instance == null) {
               instance = new UniGlobalAssistant();
            }
         }
      }
      return instance;
   }

   /**
    * Needs init first, since userStore is null until then; with no stored user it returns an empty
    * object.
    */
   public JSONObject getCurrentUser() {
      User user = userStore.getUser();
      return user != null?user.mJsonValue:new JSONObject();
   }

   /**
    * An exception stops the remaining puts and is dropped, so the result may hold only the keys
    * added before it.
    */
   public JSONObject getFullAccounts() {
      JSONObject jObj = new JSONObject();
      try {
         jObj.put("current_user", this.getCurrentUser());
         jObj.put("guest_account", this.getGuestAccount());
         jObj.put("users", this.getUserList());
         jObj.put("version", this.getVersion());
      } catch (Exception e) {
      }

      return  jObj;
   }

   public String getGuestAccount() {
      return accountStore.getCurrentAccountName();
   }

   public JSONArray getUserList(){
      return accountStore.getAccountJsonArray();
   }

   public String getVersion() {
      return "1.0.0";
   }

   public void init(Context context, String appId) {
      this.context = context;
      this.appId = appId;
      // SdkContext is set up before any store is built because FileBackedStore reads the package
      // name from it to choose its subfolder.
      SdkContext.getInstance().init(context, appId);
      accountStore = new AccountHistory(context, this.appId);
      userStore = new LoginDataStore(context, this.appId);
      sessionStore = AccountStore.obtain(context, this.appId);
   }


   /**
    * Rebuilds only the history and login stores from the values saved by init; sessionStore is
    * left as it was.
    */
   public void reload(){
      accountStore.reset();
      accountStore = new AccountHistory(context, appId);
      userStore = new LoginDataStore(context, appId);
   }


}
