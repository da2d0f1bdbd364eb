// Stand-in for the content server's chat rooms and private chats: room list, polling, entering and
// leaving, who is online, private chat requests, blocking, and texts sent with the title
// "O~`colour`chatId`roomId" (or "O~`Black`chatId" while typing). Data: rooms.txt, chat.txt
// (the rooms' earlier messages); everything said here is kept in memory.
package stub;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

class ChatEndpoints {

	// rooms.txt: roomId~title~enable("0" open, else the reason shown)~members(user ids, comma separated)
	// chat.txt: roomId~userId~text~colour
	static final class Priv {
		final String id, a, b;
		volatile boolean open = true, accepted;
		final List<String[]> msgs = new CopyOnWriteArrayList<>();

		Priv(String id, String a, String b) {
			this.id = id;
			this.a = a;
			this.b = b;
		}

		String other(String u) {
			return u.equals(a) ? b : a;
		}
	}

	static void register(StubServer s) {
		Map<String, List<String[]>> rooms = new ConcurrentHashMap<>();
		Map<String, Set<String>> online = new ConcurrentHashMap<>();
		Map<String, Priv> privs = new ConcurrentHashMap<>();
		Map<String, Queue<String>> control = new ConcurrentHashMap<>();
		Set<String> blocked = ConcurrentHashMap.newKeySet();

		// A room's messages: "msgId~userId~name~text~colour" rows, seeded from chat.txt on first use.
		java.util.function.Function<String, List<String[]>> room = id -> rooms.computeIfAbsent(id, k -> {
			List<String[]> l = new CopyOnWriteArrayList<>();
			for (String[] c : StubServer.where(s.table("chat"), 0, k, false))
				l.add(new String[]{String.valueOf(s.next()), c[1], name(s, c[1]), c[2], c[3]});
			return l;
		});
		java.util.function.Function<String, Set<String>> here = id -> online.computeIfAbsent(id, k -> {
			Set<String> o = ConcurrentHashMap.newKeySet();
			String[] rm = StubServer.find(s.table("rooms"), 0, k);
			if (rm != null && rm.length > 3)
				o.addAll(Arrays.asList(rm[3].split(",")));
			o.remove("");
			return o;
		});
		java.util.function.BiConsumer<String, String> tell = (u, c) -> control.computeIfAbsent(u, k -> new ConcurrentLinkedQueue<>()).add(c);

		// "roomId~title-online~enable" triples.
		s.api("ListRoom", r -> {
			StringBuilder b = new StringBuilder();
			for (String[] rm : s.table("rooms"))
				b.append(b.length() == 0 ? "" : "~").append(rm[0] + "~" + rm[1] + "-" + here.apply(rm[0]).size() + "~" + rm[2]);
			return b.toString();
		});
		s.api("ONChat2", r -> {
			here.apply(r.p("Room")).add(r.user().id);
			return "1";
		});
		s.api("OFFChat", r -> {
			String me = r.user().id;
			for (Priv p : privs.values())
				if (p.open && (p.a.equals(me) || p.b.equals(me))) {
					p.open = false;
					tell.accept(p.other(me), "Discon22~");
				}
			return "1";
		});
		// "userId~name" pairs of who is in the room; the device itself is "-1" (not selectable).
		s.api("listOnChat2", r -> {
			String me = r.user().id;
			StringBuilder b = new StringBuilder();
			for (String id : here.apply(r.p("Room")))
				b.append(b.length() == 0 ? "" : "~").append(id.equals(me) ? "-1" : id).append('~').append(name(s, id));
			return b.toString();
		});
		// A private chat request: the other side is asked on its next poll ("Con22~chatId~name");
		// people of the data files, who poll nothing, accept at once.
		s.api("ConnectChat2", r -> {
			StubServer.User u = r.user(), t = s.byId(r.p("ID"));
			if (t == null || t.id.equals(u.id))
				return "0";
			Priv p = new Priv(String.valueOf(s.next()), u.id, t.id);
			privs.put(p.id, p);
			tell.accept(u.id, "Coonect22~");
			if (t.serial == null) {
				p.accepted = true;
				tell.accept(u.id, "Connect2S~");
			}
			else
				tell.accept(t.id, "Con22~" + p.id + "~" + u.name);
			return p.id;
		});
		s.api("NoLikeChat", r -> {
			Priv p = privs.get(r.p("ID"));
			if (p != null && p.open) {
				p.open = false;
				tell.accept(p.a, "DisconNLike22~");
			}
			return "1";
		});
		s.api("ISBLOCK2", r -> {
			String key = r.user().id + "/" + r.p("IDRome") + "/" + r.p("Seryalg");
			if (r.p("B").equals("1")) {
				blocked.add(key);
				return "کاربر در این اتاق برای شما بلاک شد";
			}
			blocked.remove(key);
			return "کاربر از بلاک خارج شد";
		});

		// The poll: a pending control text first; then new rows after Last
		// ("msgId~userId~name~text`colour~avatar~flag", flag "1" = someone else); a room with
		// nothing new answers its status line ("title - n نفر```").
		s.api("Chat3Pic", r -> {
			StubServer.User u = r.user();
			Queue<String> q = control.get(u.id);
			if (q != null && !q.isEmpty())
				return q.poll();
			String id = r.p("ID");
			List<String[]> src;
			String roomId = r.p("Room");
			if (!id.equals("0")) {
				Priv p = privs.get(id);
				if (p == null || !p.open)
					return "";
				if (u.id.equals(p.b) && !p.accepted) {
					// The invited side's first poll with the chat id is its acceptance.
					p.accepted = true;
					tell.accept(p.a, "Connect2S~");
				}
				src = p.msgs;
			} else {
				here.apply(roomId).add(u.id);
				src = room.apply(roomId);
			}
			long last = StubServer.num(r.p("Last"));
			List<String[]> rows = new ArrayList<>();
			for (String[] m : src)
				if ((last <= 0 || StubServer.num(m[0]) > last) && !blocked.contains(u.id + "/" + roomId + "/" + m[1]))
					rows.add(m);
			if (last <= 0 && rows.size() > 20)
				rows = rows.subList(rows.size() - 20, rows.size());
			if (rows.isEmpty()) {
				if (!id.equals("0"))
					return "";
				String[] rm = StubServer.find(s.table("rooms"), 0, roomId);
				return (rm == null ? "" : rm[1]) + " - " + here.apply(roomId).size() + " نفر```";
			}
			StringBuilder b = new StringBuilder();
			for (String[] m : rows) {
				StubServer.User w = s.byId(m[1]);
				b.append(b.length() == 0 ? "" : "~").append(m[0] + "~" + m[1] + "~" + m[2] + "~" + m[3] + "`" + m[4] + "~" + (w == null ? "0" : w.avatar) + "~" + (m[1].equals(u.id) ? "0" : "1"));
			}
			return b.toString();
		});

		// No caller in the app: the poll without pictures, and how many are in the rooms.
		s.api("Chat3", s.apis.get("chat3pic"));
		s.api("CountChat", r -> String.valueOf(online.values().stream().mapToInt(Set::size).sum()));

		// Texts said in a room or a private chat, and the typing notice.
		s.input("O", (r, u, arg, text) -> {
			String[] a = arg.split("`");
			if (a.length == 2) {
				Priv p = privs.get(a[1]);
				if (p != null && p.open)
					tell.accept(p.other(u.id), "~Type~");
				return "1";
			}
			if (a.length < 3)
				return "این پیام پذیرفته نشد";
			if (!a[1].equals("0")) {
				Priv p = privs.get(a[1]);
				if (p == null || !p.open)
					return "چت خصوصی بسته شده است";
				p.msgs.add(new String[]{String.valueOf(s.next()), u.id, u.name, text, a[0]});
			} else {
				// The room's earlier messages are loaded first, so ids keep their order.
				List<String[]> l = room.apply(a[2]);
				l.add(new String[]{String.valueOf(s.next()), u.id, u.name, text, a[0]});
			}
			return "1";
		});
	}

	static String name(StubServer s, String id) {
		StubServer.User u = s.byId(id);
		return u == null ? "کاربر" : u.name;
	}
}
