package host.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad server the ads SDK talks to (a plain stand-in, not the real service): a
 * loopback HTTP server that answers the SDK's requests from their parameters. start() points the
 * SDK at it through the system property "jioads.server.url".
 * <ul>
 * <li>GET /mastercfg?pkg=P: the app's master config, with an entry for every served ad spot.</li>
 * <li>/delivery (GET or POST, parameters adspot and ac = the AD_TYPE name): for a served spot a
 * plain ad of that type (an HTML page for display types, a VAST document for instream types) with
 * its impression, click-through and click-tracker URLs in the X-Jio-Data header; for any other
 * spot a no-fill (204, empty body). A served spot whose id contains "mediation" gets a mediation
 * answer instead: no ad of its own, one Google banner entry in X-Jio-Data's "med".</li>
 * <li>A spot served through a programmatic (PGM) campaign only: its master config entry is multi-ad
 * with a backup "pgm" campaign whose ad_url is /pgm, its /delivery answer a no-fill (a multi-ad request,
 * ma=1, gets a success with no result), and /pgm?adspot=S
 * answers a plain ad as /delivery does for a served spot.</li>
 * <li>/vast?adspot=S: a VAST document with two inline ads (start, complete and skip trackers) and a
 * wrapper; /vmap?adspot=S: a VMAP with a preroll and a midroll break whose sources are /vast.</li>
 * <li>/track, /click, /media/*: tracking pings, the click-through page and media files (MEDIA).</li>
 * </ul>
 * Every request is recorded (path and parameters) for the tests to look at.
 */
public final class AdServerStandIn {

    public static final String URL_PROPERTY = "jioads.server.url";

    /** A request as the stand-in saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;

        Request(String method, String path, Map<String, String> params, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /**
     * The body of every media file: 10 s of silent MPEG audio (417 empty MPEG-1 Layer III frames,
     * 32 kbit/s, 48 kHz, mono) that a player reads, times and plays to its end.
     */
    public static final byte[] MEDIA = new byte[417 * 96];

    static {
        for (int i = 0; i < MEDIA.length; i += 96) {
            MEDIA[i] = (byte) 0xFF;
            MEDIA[i + 1] = (byte) 0xFB;
            MEDIA[i + 2] = 0x14;
            MEDIA[i + 3] = (byte) 0xC0;
        }
    }

    private final Set<String> spots = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<String> pgmSpots = Collections.synchronizedSet(new LinkedHashSet<>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String baseUrl;

    /** Serves ads for the ad spot; any other spot gets a no-fill. */
    public AdServerStandIn serve(String adSpotId) {
        spots.add(adSpotId);
        return this;
    }

    /** Serves ads for the ad spot through its programmatic backup campaign only. */
    public AdServerStandIn servePgm(String adSpotId) {
        pgmSpots.add(adSpotId);
        return this;
    }

    public AdServerStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(URL_PROPERTY, baseUrl);
        return this;
    }

    public void stop() {
        System.clearProperty(URL_PROPERTY);
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The recorded requests to the path. */
    public List<Request> requests(String path) {
        List<Request> result = new ArrayList<>();
        for (Request request : requests()) {
            if (request.path.equals(path)) result.add(request);
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(readBody(exchange.getRequestBody())));
            }
            requests.add(new Request(exchange.getRequestMethod(), path, params, exchange.getRequestHeaders()));
            switch (path) {
                case "/mastercfg":
                    send(exchange, 200, "application/json", masterConfig(), null);
                    break;
                case "/delivery":
                    delivery(exchange, params, spots);
                    break;
                case "/pgm":
                    delivery(exchange, params, pgmSpots);
                    break;
                case "/vast":
                    send(exchange, 200, "application/xml", vast(params.get("adspot")), null);
                    break;
                case "/vmap":
                    send(exchange, 200, "application/xml", vmap(params.get("adspot")), null);
                    break;
                case "/click":
                    send(exchange, 200, "text/html", "<html><body>Advertiser page</body></html>", null);
                    break;
                default:
                    if (path.startsWith("/media/")) {
                        send(exchange, 200, path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4", MEDIA, null);
                    } else {
                        send(exchange, 200, "text/plain", "", null);
                    }
            }
        } finally {
            exchange.close();
        }
    }

    private void delivery(HttpExchange exchange, Map<String, String> params, Set<String> served) throws IOException {
        String spot = params.get("adspot");
        if (spot == null || !served.contains(spot)) {
            if ("1".equals(params.get("ma"))) send(exchange, 200, "application/json", "{\"success\":true}", null);
            else send(exchange, 204, "text/plain", "", null);
            return;
        }
        if (spot.contains("mediation")) {
            send(exchange, 200, "application/json", "{\"success\":false}",
                    "{\"med\":\"[{\\\"network_name\\\":\\\"GooglePlayServicesBanner\\\",\\\"type\\\":\\\"display\\\"}]\"}");
            return;
        }
        String type = params.get("ac") == null ? "INTERSTITIAL" : params.get("ac");
        String jioData = "{\"im\":\"" + baseUrl + "/track?e=impression&adspot=" + spot + "\","
                + "\"clk\":\"" + baseUrl + "/click?adspot=" + spot + "\","
                + "\"ctrk\":\"" + baseUrl + "/track?e=click&adspot=" + spot + "\"}";
        if (type.startsWith("INSTREAM")) {
            send(exchange, 200, "application/xml", vast(spot), jioData);
        } else {
            String html = "<html><body style=\"margin:0\"><a href=\"" + baseUrl + "/click?adspot=" + spot
                    + "\">Ad for " + spot + "</a></body></html>";
            send(exchange, 200, "text/html", html, jioData);
        }
    }

    private String masterConfig() {
        StringBuilder asi = new StringBuilder();
        synchronized (spots) {
            for (String spot : spots) {
                if (asi.length() > 0) asi.append(',');
                asi.append('"').append(spot).append("\":{\"config\":{\"vr\":1,\"ma\":0}}");
            }
        }
        synchronized (pgmSpots) {
            for (String spot : pgmSpots) {
                if (asi.length() > 0) asi.append(',');
                asi.append('"').append(spot).append("\":{\"config\":{\"vr\":1,\"ma\":1},\"bkp\":{\"cmps\":{\"pgm\":{")
                        .append("\"ad_url\":\"").append(baseUrl).append("/pgm\",\"pgm_expiry\":\"30\",")
                        .append("\"ad_params\":{\"method\":\"1\",\"query\":\"\"}}}}}");
            }
        }
        return "{\"config\":{\"te\":\"0\",\"exp\":1440},\"asi\":{" + asi + "}}";
    }

    private String vast(String spot) {
        return "<VAST version=\"4.0\">"
                + inlineAd("ad-1", "1", spot, "First ad")
                + inlineAd("ad-2", "2", spot, "Second ad")
                + "<Ad id=\"ad-3\" sequence=\"3\"><Wrapper><AdSystem>stand-in</AdSystem>"
                + "<VASTAdTagURI><![CDATA[" + baseUrl + "/vast?adspot=" + spot + "&wrapped=1]]></VASTAdTagURI>"
                + "<Impression><![CDATA[" + baseUrl + "/track?e=wrapper-impression&adspot=" + spot + "]]></Impression>"
                + "</Wrapper></Ad>"
                + "</VAST>";
    }

    private String inlineAd(String id, String sequence, String spot, String title) {
        String media = spot != null && spot.contains("audio") ? "/media/" + id + ".mp3" : "/media/" + id + ".mp4";
        String type = media.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
        return "<Ad id=\"" + id + "\" sequence=\"" + sequence + "\"><InLine>"
                + "<AdSystem>stand-in</AdSystem><AdTitle>" + title + "</AdTitle>"
                + "<Impression><![CDATA[" + baseUrl + "/track?e=impression&ad=" + id + "]]></Impression>"
                + "<Creatives><Creative id=\"c-" + id + "\"><Linear skipoffset=\"00:00:05\">"
                + "<Duration>00:00:10</Duration>"
                + "<TrackingEvents><Tracking event=\"start\"><![CDATA[" + baseUrl + "/track?e=start&ad=" + id + "]]></Tracking>"
                + "<Tracking event=\"complete\"><![CDATA[" + baseUrl + "/track?e=complete&ad=" + id + "]]></Tracking>"
                + "<Tracking event=\"skip\"><![CDATA[" + baseUrl + "/track?e=skip&ad=" + id + "]]></Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough><![CDATA[" + baseUrl + "/click?ad=" + id + "]]></ClickThrough>"
                + "<ClickTracking><![CDATA[" + baseUrl + "/track?e=click&ad=" + id + "]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"" + type + "\" width=\"640\" height=\"360\">"
                + "<![CDATA[" + baseUrl + media + "]]></MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad>";
    }

    private String vmap(String spot) {
        String source = baseUrl + "/vast?adspot=" + spot;
        return "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">"
                + "<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\">"
                + "<vmap:AdSource id=\"preroll-ad\" allowMultipleAds=\"true\" followRedirects=\"true\">"
                + "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[" + source + "]]></vmap:AdTagURI>"
                + "</vmap:AdSource></vmap:AdBreak>"
                + "<vmap:AdBreak timeOffset=\"00:00:15\" breakType=\"linear\" breakId=\"midroll-1\">"
                + "<vmap:AdSource id=\"midroll-ad\" allowMultipleAds=\"false\" followRedirects=\"true\">"
                + "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[" + source + "]]></vmap:AdTagURI>"
                + "</vmap:AdSource></vmap:AdBreak>"
                + "</vmap:VMAP>";
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body, String jioData)
            throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8), jioData);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes, String jioData)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (jioData != null) exchange.getResponseHeaders().set("X-Jio-Data", jioData);
        if (status == 204) {
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String part : query.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
