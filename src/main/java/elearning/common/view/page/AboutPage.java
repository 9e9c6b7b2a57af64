/*
 * Builds the about screen. The constructor sets the title, inflates the about layout and loads
 * label and content pairs from two string arrays into a list. It then binds each row by its index
 * in that list. The website, QQ and telephone rows also get click handlers that start other
 * activities, while the WeChat, version, technology and time rows only show text. The constructor
 * order matters: inflate must run before any findViewById, and initData must fill mItemList before
 * initView reads it by index.
 */
package elearning.common.view.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.feedback.activity.WebUrlOrDataActivity;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ToastUtil;

public class AboutPage extends Page {

    /**
     * Each constant is an index into mItemList, and so into the about_label and about_content
     * arrays, so it must match the position of its row in both arrays.
     */
    private static final int OFFICIAL_WEB = 0;

    private static final int WECHAT = 1;

    private static final int QQ = 2;

    private static final int VERSION = 3;

    private static final int TECHNOLOGY = 4;

    private static final int TELEPHONE = 5;

    private static final int TIME = 6;

    private static final String TAG = "AboutPage";

    /**
     * Filled once by initData in array order, so position i holds labels[i] and contents[i].
     */
    private List<Item> mItemList = new ArrayList<Item>();

    public AboutPage(CustomActivity activity) {
        super(activity);
        initTitle();
        inflate(activity);
        initData();
        initView();
    }

    private void initView() {
        initClickableItems();
        initReadItems();
        initAgreementAndPolicyLink();
    }

    /**
     * The agreement and policy line stays visible only for the XBGY, ZGNY and XNJD school types;
     * every other type gets it as GONE.
     */
    private void initAgreementAndPolicyLink() {
        TextView agreementPolicy = (TextView)findViewById(R.id.agreement_policy);
        if (App.schoolType == App.SchoolType.XBGY || App.schoolType == App.SchoolType.ZGNY || App.schoolType == App.SchoolType.XNJD) {
            String agreementAndPolicy = getResources().getString(R.string.agreement_and_policy);
            SpannableString spanStr = new SpannableString(agreementAndPolicy);
            //设置部分文字点击事件
            ClickableSpan clickSpanAgreement = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(customActivity, WebUrlOrDataActivity.class);
                    intent.putExtra("url", "https://service.example/user_agreement.html");
                    intent.putExtra("Title", getResources().getString(R.string.user_agreement_title));
                    customActivity.startActivity(intent);
                }
            };
            // The first six characters of the string form the agreement link. The offsets are
            // fixed, so a change to the agreement_and_policy text in any language needs new
            // numbers here too.
            spanStr.setSpan(clickSpanAgreement, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(0xff00ceaa), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickSpanPolicy = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(customActivity, WebUrlOrDataActivity.class);
                    intent.putExtra("url", "https://service.example/privacy_policy.html");
                    intent.putExtra("Title", getResources().getString(R.string.privacy_policy_title));
                    customActivity.startActivity(intent);
                }
            };
            // Characters from index 8 to the end form the policy link, so the characters at 6 and
            // 7 stay plain; for a 20-character string the span covers 8 up to 20.
            spanStr.setSpan(clickSpanPolicy, 8, agreementAndPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(0xff00ceaa), 8, agreementAndPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementPolicy.setText(spanStr);
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
            agreementPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            agreementPolicy.setVisibility(View.GONE);
        }
    }

    private void initReadItems() {
        initItem(R.id.version_container, VERSION);
        initItem(R.id.tech_container, TECHNOLOGY);
        initItem(R.id.time, TIME);
    }

    private void initClickableItems() {
        // 官网
        initItem(R.id.official_website_container, OFFICIAL_WEB);
        findViewById(R.id.official_website_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "点击官网");
                // Any exception from startActivity, such as no app handling the URI, is only
                // logged, so the tap does nothing visible.
                try {
                    Uri uri = Uri.parse("http://www.vendor.example/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    customActivity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "查看官网失败", e);
                }

            }
        });

        // 微信
        initItem(R.id.wechat_container, WECHAT);
        // QQ
        initItem(R.id.qq_container, QQ);
        findViewById(R.id.qq_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=800000000";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Only ActivityNotFoundException is caught, which happens when no installed app
                // handles this URI's scheme; the user then sees a toast.
                try {
                    customActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.toast(customActivity, "您的手机上未发现腾讯QQ.");
                }
            }
        });
        // 电话
        initItem(R.id.telephone_container, TELEPHONE);
        findViewById(R.id.telephone_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the call permission, which is never asked for at run time, ACTION_CALL
                // throws: the dialer opens with the number instead
                boolean canCall = ContextCompat.checkSelfPermission(customActivity, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED;
                Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000"));
                customActivity.startActivity(intent);
            }
        });
    }

    /**
     * Finds the label and content TextViews inside the given container and fills them from
     * mItemList at itemIndex. The index must be below the number of labels, or get throws
     * IndexOutOfBoundsException.
     */
    private void initItem(int containerId, int itemIndex) {
        View container = findViewById(containerId);
        TextView label = (TextView)container.findViewById(R.id.label);
        TextView content = (TextView)container.findViewById(R.id.content);
        Item item = mItemList.get(itemIndex);
        label.setText(item.label);
        content.setText(item.content);
    }

    /**
     * contents[VERSION] is replaced with the installed versionName; if that lookup fails, the
     * array's own entry stays. The loop runs to labels.length, so about_content needs at least as
     * many entries as about_label, or contents[i] throws.
     */
    private void initData() {
        String[] labels = getResources().getStringArray(R.array.about_label);
        String[] contents = getResources().getStringArray(R.array.about_content);
        try {
            contents[VERSION] = customActivity.getPackageManager().getPackageInfo(customActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int size = labels.length;
        for (int i = 0; i < size; i++) {
            Item item = new Item(labels[i], contents[i]);
            mItemList.add(item);
        }
    }

    private void inflate(CustomActivity activity) {
        LayoutInflater.from(activity).inflate(R.layout.about, this);
    }

    /**
     * Nothing is refreshed on focus, because all content is set once in the constructor.
     */
    @Override
    public void receiveFocus() {
    }

    /**
     * A row's label text and the content text shown beside it.
     */
    class Item {
        String label;
        String content;

        public Item(String label, String content) {
            this.label = label;
            this.content = content;
        }
    }

    /**
     * Sets both title and titleBarStyle. ZGNY gets the technical-support title and every other
     * school type gets the about-us title.
     */
    private void initTitle() {
        if (App.schoolType == App.SchoolType.ZGNY) {
            this.title = "技术支持";
        } else {
            this.title = "关于我们";
        }
        titleBarStyle = new TitleBarStyle(title);
    }
}
