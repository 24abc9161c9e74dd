/*
 * Links channels into a chain. setNext also sets the back link on the next channel when it is a
 * TransportChannelAbstract, so binding and closing travel forward while can-read events travel
 * back through eventCanRead.
 */
package com.aj.frame.net;

/**
 * 通道串联的公共部分: next为后一个通道, 有数据可读时通知前一个通道.
 */
public abstract class TransportChannelAbstract implements TransportChannel {

	protected TransportChannel next;

	private TransportChannel previous;

	public TransportChannelAbstract setNext(TransportChannel next) {
		this.next = next;
		if (next instanceof TransportChannelAbstract) {
			((TransportChannelAbstract) next).previous = this;
		}
		return this;
	}

	@Override
	public TransportChannel connectionBind(RawConnection connection) {
		if (next != null) {
			next.connectionBind(connection);
		}
		return this;
	}

	@Override
	public TransportChannel close() {
		if (next != null) {
			next.close();
		}
		return this;
	}

	/** 后一个通道有数据可读时, 再通知前一个通道 */
	@Override
	public void onCanRead(TransportChannel channel) {
		// The sender argument is ignored; the event just moves one step further back.
		eventCanRead();
	}

	protected void eventCanRead() {
		if (previous != null) {
			previous.onCanRead(this);
		}
	}
}
