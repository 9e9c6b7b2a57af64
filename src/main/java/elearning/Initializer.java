/*
 * Installs a global server-response check that parses the JSON body and treats a top-level
 * "status" containing "error" or "Error" as a failure. The constructor registers an anonymous
 * judgement with ResponseError. That judgement ignores the school type and delegates to the
 * private parser. On an error status, the parser stores the "info" text through
 * ResponseError.setErrorInfo; on a parsed non-error status, it clears the stored info.
 */
package elearning;

import android.content.Context;
import android.util.Log;

import com.google.gson.stream.JsonReader;

import elearning.common.App;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import utils.main.connection.http.ResponseError;

public class Initializer {

    public Initializer(Context context) {
        ResponseError.setErrorJudgement(new ResponseError.ErrorJudgement() {
            @Override
            public boolean hasError(String responseString, App.SchoolType schoolType) {
                return isErrorForXnjd(responseString);
            }
        });
    }

    /**
     * Returns true for null input or an error status. Returns false for a body that fails to parse
     * or a status that is absent or not an error. Only top-level keys are read. Keys before
     * "status" are skipped, and "info" is looked for only after the status value. Example:
     * {"status":"serverError","info":"x"} logs and stores "x" and returns true, while
     * {"info":"x","status":"error"} stores "".
     */
    private boolean isErrorForXnjd(String responseString) {
        if (responseString == null) {
            return true;
        }
        InputStream inputStream = null;
        JsonReader jsonReader;
        try {
            inputStream = new ByteArrayInputStream(responseString.getBytes());
            jsonReader = new JsonReader(new InputStreamReader(inputStream));
        } catch (Exception e) {
            return false;
        }
        String status = "";
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if ("status".equals(name)) {
                    status = jsonReader.nextString();
                    break;
                }
                jsonReader.skipValue();
            }
            if (status.contains("error") || status.contains("Error")) {
                String info = "";
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    if ("info".equals(name)) {
                        info = jsonReader.nextString();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                Log.e("hasError", info);
                ResponseError.setErrorInfo(info);
                return true;
            }
            // Reached for a parsed non-error status, including an absent one, which stays the
            // empty string; an exception skips this and leaves earlier info in place.
            ResponseError.clearErrorInfo();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                jsonReader.close();
            } catch (IOException e) {
            }
        }
        return false;
    }

}
