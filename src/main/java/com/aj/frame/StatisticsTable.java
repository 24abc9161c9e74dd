/*
 * Named table of long counters keyed by string, with reads, absolute sets and increments; setting
 * the table name returns the table for chaining.
 */
package com.aj.frame;

import java.util.List;
import java.util.Map;

public interface StatisticsTable {
	public String getStatisticsTableName();

	public StatisticsTable setStatisticsTableName(String name);

	public List<String> getNames();

	public Map<String, Long> getItems();

	public long getCount(String name);

	public long setCount(String name, long count);

	public long addCount(String name, long count);
}
