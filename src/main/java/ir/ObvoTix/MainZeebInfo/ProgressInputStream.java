/*
 * Wraps a download stream so that every read records progress in the DownloadService.ListDownload
 * entry at Index. The constructor first reads past the bytes counted as done. Each read then adds
 * to the byte count and stores a percentage of Size. The multi-byte read aborts with an
 * IOException once that entry's Stop flag is set. When the stored percentage reaches 99,
 * DownloadService.CountD is decremented once per stream, and notification 42 is cancelled when the
 * count drops to zero.
 */
package ir.ObvoTix.MainZeebInfo;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
	private int Index = 0;
	private InputStream inputStream;

	private long Size, progress, lastUpdate;

	private boolean closed;

	private boolean countedDone;

	public ProgressInputStream(final InputStream inputStream, final long size,
			long Progresssss, int index) throws IOException {
		this.inputStream = inputStream;
		this.Size = size;
		this.progress = Progresssss;
		this.lastUpdate = 0;
		this.Index = index;
		DownloadService.ListDownload.get(Index).SuucessedProcess = (double) Progresssss;
		// skip the bytes that were already downloaded
		while(Progresssss>0)
		{
			// Reads in chunks of at most 1024 bytes. For example, 2500 bytes take 1024, 1024 and
			// then 452 when each read returns in full. A read that returns fewer bytes simply
			// loops again, and end of stream ends the skip early.
			if(Progresssss<1024)
			{
				byte[] b=new byte[(int) Progresssss];
				int n=inputStream.read(b, 0, (int) Progresssss);
				if(n<0) break;
				Progresssss=Progresssss-n;
				continue;
			}
			byte[] b=new byte[1024];
			int n=inputStream.read(b, 0, 1024);
			if(n<0) break;
			Progresssss=Progresssss-n;
		}
		
		this.closed = false;
	}

	@Override
	public int read() throws IOException {
	
		final int count = inputStream.read();
		return incrementCounterAndUpdateDisplay(count);
	}

	public int read(final byte b[], final int off, final int len)
			throws IOException {

		// Only this overload checks Stop. Throwing ends the caller's read loop.
		if (DownloadService.ListDownload.get(Index).Stop) {
			IOException e = new IOException();
			throw e;
		}
		final int count = inputStream.read(b, off, len);
		return incrementCounterAndUpdateDisplay(count);
	}

	public void close() throws IOException {
		super.close();
		inputStream.close();

		// A second close still closes the wrapped stream before it throws.
		if (closed)
			throw new IOException("already closed");
		closed = true;
	}

	private int incrementCounterAndUpdateDisplay(final int count) {
		// The -1 returned at end of stream is not added, but the values are still stored.
		if (count > 0)
			progress += count;
		DownloadService.ListDownload.get(Index).SuucessedProcess = (double) progress;
		// Progress here is the percentage stored by the previous read. countedDone makes the
		// decrement happen only once.
		if (!countedDone && DownloadService.ListDownload.get(Index).Progress >= 99) {
			countedDone = true;
			try {
				DownloadService.CountD--;
				if (DownloadService.CountD <= 0)
					DownloadService.notificationManager.cancel(42);
			} catch (Exception e) {
			}

		}
		try {

			lastUpdate = maybeUpdateDisplay(progress, lastUpdate);
		} catch (Exception e) {
		}
		return count;
	}

	private long maybeUpdateDisplay(final long progress, long lastUpdate) {
		// Example: 512000 bytes of 1024000 gives 50. A Size of 0 throws ArithmeticException, which
		// the caller's catch swallows.
		sendLong((int) ((100 * progress) / Size));
		return progress;

	}

	public void sendLong(long value) {
		DownloadService.ListDownload.get(Index).Progress = (int) value;
	}
}
