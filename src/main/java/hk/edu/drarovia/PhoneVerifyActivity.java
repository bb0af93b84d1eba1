/*
 * Takes a parent's phone number and starts SMS verification. On creation, the screen asks for the
 * phone-state permission and sends a version check. After a fresh grant, the device IMEI is shown
 * and checked with the server, and the verify arrow's look follows that check. A number of the
 * right length is sent with the API_LOGIN flag, and success on any call other than the existence
 * check opens SMSVerifyActivity and closes this screen. Server replies come back through the
 * VolleyInterface callbacks keyed by the flag passed to ProjectUtil.callAPI, and most of them
 * close the progress dialog they receive.
 */
package hk.edu.drarovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingCheckExist;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingForceUpdateModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingLoginModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener , VolleyInterface {

    private final String TAG = "PhoneVerifyActivity";
    private TextView tv_input_verify ;
    private ImageView img_verify ;
    private EditText et_phone ;
    private HashMap <Integer ,String> defaultLocaleString ;
    private TextView tv_imei ;
    private Resources defaultResources ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);

        // Records a view of the login screen with analytics.
        ProjectUtil.sendAnalyticsScreen(PhoneVerifyActivity.this, Constants.SCREEN_LOGIN);
        et_phone = (EditText)findViewById(R.id.et_phone) ;

        img_verify = (ImageView)findViewById(R.id.img_verify) ;
        img_verify.setOnClickListener(this);

        // The arrow starts enabled with its normal drawable. The existence-check callbacks later
        // reset it or swap in the not-allowed drawable.
        img_verify.setClickable(true);
        img_verify.setEnabled(true);
        img_verify.setImageDrawable(getResources().getDrawable(R.drawable.img_arraw_btn));
        tv_imei = (TextView)findViewById(R.id.tv_imei);
        // A request is made only when the permission is missing and no rationale is due, and the
        // grant result arrives in onRequestPermissionsResult. The returned flag is not used here.
        checkPhoneStatusPermission(this, this);

        tv_input_verify = (TextView)findViewById(R.id.tv_input_verify);
        try{
            // Sends the installed version name with the API_FORCE_UPDATE flag, and the reply is
            // handled by the String overload of onVolleySuccess. Exceptions raised while building
            // the call are only printed.
            APIPassingForceUpdateModel forceUpdateModel = new APIPassingForceUpdateModel();
            forceUpdateModel.setApp_version(ProjectUtil.getVersionName(getApplicationContext()));
            forceUpdateModel.setKind("2");
            ProjectUtil.callAPI(PhoneVerifyActivity.this,PhoneVerifyActivity.this,
                    forceUpdateModel,Constants.API_FORCE_UPDATE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        Log.wtf(" Locale.getDefault().getLanguage() lang "," "+ Locale.getDefault().getLanguage());
        Log.wtf(" checking change lang : " , "en");
        // On every start, English is stored as the language choice. BaseActivity.attachBaseContext
        // reads the same preference, so screens created later also open in English.
        SharedPrefUtil.updateInt(SharedPrefUtil.textLanguage,Constants.LANGUAGE_ENGLISH,SharedPrefUtil.getSP(getApplicationContext()));

        Locale locale = new Locale("en_us");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The application resources are updated in place, so the getString call below returns text
        // for the new locale.
        getApplicationContext().getResources().updateConfiguration(config,null);
        tv_input_verify.setText(getString(R.string.str_phone_verify));



    }
    /**
     * Shows the IMEI and makes its label tappable so the user can request access by email. The
     * existence check runs only for a non-null, non-empty IMEI.
     */
    public void getDeviceImei(){
        tv_imei.setText("IMEI : " + ProjectUtil.getIMEI(getApplicationContext()));
        tv_imei.setOnClickListener(this);

        // The null test has to come first, since calling equals on a null IMEI would throw.
        if(ProjectUtil.getIMEI(getApplicationContext()) != null &&
                !ProjectUtil.getIMEI(getApplicationContext()).equals("")){
            APIPassingCheckExist passingCheckExist = new APIPassingCheckExist();
            passingCheckExist.setKey(ProjectUtil.getIMEI(getApplicationContext()));
            passingCheckExist.setType("2");
            ProjectUtil.callAPI(this,this,passingCheckExist,Constants.API_CHECK_EXIST);
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_verify :
                // Only the text's length is checked here: exactly eight characters pass, and any
                // other length shows the toast.
                if(et_phone.getText().toString().length() == 8) {
                    // Logs the login action to analytics before the call is made.
                    ProjectUtil.generateGABundle(PhoneVerifyActivity.this, -1, -1, "", -1, -1, Constants.TYPE_ACTION_LOGIN);
                    callAPI();
                } else {
                    // The toast language follows the stored preference, which onStart sets to
                    // English.
                    if(SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage
                            ,SharedPrefUtil.getSP(getApplicationContext())) == Constants.LANGUAGE_ENGLISH){
                        ProjectUtil.showToast(getApplicationContext(),
                                "Please enter valid phone number (Parents' contact)");
                    }else{
                        ProjectUtil.showToast(getApplicationContext(),
                                "請輸入正確電話號碼(家長聯絡電話)");
                    }
                }
                break;
            case R.id.tv_imei :

                // Builds an access-request email addressed to support, with the IMEI in the body.
                // The chooser lets the user pick a mail app.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support.one@mail.example","support.two@mail.example" });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[Schoolife] Request Mobile App Access" );
                final StringBuilder sb = new StringBuilder();
                sb.append("Name : \n");
                sb.append('\n');
                sb.append("Company : \n");
                sb.append('\n');
                sb.append("IMEI: { "+ ProjectUtil.getIMEI(getApplicationContext())+ " }");
                // The builder itself is passed as the CharSequence body, so the text above goes
                // out as assembled.
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,(CharSequence) sb);
                startActivity(Intent.createChooser(emailIntent, "Send Email"));

                break;
        }
    }
    public void callAPI(){
        String phone_num = et_phone.getText().toString();

        /** CALL API VERIFY */
        APIPassingLoginModel loginModel  = new APIPassingLoginModel();
        // The stored language int is sent as its decimal string.
        loginModel.setLang(String.valueOf(SharedPrefUtil.
                getSharedPreInt(SharedPrefUtil.textLanguage,
                        SharedPrefUtil.getSP(getApplicationContext()))));
        loginModel.setMobile_no(phone_num);

        ProjectUtil.callAPI(this,this,loginModel,
                Constants.API_LOGIN);
    }

    @Override
    public void onVolleySuccess(int flag,int result, ProgressDialog progressDialog) {

        // A successful existence check only closes the dialog and re-enables the arrow.
        if(flag == Constants.API_CHECK_EXIST){
            ProjectUtil.closeAPIDialog(progressDialog);
            img_verify.setClickable(true);
            img_verify.setEnabled(true);
            img_verify.setImageDrawable(getResources().getDrawable(R.drawable.img_arraw_btn));
        }else{
            ProjectUtil.closeAPIDialog(progressDialog);
            Intent intent = new Intent(this, SMSVerifyActivity.class);
            intent.putExtra("phone",et_phone.getText().toString());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds an update prompt whose confirm button passes the download link to
     * MainActivity.updateApp. A "later" button is added only when force_update is not 1.
     */
    public void showForceUpdateDialog(String msg,final int force_update,final String download_link){
        ProjectUtil.printLog(TAG, " showForceUpdateDialog :  start");
        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
        // Back and outside taps cannot dismiss the dialog, so with force_update 1 only the confirm
        // button remains.
        myDialog.setCancelable(false);
        myDialog.setMessage(msg);
        myDialog.setTitle(R.string.app_name);

        myDialog.setPositiveButton(getResources().getString(R.string.tv_confirm), new DialogInterface
                .OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                MainActivity.updateApp(PhoneVerifyActivity.this,download_link);
            }
        });

        if (force_update != 1){
            myDialog.setNegativeButton(getResources().getString(R.string.DownloadLater), new DialogInterface
                    .OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    // Stores the current time, formatted by datetimesdf, under
                    // data_force_update_ut before closing the dialog.
                    String time = Constants.datetimesdf.format(new Date());
                    ProjectUtil.printLog(TAG, " showForceUpdateDialog update time : "+ time);
                    SharedPrefUtil.updateString(SharedPrefUtil.data_force_update_ut, time,
                            SharedPrefUtil.getSP(getApplicationContext()));
                    dialog.dismiss();
                }
            });
        }
        myDialog.show();
    }
    @Override
    public void onVolleySuccess(int flag,String result, ProgressDialog progressDialog) {
        try{
            if(flag == Constants.API_FORCE_UPDATE){
                JSONObject json_data = new JSONObject(result);
                // A missing "mobile_version" object throws here and ends in the catch below.
                JSONObject version_json = json_data.getJSONObject("mobile_version");
                ProjectUtil.printLog(TAG, " onVolleySuccess force update json : "+ version_json.toString());

                // The dialog appears only when the server version is newer than the installed
                // version name, compared number by number; a non-numeric part throws and ends
                // in the catch toast.
                if(version_json != null && !version_json.toString().equals("{}") &&
                        ProjectUtil.isOlderVersion(ProjectUtil.getVersionName(getApplicationContext()),
                                version_json.getString("version")) ){
                    // An optional update is shown only when checkForceUpdateTime allows it, while
                    // a forced update (force_update 1) is always shown.
                    if(version_json.getInt("force_update") != 1 ){
                        if(ProjectUtil.checkForceUpdateTime(getApplicationContext())){
                            // The message key follows the stored language: "popup_message" for
                            // English and "popup_message_zh" for every other value.
                            if(SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                                    SharedPrefUtil.getSP(getApplicationContext())) == Constants.LANGUAGE_ENGLISH){
                                showForceUpdateDialog(  version_json.getString("popup_message") ,
                                        version_json.getInt("force_update") ,
                                        version_json.getString("dl_link"));
                            }else{
                                showForceUpdateDialog( version_json.getString("popup_message_zh") ,
                                        version_json.getInt("force_update") ,
                                        version_json.getString("dl_link")) ;
                            }
                        }
                    }else{
                        if(SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                                SharedPrefUtil.getSP(getApplicationContext())) == Constants.LANGUAGE_ENGLISH){
                            showForceUpdateDialog(  version_json.getString("popup_message") ,
                                    version_json.getInt("force_update") ,version_json.getString("dl_link"));
                        }else{
                            showForceUpdateDialog( version_json.getString("popup_message_zh") ,
                                    version_json.getInt("force_update") ,version_json.getString("dl_link")) ;
                        }
                    }
                }
                // In this method, the dialog is closed only for the force-update flag and in the
                // catch.
                ProjectUtil.closeAPIDialog(progressDialog);
            }
        }catch (Exception e) {
            ProjectUtil.closeAPIDialog(progressDialog);
            ProjectUtil.showToast(getApplicationContext(), "Update Version Fail ! Please contact your school");
            e.printStackTrace();
        }
    }

    @Override
    public void onVolleyError(int flag , String result, ProgressDialog progressDialog) {
        // Every error shows the server's text. A failed existence check also swaps the arrow to
        // its not-allowed drawable.
        ProjectUtil.closeAPIDialog(progressDialog);
        ProjectUtil.showToast(getApplicationContext(),result);
        if(flag == Constants.API_CHECK_EXIST){
            img_verify.setImageDrawable(getResources().getDrawable(R.drawable.arraw_btn_not_allow));
        }
    }

    @Override
    public void onVolleyAuthError(int flag , String result, ProgressDialog dialog) {
        ProjectUtil.closeAPIDialog(dialog);
        // An authorisation error closes the dialog and logs the user out.
        ProjectUtil.logout(getApplicationContext());
    }


    @Override
    public void onVolleyStudentNotValidError( int flag,String result, ProgressDialog dialog) {
        // This case closes the dialog with no message.
        ProjectUtil.closeAPIDialog(dialog);
    }

    @Override
    public void onVolleyNoStudentError(int flag,String result,ProgressDialog dialog) {
        ProjectUtil.closeAPIDialog(dialog);
        ProjectUtil.showToast(getApplicationContext(),result);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The field can serve as a case label because it is a final int initialised with a
            // constant.
            case TAG_READ_PHONE_STATUS_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The IMEI is read and checked only after the permission is granted.
                    getDeviceImei() ;

                }
                return;
            }
        }
    }

    private final int TAG_READ_PHONE_STATUS_PERMISSION = 1001;
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkPhoneStatusPermission(Context mContext,Activity activity){
        // Returns false only when a request has just been made. It returns true when the
        // permission is already held, or when a rationale is due, in which case nothing is
        // requested.
        boolean isShowPermission = true;
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            Log.d("myAppName", "permission:" + "android.permission.READ_PHONE_STATE" + ": NOT granted!");

            if (!shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")) {
                isShowPermission = false ;

                requestPermissions(
                        new String[]{"android.permission.READ_PHONE_STATE"},
                        TAG_READ_PHONE_STATUS_PERMISSION);

            }
        }

        return isShowPermission ;
    }
}
