/*
 * Holds a user's account fields and builds a JSON snapshot of them once, at construction, which
 * toString returns.
 */
package com.netease.mpay.oversea.assistant;

import org.json.JSONArray;
import org.json.JSONObject;

public final class User {
   public String id;
   public String account;
   public String nickName;
   public int loginType;
   public String bindTypes;
   public String bindFullInfo;
   public long timestamp;
   public JSONObject mJsonValue;

   public User(String id, String account, String nickName, int loginType, String bindTypes, String bindFullInfo, long timestamp) {
      this.id = id;
      this.account = account;
      this.nickName = nickName;
      this.loginType = loginType;
      this.bindFullInfo = bindFullInfo;
      this.timestamp = timestamp;
      this.bindTypes = bindTypes;
      // Built after every field is set; later changes to the public fields do not update
      // mJsonValue.
      mJsonValue = writeToJson();
   }

   public String toString() {
      return mJsonValue.toString();
   }

   public JSONObject writeToJson() {
      JSONObject jObj = new JSONObject();
      try {
         jObj.put("id", id);
         jObj.put("account", account);
         jObj.put("nickName", nickName);
         jObj.put("loginType", loginType);
         // bindTypes must be JSON array text and bindFullInfo JSON object text; a parse failure
         // ends the block, leaving only the four earlier keys. timestamp is never written.
         JSONArray types = new JSONArray(this.bindTypes);
         jObj.put("bound_account_types", types);
         JSONObject boundJsonObj = new JSONObject(this.bindFullInfo);
         jObj.put("bound_account_ids", boundJsonObj);

      }catch (Exception e){
         e.printStackTrace();
      }
      return jObj;

   }
}
