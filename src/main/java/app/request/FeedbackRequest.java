/*
 * Builds a feedback submission from a numeric type and subject, the sender's name, email address
 * and mobile number, and free-text observation. The usual device and application fields are added,
 * and Gson serializes the result. The constructor is the only way to set values.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackRequest {
	/**
	 * Type and Subject are Integers, so they are sent as bare JSON numbers. Which values are
	 * accepted is decided by the receiving side, not by this class.
	 */
	@Expose
	@SerializedName("Type")
	private Integer type;

	@Expose
	@SerializedName("Subject")
	private Integer subject;

	@Expose
	@SerializedName("Name")
	private String name;

	@Expose
	@SerializedName("EmailID")
	private String emailID;

	@Expose
	@SerializedName("MobileNo")
	private String mobileNo;

	/**
	 * Observation is free text. Gson escapes quotes and line breaks inside JSON strings, so a
	 * multi-line message stays a single valid value.
	 */
	@Expose
	@SerializedName("Observation")
	private String observation;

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
	 * The order is type, subject, name, emailID, mobileNo, observation, then the device and
	 * application fields. The four text fields after subject are all Strings, so a misordered call
	 * still compiles.
	 */
	public FeedbackRequest(Integer type, Integer subject, String name, String emailID, String mobileNo,
			String observation, String deviceID, String deviceOsVersion, String userId, String applicationName,
			String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
		this.type = type;
		this.subject = subject;
		this.name = name;
		this.emailID = emailID;
		this.mobileNo = mobileNo;
		this.observation = observation;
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
