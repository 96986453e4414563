/*
 * Sends a PNRNO value, a pickup ID and a phone number, together with the verification, device and
 * application fields, as a Gson request body. The constructor sets every field once.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickupRequest {

	@Expose
	@SerializedName("PNRNO")
	private String pNRNO;

	/**
	 * PickupID is an Integer and goes out as a bare number; a null is omitted under Gson's default
	 * settings.
	 */
	@Expose
	@SerializedName("PickupID")
	private Integer pickupID;

	@Expose
	@SerializedName("Phone")
	private String phone;

	/**
	 * Here VerifyCall is declared before the device fields, and the constructor takes it as the
	 * fourth argument rather than the last. Callers used to the other requests' argument order
	 * must adjust.
	 */
	@Expose
	@SerializedName("VerifyCall")
	private String verifyCall;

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

	/**
	 * verifyCall sits between phone and deviceID, and all four are Strings, so moving it to the
	 * end of the call compiles yet shifts every later String into the wrong key.
	 */
	public PickupRequest(String pNRNO, Integer pickupID, String phone, String verifyCall, String deviceID,
			String deviceOsVersion, String userId, String applicationName, String applicationVersion,
			Integer applicationVersionCode, Integer requestType) {
		this.pNRNO = pNRNO;
		this.pickupID = pickupID;
		this.phone = phone;
		this.verifyCall = verifyCall;
		this.deviceID = deviceID;
		this.deviceOsVersion = deviceOsVersion;
		this.userId = userId;
		this.applicationName = applicationName;
		this.applicationVersion = applicationVersion;
		this.applicationVersionCode = applicationVersionCode;
		this.requestType = requestType;
	}

}
