/*
 * Wraps the app's default SharedPreferences file in named getters and setters for the state of a
 * bus booking session: chosen cities and dates (plain, multi-city and third-stage), search
 * filters, user and passenger details, GST details, reschedule data, wallet balances, feature
 * flags and app-version info. Most setters open one Editor, write one or several keys and call
 * apply, and the matching getter reads the same key string with a fixed default. The key spelling
 * and value type must match exactly between writer and reader, because a mismatch silently returns
 * the default or fails with a ClassCastException. Lists are stored as JSON text that the caller
 * builds and are decoded here with Gson. The card security code is the one value kept only in a
 * static field and never written.
 */
package app.booking.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvemex.mba.orangetravels.response.ExtraSettingsResponse;
import com.pelvemex.mba.orangetravels.response.PassDetailsResponse;
import com.pelvemex.mba.orangetravels.response.RouteBusListResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * An instance holds only its Context, so two instances built on the same Context read and write
 * the same stored values. The static cvv field is the only state shared outside the preferences
 * file.
 */
public class AppPreferences {

    /**
     * Used only to look up the default preferences. No SharedPreferences handle is cached, so
     * every call goes back through PreferenceManager.getDefaultSharedPreferences.
     */
    private final Context context;
    /** The card security code typed for a saved-card payment, held in memory only and never stored. */
    private static String cvv = "";
    /**
     * Only keeps the Context; nothing is read or written until a getter or setter runs.
     */
    public AppPreferences(Context context) {
        this.context = context;
    }

    /**
     * Reads the key written by setFromCityIdForGetDestinationMultiCityThirdStage and returns 0
     * when that setter has never run.
     */
    public int getFromCityIdForGetDestinationMultiCityThirdStage() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("FromCityIdForGetDestinationMultiCityThirdStage",0);
    }

    /**
     * Returns "" until setSupportNumber stores a value. A null passed to that setter removes the
     * key, so this falls back to "" again.
     */
    public String getSupportNumber() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("SupportNumber","");
    }

    /**
     * apply updates the in-memory map at once, so isDisplayGrandFilterDialog sees the new value
     * immediately while the disk write finishes in the background.
     */
    public void setDisplayGrandFilterDialog(boolean sDisplayGrandFilterDialog) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("DisplayGrandFilterDialog",sDisplayGrandFilterDialog);
        editor.apply();
    }

    /**
     * The name is written together with FROM_CITY_ID by saveFromCity, so it and getFromCityId
     * describe the same selection. It is "" before any city is saved.
     */
    public String getFromCityName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FROM_CITY_NAME","");
    }

    /**
     * The key spelling "TermsAndCondion" must stay identical to the one in setTermsAndCondionLink,
     * or this always returns "".
     */
    public String getTermsAndCondionLink() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("TermsAndCondionLink","");
    }

    /**
     * Pairs with isDisplayPlatinumFilterDialog, which reads false until this stores a value.
     */
    public void setDisplayPlatinumFilterDialog(boolean sDisplayPlatinumFilterDialog) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("DisplayPlatinumFilterDialog",sDisplayPlatinumFilterDialog);
        editor.apply();
    }

    /**
     * Written only by saveFromCityMultiCity, together with FROM_CITY_ID_MultiCity.
     */
    public String getFromCityNameMultiCity() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FROM_CITY_NAME_MultiCity","");
    }

    /**
     * Returns the string last stored by setTicket, or "" when none was stored.
     */
    public String getTicket() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("TICKET","");
    }

    /**
     * The code goes only into the static field. Any "CVV" entry in the preferences file is removed
     * on every call, so an old value under that key is cleared the first time this runs. The
     * removal uses apply, so it is immediate in memory and written to disk asynchronously.
     */
    public void setCvv(String cvv) {
        AppPreferences.cvv = cvv;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("CVV");
        editor.apply();
    }

    /**
     * Holds the origin name of the third multi-city leg, written by saveFromCityMultiCityThree.
     */
    public String getFromCityNameMultiCityThree() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FROM_CITY_NAME_MultiCity_Three","");
    }

    /**
     * Returns 0 when saveToCity has never run, so callers cannot tell "no destination" apart from
     * a stored id of 0.
     */
    public int getToCityId() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("TO_CITY_ID",0);
    }

    /**
     * Overwrites any earlier token. getFirebaseToken returns "" until this runs.
     */
    public void setFirebaseToken(String FirebaseToken) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("FirebaseToken",FirebaseToken);
        editor.apply();
    }

    /**
     * Decodes the JSON array stored by setGstListId into a list of strings. For example, a stored
     * ["12","27"] becomes a two-element list. The result is null when the key was never set,
     * because Gson returns null for null input. Text that is not a JSON string array makes Gson
     * throw JsonSyntaxException.
     */
    public List<String> getGstListId() {
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        if(sharedPreferences!=null){
            Gson gson=new Gson();
            // The null default, rather than "", is what makes an unset key give back a null list
            // instead of an empty one.
            String json=sharedPreferences.getString("GSTListID",null);
            // The anonymous TypeToken subclass captures the generic type List<String>, which a
            // plain List.class could not carry through erasure.
            Type type=new TypeToken<List<String>>(){}.getType();
            return gson.fromJson(json,type);
        }
        return null;
    }

    /**
     * Written only by saveToCityMultiCity. Returns 0 until then.
     */
    public int getToCityIdMultiCity() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("TO_CITY_ID_MultiCity",0);
    }

    /**
     * Stored as a plain boolean and read back by isFlagForBlockSeatError, which defaults to false.
     */
    public void setFlagForBlockSeatError(boolean apiStatus) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("FlagForBlockSeatError",apiStatus);
        editor.apply();
    }

    /**
     * Written by saveGstDetails. It is a different key from GSTNameLogin, so the two GST name
     * values can differ.
     */
    public String getGstName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("GSTName","");
    }

    /**
     * Written only by saveToCityMultiCityThree. Returns 0 until then.
     */
    public int getToCityIdMultiCityThree() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("TO_CITY_ID_MultiCity_Three",0);
    }

    public void setFlagForReferrer(boolean flagForReferrer) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("FlagForReferrer",flagForReferrer);
        editor.apply();
    }

    /**
     * Reads the key written by saveGstDetailsLogin, which is separate from the GSTName key of
     * saveGstDetails.
     */
    public String getGstNameLogin() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("GSTNameLogin","");
    }

    /**
     * The destination name is saved together with TO_CITY_ID by saveToCity.
     */
    public String getToCityName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("TO_CITY_NAME","");
    }

    /**
     * Read back by getFromCityIdForGetDestination, which returns 0 before the first call.
     */
    public void setFromCityIdForGetDestination(int fromCityIdForGetDestination) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FromCityIdForGetDestination",fromCityIdForGetDestination);
        editor.apply();
    }

    /**
     * The default is the string "0", not "", so callers checking for an empty value will not
     * detect an unset GST number.
     */
    public String getGstNumber() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("GSTNumber","0");
    }

    /**
     * Written with TO_CITY_ID_MultiCity by saveToCityMultiCity.
     */
    public String getToCityNameMultiCity() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("TO_CITY_NAME_MultiCity","");
    }

    /**
     * Read by getFromCityIdForGetDestinationMultiCity, which defaults to 0.
     */
    public void setFromCityIdForGetDestinationMultiCity(int fromCityIdForGetDestinationMultiCity) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FromCityIdForGetDestinationMultiCity",fromCityIdForGetDestinationMultiCity);
        editor.apply();
    }

    /**
     * Like getGstNumber, this defaults to the string "0" when saveGstDetailsLogin has not run.
     */
    public String getGstNumberLogin() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("GSTNumberLogin","0");
    }

    /**
     * Written with TO_CITY_ID_MultiCity_Three by saveToCityMultiCityThree.
     */
    public String getToCityNameMultiCityThree() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("TO_CITY_NAME_MultiCity_Three","");
    }

    /**
     * Read by getFromCityIdForGetDestinationMultiCityThirdStage, which returns 0 before this is
     * called.
     */
    public void setFromCityIdForGetDestinationMultiCityThirdStage(int fromCityIdForGetDestinationMultiCityThirdStage) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FromCityIdForGetDestinationMultiCityThirdStage",fromCityIdForGetDestinationMultiCityThirdStage);
        editor.apply();
    }

    /**
     * Stored as a string even though it names an id, so it is "0" text by default rather than an
     * int.
     */
    public String getGstStateId() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("GSTStateID","0");
    }

    /**
     * One of the eight values written together by saveRescheduleDetails. It is kept as a string,
     * so any count arithmetic needs parsing by the caller.
     */
    public String getTotalPaxReschedule() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("TotalPax_Reschedule","");
    }

    /**
     * All four keys go through one Editor and one apply. A reader therefore sees either all of the
     * old values or all of the new ones, never a mix of state, name and number.
     */
    public void saveGstDetails(String gstStateId, String gstStateName, String gstName, String gstNumber) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("GSTStateID", gstStateId);
        editor.putString("GSTStateName", gstStateName);
        editor.putString("GSTName", gstName);
        editor.putString("GSTNumber", gstNumber);
        editor.apply();
    }

    /**
     * Written by saveGstDetailsLogin and defaults to "0", like getGstStateId.
     */
    public String getGstStateIdLogin() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("GSTStateIDLogin","0");
    }

    /**
     * Set by saveUpdateInfo along with the other update fields.
     */
    public String getUploadingMessage() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("uploadingMessage","");
    }

    /**
     * Writes only the three "Login" keys. There is no login state-name key, and the GST keys of
     * saveGstDetails are left as they were.
     */
    public void saveGstDetailsLogin(String gstStateId, String gstName, String gstNumber) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("GSTStateIDLogin", gstStateId);
        editor.putString("GSTNameLogin", gstName);
        editor.putString("GSTNumberLogin", gstNumber);
        editor.apply();
    }

    /**
     * Only saveGstDetails writes this key. saveGstDetailsLogin takes no state name.
     */
    public String getGstStateName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("GSTStateName","");
    }

    /**
     * Returns 0 until setUserId has stored a value.
     */
    public int getUserId() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("UserId",0);
    }

    /**
     * commit writes to disk synchronously before returning, unlike apply; its boolean result is
     * not used. The string is stored as given and must be a JSON array of strings for getGstListId
     * to decode it.
     */
    public void setGstListId(String gstListId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("GSTListID", gstListId);
        editor.commit();
    }

    /**
     * Decodes the JSON stored by setGstListStateName in the same way getGstListId does. It returns
     * null when the key is unset and throws on text that is not a JSON string array.
     */
    public List<String> getGstListStateNames() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            Gson gson = new Gson();
            String json = sharedPreferences.getString("GSTListStateName", null);
            Type type = new TypeToken<List<String>>() {}.getType();
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * Returns exactly the string given to setUserPassword, or "" when none was stored.
     */
    public String getUserPassword() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("UserPassword","");
    }

    /**
     * Uses commit, so the value is on disk by the time this returns. getGstListStateNames expects
     * JSON array text here.
     */
    public void setGstListStateName(String gstListStateName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("GSTListStateName", gstListStateName);
        editor.commit();
    }

    /**
     * Defaults to false, so a fresh install reads as not rescheduling until setReschedule(true) is
     * called.
     */
    public boolean isReschedule() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ISReschedule",false);
    }

    /**
     * utm_campaign, utm_medium and utm_source are three separate keys, each with its own setter
     * further down.
     */
    public String getUtmCampaign() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("utm_campaign","");
    }

    /**
     * Shares the ISReschedule key with isReschedule.
     */
    public void setReschedule(boolean isReschedule) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("ISReschedule",isReschedule);
        editor.apply();
    }

    /**
     * Returns "" until setInsuranceCompanyName stores a value.
     */
    public String getInsuranceCompanyName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("InsuranceCompanyName","");
    }

    public String getUtmMedium() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("utm_medium","");
    }

    /**
     * Reads back through getInsuranceCompanyName.
     */
    public void setInsuranceCompanyName(String insuranceCompanyName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("InsuranceCompanyName",insuranceCompanyName);
        editor.apply();
    }

    /**
     * This flag is stored as a string, not a boolean, so it must be read with getString. A
     * getBoolean on the same key would throw ClassCastException.
     */
    public String getIsAlternateMobile() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsAlternateMobile","");
    }

    public String getUtmSource() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("utm_source","");
    }

    /**
     * Stores the status as a string under IsAlternateMobile. getIsAlternateMobile returns ""
     * before the first call.
     */
    public void setIsAlternateMobile(String status) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("IsAlternateMobile", status);
        editor.apply();
    }

    /**
     * Stored as an int by saveUpdateInfo. Reading this key with getString would throw
     * ClassCastException.
     */
    public int getIsApplicationUploading() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("isApplicationUploading",0);
    }

    /**
     * VERSIONCODE is written by saveVersionInfo. It is a different key from AppVersionCode, which
     * saveAppInfo writes and getAppVersionCode reads.
     */
    public int getVersionCode() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("VERSIONCODE",0);
    }

    /**
     * Pairs with isApplyOldFilter, which reads false until this stores a value.
     */
    public void setIsApplyOldFilter(boolean sIsApplyOldFilter) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IsApplyOldFilter",sIsApplyOldFilter);
        editor.apply();
    }

    public boolean isApplyOldFilter() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsApplyOldFilter",false);
    }

    /**
     * All eight filter strings are written in one batch, so they change together. When nothing has
     * been saved, the getters give "0" for sort, timing, seat type and bus type and "" for the
     * other four.
     */
    public void saveFilterValues(String sortBy, String timing, String seatType, String busType,
                                 String boardingPoints, String droppingPoints, String noDinnerBreak, String grandPlatinum) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("FilterSortBy", sortBy);
        editor.putString("FilterTiming", timing);
        editor.putString("FilterSeatType", seatType);
        editor.putString("FilterBusType", busType);
        editor.putString("FilterBoardingPoints", boardingPoints);
        editor.putString("FilterDroppingPoints", droppingPoints);
        editor.putString("FilterNoDinnerBreak", noDinnerBreak);
        editor.putString("FilterGrandPlatinum", grandPlatinum);
        editor.apply();
    }

    /**
     * Independent of saveFilterValues. Storing filter values does not set this flag, so the caller
     * must call both.
     */
    public void setFilterApplied(boolean isFilterApplied) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("FilterApplied",isFilterApplied);
        editor.apply();
    }

    /**
     * Defaults to the string "0", as do getFilterTiming, getFilterSeatType and getFilterBusType.
     */
    public String getFilterSortBy() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FilterSortBy","0");
    }

    public String getFilterTiming() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FilterTiming","0");
    }

    public String getFilterSeatType() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FilterSeatType","0");
    }

    public String getFilterBusType() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FilterBusType","0");
    }

    /**
     * Defaults to "", unlike the four filter getters above it that default to "0".
     */
    public String getFilterBoardingPoints() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FilterBoardingPoints","");
    }

    public String getFilterDroppingPoints() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FilterDroppingPoints","");
    }

    public String getFilterNoDinnerBreak() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FilterNoDinnerBreak","");
    }

    public String getFilterGrandPlatinum() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FilterGrandPlatinum","");
    }

    /**
     * Reads false until setFilterApplied stores a value.
     */
    public boolean isFilterApplied() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FilterApplied",false);
    }

    /**
     * Written together with VERSIONCODE by saveVersionInfo.
     */
    public String getVersionName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("VERSIONNAME","");
    }

    /**
     * Mixes value types: isDisplayDisplay and isApplicationUploading are stored as ints, and
     * whatsNew, uploadingMessage and IsSurcharge as strings. Their getters must use the same
     * types.
     */
    public void saveUpdateInfo(int csisDisplayDisplay,String cswhatsNew, int isApplicationUploading, String uploadingMessage, String isSurcharge) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("isDisplayDisplay", csisDisplayDisplay);
        editor.putString("whatsNew", cswhatsNew);
        editor.putInt("isApplicationUploading", isApplicationUploading);
        editor.putString("uploadingMessage", uploadingMessage);
        editor.putString("IsSurcharge", isSurcharge);
        editor.apply();
    }

    /**
     * Set by setIsComeFromShortCut and defaults to false.
     */
    public boolean isComeFromShortCut() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsComeFromShortCut",false);
    }

    /**
     * Balances are kept as strings, defaulting to "0" before saveWalletBalances has run. Any
     * arithmetic needs parsing by the caller.
     */
    public String getWalletBalance() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("WalletBalance","0");
    }

    /**
     * Stored as a string flag. getIsDisableCouponCode defaults to "0" rather than "".
     */
    public void setIsDisableCouponCode(String IsDisableCouponCode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("IsDisableCouponCode",IsDisableCouponCode);
        editor.apply();
    }

    public String getIsDisableCouponCode() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsDisableCouponCode","0");
    }

    /**
     * The key is spelled "WhastappNumber", matching setWhatsappNumber exactly. Changing either
     * spelling alone would make this always return "".
     */
    public String getWhatsappNumber() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("WhastappNumber","");
    }

    /**
     * Stored as a string under IsDisplayGST. getIsDisplayGst returns "" until this runs.
     */
    public void setIsDisplayGst(String isDisplayGst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("IsDisplayGST",isDisplayGst);
        editor.apply();
    }

    /**
     * An int written only through saveUpdateInfo. Returns 0 before then.
     */
    public int getIsDisplayDisplay() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("isDisplayDisplay",0);
    }

    /**
     * Written by saveUpdateInfo. Returns "" before then.
     */
    public String getWhatsNew() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("whatsNew","");
    }

    /**
     * The key begins with a lowercase "s", unlike most keys here, and must match
     * isDisplaySpeechToSearchDialog exactly.
     */
    public void setDisplaySpeechToSearchDialog(boolean sDisplaySpeechToSearchDialog) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("sDisplaySpeechToSearchDialog", sDisplaySpeechToSearchDialog);
        editor.apply();
    }

    public String getIsDisplayGst() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsDisplayGST","");
    }

    /**
     * Unlike most string getters this defaults to null, not "", so callers must handle null before
     * dereferencing. Passing null to setModifyDate removes the key and brings back that null.
     */
    public String getModifyDate() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Modify_DATE", null);
    }

    /**
     * Stored as a string under IsDisplayWhatsappSMS and read by getIsDisplayWhatsappSms.
     */
    public void setIsDisplayWhatsappSms(String isDisplayWhatsappSms) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("IsDisplayWhatsappSMS",isDisplayWhatsappSms);
        editor.apply();
    }

    public String getIsDisplayWhatsappSms() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsDisplayWhatsappSMS","");
    }

    /**
     * The one boolean getter here that defaults to true. It reads true on a fresh install and only
     * turns false once the setter stores false.
     */
    public boolean isDisplaySpeechToSearchDialog() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sDisplaySpeechToSearchDialog",true);
    }

    /**
     * Both strings are written in one batch. IsInsuranceCharge is read back by
     * getIsInsuranceCharge.
     */
    public void saveInsuranceDetails(String isInsuranceCharge, String insuranceDetails) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("IsInsuranceCharge", isInsuranceCharge);
        editor.putString("InsuranceDetails", insuranceDetails);
        editor.apply();
    }

    public String getIsInsuranceCharge() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsInsuranceCharge","");
    }

    /**
     * REG_EMAIL is written by both saveRegistration and saveRegistrationDetails, so whichever ran
     * last decides the value.
     */
    public String getRegEmail() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("REG_EMAIL", "");
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setIsLogin(Boolean isLogin) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IS_LOGIN",isLogin);
        editor.apply();
    }

    /**
     * Defaults to false until setMultiCity stores a value.
     */
    public boolean isMultiCity() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IsMultiCity",false);
    }

    public String getRegName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("REG_NAME", "");
    }

    /**
     * Shares the IsMultiCity key with isMultiCity.
     */
    public void setMultiCity(boolean sIsMultiCity) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IsMultiCity",sIsMultiCity);
        editor.apply();
    }

    /**
     * Written by saveMultiCityMessage through its first argument.
     */
    public String getIsMultiCityRights() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsMultiCity_Rights","");
    }

    /**
     * Like getRegEmail, this is written by both registration save methods.
     */
    public String getRegPhone() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("REG_PHONE", "");
    }

    /**
     * Stored as a string flag. getIsReferral returns "" before this runs.
     */
    public void setIsReferral(String status) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("IsReferral", status);
        editor.apply();
    }

    /**
     * Reads false until setIsLogin stores a value.
     */
    public boolean isLogin() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_LOGIN", false);
    }

    public String getIsReferral() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsReferral","");
    }

    /**
     * Written by savePasDetails together with the passenger name and phone.
     */
    public String getPasEmail() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PAS_EMAIL", "");
    }

    /**
     * The status is an int, not a boolean. getIsReturnTrip returns 0 before the first call.
     */
    public void setIsReturnTrip(int status) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("IS_RETURNTRIP", status);
        editor.apply();
    }

    public int getIsReturnTrip() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("IS_RETURNTRIP",0);
    }

    /**
     * Written as a string by saveUpdateInfo. Returns "" before then.
     */
    public String getIsSurcharge() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsSurcharge","");
    }

    public String getPasName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PAS_NAME", "");
    }

    /**
     * Stored as a string under IsVoiceSearch.
     */
    public void setIsVoiceSearch(String isVoiceSearch) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("IsVoiceSearch",isVoiceSearch);
        editor.apply();
    }

    /**
     * Writes the same four keys as saveRegistrationDetails but leaves Gender, DateOfBirth and
     * AlternateNumber as they were. Calling this after saveRegistrationDetails therefore keeps the
     * earlier values of those three.
     */
    public void saveRegistration(boolean isReg, String regName, String regPhone, String regEmail) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IS_REG", isReg);
        editor.putString("REG_NAME", regName);
        editor.putString("REG_PHONE", regPhone);
        editor.putString("REG_EMAIL", regEmail);
        editor.apply();
    }

    public String getIsVoiceSearch() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsVoiceSearch","");
    }

    /**
     * Written by savePasDetails.
     */
    public String getPasPhone() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PAS_PHONE", "");
    }

    /**
     * Pairs with isJourneyDataUpdateFromRouteDialog, which defaults to false.
     */
    public void setJourneyDataUpdateFromRouteDialog(boolean isJourneyDataUpdateFromRouteDialog) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("JourneyDataUpdateFromRouteDialog", isJourneyDataUpdateFromRouteDialog);
        editor.apply();
    }

    // Joins the part after ':' of each stored activity preference into a comma-separated list.
    public String getActivityOrder() {
        // Each key is expected to hold text of the form "n:v", as stored by
        // saveActivityPreferences, and only v is kept. With nothing stored, the defaults "1:1" to
        // "18:1" give eighteen 1s joined by commas. A stored "1:0" under HomeActivity_PREF makes
        // the first field "0". A value with no colon, or with nothing after it such as "5:",
        // splits into one element, so indexing [1] throws ArrayIndexOutOfBoundsException. For
        // "1:0:2" only "0" is kept.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String[] splitString;
        String HomeActivity_PREF_val = sharedPreferences.getString("HomeActivity_PREF", "1:1");
        splitString = HomeActivity_PREF_val.split(":");
        HomeActivity_PREF_val = splitString[1];
        String BookingActivity_PREF_val = sharedPreferences.getString("BookingActivity_PREF", "2:1");
        splitString = BookingActivity_PREF_val.split(":");
        BookingActivity_PREF_val = splitString[1];
        String MyBookingActivity_PREF_val = sharedPreferences.getString("MyBookingActivity_PREF", "3:1");
        splitString = MyBookingActivity_PREF_val.split(":");
        MyBookingActivity_PREF_val = splitString[1];
        String CancellationActivity_PREF_val = sharedPreferences.getString("CancellationActivity_PREF", "4:1");
        splitString = CancellationActivity_PREF_val.split(":");
        CancellationActivity_PREF_val = splitString[1];
        String AvailableRoutesActivity_PREF_val = sharedPreferences.getString("AvailableRoutesActivity_PREF", "5:1");
        splitString = AvailableRoutesActivity_PREF_val.split(":");
        AvailableRoutesActivity_PREF_val = splitString[1];
        String PaymentGatewayActivity_PREF_val = sharedPreferences.getString("PaymentGatewayActivity_PREF", "6:1");
        splitString = PaymentGatewayActivity_PREF_val.split(":");
        PaymentGatewayActivity_PREF_val = splitString[1];
        String PayForPhoneBookingActivity_PREF_val = sharedPreferences.getString("PayForPhoneBookingActivity_PREF", "7:1");
        splitString = PayForPhoneBookingActivity_PREF_val.split(":");
        PayForPhoneBookingActivity_PREF_val = splitString[1];
        String PhoneRechargeActivity_PREF_val = sharedPreferences.getString("PhoneRechargeActivity_PREF", "8:1");
        splitString = PhoneRechargeActivity_PREF_val.split(":");
        PhoneRechargeActivity_PREF_val = splitString[1];
        String PhoneBookingActivity_PREF_val = sharedPreferences.getString("PhoneBookingActivity_PREF", "9:1");
        splitString = PhoneBookingActivity_PREF_val.split(":");
        PhoneBookingActivity_PREF_val = splitString[1];
        String PayFromWalletActivity_PREF_val = sharedPreferences.getString("PayFromWalletActivity_PREF", "10:1");
        splitString = PayFromWalletActivity_PREF_val.split(":");
        PayFromWalletActivity_PREF_val = splitString[1];
        String ReturnBooking_PREF_val = sharedPreferences.getString("ReturnBooking_PREF", "11:1");
        splitString = ReturnBooking_PREF_val.split(":");
        ReturnBooking_PREF_val = splitString[1];
        String DroppingPoint_PREF_val = sharedPreferences.getString("DroppingPoint_PREF", "12:1");
        splitString = DroppingPoint_PREF_val.split(":");
        DroppingPoint_PREF_val = splitString[1];
        String AllowPartialCancellation_PREF_val = sharedPreferences.getString("AllowPartialCancellation_PREF", "13:1");
        splitString = AllowPartialCancellation_PREF_val.split(":");
        AllowPartialCancellation_PREF_val = splitString[1];
        String AllowMultiPassenger_PREF_val = sharedPreferences.getString("AllowMultiPassenger_PREF", "14:1");
        splitString = AllowMultiPassenger_PREF_val.split(":");
        AllowMultiPassenger_PREF_val = splitString[1];
        String AboutUs_PREF_val = sharedPreferences.getString("AboutUs_PREF", "15:1");
        splitString = AboutUs_PREF_val.split(":");
        AboutUs_PREF_val = splitString[1];
        String Feedback_PREF_val = sharedPreferences.getString("Feedback_PREF", "16:1");
        splitString = Feedback_PREF_val.split(":");
        Feedback_PREF_val = splitString[1];
        String ContactUs_PREF_val = sharedPreferences.getString("ContactUs_PREF", "17:1");
        splitString = ContactUs_PREF_val.split(":");
        ContactUs_PREF_val = splitString[1];
        // This key has no "_PREF" suffix and must match the key used for the last argument of
        // saveActivityPreferences.
        String WalletRechargeActivity_PREF_val = sharedPreferences.getString("WalletRechargeActivity", "18:1");
        splitString = WalletRechargeActivity_PREF_val.split(":");
        WalletRechargeActivity_PREF_val = splitString[1];

        // The field order is fixed and follows the parameter order of saveActivityPreferences.
        // Position 1 is home and position 18 is the wallet-recharge value, so callers split this
        // result by index.
        return HomeActivity_PREF_val + "," + BookingActivity_PREF_val + "," + MyBookingActivity_PREF_val + "," + CancellationActivity_PREF_val + "," + AvailableRoutesActivity_PREF_val + "," + PaymentGatewayActivity_PREF_val +
                "," + PayForPhoneBookingActivity_PREF_val  + "," + PhoneRechargeActivity_PREF_val +"," + PhoneBookingActivity_PREF_val +"," + PayFromWalletActivity_PREF_val + "," + ReturnBooking_PREF_val + "," +
                DroppingPoint_PREF_val + "," + AllowPartialCancellation_PREF_val + "," + AllowMultiPassenger_PREF_val + "," + AboutUs_PREF_val + "," + Feedback_PREF_val + "," + ContactUs_PREF_val + "," + WalletRechargeActivity_PREF_val ;
    }

    /**
     * Reads false until the matching setter stores a value.
     */
    public boolean isJourneyDataUpdateFromRouteDialog() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("JourneyDataUpdateFromRouteDialog",false);
    }

    /**
     * Shares the ModifySearch key with isModifySearch, which defaults to false.
     */
    public void setModifySearch(boolean isModifySearch) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("ModifySearch",isModifySearch);
        editor.apply();
    }

    public boolean isModifySearch() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ModifySearch",false);
    }

    /**
     * Id and name are written in one batch, so getFromCityId and getFromCityName change together.
     */
    public void saveFromCity(int cityId, String cityName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FROM_CITY_ID", cityId);
        editor.putString("FROM_CITY_NAME", cityName);
        editor.apply();
    }

    /**
     * The Integer is unboxed for putInt, so a null argument throws NullPointerException.
     */
    public void setMaxSeatBook(Integer isMaxSeatBook) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("MaxSeatBook",isMaxSeatBook);
        editor.apply();
    }

    /**
     * Boxes the stored int, so the result is never null. It is 0 before setAgeLimit has run.
     */
    public Integer getAgeLimit() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("AgeLimit",0);
    }

    /**
     * Also boxes an int, giving 0 rather than null when nothing has been stored.
     */
    public Integer getMaxSeatBook() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("MaxSeatBook",0);
    }

    /**
     * Writes the multi-city origin id and name together.
     */
    public void saveFromCityMultiCity(int cityIdMultiCity, String cityNameMultiCity) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FROM_CITY_ID_MultiCity", cityIdMultiCity);
        editor.putString("FROM_CITY_NAME_MultiCity", cityNameMultiCity);
        editor.apply();
    }

    /**
     * Read back by isMultiCityMessageDisplay with a false default.
     */
    public void setMultiCityMessageDisplay(boolean sIsMultiCityMessageDisplay) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("MultiCityMessageDisplay",sIsMultiCityMessageDisplay);
        editor.apply();
    }

    /**
     * Returns "" until setAlternateMobileDetails stores a value.
     */
    public String getAlternateMobileDetails() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("AlternateMobileDetails","");
    }

    public boolean isMultiCityMessageDisplay() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("MultiCityMessageDisplay",false);
    }

    /**
     * Writes the third-leg origin id and name together.
     */
    public void saveFromCityMultiCityThree(int cityIdMultiCityThree, String cityNameMultiCityThree) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FROM_CITY_ID_MultiCity_Three", cityIdMultiCityThree);
        editor.putString("FROM_CITY_NAME_MultiCity_Three", cityNameMultiCityThree);
        editor.apply();
    }

    /**
     * The first parameter is the rights flag and the second is the message. The message goes to
     * the key "MulticityMSG", read by getMulticityMsg, so swapping the arguments would swap the
     * stored values.
     */
    public void saveMultiCityMessage(String MultiCity_Rights, String MultiCityMSG) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("MulticityMSG", MultiCityMSG);
        editor.putString("IsMultiCity_Rights", MultiCity_Rights);
        editor.apply();
    }

    /**
     * Written only by saveRegistrationDetails, not by saveRegistration.
     */
    public String getAlternateNumber() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("AlternateNumber","");
    }

    /**
     * Written with MultiCityThirdStageDay by saveMultiCityThirdStage.
     */
    public String getMultiCityThirdStageDate() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("MultiCityThirdStageDate","");
    }

    /**
     * Date and day are stored as separate strings in one batch.
     */
    public void saveMultiCityThirdStage(String date, String day) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("MultiCityThirdStageDate", date);
        editor.putString("MultiCityThirdStageDay", day);
        editor.apply();
    }

    /**
     * Stored as an int and read by getMySelfOrSomeOneElse with a 0 default.
     */
    public void setMySelfOrSomeOneElse(int isMySelfOrSomeOneElse) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("MySelfOrSomeOneElse",isMySelfOrSomeOneElse);
        editor.apply();
    }

    /**
     * Decodes the JSON written by setAmenitiesList into Amenity objects through Gson reflection.
     * An unset key gives null, not an empty list.
     */
    public List<RouteBusListResponse.Amenity> getAmenitiesList() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            Gson gson = new Gson();
            String json = sharedPreferences.getString("AmenitiesList", null);
            Type type = new TypeToken<List<RouteBusListResponse.Amenity>>() {}.getType();
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * Written with the date by saveMultiCityThirdStage.
     */
    public String getMultiCityThirdStageDay() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("MultiCityThirdStageDay","");
    }

    /**
     * Read by getNoOfMultiCityStage, which returns 0 before this runs.
     */
    public void setNoOfMultiCityStage(int noOfMultiCityStage) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("NoOfMultiCityStage",noOfMultiCityStage);
        editor.apply();
    }

    /**
     * getPassWalletId defaults to the string "0" when this has not run.
     */
    public void setPassWalletId(String passWalletId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("PassWalletID",passWalletId);
        editor.apply();
    }

    /**
     * Written by saveAppInfo.
     */
    public String getAndroidId() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("AndroidId","");
    }

    /**
     * The key "MulticityMSG" is the one written by saveMultiCityMessage.
     */
    public String getMulticityMsg() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("MulticityMSG","");
    }

    /**
     * Date and day are stored as separate strings in one batch.
     */
    public void saveOnwardJourney(String date, String day) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("ONWARD_JOURNEY_DATE", date);
        editor.putString("ONWARD_JOURNEY_DAY", day);
        editor.apply();
    }

    /**
     * Uses commit, so the code is on disk before this returns. The boolean result is ignored.
     */
    public void setReferralCode(String referralCode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ReferralCode", referralCode);
        editor.commit();
    }

    /**
     * Written by saveAppInfo.
     */
    public String getAppOsVer() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("AppOsVer","");
    }

    /**
     * Returns 0 before setMySelfOrSomeOneElse has run.
     */
    public int getMySelfOrSomeOneElse() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("MySelfOrSomeOneElse",0);
    }

    /**
     * Extends saveRegistration with gender, date of birth and alternate number, all seven keys
     * written in one batch.
     */
    public void saveRegistrationDetails(boolean isReg, String regName, String regPhone, String regEmail, String gender, String dateOfBirth, String alternateNumber) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IS_REG", isReg);
        editor.putString("REG_NAME", regName);
        editor.putString("REG_PHONE", regPhone);
        editor.putString("REG_EMAIL", regEmail);
        editor.putString("Gender", gender);
        editor.putString("DateOfBirth", dateOfBirth);
        editor.putString("AlternateNumber", alternateNumber);
        editor.apply();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setIsCoded(Boolean IsCoded) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IS_CODED",IsCoded);
        editor.apply();
    }

    /**
     * An int written by saveAppInfo. It is a different key from VERSIONCODE.
     */
    public int getAppVersionCode() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("AppVersionCode",0);
    }

    /**
     * Returns 0 until setNoOfMultiCityStage stores a value.
     */
    public int getNoOfMultiCityStage() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("NoOfMultiCityStage",0);
    }

    /**
     * The flag and three passenger fields are written together under the PAS_ keys, separate from
     * the REG_ keys of the registration methods.
     */
    public void savePasDetails(boolean isPas, String pasName, String pasPhone, String pasEmail) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IS_PAS", isPas);
        editor.putString("PAS_NAME", pasName);
        editor.putString("PAS_PHONE", pasPhone);
        editor.putString("PAS_EMAIL", pasEmail);
        editor.apply();
    }

    /**
     * Read back by getSupportNumber.
     */
    public void setSupportNumber(String supportNumber) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("SupportNumber",supportNumber);
        editor.apply();
    }

    /**
     * Written by saveAppInfo. It is a different key from VERSIONNAME.
     */
    public String getAppVersionName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("AppVersionName","");
    }

    /**
     * Defaults to "0" and is written by saveWalletBalances.
     */
    public String getNonPromotionalBalance() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("NonPromotionalBalance","0");
    }

    /**
     * All eight reschedule fields are written in one batch, so the PNR, amount, charge and
     * passenger details always come from the same call.
     */
    public void saveRescheduleDetails(String pnrNoReschedule, String totalPaxReschedule, String pnrAmountReschedule, String rescheduleCharges, String PaxName, String PaxEmail, String PaxMobileNumber, String PaxDetails) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("PNRNo_Reschedule", pnrNoReschedule);
        editor.putString("TotalPax_Reschedule", totalPaxReschedule);
        editor.putString("PNRAmount_Reschedule", pnrAmountReschedule);
        editor.putString("RescheduleCharge", rescheduleCharges);
        editor.putString("ReschedulePaxName", PaxName);
        editor.putString("ReschedulePaxEmail", PaxEmail);
        editor.putString("ReschedulePaxMobileNumber", PaxMobileNumber);
        editor.putString("ReschedulePaxDetails", PaxDetails);
        editor.apply();
    }

    /**
     * Uses the same "TermsAndCondion" key spelling as the getter.
     */
    public void setTermsAndCondionLink(String TermsAndCondionLink) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("TermsAndCondionLink",TermsAndCondionLink);
        editor.apply();
    }

    /**
     * Decodes the JSON written by setCoPassengerList into PassDetails objects. Returns null when
     * that key was never set.
     */
    public List<PassDetailsResponse.PassDetails> getCoPassengerList() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            Gson gson = new Gson();
            String json = sharedPreferences.getString("CoPassengerList", null);
            Type type = new TypeToken<List<PassDetailsResponse.PassDetails>>() {}.getType();
            return gson.fromJson(json, type);
        }
        return null;
    }

    /**
     * Written with the day by saveOnwardJourney.
     */
    public String getOnwardJourneyDate() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ONWARD_JOURNEY_DATE","");
    }

    /**
     * Return date and day are stored in one batch.
     */
    public void saveReturnJourney(String date, String day) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("RETURN_JOURNEY_DATE", date);
        editor.putString("RETURN_JOURNEY_DAY", day);
        editor.apply();
    }

    /**
     * Read back by getTicket.
     */
    public void setTicket(String sTicket) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("TICKET",sTicket);
        editor.apply();
    }

    /**
     * Written only by saveRegistrationDetails.
     */
    public String getDateOfBirth() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("DateOfBirth", "");
    }

    /**
     * Written with the date by saveOnwardJourney.
     */
    public String getOnwardJourneyDay() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ONWARD_JOURNEY_DAY","");
    }

    /**
     * Writes the destination id and name together.
     */
    public void saveToCity(int cityId, String cityName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("TO_CITY_ID", cityId);
        editor.putString("TO_CITY_NAME", cityName);
        editor.apply();
    }

    /**
     * Read by getUserId, which returns 0 before this runs.
     */
    public void setUserId(int userId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("UserId",userId);
        editor.apply();
    }

    /**
     * Written only by saveRegistrationDetails.
     */
    public String getGender() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Gender", "");
    }

    /**
     * Written by saveRescheduleDetails.
     */
    public String getPnrAmountReschedule() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PNRAmount_Reschedule","");
    }

    /**
     * Writes the multi-city destination id and name together.
     */
    public void saveToCityMultiCity(int cityIdMultiCity, String cityNameMultiCity) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("TO_CITY_ID_MultiCity", cityIdMultiCity);
        editor.putString("TO_CITY_NAME_MultiCity", cityNameMultiCity);
        editor.apply();
    }

    /**
     * Stores the string as given under UserPassword.
     */
    public void setUserPassword(String password) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("UserPassword",password);
        editor.apply();
    }

    /**
     * Reads false until setDiscount stores a value.
     */
    public boolean isDiscount() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Discount",false);
    }

    /**
     * Written by saveRescheduleDetails.
     */
    public String getPnrNoReschedule() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PNRNo_Reschedule","");
    }

    /**
     * Writes the third-leg destination id and name together.
     */
    public void saveToCityMultiCityThree(int cityIdMultiCityThree, String cityNameMultiCityThree) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("TO_CITY_ID_MultiCity_Three", cityIdMultiCityThree);
        editor.putString("TO_CITY_NAME_MultiCity_Three", cityNameMultiCityThree);
        editor.apply();
    }

    /**
     * Read back by getUtmCampaign with a "" default.
     */
    public void setUtmCampaign(String utmCampaign) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("utm_campaign",utmCampaign);
        editor.apply();
    }

    /**
     * Reads false until setDisplayGrandFilterDialog stores a value.
     */
    public boolean isDisplayGrandFilterDialog() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DisplayGrandFilterDialog",false);
    }

    /**
     * Defaults to the string "0" rather than "".
     */
    public String getPassWalletId() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PassWalletID","0");
    }

    /**
     * The version code is stored as an int and the other three values as strings, all under keys
     * separate from those of saveVersionInfo.
     */
    public void saveAppInfo(String csandroidId, String csappVersionName, String csappOsVer, int csappVersionCode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("AndroidId", csandroidId);
        editor.putString("AppVersionName", csappVersionName);
        editor.putString("AppOsVer", csappOsVer);
        editor.putInt("AppVersionCode",csappVersionCode);
        editor.apply();
    }

    /**
     * Read back by getUtmMedium.
     */
    public void setUtmMedium(String utmMedium) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("utm_medium",utmMedium);
        editor.apply();
    }

    /**
     * Reads false until setDisplayPlatinumFilterDialog stores a value.
     */
    public boolean isDisplayPlatinumFilterDialog() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DisplayPlatinumFilterDialog",false);
    }

    /**
     * Defaults to "0" and is written by saveWalletBalances.
     */
    public String getPromotionalBalance() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PromotionalBalance","0");
    }

    /**
     * Writes VERSIONCODE and VERSIONNAME in one batch. saveAppInfo leaves these two keys alone,
     * and this method leaves saveAppInfo's keys alone.
     */
    public void saveVersionInfo(int appVersionCode, String appVersionName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("VERSIONCODE", appVersionCode);
        editor.putString("VERSIONNAME", appVersionName);
        editor.apply();
    }

    /**
     * Read back by getUtmSource.
     */
    public void setUtmSource(String utmSource) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("utm_source",utmSource);
        editor.apply();
    }

    /**
     * Reads only the static field and never the preferences file, so it returns "" until setCvv
     * has run in the current process.
     */
    public String getCvv() {
        return cvv;
    }

    /**
     * Returns "" until setReferralCode stores a value.
     */
    public String getReferralCode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("ReferralCode", "");
    }

    /**
     * Passing null removes the key, after which getModifyDate returns null.
     */
    public void setModifyDate(String modifyDate) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Modify_DATE", modifyDate);
        editor.apply();
    }

    // The first argument is not stored.
    public void savePrefVersion(int csPrefVersion, int csprefVersionCode, int csprefDownloadType) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("PREF_versionCode", csprefVersionCode);
        editor.putInt("PREF_downloadType", csprefDownloadType);
        editor.apply();
    }

    /**
     * Returns "" until setFirebaseToken stores a token.
     */
    public String getFirebaseToken() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FirebaseToken","");
    }

    /**
     * Written by saveRescheduleDetails.
     */
    public String getRescheduleCharge() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("RescheduleCharge","");
    }

    /**
     * Each argument should be "n:v" text with something after the colon, because getActivityOrder
     * splits on ':' and reads index 1. All eighteen keys are written in one batch.
     */
    public void saveActivityPreferences(String home, String book, String mybook, String cancel, String available_routes,
                                        String payment_gateway, String pay_for_phone_booking, String phonerecharge, String phonebooking, String pay_from_wallet, String return_booking,
                                        String dropping, String partial_cancellation, String multi_passenger, String aboutUs, String feedback, String contactus, String wallet_recharge) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("HomeActivity_PREF", home);
        editor.putString("BookingActivity_PREF", book);
        editor.putString("MyBookingActivity_PREF", mybook);
        editor.putString("CancellationActivity_PREF", cancel);
        editor.putString("AvailableRoutesActivity_PREF", available_routes);
        editor.putString("PaymentGatewayActivity_PREF", payment_gateway);
        editor.putString("PayForPhoneBookingActivity_PREF", pay_for_phone_booking);
        editor.putString("PhoneRechargeActivity_PREF", phonerecharge);
        editor.putString("PhoneBookingActivity_PREF", phonebooking);
        editor.putString("PayFromWalletActivity_PREF", pay_from_wallet);
        editor.putString("ReturnBooking_PREF", return_booking);
        editor.putString("DroppingPoint_PREF", dropping);
        editor.putString("AllowPartialCancellation_PREF", partial_cancellation);
        editor.putString("AllowMultiPassenger_PREF", multi_passenger);
        editor.putString("AboutUs_PREF", aboutUs);
        editor.putString("Feedback_PREF", feedback);
        editor.putString("ContactUs_PREF", contactus);
        editor.putString("WalletRechargeActivity", wallet_recharge);
        editor.apply();
    }

    /**
     * The three balances are written together, so total, promotional and non-promotional values
     * always come from one call.
     */
    public void saveWalletBalances(String walletBalance, String promotionalBalance, String nonPromotionalBalance) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("WalletBalance", walletBalance);
        editor.putString("PromotionalBalance", promotionalBalance);
        editor.putString("NonPromotionalBalance", nonPromotionalBalance);
        editor.apply();
    }

    /**
     * Reads false until setFlagForBlockSeatError stores a value.
     */
    public boolean isFlagForBlockSeatError() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FlagForBlockSeatError",false);
    }

    /**
     * Written by saveRescheduleDetails.
     */
    public String getReschedulePaxDetails() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ReschedulePaxDetails","");
    }

    /**
     * The Integer is unboxed for putInt, so a null argument throws NullPointerException.
     */
    public void setAgeLimit(Integer ageLimit) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("AgeLimit",ageLimit);
        editor.apply();
    }

    /**
     * Writes to the "WhastappNumber" key that getWhatsappNumber reads.
     */
    public void setWhatsappNumber(String whatsappNumber) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("WhastappNumber",whatsappNumber);
        editor.apply();
    }

    /**
     * Written with FROM_CITY_NAME by saveFromCity. Returns 0 before then.
     */
    public int getFromCityId() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("FROM_CITY_ID",0);
    }

    /**
     * Written by saveRescheduleDetails.
     */
    public String getReschedulePaxEmail() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ReschedulePaxEmail","");
    }

    /**
     * Read back by getAlternateMobileDetails.
     */
    public void setAlternateMobileDetails(String alternateMobileDetails) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("AlternateMobileDetails",alternateMobileDetails);
        editor.apply();
    }

    /**
     * Written by saveFromCityMultiCity.
     */
    public int getFromCityIdMultiCity() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("FROM_CITY_ID_MultiCity",0);
    }

    /**
     * Written by saveRescheduleDetails.
     */
    public String getReschedulePaxName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ReschedulePaxName","");
    }

    /**
     * Stores the text as given. It must be a JSON array of Amenity objects, or getAmenitiesList
     * throws when it decodes it.
     */
    public void setAmenitiesList(String amenityList) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("AmenitiesList",amenityList);
        editor.apply();
    }

    /**
     * Written by saveFromCityMultiCityThree.
     */
    public int getFromCityIdMultiCityThree() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("FROM_CITY_ID_MultiCity_Three",0);
    }

    /**
     * Written by saveRescheduleDetails.
     */
    public String getReschedulePaxMobileNumber() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ReschedulePaxMobileNumber","");
    }

    /**
     * The argument must be JSON that getCoPassengerList can decode into a list of PassDetails.
     */
    public void setCoPassengerList(String coPassList) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("CoPassengerList",coPassList);
        editor.apply();
    }

    /**
     * The argument must be a JSON array of SettingItem objects for getExtraSettings to decode it.
     */
    public void setExtraSettings(String extraSettings) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("ExtraSettings",extraSettings);
        editor.apply();
    }

    /**
     * Unlike the other list getters, this defaults to "[]", so an unset key gives an empty list
     * rather than null.
     */
    public List<ExtraSettingsResponse.SettingItem> getExtraSettings() {
        Gson gson = new Gson();
        // The "[]" default is what keeps callers from receiving null when setExtraSettings has
        // never run.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("ExtraSettings", "[]");
        Type type = new TypeToken<List<ExtraSettingsResponse.SettingItem>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Returns 0 until setFromCityIdForGetDestination stores a value.
     */
    public int getFromCityIdForGetDestination() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("FromCityIdForGetDestination",0);
    }

    /**
     * Written with the day by saveReturnJourney.
     */
    public String getReturnJourneyDate() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("RETURN_JOURNEY_DATE","");
    }

    /**
     * Read back by isComeFromShortCut with a false default.
     */
    public void setIsComeFromShortCut(boolean isComeFromShortCut) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IsComeFromShortCut",isComeFromShortCut);
        editor.apply();
    }

    /**
     * Returns 0 until setFromCityIdForGetDestinationMultiCity stores a value.
     */
    public int getFromCityIdForGetDestinationMultiCity() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("FromCityIdForGetDestinationMultiCity",0);
    }

    /**
     * Written with the date by saveReturnJourney.
     */
    public String getReturnJourneyDay() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("RETURN_JOURNEY_DAY","");
    }

    /**
     * Read back by isDiscount, which defaults to false.
     */
    public void setDiscount(boolean discount) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("Discount",discount);
        editor.apply();
    }

}
