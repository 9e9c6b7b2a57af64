package elearning.base.login.model;

import java.util.HashMap;

/**
 * A logged-in user: the values a school's UserManager parses and the login id and password.
 */
public class User {
    public static final String TAG_COLLEGE_SESSION_KEY = "COLLEGE_SESSION_KEY";

    private HashMap<String, String> info = new HashMap<String, String>();

    public void setInfo(String key, String value) {
        info.put(key, value);
    }

    public String getCollegeSessionKey() {
        return info.get(TAG_COLLEGE_SESSION_KEY);
    }
}
