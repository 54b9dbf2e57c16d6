// Stand-in for the servers the app talks to, which can't be reached here: an Xtream-style IPTV panel
// (player_api.php, its get.php M3U and its stream URLs), the app's own panel API (/api), TMDB (/3/movie/...), the
// speed-test file, the VPN config files (.ovpn) and the terms and privacy pages. It answers from panel.json beside
// it, where "{panel}" stands for its own base URL; every stream URL serves a short WAV tone generated here (an .m3u8 one as
// HLS), every image (/images/, TMDB's /t/p/) one small PNG, a grey circle. Start: java -cp <gson jar> stubs/panel/PanelServer.java [port] [data]
package panel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public class PanelServer {

    private final JsonObject data;
    private final HttpServer server;

    public PanelServer(Path dataFile, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        data = JsonParser.parseString(Files.readString(dataFile).replace("{panel}", baseUrl())).getAsJsonObject();
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/panel/panel.json");
        PanelServer panel = new PanelServer(file, port);
        System.out.println("panel stand-in on " + panel.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex);
        try {
            if (path.endsWith("player_api.php")) {
                send(ex, 200, "application/json", playerApi(p).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("get.php")) {
                send(ex, 200, "audio/x-mpegurl", m3u(p).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/api")) {
                send(ex, 200, "application/json", panelApi(p).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/3/movie/")) {
                tmdb(ex, path);
            } else if (path.startsWith("/images/") || path.startsWith("/t/p/")) {
                send(ex, 200, "image/png", image());
            } else if (path.endsWith("app_update.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", "stand-in update".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("1Mo.dat")) {
                send(ex, 200, "application/octet-stream", new byte[1024 * 1024]);
            } else if (path.endsWith("/terms") || path.endsWith("/privacy")) {
                send(ex, 200, "text/html", ("<html><body><h1>" + path.substring(path.lastIndexOf('/') + 1)
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".ovpn") && data.getAsJsonObject("ovpn").has(path.substring(1))) {
                send(ex, 200, "application/x-openvpn-profile",
                        data.getAsJsonObject("ovpn").get(path.substring(1)).getAsString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/live/") || path.startsWith("/movie/") || path.startsWith("/series/")
                    || path.endsWith("timeshift.php")) {
                stream(ex, path, p);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject account(String user, String pass) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("username").getAsString().equals(user) && a.get("password").getAsString().equals(pass)) {
                return a;
            }
        }
        return null;
    }

    private String playerApi(Map<String, String> p) {
        JsonObject acc = account(p.get("username"), p.get("password"));
        String action = p.getOrDefault("action", "");
        if (acc == null) {
            JsonObject info = new JsonObject();
            info.addProperty("auth", 0);
            JsonObject out = new JsonObject();
            out.add("user_info", info);
            return out.toString();
        }
        switch (action) {
            case "":
                JsonObject info = acc.deepCopy();
                info.addProperty("auth", 1);
                info.addProperty("message", "");
                JsonObject out = new JsonObject();
                out.add("user_info", info);
                JsonObject server = data.getAsJsonObject("server_info").deepCopy();
                server.addProperty("port", String.valueOf(this.server.getAddress().getPort()));
                // Puts epoch seconds into time_now; a real Xtream panel's server_info gives epoch
                // seconds as timestamp_now and time_now as a "yyyy-MM-dd HH:mm:ss" date string.
                server.addProperty("time_now", String.valueOf(System.currentTimeMillis() / 1000));
                out.add("server_info", server);
                return out.toString();
            case "get_live_categories":
                return data.get("live_categories").toString();
            case "get_vod_categories":
                return data.get("vod_categories").toString();
            case "get_series_categories":
                return data.get("series_categories").toString();
            case "get_live_streams":
                return byCategory("live_streams", p).toString();
            case "get_vod_streams":
                return byCategory("vod_streams", p).toString();
            case "get_series":
                JsonArray series = new JsonArray();
                for (JsonElement e : byCategory("series", p)) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    s.remove("seasons");
                    series.add(s);
                }
                return series.toString();
            case "get_vod_info":
                return vodInfo(p.get("vod_id")).toString();
            case "get_series_info":
                return seriesInfo(p.get("series_id")).toString();
            case "get_short_epg":
            case "get_simple_data_table":
                // A limit parameter on get_short_epg is not read; every listing that has not ended
                // yet is returned, and get_simple_data_table returns all entries, past ones
                // included.
                return epg(p.get("stream_id"), action.equals("get_simple_data_table")).toString();
            default:
                return "[]";
        }
    }

    /** get.php?username&password&type=m3u: the live (.ts) and vod streams as an M3U playlist. */
    private String m3u(Map<String, String> p) {
        // The type and output parameters a real get.php takes are not read: the playlist is always
        // plain #EXTM3U, with live channels as .ts and films under their container extension.
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        if (account(p.get("username"), p.get("password")) == null) {
            return out.toString();
        }
        for (String kind : new String[]{"live", "vod"}) {
            for (JsonElement e : data.getAsJsonArray(kind + "_streams")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject cat = find(kind + "_categories", "category_id", s.get("category_id").getAsString());
                out.append("#EXTINF:-1 tvg-logo=\"").append(s.get("stream_icon").getAsString())
                        .append("\" group-title=\"").append(cat.get("category_name").getAsString()).append("\",")
                        .append(s.get("name").getAsString()).append('\n').append(baseUrl())
                        .append(kind.equals("live") ? "live/" : "movie/").append(p.get("username")).append('/')
                        .append(p.get("password")).append('/').append(s.get("stream_id").getAsString()).append('.')
                        .append(kind.equals("live") ? "ts" : s.get("container_extension").getAsString()).append('\n');
            }
        }
        return out.toString();
    }

    private JsonArray byCategory(String key, Map<String, String> p) {
        String category = p.get("category_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (category == null || category.equals(e.getAsJsonObject().get("category_id").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject find(String key, String idKey, String id) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement vodInfo(String id) {
        JsonObject movie = find("vod_streams", "stream_id", id);
        if (movie == null) {
            return new JsonArray();
        }
        JsonObject info = movie.deepCopy();
        info.addProperty("movie_image", movie.get("stream_icon").getAsString());
        JsonObject out = new JsonObject();
        out.add("info", info);
        out.add("movie_data", movie);
        return out;
    }

    private JsonElement seriesInfo(String id) {
        JsonObject series = find("series", "series_id", id);
        if (series == null) {
            return new JsonArray();
        }
        JsonObject info = series.deepCopy();
        info.remove("seasons");
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (Map.Entry<String, JsonElement> season : series.getAsJsonObject("seasons").entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("season_number", Integer.parseInt(season.getKey()));
            s.addProperty("name", "Season " + season.getKey());
            seasons.add(s);
            JsonArray list = new JsonArray();
            int number = 1;
            for (JsonElement e : season.getValue().getAsJsonArray()) {
                JsonObject episode = e.getAsJsonObject().deepCopy();
                episode.addProperty("episode_num", number++);
                episode.addProperty("season", Integer.parseInt(season.getKey()));
                JsonObject episodeInfo = new JsonObject();
                episodeInfo.add("movie_image", episode.remove("movie_image"));
                episodeInfo.addProperty("duration", episode.get("duration").getAsString());
                episodeInfo.addProperty("rating", episode.get("rating").getAsString());
                episodeInfo.addProperty("plot", "");
                episode.add("info", episodeInfo);
                list.add(episode);
            }
            episodes.add(season.getKey(), list);
        }
        JsonObject out = new JsonObject();
        out.add("seasons", seasons);
        out.add("info", info);
        out.add("episodes", episodes);
        return out;
    }

    private JsonObject epg(String streamId, boolean archive) {
        JsonObject channel = find("live_streams", "stream_id", streamId);
        boolean hasArchive = channel != null && channel.get("tv_archive").getAsInt() == 1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis() / 60000 * 60000;
        JsonArray listings = new JsonArray();
        JsonArray entries = data.getAsJsonObject("epg").getAsJsonArray(streamId);
        int id = 1;
        for (JsonElement e : entries == null ? new JsonArray() : entries) {
            JsonObject entry = e.getAsJsonObject();
            long start = now + entry.get("offset_min").getAsLong() * 60000;
            long end = start + entry.get("duration_min").getAsLong() * 60000;
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(id++));
            item.addProperty("epg_id", streamId);
            item.addProperty("title", Base64.getEncoder().encodeToString(
                    entry.get("title").getAsString().getBytes(StandardCharsets.UTF_8)));
            item.addProperty("description", "");
            item.addProperty("start", format.format(new Date(start)));
            item.addProperty("end", format.format(new Date(end)));
            item.addProperty("start_timestamp", String.valueOf(start / 1000));
            item.addProperty("stop_timestamp", String.valueOf(end / 1000));
            if (archive) {
                item.addProperty("has_archive", hasArchive && end <= System.currentTimeMillis() ? 1 : 0);
            } else if (end <= System.currentTimeMillis()) {
                continue;
            }
            listings.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("epg_listings", listings);
        return out;
    }

    private JsonObject panelApi(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        String action = p.getOrDefault("action", "");
        String id = p.getOrDefault("id", "");
        switch (action) {
            case "get_trial":
            case "add_trial":
                JsonObject trial = data.getAsJsonObject("trial").deepCopy();
                trial.addProperty("success", trial.get("status").getAsString());
                trial.addProperty("url", baseUrl());
                rows.add(trial);
                break;
            case "pay_result":
                boolean paid = false;
                for (JsonElement e : data.getAsJsonArray("paid")) {
                    paid |= e.getAsString().equals(id);
                }
                rows.add(status(paid ? "1" : "0", paid ? "Paid" : "Not paid"));
                break;
            case "get_device_user":
                for (JsonElement e : data.getAsJsonArray("devices")) {
                    JsonObject device = e.getAsJsonObject();
                    if (device.get("device_id").getAsString().equals(p.get("password"))) {
                        JsonObject row = device.deepCopy();
                        row.addProperty("dns_base", baseUrl());
                        rows.add(row);
                    }
                }
                break;
            case "post_report":
                rows.add(status("1", "Report received"));
                break;
            case "get_activation_code":
                for (JsonElement e : data.getAsJsonArray("codes")) {
                    if (e.getAsJsonObject().get("code").getAsString().equals(id)) {
                        JsonObject row = e.getAsJsonObject().deepCopy();
                        row.addProperty("url", baseUrl());
                        rows.add(row);
                    }
                }
                break;
            case "get_settings":
                rows.add(data.get("settings"));
                break;
            case "get_posters":
                for (JsonElement e : data.getAsJsonArray("posters")) {
                    JsonObject row = new JsonObject();
                    row.add("poster_image", e);
                    rows.add(row);
                }
                break;
            default:
                rows.add(status("0", "Unknown action"));
        }
        JsonObject out = new JsonObject();
        out.add("awehTv", rows);
        return out;
    }

    private static JsonObject status(String success, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("success", success);
        row.addProperty("MSG", message);
        return row;
    }

    private void tmdb(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        // No api_key is checked, so a missing or wrong key still gets data instead of TMDB's 401
        // error. Any path other than /credits gets only backdrops and posters, as from TMDB's
        // /images call, never the movie details that a bare /3/movie/{id} returns.
        JsonObject movie = data.getAsJsonObject("tmdb").getAsJsonObject(parts.length > 3 ? parts[3] : "");
        if (movie == null) {
            send(ex, 404, "application/json", "{\"status_code\":34}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject out = new JsonObject();
        if (path.endsWith("/credits")) {
            // Credits hold only cast here; TMDB's credits answer also carries crew and the movie
            // id.
            out.add("cast", movie.get("cast"));
        } else {
            out.add("backdrops", movie.get("backdrops"));
            out.add("posters", movie.get("posters"));
        }
        send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Stream URLs: /live|movie|series/user/pass/id.ext and timeshift.php?username&password&stream. */
    private void stream(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String[] parts = path.split("/");
        // Only the timeshift.php query form is matched, and its start and duration parameters are
        // not read; a /timeshift/user/pass/... path form falls through to the 404.
        JsonObject acc = path.endsWith("timeshift.php") ? account(p.get("username"), p.get("password"))
                : parts.length > 4 ? account(parts[2], parts[3]) : null;
        if (acc == null || !"Active".equals(acc.get("status").getAsString())) {
            send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = parts[parts.length - 1];
        if (name.endsWith(".m3u8")) {
            send(ex, 200, "application/vnd.apple.mpegurl", hls(name.replace(".m3u8", "")).getBytes(StandardCharsets.UTF_8));
        } else if (name.equals("init.mp4")) {
            send(ex, 200, "audio/mp4", initSegment());
        } else if (name.endsWith(".m4s")) {
            send(ex, 200, "audio/mp4", mediaSegment(Integer.parseInt(name.replace(".m4s", ""))));
        } else {
            send(ex, 200, "audio/wav", tone());
        }
    }

    /** An .m3u8 stream URL's HLS playlist: two one-second segments of the tone, fragmented MP4, beside it. */
    private static String hls(String id) {
        // The playlist ends with EXT-X-ENDLIST, so even a live channel's .m3u8 plays as a finished
        // two-second clip instead of a live playlist that keeps growing.
        return "#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-MAP:URI=\"" + id
                + "/init.mp4\"\n#EXTINF:1.0,\n" + id + "/0.m4s\n#EXTINF:1.0,\n" + id + "/1.m4s\n#EXT-X-ENDLIST\n";
    }

    /** The HLS init segment: one track of the tone's PCM as 'sowt' (16-bit little-endian), which needs no codec. */
    static byte[] initSegment() {
        byte[] empty = be(4, 0, 0);
        byte[] matrix = be(4, 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] sowt = box("sowt", be(2, 0, 0, 0, 1, 0, 0, 0, 0, 1, 16, 0, 0), be(4, 8000 << 16));
        byte[] stbl = box("stbl", box("stsd", be(4, 0, 1), sowt), box("stts", empty), box("stsc", empty),
                box("stsz", be(4, 0, 0, 0)), box("stco", empty));
        byte[] minf = box("minf", box("smhd", be(4, 0, 0)), box("dinf", box("dref", be(4, 0, 1), box("url ", be(4, 1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", be(4, 0, 0, 0, 8000, 0), be(2, 0x55c4, 0)),
                box("hdlr", be(4, 0, 0), "soun".getBytes(StandardCharsets.US_ASCII), be(4, 0, 0, 0), new byte[1]), minf);
        byte[] trak = box("trak", box("tkhd", be(4, 7, 0, 0, 1, 0, 0, 0, 0), be(2, 0, 0, 0x100, 0), matrix, be(4, 0, 0)), mdia);
        byte[] mvhd = box("mvhd", be(4, 0, 0, 0, 1000, 0, 0x10000), be(2, 0x100, 0), be(4, 0, 0), matrix, be(4, 0, 0, 0, 0, 0, 0, 2));
        return concat(box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), be(4, 0), "isomiso6".getBytes(StandardCharsets.US_ASCII)),
                box("moov", mvhd, trak, box("mvex", box("trex", be(4, 0, 1, 1, 0, 0, 0)))));
    }

    /** HLS segment n: the one-second tone as ten samples of 800 frames, starting at n seconds. */
    static byte[] mediaSegment(int n) {
        byte[] pcm = tone();
        int moofSize = moof(n, 0).length;
        return concat(moof(n, moofSize + 8), box("mdat", Arrays.copyOfRange(pcm, 44, pcm.length)));
    }

    private static byte[] moof(int n, int dataOffset) {
        return box("moof", box("mfhd", be(4, 0, n + 1)), box("traf", box("tfhd", be(4, 0x020018, 1, 800, 1600)),
                box("tfdt", be(4, 0x01000000), be(8, n * 8000L)), box("trun", be(4, 1, 10, dataOffset))));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(be(4, 8 + body.length), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    /** The values, each big-endian in the given number of bytes. */
    private static byte[] be(int bytes, long... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (long value : values) {
            for (int i = bytes - 1; i >= 0; i--) {
                out.write((int) (value >> (8 * i)) & 0xff);
            }
        }
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    /** One second of a 440 Hz tone, 8 kHz mono 16-bit PCM, as a WAV file. */
    static byte[] tone() {
        int rate = 8000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int i = 0; i < rate; i++) {
            short s = (short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000);
            pcm.write(s & 0xff);
            pcm.write((s >> 8) & 0xff);
        }
        byte[] body = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(wav, 36 + body.length, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(wav, 16, 4);
        le(wav, 1, 2);
        le(wav, 1, 2);
        le(wav, rate, 4);
        le(wav, rate * 2, 4);
        le(wav, 2, 2);
        le(wav, 16, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(wav, body.length, 4);
        wav.writeBytes(body);
        return wav.toByteArray();
    }

    /** A 60x90 PNG: one filled grey circle on a transparent ground. */
    static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x90A4AE));
        g.fillOval(10, 25, 40, 40);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    /**
     * Query parameters and, for a POST, form-encoded body parameters. The app panel's form holds
     * action, id, message, username and password; get_device_user sends the device id as password.
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String source : new String[]{query, body}) {
            if (source == null || source.isEmpty()) {
                continue;
            }
            for (String pair : source.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    /**
     * Request headers such as Range are never read, so each answer carries the full body with the
     * given code, where a media server would answer a byte range with 206 Partial Content.
     */
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
