/*
 * Base activity with a shared loading dialog whose processor results are handled on the UI thread.
 * onCreate creates the LoadingDialog, so showWait and closeWait must be called after it. Each of
 * them posts to the UI thread and logs any exception instead of throwing it. The final
 * setData(AJOutData, Processor) posts to the UI thread and calls the abstract setData with the
 * processor id, so subclasses always handle results there.
 */
package com.aj.frame.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.aj.frame.app.view.LoadingDialog;
import com.aj.frame.beans.AJOutData;
import com.aj.frame.processor.Processor;
import com.aj.frame.processor.ProcessorCallback;

public abstract class BaseLoadingActivity extends FragmentActivity implements
		ProcessorCallback {
	

	protected LoadingDialog loadingDialog;
	public View mContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
	
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// mContainer is a separate inflated copy of the layout, not the view the activity shows,
		// because super.setContentView inflates the layout again.
		mContainer = LayoutInflater.from(this).inflate(layoutResID, null);
		super.setContentView(layoutResID);
	}

	protected void initControl() {
	
	}

	

	public void showWait() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					loadingDialog.show();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	protected void showWait(String message) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					loadingDialog.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	protected void closeWait() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Does nothing when the dialog is absent or not showing, so calling closeWait
					// twice has no effect.
					if (loadingDialog!=null&&loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});
	}

	@Override
	public final void setData(final AJOutData ajOutData, final Processor processor) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setData(ajOutData, processor.getProcessorId());
			}
		});
	}

	protected abstract void setData(AJOutData ajOutData, String processorId);

	
	
	
}
