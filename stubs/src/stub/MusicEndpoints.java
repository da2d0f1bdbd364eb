// Stand-in for the content server's music section: album lists, track lists, download links,
// lyrics (and lyrics the users send), favourite albums and the random queue. Data: music.txt
// (albums) and tracks.txt; files under files/Music.
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.*;

class MusicEndpoints {

	// music.txt: id~type(1 pop,2 rap,3 foreign,4 collection)~album(0/1)~video(0/1)~title~banner("0" none)~commentId
	// tracks.txt: id~albumId~label~file~lyrics("" none)
	static void register(StubServer s) {
		// Favourite album ids per device (FavMusic toggles, MenuMusic Search=FAVO lists them).
		Map<String, Set<String>> fav = new ConcurrentHashMap<>();
		// Lyrics sent with the title "MATNM~`<path of the playing file>", by file name.
		Map<String, String> sent = new ConcurrentHashMap<>();

		// "header`rows": header "NOSHOW" or banner pairs "albumId~image" (first plain page only);
		// rows "albumId~title"; no "`" at all ends the list.
		s.api("MenuMusic", r -> {
			List<String[]> rows = s.table("music");
			if (r.p("Search").equals("FAVO")) {
				Set<String> f = fav.getOrDefault(r.serial(), Set.of());
				rows.removeIf(m -> !f.contains(m[0]));
			} else
				rows = search(rows, r.p("Search"));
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
		s.api("TopList", r -> {
			String[] m = find(s.table("music"), 0, r.p("ID"));
			if (m == null)
				return "این آلبوم پیدا نشد";
			StringBuilder b = new StringBuilder(m[4] + "~" + m[6] + "~" + PostEndpoints.comments(s, m[6]) + "`");
			for (String[] t : where(s.table("tracks"), 1, m[0], false))
				b.append(t[2]).append('!').append(lyrics(t, sent).isEmpty() ? "0" : "1").append('~').append(t[0]).append('~');
			return b.toString();
		});
		// Adds the album to the device's favourites, or takes it out; the text is shown as a toast.
		s.api("FavMusic", r -> {
			if (find(s.table("music"), 0, r.p("ID")) == null)
				return "این آلبوم پیدا نشد";
			Set<String> f = fav.computeIfAbsent(r.serial(), k -> ConcurrentHashMap.newKeySet());
			if (f.remove(r.p("ID")))
				return "از علاقه مندی ها حذف شد";
			f.add(r.p("ID"));
			return "به علاقه مندی ها اضافه شد";
		});

		// "url~fileName" for every play mode.
		s.api("MusicDown20", r -> {
			String[] t = find(s.table("tracks"), 0, r.p("ID"));
			return t == null ? null : "{base}Music/" + t[3] + "~" + t[3];
		});
		s.api("MusicText", r -> {
			String[] t = find(s.table("tracks"), 0, r.p("ID"));
			return t == null || lyrics(t, sent).isEmpty() ? "متن موزیک خالی است" : lyrics(t, sent);
		});
		// By the playing file's path (a stream URL or a downloaded file): its name is the track's file.
		s.api("CheckMusicText", r -> {
			String n = r.p("NameFile").replaceAll(".*/", "");
			for (String[] t : s.table("tracks"))
				if (t[3].equals(n) && !lyrics(t, sent).isEmpty())
					return lyrics(t, sent);
			return "متن موزیک خالی است";
		});
		s.input("MATNM", (r, u, arg, text) -> {
			sent.put(arg.replaceAll(".*/", ""), text);
			return "1";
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

	/** The track's lyrics: the data file's, else the last text a user sent for its file. */
	static String lyrics(String[] t, Map<String, String> sent) {
		return !t[4].isEmpty() ? t[4] : sent.getOrDefault(t[3], "");
	}
}
