// Stands in for the app's processor backend (not available): deal notifications with paging and read flags,
// saved report links, PDFs built from posted list items (and an outbox for sent ones), and downloads of its files.
// It also stands in for the static-map service: a plain picture of the asked size with a marker at its centre.
package processorserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ProcessorServer {
    private static final int PAGE_SIZE = 50;
    private static final int LINES_PER_PAGE = 60;

    private final int port;
    private final File dataDir;
    private final JsonArray deals;
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    public ProcessorServer(int port, File dataDir, File dealsJson) throws IOException {
        this.port = port;
        this.dataDir = dataDir;
        if (dealsJson.isFile()) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(dealsJson.toPath()), StandardCharsets.UTF_8)) {
                deals = gson.fromJson(reader, JsonArray.class);
            }
        } else {
            deals = new JsonArray();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataDir = new File(args.length > 1 ? args[1] : "processor-data");
        File dealsJson = args.length > 2 ? new File(args[2]) : new File(dataDir, "deals.json");
        new ProcessorServer(port, dataDir, dealsJson).start();
        System.out.println("Processor server on http://127.0.0.1:" + port + "/, data in " + dataDir.getAbsolutePath());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(method) && "/deals".equals(path)) {
                sendDeals(ex);
            } else if ("POST".equals(method) && "/deals/read".equals(path)) {
                markRead(ex);
            } else if ("GET".equals(method) && path.matches("/reports/[^/]+/link")) {
                sendReportLink(ex, path.split("/")[2]);
            } else if ("POST".equals(method) && "/pdf".equals(path)) {
                makePdf(ex);
            } else if ("GET".equals(method) && "/staticmap".equals(path)) {
                sendMap(ex);
            } else if ("GET".equals(method) && path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
            } else {
                sendError(ex, 404, "Unknown call " + method + " " + path);
            }
        } catch (RuntimeException e) {
            sendError(ex, 400, "Bad request: " + e);
        } finally {
            ex.close();
        }
    }

    private void sendDeals(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 0;
        String json;
        synchronized (deals) {
            JsonArray result = new JsonArray();
            for (int i = page * PAGE_SIZE; i < Math.min(deals.size(), (page + 1) * PAGE_SIZE); i++) {
                result.add(deals.get(i));
            }
            json = gson.toJson(result);
        }
        send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void markRead(HttpExchange ex) throws IOException {
        String id = readJson(ex).get("dealId").getAsString();
        boolean found = false;
        synchronized (deals) {
            for (JsonElement deal : deals) {
                if (id.equals(deal.getAsJsonObject().get("id").getAsString())) {
                    deal.getAsJsonObject().addProperty("unread", false);
                    found = true;
                }
            }
        }
        if (found) {
            sendJson(ex, "data", "Deal " + id + " marked as read");
        } else {
            sendError(ex, 404, "Unknown deal " + id);
        }
    }

    private void sendReportLink(HttpExchange ex, String reportId) throws IOException {
        File[] files = new File(dataDir, "reports").listFiles((dir, name) -> name.equals(reportId) || name.startsWith(reportId + "."));
        if (files == null || files.length == 0) {
            sendError(ex, 404, "Report " + reportId + " is not ready");
        } else {
            sendJson(ex, "link", baseUrl(ex) + "files/reports/" + URLEncoder.encode(files[0].getName(), "UTF-8").replace("+", "%20"));
        }
    }

    private void makePdf(HttpExchange ex) throws IOException {
        JsonObject body = readJson(ex);
        JsonElement fileName = body.get("fileName");
        String name = fileName == null || fileName.isJsonNull() ? "" : fileName.getAsString().replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) {
            name = "Report";
        }
        List<String> lines = new ArrayList<>();
        lines.add(name);
        for (JsonElement item : body.getAsJsonArray("items")) {
            lines.add("");
            for (Map.Entry<String, JsonElement> field : item.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                lines.add(field.getKey() + ": " + (value.isJsonPrimitive() ? value.getAsString() : value.toString()));
            }
        }
        String folder = body.get("send").getAsBoolean() ? "outbox" : "pdf";
        File out = new File(new File(dataDir, folder), name + "-" + UUID.randomUUID().toString().substring(0, 8) + ".pdf");
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), pdf(lines));
        sendJson(ex, "link", baseUrl(ex) + "files/" + folder + "/" + out.getName());
    }

    private void sendFile(HttpExchange ex, String relativePath) throws IOException {
        File root = dataDir.getCanonicalFile();
        File file = new File(root, relativePath).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            sendError(ex, 404, "No file " + relativePath);
            return;
        }
        send(ex, 200, file.getName().endsWith(".pdf") ? "application/pdf" : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private void sendMap(HttpExchange ex) throws IOException {
        String[] size = ex.getRequestURI().getQuery().replaceAll(".*\\bsize=(\\d+x\\d+).*", "$1").split("x");
        BufferedImage map = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = map.createGraphics();
        graphics.setColor(new Color(0xE8E4D8));
        graphics.fillRect(0, 0, map.getWidth(), map.getHeight());
        graphics.setColor(new Color(0xD32F2F));
        int radius = Math.max(2, Math.min(map.getWidth(), map.getHeight()) / 16);
        graphics.fillOval(map.getWidth() / 2 - radius, map.getHeight() / 2 - radius, 2 * radius, 2 * radius);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(map, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    static byte[] pdf(List<String> text) {
        List<String> lines = new ArrayList<>();
        for (String line : text) {
            String ascii = line.replaceAll("[^\\x20-\\x7e]", "?");
            do {
                lines.add(ascii.substring(0, Math.min(ascii.length(), 95)));
                ascii = ascii.substring(Math.min(ascii.length(), 95));
            } while (!ascii.isEmpty());
        }
        int pages = (lines.size() + LINES_PER_PAGE - 1) / LINES_PER_PAGE;
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) {
            kids.append(4 + 2 * p).append(" 0 R ");
        }
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder content = new StringBuilder("BT /F1 10 Tf 12 TL 40 812 Td\n");
            for (String line : lines.subList(p * LINES_PER_PAGE, Math.min(lines.size(), (p + 1) * LINES_PER_PAGE))) {
                content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
            }
            content.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private JsonObject readJson(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return gson.fromJson(new String(body.toByteArray(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private String baseUrl(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private void sendJson(HttpExchange ex, String key, String value) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty(key, value);
        send(ex, 200, "application/json", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private void sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("error", message);
        send(ex, status, "application/json", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
