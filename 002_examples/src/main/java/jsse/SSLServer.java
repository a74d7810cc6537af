/*
 * Accepts TLS connections on port 3825 and hands each accepted socket to its own
 * OrderRequestProcessor thread. The constructor loads a JKS key store from a file and builds a TLS
 * context from its key managers. main then uses that context's server socket factory.
 */
package jsse;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

import movies.OrderRequestProcessor;

public class SSLServer {

	SSLServerSocketFactory ssf;

	public static void main(String[] args) {
		int port = 3825;
		SSLServer sslServer = new SSLServer();
		ServerSocket ss;
		try {
			ss = sslServer.ssf.createServerSocket(port);
		} catch (IOException IOEx) {
			IOEx.printStackTrace();
			return;
		};
		System.out.println("listening...");
		
		while(true) {
			// An IOException from one accept is printed and the loop keeps listening; any other
			// exception ends the process with status 0.
			try {
				Socket socket = ss.accept();
				Thread worker = new OrderRequestProcessor(socket);

				worker.start();
			} catch (IOException IOEx) {
				IOEx.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(0);
			};
		}
	};
	
	public SSLServer() {
		try {
			KeyStore ks = KeyStore.getInstance("JKS");
			
			String keyStore = "/server.private";
			
			char[] passPhrase = {'c', 'h', 'a', 'n', 'g', 'e', 'i', 't'};
			ks.load(new FileInputStream(keyStore), passPhrase);
			
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, passPhrase);
			
			SSLContext context = SSLContext.getInstance("TLS");
			// Only key managers are supplied; null trust managers and a null random source leave
			// those to the provider defaults.
			context.init(kmf.getKeyManagers(), null, null);
			
			ssf = context.getServerSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		};
	};
}
