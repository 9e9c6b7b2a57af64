/*
 * Sends HTTP and HTTPS GET requests, string-body POST requests and multipart uploads through
 * Apache HttpClient, and wraps each reply in a ResponseInfo. Each call builds a fresh client with
 * its own connection manager, applies the caller's UFSParams and executes the request. It then
 * passes the response to createResponseInfo, which reads the body only on status 200. No exception
 * leaves get, post or uploadFile: any failure gives a ResponseInfo built from the address alone.
 * The one shared instance is created lazily and holds no fields of its own.
 */
package utils.main.connection.http;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import utils.main.util.LogUtil;

/**
 * 单例产生HttpClient和HttpProtocolParams 功能：封装Http、Https的请求 目标：为Get和Post请求产生正确的HttpGet和
 * HttpPost 通过execute将两中请求发送出去，最后获取返回数据！
 *
 */
public class CSInteraction {
    /** 单列模式 **/
    private static CSInteraction cs = null;

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    static public CSInteraction getInstance() {
        if (cs == null)
            cs = new CSInteraction();
        return cs;
    }

    /**
     * Builds a new client for every request. It uses HTTP/1.1, the default content charset and
     * Expect: 100-continue. Plain http goes to port 80, and https goes to port 443 through
     * HttpsSSLSocketFactory with browser-compatible host-name checks. Key store errors propagate
     * to the public methods, which catch them.
     */
    private HttpClient createHttpClient() throws KeyStoreException,
            CertificateException, IOException, NoSuchAlgorithmException,
            UnrecoverableKeyException, KeyManagementException {


        HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
        UFSParams csParams = new UFSParams();
        // Both client-level timeouts come from a fresh UFSParams, not from the caller's. get and
        // post set the caller's values on the request through createHttpParams.
        params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, csParams
                .getTimeout());
        params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, csParams
                .getTimeout());
        HttpProtocolParams.setUseExpectContinue(params, true);
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        SSLSocketFactory sf = new HttpsSSLSocketFactory(
                trustStore);
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", sf, 443));
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        HttpClient httpClient = new DefaultHttpClient(conMgr, params);
        return httpClient;
    }

    /**
     * The same timeout caps the wait for a pooled connection, the connect and each socket read. If
     * getTimeout() returns 30000, each of the three is limited to 30 seconds.
     */
    private HttpParams createHttpParams(UFSParams csParams) {
        HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(httpParams, csParams.getTimeout());
        HttpConnectionParams.setConnectionTimeout(httpParams, csParams
                .getTimeout());
        HttpConnectionParams.setSoTimeout(httpParams, csParams.getTimeout());
        return httpParams;
    }

    /**
     * 根据当前的HttpResponse创建ResponseInfo
     */
    private ResponseInfo createResponseInfo(String address,
                                            HttpResponse httpResponse, UFSParams csParams)
            throws ParseException, IOException {
        ResponseInfo responseInfo = new ResponseInfo(address,
                csParams);
        // Any other status, 201 or 404 alike, leaves the body unread and the state as the
        // ResponseInfo constructor set it.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            // UTF-8 applies only when the response declares no charset of its own.
            String responseString = EntityUtils.toString(
                    httpResponse.getEntity(), "utf-8");
            LogUtil.e("responseString", responseString);
            responseInfo.setResponseString(responseString);
            responseInfo.setResponseState(ResponseInfo.State.OK);
        }

        return responseInfo;
    }

    /**
     * 发送Get请求
     *
     * @param address Url地址
     * @param csParams CSParams
     * @return ResponseInfo
     */
    public ResponseInfo get(String address, UFSParams csParams) {
        LogUtil.e("get", address);
        // A null csParams becomes a default UFSParams, so headers and timeouts below come from the
        // defaults.
        if (csParams == null){
            csParams = new UFSParams();
        }

        ResponseInfo info;
        try {
            HttpClient httpClient = createHttpClient();
            HttpGet httpRequest = new HttpGet(address);

            for (NameValuePair nameValuePair : csParams.getHeaders()) {
                httpRequest.setHeader(nameValuePair.getName(), nameValuePair.getValue());
            }

            httpRequest.setParams(createHttpParams(csParams));

            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // GET always passes null as csParams here, as post does unless isNeedVerify is set.
            info = createResponseInfo(address, httpResponse, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether in client setup, connecting, a timeout or reading the body,
            // ends here, and the caller sees only a ResponseInfo holding the address.
            info = new ResponseInfo(address, null);
        }
        return info;
    }

    /**
     * 发送Post请求
     *
     * @param address Url地址
     * @param csParams CSParams
     * @return ResponseInfo
     */
    public ResponseInfo post(String address, UFSParams csParams) {
        // With isNeedVerify false, the reply is built without the caller's params.
        return post(address, csParams, false);
    }

    /**
     * 发送Post请求
     *
     * @param address Url地址
     * @param csParams CSParams
     * @param isNeedVerify 需要服务器验证
     * @return ResponseInfo
     */
    public ResponseInfo post(String address, UFSParams csParams,
                             boolean isNeedVerify) {
        LogUtil.e("post", address);

        if (csParams == null){
            csParams = new UFSParams();
        }

        ResponseInfo info;
        try {
            HttpClient httpClient = createHttpClient();
            HttpPost httpRequest = new HttpPost(address);

            for (NameValuePair nameValuePair : csParams.getHeaders()) {
                httpRequest.setHeader(nameValuePair.getName(), nameValuePair.getValue());
                LogUtil.e("post header", nameValuePair.getName());
            }
            // The body is csParams.paramString encoded as UTF-8. A null paramString makes
            // StringEntity throw, and the catch below turns that into a failed ResponseInfo.
            httpRequest.setEntity(new StringEntity(csParams.paramString, "utf-8"));
            httpRequest.setParams(createHttpParams(csParams));
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // The caller's csParams reaches the ResponseInfo only when isNeedVerify is set.
            info = createResponseInfo(address, httpResponse,
                    isNeedVerify ? csParams : null);
        } catch (Exception e) {
            e.printStackTrace();
            info = new ResponseInfo(address, null);
        }
        return info;
    }

    /**
     * 发送Post请求
     *
     * @param address Url地址
     * @param csParams CSParams
     * @return ResponseInfo
     */
    public ResponseInfo uploadFile(String address, UFSParams csParams,
                                   List<String> files) {
        LogUtil.e("uploadFile", address);

        ResponseInfo info;
        // Unlike get and post, uploadFile applies neither the caller's headers nor request-level
        // timeouts, so only the client-level timeouts hold.
        csParams = csParams == null ? new UFSParams() : csParams;
        try {
            HttpClient httpClient = createHttpClient();
            HttpPost httpRequest = new HttpPost(address);
            MultipartEntity reqEntity = new MultipartEntity();

            // Each entry of csParams.params becomes a UTF-8 text/plain form part. One part per
            // path follows, each under the same name, file. A null files list sends only the text
            // parts.
            for (BasicNameValuePair basicNameValuePair : csParams.params) {
                reqEntity.addPart(basicNameValuePair.getName(), new StringBody(
                        basicNameValuePair.getValue(), "text/plain", Charset
                        .forName("UTF-8")));
            }

            if (files != null) {
                for (String file : files) {
                    reqEntity.addPart("file", new FileBody(new File(file)));
                }
            }
            httpRequest.setHeader("Content", reqEntity.getContentType() + "");
            httpRequest.setEntity(reqEntity);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            info = createResponseInfo(address, httpResponse, null);
        } catch (Exception e) {
            e.printStackTrace();
            info = new ResponseInfo(address, null);
        }
        return info;
    }
}
