package quiz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One quiz question as BibleData.loadQuizQuestions builds it from the raw quiz file. The quiz list
 * (myquiz.MainActivity.levels) travels to QuizActivity in the intent extra "questionModelList",
 * and QuizActivity keeps it across recreation with putParcelableArrayList, so it is Parcelable.
 */
public final class QuestionModel implements Parcelable {
    public final String question;
    public final ArrayList<String> options;
    /** The option text that counts as correct. */
    public final String answer;
    public final String difficulty;

    public QuestionModel(String question, ArrayList<String> options, String answer, String difficulty) {
        this.question = question;
        this.options = options;
        this.answer = answer;
        this.difficulty = difficulty;
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: question, options, answer,
     * difficulty. If only one side is reordered, the strings land in the wrong fields.
     */
    QuestionModel(Parcel in) {
        this.question = in.readString();
        // If writeStringList was given null, this returns null rather than an empty list.
        this.options = in.createStringArrayList();
        this.answer = in.readString();
        this.difficulty = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(question);
        out.writeStringList(options);
        out.writeString(answer);
        out.writeString(difficulty);
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so there are no special contents to report.
        return 0;
    }

    public static final Creator<QuestionModel> CREATOR = new Creator<QuestionModel>() {
        @Override
        public QuestionModel createFromParcel(Parcel in) {
            return new QuestionModel(in);
        }

        @Override
        public QuestionModel[] newArray(int size) {
            return new QuestionModel[size];
        }
    };
}
