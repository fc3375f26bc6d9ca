/*
 * Builds one DefaultHttpClient, created on first use, whose connections come from a
 * ThreadSafeClientConnManager: at most 20 in total and 10 per route. getInstnce creates it once
 * under the class lock. getHttpClient re-reads the GConf proxy on every call and sets or clears
 * the default proxy on the shared params before returning the client, so the proxy in effect is
 * the one GConf held at the latest getHttpClient call.
 */
package com.torrivex.net;

import com.torrivex.conf.GConf;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * The one HTTP client of the app: a DefaultHttpClient over a thread-safe connection pool, shared
 * by HttpConnection, DownloadBitmap and ImagePicker. When the server has given a proxy
 * (GConf.PROXY_HOST / GConf.PROXY_PORT, from the response header) every request goes through it;
 * https requests are tunnelled through the proxy with CONNECT.
 */
public class PooledHttpClient {

	private static final int MAX_TOTAL_CONNECTIONS = 20;
	private static final int MAX_CONNECTIONS_PER_ROUTE = 10;

	private static PooledHttpClient instance = null;

	private final DefaultHttpClient httpClient;

	private PooledHttpClient() {
		HttpParams params = new BasicHttpParams();
		// Every request uses HTTP/1.1 and UTF-8 as its content charset.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));

		SchemeRegistry registry = new SchemeRegistry();
		// Only http on port 80 and https on port 443 are registered, so requests with any other
		// scheme cannot be routed.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
		httpClient = new DefaultHttpClient(manager, params);
	}

	/**
	 * synchronized so that concurrent first calls still build a single instance.
	 */
	public static synchronized PooledHttpClient getInstnce() {
		if (instance == null) {
			instance = new PooledHttpClient();
		}
		return instance;
	}

	/**
	 * @return the shared client, set to go through the current GConf proxy (or direct when none)
	 */
	public DefaultHttpClient getHttpClient() {
		HttpHost proxy = getProxy();
		if (proxy != null) {
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		} else {
			httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		return httpClient;
	}

	public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/**
	 * GConf.PROXY_HOST may be a bare host ("proxy.example") or a url ("http://proxy.example/"); only
	 * its host part is used, with GConf.PROXY_PORT.
	 */
	private static HttpHost getProxy() {
		String host = GConf.PROXY_HOST;
		int port = GConf.PROXY_PORT;
		// A null host or a port of 0 or below means a direct connection.
		if (host == null || port <= 0) {
			return null;
		}

		int index = host.indexOf("://");
		if (index >= 0) {
			host = host.substring(index + 3);
		}
		index = host.indexOf('/');
		if (index >= 0) {
			host = host.substring(0, index);
		}
		index = host.indexOf(':');
		if (index >= 0) {
			host = host.substring(0, index);
		}
		if (host.length() == 0) {
			return null;
		}
		return new HttpHost(host, port);
	}
}
