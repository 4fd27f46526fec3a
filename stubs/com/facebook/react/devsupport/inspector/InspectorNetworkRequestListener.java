// Stand-in for React Native's InspectorNetworkRequestListener: receives a network request's
// headers, body chunks, completion or error for the DevTools inspector.
package com.facebook.react.devsupport.inspector;

import java.util.Map;

public interface InspectorNetworkRequestListener {
    void onHeaders(int status, Map<String, String> headers);

    void onData(String data);

    void onCompletion();

    void onError(String message);
}
