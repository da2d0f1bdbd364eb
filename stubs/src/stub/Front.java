// Part of the stand-in for the app's content server: its front door. The app builds many URLs by
// plain concatenation (a playing file's path, a typed password), so a request line may hold spaces
// and raw UTF-8, which Android's client would escape but the JDK's sends as is and the JDK's HTTP
// server rejects. The front escapes them and passes everything else through to that server.
package stub;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class Front {

	final ServerSocket ss;
	final int back;

	Front(int port, int back) throws IOException {
		this.ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.back = back;
		daemon(() -> {
			while (!ss.isClosed())
				try {
					Socket c = ss.accept();
					daemon(() -> serve(c));
				} catch (IOException e) {
					// closed
				}
		});
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-front");
		t.setDaemon(true);
		t.start();
	}

	/** Relays one connection: each request head with its line escaped, then its body as is. */
	void serve(Socket c) {
		try (Socket cs = c; Socket b = new Socket(InetAddress.getLoopbackAddress(), back)) {
			cs.setTcpNoDelay(true);
			b.setTcpNoDelay(true);
			InputStream in = new BufferedInputStream(cs.getInputStream());
			OutputStream out = b.getOutputStream();
			Thread replies = new Thread(() -> copy(b, cs));
			replies.setDaemon(true);
			replies.start();
			byte[] head;
			while ((head = head(in)) != null) {
				head = fix(head);
				out.write(head);
				out.flush();
				String h = new String(head, StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT);
				if (h.contains("\ntransfer-encoding:")) {
					in.transferTo(out);
					break;
				}
				int i = h.indexOf("\ncontent-length:");
				long n = i < 0 ? 0 : Long.parseLong(h.substring(i + 16, h.indexOf('\r', i + 1)).trim());
				for (byte[] buf = new byte[8192]; n > 0; ) {
					int k = in.read(buf, 0, (int) Math.min(buf.length, n));
					if (k < 0)
						break;
					out.write(buf, 0, k);
					n -= k;
				}
				out.flush();
			}
			b.shutdownOutput();
			replies.join();
		} catch (Exception e) {
			// the connection ended
		}
	}

	static void copy(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the connection ended
		}
	}

	/** The bytes up to and including the blank line ending a request head; null at the end. */
	static byte[] head(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int x, m = 0;
		while ((x = in.read()) >= 0) {
			b.write(x);
			m = (x == '\n' && (m == 1 || m == 3)) || (x == '\r' && (m == 0 || m == 2)) ? m + 1 : x == '\r' ? 1 : 0;
			if (m == 4)
				return b.toByteArray();
			if (b.size() > 65536)
				throw new IOException("head too long");
		}
		return null;
	}

	/** "GET /a b?x=ی HTTP/1.1": the target between the first and last space, with spaces, bytes
	 * above 127 and the characters a URI may not hold escaped. */
	static byte[] fix(byte[] head) {
		int eol = 0;
		while (eol < head.length && head[eol] != '\r')
			eol++;
		int s1 = 0, s2 = eol - 1;
		while (s1 < eol && head[s1] != ' ')
			s1++;
		while (s2 > s1 && head[s2] != ' ')
			s2--;
		if (s2 <= s1)
			return head;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(head, 0, s1 + 1);
		for (int i = s1 + 1; i < s2; i++) {
			int x = head[i] & 0xff;
			if (x <= ' ' || x >= 127 || "\"<>\\^`{|}".indexOf(x) >= 0)
				b.writeBytes(String.format("%%%02X", x).getBytes(StandardCharsets.US_ASCII));
			else
				b.write(x);
		}
		b.write(head, s2, head.length - s2);
		return b.toByteArray();
	}
}
