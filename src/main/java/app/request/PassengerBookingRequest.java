/*
 * Carries one booking's passenger data: reference number, name, seat list, contact details, pickup
 * point, amount and passenger count. These come after the eight device fields, and Gson serialises
 * them by reflection using the @SerializedName keys. The constructor is the only way to set
 * values, and it performs no checks between related fields.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerBookingRequest {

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
     * referenceNumber is a free-form String here. ReferenceNumberRequest2 and SeatBookingRequest
     * send it under the same key.
     */
    @Expose
    @SerializedName("ReferenceNumber")
    private String referenceNumber;


    @Expose
    @SerializedName("PassengerName")
    private String passengerName;

    /**
     * seatNames is a single String, so any list of seats has to be joined into it by the caller.
     * Nothing checks that the number of seats matches totalPassengers.
     */
    @Expose
    @SerializedName("SeatNames")
    private String seatNames;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Phone")
    private String phone;

    /**
     * pickupID and totalPassengers are boxed Integers, so null is allowed and dropped from the
     * default JSON, while 0 is sent as 0.
     */
    @Expose
    @SerializedName("PickupID")
    private Integer pickupID;

    /**
     * payableAmount is a Double, so it is written as a binary floating-point number. For example,
     * 0.1 + 0.2 goes out as 0.30000000000000004, so round the value before passing it if exact
     * decimals matter.
     */
    @Expose
    @SerializedName("PayableAmount")
    private Double payableAmount;

    @Expose
    @SerializedName("TotalPassengers")
    private Integer totalPassengers;

    /**
     * Device fields come first here, unlike JourneyTicketRequest and SeatBookingRequest, where the
     * request-specific values lead. Check the order at each call site, because most neighbouring
     * parameters share the String type.
     */
    public PassengerBookingRequest(String deviceID,
                                   String deviceOsVersion,
                                   String userId,
                                   String applicationName,
                                   String applicationVersion,
                                   Integer applicationVersionCode,
                                   Integer requestType,
                                   String verifyCall,
                                   String referenceNumber,
                                   String passengerName,
                                   String seatNames,
                                   String email,
                                   String phone,
                                   Integer pickupID,
                                   Double payableAmount,
                                   Integer totalPassengers) {
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
        // From this point the booking values are stored in the same order as they are declared.
        this.referenceNumber = referenceNumber;
        this.passengerName = passengerName;
        this.seatNames = seatNames;
        this.email = email;
        this.phone = phone;
        this.pickupID = pickupID;
        this.payableAmount = payableAmount;
        this.totalPassengers = totalPassengers;
    }
}
