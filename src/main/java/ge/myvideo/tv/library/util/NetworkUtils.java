/*
 * Reads network identity from the device and formats it. MAC addresses come from
 * java.net.NetworkInterface by interface name, and getMacAddress prefers the eth0 result over
 * wlan0. getIPAddress scans every interface for the first non-loopback address of the wanted
 * family. Both lookups catch exceptions and return an empty string, so callers test for empty
 * rather than null. The rest are small helpers: hex encoding, UTF-8 bytes, and reading a file into
 * a String with a leading UTF-8 byte-order mark removed.
 */
package ge.myvideo.tv.library.util;

import ge.myvideo.tv.library.core.H;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {

    /**
     * Interface names passed to getMACAddress, where they are matched ignoring case.
     */
    public final static String WLAN_0 = "wlan0";
    public final static String ETH_0 = "eth0";

    public final static String UTF_8 = "UTF-8";

    private NetworkUtils() {
    }

    /**
     * Masks each byte to 0..255 so negative bytes do not sign-extend, then pads values below 16
     * with a zero: {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            int x = (int) b & 0x000000FF;
            if (x < 16) {
                result.append("0");
            }
            result.append(Integer.toHexString(x).toUpperCase());
        }
        return result.toString();
    }

    /**
     * Both lookups run and are logged. wlan0 is used only when eth0 yields an empty string, so the
     * result is also empty when neither interface is found.
     */
    public static String getMacAddress() {
        String wlan0 = getWlan0MacAddress();
        String eth0 = getEth0MacAddress();
        return eth0.isEmpty() ? wlan0 : eth0;
    }

    public static String getWlan0MacAddress() {
        String mac = getMACAddress(WLAN_0);
        H.log(WLAN_0 + " = " + mac);
        return mac;
    }

    public static String getEth0MacAddress() {
        String mac = getMACAddress(ETH_0);
        H.log(ETH_0 + " = " + mac);
        return mac;
    }

    /**
     * Returns null rather than throwing when getBytes fails.
     */
    public static byte[] getUTF8Bytes(String s) {
        try {
            return s.getBytes(UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the file in 1024-byte chunks and checks only the first chunk for the bytes EF BB BF.
     * When they are present they are dropped and the content is decoded as UTF-8; otherwise it is
     * decoded with the platform default charset. The stream is closed in finally, and a failure to
     * close is ignored.
     */
    public static String loadFileAsString(String filePath)
            throws IOException {
        File file = new File(filePath);
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file), 1024);
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            byte[] byteBuffer = new byte[1024];
            int ii = 0;
            Boolean firstTime = true;
            Boolean utf8 = false;
            while ((ii = inputStream.read(byteBuffer)) != -1) {
                if (firstTime && byteBuffer[0] == (byte) (0xEF) && byteBuffer[1] == (byte) (0xBB)
                        && byteBuffer[2] == (byte) (0xBF)) {
                    // ii - 3 keeps only the bytes after the mark, so a 10-byte file that starts
                    // with the mark yields 7 bytes.
                    byteArrayOutputStream.write(byteBuffer, 3, ii - 3);
                    utf8 = true;
                } else {
                    byteArrayOutputStream.write(byteBuffer, 0, ii);
                }
                firstTime = false;
            }
            if (utf8) {
                return new String(byteArrayOutputStream.toByteArray(), UTF_8);
            } else {
                return new String(byteArrayOutputStream.toByteArray());
            }

        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                // ignore the exception
            }
        }
    }

    /**
     * A null interfaceName matches the first interface listed. The first matching interface
     * decides the result: if it has no hardware address, an empty string is returned without
     * trying further interfaces. Exceptions are caught and also give an empty string.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (interfaceName != null) {
                    if (!networkInterface.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder stringBuilder = new StringBuilder();
                for (byte macByte : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon, and the trailing
                    // colon is deleted below, so bytes 00 1A 2B give "00:1A:2B".
                    stringBuilder.append(String.format("%02X:", macByte));
                }

                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }

                return stringBuilder.toString();
            }
        } catch (Exception ex) {
            // for now eat exceptions
        }
        return "";
    }

    /**
     * Get IP address from first non-localhost interface
     */
    public static String getIPAddress(boolean useIPv4) {
        // Addresses are classed by their text: no colon means IPv4. For IPv6 the zone after '%' is
        // dropped and the rest is upper-cased, so "fe80::1%wlan0" gives "FE80::1". The result is
        // an empty string when no matching address exists or an exception occurs.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> addresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : addresses) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String sAddr = inetAddress.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // for now eat exceptions
        }
        return "";
    }
}
