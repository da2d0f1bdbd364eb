// Stand-in for the content server's app market: lists, details, download links (paid apps always
// answer "buy first", and buying is refused), likes and the app comments. Data: apps.txt, posts.txt.
package stub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.*;

class AppEndpoints {

	// apps.txt: id~type~name~size~subject~likes~dislikes~downloads~version~package~paid(0/1)~commentId~file~description
	static void register(StubServer s) {
		Map<String, int[]> likes = new ConcurrentHashMap<>();
		Map<String, String> mine = new ConcurrentHashMap<>();
		Map<String, int[]> votes = new ConcurrentHashMap<>();

		// "id~name~size~subject~likes~dislikes~downloads" rows.
		s.api("listApk4", r -> rows(page(where(search(s.table("apps"), r.p("Search")), 1, r.p("TypeApk"), true), 0, r.p("Last"), Math.max(1, r.i("CountRow", 10))), likes));
		// Updates: the market apps the device's list (its "mtn" upload, "package~version" lines) holds,
		// "(بروز)" after the name when the versions differ.
		s.api("ListUPAPP", r -> {
			Path f = s.uploads.resolve("apps-" + r.user().id + ".txt");
			List<String> held = Files.exists(f) ? Files.readAllLines(f, StandardCharsets.UTF_8) : new ArrayList<>();
			List<String[]> out = new ArrayList<>();
			for (String[] a : s.table("apps"))
				for (String l : held)
					if (l.startsWith(a[9] + "~")) {
						String[] c = a.clone();
						c[2] += l.equals(a[9] + "~" + a[8]) ? "" : "(بروز)";
						out.add(c);
					}
			return rows(out, likes);
		});
		s.api("listTypeApp", r -> join(where(s.table("types"), 0, "app", false), 1, 2));
		// "description~version~type~size~package~zipToApk~commentCount~commentId~fileCount".
		s.api("CodeApp", r -> {
			String[] a = find(s.table("apps"), 0, r.p("Code"));
			return a == null ? null : a[13] + "~" + a[8] + "~" + a[1] + "~" + a[3] + "~" + a[9] + "~0~(" + PostEndpoints.comments(s, "a" + a[11]) + ")~" + a[11] + "~1";
		});
		// A paid app is never paid for here: "2!message" (the purchase dialog, whose BuySoft refuses).
		s.api("DownloadApk4", r -> {
			String[] a = find(s.table("apps"), 0, r.p("ID"));
			if (a == null)
				return null;
			if (a[10].equals("1"))
				return "2!این برنامه پولی است و خرید در این نسخه آزمایشی ممکن نیست";
			return "{base}APK/" + a[12] + "~" + a[12];
		});
		s.api("LikeDislike", r -> {
			if (find(s.table("apps"), 0, r.p("Code")) == null)
				return "";
			likes.computeIfAbsent(r.p("Code"), k -> new int[2])[r.p("Like").equals("1") ? 0 : 1]++;
			return "1";
		});

		// App comments: "owner~commentId~Name : text\n+likes -dislikes" (owner "0" = the device's own,
		// which it may delete; the "+" offers the vote) for an app id (CommentsActivity sends
		// CodeApp) or a list code "a<commentId>" (the thread CommentActivity writes to).
		s.api("ListNazaarApp", r -> {
			String[] a = find(s.table("apps"), 0, r.p("ID"));
			String code = a != null ? "a" + a[11] : r.p("ID");
			StringBuilder b = new StringBuilder();
			for (String[] p : where(PostEndpoints.all(s), 2, code, false)) {
				StubServer.User u = s.byId(p[3]);
				int[] v = votes.getOrDefault(p[0], new int[2]);
				b.append(b.length() == 0 ? "" : "~").append((p[3].equals(r.user().id) ? "0" : p[3]) + "~" + p[0] + "~" + (u == null ? "" : u.name + " : ") + p[5]
						+ "\n+" + (num(p[6]) + v[0]) + " -" + (num(p[7]) + v[1]));
			}
			return b.toString();
		});
		// An integer: -1 = "own comment", else the comment's code (the app keeps it as voted).
		s.api("PlasCommandApp", r -> {
			String[] p = find(PostEndpoints.all(s), 0, r.p("ID"));
			if (p == null || p[3].equals(r.user().id))
				return "-1";
			if (mine.putIfAbsent(r.user().id + "/" + p[0], r.p("Like")) == null)
				votes.computeIfAbsent(p[0], k -> new int[2])[r.p("Like").equals("1") ? 0 : 1]++;
			return p[0];
		});
		// Only the writer's own comment goes.
		// The screenshots page (AppDetailsActivity's "تصاویر": a page of MProject/ with the app id
		// last): one the news section's article page leaves (registered before this one) shows the
		// app's pictures APK/Image/<id>-1..3.jpg.
		StubServer.Api other = s.pages.get("*");
		s.page("*", r -> {
			String out = other == null ? null : other.call(r);
			for (Map.Entry<String, String> q : r.q.entrySet())
				for (String[] a : s.table("apps"))
					if (out == null && (a[0].equals(q.getValue()) || a[0].equals(q.getKey())))
						out = "<html><body><h3>" + a[2] + "</h3><img src=\"{base}APK/Image/" + a[0] + "-1.jpg\"/><img src=\"{base}APK/Image/" + a[0]
								+ "-2.jpg\"/><img src=\"{base}APK/Image/" + a[0] + "-3.jpg\"/></body></html>";
			return out;
		});
		s.api("RemoveNazzarApp", r -> {
			String[] p = find(PostEndpoints.all(s), 0, r.p("ID"));
			if (p != null && p[3].equals(r.user().id))
				PostEndpoints.REMOVED.computeIfAbsent(s, k -> ConcurrentHashMap.newKeySet()).add(p[0]);
			return "1";
		});
	}

	static String rows(List<String[]> apps, Map<String, int[]> likes) {
		StringBuilder b = new StringBuilder();
		for (String[] a : apps) {
			int[] v = likes.getOrDefault(a[0], new int[2]);
			b.append(b.length() == 0 ? "" : "~").append(a[0] + "~" + a[2] + "~" + a[3] + "~" + a[4] + "~" + (num(a[5]) + v[0]) + "~" + (num(a[6]) + v[1]) + "~" + a[7]);
		}
		return b.toString();
	}
}
