package cn.norrovia.idcheck;

import static cn.norrovia.idcheck.IdCheckKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import standin.IdCheckOfficialServer;
import standin.IdCheckTimeServer;
import standin.TencentFaceIdServer;

@RunWith(RobolectricTestRunner.class)
public class ULIdCheckIdentityTest {
	private IdCheckKit kit;
	private IdCheckOfficialServer official;
	private TencentFaceIdServer tencent;
	private IdCheckTimeServer time;

	@Before
	public void setUp() throws Exception {
		kit = new IdCheckKit();
		official = new IdCheckOfficialServer(APP_ID, BIZ_ID, kit.activity.getPackageName());
	}

	@After
	public void tearDown() {
		official.stop();
		if (tencent != null) {
			tencent.stop();
		}
		if (time != null) {
			time.stop();
		}
	}

	private Dialog openIdentityDialog(ULIdCheckConfig.Builder config) {
		kit.init(config);
		dialog().findViewById(view("ul_message_dialog_confirm")).performClick();
		idle();
		assertTrue(identityDialogShowing());
		return dialog();
	}

	private void submit(Dialog dialog, String name, String number) {
		((EditText) dialog.findViewById(view("ul_et_identity_name"))).setText(name);
		((EditText) dialog.findViewById(view("ul_et_identity_number"))).setText(number);
		dialog.findViewById(view("ul_btn_identity_check_submit")).performClick();
		idle();
	}

	@Test
	public void dialogInputRulesAndHistory() throws Exception {
		Dialog dialog = openIdentityDialog(official(official.url()));
		EditText name = dialog.findViewById(view("ul_et_identity_name"));
		name.setText("Li四");
		idle();
		assertEquals("请输入中文字符", toast());
		assertEquals("四", name.getText().toString());
		submit(dialog, "", "");
		assertEquals("姓名与身份证号不能为空", toast());
		submit(dialog, "", "11010519491231002X");
		assertEquals("姓名不能为空", toast());
		submit(dialog, "李四", "");
		assertEquals("身份证号不能为空", toast());
		submit(dialog, "李四", "110105194912310021");
		assertEquals("身份证号码格式错误", toast());
		assertTrue(dialog.isShowing());
		assertTrue(official.reports().isEmpty());

		kit = new IdCheckKit();
		dialog = openIdentityDialog(official(official.url()));
		assertEquals("李四", ((EditText) dialog.findViewById(view("ul_et_identity_name"))).getText().toString());
		assertEquals("110105194912310021", ((EditText) dialog.findViewById(view("ul_et_identity_number"))).getText().toString());
	}

	@Test
	public void closeAndCancelByLevel() throws Exception {
		Dialog dialog = openIdentityDialog(official(official.url()).identityCheckLevel(1));
		dialog.findViewById(view("ul_btn_identity_check_close")).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("failed:用户取消实名认证"), kit.checkResults);

		kit = new IdCheckKit();
		dialog = openIdentityDialog(official(official.url()).identityCheckLevel(3));
		dialog.findViewById(view("ul_btn_identity_check_cancel")).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("failed:用户取消实名认证"), kit.checkResults);
	}

	@Test
	public void formatLevelStoresTypedIdentity() throws Exception {
		time = timeServer("2026-12-09T15:00:00", Set.of());
		Dialog dialog = openIdentityDialog(tencent().identityCheckLevel(2));
		String number = id(12, 0);
		awaitNotice(() -> submit(dialog, "钱一", number));
		assertEquals(text("ul_identity_check_anti_addiction_forbidden_time_notice"), lastMessage());
		assertEquals(Arrays.asList("success:钱一:" + number), kit.checkResults);
		assertTrue(manager().checkPayLimit(5001));
		assertTrue(manager().isCheckIdentity(kit.activity));
	}

	@Test
	public void officialServiceVerifiesAndReports() throws Exception {
		Dialog dialog = openIdentityDialog(official(official.url()));
		String number = id(30, 0);
		submit(dialog, "王五", number);
		awaitToast("实名认证成功");
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("success:王五:" + number), kit.checkResults);
		assertTrue(manager().isCheckIdentity(kit.activity));
		await(() -> official.reports().size() == 1);
		Map<String, String> report = official.reports().get(0);
		assertEquals("1", report.get("bt"));
		assertEquals(40 - 2, report.get("pi").length());

		kit = new IdCheckKit();
		kit.init(official(official.url()));
		manager().checkIdentity(kit.activity, "Tom", id(31, 0));
		awaitToast("检查姓名与身份证号是否匹配");
	}

	@Test
	public void officialServiceDefaultHostIsHttps() throws Exception {
		kit.init(official(null)); // no host of its own
		manager().checkIdentity(kit.activity, "王五", id(30, 0));
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("url:https://idcheck.example/appinfocheck")));
		awaitToast("当前认证服务不可用，请稍后再试");
	}

	@Test
	public void officialServiceRefusesOtherApp() throws Exception {
		IdCheckOfficialServer other = new IdCheckOfficialServer(APP_ID, BIZ_ID, "other.app");
		try {
			kit.init(official(other.url()));
			manager().checkIdentity(kit.activity, "王五", id(30, 0));
			awaitToast("当前认证服务不可用，请稍后再试");
			assertTrue(kit.checkResults.isEmpty());
			assertFalse(manager().isCheckIdentity(kit.activity));
		} finally {
			other.stop();
		}
	}

	@Test
	public void inReviewThenQueried() throws Exception {
		String number = id(25, 0);
		official.holdInReview(number, true);
		Dialog dialog = openIdentityDialog(official(official.url()));
		submit(dialog, "赵六", number);
		awaitToast("认证中");
		assertFalse(dialog.isShowing());
		assertTrue(kit.checkResults.isEmpty());
		manager().checkPayLimit(100);
		await(() -> lastMessage().equals(text("ul_identity_check_anti_addiction_tourist_charge_notice")));

		official.holdInReview(number, false);
		manager().checkIdentity(kit.activity, "赵六", number);
		awaitToast("实名认证成功");
		assertEquals(Arrays.asList("success:赵六:" + number), kit.checkResults);
	}

	@Test
	public void tencentCloudVerifies() throws Exception {
		String number = id(20, 5);
		tencent = new TencentFaceIdServer(SECRET_ID, SECRET_KEY, Map.of(number, "孙七"));
		System.setProperty("idcheck.tencent.url", tencent.url() + "/");
		kit.init(tencent());
		manager().checkIdentity(kit.activity, "孙八", number);
		awaitToast("姓名和身份证号不匹配");
		manager().checkIdentity(kit.activity, "孙七", "110105199013010018");
		awaitToast("身份证号码格式错误");
		manager().checkIdentity(kit.activity, "孙七", number);
		awaitToast("实名认证成功");
		assertEquals(Arrays.asList("success:孙七:" + number), kit.checkResults);

		tencent.stop();
		tencent = new TencentFaceIdServer(SECRET_ID, "another-key", Map.of(number, "孙七"));
		System.setProperty("idcheck.tencent.url", tencent.url() + "/");
		manager().checkIdentity(kit.activity, "孙七", id(20, 6));
		awaitToast("身份信息验证出错");

		System.setProperty("idcheck.tencent.url", official.url() + "/");
		manager().checkIdentity(kit.activity, "孙七", id(20, 7));
		awaitToast("网络异常，请检查网络设置");
	}
}
