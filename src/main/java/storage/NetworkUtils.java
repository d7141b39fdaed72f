package storage;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.room.util.CursorUtil;

import com.galsavik.jioads.common.AdConfig;
import com.galsavik.jioads.jioreel.tracker.model.b_2;
import com.galsavik.jse.App;
import com.google.gson.Gson;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.network.ApiService;
import app.network.RetrofitProvider;
import io.reactivex.plugins.RxJavaPlugins;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * The app's shared utilities (one class for what the callers reach as NetworkUtils in several
 * packages): device addresses, connectivity and reachability, the permission check, phone-number
 * normalising and the SMS relay PDUs, the gateway's block list, named preferences, log text, and
 * the hand-off of work to the main thread or a view model's scope.
 */
public final class NetworkUtils {

    /** The interface the home gateway is reached over. */
    static final String WLAN = "wlan0";

    /** Reachability timeout, as the self-help check uses. */
    static final int REACH_TIMEOUT_MS = 2000;

    private static int messageReference;

    private NetworkUtils() {
    }

    // ---- log text -------------------------------------------------------------------------

    /** The text built so far followed by the exception and its stack trace. */
    public static String describeException(Throwable e, StringBuilder builder) {
        return builder.append(Log.getStackTraceString(e)).toString();
    }

    private static String withAdSpot(AdConfig adContext, StringBuilder builder, String message) {
        return builder.append(adContext.getAdSpotId()).append(message).toString();
    }

    public static String appendLog(AdConfig adContext, StringBuilder builder, String message) {
        return withAdSpot(adContext, builder, message);
    }

    public static String appendLogMessage(AdConfig adContext, StringBuilder builder, String message) {
        return withAdSpot(adContext, builder, message);
    }

    public static String buildAdLogMessage(AdConfig adContext, StringBuilder builder, String message) {
        return withAdSpot(adContext, builder, message);
    }

    public static String buildLog(AdConfig adContext, StringBuilder builder, String message) {
        return withAdSpot(adContext, builder, message);
    }

    public static String buildLogMessage(AdConfig adContext, StringBuilder builder, String message) {
        return withAdSpot(adContext, builder, message);
    }

    public static String logMessage(AdConfig adContext, StringBuilder builder, String message) {
        return withAdSpot(adContext, builder, message);
    }

    public static String logWithAdspot(AdConfig adContext, StringBuilder builder, String message) {
        return withAdSpot(adContext, builder, message);
    }

    /** Logs the name a row shows. */
    public static void trackName(String name) {
        AppLogger.getInstance().d("name", name);
    }

    /** An error that arrives after a stream has ended goes to the global handler. */
    public static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    /** Logs the default trackers the tracker request parsed. */
    public static void saveTrackerLog(b_2 model) {
        AppLogger.getInstance().d("trackers", new Gson().toJson(model));
    }

    // ---- device and network ---------------------------------------------------------------

    /** A system property such as "ro.build.id"; null when it can't be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * The interfaces an address is taken from: wlan0 first, then the others that are up (a device
     * without Wi-Fi, an emulator), never loopback.
     */
    private static List<NetworkInterface> interfaces() {
        List<NetworkInterface> result = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isLoopback() || !nif.isUp()) continue;
                if (WLAN.equals(nif.getName())) result.add(0, nif); else result.add(nif);
            }
        } catch (Exception e) {
            kotlin.collections.a_2.t(e);
        }
        return result;
    }

    /**
     * The device's IPv4 address (useIPv4) or IPv6 address without its scope, upper case; "" when
     * there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        for (NetworkInterface nif : interfaces()) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (address.isLoopbackAddress()) continue;
                if (useIPv4 && address instanceof Inet4Address) return address.getHostAddress();
                if (!useIPv4 && address instanceof Inet6Address) {
                    String text = address.getHostAddress();
                    int scope = text.indexOf('%');
                    return (scope < 0 ? text : text.substring(0, scope)).toUpperCase(Locale.ROOT);
                }
            }
        }
        return "";
    }

    /** The device's IPv6 address, with its "%scope" suffix when withScope; "" when there is none. */
    public static String getIpv6Address(boolean withScope) {
        for (NetworkInterface nif : interfaces()) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (address.isLoopbackAddress() || !(address instanceof Inet6Address)) continue;
                String text = address.getHostAddress();
                int scope = text.indexOf('%');
                return withScope || scope < 0 ? text : text.substring(0, scope);
            }
        }
        return "";
    }

    /** The hardware address of wlan0 (else of the first interface that has one), "aa:bb:..."; "" when none. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : interfaces()) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) continue;
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    if (text.length() > 0) text.append(':');
                    text.append(String.format("%02x", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            kotlin.collections.a_2.t(e);
        }
        return "";
    }

    /** The MAC id the app registered with, which the gateway knows this phone by. */
    public static String getMyNumber() {
        return MultiRoleHolder.getInstance().getMacId();
    }

    /**
     * The device id analytics reports ("Dev"): the MAC id the app registered with, or its SHA-256
     * (hashMacAddress) when hashed.
     */
    public static String getDeviceId(boolean hashed) {
        String macId = MultiRoleHolder.getInstance().getMacId();
        return hashed ? hashMacAddress(macId) : macId;
    }

    /** SHA-256 of the MAC id, in hex. */
    public static String hashMacAddress(String macAddress) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(macAddress.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static NetworkCapabilities activeCapabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return null;
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    /** "WIFI", "ETHERNET", "MOBILE" or "NONE". */
    public static String getConnectionType(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        if (caps == null) return "NONE";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WIFI";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ETHERNET";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "MOBILE";
        return "NONE";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isConnected() {
        return isNetworkAvailable(App.instance);
    }

    /** Whether the gateway at this address answers within two seconds. */
    public static boolean isReachable(String host) {
        try {
            return InetAddress.getByName(host).isReachable(REACH_TIMEOUT_MS);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isReachableAddress(String host) {
        return isReachable(host);
    }

    public static boolean isValidAddress(String host) {
        return isReachable(host);
    }

    /** The runtime permissions the permission screen asks for, for this API level. */
    static List<String> requiredPermissions() {
        List<String> list = new ArrayList<>();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.POST_NOTIFICATIONS);
            list.add(Manifest.permission.NEARBY_WIFI_DEVICES);
            list.add(Manifest.permission.READ_MEDIA_VIDEO);
            list.add(Manifest.permission.READ_MEDIA_AUDIO);
            list.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        list.add(Manifest.permission.RECORD_AUDIO);
        list.add(Manifest.permission.CAMERA);
        if (sdk >= 34) {
            list.add(Manifest.permission.FOREGROUND_SERVICE_CAMERA);
            list.add(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE);
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        list.add(Manifest.permission.READ_CONTACTS);
        list.add(Manifest.permission.WRITE_CONTACTS);
        list.add(Manifest.permission.READ_CALL_LOG);
        list.add(Manifest.permission.WRITE_CALL_LOG);
        list.add(Manifest.permission.READ_PHONE_STATE);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return list;
    }

    /** Whether every permission the permission screen asks for (and location) is granted. */
    public static boolean hasRequiredPermissions(Context context) {
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    // ---- phone numbers and SMS ------------------------------------------------------------

    /**
     * The +91 form the block list and the rejected-call list keep: spaces, dashes and brackets go;
     * "09876543210" and "9876543210" and "919876543210" become "+919876543210"; "0044..." becomes
     * "+44..."; anything else stays as it is.
     */
    public static String normalizeNumber(String number) {
        if (number == null) return "";
        String n = number.replaceAll("[\\s()\\-]", "");
        if (n.startsWith("0") && n.length() > 10 && !n.startsWith("00")) return "+91" + n.substring(1);
        if (n.startsWith("00")) return "+" + n.substring(2);
        if (!n.startsWith("0") && n.length() == 10 && !n.startsWith("+")) return "+91" + n;
        if (n.startsWith("91") && n.length() == 12) return "+" + n;
        return n;
    }

    /** An SMS for the engine to relay: result is the RP-DATA in hex. */
    public static final class SmsSubmit {
        public final String result;

        SmsSubmit(String result) {
            this.result = result;
        }
    }

    /** The answer to a received SMS: data is the RP-ACK or RP-ERROR in hex. */
    public static final class SmsAck {
        public final String data;

        SmsAck(String data) {
            this.data = data;
        }
    }

    /**
     * The 3GPP TS 24.011 RP-DATA (mobile to network) that carries an SMS-SUBMIT (TS 23.040) of
     * text to number: message type 00, a message reference, no originator, no service-centre
     * address (the engine fills it in), then the TPDU. The text goes in the GSM 7-bit alphabet
     * when every character is in its common part, otherwise in UCS-2.
     */
    public static SmsSubmit normalizeNumber(String number, String text) {
        String body = text == null ? "" : text;
        ByteHex tpdu = new ByteHex();
        tpdu.add(0x01); // SMS-SUBMIT, no validity period, no status report
        tpdu.add(0x00); // TP-MR: the engine numbers its messages
        addAddress(tpdu, number);
        tpdu.add(0x00); // TP-PID
        byte[] septets = gsm7(body);
        if (septets != null) {
            tpdu.add(0x00); // TP-DCS: GSM 7-bit
            tpdu.add(septets.length);
            tpdu.addAll(packSeptets(septets));
        } else {
            byte[] ucs2 = body.getBytes(StandardCharsets.UTF_16BE);
            tpdu.add(0x08); // TP-DCS: UCS-2
            tpdu.add(ucs2.length);
            tpdu.addAll(ucs2);
        }
        ByteHex rp = new ByteHex();
        rp.add(0x00); // RP-DATA, mobile to network
        rp.add(nextMessageReference());
        rp.add(0x00); // RP-Originator address: none
        rp.add(0x00); // RP-Destination address: none
        rp.add(tpdu.size());
        rp.addHex(tpdu.toString());
        return new SmsSubmit(rp.toString());
    }

    /**
     * The answer to a received RP-DATA whose message reference is messageReference (two hex
     * digits): RP-ACK ("02" + reference), or when the message could not be taken RP-ERROR
     * ("04" + reference + cause 111, protocol error).
     */
    public static SmsAck buildSmsAck(String messageReference, boolean error) {
        String ref = messageReference.toUpperCase(Locale.ROOT);
        return new SmsAck(error ? "04" + ref + "016F" : "02" + ref);
    }

    /** One octet given as two hex digits. */
    public static int parseOctet(String hex) {
        return Integer.parseInt(hex, 16);
    }

    private static synchronized int nextMessageReference() {
        messageReference = (messageReference + 1) & 0xFF;
        return messageReference;
    }

    /** TP-DA: digit count, type (international when "+"), digits as swapped semi-octets. */
    private static void addAddress(ByteHex out, String number) {
        boolean international = number.startsWith("+");
        String digits = number.replaceAll("[^0-9*#]", "");
        out.add(digits.length());
        out.add(international ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            int low = semiOctet(digits.charAt(i));
            int high = i + 1 < digits.length() ? semiOctet(digits.charAt(i + 1)) : 0xF;
            out.add((high << 4) | low);
        }
    }

    private static int semiOctet(char c) {
        if (c == '*') return 0xA;
        if (c == '#') return 0xB;
        return c - '0';
    }

    /** The septets of the text in the GSM default alphabet, or null when a character is outside its common part. */
    private static byte[] gsm7(String text) {
        byte[] out = new byte[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int code;
            if (c == '@') code = 0x00;
            else if (c == '$') code = 0x02;
            else if (c == '_') code = 0x11;
            else if (c == '\n' || c == '\r' || (c >= ' ' && c <= '?' && c != '$') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) code = c;
            else return null;
            out[i] = (byte) code;
        }
        return out;
    }

    /** Packs 7-bit septets into octets, least significant bits first. */
    private static byte[] packSeptets(byte[] septets) {
        byte[] out = new byte[(septets.length * 7 + 7) / 8];
        int bit = 0;
        for (byte s : septets) {
            int value = s & 0x7F;
            int index = bit / 8;
            int shift = bit % 8;
            out[index] |= (byte) (value << shift);
            if (shift > 1 && index + 1 < out.length) out[index + 1] |= (byte) (value >> (8 - shift));
            bit += 7;
        }
        return out;
    }

    /** Bytes written as upper-case hex. */
    private static final class ByteHex {
        private final StringBuilder hex = new StringBuilder();

        void add(int octet) {
            hex.append(String.format("%02X", octet & 0xFF));
        }

        void addAll(byte[] bytes) {
            for (byte b : bytes) add(b);
        }

        void addHex(String more) {
            hex.append(more);
        }

        int size() {
            return hex.length() / 2;
        }

        @Override
        public String toString() {
            return hex.toString();
        }
    }

    // ---- the gateway's block list ---------------------------------------------------------

    public static ApiService getService() {
        Retrofit retrofit = RetrofitProvider.getRetrofit();
        return retrofit == null ? null : retrofit.create(ApiService.class);
    }

    /** GET /blockContact?operation=get: the numbers the gateway blocks for this phone. */
    public static Call<String> fetchBlockList(ApiService service) {
        return service.setBlockOperation(MultiRoleHolder.getInstance().getMacId(), "get");
    }

    /** GET /blockContact?operation=delete&contact=numbers (";"-separated); null without a client. */
    public static Call<String> unblockContact(String macAddress, String numbers) {
        ApiService service = getService();
        return service == null ? null : service.updateBlockedContact(macAddress, "delete", numbers);
    }

    // ---- named preferences ----------------------------------------------------------------

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return getPreferences(context, name);
    }

    /** The SDK's "encrypted" store: plain private preferences of that name. */
    public static SharedPreferences getEncrpytedSharedPrefs(Context context, String name) {
        return getPreferences(context, name);
    }

    /** The value stored under key, read as the type of defaultValue (String, Integer, Long, Boolean or Float). */
    public static Object readPreference(Context context, String name, int mode, Object defaultValue, String key) {
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        if (defaultValue instanceof Integer) return prefs.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return prefs.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Boolean) return prefs.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Float) return prefs.getFloat(key, (Float) defaultValue);
        return prefs.getString(key, (String) defaultValue);
    }

    public static Object getPrefValue(Context context, String name, int mode, Object defaultValue, String key) {
        return readPreference(context, name, mode, defaultValue, key);
    }

    public static Object getPreference(Context context, String name, int mode, Object defaultValue, String key) {
        return readPreference(context, name, mode, defaultValue, key);
    }

    public static Object getPrefString(Context context, String name, int mode, Object defaultValue, String key) {
        return readPreference(context, name, mode, defaultValue, key);
    }

    public static Object getStoredMultiAdLangStringFromSP(Context context, String name, int mode, Object defaultValue, String key) {
        return readPreference(context, name, mode, defaultValue, key);
    }

    /** Stores value under key as its own type (String, Integer, Long, Boolean or Float). */
    public static void writePreference(Context context, String name, int mode, Object value, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, mode).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    public static void putPrefValue(Context context, String name, int mode, Object value, String key) {
        writePreference(context, name, mode, value, key);
    }

    public static void setPrefString(Context context, String name, int mode, Object value, String key) {
        writePreference(context, name, mode, value, key);
    }

    public static void storeToSharedPreference(Context context, String name, int mode, Object value, String key) {
        writePreference(context, name, mode, value, key);
    }

    public static void saveToPrefs(Context context, String name, int mode, Object value, String key) {
        writePreference(context, name, mode, value, key);
    }

    public static void removeFromSharedPreference(Context context, String name, String key) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void setPrefValue(Context context, String name, String key) {
        removeFromSharedPreference(context, name, key);
    }

    // ---- handing work on ------------------------------------------------------------------

    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static CoroutineScope getScope(ViewModel viewModel) {
        return viewModelScope(viewModel);
    }

    /** Runs the task on the context's main thread. */
    public static void execute(Context context, Runnable task) {
        new Handler(context.getMainLooper()).post(task);
    }

    /** Runs the task on the view's thread. */
    public static void dispatch(View view, Runnable task) {
        view.post(task);
    }

    public static int getColumnIndex(Cursor cursor, String column) {
        return CursorUtil.getColumnIndexOrThrow(cursor, column);
    }
}
