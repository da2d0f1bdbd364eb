// Stand-in for the content server's start-up methods: device registration (ImageUser, SaveUser,
// UpdateUser), the home grid with its counters and key (CoUp25) and the host rediscovery page
// (Connect.ashx).
package stub;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.StubServer.num;

class StartEndpoints {

	static void register(StubServer s) {
		Map<String, String> keys = new ConcurrentHashMap<>();
		SecureRandom rnd = new SecureRandom();

		// A per-device token. It is opaque here: the stand-in checks no Fire value.
		StubServer.Api token = r -> keys.computeIfAbsent(r.serial(), k -> "ZK" + new BigInteger(80, rnd).toString(36));
		s.api("ImageUser", token);

		// Fields "~" mean "not given". Answers "name~userId" (TInfo's Name and Mobile columns).
		s.api("SaveUser", r -> {
			StubServer.User u = r.user();
			if (given(r.p("NF")))
				u.name = r.p("NF");
			if (given(r.p("EM")))
				u.email = r.p("EM");
			if (given(r.p("TEL")))
				u.tel = r.p("TEL");
			if (given(r.p("Mob")))
				u.mob = r.p("Mob");
			if (given(r.p("Moaref")))
				u.ref = r.p("Moaref");
			return u.name + "~" + u.id;
		});
		s.api("UpdateUser", r -> {
			StubServer.User u = r.user();
			if (given(r.p("NF2")) && !r.p("NF2").equals(u.name))
				RENAMES.computeIfAbsent(s, k -> new CopyOnWriteArrayList<>()).add(0, new String[]{u.id, u.name});
			if (given(r.p("NF2")))
				u.name = r.p("NF2");
			u.email = r.p("EM2");
			u.tel = r.p("TEL2");
			u.mob = r.p("Mob2");
			return "1";
		});

		// The home grid: one item per row of home.txt ("setting~text~source"), the key last.
		s.api("CoUp25", r -> {
			StubServer.User u = r.user();
			StringBuilder b = new StringBuilder();
			for (String[] h : s.table("home")) {
				String text = h[1], src = h.length > 2 ? h[2] : "";
				if (src.equals("name"))
					text = u.name + "×" + u.loc + "×" + u.id + "_" + u.avatar;
				else if (src.equals("asks"))
					text = text.replace("{n}", String.valueOf(u.asks.size()));
				else if (src.startsWith("count:"))
					text = text.replace("{n}", String.valueOf(count(s, r, src.substring(6))));
				else if (src.startsWith("each:")) {
					// "each:param:table:col:v1,v2,..": one count per value v, its cursor the v-th of "n!n!..".
					String[] a = src.split(":");
					String[] last = r.p(a[1]).split("!");
					String[] vals = a[4].split(",");
					StringBuilder n = new StringBuilder();
					for (int i = 0; i < vals.length; i++) {
						int at = Integer.parseInt(vals[i]) - 1;
						String l = at >= 0 && at < last.length ? last[at] : "0";
						n.append(newer(StubServer.where(s.table(a[2]), Integer.parseInt(a[3]), vals[i], false), l)).append('!');
					}
					text = text.replace("{n}", n.substring(0, n.length() - 1));
				}
				b.append(h[0]).append('`').append(text).append('~');
			}
			return b + token.call(r);
		});

		// Reached only through the fixed rediscovery hosts: sends the app back to this server.
		s.api("Connect.ashx", r -> r.p("LinkOld").equals(md5(r.base + "John Sample")) ? "R~" : "C~" + r.base + "~" + r.base);

		// The invite text the user may edit (the composer sends it back with the title "EMP~`").
		Map<String, String> invites = new ConcurrentHashMap<>();
		s.api("EditDavat", r -> {
			String[] t = StubServer.find(s.table("texts"), 0, "invite");
			return "1~" + invites.getOrDefault(r.user().id, t == null ? "" : t[1]);
		});
		s.input("EMP", (r, u, arg, text) -> {
			invites.put(u.id, text);
			return "1";
		});
	}

	/** Name changes, newest first: userId~old name (ListUsers2 Switch 6, the settings' name list). */
	static final Map<StubServer, List<String[]>> RENAMES = new ConcurrentHashMap<>();

	static String renames(StubServer s) {
		StringBuilder b = new StringBuilder();
		for (String[] n : RENAMES.getOrDefault(s, new CopyOnWriteArrayList<>())) {
			StubServer.User u = s.byId(n[0]);
			b.append(b.length() == 0 ? "" : "~").append(u.id + "~" + u.title() + "\nنام قبلی : " + n[1] + "\nکد کاربری : " + u.id + "~" + u.avatar + "~" + u.days);
		}
		return b.toString();
	}

	static boolean given(String v) {
		return !v.isEmpty() && !v.equals("~");
	}

	/** "table:param[:col=value]": rows of the table (optionally filtered) newer than the param. */
	static int count(StubServer s, StubServer.Req r, String spec) {
		String[] a = spec.split(":");
		List<String[]> rows = s.table(a[0]);
		if (a.length > 2) {
			String[] cv = a[2].split("=");
			rows = StubServer.where(rows, Integer.parseInt(cv[0]), cv[1], false);
		}
		return newer(rows, r.p(a[1]));
	}

	static int newer(List<String[]> rows, String last) {
		long l = Math.max(0, num(last));
		int n = 0;
		for (String[] row : rows)
			if (num(row[0]) > l)
				n++;
		return n;
	}

	static String md5(String s) throws Exception {
		StringBuilder h = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			h.append(String.format("%02x", x & 0xff));
		return h.toString();
	}
}
