/*
 * Holds the app's shared settings as static members of one class: server endpoint URLs built from
 * one base address, numeric codes for API requests, permission and picker results, screens,
 * notice, calendar and leave kinds, and fixed display texts for screens, categories and actions.
 * Many fields are final constants. Others, including the boolean switches, screen size, image
 * heights, push id and every SCREEN_, CATEGORY_ and ACTION_ string, are non-final, so they act as
 * process-wide shared state. The one method, setScreenWidthHeight, copies the display size from an
 * Activity through ProjectUtil into screenWidth and screenHeight, and those two read 0 until it
 * has run.
 */
package hk.edu.drarovia.Setting;

import android.app.Activity;

import hk.edu.drarovia.Util.ProjectUtil;

import java.text.SimpleDateFormat;

/**
 * Every member is static and is read as Constants.X. The static final int fields and final literal
 * strings are compile-time constants, which Java copies into each class that uses them, so after
 * changing one value every user must be recompiled, not only this file.
 */
public class Constants {

    /**
     * DEBUGGING is a final constant set to true, while debugMode below is a separate non-final
     * switch that starts false. The two are independent, so setting one never changes the other.
     */
    public static final boolean DEBUGGING = true;
    /**
     * These three switches start true and are non-final statics, so a write from any class is seen
     * by every later reader for the rest of the process. They return to true only when the class
     * is loaded again.
     */
    public static boolean callAboutSchool = true;
    public static boolean callSchedule = true;
    public static boolean callSupportPage = true;
    /**
     * callNewsTime, reset_default_update_dt and push_id are likewise mutable process-wide values
     * that this class never writes after initialization.
     */
    public static String callNewsTime = "";
    public static boolean debugMode = false;
    public static int reset_default_update_dt = 0;
    /**
     * Both start at 0 and are set in this class only by setScreenWidthHeight. Code that sizes
     * views from them before that call gets 0 and must allow for it, for example by not dividing
     * by them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static String PROJ_TAG = "CampusPortal";
    public static int push_id = 1;
    /**
     * 10101 and 10102 are under 65536, so they also fit the 16-bit request code limit. Any result
     * handler tells requests apart only by this number.
     */
    public static int PICK_CONTACT_REQUEST = 10101;
    public static int CROP_IMAGE_RESULT = 10102;
    /**
     * Permission request codes 1000 to 1002 sit apart from the picker codes 10101 and 10102, so
     * one result callback can tell all five requests apart by value alone.
     */
    public static final int TAG_WRITE_EXTERNAL_STORAGE_PERMISSION_SIGN = 1000;
    public static final int TAG_WRITE_EXTERNAL_STORAGE_PERMISSION = 1001;
    public static final int TAG_WRITE_CALENDAR_PERMISSION = 1002;
    /**
     * VALUE_NONE is the text "-1", not the int -1, so it matches only strings compared with
     * equals, never a numeric field.
     */
    public static String VALUE_NONE = "-1";

    public static final int MAIN_PAGE_SHORT_CUT_NOTICE_NOTIFY_ICON_HIDE = 0;
    public static final int MAIN_PAGE_SHORT_CUT_NOTICE_NOTIFY_ICON_SHOW = 1;

    /**
     * KEY_TNC, KEY_PRIVACY and KEY_DISCLAIMER are the stored pages' ids, 2, 3 and 4; 1 is not taken.
     */
    public static final int KEY_TNC = 2;
    public static final int KEY_PRIVACY = 3;
    public static final int KEY_DISCLAIMER = 4;

    /**
     * Colour kinds start at 1, so an int field left at Java's default of 0 matches none of them.
     */
    public static final int COLOR_TYPE_NORMAL = 1;
    public static final int COLOR_TYPE_LEAVE = 2;
    public static final int COLOR_TYPE_CALENDAR = 3;
    public static final int COLOR_TYPE_DOLLAR_FILTER_NOT_SELECT = 4;
    public static final int COLOR_TYPE_TEXT = 5;

    public static String GA_CODE = "UA-XXXXXXXX-X";

    public static int PHOTO_TYPE_TAKE_PHOTO = 10;
    public static int PHOTO_TYPE_SELECT_PHOTO = 11;

    /**
     * Built once with the default locale and time zone when the class loads, and shared by every
     * user. SimpleDateFormat keeps parse and format state inside the instance, so two threads must
     * not use this one at the same time. HH is the 24-hour field, so three in the afternoon prints
     * as 15; seconds are included but milliseconds are not.
     */
    public static SimpleDateFormat datetimesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //****************************************** API **********************************************

    public static final String def_serverip = System.getProperty("cms.server", "https://cms.campus-portal.example");

    /**
     * Every endpoint is a full URL built by appending a path to def_serverip, which the system
     * property cms.server sets at start (the address above when it is unset).
     */
    public static final String api_sms_auth = def_serverip + "/mobile_user/smsAuth";
    /**
     * def_serverip comes from a runtime System.getProperty call, so none of these URLs is a
     * compile-time constant. Each is computed once when Constants initializes, and setting
     * cms.server after that point leaves them unchanged.
     */
    public static final String api_login = def_serverip + "/mobile_user/login";
    public static final String api_resend_password = def_serverip + "/mobile_user/resendFormPassword";
    /**
     * The first path segment picks a server area (mobile_user, message_box, student, api and
     * others) and the second names the action. The base address is joined with no separator check,
     * so a base ending in a slash would yield a double slash in every URL.
     */
    public static final String api_message_box = def_serverip + "/message_box/getMessageBoxList";
    public static final String api_change_profile_image = def_serverip + "/student/changeProfileImage";
    public static final String api_reg_token = def_serverip + "/api/regToken";
    public static final String api_main_page = def_serverip + "/api/mainPage";
    public static final String api_school_calendar = def_serverip + "/api/schoolCalendar";
    public static final String api_myprofile = def_serverip + "/mobile_user/myProfile";

    public static final String api_school_detail = def_serverip + "/school/getSchoolInfo";
    public static final String api_school_news = def_serverip + "/school_news/getSchoolNewsList";
    public static final String api_school_news_detail = def_serverip + "/school_news/getSchoolNewsDetail";
    public static final String api_schedule = def_serverip + "/classes/getSchedule";

    public static final String api_school_notices_list = def_serverip + "/notice/getNoticeList";
    public static final String api_school_notices_detail = def_serverip + "/notice/getNoticeDetail";
    public static final String api_submit_answer = def_serverip + "/notice/submitAnswer";
    public static final String api_change_password = def_serverip + "/mobile_user/changeFormPassword";
    public static final String api_activity_log = def_serverip + "/activity_log/getActivityLogList";

    public static final String api_supportive_page = def_serverip + "/api/getSupportivePage";

    /**
     * Unlike the account endpoints above, which sit under /mobile_user, this one sits under
     * /test_mobile_user.
     */
    public static final String api_check_exist = def_serverip + "/test_mobile_user/checkExist";

    public static final String api_force_update = def_serverip + "/api/checkForceUpdate";

    public static final String api_get_gallery = def_serverip + "/activity/getActivityList";

    public static final String api_get_useful_resources = def_serverip + "/useful_resources/getUsefulResourcesList";

    public static final String api_publication_list = def_serverip + "/publication/getPublicationList";

    public static final String api_enquries = def_serverip + "/enquiries_and_contacts/submit";

    /**
     * Failure kinds use 100 and 101, and API_SCHOOL_DETAIL below is also 101. A value of 101
     * therefore means no network or school detail depending on which group the caller checks, and
     * listing both in one switch is a compile error because the case labels collide.
     */
    public static final int API_FAIL_TYPE_UNDEFINE_ERROR = 100;
    public static final int API_FAIL_TYPE_NO_NETWORK = 101;

    /**
     * Request ids run 1 to 20 and then 101 to 106, and each value appears once within these two
     * blocks, so a single switch over them compiles. API_LOGIN is 1 even though it is declared
     * after API_SMS_AUTH, which is 2.
     */
    public static final int API_SMS_AUTH = 2;
    public static final int API_LOGIN = 1;
    public static final int API_MYPROFILE = 3;
    public static final int API_MAINPAGE = 4;
    public static final int API_MESSAGELIST = 5;

    public static final int API_CHANGE_FORM_PASSWORD = 6;
    public static final int API_CHANGE_PROFILE_IMAGE = 7;
    public static final int API_PUBLICATION_LIST = 8;
    public static final int API_LEAVE_REQUEST = 9;

    public static final int API_SCHOOL_CALENDAR = 10;
    public static final int API_NOTICES_LIST = 11;
    public static final int API_NOTICES_DETAIL = 12;
    public static final int API_ACTIVITY_LOG = 13;
    public static final int API_SUBMIT_ANSWER = 14;
    public static final int API_FORCE_UPDATE = 15;
    public static final int API_CHECK_EXIST = 16;
    public static final int API_REG_TOKEN = 17;

    public static final int API_USEFUL_RESOURCES = 18;
    public static final int API_GALLERY = 19;
    public static final int API_ENQURIES = 20;

    /**
     * The second block starts at 101 rather than continuing from 21, which leaves 21 to 100 free
     * for the first block to grow.
     */
    public static final int API_SCHOOL_DETAIL = 101;
    public static final int API_SCHOOL_NEWS_LIST = 102;
    public static final int API_SCHOOL_NEWS_DETAIL = 103;
    public static final int API_RESEND_FORM_PASSWORD = 104;
    public static final int API_TIME_TABLE = 105;
    public static final int API_SUPPORTIVE_PAGE = 106;

    /**
     * The values 30 to 32 fall in the gap between the two request-id blocks, so no request id
     * shares a value with these statuses.
     */
    public static final int API_STATUS_MAINTENANCE = 30;
    public static final int API_STATUS_STUDENT_NOT_VALID = 31;
    public static final int API_STATUS_STUDENT_NO_STUDENT = 32;

    public static final String cryptString = "CRYPT_KEY_PLACEHOLDER";

    /**
     * This pattern is date-only. default_date below is written in the same form, so parsing it
     * with this pattern succeeds.
     */
    public static final String SERVERDATEFORMATE = "yyyy-MM-dd";

    public static final int LANGUAGE_ENGLISH = 1;
    public static final int LANGUAGE_CHINESE = 2;

    /**
     * TYPE_FROM_MENU is 0, the int default, so an origin field that was never set reads as coming
     * from the menu.
     */
    public static final int TYPE_FROM_MAIN_PAGE = 1;
    public static final int TYPE_FROM_INIT = 2;
    public static final int TYPE_FROM_MENU = 0;
    public static final int TYPE_FROM_TOOLBAR = 3;
    public static final int TYPE_FROM_PUSH = 4;

    public final static String default_date = "1970-01-01";

    //Error
    public final static int TYPE_TOKEN_ERROR = 999;


    //Action macro
    public final static int TYPE_ACTION_LOGIN = 1;
    /**
     * Action ids count 1 to 21 and then 23 to 77, with 22 unused. The two account-change ids are
     * 101 and 102, and calendar notice details is 103, all outside the main run.
     */
    public final static int TYPE_ACTION_SMS_VERIFY = 2;
    public final static int TYPE_ACTION_RESEND_SMS = 3;
    public final static int TYPE_ACTION_CLICK_NEWS = 4;
    public final static int TYPE_ACTION_CLICK_NOTICE = 5;
    public final static int TYPE_ACTION_CLICK_HOMEWORK = 6;
    public final static int TYPE_ACTION_CLICK_TIMELINE_CALENDAR_ITEMS = 7;
    public final static int TYPE_ACTION_CLICK_MENU = 8;
    public final static int TYPE_ACTION_CLICK_STUDENT_CIRCLE = 9;
    public final static int TYPE_ACTION_CLICK_INBOX = 10;
    public final static int TYPE_ACTION_VIEW_INBOX_DETAIL = 11;
    public final static int TYPE_ACTION_SET_ALL_READ = 12;

    public final static int TYPE_ACTION_CLICK_HOME_IN_MENU = 13;
    public final static int TYPE_ACTION_CLICK_ABOUT_SCHOOL_IN_MENU = 14;
    public final static int TYPE_ACTION_CLICK_MY_ACCOUNT_IN_MENU = 15;
    public final static int TYPE_ACTION_CLICK_CHANGE_PASSWORD = 16;
    public final static int TYPE_ACTION_CLICK_CONFIRM = 17;
    public final static int TYPE_ACTION_CLICK_RESET_PASSWORD = 18;
    public final static int TYPE_ACTION_CLICK_EDIT = 19;
    public final static int TYPE_ACTION_CLICK_EDIT_PHOTO = 20;
    public final static int TYPE_ACTION_CLICK_NICKNAME = 21;

    /**
     * These two numeric ids share the single ACTION_CHANGE_ACCOUNT text in the string block below.
     */
    public final static int TYPE_ACTION_CHANGE_ACCOUNT_1 = 101;
    public final static int TYPE_ACTION_CHANGE_ACCOUNT_2 = 102;

    public final static int TYPE_ACTION_CLICK_ACTIVITY_LOG_IN_MENU = 23;

    public final static int TYPE_ACTION_CLICK_NEWS_IN_MENU = 24;
    public final static int TYPE_ACTION_VIEW_NEWS_DETAIL = 25;

    public final static int TYPE_ACTION_CLICK_NOTICE_IN_MENU = 26;
    public final static int TYPE_ACTION_CLICK_NOTICE_CATEGORY = 27;
    public final static int TYPE_ACTION_CLICK_NOTICE_REPLY_CATEGORY = 28;
    public final static int TYPE_ACTION_CLICK_ACTIVITY_REPLY_CATEGORY = 29;
    public final static int TYPE_ACTION_CLICK_ALL_CATEGORY = 30;
    public final static int TYPE_ACTION_CLICK_OVERDUE_STATUS = 31;
    public final static int TYPE_ACTION_CLICK_UNREAD_STATUS = 32;
    public final static int TYPE_ACTION_CLICK_READ_STATUS = 33;
    public final static int TYPE_ACTION_CLICK_NOT_REPLIED_STATUS = 34;
    public final static int TYPE_ACTION_CLICK_REPLIED_STATUS = 35;
    public final static int TYPE_ACTION_CLICK_ALL_STATUS = 36;

    public final static int TYPE_ACTION_VIEW_NOTICE_DETAILS = 37;
    public final static int TYPE_ACTION_VIEW_ATTACHMENT = 38;
    public final static int TYPE_ACTION_CLICK_REPLY_BUTTON = 39;
    public final static int TYPE_ACTION_SUBMIT_REPLY_SLIP = 40;
    public final static int TYPE_ACTION_CLICK_CALENDAR_IN_MENU = 41;
    public final static int TYPE_ACTION_ADD_CALENDAR_IN_LIST = 42;
    public final static int TYPE_ACTION_VIEW_EVENT_DETAILS = 43;
    public final static int TYPE_ACTION_ADD_CALENDAR_IN_DETAILS = 44;
    public final static int TYPE_ACTION_CLICK_TIMETABLE_IN_MENU = 45;
    public final static int TYPE_ACTION_CLICK_HOMEWORK_IN_MENU = 46;
    public final static int TYPE_ACTION_CLICK_SELECT_DATE_TO_SEARCH = 47;
    public final static int TYPE_ACTION_CLICK_LEAVE_IN_MENU = 48;

    public final static int TYPE_ACTION_SUBMIT_SICK_LEAVE = 49;
    public final static int TYPE_ACTION_SUBMIT_PERSONAL_LEAVE = 50;
    public final static int TYPE_ACTION_CLICK_SETTING_IN_MENU = 51;
    public final static int TYPE_ACTION_SELECTING_CHINESE = 52;
    public final static int TYPE_ACTION_SELECTING_ENGLIST = 53;
    public final static int TYPE_ACTION_CLICK_TERMS_AND_CONDITIONS_IN_SETTING = 54;
    public final static int TYPE_ACTION_CLICK_DISCLAIMER_IN_SETTING = 55;
    public final static int TYPE_ACTION_CLICK_PRIVACY_POLICY_IN_SETTING = 56;
    public final static int TYPE_ACTION_CLICK_TUTORIAL_IN_SETTING = 57;
    public final static int TYPE_ACTION_CLICK_NEWS_TUTORIAL = 58;
    public final static int TYPE_ACTION_CLICK_NOTICE_TUTORIAL = 59;
    public final static int TYPE_ACTION_CLICK_CALENDAR_TUTORIAL = 60;
    public final static int TYPE_ACTION_CLICK_TIMETABLE_TUTORIAL = 61;
    public final static int TYPE_ACTION_CLICK_HOMEWORK_TUTORIAL = 62;
    public final static int TYPE_ACTION_CLICK_INBOX_TUTORIAL = 63;
    public final static int TYPE_ACTION_CLICK_LEAVE_TUTORIAL = 64;
    public final static int TYPE_ACTION_CLICK_PUSH = 65;

    public final static int TYPE_ACTION_FORCE_UPDATE = 66;

    public final static int TYPE_ACTION_CLICK_ALBUM = 67;
    public final static int TYPE_ACTION_CLICK_ACTIVITY_IN_MENU = 68;
    public final static int TYPE_ACTION_CLICK_ENQUIRIES_IN_MENU = 69;
    public final static int TYPE_ACTION_CLICK_USEFUL_RESOURCES_IN_MENU = 70;
    public final static int TYPE_ACTION_CLICK_PUBLICATION_IN_MENU = 71;

    public final static int TYPE_ACTION_CLICK_ADMIN_CATEGORY = 72;
    public final static int TYPE_ACTION_CLICK_EDUCATION_CATEGORY = 73;
    public final static int TYPE_ACTION_CLICK_OTHERS_CATEGORY = 74;
    public final static int TYPE_ACTION_CLICK_ALLRESOURCES_CATEGORY = 75;

    public final static int TYPE_ACTION_VIEW_USEFUL_RESOURCE_FILE = 76;
    public final static int TYPE_ACTION_VIEW_PUBLICATION_FILE = 77;

    public final static int TYPE_ACTION_VIEW_CALENDAR_NOTICE_DETAILS = 103;

    //Calender View mode Type
    public final static int CALENDAR_TYPE_NOT_IN_MONTH = 1;
    public final static int CALENDAR_TYPE_TODAY = 2;
    public final static int CALENDAR_TYPE_THIS_MONTH = 3;
    public final static int CALENDAR_TYPE_WEEKDAY = 4;

    public final static int CALENDAR_LEAVE_PICKER_FULLDAY = 1;
    public final static int CALENDAR_LEAVE_PICKER_HALFDAY = 2;
    public final static int CALENDAR_LEAVE_PICKER_SELFDEFINE = 3;

    //Calendar record type
    public final static int CALENDAR_TYPE_SCHOOL_SCHEDULE = 1;
    public final static int CALENDAR_TYPE_EVENT_ACTIVITY = 2;
    public final static int CALENDAR_TYPE_NOTICE = 3;

    //Calendar list type
    public final static int TYPE_CALENDAR_SCHOOL_SCHEDULE = 1;
    public final static int TYPE_CALENDAR_EVENT_SCHEDULE = 2;
    public final static int TYPE_CALENDAR_NOTICES_LIST = 3;

    public final static int TIMELINE_TYPE_SCHOOL_SCHEDULE = 1;
    public final static int TIMELINE_TYPE_EVENT = 2;
    public final static int TIMELINE_TYPE_NOTICES = 3;

    /**
     * Notice kinds start at 0, unlike most groups here. NOTICE_TYPE_SCHOOL_SLIP is 1 while
     * NOTICES_TYPE_FILTER_SCHOOL_SLIP further down is 3, so values from the two groups cannot be
     * compared directly.
     */
    public final static int NOTICE_TYPE_SCHOOL_NOTICES = 0;
    public final static int NOTICE_TYPE_SCHOOL_SLIP = 1;
    public final static int NOTICE_TYPE_ACTIVITY_SLIP = 2;

    /**
     * Reply types are sparse (2, 3, 7, 9, 10, 15), so they suit a switch or a map but not an array
     * index, since indexing by 15 would need 16 slots.
     */
    public final static int NOTICES_DETAILS_REPLY_TYPE_MULTIPLE_CHOICES = 2;
    public final static int NOTICES_DETAILS_REPLY_TYPE_PARAGRAPH_TEXT = 3;
    public final static int NOTICES_DETAILS_REPLY_TYPE_SINGLE_LINE_TEXT = 7;
    public final static int NOTICES_DETAILS_REPLY_TYPE_DROPDOWN_CHOICE = 9;
    public final static int NOTICES_DETAILS_REPLY_TYPE_CHECK_BOX = 10;
    public final static int NOTICES_DETAILS_REPLY_TYPE_SIGNBOARD = 15;

    public final static int NEWS_ARRANGE = 1;
    public final static int NEWS_AWARD_NEWS = 2;

    //front end Notices status

    public final static int NOTICES_STATUS_FILTER_ALL = 1;
    public final static int NOTICES_STATUS_FILTER_READED = 2;
    public final static int NOTICES_STATUS_FILTER_NOT_READ = 3;
    public final static int NOTICES_STATUS_FILTER_REPLYED = 4;
    public final static int NOTICES_STATUS_FILTER_NOT_REPLY = 5;
    public final static int NOTICES_STATUS_FILTER_OVERDUE = 6;


    //back end Notices status
    public final static int NOTICES_STATUS_UNREAD = 0;
    public final static int NOTICES_STATUS_READ = 1;
    public final static int NOTICES_STATUS_REPLIED = 2;
    public final static int NOTICES_STATUS_PAID = 3;
    public final static int NOTICES_STATUS_OVERDUE = 4;
    public final static int NOTICES_STATUS_NOT_REPLIED = 5;

    //back end Notices type
    public final static int NOTICES_TYPE_FILTER_SCHOOL_ALL = 0;
    public final static int NOTICES_TYPE_FILTER_SCHOOL_NOTICES = 1;
    public final static int NOTICES_TYPE_FILTER_SCHOOL_ACTIVITY_SLIP = 2;
    public final static int NOTICES_TYPE_FILTER_SCHOOL_SLIP = 3;

    //message box
    public final static int MSG_ENROL_SUCCESS = 1;
    public final static int MSG_PAYMENT = 2;
    public final static int MSG_NOTICE_OVERDUE = 3;
    public final static int MSG_AD_HOC = 4;
    public final static int MSG_PUSH = 5;

    //push types
    public final static int PUSH_TYPE_NOT_SUBMIT_LEAVE = 1;
    public final static int PUSH_TYPE_BACK_SCHOOL_REMIND = 2;
    public final static int PUSH_TYPE_ADHOC = 3;
    public final static int PUSH_TYPE_SCHOOL_NEWS = 4;
    public final static int PUSH_TYPE_NOT_SUBMIT_REPLY = 5;
    public final static int PUSH_TYPE_ACTIVITY_COMMING = 6;
    public final static int PUSH_TYPE_WAITING_LIST = 7;
    public final static int PUSH_TYPE_REJECT_ACTIVITY = 8;

    //activities
    public final static int ACTIVITY_CLOSED = 0;
    public final static int ACTIVITY_OPEN = 1;
    public final static int ACTIVITY_FULL = 2;
    public final static int ACTIVITY_CANCEL = 3;

    public final static int ACTIVITY_BACKUP = 4;
    public final static int ACTIVITY_ENROLLED = 5;

    //MainPage layout
    public final static int LAYOUT_POS_MENU_FUNCTION = 1;
    public final static int LAYOUT_POS_DETAILS_FUNCTION = 2;

    /**
     * Each scheme's value equals its number in words, 1 through 11.
     */
    public final static int LAYOUT_SCHEME_ONE = 1;
    public final static int LAYOUT_SCHEME_TWO = 2;
    public final static int LAYOUT_SCHEME_THREE = 3;
    public final static int LAYOUT_SCHEME_FOUR = 4;
    public final static int LAYOUT_SCHEME_FIVE = 5;
    public final static int LAYOUT_SCHEME_SIX = 6;
    public final static int LAYOUT_SCHEME_SEVEN = 7;
    public final static int LAYOUT_SCHEME_EIGHT = 8;
    public final static int LAYOUT_SCHEME_NINE = 9;
    public final static int LAYOUT_SCHEME_TEN = 10;
    public final static int LAYOUT_SCHEME_ELEVEN = 11;

    public final static int LAYOUT_FONT_SIZE_SMALL = 1;
    public final static int LAYOUT_FONT_SIZE_MEDIUM = 2;
    public final static int LAYOUT_FONT_SIZE_LARGE = 3;

    /**
     * TYPE_REPLACE is 0, so a mode field left at its default means replace.
     */
    public final static int TYPE_REPLACE = 0;
    public final static int TYPE_ADD = 1;
    public final static int TYPE_ADD2 = 2;

    /**
     * KIND is the text "2", so it matches strings only, never the many int constants here that
     * also equal 2.
     */
    public final static String KIND = "2";

    /**
     * Both heights start at 0 and are never assigned in this class, so anything that lays out from
     * them needs them set first.
     */
    public static int main_image_h = 0;
    public static int list_image_h = 0;

    //GA
    public final static int GA_TYPE_NORMAL = 1;
    public final static int GA_TYPE_CLICK_TIME_LINE = 2;
    public final static int GA_TYPE_VIEW_INBOX = 3;
    public final static int GA_TYPE_VIEW_NEWS = 4;
    public final static int GA_TYPE_VIEW_NOTICE = 5;
    public final static int GA_TYPE_DL_ATTACHMENT = 6;
    public final static int GA_TYPE_SUBMIT_REPLY_SLIP = 7;
    public final static int GA_TYPE_CALENDAR_ACTION_TYPE = 8;
    public final static int GA_TYPE_HOMEWORK = 9;
    public final static int GA_TYPE_SUBMIT_LEAVE = 10;
    public final static int GA_TYPE_PUSH = 11;
    public final static int GA_TYPE_FORCE_UPDATE = 12;


    //update time
    public final static int TYPE_UPDATE_TIME_MSG = 1;
    public final static int TYPE_UPDATE_TIME_NEWS = 2;
    public final static int TYPE_UPDATE_TIME_PROFILE = 3;
    public final static int TYPE_UPDATE_TIME_SUPPORT_PAGE = 4;
    public final static int TYPE_UPDATE_TIME_CAL = 5;
    public final static int TYPE_UPDATE_TIME_NOTICES = 6;
    public final static int TYPE_UPDATE_TIME_ACTIVITY_LOG = 7;
    public final static int TYPE_UPDATE_TIME_MAIN_PAGE = 8;
    public final static int TYPE_UPDATE_TIME_USEFUL_RESOURCE = 9;
    public final static int TYPE_UPDATE_TIME_GALLERY = 10;

    //time units
    public final static int SECOND = 1;
    public final static int MINUTES = 2;
    public final static int HOUR = 3;

    /**
     * This kind is 2, while TYPE_LEAVE_SL in the group below is 1.
     */
    public final static int TYPE_LEAVE_AL = 2;

    //day type
    public final static int TYPE_LEAVE_DAY_TYPE_FULL_DAY = 1;
    public final static int TYPE_LEAVE_DAY_TYPE_MORNING = 2;
    public final static int TYPE_LEAVE_DAY_TYPE_AFTERNOON = 3;
    public final static int TYPE_LEAVE_DAY_TYPE_CUSTOM = 4;

    //TYPE_LEAVE
    public final static int TYPE_LEAVE_SL = 1;
    public final static int TYPE_LEAVE_TEMP_C = 1;
    public final static int TYPE_LEAVE_TEMP_F = 2;

    //enquiries type
    public final static int ENQUIRIES_TYPE_FAILEDTOATTEND = 1;
    public final static int ENQUIRIES_TYPE_INQUIRY = 2;


    public final static int TOP5_TYPE_NEW = 1;
    public final static int TOP5_TYPE_TIPS = 2;
    public final static int TOP5_TYPE_VIDEO = 3;

    /**
     * NEWS_FOCUS and NEWS_COUNCIL_FOCUS are both 0, so a 0 cannot tell them apart, and a switch
     * may list only one of them.
     */
    public final static int NEWS_FOCUS = 0;
    public final static int NEWS_COUNCIL_FOCUS = 0;
    public final static int NEWS_EDUCATIONAL_FOCUS = 1;
    public final static int NEWS_SPECIAL_ARRANGEMENT = 2;

    /**
     * Module ids are 22, 23, 24 and 28, with 25 to 27 not taken.
     */
    public final static int MODULE_NEWS = 22;
    public final static int MODULE_TIPS = 23;
    public final static int MODULE_VIDEO = 24;
    public final static int MODULE_GALLERY = 28;

    //useful resource categories
    public final static int USEFUL_RESOURCE_TYPE_ALL = -1;
    public final static int USEFUL_RESOURCE_TYPE_CAT1 = 1;
    public final static int USEFUL_RESOURCE_TYPE_CAT2 = 2;
    public final static int USEFUL_RESOURCE_TYPE_CAT3 = 3;

    //tutorial types
    public final static int TUT_TYPE_CAL = 1;
    public final static int TUT_TYPE_HOMEWORK = 2;
    public final static int TUT_TYPE_LEAVE = 3;
    public final static int TUT_TYPE_MSG = 4;
    public final static int TUT_TYPE_NEWS = 5;
    public final static int TUT_TYPE_NOTICE = 6;
    public final static int TUT_TYPE_TIMETABLE = 7;

    //FLAG command
    public final static int FLAG_HANDLE_DEFAULT = 0;
    public final static int FLAG_HANDLE_LOGIN = 1;
    public final static int FLAG_HANDLE_CLICK_PUSH = 2;

    //Activity and fragment ids
    public final static int MAIN_ACTIVITY = 2000;
    public final static int FRAG_MAIN = 2001;
    public final static int FRAG_ABOUT_SCHOOL = 2002;
    public final static int FRAG_MY_ACCOUNT = 2003;
    public final static int FRAG_ACTIVITY_LOG = 2004;
    public final static int FRAG_SCHOOL_NEWS = 2005;
    public final static int FRAG_SCHOOL_NOTICES = 2006;
    public final static int FRAG_SCHOOL_CALENDAR = 2007;
    public final static int FRAG_TIME_SCHEDULE = 2008;
    public final static int FRAG_HOMEWORK = 2009;
    public final static int FRAG_APPLY_LEAVE = 2010;
    public final static int FRAG_SETTING = 2011;
    public final static int FRAG_MESSAGE_BOX_LIST = 2012;
    public final static int FRAG_POLICY = 2013;
    public final static int FRAG_PRIVACY = 2014;
    public final static int FRAG_DISCLIAMER = 2015;
    public final static int FRAG_TUT = 2016;
    public final static int FRAG_SCHOOL_NEWS_DETAILS = 2020;
    public final static int FRAG_SCHOOL_NOTICES_DETAILS = 2021;
    public final static int FRAG_MESSAGE_BOX_DETAILS = 2022;
    public final static int FRAG_CALENDAR_DETAILS = 2023;
    public final static int FRAG_EVENT_PHOTO_LIST = 2024;
    public final static int FRAG_EVENT_VIEW_PHOTO = 2025;
    public final static int FRAG_EVENT = 2026;

    public final static int TYPE_ACTIVITY = 1;
    public final static int TYPE_EVENT = 2;
    public final static int TYPE_ACTIVITY_PUSH = 3;

    /**
     * The screen, category and action texts are non-final, so any class can reassign them at
     * runtime and every later reader sees the new text. Because they are not compile-time
     * constants, users read them through this class each time instead of holding a copy.
     */
    public static String SCREEN_HOME = "Home";
    public static String SCREEN_LOGIN = "Login";
    public static String SCREEN_SMS_AUTH = "SMS verification";
    public static String SCREEN_MENU = "Menu";
    public static String SCREEN_INBOX_LIST = "Inbox List";
    public static String SCREEN_INBOX_DETAIL = "Inbox Detail";
    public static String SCREEN_ABOUT_COUNCIL = "About Council";
    public static String SCREEN_MY_ACCOUNT = "My Account";
    public static String SCREEN_ACTIVITY_LOG = "Activity Log";
    public static String SCREEN_NEWS_LIST = "News List";
    public static String SCREEN_NEWS_DETAIL = "News Detail";
    public static String SCREEN_NOTICE_LIST = "Notice List";
    public static String SCREEN_NOTICE_DETAIL = "Notice Detail";
    public static String SCREEN_CALENDAR = "Calender";
    public static String SCREEN_CALENDAR_DETAIL = "Calendar Detail";
    public static String SCREEN_TIMETABLE = "Timetable";
    public static String SCREEN_HOMEWORK = "Homework";
    public static String SCREEN_LEAVE = "Leave";
    public static String SCREEN_SETTING = "Settings";
    public static String SCREEN_T_C = "Terms & Conditions";
    public static String SCREEN_PRIVACY = "Privacy Policy";
    public static String SCREEN_DISCLAIMER = "Disclaimer";
    public static String SCREEN_TUTORIAL_LIST = "Tutorial List";
    public static String SCREEN_NEWS_TUTORIAL_1 = "News Tutorial #1";
    public static String SCREEN_NEWS_TUTORIAL_2 = "News Tutorial #2";
    public static String SCREEN_NOTICE_TUTORIAL_1 = "Notice Tutorial #1";
    public static String SCREEN_NOTICE_TUTORIAL_2 = "Notice Tutorial #2";
    public static String SCREEN_CALENDAR_TUTORIAL_1 = "Calendar Tutorial #1";
    public static String SCREEN_TIMETABLE_TUTORIAL_1 = "Timetable Tutorial #1";
    public static String SCREEN_HOMEWORK_TUTORIAL_1 = "Homework Tutorial #1";
    public static String SCREEN_HOMEWORK_TUTORIAL_2 = "Homework Tutorial #2";
    public static String SCREEN_INBOX_TUTORIAL_1 = "Inbox Tutorial #1";
    public static String SCREEN_LEAVE_TUTORIAL_1 = "Leave Tutorial #1";
    public static String SCREEN_LEAVE_TUTORIAL_2 = "Leave Tutorial #2";
    public static String SCREEN_LEAVE_TUTORIAL_3 = "Leave Tutorial #3";
    public static String SCREEN_GALLERY_LIST = "Activity";
    public static String SCREEN_GALLERY_DETAILS = "Activity Details";
    public static String SCREEN_USEFUL_RESOURCE = "Useful Resources";
    public static String SCREEN_PUBLICATION = "Publication";
    public static String SCREEN_ENQUIRIES = "Enquiries";

    /**
     * CATEGORY_NONE is a single slash rather than null, so it always gives a non-empty category
     * text.
     */
    public static String CATEGORY_NONE = "/";
    public static String CATEGORY_LOGIN = "Login";
    public static String CATEGORY_HOME = "Home";
    public static String CATEGORY_INBOX = "Inbox";
    public static String CATEGORY_ABOUT_SCHOOL = "About School";
    public static String CATEGORY_MY_ACCOUNT = "My Account";
    public static String CATEGORY_MY_ACCOUNT_CHANGE_PW = "My Account - Change Password";
    public static String CATEGORY_MY_ACCOUNT_CHANGE_ACC = "My Account - Change Account";
    public static String CATEGORY_HOME_CHANGE_ACC = "HOME - Change Account";
    /**
     * CATEGORY_ACTIVITY_LOG and CATEGORY_ACTIVITY below both hold "Activity", as does
     * SCREEN_GALLERY_LIST above, so their text alone cannot tell them apart.
     */
    public static String CATEGORY_ACTIVITY_LOG = "Activity";
    public static String CATEGORY_NEWS = "News";
    public static String CATEGORY_NOTICE = "Notice";
    public static String CATEGORY_CALENDAR = "Calendar";
    public static String CATEGORY_TIMETABLE = "TimeTable";
    public static String CATEGORY_HOMEWORK = "Homework";
    public static String CATEGORY_LEAVE = "Leave";
    public static String CATEGORY_SETTING = "Setting";
    public static String CATEGORY_T_C = "Terms & Conditions";
    public static String CATEGORY_DISCLAIMER = "Disclaimer";
    public static String CATEGORY_PRIVACY_POLICY = "Privacy Policy";
    public static String CATEGORY_TUTORIAL = "Tutorial";
    public static String CATEGORY_PUSH = "Push";
    public static String CATEGORY_FORCE_UPDATE = "Force update";
    public static String CATEGORY_ACTIVITY = "Activity";
    public static String CATEGORY_USEFUL_RESOURCES = "Useful Resources";
    public static String CATEGORY_PUBLICATION = "Publication";
    public static String CATEGORY_ENQUIRIRES = "Enquiries";

    /**
     * Action texts join words with underscores, while the screen and category texts above use
     * spaces.
     */
    public static String ACTION_LOGIN = "Login";
    public static String ACTION_SMS_VERIFY = "SMS_verification";
    public static String ACTION_RESEND_SMS = "Resend_SMS_verification";
    public static String ACTION_CLICK_NEWS = "Click_News";
    public static String ACTION_CLICK_NOTICE = "Click_Notice";
    public static String ACTION_CLICK_HOMEWORK = "Click_Publication";
    public static String ACTION_CLICK_TIMELINE_CALENDAR_ITEMS = "Click_TimeLine_Calendar_Items";
    public static String ACTION_CLICK_MENU = "Click_Menu";
    public static String ACTION_CLICK_STUDENT_CIRCLE = "Click_student_circle";
    public static String ACTION_CLICK_INBOX = "Click_Inbox";
    public static String ACTION_VIEW_INBOX_DETAIL = "View_Inbox_Details";
    public static String ACTION_SET_ALL_READ = "Set_All_read";

    public static String ACTION_CLICK_HOME_IN_MENU = "Click_Home_in_Menu";
    public static String ACTION_CLICK_ABOUT_SCHOOL_IN_MENU = "Click_About_School_in_Menu";
    public static String ACTION_CLICK_MY_ACCOUNT_IN_MENU = "Click_My_Account_in_Menu";
    public static String ACTION_CLICK_CHANGE_PASSWORD = "Click_Change_Password";
    public static String ACTION_CLICK_CONFIRM = "Click_Confirm";
    public static String ACTION_CLICK_RESET_PASSWORD = "Click_Reset_Password";
    public static String ACTION_CLICK_EDIT = "Click_Edit";
    public static String ACTION_CLICK_EDIT_PHOTO = "Click_Edit_Photo";
    public static String ACTION_CLICK_NICKNAME = "Click_Nickname";
    public static String ACTION_CHANGE_ACCOUNT = "Change_Account";

    public static String ACTION_CLICK_ACTIVITY_LOG_IN_MENU = "Click_Activity_Log_in_Menu";

    public static String ACTION_CLICK_NEWS_IN_MENU = "Click_News_in_Menu";
    public static String ACTION_VIEW_NEWS_DETAIL = "View_News_Details";

    public static String ACTION_CLICK_NOTICE_IN_MENU = "Click_Notice_in_Menu";
    public static String ACTION_CLICK_NOTICE_CATEGORY = "Click_Notice_Category";
    public static String ACTION_CLICK_NOTICE_REPLY_CATEGORY = "Click_Notice_Reply_Category";
    public static String ACTION_CLICK_ACTIVITY_REPLY_CATEGORY = "Click_Activity_Reply_Category";
    public static String ACTION_CLICK_ALL_CATEGORY = "Click_All_Category";
    public static String ACTION_CLICK_OVERDUE_STATUS = "Click_Overdue_Status";
    public static String ACTION_CLICK_UNREAD_STATUS = "Click_Unread_Status";
    public static String ACTION_CLICK_READ_STATUS = "Click_Read_Status";
    public static String ACTION_CLICK_NOT_REPLIED_STATUS = "Click_Not_replied_Status";
    public static String ACTION_CLICK_REPLIED_STATUS = "Click_Replied_Status";
    public static String ACTION_CLICK_ALL_STATUS = "Click_All_Status";

    public static String ACTION_VIEW_NOTICE_DETAILS = "View_Notice_Details";
    public static String ACTION_VIEW_ATTACHMENT = "View_Attachment";
    public static String ACTION_CLICK_REPLY_BUTTON = "Click_Reply_Button";
    public static String ACTION_SUBMIT_REPLY_SLIP = "Submit_Reply_slip";
    public static String ACTION_CLICK_CALENDAR_IN_MENU = "Click_Calendar_in_Menu";

    public static String ACTION_ADD_CALENDAR_IN_LIST = "Add_Calendar_in_Listing";
    public static String ACTION_VIEW_EVENT_DETAILS = "View_Event_Details";
    public static String ACTION_ADD_CALENDAR_IN_DETAILS = "Add_Calendar_in_Details";

    public static String ACTION_CLICK_TIMETABLE_IN_MENU = "Click_TimeTable_in_Menu";
    public static String ACTION_CLICK_HOMEWORK_IN_MENU = "Click_Homework_in_Menu";
    public static String ACTION_CLICK_SELECT_DATE_TO_SEARCH = "Select_date_to_search";
    public static String ACTION_CLICK_LEAVE_IN_MENU = "Click_Leave_in_Menu";
    public static String ACTION_SUBMIT_SICK_LEAVE = "Submit_fail_to_attend";
    public static String ACTION_SUBMIT_PERSONAL_LEAVE = "Submit_inquiry_and_contact";
    public static String ACTION_CLICK_SETTING_IN_MENU = "Click_Setting_in_Menu";
    public static String ACTION_SELECTING_CHINESE = "Selecting_Chinese";
    public static String ACTION_SELECTING_ENGLIST = "Selecting_English";
    public static String ACTION_CLICK_TERMS_AND_CONDITIONS_IN_SETTING = "Click_Terms_and_Conditions_in_Setting";
    public static String ACTION_CLICK_DISCLAIMER_IN_SETTING = "Click_Disclaimer_in_Setting";
    public static String ACTION_CLICK_PRIVACY_POLICY_IN_SETTING = "Click_Privacy_Policy_in_Setting";
    public static String ACTION_CLICK_TUTORIAL_IN_SETTING = "Click_Tutorial_in_Setting";
    public static String ACTION_CLICK_NEWS_TUTORIAL = "Click_News_Tutorial";
    public static String ACTION_CLICK_NOTICE_TUTORIAL = "Click_Notice_Tutorial";
    public static String ACTION_CLICK_CALENDAR_TUTORIAL = "Click_Calendar_Tutorial";
    public static String ACTION_CLICK_TIMETABLE_TUTORIAL = "Click_TimeTable_Tutorial";
    public static String ACTION_CLICK_HOMEWORK_TUTORIAL = "Click_Homework_Tutorial";
    public static String ACTION_CLICK_INBOX_TUTORIAL = "Click_Inbox_Tutorial";
    public static String ACTION_CLICK_LEAVE_TUTORIAL = "Click_Leave_Tutorial";

    public static String ACTION_CLICK_PUSH = "Click_Push";
    public static String ACTION_FORCE_UPDATE = "Force_update";

    public static String ACTION_CLICK_ALBUM = "Click_Album";
    public static String ACTION_CLICK_ACTIVITY_IN_MENU = "Click_Activity_in_Menu";
    public static String ACTION_CLICK_ENQUIRIES_IN_MENU = "Click_Enquiries_in_Menu";
    public static String ACTION_CLICK_USEFUL_RESOURCES_IN_MENU = "Click_Useful_Resources_in_Menu";
    public static String ACTION_CLICK_PUBLICATION_IN_MENU = "Click_Publication_in_Menu";

    public static String ACTION_CLICK_ADMIN_CATEGORY = "Click_Administrative_Information_Category";
    public static String ACTION_CLICK_EDUCATION_CATEGORY = "Click_Education_Policy_Category";
    public static String ACTION_CLICK_OTHERS_CATEGORY = "Click_Others_Category";
    public static String ACTION_CLICK_ALLRESOURCES_CATEGORY = "Click_All_Resources_Category";

    public static String ACTION_VIEW_USEFUL_RESOURCE_FILE = "View_Useful_Resources_File";
    public static String ACTION_VIEW_PUBLICATION_FILE = "View_Publicaiton_File";

    /**
     * Fills the shared screenWidth and screenHeight from ProjectUtil for the given activity. It
     * must run before anything reads those fields, and calling it again overwrites both.
     */
    public static void setScreenWidthHeight(Activity activity) {
        screenWidth = ProjectUtil.getScreenWidth(activity);
        // Width is stored before height, so if this second call throws, screenWidth already holds
        // the new value while screenHeight keeps its old one.
        screenHeight = ProjectUtil.getScreenHeight(activity);
    }


}
