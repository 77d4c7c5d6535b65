// Stand-in for the messenger's bot API (api.telegram.org, which this machine can't reach) and for
// the HTTP proxy in front of it, run as a process of its own:
//   java -cp target/classes botapi.BotApiServer <port, 0 for any> <bot token> <sticker folder>
//        <key store> <key store password> [<proxy user> <proxy password>]
// It listens on 127.0.0.1 and prints "listening on <port>". A CONNECT to api.telegram.org:443 is
// answered, then TLS is spoken inside the tunnel with the key store's certificate for that host.
// Started with proxy credentials, a CONNECT without the matching Proxy-Authorization gets a 407.
// Inside the tunnel, for its bot token: getFile?file_id=<id> answers the file of the sticker folder
// named <id> or <id>.<extension>, as file_path "stickers/<file name>", and /file/bot<token>/<file_path>
// its bytes; another token gets a 401.
package botapi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class BotApiServer {
    private static final String HOST = "api.telegram.org";

    private final String token;
    private final File stickers;
    private final SSLContext tls;
    private final String proxyAuthorization;

    private BotApiServer(String token, File stickers, SSLContext tls, String proxyAuthorization) {
        this.token = token;
        this.stickers = stickers;
        this.tls = tls;
        this.proxyAuthorization = proxyAuthorization;
    }

    public static void main(String[] args) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[3])) {
            keys.load(in, args[4].toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, args[4].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        String proxyAuthorization = args.length > 6 ? "Basic " + Base64.getEncoder().encodeToString(
                (args[5] + ":" + args[6]).getBytes(StandardCharsets.UTF_8)) : null;
        BotApiServer server = new BotApiServer(args[1], new File(args[2]), tls, proxyAuthorization);
        ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + listener.getLocalPort());
        System.out.flush();
        while (true) {
            Socket socket = listener.accept();
            new Thread(() -> server.serve(socket)).start();
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            String[] head = readHead(in);
            OutputStream out = client.getOutputStream();
            if (!head[0].equals("CONNECT " + HOST + ":443 HTTP/1.1") && !head[0].equals("CONNECT " + HOST + ":443 HTTP/1.0")) {
                respond(out, "403 Forbidden", "text/plain", ("Only CONNECT to " + HOST + ":443").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (proxyAuthorization != null && !hasHeader(head, "Proxy-Authorization", proxyAuthorization)) {
                out.write(("HTTP/1.1 407 Failed to authenticate with proxy\r\n"
                        + "Proxy-Authenticate: Basic realm=\"proxy\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try (SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(client, HOST, 443, false)) {
                tunnel.setUseClientMode(false);
                String[] request = readHead(tunnel.getInputStream());
                answer(request[0].split(" ")[1], tunnel.getOutputStream());
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("connection failed: " + e);
        }
    }

    private void answer(String target, OutputStream out) throws IOException {
        String getFile = "/bot" + token + "/getFile?file_id=";
        String file = "/file/bot" + token + "/";
        if (target.startsWith(getFile)) {
            File sticker = find(URLDecoder.decode(target.substring(getFile.length()), "UTF-8"));
            if (sticker == null) {
                respond(out, "400 Bad Request", "application/json",
                        "{\"ok\":false,\"error_code\":400,\"description\":\"Bad Request: invalid file_id\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                String id = sticker.getName().replaceFirst("\\.[^.]*$", "");
                respond(out, "200 OK", "application/json", ("{\"ok\":true,\"result\":{\"file_id\":\"" + id
                        + "\",\"file_path\":\"stickers/" + sticker.getName() + "\"}}").getBytes(StandardCharsets.UTF_8));
            }
        } else if (target.startsWith(file)) {
            // Like any HTTP server, only a literal '/' separates folders; an escaped one is part of a name.
            String path = target.substring(file.length());
            File sticker = path.startsWith("stickers/")
                    ? new File(stickers, URLDecoder.decode(path.substring("stickers/".length()), "UTF-8")) : null;
            if (sticker == null || !sticker.isFile()) {
                respond(out, "404 Not Found", "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                respond(out, "200 OK", "application/octet-stream", Files.readAllBytes(sticker.toPath()));
            }
        } else {
            respond(out, "401 Unauthorized", "application/json",
                    "{\"ok\":false,\"error_code\":401,\"description\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The sticker folder's file named by this file id, with or without an extension. */
    private File find(String fileId) {
        File[] files = stickers.listFiles();
        if (files != null) {
            for (File candidate : files) {
                String name = candidate.getName();
                if (candidate.isFile() && (name.equals(fileId) || name.startsWith(fileId + ".") && name.indexOf('.', fileId.length() + 1) < 0)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private static boolean hasHeader(String[] head, String name, String value) {
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            if (colon > 0 && head[i].substring(0, colon).trim().equalsIgnoreCase(name) && head[i].substring(colon + 1).trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The request line and header lines, up to the empty line. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last4 = 0;
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            last4 = (last4 << 8) | b;
            if (last4 == 0x0d0a0d0a) {
                break;
            }
        }
        return new String(head.toByteArray(), StandardCharsets.ISO_8859_1).trim().split("\r\n");
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
