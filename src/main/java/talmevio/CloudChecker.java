/*
 * Keeps a cloud configuration current. refreshConfig first parses a copy saved in the app data
 * directory, then starts a background ConfigDownloader at most once per six hours. The downloader
 * builds a query from device and package details, fetches it and checks the response. It parses
 * the data field through CloudConfigParser and saves that field to the same local file, so the
 * next refreshConfig starts from the newest copy. Each failing step records a DownloadResult, and
 * the finally block reports the run time and logs the result on every path.
 */
package talmevio;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public final class CloudChecker {
  /**
   * Static, so the throttle applies per process. 0 means no download has started yet, which lets
   * the first call through.
   */
  private static long lastRunTime = 0L;

  public static void refreshConfig() {
    String localConfPath = AppInfo.getDataDir() + File.separator + "vmpcloudconfig.json";
    // A missing or unparsable local file is only logged, and the download check below still runs.
    if (LocalFileReader.fileExists(localConfPath)) {
      try {
        CloudLogger.logInfo("start to load local config . ");
        String content = LocalFileReader.readFile(localConfPath);
        if (CloudConfigParser.getInstance().parse(content)) {
          CloudLogger.logInfo("parse local cloud config parse success.");
        } else {
          CloudLogger.logInfo("parse local cloud config parse exception, ple check it's content.");
        }
      } catch (Exception e) {
        e.printStackTrace();
        CloudLogger.logInfo("read local cloud config exception.");
      }
    } else {
      CloudLogger.logInfo("no local cloud config was found.");
    }
    // download again at most every six hours
    long interval = System.currentTimeMillis() - lastRunTime;
    // 21600000 ms is 6 × 60 × 60 × 1000, or six hours. lastRunTime is set when the thread starts,
    // not when it succeeds, so a failed download is not retried until the interval passes.
    if ((lastRunTime == 0L) || (interval > 21600000L)) {
      lastRunTime = System.currentTimeMillis();
      new Thread(new ConfigDownloader()).start();
    }
  }

  static final class ConfigDownloader implements Runnable {
    /**
     * Starts as SUCCESS and is overwritten by whichever step fails. reportResult reads it once at
     * the end.
     */
    private DownloadResult result = DownloadResult.SUCCESS;

    private void reportResult() {
      String msg;
      switch (result) {
      case DOWNLOAD_CONFIG_EXCEPTION:
        msg = "download cloud config is null. ";
        break;
      case DOWNLOAD_CONFIG_EMPTY:
        msg = "download cloud config is empty. ";
        break;
      case DOWNLOAD_CONFIG_CONTENT_ERROR:
        msg = "download cloud config is error.";
        break;
      case DOWNLOAD_CONFIG_CONTENT_NOT_JSON:
        msg = "content is not json format.";
        break;
      case PARSE_JSON_CONFIG_EXCEPTION:
        msg = "parse cloud config exception.";
        break;
      case DOWNLOAD_CODE_EXCEPTION:
        msg = "download cloud config exception.";
        break;
      case DOWNLOAD_REPORT_EXCEPTION:
        msg = "report download result exception. ";
        break;
      default:
        msg = "download cloud config success.";
      }
      CloudLogger.logInfo(msg);
    }

    @Override
    public final void run() {
      CloudLogger.logInfo("CloudChecker download config thread start.");
      long beginTime = System.currentTimeMillis();
      long runTime = 0L;
      // Only run_time is ever put in, and that happens in the finally block.
      HashMap params = new HashMap();
      try {
        String pkg = AppInfo.getPackageName();
        String manufactor = Build.MANUFACTURER;
        String model = Build.MODEL;
        String osVer = Build.VERSION.RELEASE;
        // The version code 8 and the version name below are fixed literals.
        String verCode = String.valueOf(8);
        // EnvironmentUtil.isTestEnv chooses the test or production host. The query carries
        // platform, OS version, manufacturer, model, package name and version.
        String configUrl =
            (EnvironmentUtil.isTestEnv()
                    ? "https://testcloud.tgpa.qq.com/cloud_ctrl?"
                    : "https://cloud.tgpa.qq.com/cloud_ctrl?")
                + "plat_type="
                + "Android"
                + "&"
                + "os_version="
                + osVer
                + "&"
                + "manufacturer="
                + manufactor
                + "&"
                + "model="
                + model
                + "&"
                + "pkg_name="
                + pkg
                + "&"
                + "ver_code="
                + verCode
                + "&"
                + "ver_name="
                + "1.0.8";
        CloudLogger.logInfo(
            "request url: " + configUrl);
        HttpFetcher fetcher = new HttpFetcher();
        fetcher.connectTimeout = 5000;
        fetcher.readTimeout = 5000;
        String response = fetcher.fetch(configUrl);
        // A null response records DOWNLOAD_CONFIG_EXCEPTION and an empty one records
        // DOWNLOAD_CONFIG_EMPTY. Returning here still runs the outer finally.
        if (response == null) {
          result = DownloadResult.DOWNLOAD_CONFIG_EXCEPTION;
          return;
        }
        if (response.isEmpty()) {
          result = DownloadResult.DOWNLOAD_CONFIG_EMPTY;
          return;
        }
        CloudLogger.logInfo(
            "CloudChecker download config content: " + response);
        JSONObject resp;
        try {
          resp = new JSONObject(response);
          // optInt gives 0 when ret is absent, so an object without ret is treated as success and
          // goes on to the data field.
          int ret = resp.optInt("ret");
          if (ret != 0) {
            result = DownloadResult.DOWNLOAD_CONFIG_CONTENT_ERROR;
            return;
          }
          // optString gives an empty string when data is absent, and the parser then decides
          // whether that counts as failure.
          String config = resp.optString("data");
          if (!CloudConfigParser.getInstance().parse(config)) {
            result = DownloadResult.PARSE_JSON_CONFIG_EXCEPTION;
            return;
          }
          // The file is written only after the parser accepts config, so content rejected here is
          // never saved.
          String localConfPath = AppInfo.getDataDir() + File.separator + "vmpcloudconfig.json";
          FileOutputStream fos = new FileOutputStream(localConfPath);
          try {
            fos.write(config.getBytes());
          } catch (Exception e) {
            CloudLogger.logInfo("FileUtil:saveFile: exception.");
            result = DownloadResult.DOWNLOAD_CODE_EXCEPTION;
            return;
          } finally {
            fos.close();
          }
          CloudLogger.logInfo("CloudChecker save config success.");
        } catch (Exception e) {
          result = DownloadResult.DOWNLOAD_CONFIG_CONTENT_NOT_JSON;
        }
      } catch (Throwable e) {
        e.printStackTrace();
        result = DownloadResult.DOWNLOAD_CODE_EXCEPTION;
        return;
      } finally {
        try {
          // runTime covers the whole attempt, including early returns, because finally runs on
          // every path.
          runTime = System.currentTimeMillis() - beginTime;
          params.put("run_time", String.valueOf(runTime));
          CloudLogger.logInfo(
              "CloudChecker download config thread run time: " + runTime);
          ReportUploader.report(params);
        } catch (Exception e) {
          // A reporting failure overwrites any earlier result, so the logged message then names
          // only the report failure.
          result = DownloadResult.DOWNLOAD_REPORT_EXCEPTION;
        }
        reportResult();
      }
    }
  }
}
