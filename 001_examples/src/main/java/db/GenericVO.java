package db;

public interface GenericVO {
	public Object getObject(int col);
	public Object getObject(String colKey);
	public void setObject(int col, Object value);
	public void setObject(String colKey, Object value);
	public void addObject(Object value); // this method depends on sequential loading of Objects
}
