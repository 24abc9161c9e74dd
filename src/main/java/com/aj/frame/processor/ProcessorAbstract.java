/*
 * Base class for processors in which each call builds a subclass-made ProcessorCallFutureAbstract
 * thread. customCall runs that future in the caller's thread, in a new thread, or as
 * asynchronousCall decides. Under stateSync the future moves Normal → Executing → Completed, or to
 * Error, Canceling or Canceled. Each run ends by queuing one final AJOutData in outdatas and
 * handing it to the callback. waitResult takes entries from that queue, blocking on the queue's
 * monitor until outdataToBuffer notifies it. Subclasses supply executeCall and executeCancel, and
 * may queue intermediate results with returnPartial.
 */
package com.aj.frame.processor;

import com.aj.frame.api.Errors;
import com.aj.frame.api.F;
import com.aj.frame.api.util.AppThread;
import com.aj.frame.beans.AJInData;
import com.aj.frame.beans.AJOutData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 处理器抽象实现.
 */
public abstract class ProcessorAbstract implements Processor {

	/** 通用参数值定义: 任意参数 (在设置输入数据(AJInData)和输出数据(AJOutData)接受类别时)  */
	protected final static String[] anyClesses = new String[]{"*"};
	
	/** 通用参数值定义: 空参数 (在设置输入数据(AJInData)和输出数据(AJOutData)接受类别时) */
	protected final static String[] nullClesses = new String[]{""};
	
	
	/**
	 * Called once per customCall; returning null makes customCall skip execution and return null.
	 */
	protected abstract ProcessorCallFutureAbstract createProcessorCallFuture (AJInData indata, ProcessorCallback callback);
	
	/** 处理器ID */
	private String processorId;
	
	/**
	 * run passes this field directly, so executeCall gets null unless setNexts or getNexts ran
	 * first.
	 */
	private List<Processor> nexts; 

	private boolean asynchronousCall = false;
	
	public ProcessorAbstract() {
		super();
	}
	
	/**
	 * constructor
	 * @param asynchronousCall 是否异步调用
	 */
	public ProcessorAbstract(boolean asynchronousCall) {
		super();
		this.asynchronousCall = asynchronousCall; 
	}
	
	@Override
	public String getProcessorId() {
		return processorId;
	}

	@Override
	public Processor setProcessorId(String processorId) {
		this.processorId = processorId; 
		return this; 
	}

	
	@Override
	public Processor setNexts(List<Processor> nexts) {
		this.nexts = nexts;
		return this; 
	}
	
	@Override
	public List<Processor> getNexts() {
		if (nexts == null)
			nexts = new ArrayList<Processor>();
		return nexts;
	}

	@Override
	public Processor setAsynchronousCall( boolean asynchronousCall) {
		this.asynchronousCall = asynchronousCall;
		return this;
	}
	
	@Override
	public boolean getAsynchronousCall() {
		return asynchronousCall;
	}
	
	@Override
	public ProcessorCallFuture call(final AJInData indata, final ProcessorCallback callback) {
		// callMode 0 takes the default branch, so asynchronousCall decides the thread.
		return customCall(indata, callback, 0);  
	}
	
	@Override
	public ProcessorCallFuture customCall (final AJInData indata, final ProcessorCallback callback, int callMode) {
		ProcessorCallFutureAbstract createProcessorCallFuture = createProcessorCallFuture(indata, callback); 
		if (createProcessorCallFuture != null) {
			// The callback receives the future before it runs, so it can cancel or wait on it even
			// in synchronous mode.
			if (callback != null && callback instanceof ProcessorCallbackEx)
				((ProcessorCallbackEx)callback).onProcessorCallFutureCreate(indata, createProcessorCallFuture);
			
			switch (callMode) {
			case 1: // 同步: 在当前线程执行
				// In the caller's thread: customCall returns only after the result is queued and
				// the callback has fired.
				createProcessorCallFuture.run(); 
				break;
			case 2: // 异步: 启动新线程执行
				// Bypasses the overridden start, so a new thread is used even when
				// asynchronousCall is false.
				createProcessorCallFuture.superStart();
				break;
			default: // 自动: 按 asynchronousCall 决定
				createProcessorCallFuture.start();
				break;
			}
		}
		return createProcessorCallFuture; 
	}
	
	
	/**
	 * 处理器调用期货抽象实现.
	 */
	public abstract class ProcessorCallFutureAbstract extends AppThread implements ProcessorCallFuture {
		
		
		protected AJInData indata;
		
		protected ProcessorCallback callback;
		
		/**
		 * Range 0..10000; run resets it to 0 and sets it to 10000 only when the final code is 0.
		 */
		private int progress;
		
		/** 输出数据列表 */
		protected List<AJOutData> outdatas = new LinkedList<AJOutData>();
		

		
		/** 状态锁定对象 */
		protected final Object stateSync = new Object();
		
		/** 处理器调用期货当前状态 */
		protected ProcessorCallFutureState state = ProcessorCallFutureState.Normal;
		
		/** 执行耗时: 单位(毫秒) */
		private long executeTime = -1; 
		
		/** 开始执行时间: (毫秒时间戳) */
		private long startTime = Long.MAX_VALUE;
		
		
		
		
		public ProcessorCallFutureAbstract() {
			super();
			// With CantExecute, run never reaches executeCall.
			state = ProcessorCallFutureState.CantExecute;
		}
		
		
		/**
		 * constructor
		 * @param indata 输入数据
		 * @param callback 回调接口
		 */
		public ProcessorCallFutureAbstract (AJInData indata, ProcessorCallback callback) {
			super();
			this.indata = indata;
			this.callback = callback;
		}
		

		@Override
		public void cancel() {
			synchronized (stateSync) {
				if (state == ProcessorCallFutureState.Normal || state == ProcessorCallFutureState.Executing) {
					// Not started yet: the future goes straight to Canceled, and a later run
					// returns early and delivers a Canceled result.
					if (state == ProcessorCallFutureState.Normal) {
						state = ProcessorCallFutureState.Canceled; 
					} else {
						// Already executing: executeCancel runs while cancel holds stateSync, so
						// run's finally block waits until the state is Canceled and then replaces
						// executeCall's output with Canceled.
						state = ProcessorCallFutureState.Canceling; 
						try {
							executeCancel();
						} catch (Exception e) {
							F.log().e("取消" + ProcessorAbstract.this.getClass().getName() + "的执行时产生异常", e);
						} finally {
							this.stop();
							state = ProcessorCallFutureState.Canceled; 
						}
					}
					stateSync.notifyAll();
				}
			}
		}

		@Override
		public AJOutData waitResult(long timeout) {
			AJOutData outdata = null; 
			 

			synchronized (stateSync) {
				// Queued results come first. An empty queue on a future that is neither Normal nor
				// Executing gets NoResult without waiting, for example a second waitResult after
				// the final result was taken.
				if (outdatas.size() > 0) {
					outdata = outdatas.remove(0);
				}else if(state != ProcessorCallFutureState.Normal && state != ProcessorCallFutureState.Executing){
					outdata = indata.createAJOutData(Errors.NoResult);
					F.log().w("ProcessorCallFuture.waitResult()没有可等待的返回结果数据.");
				} 
			}
			
			if (outdata == null) {
				// The queue is checked again because a result may arrive between releasing
				// stateSync and taking this lock.
				synchronized (outdatas) {
					if (outdatas.size() > 0) {
						outdata = outdatas.remove(0);
					} else {
						try {
							// A timeout of 0 or less waits with no limit. A wake-up that finds the
							// queue still empty, whether after a timeout or an interrupt, returns
							// null.
							if (timeout < 1) {
								outdatas.wait();
							} else {
								outdatas.wait(timeout);
							}
							if (outdatas.size() > 0) {
								outdata = outdatas.remove(0);
							}
						} catch (InterruptedException e) {
							F.log().w("等待" + ProcessorAbstract.this.getClass().getName() + "的执行结果时产生异常", e);
						}
					}
				}
			}
			
			
			return outdata;
		}

		@Override
		public void run() {
			
			AJOutData outdata = null;
			boolean error = false; 
			try {
				synchronized (stateSync) {
					// Only a Normal future executes; any other state returns at once, but the
					// finally block still queues a result that matches that state.
					if (state == ProcessorCallFutureState.Normal) {
						state = ProcessorCallFutureState.Executing;
					} else {
						return;
					}
				}
				progress = 0;
				startTime = System.currentTimeMillis();
				outdata = executeCall(indata, nexts); 
				
			} catch (Throwable e) {
				// Throwable is caught so that even errors produce a result. The state stays as it
				// is if a cancel is under way, so the Canceled result wins.
				error = true;  
				F.log().e("执行" + ProcessorAbstract.this.getClass().getName() + ".executeCall()方法时产生未知异常", e);
				synchronized (stateSync) {
					if(state != ProcessorCallFutureState.Canceling && state != ProcessorCallFutureState.Canceled)
						state = ProcessorCallFutureState.Error;
				}
			} finally {
				   executeTime = System.currentTimeMillis() - startTime; 
				   synchronized (stateSync) {
			           if (state == ProcessorCallFutureState.CantExecute) {
				           outdata = error || (outdata == null) ? indata.createAJOutData(Errors.ExecuteError) : outdata;
				           F.log().w("逻辑错误:在同一个ProcessorCallFuture对象上同时执行多次call操作."); 
			           } else if (state ==ProcessorCallFutureState.Canceled ||state == ProcessorCallFutureState.Canceling) {
				           // A cancel during execution discards whatever executeCall returned.
				           outdata = indata.createAJOutData(Errors.Canceled);
			           } else if (state == ProcessorCallFutureState.Completed) {
				           // run() entered again after the call completed: nothing was executed.
				           outdata = indata.createAJOutData(Errors.ExecuteError);
			           }else if(state == ProcessorCallFutureState.Error){
			        	   outdata = error || (outdata == null) ? indata.createAJOutData(Errors.ExecuteError) : outdata;
			           }else if(state == ProcessorCallFutureState.Executing){
			        	   // Only a normal finish moves Executing to Completed; the executeCall
			        	   // result is then delivered unchanged, or -5001 when it returned null.
			        	   state = ProcessorCallFutureState.Completed;
			        	   outdata = outdata == null ? indata.createAJOutData(Errors.ExecuteError) : outdata;
			           }else if(state == ProcessorCallFutureState.Normal) {
			        	   outdata = error || (outdata == null) ? indata.createAJOutData(Errors.ExecuteError) : outdata;
			        	   F.log().w("逻辑错误"); 
			           }

		
			           // Code 0 counts as success; other codes leave progress where the subclass
			           // last set it.
			           if (outdata.getCode() == 0) {
				           progress = 10000;
			           }
			           	
			           //将输出内容放到缓存区
				       outdataToBuffer(outdata);
				       stateSync.notifyAll();
			       }
				   // Called outside stateSync and after queuing, so a waiting waitResult may
				   // return before the callback runs.
				   if (callback != null) {
					 if (callback instanceof ProcessorCallbackEx) {
					 		((ProcessorCallbackEx)callback).onData(indata, outdata, ProcessorAbstract.this, this);
					 }else{
						 callback.setData(outdata, ProcessorAbstract.this);
					 }
		            }
			}
	      
			
		}

		@Override
		public void start() {
			// Runs in a new thread only when asynchronousCall is true; otherwise it runs in the
			// caller's thread.
			if (getAsynchronousCall())
				super.start(); 
			else
				run();  
		}
		
		public void superStart() {
			super.start();
			
		}
		
		/** 实现类必须重写改方法以实现具体的执行调用功能. 将错误信息封装进返回值. 尽量不要抛出异常 */
		protected abstract AJOutData executeCall (AJInData indata, List<Processor> nexts); 
		
		/** 实现类必须重写改方法以实现ProcessorCallFuture的cancel功能. 尽量不要抛出异常 */
		protected abstract void executeCancel();
		
		/**
		 * 返回当前执行状态
		 * @return 当前执行状态
		 */
		public ProcessorCallFutureState getState() {
			return state;
		}
		
		
		
		@Override
		public int getProgress() {
			return progress;
		}
		
		@Override
		public long getExecuteTime() {
			// A negative executeTime means the finally block has not run yet, so the time elapsed
			// since startTime is reported instead.
			return executeTime < 0 ? System.currentTimeMillis() - startTime : executeTime; 
		}

		/**
		 * 更新处理进度
		 * @param newProgress 新的处理进度
		 */
		protected void updateProgress (int newProgress) {
			// Only changes notify the callback; for example, updateProgress(5000) called twice
			// fires onProgressChanged once.
			if (progress != newProgress) {
				progress = newProgress;
				if (callback != null && callback instanceof ProcessorCallbackEx)
					((ProcessorCallbackEx)callback).onProgressChanged(newProgress); 
			}
		}
		
		/**
		 * 返回部分数据
		 * @param partialOutdata 部分数据
		 */
		protected void returnPartial (AJOutData partialOutdata) {
			// Partial and final results share one FIFO queue, so each waitResult returns them in
			// order of arrival. A caller wanting the final result must keep calling.
			outdataToBuffer (partialOutdata);  //放进输出队列
			if (callback != null) {
				 if (callback instanceof ProcessorCallbackEx) {
				 		((ProcessorCallbackEx)callback).onData(indata, partialOutdata, ProcessorAbstract.this, this);
				 }else{
					 callback.setData(partialOutdata, ProcessorAbstract.this);
				 }
	            }
		}
		
		protected void outdataToBuffer (AJOutData outdata) {
			synchronized (outdatas) {
				                outdatas.add(outdata);
				                // Wakes waitResult callers blocked on outdatas; this is the only
				                // place that notifies them.
				                outdatas.notifyAll();
			            }
		}
		
	}
	
}
