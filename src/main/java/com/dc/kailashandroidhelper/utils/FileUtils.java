/*
 * Copies bundled assets to device storage and launches the system installer for an APK file.
 * CopyFile and CopyDir each start a new Thread, do their blocking I/O there, and report back
 * through Utils.runOnUiThread with the Success (0) or Failure (1) code and a message. CopyDir
 * walks the asset tree through copyAssetFolder and copyAsset, which pass their first exception up
 * so the walk stops at that point. Both copy paths move the bytes with the shared copyFile buffer
 * loop. InstallApk runs on the calling thread and calls its callback only when starting the
 * install fails.
 */
package com.dc.kailashandroidhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dc.kailashandroidhelper.Action.CopyFileCallback;
import com.dc.kailashandroidhelper.Action.InstallApkCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtils {

    private static final String TAG = "FileUtils";
    /**
     * Status codes handed to CopyFileCallback.OnComplete; Success always comes with an empty
     * message.
     */
    private static int Success = 0;
    private static int Failure = 1;

    //copy asset file to disk
    public static void CopyFile(final String inPath,final String outPath,final CopyFileCallback onCompleted, final Context context) {

        if (inPath == null || outPath == null || onCompleted == null) {
            Log.e(TAG,"CopyFile method arguments is null");
        }

        // The asset read and file write run on this new thread, so the caller returns at once and
        // learns the outcome only through onCompleted.
        Thread thread = new Thread(new Runnable() {

            // Holds the IOException from the copy so that the callback is chosen only after both
            // streams are closed in the finally block.
            Exception error;
        
            @Override
            public void run() {

                AssetManager assetManager = context.getAssets();

                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(inPath);
                    File outFile = new File(outPath);
                    // FileOutputStream creates the file or truncates an existing one, but the
                    // folders above it must already exist; otherwise the FileNotFoundException
                    // lands in the catch below.
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);

                } catch(IOException e) {
                    error = e;
                    Log.e("tag", "Failed to copy asset file: " + inPath, e);
                }
                finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Rethrowing the stored error sends it to the catch below, which posts Failure
                // with the asset path and the exception text; with no error, Success is posted
                // instead.
                try {
                    if (error != null) {
                        throw  error;
                    }
                    else {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                onCompleted.OnComplete(Success,"");
                            }
                        });
                    }

                } catch (Exception e) {
                    
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            onCompleted.OnComplete(Failure,"Failed to copy asset file: " + inPath + "\n" + e.toString());
                        }
                    });
                }

            }
        });

        thread.start();

    }

    //copy asset folder to disk

    public static void CopyDir(final String inPath, final String outPath, final CopyFileCallback onCompleted, final Context context) {

        if (inPath == null || outPath == null || onCompleted == null) {
            Log.e(TAG,"CopyFile method arguments is null");
        }

        // Threading works as in CopyFile, but here any Exception from the walk, not only
        // IOException, becomes a Failure whose message is just the exception text.
        Thread thread = new Thread(new Runnable() {

            Exception error;

            @Override
            public void run() {

                AssetManager assetManager = context.getAssets();

                // Each top-level entry in the asset listing is copied as a file or a folder, based
                // on its name. The outPath directory is created first; subfolders get their own
                // mkdirs in copyAssetFolder.
                try {
                    String[] files = assetManager.list(inPath);
                    ArrayList<String> copyList = new ArrayList<>();

                    // A null listing ends the thread without any callback, so onCompleted is not
                    // called in that case.
                    if(files == null) return;

                    new File(outPath).mkdirs();

                    for(String file : files)
                    {

                        //if file with name contains "." we assume that is file , else folder
                        if(file.contains("."))
                            copyAsset(assetManager,inPath + "/" + file,outPath + "/" + file);
                        else 
                            copyAssetFolder(assetManager,inPath + "/" + file,outPath + "/" + file);
                    }

                } catch(Exception e) {
                    error = e;
                }

                // Copies the field into a final local that the posted Runnable reads.
                final Exception finalError = error;

                try {
                    if (error != null) {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                onCompleted.OnComplete(Failure,finalError.toString());
                            }
                        });
                    }
                    else {
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                onCompleted.OnComplete(Success,"");
                            }
                        });
                    }

                } catch (Exception e) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            onCompleted.OnComplete(Failure,e.toString());
                        }
                    });
                }

            }
        });

        thread.start();

    }


    /**
     * Recursively mirrors one asset folder: the target directory is made first, then each entry is
     * copied or descended into, and the first exception aborts the rest of the walk by propagating
     * up to CopyDir's catch.
     */
    private static void copyAssetFolder(AssetManager assetManager, String inPath, String outPath) throws Exception
    {
        String[] files = assetManager.list(inPath);

        File directory = new File(outPath);
        directory.mkdirs();


        for(String file : files)
        {
            //if file with name contains "." we assume that is file , else folder
            if(file.contains("."))
                copyAsset(assetManager,inPath + "/" + file,outPath + "/" + file);
            else
                copyAssetFolder(assetManager,inPath + "/" + file,outPath + "/" + file);
        }


    }
    /**
     * Copies one asset to outPath, holding any error while both streams are flushed and closed,
     * then rethrowing it so the caller's walk stops there.
     */
    private static void copyAsset(AssetManager assetManager, String inPath, String outPath) throws Exception {

        Exception error = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(inPath);
            File outFile = new File(outPath);
            // createNewFile does nothing when the file already exists, and FileOutputStream then
            // truncates it, so existing files are overwritten.
            outFile.createNewFile();
            out = new FileOutputStream(outPath);
            copyFile(in, out);
        }
        catch(Exception e) {
            error = e;
        }
        finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(error != null)
            throw error;
    }

    /**
     * Streams in 1024-byte chunks until read returns -1 and writes only the count actually read;
     * for example, a 2500-byte asset read in full chunks goes out as 1024, 1024 and 452 bytes.
     * Neither stream is closed here; the callers close them.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
    /**
     * 安装apk文件
     */
    public static void InstallApk(String path, InstallApkCallback onCompleted, Activity activity) {
        File apkFile = new File(path);
        // A missing file is only logged; onCompleted is not called.
        if (!apkFile.exists()) {

            Log.e(TAG, path + " is not exists");
            return;
        }

        try {
          
            // The authority must match a FileProvider declared for this app whose path config
            // covers the APK's location; otherwise getUriForFile throws and the catch reports the
            // failure.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".kailashandroidhelper.provider", apkFile);
            Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            installIntent.setData(uri);
            // Lets the installer read the content URI; setFlags replaces any flags already on the
            // intent.
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(installIntent);
            
        } catch (Exception e) {

            // The callback runs on the calling thread and only on failure; an install that starts
            // gets no callback.
            onCompleted.OnComplete("install failed！\n" + e.toString());

        }
        
    }

}
