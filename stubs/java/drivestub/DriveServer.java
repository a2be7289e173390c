// Stands in for the Google Drive v3 REST server (www.googleapis.com/drive/v3/ and /upload/drive/v3/),
// answering on this machine (127.0.0.1 only) the calls GoogleDriveBakup makes through the real
// google-api-services-drive client: files.list with q, fields, pageSize and pageToken; files.create
// of metadata only (a folder); files.create with media, as the client sends it (a resumable upload)
// or as a multipart/related one. Folders and files are kept in memory while it runs; every request
// must carry a bearer token.
// Start (it needs Gson besides): mvn -q dependency:build-classpath -DincludeArtifactIds=gson -Dmdep.outputFile=target/gson.cp
// then java -cp target/classes:$(cat target/gson.cp) drivestub.DriveServer [port]   (default 8089, 0 = any free port)
// and give the app the printed URL as its Drive root URL (system property caldiary.drive.rootUrl).
package drivestub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;

/**
 * Imitates Drive v3's files.list and files.create, including media, multipart and resumable
 * uploads. All folders, files and upload sessions live in memory and are lost when the process
 * ends. No route trashes, updates, deletes or downloads a file, and each file it answers with
 * carries only the few fields that Item.json builds.
 */
public final class DriveServer {
    public static final String FOLDER = "application/vnd.google-apps.folder";
    private static final String FILE_FIELDS = "kind,id,name,mimeType";
    private static final String LIST_FIELDS = "kind,nextPageToken,incompleteSearch,files(kind,id,name,mimeType)";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A stored folder or file. content is null for a folder. */
    public static final class Item {
        public final String id, name, mimeType, createdTime;
        public final List<String> parents;
        public final byte[] content;

        Item(String name, String mimeType, List<String> parents, byte[] content) {
            this.id = UUID.randomUUID().toString().replace("-", "");
            this.name = name;
            this.mimeType = mimeType;
            this.parents = parents;
            this.content = content;
            this.createdTime = Instant.now().toString();
        }

        Map<String, Object> json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("kind", "drive#file");
            m.put("id", id);
            m.put("name", name);
            m.put("mimeType", mimeType);
            m.put("parents", parents);
            m.put("trashed", false);
            m.put("createdTime", createdTime);
            if (content != null) m.put("size", String.valueOf(content.length));
            return m;
        }
    }

    /** A resumable upload in progress: its metadata, the bytes so far and the fields to answer with. */
    private static final class Upload {
        final Map<String, Object> meta;
        final String mimeType;
        final Map<String, Object> fields;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Upload(Map<String, Object> meta, String mimeType, Map<String, Object> fields) {
            this.meta = meta;
            this.mimeType = mimeType;
            this.fields = fields;
        }
    }

    /** An answer that is a Drive error. */
    private static final class DriveError extends Exception {
        final int code;
        final String reason;

        DriveError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }

    private final HttpServer http;
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();

    private DriveServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static DriveServer start(int port) throws IOException {
        return new DriveServer(port);
    }

    /** The root URL to give the client, e.g. http://127.0.0.1:8089/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Everything stored, oldest first. */
    public synchronized List<Item> items() {
        return new ArrayList<>(items.values());
    }

    public static void main(String[] args) throws IOException {
        DriveServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Drive stand-in at " + server.url());
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Any non-empty bearer token passes here, while Drive rejects tokens it did not issue
            // or that have expired, so this server never answers an expired token with 401.
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
                throw new DriveError(401, "authError", "Login Required.");
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(ex.getRequestBody()).readAllBytes() : ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (path.equals("/drive/v3/files") && method.equals("GET")) {
                send(ex, 200, list(query));
            } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                Map<String, Object> fields = fields(query, FILE_FIELDS);
                send(ex, 200, select(create(metadata(body), null, null).json(), fields));
            } else if (path.equals("/upload/drive/v3/files")) {
                upload(ex, method, query, body);
            } else {
                // files.get, update, delete and downloads with alt=media all arrive at other paths
                // or methods and get 404 here, although Drive serves them.
                throw new DriveError(404, "notFound", "Not Found");
            }
        } catch (NumberFormatException e) {
            error(ex, new DriveError(400, "invalid", "Invalid value: " + e.getMessage()));
        } catch (DriveError e) {
            error(ex, e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void error(HttpExchange ex, DriveError e) throws IOException {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("domain", "global");
        detail.put("reason", e.reason);
        detail.put("message", e.getMessage());
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", e.code);
        error.put("message", e.getMessage());
        error.put("errors", List.of(detail));
        send(ex, e.code, Map.of("error", error));
    }

    private void upload(HttpExchange ex, String method, Map<String, String> query, byte[] body)
            throws IOException, DriveError {
        String type = String.valueOf(query.get("uploadType"));
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> fields = fields(query, FILE_FIELDS);
        if (method.equals("POST") && type.equals("multipart")) {
            List<byte[][]> parts = multipart(contentType, body);
            if (parts.size() != 2) throw new DriveError(400, "badContent", "Expected metadata and media parts.");
            String mediaType = header(parts.get(1)[0], "content-type");
            Item item = create(metadata(parts.get(0)[1]), mediaType, parts.get(1)[1]);
            send(ex, 200, select(item.json(), fields));
        } else if (method.equals("POST") && type.equals("media")) {
            Item item = create(new HashMap<>(), contentType, body);
            send(ex, 200, select(item.json(), fields));
        } else if (method.equals("POST") && type.equals("resumable")) {
            String id = UUID.randomUUID().toString();
            Upload upload = new Upload(metadata(body), ex.getRequestHeaders().getFirst("X-Upload-Content-Type"), fields);
            synchronized (this) {
                uploads.put(id, upload);
            }
            // The session URL is built from the request's Host header, and a session never expires
            // here, unlike Drive's; an unfinished session stays in uploads until the process ends.
            ex.getResponseHeaders().set("Location", "http://" + ex.getRequestHeaders().getFirst("Host")
                    + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("PUT") && query.containsKey("upload_id")) {
            Upload upload;
            synchronized (this) {
                upload = uploads.get(query.get("upload_id"));
            }
            if (upload == null) throw new DriveError(404, "notFound", "No such upload session.");
            // Content-Range: "bytes first-last/total", "bytes */total" (a status check) or absent (all of it).
            String range = ex.getRequestHeaders().getFirst("Content-Range");
            long total = body.length + upload.bytes.size();
            if (range != null) {
                String tail = range.substring(range.indexOf('/') + 1).trim();
                total = tail.equals("*") ? -1 : Long.parseLong(tail);
                if (!range.contains("*/")) {
                    long first = Long.parseLong(range.replaceAll("bytes\\s+(\\d+)-.*", "$1"));
                    if (first != upload.bytes.size()) throw new DriveError(400, "badRange", "Unexpected range " + range);
                }
            }
            upload.bytes.write(body);
            if (upload.bytes.size() == total) {
                synchronized (this) {
                    uploads.remove(query.get("upload_id"));
                }
                Item item = create(upload.meta, upload.mimeType, upload.bytes.toByteArray());
                send(ex, 200, select(item.json(), upload.fields));
            } else {
                if (upload.bytes.size() > 0) ex.getResponseHeaders().set("Range", "bytes=0-" + (upload.bytes.size() - 1));
                ex.sendResponseHeaders(308, -1);
            }
        } else {
            throw new DriveError(400, "invalidParameter", "Invalid upload request: " + method + " uploadType=" + type);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized Item create(Map<String, Object> meta, String mediaType, byte[] content) throws DriveError {
        // A file created without parents gets the literal id "root" in its parents, where Drive
        // stores the root folder's real id; a "'root' in parents" query matches here only because
        // of this string.
        List<String> parents = meta.get("parents") == null ? List.of("root") : (List<String>) meta.get("parents");
        for (String parent : parents) {
            Item folder = items.get(parent);
            if (!parent.equals("root") && (folder == null || !FOLDER.equals(folder.mimeType))) {
                throw new DriveError(404, "notFound", "File not found: " + parent + ".");
            }
        }
        String mimeType = (String) meta.get("mimeType");
        if (mimeType == null) mimeType = mediaType != null ? mediaType.replaceAll(";.*", "").trim() : "application/octet-stream";
        if (FOLDER.equals(mimeType) && content != null && content.length > 0) {
            throw new DriveError(400, "badContent", "A folder has no content.");
        }
        String name = meta.get("name") != null ? (String) meta.get("name") : "Untitled";
        Item item = new Item(name, mimeType, List.copyOf(parents), FOLDER.equals(mimeType) ? null
                : content == null ? new byte[0] : content);
        items.put(item.id, item);
        System.out.println("drivestub: stored " + mimeType + " \"" + name + "\" (" + item.id + ") in " + parents
                + (item.content == null ? "" : ", " + item.content.length + " bytes"));
        return item;
    }

    private Map<String, Object> list(Map<String, String> query) throws DriveError {
        Predicate<Item> q = query.get("q") == null ? i -> true : new QueryParser(query.get("q")).parse();
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "100"));
        // The page token is the decimal offset of the next item, not an opaque Drive token: with
        // 250 matches and pageSize 100, token 0 answers nextPageToken "100", token 100 answers
        // "200", and token 200 answers the last 50 with no further token because 300 is not below
        // 250.
        int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        if (pageSize < 1 || pageSize > 1000 || start < 0) throw new DriveError(400, "invalid", "Invalid page size or token.");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Item item : items()) {
            if (q.test(item)) found.add(item.json());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("kind", "drive#fileList");
        if (start + pageSize < found.size()) result.put("nextPageToken", String.valueOf(start + pageSize));
        result.put("incompleteSearch", false);
        // Matches come oldest first, in items' insertion order; orderBy and other list parameters
        // such as spaces or corpora are never read.
        result.put("files", found.subList(Math.min(start, found.size()), Math.min(start + pageSize, found.size())));
        return select(result, fields(query, LIST_FIELDS));
    }

    // ---- fields ("nextPageToken, files(id, name)"): name -> sub-selection, or null for all of it ----

    private static Map<String, Object> fields(Map<String, String> query, String otherwise) throws DriveError {
        return fields(query.getOrDefault("fields", otherwise));
    }

    private static Map<String, Object> fields(String spec) throws DriveError {
        String s = spec.replaceAll("\\s", "");
        if (s.equals("*")) return null;
        int[] at = {0};
        Map<String, Object> result = fieldList(s, at);
        if (at[0] != s.length()) throw new DriveError(400, "invalidParameter", "Invalid field selection " + spec);
        return result;
    }

    private static Map<String, Object> fieldList(String s, int[] at) throws DriveError {
        Map<String, Object> result = new LinkedHashMap<>();
        while (true) {
            int from = at[0];
            while (at[0] < s.length() && "(),".indexOf(s.charAt(at[0])) < 0) at[0]++;
            String[] path = s.substring(from, at[0]).split("/");
            if (path[0].isEmpty()) throw new DriveError(400, "invalidParameter", "Invalid field selection " + s);
            Object sub = null;
            if (at[0] < s.length() && s.charAt(at[0]) == '(') {
                at[0]++;
                sub = fieldList(s, at);
                if (at[0] >= s.length() || s.charAt(at[0]++) != ')') throw new DriveError(400, "invalidParameter", "Invalid field selection " + s);
            }
            for (int i = path.length - 1; i > 0; i--) { // "a/b" is "a(b)"
                Map<String, Object> inner = new LinkedHashMap<>();
                inner.put(path[i], sub);
                sub = inner;
            }
            result.put(path[0], sub);
            if (at[0] >= s.length() || s.charAt(at[0]) != ',') return result;
            at[0]++;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T select(Object value, Map<String, Object> fields) {
        if (fields == null) return (T) value;
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) value) out.add(select(o, fields));
            return (T) out;
        }
        if (!(value instanceof Map)) return (T) value;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> f : fields.entrySet()) {
            Object v = ((Map<String, Object>) value).get(f.getKey());
            if (v != null) out.put(f.getKey(), select(v, (Map<String, Object>) f.getValue()));
        }
        return (T) out;
    }

    // ---- q: name / mimeType (= != contains), trashed (= !=), 'id' in parents; and, or, not, () ----

    private static final class QueryParser {
        private final List<String> tokens = new ArrayList<>();
        private int at;

        QueryParser(String q) throws DriveError {
            for (int i = 0; i < q.length(); ) {
                char c = q.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'') {
                    StringBuilder s = new StringBuilder("'");
                    for (i++; i < q.length() && q.charAt(i) != '\''; i++) s.append(q.charAt(i) == '\\' ? q.charAt(++i) : q.charAt(i));
                    if (i++ >= q.length()) throw invalid(q);
                    tokens.add(s.toString());
                } else if ("()=".indexOf(c) >= 0) {
                    tokens.add(String.valueOf(c));
                    i++;
                } else if (q.startsWith("!=", i)) {
                    tokens.add("!=");
                    i += 2;
                } else {
                    int from = i;
                    while (i < q.length() && (Character.isLetterOrDigit(q.charAt(i)) || q.charAt(i) == '_')) i++;
                    if (from == i) throw invalid(q);
                    tokens.add(q.substring(from, i));
                }
            }
        }

        Predicate<Item> parse() throws DriveError {
            Predicate<Item> p = or();
            if (at != tokens.size()) throw invalid(String.join(" ", tokens));
            return p;
        }

        private Predicate<Item> or() throws DriveError {
            Predicate<Item> p = and();
            while (accept("or")) p = p.or(and());
            return p;
        }

        private Predicate<Item> and() throws DriveError {
            Predicate<Item> p = unary();
            while (accept("and")) p = p.and(unary());
            return p;
        }

        private Predicate<Item> unary() throws DriveError {
            if (accept("not")) return unary().negate();
            if (accept("(")) {
                Predicate<Item> p = or();
                if (!accept(")")) throw invalid(String.join(" ", tokens));
                return p;
            }
            String left = next(), op = next(), right = next();
            if (left.startsWith("'") && op.equals("in") && right.equals("parents")) {
                String id = left.substring(1);
                return i -> i.parents.contains(id);
            }
            boolean negate = op.equals("!=");
            Predicate<Item> p;
            if (right.startsWith("'") && (left.equals("name") || left.equals("mimeType"))
                    && (op.equals("=") || negate || op.equals("contains"))) {
                String value = right.substring(1);
                boolean contains = op.equals("contains");
                boolean isName = left.equals("name");
                // contains is a plain substring test here, but Drive matches a name term only as a
                // prefix, so name contains 'ary' finds "Diary" here and not on Drive.
                p = i -> contains ? (isName ? i.name : i.mimeType).contains(value) : (isName ? i.name : i.mimeType).equals(value);
            } else if (left.equals("trashed") && (op.equals("=") || negate) && (right.equals("true") || right.equals("false"))) {
                boolean value = Boolean.parseBoolean(right);
                p = i -> !value; // nothing here is ever trashed
            } else {
                // Any other field, such as modifiedTime, fullText or starred, or any other
                // operator, gets 400 here although Drive accepts it.
                throw invalid(left + " " + op + " " + right);
            }
            return negate ? p.negate() : p;
        }

        private boolean accept(String token) {
            if (at < tokens.size() && tokens.get(at).equals(token)) {
                at++;
                return true;
            }
            return false;
        }

        private String next() throws DriveError {
            if (at >= tokens.size()) throw invalid(String.join(" ", tokens));
            return tokens.get(at++);
        }

        private static DriveError invalid(String q) {
            return new DriveError(400, "invalid", "Invalid Value: " + q);
        }
    }

    // ---- HTTP helpers ----

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            result.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void send(HttpExchange ex, int code, Object json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request's JSON metadata; an empty body is no metadata. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> metadata(byte[] body) throws DriveError {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new HashMap<>();
        Object value;
        try { // a strict reader: no comments, unquoted or single-quoted text, nor anything after the value
            JsonReader reader = new JsonReader(new StringReader(text));
            value = GSON.getAdapter(Object.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) throw new IOException("Trailing text");
        } catch (IOException | RuntimeException e) {
            throw new DriveError(400, "parseError", "Parse Error");
        }
        if (!(value instanceof Map)) throw new DriveError(400, "parseError", "Parse Error");
        Map<String, Object> meta = (Map<String, Object>) value;
        Object parents = meta.get("parents");
        if (parents != null && !(parents instanceof List && ((List<?>) parents).stream().allMatch(o -> o instanceof String))
                || meta.get("name") != null && !(meta.get("name") instanceof String)
                || meta.get("mimeType") != null && !(meta.get("mimeType") instanceof String)) {
            throw new DriveError(400, "invalid", "Invalid metadata: " + text);
        }
        return meta;
    }

    /** The parts of a multipart body, each as {header bytes, content bytes}. */
    private static List<byte[][]> multipart(String contentType, byte[] body) throws DriveError {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        if (!contentType.toLowerCase().startsWith("multipart/") || boundary.equals(contentType)) {
            throw new DriveError(400, "badContent", "Expected a multipart body, got " + contentType);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<byte[][]> parts = new ArrayList<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return parts; // closing delimiter
            start = skipLineEnd(body, start);
            int end = indexOf(body, delimiter, start);
            if (end < 0) break;
            int contentEnd = end;
            if (contentEnd > start && body[contentEnd - 1] == '\n') contentEnd--;
            if (contentEnd > start && body[contentEnd - 1] == '\r') contentEnd--;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int skip = 4;
            if (headersEnd < 0 || headersEnd > contentEnd) {
                headersEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                skip = 2;
            }
            if (headersEnd < 0 || headersEnd > contentEnd) { // no headers at all
                headersEnd = start;
                skip = 0;
            }
            byte[] headers = Arrays.copyOfRange(body, start, headersEnd);
            byte[] content = Arrays.copyOfRange(body, Math.min(headersEnd + skip, contentEnd), contentEnd);
            if ("base64".equalsIgnoreCase(header(headers, "content-transfer-encoding"))) {
                content = Base64.getMimeDecoder().decode(content);
            }
            parts.add(new byte[][] {headers, content});
            at = end;
        }
        throw new DriveError(400, "badContent", "Unterminated multipart body.");
    }

    private static String header(byte[] headers, String name) {
        for (String line : new String(headers, StandardCharsets.ISO_8859_1).split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
