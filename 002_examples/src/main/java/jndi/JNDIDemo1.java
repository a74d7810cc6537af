/*
 * Helpers that wrap a value in a javax.naming.Reference, either as a string address or as
 * Java-serialized bytes, and turn such bytes back into an object. The class is itself
 * Serializable, and main does nothing.
 */
package jndi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.naming.BinaryRefAddr;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

public class JNDIDemo1 implements Serializable {
	String value;
	
	public JNDIDemo1() {
		value = "demo 1";
	};

	public static void main(String[] args) {
	};
	
	/**
	 * The reference names java.lang.String as its class and holds s under the address type
	 * "value".
	 */
	public Object createStringRef(String s) {
		return new Reference(String.class.getName(), new StringRefAddr("value", s));
	};
	
	// Stores the serialized form of the object in the reference
	public Reference createBinRef(String className, Object o) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			return new Reference(className, new BinaryRefAddr("value", bytes.toByteArray()));
		} catch (IOException IOEx) {
			// An object that cannot be serialized makes writeObject throw an IOException subtype,
			// so the caller gets null.
			IOEx.printStackTrace();
			return null;
		}
	};
	
	public Object convertBytesToObject(byte[] b) {
		try {
			// Reverses the byte form made by createBinRef; any failure, including a class missing
			// at read time, yields null after a stack trace.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	};
}
