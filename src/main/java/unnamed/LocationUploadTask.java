package unnamed;

import android.location.Location;
import android.os.SystemClock;

import com.dalretec.savedata.SafetyLocationService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

// Posts one fix to the Safety endpoint; a 2xx answer marks the send time on the main thread.
public final class LocationUploadTask implements Runnable {
    public final SafetyLocationService service;
    public final Location location;
    public final String token;
    public final URL url;

    public LocationUploadTask(SafetyLocationService service, Location location, String token, URL url) {
        this.service = service;
        this.location = location;
        this.token = token;
        this.url = url;
    }

    @Override
    public void run() {
        byte[] body = ("{\"latitude\":" + location.getLatitude() + ",\"longitude\":" + location.getLongitude()
                + ",\"accuracy\":" + location.getAccuracy() + ",\"timestamp\":" + location.getTime() + "}")
                .getBytes(StandardCharsets.UTF_8);
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body);
            }
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                long sent = SystemClock.elapsedRealtime();
                service.mainHandler.post(() -> service.lastSendTime = sent);
            }
        } catch (IOException ignored) {
            // A failed send is tried again with a fix after the retry window.
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
