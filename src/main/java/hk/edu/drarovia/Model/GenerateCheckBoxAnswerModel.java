package hk.edu.drarovia.Model;

/**
 * A checked box of a reply-slip checkbox question: its answer text and the box position.
 */
public class GenerateCheckBoxAnswerModel {

    private String answer;
    private int pos;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
