/*
 * Keeps the app's local SQLite copy of data from the server, including device credentials,
 * students, schools, messages, news, notices, calendar items, resources and galleries. Callers get
 * one shared helper through getInstance, and every method reaches the database through
 * getMyDataBase, which reuses a single cached writable handle. The methods named ...SchemaToDB
 * write model lists into tables, mostly with insert-or-replace or with a lookup followed by update
 * or insert. The get... methods read rows back into model objects and often prefix stored relative
 * paths with the image_link base from TABLE_DEVICE_DATA. Several writers and readers take the
 * selected student, selected school and text language from SharedPrefUtil, so those preferences
 * must be set before those calls.
 */
package hk.edu.drarovia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import hk.edu.drarovia.Model.ActivityLogModel;
import hk.edu.drarovia.Model.AttachmentModel;
import hk.edu.drarovia.Model.BasicAuthModel;
import hk.edu.drarovia.Model.CalenderDayEventModel;
import hk.edu.drarovia.Model.EventDetailsModel;
import hk.edu.drarovia.Model.EventGalleryModel;
import hk.edu.drarovia.Model.LeaveReasonModel;
import hk.edu.drarovia.Model.MessageBoxModel;
import hk.edu.drarovia.Model.PhotoModel;
import hk.edu.drarovia.Model.PublicationModel;
import hk.edu.drarovia.Model.ReplySlipModel;
import hk.edu.drarovia.Model.SchoolDetailModel;
import hk.edu.drarovia.Model.SchoolEventScheduleModel;
import hk.edu.drarovia.Model.SchoolImageModel;
import hk.edu.drarovia.Model.SchoolInfoModel;
import hk.edu.drarovia.Model.SchoolNewsImageModel;
import hk.edu.drarovia.Model.SchoolNewsModel;
import hk.edu.drarovia.Model.SchoolNoticesModel;
import hk.edu.drarovia.Model.SchoolScheduleModel;
import hk.edu.drarovia.Model.StudentDetailsModel;
import hk.edu.drarovia.Model.SupportivePageModel;
import hk.edu.drarovia.Model.TimeLineDataModel;
import hk.edu.drarovia.Model.UsefulResourcesModel;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * SQLiteOpenHelper subclass that owns the schema and every query of the app's local store. Android
 * calls onCreate when the database file does not exist yet. All other methods open the database on
 * demand through getMyDataBase, so no separate open call is needed before using any of them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Log tag passed to ProjectUtil.printLog by every method here, so all log lines of this helper
	 * can be filtered together.
	 */
	private final String  TAG = "DatabaseHelper";
	/**
	 * Shared instance handed out by getInstance. It stays null until the first call and is never
	 * reset here.
	 */
	private static DatabaseHelper databaseHelper = null;
	private Context context = null;
	/**
	 * Cached handle returned by getMyDataBase. It starts null and is refreshed from
	 * getWritableDatabase whenever it is missing or has been closed.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Name of the database file. SQLiteOpenHelper creates it under the app's databases folder, and
	 * exportDB uses the same name both to find that file and to name the copy.
	 */
	public static final String DATABASE_NAME = "DRAROVIA.db";
	/** Schema version passed to SQLiteOpenHelper */
	private static final int DATABASE_VER = 1;
	
	/**
	 * Registers the file name and DATABASE_VER with SQLiteOpenHelper and creates no file. The file
	 * is opened or created only when getWritableDatabase runs, which getMyDataBase does on first
	 * use.
	 */
	public DatabaseHelper(Context mContext) {
        super(mContext, DATABASE_NAME , null, DATABASE_VER);
        this.context = mContext;
	}
	
	/**
	 * Lazily creates the shared helper on the first call and returns the same object afterwards.
	 * The Context given on that first call is the one kept, and contexts passed on later calls are
	 * ignored.
	 */
	public static DatabaseHelper getInstance(Context mContext){
		if(databaseHelper == null){
			databaseHelper = new DatabaseHelper(mContext);
		}
		return databaseHelper;
	}
	
	/**
	 * Runs once, when the database file is first created, and builds all tables. Each statement
	 * uses CREATE TABLE IF NOT EXISTS, so running it over existing tables changes nothing. The
	 * method ends by seeding TABLE_NUMBER_DAY, which getTimeLineList needs to produce its rows for
	 * fourteen days.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Device credentials keyed by parent_id. SMSSchemaToDB replaces the row that has the same
		// parent_id. A second parent_id adds a second row, and getTokenFromDB then returns an
		// empty token because it accepts exactly one row.
		final String CREATE_TABLE_DEVICE_DATA = "CREATE TABLE IF NOT EXISTS TABLE_DEVICE_DATA"
				+ "("
				+ "`parent_id` TEXT PRIMARY KEY"
				+ ",`push_token` TEXT"
				+ ",`image_link` TEXT"
				+ ",`token` TEXT"
				+ ")";
		db.execSQL(CREATE_TABLE_DEVICE_DATA);
		
		// One row per school. status defaults to 1. English and Chinese text are kept in paired
		// columns, and SchoolDetailSchemaToDB fills only the pair that matches the current
		// language.
		final String CREATE_TABLE_SCHOOL_DETAIL= "CREATE TABLE IF NOT EXISTS TABLE_SCHOOL_DETAIL"
				+ "("
				+ "`school_id` INTEGER PRIMARY KEY"
				+ ",`logo` TEXT"
				+ ",`theme` INTEGER"
				+ ",`status` INTEGER DEFAULT 1"
				+ ",`name` TEXT"
				+ ",`name_zh` TEXT"
				+ ",`short_name` TEXT"
				+ ",`short_name_zh` TEXT"
				+ ",`description` TEXT"
				+ ",`description_zh` TEXT"
				+ ")";
		db.execSQL(CREATE_TABLE_SCHOOL_DETAIL);
		
		// Static content pages keyed by supportive_page_id. getSupportivePageContent reads content
		// or content_zh depending on the language passed in.
		final String CREATE_TABLE_SUPPORT_PAGE = "CREATE TABLE IF NOT EXISTS TABLE_SUPPORT_PAGE"
				+ "("
				+ "`supportive_page_id` INTEGER PRIMARY KEY"
				+ " ,`name` TEXT"
				+ ",`key` TEXT"
				+ ",`content` TEXT"
				+ ",`content_zh` TEXT"
				+ ",`status` INTEGER"
				+ ")";
		db.execSQL(CREATE_TABLE_SUPPORT_PAGE);
		
		// Publication entries. getPublicationList returns the rows with status 1, newest post_date
		// first.
		final String CREATE_TABLE_PUBLICATION_LIST= "CREATE TABLE IF NOT EXISTS TABLE_PUBLICATION_LIST"
				+ "("
				+ "`publication_id` INTEGER PRIMARY KEY"
				+ ",`title` TEXT"
				+ ",`post_date` DATE"
				+ ",`pdf_path` TEXT"
				+ ",`status` INTEGER"
				+ ")";
		db.execSQL(CREATE_TABLE_PUBLICATION_LIST);
		
		final String CREATE_TABLE_SCHEDULE_IMAGE= "CREATE TABLE IF NOT EXISTS TABLE_SCHEDULE_IMAGE"
				+ "("
				+ "`schedule_path` TEXT PRIMARY KEY"
				+ ",`status` TEXT"
				+ ")";
		db.execSQL(CREATE_TABLE_SCHEDULE_IMAGE);
		
		// Images of a school, linked by school_id and ordered by seq when getSchoolInfo reads them
		// back. clearSchoolImageTable empties the table so a full list can be reloaded.
		final String CREATE_TABLE_SCHOOL_DETAIL_IMAGE= "CREATE TABLE IF NOT EXISTS TABLE_SCHOOL_DETAIL_IMAGE"
				+ "("
				+ "`module_image_id` INTEGER PRIMARY KEY"
				+ ",`image_path` TEXT"
				+ ",`seq` INTEGER"
				+ ",`school_id` INTEGER"
				+ ",`status` TEXT"
				+ ")";
		db.execSQL(CREATE_TABLE_SCHOOL_DETAIL_IMAGE);
		
		// Messages keyed by message_id alone, so storing the same message_id for another student
		// replaces the existing row instead of adding one. read_status starts at 0 and is set to 1
		// by updateMessageRead.
		final String CREATE_TABLE_SCHOOL_MESSAGE_LIST= "CREATE TABLE IF NOT EXISTS TABLE_SCHOOL_MESSAGE_LIST"
				+ "("
				+ "`message_id` INTEGER PRIMARY KEY"
				+ ",`school_id` INTEGER"
				+ ",`student_id` INTEGER"
				+ ",`name` TEXT"
				+ ",`name_zh` TEXT"
				+ ",`description` TEXT"
				+ ",`description_zh` TEXT"
				+ ",`type` INTEGER"
				+ ",`create_date` DATETIME"
				+ ",`read_status` INTEGER DEFAULT 0"
				+ ",`status` INTEGER"
				+ ")";
		db.execSQL(CREATE_TABLE_SCHOOL_MESSAGE_LIST);
		
		// Images attached to news items. record_id holds the school_news_id of the parent item,
		// which is the value getNewsDetail filters on.
		final String CREATE_TABLE_SCHOOL_NEWS_IMAGE= "CREATE TABLE IF NOT EXISTS TABLE_SCHOOL_NEWS_IMAGE"
				+ "("
				+ "`module_image_id` INTEGER PRIMARY KEY"
				+ ",`record_id` INTEGER"
				+ ",`name` TEXT"
				+ ",`image_path` TEXT"
				+ ",`seq` INTEGER"
				+ ",`status` INTEGER"
				+ ")";
		db.execSQL(CREATE_TABLE_SCHOOL_NEWS_IMAGE);
		
		// News items per school. have_read is set to 0 when NewsListSchemaToDB first inserts an
		// item and to 1 when NewsDetailSchemaToDB stores the full item. checkReadNews reads this
		// flag.
		final String CREATE_TABLE_SCHOOL_NEWS_LIST= "CREATE TABLE IF NOT EXISTS TABLE_SCHOOL_NEWS_LIST"
				+ "("
				+ "`school_news_id` INTEGER PRIMARY KEY"
				+ ",`school_id` INTEGER"
				+ ",`category` INTEGER"
				+ ",`thumbnail_image` TEXT"
				+ ",`publish_date` DATETIME"
				+ ",`is_dialog` INTEGER"
				+ ",`status` INTEGER"
				+ ",`name` TEXT"
				+ ",`name_zh` TEXT"
				+ ",`description` TEXT"
				+ ",`description_zh` TEXT"
				+ ",`have_read` INTEGER"
				+ ")";
		db.execSQL(CREATE_TABLE_SCHOOL_NEWS_LIST);
		
		// One row per student and school pair, enforced by the composite primary key. The columns
		// ending in _ut hold the last update time of each data area and start at a placeholder
		// default until updateUT writes them. getUT and updateUT choose among these columns by a
		// type number. Names are stored after passing through ProjectUtil.encryptStr.
		final String CREATE_TABLE_STUDENT_INFO= "CREATE TABLE IF NOT EXISTS TABLE_STUDENT_INFO"
				+ "("
				+ "`student_id` INTEGER "
				+ ",`student_name` TEXT"
				+ ",`student_name_zh` TEXT"
				+ ",`student_nick_name` TEXT DEFAULT ''"
				+ ",`unsigned` TEXT DEFAULT 0"
				+ ",`profile_image` TEXT"
				+ ",`school_id` INTEGER"
				+ ",`status` INTEGER DEFAULT 1"
				+ ",`parent_name` TEXT DEFAULT ('')"
				+  ",`class_id` INTEGER"
				+  ",`profile_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+  ",`msg_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+  ",`cal_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+  ",`news_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+  ",`notices_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+  ",`activity_log_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+  ",`main_page_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+  ",`support_page_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+ ", `useful_resources_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+ ", `gallery_ut` DATETIME DEFAULT '1900-01-01 00:00:00'"
				+ ", PRIMARY KEY (student_id, school_id)"
				+ ")";
		db.execSQL(CREATE_TABLE_STUDENT_INFO);
		
		// Events per student and school. The primary key includes event_date, start_time and
		// end_time, so the same event_id at another date or time is stored as a separate row.
		// EventScheduleSchemaToDB writes a placeholder date when none is given so the key column
		// always has a value.
		final String CREATE_TABLE_EVENT_SCHEDULE= "CREATE TABLE IF NOT EXISTS TABLE_EVENT_SCHEDULE"
				+ "("
				+ "`event_id` INTEGER "
				+ ",`student_id` INTEGER "
				+ ",`school_id` INTEGER "
				+ ",`name` TEXT"
				+ ",`name_zh` TEXT"
				+ ",`description` TEXT"
				+ ",`description_zh` TEXT"
				+ ",`event_date` DATETIME"
				+ ",`start_time` TEXT"
				+ ",`end_time` TEXT"
				+ ",`venue` TEXT"
				+ ",`venue_zh` TEXT"
				+ ",`status` TEXT"
				+ ", PRIMARY KEY (event_id, event_date, start_time, end_time, student_id, school_id)"
				+ ")";
		db.execSQL(CREATE_TABLE_EVENT_SCHEDULE);
		
		// Holds the timetable image path. TimeTableSchemaToDB deletes every row before inserting,
		// so the table keeps at most one row, and getTimeTableSchedule reads the first row.
		final String CREATE_TABLE_TIMETABLE= "CREATE TABLE IF NOT EXISTS TABLE_TIMETABLE"
				+ "("
				+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",`schedule_path` TEXT"
				+ ")";
		db.execSQL(CREATE_TABLE_TIMETABLE);
		
		// Notices keyed by student_notice_id. notice_id is shared across students and is the id
		// used to match attachments, calendar marks and detail lookups. expiry_date is the date
		// that the timeline and calendar queries place a notice on.
		final String CREATE_TABLE_NOTICE_LIST= "CREATE TABLE IF NOT EXISTS TABLE_NOTICE_LIST"
				+ "("
				+ "`student_notice_id` INTEGER PRIMARY KEY "
				+ ",`student_id` INTEGER"
				+ ", `school_id` INTEGER"
				+ ", `notice_id` INTEGER "
				+ ",`name` TEXT"
				+ ",`name_zh` TEXT"
				+ ",`reply_date` DATETIME"
				+ ",`reply_status` INTEGER"
				+ ",`fee` DOUBLE"
				+ ",`reply_slip_id` INTEGER"
				+ ",`category` INTEGER"
                + ",`expiry_date` DATETIME"
                + ",`status` INTEGER"
                + ", `description` TEXT"
				+ ", `description_zh` TEXT"
                + ", `create_date` DATETIME "
				+ ")";
		db.execSQL(CREATE_TABLE_NOTICE_LIST);
		
		// Class names keyed by class_id, which is declared TEXT here but INTEGER in
		// TABLE_STUDENT_INFO. Integer ids written through ContentValues are stored as text under
		// TEXT affinity. The numeric comparison in getStudentInfoList still matches because SQLite
		// applies the column's TEXT affinity to the literal.
		final String CREATE_TABLE_CLASS= "CREATE TABLE IF NOT EXISTS TABLE_CLASS"
				+ "("
				+ "`class_id` TEXT PRIMARY KEY"
				+ ",`class_name_zh` TEXT"
				+ ",`class_name` TEXT"
				+ ")";
		db.execSQL(CREATE_TABLE_CLASS);
		
		// Activity log entries per student and school. getActivityLogList returns them newest
		// first by create_date.
		final String CREATE_TABLE_ACTIVITY_LOG= "CREATE TABLE IF NOT EXISTS TABLE_ACTIVITY_LOG"
				+ "("
				+ "`log_id` INTEGER PRIMARY KEY"
				+ ",`student_id` INTEGER"
				+ ",`school_id` INTEGER"
				+ ",`name` TEXT"
				+ ",`name_zh` TEXT"
                + ",`create_date` DATETIME"
                + ",`status` INTEGER"
				+ ")";
		db.execSQL(CREATE_TABLE_ACTIVITY_LOG);
		
		// School calendar entries with a start_date and end_date range. The same calendar_event_id
		// is stored once per student and school pair because of the composite key.
		final String CREATE_TABLE_SCHOOL_SCHEDULE= "CREATE TABLE IF NOT EXISTS TABLE_SCHOOL_SCHEDULE"
				+ "("
				+ "`calendar_event_id` INTEGER "
				+ ",`student_id` INTEGER "
				+ ",`school_id` INTEGER "
				+ ",`name` TEXT"
				+ ",`name_zh` TEXT"
				+ ",`description` TEXT"
				+ ",`description_zh` TEXT"
				+ ",`remark` TEXT"
				+ ",`remark_zh` TEXT"
				+ ",`start_date` DATETIME"
				+ ",`end_date` DATETIME"
				+ ",`type` INTEGER"
				+ ",`status` INTEGER"
				+ ",PRIMARY KEY (calendar_event_id, student_id, school_id)"
				+ ")";
		db.execSQL(CREATE_TABLE_SCHOOL_SCHEDULE);
		
        // Number table that getTimeLineList uses to produce one row per day. It is seeded with 0
        // to 13 at the end of onCreate, and clearAllTable leaves it untouched.
        final String CREATE_TABLE_NUMBER_DAY= "CREATE TABLE IF NOT EXISTS TABLE_NUMBER_DAY"
                + "("
                + "`number` INTEGER PRIMARY KEY"
                + ")";
		db.execSQL(CREATE_TABLE_NUMBER_DAY);

		// Attachment files keyed by module_image_id. getNoticesDetail selects them by record_id
		// equal to the notice's notice_id.
		final String CREATE_TABLE_ATTACHMENT= "CREATE TABLE IF NOT EXISTS TABLE_ATTACHMENT"
				+ "("
				+ "`module_image_id` INTEGER PRIMARY KEY"
				+ ", `module_id` INTEGER"
				+ ", `record_id` INTEGER"
				+ ", `seq` INTEGER"
				+ ", `status` INTEGER"
				+ ", `name` TEXT"
				+ ", `image_path` TEXT"
				+ ", `file_name` TEXT"
				+ ", `file_ext` TEXT "
				+  ")";
		db.execSQL(CREATE_TABLE_ATTACHMENT);
		
		// Reply slip questions keyed by reply slip and question. ReplySlipSchemaToDB takes
		// reply_slip_id from its argument instead of each model, so a whole list is filed under
		// one slip.
		final String CREATE_TABLE_REPLY_SLIP= "CREATE TABLE IF NOT EXISTS TABLE_REPLY_SLIP"
				+ "("
				+ "`reply_slip_id` INTEGER"
				+ ", `page_id` INTEGER"
				+ ", `question_id` INTEGER"
				+ ", `seq` INTEGER"
				+ ", `type` INTEGER"
				+ ", `required` INTEGER"
				+ ", `status` INTEGER"
				+ ", `title` TEXT"
				+ ", `title_zh` TEXT"
				+ ", `answer_options` TEXT"
				+ ", `answer_options_zh` TEXT"
				+ ", PRIMARY KEY (reply_slip_id, question_id)"
				+  ")";
		db.execSQL(CREATE_TABLE_REPLY_SLIP);
		
		// Leave reasons per school. LeaveReasonSchemaToDB takes the school from the selected
		// school preference.
		final String CREATE_TABLE_LEAVE_REASON= "CREATE TABLE IF NOT EXISTS TABLE_LEAVE_REASON"
				+ "("
				+ "`school_id` INTEGER "
				+ ",`reason_id` INTEGER "
				+ ",`name` TEXT"
				+ ",`name_zh` TEXT"
				+ ",`status` INTEGER"
				+ ", PRIMARY KEY (school_id, reason_id)"
				+ ")";
		db.execSQL(CREATE_TABLE_LEAVE_REASON);

		// Records which items the user has added to the device calendar, as (id, type) pairs. Type
		// 1 is a school schedule entry, 2 an event and 3 a notice, as the added_cal subqueries in
		// getCalendarList use them.
		final String CREATE_TABLE_ADD_CALENDAR= "CREATE TABLE IF NOT EXISTS TABLE_ADD_CALENDAR"
				+ "("
				+ "`id` INTEGER"
				+ ",`type` INTEGER"
				+ ",PRIMARY KEY (id, type)"
				+ ")";
		db.execSQL(CREATE_TABLE_ADD_CALENDAR);
		
		// Useful resources. post_date is TEXT and getUsefulResourcesList compares it as a string
		// against the current time formatted by Constants.datetimesdf, so both must use the same
		// layout for the comparison to hold.
		final String CREATE_TABLE_USEFUL_RESOURCES= "CREATE TABLE IF NOT EXISTS TABLE_USEFUL_RESOURCES"
				+ "("
				+ "`useful_resources_id` INTEGER PRIMARY KEY"
				+ ",`title` TEXT"
				+ ",`category` INTEGER"
				+ ",`post_date` TEXT"
				+ ",`status` INTEGER"
				+ ",`pdf_path` TEXT"
				+ ")";
		db.execSQL(CREATE_TABLE_USEFUL_RESOURCES);
		
		// Gallery albums keyed by activity_id. Each album's photos live in TABLE_GALLERY_DETAILS
		// under the same activity_id.
		final String CREATE_TABLE_GALLERY_LIST= "CREATE TABLE IF NOT EXISTS TABLE_GALLERY_LIST"
				+ "("
				+ "`activity_id` INTEGER PRIMARY KEY"
				+ ",`title` TEXT"
				+ ",`create_date` DATETIME"
				+ ",`status` INTEGER"
				+ ",`cover_image` TEXT"
				+ ")";
		db.execSQL(CREATE_TABLE_GALLERY_LIST);
		
		// Photos of gallery albums, ordered by seq and linked by activity_id.
		// GalleryListSchemaToDB writes them together with their album.
		final String CREATE_TABLE_GALLERY_DETAILS= "CREATE TABLE IF NOT EXISTS TABLE_GALLERY_DETAILS"
				+ "("
				+ "`module_image_id` INTEGER PRIMARY KEY"
				+ ",`seq` INTEGER"
				+ ",`activity_id` INTEGER"
				+ ",`image_path` TEXT"
				+ ",`create_date` DATETIME"
				+ ",`status` INTEGER"
				+ ")";
		db.execSQL(CREATE_TABLE_GALLERY_DETAILS);
        // Seeds the fourteen day offsets only when the table is empty. number is the primary key,
        // so seeding an already filled table a second time would fail on the duplicates.
        if(checkingNumberTableData(db)){
            String sql = "insert INTO TABLE_NUMBER_DAY (number) VALUES (0),(1),(2),(3),(4),(5),(6),(7),(8),(9),(10),(11),(12),(13)";
            db.execSQL(sql);
        }
	}

    /**
     * Counts the rows of TABLE_NUMBER_DAY with the database handed to onCreate, since
     * getMyDataBase must not be used while the helper is still creating the file. It returns true
     * only when the table has no rows and closes its cursor before returning.
     */
    public boolean checkingNumberTableData(SQLiteDatabase db){
        boolean need_insert_data = false;
        String sql = "SELECT * from TABLE_NUMBER_DAY";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        if(cursor.getCount() == 0){
            need_insert_data = true;
        }
        else{
            need_insert_data = false;
        }
        cursor.close();
        return need_insert_data;
    }
	
	/**
	 * Only logs the new version and changes no table. With DATABASE_VER at 1 this never runs, and
	 * raising the version alone would leave existing installs on the old schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		ProjectUtil.printLog(TAG, "new Version : "+ newVersion);
	}
	/**
	 * Returns the stored last update time of one data area for a student, or an empty string when
	 * no row matches. The type number selects the column, and the value is read as the text SQLite
	 * stores. updateUT uses the same type to column mapping, so both switches must be changed
	 * together.
	 */
	public String getUT(Context mContext, int student_id, int school_id, int type){
        String ut = "";
        SQLiteDatabase db = getMyDataBase();
        Cursor cursor = null;
        String sql = "";
        String col = "";
        // Maps the type to a column of TABLE_STUDENT_INFO. For example, type 5 selects cal_ut and
        // type 10 selects gallery_ut.
        switch (type){
            case 1:
               col = "msg_ut";
               break;
            case 2:
                col = "news_ut";
                break;
            case 3:
                col = "profile_ut";
                break;
            case 4:
                col = "support_page_ut";
                break;
            case 5:
                col = "cal_ut";
                break;
            case 6:
                col = "notices_ut";
                break;
            case 7:
                col = "activity_log_ut";
                break;
            case 8:
                col = "main_page_ut";
                break;
            case 9:
                col = "useful_resources_ut";
                break;
            case 10:
                col = "gallery_ut";
                break;
        }
        // news update time is shared by the whole school
        if(type != 2) {
            sql = "SELECT " + col + " from TABLE_STUDENT_INFO " +
                    "where student_id = ? and school_id = ?;";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(student_id),
                    String.valueOf(school_id)});
        }
        else{
            // A school with several students matches several rows here, and the first row returned
            // is used. updateUT writes news_ut on all of them, so they hold the same value.
            sql = "SELECT " + col + " from TABLE_STUDENT_INFO " +
                    "where school_id = ?;";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(school_id)});
        }

        // Only the first row is read. When no row matches, ut stays an empty string, which callers
        // receive as the result.
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            ut = cursor.getString(cursor.getColumnIndex(col));
        }
        cursor.close();
        return ut;
	}
	/**
	 * Writes the update time string into the column selected by type, using the same mapping as
	 * getUT. It does not insert rows, so nothing changes when the student or school row does not
	 * exist yet.
	 */
	public void updateUT(Context mContext, int student_id, int school_id, String  updateUT, int type){
        ProjectUtil.printLog(TAG, " updateUT :  start");
        SQLiteDatabase db = getMyDataBase();
        String col = "";
        switch (type){
            case 1:
                col = "msg_ut";
                break;
            case 2:
                col = "news_ut";
                break;
            case 3:
                col = "profile_ut";
                break;
            case 4:
                col = "support_page_ut";
                break;
            case 5:
                col = "cal_ut";
                break;
            case 6:
                col = "notices_ut";
                break;
            case 7:
                col = "activity_log_ut";
                break;
            case 8:
                col = "main_page_ut";
                break;
            case 9:
                col = "useful_resources_ut";
                break;
            case 10:
                col = "gallery_ut";
                break;
        }
        ContentValues values = new ContentValues();
        values.clear();
        values.put(col, updateUT);
        // For types other than news, only the row of the given student and school pair changes.
        // For news (type 2), every student row of that school gets the new value, which keeps
        // getUT's school-wide read consistent.
        if(type != 2) {
            db.update("TABLE_STUDENT_INFO",
                    values,
                    " student_id = ? and school_id = ?",
                    new String[]{String.valueOf(student_id),
                            String.valueOf(school_id)});
        }
        else{
            db.update("TABLE_STUDENT_INFO",
                    values,
                    " school_id = ?",
                    new String[]{String.valueOf(school_id)});
        }
	}

	/**
	 * Opens the writable database on first use and reuses that handle afterwards. Every other
	 * method of this helper goes through it, so the first query of the app creates the file and
	 * triggers onCreate.
	 */
	public SQLiteDatabase getMyDataBase(){
		if( database == null){
			database = this.getWritableDatabase();
		}
		// Replaces a handle that has been closed since it was cached, so callers always get an
		// open database.
		if( !database.isOpen() ){
			database = this.getWritableDatabase();
		}
		return database;
	}
	/**
	 * Copies the database file to DRAROVIA/DRAROVIA.db on external storage. getMyDataBase runs first
	 * so the file exists before it is read. If the folder cannot be created, nothing is copied. An
	 * IOException is printed and does not reach the caller.
	 */
	public void exportDB(Context context){
		getMyDataBase();
		File sd = new File(Environment
				.getExternalStorageDirectory()+File.separator+"DRAROVIA"+File.separator);
		Log.wtf("checking ", "accessing");
		boolean success = true;
		if (!sd.exists()) {
			Log.wtf("checking ", "creating");
			success = sd.mkdirs();
		}
		if (success) {
			Log.wtf("checking ", "exporting");
			File data = Environment.getDataDirectory();
			// Environment.getDataDirectory() is /data, so this resolves to
			// /data/data/<package>/databases/DRAROVIA.db.
			String currentDBPath = "/data/"+ context.getPackageName() +"/databases/"+DATABASE_NAME;
			String backupDBPath = DATABASE_NAME;
			File currentDB = new File(data, currentDBPath);
			File backupDB = new File(sd, backupDBPath);

			try {
				FileChannel src = new FileInputStream(currentDB).getChannel();
				FileChannel dst = new FileOutputStream(backupDB).getChannel();
				// The copy starts at position 0 and asks for src.size() bytes, so the copy is
				// written from the start of the database file.
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();

			} catch (IOException e) {

				e.printStackTrace();

			}

		}
	}
	
	/**
	 * Stores the parent's credentials and the base image link as one device row. CONFLICT_REPLACE
	 * overwrites the row with the same parent_id, so calling this again for the same parent
	 * refreshes all four values.
	 */
	public void SMSSchemaToDB(Context mContext, String parent_id, String token, String img_link, String push_token){
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        values.clear();
        values.put("parent_id", parent_id);
        values.put("push_token", push_token);
        values.put("image_link", img_link);
        values.put("token", token);
        db.insertWithOnConflict("TABLE_DEVICE_DATA", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * Records that an item of the given type was added to the device calendar. Replacing on
	 * conflict makes a repeated call for the same (id, type) pair leave one row, which
	 * checkAddedCalendar and the added_cal subqueries then count.
	 */
	public void addCal(Context mContext, int id, int type){
        ProjectUtil.printLog(TAG, " addCal :  id");
        ProjectUtil.printLog(TAG, " type :  type");
        ContentValues values = new ContentValues();
        values.clear();
        values.put("id", id);
        values.put("type", type);
        SQLiteDatabase db = getMyDataBase();
        db.insertWithOnConflict("TABLE_ADD_CALENDAR", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * Upserts each reason under the currently selected school. The school id is read from
	 * preferences on every iteration and not taken from the model, so the selection must already
	 * point at the school these reasons belong to.
	 */
	public void LeaveReasonSchemaToDB(Context mContext, ArrayList<LeaveReasonModel> reasonModels){
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
		for(int i = 0 ; i < reasonModels.size();i++){
			values.clear();
			values.put("school_id", SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)));
			values.put("reason_id", reasonModels.get(i).getReason_id());
			values.put("name", reasonModels.get(i).getName());
			values.put("name_zh", reasonModels.get(i).getName_zh());
			values.put("status", reasonModels.get(i).getStatus());
			db.insertWithOnConflict("TABLE_LEAVE_REASON", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	

	/**
	 * Returns the active reasons (status 1) of one school ordered by reason_id, or an empty list
	 * when none are stored.
	 */
	public ArrayList<LeaveReasonModel> getLeaveReasonList(Context mContext, int school_id){
        ArrayList<LeaveReasonModel> leaveReasonModels = new ArrayList<>();
        getMyDataBase();
        Cursor cursor;
        String sql = " SELECT * FROM TABLE_LEAVE_REASON WHERE status = 1 and school_id = ? order by reason_id; ";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(school_id)});
        while (cursor.moveToNext()) {
			LeaveReasonModel leaveReasonModel = new LeaveReasonModel();
			leaveReasonModel.setSchool_id(cursor.getInt(cursor.getColumnIndex("school_id")));
			leaveReasonModel.setReason_id(cursor.getInt(cursor.getColumnIndex("reason_id")));
			leaveReasonModel.setName(cursor.getString(cursor.getColumnIndex("name")));
			leaveReasonModel.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
			leaveReasonModel.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			leaveReasonModels.add(leaveReasonModel);
		}
        cursor.close();
		return leaveReasonModels;
	}
	
	/**
	 * Builds the auth model from the first device row. Both fields are empty strings when the
	 * table has no rows, so callers can test emptiness instead of null.
	 */
	public BasicAuthModel getBasicAuthData(Context mContext){
		BasicAuthModel authModel = new BasicAuthModel();
        Cursor cursor;
        String sql = "SELECT parent_id, token from TABLE_DEVICE_DATA ;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{});
        String parent_id = "";
        String token = "";
        if(cursor.getCount() == 0){
        	parent_id = "";
        	token = "";
        }
        else{
        	cursor.moveToFirst();
        	parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
        	token = cursor.getString(cursor.getColumnIndex("token"));
        }
        authModel.setParent_id(parent_id);
        authModel.setToken(token);
        cursor.close();
		return authModel;
	}
	
	/**
	 * Returns the token only when exactly one device row exists. With zero rows or more than one
	 * row it returns an empty string, so a stale second parent row makes the token unavailable.
	 */
	public String getTokenFromDB(){
        Cursor cursor;
        String sql = "SELECT token from TABLE_DEVICE_DATA ;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{});
        
        String token = "";
        if(cursor.getCount() == 0){
        	token = "";
        }
        else if(cursor.getCount() > 1){
        	token = "";
        }
        else if(cursor.getCount() == 1){
        	cursor.moveToFirst();
        	token = cursor.getString(cursor.getColumnIndex("token"));
        }
        cursor.close();
		return token;
	}

	/**
	 * Returns the ids from the given list whose news rows are marked read (have_read 1) and
	 * already published as of now. An empty input returns an empty list without running a query.
	 * Ids missing from the table or not yet published are left out of the result.
	 */
	public ArrayList<Integer> checkReadNews(Context mContext,ArrayList<Integer> news_id_list){
        ProjectUtil.printLog(TAG, " checkReadNews :  start");
        // Sets the default time zone of the whole process to GMT+08:00 before taking the current
        // time. The change stays in effect afterwards for every formatter or Calendar that uses
        // the default zone, including ones in other classes.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Date now = new Date();
		ArrayList<Integer> readNewsList = new ArrayList<>();
		if(news_id_list.size() > 0){
			String sql = "";
			// The cut-off is the current time formatted by Constants.datetimesdf. publish_date is
			// compared to it as text, so a news item dated later than now is excluded even when it
			// has been read.
			String where_case = " WHERE have_read = 1 and publish_date <= '"+Constants.datetimesdf.format(now)+"' and school_news_id IN ( ";
			// Joins the ids with commas into the IN list. For the input [5, 9] the clause ends
			// with "IN ( 5 , 9 )".
			for(int i = 0 ; i < news_id_list.size(); i++){
				if(i==0){
					where_case += String.valueOf(news_id_list.get(i));
				}
				else{
					where_case += " , "+String.valueOf(news_id_list.get(i));
				}
			}
			where_case += " )";
			sql = "SELECT * from TABLE_SCHOOL_NEWS_LIST"+ where_case;
			ProjectUtil.printLog(TAG, " checkReadNews sql : "+ sql);
            Cursor cursor = getMyDataBase().rawQuery(sql, new String[]{});
            ProjectUtil.printLog(TAG, " checkReadNews cursor size : "+ cursor.getCount());
            while (cursor.moveToNext()) {
				readNewsList.add(cursor.getInt(cursor.getColumnIndex("school_news_id")));
			}
            cursor.close();
		}
		return readNewsList;
	}
	
	/**
	 * Sets the token on every device row, since the statement has no WHERE clause.
	 */
	public void updateTokenToDB(Context mContext, String token){
		String sql = "update TABLE_DEVICE_DATA set token = ? ;";
		getMyDataBase().execSQL(sql,  new String[]{token});
	}
	
	/**
	 * Marks messages of one student at one school as read. A message_id is matched only together
	 * with that student and school.
	 */
	public void updateMessageRead(Context mContext, int msg_id, int student_id, int school_id){
		// msg_id -1 marks every message of the student as read
		if(msg_id != -1){
			String sql = "update TABLE_SCHOOL_MESSAGE_LIST set read_status = 1 where message_id = '"+msg_id+"' and student_id =? and school_id = ?;";
			getMyDataBase().execSQL(sql,  new String[]{String.valueOf(student_id), String.valueOf(school_id)});
		}
		else{
			String sql = "update TABLE_SCHOOL_MESSAGE_LIST set read_status = 1 where student_id =? and school_id = ?;";
			getMyDataBase().execSQL(sql,  new String[]{String.valueOf(student_id), String.valueOf(school_id)});
		}
	}
	/**
	 * Counts the student's messages that are active (status 1) and still unread (read_status 0) by
	 * taking the size of the result cursor.
	 */
	public int getUnreadMsgCnt(Context mContext, int student_id, int school_id){
        Cursor cursor;
        String sql = "SELECT * from TABLE_SCHOOL_MESSAGE_LIST where read_status = 0 and status = 1 and student_id = ? and school_id = ?;";
        ProjectUtil.printLog(TAG, " getUnreadMsgCnt student_id : " + student_id);
        ProjectUtil.printLog(TAG, " getUnreadMsgCnt school_id : " + school_id);
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(student_id), String.valueOf(school_id)} );
        int cnt = cursor.getCount();
        cursor.close();
        ProjectUtil.printLog(TAG, " getUnreadMsgCnt cnt : " + cnt);
		return cnt;
	}
	
	/**
	 * Returns the stored timetable path prefixed with the image link from getImageLink, or an
	 * empty string when no timetable row exists.
	 */
	public String getTimeTableSchedule(Context mContext){
        String schedule_path="";
        Cursor cursor;
        String sql = "SELECT schedule_path from TABLE_TIMETABLE ;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{});
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            schedule_path = getImageLink(mContext)+cursor.getString(cursor.getColumnIndex("schedule_path"));
            ProjectUtil.printLog(TAG, " getTimeTableSchedule img path : " + schedule_path);
        }
        cursor.close();
		return schedule_path;
	}
	
	/**
	 * Returns the page text in English when language equals Constants.LANGUAGE_ENGLISH and from
	 * content_zh for any other value. The result is an empty string when no page has that id.
	 */
	public String getSupportivePageContent(Context mContext, int id, int language){
        String content = "";
        Cursor cursor;
        String col = "";
        if (language == Constants.LANGUAGE_ENGLISH) {
            col = "content";
        }
        else{
            col = "content_zh";
        }
        String sql = "SELECT "+col+" FROM TABLE_SUPPORT_PAGE WHERE supportive_page_id = ?";
        ProjectUtil.printLog(TAG, " getSupportivePageContent col : "+col);
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(id)});
        
        if(cursor.getCount() > 0){
        	cursor.moveToFirst();
        	content = cursor.getString(cursor.getColumnIndex(col));
        }
        cursor.close();
		return content;
	}
	
	/**
	 * Returns the base link stored with the device data, which other getters put in front of
	 * relative image and file paths. The result is an empty string when no device row exists, so
	 * those paths then stay relative.
	 */
	public String getImageLink(Context mContext){
        String image_link = "";
        Cursor cursor;
        String sql = "SELECT image_link from TABLE_DEVICE_DATA ;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{});
        
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            image_link = cursor.getString(cursor.getColumnIndex("image_link"));
        }
        cursor.close();
		return image_link;
	}
	
	/**
	 * Overwrites the stored profile image path of one student at one school. No row is inserted
	 * when the pair is not stored yet.
	 */
	public void updateProfileImage(Context mContext, String path, int student_id, int school_id){
        ProjectUtil.printLog(TAG, " updateProfileImage : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        values.clear();
        values.put("profile_image", path);
        ProjectUtil.printLog(TAG, " updateProfileImage path : " + path);
        ProjectUtil.printLog(TAG, " updateProfileImage student_id : " + student_id);
        ProjectUtil.printLog(TAG, " updateProfileImage school_id : " + school_id);
        db.update("TABLE_STUDENT_INFO", values, " student_id = ? and school_id = ? ",
                new String[]{String.valueOf(student_id), String.valueOf(school_id)});
	}
	
	/**
	 * Overwrites the nickname of one student at one school and inserts no row. The language
	 * argument does not affect what is written.
	 */
	public void updateNickName(Context mContext, int student_id, int school_id, String nickName, int language){
        ProjectUtil.printLog(TAG, " updateNickName  :  start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        values.clear();
        values.put("student_nick_name", nickName);
        db.update("TABLE_STUDENT_INFO", values, " student_id = ? and school_id = ?",
                new String[]{String.valueOf(student_id),
                        String.valueOf(school_id)});
	}
	
	/**
	 * Writes the given value into reply_status, not into status. getNoticesList derives its filter
	 * status from reply_status, so the new value changes which filter the notice appears under.
	 */
	public void updateNoticeStatus(Context mContext, int student_notice_id, int status){
        ProjectUtil.printLog(TAG, " updateNoticeStatus  :  start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        values.clear();
        values.put("reply_status", status);
        db.update("TABLE_NOTICE_LIST", values, " student_notice_id = ? ",
                new String[]{String.valueOf(student_notice_id)});

	}
	
	/**
	 * Returns the raw stored path without the image link prefix. The result is an empty string
	 * when the student is not stored.
	 */
	public String getProfileImage(Context mContext, int student_id, int school_id){
        String profile_image = "";
        Cursor cursor;
        String sql = "SELECT profile_image from TABLE_STUDENT_INFO where student_id = ? and school_id = ? ;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(student_id),  String.valueOf(school_id)});
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            profile_image = cursor.getString(cursor.getColumnIndex("profile_image"));
        }
        cursor.close();
		return profile_image;
	}

	/**
	 * Returns the stored theme of the school, or 0 when the school has no row.
	 */
	public int getSchoolTheme(Context mContext, int school_id){
        int theme = 0;
        Cursor cursor;
        String sql = "SELECT theme from TABLE_SCHOOL_DETAIL where school_id = ?;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(school_id)});

        if(cursor.getCount() > 0){
        	cursor.moveToFirst();
        	theme = cursor.getInt(cursor.getColumnIndex("theme"));
        }
        cursor.close();
		return theme;
	}
	
	/**
	 * Changes only the theme column of an existing school row. Nothing is inserted for an unknown
	 * school.
	 */
	public void updateSchoolTheme(Context mContext, int theme, int school_id){
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        values.clear();
        values.put("theme", theme);
        db.update("TABLE_SCHOOL_DETAIL", values, "school_id = ?",
                new String[]{String.valueOf(school_id)});

	}
	
	/**
	 * Returns the active students (status 1) ordered by student_id. For each student it runs two
	 * more queries, one for the school's short names, logo and theme and one for the class names,
	 * and fills these fields only when a matching row exists.
	 */
	public ArrayList<StudentDetailsModel> getStudentInfoList(Context mContext){
        ArrayList<StudentDetailsModel> students = new ArrayList<>();
        Cursor cursor;
        String sql = "SELECT * from TABLE_STUDENT_INFO where status = 1 order by student_id ;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{});
        ProjectUtil.printLog(TAG, " getStudentInfoList cursor size  : "+ cursor.getCount());
        while (cursor.moveToNext()) {
			StudentDetailsModel student = new StudentDetailsModel();
			student.setStudent_id(cursor.getInt(cursor.getColumnIndex("student_id")));
			// Names are stored through ProjectUtil.encryptStr by the writers here, so they are
			// passed through decryptStr to restore the readable text.
			student.setName(ProjectUtil.decryptStr(cursor.getString(cursor.getColumnIndex("student_name"))));
			student.setName_zh(ProjectUtil.decryptStr(cursor.getString(cursor.getColumnIndex("student_name_zh"))));
			student.setNick_name(cursor.getString(cursor.getColumnIndex("student_nick_name")));
			student.setUnsigned(cursor.getString(cursor.getColumnIndex("unsigned")));
			student.setParent_name(cursor.getString(cursor.getColumnIndex("parent_name")));
			student.setProfile_image(cursor.getString(cursor.getColumnIndex("profile_image")));
			ProjectUtil.printLog(TAG, " getStudentInfoList profile image : "+ student.getProfile_image());
			student.setSchool_id(cursor.getInt(cursor.getColumnIndex("school_id")));
			student.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			student.setClass_id(cursor.getInt(cursor.getColumnIndex("class_id")));

			String schoolSQL = "SELECT * from TABLE_SCHOOL_DETAIL where school_id = ?;";
            Cursor cursor2 = getMyDataBase().rawQuery(schoolSQL, new String[]{String.valueOf(student.getSchool_id())});


			if(cursor2.getCount() > 0){
				cursor2.moveToFirst();
				student.setSchool_name(cursor2.getString(cursor2.getColumnIndex("short_name")));
				student.setSchool_name_zh(cursor2.getString(cursor2.getColumnIndex("short_name_zh")));
				student.setSchool_logo(cursor2.getString(cursor2.getColumnIndex("logo")));
				student.setSchool_theme(cursor2.getInt(cursor2.getColumnIndex("theme")));
			}
				
			// The class id is joined into the SQL as a number. It still matches TABLE_CLASS rows
			// whose class_id was stored as text, because the column's TEXT affinity is applied to
			// the literal.
			String class_sql = "SELECT * from TABLE_CLASS where class_id = "+student.getClass_id()+";";
            Cursor cursor3 = getMyDataBase().rawQuery(class_sql, new String[]{});


			if(cursor3.getCount() > 0 ){
				cursor3.moveToFirst();
				student.setClass_name(cursor3.getString(cursor3.getColumnIndex("class_name")));
				student.setClass_name_zh(cursor3.getString(cursor3.getColumnIndex("class_name_zh")));
			}
			cursor2.close();
			cursor3.close();
			students.add(student);
		}
        cursor.close();
		return students;
	}
	/**
	 * Returns the lowest student_id stored for the school, because the rows are ordered ascending
	 * and only the first is read. The result is 0 when the school has no students.
	 */
	public int getStudentInfoBySchoolID(Context mContext, int school_id){
        int student_id = 0;
        Cursor cursor;
        String sql = "SELECT student_id FROM TABLE_STUDENT_INFO WHERE school_id = ? order by student_id ;";
       
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(school_id)});
        ProjectUtil.printLog(TAG, " getStudentInfoBySchoolID cursor size : "+ cursor.getCount());
        if(cursor.getCount() > 0){
           cursor.moveToFirst();
           student_id = cursor.getInt(cursor.getColumnIndex("student_id"));
   	    }
        cursor.close();
		return student_id;
	}

	/**
	 * Stores the students from the SMS authentication result as active rows and upserts each
	 * student's class names. Names are stored after passing through ProjectUtil.encryptStr, and
	 * unsigned is set to an empty string.
	 */
	public void SMSAUTHStudentListSchemaToDB(Context mContext, ArrayList<StudentDetailsModel> studentDetailsModels){
        SQLiteDatabase db = getMyDataBase();
        StudentDetailsModel student;
        ProjectUtil.printLog(TAG, " SMSAUTHStudentListSchemaToDB  : start");
        for(int i = 0 ; i < studentDetailsModels.size(); i++){
        	ProjectUtil.printLog(TAG, " SMSAUTHStudentListSchemaToDB profile image : "+ studentDetailsModels.get(i).getProfile_image());
        	student = studentDetailsModels.get(i);
        	ContentValues values = new ContentValues();
            values.clear();
            values.put("student_id", student.getStudent_id());
            values.put("student_name", ProjectUtil.encryptStr(student.getName()));
            values.put("student_name_zh", ProjectUtil.encryptStr(student.getName_zh()));
            values.put("school_id", student.getSchool_id());
            values.put("profile_image", student.getProfile_image());
            values.put("status", 1);
            values.put("class_id", student.getClass_id());
            values.put("unsigned", "");
            values.put("parent_name", student.getParent_name());
            ContentValues class_values = new ContentValues();
            class_values.put("class_id", student.getClass_id());
            class_values.put("class_name", student.getClass_name());
            class_values.put("class_name_zh", student.getClass_name_zh());
            db.insertWithOnConflict("TABLE_CLASS", null, class_values, SQLiteDatabase.CONFLICT_REPLACE);
            
            // CONFLICT_REPLACE deletes an existing row of the same student and school before
            // inserting. Columns not set here, such as the nickname and every _ut time, therefore
            // fall back to their defaults for a student that was already stored.
            db.insertWithOnConflict("TABLE_STUDENT_INFO", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
	}
	
	/**
	 * Upserts students from the profile data, together with their class and school rows. Existing
	 * student and school rows are updated instead of replaced, so columns not written here, such
	 * as the nickname, the _ut times and the school's full names and descriptions, keep their
	 * stored values.
	 */
	public void MyProfileStudentsSchemaToDB(Context mContext, ArrayList<StudentDetailsModel> studentDetailsModels){
        ProjectUtil.printLog(TAG, " MyProfileStudentsSchemaToDB  : start");
        ProjectUtil.printLog(TAG, " MyProfileStudentsSchemaToDB  :  size "+studentDetailsModels.size());
        SQLiteDatabase db = getMyDataBase();
        StudentDetailsModel student;
        
        for(int i = 0 ; i < studentDetailsModels.size(); i++){
        	ProjectUtil.printLog(TAG, " MyProfileStudentsSchemaToDB profile image  : "+ studentDetailsModels.get(i).getProfile_image());
        	ProjectUtil.printLog(TAG, " MyProfileStudentsSchemaToDB profile unsigned  : "+ studentDetailsModels.get(i).getUnsigned());
        	student = studentDetailsModels.get(i);
        	ContentValues values = new ContentValues();
            values.clear();
            values.put("student_id", student.getStudent_id());
            values.put("student_name", ProjectUtil.encryptStr(student.getName()));
            values.put("student_name_zh", ProjectUtil.encryptStr(student.getName_zh()));
            values.put("school_id", student.getSchool_id());
            values.put("profile_image", student.getProfile_image());
            values.put("status", student.getStatus());
            values.put("class_id", student.getClass_id());
            values.put("parent_name", student.getParent_name());
            // Converts the flag text into the stored column value: the text "false" becomes "0"
            // and any other text becomes "1", so "true" becomes "1".
            if(student.getUnsigned().equals("false")){
            	values.put("unsigned", "0");
            }
            else{
            	values.put("unsigned", "1");
            }
            
            Cursor temp_cursor = null;
            String sql = "SELECT * from TABLE_STUDENT_INFO"
                    + " where student_id = ? and school_id = ? ;";
            temp_cursor = db.rawQuery(sql, new String[]{String.valueOf(student.getStudent_id()), String.valueOf(student.getSchool_id())});
            // Checks whether the student and school pair exists. A missing pair is inserted and an
            // existing one is updated in place, which avoids the column resets that a replace
            // would cause.
            if(temp_cursor.getCount() == 0){
            	db.insertWithOnConflict("TABLE_STUDENT_INFO", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            else{
            	db.update("TABLE_STUDENT_INFO", 
            			values, 
            			"student_id = ? and school_id = ? ",
                        new String[]{String.valueOf(student.getStudent_id()),
                                String.valueOf(student.getSchool_id())});
            }
            
            ContentValues class_values = new ContentValues();
            class_values.clear();
            class_values.put("class_id", student.getClass_id());
            class_values.put("class_name", student.getClass_name());
            class_values.put("class_name_zh", student.getClass_name_zh());
            
            // Class rows are replaced outright because class_id, class_name and class_name_zh are
            // all of the columns of TABLE_CLASS, so nothing else is lost.
            db.insertWithOnConflict("TABLE_CLASS", null, class_values, SQLiteDatabase.CONFLICT_REPLACE);
            temp_cursor.close();
            
            Cursor school_cursor = null;
            ContentValues school_values = new ContentValues();
            school_values.clear();
            school_values.put("school_id", student.getSchool_id());
            school_values.put("short_name", student.getSchool_name());
            school_values.put("short_name_zh", student.getSchool_name_zh());
            school_values.put("logo", student.getSchool_logo());
            school_values.put("theme", student.getSchool_theme());
            
            String school_sql = "SELECT * from TABLE_SCHOOL_DETAIL"
                    + " where school_id = ?;";
            school_cursor = db.rawQuery(school_sql, new String[]{String.valueOf(student.getSchool_id())});
            // A new school gets a row with only short names, logo and theme. An existing school is
            // updated so its full names and descriptions survive.
            if(school_cursor.getCount() == 0){
            	db.insertWithOnConflict("TABLE_SCHOOL_DETAIL", null, school_values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            else{
                db.update("TABLE_SCHOOL_DETAIL",
                        school_values, " school_id = ? ",
                        new String[]{String.valueOf(student.getSchool_id())});
            } 
            school_cursor.close();
        }
	}

	/**
	 * Upserts each publication by publication_id. Rows are not removed here, so
	 * clearPublicationTable must be called first when a full list is to replace the stored one.
	 */
	public void PublicationSchemaToDB(Context mContext, ArrayList<PublicationModel> publications){
        SQLiteDatabase db = getMyDataBase();
        PublicationModel publication;
        for(int i = 0 ; i < publications.size(); i++){
        	publication = publications.get(i);
        	ContentValues values = new ContentValues();
            values.clear();
            values.put("publication_id", publication.getPublication_id());
            values.put("title", publication.getTitle());
            values.put("post_date", publication.getPost_date());
            values.put("pdf_path", publication.getPdf_path());
            values.put("status", publication.getStatus());
            db.insertWithOnConflict("TABLE_PUBLICATION_LIST", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
	}
	/**
	 * Returns every publication with status 1, newest post_date first. The start and end dates are
	 * written to the log only and do not filter the query.
	 */
	public ArrayList<PublicationModel> getPublicationList(Context mContext, String start_date, String end_date){
        ProjectUtil.printLog(TAG, " getPublicationList  : start");
        ArrayList<PublicationModel> publicationList = new ArrayList<>();
        ProjectUtil.printLog(TAG, " getPublicationList start date  : "+start_date);
        ProjectUtil.printLog(TAG, " getPublicationList end date  : "+end_date);
        Cursor cursor;
        String sql = "SELECT * from TABLE_PUBLICATION_LIST where STATUS = 1 order by post_date desc ;";
        cursor = getMyDataBase().rawQuery(sql, null);
        ProjectUtil.printLog(TAG, " getPublicationList size : "+ cursor.getCount());
        while (cursor.moveToNext()) {
        	PublicationModel publication = new PublicationModel();
        	publication.setPublication_id(cursor.getInt(cursor.getColumnIndex("publication_id")));
        	publication.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        	publication.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        	publication.setPost_date(cursor.getString(cursor.getColumnIndex("post_date")));
        	publication.setPdf_path(cursor.getString(cursor.getColumnIndex("pdf_path")));
        	publicationList.add(publication);
		}
        cursor.close();
		return publicationList;
	}
	/**
	 * Stores one school row per student in the list, using the school fields carried by each
	 * student model. The status written is the student's status.
	 */
	public void SMSAUTHSchoolSchemaToDB(Context mContext, ArrayList<StudentDetailsModel> studentDetailsModels){
        SQLiteDatabase db = getMyDataBase();

        StudentDetailsModel student;
        for(int i = 0 ; i < studentDetailsModels.size(); i++){
        	student = studentDetailsModels.get(i);
        	ContentValues values = new ContentValues();
        	values.clear();
        	values.put("school_id", student.getSchool_id());
        	values.put("logo", student.getSchool_logo());
        	values.put("theme", student.getSchool_theme());
        	values.put("status", student.getStatus());
        	values.put("short_name", student.getSchool_name());
        	values.put("short_name_zh", student.getSchool_name_zh());
            // Replacing deletes an existing row of the same school first, so its name, name_zh,
            // description and description_zh columns become null until SchoolDetailSchemaToDB
            // fills them again.
            db.insertWithOnConflict("TABLE_SCHOOL_DETAIL", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
	}
	
	/**
	 * Upserts a single student from the main page data, then replaces its class row and inserts or
	 * updates its school row. The unsigned flag and the nickname are not written, so an existing
	 * student keeps them.
	 */
	public void MainPageStudentSchemaToDB(Context mContext, StudentDetailsModel student){
        SQLiteDatabase db = getMyDataBase();


        ProjectUtil.printLog(TAG, " MainPageStudentSchemaToDB  : start");
        ContentValues values = new ContentValues();
        ProjectUtil.printLog(TAG, " MainPageStudentSchemaToDB profile image  : "+ student.getProfile_image_path());
        values.clear();
        values.put("student_id", student.getStudent_id());
        values.put("student_name", ProjectUtil.encryptStr(student.getName()));
        values.put("student_name_zh", ProjectUtil.encryptStr(student.getName_zh()));
        values.put("profile_image", student.getProfile_image_path());
        values.put("school_id", student.getSchool_id());
        values.put("status", student.getStatus());
        values.put("class_id", student.getClass_id());
        values.put("parent_name", student.getParent_name());
        
        Cursor temp_cursor = null;
        String sql = "SELECT * from TABLE_STUDENT_INFO"
                + " where student_id = ? and school_id = ? ;";
        temp_cursor = db.rawQuery(sql, new String[]{String.valueOf(student.getStudent_id()),
                String.valueOf(student.getSchool_id())});
        // Inserts when the pair is new and otherwise updates in place, so the _ut times stored on
        // the row are kept.
        if(temp_cursor.getCount() == 0){
        	db.insertWithOnConflict("TABLE_STUDENT_INFO", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        else{
        	db.update("TABLE_STUDENT_INFO",
                    values,
                    "student_id = ? and school_id = ?",
                    new String[]{String.valueOf(student.getStudent_id()),
                            String.valueOf(student.getSchool_id())});
        }
        temp_cursor.close();
        
        ContentValues class_values = new ContentValues();
        class_values.clear();
        class_values.put("class_id", student.getClass_id());
        class_values.put("class_name_zh", student.getClass_name_zh());
        class_values.put("class_name", student.getClass_name());
        
        db.insertWithOnConflict("TABLE_CLASS", null, class_values, SQLiteDatabase.CONFLICT_REPLACE);

        ContentValues school_values = new ContentValues();
        school_values.clear();
        school_values.put("school_id", student.getSchool_id());
        school_values.put("short_name", student.getSchool_name());
        school_values.put("short_name_zh", student.getSchool_name_zh());
        school_values.put("logo", student.getSchool_logo());
        school_values.put("theme", student.getSchool_theme());
        
        Cursor school_cursor = null;
        String school_sql = "SELECT * from TABLE_SCHOOL_DETAIL where school_id = ?;";
        school_cursor = db.rawQuery(school_sql, new String[]{String.valueOf(student.getSchool_id())});
        if(school_cursor.getCount() == 0){
        	db.insertWithOnConflict("TABLE_SCHOOL_DETAIL", null, school_values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        else{
            db.update("TABLE_SCHOOL_DETAIL", school_values, " school_id = ? ",
                    new String[]{String.valueOf(student.getSchool_id())});
        } 
        school_cursor.close();
	}
	
	/**
	 * Returns the school's short name in the language saved in preferences, the English column for
	 * Constants.LANGUAGE_ENGLISH and the Chinese one otherwise. The result is null when the school
	 * has no row.
	 */
	public String getSchoolShortName(Context mContext, int school_id){
        int lang = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext));
        String col = "";
        if(lang == Constants.LANGUAGE_ENGLISH){
            col = "short_name";
        }
        else{
            col = "short_name_zh";
        }

        String sql = "SELECT "+col+" FROM TABLE_SCHOOL_DETAIL WHERE school_id = ?;";
        Cursor cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(school_id)});
        String school_name;
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            school_name = cursor.getString(cursor.getColumnIndex(col));
        }
        else{
            school_name = null;
        }
        cursor.close();

        return school_name;
	}
	
	/**
	 * Returns the logo path prefixed with the image link, or null when the school has no row.
	 */
	public String getSchoolLogo(Context mContext, int school_id){
        String logo;
        String sql = "SELECT logo FROM TABLE_SCHOOL_DETAIL WHERE school_id = ?;";
        Cursor cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(school_id)});
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            logo = getImageLink(mContext)+cursor.getString(cursor.getColumnIndex("logo"));
            cursor.close();
        }
        else{
        	logo = null;
        	cursor.close();
        }
     
        return logo;
	}

	/**
	 * Inserts or updates a school's details. Only the name, short name and description of the
	 * language saved in preferences are written, so the other language's columns keep their stored
	 * values on update and stay null on a first insert.
	 */
	public void SchoolDetailSchemaToDB(Context mContext, SchoolDetailModel schoolDetail){
        ProjectUtil.printLog(TAG, " SchoolDetailSchemaToDB  : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        String sql = "SELECT * from TABLE_SCHOOL_DETAIL WHERE school_id =?";
        Cursor cursor = db.rawQuery(sql,  new String[]{String.valueOf(schoolDetail.getSchool_id())});
        if(cursor.getCount() > 0 ){
            values.clear();
            values.put("logo", schoolDetail.getLogo());
            values.put("theme", schoolDetail.getTheme());
            values.put("status", schoolDetail.getStatus());
            int language  = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext));
            // Any language value other than Constants.LANGUAGE_CHINESE writes the English columns.
            if(language == Constants.LANGUAGE_CHINESE){
                values.put("name_zh", schoolDetail.getName_zh());
                values.put("short_name_zh", schoolDetail.getShort_name_zh());
                values.put("description_zh", schoolDetail.getDescription_zh());
            }
            else{
                values.put("name", schoolDetail.getName());
                values.put("short_name", schoolDetail.getShort_name());
                values.put("description", schoolDetail.getDescription());
            }
            db.update("TABLE_SCHOOL_DETAIL", values, "school_id = ?",
                    new String[]{String.valueOf(schoolDetail.getSchool_id())});
        }
        else{
            values.clear();
            values.put("school_id", schoolDetail.getSchool_id());
            values.put("logo", schoolDetail.getLogo());
            values.put("theme", schoolDetail.getTheme());
            values.put("status", schoolDetail.getStatus());
            int language  = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext));
            if(language == Constants.LANGUAGE_CHINESE){
                values.put("name_zh", schoolDetail.getName_zh());
                values.put("short_name_zh", schoolDetail.getShort_name_zh());
                values.put("description_zh", schoolDetail.getDescription_zh());
            }
            else{
                values.put("name", schoolDetail.getName());
                values.put("short_name", schoolDetail.getShort_name());
                values.put("description", schoolDetail.getDescription());
            }
            db.insertWithOnConflict("TABLE_SCHOOL_DETAIL", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        cursor.close();

	}

	/**
	 * Upserts school images by module_image_id, all filed under the given school_id. Images that
	 * are no longer sent stay stored unless clearSchoolImageTable runs first.
	 */
	public void SchoolImageSchemaToDB(Context mContext, ArrayList<SchoolImageModel> schoolImages, int school_id){
        ProjectUtil.printLog(TAG, " SchoolImageSchemaToDB  : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < schoolImages.size(); i++){
        	values.clear();
        	values.put("module_image_id", schoolImages.get(i).getModule_image_id());
        	values.put("image_path", schoolImages.get(i).getImage_path());
        	values.put("seq", schoolImages.get(i).getSeq());
        	values.put("status", schoolImages.get(i).getStatus());
        	values.put("school_id", school_id);
        	db.insertWithOnConflict("TABLE_SCHOOL_DETAIL_IMAGE", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
	}
	
	/**
	 * Stores events for the student and school currently selected in preferences, replacing rows
	 * with the same key. The ids of the events themselves are not used for ownership, so the
	 * selection must match the data being saved.
	 */
	public void EventScheduleSchemaToDB(Context mContext, ArrayList<SchoolEventScheduleModel> events){
        ProjectUtil.printLog(TAG, " EventScheduleSchemaToDB  : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < events.size(); i++){
        	values.clear();
        	values.put("event_id", events.get(i).getEvent_id());
        	values.put("name", events.get(i).getName());
        	values.put("name_zh", events.get(i).getName_zh());
        	values.put("description", events.get(i).getDescription());
        	values.put("description_zh", events.get(i).getDescription_zh());
        	// A null or empty event date is replaced with a fixed placeholder date, since
        	// event_date is part of the primary key and the calendar queries compare it.
        	if(events.get(i).getEvent_date() != null && !events.get(i).getEvent_date().equals("")){
        		values.put("event_date", events.get(i).getEvent_date());
        	}
        	else{
        		values.put("event_date", "1900-01-01");
        	}
        	values.put("start_time", events.get(i).getStart_time());
        	values.put("end_time", events.get(i).getEnd_time());
        	values.put("venue", events.get(i).getVenue());
        	values.put("venue_zh", events.get(i).getVenue_zh());
        	values.put("status", events.get(i).getStatus());
        	// Reads the selected student and school from preferences on every iteration, so all
        	// events of one call go to the same pair.
        	values.put("student_id", SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)));
        	values.put("school_id", SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)));
        	db.insertWithOnConflict("TABLE_EVENT_SCHEDULE", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
	}
	
	/**
	 * Stores school schedule entries for the student and school selected in preferences. Entries
	 * with the same calendar_event_id for that pair are replaced.
	 */
	public void SchoolScheduleSchemaToDB(Context mContext, ArrayList<SchoolScheduleModel> school_schedules){
        ProjectUtil.printLog(TAG, " SchoolScheduleSchemaToDB  : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < school_schedules.size(); i++){
        	values.clear();
        	values.put("calendar_event_id", school_schedules.get(i).getCalendar_event_id());
        	values.put("name", school_schedules.get(i).getName());
        	values.put("name_zh", school_schedules.get(i).getName_zh());
        	values.put("description", school_schedules.get(i).getDescription());
        	values.put("description_zh", school_schedules.get(i).getDescription_zh());
        	values.put("remark", school_schedules.get(i).getRemark());
        	values.put("remark_zh", school_schedules.get(i).getRemark_zh());

        	// Missing start and end dates are replaced with the same placeholder date as in
        	// EventScheduleSchemaToDB, so the month comparisons in the calendar queries never see
        	// an empty date.
        	if(school_schedules.get(i).getStart_date() != null && !school_schedules.get(i).getStart_date().equals("")){
            values.put("start_date", school_schedules.get(i).getStart_date());
        	}
        	else{
        		values.put("start_date", "1900-01-01");
        	}
        	if(school_schedules.get(i).getEnd_date() != null && !school_schedules.get(i).getEnd_date().equals("")){
            values.put("end_date", school_schedules.get(i).getEnd_date());
        	}
        	else{
        		values.put("end_date", "1900-01-01");
        	}
        	values.put("type", school_schedules.get(i).getType());
        	values.put("status", school_schedules.get(i).getStatus());
        	values.put("student_id", SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)));
        	values.put("school_id", SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)));
        	db.insertWithOnConflict("TABLE_SCHOOL_SCHEDULE", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
	}
	
	/**
	 * Builds a list for fourteen days starting today, made of school schedule entries (type 1),
	 * events (type 2) and notices (type 3) of one student and school. Each day appears at least
	 * once, even when it has no item. Each row's date is parsed to fill in the weekday name, and a
	 * date that cannot be parsed raises ParseException to the caller.
	 */
	public ArrayList<TimeLineDataModel> getTimeLineList(Context mContext, int student_id, int school_id) throws ParseException {
        SimpleDateFormat sdf;
        ProjectUtil.printLog(TAG, " getTimeLineList  : start");
        SQLiteDatabase db = getMyDataBase();
        ArrayList<TimeLineDataModel> timeLineList = new ArrayList<>();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.DATE,0);
        String date1 = sdf.format(calendar.getTime());

        calendar.add(Calendar.DATE,14);
        String date2 = sdf.format(calendar.getTime());
        Cursor cursor;
        // The view is dropped and built again on every call, because CREATE VIEW fails when a view
        // of that name already exists.
        String drop_sql = "DROP VIEW IF EXISTS tempView;";
        getMyDataBase().execSQL(drop_sql);
        // view with one row per day from today to 13 days ahead
        String view_sql = "CREATE VIEW tempView AS SELECT number, DATE('now', '+' || number || ' day') as day FROM TABLE_NUMBER_DAY"
                +" WHERE number BETWEEN 0 AND 13; ";
        db.execSQL(view_sql);
        // The inner UNION gathers the three kinds of items with the same column layout. The LEFT
        // JOIN keeps every day of the view. A school schedule entry (type 1) matches every day
        // from its start date to its end date. Events and notices match only the day equal to
        // their own date. Rows are sorted by day, then by type.
        String select_sql =  "SELECT * FROM tempView tv " +
        "LEFT JOIN (" +
                                "SELECT COALESCE(a.calendar_event_id, 0) as id, " +
                                "0 as student_notice_id, " +
                                "a.name as name, " +
                                "a.name_zh as name_zh, " +
                                "a.remark as remark, " +
                                "a.remark_zh as remark_zh, "+
                                "COALESCE(1, 0) as type, " +
                                "a.start_date as date, " +
                                "null as start_time, "+
                                "null as end_time, "+
                                "null as venue, " +
                                "null as venue_zh , " +
                                "a.type as schedule_type, " +
                                "a.start_date as start_dt, " +
                                "a.end_date as end_dt, " +
                                "a.description as description, " +
                                "a.description_zh as description_zh  " +
                                "FROM TABLE_SCHOOL_SCHEDULE a " +
                                "WHERE (a.student_id = ? or a.student_id is null) and (a.school_id = ? or a.school_id is null) and (a.status = 1 or a.status is null) and a.start_date IS NOT NULL " +
                                " UNION " +
                                "SELECT COALESCE(b.event_id, 0) as id, " +
                                "0 as student_notice_id, " +
                                "b.name as name, " +
                                "b.name_zh as name_zh, " +
                                "null as remark, " +
                                "null as remark_zh, "+
                                "COALESCE(2, 0) as type, " +
                                "b.event_date as date, " +
                                "b.start_time as start_time, "+
                                "b.end_time as end_time, " +
                                "b.venue as venue, " +
                                "b.venue_zh as venue_zh , " +
                                "1 as schedule_type, " +
                                "null as start_dt, " +
                                "null as end_dt, " +
                                "b.description as description, " +
                                "b.description_zh as description_zh " +
                                "FROM  TABLE_EVENT_SCHEDULE b " +
                                "WHERE (b.student_id = ? or b.student_id is null) and (b.school_id = ? or b.school_id is null) and (b.status = 1 or b.status is null) and b.event_date IS NOT NULL " +
                                "UNION  " +
                                "SELECT COALESCE(c.notice_id, 0) as id, " +
                                "c.student_notice_id as student_notice_id ," +
                                "c.name as name, " +
                                "c.name_zh as name_zh, " +
                                "null as remark, " +
                                "null as remark_zh, "+
                                "COALESCE(3, 0) as type, " +
                                "c.expiry_date as date, " +
                                "null as start_time, "+
                                "null as end_time, " +
                                "null as venue, " +
                                "null as venue_zh , " +
                                "1 as schedule_type, " +
                                "null as start_dt, " +
                                "null as end_dt, " +
                                "null as description, " +
                                "null as description_zh " +
                                "FROM  TABLE_NOTICE_LIST  c  " +
                                "WHERE (c.student_id = ? or c.student_id is null) and (c.school_id = ? or c.school_id is null) and (c.status = 1 or c.status is null) and c.expiry_date IS NOT NULL " +
                                ") zzzz ON zzzz.date = tv.day OR (zzzz.type = 1 AND tv.day BETWEEN zzzz.start_dt AND zzzz.end_dt)" +
                                "order by day, type";
        // The arguments pair student_id and school_id three times, once for each part of the
        // UNION, in the order their placeholders appear.
        cursor = db.rawQuery(select_sql,
        		new String[]{String.valueOf(student_id), String.valueOf(school_id),
				 String.valueOf(student_id),  String.valueOf(school_id),
				 String.valueOf(student_id), String.valueOf(school_id)});
	    // On a day with no items the joined columns are null. getInt then yields 0 for id, type
	    // and schedule_type, and getString yields null for the texts, so such rows come back with
	    // type 0.
	    while (cursor.moveToNext()){
	    	TimeLineDataModel timeLine = new TimeLineDataModel();
	    	timeLine.setId(cursor.getInt(cursor.getColumnIndex("id")));
	    	timeLine.setStudent_id(student_id);
	    	timeLine.setName(cursor.getString(cursor.getColumnIndex("name")));
	    	timeLine.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
	    	timeLine.setDescription(cursor.getString(cursor.getColumnIndex("description")));
	    	timeLine.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
	    	timeLine.setRemarks(cursor.getString(cursor.getColumnIndex("remark")));
	    	timeLine.setRemarks_zh(cursor.getString(cursor.getColumnIndex("remark_zh")));
	    	timeLine.setDate(cursor.getString(cursor.getColumnIndex("day")));
	    	timeLine.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
	    	timeLine.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
	    	timeLine.setVenue(cursor.getString(cursor.getColumnIndex("venue")));
	    	timeLine.setVenue_zh(cursor.getString(cursor.getColumnIndex("venue_zh")));
	    	timeLine.setSchool_schedule_type(cursor.getInt(cursor.getColumnIndex("schedule_type")));
	    	timeLine.setType(cursor.getInt(cursor.getColumnIndex("type")));
			// The weekday comes from ProjectUtil.convertDayOfWeek with Calendar's DAY_OF_WEEK
			// value of the parsed day. calendar is reused here after it produced date1 and date2.
			if(timeLine.getDate() != null){
				calendar.setTime(sdf.parse(timeLine.getDate()));
				timeLine.setDay(ProjectUtil.convertDayOfWeek(mContext, calendar.get(Calendar.DAY_OF_WEEK)));
			}
			timeLineList.add(timeLine);
		}
        cursor.close();
		return timeLineList;
	}
	/**
	 * Returns the school schedule entries, events and notices of one student and school for the
	 * month described by yy and mm. The items are ordered by date and then by type. A school
	 * schedule entry that spans several days is expanded into one entry per day. Each entry also
	 * reports whether it is recorded in TABLE_ADD_CALENDAR.
	 */
	public ArrayList<EventDetailsModel> getCalendarList(Context mContext, int student_id, int school_id, int yy, int mm){
        ProjectUtil.printLog(TAG, " getCalendarList  : start");
        SimpleDateFormat date_sdf;
        SimpleDateFormat display_sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat display_sdf2 = new SimpleDateFormat("HH:mm");
        ArrayList<EventDetailsModel> eventDetailsModels = new ArrayList<>();
        Calendar cal_ = Calendar.getInstance();
        cal_.add(Calendar.YEAR, yy);
        cal_.add(Calendar.MONTH, mm);
        int month_last_day = cal_.getLeastMaximum(Calendar.DATE);
    	// The two bound dates fall in the same month, and the query compares them only at
    	// year-month level with strftime('%Y-%m').
    	String getDataDate_min = yy+"-"+ProjectUtil.convertSignleNum(mm)+"-01";
    	String getDataDate_max = yy+"-"+ProjectUtil.convertSignleNum(mm)+"-"+month_last_day;
        ProjectUtil.printLog(TAG, " getCalendarList date getDataDate_min : "+getDataDate_min);
        ProjectUtil.printLog(TAG, " getCalendarList date getDataDate_max : "+getDataDate_max);
        Cursor cursor;
        // A school schedule entry is included when its start month is not after the requested
        // month and its end month is not before it, so an entry spanning into the month from an
        // earlier one is kept. Events and notices are included when their own month equals the
        // requested month. Notices with category 0 are left out. added_cal counts the matching
        // TABLE_ADD_CALENDAR rows, so it is 0 or 1 for a given (id, type).
        String sql = "SELECT * FROM" +
                " (" +
                    "SELECT " +
                        "a.calendar_event_id as id, " +
                        "a.name as name, " +
                        "a.name_zh as name_zh, "+
                        "a.remark as remark, " +
                        "a.remark_zh as remark_zh, " +
                        "1 as type, " +
                        " a.start_date as date, " +
                        "a.end_date as end_date, "+
                        "type as schedule_type, "+
                        "null as start_time, "+
                        "null as end_time, "+
                        "null as venue, "+
                        "null as venue_zh, "+
                        "(SELECT count(*) FROM TABLE_ADD_CALENDAR WHERE id = a.calendar_event_id AND type = 1 ) as added_cal, " +
                        "a.description as description, " +
                        "a.description_zh as description_zh " +
                    "FROM TABLE_SCHOOL_SCHEDULE a " +
                    "WHERE a.student_id = ? and a.school_id = ? and a.status = 1 and (strftime('%Y-%m',a.start_date) <= strftime('%Y-%m', ?) " +
                    "and  strftime('%Y-%m',a.end_date) >= strftime('%Y-%m', ?) )" +
                        "                         UNION " +
                    "SELECT " +
                        "b.event_id as id, " +
                        "b.name as name, " +
                        "b.name_zh as name_zh, "+
                        "null as remark, " +
                        "null as remark_zh, " +
                        "2 as type, " +
                        "b.event_date as date, " +
                        "1 as schedule_type, "+
                        "null as end_date, "+
                        "b.start_time as start_time, "+
                        "b.end_time as end_time, "+
                        "b.venue as venue, "+
                        "b.venue_zh as venue_zh, "+
                        "(SELECT count(*) FROM TABLE_ADD_CALENDAR WHERE id = b.event_id AND type = 2 ) as added_cal, " +
                        "b.description as description, " +
                        "b.description_zh as description_zh " +
                    "FROM  TABLE_EVENT_SCHEDULE b " +
                    "WHERE b.student_id = ? and b.school_id = ? and b.status = 1 and (strftime('%Y-%m', b.event_date) <= strftime('%Y-%m', ?) " +
                    "and  strftime('%Y-%m', b.event_date) >= strftime('%Y-%m', ?) )" +
                        "                         UNION  " +
                    "SELECT " +
                        "c.notice_id as id, " +
                        "c.name as name, " +
                        "c.name_zh as name_zh, "+
                        "null as remark, " +
                        "null as remark_zh, " +
                        "3 as type, " +
                        "c.expiry_date as date, " +
                        "null as end_date, "+
                        "1 as schedule_type, "+
                        "null as start_time, "+
                        "null as end_time, "+
                        "null as venue, "+
                        "null as venue_zh, "+
                        "(SELECT count(*) FROM TABLE_ADD_CALENDAR WHERE id = c.notice_id AND type = 3 ) as added_cal, " +
                        "null as description, " +
                        "null as description_zh " +
                    " FROM  TABLE_NOTICE_LIST  c  " +
                    "WHERE c.student_id = ? and c.school_id = ? and c.status = 1 and c.category != 0 and (strftime('%Y-%m', c.expiry_date) <= strftime('%Y-%m', ?) " +
                    "and  strftime('%Y-%m',c.expiry_date) >= strftime('%Y-%m', ?) )" +
                " )AS CAL order by date, type;";

    	
        // Each part of the UNION takes student_id, school_id, the first day and the last day of
        // the month, in that order, three times over.
        cursor = getMyDataBase().rawQuery(sql,
				new String[]{String.valueOf(student_id), String.valueOf(school_id), getDataDate_min, getDataDate_max,
						String.valueOf(student_id), String.valueOf(school_id), getDataDate_min, getDataDate_max,
						String.valueOf(student_id), String.valueOf(school_id), getDataDate_min, getDataDate_max
				});
        ProjectUtil.printLog(TAG, " getCalendarList size : " + cursor.getCount());
        while (cursor.moveToNext()){
        	EventDetailsModel eventDetailsModel = new EventDetailsModel();
			eventDetailsModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
			eventDetailsModel.setName(cursor.getString(cursor.getColumnIndex("name")));
			eventDetailsModel.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
			eventDetailsModel.setCalendar_type(cursor.getInt(cursor.getColumnIndex("type")));
			eventDetailsModel.setDate(cursor.getString(cursor.getColumnIndex("date")));
			eventDetailsModel.setEnd_date(cursor.getString(cursor.getColumnIndex("end_date")));
			eventDetailsModel.setSchedule_type(cursor.getInt(cursor.getColumnIndex("schedule_type")));
			eventDetailsModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			eventDetailsModel.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
			
			// Times stored as HH:mm:ss are shown as HH:mm, so "09:30:00" becomes "09:30". A value
			// that fails to parse leaves the start time as an empty string.
			if(cursor.getString(cursor.getColumnIndex("start_time")) != null && !cursor.getString(cursor.getColumnIndex("start_time")).equals("") ){
        	String temp_start = cursor.getString(cursor.getColumnIndex("start_time"));
        	String display_start = "";
			Date start;
			try {
				start = display_sdf.parse(temp_start);
				display_start = display_sdf2.format(start);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			eventDetailsModel.setStart_time(display_start);
			}
			if(cursor.getString(cursor.getColumnIndex("end_time")) != null && !cursor.getString(cursor.getColumnIndex("end_time")).equals("") ){
			String temp_end = cursor.getString(cursor.getColumnIndex("end_time"));
			String display_end = "";
			Date end;
			try {
				end = display_sdf.parse(temp_end);
				display_end = display_sdf2.format(end);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			eventDetailsModel.setEnd_time(display_end);
			}

        	eventDetailsModel.setAddress(cursor.getString(cursor.getColumnIndex("venue")));
        	eventDetailsModel.setAddress_zh(cursor.getString(cursor.getColumnIndex("venue_zh")));
        	eventDetailsModel.setAdded_calendar(cursor.getInt(cursor.getColumnIndex("added_cal")));
        	eventDetailsModel.setTime_str("N/A");

			eventDetailsModels.add(eventDetailsModel);
			date_sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A UNION names its columns after its first SELECT. The event part lists the constant
			// 1 in the position named end_date, so event rows carry "1" here, and this test keeps
			// them from being expanded over several days.
			if(eventDetailsModel.getEnd_date() != null && !eventDetailsModel.getEnd_date().equals("1")) {
				try {
					Date start_temp = date_sdf.parse(eventDetailsModel.getDate());
					Date end_temp = date_sdf.parse(eventDetailsModel.getEnd_date());
					long cnt = ProjectUtil.compareDate(start_temp, end_temp, date_sdf);
					Calendar cal = Calendar.getInstance();
					if (cnt > 0) {
						cal.setTime(start_temp);
						// add one entry for every following day up to the end date, the start day is already added
						EventDetailsModel eventDetailsModel1;
						// cnt is the value ProjectUtil.compareDate returns for the start and end
						// dates. For cnt 2 the loop adds entries for the day after the start and
						// the day after that. Each copy repeats the row's fields and gets its own
						// date in yyyy-MM-dd form.
						for (int i = 1; i <= cnt; i++) {
							cal.add(Calendar.DATE, 1);
							eventDetailsModel1 = new EventDetailsModel();
							eventDetailsModel1.setId(cursor.getInt(cursor.getColumnIndex("id")));
							eventDetailsModel1.setName(cursor.getString(cursor.getColumnIndex("name")));
							eventDetailsModel1.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
							eventDetailsModel1.setCalendar_type(cursor.getInt(cursor.getColumnIndex("type")));
							eventDetailsModel1.setEnd_date(cursor.getString(cursor.getColumnIndex("end_date")));
							eventDetailsModel1.setSchedule_type(cursor.getInt(cursor.getColumnIndex("schedule_type")));
							eventDetailsModel1.setDescription(cursor.getString(cursor.getColumnIndex("description")));
							eventDetailsModel1.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
							eventDetailsModel1.setDate(cal.get(Calendar.YEAR) + "-" + ProjectUtil.convertSignleNum((cal.get(Calendar.MONTH) + 1)) + "-" + ProjectUtil.convertSignleNum(cal.get(Calendar.DATE)));

							if (cursor.getString(cursor.getColumnIndex("start_time")) != null && !cursor.getString(cursor.getColumnIndex("start_time")).equals("")) {
								String temp_start = cursor.getString(cursor.getColumnIndex("start_time"));
								String display_start = "";
								Date start;
								try {
									start = display_sdf.parse(temp_start);
									display_start = display_sdf2.format(start);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								eventDetailsModel1.setStart_time(display_start);
							}
							if (cursor.getString(cursor.getColumnIndex("end_time")) != null && !cursor.getString(cursor.getColumnIndex("end_time")).equals("")) {
								String temp_end = cursor.getString(cursor.getColumnIndex("end_time"));
								String display_end = "";
								Date end;
								try {
									end = display_sdf.parse(temp_end);
									display_end = display_sdf2.format(end);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								eventDetailsModel1.setEnd_time(display_end);
							}

							eventDetailsModel1.setAddress(cursor.getString(cursor.getColumnIndex("venue")));
							eventDetailsModel1.setAddress_zh(cursor.getString(cursor.getColumnIndex("venue_zh")));
							eventDetailsModel1.setAdded_calendar(cursor.getInt(cursor.getColumnIndex("added_cal")));
							eventDetailsModel1.setTime_str("N/A");
							eventDetailsModels.add(eventDetailsModel1);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
        cursor.close();
		return eventDetailsModels;
	}
	
	/**
	 * Returns 1 when the item of that type is recorded in TABLE_ADD_CALENDAR and 0 otherwise.
	 */
	public int checkAddedCalendar(Context mContext, int id, int type){
        ProjectUtil.printLog(TAG, " checkAddedCalendar  : start");
        Cursor cursor;
        String sql = " SELECT * FROM TABLE_ADD_CALENDAR WHERE id = ? and type = ?;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(id), String.valueOf(type)});
        int added_cal;
        if(cursor.getCount() > 0){
        	added_cal = 1;
        	cursor.close();
        }
        else{
        	added_cal = 0;
        	cursor.close();
        }
		return added_cal;
	}
	
	/**
	 * Returns the entries of one calendar item for the student and school selected in preferences.
	 * The type chooses the table, and every branch maps its columns to the same names so the
	 * reading code can share them. A school schedule item is expanded into one entry per day of
	 * its range. Events and notices give one entry per matching row.
	 */
	public ArrayList<EventDetailsModel> getCalendarDetailList(Context mContext, int type, int id){
        ProjectUtil.printLog(TAG, " getCalendarDetailList  : start");
        SimpleDateFormat display_sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat display_sdf2 = new SimpleDateFormat("HH:mm");
        ArrayList<EventDetailsModel> eventDetailsModels = new ArrayList<>();
        Cursor cursor;
        String sql = "";
        if(type == Constants.TYPE_CALENDAR_SCHOOL_SCHEDULE){
        	sql = "SELECT calendar_event_id as id, name, name_zh, description as description, description_zh as description_zh," +
                    " remark, remark_zh, start_date as start_date, end_date as end_date," +
        			" type, null as start_time, null as end_time, null as venue, null as venue_zh" +
					" FROM TABLE_SCHOOL_SCHEDULE WHERE calendar_event_id = ? and student_id = ? and school_id = ?";
        }
        else if(type == Constants.TYPE_CALENDAR_EVENT_SCHEDULE){
        	sql = "SELECT event_id as id, name, name_zh, null as remark, description as description, description_zh as description_zh,"+
                    " null as remark_zh, event_date as start_date, event_date as end_date," +
        			" 1 as type, start_time as start_time, end_time as end_time, venue as venue, venue_zh as venue_zh" +
					" FROM TABLE_EVENT_SCHEDULE WHERE event_id = ? and student_id = ? and school_id = ?";
        }
        else if(type == Constants.TYPE_CALENDAR_NOTICES_LIST){
        	// For notices the returned id is student_notice_id, while the row is looked up by
        	// notice_id.
        	sql = "SELECT student_notice_id as id, name, name_zh, null as remark, null as description, null as description_zh,"+
                    " null as remark_zh, expiry_date as start_date, expiry_date as end_date," +
        			" 1 as type, null as start_time, null as end_time, null as venue, null as venue_zh" +
					" FROM TABLE_NOTICE_LIST WHERE notice_id = ? and student_id = ? and school_id = ?";
        }
        // The student and school come from the selected ids in preferences, not from arguments, so
        // the selection must match the item asked for. A type matching none of the three constants
        // leaves sql empty.
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(id),
				String.valueOf(SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext))),
				String.valueOf(SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)))});
        while (cursor.moveToNext()) {
			EventDetailsModel eventDetailsModel = new EventDetailsModel();
			SimpleDateFormat date_sdf;
			Calendar cal = Calendar.getInstance();
			if(type == Constants.TYPE_CALENDAR_SCHOOL_SCHEDULE){
				Log.wtf(" checking pos : ", " TYPE_CALENDAR_SCHOOL_SCHEDULE");
                date_sdf = new SimpleDateFormat("yyyy-MM-dd");
                eventDetailsModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
				eventDetailsModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                eventDetailsModel.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
                eventDetailsModel.setCalendar_type(cursor.getInt(cursor.getColumnIndex("type")));
				eventDetailsModel.setDate(cursor.getString(cursor.getColumnIndex("start_date")));
				eventDetailsModel.setEnd_date(cursor.getString(cursor.getColumnIndex("end_date")));
                eventDetailsModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                eventDetailsModel.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
                eventDetailsModel.setAddress(cursor.getString(cursor.getColumnIndex("venue")));
                eventDetailsModel.setAddress_zh(cursor.getString(cursor.getColumnIndex("venue_zh")));
				eventDetailsModel.setTime_str("N/A");

				eventDetailsModels.add(eventDetailsModel);
				// Any exception during expansion, such as a date that fails to parse, is printed
				// and stops the expansion. The first entry already added for the row stays in the
				// list.
				try {
                    Date start = date_sdf.parse(eventDetailsModel.getDate());
                    Date end = date_sdf.parse(eventDetailsModel.getEnd_date());
                    long cnt = ProjectUtil.compareDate(start, end, date_sdf);
                    cal.setTime(start);
                    EventDetailsModel eventDetailsModel1;
                    for(int i = 1 ; i <= cnt ; i++){
                        cal.add(Calendar.DATE, 1);
                        eventDetailsModel1 = new EventDetailsModel();
                        eventDetailsModel1.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        eventDetailsModel1.setName(cursor.getString(cursor.getColumnIndex("name")));
                        eventDetailsModel1.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
                        eventDetailsModel1.setCalendar_type(cursor.getInt(cursor.getColumnIndex("type")));
                        eventDetailsModel1.setDate(cal.get(Calendar.YEAR)+"-"+ProjectUtil.convertSignleNum((cal.get(Calendar.MONTH)+1))+"-"+ProjectUtil.convertSignleNum(cal.get(Calendar.DATE)));
                        eventDetailsModel1.setEnd_date(cursor.getString(cursor.getColumnIndex("end_date")));
                        eventDetailsModel1.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        eventDetailsModel1.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
                        eventDetailsModel1.setAddress(cursor.getString(cursor.getColumnIndex("venue")));
                        eventDetailsModel1.setAddress_zh(cursor.getString(cursor.getColumnIndex("venue_zh")));
                        eventDetailsModel1.setTime_str("N/A");
                        eventDetailsModels.add(eventDetailsModel1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
                // Event and notice rows are not expanded. schedule_type is read from the constant
                // 1 that both of these queries return as type, and the times use the same HH:mm
                // display format as getCalendarList.
                eventDetailsModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                eventDetailsModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                eventDetailsModel.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
                eventDetailsModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                eventDetailsModel.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
                eventDetailsModel.setSchedule_type(cursor.getInt(cursor.getColumnIndex("type")));

                if(cursor.getString(cursor.getColumnIndex("start_time")) != null && !cursor.getString(cursor.getColumnIndex("start_time")).equals("") ){
                    String temp_start = cursor.getString(cursor.getColumnIndex("start_time"));
                    String display_start = "";
                    Date start;
                    try {
                        start = display_sdf.parse(temp_start);
                        display_start = display_sdf2.format(start);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    eventDetailsModel.setStart_time(display_start);
                }
                if(cursor.getString(cursor.getColumnIndex("end_time")) != null && !cursor.getString(cursor.getColumnIndex("end_time")).equals("") ){
                    String temp_end = cursor.getString(cursor.getColumnIndex("end_time"));
                    String display_end = "";
                    Date end;
                    try {
                        end = display_sdf.parse(temp_end);
                        display_end = display_sdf2.format(end);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    eventDetailsModel.setEnd_time(display_end);
                }
                eventDetailsModel.setDate(cursor.getString(cursor.getColumnIndex("start_date")));
                eventDetailsModel.setAddress(cursor.getString(cursor.getColumnIndex("venue")));
                eventDetailsModel.setAddress_zh(cursor.getString(cursor.getColumnIndex("venue_zh")));
                eventDetailsModels.add(eventDetailsModel);
			}
		}
        cursor.close();
		return eventDetailsModels;
	}
	/**
	 * Returns one marker per date that has an item in the given month for one student and school,
	 * plus a marker for today when no item falls on today. The query uses the same month tests as
	 * getCalendarList, but returns only ids, names, dates and end dates. A range is spread over
	 * its days through generateDayEvent.
	 */
	public ArrayList<CalenderDayEventModel>  getCalendarMarkDate(Context mContext, int student_id, int school_id, int yy, int mm){
        ProjectUtil.printLog(TAG, " getCalendarMarkDate  : start");
        boolean setToday = false;
        Cursor cursor;
		Calendar _calendar = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String today = dateFormat.format(_calendar.getTime());
		ArrayList<CalenderDayEventModel> calenderDayEventModels = new ArrayList<>();
        Calendar cal_ = Calendar.getInstance();
        cal_.add(Calendar.YEAR, yy);
        cal_.add(Calendar.MONTH, mm);
        int month_last_day = cal_.getLeastMaximum(Calendar.DATE);
    	String getDataDate_min = yy+"-"+ProjectUtil.convertSignleNum(mm)+"-01";
    	String getDataDate_max = yy+"-"+ProjectUtil.convertSignleNum(mm)+"-"+month_last_day;
        ProjectUtil.printLog(TAG, " getCalendarList date getDataDate_min : "+getDataDate_min);
        ProjectUtil.printLog(TAG, " getCalendarList date getDataDate_max : "+getDataDate_max);
        String sql = "SELECT * FROM (" +
                        "SELECT " +
                        "a.calendar_event_id as id, " +
                        "a.name AS name, " +
                        "a.name_zh AS name_zh, " +
                        "a.remark AS remark, " +
                        "a.remark_zh AS remark_zh, " +
                        "1 AS type, " +
                        "a.start_date AS date, " +
                        "a.end_date AS end_date " +
                        "FROM TABLE_SCHOOL_SCHEDULE a " +
                        "WHERE a.student_id = ?  AND a.school_id = ? " +
                        "AND a.status = 1 AND (strftime('%Y-%m',a.start_date) <= strftime('%Y-%m', ?) " +
                        "and  strftime('%Y-%m',a.end_date) >= strftime('%Y-%m', ?) ) " +
                        "UNION " +
                        "SELECT " +
                        "b.event_id AS id, " +
                        "b.name AS name, " +
                        "b.name_zh AS name_zh, " +
                        "null AS remark, " +
                        "null AS remark_zh, " +
                        "2 AS type, " +
                        "b.event_date AS date, " +
                        "null AS end_date " +
                        "FROM TABLE_EVENT_SCHEDULE b " +
                        "WHERE b.student_id = ? AND b.school_id = ? " +
                        "AND b.status = 1 AND (strftime('%Y-%m', b.event_date) <= strftime('%Y-%m', ?) " +
                        "and  strftime('%Y-%m', b.event_date) >= strftime('%Y-%m', ?) ) " +
                        "UNION " +
                        "SELECT " +
                        "c.notice_id AS id, " +
                        "c.name AS name, " +
                        "c.name_zh AS name_zh, " +
                        "null AS remark, " +
                        "null AS remark_zh, " +
                        "3 AS type, " +
                        "c.expiry_date AS date, " +
                        "null AS end_date " +
                        "FROM TABLE_NOTICE_LIST c "
                        + "WHERE c.student_id = ? AND c.school_id = ? " +
                          "AND c.status = 1 AND c.category != 0 " +
                          "AND (strftime('%Y-%m', c.expiry_date) <= strftime('%Y-%m', ?) " +
                          "and  strftime('%Y-%m', c.expiry_date) >= strftime('%Y-%m', ?) ) " +
                        ") AS cal ORDER BY date;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(student_id), String.valueOf(school_id), getDataDate_min, getDataDate_max,
						String.valueOf(student_id),  String.valueOf(school_id), getDataDate_min, getDataDate_max,
						String.valueOf(student_id),  String.valueOf(school_id), getDataDate_min, getDataDate_max});
        while (cursor.moveToNext()){
			CalenderDayEventModel calenderDayEventModel;
			String select_date = cursor.getString(cursor.getColumnIndex("date"));
			// Records that today has an item, so the extra marker for today is not added at the
			// end.
			if(today.equals(select_date)){
				setToday = true;
			}
			// generateDayEvent either builds a new marker or returns the one already in the list
			// for this date, and the result is appended in either case.
			calenderDayEventModel = generateDayEvent(calenderDayEventModels, today, select_date);
			calenderDayEventModels.add(calenderDayEventModel);
			
			SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy-MM-dd");
			if(cursor.getString(cursor.getColumnIndex("end_date")) != null && !cursor.getString(cursor.getColumnIndex("end_date")).equals("1")) {
				try {
					Date start_temp = date_sdf.parse(cursor.getString(cursor.getColumnIndex("date")));
					Date end_temp = date_sdf.parse(cursor.getString(cursor.getColumnIndex("end_date")));
					long cnt = ProjectUtil.compareDate(start_temp, end_temp, date_sdf);
					Calendar cal = Calendar.getInstance();
					if (cnt > 0) {
						cal.setTime(start_temp);
						for (int i = 1; i <= cnt; i++) {
							cal.add(Calendar.DATE, 1);
							// mark every following day up to the end date, the start day is already marked
							select_date = cal.get(Calendar.YEAR) + "-" + ProjectUtil.convertSignleNum((cal.get(Calendar.MONTH) + 1)) + "-" + ProjectUtil.convertSignleNum(cal.get(Calendar.DATE));
							if (today.equals(select_date)) {
								setToday = true;
							}
							calenderDayEventModel = generateDayEvent(calenderDayEventModels, today, select_date);
							calenderDayEventModels.add(calenderDayEventModel);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

    	}
    	// Adds a marker for today with its event flag set to false, so the calendar can highlight
    	// today even on a day without items. Its month comes from Calendar.MONTH, which counts
    	// from 0.
    	if(!setToday){
    		CalenderDayEventModel calenderDayEventModel  = new CalenderDayEventModel();
            calenderDayEventModel.setYear(String.valueOf(_calendar.get(Calendar.YEAR)));
            calenderDayEventModel.setMonth(String.valueOf(_calendar.get(Calendar.MONTH)));
            calenderDayEventModel.setDay(String.valueOf(_calendar.get(Calendar.DATE)));
            calenderDayEventModel.setFull_day(today);
            calenderDayEventModel.setEvent(false);
            calenderDayEventModel.setSelected(false);
            calenderDayEventModel.setToday(true);
            calenderDayEventModels.add(calenderDayEventModel);
		}
    	cursor.close();
		return calenderDayEventModels;
	}
	/**
	 * Returns the index of the first marker whose full_day text equals date, or -1 when none
	 * matches. The scan is linear over the list.
	 */
	public int findCalPos(ArrayList<CalenderDayEventModel> calenderDayEventModels, String date){
		int pos = -1;
		for(CalenderDayEventModel calenderDayEventModel : calenderDayEventModels){
			if(calenderDayEventModel.getFull_day().equals(date)){
				pos = calenderDayEventModels.indexOf(calenderDayEventModel);
				break;
			}
		}
		return pos;
	} 
	/**
	 * Builds a marker for date with its year, month and day taken from ProjectUtil. When the date
	 * is already in the list it returns the existing marker instead. Either way the marker is
	 * flagged as having an event and as not selected, and it is flagged as today only when date
	 * equals today.
	 */
	public CalenderDayEventModel generateDayEvent(ArrayList<CalenderDayEventModel> calenderDayEventModels, String today, String date){
		CalenderDayEventModel calenderDayEventModel = new CalenderDayEventModel();
		String day = ProjectUtil.getFormatedDateDay(date);
		String month = ProjectUtil.getFormatedDateMonth(date);
		String year = ProjectUtil.getFormatedDateYear(date);
		calenderDayEventModel.setYear(year);
		calenderDayEventModel.setMonth(month);
		calenderDayEventModel.setDay(day);
		calenderDayEventModel.setFull_day(date);
		int pos = findCalPos(calenderDayEventModels, date);
		if(pos == -1){
			if(today.equals(date)){
				calenderDayEventModel.setSelected(false);
				calenderDayEventModel.setEvent(true);
				calenderDayEventModel.setToday(true);
			}
			else{
				calenderDayEventModel.setSelected(false);
				calenderDayEventModel.setEvent(true);
				calenderDayEventModel.setToday(false);
			}
		}
		else{
			calenderDayEventModel = calenderDayEventModels.get(pos);
			if(today.equals(date)){
				calenderDayEventModel.setSelected(false);
				calenderDayEventModel.setEvent(true);
				calenderDayEventModel.setToday(true);
			}
			else{
				calenderDayEventModel.setSelected(false);
				calenderDayEventModel.setEvent(true);
				calenderDayEventModel.setToday(false);
			}
		}
		return calenderDayEventModel;
	}
	
	/**
	 * Upserts activity log entries by log_id. The student comes from each entry, while the school
	 * comes from the selected school preference.
	 */
	public void ActivityLogSchemaToDB(Context mContext, ArrayList<ActivityLogModel> activityLogs){
        ProjectUtil.printLog(TAG, " ActivityLogSchemaToDB  : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < activityLogs.size(); i++){
        	 values.clear();
        	 values.put("log_id", activityLogs.get(i).getLog_id());
        	 values.put("name", activityLogs.get(i).getName());
        	 values.put("name_zh", activityLogs.get(i).getName_zh());
        	 values.put("student_id", activityLogs.get(i).getStudent_id());
        	 values.put("school_id", SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)));
        	 values.put("create_date", activityLogs.get(i).getCreate_date());
        	 values.put("status", activityLogs.get(i).getStatus());
        	 db.insertWithOnConflict("TABLE_ACTIVITY_LOG", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	
	/**
	 * Returns every log entry of one student and school, newest create_date first, or an empty
	 * list when none is stored.
	 */
	public ArrayList<ActivityLogModel> getActivityLogList(Context mContext, int student_id, int school_id){
        ProjectUtil.printLog(TAG, " getActivityLogList  : start");
        ArrayList<ActivityLogModel> activityLogList = new ArrayList<>();

        Cursor cursor;
        String sql = "SELECT * from TABLE_ACTIVITY_LOG where student_id =? and school_id = ? order by create_date desc;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(student_id),
				String.valueOf(school_id)});
        ProjectUtil.printLog(TAG, " getActivityLogList size : " + cursor.getCount());
        while (cursor.moveToNext()) {
			ActivityLogModel activityLog = new ActivityLogModel();
			activityLog.setLog_id(cursor.getInt(cursor.getColumnIndex("log_id")));
			activityLog.setName(cursor.getString(cursor.getColumnIndex("name")));
			activityLog.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
			activityLog.setStudent_id(cursor.getInt(cursor.getColumnIndex("student_id")));
			activityLog.setSchool_id(cursor.getInt(cursor.getColumnIndex("school_id")));
			activityLog.setCreate_date(cursor.getString(cursor.getColumnIndex("create_date")));
			activityLog.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			activityLogList.add(activityLog);
		}
        cursor.close();
		return activityLogList;
	}
	
	/**
	 * Upserts messages using the student and school ids carried in each message model.
	 */
	public void MessageSchemaToDB(Context mContext, ArrayList<MessageBoxModel> messages){
        ProjectUtil.printLog(TAG, " MessageSchemaToDB : start");
        ProjectUtil.printLog(TAG, " MessageSchemaToDB size : "+ messages.size());
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < messages.size(); i++){
        	values.clear();
        	values.put("student_id", messages.get(i).getStudent_id());
        	values.put("message_id", messages.get(i).getMessage_id());
        	values.put("school_id", messages.get(i).getSchool_id());
        	values.put("name", messages.get(i).getName());
        	values.put("name_zh", messages.get(i).getName_zh());
        	values.put("description", messages.get(i).getDescription());
        	values.put("description_zh", messages.get(i).getDescription_zh());
        	values.put("type", messages.get(i).getType());
        	values.put("create_date", messages.get(i).getCreate_date());
        	values.put("status", messages.get(i).getStatus());
        	// read_status is written as 0 on every call, so replacing a stored message marks it
        	// unread again.
        	values.put("read_status", 0);
        	db.insertWithOnConflict("TABLE_SCHOOL_MESSAGE_LIST", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
	}

    /**
     * Same upsert as MessageSchemaToDB, except that the student and school come from the arguments
     * instead of the message models. Every stored message is therefore filed under that pair.
     */
    public void MainpageMessageSchemaToDB(Context mContext, ArrayList<MessageBoxModel> messages, int student_id, int school_id){
        ProjectUtil.printLog(TAG, " MainpageMessageSchemaToDB : start");
        ProjectUtil.printLog(TAG, " MainpageMessageSchemaToDB size : "+ messages.size());

        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < messages.size(); i++){
            values.clear();
            values.put("student_id", student_id);
            values.put("message_id", messages.get(i).getMessage_id());
            values.put("school_id", school_id);
            values.put("name", messages.get(i).getName());
            values.put("name_zh", messages.get(i).getName_zh());
            values.put("description", messages.get(i).getDescription());
            values.put("description_zh", messages.get(i).getDescription_zh());
            values.put("type", messages.get(i).getType());
            values.put("create_date", messages.get(i).getCreate_date());
            values.put("status", messages.get(i).getStatus());
            values.put("read_status", 0);
            db.insertWithOnConflict("TABLE_SCHOOL_MESSAGE_LIST", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

	/**
	 * Returns the school's details and its images. The detail part is set only when the school has
	 * a row, while the image list is always set and may be empty.
	 */
	public SchoolInfoModel getSchoolInfo(Context mContext, int school_id){
        ProjectUtil.printLog(TAG, " getSchoolInfo : start");
        SchoolInfoModel info = new SchoolInfoModel();
        String sql;
        Cursor cursor;

        sql = "SELECT * from TABLE_SCHOOL_DETAIL where school_id = ?;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(school_id)});
        ProjectUtil.printLog(TAG, " getSchoolInfo size : " + cursor.getCount());
        if(cursor.getCount() > 0 ){
			cursor.moveToFirst();
			SchoolDetailModel detail = new SchoolDetailModel();
			detail.setSchool_id(cursor.getInt(cursor.getColumnIndex("school_id")));
			detail.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
			detail.setTheme(cursor.getInt(cursor.getColumnIndex("theme")));
			detail.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			detail.setName(cursor.getString(cursor.getColumnIndex("name")));
			detail.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
			detail.setShort_name(cursor.getString(cursor.getColumnIndex("short_name")));
			detail.setShort_name_zh(cursor.getString(cursor.getColumnIndex("short_name_zh")));
			detail.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			detail.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
			info.setSchoolDetail(detail);
		}
        cursor.close();


        // Images are read in seq order with their stored relative paths, without the image link
        // prefix.
        sql = "SELECT * from TABLE_SCHOOL_DETAIL_IMAGE where school_id = ? order by seq;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(school_id)});
        ProjectUtil.printLog(TAG, " getSchoolInfo school image size : " + cursor.getCount());
        ArrayList<SchoolImageModel> images = new ArrayList<>();
        while (cursor.moveToNext()) {
       	 	SchoolImageModel image = new SchoolImageModel();
       	 	image.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
       	 	image.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
       	 	image.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
       	 	image.setModule_image_id(cursor.getInt(cursor.getColumnIndex("module_image_id")));
       	 	image.setSchool_id(cursor.getInt(cursor.getColumnIndex("school_id")));
       	 	images.add(image);
		}
        info.setSchoolImages(images);
        cursor.close();
		return info;
	}

	/**
	 * Returns the student's active messages (status 1), newest first.
	 */
	public ArrayList<MessageBoxModel> getMessageList(Context mContext, int student_id, int school_id){
        ArrayList<MessageBoxModel> messages = new ArrayList<>();
        Cursor cursor;
        String sql = "SELECT * from TABLE_SCHOOL_MESSAGE_LIST where student_id =? and school_id = ? and status = 1 order by create_date desc;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(student_id), String.valueOf(school_id)});
        while (cursor.moveToNext()) {
        	MessageBoxModel messageBoxModel = new MessageBoxModel();
        	messageBoxModel.setMessage_id(cursor.getInt(cursor.getColumnIndex("message_id")));
        	messageBoxModel.setSchool_id(cursor.getInt(cursor.getColumnIndex("school_id")));
        	messageBoxModel.setStudent_id(cursor.getInt(cursor.getColumnIndex("student_id")));
        	messageBoxModel.setName(cursor.getString(cursor.getColumnIndex("name")));
        	messageBoxModel.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
        	messageBoxModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        	messageBoxModel.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
        	messageBoxModel.setType(cursor.getInt(cursor.getColumnIndex("type")));
			// Reformats create_date to yyyy-MM-dd HH:mm. Parsing stops after the minutes, so a
			// stored value with seconds such as "... 14:05:33" comes out as "... 14:05".
			SimpleDateFormat display_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date create_date = null;
			try {
				create_date = display_sdf.parse(cursor.getString(cursor.getColumnIndex("create_date")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			messageBoxModel.setCreate_date(display_sdf.format(create_date));
        	messageBoxModel.setRead_status(cursor.getInt(cursor.getColumnIndex("read_status")));
        	messageBoxModel.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        	messages.add(messageBoxModel);
		}
        cursor.close();
		return messages;
	}
	
	/**
	 * Inserts new news items with have_read 0 and updates items already stored. The update leaves
	 * have_read and the description columns unchanged, because this method does not set them.
	 */
	public void NewsListSchemaToDB(Context mContext, ArrayList<SchoolNewsModel> newsList){
        ProjectUtil.printLog(TAG, " NewsListSchemaToDB : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < newsList.size(); i++){
        	values.clear();
        	values.put("school_news_id", newsList.get(i).getSchool_news_id());
        	values.put("school_id", newsList.get(i).getSchool_id());
        	values.put("category", newsList.get(i).getCategory());
        	values.put("thumbnail_image", newsList.get(i).getThumbnail_image());
        	values.put("publish_date", newsList.get(i).getPublish_date());
        	values.put("is_dialog", newsList.get(i).getIs_dialog());
        	values.put("status", newsList.get(i).getStatus());
        	values.put("name_zh", newsList.get(i).getName_zh());
        	values.put("name", newsList.get(i).getName());
        	String sql = "select school_news_id from TABLE_SCHOOL_NEWS_LIST WHERE school_news_id = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(newsList.get(i).getSchool_news_id())});
            // Updating instead of replacing keeps the read flag set earlier by
            // NewsDetailSchemaToDB.
            if(cursor.getCount() > 0){
            	db.update("TABLE_SCHOOL_NEWS_LIST",
						values,
						" school_news_id = ? ",
                        new String[]{String.valueOf(newsList.get(i).getSchool_news_id())});
            }
            else{
            	values.put("have_read", 0);
                db.insertWithOnConflict("TABLE_SCHOOL_NEWS_LIST", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            cursor.close();
		}
	}
	
	/**
	 * Upserts news images by module_image_id. record_id carries the owning news item's id, which
	 * getNewsDetail filters on.
	 */
	public void NewsImagesSchemaToDB(Context mContext, ArrayList<SchoolNewsImageModel> newsImages){
        ProjectUtil.printLog(TAG, " NewsImagesSchemaToDB : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < newsImages.size(); i++){
        	values.clear();
        	values.put("module_image_id", newsImages.get(i).getModule_image_id());
        	values.put("record_id", newsImages.get(i).getRecord_id());
        	values.put("name", newsImages.get(i).getName());
        	values.put("image_path", newsImages.get(i).getImage_path());
        	values.put("seq", newsImages.get(i).getSeq());
        	values.put("status", newsImages.get(i).getStatus());
            db.insertWithOnConflict("TABLE_SCHOOL_NEWS_IMAGE", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	
	/**
	 * Returns the school's active news already published as of now, newest first. Thumbnails get
	 * the image link prefix, or become an empty string when none is stored. Dates pass through
	 * ProjectUtil.convertNewsOrNoticeDate, and a failure there is printed and leaves the date
	 * unset.
	 */
	public ArrayList<SchoolNewsModel> getNewsList(Context mContext, int school_id){
        ProjectUtil.printLog(TAG, " getNewsList : start");
        // Same process-wide default zone change as in checkReadNews.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Date now = new Date();
        ArrayList<SchoolNewsModel> newsList = new ArrayList<>();
        Cursor cursor;
        String sql = "SELECT * from TABLE_SCHOOL_NEWS_LIST where status = 1 and school_id =?" +
                " and publish_date <= '"+Constants.datetimesdf.format(now)+"' order by publish_date desc;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(school_id)});
        ProjectUtil.printLog(TAG, " getNewsList size : "+ cursor.getCount());
        while (cursor.moveToNext()) {
        	SchoolNewsModel news = new SchoolNewsModel();
        	news.setSchool_news_id(cursor.getInt(cursor.getColumnIndex("school_news_id")));
        	news.setSchool_id(cursor.getInt(cursor.getColumnIndex("school_id")));
        	news.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
        	if(cursor.getString(cursor.getColumnIndex("thumbnail_image")) != null && !cursor.getString(cursor.getColumnIndex("thumbnail_image")).equals("")){
        		news.setThumbnail_image(getImageLink(mContext)+cursor.getString(cursor.getColumnIndex("thumbnail_image")));
        	}
        	else{
        		news.setThumbnail_image("");
        	}
        	try {
				news.setPublish_date(ProjectUtil.convertNewsOrNoticeDate((cursor.getString(cursor.getColumnIndex("publish_date")))));
			}
        	catch (Exception e){
				e.printStackTrace();
			}
        	news.setIs_dialog(cursor.getInt(cursor.getColumnIndex("is_dialog")));
        	news.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        	news.setName(cursor.getString(cursor.getColumnIndex("name")));
        	news.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
        	news.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        	news.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
        	news.setHave_read(cursor.getInt(cursor.getColumnIndex("have_read")));
        	newsList.add(news);
		}
        cursor.close();
		return newsList;
	}
	
	/**
	 * Returns one news item with its active images in seq order, or null when the id is not
	 * stored. Image paths and the thumbnail get the image link prefix.
	 */
	public SchoolNewsModel getNewsDetail(Context mContext, int school_news_id){
        ProjectUtil.printLog(TAG, " getNewsDetail : start");
        SchoolNewsModel news = null;
        Cursor cursor;
        String sql = "SELECT * from TABLE_SCHOOL_NEWS_LIST where school_news_id =? ;";
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(school_news_id)});
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            news = new SchoolNewsModel();
        	news.setSchool_news_id(cursor.getInt(cursor.getColumnIndex("school_news_id")));
        	news.setSchool_id(cursor.getInt(cursor.getColumnIndex("school_id")));
        	news.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
        	if(cursor.getString(cursor.getColumnIndex("thumbnail_image")) != null && !cursor.getString(cursor.getColumnIndex("thumbnail_image")).equals("")){
        		news.setThumbnail_image(getImageLink(mContext)+cursor.getString(cursor.getColumnIndex("thumbnail_image")));
        	}
        	else{
        		news.setThumbnail_image("");
        	}
        	try {
				news.setPublish_date(ProjectUtil.convertNewsOrNoticeDate((cursor.getString(cursor.getColumnIndex("publish_date")))));
			}
        	catch (Exception e){
				e.printStackTrace();
			}
        	news.setIs_dialog(cursor.getInt(cursor.getColumnIndex("is_dialog")));
        	news.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        	news.setName(cursor.getString(cursor.getColumnIndex("name")));
        	news.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
        	news.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        	news.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
        	news.setHave_read(cursor.getInt(cursor.getColumnIndex("have_read")));
        	
            String imageSQL = "SELECT * from TABLE_SCHOOL_NEWS_IMAGE where record_id =? " +
					"and status = 1 order by seq;";
            Cursor cursor2 = getMyDataBase().rawQuery(imageSQL, new String[]{String.valueOf(school_news_id)});
    		ArrayList<SchoolNewsImageModel> images = new ArrayList<>();
            if(cursor2.getCount() > 0){
                while (cursor2.moveToNext()) {
                	SchoolNewsImageModel imageModel = new SchoolNewsImageModel();
                	imageModel.setModule_image_id(cursor2.getInt(cursor2.getColumnIndex("module_image_id")));
                	imageModel.setName(cursor2.getString(cursor2.getColumnIndex("name")));
                	imageModel.setImage_path(getImageLink(mContext)+cursor2.getString(cursor2.getColumnIndex("image_path")));
                	imageModel.setRecord_id(cursor2.getInt(cursor2.getColumnIndex("record_id")));
                	imageModel.setSeq(cursor2.getInt(cursor2.getColumnIndex("seq")));
                	imageModel.setStatus(cursor2.getInt(cursor2.getColumnIndex("status")));
                	images.add(imageModel);
				}
            }
            cursor2.close();
            news.setSchoolNewsImages(images);
        }
        if(news != null && news.getSchoolNewsImages()!=null){
            ProjectUtil.printLog(TAG, " getNewsDetail image size : " + news.getSchoolNewsImages().size());
        }
        cursor.close();
		return news;
	}
	
	/**
	 * Returns the student's active notices, newest create_date first, each with a derived filter
	 * status. where_cause is inserted into the SQL as given, so it must start with a connector
	 * such as "and". Passing -1 as filter_status returns all notices, and any other value keeps
	 * only notices whose derived status equals it.
	 */
	public ArrayList<SchoolNoticesModel> getNoticesList(Context mContext, int student_id, int school_id, String where_cause, int filter_status) throws ParseException {
        ProjectUtil.printLog(TAG, " getNoticesList : start");
        ProjectUtil.printLog(TAG, " getNoticesList student_id : "+ student_id);
        ProjectUtil.printLog(TAG, " getNoticesList school_id : "+ school_id);
        ArrayList<SchoolNoticesModel> noticesList = new ArrayList<>();
        Cursor cursor;
        String sql = "SELECT * from TABLE_NOTICE_LIST where status = 1 and student_id =? and school_id =? "+where_cause+" order by create_date desc";
        ProjectUtil.printLog(TAG, " getNoticesList sql : "+sql);
        cursor = getMyDataBase().rawQuery(sql, new String[]{String.valueOf(student_id), String.valueOf(school_id)});
        while (cursor.moveToNext()) {
        	SchoolNoticesModel notices = new SchoolNoticesModel();
        	notices.setStudent_notice_id(cursor.getInt(cursor.getColumnIndex("student_notice_id")));
        	notices.setNotice_id(cursor.getInt(cursor.getColumnIndex("notice_id")));
        	notices.setStudent_id(cursor.getInt(cursor.getColumnIndex("student_id")));
        	notices.setSchool_id(cursor.getInt(cursor.getColumnIndex("school_id")));
        	notices.setName(cursor.getString(cursor.getColumnIndex("name")));
        	notices.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
        	notices.setReply_date(cursor.getString(cursor.getColumnIndex("reply_date")));
        	// status is first set to the reply status here and then overwritten with the row's
        	// status column further down, so the final value is the row's status.
        	notices.setStatus(cursor.getInt(cursor.getColumnIndex("reply_status")));
        	notices.setFee(cursor.getDouble(cursor.getColumnIndex("fee")));
        	notices.setReply_slip_id(cursor.getInt(cursor.getColumnIndex("reply_slip_id")));
        	notices.setReply_status(cursor.getInt(cursor.getColumnIndex("reply_status")));
        	notices.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
        	notices.setExpiry_date(cursor.getString(cursor.getColumnIndex("expiry_date")));
        	try {
				notices.setCreate_date(ProjectUtil.convertNewsOrNoticeDate((cursor.getString(cursor.getColumnIndex("create_date")))));
			}
        	catch (Exception e){
				e.printStackTrace();
			}

        	notices.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// A notice is overdue when the current time is after midnight at the start of its
			// expiry date, so it counts as overdue during the expiry day itself. A null or
			// unparsable expiry date stops the method with an exception.
			Date expiry_date = sdf.parse(notices.getExpiry_date());
			Date dateToday = new Date();
			if(dateToday.after(expiry_date)) {
				notices.setOverDue(true);
			}
			// derive the filter status from category, reply status, reply slip and expiry
			if(notices.getCategory() == 0 ){
				if(notices.getReply_status() == Constants.NOTICES_STATUS_UNREAD){
					notices.setFilter_status(Constants.NOTICES_STATUS_UNREAD);
				}
				else{
					notices.setFilter_status(Constants.NOTICES_STATUS_READ);
				}
			}
			else{
				// The checks run in order and each later match overrides the earlier ones. For
				// example, reply status READ with reply_slip_id 7 and a past expiry ends as
				// OVERDUE. The same notice before expiry ends as NOT_REPLIED, and one without a
				// reply slip stays READ.
				if(notices.getReply_status() == Constants.NOTICES_STATUS_READ){
					notices.setFilter_status(Constants.NOTICES_STATUS_READ);
				}
				if(notices.getReply_status() == Constants.NOTICES_STATUS_UNREAD){
					notices.setFilter_status(Constants.NOTICES_STATUS_UNREAD);
				}
				if(notices.getReply_status() == Constants.NOTICES_STATUS_REPLIED ||
						notices.getReply_status() == Constants.NOTICES_STATUS_PAID){
					notices.setFilter_status(Constants.NOTICES_STATUS_REPLIED);
				}
				if(notices.getReply_status() == Constants.NOTICES_STATUS_READ && notices.getReply_slip_id() > 0){
					notices.setFilter_status(Constants.NOTICES_STATUS_NOT_REPLIED);
				}
				if(notices.getReply_status() == Constants.NOTICES_STATUS_READ && notices.getReply_slip_id() > 0 && notices.isOverDue()){
					notices.setFilter_status(Constants.NOTICES_STATUS_OVERDUE);
				}
			}
			ProjectUtil.printLog(TAG, " getNoticesList after filter : "+notices.getFilter_status());
			ProjectUtil.printLog(TAG, " getNoticesList after filter status : "+filter_status);
			notices.setStudent_id(cursor.getInt(cursor.getColumnIndex("student_id")));
			if(filter_status == -1){
				noticesList.add(notices);
			}
			else{
				if(notices.getFilter_status() == filter_status){
					noticesList.add(notices);
				}
			}
		}
        cursor.close();
		return noticesList;
	}

	/**
	 * Returns one notice of a student at a school with its attachments and, when it has a reply
	 * slip, the slip's questions. The result is null when no row matches. The overdue flag uses
	 * the same start-of-day test as getNoticesList.
	 */
	public SchoolNoticesModel getNoticesDetail(Context mContext, int notice_id, int student_id, int school_id) throws ParseException {
        ProjectUtil.printLog(TAG, " getNoticesDetail : start");
        SQLiteDatabase db = getMyDataBase();
        ProjectUtil.printLog(TAG, " getNoticesDetail notice_id : "+notice_id);
        ProjectUtil.printLog(TAG, " getNoticesDetail student_id : "+student_id);
        ProjectUtil.printLog(TAG, " getNoticesDetail school_id : "+school_id);
        SchoolNoticesModel notices = null;
        Cursor cursor;
        String sql = "SELECT * from TABLE_NOTICE_LIST where notice_id =? and student_id = ? and school_id = ? ;";
        cursor = db.rawQuery(sql, new String[]{String.valueOf(notice_id), String.valueOf(student_id), String.valueOf(school_id)});
        if(cursor.getCount() > 0){
            // moveToLast takes the last matching row when several rows share notice_id, student
            // and school.
            cursor.moveToLast();
            notices = new SchoolNoticesModel();
        	notices.setStudent_notice_id(cursor.getInt(cursor.getColumnIndex("student_notice_id")));
        	notices.setNotice_id(cursor.getInt(cursor.getColumnIndex("notice_id")));
        	notices.setName(cursor.getString(cursor.getColumnIndex("name")));
        	notices.setName_zh(cursor.getString(cursor.getColumnIndex("name_zh")));
        	notices.setReply_date(cursor.getString(cursor.getColumnIndex("reply_date")));
        	notices.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        	notices.setFee(cursor.getDouble(cursor.getColumnIndex("fee")));
        	notices.setReply_slip_id(cursor.getInt(cursor.getColumnIndex("reply_slip_id")));
        	notices.setReply_status(cursor.getInt(cursor.getColumnIndex("reply_status")));
        	notices.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
        	notices.setExpiry_date(cursor.getString(cursor.getColumnIndex("expiry_date")));
        	try {
				notices.setCreate_date(ProjectUtil.convertNewsOrNoticeDate((cursor.getString(cursor.getColumnIndex("create_date")))));
			}
        	catch (Exception e){
				e.printStackTrace();
			}
        	notices.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        	notices.setDescription_zh(cursor.getString(cursor.getColumnIndex("description_zh")));
        	notices.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date expiry_date = sdf.parse(notices.getExpiry_date());
			Date dateToday = new Date();
			if(dateToday.after(expiry_date)) {
				notices.setOverDue(true);
			}
        	notices.setStudent_id(cursor.getInt(cursor.getColumnIndex("student_id")));

        	// Attachments are matched by record_id equal to the notice's notice_id and read in seq
        	// order. Their paths are returned as stored, without the image link prefix.
        	String attachment_sql = "SELECT * FROM TABLE_ATTACHMENT WHERE record_id = ? and status = 1 order by seq";
        	Cursor cursor2 = db.rawQuery(attachment_sql, new String[]{String.valueOf(notices.getNotice_id())});
        	ArrayList<AttachmentModel> attachments = new ArrayList<AttachmentModel>();
        	while (cursor2.moveToNext()) {
        		AttachmentModel attachment = new AttachmentModel();
        		attachment.setName(cursor2.getString(cursor2.getColumnIndex("name")));
        		attachment.setImage_path(cursor2.getString(cursor2.getColumnIndex("image_path")));
        		attachment.setFile_ext(cursor2.getString(cursor2.getColumnIndex("file_ext")));
        		attachment.setFile_name(cursor2.getString(cursor2.getColumnIndex("file_name")));
        		attachment.setModule_image_id(cursor2.getInt(cursor2.getColumnIndex("module_image_id")));
        		attachment.setModule_id(cursor2.getInt(cursor2.getColumnIndex("module_id")));
        		attachment.setRecord_id(cursor2.getInt(cursor2.getColumnIndex("record_id")));
        		attachment.setSeq(cursor2.getInt(cursor2.getColumnIndex("seq")));
        		attachment.setStatus(cursor2.getInt(cursor2.getColumnIndex("status")));
        		attachments.add(attachment);
			}
        	notices.setAttachmentModels(attachments);
            cursor2.close();
            
            // A reply_slip_id of 0 means no slip, and the reply slip list is then left unset on
            // the model.
            if(notices.getReply_slip_id() != 0){
		        String reply_slip_sql = "SELECT * FROM TABLE_REPLY_SLIP WHERE reply_slip_id = ? and status = 1 order by seq";
		    	Cursor cursor3 = db.rawQuery(reply_slip_sql, new String[]{String.valueOf(notices.getReply_slip_id())});
		    	ArrayList<ReplySlipModel> reply_slips = new ArrayList<ReplySlipModel>();
		    	while (cursor3.moveToNext()) {
		    		ReplySlipModel reply_slip = new ReplySlipModel();
		    		reply_slip.setReply_slip_id(cursor3.getInt(cursor3.getColumnIndex("reply_slip_id")));
		    		reply_slip.setStatus(cursor3.getInt(cursor3.getColumnIndex("status")));
		    		reply_slip.setSeq(cursor3.getInt(cursor3.getColumnIndex("seq")));
		    		reply_slip.setAnswer_options(cursor3.getString(cursor3.getColumnIndex("answer_options")));
		    		reply_slip.setAnswer_options_zh(cursor3.getString(cursor3.getColumnIndex("answer_options_zh")));
		    		reply_slip.setPage_id(cursor3.getInt(cursor3.getColumnIndex("page_id")));
		    		reply_slip.setQuestion_id(cursor3.getInt(cursor3.getColumnIndex("question_id")));
		    		reply_slip.setRequired(cursor3.getInt(cursor3.getColumnIndex("required")));
		    		reply_slip.setTitle(cursor3.getString(cursor3.getColumnIndex("title")));
		    		reply_slip.setTitle_zh(cursor3.getString(cursor3.getColumnIndex("title_zh")));
		    		reply_slip.setType(cursor3.getInt(cursor3.getColumnIndex("type")));
					reply_slips.add(reply_slip);
				}
		    	notices.setReplySlipModels(reply_slips);
		        cursor3.close();
            }
        }
        cursor.close();
		return notices;
	}

	/**
	 * Returns the active resources already posted as of now, newest first. where_cause is inserted
	 * into the SQL as given, so it must begin with a connector such as "and". Post dates pass
	 * through ProjectUtil.convertNewsOrNoticeDate, and a failure there leaves the date unset.
	 */
	public ArrayList<UsefulResourcesModel> getUsefulResourcesList(Context mContext, String where_cause){
        ProjectUtil.printLog(TAG, " getUsefulResourcesList : start");
        // Same process-wide default zone change as in checkReadNews.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Date now = new Date();
        ArrayList<UsefulResourcesModel> usefulresourceslist = new ArrayList<>();
        Cursor cursor;
        String sql = "SELECT * from TABLE_USEFUL_RESOURCES where status = 1 and post_date <= '"+Constants.datetimesdf.format(now)+"' " +
                where_cause+" order by post_date desc;";
        cursor = getMyDataBase().rawQuery(sql, null);
        ProjectUtil.printLog(TAG, " getUsefulResourcesList size : "+ cursor.getCount());
        while (cursor.moveToNext()) {
        	UsefulResourcesModel usefulresources = new UsefulResourcesModel();
        	usefulresources.setUseful_resources_id(cursor.getInt(cursor.getColumnIndex("useful_resources_id")));
			usefulresources.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			usefulresources.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
			try {
				usefulresources.setPost_date(ProjectUtil.convertNewsOrNoticeDate((cursor.getString(cursor.getColumnIndex("post_date")))));
			}
        	catch (Exception e){
				e.printStackTrace();
			}
			usefulresources.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			usefulresources.setPdf_path(cursor.getString(cursor.getColumnIndex("pdf_path")));
			usefulresourceslist.add(usefulresources);
		}
        cursor.close();
		return usefulresourceslist;
	}

	/**
	 * Returns the active albums, newest first, each with its active photos in seq order. The cover
	 * and photo paths get the image link prefix, or become an empty string when none is stored.
	 * One extra query runs per album.
	 */
	public ArrayList<EventGalleryModel>  getGaleryList(Context mContext){
        ProjectUtil.printLog(TAG, " getGaleryList : start");
        ArrayList<EventGalleryModel> gallerylist = new ArrayList<>();
        Cursor cursor;
        String sql = "SELECT * from TABLE_GALLERY_LIST where status = 1 order by create_date desc;";
        cursor = getMyDataBase().rawQuery(sql, null);
        ProjectUtil.printLog(TAG, " getGaleryList size : "+ cursor.getCount());
        while (cursor.moveToNext()) {
            EventGalleryModel eventgallery = new EventGalleryModel();
            eventgallery.setActivity_id(cursor.getInt(cursor.getColumnIndex("activity_id")));
            eventgallery.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			try {
				eventgallery.setCreate_date(ProjectUtil.convertNewsOrNoticeDate((cursor.getString(cursor.getColumnIndex("create_date")))));
			}
			catch (Exception e){
				e.printStackTrace();
			}
            eventgallery.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			if(cursor.getString(cursor.getColumnIndex("cover_image")) != null && !cursor.getString(cursor.getColumnIndex("cover_image")).equals("")){
				eventgallery.setCover_image(getImageLink(mContext)+cursor.getString(cursor.getColumnIndex("cover_image")));
			}
			else{
				eventgallery.setCover_image("");
			}

			ArrayList<PhotoModel> image_list = new ArrayList<>();
			String sql2 = "SELECT * from TABLE_GALLERY_DETAILS where status = 1 and activity_id = ? order by seq asc ;";
            Cursor cursor2 = getMyDataBase().rawQuery(sql2, new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("activity_id")))});
			ProjectUtil.printLog(TAG, " getGalerydetails size : "+ cursor2.getCount());
            while (cursor2.moveToNext()) {
				PhotoModel photoModel = new PhotoModel();
				photoModel.setModule_image_id(cursor2.getInt(cursor2.getColumnIndex("module_image_id")));
                if(cursor2.getString(cursor2.getColumnIndex("image_path")) != null && !cursor2.getString(cursor2.getColumnIndex("image_path")).equals("")){
					photoModel.setImage_path(getImageLink(mContext)+cursor2.getString(cursor2.getColumnIndex("image_path")));
				}
				else{
					photoModel.setImage_path("");
				}
                try {
                    photoModel.setCreate_date(ProjectUtil.convertNewsOrNoticeDate((cursor2.getString(cursor2.getColumnIndex("create_date")))));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
				image_list.add(photoModel);
			}
            cursor2.close();
            eventgallery.setImage_list(image_list);
            gallerylist.add(eventgallery);
        }
        cursor.close();
        return gallerylist;
    }

	/**
	 * Keeps a single timetable row by deleting all rows before inserting the new path.
	 * getTimeTableSchedule then reads that one row.
	 */
	public void TimeTableSchemaToDB(Context mContext, String schedule_path){
        ProjectUtil.printLog(TAG, " TimeTableSchemaToDB : start");
        SQLiteDatabase db = getMyDataBase();
        db.execSQL("DELETE FROM TABLE_TIMETABLE");
        ContentValues values = new ContentValues();
    	values.clear();
    	values.put("schedule_path", schedule_path);
        db.insertWithOnConflict("TABLE_TIMETABLE", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Upserts supportive pages by supportive_page_id with both language texts.
	 */
	public void SupportPageSchemaToDB(Context mContext, ArrayList<SupportivePageModel> supportivePageModels){
        ProjectUtil.printLog(TAG, " SupportPageSchemaToDB : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0; i < supportivePageModels.size(); i++){
        	values.clear();
        	values.put("supportive_page_id", supportivePageModels.get(i).getSupportive_page_id());
        	values.put("name", supportivePageModels.get(i).getName());
        	values.put("key", supportivePageModels.get(i).getKey());
        	values.put("content", supportivePageModels.get(i).getContent());
        	values.put("content_zh", supportivePageModels.get(i).getContent_zh());
        	values.put("status", supportivePageModels.get(i).getStatus());
            db.insertWithOnConflict("TABLE_SUPPORT_PAGE", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	
	/**
	 * Stores the full news item, including its descriptions, and marks it read. CONFLICT_REPLACE
	 * rewrites the row with the same school_news_id, so every column of the item is taken from
	 * newsDetail.
	 */
	public void NewsDetailSchemaToDB(Context mContext, SchoolNewsModel newsDetail){
        ProjectUtil.printLog(TAG, " NewsDetailSchemaToDB : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
    	values.clear();
    	values.put("school_news_id", newsDetail.getSchool_news_id());
    	values.put("category", newsDetail.getCategory());
    	values.put("thumbnail_image", newsDetail.getThumbnail_image());
    	values.put("publish_date", newsDetail.getPublish_date());
    	values.put("is_dialog", newsDetail.getIs_dialog());
    	values.put("status", newsDetail.getStatus());
    	values.put("name_zh", newsDetail.getName_zh());
    	values.put("description_zh", newsDetail.getDescription_zh());
    	values.put("name", newsDetail.getName());
    	values.put("description", newsDetail.getDescription());
    	values.put("school_id", newsDetail.getSchool_id());
    	// Setting have_read to 1 is how a news item becomes read. checkReadNews and getNewsList
    	// report it from this column.
    	values.put("have_read", 1);
        db.insertWithOnConflict("TABLE_SCHOOL_NEWS_LIST", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * Replaces notice rows by student_notice_id. The school comes from the selected school
	 * preference and the student from each notice.
	 */
	public void NoticesListSchemaToDB(Context mContext, ArrayList<SchoolNoticesModel> noticesList){
        ProjectUtil.printLog(TAG, " NoticesListSchemaToDB : start");
        ProjectUtil.printLog(TAG, " NoticesListSchemaToDB size : "+ noticesList.size());
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        // values is cleared only once, before the loop. Each iteration sets the same keys again,
        // so no value carries over between notices.
        values.clear();
        SchoolNoticesModel notices;
        for(int i = 0 ; i < noticesList.size(); i ++ ){
        	notices = noticesList.get(i);
        	values.put("student_notice_id", notices.getStudent_notice_id());
        	values.put("notice_id", notices.getNotice_id());
        	values.put("student_id", notices.getStudent_id());
            values.put("school_id", SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)));
            values.put("name", notices.getName());
            values.put("name_zh", notices.getName_zh());
            values.put("reply_date", notices.getReply_date());
            values.put("reply_status", notices.getReply_status());
            values.put("fee", notices.getFee());
            values.put("reply_slip_id", notices.getReply_slip_id());
            values.put("category", notices.getCategory());
            values.put("expiry_date", notices.getExpiry_date());
            values.put("status", notices.getStatus());
            values.put("create_date", notices.getCreate_date());
            // Replacing removes the stored description and description_zh, because this list does
            // not supply them. NoticesDetailSchemaToDB writes those two columns.
            db.insertWithOnConflict("TABLE_NOTICE_LIST", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	
	/**
	 * Stores a notice's details under the student selected in preferences and the school carried
	 * by the notice. An existing row is updated in place, so its reply_status, reply_date and
	 * create_date are kept. A new row is inserted without those columns.
	 */
	public void NoticesDetailSchemaToDB(Context mContext, SchoolNoticesModel notices){
        ProjectUtil.printLog(TAG, " NoticesDetailSchemaToDB : start");
        Log.wtf(" check NoticesDetailSchemaToDB getDescription : ", notices.getDescription());
        Log.wtf(" check NoticesDetailSchemaToDB getDescription_zh : ", notices.getDescription_zh());
        Log.wtf(" check NoticesDetailSchemaToDB getStudent_notice_id : ", ""+notices.getStudent_notice_id());
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        values.clear();

        	values.put("student_notice_id", notices.getStudent_notice_id());
        	values.put("notice_id", notices.getNotice_id());
        	values.put("student_id", SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)));
        	values.put("school_id", notices.getSchool_id());
        	values.put("name", notices.getName());
        	values.put("name_zh", notices.getName_zh());
        	values.put("fee", notices.getFee());
        	values.put("reply_slip_id", notices.getReply_slip_id());
        	values.put("category", notices.getCategory());
        	values.put("expiry_date", notices.getExpiry_date());
        	values.put("status", notices.getStatus());
        	values.put("description", notices.getDescription());
        	values.put("description_zh", notices.getDescription_zh());
        	String sql = "SELECT * from TABLE_NOTICE_LIST where student_notice_id =? ;";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(notices.getStudent_notice_id())});
        	// Updating rather than replacing keeps the reply fields that NoticesListSchemaToDB and
        	// updateNoticeStatus wrote.
        	if(cursor.getCount() > 0 ){
        		db.update("TABLE_NOTICE_LIST", values, "student_notice_id = ?",
                        new String[]{String.valueOf(notices.getStudent_notice_id())});
        	}
        	else{
        		db.insertWithOnConflict("TABLE_NOTICE_LIST", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        	}
        	cursor.close();
	}

	/**
	 * Upserts each question under the given reply_slip_id, keyed together with question_id. A
	 * question that appears again replaces its stored version.
	 */
	public void ReplySlipSchemaToDB(Context mContext, ArrayList<ReplySlipModel> replySlipModels, int reply_slip_id){
        ProjectUtil.printLog(TAG, " ReplySlipSchemaToDB : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        values.clear();
        ReplySlipModel replySlipModel;
        for(int i = 0 ; i < replySlipModels.size(); i++){
        	replySlipModel = replySlipModels.get(i);
        	values.put("reply_slip_id", reply_slip_id);
			values.put("page_id", replySlipModel.getPage_id());
        	values.put("question_id", replySlipModel.getQuestion_id());
        	values.put("seq", replySlipModel.getSeq());
        	values.put("type", replySlipModel.getType());
        	values.put("required", replySlipModel.getRequired());
        	values.put("status", replySlipModel.getStatus());
        	values.put("title", replySlipModel.getTitle());
        	values.put("title_zh", replySlipModel.getTitle_zh());
        	values.put("answer_options", replySlipModel.getAnswer_options());
        	values.put("answer_options_zh", replySlipModel.getAnswer_options_zh());
        	db.insertWithOnConflict("TABLE_REPLY_SLIP", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	
	/**
	 * Upserts attachments by module_image_id. record_id carries the notice_id that
	 * getNoticesDetail uses to find them.
	 */
	public void AttachmentSchemaToDB(Context mContext, ArrayList<AttachmentModel> attachmentModels){
        ProjectUtil.printLog(TAG, " AttachmentSchemaToDB : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        values.clear();
        AttachmentModel attachmentModel;
        for(int i = 0 ; i < attachmentModels.size(); i++){
        	attachmentModel = attachmentModels.get(i);
        	values.put("module_image_id", attachmentModel.getModule_image_id());
        	values.put("module_id", attachmentModel.getModule_id());
	    	values.put("record_id", attachmentModel.getRecord_id());
	    	values.put("seq", attachmentModel.getSeq());
	    	values.put("status", attachmentModel.getStatus());
	    	values.put("name", attachmentModel.getName());
	    	values.put("image_path", attachmentModel.getImage_path());
	    	values.put("file_name", attachmentModel.getFile_name());
	    	values.put("file_ext", attachmentModel.getFile_ext());
	    	db.insertWithOnConflict("TABLE_ATTACHMENT", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	
	/**
	 * Deletes one student's rows at one school from the six tables keyed by student and school.
	 * Class, school, news and device rows are kept, since other students may share them.
	 */
	public void clearStudentData(int student_id, int school_id){
        ProjectUtil.printLog(TAG, " clearStudentData start ");
        SQLiteDatabase db = getMyDataBase();
        
        db.delete("TABLE_STUDENT_INFO",
                " student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
        
        db.delete("TABLE_SCHOOL_MESSAGE_LIST",
                " student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
        
        db.delete("TABLE_NOTICE_LIST", 
                " student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
        
        db.delete("TABLE_EVENT_SCHEDULE", 
                " student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
        
        db.delete("TABLE_SCHOOL_SCHEDULE", 
                " student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
        
        db.delete("TABLE_ACTIVITY_LOG",
                " student_id = ? and school_id = ?  ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
	}
	
	/**
	 * Finds every student row whose status is not 1 and deletes it together with its messages,
	 * notices, events, school schedule entries and activity log, the same six tables that
	 * clearStudentData covers.
	 */
	public void clearDeletedStudent(){
        ProjectUtil.printLog(TAG, " clearDeletedStudent start ");
        SQLiteDatabase db = getMyDataBase();
        Cursor cursor;
        String sql = "SELECT student_id, school_id FROM TABLE_STUDENT_INFO where status <> 1 ";
        cursor = getMyDataBase().rawQuery(sql, null);
        ProjectUtil.printLog(TAG, " clearDeletedStudent size : "+ cursor.getCount());
        while (cursor.moveToNext()) {
        	int student_id = cursor.getInt(cursor.getColumnIndex("student_id"));
        	int school_id = cursor.getInt(cursor.getColumnIndex("school_id"));
        	db.delete("TABLE_STUDENT_INFO",
        			" student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
            
        	db.delete("TABLE_SCHOOL_MESSAGE_LIST",
        			" student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
            
        	db.delete("TABLE_NOTICE_LIST", 
        			" student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
            
        	db.delete("TABLE_EVENT_SCHEDULE", 
        			" student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
            
        	db.delete("TABLE_SCHOOL_SCHEDULE", 
        			" student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
            
        	db.delete("TABLE_ACTIVITY_LOG",
        			" student_id = ? and school_id = ? ", new String[]{String.valueOf(student_id), String.valueOf(school_id)});
		}
        cursor.close();
	}
	
	/**
	 * Empties the news image table so a later NewsImagesSchemaToDB call leaves only the images it
	 * writes.
	 */
	public void clearNewsImageTable(){
        SQLiteDatabase db = getMyDataBase();
        db.execSQL("DELETE FROM TABLE_SCHOOL_NEWS_IMAGE");
	}
	/**
	 * Empties the school image table so a later SchoolImageSchemaToDB call leaves only the images
	 * it writes.
	 */
	public void clearSchoolImageTable(){
        SQLiteDatabase db = getMyDataBase();
        db.execSQL("DELETE FROM TABLE_SCHOOL_DETAIL_IMAGE");
	}
	/**
	 * Empties the publication table so a later PublicationSchemaToDB call leaves only the
	 * publications it writes.
	 */
	public void clearPublicationTable(){
        SQLiteDatabase db = getMyDataBase();
        db.execSQL("DELETE FROM TABLE_PUBLICATION_LIST");
	}
	
	/**
	 * Deletes the rows of every table created in onCreate except TABLE_NUMBER_DAY, which keeps its
	 * seeded day offsets for getTimeLineList. The tables themselves remain.
	 */
	public void clearAllTable(){
        SQLiteDatabase db = getMyDataBase();
        db.execSQL("DELETE FROM TABLE_DEVICE_DATA");
        db.execSQL("DELETE FROM TABLE_SCHOOL_DETAIL");
        db.execSQL("DELETE FROM TABLE_SUPPORT_PAGE");
        db.execSQL("DELETE FROM TABLE_PUBLICATION_LIST");
        db.execSQL("DELETE FROM TABLE_SCHEDULE_IMAGE");
        db.execSQL("DELETE FROM TABLE_SCHOOL_DETAIL_IMAGE");
        db.execSQL("DELETE FROM TABLE_SCHOOL_MESSAGE_LIST");
        db.execSQL("DELETE FROM TABLE_SCHOOL_NEWS_IMAGE");
        db.execSQL("DELETE FROM TABLE_SCHOOL_NEWS_LIST");
        db.execSQL("DELETE FROM TABLE_STUDENT_INFO");
        db.execSQL("DELETE FROM TABLE_EVENT_SCHEDULE");
        db.execSQL("DELETE FROM TABLE_TIMETABLE");
        db.execSQL("DELETE FROM TABLE_NOTICE_LIST");
        db.execSQL("DELETE FROM TABLE_CLASS");
        db.execSQL("DELETE FROM TABLE_ACTIVITY_LOG");
        db.execSQL("DELETE FROM TABLE_SCHOOL_SCHEDULE");
        db.execSQL("DELETE FROM TABLE_ATTACHMENT");
        db.execSQL("DELETE FROM TABLE_REPLY_SLIP");
        db.execSQL("DELETE FROM TABLE_LEAVE_REASON");
        db.execSQL("DELETE FROM TABLE_ADD_CALENDAR");
        db.execSQL("DELETE FROM TABLE_USEFUL_RESOURCES");
        db.execSQL("DELETE FROM TABLE_GALLERY_LIST");
        db.execSQL("DELETE FROM TABLE_GALLERY_DETAILS");
	}

	/**
	 * Inserts new resources and updates stored ones by useful_resources_id. Resources no longer
	 * sent stay in the table.
	 */
	public void UsefulResourcesListSchemaToDB(Context mContext, ArrayList<UsefulResourcesModel> usefulresourcelist){
        ProjectUtil.printLog(TAG, " UsefulResourcesListSchemaToDB : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < usefulresourcelist.size(); i++){
            values.clear();
            values.put("useful_resources_id", usefulresourcelist.get(i).getUseful_resources_id());
            values.put("title", usefulresourcelist.get(i).getTitle());
            values.put("category", usefulresourcelist.get(i).getCategory());
            values.put("post_date", usefulresourcelist.get(i).getPost_date());
            values.put("status", usefulresourcelist.get(i).getStatus());
            values.put("pdf_path", usefulresourcelist.get(i).getPdf_path());
            String sql = "select useful_resources_id from TABLE_USEFUL_RESOURCES WHERE useful_resources_id = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(usefulresourcelist.get(i).getUseful_resources_id())});
            if (cursor.getCount() > 0) {
                db.update("TABLE_USEFUL_RESOURCES",
                        values,
                        " useful_resources_id = ? ",
                        new String[]{String.valueOf(usefulresourcelist.get(i).getUseful_resources_id())});
            } else {
                db.insertWithOnConflict("TABLE_USEFUL_RESOURCES", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            cursor.close();
        }
    }

    /**
     * Inserts or updates each album by activity_id, then does the same for its photos by
     * module_image_id. Every photo is filed under the album's activity_id rather than any id of
     * its own.
     */
    public void GalleryListSchemaToDB(Context mContext, ArrayList<EventGalleryModel> activity_list){
        ProjectUtil.printLog(TAG, " GalleryListSchemaToDB : start");
        SQLiteDatabase db = getMyDataBase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i < activity_list.size(); i++){
            values.clear();
            values.put("activity_id", activity_list.get(i).getActivity_id());
            values.put("title", activity_list.get(i).getTitle());
            values.put("create_date", activity_list.get(i).getCreate_date());
            values.put("status", activity_list.get(i).getStatus());
            values.put("cover_image", activity_list.get(i).getCover_image());
            String sql = "select activity_id from TABLE_GALLERY_LIST WHERE activity_id = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(activity_list.get(i).getActivity_id())});
            if (cursor.getCount() > 0) {
                db.update("TABLE_GALLERY_LIST",
                        values,
                        " activity_id = ? ",
                        new String[]{String.valueOf(activity_list.get(i).getActivity_id())});
            } else {
                db.insertWithOnConflict("TABLE_GALLERY_LIST", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            cursor.close();

            // The photo list of each album is read without a null check, so every album passed in
            // must carry a list, even an empty one.
            ArrayList<PhotoModel> image_list = activity_list.get(i).getImage_list();
            // A fresh ContentValues is used for the photos. values is cleared at the start of each
            // album anyway, so album keys do not leak into photo rows or the other way round.
            values = new ContentValues();
            for (int j = 0; j < image_list.size(); j++){
                values.clear();
                values.put("module_image_id", image_list.get(j).getModule_image_id());
                values.put("activity_id", activity_list.get(i).getActivity_id());
                values.put("image_path", image_list.get(j).getImage_path());
                values.put("seq", image_list.get(j).getSeq());
                values.put("create_date", image_list.get(j).getCreate_date());
                values.put("status", image_list.get(j).getStatus());
                String sql2 = "select module_image_id from TABLE_GALLERY_DETAILS WHERE module_image_id = ?";
                Cursor cursor2 = db.rawQuery(sql2, new String[]{String.valueOf(image_list.get(j).getModule_image_id())});
                if (cursor2.getCount() > 0) {
                    db.update("TABLE_GALLERY_DETAILS",
                            values,
                            " module_image_id = ? ",
                            new String[]{String.valueOf(image_list.get(j).getModule_image_id())});
                } else {
                    db.insertWithOnConflict("TABLE_GALLERY_DETAILS", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                cursor2.close();
            }
        }
    }
}
