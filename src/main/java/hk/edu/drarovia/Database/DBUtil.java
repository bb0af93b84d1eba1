/*
 * Holds the SQL text for a local database as string constants: the file name and version, one name
 * per table, a CREATE TABLE IF NOT EXISTS statement for each of the 24 tables, and DELETE FROM
 * statements that empty most of them. Each statement is built by joining a table-name constant
 * with its column list, so the names and the SQL always match. The class has no methods or state.
 * Callers run the create strings to set up the schema and the clear strings to wipe cached rows
 * before reloading them.
 */
package hk.edu.drarovia.Database;

public class DBUtil {

	/**
	 * Every CREATE string uses IF NOT EXISTS, so editing a column list below has no effect on a
	 * database file where that table already exists. Schema changes need separate handling
	 * alongside this number.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "DRAROVIA.db";

	/**
	 * Each table name is the same as its constant's name. Every CREATE and DELETE string below
	 * joins these constants in, so changing a value here renames the table in all of them at once.
	 */
	public static final String TABLE_STUDENT_INFO = "TABLE_STUDENT_INFO";
	public static final String TABLE_ATTACHMENT = "TABLE_ATTACHMENT";
	public static final String TABLE_TIMETABLE = "TABLE_TIMETABLE";

	public static final String TABLE_NUMBER_DAY = "TABLE_NUMBER_DAY";
	public static final String TABLE_SCHEDULE_IMAGE = "TABLE_SCHEDULE_IMAGE";

	public static final String TABLE_CLASS = "TABLE_CLASS";
	public static final String TABLE_SCHOOL_DETAIL = "TABLE_SCHOOL_DETAIL";
	public static final String TABLE_SCHOOL_DETAIL_IMAGE = "TABLE_SCHOOL_DETAIL_IMAGE";
	public static final String TABLE_SUPPORT_PAGE = "TABLE_SUPPORT_PAGE";

	public static final String TABLE_SCHOOL_NEWS_LIST = "TABLE_SCHOOL_NEWS_LIST";
	public static final String TABLE_SCHOOL_NEWS_IMAGE = "TABLE_SCHOOL_NEWS_IMAGE";

	public static final String TABLE_ACTIVITY_LOG = "TABLE_ACTIVITY_LOG";
	public static final String TABLE_GALLERY_DETAILS = "TABLE_GALLERY_DETAILS";
	public static final String TABLE_GALLERY_LIST = "TABLE_GALLERY_LIST";
	public static final String TABLE_PUBLICATION_LIST = "TABLE_PUBLICATION_LIST";
	public static final String TABLE_NOTICE_LIST = "TABLE_NOTICE_LIST";
	public static final String TABLE_SCHOOL_SCHEDULE = "TABLE_SCHOOL_SCHEDULE";
	public static final String TABLE_ADD_CALENDAR = "TABLE_ADD_CALENDAR";
	public static final String TABLE_EVENT_SCHEDULE = "TABLE_EVENT_SCHEDULE";
	public static final String TABLE_SCHOOL_MESSAGE_LIST = "TABLE_SCHOOL_MESSAGE_LIST";
	public static final String TABLE_DEVICE_DATA = "TABLE_DEVICE_DATA";
	public static final String TABLE_REPLY_SLIP = "TABLE_REPLY_SLIP";
	public static final String TABLE_LEAVE_REASON = "TABLE_LEAVE_REASON";
	public static final String TABLE_USEFUL_RESOURCES = "TABLE_USEFUL_RESOURCES";

	/**
	 * module_image_id is an INTEGER PRIMARY KEY with no AUTOINCREMENT, so inserting an id that is
	 * already present fails under the default conflict rule. module_id and record_id are plain
	 * columns with no constraint tying them to any other table.
	 */
	public static final String CREATE_TABLE_ATTACHMENT = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_ATTACHMENT + "("
			+ "`module_image_id` INTEGER PRIMARY KEY, "
			+ "`module_id` INTEGER, " + "`record_id` INTEGER, "
			+ "`seq` INTEGER, " + "`status` INTEGER, " + "`name` TEXT, "
			+ "`image_path` TEXT, " + "`file_name` TEXT, " + "`file_ext` TEXT "
			+ ")";

	/**
	 * A single-column table whose primary key makes each number unique, so a second insert of the
	 * same number is rejected.
	 */
	public static final String CREATE_TABLE_NUMBER_DAY = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NUMBER_DAY + "(" + "`number` INTEGER PRIMARY KEY)";

	/**
	 * The path itself is the key, so each schedule_path is stored once. status is declared TEXT
	 * here, while most other tables use INTEGER for status.
	 */
	public static final String CREATE_TABLE_SCHEDULE_IMAGE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SCHEDULE_IMAGE
			+ "("
			+ "`schedule_path` TEXT PRIMARY KEY,"
			+ "`status` TEXT)";
	
	/**
	 * AUTOINCREMENT fills in id when an insert omits it. schedule_path is not unique here, so the
	 * same path can appear on several rows.
	 */
	public static final String CREATE_TABLE_TIMETABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_TIMETABLE
			+ "("
			+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "`schedule_path` TEXT)";

	/**
	 * status falls back to 1 when an insert leaves it out. Text fields come in pairs, a plain
	 * column and a _zh column, and the same pattern repeats in the later tables.
	 */
	public static final String CREATE_SCHOOL_DETAIL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SCHOOL_DETAIL
			+ "("
			+ "`school_id` INTEGER PRIMARY KEY,"
			+ "`logo` TEXT,"
			+ "`theme` INTEGER,"
			+ "`status` INTEGER DEFAULT 1,"
			+ "`name` TEXT,"
			+ "`name_zh` TEXT,"
			+ "`short_name` TEXT,"
			+ "`short_name_zh` TEXT,"
			+ "`description` TEXT,"
			+ "`description_zh` TEXT)";

	/**
	 * school_id matches the key column of the school detail table by name only. No foreign key is
	 * declared, so clearing one table leaves the other untouched.
	 */
	public static final String CREATE_TABLE_SCHOOL_DETAIL_IMAGE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SCHOOL_DETAIL_IMAGE
			+ "("
			+ "`module_image_id` INTEGER PRIMARY KEY,"
			+ "`image_path` TEXT,"
			+ "`seq` INTEGER," + "`school_id` INTEGER," + "`status` TEXT)";

	/**
	 * Each news item is keyed by school_news_id alone. school_id is an ordinary column, so one id
	 * cannot be stored under two schools.
	 */
	public static final String CREATE_TABLE_SCHOOL_NEWS_LIST = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SCHOOL_NEWS_LIST
			+ "("
			+ "`school_news_id` INTEGER PRIMARY KEY,"
			+ "`school_id` INTEGER,"
			+ "`category` INTEGER,"
			+ "`thumbnail_image` TEXT,"
			+ "`publish_date` DATETIME,"
			+ "`is_dialog` INTEGER,"
			+ "`status` INTEGER,"
			+ "`name` TEXT,"
			+ "`name_zh` TEXT,"
			+ "`description` TEXT,"
			+ "`description_zh` TEXT,"
			+ "`have_read` INTEGER)";

	public static final String CREATE_TABLE_PUBLICATION_LIST = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_PUBLICATION_LIST
			+ "("
			+ "`publication_id` INTEGER PRIMARY KEY,"
			+ "`title` TEXT,"
			+ "`post_date` DATE,"
			+ "`pdf_path` TEXT,"
			+ "`status` INTEGER)";

	public static final String CREATE_TABLE_SCHOOL_NEWS_IMAGE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SCHOOL_NEWS_IMAGE
			+ "("
			+ "`module_image_id` INTEGER PRIMARY KEY,"
			+ "`record_id` INTEGER,"
			+ "`name` TEXT,"
			+ "`image_path` TEXT,"
			+ "`seq` INTEGER," + "`status` INTEGER)";

	/**
	 * Log rows are keyed by log_id alone. student_id and school_id are stored as ordinary columns
	 * for filtering.
	 */
	public static final String CREATE_TABLE_ACTIVITY_LOG = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_ACTIVITY_LOG
			+ "("
			+ "`log_id` INTEGER PRIMARY KEY,"
			+ "`student_id` INTEGER,"
			+ "`school_id` INTEGER,"
			+ "`name` TEXT,"
			+ "`name_zh` TEXT,"
			+ "`create_date` DATETIME,"
			+ "`status` INTEGER)";

	/**
	 * activity_id shares its column name with the gallery list key but has no constraint. Rows are
	 * ordered only if a query sorts on seq.
	 */
	public static final String CREATE_TABLE_GALLERY_DETAILS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_GALLERY_DETAILS
			+ "("
			+ "`module_image_id` INTEGER PRIMARY KEY,"
			+ "`seq` INTEGER,"
			+ "`activity_id` INTEGER,"
			+ "`image_path` TEXT,"
			+ "`create_date` DATETIME,"
			+ "`status` INTEGER)";
	
	/**
	 * post_date is declared TEXT here, while the publication table declares the same column as
	 * DATE.
	 */
	public static final String CREATE_TABLE_USEFUL_RESOURCES = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_USEFUL_RESOURCES
			+ "("
			+ "`useful_resources_id` INTEGER PRIMARY KEY,"
			+ "`title` TEXT,"
			+ "`category` INTEGER,"
			+ "`post_date` TEXT,"
			+ "`status` INTEGER,"
			+ "`pdf_path` TEXT)";

	public static final String CREATE_TABLE_GALLERY_LIST = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_GALLERY_LIST
			+ "("
			+ "`activity_id` INTEGER PRIMARY KEY,"
			+ "`title` TEXT,"
			+ "`create_date` DATETIME,"
			+ "`status` INTEGER,"
			+ "`cover_image` TEXT)";

	/**
	 * Notices are keyed by student_notice_id. notice_id and reply_slip_id are ordinary columns, so
	 * several students can each have a row for the same notice_id.
	 */
	public static final String CREATE_TABLE_NOTICE_LIST = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NOTICE_LIST
			+ "("
			+ "`student_notice_id` INTEGER PRIMARY KEY ,"
			+ "`student_id` INTEGER, "
			+ "`school_id` INTEGER, "
			+ "`notice_id` INTEGER ,"
			+ "`name` TEXT,"
			+ "`name_zh` TEXT,"
			+ "`reply_date` DATETIME,"
			+ "`reply_status` INTEGER,"
			+ "`fee` DOUBLE,"
			+ "`reply_slip_id` INTEGER,"
			+ "`category` INTEGER,"
			+ "`expiry_date` DATETIME,"
			+ "`status` INTEGER, "
			+ "`description` TEXT, "
			+ "`description_zh` TEXT, "
			+ "`create_date` DATETIME )";

	/**
	 * key is quoted with backticks throughout, which keeps the word read as a column name in the
	 * SQL.
	 */
	public static final String CREATE_TABLE_SUPPORT_PAGE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SUPPORT_PAGE
			+ "("
			+ "`supportive_page_id` INTEGER PRIMARY KEY ,"
			+ "`name` TEXT,"
			+ "`key` TEXT,"
			+ "`content` TEXT,"
			+ "`content_zh` TEXT," + "`status` INTEGER)";

	/**
	 * Composite key: for example, (school 1, reason 3) and (school 2, reason 3) can both be
	 * stored, but a second (school 1, reason 3) is rejected.
	 */
	public static final String CREATE_TABLE_LEAVE_REASON = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_LEAVE_REASON
			+ "("
			+ "`school_id` INTEGER ,"
			+ "`reason_id` INTEGER ,"
			+ "`name` TEXT,"
			+ "`name_zh` TEXT," + "`status` INTEGER, PRIMARY KEY (school_id, reason_id))";

	/**
	 * Keying on all three ids lets one calendar_event_id be stored once for each student and
	 * school pair.
	 */
	public static final String CREATE_TABLE_SCHOOL_SCHEDULE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SCHOOL_SCHEDULE
			+ "("
			+ "`calendar_event_id` INTEGER ,"
			+ "`student_id` INTEGER ,"
			+ "`school_id` INTEGER ,"
			+ "`name` TEXT,"
			+ "`name_zh` TEXT,"
			+ "`description` TEXT,"
			+ "`description_zh` TEXT,"
			+ "`remark` TEXT,"
			+ "`remark_zh` TEXT,"
			+ "`start_date` DATETIME,"
			+ "`end_date` DATETIME,"
			+ "`type` INTEGER," + "`status` INTEGER," + "PRIMARY KEY (calendar_event_id, student_id, school_id))";

	/**
	 * The six-column key includes event_date, start_time and end_time. One event_id can therefore
	 * hold a row for each date and time slot, for each student and school.
	 */
	public static final String CREATE_TABLE_EVENT_SCHEDULE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_EVENT_SCHEDULE
			+ "("
			+ "`event_id` INTEGER ,"
			+ "`student_id` INTEGER ,"
			+ "`school_id` INTEGER ,"
			+ "`name` TEXT,"
			+ "`name_zh` TEXT,"
			+ "`description` TEXT,"
			+ "`description_zh` TEXT,"
			+ "`event_date` DATETIME,"
			+ "`start_time` TEXT,"
			+ "`end_time` TEXT,"
			+ "`venue` TEXT," + "`venue_zh` TEXT,`status` TEXT, PRIMARY KEY (event_id, event_date, start_time, end_time, student_id, school_id))";

	/**
	 * The pair (id, type) is unique, so the same id can be stored once under each type.
	 */
	public static final String CREATE_TABLE_ADD_CALENDAR = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_ADD_CALENDAR
			+ "("
			+ "`id` INTEGER,"
			+ "`type` INTEGER,PRIMARY KEY (id, type))";

	/**
	 * class_id is a TEXT key here, while the student table declares its class_id column as
	 * INTEGER.
	 */
	public static final String CREATE_TABLE_CLASS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_CLASS
			+ "("
			+ "`class_id` TEXT PRIMARY KEY,"
			+ "`class_name_zh` TEXT,"
			+ "`class_name` TEXT)";

	/**
	 * Rows are keyed by the (student_id, school_id) pair. Each *_ut column defaults to the same
	 * fixed early datetime, so a new row's stamp sorts before any later time written in the same
	 * 'YYYY-MM-DD HH:MM:SS' text form.
	 */
	public static final String CREATE_TABLE_STUDENT_INFO = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_STUDENT_INFO
			+ "("
			+ "`student_id` INTEGER ,"
			+ "`student_name` TEXT,"
			+ "`student_name_zh` TEXT,"
			+ "`student_nick_name` TEXT DEFAULT \'\',"
			+ "`unsigned` TEXT DEFAULT 0,"
			+ "`profile_image` TEXT,"
			+ "`school_id` INTEGER,"
			+ "`status` INTEGER DEFAULT 1,"
			+ "`parent_name` TEXT DEFAULT ("
			+ "\'\'),"
			+ "`class_id` INTEGER,"
			+ "`profile_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\'," // initial_date
			+ "`msg_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\',"
			+ "`cal_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\'," // initial_date
			+ "`news_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\'," // initial_date
			+ "`notices_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\'," // initial_date
			+ "`activity_log_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\'," // initial_date
			+ "`main_page_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\'," // initial_date
			+ "`support_page_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\', " // initial_date
			+ "`useful_resources_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\', " // initial_date
			+ "`gallery_ut` DATETIME DEFAULT \'1900-01-01 00:00:00\', " // initial_date
			+ "PRIMARY KEY (student_id, school_id))";

	/**
	 * read_status becomes 0 whenever an insert omits it. status has no default.
	 */
	public static final String CREATE_TABLE_SCHOOL_MESSAGE_LIST = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SCHOOL_MESSAGE_LIST
			+ "("
			+ "`message_id` INTEGER PRIMARY KEY,"
			+ "`school_id` INTEGER,"
			+ "`student_id` INTEGER,"
			+ "`name` TEXT,"
			+ "`name_zh` TEXT,"
			+ "`description` TEXT,"
			+ "`description_zh` TEXT,"
			+ "`type` INTEGER,"
			+ "`create_date` DATETIME,"
			+ "`read_status` INTEGER DEFAULT 0," + "`status` INTEGER)";

	/**
	 * parent_id is the text key, so there is one row per parent id. A second insert for the same
	 * id fails unless the caller replaces the existing row.
	 */
	public static final String CREATE_TABLE_DEVICE_DATA = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_DEVICE_DATA
			+ "("
			+ "`parent_id` TEXT PRIMARY KEY,"
			+ "`push_token` TEXT,"
			+ "`image_link` TEXT,"
			+ "`token` TEXT)";

	/**
	 * page_id is not part of the key, so one question_id can appear only once per reply slip,
	 * whatever page it is on.
	 */
	public static final String CREATE_TABLE_REPLY_SLIP = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_REPLY_SLIP
			+ "("
			+ "`reply_slip_id` INTEGER, "
			+ "`page_id` INTEGER, "
			+ "`question_id` INTEGER, "
			+ "`seq` INTEGER, "
			+ "`type` INTEGER, "
			+ "`required` INTEGER, "
			+ "`status` INTEGER, "
			+ "`title` TEXT, "
			+ "`title_zh` TEXT, "
			+ "`answer_options` TEXT, "
			+ "`answer_options_zh` TEXT, " + "PRIMARY KEY (reply_slip_id, question_id))";

	/**
	 * DELETE FROM with no WHERE clause removes every row but keeps the table and its schema, so no
	 * CREATE is needed before inserting again.
	 */
	public static final String CLEAR_TABLE_USEFUL_RESOURCES = "DELETE FROM "
			+ TABLE_USEFUL_RESOURCES;
	
	public static final String CLEAR_TABLE_ATTACHMENT = "DELETE FROM "
			+ TABLE_ATTACHMENT;

	/**
	 * Clearing this table does not reset the AUTOINCREMENT counter, which SQLite keeps separately.
	 * New ids carry on from the highest id used before the clear.
	 */
	public static final String CLEAR_TABLE_TIMETABLE = "DELETE FROM "
			+ TABLE_TIMETABLE;

	public static final String CLEAR_SCHOOL_DETAIL = "DELETE FROM "
			+ TABLE_SCHOOL_DETAIL;
	public static final String CLEAR_TABLE_SCHOOL_DETAIL = "DELETE FROM "
			+ TABLE_SCHOOL_DETAIL;
	public static final String CLEAR_TABLE_SCHOOL_DETAIL_IMAGE = "DELETE FROM "
			+ TABLE_SCHOOL_DETAIL_IMAGE;
	public static final String CLEAR_TABLE_SUPPORT_PAGE = "DELETE FROM "
			+ TABLE_SUPPORT_PAGE;

	public static final String CLEAR_TABLE_SCHOOL_NEWS_LIST = "DELETE FROM "
			+ TABLE_SCHOOL_NEWS_LIST;

	public static final String CLEAR_TABLE_PUBLICATION_LIST = "DELETE FROM "
			+ TABLE_PUBLICATION_LIST;

	public static final String CLEAR_TABLE_SCHOOL_NEWS_IMAGE = "DELETE FROM "
			+ TABLE_SCHOOL_NEWS_IMAGE;

	public static final String CLEAR_TABLE_ACTIVITY_LOG = "DELETE FROM "
			+ TABLE_ACTIVITY_LOG;
	public static final String CLEAR_TABLE_GALLERY_DETAILS = "DELETE FROM "
			+ TABLE_GALLERY_DETAILS;
	public static final String CLEAR_TABLE_GALLERY_LIST = "DELETE FROM "
			+ TABLE_GALLERY_LIST;

	public static final String CLEAR_TABLE_EVENT_SCHEDULE = "DELETE FROM "
			+ TABLE_EVENT_SCHEDULE;
	public static final String CLEAR_TABLE_LEAVE_REASON = "DELETE FROM "
			+ TABLE_LEAVE_REASON;
	public static final String CLEAR_TABLE_NOTICE_LIST = "DELETE FROM "
			+ TABLE_NOTICE_LIST;
	public static final String CLEAR_TABLE_ADD_CALENDAR = "DELETE FROM "
			+ TABLE_ADD_CALENDAR;
	public static final String CLEAR_TABLE_SCHOOL_SCHEDULE = "DELETE FROM "
			+ TABLE_SCHOOL_SCHEDULE;
	public static final String CLEAR_TABLE_CLASS = "DELETE FROM "
			+ TABLE_CLASS;
	public static final String CLEAR_TABLE_STUDENT_INFO = "DELETE FROM "
			+ TABLE_STUDENT_INFO;
	public static final String CLEAR_TABLE_SCHOOL_MESSAGE_LIST = "DELETE FROM "
			+ TABLE_SCHOOL_MESSAGE_LIST;
	public static final String CLEAR_TABLE_DEVICE_DATA = "DELETE FROM "
			+ TABLE_DEVICE_DATA;
	public static final String CLEAR_TABLE_REPLY_SLIP = "DELETE FROM "
			+ TABLE_REPLY_SLIP;
	/**
	 * The number-day table has no clear statement in this set, so its rows persist until they are
	 * deleted some other way.
	 */
	public static final String CLEAR_TABLE_SCHEDULE_IMAGE = "DELETE FROM "
			+ TABLE_SCHEDULE_IMAGE;
}
