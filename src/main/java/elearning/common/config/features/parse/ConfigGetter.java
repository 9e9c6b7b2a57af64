/*
 * Supplies the feature-config XML to AppConfig by opening the app_config raw resource through the
 * given context's resources.
 */
package elearning.common.config.features.parse;

import android.content.Context;

import com.feifanuniv.elearningmain.R;

import elearning.common.config.features.AppConfig;

import java.io.InputStream;

public class ConfigGetter implements AppConfig.ConfigXmlInputStreamGetter {
    @Override
    public InputStream getInputStream(Context context) {
        return context.getResources().openRawResource(R.raw.app_config);
    }
}
