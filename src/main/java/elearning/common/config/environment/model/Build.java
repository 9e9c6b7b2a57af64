/*
 * Holds an environment name and its list of build configurations.
 */
package elearning.common.config.environment.model;

import java.util.List;

public class Build {
    public String environment;
    public List<BuildConfig> buildConfigGroup;
}
