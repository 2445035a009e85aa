package com.yl.shuazhanggui.myView.datepicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 *轮权的适配器接口。
 */
public interface WheelViewAdapter {
	/**
	 * 获取适配器中的项目的数量
	 * @return 项目数量
	 */
	int getItemsCount();
	
	/**
	 * Get a View that displays the data at the specified position in the data set
	 * @param index the item index
	 * @param cachedView a old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * 当需要填充滚动轮视图时，<code>getItem</code>返回空值。
	 * @param cachedView 用如果可能的话，使用一个老的视图
	 * @param parent 视图最终会被连接到这个父
	 * @return 任意的视图
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);
	/**
	 * 注册一个观察者，被改变时启动通知数据集。
	 * @param observer 被通知的数据集
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer from the wheel view so it will no longer be notified of changes.
	 * @param observer the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
