/*
 * Checks that the Retrofit client from RetrofitClient.getClient writes a VerifyCallRequest under
 * the server's JSON keys and reads a PaymentGatewayResponse from them. It calls the client's
 * converters directly, so no network call is made.
 */
package network;

import static org.junit.Assert.assertEquals;

import app.request.VerifyCallRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvemex.mba.orangetravels.response.PaymentGatewayResponse;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    /**
     * Passed as both the parameter and method annotations, so the converters are picked by type
     * alone.
     */
    private static final Annotation[] NONE = new Annotation[0];

    @Test
    public void requestIsSentUnderItsServerKeys() throws Exception {
        Retrofit retrofit = RetrofitClient.getClient();
        RequestBody body = retrofit.<VerifyCallRequest>requestBodyConverter(VerifyCallRequest.class, NONE, NONE)
                .convert(new VerifyCallRequest("key", 12, "orangetravels", "1.2", "dev-1", "Pixel :: 14", "7", 2));
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // The written body is read back as UTF-8 and parsed, so each value can be checked by its
        // key rather than by its position in the text.
        JsonObject json = JsonParser.parseString(buffer.readUtf8()).getAsJsonObject();
        assertEquals("key", json.get("VerifyCall").getAsString());
        assertEquals(12, json.get("ApplicationVersionCode").getAsInt());
        assertEquals("dev-1", json.get("DeviceID").getAsString());
        assertEquals("Pixel :: 14", json.get("DeviceOsVersion").getAsString());
        assertEquals("7", json.get("UserId").getAsString());
        assertEquals(2, json.get("RequestType").getAsInt());
        // The count fails if a key is added or dropped, including the two values above whose keys
        // are not asserted.
        assertEquals(8, json.size());
    }

    @Test
    public void responseIsReadFromItsServerKeys() throws Exception {
        // The list under "data" holds one gateway, and the test reads that item's fields through
        // index 0.
        String json = "{\"status\":1,\"message\":\"\",\"data\":[{\"GateWayType\":\"CARD\",\"DisplayOrder\":1,"
                + "\"PaymentGatewayName\":\"Cards\",\"IS_QR\":1}]}";
        PaymentGatewayResponse response = RetrofitClient.getClient()
                .<PaymentGatewayResponse>responseBodyConverter(PaymentGatewayResponse.class, NONE)
                .convert(ResponseBody.create(MediaType.get("application/json"), json));
        assertEquals(1, response.getStatus());
        assertEquals("CARD", response.getData().get(0).getGateWayType());
        assertEquals("Cards", response.getData().get(0).getPaymentGatewayName());
        assertEquals(1, response.getData().get(0).getISQR());
    }
}
