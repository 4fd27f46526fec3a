/*
 * Performs a blocking GET of the URL and packs the status, headers, body stream and connection
 * into an HttpResponse. The connection is not closed here, so the body can still be read from it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP GET of a URL.
 */
public class HttpClient {
    public final String url;
    public volatile boolean cancelled;

    public HttpClient(String url) {
        this.url = url;
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connects and sends the request, blocking until the status line arrives; a network
        // failure throws IOException.
        int status = connection.getResponseCode();
        // For 400 and above the body comes from the error stream, because getInputStream throws
        // for those statuses.
        InputStream stream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // getErrorStream is null when the server sent no error body; an empty stream keeps the
        // body non-null.
        if (stream == null) {
            stream = new ByteArrayInputStream(new byte[0]);
        }
        // Headers in the order received; index 0 may be the status line, which has no name.
        Map<String, List<String>> headers = new LinkedHashMap<>();
        // Stops at the first index that has no value.
        for (int i = 0; connection.getHeaderField(i) != null; i++) {
            if (connection.getHeaderFieldKey(i) != null) {
                // Repeated names share one list in the order received; for example, two Set-Cookie
                // lines give a list of two.
                headers.computeIfAbsent(connection.getHeaderFieldKey(i), name -> new ArrayList<>())
                        .add(connection.getHeaderField(i));
            }
        }
        return new HttpResponse(status, headers, new ResponseBody(stream), connection);
    }
}
