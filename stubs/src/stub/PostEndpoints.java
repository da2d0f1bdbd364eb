// Stand-in for the content server's social posts ("QR") and comment threads: section lists, search,
// a post with its replies, votes, deletion, and replies sent from the composer ("QR~`code").
// Data: posts.txt; new replies, votes and deletions are kept in memory.
package stub;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.StubServer.*;

class PostEndpoints {

	// posts.txt: id~part(section, "0" for a reply)~parent(post id or comment-list code, "0" for a post)~userId~time~text~likes~dislikes
	static final Map<StubServer, List<String[]>> ADDED = new ConcurrentHashMap<>();
	static final Map<StubServer, Set<String>> REMOVED = new ConcurrentHashMap<>();

	static void register(StubServer s) {
		List<String[]> added = ADDED.computeIfAbsent(s, k -> new CopyOnWriteArrayList<>());
		Set<String> removed = REMOVED.computeIfAbsent(s, k -> ConcurrentHashMap.newKeySet());
		Map<String, int[]> votes = new ConcurrentHashMap<>();

		// First page of a section: "newestId~" + rows of "id~Name از Location~time~text~avatar~days~likes~comments".
		s.api("QMShow", r -> {
			List<String[]> rows = where(all(s), 1, r.p("Part"), false);
			return (rows.isEmpty() ? "0" : rows.get(0)[0]) + "~" + rows(s, rows.subList(0, Math.min(10, rows.size())), votes, false);
		});
		// Later pages: Last is the number of rows already shown.
		s.api("QMShow19", r -> rows(s, skip(where(all(s), 1, r.p("Part"), false), r.i("Last", 0)), votes, false));
		s.api("QSearch", r -> rows(s, skip(find(s, r.p("STR")), 0), votes, false));
		s.api("QSearch18", r -> rows(s, skip(find(s, r.p("STR")), r.i("Last", 0)), votes, false));
		// The post itself, then its replies after LastID ("id~Name از Location~time~text~avatar~days~plus~minus").
		s.api("QTopPost", r -> {
			String[] p = StubServer.find(all(s), 0, r.p("IDQ"));
			return p == null ? "" : rows(s, Collections.singletonList(p), votes, true);
		});
		s.api("QR6", r -> {
			List<String[]> re = where(all(s), 2, r.p("Code"), false);
			Collections.reverse(re);
			// Oldest first, so the next page is the replies with ids above LastID.
			re.removeIf(p -> num(p[0]) <= num(r.p("LastID")));
			return rows(s, re.subList(0, Math.min(re.size(), Math.max(1, r.i("CountR", 20)))), votes, true);
		});
		s.api("PlasQR", r -> {
			if (StubServer.find(all(s), 0, r.p("Code")) == null)
				return "این پست پیدا نشد";
			votes.computeIfAbsent(r.p("Code"), k -> new int[2])[r.p("Like").equals("1") ? 0 : 1]++;
			return "1";
		});
		StubServer.Api remove = r -> {
			String id = r.p("IDQ").isEmpty() ? r.p("Code") : r.p("IDQ");
			String[] p = StubServer.find(all(s), 0, id);
			if (p == null || !p[3].equals(r.user().id))
				return "فقط نویسنده می تواند این پست را پاک کند";
			removed.add(id);
			return "1";
		};
		s.api("RemoveQ", remove);
		s.api("RemoveQR", remove);
		// "removedIds!newestId" for the app to drop what it keeps.
		s.api("RemoveQAll", r -> (removed.isEmpty() ? "0" : String.join("~", removed)) + "!" + (all(s).isEmpty() ? "0" : all(s).get(0)[0]));
		s.api("AcrtivePost", r -> StubServer.find(all(s), 0, r.p("IDQ")) == null ? "این پست پیدا نشد" : "1");
		s.api("InfoPost", r -> {
			String[] p = StubServer.find(all(s), 0, r.p("ID"));
			if (p == null)
				return "این پست پیدا نشد";
			StubServer.User u = s.byId(p[3]);
			return "نویسنده : " + (u == null ? p[3] : u.name) + "\nزمان : " + p[4] + "\nپاسخ ها : " + comments(s, p[0]);
		});
		// A reply to a post or comment list, from the composer.
		s.input("QR", (r, u, arg, text) -> {
			added.add(new String[]{String.valueOf(s.next()), "0", arg, u.id, "همین الان", text, "0", "0"});
			return "1";
		});
	}

	/** File rows and added rows, newest first, without the removed ones. */
	static List<String[]> all(StubServer s) {
		List<String[]> out = new ArrayList<>(ADDED.getOrDefault(s, Collections.emptyList()));
		Collections.reverse(out);
		out.addAll(s.table("posts"));
		out.removeIf(p -> REMOVED.getOrDefault(s, Collections.emptySet()).contains(p[0]));
		return out;
	}

	/** Number of replies under a post or comment-list code. */
	static int comments(StubServer s, String code) {
		return where(all(s), 2, code, false).size();
	}

	static List<String[]> skip(List<String[]> rows, int n) {
		return rows.subList(Math.min(n, rows.size()), Math.min(rows.size(), n + 10));
	}

	/** Posts holding the text, or "AUSER<id>": one user's posts. */
	static List<String[]> find(StubServer s, String q) {
		if (q.startsWith("AUSER"))
			return where(where(all(s), 2, "0", false), 3, q.substring(5), false);
		return search(where(all(s), 2, "0", false), q);
	}

	static String rows(StubServer s, List<String[]> rows, Map<String, int[]> votes, boolean plusMinus) {
		StringBuilder b = new StringBuilder();
		for (String[] p : rows) {
			StubServer.User u = s.byId(p[3]);
			int[] v = votes.getOrDefault(p[0], new int[2]);
			b.append(b.length() == 0 ? "" : "~").append(p[0]).append('~').append(u == null ? "کاربر" : u.title()).append('~').append(p[4]).append('~')
					.append(p[5]).append('~').append(u == null ? "0" : u.avatar).append('~').append(u == null ? 0 : u.days).append('~')
					.append(num(p[6]) + v[0]).append('~').append(plusMinus ? num(p[7]) + v[1] : comments(s, p[0]));
		}
		return b.toString();
	}
}
