/*
 * Unzips by reading the archive through a CountingStream placed under the ZipInputStream. Progress
 * therefore follows the compressed bytes taken from the file, not the entries' sizes. Each file
 * entry gets its folders made before it is written. Progress is told only when the whole
 * percentage changes. On an IOException onError is called and the exception is rethrown, so
 * onFinish comes only after every entry has been handled.
 */
package com.talvetro.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unzips an archive into a folder, telling its progress (percent of the archive's bytes read). */
public final class ZipUtil {

    /**
     * Every call the unzipper makes arrives on the thread that runs unzipWithProgress.
     */
    public interface ZipProgressListener {
        void onStart();

        void onFinish();

        void onProgress(int progress);

        void onError();
    }

    private ZipUtil() {
    }

    /**
     * Extracts every entry of zipPath under destDir (entries that would land outside it are
     * skipped). onFinish after the last entry, onError when reading or writing fails.
     */
    public static void unzipWithProgress(String zipPath, String destDir, ZipProgressListener listener) throws IOException {
        File zip = new File(zipPath);
        File dest = new File(destDir);
        // The trailing separator makes the prefix test exact: "/data/out2/x" does not start with
        // "/data/out/".
        String destPath = dest.getCanonicalPath() + File.separator;
        // An empty or missing archive has length 0; at least 1 keeps the division below defined.
        long total = Math.max(1, zip.length());
        try (CountingStream counting = new CountingStream(new FileInputStream(zip));
             ZipInputStream in = new ZipInputStream(counting)) {
            byte[] buffer = new byte[8192];
            // Starting at -1 makes the first computed percent, even 0, be reported.
            int progress = -1;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dest, entry.getName());
                // A name such as "../x" resolves outside destDir and is skipped.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    FileUtil.ensureDir(out);
                    continue;
                }
                FileUtil.createFile(out);
                try (OutputStream os = new FileOutputStream(out)) {
                    // The ZipInputStream returns -1 at the end of the current entry, which ends
                    // this loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
                // Example: 500 of 2000 bytes read gives 25. The count may include bytes read ahead
                // into buffers, so the result is capped at 100.
                int now = (int) Math.min(100, counting.count * 100 / total);
                if (now != progress) {
                    progress = now;
                    listener.onProgress(now);
                }
            }
        } catch (IOException e) {
            listener.onError();
            throw e;
        }
        listener.onFinish();
    }

    /**
     * Counts only the bytes that its reads actually return; -1 at end of stream adds nothing.
     */
    private static final class CountingStream extends java.io.FilterInputStream {
        long count;

        CountingStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            count += b < 0 ? 0 : 1;
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            count += Math.max(0, n);
            return n;
        }
    }
}
