/* Stand-in for the vendor's player SDK: a date and time. */
package com.Player.Source;

public class TDateTime {
	public int iYear;
	public int iMonth;
	public int iDay;
	public int iHour;
	public int iMinute;
	public int iSecond;
}
