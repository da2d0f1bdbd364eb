// Stand-in for the content server's film and video-clip section: lists, play/download links and the
// film page. Data: video.txt.
package stub;

import java.util.List;

import static stub.StubServer.*;

class VideoEndpoints {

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
		s.api("FavVideo", r -> find(s.table("video"), 0, r.p("ID")) == null ? "پیدا نشد" : "به علاقه مندی ها اضافه شد");
		// The film page the list opens (Mproject/Film.aspx?F=&S=&ID=).
		s.page("Film.aspx", r -> {
			String[] v = find(s.table("video"), 0, r.p("ID"));
			return v == null ? null : html(v[3], v[7], "{base}Video/" + v[6]);
		});
	}

	static List<String[]> list(StubServer s, StubServer.Req r, String kind) {
		List<String[]> rows = where(search(s.table("video"), r.p("Search")), 1, kind, false);
		return page(where(rows, 2, r.p("Type"), true), 0, r.p("Last"), 10);
	}

	/** A plain right-to-left page: title, text and an optional link. */
	static String html(String title, String text, String link) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body dir=\"rtl\"><h3>" + title + "</h3><p>"
				+ text.replace("\n", "<br>") + "</p>" + (link == null ? "" : "<a href=\"" + link + "\">" + link.replaceAll(".*/", "") + "</a>") + "</body></html>";
	}
}
