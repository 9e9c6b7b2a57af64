/*
 * One survey entry, holding only the title SurveyManager reads.
 */
package elearning.base.course.more.survey;

public class Survey {
    public String title;
}
