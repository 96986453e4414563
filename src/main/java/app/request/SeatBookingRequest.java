/*
 * Describes a seat booking (fare, card number, customer contact, reference number, seats and
 * totals), followed by the eight device fields, for Gson to serialise under the @SerializedName
 * keys. Every value is passed in through the constructor. None is derived from another, so the
 * caller must keep the amounts and seat count consistent.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeatBookingRequest {

    /**
     * baseFare and totalAmount are separate Doubles. Neither is computed from the other or from
     * totalSeat here.
     */
    @Expose
    @SerializedName("BaseFare")
    private Double baseFare;

    /**
     * cardNo is a String, so leading zeros and long digit runs survive that a numeric type could
     * lose.
     */
    @Expose
    @SerializedName("CardNo")
    private String cardNo;

    @Expose
    @SerializedName("CustomerName")
    private String customerName;

    @Expose
    @SerializedName("EmailID")
    private String emailID;

    @Expose
    @SerializedName("MobileNo")
    private String mobileNo;

    @Expose
    @SerializedName("ReferenceNumber")
    private String referenceNumber;

    /**
     * seatNo is one String even when totalSeat is above 1, so several seats have to arrive already
     * joined.
     */
    @Expose
    @SerializedName("SeatNo")
    private String seatNo;

    /**
     * As a Double, totalAmount can carry binary rounding. For example, 3 × 0.1 serialises as
     * 0.30000000000000004.
     */
    @Expose
    @SerializedName("TotalAmount")
    private Double totalAmount;

    /**
     * totalSeat is boxed, so null omits the key under Gson's defaults, while 0 is sent as 0.
     */
    @Expose
    @SerializedName("TotalSeat")
    private Integer totalSeat;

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
     * There are seventeen parameters: the nine booking values in declaration order, then the
     * device fields. baseFare and totalAmount share the Double type, so swapping them compiles and
     * sends the wrong amount under each key.
     */
    public SeatBookingRequest(Double baseFare,
                              String cardNo,
                              String customerName,
                              String emailID,
                              String mobileNo,
                              String referenceNumber,
                              String seatNo,
                              Double totalAmount,
                              Integer totalSeat,
                              String deviceID,
                              String deviceOsVersion,
                              String userId,
                              String applicationName,
                              String applicationVersion,
                              Integer applicationVersionCode,
                              Integer requestType,
                              String verifyCall) {
        this.baseFare = baseFare;
        this.cardNo = cardNo;
        this.customerName = customerName;
        this.emailID = emailID;
        this.mobileNo = mobileNo;
        this.referenceNumber = referenceNumber;
        this.seatNo = seatNo;
        this.totalAmount = totalAmount;
        this.totalSeat = totalSeat;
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
