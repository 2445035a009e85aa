package com.yl.shuazhanggui.myView.datepicker;

/**
 * 当前轮权切换<em>项目</em>的接口被点击。
 */
public interface OnWheelClickedListener {
	/**
	 * 当轮权被点击时调用回调方法
	 * @param wheel 轮权视图，一直点击
	 * @param itemIndex 当前项目的索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
