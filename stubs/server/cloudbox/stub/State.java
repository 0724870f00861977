// Stand-in for the app's cloudbox backend (used by tests and the start class): all in-memory
// state. Handlers run with this object locked (see StubServer.dispatch).
package cloudbox.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class State {

    final SecureRandom random = new SecureRandom();
    /** loginName → user */
    final Map<String, User> users = new LinkedHashMap<>();
    /** session id → userId */
    final Map<String, String> sessions = new HashMap<>();
    /** mobile → SMS code sent and not yet used */
    final Map<String, String> codes = new HashMap<>();
    /** Folders, files, teams, shares, favourites (seeded; bytes in a temp folder). */
    final FileState files = new FileState();
    /** Messages to users (see MessageRoutes). */
    final List<MessageRoutes.Message> messages = new ArrayList<>();
    private long nextMessageId = 1;
    /** The newest app version; the app sends its own and is told whether this one is newer. */
    String appVersion = "1.1";

    State() {
        String company = "云盘科技有限公司";
        add(new User("zhangsan", "1001", "张三", "13800000001", company, true));
        add(new User("lisi", "1002", "李四", "13800000002", company, false));
        seedMessages();
    }

    /** zhangsan: two unread messages today, two read ones yesterday, of each kind. */
    private void seedMessages() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        long now = System.currentTimeMillis();
        long yesterday = today - 24 * 3600_000L;
        message("1001", 3, "系统将于今晚 23:00 至 24:00 进行维护，届时将暂停服务。", yesterday + 10 * 3600_000L + 5 * 60_000L, 1);
        message("1001", 1, "您已被调整到“研发部”。", yesterday + 16 * 3600_000L + 40 * 60_000L, 1);
        message("1001", 2, "您在团队“研发部”中文件夹“机密”的权限已调整为：无权限。", now - 2 * (now - today) / 3, 0);
        message("1001", 0, "李四 与您共享了文件夹“市场资料”。", now - (now - today) / 3, 0);
    }

    void message(String userId, int msgType, String content, long ctime, int readType) {
        messages.add(new MessageRoutes.Message(nextMessageId++, userId, msgType, content, ctime, readType));
    }

    private void add(User user) {
        users.put(user.loginName, user);
    }

    User userById(String userId) {
        for (User u : users.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Opens a session for the user and returns its id (the JSESSIONID cookie value). */
    String newSession(User user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) {
            id.append(String.format("%02X", x & 0xff));
        }
        sessions.put(id.toString(), user.userId);
        return id.toString();
    }

    String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }
}
