/*
 * search builds the url from preferences and the keyword, sends one GET, reads the body as UTF-8,
 * and turns each matching h3 title into a SearchItem inside a SearchResult. Preferences are read
 * on every call, so a flipped is_https value takes effect on the next search. Every failure leaves
 * as a RuntimeException wrapping the cause, and the connection is always disconnected.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the web search engine's result page for a keyword and reads the result titles. The
 * scheme follows the "is_https" preference (flipped by CaptureService after a failed search), the
 * host the "search_host" preference, both in "TRICKY_HELPER".
 */
public class SearchClient {
    private static final String DEFAULT_HOST = "www.baidu.com";
    private static final int TIMEOUT_MS = 10000;
    /**
     * Matches an h3 whose class attribute starts with t followed by a quote or a space. DOTALL
     * lets a title span lines, and the lazy group stops at the first closing tag.
     */
    private static final Pattern TITLE = Pattern.compile(
            "<h3[^>]*class=\"t[\" ][^>]*>(.*?)</h3>", Pattern.DOTALL);

    /** @throws RuntimeException when the request fails or the engine answers other than 200 */
    public SearchResult search(Context context, String keyword, int searchType) {
        boolean https = PrefsUtils.getBoolean(context, "TRICKY_HELPER", "is_https", false);
        String host = PrefsUtils.getString(context, "TRICKY_HELPER", "search_host", DEFAULT_HOST);
        HttpURLConnection connection = null;
        try {
            // The keyword is form-encoded as UTF-8, so a space becomes +. searchType is appended
            // as a plain number.
            URL url = new URL((https ? "https://" : "http://") + host + "/s?wd="
                    + URLEncoder.encode(keyword, "UTF-8") + "&type=" + searchType);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            // The request is actually sent here, and the call blocks up to the timeouts.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            return new SearchResult(parseTitles(readAll(connection.getInputStream())));
        } catch (IOException e) {
            // This also wraps MalformedURLException, such as one from a bad search_host value,
            // because it is an IOException.
            throw new RuntimeException("search failed: " + e.getMessage(), e);
        } finally {
            // Runs on success, on failure and on a non-200 answer.
            if (connection != null) connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails part way through.
            in.close();
        }
    }

    private static List<SearchItem> parseTitles(String html) {
        List<SearchItem> items = new ArrayList<>();
        Matcher m = TITLE.matcher(html);
        while (m.find()) {
            // Inner tags are stripped first, then entities are unescaped, then the text is
            // trimmed. For example, "<em>ab</em>&amp;c " becomes "ab&c". Titles that end up empty
            // are skipped.
            String title = unescape(m.group(1).replaceAll("<[^>]*>", "")).trim();
            if (!title.isEmpty()) items.add(new SearchItem(title));
        }
        return items;
    }

    private static String unescape(String s) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
        return s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}
