// Stand-in for the content server's learning and book section: lessons (AMO), PDF books and novels,
// with their pages. Data: books.txt.
package stub;

import java.util.List;

import static stub.StubServer.*;

class BookEndpoints {

	// books.txt: id~kind(amo/pdf/roman/dastan)~type~name~size~commentId~file~text
	static void register(StubServer s) {
		// Lessons, and PDF books in the same form (one list screen reads both):
		// "id~name~size~commentCount~commentId".
		for (String kind : new String[] { "amo", "pdf" })
			s.api(kind.equals("amo") ? "MenuAMO" : "ListPDF", r -> {
				StringBuilder b = new StringBuilder();
				for (String[] a : list(s, r, kind))
					b.append(b.length() == 0 ? "" : "~").append(a[0] + "~" + a[3] + "~" + a[4] + "~" + PostEndpoints.comments(s, a[5]) + "~" + a[5]);
				return b.toString();
			});
		// Novels and stories: triples "id~name~kind" (1 novel, 2 story), as P19 reads them like the
		// ring list; past the last row asmx's empty string (null to the app) ends the list.
		s.api("MenuRoman", r -> {
			List<String[]> rows = search(s.table("books"), r.p("Search"));
			rows.removeIf(a -> !a[1].equals("roman") && !a[1].equals("dastan"));
			StringBuilder b = new StringBuilder();
			for (String[] a : page(where(rows, 2, r.p("Type"), true), 0, r.p("Last"), 10))
				b.append(b.length() == 0 ? "" : "~").append(a[0] + "~" + a[3] + "~" + (a[1].equals("roman") ? "1" : "2"));
			return b.length() == 0 ? NONE : b.toString();
		});
		StubServer.Api page = r -> {
			String[] a = find(s.table("books"), 0, r.p("ID"));
			if (a == null)
				return null;
			String html = VideoEndpoints.html(a[3], a[7]);
			// A PDF book's page carries its file as the page command Download~url~name.
			return !a[1].equals("pdf") ? html : html.replace("</body>", "<a href=\"AMO.aspx?EMT=Download~{base}Books/" + a[6] + "~" + a[6] + "\">دانلود</a></body>");
		};
		// Lessons, PDF books (PAM2 opens them in WebPageActivity2), and novels and stories too (P19
		// opens AMO.aspx?ID=..&Roman=1).
		s.page("AMO.aspx", page);
	}

	static List<String[]> list(StubServer s, StubServer.Req r, String kind) {
		List<String[]> rows = where(search(s.table("books"), r.p("Search")), 1, kind, false);
		return page(where(rows, 2, r.p("Type"), true), 0, r.p("Last"), 10);
	}
}
