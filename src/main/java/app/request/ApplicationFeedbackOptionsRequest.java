package app.request;

/** Carries only the shared device and application fields, as BaseRequest does. */
public class ApplicationFeedbackOptionsRequest extends BaseRequest {

    public ApplicationFeedbackOptionsRequest(String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        super(deviceID, deviceOsVersion, userId, applicationName, applicationVersion, applicationVersionCode, requestType, verifyCall);
    }
}
