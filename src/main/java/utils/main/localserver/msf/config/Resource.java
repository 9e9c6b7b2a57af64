package utils.main.localserver.msf.config;

/**
 * A node of the course tree: the root holds semesters, a semester holds courses.
 */
public class Resource {

    public String id;
    public String title;
    public Resource[] resources;
}
