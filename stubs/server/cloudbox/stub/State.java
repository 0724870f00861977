// Stand-in for the app's cloudbox backend (used by tests and the start class): all in-memory
// state. Handlers run with this object locked (see StubServer.dispatch).
package cloudbox.stub;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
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

    State() {
        String company = "云盘科技有限公司";
        add(new User("zhangsan", "1001", "张三", "13800000001", company, true));
        add(new User("lisi", "1002", "李四", "13800000002", company, false));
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
