/*
 * Contract for a source that returns an untyped list and handles a string tag, possibly throwing.
 */
package hgzp.erp.phone.tree;

import java.util.List;

public interface DataProvider {
	public List<?> getDataSource();
	
	public void foward(String tag) throws Exception;
	
}
