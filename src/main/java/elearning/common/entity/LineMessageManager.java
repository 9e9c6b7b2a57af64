/*
 * Holds the line service host, copied from AppBuildConfig.URL_LINE when the class loads.
 */
package elearning.common.entity;

import elearning.common.config.environment.AppBuildConfig;

public class LineMessageManager {
    public static String LINE_HOST = AppBuildConfig.URL_LINE;
}
