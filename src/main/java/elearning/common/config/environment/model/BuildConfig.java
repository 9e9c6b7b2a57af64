package elearning.common.config.environment.model;

public class BuildConfig {
    public String id;
    public String url_Ufs;
    public String url_Collection;
    public String url_QingShuHelper;
    public String url_infocenter;
    public String url_line;
    public String url_qsxt_common;
    public String url_api;
    public boolean demoInfo;
    public boolean canLog;
    public boolean loginInfoDefault;
    public boolean loginInfoEditable;
}
