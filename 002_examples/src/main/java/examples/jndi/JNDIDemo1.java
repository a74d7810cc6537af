package examples.jndi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import javax.naming.BinaryRefAddr;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

public class JNDIDemo1 implements Serializable {

	String value = "this is the value";

	public static void main(String[] args) {

		JNDIDemo1 jd = new JNDIDemo1();

		try {

			Hashtable env = new Hashtable(); 
			// This file-system provider stores References, so each value below is wrapped in one
			// rather than bound directly.
			env.put ("java.naming.factory.initial", 
				"com.sun.jndi.fscontext.RefFSContextFactory"); 
			env.put (Context.PROVIDER_URL, "file:///lin/home/appuser/data/JNDI");


			InitialContext init = new InitialContext (env);
			
			// The Orders subcontext must already exist under the provider URL, or lookup throws
			// NamingException.
			Context ctx = (Context) init.lookup ("Orders");

			// Bind the String values
			ctx.rebind ("OrderQueueName", jd.createStringRef("Memphis"));
			ctx.rebind ("OrderInfoServiceURL", jd.createStringRef("http://orderhost.example/OrderStatus"));

			// Create and bind the wrapped Object values (non-String)
			ctx.rebind ("StandardDiscountRate", jd.createBinRef("java.lang.Double",new Double(".12")));
			ctx.rebind ("SpecialDiscountRate", jd.createBinRef("java.lang.Double",new Double(".14")));
			
			Calendar c = Calendar.getInstance();
			c.set(2001, Calendar.DECEMBER, 25); 
			ctx.rebind ("Q1ClosingDate",	jd.createBinRef("java.util.Calendar", c));

			System.out.println ("Objects have been bound. Retrieving values ...\n");

			// Retrieve the String values
			System.out.println ("OrderQueueName: \t" + 
				((Reference)ctx.lookup("OrderQueueName")).get(0).getContent());

			System.out.println ("OrderInfoServiceURL: \t" + 
				((Reference)ctx.lookup("OrderInfoServiceURL")).get(0).getContent());

			// Retrieve the non-String values (wrapped as byte[])

			// First, the discount rates
			Object obj = 
				((Reference)ctx.lookup("StandardDiscountRate")).get(0).getContent();
			// Each Reference holds exactly one address, hence get(0). The content of a
			// BinaryRefAddr is the byte[] that createBinRef serialized.
			Object standardRate = jd.convertBytesToObject((byte[])obj);			
			System.out.println ("StandardDiscountRate: \t" + standardRate);

			obj = 
				((Reference)ctx.lookup("SpecialDiscountRate")).get(0).getContent();
			Object specialRate = jd.convertBytesToObject((byte[])obj);			
			System.out.println ("SpecialsDiscountRate: \t" + specialRate);

			// Now, the date object (Calendar)
			obj = ((Reference)ctx.lookup("Q1ClosingDate")).get(0).getContent();
			// If deserialization failed, cal is null and getTime throws NullPointerException,
			// which the NamingException handler does not catch.
			Calendar cal = (Calendar) jd.convertBytesToObject((byte[])obj);
			String date = DateFormat.getDateInstance().format(cal.getTime());
			System.out.println ("Q1ClosingDate: \t\t" + date);

			

		} catch (NamingException ne) {
			System.out.println ("NamingException caught: " + ne);
			ne.printStackTrace();
		}

	}

	/**
	 * Create and return a String Reference to be bound to the hierarchical
	 * context used to bind our values
	 */
	public Object createStringRef (String value) {

		// "name" is only the address type. Readers take the first address by position, not by
		// type.
		StringRefAddr mine = new StringRefAddr("name", value);
	
		Reference ref = new Reference("java.lang.String", mine);

		return ref;
	}

	/**
	 * Serializes the given object and wraps the bytes in a Reference
	 * of the given class name. Returns null if serialization fails.
	 */
	public Reference createBinRef (String className, Object obj) {
	
		BinaryRefAddr binRefAddr;
		byte[] dsBuffer;
		Reference ref = null;
	
		try
		{
			try {
				// Create a ByteArrayOutputStream, convert supplied Object into
				// array of bytes, then close the stream
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ObjectOutputStream objOut = new ObjectOutputStream(out);
	
				objOut.writeObject(obj);
	
				// Closing flushes the object stream's buffered data, so toByteArray returns the
				// complete serialized form.
				objOut.close();
	
			    // Get the byte array that was created  
				dsBuffer = out.toByteArray();
				
				// Create the binary reference
				binRefAddr = new BinaryRefAddr("name", dsBuffer);
				// className only labels the reference. The value is read back by deserializing the
				// bytes, not through this name.
				ref = new Reference(className, binRefAddr);
	
			} catch (IOException ioe) {
				System.out.println ("IOException in createBinRef: " + ioe);
			}
		} catch (Throwable t) {
		}

		return ref;
	}

	/*
	 * This method takes an array of serialized bytes as input and reconstructs
	 * the Object. Returns null if deserialization fails.
	 */
	public Object convertBytesToObject (byte [] buf) {
	
		Object obj = null;
	
		try {
			try {
	
				ObjectInputStream ois = 
					new ObjectInputStream(new ByteArrayInputStream(buf));

				// The class of the stored object must be on the classpath, or
				// ClassNotFoundException leaves obj null.
				obj = ois.readObject();
	
			} catch (IOException ioe) {
				System.out.println ("IOException in convertBytesToObject: " + ioe);
			} catch (ClassNotFoundException cnf) {
				System.out.println ("ClassNotFoundException in convertBytesToObject: " + cnf);
			}
		} catch (Throwable t) {
		}
	
		return obj;
	}
	
	
}
