/*
 * Persists a byte blob as a file, either in app storage or in a fixed folder on external storage,
 * the latter gated by PermissionUtil.canUseExternalStorage. Each store has a primary path inside a
 * subfolder named by the hex hash of the package name and a fallback path with the same file name
 * directly in the base folder. Reads and writes first run migrateLegacyFile, which copies the
 * fallback into the primary when only the fallback exists; writes then update the primary and
 * refresh the fallback only if it already exists. StoragePaths builds all these paths.
 */
package com.netease.mpay.oversea.assistant;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileBackedStore extends ChecksumDecoder {
   private String[] namespaces;
   private String primaryPath;
   private String baseName;
   private String fallbackName;
   private String fallbackPath;
   private boolean useAppStorage;
   private Context appContext;

   /**
    * Migration runs first so an unmigrated fallback file is copied across before the primary is
    * replaced.
    */
   protected void saveBytes(byte[] data) {
      this.migrateLegacyFile();
      this.writeToPrimary(this.namespaces, data);
      this.writeFallback(data);
   }

   private void writeToPrimary(String[] dirs, byte[] data) {
      this.writeFile(dirs, data, this.primaryPath);
   }

   private void writeFile(String[] dirs, byte[] data, String path) {
      if(data == null) {
         return;
      }

      // Without app storage and without permission the write is skipped silently.
      if(!this.useAppStorage && !PermissionUtil.canUseExternalStorage(this.appContext)) {
         return;
      }

      FileOutputStream output = null;

      try {
         File file = new File(path);
         // Writing to a sibling .tmp file and then renaming means a failure mid-write leaves the
         // old target in place; if the rename reports failure the temp file is removed and the
         // target keeps its previous content.
         File temp = new File(path + ".tmp");

         File parent = file.getParentFile();
         if(!parent.exists()) {
            parent.mkdirs();
         }

         output = new FileOutputStream(temp);
         output.write(data);
         output.close();
         // Nulled after the explicit close so the finally block does not close it a second time.
         output = null;
         if(!temp.renameTo(file)) {
            temp.delete();
         }
      } catch (Exception e) {
         // write failures leave the previous file in place
         e.printStackTrace();
         new File(path + ".tmp").delete();
      } finally {
         if(output != null) {
            try {
               output.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }

   }

   private void writeFallback(byte[] data) {
      // The fallback is only updated, never created, so a store without one writes just the
      // primary path.
      if((new File(this.fallbackPath)).exists()) {
         this.writeFile(null, data, this.fallbackPath);
      }
   }

   // Copies the shared file into the namespaced location when only the former exists.
   private synchronized void migrateLegacyFile() {
      // Same gate as writeFile, so the copy never touches external storage without permission.
      if(this.useAppStorage || PermissionUtil.canUseExternalStorage(this.appContext)) {
         try {
            File target = new File(this.primaryPath);
            File source = new File(this.fallbackPath);
            if(!target.exists() && source.exists()) {
               target.createNewFile();
               FileInputStream input = null;
               FileOutputStream output = null;

               try {
                  input = new FileInputStream(source);
                  output = new FileOutputStream(target);
                  byte[] buffer = new byte[1024];

                  // Copies in 1024-byte chunks until read returns -1 at end of file.
                  for(int count = 0; (count = input.read(buffer)) > 0; output.write(buffer, 0, count)) {
                     ;
                  }

                  input.close();
                  output.close();
               } finally {
                  if(input != null) {
                     input.close();
                  }

                  if(output != null) {
                     output.close();
                  }

               }
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Returns null when gated off, when the primary file is absent, or when any exception occurs,
    * so callers cannot tell these cases apart.
    */
   protected byte[] readBytes() {
      if(!this.useAppStorage && !PermissionUtil.canUseExternalStorage(this.appContext)) {
         return null;
      }

      FileInputStream input = null;

      try {
         this.migrateLegacyFile();
         File file = new File(this.primaryPath);
         if(!file.exists()) {
            return null;
         }

         input = new FileInputStream(file);
         // Reads available() bytes in a single read call, taking the file as one blob.
         byte[] data = new byte[input.available()];
         input.read(data);
         return data;
      } catch (Exception e) {
         // read failures yield null
      } finally {
         if(input != null) {
            try {
               input.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }

      return null;
   }

   public FileBackedStore(Context context, String key, String fileName, boolean useAppStorage) {
      super(key);
      // An Activity is swapped for its application context so the store does not keep the Activity
      // alive; the given context is used if that is null.
      if(context instanceof Activity) {
         this.appContext = context.getApplicationContext();
      } else {
         this.appContext = context;
      }

      if(this.appContext == null) {
         this.appContext = context;
      }

      this.useAppStorage = useAppStorage;
      this.fallbackName = fileName;
      this.baseName = fileName;
      String packageName = SdkContext.getInstance().getPackageName();
      // With no package name there is no subfolder, so primaryPath equals fallbackPath, migration
      // finds the target present, and writeFallback rewrites the same file.
      if(TextUtils.isEmpty(packageName)) {
         this.namespaces = null;
      } else {
         this.namespaces = new String[]{Codec.toHex(Codec.hash(packageName.getBytes()))};
      }

      // Both the base folder and the namespaced folder are created up front.
      StoragePaths.ensureDir(context, null, useAppStorage);
      StoragePaths.ensureDir(context, this.namespaces, useAppStorage);
      this.primaryPath = StoragePaths.buildPath(context, this.namespaces, this.baseName, useAppStorage);
      this.fallbackPath = StoragePaths.getFilePath(context, this.fallbackName, useAppStorage);
   }

   public static class StoragePaths {
      private static void ensureDir(Context context, String[] dirs, boolean useAppStorage) {
         (new File(getBaseDir(context, dirs, useAppStorage))).mkdirs();
      }

      private static String buildPath(Context context, String[] dirs, String fileName, boolean useAppStorage) {
         return getBaseDir(context, dirs, useAppStorage) + fileName;
      }

      public static String getFilePath(Context context, String fileName, boolean useAppStorage) {
         return buildPath(context, null, fileName, useAppStorage);
      }

      /**
       * Always ends with a separator, so buildPath appends the file name directly. Example:
       * external root /sdcard with dirs {"h"} gives /sdcard/netease/mpay/oversea/preference/h/.
       */
      public static String getBaseDir(Context context, String[] dirs, boolean useAppStorage) {
         StringBuilder builder;
         if(useAppStorage) {
            File cacheDir = context.getExternalCacheDir();
            File baseDir;
            // The external cache is used only when present and writable; otherwise the internal
            // files dir.
            if(cacheDir != null && cacheDir.canWrite()) {
               baseDir = cacheDir;
            } else {
               baseDir = context.getFilesDir();
            }

            builder = new StringBuilder(baseDir.getAbsolutePath());
         } else {
            String storagePath = Environment.getExternalStorageDirectory().getPath();
            // An empty external path falls back to "/sdcard".
            if(storagePath.equals("")) {
               storagePath = "/sdcard";
            }

            builder = new StringBuilder(storagePath);
            builder.append(File.separator).append("netease").append(File.separator).append("mpay").append(File.separator).append("oversea").append(File.separator).append("preference");
         }

         builder.append(File.separator);
         if(dirs != null) {
            String[] parts = dirs;
            int count = dirs.length;

            for(int index = 0; index < count; ++index) {
               String part = parts[index];
               builder.append(part).append(File.separator);
            }
         }

         return builder.toString();
      }
   }
}
