/*
 * Supplies SSL sockets to Apache HttpClient from its own SSLContext, which each constructor
 * configures differently. The first delegates trust checks to the platform trust manager built
 * from the given store. The second accepts a server only when every certificate in its chain
 * equals one given certificate. The third presents client keys from the store, unlocked with the
 * given chars, and keeps default trust. Both createSocket overrides take sockets from sslContext,
 * so the constructor's setup decides each handshake.
 */
package com.ixlavik.lingdo.lib.internal;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {
	/**
	 * Created when the field is initialized, so an unavailable TLS provider fails the constructor
	 * with NoSuchAlgorithmException.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
	static final String TAG = MySSLSocketFactory.class.getSimpleName();
	char[] publicKey;
	Certificate cerF;

	public MySSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// 使用给定的 truststore（为空时使用系统默认证书）校验对端证书
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);
		// Only the first trust manager is used, and the cast requires it to be an
		// X509TrustManager.
		final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];

		TrustManager tm = new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				defaultTm.checkClientTrusted(chain, authType);
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				defaultTm.checkServerTrusted(chain, authType);
			}

			public X509Certificate[] getAcceptedIssuers() {
				return defaultTm.getAcceptedIssuers();
			}
		};

		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	/*
	 * 校验证书
	 */
	public MySSLSocketFactory(KeyStore truststore, final Certificate cert)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		cerF = cert;

		TrustManager tm = new X509TrustManager() {
			// Client certificate chains are not checked by this trust manager.
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				// Every certificate in the chain must equal cerF. A chain of a leaf plus an
				// intermediate fails unless both are that certificate.
				for (X509Certificate x : chain) {
					if (!x.equals(cerF)) {
						throw new CertificateException(
								"Certificate verification failed!");
					}
				}
			}

			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}
		};

		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	public MySSLSocketFactory(KeyStore truststore, final char[] clientUsername)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		publicKey = clientUsername;

		// created but not used; the context below keeps the default trust managers
		new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				for (X509Certificate x : chain) {
					if (!x.equals(cerF)) {
						throw new CertificateException(
								"Certificate verification failed!");
					}
				}
			}

			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}
		};

		KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
		// The same KeyStore serves as the key store, and its keys must open with the given chars.
		// Null trust managers below make SSLContext use the installed default trust.
		kmf.init(truststore, clientUsername);

		sslContext.init(kmf.getKeyManagers(), null, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {

		// Layers TLS over an already connected socket. autoClose decides whether closing the TLS
		// socket also closes the underlying one.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

}
