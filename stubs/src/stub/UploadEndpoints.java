// Stand-in for the content server's shared files ("upload") section: the list, categories,
// descriptions, download links, reports, deletion, quota, and the upload protocol of DownloadService.
// Data: uploads.txt, types.txt; files users send are kept in the uploads folder, the rest in memory.
package stub;

import java.io.RandomAccessFile;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.StubServer.*;

class UploadEndpoints {

	// uploads.txt: id~type~userId~name~size~icon(music/l10/l21)~file~description
	static void register(StubServer s) {
		List<String[]> added = new CopyOnWriteArrayList<>();
		Set<String> removed = ConcurrentHashMap.newKeySet();
		Map<String, String> pending = new ConcurrentHashMap<>();
		Map<String, String> desc = new ConcurrentHashMap<>();

		// Every file (sent ones first), without the removed.
		java.util.function.Supplier<List<String[]>> all = () -> {
			List<String[]> l = new ArrayList<>(added);
			Collections.reverse(l);
			l.addAll(s.table("uploads"));
			l.removeIf(u -> removed.contains(u[0]));
			return l;
		};

		// "id~name~size~icon~0" rows; My=1 lists the device's own files.
		s.api("listUpload", r -> {
			List<String[]> rows = where(search(all.get(), r.p("Search")), 1, r.p("TypeUp"), true);
			if (r.i("My", 0) == 1)
				rows = where(rows, 2, r.user().id, false);
			StringBuilder b = new StringBuilder();
			for (String[] u : page(rows, 0, r.p("Last"), 10))
				b.append(b.length() == 0 ? "" : "~").append(u[0] + "~" + u[3] + "~" + u[4] + "~" + u[5] + "~0");
			return b.toString();
		});
		s.api("listTypeUp", r -> join(where(s.table("types"), 0, "up", false), 1, 2));
		// The description; for editing (IDUse 1) only the owner gets it, others "NULL".
		s.api("CoommandUpload", r -> {
			String[] u = find(all.get(), 0, r.p("ID"));
			if (u == null || (r.i("IDUse", 2) == 1 && !u[2].equals(r.user().id)))
				return "NULL";
			return desc.getOrDefault(u[0], u[7]);
		});
		s.input("UP", (r, me, arg, text) -> {
			String[] u = find(all.get(), 0, arg);
			if (u == null || !u[2].equals(me.id))
				return "فقط صاحب فایل می تواند توضیحات را تغییر دهد";
			desc.put(arg, text);
			return "1";
		});
		// "url~0~fileName".
		s.api("DownloadUploadQ", r -> {
			String[] u = find(all.get(), 0, r.p("ID"));
			return u == null ? "" : "{base}Uploading/Files/" + u[6] + "~0~" + u[6];
		});
		s.api("UploadReport", r -> find(all.get(), 0, r.p("ID")) == null ? "فایل پیدا نشد" : "گزارش شما ثبت شد");
		s.api("DeleteUploadbyID", r -> {
			String[] u = find(all.get(), 0, r.p("ID"));
			if (u == null || !u[2].equals(r.user().id))
				return "فقط صاحب فایل می تواند آن را حذف کند";
			removed.add(u[0]);
			return "فایل حذف شد";
		});
		// Switchr: 1 the device's unfinished uploads, 3 its shared files, 4 the files sent to it,
		// 2 question attachments (none kept here), 10 all of them.
		s.api("DeleteUploadbySum", r -> {
			int n = 0, sw = r.i("Switchr", 0);
			String me = r.user().id;
			if (sw == 1 || sw == 10)
				try (DirectoryStream<Path> d = Files.newDirectoryStream(s.uploads, "part-" + me + "-*")) {
					for (Path f : d)
						if (Files.deleteIfExists(f))
							n++;
				}
			if (sw == 3 || sw == 10)
				for (String[] u : all.get())
					if (u[2].equals(me) && removed.add(u[0]))
						n++;
			if (sw == 4 || sw == 10)
				for (String[] u : SENT.getOrDefault(s, Collections.emptyList()))
					if (u[1].equals(me) && SENT.get(s).remove(u))
						n++;
			return n + " فایل حذف شد";
		});
		s.api("InfoEshterakFile", r -> {
			long kb = 0;
			List<String[]> mine = new ArrayList<>(where(all.get(), 2, r.user().id, false));
			mine.addAll(where(SENT.getOrDefault(s, Collections.emptyList()), 2, r.user().id, false));
			for (String[] u : mine)
				kb += Math.max(0, num(u[4].replaceAll("[^0-9]", "")));
			return "فضای استفاده شده : " + kb + " کیلوبایت از 51200 کیلوبایت";
		});

		// The upload protocol of DownloadService, one file per device and NameFile ("~~<code>" a file
		// sent to the person or group <code>, "~~`<text>" a shared file described by <text>, "mtn" the
		// device's app list): FileUpload answers the bytes already held, UploadFile?Start=n writes its
		// body from n on, SuccessUpload publishes the file once all Size bytes are in.
		s.api("FileUpload", r -> {
			Path f = part(s, r);
			pending.put(f.getFileName().toString(), r.p("Name"));
			return String.valueOf(Files.exists(f) ? Files.size(f) : 0);
		});
		s.api("UploadFile", r -> {
			// The body is the file, not a form: the query's values stand.
			r.parse(r.ex.getRequestURI().getRawQuery());
			try (RandomAccessFile raf = new RandomAccessFile(part(s, r).toFile(), "rw")) {
				raf.setLength(Math.min(raf.length(), Math.max(0, num(r.p("Start")))));
				raf.seek(raf.length());
				raf.write(r.body);
			}
			return "1";
		});
		s.api("SuccessUpload", r -> {
			Path f = part(s, r);
			String name = pending.get(f.getFileName().toString()), code = r.p("NameFile");
			if (name == null || !Files.exists(f) || Files.size(f) != num(r.p("Size")))
				return null;
			pending.remove(f.getFileName().toString());
			StubServer.User me = r.user();
			if (code.equals("mtn")) {
				Files.move(f, s.uploads.resolve("apps-" + me.id + ".txt"), StandardCopyOption.REPLACE_EXISTING);
				return "1";
			}
			String id = String.valueOf(s.next()), file = id + "-" + clean(name), low = name.toLowerCase(Locale.ROOT);
			String kb = (Files.size(f) + 1023) / 1024 + " KB";
			Files.move(f, s.uploads.resolve(file));
			String[] kind = low.matches(".*\\.(mp3|ogg|wav|amr|wma)") ? new String[]{"4", "music"} : low.matches(".*\\.(mp4|3gp|avi|flv|mpeg)") ? new String[]{"3", "l10"}
					: low.matches(".*\\.(jpg|jpeg|png|gif)") ? new String[]{"5", "l21"} : low.endsWith(".apk") ? new String[]{"1", "apa"} : new String[]{"20", "otf"};
			if (code.startsWith("~~`"))
				added.add(new String[]{id, kind[0], me.id, name, kb, kind[1], file, code.substring(3)});
			else
				SENT.computeIfAbsent(s, k -> new CopyOnWriteArrayList<>()).add(new String[]{id, code.replaceFirst("^~~", ""), me.id, name, kb, kind[1], file});
			return "1";
		});
		// Cancelling or restarting an upload drops what was held of it.
		StubServer.Api cancel = r -> {
			Files.deleteIfExists(part(s, r));
			return "1";
		};
		s.api("DeleteUpload", cancel);
		s.api("DeleteFileUpload", cancel);
	}

	/** Files sent to a person or group ("~~<code>"): id~code~senderId~name~size~icon~file, for their sections. */
	static final Map<StubServer, List<String[]>> SENT = new ConcurrentHashMap<>();

	/** Where the bytes of one device's upload under one NameFile gather. */
	static Path part(StubServer s, StubServer.Req r) {
		return s.uploads.resolve("part-" + r.user().id + "-" + clean(r.p("NameFile")));
	}

	/** The name the receiver stores a file under. */
	static String clean(String n) {
		return n.replaceAll(".*[/\\\\]", "").replaceAll("[^\\p{L}\\p{N}._-]", "_");
	}
}
