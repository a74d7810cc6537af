/*
 * Throwable carrying a prefixed message, plus an optional GeneralVO and AggregateVO set after
 * construction for callers to inspect.
 */
package lib.common;

import lib.db.AggregateVO;
import lib.db.GeneralVO;

public class ValueObjectException extends Throwable {
	private GeneralVO gvo;
	private AggregateVO avo;
	private String message;

	public ValueObjectException(String msg) {
		// The message is kept in this class's own field, not passed to the superclass, and
		// getMessage and toString read it.
		message = "ValueObjectException: " + msg;
	};

	public void setVO(GeneralVO vo) {
		gvo = vo;
	};
	
	public void setAVO(AggregateVO vo) {
		avo = vo;
	};

	public AggregateVO getAVO() {
		return avo;
	};

	public GeneralVO getVO() {
		return gvo;
	};

	public String getMessage(){
		return message;
	};
	
  public String toString(){
		return getMessage();
	};
}
