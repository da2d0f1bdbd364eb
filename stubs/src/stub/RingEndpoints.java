// Stand-in for the content server's ringtone and call-waiting tone ("pishvaz") section.
// Data: rings.txt, pishvaz.txt, texts.txt (row "pishvaz": the three operator list titles).
package stub;

import java.util.List;

import static stub.StubServer.*;

class RingEndpoints {

	// rings.txt: id~kind(1,2 ringtone, 3 SMS tone, 4 alarm)~title~file
	// pishvaz.txt: id~operator(0,1,2)~title~artist~code~smsNumber~file
	static void register(StubServer s) {
		// "id~title~kind" triples.
		s.api("MenuRing", r -> join(page(where(search(s.table("rings"), r.p("Search")), 1, r.p("Type"), true), 0, r.p("Last"), 10), 0, 2, 1));
		s.api("URLRing", r -> {
			String[] t = find(s.table("rings"), 0, r.p("ID"));
			return t == null ? "" : "{base}Ring/" + t[3];
		});
		s.api("FavRing", r -> find(s.table("rings"), 0, r.p("ID")) == null ? "پیدا نشد" : "به علاقه مندی ها اضافه شد");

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
