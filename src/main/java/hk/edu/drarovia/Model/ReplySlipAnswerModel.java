package hk.edu.drarovia.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of a submitted reply slip: the question id and the answer text.
 */
public class ReplySlipAnswerModel {

    private int question_id;
    private String answer;

    public ReplySlipAnswerModel(int question_id, String answer) {
        this.question_id = question_id;
        this.answer = answer;
    }

    /**
     * Returns {"question_id": ..., "answer": ...}. A null answer leaves the "answer" key out, as
     * JSONObject.put does for null values.
     */
    public JSONObject getJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("question_id", question_id);
            obj.put("answer", answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
