/*
 * Assembles request URLs: each getter joins a base host to a fixed path. The bases are BASE_QS_URL
 * and URL_API from build config, HOST_ZGDD and HOST_SURVEY, LINE_BASE from LineMessageManager, and
 * one fixed course-update host. HOST_ZGDD, HOST_SURVEY and LINE_BASE are public and not final, and
 * the getters read them on each call, so reassigning a field changes every URL built from it.
 */
package utils.main.connection.http;

import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.entity.LineMessageManager;

public class RequestUrl {

    /**
     * The package name comes from the application context and the version is appended as a plain
     * int, so version 42 makes the URL end with &version=42.
     */
    public static String getNewVersionUpdateRequestUrl(int version) {
        return AppBuildConfig.URL_API + "v6_4/x/checkAppUpdates?clientType=2&name="
                + App.getApplicationContext().getPackageName() + "&version=" + version;
    }

    // Settings: the system properties point these at another server, such as the stand-in one.
    public static String HOST_ZGDD = System.getProperty("elearning.hostZgdd", "http://school-service.example");

    public static String HOST_SURVEY = System.getProperty("elearning.hostSurvey", "http://203.0.113.26");

    /**
     * Fixed from the build config when the class loads; unlike the hosts beside it, it cannot be
     * reassigned.
     */
    public static final String BASE_QS_URL = AppBuildConfig.URL_UFS;

    /**
     * Copied once from LineMessageManager.LINE_HOST when the class loads, so later changes to that
     * value do not reach this field.
     */
    public static String LINE_BASE = LineMessageManager.LINE_HOST;

    public static String getDeviceActivateUrl() {
        return BASE_QS_URL + "/Device/Activate";
    }

    public static String getLoginUrl() {
        return BASE_QS_URL + "/User/Login";
    }

    public static String getSelectedCoursesUrl(){
        return BASE_QS_URL + "/CDS/GetSelectedCourses";
    }

    /**
     * Returns an empty string when logged out, and otherwise sid= followed by the user's college
     * session key. Its one caller always appends it after &, so for courseId 12 a logged-out URL
     * ends in courseId=12&.
     */
    private static String getSidOnlyParam() {
        return App.isLogout() ? "" : "sid=" + App.getUser().getCollegeSessionKey();
    }

    public static String getCourseUpdateRequestUrl(String courseId) {
        // Uses its own fixed host rather than one of the bases. courseId is inserted as given,
        // with no encoding, so it must already be URL-safe.
        return "http://api.college.example/downloadCenter/DownloadCenter_courseInfoList.action?courseId=" + courseId + "&" + getSidOnlyParam();
    }

    ////////////////////////// 选课  /////////////////////////////////////
    public static String getWorkAllCourseRequestUrl() { ///获取学生所选的所有课程
        // This getter and the ones down to the exam section build their URLs from HOST_ZGDD when
        // called.
        return HOST_ZGDD + "/Student/GetCourseList";
    }

    public static String getWorkResultRequestUrl(){
        return HOST_ZGDD + "/Student/GetScoreList";
    }

    public static String getWorkExamRequestUrl(){
        return HOST_ZGDD + "/Student/GetExamPlan";
    }

    public static String getWorkPaperPlanUrl(){
        return HOST_ZGDD + "/Student/GetPaperSchedue";
    }

    public static String getWorkPaperInstructionUrl() {
        return HOST_ZGDD + "/Student/GetPaperInstructionList";
    }

    public static String getWorkPaperInfoUrl() {
        return HOST_ZGDD + "/Student/GetPaperInfoList";
    }

    public static String getWorkPaperTopicUrl() {
        return HOST_ZGDD + "/Student/GetPaperTopicList";
    }

    public static String getStudyStatusUploadRequestUrl(){
        return HOST_ZGDD + "/Student/CreateStudyRecord";
    }

    public static String getStudyRecordListUrl(){
        return HOST_ZGDD + "/Student/GetStudyRecordList";
    }

    public static String getHomeWorkScoreListUrl(){
        return HOST_ZGDD + "/Student/GetHomeWorkScoreList";
    }

    ////////////////////////// 论坛  /////////////////////////////////////
    public static String getAllBBS() {
        return HOST_ZGDD + "/Forum/GetForumBoardList";
    }

    public static String getDetailBBSList() {
        return HOST_ZGDD + "/Forum/GetForumTopicList";
    }

    public static String getDetailBBSListItem() {
        return HOST_ZGDD + "/Forum/GetForumTopicContentList";
    }

    public static String NotePostAnswer() {
        return HOST_ZGDD + "/Forum/CreateForumTopic";
    }

    ////////////////////////// 考试  /////////////////////////////////////
    public static String getWorkExamArrangeRequestUrl(){ /////获取考试安排
        return HOST_ZGDD + "/Exam/GetExamPassport";
    }

    /**
     * Returns exactly the same URL as getWorkExamArrangeRequestUrl.
     */
    public static String getAdmisionCDRequestUrl(){
        return HOST_ZGDD + "/Exam/GetExamPassport";
    }

    public static String getWorkFinalNotExamResultRequestUrl() {
        return HOST_ZGDD + "/Score/GetNoExamScore";
    }

    ////////////////////////// 学习计划  /////////////////////////////////////////
    public static String getStudyPlanRequestUrl() {
        return HOST_ZGDD + "/Course/GetTeachingPlan";
    }

    public static String getStudyPlanInfoListRequestUrl() {
        return HOST_ZGDD + "/Major/GetTeachingPlanCourseList";
    }

    ////////////////// 问卷调查 ////////////////////////////
    public static String getSurveyContentUrl() {
        // The survey getters read HOST_SURVEY, not HOST_ZGDD, so they follow their own system
        // property.
        return HOST_SURVEY + "/User/GetSurveysContent";
    }

    public static String getCommitSurveysUrl() {
        return HOST_SURVEY + "/User/CommitSurveys";
    }

    public static String getAllCollageCoursesUrl() {
        // Unlike the survey getters around it, this one goes to BASE_QS_URL.
        return BASE_QS_URL + "/CDS/TestGetAllMajorTeachPlanCourses";
    }

    ////////////////// Line ////////////////////////////
    public static String getNewsDetail() {
        // Both Line getters read LINE_BASE when called, so reassigning that field redirects both
        // of them.
        return LINE_BASE + "/lineService/getNewsDetail";
    }

    public static String getInformationList() {
        return LINE_BASE + "/lineService/getNewsList";
    }

}
