/*
 * Lazily created, process-wide Apache HttpClient for blocking GET and POST calls that return the
 * body as a string. The first getInstance builds one DefaultHttpClient with a thread-safe
 * connection manager and keeps it in a static field, so concurrent callers share a pool of at most
 * three connections. executeGet and executePost run on the caller's thread and pass the response
 * to readResponseBody. readResponseBody returns text only for HTTP 200 and null otherwise. HTTPS
 * is registered only if the TLS socket factory could be built.
 */
package com.solrodor.hunter.common.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientManager {

    private static HttpClientManager instance;
    /**
     * One route may use all three pooled connections. A fourth concurrent request waits up to
     * CONNECTION_MANAGER_TIMEOUT (10 s) for a free connection before failing.
     */
    private static final int MAX_TOTAL_CONNECTIONS = 3;
    private static final int MAX_CONNECTIONS_PER_ROUTE = 3;
    private static final int CONNECTION_MANAGER_TIMEOUT = 10000;
    /**
     * 30 s is allowed to open a connection. The 20 s socket timeout is the longest wait between
     * reads, not a limit on the whole request.
     */
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int SOCKET_TIMEOUT = 20000;
    private static SSLSocketFactory sslSocketFactory = null;

    /**
     * synchronized so two threads arriving first at the same time cannot build two clients.
     */
    public synchronized static HttpClientManager getInstance() {
        if(instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    private HttpClientManager() {
        // createClient assigns the static client field that executePost and executeGet use.
        createClient();
    }

    /**
     * 执行POST请求
     * @param post postMethod
     * @return string||null response
     * @throws org.apache.http.client.ClientProtocolException http client protocol exception
     * @throws java.io.IOException input output exception
     * @throws IllegalAccessException illegal access exception
     */
    public String executePost(HttpPost post) throws ClientProtocolException, IOException, IllegalAccessException {
        if (post == null) {
            throw new IllegalAccessException("param post is null!");
        } else {
            // Blocks until the response arrives and throws IOException on connection failure or
            // timeout. Non-200 statuses are not errors here, because readResponseBody returns null
            // for them.
            HttpResponse rsp = client.execute(post);
            return rsp != null ? readResponseBody(rsp) : null;
        }
    }

    /**
     * 执行GET请求
     * @param get getMethod
     * @return string||null response
     * @throws org.apache.http.client.ClientProtocolException http client protocol exception
     * @throws java.io.IOException input output exception
     * @throws IllegalAccessException illegal access exception
     */
    public String executeGet(HttpGet get) throws ClientProtocolException, IOException, IllegalAccessException {
        if (get == null) {
            throw new IllegalAccessException("param post is null!");
        } else {
            // Same flow as executePost. A null result means a non-200 status or a 200 response
            // with no entity.
            HttpResponse rsp = client.execute(get);
            return rsp != null ? readResponseBody(rsp) : null;
        }
    }

    /**
     * Set once by createClient and shared by every caller of the singleton.
     */
    private static DefaultHttpClient client;

    private static DefaultHttpClient createClient() {
        HttpParams mHttpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(mHttpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(mHttpParams, HTTP.UTF_8);

        ConnManagerParams.setTimeout(mHttpParams, CONNECTION_MANAGER_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(mHttpParams, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(mHttpParams, SOCKET_TIMEOUT);

        ConnManagerParams.setMaxConnectionsPerRoute(mHttpParams, new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
        ConnManagerParams.setMaxTotalConnections(mHttpParams, MAX_TOTAL_CONNECTIONS);

        // Must run before the registry is built, because it sets the static sslSocketFactory that
        // is checked just below.
        initSslSocketFactory();

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register (new Scheme ("http", PlainSocketFactory.getSocketFactory (), 80 ));
        if (sslSocketFactory != null) {
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        }
        // ThreadSafeClientConnManager lets several threads use this one client at once, within the
        // pool limits set above.
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(mHttpParams, schemeRegistry), mHttpParams);
        return client;
    }

    /**
     * 获取服务端响应数据
     * @param response = response result
     * @return String result
     * @throws IllegalStateException
     * @throws IOException
     */
    public static String readResponseBody(HttpResponse response) throws IllegalStateException, IOException {
        String result = null;
        if (response == null) {
            throw new IllegalStateException("response2Str null response");
        } else {
            // Only a 200 response with an entity yields text. Any other status, even 201 or 204,
            // returns null after the entity is consumed, so its connection can return to the pool.
            int statusCode = response.getStatusLine().getStatusCode();
            if ( (statusCode == HttpStatus.SC_OK) && (response.getEntity() != null)) {
                HttpEntity entity = response.getEntity();
                BufferedReader reader = null;
                try {
                    // Gzip bodies are decompressed by hand and read line by line with the platform
                    // default charset. readLine drops line breaks, so "a\nb" comes back as "ab".
                    // Other bodies go through EntityUtils.toString, which uses the entity's
                    // declared charset.
                    if (entity.getContentEncoding() != null && entity.getContentEncoding().getValue().equalsIgnoreCase("gzip")) {
                        reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(entity.getContent())));
                        StringBuffer stringBuffer = new StringBuffer();
                        String str = "";
                        while ((str = reader.readLine()) != null) {
                            stringBuffer.append(str);
                        }
                        reader.close();
                        result = stringBuffer.toString();
                    } else {
                        result = EntityUtils.toString(entity);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Callers receive a plain IOException that carries only the original message.
                    throw new IOException(e.getMessage());
                } finally {
                    // reader is null on the non-gzip path. On the gzip path it was already closed,
                    // and a second close of a BufferedReader does nothing.
                    if (reader != null) {
                        reader.close();
                    }
                }
            } else if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            return result;
        }
    }

    /**
     * Creates an empty keystore for the parent SSLSocketFactory constructor. Any exception here
     * leaves sslSocketFactory null, and createClient then registers only http.
     */
    private static void initSslSocketFactory() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            sslSocketFactory = new LenientSslSocketFactory(trustStore);
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
            sslSocketFactory = null;
        }
    }

    /**
     * Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext, initialized
     * with the default key and trust managers. Both createSocket overrides delegate to that
     * context's socket factory.
     */
    static class LenientSslSocketFactory extends SSLSocketFactory {
        /**
         * SSLContext.getInstance can throw NoSuchAlgorithmException during field initialization,
         * which is why the constructor declares it.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public LenientSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // system default trust managers
            sslContext.init(null, null, null);
        }

        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
