/*
 * Stand-in for the measuring server (api.footmeasure.example, api.foot-measure.example), which
 * can't be had here. Not part of the app: run it alone with `java stubs/server/MeasureServer.java`
 * (JDK 11+); `mvn test` starts it. It serves http://127.0.0.1:80 and measures the photos it is
 * sent; no answer is canned.
 *
 * GET  /api/getFootCode.json?macCode=M  issues a new code for M:
 *      {"code":200,"data":{"weibuCodeMessage":CODE}}; without macCode {"code":400,...}.
 * POST /api/leftFootFrontData.json, /api/rightFootFrontData.json (multipart/form-data: the JPEG
 *      in leftFootFrontImageName or rightFootFrontImageName, macCode, tt, weibuCodeMessage):
 *      {"code":200,"data":{"leftFootLength":mm,"leftFootWidth":mm,"footType":T}} (right: the
 *      right* names, no footType). JSON code 400: a part missing; 401: a code not issued for
 *      that macCode; 415: not an image; 422: no sheet or no foot on it.
 * HTTP errors: 404 unknown path, 405 wrong method, 413 a body over 2 MB (PHP's default
 *      upload_max_filesize), 400 a POST that is not multipart.
 *
 * Measuring: luma = (299 R + 587 G + 114 B) / 1000. The sheet is the box of the rows and columns
 * holding at least 5% bright pixels (luma >= 200) and must be shaped 297:210 within 10%; its
 * long side is 297 mm, its short side 210 mm. The foot is the dark pixels (luma < 100) inside
 * that box less a 1% edge. Length = the foot's extent along the long side, width = across, in mm.
 * footType reads the toe end's profile: the toe end is the end third of the foot holding more
 * foot; reach(v) is how far the foot reaches toward it along each line v across the foot; the
 * big-toe side is the outer fifth of lines with the larger mean reach. From that side, the first
 * 30% of the lines are the big toe, the next 20% the second toe; each one's reach is its band's
 * highest. Big toe ahead by more than 2 mm: 1; second toe ahead by more than 2 mm: 3; else 2.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class MeasureServer {

    static final int MAX_BODY = 2 * 1024 * 1024;
    static final Map<String, Set<String>> issued = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", MeasureServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("measuring server stand-in on http://127.0.0.1:80");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean left = path.equals("/api/leftFootFrontData.json");
            if (path.equals("/api/getFootCode.json")) {
                if (!ex.getRequestMethod().equals("GET")) { reply(ex, 405, "{\"code\":405}"); return; }
                reply(ex, 200, issueCode(query(ex.getRequestURI().getRawQuery()).get("macCode")));
            } else if (left || path.equals("/api/rightFootFrontData.json")) {
                if (!ex.getRequestMethod().equals("POST")) { reply(ex, 405, "{\"code\":405}"); return; }
                byte[] body = readBody(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String boundary = type == null || !type.contains("boundary=") ? null
                        : type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
                if (body == null) reply(ex, 413, "{\"code\":413,\"message\":\"body over 2 MB\"}");
                else if (boundary == null) reply(ex, 400, "{\"code\":400,\"message\":\"not multipart\"}");
                else reply(ex, 200, measure(left, parts(body, boundary)));
            } else {
                reply(ex, 404, "{\"code\":404}");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "{\"code\":500}");
        }
    }

    static String issueCode(String macCode) {
        if (macCode == null || macCode.isEmpty()) return "{\"code\":400,\"message\":\"no macCode\"}";
        String code = String.format("%016x", random.nextLong());
        issued.computeIfAbsent(macCode, k -> ConcurrentHashMap.newKeySet()).add(code);
        return "{\"code\":200,\"data\":{\"weibuCodeMessage\":\"" + code + "\"}}";
    }

    static String measure(boolean left, Map<String, byte[]> parts) {
        String side = left ? "left" : "right";
        byte[] jpeg = parts.get(side + "FootFrontImageName");
        String mac = text(parts.get("macCode")), code = text(parts.get("weibuCodeMessage"));
        if (jpeg == null || mac == null || code == null || parts.get("tt") == null)
            return "{\"code\":400,\"message\":\"a part is missing\"}";
        if (!issued.getOrDefault(mac, Set.of()).contains(code))
            return "{\"code\":401,\"message\":\"code not issued for this macCode\"}";
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(jpeg));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) return "{\"code\":415,\"message\":\"not an image\"}";
        double[] m = measure(img);
        if (m == null) return "{\"code\":422,\"message\":\"no sheet or no foot found\"}";
        String data = String.format(Locale.ROOT, "\"%sFootLength\":%.1f,\"%sFootWidth\":%.1f",
                side, m[0], side, m[1]) + (left ? ",\"footType\":" + (int) m[2] : "");
        return "{\"code\":200,\"data\":{" + data + "}}";
    }

    /** Returns {length mm, width mm, footType}, or null when there is no sheet or no foot. */
    static double[] measure(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[][] luma = new int[w][h];
        int[] brightX = new int[w], brightY = new int[h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int rgb = img.getRGB(x, y);
                luma[x][y] = (299 * (rgb >> 16 & 255) + 587 * (rgb >> 8 & 255) + 114 * (rgb & 255)) / 1000;
                if (luma[x][y] >= 200) { brightX[x]++; brightY[y]++; }
            }
        }
        int[] sx = span(brightX, h / 20), sy = span(brightY, w / 20);
        if (sx == null || sy == null) return null;
        boolean upright = sy[1] - sy[0] >= sx[1] - sx[0];
        int longPx = upright ? sy[1] - sy[0] + 1 : sx[1] - sx[0] + 1;
        int shortPx = upright ? sx[1] - sx[0] + 1 : sy[1] - sy[0] + 1;
        double ratio = longPx / (double) shortPx;
        if (Math.abs(ratio / (297 / 210.0) - 1) > 0.1) return null;
        // The foot in the sheet's frame: u along the long side, v across; dark[u][v].
        int edge = Math.max(2, shortPx / 100);
        boolean[][] dark = new boolean[longPx][shortPx];
        int[] darkU = new int[longPx], darkV = new int[shortPx];
        for (int u = edge; u < longPx - edge; u++) {
            for (int v = edge; v < shortPx - edge; v++) {
                int x = upright ? sx[0] + v : sx[0] + u, y = upright ? sy[0] + u : sy[0] + v;
                if (luma[x][y] < 100) { dark[u][v] = true; darkU[u]++; darkV[v]++; }
            }
        }
        int[] fu = span(darkU, 1), fv = span(darkV, 1);
        if (fu == null || fv == null) return null;
        double mmU = 297.0 / longPx, mmV = 210.0 / shortPx;
        int len = fu[1] - fu[0] + 1, wid = fv[1] - fv[0] + 1;
        // Toe end: the end third of the foot holding more foot.
        int third = len / 3, near = 0, far = 0;
        for (int i = 0; i < third; i++) { near += darkU[fu[0] + i]; far += darkU[fu[1] - i]; }
        boolean toesFar = far >= near;
        int[] reach = new int[wid];
        for (int i = 0; i < wid; i++) {
            int v = fv[0] + i;
            for (int k = 0; k < len; k++) {
                if (dark[toesFar ? fu[1] - k : fu[0] + k][v]) { reach[i] = len - k; break; }
            }
        }
        // Big-toe side: the outer fifth with the larger mean reach; i counts from that side.
        int fifth = Math.max(1, wid / 5);
        long a = 0, z = 0;
        for (int i = 0; i < fifth; i++) { a += reach[i]; z += reach[wid - 1 - i]; }
        int big = 0, second = 0;
        for (int i = 0; i < wid / 2; i++) {
            int r = reach[a >= z ? i : wid - 1 - i];
            if (i < wid * 3 / 10) big = Math.max(big, r); else second = Math.max(second, r);
        }
        double ahead = (big - second) * mmU;
        int footType = ahead > 2 ? 1 : ahead < -2 ? 3 : 2;
        return new double[] {len * mmU, wid * mmV, footType};
    }

    /** First and last index whose count reaches min, or null. */
    static int[] span(int[] counts, int min) {
        int first = -1, last = -1;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] >= Math.max(1, min)) { if (first < 0) first = i; last = i; }
        }
        return first < 0 ? null : new int[] {first, last};
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The body, or null when it is over MAX_BODY (then it is read to its end and dropped). */
    static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        long total = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            total += n;
            if (total <= MAX_BODY) out.write(buf, 0, n);
        }
        return total > MAX_BODY ? null : out.toByteArray();
    }

    /** multipart/form-data: each part's name and content. */
    static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delim, 0);
        while (start >= 0) {
            int headStart = start + delim.length + 2;  // past the delimiter and its CRLF
            int next = indexOf(body, delim, headStart);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                int from = headEnd + 4, to = next - 2;  // the CRLF before the next delimiter
                byte[] content = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, content, 0, content.length);
                parts.put(name, content);
            }
            start = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
