// Stand-in for the app's cloudbox backend: a small in-process HTTP server (JDK com.sun.net.httpserver
// + Gson) used by the tests and the start class. Requests go to paths under /cloudbox/...; routes
// map a path to a Handler, which works on the one State and answers with a Reply.
package cloudbox.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final State state = new State();
    /** Path (no leading slash) → handler. A path ending in "/" also takes every path below it. */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() {
        new UserRoutes(this, state).register();
        new FileRoutes(this, state).register();
        new TeamRoutes(this, state).register();
        new ShareRoutes(this, state).register();
        new GeneralRoutes(this, state).register();
        new MessageRoutes(this, state).register();
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloudbox-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        // The server's dispatcher thread takes its daemon flag from the thread that starts it,
        // so start it from a daemon thread: a server left running never holds up JVM exit.
        Thread starter = new Thread(server::start, "cloudbox-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops serving and deletes the stored file bytes. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (state) {
            state.files.deleteDir();
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Wraps a handler that needs the signed-in user; without a session it answers "未登录". */
    static Handler signedIn(Handler.SignedIn handler) {
        return req -> {
            User user = req.user();
            if (user == null) {
                return Reply.fail("未登录");
            }
            return handler.handle(req, user);
        };
    }

    // For tests

    /** The last SMS code sent to this mobile and not yet used, or null. */
    public String codeFor(String mobile) {
        synchronized (state) {
            return state.codes.get(mobile);
        }
    }

    public boolean isActive(String loginName) {
        synchronized (state) {
            return state.users.get(loginName).active;
        }
    }

    /** The stored password block (Base64 RSA) of this user, null until one is set. */
    public String passwordOf(String loginName) {
        synchronized (state) {
            return state.users.get(loginName).password;
        }
    }

    /** Opens a session for the user as a sign-in does; returns the JSESSIONID value. */
    public String signIn(String loginName) {
        synchronized (state) {
            return state.newSession(state.users.get(loginName));
        }
    }

    /**
     * The id of the folder or file at a path that starts with a login name (the personal root) or
     * a team name, e.g. "zhangsan", "zhangsan/文档/会议记录.txt", "研发部/机密"; null when absent.
     */
    public String idOf(String path) {
        synchronized (state) {
            String[] parts = path.split("/", 2);
            User user = state.users.get(parts[0]);
            String first = user == null ? parts[0] : user.userId;
            FileState.Node n = state.files.byPath(parts.length == 1 ? first : first + "/" + parts[1]);
            return n == null ? null : n.id;
        }
    }

    /** The names in a folder, in the order they were added; empty for an unknown folder. */
    public List<String> fileNames(String folderId) {
        synchronized (state) {
            List<String> names = new ArrayList<>();
            for (FileState.Node n : state.files.children(folderId)) {
                names.add(n.name);
            }
            return names;
        }
    }

    /** The stored bytes of a file, or null when there is no such file. */
    public byte[] bytesOf(String fileId) throws IOException {
        synchronized (state) {
            FileState.Node n = state.files.nodes.get(fileId);
            return n == null || n.folder ? null : state.files.bytes(n);
        }
    }

    /** Stores a file in a folder (replacing a file of that name) and returns its id. */
    public String addFile(String folderId, String name, byte[] bytes) throws IOException {
        synchronized (state) {
            return state.files.putFile(state.files.nodes.get(folderId), name, state.files.store(bytes)).id;
        }
    }

    public boolean isCollected(String loginName, String id) {
        synchronized (state) {
            return state.files.isCollected(state.users.get(loginName).userId, id);
        }
    }

    /** Sets the newest app version (the app is 1.0; the server starts at 1.1). */
    public void setAppVersion(String version) {
        synchronized (state) {
            state.appVersion = version;
        }
    }

    /** The user's messages, content → readType (0 unread). */
    public Map<String, Integer> messagesOf(String loginName) {
        synchronized (state) {
            Map<String, Integer> mine = new LinkedHashMap<>();
            for (MessageRoutes.Message m : state.messages) {
                if (m.userId.equals(state.users.get(loginName).userId)) {
                    mine.put(m.content, m.readType);
                }
            }
            return mine;
        }
    }

    /** Sends the user a new unread system message. */
    public void sendMessage(String loginName, String content) {
        synchronized (state) {
            state.message(state.users.get(loginName).userId, 3, content, System.currentTimeMillis(), 0);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Handler handler = routes.get(path);
            String rest = "";
            if (handler == null) {
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        rest = path.substring(e.getKey().length());
                    }
                }
            }
            Reply reply;
            if (handler == null) {
                reply = Reply.fail("接口不存在").status(404);
            } else {
                Request req = new Request(exchange, state, rest);
                synchronized (state) {
                    reply = handler.handle(req);
                }
            }
            reply.send(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            Reply.fail(String.valueOf(e)).status(500).send(exchange);
        } finally {
            exchange.close();
        }
    }
}
