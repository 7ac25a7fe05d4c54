/*
 * Draws one texture, looked up by id in ResManager, at this module's position using one of five
 * draw modes. setTextureID sizes the module from the texture's rect times
 * ModuleAccessor.scaleFactor and resets the mode to normal, so setDrawType must be called after
 * it. drawIt, drawIt(int) and drawItBySize draw nothing while texture_id is negative.
 */
package com.bf.sgs.module;

import com.bf.sgs.hdexp.MainActivity;
import com.bf.sgs.zym;

import library.opengles.CTexture;
import library.opengles.ResManager;

/**
 * 在BaseModule的基础上在增加纹理显示的功能
 * 
 */
public class TextureModule extends BaseModule {
	public final static int DrawNormai=0;
	public final static int  DrawInCenter=1;
	// 绘制在特殊边框内
	public final static int  DrawInSpecialBounds=2;
	/** 绘制宽度适应缩放 */
	public final static int  DrawInCenterAndScaleWidthOnly=3;
	/** 绘制高度适应缩放*/
	public final static int  DrawInCenterAndScaleHeightOnly=4;
	
	// 纹理的ID
	public int texture_id = -1;
	int drawType;
	public int anchor=0;
	
	public void setHorizontal(){
		anchor=64;
	}
	public void setVertical(){
		anchor=128;
	}

	public TextureModule(int tTextureID) {
		setTextureID(tTextureID);
	}

	public void setTextureID(int tTextureID) {
		texture_id = tTextureID;
		drawType=DrawNormai;
		
		// Example: a rect width of 100 with scaleFactor 1.5 gives a bounds width of 150; a texture
		// with no rect gives 0.
		int tW = (int)(ModuleAccessor.scaleFactor * getTextureWidth(tTextureID));
		int tH = (int)(ModuleAccessor.scaleFactor * getTextureHeight(tTextureID));
		setBounds(tW, tH);
	}
	
	public void setDrawType(int tDrawType){
		drawType=tDrawType;
	}

	int getTextureWidth(int tTextureID){
		int []m_Rect=ResManager.Instance().getRect(tTextureID);
		// Index 2 of the rect is read as the width and index 3 as the height.
		return m_Rect!=null?ResManager.Instance().getRect(tTextureID)[2]:0;
	}
	int getTextureHeight(int tTextureID){
		int []m_Rect=ResManager.Instance().getRect(tTextureID);
		return m_Rect!=null?ResManager.Instance().getRect(tTextureID)[3]:0;
	}

	@Override
	public void drawIt() {
		// 如果设置了TexturID
		if (texture_id > -1) {
			if(drawType==DrawInCenter){
				zym.drawImageAtCenter(texture_id, getX(),
						getY(), scale, getOpacity(), rotation,anchor);
			}
			else if(drawType==DrawInSpecialBounds){
				zym.drawInRect(getX(), getY(), getWidth(), getHeight(), texture_id, 20, 21, 78, 86, anchor, getColor());
			}else if(drawType==DrawInCenterAndScaleWidthOnly){
				// Scales horizontally only, with scale on x and 1 on y; the next branch does the
				// reverse.
				zym.drawImageAtCenter(texture_id, getX(), getY(),scale,1, getOpacity(), rotation,anchor);
			}else if(drawType==DrawInCenterAndScaleHeightOnly){
				zym.drawImageAtCenter(texture_id, getX(), getY(),1,scale, getOpacity(), rotation,anchor);
			}else{
				zym.drawImage(texture_id, getX(), getY(), rotation,
						scale, scale, anchor, getOpacity(),ModuleAccessor.scaleFactor,ModuleAccessor.scaleFactor);
			}
		}
	}

	public void drawIt(int col) {
		// 如果设置了TexturID
		if (texture_id > -1) {
			// Only the centred mode uses col; the width-only and height-only modes take the normal
			// draw in this overload.
			if(drawType==DrawInCenter){
				zym.drawImageAtCenterWithCol(texture_id, getX(), getY(), scale,col, rotation,anchor);
			}else if(drawType==DrawInSpecialBounds){
				zym.drawInRect(getX(), getY(), getWidth(), getHeight(), texture_id, 20, 21, 78, 86, anchor, getColor());
			}else{
				zym.drawImage(texture_id, getX(), getY(), rotation,
						scale, scale, anchor, getOpacity(),ModuleAccessor.scaleFactor,ModuleAccessor.scaleFactor);
			}
		}
	}
	
	public void drawItBySize(int tW,int tH){
		if (texture_id > -1) {
			CTexture mCTexture=ResManager.Instance().getTexture(texture_id);
			int[] nRect=ResManager.Instance().getRectInfo(texture_id);
			if(mCTexture!=null){
				//获取缩放系数
				float nW=(float)tW/nRect[2];
				float nH=(float)tH/nRect[3];
				// 左，上，右，下
				int mL=(int) (nRect[6]*nW);
				int mT=(int) (nRect[7]*nH);
				int mR=(int) (nRect[8]*nW);
				int mB=(int) (nRect[9]*nH);
				// The y is flipped against nGameHeight, turning the module's top-based position
				// into a bottom-based origin for the texture draw.
				mCTexture.drawInRect(getX()+mL*zym.wScale, MainActivity.nGameHeight-getY()-tH+mB*zym.hScale, tW-mL-mR, tH-mT-mB,
						0, nRect[0], nRect[1], nRect[2]-nRect[6]-nRect[8], nRect[3]-nRect[7]-nRect[9], 1, 0, getOpacity());
			
			}
			
		}
	}
	
	@Override
	public void onAnimationRun() {
	}
}
