/*
 * Sends one line of text over TLS to a fixed host and port and prints the single reply line. The
 * constructor loads JKS stores from files with one shared pass phrase, builds trust managers from
 * the trust store, and initializes a TLS SSLContext. main then uses that context's socket factory
 * for each connection.
 */
package jsse;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLClient {

	/**
	 * Stays null if the constructor failed; main then fails at createSocket, and its catch prints
	 * the error.
	 */
	SSLSocketFactory factory = null;
	SSLContext context = null;
	
	public static void main(String[] args) {
		int ACTION = 0;
		String request = "This is a request";
		String reply;
		SSLClient client = new SSLClient();
		
		try {
			// ACTION counts extra round trips. With 0, the test 0 != 0 is false after the first
			// pass, so exactly one request is sent.
			do {
				SSLSocket socket = (SSLSocket)client.factory.createSocket("ssl-host.example", 3825);
				PrintWriter out = new PrintWriter(socket.getOutputStream());
				out.println(request);
				// PrintWriter over a socket stream does not flush by itself; without this the
				// server might not get the line before readLine blocks.
				out.flush();
				
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream ( )));
				reply = in.readLine();
				System.out.println(reply);
				socket.close();
			} while (ACTION--!=0);
		} catch (Exception e) {
			e.printStackTrace();
		};
    System.exit(0);
	};
	
	public SSLClient() {
		try {
			String keyStore = "/client.private";
			KeyStore ks = null;
			
			char[] passPhrase  = {'c', 'h', 'a', 'n', 'g', 'e', 'i', 't'};
			ks = KeyStore.getInstance("JKS");
			ks.load(new FileInputStream(keyStore), passPhrase);
			
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, passPhrase);
			
			String trustStore = "client.private";
			KeyStore trustedCert = null;
			
			trustedCert = KeyStore.getInstance("JKS");
			trustedCert.load(new FileInputStream(trustStore), passPhrase);
			
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			tmf = TrustManagerFactory.getInstance("SunX509");
			tmf.init(trustedCert);

			// Trust only the certificates held in the trust store
			TrustManager[] trustManagers = tmf.getTrustManagers();

			context = SSLContext.getInstance("TLS");
			// Null key managers and a null random source make the context use the provider's
			// defaults for those parts.
			context.init(null, trustManagers, null);

			factory = context.getSocketFactory();
		} catch (IOException IOEx) {
			IOEx.printStackTrace();
		} catch (NoSuchAlgorithmException nAEx) {
			nAEx.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		};
	};
}
