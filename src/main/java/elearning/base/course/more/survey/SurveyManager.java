/*
 * Requests the survey-content url and maps each object in the answer's data array to a Survey that
 * holds only its title.
 */
package elearning.base.course.more.survey;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseError;

public class SurveyManager {

    /**
     * The surveys from the server, or null on failure.
     */
    public static List<Survey> get(Context context) {
        String answer = CSInteraction.getInstance().get(RequestUrl.getSurveyContentUrl(), null).responseString;
        if (ResponseError.hasError(answer)) {
            return null;
        }
        try {
            JSONArray data = new JSONObject(answer).getJSONArray("data");
            List<Survey> surveys = new ArrayList<Survey>();
            for (int i = 0; i < data.length(); i++) {
                Survey survey = new Survey();
                // A missing title becomes an empty string; an element that is not an object
                // throws, and the whole result becomes null. An empty data array gives an empty
                // list, not null.
                survey.title = data.getJSONObject(i).optString("title");
                surveys.add(survey);
            }
            return surveys;
        } catch (Exception e) {
            return null;
        }
    }
}
