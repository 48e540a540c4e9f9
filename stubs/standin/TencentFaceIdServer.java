// Stands in for Tencent Cloud's faceid API (action IdCardVerification, API v2 signature) that
// cn.norrovia.idcheck.ULTencentCloud posts to (setting idcheck.tencent.url).
package standin;

import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start: {@code TencentFaceIdServer s = new TencentFaceIdServer(secretId, secretKey, Map.of(idNumber, name));} (the key
 * pair and the ID card records it knows), then {@code System.setProperty("idcheck.tencent.url", s.url() + "/")}.
 * It refuses another SecretId (AuthFailure.SecretIdNotFound), checks the HmacSHA1 signature of
 * "POSTfaceid.tencentcloudapi.com/?" + the sorted parameters with its secret key and
 * the timestamp, then answers Result "0" (name matches the record), "-1" (no match) or "-2" (invalid ID number).
 */
public class TencentFaceIdServer extends IdCheckStandin {
	private static final String SIGNED_HOST = "faceid.tencentcloudapi.com";
	private final String secretId;
	private final String secretKey;
	private final Map<String, String> records;

	public TencentFaceIdServer(String secretId, String secretKey, Map<String, String> records) throws IOException {
		this.secretId = secretId;
		this.secretKey = secretKey;
		this.records = records;
	}

	@Override
	protected String answer(String path, Map<String, String> form) {
		String signature = form.remove("Signature");
		if (!secretId.equals(form.get("SecretId"))) {
			return error("AuthFailure.SecretIdNotFound", "The SecretId is not found, please ensure that your SecretId is correct.");
		}
		StringBuilder source = new StringBuilder("POST" + SIGNED_HOST + path + "?");
		for (Map.Entry<String, String> entry : form.entrySet()) {
			source.append(source.charAt(source.length() - 1) == '?' ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
		}
		if (!sign(source.toString()).equals(signature)) {
			return error("AuthFailure.SignatureFailure", "The provided credentials could not be validated.");
		}
		long timestamp = Long.parseLong(form.getOrDefault("Timestamp", "0"));
		if (Math.abs(System.currentTimeMillis() / 1000 - timestamp) > 300) {
			return error("AuthFailure.SignatureExpire", "The signature has expired.");
		}
		if (!"IdCardVerification".equals(form.get("Action"))) {
			return error("InvalidAction", "The action is not supported.");
		}
		String idCard = form.get("IdCard");
		String result = !idNumberValid(idCard) ? "-2" : records.getOrDefault(idCard, "").equals(form.get("Name")) ? "0" : "-1";
		String description = "0".equals(result) ? "姓名和身份证号一致" : "-1".equals(result) ? "姓名和身份证号不一致" : "非法身份证号";
		return new JsonObject().add("Response", new JsonObject().add("Result", result).add("Description", description)
				.add("RequestId", UUID.randomUUID().toString())).toString();
	}

	private String sign(String source) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String error(String code, String message) {
		return new JsonObject().add("Response", new JsonObject().add("Error", new JsonObject().add("Code", code).add("Message", message))
				.add("RequestId", UUID.randomUUID().toString())).toString();
	}
}
