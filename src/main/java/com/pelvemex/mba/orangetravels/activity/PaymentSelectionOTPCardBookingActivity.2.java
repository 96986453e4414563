package com.pelvemex.mba.orangetravels.activity;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import request.BookingRequest;

import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import config.AppConstants;

/**
 * This is the payment step that turns the stored booking and payment state into a single booking
 * request.
 */
public class PaymentSelectionOTPCardBookingActivity extends AppCompatActivity {

    TextView fareView;

    String mobileNumber, fromCity, toCity, returnFromCity, returnToCity, routeLabel, returnRouteLabel,
            requestId, onwardBusType, returnBusType, onwardEmergencyTitle, returnEmergencyTitle;
    /**
     * These defaults go into the order details as they stand unless reassigned. pnrNumber is used
     * only by card bookings that are not paid from a saved payment.
     */
    String policyCode = "1", pnrNumber = "", couponDiscount = "0";
    /**
     * Only element 0 of each array is ever read, and every card booking, onward or return, gets
     * that same element. Both arrays must be non-null and non-empty before submitBooking runs.
     */
    String[] certificateIds, cardTransactionIds;

    int fromCityId, toCityId, returnFromCityId, returnToCityId;

    double onwardServiceTax, returnServiceTax;

    private String boardingPoint, contactEmail, passengerName, authCode, referenceNumber,
            dropTime, returnDropTime, onwardCancelRow, onwardCancelAmount, returnCancelRow, returnCancelAmount;

    /**
     * These default to empty strings, so if never assigned they are sent as "" rather than null.
     */
    private String orderCouponCode = "", onwardSeatStatus = "", returnSeatStatus = "",
            onwardExtraSeats = "", returnExtraSeats = "", onwardOperatorCode = "", returnOperatorCode = "",
            cardHolderName = "";

    private int adultCount, payInfoId;

    private double onwardBaseAmount, returnBaseAmount, totalAmount, discountAmount;

    /**
     * Each array must hold at least three elements, because submitBooking reads indexes 2, 1 and
     * 0.
     */
    private String[] journeyDateParts, returnDateParts;

    /**
     * These are per-leg fare figures. The onward values feed the onward order detail and every
     * card booking; the return values feed only the return order detail.
     */
    public double onwardTicketFare, onwardServiceCharge, onwardTotalAmount, onwardDiscountAmount,
            returnTicketFare, returnServiceCharge, returnTotalAmount, returnDiscountAmount, insuranceAmount;

    public String onwardPairedOperatorId, onwardCouponCode, onwardRequestCount,
            returnPairedOperatorId, returnCouponCode, returnRequestCount;

    EditText mobileEditText, emailEditText;

    private AppPreferences bookingDetails;

    private BookingPrefs bookingCache;

    private ReturnBookingData contactData;

    /**
     * Builds a BookingRequest from this screen's fields and the stored booking state, then passes
     * it to sendBookingRequest. A return booking (type 2) yields two order details, onward then
     * return; any other type yields one. Requires bookingDetails, bookingCache, both input fields
     * and both id arrays to be set. Return bookings also need contactData and returnDateParts.
     */
    private void submitBooking() {

        List<BookingRequest.OrderDetail> orderDetailList = new ArrayList<>();

        // One order master covers the whole order. Adult count, totals, discount and customer data
        // are not split per leg.
        BookingRequest.OrderMaster orderMaster = new BookingRequest.OrderMaster();
        orderMaster.setAdultCount(adultCount);
        orderMaster.setStaffDiscountStatus(2);
        orderMaster.setSubReferenceNumber(0);
        orderMaster.setCouponCode(orderCouponCode);
        orderMaster.setTotalAmount(totalAmount);
        orderMaster.setInsuranceAmount(insuranceAmount);
        orderMaster.setStaffDiscountNumber(0);
        orderMaster.setTotalCouponTax("");
        orderMaster.setReturnDestinationCount(0);
        orderMaster.setDiscountAmount(discountAmount);
        orderMaster.setPassengerName(passengerName);
        orderMaster.setContactEmail(contactEmail);
        orderMaster.setBoardingPoint(boardingPoint);
        // The boarding point and the pickup point are sent as the same value.
        orderMaster.setPickupPoint(boardingPoint);
        orderMaster.setMobileNumber(mobileNumber);
        orderMaster.setCustomerId(bookingDetails.getCustomerId());
        orderMaster.setCustomerName(bookingDetails.getCustomerName());
        orderMaster.setCustomerType(bookingDetails.getCustomerType());

        // Only a booking type of exactly 2 builds two order details. Every other value, including
        // 0, falls through to the one-way branch.
        if (bookingDetails.getBookingType() == 2) {
            /**
             * Two order details will come in case of return booking**/

            BookingRequest.CardBooking cardBooking;
            // Each leg gets its own CardBooking object, built from the same source values.
            BookingRequest.CardBooking cardBookingReturn;

            BookingRequest.OrderDetail orderDetail = new BookingRequest.OrderDetail();
            BookingRequest.OrderDetail orderDetailReturn = new BookingRequest.OrderDetail();

            // Without a separate return route the return leg is the onward route reversed
            if (bookingDetails.hasDifferentReturnRoute()) {
                returnFromCityId = bookingDetails.getReturnFromCityId();
                returnToCityId   = bookingDetails.getReturnToCityId();
                returnFromCity   = bookingDetails.getReturnFromCity();
                returnToCity     = bookingDetails.getReturnToCity();
                // The onward fields are filled the same way in both branches; only the four return
                // fields differ.
                fromCityId       = bookingDetails.getFromCityId();
                toCityId         = bookingDetails.getToCityId();
                fromCity         = bookingDetails.getFromCity();
                toCity           = bookingDetails.getToCity();

                // Route labels take the form "<from> To <to>", for example "A To B". A null city
                // name appears as the text "null".
                routeLabel = fromCity + " To " + toCity;
                returnRouteLabel = returnFromCity + " To " + returnToCity;
            } else {
                // Without a separate return route, the return leg swaps the onward endpoints. An
                // onward trip from A to B gives a return leg from B to A, and the city ids are
                // swapped the same way.
                returnFromCityId = bookingDetails.getToCityId();
                returnToCityId   = bookingDetails.getFromCityId();
                returnFromCity   = bookingDetails.getToCity();
                returnToCity     = bookingDetails.getFromCity();
                fromCityId       = bookingDetails.getFromCityId();
                toCityId         = bookingDetails.getToCityId();
                fromCity         = bookingDetails.getFromCity();
                toCity           = bookingDetails.getToCity();

                routeLabel = fromCity + " To " + toCity;
                returnRouteLabel = returnFromCity + " To " + returnToCity;

            }

            // With a saved payment, the PNR and card holder name come from bookingDetails, and the
            // auth code, pay info id and reference number are fixed values. Otherwise the values
            // captured on this screen are used.
            if (bookingDetails.hasSavedPayment()) {

                cardBooking = new BookingRequest.CardBooking();
                cardBooking.setPnrNumber(bookingDetails.getPnrNumber());
                cardBooking.setCardHolderName(bookingDetails.getCardHolderName());
                // The gross, approved, charged and total-pay amounts all carry the whole-order
                // total. The base fare, service charge and total amount carry the onward leg's
                // figures.
                cardBooking.setGrossAmount(totalAmount);
                cardBooking.setMobileNumber("0");
                cardBooking.setApprovedAmount(totalAmount);
                cardBooking.setAmount(totalAmount);
                cardBooking.setAuthCode("123");
                cardBooking.setCardExpiryDate("");
                cardBooking.setCardType("");
                cardBooking.setPayInfoId(1);
                cardBooking.setBaseFare(onwardTicketFare);
                cardBooking.setServiceCharge(onwardServiceCharge);
                cardBooking.setTotalAmount(onwardTotalAmount);
                cardBooking.setTotalPay(totalAmount);
                cardBooking.setActionId(1);
                cardBooking.setReferenceNumber("0");
                cardBooking.setIfwTransactionNumber("0");
                cardBooking.setPaymentKey(bookingCache.getPaymentKey());
                cardBooking.setPayerMobile("0");
                cardBooking.setCustomerId("0");
                cardBooking.setUserName("0");
                cardBooking.setTransactionNumber("0");
                cardBooking.setCertificateId(certificateIds[0]);
                cardBooking.setCardTransactionId(cardTransactionIds[0]);

                cardBookingReturn = new BookingRequest.CardBooking();
                cardBookingReturn.setPnrNumber(bookingDetails.getPnrNumber());
                cardBookingReturn.setCardHolderName(bookingDetails.getCardHolderName());
                cardBookingReturn.setGrossAmount(totalAmount);
                cardBookingReturn.setMobileNumber("0");
                cardBookingReturn.setApprovedAmount(totalAmount);
                cardBookingReturn.setAmount(totalAmount);
                cardBookingReturn.setAuthCode("123");
                cardBookingReturn.setCardExpiryDate("");
                cardBookingReturn.setCardType("");
                cardBookingReturn.setPayInfoId(1);
                cardBookingReturn.setBaseFare(onwardTicketFare);
                cardBookingReturn.setServiceCharge(onwardServiceCharge);
                cardBookingReturn.setTotalAmount(onwardTotalAmount);
                cardBookingReturn.setTotalPay(totalAmount);
                cardBookingReturn.setActionId(1);
                cardBookingReturn.setReferenceNumber("0");
                cardBookingReturn.setIfwTransactionNumber("0");
                cardBookingReturn.setPaymentKey(bookingCache.getPaymentKey());
                cardBookingReturn.setPayerMobile("0");
                cardBookingReturn.setCustomerId("0");
                cardBookingReturn.setUserName("0");
                cardBookingReturn.setTransactionNumber("0");
                cardBookingReturn.setCertificateId(certificateIds[0]);
                cardBookingReturn.setCardTransactionId(cardTransactionIds[0]);

            } else {
                cardBooking = new BookingRequest.CardBooking();
                cardBooking.setPnrNumber(pnrNumber);
                cardBooking.setCardHolderName(cardHolderName);
                cardBooking.setGrossAmount(totalAmount);
                cardBooking.setMobileNumber("0");
                cardBooking.setApprovedAmount(totalAmount);
                cardBooking.setAmount(totalAmount);
                cardBooking.setAuthCode(authCode);
                cardBooking.setCardExpiryDate("");
                cardBooking.setCardType("");
                cardBooking.setPayInfoId(payInfoId);
                cardBooking.setBaseFare(onwardTicketFare);
                cardBooking.setServiceCharge(onwardServiceCharge);
                cardBooking.setTotalAmount(onwardTotalAmount);
                cardBooking.setTotalPay(totalAmount);
                cardBooking.setActionId(1);
                cardBooking.setReferenceNumber(referenceNumber);
                cardBooking.setIfwTransactionNumber("0");
                cardBooking.setPaymentKey(bookingCache.getPaymentKey());
                cardBooking.setPayerMobile("0");
                cardBooking.setCustomerId("0");
                cardBooking.setUserName("0");
                cardBooking.setTransactionNumber("0");
                cardBooking.setCertificateId(certificateIds[0]);
                cardBooking.setCardTransactionId(cardTransactionIds[0]);

                cardBookingReturn = new BookingRequest.CardBooking();
                cardBookingReturn.setPnrNumber(pnrNumber);
                cardBookingReturn.setCardHolderName(cardHolderName);
                cardBookingReturn.setGrossAmount(totalAmount);
                cardBookingReturn.setMobileNumber("0");
                cardBookingReturn.setApprovedAmount(totalAmount);
                cardBookingReturn.setAmount(totalAmount);
                cardBookingReturn.setAuthCode(authCode);
                cardBookingReturn.setCardExpiryDate("");
                cardBookingReturn.setCardType("");
                cardBookingReturn.setPayInfoId(payInfoId);
                cardBookingReturn.setBaseFare(onwardTicketFare);
                cardBookingReturn.setServiceCharge(onwardServiceCharge);
                cardBookingReturn.setTotalAmount(onwardTotalAmount);
                cardBookingReturn.setTotalPay(totalAmount);
                cardBookingReturn.setActionId(1);
                cardBookingReturn.setReferenceNumber(referenceNumber);
                cardBookingReturn.setIfwTransactionNumber("0");
                cardBookingReturn.setPaymentKey(bookingCache.getPaymentKey());
                cardBookingReturn.setPayerMobile("0");
                cardBookingReturn.setCustomerId("0");
                cardBookingReturn.setUserName("0");
                cardBookingReturn.setTransactionNumber("0");
                cardBookingReturn.setCertificateId(certificateIds[0]);
                cardBookingReturn.setCardTransactionId(cardTransactionIds[0]);
            }

            /**
             ** First order detail - Onward journey detail
             ***/
            orderDetail.setItemCode(585);
            // The onward leg's trip data comes from bookingCache; the return detail below reads
            // the same items from contactData.
            orderDetail.setTravelDate(bookingCache.getTravelDate());
            orderDetail.setBoardingPointAddress(bookingCache.getBoardingPointAddress());
            orderDetail.setOperatorId(bookingCache.getOperatorId());
            // replaceAll takes a regex, but "&" and "&amp;" hold no special characters, so every
            // ampersand is escaped literally: "A & B" becomes "A &amp; B". Text that is already
            // escaped is escaped again, so "&amp;" turns into "&amp;amp;". A null name throws
            // NullPointerException.
            orderDetail.setOperatorName(bookingCache.getOperatorName().replaceAll("&", "&amp;"));
            orderDetail.setOperatorPhone(bookingCache.getOperatorPhone());
            orderDetail.setDroppingTime(bookingCache.getDroppingTime());
            orderDetail.setPickupDate(bookingCache.getPickupDate());
            // The date parts are joined in reverse order with dashes, so parts {p0, p1, p2} become
            // "p2-p1-p0". If journeyDateParts has fewer than three elements, this throws
            // ArrayIndexOutOfBoundsException.
            orderDetail.setJourneyDate(journeyDateParts[2] + "-" + journeyDateParts[1] + "-" + journeyDateParts[0]);
            orderDetail.setPickupCityId(bookingCache.getPickupCityId());
            orderDetail.setPickupCityName(bookingCache.getPickupCityName().replaceAll("&", "&amp;"));
            orderDetail.setRouteName(routeLabel);
            orderDetail.setFromCityId(fromCityId);
            orderDetail.setToCityId(toCityId);
            orderDetail.setFromCity(fromCity);
            orderDetail.setToCity(toCity);
            orderDetail.setQcardAmount(bookingCache.getQcardAmount());
            orderDetail.setQcardNumber(bookingCache.getQcardNumber());
            orderDetail.setDropTime(dropTime);
            orderDetail.setTotalCouponTax(bookingCache.getTotalCouponTax());
            orderDetail.setOperatorCode(onwardOperatorCode);
            orderDetail.setCardExpireDate(bookingCache.getCardExpireDate());
            orderDetail.setDestinationId(bookingCache.getDestinationId());
            orderDetail.setDestinationName(bookingCache.getDestinationName().replaceAll("&", "&amp;"));
            orderDetail.setBaseAmount(onwardBaseAmount);
            orderDetail.setPassengerAges(bookingCache.getPassengerAges());
            orderDetail.setEmergencyNumber(bookingCache.getEmergencyNumber());
            orderDetail.setInfantMiddleName(bookingCache.getInfantMiddleName());
            orderDetail.setInfantFirstName(bookingCache.getInfantFirstName());
            orderDetail.setEmergencyPincode(bookingCache.getEmergencyPincode());
            orderDetail.setInfantUserId(bookingCache.getInfantUserId());
            orderDetail.setInfantBirthDate(bookingCache.getInfantBirthDate());
            orderDetail.setPassportDob("");
            orderDetail.setRefundAmount(bookingCache.getRefundAmount());
            orderDetail.setRefundCharge(bookingCache.getRefundCharge());
            orderDetail.setCancellationHours(bookingCache.getCancellationHours());
            // The same insurance amount is set on the order master and on each order detail.
            orderDetail.setTravelInsuranceAmount(insuranceAmount);
            orderDetail.setServiceTax(onwardServiceTax);
            orderDetail.setTicketFare(onwardTicketFare);
            orderDetail.setServiceCharge(onwardServiceCharge);
            orderDetail.setEmergencyCity(bookingCache.getEmergencyCity());
            orderDetail.setDiscountAmount(onwardDiscountAmount);
            orderDetail.setTotalAmount(onwardTotalAmount);
            orderDetail.setPairedOperatorId(onwardPairedOperatorId);
            orderDetail.setCouponCode(onwardCouponCode);
            orderDetail.setRequestCount(onwardRequestCount);
            orderDetail.setBusType(onwardBusType);
            orderDetail.setCancelRow(onwardCancelRow);
            orderDetail.setCancelAmount(onwardCancelAmount);
            orderDetail.setEmergencyTitle(onwardEmergencyTitle);
            orderDetail.setMyTurn(bookingCache.getMyTurn());
            orderDetail.setExtraSeats(onwardExtraSeats);
            orderDetail.setSeatStatus(onwardSeatStatus);
            // The GST date and coupon ticket amount come from bookingDetails and are the same on
            // both legs.
            orderDetail.setGstApplyTillDate(bookingDetails.getGstApplyTillDate());
            orderDetail.setCouponTicketAmount(bookingDetails.getCouponTicketAmount());
            orderDetail.setRequestId(requestId);
            orderDetail.setPolicyCode(policyCode);
            orderDetail.setCouponDiscount(couponDiscount);
            // Email and mobile are read from the input fields at submit time and trimmed. They can
            // therefore differ from mobileNumber and contactEmail on the order master. Both fields
            // must already be bound, or this throws NullPointerException.
            orderDetail.setEmail(emailEditText.getText().toString().trim());
            orderDetail.setMobile(mobileEditText.getText().toString().trim());
            orderDetail.setCardBooking(cardBooking);
            orderDetail.setPassportNumber(bookingCache.getPassportNumber());
            orderDetail.setPassportType(bookingCache.getPassportType());

            /***
             * Second order detail - Return journey detail
             * **/
            orderDetailReturn.setItemCode(585);
            // The return leg's trip data comes from contactData rather than bookingCache.
            // contactData must therefore be non-null whenever the booking type is 2.
            orderDetailReturn.setTravelDate(contactData.getTravelDate());
            orderDetailReturn.setBoardingPointAddress(contactData.getBoardingPointAddress());
            orderDetailReturn.setOperatorId(contactData.getOperatorId());
            orderDetailReturn.setOperatorName(contactData.getOperatorName().replaceAll("&", "&amp;"));
            orderDetailReturn.setOperatorPhone(contactData.getOperatorPhone());
            orderDetailReturn.setDroppingTime(contactData.getDroppingTime());
            orderDetailReturn.setPickupDate(contactData.getPickupDate());
            // This reverses the parts the same way as the onward date, using returnDateParts
            // instead. That array also needs at least three elements.
            orderDetailReturn.setJourneyDate(returnDateParts[2] + "-" + returnDateParts[1] + "-" + returnDateParts[0]);
            orderDetailReturn.setPickupCityId(contactData.getPickupCityId());
            orderDetailReturn.setPickupCityName(contactData.getPickupCityName().replaceAll("&", "&amp;"));
            orderDetailReturn.setRouteName(returnRouteLabel);
            orderDetailReturn.setFromCityId(returnFromCityId);
            orderDetailReturn.setToCityId(returnToCityId);
            orderDetailReturn.setFromCity(returnFromCity);
            orderDetailReturn.setToCity(returnToCity);
            orderDetailReturn.setQcardAmount(contactData.getQcardAmount());
            orderDetailReturn.setQcardNumber(contactData.getQcardNumber());
            orderDetailReturn.setDropTime(returnDropTime);
            orderDetailReturn.setTotalCouponTax(contactData.getTotalCouponTax());
            orderDetailReturn.setOperatorCode(returnOperatorCode);
            orderDetailReturn.setCardExpireDate(contactData.getCardExpireDate());
            orderDetailReturn.setDestinationId(contactData.getDestinationId());
            orderDetailReturn.setDestinationName(contactData.getDestinationName().replaceAll("&", "&amp;"));
            orderDetailReturn.setBaseAmount(returnBaseAmount);
            orderDetailReturn.setPassengerAges(contactData.getPassengerAges());
            orderDetailReturn.setEmergencyNumber(contactData.getEmergencyNumber());
            orderDetailReturn.setInfantMiddleName(contactData.getInfantMiddleName());
            orderDetailReturn.setInfantFirstName(contactData.getInfantFirstName());
            orderDetailReturn.setEmergencyPincode(contactData.getEmergencyPincode());
            orderDetailReturn.setInfantUserId(contactData.getInfantUserId());
            orderDetailReturn.setInfantBirthDate(contactData.getInfantBirthDate());
            orderDetailReturn.setPassportDob("");
            orderDetailReturn.setRefundAmount(contactData.getRefundAmount());
            orderDetailReturn.setRefundCharge(contactData.getRefundCharge());
            orderDetailReturn.setCancellationHours(contactData.getCancellationHours());
            orderDetailReturn.setTravelInsuranceAmount(insuranceAmount);
            orderDetailReturn.setServiceTax(returnServiceTax);
            orderDetailReturn.setTicketFare(returnTicketFare);
            orderDetailReturn.setServiceCharge(returnServiceCharge);
            orderDetailReturn.setEmergencyCity(contactData.getEmergencyCity());
            orderDetailReturn.setDiscountAmount(returnDiscountAmount);
            orderDetailReturn.setTotalAmount(returnTotalAmount);
            orderDetailReturn.setPairedOperatorId(returnPairedOperatorId);
            orderDetailReturn.setCouponCode(returnCouponCode);
            orderDetailReturn.setRequestCount(returnRequestCount);
            orderDetailReturn.setBusType(returnBusType);
            orderDetailReturn.setCancelRow(returnCancelRow);
            orderDetailReturn.setCancelAmount(returnCancelAmount);
            orderDetailReturn.setEmergencyTitle(returnEmergencyTitle);
            orderDetailReturn.setMyTurn(contactData.getMyTurn());
            orderDetailReturn.setExtraSeats(returnExtraSeats);
            orderDetailReturn.setSeatStatus(returnSeatStatus);
            orderDetailReturn.setGstApplyTillDate(bookingDetails.getGstApplyTillDate());
            orderDetailReturn.setCouponTicketAmount(bookingDetails.getCouponTicketAmount());
            orderDetailReturn.setRequestId(requestId);
            orderDetailReturn.setPolicyCode(policyCode);
            orderDetailReturn.setCouponDiscount(couponDiscount);
            orderDetailReturn.setEmail(emailEditText.getText().toString().trim());
            orderDetailReturn.setMobile(mobileEditText.getText().toString().trim());
            orderDetailReturn.setCardBooking(cardBookingReturn);
            orderDetailReturn.setPassportNumber(contactData.getPassportNumber());
            orderDetailReturn.setPassportType(contactData.getPassportType());


            // The onward detail is added before the return detail, and the list keeps that order
            // in the request.
            orderDetailList.add(orderDetail);
            orderDetailList.add(orderDetailReturn);

        } else {
            /**
             * Single Order Detail in case of one way booking**/

            BookingRequest.CardBooking cardBooking;
            BookingRequest.OrderDetail orderDetail = new BookingRequest.OrderDetail();


            if (bookingDetails.hasSavedPayment()) {

                cardBooking = new BookingRequest.CardBooking();
                cardBooking.setPnrNumber(bookingDetails.getPnrNumber());
                cardBooking.setCardHolderName(bookingDetails.getCardHolderName());
                cardBooking.setGrossAmount(totalAmount);
                cardBooking.setMobileNumber("0");
                cardBooking.setApprovedAmount(totalAmount);
                cardBooking.setAmount(totalAmount);
                cardBooking.setAuthCode("123");
                cardBooking.setCardExpiryDate("");
                cardBooking.setCardType("");
                cardBooking.setPayInfoId(1);
                cardBooking.setBaseFare(onwardTicketFare);
                cardBooking.setServiceCharge(onwardServiceCharge);
                cardBooking.setTotalAmount(onwardTotalAmount);
                cardBooking.setTotalPay(totalAmount);
                cardBooking.setActionId(1);
                // The return booking's saved-payment branch sends "0" as the reference number, but
                // this branch sends referenceNumber.
                cardBooking.setReferenceNumber(referenceNumber);
                cardBooking.setIfwTransactionNumber("0");
                cardBooking.setPaymentKey(bookingCache.getPaymentKey());
                cardBooking.setPayerMobile("0");
                cardBooking.setCustomerId("0");
                cardBooking.setUserName("0");
                cardBooking.setTransactionNumber("0");
                cardBooking.setCertificateId(certificateIds[0]);
                cardBooking.setCardTransactionId(cardTransactionIds[0]);

            } else {
                cardBooking = new BookingRequest.CardBooking();
                cardBooking.setPnrNumber(pnrNumber);
                cardBooking.setCardHolderName(cardHolderName);
                cardBooking.setGrossAmount(totalAmount);
                cardBooking.setMobileNumber("0");
                cardBooking.setApprovedAmount(totalAmount);
                cardBooking.setAmount(totalAmount);
                cardBooking.setAuthCode(authCode);
                cardBooking.setCardExpiryDate("");
                cardBooking.setCardType("");
                cardBooking.setPayInfoId(payInfoId);
                cardBooking.setBaseFare(onwardTicketFare);
                cardBooking.setServiceCharge(onwardServiceCharge);
                cardBooking.setTotalAmount(onwardTotalAmount);
                cardBooking.setTotalPay(totalAmount);
                cardBooking.setActionId(1);
                cardBooking.setReferenceNumber(referenceNumber);
                cardBooking.setIfwTransactionNumber("0");
                cardBooking.setPaymentKey(bookingCache.getPaymentKey());
                cardBooking.setPayerMobile("0");
                cardBooking.setCustomerId("0");
                cardBooking.setUserName("0");
                cardBooking.setTransactionNumber("0");
                cardBooking.setCertificateId(certificateIds[0]);
                cardBooking.setCardTransactionId(cardTransactionIds[0]);
            }

            // The one-way branch reads cities straight from bookingDetails instead of the city
            // fields. Those fields keep whatever values they held before this call.
            orderDetail.setItemCode(585);
            orderDetail.setFromCityId(bookingDetails.getFromCityId());
            orderDetail.setToCityId(bookingDetails.getToCityId());
            orderDetail.setTravelDate(bookingCache.getTravelDate());
            orderDetail.setBoardingPointAddress(bookingCache.getBoardingPointAddress());
            orderDetail.setOperatorId(bookingCache.getOperatorId());
            orderDetail.setOperatorName(bookingCache.getOperatorName().replaceAll("&", "&amp;"));
            orderDetail.setOperatorPhone(bookingCache.getOperatorPhone());
            orderDetail.setDroppingTime(bookingCache.getDroppingTime());
            orderDetail.setPickupDate(bookingCache.getPickupDate());
            orderDetail.setJourneyDate(journeyDateParts[2] + "-" + journeyDateParts[1] + "-" + journeyDateParts[0]);
            orderDetail.setPickupCityId(bookingCache.getPickupCityId());
            orderDetail.setPickupCityName(bookingCache.getPickupCityName().replaceAll("&", "&amp;"));
            // This builds the same "<from> To <to>" label format that the return branch stores in
            // routeLabel.
            orderDetail.setRouteName(bookingDetails.getFromCity() + " To " + bookingDetails.getToCity());
            orderDetail.setFromCity(bookingDetails.getFromCity());
            orderDetail.setToCity(bookingDetails.getToCity());
            orderDetail.setQcardAmount(bookingCache.getQcardAmount());
            orderDetail.setQcardNumber(bookingCache.getQcardNumber());
            orderDetail.setDropTime(dropTime);
            orderDetail.setTotalCouponTax(bookingCache.getTotalCouponTax());
            orderDetail.setOperatorCode(onwardOperatorCode);
            orderDetail.setCardExpireDate(bookingCache.getCardExpireDate());
            orderDetail.setDestinationId(bookingCache.getDestinationId());
            orderDetail.setDestinationName(bookingCache.getDestinationName().replaceAll("&", "&amp;"));
            orderDetail.setBaseAmount(onwardBaseAmount);
            orderDetail.setPassengerAges(bookingCache.getPassengerAges());
            orderDetail.setEmergencyNumber(bookingCache.getEmergencyNumber());
            orderDetail.setInfantMiddleName(bookingCache.getInfantMiddleName());
            orderDetail.setInfantFirstName(bookingCache.getInfantFirstName());
            orderDetail.setEmergencyPincode(bookingCache.getEmergencyPincode());
            orderDetail.setInfantUserId(bookingCache.getInfantUserId());
            orderDetail.setInfantBirthDate(bookingCache.getInfantBirthDate());
            orderDetail.setPassportDob("");
            orderDetail.setRefundAmount(bookingCache.getRefundAmount());
            orderDetail.setRefundCharge(bookingCache.getRefundCharge());
            orderDetail.setCancellationHours(bookingCache.getCancellationHours());
            orderDetail.setTravelInsuranceAmount(insuranceAmount);
            orderDetail.setServiceTax(onwardServiceTax);
            orderDetail.setTicketFare(onwardTicketFare);
            orderDetail.setServiceCharge(onwardServiceCharge);
            orderDetail.setEmergencyCity(bookingCache.getEmergencyCity());
            orderDetail.setDiscountAmount(onwardDiscountAmount);
            orderDetail.setTotalAmount(onwardTotalAmount);
            orderDetail.setPairedOperatorId(onwardPairedOperatorId);
            orderDetail.setCouponCode(onwardCouponCode);
            orderDetail.setRequestCount(onwardRequestCount);
            orderDetail.setBusType(onwardBusType);
            orderDetail.setCancelRow(onwardCancelRow);
            orderDetail.setCancelAmount(onwardCancelAmount);
            orderDetail.setEmergencyTitle(onwardEmergencyTitle);
            orderDetail.setMyTurn(bookingCache.getMyTurn());
            orderDetail.setExtraSeats(onwardExtraSeats);
            orderDetail.setSeatStatus(onwardSeatStatus);
            orderDetail.setGstApplyTillDate(bookingDetails.getGstApplyTillDate());
            orderDetail.setCouponTicketAmount(bookingDetails.getCouponTicketAmount());
            orderDetail.setRequestId(requestId);
            orderDetail.setPolicyCode(policyCode);
            orderDetail.setCouponDiscount(couponDiscount);
            orderDetail.setEmail(emailEditText.getText().toString().trim());
            orderDetail.setMobile(mobileEditText.getText().toString().trim());
            orderDetail.setCardBooking(cardBooking);
            orderDetail.setPassportNumber(bookingCache.getPassportNumber());
            orderDetail.setPassportType(bookingCache.getPassportType());


            orderDetailList.add(orderDetail);

        }

        // The company id is sent as its decimal string, so 42 becomes "42". The API credentials,
        // device id and app version all come from bookingDetails.
        BookingRequest bookingRequest = new BookingRequest(orderDetailList, orderMaster, bookingDetails.getApiUsername(), bookingDetails.getApiPassword(),
                String.valueOf(bookingDetails.getCompanyId()), "orangetravels", bookingDetails.getDeviceId(), bookingDetails.getAppVersion(), 2, AppConstants.appChannel);

        // This runs only after every order detail is in the list, so the request carries the full
        // order.
        sendBookingRequest(bookingRequest);

    }


}
