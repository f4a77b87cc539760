package com.welronia.app.ph;

/**
 * The service's answer to a page request: 0 the key was refused, 1 more pages follow, 2 the last
 * page (or past it).
 */
public class ResultStatus
{
	/**
	 * Copied from the service's answer with no range check.
	 */
	public int status;
}
