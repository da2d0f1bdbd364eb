// Stand-in for the content server's news section: folder lists, top news, article texts, image
// articles, the newspaper pages and the article web page. Data: news.txt, texts.txt ("newspaper").
package stub;

import java.util.ArrayList;
import java.util.List;

import static stub.StubServer.*;

class NewsEndpoints {

	// news.txt: id(cursor)~folder~key("vgl.." = image article)~title~text~images(space separated)
	static void register(StubServer s) {
		// "key~title~cursor" triples; Last is the cursor of the last row shown.
		s.api("MenuNews", r -> join(page(where(search(s.table("news"), r.p("Search")), 1, r.p("Type"), false), 0, r.p("Last"), 10), 2, 3, 0));
		// "key~title" pairs of the folder's newest (Today 1: the first three); the key is what a
		// tap routes on (MessageRouter) and NewsTData reads.
		s.api("TopNews", r -> join(page(where(s.table("news"), 1, r.p("Folder"), true), 0, "0", r.i("Today", 0) == 1 ? 3 : 10), 2, 3));
		// "key~title" pairs newer than the key in URL (NODATA = all), oldest first, then the date
		// twice ("yyyy/M/d"); CoinUpdate is the same over all folders.
		StubServer.Api update = r -> {
			List<String[]> rows = where(s.table("news"), 1, r.p("Folder"), true);
			String[] last = find(rows, 2, r.p("URL"));
			List<String[]> out = new ArrayList<>();
			for (String[] n : rows)
				if (last == null || num(n[0]) > num(last[0]))
					out.add(0, n);
			String d = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy/M/d"));
			return (out.isEmpty() ? "" : join(out, 2, 3) + "~") + d + "~" + d;
		};
		s.api("NewsUpdate", update);
		s.api("CoinUpdate", update);
		// An article's text: by "get"+key for news, by key for the other folders.
		s.api("NewsTData", r -> text(s, r.p("URL").replaceFirst("^get", "")));
		s.api("CoinData", r -> text(s, r.p("URL")));
		// "imageUrl~...~text" of an image article.
		s.api("NewsMultiMedia", r -> {
			String[] n = find(s.table("news"), 2, r.p("URL"));
			return n == null ? null : String.join("~", images(n)) + "~" + n[4];
		});
		s.api("NewsImageDownIT", r -> {
			// CodePic "0" = every image, n = the n-th.
			String[] n = byId(s, r.p("ID"));
			List<String> u = n == null ? new ArrayList<>() : images(n);
			int c = r.i("CodePic", 0);
			return c <= 0 ? String.join("~", u) : c <= u.size() ? u.get(c - 1) : "";
		});
		s.api("NEWSPAPER", r -> {
			String[] t = find(s.table("texts"), 0, "newspaper");
			List<String> u = new ArrayList<>();
			for (int i = 1; t != null && i < t.length; i++)
				u.add("{base}News/" + t[i]);
			return String.join("~", u);
		});
		// The article page (its path is the app's own; any page naming an article's id or key).
		s.page("*", r -> {
			for (String v : r.q.values()) {
				String[] n = byId(s, v);
				if (n != null)
					return VideoEndpoints.html(n[3], n[4]);
			}
			return null;
		});
	}

	static String[] byId(StubServer s, String v) {
		String[] n = find(s.table("news"), 0, v);
		return n != null ? n : find(s.table("news"), 2, v);
	}

	static String text(StubServer s, String key) {
		String[] n = find(s.table("news"), 2, key);
		return n == null ? "" : n[3] + "\n\n" + n[4];
	}

	static List<String> images(String[] n) {
		List<String> u = new ArrayList<>();
		for (String i : n[5].split(" "))
			if (!i.isEmpty())
				u.add("{base}News/" + i);
		return u;
	}
}
