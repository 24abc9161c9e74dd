/*
 * Adapts ProcessorAbstract's future-based hooks so that a subclass writes its work and
 * cancellation as two methods that receive the future. The inner future is bound to its enclosing
 * processor and forwards both calls there, passing itself along.
 */
package com.aj.frame.processor;

import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;

import java.util.List;

public abstract class SimpleProcessorAbstract extends ProcessorAbstract {
	public SimpleProcessorAbstract() {
	}

	public SimpleProcessorAbstract(boolean async) {
		super(async);
	}

	@Override
	protected ProcessorCallFutureAbstract createProcessorCallFuture(AJInData indata, ProcessorCallback callback) {
		return new SimpleProcessorCallFuture(indata, callback);
	}

	protected abstract AJOutData executeCall(AJInData indata, List<Processor> nexts, SimpleProcessorCallFuture callFuture);

	protected abstract void executeCancel(SimpleProcessorCallFuture callFuture);

	public class SimpleProcessorCallFuture extends ProcessorCallFutureAbstract {
		public SimpleProcessorCallFuture(AJInData indata, ProcessorCallback callback) {
			super(indata, callback);
		}

		@Override
		protected void executeCancel() {
			SimpleProcessorAbstract.this.executeCancel(this);
		}

		@Override
		protected AJOutData executeCall(AJInData indata, List<Processor> nexts) {
			return SimpleProcessorAbstract.this.executeCall(indata, nexts, this);
		}

		/**
		 * Declared public here so that executeCall implementations can report progress and partial
		 * output through the future they are given.
		 */
		@Override
		public void updateProgress(int newProgress) {
			super.updateProgress(newProgress);
		}

		@Override
		public void returnPartial(AJOutData partialOutdata) {
			super.returnPartial(partialOutdata);
		}

		/**
		 * Free slot that the subclass can use to keep per-call state between executeCall and
		 * executeCancel.
		 */
		private Object attachment;

		public Object getAttachment() {
			return attachment;
		}

		public void setAttachment(Object attachment) {
			this.attachment = attachment;
		}

	}
}
