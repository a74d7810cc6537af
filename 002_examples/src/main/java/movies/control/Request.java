package movies.control;

import java.io.Serializable;

/**
 * One message between the order client and the order server: type 1 = order, 2 = cancel,
 * 3 = reply.
 */
public class Request implements Serializable {
	private int type;
	private String message;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String toString() {
		return "Request type: " + type + " message: " + message;
	}
}
