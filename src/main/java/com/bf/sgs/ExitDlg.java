/*
 * Wraps ExitView in a cancelable dialog with no title bar, sized to ExitView.WIDTH by
 * ExitView.HEIGHT on a transparent background, so only the view's own drawing shows.
 */
package com.bf.sgs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * 退出确认对话框
 */
public class ExitDlg extends Dialog
{
    public ExitDlg(Context context, GameTable gameTable)
    {
        super(context);
        setCancelable(true);  //设置是否可取消  
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏默认标题头 

        // The view gets this dialog so its buttons can close it.
        ExitView mView = new ExitView(getContext(), gameTable, this, ExitView.WIDTH, ExitView.HEIGHT, false);
        setContentView(mView.getInnerView());
        
        Window win=getWindow();
        win.setLayout(ExitView.WIDTH, ExitView.HEIGHT);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));       
        
        WindowManager.LayoutParams lp = win.getAttributes();  //获取Dialog属性  
        lp.alpha = 0.90f; 
    }
    
    public void showExit()
    {
    	// These guards let showExit and closeExit be called repeatedly without showing or
    	// dismissing twice.
    	if (!isShowing())
		{
			show();
		}
    }
    
    public void closeExit()
    {
    	if(isShowing())
		{
			dismiss();
		}
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A Dialog gets a touch here only when no view inside handled it, for example a touch
		// outside the window, and any such touch closes the dialog.
		closeExit();
		return super.onTouchEvent(event);
	}

}
