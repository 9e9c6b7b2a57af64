/*
 * Builds a three-level Resource tree from the data array of a course-list answer and caches the
 * raw answer only when that parse works. Subclasses change only getUrl, so fetching, parsing and
 * caching are shared. getGlobalELearning reads back in this order: App's loaded tree, then the
 * cached answer for the selected-courses url, then an empty Resource, so it never returns null.
 */
package elearning.base.course.bookshelf;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import elearning.common.App;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.RequestUrl;
import utils.main.connection.http.ResponseError;
import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.cache.UserReqCache;

/**
 * Loads the student's semesters and courses as a Resource tree (root -> semesters -> courses).
 * Each good answer is kept in UserReqCache under its url.
 */
public class ELearningManager {

    public static final String BASE_PATH_ON_SDCARD = ResourceFactory.BASE_PATH_ON_SDCARD;

    private static final String CACHE_TAG = "ELearning";

    public ELearningManager(Context context) {
    }

    /**
     * Subclasses override this to fetch another list; the answer must have the same shape to
     * parse.
     */
    protected String getUrl() {
        return RequestUrl.getSelectedCoursesUrl();
    }

    /**
     * Null when the server gives no good answer.
     */
    public Resource getDataServerPriority(Object param) {
        // The url is read once so the same string is used for both the request and the cache key.
        String url = getUrl();
        String answer = CSInteraction.getInstance().get(url, null).responseString;
        if (ResponseError.hasError(answer)) {
            return null;
        }
        Resource resource = parse(answer);
        // An answer that fails to parse is returned as null and is not cached.
        if (resource != null) {
            UserReqCache.put(CACHE_TAG, url, answer);
        }
        return resource;
    }

    /**
     * App's current e-learning, else the kept answer, else an empty Resource.
     */
    public static Resource getGlobalELearning(Context context) {
        Resource resource = App.getELearning();
        if (resource == null) {
            // The lookup always uses the selected-courses url, so answers cached under a
            // subclass's other url are not read here.
            resource = parse(UserReqCache.get(CACHE_TAG, RequestUrl.getSelectedCoursesUrl()));
        }
        return resource == null ? new Resource() : resource;
    }

    /**
     * Any exception, such as a null answer or a semester with no courses array, returns null
     * instead of a partial tree. Example:
     * {"data":[{"id":"1","title":"S1","courses":[{"id":"c1"}]}]} gives a root with one semester
     * "S1" holding one course with id "c1" and an empty title.
     */
    private static Resource parse(String answer) {
        try {
            JSONArray semesters = new JSONObject(answer).getJSONArray("data");
            Resource root = new Resource();
            root.resources = new Resource[semesters.length()];
            for (int i = 0; i < semesters.length(); i++) {
                JSONObject s = semesters.getJSONObject(i);
                JSONArray courses = s.getJSONArray("courses");
                Resource semester = toResource(s);
                semester.resources = new Resource[courses.length()];
                for (int j = 0; j < courses.length(); j++) {
                    semester.resources[j] = toResource(courses.getJSONObject(j));
                }
                root.resources[i] = semester;
            }
            return root;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Missing id or title become empty strings through optString.
     */
    private static Resource toResource(JSONObject json) {
        Resource resource = new Resource();
        resource.id = json.optString("id");
        resource.title = json.optString("title");
        return resource;
    }
}
