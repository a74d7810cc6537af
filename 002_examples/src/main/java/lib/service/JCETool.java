/*
 * Encrypts and decrypts strings with one Blowfish key kept in the file .key in the working
 * directory. The constructor loads that key, or generates and saves one if the file is absent,
 * then initializes one cipher per direction; encrypt and decrypt work only after that succeeded.
 * Ciphertext leaves encrypt as bytes and enters decrypt as an ISO-8859-1 string.
 */
package lib.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Category;

//Description:  Uses SUN Java Cryptography Extensions (JCE) to encrypt and decrypt sensitive data

public class JCETool {
	private Cipher encrypt;
	private Cipher decrypt;
	/**
	 * Static, assigned by the constructor and shared by all instances.
	 */
	private static Category logger;
	
	public static void main(String[] args) {
		try {
			JCETool tool = new JCETool();
			String target = "The answer is: 42";
			System.out.println("before: " + target);
			byte[] b = tool.encrypt( target);
			System.out.println("encrypted : " + b);
			// ISO-8859-1 maps each byte value 0 to 255 to the character with the same code, so
			// turning the bytes into a String and back inside decrypt restores the same ciphertext
			// bytes.
			b = tool.decrypt( new String(b, "ISO-8859-1"));
			System.out.println("decrypted : " + new String(b));
		} catch (Exception e) {
			logger.error("Exception caught in main: "+e);
		}
	}
	
	public JCETool() {
		byte[] keyBytes = new byte[10];
		try {
			logger = LoggingService.getLogger("JCETool");
			// A relative path, resolved against the working directory; run elsewhere, no file is
			// found and a new key is generated, which cannot decrypt data encrypted under the old
			// one.
			File f = new File(".key");
			if (!f.exists()) {
				// initialize file containing key
				System.out.println("creating file .. ");
				FileOutputStream fout = new FileOutputStream(f);
				
				//Using SUN's JCE Blowfish algorithm
				logger.debug("Getting key generator ... ");
				KeyGenerator kgen = KeyGenerator.getInstance("Blowfish");
				logger.debug("Generating key ... ");
				SecretKey skey = kgen.generateKey();
				keyBytes = skey.getEncoded();
				fout.write(keyBytes);
				fout.close();
			} else {
				// read key from file
				keyBytes = new byte[(int) f.length()];
				FileInputStream fin = new FileInputStream(f);
				// The array is sized from the file length, matching the key bytes written when the
				// file was created.
				fin.read(keyBytes);
			}
			//Now using ourdefine key
			SecretKeySpec key = new SecretKeySpec(keyBytes, "Blowfish");
			logger.debug("Creating cipher ... ");
			// Only the algorithm is named, so mode and padding are the provider's defaults, the
			// same for both ciphers.
			encrypt = Cipher.getInstance("Blowfish");
			decrypt = Cipher.getInstance("Blowfish");
			encrypt.init(Cipher.ENCRYPT_MODE, key);
			decrypt.init(Cipher.DECRYPT_MODE, key);
			logger.debug("Cipher created ... ");
		} catch (InvalidKeyException ike) {
			logger.error("InvalidKeyException in constructor: "+ike);
		} catch (FileNotFoundException fnfe) {
			logger.error("FileNotFoundException in constructor: "+fnfe);
		} catch (IOException ioe) {
			logger.error("IOException in constructor: "+ioe);
		} catch (NoSuchAlgorithmException nsae) {
			logger.error("NoSuchAlgorithmException in constructor: "+nsae);
		} catch (NoSuchPaddingException nspe){
			logger.error("NoSuchPaddingException in constructor: "+nspe);
		}
	}
	
	public byte[] encrypt(String clear) {
		byte[] result = null;
		try {
			// Encodes with the platform default charset, the same one main uses to turn decrypted
			// bytes back into text.
			result = encrypt.doFinal(clear.getBytes());
		}
		catch(BadPaddingException bpe) {
			logger.error("Exception in encrypt: "+bpe);
		}
		catch(IllegalBlockSizeException ibse) {
			logger.error("IllegalBlockSizeException in encrypt: "+ibse);
		}
		catch(Throwable t) {
		}
		return result;
	}
	
	public byte[] decrypt(String encrypted) {
		byte[] result = new byte[100];
		try {
			result = decrypt.doFinal(encrypted.getBytes("ISO-8859-1"));
		}
		catch(BadPaddingException bpe) {
			logger.error("Exception in encrypt: "+bpe);
		}
		catch(IllegalBlockSizeException ibse) {
			logger.error("IllegalBlockSizeException in encrypt: "+ibse);
		}
		catch(Throwable t) {
		}
		return result;
	}
}
