/*
 * Screen where the user enters the six-digit SMS code sent to the phone number passed in the
 * launching intent. Typing goes into the single field et_full_sms, and a TextWatcher copies each
 * character into six display boxes; tapping any box focuses that field and raises the keyboard.
 * The verify image checks the code and sends it with the phone number and push token as an SMS
 * auth request. The resend link, limited by a timestamp in shared preferences, repeats the login
 * request. Results return through the VolleyInterface callbacks keyed by the API constant, and a
 * successful check opens MainActivity.
 */
package hk.edu.drarovia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingLoginModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSMSAuthModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.Date;

public class SMSVerifyActivity extends BaseActivity implements View.OnClickListener, VolleyInterface {
    private TextView tv_resend_confirm_code, tv_input_verify;
    private ImageView img_verify;

    /**
     * Display boxes, one per digit; they are TextViews that only mirror et_full_sms.
     */
    private TextView et_code_1, et_code_2, et_code_3, et_code_4, et_code_5, et_code_6;
    private TextView edit_code_text_arr[];
    private EditText et_full_sms;
    private RelativeLayout rl_1, rl_2, rl_3, rl_4, rl_5, rl_6;
    private int verify_pos = 0;
    private String phone;
    private boolean limitCode = true;
    private boolean checking = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sms_verify);

        // The number the code was sent to, reused for both the resend and the verify requests.
        phone = getIntent().getStringExtra("phone");
        ProjectUtil.sendAnalyticsScreen(this, Constants.SCREEN_SMS_AUTH);

        tv_resend_confirm_code = (TextView) findViewById(R.id.tv_resend_confirm_code);
        tv_input_verify = (TextView) findViewById(R.id.tv_input_verify);

        // Labels are set in code from the language preference: English only when it equals
        // LANGUAGE_ENGLISH, Chinese for any other value.
        if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                SharedPrefUtil.getSP(getApplicationContext())) == Constants.LANGUAGE_ENGLISH) {
            tv_input_verify.setText("Enter Code");
            tv_resend_confirm_code.setText("Resend Code");
        } else {
            tv_input_verify.setText("輸入驗證碼");
            tv_resend_confirm_code.setText("重發驗證碼");
        }
        img_verify = (ImageView) findViewById(R.id.img_verify);
        img_verify.setOnClickListener(this);
        tv_resend_confirm_code.setOnClickListener(this);

        et_code_1 = (TextView) findViewById(R.id.et_code_1);
        et_code_2 = (TextView) findViewById(R.id.et_code_2);
        et_code_3 = (TextView) findViewById(R.id.et_code_3);
        et_code_4 = (TextView) findViewById(R.id.et_code_4);
        et_code_5 = (TextView) findViewById(R.id.et_code_5);
        et_code_6 = (TextView) findViewById(R.id.et_code_6);
        edit_code_text_arr = new TextView[]{et_code_1, et_code_2, et_code_3, et_code_4, et_code_5, et_code_6};
        et_full_sms = (EditText) findViewById(R.id.et_full_sms);
        // Places the cursor at the end, which the TextWatcher relies on, because it compares only
        // lengths and updates the boxes from the old length to the new one.
        et_full_sms.setSelection(et_full_sms.getText().length());

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        rl_5 = (RelativeLayout) findViewById(R.id.rl_5);
        rl_6 = (RelativeLayout) findViewById(R.id.rl_6);

        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);
        rl_5.setOnClickListener(this);
        rl_6.setOnClickListener(this);

        et_code_1.setTextColor(getResources().getColor(R.color.color_text_color));
        et_code_2.setTextColor(getResources().getColor(R.color.color_text_color));
        et_code_3.setTextColor(getResources().getColor(R.color.color_text_color));
        et_code_4.setTextColor(getResources().getColor(R.color.color_text_color));
        et_code_5.setTextColor(getResources().getColor(R.color.color_text_color));
        et_code_6.setTextColor(getResources().getColor(R.color.color_text_color));

        init();


    }

    /**
     * Asks for a fresh code by repeating the login request with the same phone number and
     * language; its success arrives as Constants.API_LOGIN in onVolleySuccess, which shows the
     * resent toast.
     */
    public void resendCode() {
        APIPassingLoginModel data = new APIPassingLoginModel();

        data.setLang(String.valueOf(SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                SharedPrefUtil.getSP(getApplicationContext()))));
        data.setMobile_no(phone);

        ProjectUtil.callAPI(SMSVerifyActivity.this, SMSVerifyActivity.this, data, Constants.API_LOGIN);
    }

    private void init() {
        et_full_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.wtf("checking afterTextChanged : ", " onTextChanged");

                // sms_str holds the text from the previous call, so the change in length tells
                // which boxes to touch. Typing "3" after "12" gives cnt 1 and fills box 2 with
                // "3", and deleting back to "12" gives cnt -1 and clears box 2. Pasting "123456"
                // into an empty field fills boxes 0 to 5 in one pass, and boxes outside the
                // old-to-new range are left as they were.
                int pre_len = sms_str.length();
                sms_str = et_full_sms.getText().toString();

                int len = sms_str.length();
                int cnt = len - pre_len;

                if (cnt < 0) { // when user press del
                    for (int i = len; i < pre_len; i++) {
                        edit_code_text_arr[i].setText("");
                    }
                } else {
                    for (int i=pre_len; i<len; i++) {
                        edit_code_text_arr[i].setText(sms_str.substring(i, i + 1));
                    }
                }
            }
        });
    }

    /**
     * Last text seen by the TextWatcher, compared with the new text on each change to find which
     * boxes to fill or clear.
     */
    String sms_str = "";

    private void showEditKeyboard() {
        // Focus moves to et_full_sms before showSoftInput, since the keyboard is shown for the
        // focused view; the window mode also asks for the keyboard to stay visible.
        et_full_sms.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_full_sms, InputMethodManager.SHOW_IMPLICIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_verify:
                ProjectUtil.generateGABundle(SMSVerifyActivity.this, -1, -1, "", -1, -1, Constants.TYPE_ACTION_SMS_VERIFY);
                callApi();
                break;
            case R.id.tv_resend_confirm_code:
                ProjectUtil.generateGABundle(SMSVerifyActivity.this, -1, -1, "", -1, -1, Constants.TYPE_ACTION_RESEND_SMS);

                // The resend is refused with a toast when a previous resend time is stored and
                // compareTime, measured in Constants.MINUTES, gives 5 or less. Otherwise the
                // current time is saved before the request, so the five-minute wait starts even if
                // that request then fails.
                if (ProjectUtil.compareTime(SharedPrefUtil.getSharedPreString(SharedPrefUtil.resend_auth_code_ut,
                        SharedPrefUtil.getSP(getApplicationContext())), Constants.MINUTES) <= 5 &&
                        !SharedPrefUtil.getSharedPreString(SharedPrefUtil.resend_auth_code_ut,
                                SharedPrefUtil.getSP(getApplicationContext())).equals("")) {
                    if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                            SharedPrefUtil.getSP(getApplicationContext())) == Constants.LANGUAGE_ENGLISH) {
                        ProjectUtil.showToast(getApplicationContext(), "The SMS could only be resent after 5 minutes. Please try again later.");
                    } else {
                        ProjectUtil.showToast(getApplicationContext(), "SMS短訊只能於5分鐘後重發，請稍後再試");
                    }
                } else {
                    // exceed 5 mins after sent the sms
                    Date now = new Date();
                    SharedPrefUtil.updateString(SharedPrefUtil.resend_auth_code_ut, Constants.datetimesdf.format(now),
                            SharedPrefUtil.getSP(getApplicationContext()));
                    resendCode();
                }

                break;
            // All six boxes do the same thing: they open the keyboard on the shared input field.
            case R.id.rl_1: {
                showEditKeyboard();
                break;
            }
            case R.id.rl_2: {
                showEditKeyboard();
                break;
            }
            case R.id.rl_3: {
                showEditKeyboard();
                break;
            }
            case R.id.rl_4: {
                showEditKeyboard();
                break;
            }
            case R.id.rl_5: {
                showEditKeyboard();
                break;
            }
            case R.id.rl_6: {
                showEditKeyboard();
                break;
            }


        }
    }

    /**
     * Checks run in order: the text must be exactly six characters, then numeric according to
     * ProjectUtil.isNumeric. Each failure shows a toast in the chosen language and sends nothing,
     * so "12a456" passes the length check and fails the numeric one. The outer if has no braces
     * and its body is the language if-else, so the following else if belongs to the length check.
     */
    public void callApi() {
        //validate
        if (et_full_sms.getText().toString().length() != 6)
            if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                    SharedPrefUtil.getSP(getApplicationContext())) == Constants.LANGUAGE_ENGLISH) {
                ProjectUtil.showToast(getApplicationContext(), "Please enter 6-digit authentication code");
            } else {
                ProjectUtil.showToast(getApplicationContext(), "請輸入六位數字驗證碼");
            }
        else if (!ProjectUtil.isNumeric(et_full_sms.getText().toString())) {
            if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                    SharedPrefUtil.getSP(getApplicationContext())) == Constants.LANGUAGE_ENGLISH) {
                ProjectUtil.showToast(getApplicationContext(), "Please enter valid authentication code (i.e. Numbers only).");
            } else {
                ProjectUtil.showToast(getApplicationContext(), "請輸入正確驗證碼(數字)。");
            }


        } else {
            ////call api
            APIPassingSMSAuthModel data = new APIPassingSMSAuthModel();

            data.setLang(String.valueOf(SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                    SharedPrefUtil.getSP(getApplicationContext()))));
            data.setMobile_no(phone);
            data.setAuth_code(et_full_sms.getText().toString());
            // The push token saved in shared preferences goes with the code, along with the phone
            // number and language.
            data.setPush_token(SharedPrefUtil.getSharedPreString(SharedPrefUtil.push_token,
                    SharedPrefUtil.getSP(getApplicationContext())));

            ProjectUtil.callAPI(SMSVerifyActivity.this, SMSVerifyActivity.this, data, Constants.API_SMS_AUTH);

        }
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog dialog) {
        // The progress dialog is closed first on every success. A successful code check opens
        // MainActivity and finishes this screen so Back does not return to it, and within this
        // screen a login success comes only from resendCode.
        ProjectUtil.closeAPIDialog(dialog);

        if (flag == Constants.API_SMS_AUTH) {
            Intent intent = new Intent(SMSVerifyActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (flag == Constants.API_LOGIN) {
            if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                    SharedPrefUtil.getSP(getApplicationContext())) == Constants.LANGUAGE_ENGLISH) {
                ProjectUtil.showToast(getApplicationContext(), "Code Resent");
            } else {
                ProjectUtil.showToast(getApplicationContext(), "驗證碼已重發");
            }
        }
    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog dialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog dialog) {
        // Errors only close the dialog here; no message is shown on this screen.
        ProjectUtil.closeAPIDialog(dialog);
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        // An auth failure shows the server text, logs the user out through ProjectUtil and closes
        // this screen.
        ProjectUtil.showToast(getApplicationContext(), result);
        ProjectUtil.closeAPIDialog(dialog);
        ProjectUtil.logout(getApplicationContext());
        finish();
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {

    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {

    }


}
