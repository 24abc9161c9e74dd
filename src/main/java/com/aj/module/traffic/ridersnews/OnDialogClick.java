/*
 * Callback for a two-button dialog, with one method for each button.
 */
package com.aj.module.traffic.ridersnews;

import android.view.View;

public interface OnDialogClick {
  public void left(View v);
  public void right(View v);
}
