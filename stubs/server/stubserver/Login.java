/* Part of the editorial server stand-in (stubs/): the start's functions, login and the update check. */
package stubserver;

import java.util.Map;

class Login {
	static void register(final EditorialServer s) {
		// The user by login name and password: GUID, real name and the configured version.
		s.ashx("HGMELogin", r -> {
			Map<String, String> u = s.data.find("user", "UserID", r.get("Username"));
			if (u == null || !u.get("password").equals(r.get("Password"))) {
				return EditorialServer.err("用户名或密码错误");
			}
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ReturnInfo><State>True</State><StateInfo>" + u.get("sGuidID")
					+ "</StateInfo>" + EditorialServer.fields(u, "UserRealName") + "<CBVision>" + s.version + "</CBVision></ReturnInfo>";
		});
		// The client package on offer: its version and its file, relative to the .ashx folder.
		s.ashx("CheckUpdate", r -> {
			Map<String, String> p = s.data.find("update", "EnableUpdate", "True");
			if (p == null) {
				return "<ReturnInfo><EnableUpdate>False</EnableUpdate></ReturnInfo>";
			}
			return "<ReturnInfo>" + EditorialServer.fields(p, "EnableUpdate", "Version", "FileName") + "</ReturnInfo>";
		});
	}
}
