/*
 * Stand-in for the home gateway (the fibre ONT with its set-top box) that the app finds by DNS-SD
 * and talks to over HTTPS (app.network.ApiService). A device, so a plain stand-in: a small HTTPS
 * server on loopback, with a certificate made at start, that keeps each line's state and answers
 * every ApiService endpoint from its inputs. It advertises itself through the DNS-SD replacement
 * (com.github.druk.dnssd.DNSSDRegistry) as "_iduap._tcp" (the gateway) and "_stbcontactsync._tcp"
 * (the set-top box's contact share), on the port the app's discovery handlers put into the base
 * URL, so the app's own discovery finds it; baseUrl() gives the same URL for a test or launcher.
 */
package gateway;

import com.github.druk.dnssd.DNSSDRegistry;
import com.github.druk.dnssd.DNSSDService;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HomeGateway implements AutoCloseable {
    /** The port the app's discovery handlers write into the base URL ("https://[host]:7443/"). */
    public static final int PORT = 7443;
    public static final String HOST_NAME = "gateway.local";
    public static final String GATEWAY_TYPE = "_iduap._tcp";
    public static final String STB_TYPE = "_stbcontactsync._tcp";
    public static final String STB_NAME = "STBContactSync";

    private static final Pattern UUID_TEXT =
            Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    /** GET /request_account: the line's account (AccountInfo); msisdn and mac_address from the constructor. */
    public final JsonObject account = new JsonObject();
    /** The "app_config" object of the daily config file (sms_support, no_of_retry, scan_qr_code). */
    public final JsonObject appConfig = new JsonObject();
    /** GET /getONTDetails (ONTInfo) and GET /getSrvReachabilityDetails (SrvReachabilityInfo). */
    public final JsonObject ontDetails = new JsonObject();
    public final JsonObject reachability = new JsonObject();
    /** The set-top box's serial, published in its contact-share TXT record. */
    public String stbSerial = "STB0001";
    /** Basic-auth account of the analytics endpoint (analyticsUrl()). */
    public String analyticsUser = "analytics";
    public String analyticsPassword = "analytics-secret";
    /** Call waiting when a line never set it. */
    public boolean callWaitingDefault = true;

    /** State kept per line: the key is the X-MacAddress header the app sends. */
    public final Map<String, Boolean> callWaiting = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> blockedContacts = new ConcurrentHashMap<>();
    /** QR codes (set_uuid) that linked a device, in order. */
    public final List<String> linkedCodes = Collections.synchronizedList(new ArrayList<>());
    /** What POST /api/upload and the analytics endpoint received, in order. */
    public final List<Received> uploads = Collections.synchronizedList(new ArrayList<>());
    public final List<Received> analytics = Collections.synchronizedList(new ArrayList<>());
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private final List<HttpsServer> servers = new ArrayList<>();
    private final List<DNSSDService> records = new ArrayList<>();
    private ExecutorService executor;
    private X509Certificate certificate;

    /** One request as received. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String authorization;
        public final String contentType;
        public final byte[] body;

        Received(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            this.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A gateway serving one fixed line: its number and the gateway's MAC address. */
    public HomeGateway(String lineNumber, String macAddress) {
        account.addProperty("msisdn", lineNumber);
        account.addProperty("mac_address", macAddress);
        appConfig.addProperty("sms_support", true);
        appConfig.addProperty("no_of_retry", 3);
        appConfig.addProperty("scan_qr_code", true);
        ontDetails.addProperty("SwVersion", "JFV-1.3.20");
        ontDetails.addProperty("Plat", "ONT");
        ontDetails.addProperty("ModelNum", "GW-1");
        ontDetails.addProperty("serNmb", "GW0001");
        ontDetails.addProperty("JFVRegStatus", true);
        ontDetails.addProperty("IPv6Available", "true");
        ontDetails.addProperty("IsConfigValid", "true");
        reachability.addProperty("PcscfReachability", "Reachable");
        reachability.addProperty("CCSReachability", "Reachable");
    }

    /** Listens on [::1]:7443 and 127.0.0.1:7443 and advertises the gateway and set-top box services. */
    public HomeGateway start() throws Exception {
        SSLContext tls = makeTls();

        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "home-gateway");
            thread.setDaemon(true);
            return thread;
        });
        List<InetAddress> loopback = List.of(InetAddress.getByName("::1"), InetAddress.getByName("127.0.0.1"));
        for (InetAddress address : loopback) {
            HttpsServer server = bind(new InetSocketAddress(address, PORT));
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.setExecutor(executor);
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
        NetworkInterface lo = NetworkInterface.getByInetAddress(loopback.get(0));
        int ifIndex = lo == null ? 0 : lo.getIndex();
        for (InetAddress address : loopback) {
            records.add(DNSSDRegistry.registerAddress(ifIndex, HOST_NAME, address));
        }
        // The instance is named after its service type, as the app's registration discovery
        // (SysResultHandler.onServiceFound) expects of a gateway: "gateway._iduap._tcp".
        records.add(DNSSDRegistry.registerService(ifIndex, "gateway." + GATEWAY_TYPE, GATEWAY_TYPE, "local", HOST_NAME, PORT, Map.of()));
        records.add(DNSSDRegistry.registerService(ifIndex, STB_NAME, STB_TYPE, "local", HOST_NAME, PORT,
                Map.of("serial", stbSerial)));
        return this;
    }

    /**
     * The port is fixed (the app's base URL names it), and other test runs on the same machine
     * may hold it: wait up to two minutes for it to come free.
     */
    private static HttpsServer bind(InetSocketAddress address) throws IOException, InterruptedException {
        for (long deadline = System.currentTimeMillis() + 120_000; ; Thread.sleep(250)) {
            try {
                return HttpsServer.create(address, 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
            }
        }
    }

    /** The requests answered so far, in order: "GET /request_account 200". */
    public List<String> requests() {
        return new ArrayList<>(log);
    }

    /** The base URL the app's discovery handlers build for this gateway. */
    public String baseUrl() {
        return "https://[::1]:" + PORT + "/";
    }

    /**
     * Makes this gateway's self-signed certificate trusted by the platform's default trust
     * (javax.net.ssl.trustStore), for the app's requests that use no pinned trust of their own:
     * MainActivity's daily config fetch. Call after start().
     */
    public void trustCertificate() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("gateway", certificate);
        File file = File.createTempFile("gateway-trust", ".p12");
        file.deleteOnExit();
        char[] password = "gateway".toCharArray();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            trust.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Base URL of the analytics endpoint (basic auth with analyticsUser / analyticsPassword). */
    public String analyticsUrl() {
        return baseUrl() + "analytics/";
    }

    @Override
    public void close() {
        for (DNSSDService record : records) {
            record.stop();
        }
        records.clear();
        for (HttpsServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String line = exchange.getRequestHeaders().getFirst("X-MacAddress");
        int status;
        try {
            if (path.startsWith("/analytics/")) {
                status = analytics(exchange, body);
            } else if (path.contains("/JSE_Android/Config/")) {
                status = get(method) ? configFile(exchange, path.substring(path.lastIndexOf('/') + 1)) : 405;
            } else {
                switch (path) {
                    case "/request_account":
                        status = get(method) ? json(exchange, 200, account) : 405;
                        break;
                    case "/callWaiting/":
                        status = get(method) ? callWaiting(exchange, line, query) : 405;
                        break;
                    case "/blockContact":
                        status = get(method) ? blockContact(exchange, line, query) : 405;
                        break;
                    case "/set_uuid":
                        status = "POST".equals(method) ? setUuid(exchange) : 405;
                        break;
                    case "/getONTDetails":
                        status = get(method) ? json(exchange, 200, ontDetails) : 405;
                        break;
                    case "/getSrvReachabilityDetails":
                        status = get(method) ? json(exchange, 200, reachability) : 405;
                        break;
                    case "/getJFVLogs":
                        status = get(method) ? text(exchange, 200, String.join("\n", new ArrayList<>(log)) + "\n") : 405;
                        break;
                    case "/api/upload":
                        if ("POST".equals(method)) {
                            uploads.add(new Received(exchange, body));
                            status = json(exchange, 200, status("ok"));
                        } else {
                            status = 405;
                        }
                        break;
                    default:
                        status = 404;
                }
            }
            if (status == 404 || status == 405) {
                text(exchange, status, status == 404 ? "no such endpoint\n" : "method not allowed\n");
            }
        } catch (IllegalArgumentException e) {
            status = text(exchange, 400, e.getMessage() + "\n");
        }
        log.add(method + " " + exchange.getRequestURI() + " " + status);
    }

    private int callWaiting(HttpExchange exchange, String line, Map<String, String> query) throws IOException {
        String key = requireLine(line);
        if (query.containsKey("set")) {
            String value = query.get("set");
            if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
                throw new IllegalArgumentException("set must be true or false");
            }
            callWaiting.put(key, Boolean.parseBoolean(value.toLowerCase()));
        } else if (!query.containsKey("get")) {
            throw new IllegalArgumentException("get or set= is required");
        }
        JsonObject reply = new JsonObject();
        // CallWaitingStatusInfo reads this key, '=' included.
        reply.addProperty("CallWaitingstatus=", String.valueOf(callWaiting.getOrDefault(key, callWaitingDefault)));
        return json(exchange, 200, reply);
    }

    /**
     * operation=add or delete with contact= one number or several joined by ';', or operation=get.
     * Every reply is the line's list as {"Contact#1": "...", "Contact#2": "...", ...}.
     */
    private int blockContact(HttpExchange exchange, String line, Map<String, String> query) throws IOException {
        Set<String> list = blockedContacts.computeIfAbsent(requireLine(line), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        String operation = query.get("operation");
        String contact = query.getOrDefault("contact", "");
        if ("add".equals(operation) || "delete".equals(operation)) {
            if (contact.trim().isEmpty()) {
                throw new IllegalArgumentException("contact is required");
            }
            for (String number : contact.split(";")) {
                if (!number.trim().isEmpty()) {
                    if ("add".equals(operation)) {
                        list.add(number.trim());
                    } else {
                        list.remove(number.trim());
                    }
                }
            }
        } else if (!"get".equals(operation)) {
            throw new IllegalArgumentException("operation must be add, delete or get");
        }
        JsonObject reply = new JsonObject();
        int i = 0;
        synchronized (list) {
            for (String number : list) {
                reply.addProperty("Contact#" + (++i), number);
            }
        }
        return json(exchange, 200, reply);
    }

    /** A QR code that is a UUID links the phone to the set-top box; any other is refused. */
    private int setUuid(HttpExchange exchange) throws IOException {
        String code = exchange.getRequestHeaders().getFirst("qrCodeString");
        if (code == null || !UUID_TEXT.matcher(code.trim()).matches()) {
            return json(exchange, 400, status("invalid qr code"));
        }
        linkedCodes.add(UUID.fromString(code.trim()).toString());
        return json(exchange, 200, status("linked"));
    }

    private int configFile(HttpExchange exchange, String file) throws IOException {
        if (!file.endsWith(".json")) {
            return 404;
        }
        JsonObject reply = new JsonObject();
        reply.add("app_config", appConfig.deepCopy());
        return json(exchange, 200, reply);
    }

    /** Analytics events: kept with their Authorization header once basic auth passes. */
    private int analytics(HttpExchange exchange, byte[] body) throws IOException {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (analyticsUser + ":" + analyticsPassword).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"analytics\"");
            return json(exchange, 401, status("unauthorized"));
        }
        analytics.add(new Received(exchange, body));
        return json(exchange, 200, status("ok"));
    }

    private static String requireLine(String line) {
        if (line == null || line.trim().isEmpty()) {
            throw new IllegalArgumentException("X-MacAddress is required");
        }
        return line.trim();
    }

    private static boolean get(String method) {
        return "GET".equals(method);
    }

    private static JsonObject status(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", text);
        return o;
    }

    private static int json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        return send(exchange, status, body.toString());
    }

    private static int text(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        return send(exchange, status, body);
    }

    private static int send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return status;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** "get" gives {get: ""}; "set=true" gives {set: "true"}. */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.putIfAbsent(key, value);
            }
        }
        return query;
    }

    /**
     * A key pair and a self-signed certificate for the loopback addresses, made with the JDK's
     * keytool. TLS comes from the same default provider as the app's (Conscrypt where Robolectric
     * installs it, whose EC parameters the JDK's own TLS cannot initialise with).
     */
    private SSLContext makeTls() throws Exception {
        File dir = Files.createTempDirectory("home-gateway").toFile();
        File store = new File(dir, "gateway.p12");
        char[] password = UUID.randomUUID().toString().toCharArray();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "gateway",
                "-keyalg", "EC", "-groupname", "secp256r1", "-sigalg", "SHA256withECDSA",
                "-dname", "CN=" + HOST_NAME, "-ext", "SAN=dns:" + HOST_NAME + ",ip:::1,ip:127.0.0.1",
                "-validity", "30", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(password), "-keypass", new String(password))
                .redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        store.delete();
        dir.delete();
        certificate = (X509Certificate) keyStore.getCertificate("gateway");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }
}
