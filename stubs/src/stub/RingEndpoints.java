// Stand-in for the content server's ringtone and call-waiting tone ("pishvaz") section.
// Data: rings.txt, pishvaz.txt, texts.txt (row "pishvaz": the three operator list titles).
package stub;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stub.StubServer.*;

class RingEndpoints {

	// rings.txt: id~kind(1,2 ringtone, 3 SMS tone, 4 alarm)~title~file
	// pishvaz.txt: id~operator(0,1,2)~title~artist~code~smsNumber~file
	static void register(StubServer s) {
		// Favourite ring ids per device (FavRing toggles, MenuRing Search=FAVO lists them).
		Map<String, Set<String>> fav = new ConcurrentHashMap<>();
		// "id~title~kind" triples; past the last row asmx's empty string (null to the app) ends the list.
		s.api("MenuRing", r -> {
			List<String[]> rows = s.table("rings");
			if (r.p("Search").equals("FAVO"))
				rows.removeIf(t -> !fav.getOrDefault(r.serial(), Set.of()).contains(t[0]));
			else
				rows = search(rows, r.p("Search"));
			List<String[]> pg = page(where(rows, 1, r.p("Type"), true), 0, r.p("Last"), 10);
			return pg.isEmpty() ? NONE : join(pg, 0, 2, 1);
		});
		s.api("URLRing", r -> {
			String[] t = find(s.table("rings"), 0, r.p("ID"));
			return t == null ? "" : "{base}Ring/" + t[3];
		});
		s.api("FavRing", r -> {
			if (find(s.table("rings"), 0, r.p("ID")) == null)
				return "پیدا نشد";
			Set<String> f = fav.computeIfAbsent(r.serial(), k -> ConcurrentHashMap.newKeySet());
			if (f.remove(r.p("ID")))
				return "از علاقه مندی ها حذف شد";
			f.add(r.p("ID"));
			return "به علاقه مندی ها اضافه شد";
		});

		// "id~title~artist~code" rows and the list title last; the title alone ends the list.
		s.api("Pishvaz", r -> {
			int op = r.i("Code", 0);
			List<String[]> rows = page(where(search(s.table("pishvaz"), r.p("Search")), 1, String.valueOf(op), false), 0, r.p("Last"), 10);
			String[] titles = find(s.table("texts"), 0, "pishvaz");
			String title = titles != null && op + 1 < titles.length ? titles[op + 1] : "پیشواز";
			return rows.isEmpty() ? title : join(rows, 0, 2, 3, 4) + "~" + title;
		});
		// "sms:number~code" opens the operator's subscription SMS.
		s.api("PishvazInstall", r -> {
			String[] t = find(s.table("pishvaz"), 0, r.p("CodeID"));
			return t == null ? "" : "sms:" + t[5] + "~" + t[4];
		});
		s.api("PishvazPlay", r -> {
			String[] t = find(s.table("pishvaz"), 0, r.p("CodeID"));
			return t == null ? "" : "{base}Ring/" + t[6];
		});
	}
}
