/*
 * Holds one HTTP exchange: its status, header map and body, plus the HttpURLConnection they came
 * from, which close releases by disconnecting it.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public final class HttpResponse {
    public final int status;
    public final Map<String, List<String>> headers;
    public final ResponseBody body;
    private final HttpURLConnection connection;

    public HttpResponse(int status, Map<String, List<String>> headers, ResponseBody body,
            HttpURLConnection connection) {
        this.status = status;
        this.headers = headers;
        this.body = body;
        this.connection = connection;
    }

    public void close() {
        connection.disconnect();
    }
}
