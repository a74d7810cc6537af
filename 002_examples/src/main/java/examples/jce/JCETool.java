/*
 * Encrypts and decrypts strings with one Blowfish key kept in a ".key" file in the working
 * directory, so separate runs and the password tools share the same key. The constructor loads or
 * creates that key and initialises an encrypting and a decrypting Cipher from it; encrypt and
 * decrypt then call doFinal on those. Cipher bytes travel as text through ISO-8859-1, which maps
 * each byte 0 to 255 to exactly one char and back, as main's round trip shows. Errors are logged,
 * not rethrown.
 */
package examples.jce;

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

import lib.service.LoggingService;

import org.apache.log4j.Category;

/**
 * This class makes use of JCE to encrypt/decrypt data.
 */
public class JCETool 
{
  public static void main(String args[])
  {
    JCETool tool;

    try {
      tool = new JCETool();
      String source = new String("The answer is: 42");

      System.out.println("before: " + source);
      
      byte[] encrypted = tool.encrypt(source);
      System.out.println("encrypted : " + encrypted);
      
      // Concatenating the byte array above prints its type and identity hash, not its contents;
      // here the bytes become chars one-to-one so decrypt can restore them exactly.
      byte[] decrypted = tool.decrypt(new String(encrypted, "ISO-8859-1"));
      System.out.println("decrypted : " + new String(decrypted));
    } 
    catch (Exception e) {
      logger.error("Exception caught in main: " + e);
    }
    
  }

  private Cipher encrypt;
  private Cipher decrypt;
  /**
   * Shared by all instances and assigned in the constructor, so it stays null until the first
   * JCETool is built.
   */
  private static Category logger;

  JCETool()
  {
    byte[] raw = new byte[10];

    try {
      
      logger = LoggingService.getLogger("JCETool");

      // the key is generated once and kept in the ".key" file
      File f = new File(".key");
      // On the first run a key is generated and its encoded bytes saved; later runs size the
      // buffer to the file length so the key spec gets exactly the stored bytes.
      if ( ! f.exists() ) {
        FileOutputStream fos = new FileOutputStream(f);

        System.out.println("Getting key generator ... ");
        KeyGenerator keygen = KeyGenerator.getInstance("Blowfish");

        System.out.println("Generating key ... ");
        SecretKey skey = keygen.generateKey();

        raw = skey.getEncoded();

        fos.write(raw);
        fos.close();
      }
      else {
        raw = new byte[(int) f.length()];
        FileInputStream fin = new FileInputStream(f);
        fin.read(raw);
      }

      SecretKeySpec skeySpec = new SecretKeySpec(raw, "Blowfish");
      System.out.println("Creating cipher ... ");
      // Naming only the algorithm leaves mode and padding to the provider's default; both ciphers
      // come from the same call so decrypt undoes encrypt.
      encrypt = Cipher.getInstance("Blowfish");
      decrypt = Cipher.getInstance("Blowfish");
    
      // Each cipher is initialised once and reused; doFinal returns it to this initialised state,
      // so messages can be processed one after another.
      encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);
      decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
    }
    catch (InvalidKeyException e) {
      logger.error("InvalidKeyException in constructor: " + e);
    } 
    catch (FileNotFoundException e) {
      logger.error("FileNotFoundException in constructor: " + e);
    } 
    catch (IOException e) {
      logger.error("IOException in constructor: " + e);
    } 
    catch (NoSuchAlgorithmException e) {
      logger.error("NoSuchAlgorithmException in constructor: " + e);
    } 
    catch (NoSuchPaddingException e) {
      logger.error("NoSuchPaddingException in constructor: " + e);
    }

  }

  /**
   * The input is encoded in the platform default charset; on a padding or block size error the
   * result is null.
   */
  byte [] encrypt( String source )
  {
    byte [] retVal = null;
    try {
      retVal = encrypt.doFinal( source.getBytes() );
    } 
    catch (BadPaddingException e) {
      logger.error("Exception in encrypt: " + e);
    } 
    catch (IllegalBlockSizeException e) {
      logger.error("IllegalBlockSizeException in encrypt: " + e);
    } 
    finally {
      return retVal;
    }
  }

  /**
   * On a padding or block size error the preset 100-byte array is returned, not null.
   */
  byte [] decrypt( String token )
  {
    byte [] retVal = new byte[100];
    try {
      retVal = decrypt.doFinal( token.getBytes("ISO-8859-1") );
    } 
    catch (BadPaddingException e) {
      logger.error("Exception in encrypt: " + e);
    } 
    catch (IllegalBlockSizeException e) {
      logger.error("IllegalBlockSizeException in encrypt: " + e);
    } 
    finally {
      return retVal;
    }
  }
}
