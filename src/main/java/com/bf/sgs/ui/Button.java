/*
 * A touchable on-screen image with a current frame index, `frameId`. It can be built from image
 * ids drawn through `GameUtil`, from one vertical bitmap strip split into `frameCount` frames, or
 * from bitmap arrays. The reported size always comes from the first image or one strip frame. Each
 * draw method needs the matching constructor's data. `display()` reads `ImgId`, `displayA` also
 * needs `pos`, and `display(Canvas, boolean)` needs the strip. `isTouch` hit-tests against the
 * current position and size.
 */
package com.bf.sgs.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.bf.sgs.GameUtil;

public class Button {

	int posX;
	int posY;
	public byte frameId=0;
	Bitmap m_img;
	int frameCount;
	int width, height;
	Bitmap []  Img;
	int []  ImgId;
	Point []pos;
	public Button(int id1, int id2 ) {
		ImgId=new int[2];
		ImgId[0]  =id1;
		ImgId[1] =  id2;
		width = GameUtil.getWidth(id1);
		height = GameUtil.getHeight(id1);
		
	}
	
	public Button(int id1, int id2,int id3 ) {
		ImgId=new int[3];
		ImgId[0]  =id1;
		ImgId[1] =  id2;
		ImgId[2] =  id3;
		width = GameUtil.getWidth(id1);
		height = GameUtil.getHeight(id1);
		
	}
	
	public Button(Bitmap img, int frameCount) {
		m_img = img;
		this.width = m_img.getWidth();
		// Height is that of one frame: for example, a 300px strip with 3 frames gives 100. A
		// `frameCount` of 0 throws `ArithmeticException`.
		this.height = m_img.getHeight() / frameCount;
		this.frameCount = frameCount;
	}

	public Button(Bitmap  img1,Bitmap  img2) {
		
		Img=new Bitmap[2];
		Img[0]=img1;
		Img[1]=img2;
		width = Img[0].getWidth();
		height = Img[0].getHeight();
		
	}
	
	public Button(Bitmap  img1,Bitmap  img2,Bitmap  img3) {
		Img=new Bitmap[3];
		Img[0]=img1;
		Img[1]=img2;
		Img[2]=img3;
		width = Img[0].getWidth();
		height = Img[0].getHeight();
		
	}

	
	/**
	 * Copies pairwise up to `id.length`, so `pos` must be at least that long. The offsets are
	 * stored per frame for `displayA`.
	 */
	public Button(int []id,Point[]pos) {
		ImgId=new int[id.length];
		this.pos=new Point[pos.length];
		for(int i=0;i<id.length;i++)
		{
			ImgId[i]=id[i];
			this.pos[i]=pos[i];
		}
		width = GameUtil.getWidth(ImgId[0]);
		height = GameUtil.getHeight(ImgId[0]);
		
	}
	
	public Button(Bitmap [] img) {
		Img=img;
		width = Img[0].getWidth();
		height = Img[0].getHeight();
	}
	
	public void setPox(int x, int y) { //坐标设置
		posX = x;
		posY = y;
	}

	public void setFrame(byte id) { // 设置帧ID
		frameId = id;
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	
	/**
	 * The cast keeps only the low 8 bits, so for example 130 becomes -126 and later indexing with
	 * it fails.
	 */
	public void setFrame(int id) { // 设置帧ID
		frameId = (byte) id;
	}
	
	public void display() {

		GameUtil.drawImage(ImgId[frameId], posX, posY);

	}

	public void displayA() {

		// Each frame is shifted by its own offset in `pos`. `pos` is only set by the
		// `int[]`/`Point[]` constructor.
		GameUtil.drawImage(ImgId[frameId], posX+pos[frameId].x, posY+pos[frameId].y);

	}
	
	public void display(Canvas s_g, boolean m) {
		
		GameUtil.drawImage(s_g, m_img, frameId, frameCount, posX, posY, m);
		
	}

	public boolean isTouch(int x, int y) {
		return InsideRectangle(x, y, posX, posY, width, height);
	}
	
	public boolean InsideRectangle(int x, int y, int x2, int y2,int w, int h) {

		// Both edges are inclusive. For example, with `x2`=10 and `w`=20, every x from 10 through
		// 30 counts as inside.
		if (x >= x2 && x <= x2 + w && y >= y2 && y <= y2 + h) {
			return true;
		}
		return false;
	}
}
