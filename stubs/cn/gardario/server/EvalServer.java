// Stand-in for the oral-evaluation server: speaks the SDK's socket protocol on loopback, decodes the Opus audio and scores it plainly.
package cn.gardario.server;

import io.github.jaredmdobson.concentus.OpusDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class EvalServer implements Runnable {
    private static final int SESSION = 28, TEXT = 24, SERVICE = 25;
    private final ServerSocket server;

    public EvalServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this, "eval-server");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                new Thread(() -> serve(s), "eval-session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Map<Integer, String> tokens = new HashMap<>();
        short[] pcm = new short[320];
        long frames = 0, voiced = 0;
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            OpusDecoder decoder = new OpusDecoder(16000, 1);
            while (true) {
                byte[] header = new byte[8];
                in.readFully(header);
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                int count = readInt(body, 0), pos = 4 + count * 8;
                for (int i = 0; i < count; i++) {
                    int len = readInt(body, 8 + i * 8);
                    byte[] value = new byte[len];
                    for (int j = 0; j < len; j++) {
                        value[j] = (byte) (body[pos + j] ^ 0x40);
                    }
                    tokens.put(body[4 + i * 8] & 0xff, new String(value, StandardCharsets.UTF_8));
                    pos += len;
                }
                int end = body.length - 2;
                switch (header[4]) {
                case 1:
                    String text = tokens.get(TEXT);
                    if (text == null || text.trim().isEmpty()) {
                        reply(out, 4, new HashMap<>(), null);
                        return;
                    }
                    Map<Integer, String> items = new HashMap<>();
                    items.put(SESSION, tokens.get(SESSION) + ":" + tokens.get(SERVICE) + ":" + (System.currentTimeMillis() / 86400000L));
                    reply(out, 0, items, null);
                    break;
                case 17:
                    while (pos + 2 <= end) {
                        int len = body[pos] & 0xff;
                        pos += 2;
                        int n = decoder.decode(body, pos, len, pcm, 0, pcm.length, false);
                        long sum = 0;
                        for (int i = 0; i < n; i++) {
                            sum += (long) pcm[i] * pcm[i];
                        }
                        frames++;
                        if (n > 0 && sum / n > 500 * 500) {
                            voiced++;
                        }
                        pos += len;
                    }
                    break;
                case 16:
                    String answer = result(tokens.get(TEXT).trim(), frames * 20, voiced * 20);
                    System.out.println("eval " + answer);
                    reply(out, 0, new HashMap<>(), answer);
                    return;
                default:
                    reply(out, 2, new HashMap<>(), null);
                    return;
                }
            }
        } catch (Exception e) {
            // the client went away or sent something unreadable: the session ends
        }
    }

    /** Plain score: the share of the expected reading time (0.4 s a word) that is voiced. */
    private static String result(String text, long durationMs, long voicedMs) {
        int words = text.split("\\s+").length;
        long score = Math.min(100, voicedMs * 100 / (words * 400L));
        return "{\"text\":\"" + text.replace("\"", "\\\"") + "\",\"duration\":" + durationMs
                + ",\"voiced\":" + voicedMs + ",\"score\":" + score + "}";
    }

    private static void reply(DataOutputStream out, int code, Map<Integer, String> items, String text) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(body);
        b.writeInt(items.size());
        for (Map.Entry<Integer, String> e : items.entrySet()) {
            b.writeInt(e.getKey() << 24);
            b.writeInt(e.getValue().getBytes(StandardCharsets.UTF_8).length);
        }
        for (String v : items.values()) {
            for (byte c : v.getBytes(StandardCharsets.UTF_8)) {
                b.write(c ^ 0x40);
            }
        }
        if (text != null) {
            for (byte c : text.getBytes(StandardCharsets.UTF_8)) {
                b.write(c ^ 1);
            }
        }
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(packet);
        p.writeInt(code);
        p.writeInt(body.size());
        body.writeTo(p);
        out.write(packet.toByteArray()); // one write: the SDK reads the header in one read
        out.flush();
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | b[at + 3] & 0xff;
    }

    public static void main(String[] args) throws Exception {
        EvalServer s = new EvalServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("eval server on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }
}
