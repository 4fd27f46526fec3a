package unnamed;

import java.io.IOException;

/** The answer of an HTTP call: its response or its failure. */
public interface Listener {
    void handleResponse(HttpClient call, HttpResult response);

    void onFailure(HttpClient call, IOException e);
}
