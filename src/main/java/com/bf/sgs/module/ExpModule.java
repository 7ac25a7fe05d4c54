/*
 * Draws a horizontal bar of the given width from image 915 at each end and image 916 tiled between
 * them, with a last tile cropped to fill any remainder.
 */
package com.bf.sgs.module;

import com.bf.sgs.zym;

public class ExpModule extends BaseModule {

    int leftWidth;//左边图像
    int midOneWidth;//中间的图像绘制的宽度

    int drawMidCount;//绘制中间图像宽度的数量
    float drawLeftValue;//最后绘制的数值
    public ExpModule(int width) {
        leftWidth = zym.getWidth(915);
        midOneWidth = zym.getWidth(916);
        int midLen = width - leftWidth * 2;

        // Example: width 100, leftWidth 10 and midOneWidth 15 give midLen 80, five whole tiles and
        // a 5-pixel remainder.
        drawMidCount = midLen/midOneWidth;
        drawLeftValue = midLen%midOneWidth;


        setBounds(width, zym.getHeight(916));
    }

    @Override
    public void onAnimationRun() {
    }

    @Override
    public void drawIt() {
        zym.drawImage(915, getX(), getY());

        for(int i=0;i<drawMidCount;i++)
            zym.drawImage(916, getX()+leftWidth+midOneWidth*i, getY());

        if(drawLeftValue > 0)
            zym.drawSpcImage(916, getX()+leftWidth+midOneWidth*drawMidCount, getY(),(int)(midOneWidth*drawLeftValue/midOneWidth), zym.getHeight(916));

        zym.drawImage(915, getX()+leftWidth+midOneWidth*drawMidCount+midOneWidth*drawLeftValue/midOneWidth, getY(), 64);

    }
}
