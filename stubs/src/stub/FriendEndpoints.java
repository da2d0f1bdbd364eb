// Stand-in for the content server's people, friends, groups and mailbox: user lists, friend
// requests, group joining, private messages (title "SEM~`userId"), the mailbox lists, the message
// push read into the app's Message.db (ReadSandogh) and the background poll (Check.asmx/CheckMe).
// Data: users.txt (in StubServer), groups.txt, notices.txt, texts.txt ("welcome"); the rest is
// kept in memory.
package stub;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.StubServer.*;

class FriendEndpoints {

	// groups.txt: id~name~text~password("" = free to join)~imageId
	// notices.txt: id~class or URL~picture~flash text~shown text
	static final class Mail {
		final String id, from, to, text, time;
		volatile boolean read;

		Mail(String id, String from, String to, String text) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.text = text;
			this.time = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
		}
	}

	static void register(StubServer s) {
		List<Mail> mails = new CopyOnWriteArrayList<>();
		Map<String, List<Mail>> outbox = new ConcurrentHashMap<>();
		Map<String, Set<String>> hidden = new ConcurrentHashMap<>();
		Map<String, Set<String>> members = new ConcurrentHashMap<>();
		Map<String, List<Mail>> lastRead = new ConcurrentHashMap<>();
		Set<String> welcomed = ConcurrentHashMap.newKeySet();

		java.util.function.Function<String, List<Mail>> box = u -> outbox.computeIfAbsent(u, k -> new CopyOnWriteArrayList<>());
		java.util.function.Function<String, Set<String>> in = g -> members.computeIfAbsent(g, k -> ConcurrentHashMap.newKeySet());
		// A message to a user, or to every member of group "C<id>".
		java.util.function.BiFunction<Mail, String, Mail> post = (m, me) -> {
			mails.add(m);
			if (m.to.startsWith("C")) {
				for (String id : in.apply(m.to.substring(1)))
					if (!id.equals(me))
						box.apply(id).add(m);
			} else
				box.apply(m.to).add(m);
			return m;
		};
		// The first message push of a device starts with the welcome text of texts.txt.
		java.util.function.Consumer<StubServer.User> welcome = u -> {
			String[] w = find(s.table("texts"), 0, "welcome");
			if (w != null && welcomed.add(u.id))
				post.apply(new Mail(String.valueOf(s.next()), w[1], u.id, w[2]), w[1]);
		};

		// ---- people and friends

		// Switch 1 friends with the requests to me (" **") and mine (" ##"), 2 requests to me, 3 my
		// requests, 4 search (CodeU), 6 name changes, 7 and 8 who liked or disliked SMS text CodeU,
		// 80 groups, other codes everybody.
		// Rows "id~Name از Location\nstatus\nline3~avatar~days" (groups: see below).
		s.api("ListUsers2", r -> {
			StubServer.User me = r.user();
			int sw = r.i("Switch", 0);
			if (sw == 80)
				return groups(s, r, in);
			if (sw == 6)
				return StartEndpoints.renames(s);
			List<StubServer.User> all = new ArrayList<>(s.users.values());
			all.sort((a, b) -> Long.compare(num(b.id), num(a.id)));
			List<StubServer.User> rows = new ArrayList<>();
			String q = r.p("CodeU");
			for (StubServer.User u : all) {
				boolean ok;
				if (sw == 1)
					ok = me.friends.contains(u.id) || me.asks.contains(u.id) || u.asks.contains(me.id);
				else if (sw == 2)
					ok = me.asks.contains(u.id);
				else if (sw == 3)
					ok = u.asks.contains(me.id);
				else if (sw == 7 || sw == 8)
					ok = SmsEndpoints.VOTERS.getOrDefault((sw == 7 ? "1/" : "0/") + q, Collections.emptySet()).contains(u.id);
				else
					ok = !u.id.equals(me.id) && (sw != 4 || u.name.contains(q) || u.id.equals(q));
				if (ok)
					rows.add(u);
			}
			int from = 0;
			if (r.i("LastID", -1) > 0)
				for (int i = 0; i < rows.size(); i++)
					if (rows.get(i).id.equals(r.p("LastID")))
						from = i + 1;
			StringBuilder b = new StringBuilder();
			for (StubServer.User u : rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + Math.max(1, r.i("Count", 15))))) {
				boolean asked = me.asks.contains(u.id);
				b.append(b.length() == 0 ? "" : "~").append(u.id + "~" + u.title() + "\n" + u.status + (asked ? " **" : u.asks.contains(me.id) ? " ##" : "") + "\nکد کاربری : " + u.id + "~" + u.avatar + "~" + u.days);
			}
			return b.toString();
		});
		s.api("RequestFriend", r -> request(s, r.user(), s.byId(r.p("IDSeter"))));
		StubServer.Api unfriend = r -> {
			StubServer.User me = r.user();
			String id = r.p("IDSeter").isEmpty() ? r.p("ID") : r.p("IDSeter");
			drop(s, me, id);
			return "از لیست دوستان حذف شد";
		};
		s.api("DelFriend", unfriend);
		s.api("RemoveFriendSa", unfriend);
		s.api("DeleteFrAll", r -> {
			for (String id : r.p("All").split("~"))
				drop(s, r.user(), id);
			return "1";
		});
		s.api("PostFriend", r -> {
			String[] p = find(PostEndpoints.all(s), 0, r.p("IDPost"));
			if (p == null || s.byId(r.p("IDUser")) == null)
				return "ارسال نشد";
			post.apply(new Mail(String.valueOf(s.next()), r.user().id, r.p("IDUser"), p[5]), r.user().id);
			return "پست برای دوست شما ارسال شد";
		});
		s.api("SyncIDSet", r -> {
			StubServer.User u = s.byId(r.p("ID"));
			return u == null ? "" : u.status;
		});
		// Groups: "NO" wrong password, "OK" joined (ID -1: the group whose password is Pass).
		s.api("JoinChat", r -> {
			String[] g = r.p("ID").equals("-1") ? find(s.table("groups"), 3, r.p("Pass")) : find(s.table("groups"), 0, r.p("ID"));
			if (g == null)
				return "گروه پیدا نشد";
			if (!g[3].isEmpty() && !g[3].equals(r.p("Pass")))
				return "NO";
			in.apply(g[0]).add(r.user().id);
			return "OK";
		});

		// ---- mailbox

		s.input("SEM", (r, u, arg, text) -> {
			if (!arg.startsWith("C") && s.byId(arg) == null)
				return "کاربر پیدا نشد";
			if (arg.startsWith("C") && !in.apply(arg.substring(1)).contains(u.id))
				return "شما عضو این گروه نیستید";
			post.apply(new Mail(String.valueOf(s.next()), u.id, arg, text), u.id);
			return "1";
		});
		// Conversations, newest first: "partnerId~Name از Location\nlast text\ntime[ نخوانده]~avatar~days".
		s.api("ViewSandog2", r -> {
			StubServer.User me = r.user();
			if (r.i("LastID", -1) > 0)
				return "";
			Map<String, Mail> last = new LinkedHashMap<>();
			Map<String, Boolean> unread = new HashMap<>();
			for (int i = mails.size() - 1; i >= 0; i--) {
				Mail m = mails.get(i);
				String other = m.from.equals(me.id) ? m.to : m.to.equals(me.id) ? m.from : null;
				if (other == null || other.startsWith("C") || hidden.getOrDefault(me.id, Collections.emptySet()).contains(m.id))
					continue;
				last.putIfAbsent(other, m);
				if (m.to.equals(me.id) && !m.read)
					unread.put(other, true);
			}
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, Mail> e : last.entrySet()) {
				StubServer.User u = s.byId(e.getKey());
				if (u == null)
					continue;
				b.append(b.length() == 0 ? "" : "~").append(u.id + "~" + u.title() + "\n" + e.getValue().text.split("\u021d")[0] + "\n" + e.getValue().time
						+ (unread.containsKey(u.id) ? " نخوانده" : "") + "~" + u.avatar + "~" + u.days);
			}
			return b.toString();
		});
		// One conversation, newest first, 20 a page before Last: "id×text×date×incoming×read×…×1~avatar".
		s.api("ReadMessage3", r -> {
			StubServer.User me = r.user();
			String other = r.p("ID");
			boolean group = other.startsWith("C");
			List<Mail> conv = new ArrayList<>();
			for (Mail m : mails)
				if ((group ? m.to.equals(other) : (m.from.equals(me.id) && m.to.equals(other)) || (m.from.equals(other) && m.to.equals(me.id)))
						&& !hidden.getOrDefault(me.id, Collections.emptySet()).contains(m.id))
					conv.add(m);
			Collections.reverse(conv);
			int from = 0;
			for (int i = 0; i < conv.size(); i++)
				if (conv.get(i).id.equals(r.p("Last")))
					from = i + 1;
			StringBuilder b = new StringBuilder();
			for (Mail m : conv.subList(Math.min(from, conv.size()), Math.min(conv.size(), from + 20))) {
				boolean incoming = !m.from.equals(me.id);
				b.append(m.id).append('×').append(m.text).append('×').append(m.time).append('×').append(incoming ? "1" : "0").append('×').append(m.read ? "1" : "0").append('×');
				if (incoming && !group)
					m.read = true;
			}
			StubServer.User u = s.byId(other);
			return b + "1~" + (u == null ? "0" : u.avatar);
		});
		s.api("DeleteSandogh", r -> {
			hidden.computeIfAbsent(r.user().id, k -> ConcurrentHashMap.newKeySet()).add(r.p("ID"));
			return "1";
		});
		s.api("DeleteSandoghOneUser", r -> {
			String me = r.user().id, other = r.p("ID");
			for (Mail m : mails)
				if ((m.from.equals(me) && m.to.equals(other)) || (m.from.equals(other) && m.to.equals(me)))
					hidden.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet()).add(m.id);
			return "گفتگو حذف شد";
		});
		s.api("DeleteSandoghAll", r -> {
			String me = r.user().id;
			for (Mail m : mails)
				if (m.from.equals(me) || m.to.equals(me))
					hidden.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet()).add(m.id);
			return "1";
		});

		// The push into Message.db: "users```messages"; users "id~name~avatar~days" and messages
		// "mailId~fromId~text~0~time~0", each list "`"-separated; "0" when nothing is waiting.
		StubServer.Api read = r -> {
			StubServer.User me = r.user();
			welcome.accept(me);
			List<Mail> l = new ArrayList<>(box.apply(me.id));
			lastRead.put(me.id, l);
			if (l.isEmpty())
				return "0";
			Set<String> from = new LinkedHashSet<>();
			StringBuilder ms = new StringBuilder();
			for (Mail m : l) {
				String who = m.to.startsWith("C") ? m.to : m.from;
				from.add(who);
				ms.append(ms.length() == 0 ? "" : "`").append(m.id + "~" + who + "~" + clean(m.text) + "~0~" + m.time + "~0");
			}
			StringBuilder us = new StringBuilder();
			for (String id : from) {
				StubServer.User u = s.byId(id);
				String[] g = id.startsWith("C") ? find(s.table("groups"), 0, id.substring(1)) : null;
				String name = u != null ? u.title() : g != null ? g[1] : id;
				us.append(us.length() == 0 ? "" : "`").append(id + "~" + clean(name) + "~" + (u != null ? u.avatar : g != null ? g[4] : "0") + "~" + (u != null ? u.days : 0));
			}
			return us + "```" + ms;
		};
		s.api("ReadSandogh", read);
		StubServer.Api removed = r -> {
			String me = r.user().id;
			box.apply(me).removeAll(lastRead.getOrDefault(me, Collections.emptyList()));
			return "1";
		};
		s.api("RemoveSAN", removed);
		s.api("RemoveSAN205", removed);
		// The background poll: "1~name``0``userId~text~avatar" per waiting message and
		// "3~id~class~picture~flash~shown" per notice newer than L, joined with "```"; else "0".
		s.api("CheckMe", r -> {
			StubServer.User me = r.user();
			welcome.accept(me);
			List<String> out = new ArrayList<>();
			for (Mail m : box.apply(me.id)) {
				StubServer.User u = s.byId(m.from);
				out.add("1~" + clean(u == null ? "" : u.name) + "``0``" + m.from + "~" + clean(m.text.split("\u021d")[0]) + "~" + (u == null ? "0" : u.avatar));
			}
			for (String[] n : s.table("notices"))
				if (num(n[0]) > Math.max(0, num(r.p("L"))))
					out.add("3~" + String.join("~", n));
			return out.isEmpty() ? "0" : String.join("```", out);
		});
	}

	static String clean(String t) {
		return t.replace("~", " ").replace("`", " ").replace("'", "");
	}

	/** A friend request: answered at once by a request the other side made, or by people of the data files. */
	static String request(StubServer s, StubServer.User me, StubServer.User t) {
		if (t == null || t == me)
			return "کاربر پیدا نشد";
		if (me.friends.contains(t.id))
			return "این کاربر در لیست دوستان شماست";
		if (t.serial == null || me.asks.remove(t.id)) {
			me.friends.add(t.id);
			t.friends.add(me.id);
			return "به لیست دوستان اضافه شد";
		}
		t.asks.add(me.id);
		return "درخواست دوستی ارسال شد";
	}

	static void drop(StubServer s, StubServer.User me, String id) {
		me.friends.remove(id);
		me.asks.remove(id);
		StubServer.User t = s.byId(id);
		if (t != null) {
			t.friends.remove(me.id);
			t.asks.remove(me.id);
		}
	}

	/** Groups: "id~name\ntext~text~members~imageId~free(1)~member(1)" rows. */
	static String groups(StubServer s, StubServer.Req r, java.util.function.Function<String, Set<String>> in) {
		List<String[]> rows = search(s.table("groups"), r.p("CodeU"));
		StringBuilder b = new StringBuilder();
		for (String[] g : page(rows, 0, r.i("LastID", -1) > 0 ? r.p("LastID") : "0", Math.max(1, r.i("Count", 15))))
			b.append(b.length() == 0 ? "" : "~").append(g[0] + "~" + g[1] + "\n" + g[2] + "~" + g[2] + "~" + in.apply(g[0]).size() + "~" + g[4] + "~"
					+ (g[3].isEmpty() ? "1" : "0") + "~" + (in.apply(g[0]).contains(r.user().id) ? "1" : "0"));
		return b.toString();
	}
}
