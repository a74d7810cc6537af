package lib.db;

import lib.common.ValueObjectException;

public interface GenericVO {
	public Object getObject(int col);
	public Object getObject(String colKey);
	public void setObject(int col, Object value);
	public void setObject(String colKey, Object value) throws ValueObjectException;
	public void addObject(Object value); // this method depends on sequential loading of Objects
}
