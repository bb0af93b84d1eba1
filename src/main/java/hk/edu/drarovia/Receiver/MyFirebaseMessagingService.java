package hk.edu.drarovia.Receiver;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    // The push token is kept under push_token, which SMS auth and the reg-token call send.
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "push token: " + token);
        SharedPrefUtil.updateString(SharedPrefUtil.push_token, token, SharedPrefUtil.getSP(getApplicationContext()));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData() != null) {

            Log.d(TAG, "message: "+ remoteMessage.getData().get("message"));
            Log.d(TAG, "getData: "+ remoteMessage.getData());
            Log.d(TAG,"TYPE: "+ remoteMessage.getData().get("TYPE"));

            // TYPE must be a decimal integer string. A missing or non-numeric value makes parseInt
            // throw.
            int type = Integer.parseInt(remoteMessage.getData().get("TYPE"));

            // -1 marks an id that this message type does not carry.
            int id = -1;
            int student_id = -1;
            int school_id = -1;

            // Only types 4 and 5 carry ITEM_ID.
            if(type == Constants.PUSH_TYPE_SCHOOL_NEWS || type == Constants.PUSH_TYPE_NOT_SUBMIT_REPLY) {
                id = Integer.parseInt(remoteMessage.getData().get("ITEM_ID"));
            }
            // Type 4 has no STUDENT_ID. Every other type must send both STUDENT_ID and SCHOOL_ID.
            if(type == Constants.PUSH_TYPE_SCHOOL_NEWS) {
                school_id = Integer.parseInt(remoteMessage.getData().get("SCHOOL_ID"));
            }else{
                student_id = Integer.parseInt(remoteMessage.getData().get("STUDENT_ID"));
                school_id = Integer.parseInt(remoteMessage.getData().get("SCHOOL_ID"));
            }

            // The message payload is a JSON object with title and body
            String msg = remoteMessage.getData().get("message");
            String title = null;
            String body = null;
            try {
                JSONObject json = new JSONObject(msg);
                title = json.optString("title");
                body = json.getString("body");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A missing or empty title falls back to the app name, and so does JSON that fails to
            // parse. body is null when the JSON fails to parse.
            if(title != null && !title.equals("")) {
                ProjectUtil.localNotify(getApplicationContext(), title, body, type, id, student_id, school_id);
            }else{
                ProjectUtil.localNotify(getApplicationContext(), getApplicationContext().getResources().getString(R.string.app_name), body, type, id, student_id, school_id);
            }
        }
    }
}
