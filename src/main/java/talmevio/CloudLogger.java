/*
 * Static logger that writes to logcat and, once openLogFile succeeds, also appends each line with
 * a formatted prefix to a file. logLevel gates output: debug lines need level 3 and error lines
 * need level 6. An open log file bypasses both checks. All state is static and shared by every
 * caller, including CloudChecker.
 */
package talmevio;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class CloudLogger {
  /**
   * Starts at 1, below both thresholds, so nothing is logged until enableAllLogs raises it to 7 or
   * a log file is opened.
   */
  private static int logLevel = 1;
  private static boolean logToFile = false;
  private static FileOutputStream logStream;

  public static void enableAllLogs() {
    logLevel = 7;
  }

  public static void logDebug(String tag, String msg) {
    if ((logLevel >= 3) || (logToFile)) {
      if (msg == null) {
        msg = "";
      }
      if (logToFile) {
        writeToFile(
            LogPrefixes.format(LogPrefixes.Pattern.PATTERN2.S)
                + " "
                + tag
                + " : "
                + msg
                + "\n");
      }
      Log.d(tag, msg);
    }
  }

  public static void logInfo(String msg) {
    logDebug("TGPA", msg);
  }

  public static void logMap(String prefix, HashMap<String, String> map) {
    if ((logLevel >= 3) || (logToFile)) {
      for (Map.Entry<String, String> entry : map.entrySet()) {
        String k = entry.getKey();
        String v = entry.getValue();
        logDebug("TGPA", prefix + ": key: " + k + " , value: " + v);
      }
    }
  }

  public static boolean openLogFile(String path) {
    if (path == null) {
      return false;
    }
    File file = new File(path);
    // Only an existing readable file turns file logging on. Any other path leaves it off and
    // returns false.
    if ((file.exists()) && (file.canRead())) {
      logToFile = true;
      try {
        // start a fresh log once the file grows beyond 10 MB
        if (file.length() > 10485760L) {
          // 10485760 is 10 × 1024 × 1024 bytes. Deleting and recreating the file empties it before
          // the append stream opens.
          file.delete();
          file.createNewFile();
        }
        logStream = new FileOutputStream(file, true);
      } catch (Exception e) {
        e.printStackTrace();
        // Reset on failure, so the return value tells whether the stream actually opened.
        logToFile = false;
      }
    }
    return logToFile;
  }

  private static void writeToFile(String msgLog) {
    try {
      if (logStream != null) {
        logStream.write(msgLog.getBytes());
        // Flushing after each line keeps the file current even if the process stops without
        // closing the stream.
        logStream.flush();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void logError(String tag, String msg) {
    if ((logLevel >= 6) || (logToFile)) {
      if (msg == null) {
        msg = "";
      }
      if (logToFile) {
        writeToFile(
            LogPrefixes.format(LogPrefixes.Pattern.PATTERN2.S)
                + " "
                + tag
                + " : "
                + msg
                + "\n");
      }
      Log.e(tag, msg);
    }
  }
}
