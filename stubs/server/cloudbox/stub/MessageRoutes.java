// Stand-in for the app's cloudbox backend (used by tests and the start class): the signed-in
// user's own endpoints cloudbox/user/... — messages (list, read, delete, unread count), name,
// portrait, space use — and the app version check with its update package.
package cloudbox.stub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static cloudbox.stub.StubServer.signedIn;

class MessageRoutes {

    /** Space per user and per company, in MB as the app's SpaceInfoEntity reads them. */
    private static final int USER_SPACE_MB = 10240;
    private static final int COMPANY_SPACE_MB = 102400;

    static class Message {
        final long id;
        final String userId;
        final int msgType;
        final String content;
        final long ctime;
        int readType;

        Message(long id, String userId, int msgType, String content, long ctime, int readType) {
            this.id = id;
            this.userId = userId;
            this.msgType = msgType;
            this.content = content;
            this.ctime = ctime;
            this.readType = readType;
        }
    }

    private final StubServer server;
    private final State state;

    MessageRoutes(StubServer server, State state) {
        this.server = server;
        this.state = state;
    }

    void register() {
        server.route("cloudbox/user/msg", signedIn(this::list));
        server.route("cloudbox/user/mread", signedIn((req, user) -> {
            Message m = message(req, user);
            if (m == null) {
                return Reply.fail("消息不存在");
            }
            m.readType = 1;
            return Reply.ok(null);
        }));
        server.route("cloudbox/user/delMsg", signedIn((req, user) -> {
            Message m = message(req, user);
            if (m == null) {
                return Reply.fail("消息不存在");
            }
            state.messages.remove(m);
            return Reply.ok(null);
        }));
        server.route("cloudbox/user/mc", signedIn((req, user) -> Reply.ok(String.valueOf(unread(state, user.userId)))));
        server.route("cloudbox/user/info", signedIn((req, user) -> Reply.ok(Reply.obj("name", user.userName))));
        server.route("cloudbox/user/protrait", signedIn((req, user) -> Reply.bytes("image/png", FileState.png(48, 48))));
        server.route("cloudbox/user/space", signedIn(this::space));
        server.route("cloudbox/user/isHasNewVersion", req -> Reply.ok(Reply.obj(
                "hasNew", newer(state.appVersion, req.param("version")), "url", "app/download")));
        // Not a signed package, so the app's signature check refuses to install it.
        server.route("cloudbox/app/download", req -> Reply.bytes("application/vnd.android.package-archive",
                ("stand-in update package " + state.appVersion + " (not a signed APK)\n").getBytes(StandardCharsets.UTF_8)));
    }

    static int unread(State state, String userId) {
        int n = 0;
        for (Message m : state.messages) {
            if (m.userId.equals(userId) && m.readType == 0) {
                n++;
            }
        }
        return n;
    }

    /** The user's messages, newest first, one page (page from 1, count per page). */
    private Reply list(Request req, User user) {
        List<Message> mine = new ArrayList<>();
        for (Message m : state.messages) {
            if (m.userId.equals(user.userId)) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(b.ctime, a.ctime));
        int count = req.param("count") == null ? mine.size() : Integer.parseInt(req.param("count"));
        int page = req.param("page") == null ? 1 : Integer.parseInt(req.param("page"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> datas = new ArrayList<>();
        for (int i = (page - 1) * count; i < Math.min(page * count, mine.size()); i++) {
            Message m = mine.get(i);
            datas.add(Reply.obj("id", String.valueOf(m.id), "content", m.content, "readType", m.readType,
                    "msgType", m.msgType, "ctime", format.format(new Date(m.ctime))));
        }
        return Reply.json(true, "", Reply.obj("datas", datas), 0, String.valueOf(mine.size()));
    }

    private Message message(Request req, User user) {
        for (Message m : state.messages) {
            if (m.userId.equals(user.userId) && String.valueOf(m.id).equals(req.param("id"))) {
                return m;
            }
        }
        return null;
    }

    /** Used space: the stored files in the user's personal tree, and in the whole company. */
    private Reply space(Request req, User user) {
        long mine = 0;
        long all = 0;
        for (FileState.Node n : state.files.nodes.values()) {
            if (!n.folder) {
                all += n.size;
                if (user.userId.equals(n.owner)) {
                    mine += n.size;
                }
            }
        }
        int assigned = USER_SPACE_MB * state.users.size();
        return Reply.ok(Reply.obj(
                "personalTotalSpace", USER_SPACE_MB,
                "personalUsedSpace", String.valueOf(mine),
                "personalRate", rate(mine, USER_SPACE_MB),
                "orgTotalSpace", COMPANY_SPACE_MB,
                "orgAssignedSpace", assigned,
                "orgUsedSpace", String.valueOf(all),
                "orgRate", rate(all, COMPANY_SPACE_MB)));
    }

    /** Percentage of used bytes in a space of mb MB, e.g. "0.01". */
    private static String rate(long used, int mb) {
        return String.format(Locale.US, "%.2f", used * 100.0 / (mb * 1024L * 1024L));
    }

    /** Whether dotted version a is newer than b (a missing b counts as older). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
