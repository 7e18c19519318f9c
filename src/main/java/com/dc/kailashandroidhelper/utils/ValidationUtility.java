package com.dc.kailashandroidhelper.utils;

import java.util.regex.Pattern;

public final class ValidationUtility {

    // eight groups of up to four hex digits, e.g. 2001:db8:0:0:0:0:0:1
    private static final Pattern IPV6_STD = Pattern.compile("^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
    // groups left out with "::", e.g. 2001:db8::1 or ::1
    private static final Pattern IPV6_COMPRESSED = Pattern.compile(
            "^(?=(?::*[0-9a-fA-F]+){0,7}:*$)((?:[0-9a-fA-F]{1,4}(?::[0-9a-fA-F]{1,4})*)?)::((?:[0-9a-fA-F]{1,4}(?::[0-9a-fA-F]{1,4})*)?)$");

    private ValidationUtility() {
    }

    /**
     * A zone suffix such as "%wlan0" is ignored.
     */
    public static boolean isIPv6Address(String address) {
        if (address == null) {
            return false;
        }
        int zone = address.indexOf('%');
        String ip = zone == -1 ? address : address.substring(0, zone);
        return IPV6_STD.matcher(ip).matches() || IPV6_COMPRESSED.matcher(ip).matches();
    }
}
