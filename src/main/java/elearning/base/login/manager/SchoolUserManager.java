/*
 * Supplies UserManager's two school-specific steps: getResponseString posts the login form and
 * returns the raw answer, and parseJson turns that answer into a User. Every key of the answer's
 * data object is copied into the User as a string value.
 */
package elearning.base.login.manager;

import android.content.Context;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;

import elearning.base.login.model.User;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseError;
import utils.main.connection.http.UFSParams;

/**
 * The school server's login: posts the id and password to RequestUrl.getLoginUrl(); a good answer's
 * data fields, the session key (User.TAG_COLLEGE_SESSION_KEY) among them, become the user's info.
 */
public class SchoolUserManager extends UserManager {

    public SchoolUserManager(Context context) {
        super(context);
    }

    @Override
    public String getResponseString(String userName, String password) {
        UFSParams params = new UFSParams();
        // Builds a form-encoded body with UTF-8 escaping: id "abc" and password "a b" give
        // id=abc&password=a+b.
        params.paramString = URLEncodedUtils.format(Arrays.asList(new BasicNameValuePair("id", userName),
                new BasicNameValuePair("password", password)), "UTF-8");
        return CSInteraction.getInstance().post(RequestUrl.getLoginUrl(), params).responseString;
    }

    @Override
    public User parseJson(String json) {
        // Error answers and any JSON exception, such as a missing data object, return null, which
        // LoginActivity reports as a failed login.
        if (ResponseError.hasError(json)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            User user = new User();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns numbers and booleans into their text, so every stored value is a
                // string.
                user.setInfo(key, data.optString(key));
            }
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
