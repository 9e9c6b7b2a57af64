package utils.main.connection.http;

import elearning.common.App;

/**
 * Judges server answers with the judgement the app sets (see Initializer) and keeps the last
 * error text.
 */
public class ResponseError {

    public interface ErrorJudgement {
        boolean hasError(String responseString, App.SchoolType schoolType);
    }

    private static ErrorJudgement errorJudgement;
    private static String errorInfo = "";

    public static void setErrorJudgement(ErrorJudgement judgement) {
        errorJudgement = judgement;
    }

    public static void setErrorInfo(String info) {
        errorInfo = info;
    }

    public static void clearErrorInfo() {
        errorInfo = "";
    }

    /** Without a judgement only a null answer is an error. */
    public static boolean hasError(String responseString) {
        if (errorJudgement == null) {
            return responseString == null;
        }
        return errorJudgement.hasError(responseString, App.schoolType);
    }

    public static String getErrorInfo() {
        return errorInfo;
    }
}
