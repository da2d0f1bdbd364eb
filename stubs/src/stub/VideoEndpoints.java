// Stand-in for the content server's film and video-clip section: lists, play/download links and the
// film page. Data: video.txt.
package stub;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.*;

class VideoEndpoints {

	/** Each device's favourite films and clips: FavVideo adds or removes one, Search "FAVO" lists them. */
	static final Map<String, Set<String>> favs = new ConcurrentHashMap<>();

	// video.txt: id~kind(film/clip)~type~name~size~views~file~text
	static void register(StubServer s) {
		// Films: pairs "id~name".
		s.api("MenuFilm", r -> join(list(s, r, "film"), 0, 3));
		// Clips: "id~name~size~views".
		s.api("MenuVideo", r -> join(list(s, r, "clip"), 0, 3, 4, 5));
		// "url~fileName~text" for every mode; an unknown id is a message.
		s.api("VieoView", r -> {
			String[] v = find(s.table("video"), 0, r.p("ID"));
			return v == null ? "این ویدئو پیدا نشد" : "{base}Video/" + v[6] + "~" + v[6] + "~" + v[7];
		});
		s.api("FavVideo", r -> find(s.table("video"), 0, r.p("ID")) == null ? "پیدا نشد" : fav(favs, r, r.p("ID")));
		// The clips after Last, oldest first (4-tuples), then the id below the oldest clip kept.
		s.api("Clip", r -> {
			List<String[]> c = where(s.table("video"), 1, "clip", false), n = new java.util.ArrayList<>();
			for (String[] v : c)
				if (num(v[0]) > num(r.p("Last")))
					n.add(0, v);
			return join(n, 0, 3, 4, 5) + (n.isEmpty() ? "" : "~") + (c.isEmpty() ? 0 : num(c.get(c.size() - 1)[0]) - 1);
		});
		// The film page the list opens (Mproject/Film.aspx?F=&S=&ID=): download and play links in
		// the app's EMT form (Download~url~name, PRO~PL~URL~url~TEXT~title), and a favourite link.
		s.page("Film.aspx", r -> {
			String[] v = find(s.table("video"), 0, r.p("ID"));
			if (v == null)
				return null;
			String url = "{base}Video/" + v[6], msg = r.p("Fav").isEmpty() ? "" : "<p>" + fav(favs, r, v[0]) + "</p>";
			return html(v[3], v[7]).replace("</body>", msg + "<a href=\"Film.aspx?EMT=Download~" + url + "~" + v[6] + "\">دانلود</a><br><a href=\"Film.aspx?EMT=PRO~PL~URL~"
					+ url + "~TEXT~" + URLEncoder.encode(v[3], "UTF-8") + "\">پخش آنلاین</a><br><a href=\"Film.aspx?S=" + URLEncoder.encode(r.serial(), "UTF-8")
					+ "&ID=" + v[0] + "&Fav=1\">اضافه و حذف از علاقه مندی ها</a></body>");
		});
	}

	static List<String[]> list(StubServer s, StubServer.Req r, String kind) {
		List<String[]> rows = where(s.table("video"), 1, kind, false);
		rows = r.p("Search").equals("FAVO") ? mine(favs, r, rows) : search(rows, r.p("Search"));
		return page(where(rows, 2, r.p("Type"), true), 0, r.p("Last"), 10);
	}

	/** Adds id to the device's favourites in m, or removes it when it is there; answers which. */
	static String fav(Map<String, Set<String>> m, StubServer.Req r, String id) {
		Set<String> f = m.computeIfAbsent(r.serial(), k -> ConcurrentHashMap.newKeySet());
		return f.remove(id) ? "از علاقه مندی ها حذف شد" : f.add(id) ? "به علاقه مندی ها اضافه شد" : "";
	}

	/** The rows that are among the device's favourites in m. */
	static List<String[]> mine(Map<String, Set<String>> m, StubServer.Req r, List<String[]> rows) {
		Set<String> f = m.getOrDefault(r.serial(), Set.of());
		rows.removeIf(v -> !f.contains(v[0]));
		return rows;
	}

	/** A plain right-to-left page: title and text. */
	static String html(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body dir=\"rtl\"><h3>" + title + "</h3><p>"
				+ text.replace("\n", "<br>") + "</p></body></html>";
	}
}
