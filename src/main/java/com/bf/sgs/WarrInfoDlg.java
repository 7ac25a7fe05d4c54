package com.bf.sgs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.bf.sgs.dialog.UserDetailInfo;

/**
 * The dialog of the game table that shows a seated player's warrior (WarrInfoView): skills,
 * equipment and delayed tricks, with buttons to befriend, black-list or see the player's details.
 */
public class WarrInfoDlg extends Dialog
{
    /** Window size, scaled when the class loads like ExitView's; WarrInfoView lays out from it. */
    static int WIN_WID = GameUtil.ToScaled(640f);
    /**
     * Both sizes are scaled once, when the class loads, and do not change afterwards.
     */
    static int WIN_HIG = GameUtil.ToScaled(400f);

    WarrInfoView mView;

    public WarrInfoDlg(Context context, GameTable gameTable)
    {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A window feature must be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mView = new WarrInfoView(getContext(), WIN_WID, WIN_HIG, gameTable, this);
        setContentView(mView.getInnerView());

        Window win = getWindow();
        win.setLayout(WIN_WID, WIN_HIG);
        // The transparent background leaves only the view's own drawing on screen, without the
        // dialog's default frame.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Fills the view with the player's warrior (this also asks for the player's details) and shows it. */
    public void showInfo(Player player)
    {
        if (player == null)
        {
            return;
        }
        // The view is filled before show(), so the dialog never appears with the previous player's
        // warrior.
        mView.updatePlayer(player);
        try
        {
            if (!isShowing())
            {
                // If show() throws because the activity's window can no longer hold a dialog, the
                // exception is logged and the dialog stays hidden.
                show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** The detail dialog of the shown player, which the detail reply (21403) fills. */
    public UserDetailInfo getUserDetail()
    {
        return mView.getUserDetail();
    }
}
