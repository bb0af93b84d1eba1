package hk.edu.drarovia.Model;

/**
 * The live state of one reply-slip question on screen: its type, id, required flag and the
 * answer given so far, null or "" until answered.
 */
public class ReplySlipQSModel {

    private int QSType;
    private int question_id;
    private int required;
    private String answer;

    public int getQSType() {
        return QSType;
    }

    public void setQSType(int QSType) {
        this.QSType = QSType;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
