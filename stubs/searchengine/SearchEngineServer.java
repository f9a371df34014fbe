/*
 * Stand-in for the web search engine (www.baidu.com) that unnamed.SearchClient queries. It answers
 * GET /s?wd=<keyword> with a result page built from corpus.txt (one document a line,
 * "title<TAB>text"), ranked by the number of the query's character bigrams each document holds.
 * Start it after the build with:  java -cp target/classes searchengine.SearchEngineServer 8123
 * and set the "search_host" preference in "TRICKY_HELPER" to "127.0.0.1:8123".
 */
package searchengine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchEngineServer {
    private static final int MAX_RESULTS = 10;

    private final List<String[]> documents;
    private final HttpServer server;

    public SearchEngineServer(int port) throws IOException {
        documents = loadCorpus();
        // Binds to the loopback address, so only this machine can query it, whereas the public
        // engine is reached over the network.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/s", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        SearchEngineServer engine = new SearchEngineServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        engine.start();
        System.out.println("Search engine stand-in listening on 127.0.0.1:" + engine.getPort());
    }

    private static List<String[]> loadCorpus() throws IOException {
        InputStream in = SearchEngineServer.class.getResourceAsStream("/searchengine/corpus.txt");
        if (in == null) throw new IOException("corpus /searchengine/corpus.txt not on the classpath");
        List<String[]> docs = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) docs.add(new String[]{line.substring(0, tab), line.substring(tab + 1)});
            }
        }
        return docs;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod()) || !"/s".equals(exchange.getRequestURI().getPath())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = resultPage(queryParam(exchange.getRequestURI().getRawQuery(), "wd"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String queryParam(String rawQuery, String name) throws UnsupportedEncodingException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                // Reads only wd; other parameters the public engine takes, such as a result offset
                // for later pages, are ignored, so every answer is the first page.
                if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private String resultPage(String query) {
        Set<String> grams = bigrams(query);
        List<String[]> ranked = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (String[] doc : documents) {
            int score = 0;
            String content = doc[0] + doc[1];
            for (String gram : grams) {
                if (content.contains(gram)) score++;
            }
            if (score == 0) continue;
            // Insert after every document with a score at least as high, keeping corpus order on ties.
            int at = 0;
            while (at < scores.size() && scores.get(at) >= score) at++;
            ranked.add(at, doc);
            scores.add(at, score);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(query)).append("_搜索</title></head><body><div id=\"content_left\">\n");
        for (int i = 0; i < ranked.size() && i < MAX_RESULTS; i++) {
            String[] doc = ranked.get(i);
            html.append("<div class=\"result c-container\" id=\"").append(i + 1).append("\">")
                    .append("<h3 class=\"t\"><a href=\"/doc/").append(documents.indexOf(doc)).append("\">")
                    .append(escape(doc[0])).append("</a></h3>")
                    .append("<div class=\"c-abstract\">").append(escape(doc[1])).append("</div></div>\n");
        }
        return html.append("</div></body></html>").toString();
    }

    /** Character bigrams of each run of the query between spaces and punctuation; a one-character run counts as itself. */
    private static Set<String> bigrams(String query) {
        Set<String> grams = new HashSet<>();
        for (String run : query.split("[\\s\\p{P}\\p{S}]+")) {
            if (run.length() == 1) grams.add(run);
            for (int i = 0; i + 2 <= run.length(); i++) {
                grams.add(run.substring(i, i + 2));
            }
        }
        return grams;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
