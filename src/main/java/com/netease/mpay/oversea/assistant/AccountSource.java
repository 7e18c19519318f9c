/*
 * Supplies stored account entries and the keys under which they are stored.
 */
package com.netease.mpay.oversea.assistant;

import java.util.List;

public interface AccountSource {

    List<String> getAccounts();

    List<String> getAccountKeys();

}
