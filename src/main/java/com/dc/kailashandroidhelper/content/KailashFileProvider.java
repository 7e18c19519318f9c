/*
 * Subclasses the AndroidX FileProvider unchanged, giving the provider its own class.
 */
package com.dc.kailashandroidhelper.content;

import androidx.core.content.FileProvider;

public class KailashFileProvider extends FileProvider {
}
