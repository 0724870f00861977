// Stand-in for the app's cloudbox backend (used by tests and the start class): the home tab and
// search — recent files cloudbox/latest/..., favourites cloudbox/col/get, check and enter (marking
// and unmarking are in FileRoutes) and cloudbox/search/index. A recent or favourite row's id is the
// node id, the same as its fileId, so whichever of the two a caller sends names the same node.
package cloudbox.stub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static cloudbox.stub.StubServer.signedIn;

class GeneralRoutes {

    private static final long DAY = 24 * 3600_000L;

    private final StubServer server;
    private final FileState fs;

    GeneralRoutes(StubServer server, State state) {
        this.server = server;
        this.fs = state.files;
    }

    void register() {
        server.route("cloudbox/latest/getData", signedIn(this::latestByDay));
        server.route("cloudbox/latest/get", signedIn((req, user) -> marked(req, user, fs.recent)));
        server.route("cloudbox/latest/check", signedIn(this::check));
        server.route("cloudbox/latest/del", signedIn(this::latestDel));
        server.route("cloudbox/col/get", signedIn((req, user) -> marked(req, user, fs.collected)));
        server.route("cloudbox/col/check", signedIn(this::check));
        server.route("cloudbox/col/enter", signedIn((req, user) -> {
            String fId = req.param("fId");
            String id = fId == null || fId.isEmpty() ? req.param("id") : fId;
            return FileRoutes.list(req, fs, user, fs.nodes.get(String.valueOf(id)));
        }));
        server.route("cloudbox/search/index", signedIn(this::search));
        seed();
    }

    /**
     * latest/get and col/get: params key (part of the name), page and count (count below 1 = all),
     * asc ("asc" = oldest first). Reply data {datas:[rows]} newest first, ctime = the time marked.
     */
    private Reply marked(Request req, User user, Map<String, Map<String, Long>> sets) {
        Map<String, Long> times = times(sets, user);
        List<FileState.Node> list = marks(sets, user, req.param("key"));
        if ("asc".equalsIgnoreCase(req.param("asc"))) {
            list.sort(Comparator.comparingLong(n -> times.get(n.id)));
        }
        List<Object> rows = new ArrayList<>();
        for (FileState.Node n : page(req, list)) {
            rows.add(row(user, n, times.get(n.id)));
        }
        return Reply.json(true, "", Reply.obj("datas", rows), 0, String.valueOf(list.size()));
    }

    /**
     * latest/getData page, count: data {datas:{"0":[rows today], "1":[yesterday], "2":[within 7
     * days], "3":[earlier]}} (only the keys that have rows), or datas "" when the page is empty.
     */
    private Reply latestByDay(Request req, User user) {
        Map<String, Long> times = times(fs.recent, user);
        List<FileState.Node> list = marks(fs.recent, user, null);
        long today = startOfToday();
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (FileState.Node n : page(req, list)) {
            long t = times.get(n.id);
            String k = t >= today ? "0" : t >= today - DAY ? "1" : t >= today - 7 * DAY ? "2" : "3";
            groups.computeIfAbsent(k, x -> new ArrayList<>()).add(row(user, n, t));
        }
        return Reply.json(true, "", Reply.obj("datas", groups.isEmpty() ? "" : groups), 0, String.valueOf(list.size()));
    }

    /** latest/check and col/check: id = a node id. Data {permission, type: 0 own, 1 team, 2 shared with me}. */
    private Reply check(Request req, User user) {
        FileState.Node n = fs.nodes.get(String.valueOf(req.param("id")));
        String permission = n == null ? null : fs.permission(user.userId, n);
        if (permission == null) {
            return Reply.fail("文件不存在或已被删除");
        }
        return Reply.ok(Reply.obj("permission", permission, "type", ownerType(user, n)));
    }

    /** latest/del ids: takes those nodes off the user's recent list. */
    private Reply latestDel(Request req, User user) {
        List<String> ids = FileRoutes.ids(req.param("ids"));
        if (ids.isEmpty()) {
            return Reply.fail("请先选择文件");
        }
        times(fs.recent, user).keySet().removeAll(ids);
        return Reply.ok(null);
    }

    /**
     * search/index: key (part of the name), otype the space ("0" personal, "1" teams, "2" shared
     * with me, "4" my shares), pId a folder to search below ("" = the whole space), page, count.
     * type and mtype are sent as 0 and not used. Searches only folders the user may enter; folders
     * first, then by name. Reply data {datas:[rows with ownerType]}, total = all hits.
     */
    private Reply search(Request req, User user) {
        String key = req.param("key");
        String otype = String.valueOf(req.param("otype"));
        String pId = req.param("pId");
        Set<FileState.Node> found = new LinkedHashSet<>();
        if (pId != null && !pId.isEmpty()) {
            walk(user, fs.nodes.get(pId), key, found);
        } else if (otype.equals("1")) {
            for (FileState.Node n : new ArrayList<>(fs.nodes.values())) {
                if (n.parentId == null && n.owner == null) {
                    walk(user, n, key, found);
                }
            }
        } else if (otype.equals("2") || otype.equals("4")) {
            for (FileState.Share s : fs.shares) {
                FileState.Node n = fs.nodes.get(s.nodeId);
                if (n != null && (otype.equals("4") ? s.ownerId : s.toUserId).equals(user.userId)) {
                    if (matches(n, key)) {
                        found.add(n);
                    }
                    walk(user, n, key, found);
                }
            }
        } else {
            walk(user, fs.root(user.userId), key, found);
        }
        List<FileState.Node> list = new ArrayList<>(found);
        list.sort(Comparator.comparing((FileState.Node n) -> !n.folder).thenComparing(n -> n.name));
        List<Object> rows = new ArrayList<>();
        for (FileState.Node n : page(req, list)) {
            rows.add(row(user, n, null));
        }
        return Reply.json(true, "", Reply.obj("datas", rows), 0, String.valueOf(list.size()));
    }

    /** Adds the nodes below the folder whose names hold key, going only into folders the user may enter. */
    private void walk(User user, FileState.Node folder, String key, Set<FileState.Node> found) {
        if (folder == null || !folder.folder || !FileRoutes.may(fs.permission(user.userId, folder), 0)) {
            return;
        }
        for (FileState.Node c : fs.children(folder.id)) {
            if (matches(c, key)) {
                found.add(c);
            }
            walk(user, c, key, found);
        }
    }

    private static boolean matches(FileState.Node n, String key) {
        return key == null || n.name.toLowerCase().contains(key.toLowerCase());
    }

    /** The user's marked nodes that still exist and that the user can reach, newest first. */
    private List<FileState.Node> marks(Map<String, Map<String, Long>> sets, User user, String key) {
        Map<String, Long> times = times(sets, user);
        List<FileState.Node> list = new ArrayList<>();
        for (String id : times.keySet()) {
            FileState.Node n = fs.nodes.get(id);
            if (n != null && fs.permission(user.userId, n) != null && matches(n, key)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong((FileState.Node n) -> times.get(n.id)).reversed());
        return list;
    }

    private static Map<String, Long> times(Map<String, Map<String, Long>> sets, User user) {
        return sets.computeIfAbsent(user.userId, k -> new HashMap<>());
    }

    /** A list row (FileState.item) with ownerType, and ctime = the time marked when there is one. */
    private Map<String, Object> row(User user, FileState.Node n, Long time) {
        Map<String, Object> row = fs.item(user.userId, n);
        if (time != null) {
            row.put("ctime", fs.time(time));
        }
        row.put("ownerType", String.valueOf(ownerType(user, n)));
        return row;
    }

    private static int ownerType(User user, FileState.Node n) {
        return n.owner == null ? 1 : user.userId.equals(n.owner) ? 0 : 2;
    }

    private static <T> List<T> page(Request req, List<T> list) {
        int count = number(req.param("count"));
        if (count <= 0) {
            return list;
        }
        int from = Math.min(Math.max(number(req.param("page")) - 1, 0) * count, list.size());
        return list.subList(from, Math.min(from + count, list.size()));
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** zhangsan: files opened today, yesterday, 3 and 20 days ago; one file and one folder collected. */
    private void seed() {
        long today = startOfToday();
        seed(fs.recent, "1001/说明.txt", Math.max(today, System.currentTimeMillis() - 60_000));
        seed(fs.recent, "研发部/公开资料/接口文档.txt", Math.max(today, System.currentTimeMillis() - 120_000));
        seed(fs.recent, "1001/图片/风景.png", today - DAY / 2);
        seed(fs.recent, "1001/产品手册.pdf", today - 3 * DAY + DAY / 2);
        seed(fs.recent, "1001/预算.xlsx", today - 20 * DAY + DAY / 2);
        seed(fs.collected, "1001/年度报告.docx", today - DAY / 2);
        seed(fs.collected, "1001/项目资料", today - 2 * DAY);
    }

    private void seed(Map<String, Map<String, Long>> sets, String path, long time) {
        sets.computeIfAbsent("1001", k -> new HashMap<>()).put(fs.byPath(path).id, time);
    }
}
