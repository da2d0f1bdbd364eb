// Stand-in for the content server's small tools: search tags, support tickets (texts sent with the
// title "~`subject"), the daily fal, the links list and the helper-app prompt.
// Data: tags.txt, support.txt, fal.txt, links.txt, tools.txt.
package stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.StubServer.*;

class ToolEndpoints {

	// tags.txt: part~tag,tag,...   support.txt: the screen's two fixed rows, then public questions
	// and answers (a single field)
	// fal.txt: id~date~image("0" = the app's own)~text
	// tools.txt: tool~reply (a package name, "url~fileName~label", or a URL)
	static void register(StubServer s) {
		Map<String, List<String>> tickets = new ConcurrentHashMap<>();

		// "#tag,#tag,..." of a section (Part).
		s.api("ListSearchIT", r -> {
			String[] t = find(s.table("tags"), 0, r.p("Part"));
			return t == null ? "" : "#" + String.join(",#", t[1].split(","));
		});
		// Support is open ("1"); the public list and the device's own tickets are "~" rows.
		s.api("ActiveNazaraat", r -> "1");
		s.api("Nazaraat", r -> join(s.table("support"), 0));
		// The device's own list: the screen's two fixed rows, then its requests (unanswered here).
		s.api("NazaraatS", r -> join(s.table("support").subList(0, 2), 0) + "~" + String.join("~", tickets.getOrDefault(r.user().id, new CopyOnWriteArrayList<>())));
		s.input("", (r, u, arg, text) -> {
			tickets.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>()).add(arg + " : " + text.replace("~", " "));
			return "1";
		});
		// "date~image~text" of the fal asked for (idM), else the first one.
		s.api("Falday", r -> {
			List<String[]> f = s.table("fal");
			String[] x = find(f, 0, r.p("idM"));
			if (x == null && !f.isEmpty())
				x = f.get(0);
			return x == null ? "0~فال امروز آماده نیست" : x[1] + "~" + x[2] + "~" + x[3];
		});
		// Links (table TLink): "id~name~command~link~picture" rows of links.txt.
		s.api("LinkData", r -> join(s.table("links"), 0, 1, 2, 3, 4));
		// Type is "tool**arch**sdk**device".
		s.api("ToolsAppTwo", r -> {
			String[] t = find(s.table("tools"), 0, r.p("Type").split("\\*\\*")[0]);
			return t == null ? "" : String.join("~", java.util.Arrays.copyOfRange(t, 1, t.length));
		});
	}
}
