/*
 * Callback passed through Tools.Install to FileUtils.InstallApk; it receives a path string.
 */
package com.dc.kailashandroidhelper.Action;

public interface InstallApkCallback {
    void OnComplete(String path);

}
