// Stand-in back end, playback side: video options and details, play, concurrency heartbeats (signed), playback positions, download status, test manifests, the DRM licence endpoint (always refuses), households, send to set-top box and remote download.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.BackendServer.a;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.error;
import static stubserver.BackendServer.hidden;
import static stubserver.BackendServer.id;
import static stubserver.BackendServer.metaOnly;
import static stubserver.BackendServer.o;
import static stubserver.BackendServer.ok;

final class Playback {

    /** Streams one user may watch at once. */
    static final int MAX_STREAMS = 2;

    /**
     * The key the app signs with and checks concurrency answers with: it must equal the app's
     * concurrency_signature_key_* strings.
     */
    static final String CC_KEY = System.getProperty("stubserver.ccKey", "standin-cc-key");

    private final BackendServer s;
    private final Catalogue c;
    /** Open streams: concurrency token to entitlement id. */
    final Map<String, String> streams = new ConcurrentHashMap<>();
    final List<JsonNode> sent = new ArrayList<>();

    Playback(BackendServer s) {
        this.s = s;
        this.c = s.catalogue;
        s.user("GET", "/video/options/([a-z0-9]+)/([a-z0-9]+)", this::videoOptions);
        s.user("GET", "/video/([a-z0-9]+)/([a-z0-9]+)/(HD|SD)", this::videoDetails);
        s.user("PUT", "/video/([a-z0-9]+)/play", r -> ent(r) == null ? null : metaOnly(200));
        s.user("POST", "/video/([a-z0-9]+)/downloadstate", this::downloadState);
        s.user("PUT", "/concurrency/([a-z0-9]+)/([a-z0-9]+)/heartbeat/s(?:/([a-z0-9]*))?", this::heartbeat);
        s.user("DELETE", "/concurrency/([a-z0-9]+)/([a-z0-9]+)/release/s(?:/([a-z0-9]*))?", this::release);
        s.user("PUT", "/playback/positions", this::positions);
        s.on("GET", "/media/([a-z0-9]+)/([A-Za-z]+)/manifest.m3u8", this::manifest);
        s.on("POST", "/drm/licence", r -> new BackendServer.Reply(500, "text/xml; charset=utf-8", soapFault().getBytes(StandardCharsets.UTF_8)));
        s.user("GET", "/user/households/([a-z0-9]+)", this::households);
        s.user("PUT", "/user/households/([a-z0-9]+)/send/([a-z0-9]+)", r -> send(r, r.p(1), null));
        s.user("PUT", "/user/households/([a-z0-9]+)/stbs/([a-z0-9]+)/send/([a-z0-9]+)", r -> send(r, r.p(1), r.p(2)));
        s.user("POST", "/user/remotedownload/([a-z0-9]+)", this::remoteDownload);
    }

    private Account.Ent ent(BackendServer.Req r) {
        return r.user.entitlements.get(r.p(1));
    }

    private static List<JsonNode> tracks() {
        return List.of(o("name", "English", "language", "en", "label", "English"), o("name", "Deutsch", "language", "de", "label", "German"));
    }

    private Object videoOptions(BackendServer.Req r) {
        Account.Ent e = ent(r);
        Catalogue.Item it = c.find(r.p(2));
        if (e == null || it == null || !it.title().id.equals(e.assetId)) {
            return null;
        }
        List<JsonNode> videos = new ArrayList<>();
        for (String def : List.of("HD", "SD")) {
            boolean hd = "HD".equals(def);
            videos.add(o("definition", def, "videoCoding", "H264", "aspectRatio", "16:9", "runtimeInSeconds", it.duration,
                    "width", hd ? 1920 : 720, "height", hd ? 1080 : 404, "bitrate", hd ? 6000 : 1800, "audioLanguage", "en",
                    "audioFormat", "AAC", "drm", "PlayReady", "rel", "video", "downloadSize", (long) it.duration * (hd ? 750_000 : 225_000),
                    "links", a(s.link("video", "/video/" + e.id + "/" + it.id + "/" + def))));
        }
        List<JsonNode> links = new ArrayList<>();
        if (c.adult(it)) {
            links.add(s.link("adultpin", "/pin/adult/sync", "POST"));
            links.add(s.link("adultpincheck", "/pin/adult/check", "POST"));
            if (r.user.adultPin.value == null) {
                links.add(s.link("adultpinset", "/pin/adult", "PUT"));
            }
        } else {
            links.add(s.link("adultpinignore", "/pin/adult"));
        }
        return o("content", o("audios", list(tracks()), "videos", list(videos), "subtitles", list(tracks()),
                "ratings", c.rating(it.rating) == null ? a() : a(c.rating(it.rating)), "links", list(links)));
    }

    private Object videoDetails(BackendServer.Req r) {
        Account.Ent e = ent(r);
        Catalogue.Item it = c.find(r.p(2));
        if (e == null || it == null || !it.title().id.equals(e.assetId)) {
            return null;
        }
        String def = r.p(3);
        boolean hd = "HD".equals(def);
        String cc = "/concurrency/" + e.id + "/" + it.id;
        ObjectNode hook = o(hidden(0x6c), "playback", "keyValues", o("position", 0));
        List<JsonNode> playNext = new ArrayList<>();
        Catalogue.Item next = next(it);
        if (next != null) {
            playNext.add(o("asset", o("id", next.id, "rel", "asset", "title", next.title, "assetType", next.type,
                    "shortSynopsis", next.synopsis, "duration", next.duration / 60, "year", String.valueOf(next.year),
                    "number", next.number, "seasonNumber", next.seasonNumber,
                    "links", a(s.link("self", "/assets/" + next.id), s.link("image", "/images/" + next.id + "/{{w}}x{{h}}"))), "video", o("playbackPositionInSeconds", 0, "progressPercent", 0,
                    "links", a(s.link(hidden(0x69c), "/video/options/" + e.id + "/" + next.id)))));
        }
        String media = "/media/" + it.id + "/" + def + "/manifest.m3u8";
        return ok(o("id", e.id + "-" + it.id + "-" + def, "videoCodingDrm", "H264-PlayReady", "aspectRatio", "16:9",
                "width", hd ? 1920 : 720, "height", hd ? 1080 : 404, "bitrate", hd ? 6000 : 1800,
                "deliveryFilePath", s.base + media, "deliveryDownloadFilePath", s.base + media,
                "licensingUrl", s.base + "/drm/licence", "persistentLicensingUrl", s.base + "/drm/licence?persistent=true",
                "playbackPositionInSeconds", e.position, "durationWithoutClosingCreditsInSeconds", Math.max(0, it.duration - 60),
                "downloadSize", (long) it.duration * (hd ? 750_000 : 225_000), "runtimeInSeconds", it.duration, "preferredStartBitrate", 1800,
                "deliveryOptions", o("allowDownload", true, "allowStreaming", true, "allowDownload3G", false, "allowStreaming3G", true),
                "keyId", Integer.toHexString((e.id + it.id).hashCode()), "shouldReDownload", false, "encryptionMode", "cenc",
                "shopId", "uk", "purchaseId", e.id, "playNext", list(playNext),
                "bingeView", next == null ? null : o("targets", list(playNext), "positionInSeconds", Math.max(0, it.duration - 60), "autoPlayInSeconds", 10),
                "audios", o("preferredTrack", "en", "trackList", list(tracks())), "subtitles", o("preferredTrack", "none", "trackList", list(tracks())),
                "links", a(s.link("startPlayback", "/video/" + e.id + "/play", "PUT"),
                        s.link("playbackPosition", "/playback/positions", "PUT"),
                        s.link("concurrencyControl", cc + "/heartbeat/s/{{token}}", "PUT").set("parameters", hook),
                        s.link("concurrencyControlRelease", cc + "/release/s", "DELETE"),
                        s.link("downloadState", "/video/" + e.id + "/downloadstate", "POST"))));
    }

    /** The episode after this one, across seasons. */
    private static Catalogue.Item next(Catalogue.Item it) {
        if (!"episode".equals(it.type)) {
            return null;
        }
        List<Catalogue.Item> all = new ArrayList<>();
        it.parent.parent.children.forEach(season -> all.addAll(season.children));
        int i = all.indexOf(it);
        return i + 1 < all.size() ? all.get(i + 1) : null;
    }

    /** Signs the body as the app checks it: HMAC-SHA1 with the key plus the sixth path segment. */
    private static BackendServer.Reply signed(BackendServer.Req r, JsonNode body) throws Exception {
        String[] segments = r.ex.getRequestURI().getPath().replaceAll("^/+", "").split("/+");
        String token = segments.length > 5 ? segments[5] : "";
        byte[] data = BackendServer.M.writeValueAsBytes(body);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((CC_KEY + token).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return new BackendServer.Reply(200, "application/json", data)
                .header(hidden(670), Base64.getEncoder().encodeToString(mac.doFinal(data)));
    }

    /** Keeps a stream open, records the position, and stops a stream beyond the user's limit. */
    private Object heartbeat(BackendServer.Req r) throws Exception {
        Account.Ent e = ent(r);
        if (e == null) {
            return error(404, "entitlement-not-found", null);
        }
        String old = r.m.group(3) == null ? "" : r.m.group(3);
        JsonNode values = r.body().path("keyValues");
        if (values.size() > 0) {
            e.position = values.elements().next().asInt(e.position);
        }
        if (!streams.containsKey(old)) {
            long open = streams.values().stream().filter(id -> r.user.entitlements.containsKey(id)).count();
            if (open >= MAX_STREAMS) {
                return signed(r, o("Code", 0, "Timeout", 0, "Token", "", "HookActionResult", "too-many-streams"));
            }
        }
        streams.remove(old);
        String fresh = id();
        streams.put(fresh, e.id);
        return signed(r, o("Code", 1, "Timeout", 30000, "Token", fresh, "HookActionResult", "ok"));
    }

    private Object release(BackendServer.Req r) throws Exception {
        Account.Ent e = ent(r);
        streams.values().removeIf(id -> e != null && id.equals(e.id));
        return signed(r, o("Code", 1, "Timeout", 0, "Token", "", "HookActionResult", "released"));
    }

    private Object positions(BackendServer.Req r) throws IOException {
        for (JsonNode p : r.body().path("offlinePositions")) {
            Account.Ent e = r.user.entitlements.get(p.path("entitlementID").asText());
            if (e != null) {
                e.position = p.path("playbackPosition").asInt(e.position);
            }
        }
        return null;
    }

    private Object downloadState(BackendServer.Req r) throws IOException {
        Account.Ent e = ent(r);
        String status = r.text("downloadStatus");
        if (e == null || status == null || !List.of("Start", "InProgress", "Complete", "Error").contains(status)) {
            return error(400, "invalid-download-status", null);
        }
        e.downloadStatus = status;
        return null;
    }

    /** A clear HLS playlist of the title's length, with no segments to fetch. */
    private Object manifest(BackendServer.Req r) {
        Catalogue.Item it = c.find(r.p(1));
        if (it == null) {
            return null;
        }
        int length = "trailer".equals(r.p(2)) ? 120 : it.duration;
        String body = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + length + "\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-ENDLIST\n";
        return new BackendServer.Reply(200, "application/vnd.apple.mpegurl", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The licence server stand-in: every request is refused. */
    private static String soapFault() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>Licence refused</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
    }

    private Object households(BackendServer.Req r) {
        Account.Ent e = ent(r);
        if (e == null) {
            return null;
        }
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode h : c.data.path("households")) {
            String hid = h.path("id").asText();
            List<JsonNode> stbs = new ArrayList<>();
            for (JsonNode stb : h.path("stbs")) {
                stbs.add(o("id", stb.path("id").asText(), "name", stb.path("name").asText(), "valid", true,
                        "links", a(s.link("sendtostb", "/user/households/" + hid + "/stbs/" + stb.path("id").asText() + "/send/" + e.id, "PUT"))));
            }
            list.add(o("id", hid, "address", h.path("address"), "stbs", list(stbs),
                    "links", a(s.link("sendtohouseholdstbs", "/user/households/" + hid + "/send/" + e.id, "PUT"))));
        }
        return ok(list(list));
    }

    private Object send(BackendServer.Req r, String household, String stb) throws IOException {
        Account.Ent e = r.user.entitlements.get(r.p(r.m.groupCount()));
        if (e == null || "tvod".equals(e.type)) {
            return error(400, "cannot-send-to-stb", null);
        }
        e.sentTo.add(stb == null ? household : household + "/" + stb);
        synchronized (sent) {
            sent.add(o("user", r.user.name, "entitlement", e.id, "household", household, "stb", stb));
        }
        return metaOnly(200);
    }

    private Object remoteDownload(BackendServer.Req r) throws IOException {
        Account.Ent e = ent(r);
        if (e == null) {
            return error(404, "entitlement-not-found", null);
        }
        e.sentTo.add("remote-download");
        return metaOnly(200);
    }
}
