/*
 * Keeps the app's local SQLite store. An SQLiteOpenHelper creates ten tables: source and top
 * cities, recent one-leg and two-leg searches, contact details and their city names, banners, seat
 * colors, notifications and per-route filter choices. Any version change drops and recreates all
 * ten. Each public method fetches the helper's database, runs its statements and maps cursor
 * columns by position into response or model objects, and most close the handle before returning.
 * Bulk savers reuse one compiled INSERT OR REPLACE statement inside a transaction. Some flows need
 * a call order: saveContactCities copies names from rows that saveContactUsInfo wrote, and each
 * trim method removes at most one oldest row per call.
 */
package app.booking.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.pelvemex.mba.orangetravels.response.ContactDetailsResponse.ContactDetail;
import com.pelvemex.mba.orangetravels.response.SplashScreenResponse.SplashScreenItem;
import com.pelvemex.mba.orangetravels.response.SeatLayoutResponse2.SeatColor;
import com.pelvemex.mba.orangetravels.response.TopCitiesResponse.ItsSourceItem;
import com.pelvemex.mba.orangetravels.response.TopCitiesResponse.TopCityItem;

import java.util.ArrayList;
import java.util.List;

import model.MultiCitySearch;
import model.RecentSearch;
import model.Banner;
import model.NotificationItem;

/**
 * Owns the schema and every read and write against it. Callers construct it with a Context and
 * call the public methods directly; no cursor other than the one from getContactCityNames outlives
 * a call.
 */
public class TravelDatabase extends SQLiteOpenHelper {

	/* Table for notifications */
	private String notificationTableSql = "CREATE TABLE NotificationMaster ( Notification_Master_Id INTEGER PRIMARY KEY AUTOINCREMENT,Notification_Title TEXT,Notification_Image TEXT , Notification_TimeStamp TEXT , Notification_Description TEXT, Notification_ExpiryDate TEXT, Notification_Pnr TEXT, Notification_Type TEXT)";

	/* Table for recent bus searches */
	String recentBusSearchTableSql = "CREATE TABLE IF NOT EXISTS RecentSearchBus ( ID INTEGER PRIMARY KEY,FROM_ID TEXT NOT NULL, TO_ID text not null , FROM_CITY text not null , TO_CITY text not null,DATE text not null);";
	/**
	 * Same id rule as the one-leg table: ID_MULTI_CITY grows with each insert and gives recency
	 * order. getRecentMultiCitySearches maps positions 0 to 9 in the declared column order.
	 */
	String recentMultiCitySearchTableSql="CREATE TABLE IF NOT EXISTS RecentSearchMultiCity " +
			"( ID_MULTI_CITY INTEGER PRIMARY KEY,TRIP1_FROM_ID TEXT NOT NULL, TRIP1_TO_ID text not null , TRIP1_FROM_CITY text not null , TRIP1_TO_CITY text not null," +
			"TRIP2_FROM_ID TEXT NOT NULL, TRIP2_TO_ID text not null , TRIP2_FROM_CITY text not null , TRIP2_TO_CITY text not null," +
			"DATE_MULTI_CITY text not null);";

	/**
	 * ID is the server's contact id, so INSERT OR REPLACE in saveContactUsInfo overwrites an
	 * earlier row with the same id. getContactUsInfo reads positions 0 to 8 and 10 of this
	 * declared order.
	 */
	String contactUsInfoTableSql = "CREATE TABLE ContactUsInfo ( ID INTEGER PRIMARY KEY,CityName TEXT , CityAreaName TEXT ,Address TEXT ,StateName TEXT ,ContactNumber TEXT ,EmailID TEXT , IsActive TEXT ,CreateDate TEXT ,ModifyDate TEXT ,Status TEXT,OrderBy TEXT ) ";
	/**
	 * The schema has no UNIQUE constraint on City_Name; saveContactCities keeps names distinct by
	 * looking each one up before inserting.
	 */
	String contactUsCityTableSql = "CREATE TABLE ContactUscity ( City_ID INTEGER PRIMARY KEY AUTOINCREMENT, City_Name TEXT NOT NULL ) ";
	/**
	 * Keyed by the server city id, so re-saving a city replaces its row. Column 1 holds the name
	 * that getSourceCityNames and getSourceCityList read by position.
	 */
	String sourceCityTableSql="CREATE TABLE  SourceCityMaster(scm_CityID INTEGER PRIMARY KEY ,scm_CityName TEXT ,SCM_OrderBy INTEGER)";
	/**
	 * Keyed by city id like SourceCityMaster; getTopCities maps positions 0 to 2.
	 */
	String topCityTableSql="CREATE TABLE  TopCityMaster(TopCityId INTEGER PRIMARY KEY ,TopCityName TEXT ,TopCityOrderBy INTEGER)";
	/**
	 * The schema enforces no uniqueness on the from/to pair; saveFilterData keeps one row per pair
	 * by updating a found row instead of inserting a second one.
	 */
	String filterDataTableSql="CREATE TABLE  FilterDataMaster(FilterDataId INTEGER PRIMARY KEY AUTOINCREMENT,FilterFromCityId INTEGER ,FilterFromCityName TEXT ,FilterToCity TEXT ,FilterToCityId INTEGER ,FilterTimingData TEXT ,FilterSeatTypeData TEXT ,FilterBusTypeData TEXT ,FilterBoardingPointData TEXT ,FilterDroppingPointData TEXT ,NoDinnerBreakData TEXT ,GrandPlatinumData TEXT)";

	/**
	 * Opens the named database at schema version 8. Raising the number makes the framework call
	 * onUpgrade on the next open, and onUpgrade erases every cached row.
	 */
	public TravelDatabase(Context context) {
		super(context, "exampletours", null, 8);
	}


	/**
	 * Runs only when the database file is first created, and again from onUpgrade after every
	 * table has been dropped. Most statements are plain CREATE TABLE and would fail if the table
	 * already existed. A new table must therefore be added both here and to the drop list in
	 * onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(sourceCityTableSql);

		db.execSQL(recentBusSearchTableSql);
		db.execSQL(contactUsInfoTableSql);
		db.execSQL(contactUsCityTableSql);
		/* Table for Banner Images */
		db.execSQL("CREATE TABLE BannerInfo ( IM_ID INTEGER PRIMARY KEY,IM_Type TEXT NOT NULL, IM_Message text not null , IM_FromDate text not null , IM_ToDate text not null,IM_OrderBy text not null,IM_Duration text not null);");
		/* Table for seat layout color settings */
		db.execSQL("CREATE TABLE SeatLayoutColor ( SEAT_ID INTEGER PRIMARY KEY,SEAT_AVAILABLE TEXT NOT NULL, SEAT_BOOKED text not null , SEAT_LADIES text not null , SEAT_SELECTED text not null);");
		db.execSQL(notificationTableSql);
		db.execSQL(topCityTableSql);
		db.execSQL(filterDataTableSql);
		db.execSQL(recentMultiCitySearchTableSql);

	}

	/**
	 * Ignores both version numbers and always drops all ten tables, then rebuilds them through
	 * onCreate. Cities, banners, contacts, filters, recent searches and notifications are all lost
	 * and must be fetched or saved again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS SourceCityMaster";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS ContactUsInfo";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS RecentSearchBus";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS ContactUscity";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS BannerInfo";
		db.execSQL(sql);

		sql = "DROP TABLE IF EXISTS SeatLayoutColor";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS NotificationMaster";
		db.execSQL(sql);
		sql="DROP TABLE IF EXISTS TopCityMaster";
		db.execSQL(sql);
		sql="DROP TABLE IF EXISTS FilterDataMaster";
		db.execSQL(sql);
		sql = "DROP TABLE IF EXISTS RecentSearchMultiCity";
		db.execSQL(sql);

		// Create tables again
		onCreate(db);

	}


	/**
	 * Add Source city to an table.
	 */
	public void saveSourceCities(List<ItsSourceItem> sourceCityList) {
		// Writes the whole list in one transaction, so SQLite commits all rows together. Any
		// exception is swallowed, and callers get no result or signal either way.
		try {
			/* Get the Database */
			SQLiteDatabase travelDb = this.getWritableDatabase();
			travelDb.beginTransaction();

			/* An Insert Query in the Database */
			String query = "INSERT OR REPLACE INTO SourceCityMaster (scm_CityID,scm_CityName,SCM_OrderBy) VALUES (?,?,?)";
			SQLiteStatement statement = travelDb.compileStatement(query);
			for (int i = 0; i < sourceCityList.size(); i++) {
				ItsSourceItem sourceCity=sourceCityList.get(i);
				// Items with an id of zero or less are skipped and write nothing.
				if (sourceCity.getCMCityID() > 0) {
					statement.bindLong(1, sourceCity.getCMCityID());
					if (sourceCity.getCMCityName() != null && sourceCity.getCMCityName().length() > 0) {
						statement.bindString(2, sourceCity.getCMCityName());
					} else {
						// An empty or null name is stored as a single space. Stored names are
						// therefore never null, which getSourceCityNames depends on when it calls
						// toString on each name.
						statement.bindString(2, " ");
					}
					// When the order value is zero or less, parameter 3 stays unbound and is
					// stored as NULL. Ascending ORDER BY in SQLite puts NULLs first, so those
					// cities lead getSourceCityNames, right after the prompt entry.
					if (sourceCity.getSCM_OrderBy() > 0) {
						statement.bindLong(3, sourceCity.getSCM_OrderBy());
					}

					statement.execute();
				}
				// Clears the bindings for every item, including skipped ones, so a name or order
				// value cannot carry over into the next city's row.
				statement.clearBindings();
			}
			travelDb.setTransactionSuccessful();
			travelDb.endTransaction();
			travelDb.close();

		} catch (Exception e) {

		}
	}


	/**
	 * Retrieves array of Source city names.
	 *
	 * @return the string[]
	 */
	public String[] getSourceCityNames() {
		// Builds an array one longer than the row count, with a prompt string fixed at index 0 and
		// city names from index 1 on, sorted by SCM_OrderBy. Example: three stored cities give a
		// length-4 array with the prompt first. An empty table gives an array holding only the
		// prompt.
		SQLiteDatabase travelDb = this.getWritableDatabase();
		Cursor cursor = travelDb.rawQuery("SELECT * FROM SourceCityMaster ORDER BY SCM_OrderBy", null);
		String list[] = new String[cursor.getCount() + 1];
		int i = 0;
		list[i] = "Select Source City";
		if (cursor.moveToFirst()) {
			do {
				i++;
				// Index 1 is scm_CityName in the table's declared column order.
				list[i] = cursor.getString(1).toString();
			} while (cursor.moveToNext());
		}
		cursor.close();
		travelDb.close();
		return list;
	}


	/**
	 * Retrieves array of Source city List.
	 * @return the List
	 *
	 */

	public List<ItsSourceItem> getSourceCityList() {

		// Select All Query
		String selectQuery = "SELECT * FROM SourceCityMaster";

		// Has no ORDER BY, so row order is left to SQLite, unlike getSourceCityNames. Only the id
		// and name are mapped; the order value is not set on the returned items.
		SQLiteDatabase database = this.getWritableDatabase();
		List<ItsSourceItem> sourceCityItems = new ArrayList<ItsSourceItem>();
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					ItsSourceItem sourceItem = new ItsSourceItem();
					sourceItem.setCMCityID(cursor.getInt(0));
					sourceItem.setCMCityName(cursor.getString(1));

					// Adding source city to list
					sourceCityItems.add(sourceItem);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {

		}
		database.close();
		// return source city list
		return sourceCityItems;
	}

	/**
	 * Returns the live cursor over City_Name without closing it or the database, because the
	 * cursor still reads through that connection. The caller must close the cursor when done.
	 */
	public Cursor getContactCityNames() {
		SQLiteDatabase travelDb = this.getWritableDatabase();

		Cursor cursor = travelDb.query("ContactUscity", new String[] { "City_Name" }, null, null, null, null, null);
		return cursor;
	}

	/**
	 * Returns the ModifyDate of the first row whose CityName equals the argument exactly, or null
	 * when no row matches. A contact saved without a modify date yields a single space here, not
	 * null.
	 */
	public String getContactModifyDate(String city) {
		SQLiteDatabase travelDb = this.getWritableDatabase();

		String query = "SELECT ModifyDate FROM ContactUsInfo  WHERE CityName=?";

		Cursor cursor = travelDb.rawQuery(query, new String[] { city });
		String modifyDate;
		if (cursor.getCount() < 1) {
			cursor.close();
			return null;
		}
		cursor.moveToFirst();
		modifyDate=cursor.getString(cursor.getColumnIndex("ModifyDate"));
		cursor.close();
		return modifyDate;
	}


	/**
	 * Add one or more banners to an table 'BannerInfo'.
	 */
	public boolean saveBanners(List<SplashScreenItem> banners) {
		// Returns true after committing the transaction and false when any exception occurs. Items
		// without a positive id are skipped; every other column falls back to a single space,
		// which keeps the NOT NULL columns satisfied.
		SQLiteDatabase travelDb = this.getWritableDatabase();
		try {
			travelDb.beginTransaction();
			// The column list names IM_Duration before IM_OrderBy, the reverse of their table
			// order. The parameter positions therefore follow this list, not the CREATE statement.
			String query = "INSERT OR REPLACE INTO BannerInfo (IM_ID,IM_Type,IM_Message,IM_FromDate,IM_ToDate,IM_Duration,IM_OrderBy) VALUES (?,?,?,?,?,?,?)";
			SQLiteStatement statement = travelDb.compileStatement(query);
			for (int i = 0; i < banners.size(); i++) {
				SplashScreenItem splashScreenItem = banners.get(i);
				if (splashScreenItem.getId() != null && splashScreenItem.getId() > 0) {
					statement.bindLong(1, splashScreenItem.getId());
					if (splashScreenItem.getType() != null && splashScreenItem.getType() > 0) {
						statement.bindString(2,String.valueOf(splashScreenItem.getType()));
					} else {
						statement.bindString(2, " ");
					}
					if (splashScreenItem.getDetails() != null && splashScreenItem.getDetails().length() > 0) {
						statement.bindString(3, splashScreenItem.getDetails());
					} else {
						statement.bindString(3, " ");
					}
					if (splashScreenItem.getStartDate() != null && splashScreenItem.getStartDate().length() > 0) {
						statement.bindString(4, splashScreenItem.getStartDate());
					} else {
						statement.bindString(4, " ");
					}
					if (splashScreenItem.getEndDate() != null && splashScreenItem.getEndDate().length() > 0) {
						statement.bindString(5, splashScreenItem.getEndDate());
					} else {
						statement.bindString(5, " ");
					}
					if (splashScreenItem.getDuration() != null && splashScreenItem.getDuration() > 0) {
						statement.bindString(6, String.valueOf(splashScreenItem.getDuration()));
					} else {
						statement.bindString(6, " ");
					}
					// IM_OrderBy is stored as text. The descending sort in the getters is
					// therefore text order: '9' comes before '10', and a space placeholder sorts
					// after every digit string.
					if (splashScreenItem.getOrderBy() != null && splashScreenItem.getOrderBy() > 0) {
						statement.bindString(7, String.valueOf(splashScreenItem.getOrderBy()));
					} else {
						statement.bindString(7, " ");
					}
					statement.execute();
					statement.clearBindings();
				}
			}

			travelDb.setTransactionSuccessful();
			travelDb.endTransaction();
			travelDb.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			travelDb.close();
			return false;
		}
	}


	/**
	 * Removes every banner row and returns 1, or returns 0 if execSQL or opening the database
	 * throws. It is typically run before saveBanners when the whole set is to be replaced.
	 */
	public int clearBanners() {
		try {
			SQLiteDatabase travelDB = this.getWritableDatabase();
			travelDB.execSQL("Delete From BannerInfo");
			travelDB.close();
			return 1;
		} catch (Exception e) {

			return 0;
		}

	}

	/**
	 * Retrieves Banner Type1.
	 */
	public List<Banner> getBannersType1() {
		// Selects type-1 banners, highest IM_OrderBy first by text order. The lower-case table
		// name still matches because SQLite table names are case-insensitive. Only id, type,
		// message and duration (position 6) are mapped; the two dates are not. Any query error is
		// swallowed and leaves the list empty or partly filled.
		String selectQuery = "SELECT * FROM bannerInfo WHERE IM_Type = 1 ORDER BY IM_OrderBy DESC";

		SQLiteDatabase travelDatabase = this.getWritableDatabase();
		List<Banner> bannerList = new ArrayList<Banner>();
		try {
			Cursor cursor = travelDatabase.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					Banner banner = new Banner();
					banner.setId(cursor.getString(0));
					banner.setType(cursor.getString(1));
					banner.setMessage(cursor.getString(2));
					banner.setDuration(cursor.getString(6));

					// Adding banner to list
					bannerList.add(banner);
					cursor.moveToNext();
				}
			}
			cursor.close();

		} catch (Exception e) {

		}

		travelDatabase.close();
		return bannerList;
	}

	/**
	 * Retrieves Banner Type2.
	 */
	public List<Banner> getBannersType2() {
		// Same mapping and ordering as getBannersType1, restricted to rows whose IM_Type is 2.
		String selectQuery = "SELECT * FROM bannerInfo WHERE IM_Type = 2 ORDER BY IM_OrderBy DESC";

		SQLiteDatabase travelDatabase = this.getWritableDatabase();
		List<Banner> bannerList = new ArrayList<Banner>();
		try {
			Cursor cursor = travelDatabase.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Banner banner = new Banner();
					banner.setId(cursor.getString(0));
					banner.setType(cursor.getString(1));
					banner.setMessage(cursor.getString(2));
					banner.setDuration(cursor.getString(6));

					// Adding banner to list
					bannerList.add(banner);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {

		}
		travelDatabase.close();
		return bannerList;
	}

	/**
	 * Retrieves Banner Type4.
	 */
	public List<Banner> getBannersType4() {
		// Same mapping and ordering as getBannersType1, restricted to rows whose IM_Type is 4.
		String selectQuery = "SELECT * FROM bannerInfo WHERE IM_Type = 4 ORDER BY IM_OrderBy DESC";

		SQLiteDatabase travelDatabase = this.getWritableDatabase();
		List<Banner> bannerList = new ArrayList<Banner>();
		try {
			Cursor cursor = travelDatabase.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					Banner banner = new Banner();
					banner.setId(cursor.getString(0));
					banner.setType(cursor.getString(1));
					banner.setMessage(cursor.getString(2));
					banner.setDuration(cursor.getString(6));

					// Adding banner to list
					bannerList.add(banner);
					cursor.moveToNext();
				}
			}

			cursor.close();
		} catch (Exception e) {

		}
		travelDatabase.close();
		return bannerList;
	}

	/**
	 * Add Seat layout Settings.
	 */
	public void saveSeatLayoutColors(List<SeatColor> colorSettings) {
		// Inserts one row per setting without a transaction. SQLiteDatabase.insert reports a
		// failed row, such as a repeated SEAT_ID or a null color, by returning -1 rather than
		// throwing. clearSeatLayoutColors must run first for a new list to replace the stored one.
		try {
			// Get the Database
			SQLiteDatabase travelDb = this.getWritableDatabase();
			// Insert each color setting into the Database
			for (int i = 0; i < colorSettings.size(); i++) {
				SeatColor seatColor = colorSettings.get(i);
				ContentValues buService = new ContentValues();

				buService.put("SEAT_ID", seatColor.getId());
				buService.put("SEAT_AVAILABLE", seatColor.getAvailable());
				buService.put("SEAT_BOOKED", seatColor.getBooked());
				buService.put("SEAT_LADIES", seatColor.getLadies());
				buService.put("SEAT_SELECTED", seatColor.getSelected());
				travelDb.insert("SeatLayoutColor", null, buService);
			}
			// Close Database
			travelDb.close();

		} catch (Exception ex) {
		}
	}



	/**
	 * Deletes every seat color row; any failure is swallowed.
	 */
	public void clearSeatLayoutColors() {
		try {
			SQLiteDatabase travelDb = this.getWritableDatabase();
			travelDb.execSQL("Delete From SeatLayoutColor");
			travelDb.close();

		} catch (Exception ex) {
		}

	}

	/**
	 * Retrieves Seat layout Color from Database.
	 */
	public List<SeatColor> getSeatLayoutColors() {
		// Select All Query
		SQLiteDatabase travelDb = this.getWritableDatabase();
		// Maps only the first row the query returns, so the list holds at most one SeatColor, and
		// none when the table is empty.
		List<SeatColor> colorSettings = new ArrayList<SeatColor>();

		Cursor cursor = travelDb.rawQuery("SELECT * FROM SeatLayoutColor", null);
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				SeatColor seatColor = new SeatColor();
				seatColor.setId(cursor.getInt(0));
				seatColor.setAvailable(cursor.getString(1));
				seatColor.setBooked(cursor.getString(2));
				seatColor.setLadies(cursor.getString(3));
				seatColor.setSelected(cursor.getString(4));
				colorSettings.add(seatColor);
			}
		} catch (Exception e) {

		}
		cursor.close();
		travelDb.close();
		return colorSettings;
	}

	/**
	 * Add notification to an table 'NotificationMaster'.
	 */
	public boolean insertNotification(String title, String message, String image, String timestamp, String expirydate, String pnr, String type) {
		// The message parameter is stored in Notification_Description even though it comes second
		// in the argument list. Returns true when no exception was thrown and false otherwise.
		try {
			SQLiteDatabase travelDb = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("Notification_Title", title);
			values.put("Notification_Image", image);
			values.put("Notification_TimeStamp", timestamp);
			values.put("Notification_Description", message);
			values.put("Notification_ExpiryDate", expirydate);
			values.put("Notification_Pnr", pnr);
			values.put("Notification_Type", type);

			travelDb.insert("NotificationMaster", null, values);
			travelDb.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Add one or more contact info. to an table 'ContactUsInfo'.
	 */
	public boolean saveContactUsInfo(List<ContactDetail> contactUsList) {
		// Only items with a positive id and IsActive equal to 1 are written. An item that arrives
		// inactive is skipped, so a row saved earlier under its id stays until clearContactUs
		// runs. Returns true after commit and false on any exception.
		SQLiteDatabase travelDb = this.getWritableDatabase();
		try {
			travelDb.beginTransaction();
			String query = "INSERT OR REPLACE INTO ContactUsInfo (ID,CityName,CityAreaName,Address,StateName,ContactNumber,EmailID,IsActive,CreateDate,ModifyDate,Status,OrderBy) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
			SQLiteStatement statement = travelDb.compileStatement(query);
			for (int i = 0; i < contactUsList.size(); i++) {
				ContactDetail contact = new ContactDetail();
				contact = contactUsList.get(i);

				if (contact.getId() != null && contact.getId() > 0 && contact.getIsActive() != null && contact.getIsActive() == 1) {
					if (contact.getId() != null && contact.getId() > 0) {
						statement.bindLong(1, contact.getId());
					}


					if (contact.getCityName() != null && contact.getCityName().length() > 0) {
						statement.bindString(2, contact.getCityName());
					} else {
						statement.bindString(2, " ");
					}
					if (contact.getCityAreaName() != null && contact.getCityAreaName().length() > 0) {
						statement.bindString(3, contact.getCityAreaName());
					} else {
						statement.bindString(3, " ");
					}
					if (contact.getAddress() != null && contact.getAddress().length() > 0) {
						statement.bindString(4, contact.getAddress());
					} else {
						statement.bindString(4, " ");
					}
					if (contact.getStateName() != null && contact.getStateName().length() > 0) {
						statement.bindString(5, contact.getStateName());
					} else {
						statement.bindString(5, " ");
					}
					if (contact.getContactNumber() != null && contact.getContactNumber().length() > 0) {
						statement.bindString(6, contact.getContactNumber());
					} else {
						statement.bindString(6, " ");
					}
					if (contact.getEmailID() != null && contact.getEmailID().length() > 0) {
						statement.bindString(7, contact.getEmailID());
					} else {
						statement.bindString(7, " ");
					}
					if (contact.getIsActive() != null && contact.getIsActive() > 0) {
						// IsActive is stored as the text '1', because only active items reach this
						// point.
						statement.bindString(8, String.valueOf(contact.getIsActive()));
					} else {
						statement.bindString(8, " ");
					}
					if (contact.getC_CREATE_DATE() != null && contact.getC_CREATE_DATE().length() > 0) {
						statement.bindString(9, contact.getC_CREATE_DATE());
					} else {
						statement.bindString(9, " ");
					}
					if (contact.getC_MODIFY_DATE() != null && contact.getC_MODIFY_DATE().length() > 0) {
						statement.bindString(10, contact.getC_MODIFY_DATE());
					} else {
						statement.bindString(10, " ");
					}
					if (contact.getC_STATUS() != null && contact.getC_STATUS().length() > 0) {
						statement.bindString(11, contact.getC_STATUS());
					} else {
						statement.bindString(11, " ");
					}
					if (contact.getOrderBy() != null && contact.getOrderBy().length() > 0) {
						// OrderBy already arrives as a String, and String.valueOf leaves it
						// unchanged.
						statement.bindString(12, String.valueOf(contact.getOrderBy()));
					} else {
						statement.bindString(12, " ");
					}

					statement.execute();
					statement.clearBindings();
				}
			}
			travelDb.setTransactionSuccessful();
			travelDb.endTransaction();
			travelDb.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			travelDb.close();
			return false;
		}
	}

	/**
	 * Leaves the database open. getWritableDatabase returns the helper's shared instance, and
	 * saveContactCities is still iterating a cursor on it when this runs. Returns the stored name
	 * for an exact match, or null when there is none.
	 */
	private String findContactCity(String city) {
		SQLiteDatabase travelDb = this.getWritableDatabase();
		String cityName;
		String query = "SELECT * FROM ContactUscity  WHERE City_Name=? ";
		Cursor cursor = travelDb.rawQuery(query, new String[] { city });

		if (cursor.getCount() < 1) {
			cursor.close();
			return null;
		}
		cursor.moveToFirst();
		cityName=cursor.getString(cursor.getColumnIndex("City_Name"));
		cursor.close();
		return cityName;
	}

	/**
	 * Copies the city names of 'ContactUsInfo' into 'ContactUscity' when not already present.
	 */
	public void saveContactCities() {
		// Collects the distinct city names of the saved contacts, so it must run after
		// saveContactUsInfo. Example: contact rows for Pune, Pune and Mumbai leave two rows, Pune
		// and Mumbai, in ContactUscity, and a later run adds nothing for them.
		SQLiteDatabase travelDb = this.getWritableDatabase();
		Cursor cursor = travelDb.rawQuery("SELECT CityName FROM ContactUsInfo", null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String cityName = cursor.getString(cursor.getColumnIndex("CityName"));
					ContentValues values = new ContentValues();
					values.put("City_Name", cityName);
					// Each lookup is a separate query. A name repeated across contacts is found
					// after its first insert, because the insert and the lookup use the same
					// connection.
					String existingCity = findContactCity(cityName);
					// A non-empty match means the city is already listed, so no row is added;
					// otherwise the name is inserted.
					if (existingCity != null && existingCity.length() > 0) {
						existingCity.equals(cityName);
					} else {
						travelDb.insert("ContactUscity", null, values);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			travelDb.close();
		}
	}

	/**
	 * Gets contact For specific City'.
	 */
	public List<ContactDetail> getContactUsInfo(String cityName) {
		// Returns contacts for an exact, trimmed city name whose Status is '1', compared without
		// case. A null cityName throws inside the try block, so the method returns an empty list.
		// ModifyDate and OrderBy are not mapped.
		SQLiteDatabase travelDatabase = this.getWritableDatabase();
		List<ContactDetail> contactList = new ArrayList<ContactDetail>();

		try {
			String selectQuery = "SELECT * FROM ContactUsInfo WHERE CityName = ?";
			Cursor cursor = travelDatabase.rawQuery(selectQuery, new String[] { cityName.trim() });

			// looping through all rows and adding to list
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Adding contact to list
				while (!cursor.isAfterLast()) {

					ContactDetail contact = new ContactDetail();

					// The id is read back as text and parsed, which works because
					// saveContactUsInfo only stores positive integer ids.
					contact.setId(Integer.parseInt(cursor.getString(0)));
					contact.setCityName(cursor.getString(1));
					contact.setCityAreaName(cursor.getString(2));
					contact.setAddress(cursor.getString(3));
					contact.setStateName(cursor.getString(4));
					contact.setContactNumber(cursor.getString(5));
					contact.setEmailID(cursor.getString(6));
					contact.setIsActive(cursor.getInt(7));
					contact.setC_CREATE_DATE(cursor.getString(8));
					contact.setC_STATUS(cursor.getString(10));

					if (contact.getC_STATUS() != null && contact.getC_STATUS().length() > 0) {
						if (contact.getC_STATUS().equalsIgnoreCase("1")) {
							contactList.add(contact);
						}
					}

					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		travelDatabase.close();

		return contactList;
	}

	/**
	 * Keeps one filter row per from/to pair. When none exists it inserts a new row; otherwise it
	 * updates the first matching row by its FilterDataId. Returns true on success and false if the
	 * write throws.
	 */
	public boolean saveFilterData(int filterFromCityId,String filterFromCityName,int filterToCityId,String filterToCity,String filterTimingData,
								  String filterBusTypeData,String filterSeatTypeData,String filterDroppingPointData,String filterBoardingPointData,
								  String noDinnerBreakData,String  grandPlatinumData)
	{
		// The ids are inserted as quoted text. FilterFromCityId has INTEGER affinity, so SQLite
		// turns '12' into 12 before comparing, and the match still works.
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		SQLiteDatabase travDb = this.getReadableDatabase();
		Cursor cursor = travDb.rawQuery(query ,null);
		if (cursor.getCount() < 1) // no saved filter for this route yet
		{
			cursor.close();
			try {

				SQLiteDatabase travelDb = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put("FilterFromCityId", filterFromCityId);
				values.put("FilterFromCityName", filterFromCityName);
				values.put("FilterToCityId", filterToCityId);
				values.put("FilterToCity", filterToCity);
				values.put("FilterTimingData", filterTimingData);
				values.put("FilterBusTypeData", filterBusTypeData);
				values.put("FilterSeatTypeData", filterSeatTypeData);
				values.put("FilterDroppingPointData",filterDroppingPointData);
				values.put("FilterBoardingPointData", filterBoardingPointData);
				values.put("NoDinnerBreakData", noDinnerBreakData);
				values.put("GrandPlatinumData", grandPlatinumData);

				travelDb.insert("FilterDataMaster", null,values);
				travelDb.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		} else {
			cursor.moveToFirst();

			int filterID;
			// The row id is read before the cursor is closed, because the update targets that
			// single row.
			int index=cursor.getColumnIndex("FilterDataId");
			filterID = cursor.getInt(index);
			cursor.close();
			try {

				SQLiteDatabase travelDb = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put("FilterFromCityId", filterFromCityId);
				values.put("FilterFromCityName", filterFromCityName);
				values.put("FilterToCityId", filterToCityId);
				values.put("FilterToCity", filterToCity);
				values.put("FilterTimingData", filterTimingData);
				values.put("FilterBusTypeData", filterBusTypeData);
				values.put("FilterSeatTypeData", filterSeatTypeData);
				values.put("FilterDroppingPointData",filterDroppingPointData);
				values.put("FilterBoardingPointData", filterBoardingPointData);
				values.put("NoDinnerBreakData", noDinnerBreakData);
				values.put("GrandPlatinumData", grandPlatinumData);

				travelDb.update("FilterDataMaster",values,"FilterDataId="+filterID, null);
				travelDb.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Returns true when at least one filter row exists for the pair and false otherwise. Unlike
	 * the getters, it does not close the database.
	 */
	public boolean hasFilterData(int filterFromCityId, int filterToCityId)
	{
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		SQLiteDatabase travDb = this.getReadableDatabase();
		Cursor cursor = travDb.rawQuery(query ,null);
		if (cursor.getCount() < 1)
		{
			cursor.close();
			return false;
		}
		else
		{
			cursor.moveToFirst();

			cursor.close();

		}
		return true;
	}

	/**
	 * Returns the stored timing filter for the pair, or an empty string when no row exists. A row
	 * saved with a null timing value returns null instead, so callers can receive either an empty
	 * string or null.
	 */
	public String getTimings(int filterFromCityId, int filterToCityId)
	{
		String filterTimings="";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		Cursor cursor = db.rawQuery(query ,null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				filterTimings = cursor.getString(cursor.getColumnIndex("FilterTimingData"));

			}
		} catch (Exception e) {

		}

		cursor.close();
		db.close();
		return filterTimings;
	}

	/**
	 * Same lookup as getTimings, returning the bus type filter: empty string when the pair has no
	 * row, null when the stored value is null.
	 */
	public String getBusTypes(int filterFromCityId, int filterToCityId)
	{
		String filterTimings="";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		Cursor cursor = db.rawQuery(query ,null);
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				filterTimings = cursor.getString(cursor.getColumnIndex("FilterBusTypeData"));

			}
		} catch (Exception e) {

		}

		cursor.close();
		db.close();
		return filterTimings;
	}


	/**
	 * Same lookup as getTimings, returning the seat type filter with the same empty-string and
	 * null cases.
	 */
	public String getSeatTypes(int filterFromCityId, int filterToCityId)
	{
		String filterTimings="";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		Cursor cursor = db.rawQuery(query ,null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				filterTimings = cursor.getString(cursor.getColumnIndex("FilterSeatTypeData"));

			}
		} catch (Exception e) {

		}
		cursor.close();
		db.close();
		return filterTimings;
	}
	/**
	 * Same lookup as getTimings for the GrandPlatinumData column.
	 */
	public String getGrandPlatinum(int filterFromCityId, int filterToCityId)
	{
		String filterTimings="";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		Cursor cursor = db.rawQuery(query ,null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				filterTimings = cursor.getString(cursor.getColumnIndex("GrandPlatinumData"));

			}
		} catch (Exception e) {

		}
		cursor.close();
		db.close();
		return filterTimings;
	}

	/**
	 * Same lookup as getTimings for the NoDinnerBreakData column.
	 */
	public String getNoDinnerBreak(int filterFromCityId, int filterToCityId)
	{
		String filterTimings="";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		Cursor cursor = db.rawQuery(query ,null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				filterTimings = cursor.getString(cursor.getColumnIndex("NoDinnerBreakData"));

			}
		} catch (Exception e) {

		}

		cursor.close();
		db.close();
		return filterTimings;
	}

	/**
	 * Same lookup as getTimings for the dropping point filter.
	 */
	public String getDroppingPoints(int filterFromCityId, int filterToCityId)
	{
		String filterTimings="";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		Cursor cursor = db.rawQuery(query ,null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				filterTimings = cursor.getString(cursor.getColumnIndex("FilterDroppingPointData"));

			}
		} catch (Exception e) {

		}
		cursor.close();
		db.close();
		return filterTimings;
	}

	/**
	 * Same lookup as getTimings for the boarding point filter.
	 */
	public String getBoardingPoints(int filterFromCityId, int filterToCityId)
	{
		String filterTimings="";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		Cursor cursor = db.rawQuery(query ,null);

		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				filterTimings = cursor.getString(cursor.getColumnIndex("FilterBoardingPointData"));

			}
		} catch (Exception e) {

		}
		cursor.close();
		db.close();
		return filterTimings;
	}

	/**
	 * Returns false without writing when the pair has no row. Otherwise it deletes every row for
	 * the pair and returns true if delete reports at least one removed row.
	 */
	public boolean deleteFilterData(int filterFromCityId, int filterToCityId)
	{
		boolean deleted=false;
		String query = "select * from FilterDataMaster where FilterFromCityId='"+filterFromCityId+"'AND FilterToCityId='"+filterToCityId+"'";
		SQLiteDatabase travDb = this.getReadableDatabase();
		Cursor cursor = travDb.rawQuery(query ,null);
		if (cursor.getCount() < 1)
		{
			cursor.close();
			return false;
		} else {
			cursor.moveToFirst();
			cursor.close();
			SQLiteDatabase travelDb = this.getWritableDatabase();
			int delete= travelDb.delete("FilterDataMaster", "FilterFromCityId='" + filterFromCityId + "'AND FilterToCityId='" + filterToCityId + "'", null );
			if(delete>0)
				deleted=true;


		}

		return deleted;
	}



	/**
	 * Gets Notifications.
	 */
	public List<NotificationItem> getNotifications() {


		// Returns at most the 25 newest notifications, highest id first, with each column mapped
		// by position in table order. An error while reading is swallowed and returns whatever was
		// collected so far.
		SQLiteDatabase travelDb = this.getWritableDatabase();
		Cursor cursor = travelDb.rawQuery("SELECT * FROM NotificationMaster ORDER BY Notification_Master_Id DESC LIMIT 25 ", null);
		List<NotificationItem> dataList = new ArrayList<NotificationItem>();;
		try {
			if (cursor.getCount() > 0) {

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					NotificationItem notificationItem = new NotificationItem();
					notificationItem.setId(cursor.getInt(0));
					notificationItem.setTitle(cursor.getString(1));
					notificationItem.setImage(cursor.getString(2));
					notificationItem.setTimeStamp(cursor.getString(3));
					notificationItem.setDescription(cursor.getString(4));
					notificationItem.setExpiryDate(cursor.getString(5));
					notificationItem.setPnr(cursor.getString(6));
					notificationItem.setType(cursor.getString(7));
					// Adding notification to list
					dataList.add(notificationItem);
					cursor.moveToNext();

				}

			}
		} catch (Exception e) {

		}
		cursor.close();
		travelDb.close();

		return dataList;

	}

	/**
	 * Deletes the one notification with this id. The quoted id still matches the integer key
	 * through SQLite's numeric affinity.
	 */
	public void deleteNotification(int notificationId) {
		SQLiteDatabase travelDb = this.getWritableDatabase();
		travelDb.execSQL("DELETE FROM NotificationMaster WHERE Notification_Master_Id='" + notificationId+"'");
		travelDb.close();
	}

	/*
	 * clearNotifications clears all Notification Messages.
	 *
	 * @return int
	 */
	public int clearNotifications() {
		// Empties NotificationMaster and returns 1, or returns 0 if the database throws.
		try {
			SQLiteDatabase travelDb = this.getWritableDatabase();
			travelDb.execSQL("Delete From NotificationMaster");
			travelDb.close();
			return 1;
		} catch (Exception e) {

			return 0;
		}

	}

	/**
	 * Empties both contact tables so the city list and the details are cleared together. Returns 1
	 * on success and 0 if either statement throws.
	 */
	public int clearContactUs() {
		int clear = 0;
		try {
			SQLiteDatabase travelDb = this.getWritableDatabase();
			travelDb.execSQL("Delete From ContactUscity");
			travelDb.execSQL("Delete From ContactUsInfo");
			travelDb.close();
			clear = 1;
		} catch (Exception e) {

			clear = 0;
		}
		return clear;
	}

	/**
	 * Add Recent search in a table
	 */
	public int saveRecentBusSearch(RecentSearch recentSearch) {
		// Get the Database
		SQLiteDatabase travelDb = this.getWritableDatabase();

		// Records a search so that it becomes the newest. A route already stored with the same
		// from and to ids is deleted and inserted again, which gives it the next ID and updates
		// its date. Example: with rows 1 A→B and 2 C→D, saving A→B again removes row 1 and adds
		// row 3. Returns 1 on success and 0 if an exception occurs.
		int temp = 0;
		try {

			Cursor cursor = travelDb.query("RecentSearchBus", new String[] { "ID", "FROM_ID", "TO_ID", "FROM_CITY", "TO_CITY", "DATE" }, "FROM_ID=? and TO_ID=?",
					new String[] { recentSearch.getFromId(), recentSearch.getToId() }, null, null, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Only the first matching row is removed; each save keeps a route to one row, so
				// at most one is expected.
				travelDb.delete("RecentSearchBus", "ID=?", new String[] { cursor.getString(0) });
				ContentValues values = new ContentValues();
				values.put("FROM_ID", recentSearch.getFromId());
				values.put("TO_ID", recentSearch.getToId());
				values.put("FROM_CITY", recentSearch.getFromCity());
				values.put("TO_CITY", recentSearch.getToCity());
				values.put("DATE", recentSearch.getDate());

				travelDb.insert("RecentSearchBus", null, values);
			} else {
				ContentValues values = new ContentValues();
				values.put("FROM_ID", recentSearch.getFromId());
				values.put("TO_ID", recentSearch.getToId());
				values.put("FROM_CITY", recentSearch.getFromCity());
				values.put("TO_CITY", recentSearch.getToCity());
				values.put("DATE", recentSearch.getDate());

				travelDb.insert("RecentSearchBus", null, values);
			}

			cursor.close();
			temp = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}

		travelDb.close();
		return temp;
	}


	/**
	 * Same move-to-newest rule as saveRecentBusSearch, but a match needs all four trip ids to be
	 * equal. The date and city names are replaced by the new values. Returns 1 on success and 0 on
	 * error.
	 */
	public int saveRecentMultiCitySearch(MultiCitySearch multiCitySearch) {

		SQLiteDatabase travelDb = this.getWritableDatabase();

		int temp = 0;
		try {

			Cursor cursor = travelDb.query("RecentSearchMultiCity", new String[] { "ID_MULTI_CITY", "TRIP1_FROM_ID", "TRIP1_TO_ID", "TRIP1_FROM_CITY", "TRIP1_TO_CITY", "DATE_MULTI_CITY" }, "TRIP1_FROM_ID=? and TRIP1_TO_ID=? and TRIP2_FROM_ID=? and TRIP2_TO_ID=?",
					new String[] { multiCitySearch.getTrip1FromId(), multiCitySearch.getTrip1ToId(), multiCitySearch.getTrip2FromId(), multiCitySearch.getTrip2ToId() }, null, null, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Only ID_MULTI_CITY, position 0 of the projection, is used from the match; the
				// other projected columns are not read.
				travelDb.delete("RecentSearchMultiCity", "ID_MULTI_CITY=?", new String[] { cursor.getString(0) });
				ContentValues values = new ContentValues();
				values.put("TRIP1_FROM_ID", multiCitySearch.getTrip1FromId());
				values.put("TRIP1_TO_ID", multiCitySearch.getTrip1ToId());
				values.put("TRIP1_FROM_CITY", multiCitySearch.getTrip1FromCity());
				values.put("TRIP1_TO_CITY", multiCitySearch.getTrip1ToCity());
				values.put("TRIP2_FROM_ID", multiCitySearch.getTrip2FromId());
				values.put("TRIP2_TO_ID", multiCitySearch.getTrip2ToId());
				values.put("TRIP2_FROM_CITY", multiCitySearch.getTrip2FromCity());
				values.put("TRIP2_TO_CITY", multiCitySearch.getTrip2ToCity());
				values.put("DATE_MULTI_CITY", multiCitySearch.getDate());

				travelDb.insert("RecentSearchMultiCity", null, values);
			} else {
				ContentValues values = new ContentValues();
				values.put("TRIP1_FROM_ID", multiCitySearch.getTrip1FromId());
				values.put("TRIP1_TO_ID", multiCitySearch.getTrip1ToId());
				values.put("TRIP1_FROM_CITY", multiCitySearch.getTrip1FromCity());
				values.put("TRIP1_TO_CITY", multiCitySearch.getTrip1ToCity());
				values.put("TRIP2_FROM_ID", multiCitySearch.getTrip2FromId());
				values.put("TRIP2_TO_ID", multiCitySearch.getTrip2ToId());
				values.put("TRIP2_FROM_CITY", multiCitySearch.getTrip2FromCity());
				values.put("TRIP2_TO_CITY", multiCitySearch.getTrip2ToCity());
				values.put("DATE_MULTI_CITY", multiCitySearch.getDate());

				travelDb.insert("RecentSearchMultiCity", null, values);
			}

			cursor.close();
			temp = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}

		travelDb.close();
		return temp;


	}

	/*
	 * getRecentBusSearches returns the latest Recent Searches for Bus
	 *
	 *
	 * @return List<RecentSearch>
	 *
	 */
	public List<RecentSearch> getRecentBusSearches() {

		// Returns up to the 10 highest IDs, which saveRecentBusSearch keeps as the most recently
		// saved routes, newest first.
		SQLiteDatabase travelDb = this.getWritableDatabase();
		List<RecentSearch> recentSearches = new ArrayList<RecentSearch>();
		Cursor cursor = travelDb.rawQuery("SELECT * FROM RecentSearchBus ORDER BY ID DESC LIMIT 10 ", null);
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				// ID , FROM_ID , TO_ID , FROM_CITY , TO_CITY , DATE
				RecentSearch recentSearch = new RecentSearch();
				recentSearch.setId(cursor.getString(0));
				recentSearch.setFromId(cursor.getString(1));
				recentSearch.setToId(cursor.getString(2));
				recentSearch.setFromCity(cursor.getString(3));
				recentSearch.setToCity(cursor.getString(4));
				recentSearch.setDate(cursor.getString(5));

				recentSearches.add(recentSearch);
				cursor.moveToNext();
			}

		}
		cursor.close();
		travelDb.close();

		return recentSearches;

	}

	public List<MultiCitySearch> getRecentMultiCitySearches() {

		SQLiteDatabase travelDb = this.getWritableDatabase();
		List<MultiCitySearch> recentSearches = new ArrayList<MultiCitySearch>();
		// Returns up to the 30 highest IDs, newest first, with all ten columns mapped by position.
		Cursor cursor = travelDb.rawQuery("SELECT * FROM RecentSearchMultiCity ORDER BY ID_MULTI_CITY DESC LIMIT 30 ", null);
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				MultiCitySearch recentSearch = new MultiCitySearch();
				recentSearch.setId(cursor.getString(0));
				recentSearch.setTrip1FromId(cursor.getString(1));
				recentSearch.setTrip1ToId(cursor.getString(2));
				recentSearch.setTrip1FromCity(cursor.getString(3));
				recentSearch.setTrip1ToCity(cursor.getString(4));
				recentSearch.setTrip2FromId(cursor.getString(5));
				recentSearch.setTrip2ToId(cursor.getString(6));
				recentSearch.setTrip2FromCity(cursor.getString(7));
				recentSearch.setTrip2ToCity(cursor.getString(8));
				recentSearch.setDate(cursor.getString(9));

				recentSearches.add(recentSearch);
				cursor.moveToNext();
			}

		}
		cursor.close();
		travelDb.close();

		return recentSearches;

	}


	/*
	 * trimRecentBusSearches trims Recent Bus Searches: after 10 results
	 * it deletes the oldest entry
	 *
	 * @return int
	 */
	public int trimRecentBusSearches() {
		// Deletes only the row with the lowest ID, and only when there are more than 10 rows.
		// Example: 11 rows drop to 10, but 13 rows only drop to 12, so one call after each save
		// keeps the table at 10. Returns 1 when a row was deleted.
		SQLiteDatabase travelDb = this.getWritableDatabase();
		int trim = 0;

		try {
			Cursor cursor = travelDb.rawQuery("SELECT * FROM RecentSearchBus", null);
			if (cursor.getCount() > 10) {

				// An aggregate query always returns one row, so this check passes whenever the
				// outer count exceeded 10.
				Cursor cursorMin = travelDb.rawQuery(" SELECT  MIN(ID)" + " FROM RecentSearchBus", null);
				if (cursorMin.getCount() > 0) {
					cursorMin.moveToFirst();
					travelDb.delete("RecentSearchBus", "ID=?", new String[] { cursorMin.getString(0) });
					trim = 1;
				}
				cursorMin.close();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		travelDb.close();
		return trim;
	}


	/*
	 * trimNotifications trims Notifications: after 25 results
	 * it deletes the oldest entry
	 *
	 * @return int
	 */
	public int trimNotifications() {
		// Same single-row rule with a limit of 25 on NotificationMaster. Example: 26 notifications
		// drop to 25 by removing the lowest id. Calling it after each insertNotification keeps the
		// count at 25.
		SQLiteDatabase travelDb = this.getWritableDatabase();
		int trim = 0;

		try {
			Cursor cursor = travelDb.rawQuery("SELECT * FROM NotificationMaster", null);
			if (cursor.getCount() > 25) {

				Cursor cursorMin = travelDb.rawQuery(" SELECT  MIN(Notification_Master_Id)" + " FROM NotificationMaster", null);
				if (cursorMin.getCount() > 0) {
					cursorMin.moveToFirst();
					travelDb.delete("NotificationMaster", "Notification_Master_Id=?", new String[] { cursorMin.getString(0) });
					trim = 1;
				}
				cursorMin.close();

			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		travelDb.close();
		return trim;
	}

	/**
	 * Works like saveSourceCities for TopCityMaster. Items without a positive id are skipped, an
	 * empty name becomes a space, and an order of zero or less is stored as NULL. Errors are
	 * printed and not returned.
	 */
	public void saveTopCities(List<TopCityItem>topCityList)
	{
		try{
			SQLiteDatabase travelDb=this.getWritableDatabase();
			travelDb.beginTransaction();

			String query="INSERT OR REPLACE INTO TopCityMaster (TopCityId,TopCityName,TopCityOrderBy) VALUES (?,?,?)";
			SQLiteStatement statement=travelDb.compileStatement(query);

			for(int i=0;i<topCityList.size();i++)
			{
				TopCityItem topCityItem=topCityList.get(i);
				if(topCityItem.getCMCityID() > 0)
				{
					statement.bindLong(1,topCityItem.getCMCityID());
					if (topCityItem.getCMCityName() != null && topCityItem.getCMCityName().length() > 0)
					{
						statement.bindString(2, topCityItem.getCMCityName());
					}
					else
					{
						statement.bindString(2, " ");
					}

					if(topCityItem.getCMOrderBy() > 0)
					{
						statement.bindLong(3,topCityItem.getCMOrderBy());
					}
					statement.execute();
				}
				statement.clearBindings();
			}
			travelDb.setTransactionSuccessful();
			travelDb.endTransaction();
			travelDb.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	public List<TopCityItem> getTopCities()
	{


		// Has no ORDER BY, so callers get rows in the order SQLite returns them and must sort by
		// the mapped order value themselves if needed.
		SQLiteDatabase travelDb = this.getWritableDatabase();
		String selectQuery="SELECT * FROM TopCityMaster";
		List<TopCityItem> topCityItems=new ArrayList<TopCityItem>();
		try
		{
			Cursor cursor=travelDb.rawQuery(selectQuery,null);
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					TopCityItem tpCityItem=new TopCityItem();
					tpCityItem.setCMCityID(cursor.getInt(0));
					tpCityItem.setCMCityName(cursor.getString(1));
					tpCityItem.setCMOrderBy(cursor.getInt(2));
					topCityItems.add(tpCityItem);
					cursor.moveToNext();

				}

			}
			cursor.close();
		}
		catch (Exception e)
		{

		}

		travelDb.close();
		return topCityItems;

	}

	/**
	 * Returns the id of the last row whose name matches exactly, or 0 when none matches. A null
	 * name becomes the text "null" through String.valueOf, so it searches for that literal name.
	 */
	public int getSourceCityId(String cityName)
	{
		int sourceCityId=0;
		String selectQuery="SELECT scm_CityID FROM SourceCityMaster WHERE scm_CityName = ?";
		SQLiteDatabase travelDb = this.getWritableDatabase();
		Cursor cursor=travelDb.rawQuery(selectQuery,new String[] { String.valueOf(cityName) });
		if (cursor.moveToFirst())
		{
			do
			{
				sourceCityId=cursor.getInt(0);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		travelDb.close();
		return sourceCityId;
	}

}
