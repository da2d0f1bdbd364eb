// Stand-in for the content server's in-app web pages (weather, prices, earthquakes, stats, rules,
// fal...). Data: pages/<Name>.html, prices.txt.
package stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.StubServer.*;

class PageEndpoints {

	static final Pattern TAG = Pattern.compile("\\{(prices|count):([A-Za-z0-9]+)\\}");

	static void register(StubServer s) throws IOException {
		// Each pages/<Name>.html answers "<Name>.aspx" in any folder, unless a section serves that
		// page itself. In a page, {serial} is the device serial the URL carried (%SER), {count:t}
		// the rows of t.txt and {prices:kind} a table of prices.txt rows of that kind.
		Path dir = s.data.resolve("pages");
		if (Files.isDirectory(dir))
			try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.html")) {
				for (Path f : files) {
					String name = f.getFileName().toString().replaceAll("\\.html$", "") + ".aspx";
					if (!s.pages.containsKey(name.toLowerCase(Locale.ROOT)))
						s.page(name, r -> fill(s, r, new String(Files.readAllBytes(f), StandardCharsets.UTF_8)));
				}
			}
	}

	static String fill(StubServer s, Req r, String html) {
		Matcher m = TAG.matcher(html.replace("{serial}", r.serial()));
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			StringBuilder t = new StringBuilder();
			if (m.group(1).equals("count"))
				t.append(s.table(m.group(2)).size());
			else {
				t.append("<table>");
				for (String[] p : where(s.table("prices"), 0, m.group(2), false))
					t.append("<tr><td>").append(p[1]).append("</td><td>").append(p[2]).append("</td></tr>");
				t.append("</table>");
			}
			m.appendReplacement(b, Matcher.quoteReplacement(t.toString()));
		}
		return m.appendTail(b).toString();
	}
}
