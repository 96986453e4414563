/*
 * Finds and caches the current process name. It reads the pid once, then reads the first line of
 * that process's cmdline file under /proc. Both values sit in static fields. A failed read leaves
 * the name null, so the next call tries again.
 */
package util;

import android.os.StrictMode;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.IOUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import javax.annotation.Nullable;

public class ProcessUtils {
    private static int processId = 0;
    @Nullable
    private static String processName = null;

    public static String getProcessName() {
        if (processName == null) {
            int pid = processId;
            // Zero is the not-yet-read marker for the cached pid.
            if (pid == 0) {
                pid = android.os.Process.myPid();
                processId = pid;
            }
            String name = null;
            if (pid > 0) {
                BufferedReader bufferedReader = null;
                try {
                    // Locale.US keeps the pid in ASCII digits whatever the default locale is.
                    String path = String.format(Locale.US, "/proc/%d/cmdline", pid);
                    // Disk reads are allowed only while the file is opened; the finally restores
                    // the previous policy even if opening fails.
                    StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        bufferedReader = new BufferedReader(new FileReader(path));
                    } finally {
                        StrictMode.setThreadPolicy(threadPolicy);
                    }
                    // cmdline separates arguments with NUL and has no newline, so readLine returns
                    // the whole content.
                    String readLine = bufferedReader.readLine();
                    // An empty file makes readLine return null. The NullPointerException thrown
                    // here is not caught by the IOException handler.
                    Preconditions.checkNotNull(readLine);
                    // trim strips characters up to space, including trailing NULs.
                    name = readLine.trim();
                } catch (IOException e) {
                    // The name stays null when the cmdline file can't be read
                } finally {
                    IOUtils.closeQuietly(bufferedReader);
                }
            }
            processName = name;
        }
        return processName;
    }
}
