/*
 * Holds an ordered list of child modules and moves, draws and forwards touches to them as one
 * group. drawIt paints the visible children in list order. dealAllAction offers touches to
 * ButtonModule children in the same order and stops at the first that handles them. onAnimationRun
 * shifts each child by how far the scene has moved since that child was last shifted; the last
 * applied scene position per child is kept in mAppliedOffset.
 */
package com.bf.sgs.module;

import java.util.Vector;
import java.util.WeakHashMap;

/**
 * 作为对TextureModules的一个管理类
 * 
 */
public class SceneModule extends BaseModule {
	Vector<Object> vTextureList = new Vector<Object>();
	// Scene offset already applied to each child.
	private WeakHashMap<Object, int[]> mAppliedOffset = new WeakHashMap<Object, int[]>();


	/**
	 * 此function不设置x,y坐标,
	 * 
	 * 如果必须要设置x,y坐标.可以在循环里setPos设置好后再调用paint
	 */
	public void addChild(BaseModule tModule) {
		// Null is ignored, and adding a child again moves it to the end, so it is drawn last and
		// offered touches last.
		if (tModule != null) {
			if(vTextureList.contains(tModule)){
				vTextureList.remove(tModule);
			}
			vTextureList.add(tModule);
		}
	}
	public void addChild(BaseModule tModule,int tIndex) {
		// No null or duplicate check here, and Vector throws if tIndex is greater than the current
		// size.
		vTextureList.add(tIndex, tModule);
	}
	public void removeChild(BaseModule tModule){
		vTextureList.removeElement(tModule);
	}
	@SuppressWarnings("unchecked")
	private void dealAllAction(int x, int y, int type) {
		// Types 0, 1 and 2 mean down, move and up; case 2 needs no break because default only
		// breaks.
		int nSize = vTextureList.size();
		for (int i = 0; i < nSize; i++) {
			Class baseClass = com.bf.sgs.module.ButtonModule.class;
			Object dataClass = vTextureList.elementAt(i);
			if (baseClass.isInstance(dataClass)) {
				switch (type) {
				case 0:
					if (((ButtonModule) dataClass).doActionDown(x, y)) {
						return;
					}
					break;
				case 1:
					if (((ButtonModule) dataClass).doActionMove(x, y)) {
						return;
					}
					break;
				case 2:
					if (((ButtonModule) dataClass).doActionUp(x, y)) {
						return;
					}
				default:
					break;
				}

			}
		}
	}

	public void dealAllActionDown(int x, int y) {
		dealAllAction(x, y, 0);
	}

	public void dealAllActionMove(int x, int y) {
		dealAllAction(x, y, 1);
	}

	public void dealAllActionUp(int x, int y) {
		dealAllAction(x, y, 2);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAnimationRun() {
		// Locks the list while shifting each child by any change in this scene's position since it
		// was last applied, so the children are placed relative to the scene.
		synchronized (vTextureList) {
			int nSize = vTextureList.size();
			for (int i = 0; i < nSize; i++) {
				Class baseClass = com.bf.sgs.module.BaseModule.class;
				Object dataClass = vTextureList.elementAt(i);
				if (baseClass.isInstance(dataClass)) {
					BaseModule cBase = (BaseModule) dataClass;
					int[] nApplied = mAppliedOffset.get(cBase);
					if (nApplied == null) {
						nApplied = new int[2];
						mAppliedOffset.put(cBase, nApplied);
					}
					// Example: a new child at x 5 in a scene at x 10 moves to 10-0+5=15 and
					// records 10; if the scene moves to 12, the next run gives 12-10+15=17, so
					// each scene move is applied once.
					cBase.setPos(getX() - nApplied[0] + cBase.getX(), getY() - nApplied[1] + cBase.getY());
					nApplied[0] = getX();
					nApplied[1] = getY();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void drawIt() {
		int nSize = vTextureList.size();
		for (int i = 0; i < nSize; i++) {
			Class baseClass = com.bf.sgs.module.BaseModule.class;
			Object dataClass = vTextureList.elementAt(i);
			if (baseClass.isInstance(dataClass)) {
				BaseModule cBase = (BaseModule) dataClass;
				if(cBase.getVisible()){
					cBase.drawIt();
				}
			}
		}
	}
	public void removeAll(){
		vTextureList.removeAllElements();
	}
}
