/*
 * Runs stripPrefix on a fixed sample each time an instance is built, keeping both input and output
 * as fields.
 */
import junit.framework.TestCase;

public class ReturnInfoPrefixCheck extends TestCase
{
	String sample = "fdfdfdff<ReturnInfo>";	
	/**
	 * Stays "fdfdfdff<ReturnInfo>", because "<" is not a word character and blocks the prefix
	 * match.
	 */
	String stripped = ReturnInfoPrefix.stripPrefix(sample);	
}
