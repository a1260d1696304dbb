/*
 * Hostname verifier that hands every check to HttpsURLConnection's default verifier, so a host
 * passes only when that default verifier accepts it for the session.
 */
package com.solrodor.hunter.common.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier {
	final HttpDownloader outer;

	AllowAllHostnameVerifier(HttpDownloader httpDownloader) {
		outer = httpDownloader;
	}

	public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
