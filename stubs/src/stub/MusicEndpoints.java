// Stand-in for the content server's music section: album lists, track lists, download links,
// lyrics and the random queue. Data: music.txt (albums) and tracks.txt.
package stub;

import java.util.ArrayList;
import java.util.List;

import static stub.StubServer.*;

class MusicEndpoints {

	// music.txt: id~type(1 pop,2 rap,3 foreign,4 collection)~album(0/1)~video(0/1)~title~banner("0" none)~commentId
	// tracks.txt: id~albumId~label~file~lyrics("" none)
	static void register(StubServer s) {
		// "header`rows": header "NOSHOW" or banner pairs "albumId~image" (first plain page only);
		// rows "albumId~title"; no "`" at all ends the list.
		s.api("MenuMusic", r -> {
			List<String[]> rows = search(s.table("music"), r.p("Search"));
			rows = where(rows, 1, r.p("Type"), true);
			if (r.i("Album", 0) == 1)
				rows = where(rows, 2, "1", false);
			if (r.i("Video", 0) == 1)
				rows = where(rows, 3, "1", false);
			List<String[]> pg = page(rows, 0, r.p("Last"), 10);
			if (pg.isEmpty())
				return "NOSHOW";
			String head = "NOSHOW";
			boolean plain = r.p("Last").equals("0") && r.p("Type").equals("0") && r.i("Album", 0) == 0 && r.i("Video", 0) == 0 && r.p("Search").equals("0");
			if (plain) {
				List<String[]> ban = new ArrayList<>();
				for (String[] m : rows)
					if (!m[5].equals("0") && ban.size() < 5)
						ban.add(m);
				if (!ban.isEmpty())
					head = join(ban, 0, 5);
			}
			return head + "`" + join(pg, 0, 4);
		});

		// "title~commentId~commentCount`label!lyricsFlag~trackId~..."; no "`" is shown as a message.
		StubServer.Api album = r -> {
			String[] m = find(s.table("music"), 0, r.p("ID"));
			if (m == null)
				return "این آلبوم پیدا نشد";
			StringBuilder b = new StringBuilder(m[4] + "~" + m[6] + "~" + PostEndpoints.comments(s, m[6]) + "`");
			for (String[] t : where(s.table("tracks"), 1, m[0], false))
				b.append(t[2]).append('!').append(t[4].isEmpty() ? "0" : "1").append('~').append(t[0]).append('~');
			return b.toString();
		};
		s.api("FavMusic", album);
		s.api("TopList", album);

		// "url~fileName" for every play mode.
		s.api("MusicDown20", r -> {
			String[] t = find(s.table("tracks"), 0, r.p("ID"));
			return t == null ? null : "{base}Music/" + t[3] + "~" + t[3];
		});
		s.api("MusicText", r -> {
			String[] t = find(s.table("tracks"), 0, r.p("ID"));
			return t == null || t[4].isEmpty() ? "متن موزیک خالی است" : t[4];
		});
		// By the playing file's path: its name is the track's file name.
		s.api("CheckMusicText", r -> {
			String n = r.p("NameFile").replaceAll(".*/", "");
			for (String[] t : s.table("tracks"))
				if (t[3].equals(n) && !t[4].isEmpty())
					return t[4];
			return "متن موزیک خالی است";
		});
		// "names~urls~images", each a "`" list of the same length.
		s.api("RMusic", r -> {
			List<String> n = new ArrayList<>(), u = new ArrayList<>(), im = new ArrayList<>();
			for (String[] t : s.table("tracks")) {
				n.add(t[2]);
				u.add("{base}Music/" + t[3]);
				im.add("{base}IT/MusicBanerLow/" + t[1] + ".zip");
			}
			return String.join("`", n) + "~" + String.join("`", u) + "~" + String.join("`", im);
		});
	}
}
