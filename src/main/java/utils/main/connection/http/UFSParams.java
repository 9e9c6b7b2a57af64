package utils.main.connection.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Request options: timeout, headers, form parts (uploads) and the POST body.
 */
public class UFSParams {

    private static final int TIMEOUT = 15000;

    private List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();

    /** Form parts sent by uploadFile. */
    public List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    /** Body sent by post. */
    public String paramString = "";

    public int getTimeout() {
        return TIMEOUT;
    }

    public List<BasicNameValuePair> getHeaders() {
        return headers;
    }
}
