// Stand-in for the app's cloudbox backend (used by tests and the start class): the account
// endpoints cloudbox/user/... (sign-in, activation, password reset) and the self-registration page.
package cloudbox.stub;

import java.util.Base64;
import java.util.Collections;
import java.util.Map;

class UserRoutes {

    private final StubServer server;
    private final State state;

    UserRoutes(StubServer server, State state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("cloudbox/user/login", this::login);
        server.route("cloudbox/user/cmUser", this::cmUser);
        server.route("cloudbox/user/send", this::send);
        server.route("cloudbox/user/setPass", req -> setPassword(req, req.param("passwd"), true));
        server.route("cloudbox/user/forget", req -> setPassword(req, req.param("password"), false));
        server.route("cloudbox/view/common.html", req -> Reply.html(REGISTER_PAGE));
    }

    /**
     * The app's RSA key has no private half here, so a password cannot be read back: a known
     * login name with a well-formed block signs in.
     */
    private Reply login(Request req) {
        User user = state.users.get(req.param("loginName"));
        if (user == null || !isRsaBlock(req.param("password"))) {
            return Reply.fail("用户名或密码错误");
        }
        if (!user.active) {
            return Reply.fail("账号未激活", -101,
                    Reply.obj("userInfo", Reply.obj("userId", user.userId, "userName", user.userName)));
        }
        Map<String, Object> userInfo = Reply.obj("userId", user.userId, "userName", user.userName,
                "userRole", Collections.singletonList("user"));
        Map<String, Object> userconfig = Reply.obj(
                "cSpace", "107374182400",
                "CLOUD_VERSION", "1.0",
                "uSpace", "10737418240",
                "historyNum", "10",
                "documentTitle", "云盘",
                "iphonePlist", "",
                "welcome", "欢迎使用云盘",
                "copyright", user.company,
                "serverType", 0,
                "accreditConversion", "0",
                "linkVaild", "7",
                "hasVirusServer", false,
                "readOnlineServer", server.baseUrl(),
                "hasOnlineReadServer", true,
                "uploadLimitSize", "104857600",
                "readOnlinePreview", "1",
                "readOnlineOwa", "0");
        return Reply.ok(Reply.obj("userInfo", userInfo, "userconfig", userconfig))
                .header("Set-Cookie", "JSESSIONID=" + state.newSession(user) + "; Path=/");
    }

    private Reply cmUser(Request req) {
        User user = state.userById(req.param("userId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(Reply.obj("name", user.company, "mobile", user.mobile));
    }

    /** Sends (keeps) a fresh SMS code for the mobile; type 2 is what both app screens send. */
    private Reply send(Request req) {
        String mobile = req.param("mobile");
        if (state.userByMobile(mobile) == null) {
            return Reply.fail("手机号未注册");
        }
        state.newCode(mobile);
        return Reply.ok(null);
    }

    /** user/setPass (activate: also marks the account active) and user/forget. */
    private Reply setPassword(Request req, String block, boolean activate) {
        String mobile = req.param("mobile");
        User user = state.userByMobile(mobile);
        if (user == null) {
            return Reply.fail("手机号未注册");
        }
        String code = state.codes.get(mobile);
        if (code == null || !code.equals(req.param("code"))) {
            return Reply.fail("验证码错误");
        }
        if (!isRsaBlock(block)) {
            return Reply.fail("密码格式错误");
        }
        state.codes.remove(mobile);
        user.password = block;
        if (activate) {
            user.active = true;
        }
        return Reply.ok(null);
    }

    /** Base64 (line breaks allowed) of exactly one 1024-bit RSA block. */
    static boolean isRsaBlock(String s) {
        if (s == null) {
            return false;
        }
        try {
            return Base64.getDecoder().decode(s.replaceAll("\\s", "")).length == 128;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** RegisterActivity loads this in a WebView with the bridge object "appClickListener". */
    private static final String REGISTER_PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\">\n"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
            + "<title>注册</title></head>\n"
            + "<body>\n"
            + "<h3>用户注册</h3>\n"
            + "<form id=\"register\" onsubmit=\"appClickListener.goLogin(true); return false;\">\n"
            + "<p>姓名：<input id=\"name\" name=\"name\" required></p>\n"
            + "<p>手机号：<input id=\"mobile\" name=\"mobile\" type=\"tel\" pattern=\"1[0-9]{10}\" required></p>\n"
            + "<p><button id=\"submit\" type=\"submit\">提交注册</button></p>\n"
            + "</form>\n"
            + "<p><a id=\"cancel\" href=\"javascript:appClickListener.goLogin(false)\">已有账号，去登录</a></p>\n"
            + "</body></html>\n";
}
