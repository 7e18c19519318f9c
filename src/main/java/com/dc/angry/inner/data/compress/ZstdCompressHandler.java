package com.dc.angry.inner.data.compress;

import com.dc.angry.api.interfaces.ICompressHandler;

/**
 * No committed code calls a member of this service.
 */
public class ZstdCompressHandler implements ICompressHandler {
}
