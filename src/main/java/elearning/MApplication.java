/*
 * Sets up the app: onCreate hands this Application to App as the context, then builds an
 * Initializer with it, while init creates ConstantModule.homeFolder's directories.
 */
package elearning;

import android.app.Application;

import com.chaoxing.util.ConstantModule;

import elearning.common.App;

public class MApplication extends Application {

    /**
     * Run from CApplication's static block, after it sets ConstantModule.homeFolder.
     */
    public static void init() {
        ConstantModule.homeFolder.mkdirs();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.setApplicationContext(this);
        new Initializer(this);
    }
}
