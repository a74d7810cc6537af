package lib.db;

/**
 * An order paid by credit card: the card's number, type and expiry date.
 */
public class CCOrderDAO extends OrderDAO {
	private String number;
	private String type;
	private String expires;

	public String getNumber() {
		return number;
	}

	public void setNumber(String s) {
		number = s;
	}

	public String getType() {
		return type;
	}

	public void setType(String s) {
		type = s;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String s) {
		expires = s;
	}
}
