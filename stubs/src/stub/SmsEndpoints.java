// Stand-in for the content server's SMS-text collection: folder lists (latest, favourites, own,
// top), the folder sync, likes, friend requests to a sender, deletion, and texts users send
// (empty title). Data: sms.txt; favourites, likes and sent texts are kept in memory.
package stub;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.StubServer.*;

class SmsEndpoints {

	/** Who liked ("1/" + text id) or disliked ("0/" + text id) a text: the likers' lists (ListUsers2 Switch 7, 8). */
	static final Map<String, Set<String>> VOTERS = new ConcurrentHashMap<>();

	// sms.txt: id~folder~userId~text~likes~dislikes
	static void register(StubServer s) {
		List<String[]> added = new CopyOnWriteArrayList<>();
		Set<String> removed = ConcurrentHashMap.newKeySet();
		Map<String, Set<String>> favs = new ConcurrentHashMap<>();
		Map<String, int[]> likes = new ConcurrentHashMap<>();
		java.util.function.Supplier<List<String[]>> all = () -> {
			List<String[]> l = new ArrayList<>(added);
			Collections.reverse(l);
			l.addAll(s.table("sms"));
			l.removeIf(m -> removed.contains(m[0]));
			return l;
		};

		// "id~sender~avatar~text~likes~dislikes" rows. Fav: 0 latest, 1 favourites, 2 own, 3 top.
		s.api("ListSMSs", r -> {
			String me = r.user().id;
			int fav = r.i("Fav", 0);
			List<String[]> rows = search(all.get(), r.p("Search"));
			if (fav == 2)
				rows = where(rows, 2, me, false);
			else {
				rows = where(rows, 1, r.p("Type"), false);
				if (fav == 1)
					rows.removeIf(m -> !favs.getOrDefault(me, Collections.emptySet()).contains(m[0]));
				if (fav == 3)
					rows.sort((a, b) -> Long.compare(score(b, likes), score(a, likes)));
			}
			StringBuilder b = new StringBuilder();
			for (String[] m : page(rows, 0, fav == 3 && !r.p("Last").equals("0") ? "end" : r.p("Last"), 20)) {
				StubServer.User u = s.byId(m[2]);
				int[] v = likes.getOrDefault(m[0], new int[2]);
				b.append(b.length() == 0 ? "" : "~").append(m[0] + "~" + (u == null ? "ناشناس" : u.name) + "~" + (u == null ? "0" : u.avatar) + "~" + m[3] + "~"
						+ (num(m[4]) + v[0]) + "~" + (num(m[5]) + v[1]));
			}
			return b.toString();
		});
		// "id~text~sender" of the folder newer than ID, at most Count.
		s.api("SMSData", r -> {
			StringBuilder b = new StringBuilder();
			int n = 0;
			for (String[] m : where(all.get(), 1, r.p("Fol"), false))
				if (num(m[0]) > Math.max(0, num(r.p("ID"))) && n++ < r.i("Count", 70)) {
					StubServer.User u = s.byId(m[2]);
					b.append(b.length() == 0 ? "" : "~").append(m[0] + "~" + m[3] + "~" + (u == null ? "ناشناس" : u.name));
				}
			return b.toString();
		});
		s.api("SMSCountFolder", r -> String.valueOf(StartEndpoints.newer(where(all.get(), 1, r.p("Folder"), false), r.p("ID"))));
		// Send 1 = like and keep, 0 = dislike (drops it from favourites), 2 = remove from favourites.
		s.api("PlasMinesM", r -> {
			String id = r.p("IDSMS"), me = r.user().id;
			if (find(all.get(), 0, id) == null)
				return "0";
			Set<String> f = favs.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
			if (r.p("Send").equals("1") && f.add(id)) {
				likes.computeIfAbsent(id, k -> new int[2])[0]++;
				VOTERS.computeIfAbsent("1/" + id, k -> ConcurrentHashMap.newKeySet()).add(me);
			} else if (!r.p("Send").equals("1")) {
				f.remove(id);
				if (r.p("Send").equals("0") && VOTERS.computeIfAbsent("0/" + id, k -> ConcurrentHashMap.newKeySet()).add(me))
					likes.computeIfAbsent(id, k -> new int[2])[1]++;
			}
			return "1";
		});
		s.api("RequestFriendSMS", r -> {
			String[] m = find(all.get(), 0, r.p("IDSMS"));
			return m == null ? "پیام پیدا نشد" : FriendEndpoints.request(s, r.user(), s.byId(m[2]));
		});
		s.api("DeleteSMS", r -> {
			String[] m = find(all.get(), 0, r.p("IDSMS"));
			if (m == null)
				return "پیام پیدا نشد";
			if (!m[2].equals(r.user().id))
				return "درخواست حذف این پیام ثبت شد";
			removed.add(m[0]);
			return "پیام حذف شد";
		});
		// No caller in the app: a folder's top list (as ListSMSs Fav 3), one text, its likes, a report.
		s.api("SMSTop", r -> {
			r.q.put("Type", r.p("Folder"));
			r.q.put("Fav", "3");
			r.q.put("Last", "0");
			return s.apis.get("listsmss").call(r);
		});
		s.api("ReadMessageSMS", r -> {
			String[] m = find(all.get(), 0, r.p("ID"));
			return m == null ? "" : m[3];
		});
		s.api("EmtyazSMS", r -> {
			String[] m = find(all.get(), 0, r.p("ID"));
			return m == null ? "0" : String.valueOf(score(m, likes));
		});
		Set<String> reports = ConcurrentHashMap.newKeySet();
		s.api("SendReportSMS", r -> find(all.get(), 0, r.p("ID")) == null ? "پیام پیدا نشد"
				: reports.add(r.user().id + "/" + r.p("ID")) ? "گزارش شما ثبت شد" : "این پیام را قبلا گزارش کرده اید");
		s.api("LinkDSMS", r -> "0~پک کامل اس ام اس ها در این نسخه آماده نیست ، پیام ها را از بخش اس ام اس بخوانید");
		// A text a user sends: it joins the user's own list.
		s.input("SMS", (r, u, arg, text) -> {
			added.add(new String[]{String.valueOf(s.next()), "0", u.id, text, "0", "0"});
			return "1";
		});
	}

	static long score(String[] m, Map<String, int[]> likes) {
		return num(m[4]) + likes.getOrDefault(m[0], new int[2])[0];
	}
}
