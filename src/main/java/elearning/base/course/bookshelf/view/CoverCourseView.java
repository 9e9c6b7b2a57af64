/*
 * Builds a vertical cover tile in code and fills it from a course Resource. bindData sets the
 * title, then calls load, which looks for cover.png in the course id's folder under
 * ELearningManager.BASE_PATH_ON_SDCARD. load runs on the calling thread and clears the loading
 * flag before it returns, so recoverLoading shows the bar only if called while load is still
 * running. Every tap opens the same page, whatever course is bound.
 */
package elearning.base.course.bookshelf.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.common.constants.PageIdBase;
import elearning.common.framework.ui.CustomActivity;

import java.io.File;

import utils.main.localserver.msf.config.Resource;

/**
 * A course cover: the picture from the course's folder (or a plain placeholder), its title and a
 * progress view shown while loading. A tap opens page 102 (COURSE).
 */
public class CoverCourseView extends LinearLayout {

    private ImageView cover;
    private TextView title;
    private ProgressBar progressBar;
    private Resource course;
    /**
     * True only between the start and end of load; recoverLoading reads it.
     */
    private boolean loading;

    public CoverCourseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(10, 0, 10, 0);
        cover = new ImageView(context);
        addView(cover, new LayoutParams(200, 260));
        title = new TextView(context);
        addView(title);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
        // The listener casts the view's context to CustomActivity, so a tile made with any other
        // context throws ClassCastException on tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomActivity) getContext()).openNewPage(PageIdBase.CoursePageId.COURSE);
            }
        });
    }

    /**
     * tag is not used; course must be non-null because load reads course.id.
     */
    public void bindData(Resource course, String tag) {
        this.course = course;
        title.setText(course.title);
        load();
    }

    public void load() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // For course id "42" this looks for BASE_PATH_ON_SDCARD + "/42/cover.png".
        File file = new File(ELearningManager.BASE_PATH_ON_SDCARD + "/" + course.id + "/cover.png");
        if (file.exists()) {
            // decodeFile gives null for a file it cannot decode, which leaves the image empty.
            cover.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            // A solid-colour drawable stands in when no cover file exists.
            cover.setImageDrawable(new ColorDrawable(0xFF4A90D9));
        }
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    public void recoverLoading() {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bar without touching loading, so recoverLoading can show it again.
     */
    public void hideLoadingTemp() {
        progressBar.setVisibility(View.GONE);
    }
}
