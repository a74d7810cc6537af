/*
 * Listens for TLS connections on port 1500 and runs each accepted socket on its own new thread
 * through an OrderRequestProcessor. The constructor loads a JKS key store from a file named
 * keystore in the working directory. It uses the same passphrase both to open the store and to
 * recover its private keys, which the SunX509 key manager factory turns into the server's key
 * managers.
 */
package examples.jsse;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

import movies.control.OrderRequestProcessor;

/**
 * Accept SSL requests on a pre-defined port
 * 
 */
public class SSLServer {

	private SSLServerSocketFactory ssf;

	public static void main(String[] args) {
	
		SSLServer server = new SSLServer();

		try {

			ServerSocket ss = server.ssf.createServerSocket(1500);
			System.out.println ("Secure socket created. Listening ... ");

			boolean loop = true;
			// loop is never changed, so the server keeps accepting connections until accept
			// throws, which ends main through the catch below.
			while (loop) { 
				Socket s = ss.accept();
				Thread t = new Thread(new OrderRequestProcessor(s));
				t.start();
			}

		} catch (IOException ioe) {
			System.err.println ("IOException in main: " + ioe);
		}

	}

	public SSLServer() {

		try {
			char[] passphrase = "password".toCharArray();

			SSLContext context = SSLContext.getInstance("TLS");
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
			KeyStore keyStore = KeyStore.getInstance("JKS");
	
			keyStore.load(new FileInputStream("keystore"), passphrase);
			keyManagerFactory.init(keyStore, passphrase);
	
			// Null trust managers and a null random source make the context use the defaults for
			// them; the server's certificate comes from the key managers.
			context.init(keyManagerFactory.getKeyManagers(), null, null);
	
			ssf = context.getServerSocketFactory();
		} catch (IOException ioe) {
			System.err.println ("IOException in main: " + ioe);
		} catch (CertificateException ce) {
			System.err.println ("CertificateException in main: " + ce);
		} catch (KeyStoreException kse) {
			System.err.println ("KeyStoreException in main: " + kse);
		} catch (KeyManagementException kme) {
			System.err.println ("KeyManagementException in main: " + kme);
		} catch (NoSuchAlgorithmException nsae) {
			System.err.println ("NoSuchAlgorithmException in main: " + nsae);
		} catch (UnrecoverableKeyException uke) {
			System.err.println ("UnrecoverableKeyException in main: " + uke);
		} 
		
	}
	
}
