// Stand-in for the app's cloudbox backend (used by tests and the start class): the file spaces.
// Every folder and file is a Node with one global id: each user's personal tree, team trees (a
// root with no owner) and shares of personal nodes with other users. File bytes live on disk in a
// temp folder, one file per MD5 of the contents, so equal contents are stored once.
package cloudbox.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class FileState {

    /** Permission strings as the app reads them: index 0 enter, 1 upload/create, 2 download, 3 view, 4 delete. */
    static final String FULL = "111110";
    static final String NONE = "000000";
    private static final long HOUR = 3600_000L;

    static class Node {
        final String id;
        final String parentId;
        final String owner;
        final boolean folder;
        String name;
        long ctime;
        long mtime;
        String hash;
        long size;
        /** Team nodes: userId → permission for this node and everything below it. */
        final Map<String, String> perms = new HashMap<>();

        Node(String id, String parentId, String owner, boolean folder, String name, long time) {
            this.id = id;
            this.parentId = parentId;
            this.owner = owner;
            this.folder = folder;
            this.name = name;
            this.ctime = time;
            this.mtime = time;
        }

        String ext() {
            int dot = name.lastIndexOf('.');
            return folder || dot < 0 ? "" : name.substring(dot + 1);
        }
    }

    static class Share {
        final String ownerId;
        final String nodeId;
        final String toUserId;
        final String permission;

        Share(String ownerId, String nodeId, String toUserId, String permission) {
            this.ownerId = ownerId;
            this.nodeId = nodeId;
            this.toUserId = toUserId;
            this.permission = permission;
        }
    }

    final Path dir;
    final Map<String, Node> nodes = new LinkedHashMap<>();
    final List<Share> shares = new ArrayList<>();
    /** userId → (nodeId → time marked): favourites, and files recently opened or downloaded. */
    final Map<String, Map<String, Long>> collected = new HashMap<>();
    final Map<String, Map<String, Long>> recent = new HashMap<>();
    /** link code → the node ids it shares */
    final Map<String, List<String>> links = new HashMap<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private int nextId = 1;
    private long clock = System.currentTimeMillis() - 30 * 24 * HOUR;
    private boolean seeding = true;

    FileState() {
        try {
            dir = Files.createTempDirectory("cloudbox-stub");
            seed();
            seeding = false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user's personal root (made on first use). */
    Node root(String userId) {
        for (Node n : nodes.values()) {
            if (n.parentId == null && userId.equals(n.owner)) {
                return n;
            }
        }
        return add(new Node(String.valueOf(nextId++), null, userId, true, "", tick()));
    }

    Node addTeam(String name) {
        return add(new Node(String.valueOf(nextId++), null, null, true, name, tick()));
    }

    Node addFolder(Node parent, String name) {
        return add(new Node(String.valueOf(nextId++), parent.id, parent.owner, true, name, tick()));
    }

    /** Puts stored contents under the name into the folder, replacing a file of that name. */
    Node putFile(Node parent, String name, String hash) {
        Node n = child(parent.id, name);
        if (n == null) {
            n = add(new Node(String.valueOf(nextId++), parent.id, parent.owner, false, name, tick()));
        }
        setContents(n, hash);
        return n;
    }

    void setContents(Node n, String hash) {
        n.hash = hash;
        n.size = blob(hash).length();
        n.mtime = tick();
    }

    /** Seed items are an hour apart from 30 days ago, later ones get the real time; always increasing. */
    private long tick() {
        clock = seeding ? clock + HOUR : Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private Node add(Node n) {
        nodes.put(n.id, n);
        return n;
    }

    Node child(String parentId, String name) {
        for (Node n : children(parentId)) {
            if (n.name.equals(name)) {
                return n;
            }
        }
        return null;
    }

    List<Node> children(String parentId) {
        List<Node> list = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (parentId.equals(n.parentId)) {
                list.add(n);
            }
        }
        return list;
    }

    /** Removes the node, everything below it, and the shares, favourites and recents of those. */
    void delete(Node node) {
        for (Node c : children(node.id)) {
            delete(c);
        }
        nodes.remove(node.id);
        shares.removeIf(s -> s.nodeId.equals(node.id));
        for (Map<String, Long> m : collected.values()) {
            m.remove(node.id);
        }
        for (Map<String, Long> m : recent.values()) {
            m.remove(node.id);
        }
    }

    /**
     * The user's permission string on the node: full in the own personal tree, the nearest entry
     * up a team tree, the share's permission in a tree shared with the user; null for no access.
     */
    String permission(String userId, Node node) {
        if (userId.equals(node.owner)) {
            return FULL;
        }
        for (Node n = node; n != null; n = n.parentId == null ? null : nodes.get(n.parentId)) {
            if (node.owner == null) {
                if (n.perms.containsKey(userId)) {
                    return n.perms.get(userId);
                }
            } else {
                for (Share s : shares) {
                    if (s.nodeId.equals(n.id) && s.toUserId.equals(userId)) {
                        return s.permission;
                    }
                }
            }
        }
        return null;
    }

    boolean isCollected(String userId, String nodeId) {
        Map<String, Long> m = collected.get(userId);
        return m != null && m.containsKey(nodeId);
    }

    static void mark(Map<String, Map<String, Long>> sets, String userId, String nodeId) {
        sets.computeIfAbsent(userId, k -> new HashMap<>()).put(nodeId, System.currentTimeMillis());
    }

    /** A time as the list rows show it, "yyyy-MM-dd HH:mm". */
    String time(long millis) {
        return timeFormat.format(new Date(millis));
    }

    /** One list row as the app's list entities read it. */
    Map<String, Object> item(String userId, Node n) {
        String size = n.folder ? "0" : String.valueOf(n.size);
        return Reply.obj("id", n.id, "fileId", n.id, "fileName", n.name, "fileType", n.folder ? "0" : "1",
                "fileExt", n.ext(), "size", size, "fileSize", size,
                "ctime", time(n.ctime), "mtime", time(n.mtime),
                "collectionType", isCollected(userId, n.id) ? 1 : 0, "permission", permission(userId, n));
    }

    /** The node at a path whose first part is a user id or a team name, e.g. "1001/文档". */
    Node byPath(String path) {
        String[] parts = path.split("/");
        Node n = null;
        for (Node r : nodes.values()) {
            if (r.parentId == null && (parts[0].equals(r.owner) || r.owner == null && parts[0].equals(r.name))) {
                n = r;
            }
        }
        for (int i = 1; i < parts.length && n != null; i++) {
            n = child(n.id, parts[i]);
        }
        return n;
    }

    // Stored bytes

    String store(byte[] bytes) throws IOException {
        String hash = md5(bytes);
        File f = blob(hash);
        if (!f.exists()) {
            Files.write(f.toPath(), bytes);
        }
        return hash;
    }

    boolean hasContents(String hash) {
        return hash != null && hash.matches("[0-9a-f]{32}") && blob(hash).exists();
    }

    byte[] bytes(Node n) throws IOException {
        return Files.readAllBytes(blob(n.hash).toPath());
    }

    private File blob(String hash) {
        return new File(dir.toFile(), hash);
    }

    void deleteDir() {
        File[] files = dir.toFile().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.toFile().delete();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Seed data

    private void seed() throws IOException {
        Node zs = root("1001");
        Node docs = addFolder(zs, "文档");
        file(docs, "会议记录.txt", text("周一例会：\n1. 进度汇报\n2. 下周计划\n"));
        Node pics = addFolder(zs, "图片");
        file(pics, "风景.png", png(48, 32));
        Node project = addFolder(zs, "项目资料");
        file(project, "项目计划.txt", text("项目计划\n第一阶段：需求\n第二阶段：开发\n"));
        file(project, "需求说明.docx", office("word/document.xml", "<w:p><w:r><w:t>需求说明</w:t></w:r></w:p>"));
        file(zs, "说明.txt", text("欢迎使用云盘。\nHello, cloud disk!\n"));
        file(zs, "示例图片.png", png(64, 64));
        file(zs, "产品手册.pdf", pdf());
        file(zs, "年度报告.docx", office("word/document.xml", "<w:p><w:r><w:t>年度报告</w:t></w:r></w:p>"));
        file(zs, "预算.xlsx", office("xl/sharedStrings.xml", "<si><t>预算</t></si>"));
        file(zs, "演示文稿.pptx", office("ppt/slides/slide1.xml", "<a:p><a:r><a:t>演示文稿</a:t></a:r></a:p>"));
        file(zs, "合同.doc", text("合同（示例内容）"));
        file(zs, "日志.txt", text("2024-01-01 登录\n2024-01-02 上传文件\n"));
        file(zs, "数据.csv", text("名称,数量\n苹果,3\n"));
        file(zs, "备份.zip", office("readme.txt", "backup"));
        file(zs, "录音.mp3", text("ID3 示例音频"));

        Node ls = root("1002");
        Node market = addFolder(ls, "市场资料");
        file(market, "市场分析.txt", text("市场分析\n用户增长稳定。\n"));
        file(market, "宣传图.png", png(32, 32));
        file(ls, "个人笔记.txt", text("李四的笔记\n"));
        shares.add(new Share("1002", market.id, "1001", "111100"));
        shares.add(new Share("1001", project.id, "1002", "111100"));

        Node team = addTeam("研发部");
        team.perms.put("1001", FULL);
        team.perms.put("1002", FULL);
        Node open = addFolder(team, "公开资料");
        file(open, "接口文档.txt", text("接口文档\nGET /cloudbox/file/get/{id}\n"));
        file(open, "架构图.png", png(40, 24));
        Node secret = addFolder(team, "机密");
        secret.perms.put("1001", NONE);
        file(secret, "薪资.xlsx", office("xl/sharedStrings.xml", "<si><t>薪资</t></si>"));
        file(team, "团队介绍.docx", office("word/document.xml", "<w:p><w:r><w:t>研发部团队介绍</w:t></w:r></w:p>"));
    }

    private void file(Node parent, String name, byte[] bytes) throws IOException {
        putFile(parent, name, store(bytes));
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** A zip holding one XML entry, shaped like an Office file (fileView reads its text). */
    private static byte[] office(String entry, String body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text("<?xml version=\"1.0\" encoding=\"UTF-8\"?><doc>" + body + "</doc>"));
        }
        return out.toByteArray();
    }

    /** An RGB PNG with a colour gradient. */
    static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(new byte[]{(byte) (x * 255 / w), (byte) (y * 255 / h), (byte) 160});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A two-page PDF with a line of text on each page. */
    static byte[] pdf() {
        String page = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 7 0 R >> >> /Contents ";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
            page + "5 0 R >>",
            page + "6 0 R >>",
            stream("BT /F1 24 Tf 72 700 Td (Product manual - page 1) Tj ET"),
            stream("BT /F1 24 Tf 72 700 Td (Product manual - page 2) Tj ET"),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String stream(String s) {
        return "<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream";
    }
}
