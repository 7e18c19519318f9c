// Stand-in for the Vungle 6 ad SDK (outside code, not served): its store of cached models, loaded by type.
package com.vungle.warren.persistence;

import java.util.List;
import java.util.concurrent.Future;

public interface Repository {
    <T> Future<List<T>> loadAll(Class<T> type);
}
