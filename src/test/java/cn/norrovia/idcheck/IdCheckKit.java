package cn.norrovia.idcheck;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.eclipsesource.json.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.norrovia.idcheck.tools.IdCheckHttp;
import okhttp3.OkHttpClient;
import standin.IdCheckTimeServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** Test helpers: a fresh SDK (its singletons are static), ID numbers, configs, and the dialogs and toasts shown. */
class IdCheckKit {
	static final String APP_ID = "app-1", BIZ_ID = "biz-1", SECRET_ID = "AKID-1", SECRET_KEY = "key-1";
	final Activity activity;
	final List<String> initResults = new ArrayList<>();
	final List<String> checkResults = new ArrayList<>();

	IdCheckKit() throws Exception {
		set(ULIdCheckManager.class, "instance", null);
		set(ULConsumptionCheck.class, "instance", null);
		set(ULTencentCloud.class, "instance", new ULTencentCloud());
		set(ULEntertainTimeCheck.class, "instance", null);
		set(ULOfficialAuthentication.class, "init", false);
		set(ULOfficialAuthentication.class, "HOST", ULOfficialAuthentication.DEFAULT_HOST);
		set(ULOfficialAuthentication.class, "isThird", true);
		set(ULOfficialAuthentication.class, "lastCheckTime", 0L);
		set(ULOfficialAuthentication.class, "lastCheckAppInfoTime", 0L);
		set(ULOfficialAuthentication.class, "isOnChecking", false);
		set(ULOfficialAuthentication.class, "isOnCheckingAppInfo", false);
		ULCountTool.countMap.clear();
		ULCountTool.countMaxMap.clear();
		ULCountTool.countTimeMap.clear();
		ULCountTool.countIntervalModeMap.clear();
		ULCountTool.countIntervalMap.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager().registerIdentityCheckListener(new ULIdCheckManager.ULIdCheckListener() {
			public void onSuccess(ULIdCheckManager.IdentityInfo info) {
				checkResults.add("success:" + info.getName() + ":" + info.getIdentityNumber());
			}

			public void onFailed(String msg) {
				checkResults.add("failed:" + msg);
			}
		});
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static ULIdCheckManager manager() {
		return ULIdCheckManager.getInstance();
	}

	/** A valid ID number of someone born that many years and days ago. */
	static String id(int years, int days) {
		String first17 = "110105" + LocalDate.now().minusYears(years).minusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
		return first17 + ULIdCheckTool.getValidateCode(first17);
	}

	static Clock at(String localDateTime) {
		ZoneId zone = ZoneId.systemDefault();
		return Clock.fixed(LocalDateTime.parse(localDateTime).atZone(zone).toInstant(), zone);
	}

	/** Sets the default time zone so that the device's clock reads about 20:30; returns the one it replaces. */
	static TimeZone deviceClockAt2030() {
		TimeZone before = TimeZone.getDefault();
		int minute = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(((20 * 60 + 30 - minute + 36 * 60) % (24 * 60) - 12 * 60) * 60)));
		return before;
	}

	static ULIdCheckConfig.Builder tencent() {
		ULIdCheckConfig.TencentCloudConfig config = new ULIdCheckConfig.TencentCloudConfig();
		config.setSecretId(SECRET_ID);
		config.setSecretKey(SECRET_KEY);
		return new ULIdCheckConfig.Builder().identityCheckMode(1).identityCheckModeConfig(config);
	}

	static ULIdCheckConfig.Builder official(String host) {
		ULIdCheckConfig.OfficialAuthenticationConfig config = new ULIdCheckConfig.OfficialAuthenticationConfig();
		config.setAppId(APP_ID);
		config.setBizId(BIZ_ID);
		config.setExtra(new JsonObject().add("host", host));
		return new ULIdCheckConfig.Builder().identityCheckMode(2).identityCheckModeConfig(config);
	}

	void init(ULIdCheckConfig.Builder builder) {
		manager().init(activity, builder.build(), new ULIdCheckInitListener() {
			public void onSuccess() {
				initResults.add("ok");
			}

			public void onFail(String message) {
				initResults.add(message);
			}
		});
		idle();
	}

	void store(String name, String idNumber) {
		ULIdCheckTool.saveIdentityInfo(activity, new ULIdCheckManager.IdentityInfo(idNumber, name));
	}

	/** Starts the SDK for a stored minor and waits for the notice that the time service's answer leads to. */
	void startMinor(String name, String idNumber, ULIdCheckConfig.Builder config) throws Exception {
		store(name, idNumber);
		awaitNotice(() -> init(config));
	}

	/** Runs the action, then waits until its HTTP calls are answered and a new notice is shown. */
	static void awaitNotice(Runnable action) throws Exception {
		int shown = messages().size();
		action.run();
		await(() -> httpDone() && messages().size() > shown);
	}

	/** True once the SDK's HTTP calls are answered (the notices they lead to then wait on the main looper). */
	static boolean httpDone() {
		try {
			Field client = IdCheckHttp.class.getDeclaredField("client");
			client.setAccessible(true);
			return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A time service at that local time, and the setting pointing the SDK at it. */
	static IdCheckTimeServer timeServer(String localTime, Set<LocalDate> holidays) throws IOException {
		IdCheckTimeServer server = new IdCheckTimeServer(at(localTime), holidays);
		System.setProperty("idcheck.time.url", server.url() + "/returntime");
		return server;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 2000; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out, last toast " + toast());
	}

	/** Resources are looked up by name, as the SDK does. */
	static int view(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
	}

	static String text(String name) {
		return RuntimeEnvironment.getApplication().getString(RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "string", RuntimeEnvironment.getApplication().getPackageName()));
	}

	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(view("ul_message_toast_text"))).getText().toString();
	}

	static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(toast()));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The messages of the ULDialogs shown so far, in order. */
	static List<String> messages() {
		List<String> out = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = dialog.findViewById(view("ul_message_dialog_message"));
			if (message != null) {
				out.add(message.getText().toString());
			}
		}
		return out;
	}

	static String lastMessage() {
		List<String> all = messages();
		return all.isEmpty() ? "" : all.get(all.size() - 1);
	}

	static boolean identityDialogShowing() {
		Dialog dialog = dialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(view("ul_et_identity_name")) != null;
	}
}
