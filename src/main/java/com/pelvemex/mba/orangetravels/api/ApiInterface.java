/*
 * Declares the booking server's remote actions for Retrofit:
 * RetrofitClient.getClient().create(ApiInterface.class) turns this interface into an
 * implementation whose methods each build a Call for one action. Each method pairs one request
 * class, sent as the body through the client's converter, with one response class. The @POST value
 * is a path relative to the client's base URL. A Call sends nothing until it is executed or
 * enqueued, and a Call can run only once, so callers such as ViewMTicketActivity take a new one
 * for each request. Several request and response classes are shared between actions, which ties
 * those actions to one body shape.
 */
package com.pelvemex.mba.orangetravels.api;

import app.request.AppInfoRequest;
import app.request.AppInfoRequest2;
import app.request.ApplicationFeedbackOptionsRequest;
import app.request.ApplicationFeedbackRequest;
import app.request.BaseDeviceRequest;
import app.request.BaseRequest2;
import app.request.BaseRequest;
import app.request.BookingRegisterRequest;
import app.request.BookingRequest2;
import app.request.BookingRequest;
import app.request.CardCompanyRequest;
import app.request.CardPaymentRequest;
import app.request.CardRequest;
import app.request.CustMobileRequest;
import app.request.CustMobileSessionRequest;
import app.request.CustRequest;
import app.request.CustomerDetailsRequest;
import app.request.CustomerRegistrationRequest;
import app.request.CustomerRequest;
import app.request.CustomerStatusRequest;
import app.request.DeviceContextRequest;
import app.request.DeviceInfoRequest;
import app.request.DeviceRegistrationRequest;
import app.request.DeviceVerifyRequest;
import app.request.ExtraSettingsRequest;
import app.request.FeedbackRatingRequest;
import app.request.FeedbackRequest;
import app.request.JourneyTicketRequest;
import app.request.LocationMessageRequest;
import app.request.LoginRequest;
import app.request.MobileVerifyRequest;
import app.request.OrderDetailsListRequest;
import app.request.OrderRequest2;
import app.request.OrderRequest;
import app.request.PassengerBookingRequest;
import app.request.PasswordChangeRequest;
import app.request.PaymentOrderRequest;
import app.request.PickupRequest;
import app.request.PnrMobileRequest;
import app.request.PnrRequest2;
import app.request.PnrRequest;
import app.request.PnrVerifyRequest;
import app.request.ReferenceNumberRequest2;
import app.request.ReferenceNumberRequest;
import app.request.RefundOrderRequest;
import app.request.RegistrationRequest;
import app.request.ScreenInfoRequest;
import app.request.SeatBookingRequest;
import app.request.SourceRequest;
import app.request.SyncRequest;
import app.request.TicketRequest;
import app.request.TravelSearchRequest;
import app.request.TripSearchRequest;
import app.request.UserBaseRequest;
import app.request.VerificationRequest;
import app.request.VerifyCallRequest2;
import app.request.VerifyContactRequest;

import com.pelvemex.mba.orangetravels.response.AppVersionResponse;
import com.pelvemex.mba.orangetravels.response.BlockResponse;
import com.pelvemex.mba.orangetravels.response.BookingResponse;
import com.pelvemex.mba.orangetravels.response.BusLocationResponse;
import com.pelvemex.mba.orangetravels.response.BusTrackingResponse;
import com.pelvemex.mba.orangetravels.response.CancellationDetailsResponse;
import com.pelvemex.mba.orangetravels.response.CancellationPolicyResponse;
import com.pelvemex.mba.orangetravels.response.CardDetailsResponse;
import com.pelvemex.mba.orangetravels.response.CardListResponse;
import com.pelvemex.mba.orangetravels.response.CardStatusResponse;
import com.pelvemex.mba.orangetravels.response.ChangePasswordResponse;
import com.pelvemex.mba.orangetravels.response.ConfirmCancellationResponse;
import com.pelvemex.mba.orangetravels.response.ContactDetailsResponse;
import com.pelvemex.mba.orangetravels.response.CouponListResponse;
import com.pelvemex.mba.orangetravels.response.CustomerDetailsResponse;
import com.pelvemex.mba.orangetravels.response.CustomerListResponse;
import com.pelvemex.mba.orangetravels.response.CustomerLookupResponse;
import com.pelvemex.mba.orangetravels.response.DiscountCouponResponse;
import com.pelvemex.mba.orangetravels.response.DisplayOffersResponse;
import com.pelvemex.mba.orangetravels.response.ExtraSettingsResponse;
import com.pelvemex.mba.orangetravels.response.FacebookResponse2;
import com.pelvemex.mba.orangetravels.response.FeedBackResponse;
import com.pelvemex.mba.orangetravels.response.LoginResponse;
import com.pelvemex.mba.orangetravels.response.MessageStatusResponse;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;
import com.pelvemex.mba.orangetravels.response.OrderDetailsResponse;
import com.pelvemex.mba.orangetravels.response.OrderStatusResponse;
import com.pelvemex.mba.orangetravels.response.OtpSmsResponse;
import com.pelvemex.mba.orangetravels.response.PanicCallResponse;
import com.pelvemex.mba.orangetravels.response.PassDetailsResponse;
import com.pelvemex.mba.orangetravels.response.PaymentCardResponse;
import com.pelvemex.mba.orangetravels.response.PaymentOrderResponse;
import com.pelvemex.mba.orangetravels.response.PaymentUrlResponse;
import com.pelvemex.mba.orangetravels.response.PickupListResponse;
import com.pelvemex.mba.orangetravels.response.PickupPointResponse;
import com.pelvemex.mba.orangetravels.response.PnrHistoryResponse;
import com.pelvemex.mba.orangetravels.response.ReferralCodeResponse;
import com.pelvemex.mba.orangetravels.response.ResultStatusResponse;
import com.pelvemex.mba.orangetravels.response.RouteBusListResponse;
import com.pelvemex.mba.orangetravels.response.SeatLayoutResponse;
import com.pelvemex.mba.orangetravels.response.SeatLayoutResponse2;
import com.pelvemex.mba.orangetravels.response.SplashScreenResponse;
import com.pelvemex.mba.orangetravels.response.StateResponse;
import com.pelvemex.mba.orangetravels.response.StatusIdListResponse;
import com.pelvemex.mba.orangetravels.response.StatusListResponse2;
import com.pelvemex.mba.orangetravels.response.StatusMessageResponse;
import com.pelvemex.mba.orangetravels.response.SubMenuResponse;
import com.pelvemex.mba.orangetravels.response.TermsResponse;
import com.pelvemex.mba.orangetravels.response.TicketDetailsResponse;
import com.pelvemex.mba.orangetravels.response.TopCitiesResponse;
import com.pelvemex.mba.orangetravels.response.UpdateProfileResponse;
import com.pelvemex.mba.orangetravels.response.VerifyCodeResponse;
import com.pelvemex.mba.orangetravels.response.WalletSmsResponse;
import com.pelvemex.mba.orangetravels.response.WalletStatementResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The booking server's actions: each one is a POST of one JSON request body to its own name. */
public interface ApiInterface {

    @POST("ApplicationRegistration")
    Call<StatusMessageResponse> ApplicationRegistration(@Body RegistrationRequest request);

    @POST("ApplicationSplashScreenList")
    Call<SplashScreenResponse> ApplicationSplashScreenList(@Body ScreenInfoRequest request);

    @POST("ApplicationVerifyVerificationCode")
    Call<VerifyCodeResponse> ApplicationVerifyVerificationCode(@Body VerificationRequest request);

    @POST("ApplicationVersionCheck")
    Call<AppVersionResponse> ApplicationVersionCheck(@Body DeviceContextRequest request);

    /**
     * ApplyDiscountCoupon sends a BookingRequest, while FetchDefaultDiscountCoupon below sends a
     * TicketRequest and gets a CouponListResponse; the two coupon actions share neither class.
     */
    @POST("ApplyDiscountCoupon")
    Call<DiscountCouponResponse> ApplyDiscountCoupon(@Body BookingRequest request);

    @POST("B2C_CheckValidConfirmPass")
    Call<PaymentCardResponse> B2C_CheckValidConfirmPass(@Body SeatBookingRequest request);

    /**
     * BindApplicationFeedBack and BindFeedBack both answer with FacebookResponse2 although their
     * request classes differ, so a change to that class affects both.
     */
    @POST("BindApplicationFeedBack")
    Call<FacebookResponse2> BindApplicationFeedBack(@Body ApplicationFeedbackOptionsRequest request);

    @POST("BindFeedBack")
    Call<FacebookResponse2> BindFeedBack(@Body DeviceVerifyRequest request);

    @POST("BindState")
    Call<StateResponse> BindState(@Body VerifyCallRequest2 request);

    /**
     * The suffix V2 is part of the path, so the server must expose exactly that name; the answer
     * is read as a BlockResponse.
     */
    @POST("BlockSeatV2")
    Call<BlockResponse> BlockSeatV2(@Body PassengerBookingRequest request);

    /**
     * The answer here is a BookingResponse, not the CancellationDetailsResponse that
     * GetSeatCancellationDetails returns; the two take different request classes as well.
     */
    @POST("CancellationDetails")
    Call<BookingResponse> CancellationDetails(@Body TripSearchRequest request);

    /**
     * CardDetailsAdd and GetCardDetails send the same CardRequest class but expect different
     * answers, CardListResponse and CardDetailsResponse.
     */
    @POST("CardDetailsAdd")
    Call<CardListResponse> CardDetailsAdd(@Body CardRequest request);

    @POST("CardDetailsRemove")
    Call<CardStatusResponse> CardDetailsRemove(@Body CardCompanyRequest request);

    @POST("ChangePassword")
    Call<ChangePasswordResponse> ChangePassword(@Body PasswordChangeRequest request);

    @POST("CheckSocialLogin")
    Call<CustomerListResponse> CheckSocialLogin(@Body BookingRegisterRequest request);

    @POST("ContactDetailsList")
    Call<ContactDetailsResponse> ContactDetailsList(@Body SyncRequest request);

    /**
     * Object is declared as the answer type, so callers get no typed response class and no named
     * fields from the answer.
     */
    @POST("FCMNotification")
    Call<Object> FCMNotification(@Body DeviceRegistrationRequest request);

    @POST("FetchDefaultDiscountCoupon")
    Call<CouponListResponse> FetchDefaultDiscountCoupon(@Body TicketRequest request);

    @POST("ForgetPassword")
    Call<StatusListResponse2> ForgetPassword(@Body AppInfoRequest request);

    @POST("GetApplicationExtraSettings")
    Call<ExtraSettingsResponse> GetApplicationExtraSettings(@Body ExtraSettingsRequest request);

    /**
     * GetBoardingPointDetails takes PnrRequest and GPS_TrackBusLocationWithPickUp takes
     * PnrRequest2; the two request classes are distinct, so one cannot be passed for the other.
     */
    @POST("GetBoardingPointDetails")
    Call<BusLocationResponse> GetBoardingPointDetails(@Body PnrRequest request);

    @POST("GetCancellationPolicy")
    Call<CancellationPolicyResponse> GetCancellationPolicy(@Body UserBaseRequest request);

    @POST("GetCardCustomerResendOTP")
    Call<OtpSmsResponse> GetCardCustomerResendOTP(@Body CardPaymentRequest request);

    @POST("GetCardDetails")
    Call<CardDetailsResponse> GetCardDetails(@Body CardRequest request);

    /**
     * GetDestinationsBasedOnSource and GetSources_B2CV2 both return TopCitiesResponse, so that one
     * class has to fit both answers.
     */
    @POST("GetDestinationsBasedOnSource")
    Call<TopCitiesResponse> GetDestinationsBasedOnSource(@Body SourceRequest request);

    /**
     * GetDisplayOffers and GetTermsAndConditions send BaseRequest and BaseRequest2, two separate
     * classes.
     */
    @POST("GetDisplayOffers")
    Call<DisplayOffersResponse> GetDisplayOffers(@Body BaseRequest request);

    @POST("GetHelpUsData")
    Call<SubMenuResponse> GetHelpUsData(@Body DeviceInfoRequest request);

    @POST("GetMyBookingDetails")
    Call<MyBookingResponse> GetMyBookingDetails(@Body VerifyContactRequest request);

    @POST("GetPickupListForModify")
    Call<PickupListResponse> GetPickupListForModify(@Body PnrVerifyRequest request);

    @POST("GetPNRHistory")
    Call<PnrHistoryResponse> GetPNRHistory(@Body PnrMobileRequest request);

    @POST("GetReferralCode")
    Call<ReferralCodeResponse> GetReferralCode(@Body CustRequest request);

    @POST("GetRescheduleDetails")
    Call<OrderDetailsResponse> GetRescheduleDetails(@Body JourneyTicketRequest request);

    /**
     * The suffix _STax is part of the path exactly as written. The answer is a SeatLayoutResponse,
     * while GetSeatLayoutColor returns the separate SeatLayoutResponse2.
     */
    @POST("GetSeatArrangementDetails_STax")
    Call<SeatLayoutResponse> GetSeatArrangementDetails_STax(@Body ReferenceNumberRequest2 request);

    @POST("GetSources_B2CV2")
    Call<TopCitiesResponse> GetSources_B2CV2(@Body BaseDeviceRequest request);

    @POST("GetTermsAndConditions")
    Call<TermsResponse> GetTermsAndConditions(@Body BaseRequest2 request);

    /**
     * ViewMTicketActivity sends an OrderRequest here and reads Status, Message, Data.StatusMessage
     * and Data.TicketDetails from the answer; a change to those response fields must be matched
     * there.
     */
    @POST("GetTicketDetails")
    Call<TicketDetailsResponse> GetTicketDetails(@Body OrderRequest request);

    @POST("GetVerifyWalletAccount")
    Call<WalletSmsResponse> GetVerifyWalletAccount(@Body CustomerRequest request);

    @POST("GPS_TrackBusLocationWithPickUp")
    Call<BusTrackingResponse> GPS_TrackBusLocationWithPickUp(@Body PnrRequest2 request);

    /**
     * Insert_ConfirmPassBooking, Insert_Order and Insert_WalletRecharge each take their own
     * request class and return different answers: PaymentOrderResponse, OrderStatusResponse and
     * PaymentUrlResponse.
     */
    @POST("Insert_ConfirmPassBooking")
    Call<PaymentOrderResponse> Insert_ConfirmPassBooking(@Body BookingRequest2 request);

    @POST("Insert_Order")
    Call<OrderStatusResponse> Insert_Order(@Body OrderRequest2 request);

    @POST("Insert_WalletRecharge")
    Call<PaymentUrlResponse> Insert_WalletRecharge(@Body PaymentOrderRequest request);

    @POST("InsertApplicationFeedBack")
    Call<ResultStatusResponse> InsertApplicationFeedBack(@Body ApplicationFeedbackRequest request);

    /**
     * InsertPassengersDetails and SelectPassengersDetails share PassDetailsResponse, so both
     * answers are read through one class.
     */
    @POST("InsertPassengersDetails")
    Call<PassDetailsResponse> InsertPassengersDetails(@Body CustomerDetailsRequest request);

    @POST("InsertReviewRating")
    Call<MessageStatusResponse> InsertReviewRating(@Body FeedbackRatingRequest request);

    @POST("ITSWalletDetails")
    Call<WalletStatementResponse> ITSWalletDetails(@Body MobileVerifyRequest request);

    @POST("MyBookingLogin")
    Call<LoginResponse> MyBookingLogin(@Body LoginRequest request);

    @POST("OTPBaseLogin")
    Call<CustomerDetailsResponse> OTPBaseLogin(@Body CustMobileRequest request);

    @POST("OTPBaseRegistration")
    Call<CustomerLookupResponse> OTPBaseRegistration(@Body CustMobileSessionRequest request);

    @POST("SelectPassengersDetails")
    Call<PassDetailsResponse> SelectPassengersDetails(@Body CustomerStatusRequest request);

    @POST("Send_Feedback")
    Call<FeedBackResponse> Send_Feedback(@Body FeedbackRequest request);

    @POST("SendPanicCallMessage")
    Call<PanicCallResponse> SendPanicCallMessage(@Body LocationMessageRequest request);

    @POST("UpdateBoardingPoint")
    Call<StatusIdListResponse> UpdateBoardingPoint(@Body PickupRequest request);

    @POST("UpdateProfile")
    Call<UpdateProfileResponse> UpdateProfile(@Body CustomerRegistrationRequest request);

    @POST("GetAvailableRoutes")
    Call<RouteBusListResponse> GetAvailableRoutes(@Body TravelSearchRequest request);

    @POST("GetPickupDropPoints")
    Call<PickupPointResponse> GetPickupDropPoints(@Body ReferenceNumberRequest request);

    /**
     * GetSeatCancellationDetails and ConfirmCancellation take different request classes,
     * OrderDetailsListRequest and RefundOrderRequest, and return different answer classes.
     */
    @POST("GetSeatCancellationDetails")
    Call<CancellationDetailsResponse> GetSeatCancellationDetails(@Body OrderDetailsListRequest request);

    @POST("ConfirmCancellation")
    Call<ConfirmCancellationResponse> ConfirmCancellation(@Body RefundOrderRequest request);

    @POST("GetSeatLayoutColor")
    Call<SeatLayoutResponse2> GetSeatLayoutColor(@Body AppInfoRequest2 request);
}
