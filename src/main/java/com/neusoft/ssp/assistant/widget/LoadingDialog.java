/*
 * Full-screen transparent loading overlay with an optional message. The message is fixed at
 * construction and applied in onCreate, and the caller can be told through the LoadingDismiss
 * callback when a visible dialog goes away.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.util.StringUtils;

public class LoadingDialog extends Dialog{

  public void setLoadingDismiss(LoadingDismiss loadingDismiss) {
    this.loadingDismiss = loadingDismiss;
  }

  /**
   * Can be given in the constructor or later through setLoadingDismiss; a later call replaces it.
   */
  public interface LoadingDismiss{
    void loadingDismissListener();
  }
  private LoadingDismiss loadingDismiss;

  public LoadingDialog(@NonNull Context context) {
    super(context, R.style.dialog);
  }
  public LoadingDialog(@NonNull Context context, String message){
    super(context,R.style.dialog);
    this.message=message;
  }
  public LoadingDialog(@NonNull Context context,String message,LoadingDismiss loadingDismiss){
    super(context,R.style.dialog);
    this.message=message;
    this.loadingDismiss = loadingDismiss;

  }
  private String message;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_laoding, null);
    setContentView(view);
    // The window covers the whole screen with a transparent background, so only the layout's own
    // drawing shows; outside touches are ignored, but the back key still cancels.
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    setCanceledOnTouchOutside(false);
    TextView tvLoadingText = (TextView) findViewById(R.id.tv_loading_text);
    // A null or empty message keeps the layout's default text.
    if(!StringUtils.isEmpty(message)){
      tvLoadingText.setText(message);
    }

  }

  @Override
  public void show() {
    super.show();
  }

  /**
   * Tells the caller's callback once the shown dialog goes, by dismiss or by the back key's cancel.
   */
  @Override
  public void dismiss() {
    // The showing state is read before super.dismiss clears it, so dismissing a dialog that is
    // already hidden does not call back a second time.
    boolean wasShowing = isShowing();
    super.dismiss();
    if (wasShowing && loadingDismiss != null) {
      loadingDismiss.loadingDismissListener();
    }
  }

}
