// Stand-in for the app's content server (the "CenterData.asmx" web service with its file, sync and
// connect hosts). The real server cannot be had; this one answers the same URLs from the plain files
// under stubs/data and keeps its state (users, messages, chats, uploads) in memory.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One HTTP server for every host the app derives: TSettingApp URLZEEB and URLZEEB2 both hold
 * "http://127.0.0.1:PORT/", so URL(0), URL(1), bd(), bdF(), cv() = URL(0)+"V18/CenterData.asmx",
 * the "MESSAGE." host (no "www." to replace) and the sync host URL(1).replace("dl","sync") +
 * "/Check.asmx/CheckMe" (a double slash, which is collapsed here) all land on this server.
 *
 * Routing: ".../CenterData.asmx/Name" and "/Check.asmx/CheckMe" and "/Connect.ashx" are web
 * methods answered in the asmx envelope; "*.aspx" are web pages; a POST or PUT elsewhere is an
 * upload; anything else is a file from data/files (with Range support), from the uploads, or from a
 * pattern in data/files.txt.
 */
public class StubServer {

	/** A web method or page: returns the payload (unescaped), or null for "no such method". */
	public interface Api {
		String call(Req r) throws Exception;
	}

	public static void main(String[] a) throws Exception {
		int port = a.length > 0 ? Integer.parseInt(a[0]) : 0;
		Path data = a.length > 1 ? Paths.get(a[1]) : defaultData();
		StubServer s = start(port, data);
		System.out.println("PORT=" + s.port());
		System.out.flush();
	}

	static Path defaultData() {
		Path p = Paths.get("stubs/data");
		return Files.isDirectory(p) ? p : Paths.get("data");
	}

	public static StubServer start(int port, Path dataDir) throws IOException {
		StubServer s = new StubServer(dataDir);
		// One line per section: each class adds its web methods and pages.
		s.api("SMSInput", s::smsInput);
		StartEndpoints.register(s);
		LicenceEndpoints.register(s);
		MusicEndpoints.register(s);
		VideoEndpoints.register(s);
		BookEndpoints.register(s);
		RingEndpoints.register(s);
		PictureEndpoints.register(s);
		NewsEndpoints.register(s);
		AppEndpoints.register(s);
		SmsEndpoints.register(s);
		UploadEndpoints.register(s);
		ChatEndpoints.register(s);
		FriendEndpoints.register(s);
		PostEndpoints.register(s);
		ToolEndpoints.register(s);
		PageEndpoints.register(s);
		// The HTTP server listens on a private port behind the front (Front.java) the app talks to.
		// Without "nodelay" each small reply waits for the client's delayed ACK (about 40 ms).
		if (System.getProperty("sun.net.httpserver.nodelay") == null)
			System.setProperty("sun.net.httpserver.nodelay", "true");
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
		s.http.createContext("/", s::handle);
		s.http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		}));
		s.http.start();
		s.front = new Front(port, s.http.getAddress().getPort());
		return s;
	}

	public int port() {
		return front.ss.getLocalPort();
	}

	public void stop() {
		try {
			front.ss.close();
		} catch (IOException e) {
			// already closed
		}
		http.stop(0);
	}

	// ---------------------------------------------------------------- state

	public final Path data;
	public final Path uploads;
	HttpServer http;
	Front front;
	final Map<String, Api> apis = new ConcurrentHashMap<>();
	final Map<String, Api> pages = new ConcurrentHashMap<>();
	final AtomicInteger seq = new AtomicInteger(5000);
	public final Map<String, User> users = new ConcurrentHashMap<>();
	final Map<String, User> bySerial = new ConcurrentHashMap<>();

	StubServer(Path dataDir) throws IOException {
		data = dataDir.toAbsolutePath();
		String up = System.getProperty("stub.uploads");
		uploads = up != null ? Files.createDirectories(Paths.get(up)) : Files.createTempDirectory("stub-uploads");
		// The other people of the network (friends lists, chat rooms, senders) come from users.txt.
		for (String[] u : table("users"))
			users.put(u[0], new User(u[0], null, u[1], u[2], u[3], Integer.parseInt(u[4]), u[5]));
	}

	public void api(String name, Api a) {
		apis.put(name.toLowerCase(Locale.ROOT), a);
	}

	public void page(String name, Api a) {
		pages.put(name.toLowerCase(Locale.ROOT), a);
	}

	public int next() {
		return seq.incrementAndGet();
	}

	/** A person of the network. Seeded people have no serial; devices get one on registration. */
	public static final class User {
		public final String id, serial;
		public volatile String name, loc, avatar, status, mob = "", email = "", tel = "", ref = "";
		public final int days;
		/** Friends, and the people whose friend request waits for this user's answer. */
		public final Set<String> friends = ConcurrentHashMap.newKeySet(), asks = ConcurrentHashMap.newKeySet();

		User(String id, String serial, String name, String loc, String avatar, int days, String status) {
			this.id = id;
			this.serial = serial;
			this.name = name;
			this.loc = loc;
			this.avatar = avatar;
			this.days = days;
			this.status = status;
		}

		/** The "Name از Location" form the lists show. */
		public String title() {
			return name + " از " + loc;
		}
	}

	/** The device's user, registered on first sight (SaveUser does the same with its fields). */
	public User user(Req r) {
		String s = r.serial();
		return bySerial.computeIfAbsent(s, k -> {
			String id = String.valueOf(next());
			User u = new User(id, k, "کاربر " + id, "تهران", "0", 0, "آنلاین");
			users.put(id, u);
			return u;
		});
	}

	public User byId(String id) {
		return users.get(id);
	}

	// ---------------------------------------------------------------- texts sent by the app

	/** What a section does with a text sent under its title code. Answers "1" when taken. */
	public interface Input {
		String take(Req r, User u, String arg, String text) throws Exception;
	}

	final Map<String, Input> inputs = new ConcurrentHashMap<>();
	final Map<String, StringBuilder> parts = new ConcurrentHashMap<>();

	/**
	 * Texts whose title is "code~`arg" go to the input of that code ("~`subject": code ""); an
	 * empty title is a user's SMS text (code "SMS").
	 */
	public void input(String code, Input in) {
		inputs.put(code, in);
	}

	/**
	 * SMSInput: long texts come in parts (Title "N", Pack 999, 998, ...) before the last part
	 * (Pack 1) with the real title; the parts are joined per device, then handed to the input.
	 */
	String smsInput(Req r) throws Exception {
		String key = r.serial();
		if (r.i("Pack", 1) != 1) {
			parts.computeIfAbsent(key, k -> new StringBuilder()).append(r.p("Message"));
			return "1";
		}
		StringBuilder b = parts.remove(key);
		String text = (b == null ? "" : b.toString()) + r.p("Message");
		String title = r.p("Title");
		int t = title.indexOf("~`");
		Input in = inputs.get(t >= 0 ? title.substring(0, t) : title.isEmpty() ? "SMS" : title);
		if (in == null)
			return "این پیام پذیرفته نشد";
		return in.take(r, r.user(), t < 0 ? title : title.substring(t + 2), text);
	}

	// ---------------------------------------------------------------- data files

	/**
	 * Rows of data/NAME.txt: one record a line, fields split on "~", "#" lines and blank lines
	 * skipped, "\n" in a field is a line break. A missing file is an empty table.
	 */
	public List<String[]> table(String name) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String l : Files.readAllLines(data.resolve(name + ".txt"), StandardCharsets.UTF_8)) {
				if (l.isEmpty() || l.startsWith("#"))
					continue;
				rows.add(l.replace("\\n", "\n").split("~", -1));
			}
		} catch (IOException e) {
			// no such table
		}
		return rows;
	}

	/** The first row whose column col equals v, or null. */
	public static String[] find(List<String[]> rows, int col, String v) {
		for (String[] r : rows)
			if (r.length > col && r[col].equals(v))
				return r;
		return null;
	}

	/**
	 * One page of rows (the files list newest first): those after the row whose key column equals
	 * last ("0", "-1" or "" = from the top; an unknown numeric key = the rows with smaller keys),
	 * at most count of them.
	 */
	public static List<String[]> page(List<String[]> rows, int keyCol, String last, int count) {
		int from = 0;
		if (!(last == null || last.isEmpty() || last.equals("0") || last.equals("-1"))) {
			from = rows.size();
			for (int i = 0; i < rows.size(); i++) {
				String k = rows.get(i)[keyCol];
				if (k.equals(last) || (num(k) >= 0 && num(last) >= 0 && num(k) < num(last))) {
					from = k.equals(last) ? i + 1 : i;
					break;
				}
			}
		}
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + count)));
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** Rows whose column col equals v (v "0" or "" keeps all when all0 is set). */
	public static List<String[]> where(List<String[]> rows, int col, String v, boolean all0) {
		if (all0 && (v.isEmpty() || v.equals("0")))
			return rows;
		List<String[]> out = new ArrayList<>();
		for (String[] r : rows)
			if (r.length > col && r[col].equals(v))
				out.add(r);
		return out;
	}

	/** Rows holding the search text in any field ("0" or "" = no search). */
	public static List<String[]> search(List<String[]> rows, String q) {
		if (q == null || q.isEmpty() || q.equals("0"))
			return rows;
		List<String[]> out = new ArrayList<>();
		for (String[] r : rows)
			for (String f : r)
				if (f.contains(q)) {
					out.add(r);
					break;
				}
		return out;
	}

	/** The given columns of each row, all joined with "~". */
	public static String join(List<String[]> rows, int... cols) {
		StringBuilder b = new StringBuilder();
		for (String[] r : rows)
			for (int c : cols)
				b.append(b.length() == 0 ? "" : "~").append(c < r.length ? r[c] : "");
		return b.toString();
	}

	// ---------------------------------------------------------------- HTTP

	/** One request: its web-method name (if any), query (case-insensitive keys), and base URL. */
	public static final class Req {
		public final StubServer srv;
		public final HttpExchange ex;
		public final String method, path;
		public final Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		/** "http://host:port/", the base the app used, for the absolute URLs the replies carry. */
		public final String base;
		public byte[] body = new byte[0];

		Req(StubServer srv, HttpExchange ex, String path) {
			this.srv = srv;
			this.ex = ex;
			this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
			this.path = path;
			String host = ex.getRequestHeaders().getFirst("Host");
			this.base = "http://" + (host != null ? host : "127.0.0.1:" + srv.port()) + "/";
			String raw = ex.getRequestURI().toString();
			parse(raw.contains("?") ? raw.substring(raw.indexOf('?') + 1) : null);
		}

		void parse(String raw) {
			if (raw == null)
				return;
			for (String kv : raw.split("&")) {
				int e = kv.indexOf('=');
				q.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
			}
		}

		/** Parameter value, "" when absent. */
		public String p(String k) {
			String v = q.get(k);
			return v == null ? "" : v;
		}

		public int i(String k, int def) {
			try {
				return Integer.parseInt(p(k).trim());
			} catch (Exception e) {
				return def;
			}
		}

		/** The device serial under whichever name the call uses. */
		public String serial() {
			for (String k : new String[]{"Seryal", "Ser", "S", "Seryal2"})
				if (!p(k).isEmpty())
					return p(k);
			return "-";
		}

		public User user() {
			return srv.user(this);
		}
	}

	/** URL decoding as URLEncoder wrote it; a raw value that is no valid encoding stays as sent. */
	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			// From the raw request line: "//Check.asmx" would parse as a host name.
			String path = dec(ex.getRequestURI().toString().split("[?#]", 2)[0].replace("+", "%2B"));
			path = "/" + path.replaceAll("/+", "/").replaceAll("^/|/$", "");
			Req r = new Req(this, ex, path);
			String low = path.toLowerCase(Locale.ROOT);
			String name = null;
			int i = low.indexOf("/centerdata.asmx/");
			if (i >= 0)
				name = path.substring(i + 17);
			else if (low.endsWith("/check.asmx/checkme"))
				name = "CheckMe";
			else if (low.endsWith("/connect.ashx"))
				name = "Connect.ashx";
			boolean post = r.method.equals("POST") || r.method.equals("PUT");
			if (post)
				r.body = ex.getRequestBody().readAllBytes();
			if (name != null) {
				// An asmx method also takes its parameters as a form body.
				if (post)
					r.parse(new String(r.body, StandardCharsets.UTF_8));
				Api a = apis.get(name.toLowerCase(Locale.ROOT));
				String out = a == null ? null : a.call(r);
				if (out == null)
					send(ex, 500, "text/plain", ("System.InvalidOperationException: Web method name is not valid: " + name).getBytes(StandardCharsets.UTF_8));
				else if (out == NONE)
					send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\" />".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "text/xml; charset=utf-8", envelope(out.replace("{base}", r.base)).getBytes(StandardCharsets.UTF_8));
			} else if (low.endsWith(".aspx")) {
				// A page of no known name goes to the "*" page (the news section's article page).
				Api a = pages.getOrDefault(low.substring(low.lastIndexOf('/') + 1), pages.get("*"));
				String out = a == null ? null : a.call(r);
				if (out == null)
					send(ex, 404, "text/html", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "text/html; charset=utf-8", out.replace("{base}", r.base).getBytes(StandardCharsets.UTF_8));
			} else if (post) {
				String stored = receive(r);
				send(ex, 200, "text/xml; charset=utf-8", envelope(stored).getBytes(StandardCharsets.UTF_8));
			} else
				file(ex, r, path.substring(1));
		} catch (Throwable t) {
			try {
				send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignore) {
			}
		} finally {
			ex.close();
		}
	}

	/** What a method returns for asmx's empty string, sent self-closed as asmx does: DataReturn reads null. */
	public static final String NONE = new String("");

	/**
	 * The asmx reply: the payload XML-escaped inside a string element, with an explicit end tag also
	 * when empty (ServerClient.DataReturn takes the text between the first '">' and the last '</').
	 */
	public static String envelope(String payload) {
		String esc = payload.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">" + esc + "</string>";
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : b.length == 0 ? -1 : b.length);
		if (!head)
			ex.getResponseBody().write(b);
	}

	// ---------------------------------------------------------------- files

	/** The file a path names: data/files, then the uploads, then the first matching files.txt pattern. */
	public Path resolve(String rel) {
		Path base = data.resolve("files").normalize();
		Path f = base.resolve(rel).normalize();
		if (f.startsWith(base) && Files.isRegularFile(f))
			return f;
		if (rel.toLowerCase(Locale.ROOT).startsWith("uploading/files/")) {
			Path u = uploads.resolve(rel.substring(16)).normalize();
			if (u.startsWith(uploads) && Files.isRegularFile(u))
				return u;
		}
		String low = rel.toLowerCase(Locale.ROOT);
		for (String[] p : table("files")) {
			String glob = p[0].toLowerCase(Locale.ROOT);
			if (FileSystems.getDefault().getPathMatcher("glob:" + glob).matches(Paths.get(low)))
				return base.resolve(p[1]);
		}
		return null;
	}

	/** GET/HEAD of a file, with "Range: bytes=a-b" (or "a-") answered by 206. */
	void file(HttpExchange ex, Req r, String rel) throws IOException {
		Path f = rel.isEmpty() ? null : resolve(rel);
		if (f == null || !Files.isRegularFile(f)) {
			send(ex, 404, "text/plain", "404".getBytes(StandardCharsets.UTF_8));
			return;
		}
		long len = Files.size(f), from = 0, to = len - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		boolean part = false;
		if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
			String[] ab = range.substring(6).trim().split("-", -1);
			try {
				if (ab[0].isEmpty())
					from = Math.max(0, len - Long.parseLong(ab[1]));
				else {
					from = Long.parseLong(ab[0]);
					if (!ab[1].isEmpty())
						to = Math.min(to, Long.parseLong(ab[1]));
				}
				part = true;
			} catch (NumberFormatException e) {
				from = 0;
			}
			if (from >= len || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", type(f.getFileName().toString()));
		long n = to - from + 1;
		if (part)
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		boolean head = r.method.equals("HEAD");
		ex.sendResponseHeaders(part ? 206 : 200, head ? -1 : n == 0 ? -1 : n);
		if (head || n == 0)
			return;
		try (RandomAccessFile raf = new RandomAccessFile(f.toFile(), "r")) {
			raf.seek(from);
			byte[] buf = new byte[8192];
			OutputStream os = ex.getResponseBody();
			while (n > 0) {
				int k = raf.read(buf, 0, (int) Math.min(buf.length, n));
				if (k < 0)
					break;
				os.write(buf, 0, k);
				n -= k;
			}
		}
	}

	static String type(String n) {
		n = n.toLowerCase(Locale.ROOT);
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg")) return "image/jpeg";
		if (n.endsWith(".mp3")) return "audio/mpeg";
		if (n.endsWith(".wav")) return "audio/wav";
		if (n.endsWith(".avi")) return "video/x-msvideo";
		if (n.endsWith(".html")) return "text/html; charset=utf-8";
		if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
		return "application/octet-stream";
	}

	// ---------------------------------------------------------------- uploads

	/** Names of received files -> their byte count, for the upload section to pick up. */
	public final Map<String, Long> received = new ConcurrentHashMap<>();

	/**
	 * Stores a POST/PUT body under the uploads folder: a multipart body's first file part, else the
	 * raw body. The name is the NameFile parameter, else the part's file name, else the last path
	 * segment. Answers "1~<name>"; the file is then served at Uploading/Files/<name>.
	 */
	String receive(Req r) throws IOException {
		byte[] b = r.body;
		String name = r.p("NameFile");
		String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.contains("multipart/") && ct.contains("boundary=")) {
			String bnd = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
			String all = new String(b, StandardCharsets.ISO_8859_1);
			int fn = all.indexOf("filename=\"");
			if (fn >= 0) {
				if (name.isEmpty())
					name = new String(all.substring(fn + 10, all.indexOf('"', fn + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				int s = all.indexOf("\r\n\r\n", fn) + 4;
				int e = all.indexOf("\r\n--" + bnd, s);
				b = Arrays.copyOfRange(b, s, e < 0 ? b.length : e);
			}
		}
		if (name.isEmpty())
			name = r.path.substring(r.path.lastIndexOf('/') + 1);
		name = name.replaceAll(".*[/\\\\]", "").replaceAll("[^\\p{L}\\p{N}._-]", "_");
		if (name.isEmpty() || name.startsWith("."))
			name = "upload" + next();
		Files.write(uploads.resolve(name), b);
		received.put(name, (long) b.length);
		return "1~" + name;
	}
}
