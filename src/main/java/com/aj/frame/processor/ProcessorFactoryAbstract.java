/*
 * Stores the default processor id, the default filter-processor id and a table that maps each
 * filter-processor id to the processor ids it covers. callProcessor hands the input to whatever
 * processor createProcessor returns for the input's target id. getFilterProcessorId reads the
 * table in reverse to find the filter for a given processor.
 */
package com.aj.frame.processor;

import com.aj.frame.beans.AJInData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ProcessorFactoryAbstract implements ProcessorFactory {
	private String defaultFilterProcessorId;
	private String defaultProcessorId;
	private Map<String, List<String>> filterProcessorTable;

	@Override
	public ProcessorFactory setDefaultFilterProcessorId(String id) {
		defaultFilterProcessorId = id;
		return this;
	}

	@Override
	public String getDefaultFilterProcessorId() {
		return defaultFilterProcessorId;
	}

	@Override
	public ProcessorFactory setFilterProcessorTable(Map<String, List<String>> table) {
		filterProcessorTable = table;
		return this;
	}

	@Override
	public Map<String, List<String>> getFilterProcessorTable() {
		// Created on first read so callers can fill the table in place; getFilterProcessorId reads
		// the field directly, so an empty table still yields the default.
		if (filterProcessorTable == null) {
			filterProcessorTable = new HashMap<String, List<String>>();
		}

		return filterProcessorTable;
	}

	@Override
	public ProcessorCallFuture callProcessor(AJInData indata, ProcessorCallback callback) {
		// Returns null rather than throwing when no processor is created for the target id, so
		// callers must check the future.
		Processor processor = createProcessor(indata.getTargetProcessorId());
		ProcessorCallFuture future = null;
		if (processor != null) {
			future = processor.call(indata, callback);
		}
		return future;
	}

	@Override
	public ProcessorFactory setDefaultProcessorId(String id) {
		defaultProcessorId = id;
		return this;
	}

	@Override
	public String getDefaultProcessorId() {
		return defaultProcessorId;
	}

	/**
	 * Returns the key of the first table entry whose list contains procId, in the map's iteration
	 * order, else the default filter id. For the table {"f1": ["a", "b"]}, procId "b" gives "f1"
	 * and "c" gives the default.
	 */
	protected String getFilterProcessorId(String procId) {
		String filterId = getDefaultFilterProcessorId();
		if (this.filterProcessorTable != null && this.filterProcessorTable.size() > 0) {
			Iterator<Map.Entry<String, List<String>>> fpti = filterProcessorTable.entrySet().iterator();
			boolean find = false;
			while (fpti.hasNext() && !find) {
				Map.Entry<String, List<String>> fpte = fpti.next();
				for (String pid : fpte.getValue()) {
					if (pid.equals(procId)) {
						find = true;
						filterId = fpte.getKey();
						break;
					}
				}
			}
		}
		return filterId;
	}
}
