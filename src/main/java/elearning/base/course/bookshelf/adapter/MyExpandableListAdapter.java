/*
 * Feeds an ExpandableListView with one group per App.SchoolType value, in declared order, each
 * holding one child. Group and child views are built new as padded TextViews on every call.
 * getTitle gives the label that matches a selected child.
 */
package elearning.base.course.bookshelf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import elearning.common.App;

/**
 * The test list: one group per school type, each with the single child "全部课程".
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group position i is schools[i], so getTitle and the adapter index the same array.
     */
    public static App.SchoolType[] schools = App.SchoolType.values();

    private static final String ALL_COURSES = "全部课程";

    private Context context;

    public MyExpandableListAdapter(Context context) {
        this.context = context;
    }

    /**
     * child is ignored because each group has only one child; group 0 gives the first SchoolType's
     * name, a space and the label.
     */
    public static String getTitle(int group, int child) {
        return schools[group].name() + " " + ALL_COURSES;
    }

    @Override
    public int getGroupCount() {
        return schools.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return schools[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ALL_COURSES;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; hasStableIds returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is never reused, so a new view is made on each call; children are indented
        // 90 against the group's 60 to show nesting.
        return textView(schools[groupPosition].name(), 60);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return textView(ALL_COURSES, 90);
    }

    private TextView textView(String text, int paddingLeft) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(paddingLeft, 20, 20, 20);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
