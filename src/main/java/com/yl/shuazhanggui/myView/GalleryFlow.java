/*
 * A Gallery drawn as a cover flow. Each child's distance from the center, scaled to the range
 * -1..1, pushes the child back in depth, shifts it sideways and fades it. Above API 15 this
 * happens in drawChild by concatenating a camera matrix onto the canvas; on older systems
 * getChildStaticTransformation applies a similar matrix and alpha.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {
	// 相机
	Camera mCamera = new Camera();

	// 变换的矩阵
	Matrix mMatrix = new Matrix();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 判断移动的方向 返回true向左移 false 向右移动
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// Returns true when the finger moved right, which onFling maps to KEYCODE_DPAD_LEFT.
		return e2.getX() > e1.getX();
	}

	// 当手势移动之后的响应处理
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int absPos;
		// 得到选项位置
		absPos = isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		// Feeding a D-pad key to the Gallery moves the selection by one item, whatever the fling
		// velocity.
		onKeyDown(absPos, null);
		return true;
	}

	// 旧版本系统通过静态变换实现子控件的效果
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			return false;
		}
		// 清楚掉以前的方式
		t.clear();
		// 设置转换类型
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// 应用变换
		// 计算子控件中心于容器有一个变量 其值最大为1
		final float offsetOfCenter = calculateOffsetOfCenter(child);
		transformViewRoom(child, t, offsetOfCenter);
		return true;
	}

	// 计算容器的中心
	protected int getCenterOfCoverflow() {
		// Shift binds looser than minus, so this is half the content width plus the left padding:
		// width 600 with 20 padding on each side gives 280 + 20 = 300.
		return (getWidth() - getPaddingLeft() - getPaddingRight() >> 1) + getPaddingLeft();
	};

	// 计算子控件中心
	protected int getCenterOfView(View view) {
		return view.getLeft() + (view.getWidth() >> 1);
	};

	// 计算子控件中心于容器的有效间距
	protected float calculateOffsetOfCenter(View child) {
		final int coverFlowCenter = getCenterOfCoverflow();
		// Example: a center of 300 and a child centered at 500 give 200 / 300 ≈ 0.67; children
		// farther out than one half-width are clamped to ±1.
		return Math.max(Math.min((getCenterOfView(child) - coverFlowCenter) / (coverFlowCenter * 1.0f), 1), -1);
	}

	void transformViewRoom(View child, Transformation t, float offSetOfCenter) {
		Camera camera = new Camera();
		camera.save();
		final Matrix matrix = t.getMatrix();
		final int childHeight = child.getMeasuredHeight() >> 1;
		final int childWidth = child.getMeasuredWidth() >> 1;

		float newOffset = offSetOfCenter;
		// 根据新的位置平移子控件
		camera.translate(-newOffset * 50, 0.0F, Math.abs(newOffset) * 200);

		// 得到变换的矩阵应用到画布上
		camera.getMatrix(matrix);
		// Moving the pivot to the child's middle before the transform and back after it makes the
		// camera move happen around the child's center.
		matrix.preTranslate(-childWidth, -childHeight);
		matrix.postTranslate(childWidth, childHeight);
		camera.restore();
		t.setAlpha(1 - Math.abs(offSetOfCenter));
	}

	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			final float offSetOfCenter = calculateOffsetOfCenter(child);
			getTransformationMatrix(child, offSetOfCenter);
			final int save = canvas.save();
			// With offset 0.67 the alpha is 1 - 0.67 + 0.2 ≈ 0.53, and children at the edge keep
			// 0.2.
			child.setAlpha(1 - Math.abs(offSetOfCenter) + 0.2F);
			canvas.concat(mMatrix);
			final boolean more = super.drawChild(canvas, child, drawingTime);
			canvas.restoreToCount(save);
			return more;
		}

		return super.drawChild(canvas, child, drawingTime);
	}

	void getTransformationMatrix(View child, float offSetOfCenter) {
		// 子控件中心
		final int childCenterX = child.getLeft() + (child.getMeasuredWidth() >> 1);
		// 子控件的中心Y
		final int childHeight = child.getMeasuredHeight() >> 1;

		mCamera.save();

		// offSetOfCenter*-60 左右两边的子控件水平偏移
		// offSetOfCenter*700 子控件的远近
		mCamera.translate(-offSetOfCenter * -60, 0.0F, Math.abs(offSetOfCenter) * 700);

		mCamera.getMatrix(mMatrix);
		mCamera.restore();

		mMatrix.preTranslate(-childCenterX, -childHeight);
		mMatrix.postTranslate(childCenterX, childHeight);
	}

}
