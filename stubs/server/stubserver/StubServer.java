// Stub server for the tests and StartApp. It stands in for two servers that can't be had here:
// the app's own server (songapps.example: category feed, images, push registration) and the
// YouTube Data API v3 with its thumbnails. It answers on 127.0.0.1:80 from the data files beside
// it (stubserver/feed.xml, stubserver/videos.json), computing each answer from the request; GET and
// POST are answered alike.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class StubServer implements HttpHandler {

    /** Where ServerUtillities.apiUrl and videoThumbUrl point to reach this server. */
    public static final String API_URL = "http://songapps.example/youtube/v3/";
    public static final String THUMB_URL = "http://songapps.example/vi/";

    /** The category feed resource served; a test may serve another. */
    public static volatile String feed = "/stubserver/feed.xml";
    /** When set, YouTube requests get their connection closed unanswered, as when the network drops; a test may set it. */
    public static volatile boolean youtubeOffline;
    /** Each push token registered through notify_register.php, with its appId. */
    public static final Map<String, String> registrations = new LinkedHashMap<String, String>();

    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", new StubServer());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            if (youtubeOffline && path.startsWith("/youtube/v3/")) {
                exchange.close();
                return;
            }
            if (path.equals("/cate_api/cat-response.php")) {
                send(exchange, 200, "text/xml", categoryFeed(params).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload-images/")) {
                send(exchange, 200, "image/png", image(path.substring("/upload-images/".length())));
            } else if (path.startsWith("/vi/") && path.endsWith("/hqdefault.jpg")) {
                // The video id between /vi/ and /hqdefault.jpg only picks the colour, and the body
                // is a 160 by 90 PNG under a .jpg name, while YouTube serves its hqdefault
                // thumbnails as JPEG.
                send(exchange, 200, "image/png", image(path.substring(4, path.length() - 14)));
            } else if (path.equals("/notify_register.php")) {
                synchronized (registrations) {
                    registrations.put(params.get("regId"), params.get("appId"));
                }
                send(exchange, 200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/youtube/v3/")) {
                youtube(exchange, path.substring("/youtube/v3/".length()), params);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any failure, such as a maxResults or pageToken that does not parse as a number,
            // comes back here as a 500 with the exception text as plain text, while the Data API
            // answers its errors with a JSON error body.
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The requested app's categories, or an Exception element when the account is wrong. */
    private String categoryFeed(Map<String, String> params) throws Exception {
        Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(resource(feed));
        NodeList apps = data.getElementsByTagName("app");
        Element app = null;
        for (int i = 0; i < apps.getLength(); i++) {
            if (((Element) apps.item(i)).getAttribute("id").equals(params.get("appId"))) {
                app = (Element) apps.item(i);
            }
        }
        Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = out.createElement("categories");
        out.appendChild(root);
        if (app == null) {
            root.appendChild(out.createElement("Exception")).setTextContent("Unknown appId");
        } else if (!app.getAttribute("username").equals(params.get("username"))
                || !app.getAttribute("password").equals(params.get("password"))) {
            root.appendChild(out.createElement("Exception")).setTextContent("Invalid username or password");
        } else {
            NodeList categories = app.getElementsByTagName("category");
            for (int i = 0; i < categories.getLength(); i++) {
                root.appendChild(out.importNode(categories.item(i), true));
            }
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(out), new StreamResult(writer));
        return writer.toString();
    }

    /** search (q or relatedToVideoId) and playlistItems (playlistId), paged like the Data API. */
    private void youtube(HttpExchange exchange, String method, Map<String, String> params) throws Exception {
        if (isEmpty(params.get("key"))) {
            error(exchange, 403, "The request is missing a valid API key.", "forbidden");
            return;
        }
        JSONObject data = new JSONObject(new String(readAll(resource("/stubserver/videos.json")), StandardCharsets.UTF_8));
        Map<String, JSONObject> videos = new LinkedHashMap<String, JSONObject>();
        JSONArray all = data.getJSONArray("videos");
        for (int i = 0; i < all.length(); i++) {
            videos.put(all.getJSONObject(i).getString("id"), all.getJSONObject(i));
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        boolean search = method.equals("search");
        if (search) {
            String related = params.get("relatedToVideoId");
            String[] words = isEmpty(params.get("q")) ? new String[0] : params.get("q").toLowerCase(Locale.ROOT).trim().split("\\s+");
            for (JSONObject video : videos.values()) {
                if (!video.optString("status", "public").equals("public")) {
                    continue;
                }
                // Unlike the Data API, which returns videos related to the given one,
                // relatedToVideoId here matches every public video except that one, and q only
                // keeps videos whose title contains each of its words.
                boolean match = related != null ? !video.getString("id").equals(related) : words.length > 0;
                for (String word : words) {
                    match &= video.getString("title").toLowerCase(Locale.ROOT).contains(word);
                }
                if (match) {
                    found.add(video);
                }
            }
        } else if (method.equals("playlistItems")) {
            JSONArray playlist = data.getJSONObject("playlists").optJSONArray(String.valueOf(params.get("playlistId")));
            if (playlist == null) {
                error(exchange, 404, "The playlist identified with the request's playlistId parameter cannot be found.", "playlistNotFound");
                return;
            }
            for (int i = 0; i < playlist.length(); i++) {
                found.add(videos.get(playlist.getString(i)));
            }
        } else {
            error(exchange, 404, "Not Found", "notFound");
            return;
        }
        int maxResults = isEmpty(params.get("maxResults")) ? 5 : Math.min(50, Integer.parseInt(params.get("maxResults")));
        String token = params.get("pageToken");
        // Page tokens here are "page" plus the index of the page's first item, parsed back into a
        // number, so "page5" resumes at the sixth match; the Data API's page tokens are opaque
        // strings.
        int start = isEmpty(token) ? 0 : Integer.parseInt(token.substring("page".length()));
        int end = Math.min(found.size(), start + maxResults);
        JSONObject response = new JSONObject();
        response.put("kind", search ? "youtube#searchListResponse" : "youtube#playlistItemListResponse");
        if (end < found.size()) {
            response.put("nextPageToken", "page" + end);
        }
        response.put("pageInfo", new JSONObject().put("totalResults", found.size()).put("resultsPerPage", maxResults));
        JSONArray items = new JSONArray();
        for (int i = start; i < end; i++) {
            JSONObject video = found.get(i);
            JSONObject snippet = new JSONObject()
                    .put("publishedAt", video.getString("publishedAt"))
                    .put("title", video.getString("title"))
                    .put("description", video.getString("description"));
            JSONObject resource = new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id"));
            JSONObject item = new JSONObject();
            if (search) {
                item.put("kind", "youtube#searchResult").put("id", resource);
            } else {
                item.put("kind", "youtube#playlistItem");
                snippet.put("playlistId", params.get("playlistId")).put("position", i).put("resourceId", resource);
            }
            items.put(item.put("snippet", snippet));
        }
        response.put("items", items);
        send(exchange, 200, "application/json", response.toString(1).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int code, String message, String reason) throws IOException, JSONException {
        JSONObject error = new JSONObject().put("code", code).put("message", message)
                .put("errors", new JSONArray().put(new JSONObject().put("message", message).put("domain", "global").put("reason", reason)));
        send(exchange, code, "application/json", new JSONObject().put("error", error).toString(1).getBytes(StandardCharsets.UTF_8));
    }

    /** A placeholder picture: one solid colour, taken from the name, so that pictures tell apart. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B9) >>> 24) / 256f, 0.55f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The query's and, for a POST, the form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static InputStream resource(String name) {
        return StubServer.class.getResourceAsStream(name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
