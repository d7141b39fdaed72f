package d6;

import com.google.common.net.InetAddresses;

/**
 * Checks on the addresses that gateway discovery reports.
 */
public final class AddressUtils {
    private AddressUtils() {
    }

    /** Whether the text is an IPv6 address literal (a zone suffix such as "%wlan0" is allowed). */
    public static boolean isValidIpv6Address(String address) {
        if (address == null) {
            return false;
        }
        int zone = address.indexOf('%');
        String literal = zone >= 0 ? address.substring(0, zone) : address;
        return literal.indexOf(':') >= 0 && InetAddresses.isInetAddress(literal);
    }
}
