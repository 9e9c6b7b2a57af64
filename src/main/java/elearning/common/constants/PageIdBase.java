package elearning.common.constants;

/**
 * Page ids grouped by area, each group near its own BASE: course 100s, work 200s, forum 300s, info
 * 400s, helper 500s, task 600s, more 800s, ebook 900s, notification 1000s, material 5000s, payment
 * 8000s. No value is shared between groups, so keep a new id inside its group's range.
 */
public interface PageIdBase {
    /**
     * 课程学习界面
     */
    interface CoursePageId{
        /**
         * Ids here are not declared in numeric order (109 to 111 appear after 138), so search the
         * whole group for clashes before picking a new value.
         */
        int BASE=100;
        //我的课程首页
        int MY_COURSE=101;
        //单课程学习首页
        int COURSE= 102;
        //课后作业
        int HOMEWORK=121;
        //电子书
        int EBOOK=122;
        //教师风采
        int TEACHER_EVALUATION=133;
        //讲义资料
        int DOWNLOAD_MATERIALS=134;
        //评卷系统
        int COURSE_ESTIMATE=135;
        //课程问卷
        int SURVEY=136;
        //课件点播
        int QSXT_COURSEWARE= 137;
        //成绩查看
        int QSXT_COURSE_SCORE= 138;
        //学习进度
        int COURSE_STUDY_SCHEDULE=110;
        //学习时长分析
        int COURSE_STUDY_ANALYSIS=109;
        //全部课表
        int COURSE_STUDY_SHEDULE_ALL=111;
        //Q&A问答主页
        int DISCUSS_LIST=150;
        //Q&A问答详情
        int DISCUSS_DETAIL=151;
        //Q&A回复详情
        int DISCUSS_REPLY=152;
        //Q&A发表
        int DISCUSS_SEND=153;
        //下载管理
        int DOWNLOAD=160;
        //课程通知列表
        int COURSE_NOTICE=170;
        //课程通知详情
        int COURSE_NOTICE_DETAIL=171;
        //我的课程考试
        int COURSE_ONLINE=172;
        //模拟卷列表
        int COURSE_MOCK_PAPER=173;
        //网页考试
        int COURSE_MOCK_WEB=174;
        //离线课件下载页面
        int DOWNLOAD_ZSDX=161;
    }
    /**教学任务**/
    interface TaskPageId{
        int BASE=600;
        //我的教学任务
        int MY_TASK=601;
    }
    //我的作业·
    interface WorkPageId{
        int BASE=200;
        //我的作业
        int MY_WORK=201;
        //作业比赛
        int MY_WORK_ITEM=202;
        //课程作业
        int HOMEWORK_LIST=208;
        //下载讲义资料
        int DOWNLOAD_MATERIAL=209;
    }
    interface  BbsPageId{
        int BASE=300;
        //论坛类别
        int BBS_CATEGORY=301;
        //论坛版块
        int BBS_FORUM=302;
        //论坛主题
        int BBS_TOPIC=303;
        //发表论坛主题
        int BBS_NEW_TOPIC=304;
        //发表论坛新回复
        int BBS_NEW_REP=305;
    }
    /*信息中心*/
    interface InfomationCenterPageId{
        int BASE=400;
        //新闻
        int NEWS=401;
        int NEWS_DETAIL=402;
        int NEWS_SEARCH=403;
        int NEWS_ACCESSORY=404;
    }
    /*电子书*/
    interface EBookPageId{
        int BASE=900;
        //电子书
        int EBOOK=901;
        //精品课供书超市
        int EBOOK_MALL=902;
        //搜索
        int EBOOK_SEARCH=903;
        //云图书馆
        int EBOOK_CLOUND=904;
    }
    interface QingShuHelperPageId{
        int BASE=500;
        //情书助手首页
        int QING_SHU_HELPER=501;
        //英语辅助测试
        int ENGLISH_MATERIAL=502;
        //英语模拟测试
        int ENGLISH_SIMULATION=503;
        //计算机辅助测试
        int COMPUTER_MATERIAL=504;
        //计算机模拟测试
        int COMPUTER_SIMULATION=505;
        //情书助手 意见反馈
        int FEEDBACK=506;
        //助手
        int HELPER=507;
    }
    /**教材相关**/
    interface MaterialPageId{
        /**
         * Material ids do not follow BASE+1, so check existing values before adding one.
         */
        int BASE=5000;
        //视频
        int VIDEO=5071;
    }

    /**更多栏目**/
    interface MorePageId{
        int BASE=800;
        //更多
        int MORE=801;
        //关于我们
        int ABOUT=802;
        //关于学校
        int ABOUT_SCHOOL=803;
        //设置
        int SETTING=804;
        //个人中心
        int PERSONAL_SCDX=805;
        //售后跟踪
        int AFTER_SERVER=806;
        //关于微慧答题
        int ABOUT_WHDX=807;
        //帮助文档
        int HELP_DOC=808;
        //字体设置
        int TYPE_FACE=809;
        //web
        int WEB=810;
        //意见反馈
        int FEEDBACK=811;
        //手机学堂
        int MOBILE_SCHOOL=812;
        //客服
        int TECHNICAL_SUPPORT=817;
    }
    //消息
    interface NotificationPageId{
        int BASE=1000;
        //推送消息
        int PUSH_MESSAGE=1001;
        //推送消息详情
        int PUSH_MESSAGE_DETAIL=1002;
    }

    /**
     * 缴费页面
     */
    interface PaymentPageId{
        /**
         * Payment pages run from BASE+1 to BASE+4.
         */
        int BASE=8000;
        int PAYMENT_QINGSHU_EBOOK=8001;//情书电子书
        int PAYMENT_RESULT_SUCCESS=8002;//支付成功
        int PAYMENT_RESULT_FAILURE=8003;//支付失败
        int PAYMENT_MY_ORDER=8004;//我的订单
    }

}
