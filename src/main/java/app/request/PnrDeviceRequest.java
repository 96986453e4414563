/*
 * Sends a single PNRNO value with the device and application fields as a Gson request body, with
 * every field filled once by the constructor.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PnrDeviceRequest {
	/**
	 * The JSON key comes from the annotation, so it is "PNRNO" whatever the Java field is called.
	 */
	@Expose
	@SerializedName("PNRNO")
	private String pNRNO;

	@Expose
	@SerializedName("DeviceID")
	private String deviceID;

	@Expose
	@SerializedName("DeviceOsVersion")
	private String deviceOsVersion;

	@Expose
	@SerializedName("UserId")
	private String userId;

	@Expose
	@SerializedName("ApplicationName")
	private String applicationName;

	@Expose
	@SerializedName("ApplicationVersion")
	private String applicationVersion;

	@Expose
	@SerializedName("ApplicationVersionCode")
	private Integer applicationVersionCode;

	@Expose
	@SerializedName("RequestType")
	private Integer requestType;

	@Expose
	@SerializedName("VerifyCall")
	private String verifyCall;

	/**
	 * pNRNO comes first, and verifyCall is last, after the two Integers. No argument is checked,
	 * so a null PNRNO is left out of the output under Gson's default settings.
	 */
	public PnrDeviceRequest(String pNRNO, String deviceID, String deviceOsVersion, String userId,
			String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType,
			String verifyCall) {
		this.pNRNO = pNRNO;
		this.deviceID = deviceID;
		this.deviceOsVersion = deviceOsVersion;
		this.userId = userId;
		this.applicationName = applicationName;
		this.applicationVersion = applicationVersion;
		this.applicationVersionCode = applicationVersionCode;
		this.requestType = requestType;
		this.verifyCall = verifyCall;
	}
}
