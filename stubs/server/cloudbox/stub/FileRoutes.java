// Stand-in for the app's cloudbox backend (used by tests and the start class): the personal file
// endpoints cloudbox/file/..., uploads and downloads of every space, note edits from the recent and
// favourites lists, favourites marks, links and previews. The helpers for listing, creating
// folders and permissions serve TeamRoutes and ShareRoutes too.
package cloudbox.stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static cloudbox.stub.StubServer.signedIn;

class FileRoutes {

    private final StubServer server;
    private final State state;
    private final FileState fs;

    FileRoutes(StubServer server, State state) {
        this.server = server;
        this.state = state;
        this.fs = state.files;
    }

    void register() {
        server.route("cloudbox/file/get/", signedIn(this::get));
        server.route("cloudbox/file/create", signedIn((req, user) ->
                createFolder(fs, user, folder(req.param("pId"), user), req.param("fName"))));
        server.route("cloudbox/file/delete", signedIn(this::delete));
        server.route("cloudbox/file/hash", signedIn(this::hash));
        server.route("cloudbox/file/fUpload", signedIn(this::fUpload));
        server.route("cloudbox/file/upload", signedIn((req, user) -> upload(req, user, true, req.param("fId"))));
        server.route("cloudbox/share/upload", signedIn((req, user) -> upload(req, user, false, req.param("fId"))));
        server.route("cloudbox/company/upload", signedIn((req, user) -> upload(req, user, false, req.param("fId"))));
        server.route("cloudbox/latest/edit", signedIn((req, user) -> upload(req, user, true, String.valueOf(req.param("id")))));
        server.route("cloudbox/col/edit", signedIn((req, user) -> upload(req, user, true, String.valueOf(req.param("id")))));
        server.route("cloudbox/file/download", signedIn(this::download));
        server.route("cloudbox/share/down", signedIn(this::download));
        server.route("cloudbox/company/download", signedIn(this::download));
        server.route("cloudbox/d", this::d);
        server.route("cloudbox/col/create", signedIn((req, user) -> collect(req, user, true)));
        server.route("cloudbox/col/cancel", signedIn((req, user) -> collect(req, user, false)));
        server.route("cloudbox/link/fCreate", signedIn(this::link));
        server.route("cloudbox/l/", this::linkPage);
        server.route("cloudbox/common/pic/", signedIn((req, user) -> preview(req, user, false)));
        server.route("cloudbox/common/txt/", signedIn((req, user) -> preview(req, user, true)));
        server.route("cloudbox/fileView/", signedIn(this::fileView));
    }

    // Helpers shared with TeamRoutes and ShareRoutes

    /** Whether the permission string grants flag i (0 enter, 1 upload/create, 2 download, 3 view, 4 delete). */
    static boolean may(String permission, int i) {
        return permission != null && permission.length() > i && permission.charAt(i) == '1';
    }

    /**
     * A page of the folder's children, folders first: params page (1-based) and count (absent or
     * below 1 = all), order ("mtime", "ctime", "size", else by name), asc ("desc" = newest or
     * largest first), noFile=true for folders only. Reply data {datas:[rows]}, total = all rows.
     */
    static Reply list(Request req, FileState fs, User user, FileState.Node folder) {
        if (folder == null || !folder.folder) {
            return Reply.fail("文件夹不存在");
        }
        if (!may(fs.permission(user.userId, folder), 0)) {
            return Reply.fail("您没有访问该文件夹的权限", -100, null);
        }
        return page(req, fs, user, fs.children(folder.id));
    }

    static Reply page(Request req, FileState fs, User user, List<FileState.Node> nodes) {
        List<FileState.Node> list = new ArrayList<>();
        for (FileState.Node n : nodes) {
            if (n.folder || !"true".equals(req.param("noFile"))) {
                list.add(n);
            }
        }
        String order = String.valueOf(req.param("order"));
        Comparator<FileState.Node> by = order.equals("mtime") ? Comparator.comparingLong(n -> n.mtime)
                : order.equals("ctime") ? Comparator.comparingLong(n -> n.ctime)
                : order.equals("size") ? Comparator.comparingLong(n -> n.size)
                : Comparator.comparing(n -> n.name);
        if ("desc".equalsIgnoreCase(req.param("asc")) || "false".equals(req.param("asc"))) {
            by = by.reversed();
        }
        list.sort(Comparator.comparing((FileState.Node n) -> !n.folder).thenComparing(by));
        int count = number(req.param("count"), 0);
        int from = count > 0 ? Math.max(number(req.param("page"), 1) - 1, 0) * count : 0;
        List<Object> rows = new ArrayList<>();
        for (int i = from; i < list.size() && (count <= 0 || i < from + count); i++) {
            rows.add(fs.item(user.userId, list.get(i)));
        }
        return Reply.json(true, "", Reply.obj("datas", rows), 0, String.valueOf(list.size()));
    }

    /** A new folder in parent; refuses an empty or taken name, and needs the upload flag. */
    static Reply createFolder(FileState fs, User user, FileState.Node parent, String name) {
        if (parent == null || !parent.folder) {
            return Reply.fail("文件夹不存在");
        }
        if (!may(fs.permission(user.userId, parent), 1)) {
            return Reply.fail("暂无权限");
        }
        name = name == null ? "" : name.trim();
        if (name.isEmpty() || name.contains("/")) {
            return Reply.fail("文件夹名称不能为空");
        }
        if (fs.child(parent.id, name) != null) {
            return Reply.fail("已存在同名文件夹或文件");
        }
        return Reply.ok(fs.addFolder(parent, name).id);
    }

    /** The ids the app joins with ",". */
    static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(joined).split(",")) {
            if (!id.trim().isEmpty() && !id.equals("null")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The folder with this id; an empty or absent id is the user's personal root. */
    private FileState.Node folder(String id, User user) {
        return id == null || id.isEmpty() ? fs.root(user.userId) : fs.nodes.get(id);
    }

    // file/...

    private Reply get(Request req, User user) {
        return list(req, fs, user, folder(req.rest, user));
    }

    private Reply delete(Request req, User user) {
        List<FileState.Node> found = new ArrayList<>();
        for (String id : ids(req.param("fIds"))) {
            FileState.Node n = fs.nodes.get(id);
            if (n == null || n.parentId == null) {
                return Reply.fail("文件不存在");
            }
            if (!may(fs.permission(user.userId, n), 4)) {
                return Reply.fail("没有删除“" + n.name + "”的权限");
            }
            found.add(n);
        }
        if (found.isEmpty()) {
            return Reply.fail("请先选择文件");
        }
        for (FileState.Node n : found) {
            fs.delete(n);
        }
        return Reply.ok(null);
    }

    private Reply hash(Request req, User user) {
        FileState.Node n = fs.nodes.get(String.valueOf(req.param("fId")));
        if (n == null || n.folder || fs.permission(user.userId, n) == null) {
            return Reply.fail("文件不存在");
        }
        return Reply.ok(n.hash);
    }

    /** Instant upload: a new entry for contents already stored under that hash. */
    private Reply fUpload(Request req, User user) throws IOException {
        if (!fs.hasContents(req.param("hash"))) {
            return Reply.fail("文件不存在");
        }
        return put(user, folder(req.param("pId"), user), req.param("fName"), req.param("hash"));
    }

    /**
     * Multipart pId, fName, Filedata; fId (optional) names a file whose contents are replaced.
     * latest/edit and col/edit send that file's id as id instead, with fName and the file.
     */
    private Reply upload(Request req, User user, boolean personal, String fId) throws IOException {
        if (req.fileBytes() == null) {
            return Reply.fail("没有收到文件");
        }
        String name = req.param("fName") == null ? req.fileName() : req.param("fName");
        String hash = fs.store(req.fileBytes());
        if (fId != null && !fId.isEmpty()) {
            FileState.Node n = fs.nodes.get(fId);
            if (n == null || n.folder) {
                return Reply.fail("文件不存在");
            }
            if (!may(fs.permission(user.userId, n), 1)) {
                return Reply.fail("暂无权限");
            }
            if (name != null && !name.trim().isEmpty() && !name.equals(n.name)) {
                FileState.Node same = fs.child(n.parentId, name.trim());
                if (same != null) {
                    return Reply.fail("已存在同名文件");
                }
                n.name = name.trim();
            }
            fs.setContents(n, hash);
            FileState.mark(fs.recent, user.userId, n.id);
            return Reply.ok(n.id);
        }
        String pId = req.param("pId");
        return put(user, personal ? folder(pId, user) : fs.nodes.get(String.valueOf(pId)), name, hash);
    }

    private Reply put(User user, FileState.Node parent, String name, String hash) {
        name = name == null ? "" : name.trim();
        String msg = parent == null || !parent.folder ? "文件夹不存在"
                : !may(fs.permission(user.userId, parent), 1) ? "暂无权限"
                : name.isEmpty() || name.contains("/") ? "文件名无效"
                : fs.child(parent.id, name) != null && fs.child(parent.id, name).folder ? "已存在同名文件夹" : null;
        if (msg != null) {
            return Reply.fail(msg);
        }
        FileState.Node n = fs.putFile(parent, name, hash);
        FileState.mark(fs.recent, user.userId, n.id);
        return Reply.ok(n.id);
    }

    // Downloads and previews

    /** fIds = one file id: its bytes as an attachment (needs the download flag). */
    private Reply download(Request req, User user) throws IOException {
        List<String> ids = ids(req.param("fIds"));
        if (ids.size() != 1) {
            return Reply.fail("一次只能下载一个文件");
        }
        return file(user, fs.nodes.get(ids.get(0)), 2);
    }

    /** In-app open of a PDF: id and u (user id) in the query, no session needed. */
    private Reply d(Request req) throws IOException {
        User user = state.userById(req.param("u"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        return file(user, fs.nodes.get(String.valueOf(req.param("id"))), 3);
    }

    private Reply file(User user, FileState.Node n, int flag) throws IOException {
        if (n == null || n.folder) {
            return Reply.fail("文件不存在").status(404);
        }
        if (!may(fs.permission(user.userId, n), flag)) {
            return Reply.fail("暂无权限").status(403);
        }
        FileState.mark(fs.recent, user.userId, n.id);
        return attachment(n);
    }

    private Reply attachment(FileState.Node n) throws IOException {
        String name = URLEncoder.encode(n.name, "UTF-8").replace("+", "%20");
        return Reply.bytes(contentType(n.ext()), fs.bytes(n))
                .header("Content-Disposition", "attachment; filename=\"" + name + "\"; filename*=UTF-8''" + name);
    }

    private static String contentType(String ext) {
        switch (ext.toLowerCase()) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * common/pic/{md5}?fId= (the image bytes) and common/txt/{md5}?fId= (the text, escaped in a
     * pre block: the app shows it in a WebView as HTML); md5 = MD5("system" + fId + "system").
     */
    private Reply preview(Request req, User user, boolean text) throws IOException {
        String fId = String.valueOf(req.param("fId"));
        if (!req.rest.equals(FileState.md5(("system" + fId + "system").getBytes(StandardCharsets.UTF_8)))) {
            return Reply.fail("校验失败");
        }
        FileState.Node n = fs.nodes.get(fId);
        if (n == null || n.folder) {
            return Reply.fail("文件不存在");
        }
        if (!may(fs.permission(user.userId, n), 3)) {
            return Reply.fail("您没有浏览该文件的权限");
        }
        FileState.mark(fs.recent, user.userId, n.id);
        if (!text) {
            return Reply.bytes(contentType(n.ext()), fs.bytes(n));
        }
        return Reply.html("<pre>" + escape(new String(fs.bytes(n), StandardCharsets.UTF_8)) + "</pre>");
    }

    /** fileView/{id}: a page with the name, size and the text found in the Office file's XML. */
    private Reply fileView(Request req, User user) throws IOException {
        FileState.Node n = fs.nodes.get(req.rest);
        if (n == null || n.folder) {
            return Reply.html("<p>文件不存在</p>").status(404);
        }
        if (!may(fs.permission(user.userId, n), 3)) {
            return Reply.html("<p>您没有浏览该文件的权限</p>").status(403);
        }
        FileState.mark(fs.recent, user.userId, n.id);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(n.name)).append("</title></head><body>\n<h3 id=\"name\">").append(escape(n.name))
                .append("</h3>\n<p id=\"size\">").append(n.size).append(" B</p>\n<div id=\"content\">");
        Pattern t = Pattern.compile("<(?:w:|a:)?t(?:\\s[^>]*)?>([^<]*)</");
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(fs.bytes(n)))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (e.getName().endsWith(".xml")) {
                    Matcher m = t.matcher(new String(readAll(zip), StandardCharsets.UTF_8));
                    while (m.find()) {
                        html.append("<p>").append(m.group(1)).append("</p>\n");
                    }
                }
            }
        } catch (IOException e) {
            html.append("<p>无法读取文件内容</p>");
        }
        return Reply.html(html.append("</div>\n</body></html>\n").toString());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int k; (k = in.read(buf)) != -1; ) {
            out.write(buf, 0, k);
        }
        return out.toByteArray();
    }

    // Favourites and links

    /** col/create, col/cancel: ids = node ids; marks or unmarks them for the user. */
    private Reply collect(Request req, User user, boolean on) {
        List<String> ids = ids(req.param("ids"));
        for (String id : ids) {
            FileState.Node n = fs.nodes.get(id);
            if (n == null || fs.permission(user.userId, n) == null) {
                return Reply.fail("文件不存在");
            }
        }
        if (ids.isEmpty()) {
            return Reply.fail("请先选择文件");
        }
        for (String id : ids) {
            if (on) {
                FileState.mark(fs.collected, user.userId, id);
            } else if (fs.collected.containsKey(user.userId)) {
                fs.collected.get(user.userId).remove(id);
            }
        }
        return Reply.ok(null);
    }

    /** link/fCreate fIds: a link page at {baseUrl}cloudbox/l/{code}. */
    private Reply link(Request req, User user) {
        List<String> ids = ids(req.param("fIds"));
        if (ids.isEmpty()) {
            return Reply.fail("请先选择文件");
        }
        for (String id : ids) {
            FileState.Node n = fs.nodes.get(id);
            String permission = n == null ? null : fs.permission(user.userId, n);
            if (permission == null || !n.folder && !may(permission, 2)) {
                return Reply.fail("文件不存在或没有下载权限");
            }
        }
        String code = Long.toHexString(state.random.nextLong() & Long.MAX_VALUE);
        fs.links.put(code, ids);
        String first = fs.nodes.get(ids.get(0)).name;
        Map<String, Object> info = Reply.obj("url", server.baseUrl() + "cloudbox/l/" + code,
                "floadName", ids.size() == 1 ? first : first + "等" + ids.size() + "个文件",
                "content", user.userName + "给你分享了文件");
        return Reply.ok(Reply.obj("outerLinkInfo", info));
    }

    /** The link page (no session): the shared names; ?f={id} downloads one of the shared files. */
    private Reply linkPage(Request req) throws IOException {
        List<String> ids = fs.links.get(req.rest);
        if (ids == null) {
            return Reply.html("<p>链接不存在或已失效</p>").status(404);
        }
        String f = req.param("f");
        if (f != null) {
            FileState.Node n = fs.nodes.get(f);
            return ids.contains(f) && n != null && !n.folder ? attachment(n) : Reply.html("<p>文件不存在</p>").status(404);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>分享</title></head><body>\n<ul>\n");
        for (String id : ids) {
            FileState.Node n = fs.nodes.get(id);
            if (n != null) {
                html.append(n.folder ? "<li>" + escape(n.name) + "</li>\n"
                        : "<li><a href=\"?f=" + n.id + "\">" + escape(n.name) + "</a></li>\n");
            }
        }
        return Reply.html(html.append("</ul>\n</body></html>\n").toString());
    }
}
