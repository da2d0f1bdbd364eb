// Stand-in for the content server's learning and book section: lessons (AMO), PDF books and novels,
// with their pages. Data: books.txt.
package stub;

import java.util.List;

import static stub.StubServer.*;

class BookEndpoints {

	// books.txt: id~kind(amo/pdf/roman)~type~name~size~commentId~file~text
	static void register(StubServer s) {
		// Lessons: "id~name~size~commentCount~commentId".
		s.api("MenuAMO", r -> {
			StringBuilder b = new StringBuilder();
			for (String[] a : list(s, r, "amo"))
				b.append(b.length() == 0 ? "" : "~").append(a[0] + "~" + a[3] + "~" + a[4] + "~" + PostEndpoints.comments(s, a[5]) + "~" + a[5]);
			return b.toString();
		});
		// PDF books: "id~name~size" (no screen asks yet).
		s.api("ListPDF", r -> join(list(s, r, "pdf"), 0, 3, 4));
		// Novels: pairs "id~name" (the novels page reads pairs).
		s.api("MenuRoman", r -> join(list(s, r, "roman"), 0, 3));
		StubServer.Api page = r -> {
			String[] a = find(s.table("books"), 0, r.p("ID"));
			return a == null ? null : VideoEndpoints.html(a[3], a[7], a[6].isEmpty() ? null : "{base}Books/" + a[6]);
		};
		s.page("AMO.aspx", page);
		s.page("Roman.aspx", page);
	}

	static List<String[]> list(StubServer s, StubServer.Req r, String kind) {
		List<String[]> rows = where(search(s.table("books"), r.p("Search")), 1, kind, false);
		return page(where(rows, 2, r.p("Type"), true), 0, r.p("Last"), 10);
	}
}
