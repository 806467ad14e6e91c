/*
 * Checks that requests to the https hosts sdk.example and api.example reach StandInServer through
 * both HttpsURLConnection and OkHttp, with the TLS handshake succeeding. A form posted to
 * sdk.example comes back as JSON carrying the same username. A multipart form posted to
 * api.example has its username found in the response body.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hosts file and trust store point the code's https:// hosts at the stand-in, for both HTTP clients the app uses. */
@RunWith(RobolectricTestRunner.class)
public class StandInSettingTest {
    @Rule
    public StandIn server = new StandIn();

    @Test
    public void exampleHostsReachTheStandInOverHttps() throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) new URL("https://sdk.example/api.php").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            // The server echoes the username under data, so the assert shows the form body reached
            // it intact.
            out.write("m=User&c=Index&a=info&username=alice".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject info = JSON.parseObject(new String(StandInServer.read(conn.getInputStream()), StandardCharsets.UTF_8));
        assertEquals("alice", info.getJSONObject("data").getString("username"));

        Request request = new Request.Builder().url("https://api.example/api/sdk/v1/feedback.php")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("username", "bob").addFormDataPart("content", "lag").build()).build();
        // try-with-resources closes the response, which releases its connection.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("bob"));
        }
    }
}
