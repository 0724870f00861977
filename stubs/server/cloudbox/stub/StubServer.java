// Stand-in for the app's cloudbox backend: a small in-process HTTP server (JDK com.sun.net.httpserver
// + Gson) used by the tests and the start class. Requests go to paths under /cloudbox/...; routes
// map a path to a Handler, which works on the one State and answers with a Reply.
package cloudbox.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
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

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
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
