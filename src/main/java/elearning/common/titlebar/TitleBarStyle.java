package elearning.common.titlebar;

/**
 * What the title bar shows for a page. An element style of 0 hides that element.
 */
public class TitleBarStyle {
    public int leftElementStyle;
    public int rightElementStyle;
    public String centerElementBody;

    public TitleBarStyle(String centerElementBody) {
        this.centerElementBody = centerElementBody;
    }
}
