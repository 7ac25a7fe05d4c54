/*
 * Shows the current game's play record in a dialog. The constructor builds a HistoryView and sets
 * it as the dialog's content. showIGM refills the lines from GameTable.his and then shows the
 * dialog. HistoryView paints the title and close button on its canvas, with a scrolling column of
 * text lines below the title. Releasing a touch on the close button dismisses the dialog.
 */
package com.bf.sgs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bf.sgs.common.ButtonFrame;
import com.bf.sgs.dialog.DialogBg;
import com.bf.sgs.hdexp.MainActivity;

import java.util.List;

/**
 * The in-game menu's record dialog: the history button of the menu bar (IGMenu) opens it on the
 * play record of the current game (GameTable.his), newest line last.
 */
public class IGMDialog extends Dialog
{
    /**
     * Scaled once when the class loads; used for the window size, the background and the close
     * button's x position.
     */
    static int WIDTH = GameUtil.ToScaled(520f);
    static int HEIGHT = GameUtil.ToScaled(360f);

    GameTable mGame;
    HistoryView mView;

    public IGMDialog(MainActivity activity, GameTable game)
    {
        super(activity);
        mGame = game;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mView = new HistoryView(getContext());
        setContentView(mView.getInnerView());

        Window win = getWindow();
        win.setLayout(WIDTH, HEIGHT);
        // A transparent window background, so only what HistoryView draws is visible.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the record as it stands now. */
    public void showIGM()
    {
        // Reloading before show means the list matches the record at this moment; calling again
        // while open refreshes it in place.
        mView.reload();
        // Any exception from show is printed rather than passed on.
        try
        {
            if (!isShowing())
            {
                show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    class HistoryView extends DialogBg
    {
        ScrollView mScroll;
        LinearLayout mLines;
        ButtonFrame mBtnClose;
        Paint mPaint;
        int titleH;
        float textSize;

        HistoryView(Context context)
        {
            super(context, WIDTH, HEIGHT, false, IGMDialog.this.getWindow());
            textSize = GameUtil.getDefaultFontSizeNormal();
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(0xffffd200);
            mPaint.setTextSize(textSize);
            // The scroll area starts below the title band, and the title baseline sits at 0.7 of
            // it: a textSize of 20 gives titleH 40 and a baseline at y 28.
            titleH = (int) (textSize * 2);

            mScroll = new ScrollView(context);
            mLines = new LinearLayout(context);
            mLines.setOrientation(LinearLayout.VERTICAL);
            mScroll.addView(mLines);
            addToLayout(mScroll);
            int side = GameUtil.xyToScaled(16);
            // Leaves a margin of side on the left, right and bottom; with 520 wide and side 16 the
            // list is 488 wide.
            modifyView(mScroll, side, titleH, WIDTH - side * 2, HEIGHT - titleH - side);
        }

        /** Lists the lines of the record, each in its colour (white when it has none). */
        void reload()
        {
            mLines.removeAllViews();
            // getRecords hands back a copy, so History's lock is not held while the views are
            // built.
            List<History.Record> records = mGame.his == null ? null : mGame.his.getRecords();
            if (records == null || records.isEmpty())
            {
                // The grey placeholder returns early, since there is nothing to scroll.
                TextView t = line("暂无出牌记录", 0xff9a9a9a);
                mLines.addView(t);
                return;
            }
            for (History.Record r : records)
            {
                mLines.addView(line(r.text, r.color == -1 ? 0xffffffff : r.color));
            }
            // Posted so the scroll runs after layout has measured the new lines; the list then
            // opens on the newest line.
            mScroll.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mScroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        TextView line(String text, int color)
        {
            TextView t = new TextView(getContext());
            t.setText(text);
            t.setTextColor(color);
            // Pixel units, matching the Paint size used for the title; the lines are 90% of it.
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.9f);
            return t;
        }

        @Override
        public void init()
        {
            super.init();
            try
            {
                mBtnClose = new ButtonFrame(createImage("/igm/close0.png", MainActivity.isScaled),
                        createImage("/igm/close1.png", MainActivity.isScaled), null);
                // Top right corner, one pixel down.
                mBtnClose.setButtonPos(WIDTH - mBtnClose.getWidth(), 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void clean()
        {
            super.clean();
            // mBtnClose stays null if init failed to load the button images.
            if (mBtnClose != null)
            {
                mBtnClose.clean();
                mBtnClose = null;
            }
        }

        @Override
        public void paint(Canvas canvas)
        {
            super.paint(canvas);
            String title = "出牌记录";
            canvas.drawText(title, (WIDTH - mPaint.measureText(title)) / 2, titleH * 0.7f, mPaint);
            if (mBtnClose != null)
            {
                mBtnClose.onPaint(canvas);
            }
        }

        @Override
        protected void doActionDown(int x, int y)
        {
            super.doActionDown(x, y);
            doActionDown(mBtnClose, x, y);
        }

        @Override
        protected void doActionUp(int x, int y)
        {
            super.doActionUp(x, y);
            // The click counts only when released inside the button; setState(0) resets the button
            // before the dialog closes.
            if (mBtnClose != null && mBtnClose.isInside(x, y))
            {
                mBtnClose.setState(0);
                dismiss();
            }
        }
    }
}
