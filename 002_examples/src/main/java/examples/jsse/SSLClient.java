/*
 * Opens a TLS connection to port 1500 on the local host, forces the handshake, then hands the
 * socket to the inherited doProcessing method. The constructor builds the socket factory from a
 * JKS trust store loaded from a file named truststore in the working directory, so server
 * certificates are checked against the entries in that store. It supplies no key managers, so the
 * client presents no certificate of its own.
 */
package examples.jsse;

import examples.net.Client;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Connect to an SSL server on a pre-defined port
 * 
 */
public class SSLClient extends Client {

	SSLContext context;
	SSLSocketFactory factory;

	public static void main(String[] args) {
	
		try {

			SSLClient client = new SSLClient();
			SSLSocket socket = (SSLSocket) client.factory.createSocket("localhost", 1500);

			System.out.println ("Starting handshake ... ");
			// Calling startHandshake here makes handshake failures surface as an IOException
			// before doProcessing runs, rather than on the first read or write.
			socket.startHandshake();
	
			client.doProcessing(socket);

		} catch (IOException ioe) {
			System.err.println ("IOException in main: " + ioe);
		}

	}

	public SSLClient() {

		try {
			char[] password = "password".toCharArray();
			KeyStore keyStore = KeyStore.getInstance("JKS");
			keyStore.load(new FileInputStream("truststore"), password);
	
			TrustManagerFactory trustManagerFactory = 
				TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);

			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
	
			context = SSLContext.getInstance("TLS");
			context.init(null, trustManagers, null);

			factory = context.getSocketFactory();
		} catch (IOException ioe) {
			System.err.println ("IOException in main: " + ioe);
		} catch (NoSuchAlgorithmException nsae) {
			System.err.println ("NoSuchAlgorithmException in main: " + nsae);
		} catch (KeyStoreException kse) {
			System.err.println ("KeyStoreException in main: " + kse);
		} catch (CertificateException ce) {
			System.err.println ("CertificateException in main: " + ce);
		} catch (KeyManagementException kme) {
			System.err.println ("KeyManagementException in main: " + kme);
		} 
	}
	
}
