/*
 * Reads one file from the app's assets fully into a byte array. It accepts either a plain asset
 * path or a path containing an "!assets/" marker, and keeps only the part after that marker. If
 * opening or reading fails, the error is logged through the SDK Log and the method returns null.
 */
package com.dc.kailash.sdk.assets;

import android.content.Context;

import com.dc.kailash.sdk.log.impl.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsReader {
    public static byte[] loadAssets(Context context,String filePath)throws IOException{
        InputStream is =null;
        byte [] buffer = null;
        try{
            int idx = filePath.indexOf("!assets/");
            if(idx != -1){
                // 8 is the length of "!assets/", so "base.apk!assets/cfg/a.json" becomes
                // "cfg/a.json".
                filePath = filePath.substring(idx+8);
            }

            is = context.getAssets().open(filePath);
            // available() only sizes the first buffer; the loop below reads until end of stream
            // whatever it reports.
            int size = is.available();
            ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
            byte[] chunk = new byte[4096];
            int n;
            while((n = is.read(chunk)) != -1){
                bos.write(chunk, 0, n);
            }
            buffer = bos.toByteArray();
        }catch (IOException e){
            // The exception is swallowed here, so buffer stays null and the caller gets null.
            Log.error("loadAssets error:"+e.getMessage());
            e.printStackTrace();
        }finally {
            // A failure while closing still leaves the method as an IOException.
            if(is!=null)
                is.close();
        }
        return buffer;
    }
}
