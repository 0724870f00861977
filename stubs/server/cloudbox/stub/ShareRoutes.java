// Stand-in for the app's cloudbox backend (used by tests and the start class): shares
// cloudbox/share/... — share/gets lists my shares (fId "" = the shared items, else a folder of
// mine), share/enter/{id} the ones shared with me ("" = the shared items, else a folder in one).
// Rows carry id = fileId = the node id; uploads and downloads are in FileRoutes.
package cloudbox.stub;

import java.util.ArrayList;
import java.util.List;

import static cloudbox.stub.StubServer.signedIn;

class ShareRoutes {

    private final StubServer server;
    private final FileState fs;

    ShareRoutes(StubServer server, State state) {
        this.server = server;
        this.fs = state.files;
    }

    void register() {
        server.route("cloudbox/share/gets", signedIn(this::mine));
        server.route("cloudbox/share/enter/", signedIn(this::received));
        server.route("cloudbox/share/cFold", signedIn((req, user) -> {
            FileState.Node parent = fs.nodes.get(String.valueOf(req.param("pId")));
            return FileRoutes.createFolder(fs, user, parent != null && parent.owner != null ? parent : null, req.param("name"));
        }));
        server.route("cloudbox/share/del", signedIn((req, user) -> remove(user, req.param("fIds"), true)));
        server.route("cloudbox/share/exit", signedIn((req, user) -> remove(user, req.param("fId"), false)));
    }

    private Reply mine(Request req, User user) {
        String fId = req.param("fId");
        if (fId == null || fId.isEmpty()) {
            return FileRoutes.page(req, fs, user, shared(user.userId, true));
        }
        FileState.Node n = fs.nodes.get(fId);
        return FileRoutes.list(req, fs, user, n != null && user.userId.equals(n.owner) ? n : null);
    }

    private Reply received(Request req, User user) {
        if (req.rest.isEmpty()) {
            return FileRoutes.page(req, fs, user, shared(user.userId, false));
        }
        FileState.Node n = fs.nodes.get(req.rest);
        return FileRoutes.list(req, fs, user, n != null && n.owner != null && !user.userId.equals(n.owner) ? n : null);
    }

    /** The nodes the user shared (mine) or that were shared with the user, each once. */
    private List<FileState.Node> shared(String userId, boolean mine) {
        List<FileState.Node> list = new ArrayList<>();
        for (FileState.Share s : fs.shares) {
            FileState.Node n = fs.nodes.get(s.nodeId);
            if ((mine ? s.ownerId : s.toUserId).equals(userId) && n != null && !list.contains(n)) {
                list.add(n);
            }
        }
        return list;
    }

    /** share/del (withdraw my shares of these nodes) and share/exit (leave shares of these nodes with me). */
    private Reply remove(User user, String joined, boolean mine) {
        int removed = 0;
        for (String id : FileRoutes.ids(joined)) {
            for (FileState.Share s : new ArrayList<>(fs.shares)) {
                if (s.nodeId.equals(id) && (mine ? s.ownerId : s.toUserId).equals(user.userId)) {
                    fs.shares.remove(s);
                    removed++;
                }
            }
        }
        return removed > 0 ? Reply.ok(null) : Reply.fail("未找到该共享");
    }
}
