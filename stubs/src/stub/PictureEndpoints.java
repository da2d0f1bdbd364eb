// Stand-in for the content server's picture galleries: lists, the image file suffix, and image
// paths for the web pages. Data: pictures.txt; images ImageArtist/<id>-<n>.jpg (files.txt).
package stub;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.*;

class PictureEndpoints {

	/** Each device's favourite galleries: FavGallery adds or removes one, Search "FAVO" lists them. */
	static final Map<String, Set<String>> favs = new ConcurrentHashMap<>();

	// pictures.txt: id~type~title~imageCount
	static void register(StubServer s) {
		// "id~title~imageCount" triples.
		s.api("MenuPicture", r -> {
			List<String[]> rows = s.table("pictures");
			rows = r.p("Search").equals("FAVO") ? VideoEndpoints.mine(favs, r, rows) : search(rows, r.p("Search"));
			return join(page(where(rows, 1, r.p("Type"), true), 0, r.p("Last"), 10), 0, 2, 3);
		});
		s.api("TypePicGal", r -> find(s.table("pictures"), 0, r.p("ID")) == null ? "" : ".jpg");
		s.api("FavGallery", r -> find(s.table("pictures"), 0, r.p("ID")) == null ? "پیدا نشد" : VideoEndpoints.fav(favs, r, r.p("ID")));
		// Galleries newer than Last, oldest first: "id~title\n(N عکس)~count".
		s.api("PICArtist", r -> {
			List<String[]> all = s.table("pictures");
			StringBuilder b = new StringBuilder();
			for (int i = all.size() - 1; i >= 0; i--) {
				String[] p = all.get(i);
				if (num(p[0]) > Math.max(0, num(r.p("Last"))))
					b.append(b.length() == 0 ? "" : "~").append(p[0] + "~" + p[2] + "\n(" + p[3] + " عکس)~" + p[3]);
			}
			return b.toString();
		});
		// The first image of gallery <Code>, relative to the base ("" = none).
		s.api("DownloadImage", r -> find(s.table("pictures"), 0, r.p("Code")) == null ? "" : "ImageArtist/" + r.p("Code") + "-1.jpg");
	}
}
