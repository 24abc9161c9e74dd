/*
 * Gives every processor id a new TransportProxyProcessor bound to the one shared channel factory.
 * The requested id is not used: each processor gets the id "TransportProxyProcessor", and the
 * channel factory picks the connection.
 */
package com.aj.frame.app;

import com.aj.frame.net.TransportChannelFactory;
import com.aj.frame.net.impl.TransportProxyProcessor;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorFactoryAbstract;

public class MySite4ProcessorFactory extends ProcessorFactoryAbstract {
	private TransportChannelFactory transportChannelFactory;
	
	/**
	 * The constructor accepts only the concrete MySite4TransportChannelFactory but stores it as
	 * the TransportChannelFactory interface.
	 */
	public MySite4ProcessorFactory(MySite4TransportChannelFactory tcFactory) {
		this.transportChannelFactory = tcFactory;
	}


	@Override
	public Processor createProcessor(String processorId) {
		Processor p = new TransportProxyProcessor().setTransportChannelFactory(transportChannelFactory);
		p.setProcessorId("TransportProxyProcessor");
		return p;
	}

}
