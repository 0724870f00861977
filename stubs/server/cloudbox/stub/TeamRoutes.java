// Stand-in for the app's cloudbox backend (used by tests and the start class): the team spaces
// cloudbox/company/... (uploads and downloads are in FileRoutes).
package cloudbox.stub;

import java.util.ArrayList;
import java.util.List;

import static cloudbox.stub.StubServer.signedIn;

class TeamRoutes {

    private final StubServer server;
    private final FileState fs;

    TeamRoutes(StubServer server, State state) {
        this.server = server;
        this.fs = state.files;
    }

    void register() {
        server.route("cloudbox/company/get", signedIn(this::teams));
        server.route("cloudbox/company/enter/", signedIn((req, user) -> FileRoutes.list(req, fs, user, team(req.rest))));
        server.route("cloudbox/company/cFold", signedIn((req, user) ->
                FileRoutes.createFolder(fs, user, team(req.param("pId")), req.param("name"))));
    }

    /** The user's teams: data [{fileId (the team's root folder), libName, permission}]; nper is not needed. */
    private Reply teams(Request req, User user) {
        List<Object> teams = new ArrayList<>();
        for (FileState.Node n : fs.nodes.values()) {
            if (n.parentId == null && n.owner == null && fs.permission(user.userId, n) != null) {
                teams.add(Reply.obj("fileId", n.id, "libName", n.name, "permission", fs.permission(user.userId, n)));
            }
        }
        return Reply.json(true, "", teams, 0, String.valueOf(teams.size()));
    }

    /** A node of a team tree, else null. */
    private FileState.Node team(String id) {
        FileState.Node n = id == null ? null : fs.nodes.get(id);
        return n != null && n.owner == null ? n : null;
    }
}
