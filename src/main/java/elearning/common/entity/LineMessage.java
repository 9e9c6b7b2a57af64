package elearning.common.entity;

/**
 * A push ("line") message from the line service.
 */
public class LineMessage {
    public int id;
    public int type;
    public String title;
    public String content;
    public boolean hasRead;
    public long publishedTime;
}
