/*
 * Parses the feature-config XML into the school type and the ordered list of tabs for the main
 * screen. The XML stream comes from a getter installed beforehand with
 * setConfigXmlInputStreamGetter. Constructing AppConfig runs the parse, writes App.schoolType and
 * replaces the static tab list that getTabItems returns.
 */
package elearning.common.config.features;

import android.content.Context;
import android.util.Xml;

import elearning.common.App;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the feature config: the school type and the tabs of the main screen.
 */
public class AppConfig {

    public interface ConfigXmlInputStreamGetter {
        InputStream getInputStream(Context context);
    }

    public static class TabItem {
        public int flag;
        public String title;
    }

    private static ConfigXmlInputStreamGetter inputStreamGetter;
    private static List<TabItem> tabItems = new ArrayList<TabItem>();

    public static void setConfigXmlInputStreamGetter(ConfigXmlInputStreamGetter getter) {
        inputStreamGetter = getter;
    }

    public static List<TabItem> getTabItems() {
        return tabItems;
    }

    /**
     * The getter must be set first. If it is not, the resulting exception is caught and the tab
     * list ends up empty. Any other parse failure likewise keeps only the tabs read before it.
     */
    public AppConfig(Context context) {
        List<TabItem> items = new ArrayList<TabItem>();
        try {
            InputStream inputStream = inputStreamGetter.getInputStream(context);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            // Only start tags are used. A "config" tag sets the school type, and each "tab" tag
            // adds one tab in document order, so a tab tag with flag "2" and title "x" becomes a
            // tab with flag 2 and title x.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("config".equals(parser.getName())) {
                    // valueOf throws for a missing attribute or a name outside SchoolType, which
                    // stops the rest of the parse.
                    App.schoolType = App.SchoolType.valueOf(parser.getAttributeValue(null, "schoolType"));
                } else if ("tab".equals(parser.getName())) {
                    TabItem item = new TabItem();
                    // A missing or non-numeric flag throws NumberFormatException, which ends the
                    // parse with only the tabs read so far.
                    item.flag = Integer.parseInt(parser.getAttributeValue(null, "flag"));
                    item.title = parser.getAttributeValue(null, "title");
                    items.add(item);
                }
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new list replaces the old one in a single assignment at the end, so getTabItems
        // returns the previous list until this line runs.
        tabItems = items;
    }
}
