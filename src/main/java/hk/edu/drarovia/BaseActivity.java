/*
 * Shared base for activities such as the gallery and phone-verify screens. Before any resources
 * load, it swaps in a context whose locale comes from the stored language preference. Once
 * created, it applies the theme from ThemeUtils and keeps a Firebase Analytics instance that other
 * code reaches through the getter.
 */
package hk.edu.drarovia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.SharedPrefUtil;
import hk.edu.drarovia.Util.ThemeUtils;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The preference is read from the incoming base context, because the activity's own
        // context does not exist yet at this point.
        SharedPreferences sp = SharedPrefUtil.getSP(newBase);
        Locale locale ;
        // Only LANGUAGE_ENGLISH selects English. Every other stored value falls to the default
        // branch and gives Traditional Chinese.
        switch (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,sp)){
            case Constants.LANGUAGE_ENGLISH :
                locale = Locale.ENGLISH ;
                break;
                default:
                    locale = Locale.TRADITIONAL_CHINESE ;
        }

        Context context ;
        Resources res = newBase.getResources();
        Configuration configuration = res.getConfiguration();
        // On API 24 and later the process-wide default LocaleList is replaced as well, so
        // locale-aware code outside this context also sees the chosen language.
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = newBase.createConfigurationContext(configuration);
        } else {
            configuration.setLocale(locale);

            context = newBase.createConfigurationContext(configuration);
        }
        // The wrapped context must be handed to super here, or resources would resolve in the
        // system locale.
        super.attachBaseContext(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.onActivityCreateSetTheme(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public void setmFirebaseAnalytics(FirebaseAnalytics mFirebaseAnalytics) {
        this.mFirebaseAnalytics = mFirebaseAnalytics;
    }
}
