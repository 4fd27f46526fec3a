package unnamed;

/** An HTTP response: status code, headers and body (null when there is none). */
public class HttpResult {
    public final int code;
    public final Headers headers;
    public final ResponseBody body;

    public HttpResult(int code, Headers headers, ResponseBody body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }
}
