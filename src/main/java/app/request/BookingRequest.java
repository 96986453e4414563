/*
 * Holds the values of a booking request that Gson turns into JSON. The constructor is the only
 * place values are set: every field is private and has no setter or getter, so an instance is
 * built once and then handed to a serializer. The fields form an onward group with unsuffixed
 * keys, a "_Return" group and a "_Multi" group, each with a tax flag, reference, seat, route and
 * total values. Wallet, coupon and reschedule values and the shared device and application fields
 * sit alongside them.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingRequest {

	@Expose
	@SerializedName("AndroidID")
	private String androidID;

	@Expose
	@SerializedName("ApplicationType")
	private String applicationType;

	@Expose
	@SerializedName("CouponCode")
	private String couponCode;

	@Expose
	@SerializedName("EmailID")
	private String emailID;

	/**
	 * Declared as String, not boolean, so Gson writes the text exactly as passed and quoted: an
	 * argument of "1" goes out as "1", not as 1 or true.
	 */
	@Expose
	@SerializedName("IsApplyWallet")
	private String isApplyWallet;

	/**
	 * Declared as Integer rather than int so a caller can pass null. Under Gson's default settings
	 * a null field is left out of the JSON instead of being sent as 0.
	 */
	@Expose
	@SerializedName("IsIncludeTax")
	private Integer isIncludeTax;

	@Expose
	@SerializedName("IsIncludeTax_Return")
	private Integer isIncludeTaxReturn;

	@Expose
	@SerializedName("IsReschedule")
	private String isReschedule;

	@Expose
	@SerializedName("JourneyType")
	private Integer journeyType;

	@Expose
	@SerializedName("MobileNo")
	private String mobileNo;

	@Expose
	@SerializedName("OnwardSeatTotal")
	private Integer onwardSeatTotal;

	/**
	 * A Double is written as a JSON number; for example, Double.valueOf(250) appears as 250.0.
	 */
	@Expose
	@SerializedName("OnwardTotalAmount")
	private Double onwardTotalAmount;

	@Expose
	@SerializedName("ReferenceNumber")
	private String referenceNumber;

	@Expose
	@SerializedName("ReferenceNumber_Return")
	private String referenceNumberReturn;

	@Expose
	@SerializedName("RegisterMobileNo")
	private String registerMobileNo;

	/**
	 * Unlike the Double totals, the reschedule amount and charge are Strings, so they reach the
	 * server as quoted text in whatever format the caller chose.
	 */
	@Expose
	@SerializedName("RescheduleAmount")
	private String rescheduleAmount;

	@Expose
	@SerializedName("RescheduleCharge")
	private String rescheduleCharge;

	@Expose
	@SerializedName("ReturnSeatTotal")
	private Integer returnSeatTotal;

	@Expose
	@SerializedName("ReturnTotalAmount")
	private Double returnTotalAmount;

	@Expose
	@SerializedName("RouteDetails")
	private String routeDetails;

	@Expose
	@SerializedName("RouteDetails_Return")
	private String routeDetailsReturn;

	@Expose
	@SerializedName("SeatDetails")
	private String seatDetails;

	@Expose
	@SerializedName("SeatDetails_Return")
	private String seatDetailsReturn;

	@Expose
	@SerializedName("ServiceTaxPer")
	private Double serviceTaxPer;

	@Expose
	@SerializedName("ServiceTaxPer_Return")
	private Double serviceTaxPerReturn;

	@Expose
	@SerializedName("ServiceTaxRoundUP")
	private String serviceTaxRoundUP;

	@Expose
	@SerializedName("ServiceTaxRoundUP_Return")
	private String serviceTaxRoundUPReturn;

	@Expose
	@SerializedName("WalletCardNumber")
	private String walletCardNumber;

	@Expose
	@SerializedName("IsIncludeTax_Multi")
	private Integer IsIncludeTax_Multi;

	@Expose
	@SerializedName("ReferenceNumber_Multi")
	private String ReferenceNumber_Multi;

	@Expose
	@SerializedName("ServiceTaxPer_Multi")
	private Double ServiceTaxPer_Multi;

	@Expose
	@SerializedName("ServiceTaxRoundUP_Multi")
	private String ServiceTaxRoundUP_Multi;

	@Expose
	@SerializedName("SeatDetails_Multi")
	private String SeatDetails_Multi;

	@Expose
	@SerializedName("RouteDetails_Multi")
	private String RouteDetails_Multi;

	@Expose
	@SerializedName("MultiTotalAmount")
	private Double MultiTotalAmount;

	@Expose
	@SerializedName("MultiSeatTotal")
	private Integer MultiSeatTotal;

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
	 * All 44 values are positional, and long runs of adjacent parameters share a type. Swapping
	 * two of them still compiles and silently sends data under the wrong key; for example, passing
	 * routeDetails where seatDetails is expected puts route text under "SeatDetails".
	 */
	public BookingRequest(String androidID, String applicationType, String couponCode, String emailID,
			String isApplyWallet, Integer isIncludeTax, Integer isIncludeTaxReturn, String isReschedule,
			Integer journeyType, String mobileNo, Integer onwardSeatTotal, Double onwardTotalAmount,
			String referenceNumber, String referenceNumberReturn, String registerMobileNo, String rescheduleAmount,
			String rescheduleCharge, Integer returnSeatTotal, Double returnTotalAmount, String routeDetails,
			String routeDetailsReturn, String seatDetails, String seatDetailsReturn, Double serviceTaxPer,
			Double serviceTaxPerReturn, String serviceTaxRoundUP, String serviceTaxRoundUPReturn,
			String walletCardNumber, Integer isIncludeTaxMulti, String referenceNumberMulti,
			Double serviceTaxPerMulti, String serviceTaxRoundUPMulti, String seatDetailsMulti,
			String routeDetailsMulti, Double multiTotalAmount, Integer multiSeatTotal, String deviceID,
			String deviceOsVersion, String userId, String applicationName, String applicationVersion,
			Integer applicationVersionCode, Integer requestType, String verifyCall) {
		// No argument is checked for null or range: each is stored as given, so any validation has
		// to happen before construction.
		this.androidID = androidID;
		this.applicationType = applicationType;
		this.couponCode = couponCode;
		this.emailID = emailID;
		this.isApplyWallet = isApplyWallet;
		this.isIncludeTax = isIncludeTax;
		this.isIncludeTaxReturn = isIncludeTaxReturn;
		this.isReschedule = isReschedule;
		this.journeyType = journeyType;
		this.mobileNo = mobileNo;
		this.onwardSeatTotal = onwardSeatTotal;
		this.onwardTotalAmount = onwardTotalAmount;
		this.referenceNumber = referenceNumber;
		this.referenceNumberReturn = referenceNumberReturn;
		this.registerMobileNo = registerMobileNo;
		this.rescheduleAmount = rescheduleAmount;
		this.rescheduleCharge = rescheduleCharge;
		this.returnSeatTotal = returnSeatTotal;
		this.returnTotalAmount = returnTotalAmount;
		this.routeDetails = routeDetails;
		this.routeDetailsReturn = routeDetailsReturn;
		this.seatDetails = seatDetails;
		this.seatDetailsReturn = seatDetailsReturn;
		this.serviceTaxPer = serviceTaxPer;
		this.serviceTaxPerReturn = serviceTaxPerReturn;
		this.serviceTaxRoundUP = serviceTaxRoundUP;
		this.serviceTaxRoundUPReturn = serviceTaxRoundUPReturn;
		this.walletCardNumber = walletCardNumber;
		// These lines assign without "this." only because each parameter name differs from its
		// field (isIncludeTaxMulti versus IsIncludeTax_Multi). If a parameter were renamed to
		// match its field, the line would assign the parameter to itself and leave the field null.
		IsIncludeTax_Multi = isIncludeTaxMulti;
		ReferenceNumber_Multi = referenceNumberMulti;
		ServiceTaxPer_Multi = serviceTaxPerMulti;
		ServiceTaxRoundUP_Multi = serviceTaxRoundUPMulti;
		SeatDetails_Multi = seatDetailsMulti;
		RouteDetails_Multi = routeDetailsMulti;
		MultiTotalAmount = multiTotalAmount;
		MultiSeatTotal = multiSeatTotal;
		// From here on, the device and application fields are the same as those carried by the
		// other request classes in this package.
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
