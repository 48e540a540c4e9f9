// Stands in for the official real-name service that cn.norrovia.idcheck.ULOfficialAuthentication posts its forms to
// (/appinfocheck, /userregister, /registerquery, /postdata).
package standin;

import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Start: {@code IdCheckOfficialServer s = new IdCheckOfficialServer(appId, bizId, packageName);}
 * and hand {@code s.url()} to the SDK as the config extra "host".
 * Users are kept by userId with their name, ID number and pi; an ID number already registered under another name
 * does not match. {@code holdInReview(idNumber, true)} keeps a user in review (code 2) until released.
 */
public class IdCheckOfficialServer extends IdCheckStandin {
	private final String appId;
	private final String bizId;
	private final String pkg;
	private final Map<String, String[]> users = new HashMap<>();
	private final Set<String> inReview = new HashSet<>();
	private final List<Map<String, String>> reports = new ArrayList<>();

	public IdCheckOfficialServer(String appId, String bizId, String pkg) throws IOException {
		this.appId = appId;
		this.bizId = bizId;
		this.pkg = pkg;
	}

	public synchronized void holdInReview(String idNumber, boolean hold) {
		if (hold) {
			inReview.add(idNumber);
		} else {
			inReview.remove(idNumber);
		}
	}

	/** The /postdata reports received so far. */
	public synchronized List<Map<String, String>> reports() {
		return new ArrayList<>(reports);
	}

	@Override
	protected String answer(String path, Map<String, String> form) {
		if (!appId.equals(form.get("appId")) || !bizId.equals(form.get("bizId"))) {
			return reply(0, "authentication failed");
		}
		String userId = form.get("userId");
		switch (path) {
			case "/appinfocheck":
				return pkg.equals(form.get("pkg")) ? reply(1, "OK") : reply(0, "authentication failed");
			case "/userregister":
				String name = form.get("userName");
				String idNumber = form.get("idNumber");
				if (!idNumberValid(idNumber)) {
					return reply(0, "BUS AUTH IDNUM ILLEGAL");
				}
				if (userId == null || name == null || !name.matches("[\u4E00-\u9FA5]{2,}")) {
					return reply(0, "BUS AUTH CODE NO AUTH RECODE");
				}
				for (String[] user : users.values()) {
					if (user[1].equals(idNumber) && !user[0].equals(name)) {
						return reply(0, "BUS AUTH CODE NO AUTH RECODE");
					}
				}
				users.put(userId, new String[]{name, idNumber, pi(idNumber)});
				return status(users.get(userId));
			case "/registerquery":
				String[] user = users.get(userId);
				return user == null ? reply(0, "BUS AUTH CODE NO AUTH RECODE") : status(user);
			case "/postdata":
				String pi = form.get("pi");
				boolean known = pi == null ? userId != null && userId.equals(form.get("di")) : hasPi(pi);
				if (!known || form.get("si") == null || !String.valueOf(form.get("bt")).matches("[01]")) {
					return reply(0, "authentication failed");
				}
				reports.add(form);
				return reply(1, "OK");
			default:
				return null;
		}
	}

	private String status(String[] user) {
		if (inReview.contains(user[1])) {
			return reply(2, "IN AUTH");
		}
		return new JsonObject().add("code", 1).add("msg", "OK").add("pi", user[2]).toString();
	}

	private boolean hasPi(String pi) {
		for (String[] user : users.values()) {
			if (user[2].equals(pi) && !inReview.contains(user[1])) {
				return true;
			}
		}
		return false;
	}

	private static String reply(int code, String msg) {
		return new JsonObject().add("code", code).add("msg", msg).toString();
	}

	private static String pi(String idNumber) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(("pi:" + idNumber).getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, digest)).substring(0, 38);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
