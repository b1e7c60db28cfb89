import junit.framework.TestCase;

public class a extends TestCase
{
	String aaa = "fdfdfdff<ReturnInfo>";	
	/**
	 * Stays "fdfdfdff<ReturnInfo>", because "<" is not a word character and blocks the prefix
	 * match.
	 */
	String bbb = a01.test(aaa);	
}
